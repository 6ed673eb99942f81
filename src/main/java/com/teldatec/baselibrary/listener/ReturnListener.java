package com.teldatec.baselibrary.listener;

/**
 * 退出按钮的回调。CaptureLayout only stores it and never calls it.
 */
public interface ReturnListener {
}
