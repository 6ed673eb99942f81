package com.meldelor.admodule.control.manager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.meldelor.admodule.GmAdManager;
import com.meldelor.admodule.bean.AdConfigInfo;
import com.meldelor.admodule.bean.AdReportInfo;
import com.meldelor.admodule.control.input.SzInEventParam;
import com.meldelor.admodule.control.input.SzInRiskDeviceParam;
import com.meldelor.admodule.control.output.SzOutPrePrivacyConfig;
import com.meldelor.admodule.control.output.SzOutRiskHitDeviceResult;
import com.meldelor.admodule.control.utils.UserDeviceUtils;
import com.meldelor.admodule.myutils.AdLogUtils;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.meldelor.admodule.resp.RequestUtils;
import com.meldelor.admodule.resp.ServiceHelper;
import com.meldelor.admodule.resp.api.RiskControlApi;
import com.meldelor.admodule.someutils.SPUtils;
import com.meldelor.admodule.someutils.Utils;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 远程配置、风控查询和日志上报。
 * 配置到达之前或拉取失败时不出广告：次数为0，开关为false，getAdConfigInfo()为null
 */
public class ControlManager {
    private static final String TAG = "ControlManager";
    // 归因轮询间隔
    private static final long RISK_POLLING_INTERVAL = 5000L;

    private static SzOutPrePrivacyConfig preConfig;
    private static SzOutRiskHitDeviceResult lastRiskResult;
    // 是否有过attribute为"1"的风控结果
    private static boolean hasAttributeOpen = false;
    private static boolean riskPolling = false;
    private static String ssOaid = "";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable riskRunnable = new Runnable() {
        @Override
        public void run() {
            requestRisk(buildRiskParam(), true);
        }
    };

    private static RiskControlApi api() {
        return ServiceHelper.getService(RiskControlApi.class);
    }

    /**
     * 拉取远程配置，失败时不处理
     */
    public static void init(Application app) {
        preConfig = null;
        api().getPreConfig(RequestUtils.getSzLogHeadMap(), RequestUtils.getRequestObjectBody(new HashMap<String, String>()))
                .enqueue(new Callback<SzOutPrePrivacyConfig>() {
                    @Override
                    public void onResponse(Call<SzOutPrePrivacyConfig> call, Response<SzOutPrePrivacyConfig> response) {
                        SzOutPrePrivacyConfig config = response.body();
                        if (config == null) {
                            return;
                        }
                        preConfig = config;
                        GmAdManager.setForbidSdkMode(!config.sdk);
                    }

                    @Override
                    public void onFailure(Call<SzOutPrePrivacyConfig> call, Throwable t) {
                        AdLogUtils.Log(TAG, "config failed: " + t);
                    }
                });
    }

    public static boolean isGetPreConfig() {
        return preConfig != null;
    }

    public static boolean getFinalSetOpen() {
        return preConfig != null && preConfig.sdk;
    }

    // 审核模式
    public static boolean isAudit() {
        return preConfig != null && preConfig.audit;
    }

    public static int getHomeIntsCount() {
        return preConfig == null ? 0 : preConfig.interstitial;
    }

    public static int getHomeRewardCount() {
        return preConfig == null ? 0 : preConfig.reward;
    }

    // 定时插屏间隔，单位秒
    public static int getTimerInterval() {
        return preConfig == null ? 0 : preConfig.time;
    }

    public static boolean isSingleSplash() {
        return preConfig != null && preConfig.singleSplash;
    }

    public static boolean isSingleHotSplash() {
        return preConfig != null && preConfig.singleHotSplash;
    }

    public static AdConfigInfo getAdConfigInfo() {
        return preConfig == null ? null : preConfig.adConfigInfo;
    }

    /**
     * 安装了配置名单里的应用时强制关闭广告
     */
    public static void checkHitApp() {
        if (preConfig == null || preConfig.appList == null || preConfig.appList.isEmpty()) {
            return;
        }
        List<PackageInfo> installed = Utils.getApp().getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            if (preConfig.appList.contains(info.packageName)) {
                GmAdManager.forceCloseAd();
                return;
            }
        }
    }

    /**
     * 上报设备信息查询风控，本地命中root/代理/模拟器等时关闭本地广告实验
     */
    public static void startRiskTask() {
        handler.removeCallbacks(riskRunnable);
        riskPolling = true;
        SzInRiskDeviceParam param = buildRiskParam();
        if (param.getFirstLocalRiskResult()) {
            GmAdManager.setLocalAdExp(false);
        }
        requestRisk(param, true);
    }

    public static void setOaidAndStartRiskTask(String oaid, int type) {
        AdLogUtils.Log(TAG, "oaid type " + type);
        ssOaid = oaid;
        startRiskTask();
    }

    public static String getSSOaid() {
        return ssOaid;
    }

    // 停止轮询
    public static void cancelExecuteRiskOpen() {
        riskPolling = false;
        handler.removeCallbacks(riskRunnable);
    }

    // 开启归因轮询且还没有归因结果时再查一次
    public static void triggerQueryAdjust() {
        if (needPolling()) {
            justQuerySingleRisk();
        }
    }

    public static boolean isFinalAdjustOpen() {
        return lastRiskResult != null && "1".equals(lastRiskResult.attribute);
    }

    // 只查询一次
    public static void justQuerySingleRisk() {
        requestRisk(buildRiskParam(), false);
    }

    private static boolean needPolling() {
        return preConfig != null && preConfig.attrPolling && !hasAttributeOpen;
    }

    private static void requestRisk(SzInRiskDeviceParam param, final boolean polling) {
        api().queryRisk(RequestUtils.getSzLogHeadMap(), RequestUtils.getRequestObjectBody(param))
                .enqueue(new Callback<SzOutRiskHitDeviceResult>() {
                    @Override
                    public void onResponse(Call<SzOutRiskHitDeviceResult> call, Response<SzOutRiskHitDeviceResult> response) {
                        SzOutRiskHitDeviceResult result = response.body();
                        if (result != null) {
                            lastRiskResult = result;
                            if ("1".equals(result.attribute)) {
                                hasAttributeOpen = true;
                            }
                            GmAdManager.setUseAdExp(!result.riskHit, result.toString());
                        }
                        pollAgain(polling);
                    }

                    @Override
                    public void onFailure(Call<SzOutRiskHitDeviceResult> call, Throwable t) {
                        AdLogUtils.Log(TAG, "risk failed: " + t);
                        pollAgain(polling);
                    }
                });
    }

    private static void pollAgain(boolean polling) {
        if (polling && riskPolling && needPolling()) {
            handler.removeCallbacks(riskRunnable);
            handler.postDelayed(riskRunnable, RISK_POLLING_INTERVAL);
        }
    }

    private static SzInRiskDeviceParam buildRiskParam() {
        Application app = Utils.getApp();
        SzInRiskDeviceParam param = new SzInRiskDeviceParam();
        param.rootStatus = UserDeviceUtils.getRootStatus();
        param.emulatorStatus = UserDeviceUtils.getEmulatorStatus();
        param.proxyStatus = UserDeviceUtils.getProxyStatus();
        param.vpnStatus = UserDeviceUtils.getVpnStatus();
        param.developerStatus = UserDeviceUtils.getDeveloperStatus();
        param.usbStatus = UserDeviceUtils.getUsbStatus();
        param.simStatus = UserDeviceUtils.getSimStatus();
        param.chargeStatus = UserDeviceUtils.getChargeStatus();
        param.volumeStatus = UserDeviceUtils.getVolumeStatus();
        param.brightnessStatus = UserDeviceUtils.getBrightnessStatus();
        param.gyroscopeStatus = UserDeviceUtils.getGyroscopeStatus();
        param.clStatus = UserDeviceUtils.getClipboardStatus();
        param.privacyAgreementOpenStatus = AppStatusProcessor.isPrivacyScroll() ? "1" : "0";
        param.privacyAgreementBottomStatus = AppStatusProcessor.isPrivacyScrollBottom() ? "1" : "0";
        param.screenRecordingStatus = SPUtils.getInstance().getBoolean("isRecord", false) ? "1" : "0";
        param.bluetoothStatus = isBluetoothEnabled() ? "1" : "0";
        param.pkg = app.getPackageName();
        param.version = RequestUtils.getVersionName();
        param.brand = Build.BRAND;
        param.model = Build.MODEL;
        param.osversion = Build.VERSION.RELEASE;
        param.androidid = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        param.deviceId = SPUtils.getInstance().getString("did");
        param.ssoaid = ssOaid;
        param.oaid = ssOaid;
        return param;
    }

    public static void reportAppLog(String event) {
        postLog(true, new SzInEventParam(event));
    }

    public static void reportAdLog(String event, AdReportInfo info) {
        postLog(false, new SzInEventParam(event, "1", info));
    }

    // 日志上报失败不处理
    private static void postLog(boolean appLog, SzInEventParam param) {
        Call<ResponseBody> call = appLog
                ? api().reportAppLog(RequestUtils.getSzLogHeadMap(), RequestUtils.getRequestObjectBody(param))
                : api().reportAdLog(RequestUtils.getSzLogHeadMap(), RequestUtils.getRequestObjectBody(param));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
