/*
 * Has no screen of its own: it opens the system picker for a gallery image as soon as it is
 * created. It copies the chosen image byte by byte into a new file in the app's media folder,
 * returns that path, and finishes whether or not a result was set. A failed copy shows a toast and
 * returns nothing.
 */
package com.zy.camera;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.teldatec.baselibrary.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image from the gallery, copies it into the app's media folder and returns
 * its path as "img" with result code 400. A cancelled pick returns nothing.
 */
public class PhotoActivity extends AppCompatActivity {

    /**
     * This request code marks the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on first creation. After the activity is recreated, the pick
        // is already pending and its result comes back to the new instance.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other outcome, such as a cancelled pick, a different request or missing data,
        // skips to finish() with no result set, so the caller gets RESULT_CANCELED.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The file name comes from the current millisecond. The picked image's own format is
            // kept byte for byte, even though the name ends in .jpg.
            File file = new File(FileUtils.getFilePath(this), "photo_" + System.currentTimeMillis() + ".jpg");
            // Try-with-resources closes both streams, even when the copy throws.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                // The resolver can return null for a Uri it cannot open; this is turned into an
                // IOException so it takes the same failure path.
                if (in == null) {
                    throw new IOException("No stream for " + data.getData());
                }
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                Intent result = new Intent();
                result.putExtra("img", file.getAbsolutePath());
                // The code 400 is used instead of RESULT_OK, so the caller must check for 400 to
                // read the "img" extra.
                setResult(400, result);
            } catch (IOException e) {
                // No result is set here, so the caller sees RESULT_CANCELED after the toast.
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
        finish();
    }
}
