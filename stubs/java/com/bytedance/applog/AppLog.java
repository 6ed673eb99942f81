// Stand-in for the AppLog SDK's com.bytedance.applog.AppLog (analytics service, not served by any registry): plain,
// no network. init gives the install a device id (kept in SharedPreferences) and tells the data observers on the
// main looper; events go to logcat. No OAID or attribution data exist here, so those observers are not called.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.applog.alink.IALinkListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static final String SP_NAME = "applog_stats";
    private static final String KEY_DID = "device_id";

    private static final CopyOnWriteArrayList<IDataObserver> dataObservers = new CopyOnWriteArrayList<>();
    private static final Map<String, Object> headerInfo = new HashMap<>();
    private static IOaidObserver oaidObserver;
    private static IALinkListener aLinkListener;
    private static InitConfig initConfig;
    private static boolean encryptAndCompress = true;
    private static String did = "";

    private AppLog() {
    }

    /**
     * In this stub the flag only shows up in the init log line, while the real SDK uses it to
     * decide whether reported data is encrypted and compressed.
     */
    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void setALinkListener(IALinkListener listener) {
        aLinkListener = listener;
    }

    public static void addDataObserver(IDataObserver observer) {
        if (observer != null) {
            dataObservers.add(observer);
        }
    }

    public static void setOaidObserver(IOaidObserver observer) {
        oaidObserver = observer;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        initConfig = config;
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY_DID, "");
        if (stored.isEmpty()) {
            // a positive number, as device ids are
            stored = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
            sp.edit().putString(KEY_DID, stored).apply();
        }
        did = stored;
        if (config.isLogEnable()) {
            Log.d(TAG, "init aid=" + config.getAid() + " channel=" + config.getChannel() + " did=" + did
                    + " encrypt=" + encryptAndCompress);
        }
        String loaded = did;
        new Handler(Looper.getMainLooper()).post(() -> {
            for (IDataObserver observer : dataObservers) {
                observer.onIdLoaded(loaded, "", "");
            }
        });
    }

    public static void setHeaderInfo(String key, Object value) {
        headerInfo.put(key, value);
    }

    public static String getDid() {
        return did;
    }

    /**
     * Events are only written to logcat here and never sent, unlike the real SDK, which uploads
     * them.
     */
    public static void onEventV3(String event) {
        if (initConfig == null) {
            return;
        }
        Log.i(TAG, "event " + event + " did=" + did + " header=" + headerInfo);
    }
}
