package com.zy.camera.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Turns the device location into an address line: the last known location, or one fresh fix,
 * then android.location.Geocoder. The callback runs on the main thread.
 */
public class LocationUtils {

    public interface LocationCallback {
        void onSuccess(String strCity);

        void onFailure(String failure);
    }

    @SuppressWarnings("MissingPermission")
    public static void getCityByLocation(Context context, LocationCallback callback) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        Location location = null;
        try {
            for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.isProviderEnabled(p)) {
                    continue;
                }
                if (provider == null) {
                    provider = p;
                }
                if (location == null) {
                    location = locationManager.getLastKnownLocation(p);
                }
            }
            if (provider == null) {
                callback.onFailure("定位服务未开启");
            } else if (location != null) {
                geocode(context, location, callback);
            } else {
                locationManager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location fix) {
                        geocode(context, fix, callback);
                    }
                }, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            callback.onFailure("没有定位权限");
        }
    }

    private static void geocode(Context context, Location location, LocationCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // Geocoder may use the network, so it runs off the main thread.
        new Thread(() -> {
            String line = null;
            String failure = "无法获取地址";
            try {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty()) {
                    line = list.get(0).getAddressLine(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                failure = e.getMessage();
            }
            String city = line;
            String reason = failure;
            main.post(() -> {
                if (TextUtils.isEmpty(city)) {
                    callback.onFailure(reason);
                } else {
                    callback.onSuccess(city);
                }
            });
        }).start();
    }
}
