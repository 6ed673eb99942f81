/*
 * Callbacks from a capture control: a photo, the start and end of a recording, zoom and errors.
 */
package com.teldatec.baselibrary.listener;

/**
 * 拍照按钮的回调：轻触拍照，长按录像。
 */
public interface CaptureListener {
    void takePictures();

    //录制时间过短
    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();
}
