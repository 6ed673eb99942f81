/*
 * Resolves the one base folder where photos, videos and watermark PNGs are written.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;

public class FileUtils {

    /**
     * The app's media folder (app-specific external files). The "/Peace" folder for videos and
     * watermark PNGs lives below it.
     */
    public static String getFilePath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and this line then
        // throws a NullPointerException.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
