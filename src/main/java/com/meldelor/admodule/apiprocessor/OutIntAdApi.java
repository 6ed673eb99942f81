/*
 * Shows interstitial ads through FullIntlHandler in a rotation over three slots, 0 to 2, kept in
 * the static lastIndex, and reports a show event that matches the slot. Each public show method
 * cancels the ad timer and triggers an adjust query, then passes the same chain of gates before it
 * loads anything. A successful final show restarts the countdown timer, and when that timer
 * finishes it calls showSingleIntAd, so timer ads keep chaining for as long as shows succeed. The
 * reward API also cancels and restarts this same timer around its own ads.
 */
package com.meldelor.admodule.apiprocessor;

import android.app.Activity;
import android.os.CountDownTimer;

import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.IShowListener;
import com.meldelor.admodule.bean.AdReportInfo;
import com.meldelor.admodule.control.event.SzAdEvents;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.control.utils.UserDeviceUtils;
import com.meldelor.admodule.handler.FullIntlHandler;
import com.meldelor.admodule.outstatus.AppStatusProcessor;

import java.util.Random;

public class OutIntAdApi {

    /**
     * Slot of the most recent interstitial, 0 to 2, or -1 before any show. It is shared by every
     * show method and advanced by each, so the rotation carries on across scenes and across single
     * and double shows.
     */
    private static int lastIndex = -1;


    /**
     * Shows two interstitials back to back from consecutive slots. The second loads only after the
     * first reports success, and the timer restarts only after the second succeeds; if a gate
     * fails, the call just returns with no signal to the caller.
     */
    public static void showTwoIntAd(Activity activity, String sceneName) {
        if (activity == null || activity.isDestroyed()) return;
        // Cancelling first stops the countdown from popping another interstitial while this one
        // loads or shows.
        cancelAdTimer();
        ControlManager.triggerQueryAdjust();
        // The gates are checked in this order: isGMore, ad experience enabled, SDK ready, handler
        // able to load. The first one that fails ends the call.
        if (UserDeviceUtils.isGMore()) {
            return;
        }
        boolean isCanShow = GmAdManager.isUseAdExp();
        if (!isCanShow) {
            return;
        }
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            return;
        }
        boolean isCanLoad = FullIntlHandler.canLoad();
        if (!isCanLoad) {
            return;
        }
        // The first show ever picks a random slot in 0..2; every later show takes the next slot
        // modulo 3, so slot 2 becomes 0.
        if (lastIndex == -1) {
            lastIndex = new Random().nextInt(3);
        } else {
            lastIndex += 1;
            lastIndex = lastIndex % 3;
        }
        // A captured copy is needed because lastIndex moves on before this ad's callbacks run, and
        // onAdShow must report the slot this ad was loaded from.
        int curIndex = lastIndex;

        FullIntlHandler.loadAndShow(lastIndex, activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isSuccess) {
                // If the first ad fails, the second is not attempted and the timer stays
                // cancelled.
                if (!isSuccess) {
                    return;
                }
                // Pre-increment, then modulo: from slot 1 the second ad uses slot 2, and from slot
                // 2 it wraps to 0. For example, a random start of 1 gives slots 1 and 2, and the
                // next call then gives 0 and 1.
                lastIndex = ++lastIndex % 3;
                int tempIndex = lastIndex;
                FullIntlHandler.loadAndShow(lastIndex, activity, new IShowListener() {
                    @Override
                    public void onFinalEnd(boolean isSuccess) {
                        if (isSuccess) {
                            startAdTimer();
                        }
                    }

                    @Override
                    public void onAdShow(String adName) {
                        // Slot 0 maps to show_int_1, slot 1 to show_int_2, and any other value to
                        // show_int_3.
                        if (tempIndex == 0) {
                            ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
                        } else if (tempIndex == 1) {
                            ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
                        } else {
                            ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
                        }
                    }
                });
            }

            @Override
            public void onAdShow(String adName) {
                if (curIndex == 0) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
                } else if (curIndex == 1) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
                } else {
                    ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
                }
            }
        });
    }


    /**
     * Runs the same two-ad sequence as the listener-free form. The listener gets onFinalEnd(false)
     * on each failed gate or a failed first ad, and otherwise the result of the second ad; a null
     * or destroyed activity returns without calling it.
     */
    public static void showTwoIntAd(Activity activity, String sceneName, IShowListener showListener) {
        if (activity == null || activity.isDestroyed()) return;
        cancelAdTimer();
        ControlManager.triggerQueryAdjust();
        if (UserDeviceUtils.isGMore()) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        boolean isCanShow = GmAdManager.isUseAdExp();
        if (!isCanShow) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        boolean isCanLoad = FullIntlHandler.canLoad();
        if (!isCanLoad) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        if (lastIndex == -1) {
            lastIndex = new Random().nextInt(3);
        } else {
            lastIndex += 1;
            lastIndex = lastIndex % 3;
        }
        int curIndex = lastIndex;

        FullIntlHandler.loadAndShow(lastIndex, activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isSuccess) {
                // A failed first ad is passed to the listener as failure, and the second ad is
                // skipped.
                if (!isSuccess) {
                    if (showListener != null) {
                        showListener.onFinalEnd(false);
                    }
                    return;
                }
                lastIndex = ++lastIndex % 3;
                int tempIndex = lastIndex;
                FullIntlHandler.loadAndShow(lastIndex, activity, new IShowListener() {
                    @Override
                    public void onFinalEnd(boolean isSuccess) {
                        // The listener is told before the timer restarts, and the timer starts
                        // only on success.
                        if (showListener != null) {
                            showListener.onFinalEnd(isSuccess);
                        }
                        if (isSuccess) {
                            startAdTimer();
                        }
                    }

                    @Override
                    public void onAdShow(String adName) {
                        if (tempIndex == 0) {
                            ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
                        } else if (tempIndex == 1) {
                            ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
                        } else {
                            ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
                        }
                    }
                });
            }

            @Override
            public void onAdShow(String adName) {
                if (curIndex == 0) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
                } else if (curIndex == 1) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
                } else {
                    ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
                }
            }
        });
    }


    /**
     * Shows one interstitial from the next slot in the rotation and restarts the timer if it ends
     * successfully. The timer itself calls this method when it finishes.
     */
    public static void showSingleIntAd(Activity activity, String sceneName) {
        if (activity == null || activity.isDestroyed()) return;
        cancelAdTimer();
        ControlManager.triggerQueryAdjust();
        if (UserDeviceUtils.isGMore()) {
            return;
        }
        boolean isCanShow = GmAdManager.isUseAdExp();
        if (!isCanShow) {
            return;
        }
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            return;
        }
        boolean isCanLoad = FullIntlHandler.canLoad();
        if (!isCanLoad) {
            return;
        }
        if (lastIndex == -1) {
            lastIndex = new Random().nextInt(3);
        } else {
            lastIndex += 1;
            lastIndex = lastIndex % 3;
        }

        FullIntlHandler.loadAndShow(lastIndex, activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                // The event is chosen from lastIndex as it stands when the ad shows: 0 gives
                // show_int_1, 1 gives show_int_2, and anything else gives show_int_3.
                if (lastIndex == 0) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
                } else if (lastIndex == 1) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
                } else {
                    ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
                }
            }

            @Override
            public void onFinalEnd(boolean isSuccess) {
                if (isSuccess) {
                    startAdTimer();
                }
            }
        });
    }


    /**
     * Listener form of the single show: every failed gate reports onFinalEnd(false), while a null
     * or destroyed activity returns without calling the listener.
     */
    public static void showSingleIntAd(Activity activity, String sceneName, IShowListener showListener) {
        if (activity == null || activity.isDestroyed()) return;
        cancelAdTimer();
        ControlManager.triggerQueryAdjust();
        if (UserDeviceUtils.isGMore()) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        boolean isCanShow = GmAdManager.isUseAdExp();
        if (!isCanShow) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        boolean isSdkReady = GmAdManager.isAdSdkReady();
        if (!isSdkReady) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        boolean isCanLoad = FullIntlHandler.canLoad();
        if (!isCanLoad) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return;
        }
        if (lastIndex == -1) {
            lastIndex = new Random().nextInt(3);
        } else {
            lastIndex += 1;
            lastIndex = lastIndex % 3;
        }

        FullIntlHandler.loadAndShow(lastIndex, activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                if (lastIndex == 0) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
                } else if (lastIndex == 1) {
                    ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
                } else {
                    ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
                }
            }

            @Override
            public void onFinalEnd(boolean isSuccess) {
                // The listener gets the final result first; the timer then restarts only if the
                // show succeeded.
                if (showListener != null) {
                    showListener.onFinalEnd(isSuccess);
                }
                if (isSuccess) {
                    startAdTimer();
                }
            }
        });
    }

    /**
     * Loads slot 2 directly with no gates and no timer handling, pins lastIndex to 2 so a later
     * rotation continues from slot 0, and forwards the result to the listener.
     */
    private static void showThirdIntAd(Activity activity, String sceneName, IShowListener listener) {
        if (activity == null || activity.isDestroyed()) return;
        lastIndex = 2;
        FullIntlHandler.loadAndShow(2, activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isSuccess) {
                if (listener != null) {
                    listener.onFinalEnd(isSuccess);
                }
            }

            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
            }
        });
    }

    /**
     * Loads slot 1 directly with no gates or timer handling, sets lastIndex to 1, and forwards the
     * final result to the listener.
     */
    private static void showSecondIntAd(Activity activity, String sceneName, IShowListener listener) {
        if (activity == null || activity.isDestroyed()) return;
        lastIndex = 1;
        FullIntlHandler.loadAndShow(1, activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isSuccess) {
                if (listener != null) {
                    listener.onFinalEnd(isSuccess);
                }
            }

            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
            }
        });
    }

    /**
     * Loads slot 0 directly with no gates or timer handling, sets lastIndex to 0, and forwards the
     * final result to the listener.
     */
    private static void showFirstIntAd(Activity activity, String sceneName, IShowListener listener) {
        if (activity == null || activity.isDestroyed()) return;
        lastIndex = 0;
        FullIntlHandler.loadAndShow(0, activity, new IShowListener() {
            @Override
            public void onFinalEnd(boolean isSuccess) {
                if (listener != null) {
                    listener.onFinalEnd(isSuccess);
                }
            }

            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
            }
        });
    }

    /**
     * Loads slot 0 directly, sets lastIndex to 0, and overrides only the show event, reporting
     * show_int_1.
     */
    private static void showFirstIntAd(Activity activity, String sceneName) {
        if (activity == null || activity.isDestroyed()) return;
        lastIndex = 0;
        FullIntlHandler.loadAndShow(0, activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_int_1, new AdReportInfo(adName, sceneName));
            }
        });
    }

    /**
     * Loads slot 1 directly, sets lastIndex to 1, and reports show_int_2 when the ad shows.
     */
    private static void showSecondIntAd(Activity activity, String sceneName) {
        if (activity == null || activity.isDestroyed()) return;
        lastIndex = 1;
        FullIntlHandler.loadAndShow(1, activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_int_2, new AdReportInfo(adName, sceneName));
            }
        });
    }

    /**
     * Loads slot 2 directly, sets lastIndex to 2, and reports show_int_3 when the ad shows.
     */
    private static void showThirdIntAd(Activity activity, String sceneName) {
        if (activity == null || activity.isDestroyed()) return;
        lastIndex = 2;
        FullIntlHandler.loadAndShow(2, activity, new IShowListener() {
            @Override
            public void onAdShow(String adName) {
                ControlManager.reportAdLog(SzAdEvents.show_int_3, new AdReportInfo(adName, sceneName));
            }
        });
    }


    /**
     * The countdown that pops a timer ad. It is set when started and cleared only by
     * cancelAdTimer, so it stays non-null after it finishes until a cancel runs.
     */
    private static CountDownTimer timer;

    /**
     * Starts a countdown of ControlManager.getTimerInterval() seconds; for example, 30 gives a
     * 30000 ms timer that ticks each second. A zero or negative interval disables it, and a timer
     * that already exists is left as it is rather than restarted.
     */
    public static void startAdTimer() {
        long interval = ControlManager.getTimerInterval();
        if (interval <= 0) return;
        if (timer == null) {
            timer = new CountDownTimer(interval * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // On finish, an ad is popped only if AppStatusProcessor.canPopTimerAd() allows
                    // it, using that processor's top activity and the scene "timerAd".
                    // showSingleIntAd then cancels this timer and starts a new one after a
                    // successful show.
                    if (AppStatusProcessor.canPopTimerAd()) {
                        showSingleIntAd(AppStatusProcessor.getTopActivity(), "timerAd");
                    }
                }
            };
            timer.start();
        }
    }


    /**
     * Stops the countdown and drops it, so the next startAdTimer builds a fresh timer using the
     * interval current at that time.
     */
    public static void cancelAdTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Passes straight through to FullIntlHandler.setClearFlag, and no state in this class changes.
     */
    public static void clearFlag() {
        FullIntlHandler.setClearFlag();
    }
}
