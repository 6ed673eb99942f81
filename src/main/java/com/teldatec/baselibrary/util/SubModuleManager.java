/*
 * Holds the application context that SpUtils needs; init runs first.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;

public class SubModuleManager {
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
