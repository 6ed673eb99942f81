/*
 * Sets up two SDKs: the AppLog attribution service (initAdSpark) and the TTAdSdk ad SDK with
 * mediation (checkInit, then init). It also holds the static switches that decide whether ads may
 * show. forbidSdkMode overrides both experiment getters to false, and debug builds force the
 * experiment flags on. Ad and AppLog ids come from the remote ad config when it holds a non-blank
 * value, and from the app parameters otherwise. Device id and OAID reach the caller through
 * IAdSparkResult, the init outcome through IAdListener, and attribution results through
 * IAdjustListener.
 */
package com.meldelor.admodule;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.alink.IALinkListener;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.meldelor.admodule.bean.AdConfigInfo;
import com.meldelor.admodule.bean.RequestAdEntity;
import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.myutils.AdLogUtils;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.meldelor.admodule.someutils.Utils;

import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告SDK与AppLog归因管理类
 */
public class GmAdManager {
    /**
     * Event name sent to AppLog by appLogRegister.
     */
    public static final String REGISTER = "grown_attribution_event_register";

    // 主动关闭广告SDK
    private static boolean forbidSdkMode = !AppStatusProcessor.isDebug();
    /**
     * Request history read by isCanRequestAd, which looks only at its size and at its newest
     * entry's requestLoadTime.
     */
    private static LinkedList<RequestAdEntity> sRequestAdQueue = new LinkedList<>();

    public static String lastMsg = "";

    /**
     * forbidSdkMode starts true in release builds and false in debug builds. Here debug builds
     * always end with false, so this setter can't switch ads off while debugging, though
     * forceCloseAd still can.
     */
    public static void setForbidSdkMode(boolean forbid) {
        forbidSdkMode = forbid;
        if (AppStatusProcessor.isDebug()) {
            forbidSdkMode = false;
        }
    }

    // 广告初始化
    private static boolean isInitEnd;
    /**
     * isAdInit records whether the last TTAdSdk.start reported success, and isInitEnd turns true
     * once either start callback has run.
     */
    private static boolean isAdInit;
    /**
     * Listener of the most recent init call. A later call replaces it, so only the newest listener
     * hears the start result.
     */
    private static IAdListener initListener;
    /**
     * Set by checkInit and not cleared in this class, so after the first attempt checkInit only
     * answers callers once the SDK reports ready.
     */
    private static boolean startInit = false;
    private static boolean isInitSpark;

    /**
     * Prefers the remote config id when it is non-empty after trimming, though the untrimmed value
     * is what gets returned. Otherwise it falls back to the app parameter id.
     */
    private static String getGroMoreId() {
        AdConfigInfo adConfigInfo = ControlManager.getAdConfigInfo();
        if (adConfigInfo != null && !TextUtils.isEmpty(adConfigInfo.groMoreId.trim())) {
            return adConfigInfo.groMoreId;
        }
        return AppStatusProcessor.getAppParam().gremoreAppId;
    }

    /**
     * Same choice as getGroMoreId, made for the AppLog app id.
     */
    private static String getAdSparkId() {
        AdConfigInfo adConfigInfo = ControlManager.getAdConfigInfo();
        if (adConfigInfo != null && !TextUtils.isEmpty(adConfigInfo.adsparkId.trim())) {
            return adConfigInfo.adsparkId;
        }
        return AppStatusProcessor.getAppParam().adsparkAppId;
    }

    public static void enterRequestAdQueue(RequestAdEntity requestAdEntity) {
    }

    /**
     * Below 50 recorded requests, every request is allowed. From 50 on, a request is refused if
     * the newest entry is younger than 10 seconds. With the last request at 100000 ms and now at
     * 105000 ms, 5000 < 10000 gives false; with now at 111000 ms, 11000 gives true.
     */
    public static boolean isCanRequestAd() {
        if (sRequestAdQueue.size() < 50) {
            return true;
        }

        long now = System.currentTimeMillis();
        RequestAdEntity adEntity = sRequestAdQueue.peekLast();
        // 10s内不能连续请求广告
        if ((adEntity != null) && ((now - adEntity.requestLoadTime) < (10 * 1000L))) {
            AdLogUtils.Log("AdjustProcess", "请求过于频繁，触发限制");
            return false;
        }

        return true;
    }

    private static IAdjustListener adjustListener;

    public static void setAdjustListener(IAdjustListener listener) {
        adjustListener = listener;
    }

    // 最后一条归因结果
    public static String getLastMsg() {
        // A null lastMsg comes back as an empty string.
        return lastMsg == null ? "" : lastMsg;
    }

    // 归因结果
    private static boolean useAdExp;

    /**
     * Stores the attribution outcome and remembers msg for getLastMsg. In debug builds the stored
     * flag is forced true, but the listener still receives the original exp and msg.
     */
    public static void setUseAdExp(boolean exp, String msg) {
        AdLogUtils.Log("AdjustProcess", "最终归因结果：" + msg + ":" + exp);
        useAdExp = exp;
        if (AppStatusProcessor.isDebug()) {
            useAdExp = true;
        }

        lastMsg = msg;

        if (adjustListener != null) {
            adjustListener.adjustResult(msg, exp);
        }
    }

    /**
     * 强制关闭广告
     */
    public static void forceCloseAd() {
        // Also makes isLocalAdExp return false, since both experiment getters check forbidSdkMode
        // first.
        forbidSdkMode = true;
        useAdExp = false;
    }

    /**
     * forbidSdkMode wins over the stored result, so this returns true only when the SDK isn't
     * forbidden and the last setUseAdExp stored true.
     */
    public static boolean isUseAdExp() {
        if (forbidSdkMode) return false;
        return useAdExp;
    }

    /**
     * Local experiment flag, true until set. Debug builds keep it true whatever is passed.
     */
    public static void setLocalAdExp(boolean exp) {
        localAdExp = exp;
        if (AppStatusProcessor.isDebug()) {
            localAdExp = true;
        }
    }

    public static boolean isLocalAdExp() {
        if (forbidSdkMode) return false;
        return localAdExp;
    }

    // 本地广告实验参数，默认命中本地实验
    private static boolean localAdExp = true;

    /**
     * Runs once: a null activity returns before anything happens, and isInitSpark is set only at
     * the end, after AppLog.init. The activity is passed twice to AppLog.init.
     */
    public static void initAdSpark(Activity appContext, String channel, IAdSparkResult sparkResult) {
        if (appContext == null) {
            return;
        }
        if (isInitSpark) {
            return;
        }

        InitConfig config = new InitConfig(getAdSparkId(), channel);
        config.setUriConfig(0);
        // Debug builds send unencrypted traffic with logging on, while release builds encrypt and
        // compress it and turn logging off.
        if (AppStatusProcessor.isDebug()) {
            AppLog.setEncryptAndCompress(false);
            config.setLogEnable(true);
        } else {
            AppLog.setEncryptAndCompress(true);
            config.setLogEnable(false);
        }
        AppLog.setALinkListener(new IALinkListener() {
            @Override
            public void onAttributionFailedCallback(Exception exception) {
                AdLogUtils.Log("SelfAdManager", "onAttributionFailedCallback");
            }

            @Override
            public void onALinkData(Map<String, String> additionalParams, Exception exception) {
                AdLogUtils.Log("SelfAdManager", "onALinkData");
            }

            @Override
            public void onAttributionData(Map<String, String> params, Exception exception) {
                AdLogUtils.Log("SelfAdManager", "onAttributionData");
            }
        });

        // Both id callbacks forward a non-empty device id, so sparkResult may receive onDidResult
        // more than once.
        AppLog.addDataObserver(new IDataObserver() {
            @Override
            public void onIdLoaded(String did, String iid, String ssid) {
                AppLog.getDid();
                AdLogUtils.Log("SelfAdManager", "onIdLoaded = " + did);
                if (sparkResult != null && !TextUtils.isEmpty(did)) {
                    sparkResult.onDidResult(did);
                }
            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid, String newIid, String oldSsid, String newSsid) {
                AppLog.getDid();
                AdLogUtils.Log("SelfAdManager", "onRemoteIdGet = " + newDid);
                if (!TextUtils.isEmpty(newDid) && sparkResult != null) {
                    sparkResult.onDidResult(newDid);
                }
            }

            @Override
            public void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
                AdLogUtils.Log("---测试---返回全部进组信息", "" + abConfig.toString());
            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {

            }

            @Override
            public void onRemoteConfigGet(boolean changed, JSONObject config) {

            }
        });

        // The OAID is forwarded only when it is present and has a non-empty id.
        AppLog.setOaidObserver(new IOaidObserver() {
            @Override
            public void onOaidLoaded(Oaid oaid) {
                if (oaid != null && !TextUtils.isEmpty(oaid.id)) {
                    if (sparkResult != null) {
                        sparkResult.onOaidResult(oaid.id);
                    }
                }
            }
        });

        // Collection starts automatically, automatic event tracking stays off, and deferred deep
        // links are enabled before init runs.
        config.setAutoStart(true);
        config.setAutoTrackEnabled(false);
        config.enableDeferredALink();
        AppLog.init(appContext, config, appContext);
        AppLog.setHeaderInfo("csj_attribution", 1);
        isInitSpark = true;
    }

    /**
     * Does nothing, and calls no listener, while forbidSdkMode is set. A ready SDK answers at once
     * with initComplete(true, true). Otherwise only the first call starts init, using the
     * application from Utils.
     */
    public static void checkInit(IAdListener listener) {
        if (forbidSdkMode) {
            return;
        }

        if (isAdSdkReady()) {
            if (listener != null) {
                listener.initComplete(true, true);
            }
            return;
        }

        if (startInit) {
            return;
        }
        startInit = true;
        init(Utils.getApp(), listener);
    }

    /**
     * Returns early with initComplete(true, true) when a previous start succeeded and the SDK is
     * ready. Otherwise it starts TTAdSdk with buildConfig and reports through initListener,
     * passing false as the first argument and the SDK's current readiness as the second, on
     * success and failure alike.
     */
    public static void init(Application appContext, IAdListener listener) {
        if (isAdInit && isAdSdkReady()) {
            if (listener != null) {
                listener.initComplete(true, true);
            }
            return;
        }

        initListener = listener;

        TTAdSdk.init(appContext, buildConfig());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                isAdInit = true;
                isInitEnd = true;
                if (initListener != null) {
                    // 初始化成功
                    initListener.initComplete(false, isAdSdkReady());
                }
            }

            @Override
            public void fail(int code, String msg) {
                isAdInit = false;
                isInitEnd = true;
                if (initListener != null) {
                    // 初始化失败
                    initListener.initComplete(false, isAdSdkReady());
                }
            }
        });
    }

    public static boolean isAdSdkReady() {
        return TTAdSdk.isSdkReady();
    }

    /**
     * 构建SDK初始化配置信息
     */
    private static TTAdConfig buildConfig() {
        // Turns on mediation with the chosen GroMore id and the privacy controller built below.
        return new TTAdConfig.Builder()
                .appId(getGroMoreId())
                .useMediation(true)
                .customController(getTTCustomController())
                .build();
    }

    /**
     * Refuses the SDK Wi-Fi state and phone hardware data, and leaves every other setting at the
     * TTCustomController defaults.
     */
    private static TTCustomController getTTCustomController() {
        return new TTCustomController() {

            // 设置MAC地址
            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            // 设置是否允许SDK主动获取WiFi状态
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            // 设置是否允许SDK主动使用WRITE_EXTERNAL_STORAGE权限（写入权限），写入write_external数据
            @Override
            public boolean isCanUseWriteExternal() {
                return super.isCanUseWriteExternal();
            }

            // 设置OAID
            @Override
            public String getDevOaid() {
                return super.getDevOaid();
            }

            // 设置是否允许SDK主动使用手机硬件参数，如：imei
            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            // 设置是否允许SDK主动获取android_id
            @Override
            public boolean isCanUseAndroidId() {
                return super.isCanUseAndroidId();
            }

            // 设置android_id
            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }

            // 设置是否开启穿山甲程序化广告
            @Override
            public MediationPrivacyConfig getMediationPrivacyConfig() {
                // Both privacy answers keep the MediationPrivacyConfig defaults.
                return new MediationPrivacyConfig() {
                    @Override
                    public boolean isLimitPersonalAds() {
                        return super.isLimitPersonalAds();
                    }

                    @Override
                    public boolean isProgrammaticRecommend() {
                        return super.isProgrammaticRecommend();
                    }
                };
            }

            // 设置是否允许SDK主动使用RECORD_AUDIO权限，获取麦克风状态
            @Override
            public boolean isCanUsePermissionRecordAudio() {
                return super.isCanUsePermissionRecordAudio();
            }
        };
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static String getDid() {
        return AppLog.getDid();
    }

    /**
     * Null or empty event names are dropped before they reach AppLog.
     */
    public static void appLogEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        AppLog.onEventV3(event);
    }

    public static void appLogRegister() {
        appLogEvent(REGISTER);
    }
}
