/*
 * Builds the shared parts of requests to the ad service: a header map with the package, version,
 * channel and stored device id, and a JSON body serialised by Gson.
 */
package com.meldelor.admodule.resp;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.meldelor.admodule.someutils.SPUtils;
import com.meldelor.admodule.someutils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestUtils {

    /**
     * 请求头：包名、版本、渠道、设备id
     */
    public static Map<String, String> getSzLogHeadMap() {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", Utils.getApp().getPackageName());
        map.put("version", getVersionName());
        map.put("channel", AppStatusProcessor.getChannel());
        // Reads the "did" preference; SPUtils returns an empty string when it was never stored.
        map.put("deviceId", SPUtils.getInstance().getString("did"));
        return map;
    }

    /**
     * 对象转成JSON请求体
     */
    public static RequestBody getRequestObjectBody(Object object) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(object));
    }

    public static String getVersionName() {
        Application app = Utils.getApp();
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            // Missing package info and a null versionName both yield an empty string, so the
            // header never holds null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
