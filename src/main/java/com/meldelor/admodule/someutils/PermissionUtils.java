/*
 * Checks runtime permissions against the application context from Utils.
 */
package com.meldelor.admodule.someutils;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * 所有权限都已授予时返回true
     */
    public static boolean isGranted(String... permissions) {
        // Stops at the first denied permission; an empty argument list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
