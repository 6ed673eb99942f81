package com.meldelor.admodule.control.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meldelor.admodule.control.manager.ControlManager;
import com.meldelor.admodule.someutils.Utils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备状态检查，命中时返回"1"，否则"0"
 */
public class UserDeviceUtils {

    /**
     * 远程配置的审核模式：只保留开屏和一个信息流广告
     */
    public static boolean isGMore() {
        return ControlManager.isAudit();
    }

    private static String status(boolean hit) {
        return hit ? "1" : "0";
    }

    // 存在su或系统是测试签名
    public static String getRootStatus() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return "1";
            }
        }
        return status(Build.TAGS != null && Build.TAGS.contains("test-keys"));
    }

    // 模拟器
    public static String getEmulatorStatus() {
        return status(Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk_gphone")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")));
    }

    // 设置了网络代理
    public static String getProxyStatus() {
        String host = System.getProperty("http.proxyHost");
        return status(!TextUtils.isEmpty(host));
    }

    // 有开启的VPN网卡
    public static String getVpnStatus() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return "1";
                }
            }
        } catch (Exception e) {
            return "0";
        }
        return "0";
    }

    // 开发者选项已打开
    public static String getDeveloperStatus() {
        return status(Settings.Global.getInt(Utils.getApp().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1);
    }

    // USB调试已打开
    public static String getUsbStatus() {
        return status(Settings.Global.getInt(Utils.getApp().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) == 1);
    }

    // 没有SIM卡
    public static String getSimStatus() {
        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        return status(tm == null || tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT);
    }

    // 正在充电
    public static String getChargeStatus() {
        Intent battery = Utils.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "0";
        }
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return status(plugged != 0);
    }

    // 媒体音量为0
    public static String getVolumeStatus() {
        AudioManager am = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        return status(am != null && am.getStreamVolume(AudioManager.STREAM_MUSIC) == 0);
    }

    // 屏幕亮度为最低
    public static String getBrightnessStatus() {
        return status(Settings.System.getInt(Utils.getApp().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 1) == 0);
    }

    // 没有陀螺仪
    public static String getGyroscopeStatus() {
        SensorManager sm = (SensorManager) Utils.getApp().getSystemService(Context.SENSOR_SERVICE);
        return status(sm == null || sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) == null);
    }

    // 剪贴板为空
    public static String getClipboardStatus() {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        return status(cm == null || !cm.hasPrimaryClip());
    }
}
