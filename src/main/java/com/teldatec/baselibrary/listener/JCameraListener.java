/*
 * Receives the finished capture, either one photo bitmap or a video path with its frame.
 */
package com.teldatec.baselibrary.listener;

import android.graphics.Bitmap;

public interface JCameraListener {
    //拍照完成，bitmap 已转正
    void captureSuccess(Bitmap bitmap);

    //录像完成，url 为视频路径，firstFrame 为第一帧
    void recordSuccess(String url, Bitmap firstFrame);
}
