package com.meldelor.admodule;

/**
 * Ad show events. Callers override only the one they need.
 */
public interface IShowListener {
    /**
     * The ad is on screen; adName names the ad slot.
     */
    default void onAdShow(String adName) {
    }

    /**
     * Called once when the ad has closed or failed; isShow tells whether it was shown.
     */
    default void onFinalEnd(boolean isShow) {
    }
}
