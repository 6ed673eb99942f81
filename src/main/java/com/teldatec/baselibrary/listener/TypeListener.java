/*
 * Two no-argument callbacks, cancel and confirm, that return nothing.
 */
package com.teldatec.baselibrary.listener;

/**
 * 确定与取消按钮的回调。
 */
public interface TypeListener {
    void cancel();

    void confirm();
}
