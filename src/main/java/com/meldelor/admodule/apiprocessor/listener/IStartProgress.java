package com.meldelor.admodule.apiprocessor.listener;

/**
 * The start screen's loading progress, driven by the splash ads.
 */
public interface IStartProgress {
    void cancelLoadingProgress();

    void pauseLoadingProgress();

    void resumeLoadingProgress();
}
