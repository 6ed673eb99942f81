/*
 * Writes a bitmap to a new JPEG file at quality 100 in the folder that FileUtils gives, creating
 * the folder if needed. It returns the absolute path on success. If the write throws, it logs the
 * error and returns an empty string.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    /**
     * Saves the bitmap as a JPEG in the media folder and returns its path, or "" when it cannot be
     * written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(FileUtils.getFilePath(context));
        if (!dir.exists()) {
            // The result of mkdirs is not checked. If the folder still does not exist, the
            // FileOutputStream below throws and the method returns "".
            dir.mkdirs();
        }
        // The name comes from the current millisecond, so two saves in the same millisecond
        // produce the same file and the second overwrites the first.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The path is returned here, but the finally block still closes the stream before the
            // caller gets it.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // out stays null when opening the file failed, so there is nothing to close. A failure
            // to close is only logged and does not change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
