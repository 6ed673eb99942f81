/*
 * Shares one file through the system chooser. The file becomes a content URI from the app's
 * FileProvider and gets a MIME type guessed from its extension. It is then sent in an ACTION_SEND
 * intent that grants the receiver read access.
 */
package com.teldatec.baselibrary.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * shareSingleFile needs an Activity context, since the chooser intent has no new-task flag. It
 * also needs a provider declared with authority <package>.fileprovider whose paths cover the file,
 * or getUriForFile throws.
 */
public class ShareUtils {
    /**
     * 分享单个文件
     * @param file 要分享的文件
     */
    public static void shareSingleFile(Context context, File file) {
        // 2. 获取文件URI
        Uri fileUri = FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".fileprovider",
                file
        );

        // 3. 构建Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getMimeType(file));
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // 4. 启动分享界面
        context.startActivity(Intent.createChooser(shareIntent, "分享到"));
    }

    /**
     * 根据文件类型获取MIME类型
     */
    private static String getMimeType(File file) {
        String extension = getFileExtension(file.getName()).toLowerCase();
        switch (extension) {
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "mkv": return "video/x-matroska";
            case "mp4": return "video/mp4";
            default: return "*/*";
        }
    }

    private static String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        // The last dot wins, so "a.tar.gz" gives "gz"; "name." and "name" both give an empty
        // string.
        return (dotIndex == -1 || dotIndex == fileName.length() - 1)
                ? "" : fileName.substring(dotIndex + 1);
    }
}
