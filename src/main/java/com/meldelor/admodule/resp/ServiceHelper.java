/*
 * Lazily builds one Gson-based Retrofit client on the ad_server_url string resource and hands out
 * API proxies from it.
 */
package com.meldelor.admodule.resp;

import com.meldelor.admodule.R;
import com.meldelor.admodule.someutils.Utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit，服务地址取自字符串资源 ad_server_url
 */
public class ServiceHelper {
    private static Retrofit retrofit;

    /**
     * Synchronized so concurrent first calls cannot build two clients; each call still creates a
     * new proxy.
     */
    public static synchronized <T> T getService(Class<T> service) {
        // 第一次使用时才创建
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Utils.getApp().getString(R.string.ad_server_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
