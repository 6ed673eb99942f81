/*
 * Two no-argument callbacks that report failures back to the host.
 */
package com.teldatec.baselibrary.listener;

public interface ErrorListener {
    //相机打开或拍照失败
    void onError();

    //没有相机或录音权限，或录像无法开始
    void AudioPermissionError();
}
