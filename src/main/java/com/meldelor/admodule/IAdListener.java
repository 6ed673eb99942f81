package com.meldelor.admodule;

/**
 * Told once the ad SDK start has ended.
 */
public interface IAdListener {
    void initComplete(boolean alreadyReady, boolean isSupportDisplay);
}
