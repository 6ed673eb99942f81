package com.meldelor.admodule.handler;

import com.meldelor.admodule.IShowListener;

/**
 * 一种广告的加载/展示状态：同一时间只有一个，每次加载的 onFinalEnd 只回调一次
 */
class AdState {
    boolean isLoading = false;
    boolean isShowing = false;
    // 当前这次加载的标记与回调
    private Object current;
    private IShowListener listener;

    boolean canLoad() {
        return !isLoading && !isShowing;
    }

    /**
     * 开始一次加载，返回这次加载的标记；正在加载或展示时拒绝并回调 onFinalEnd(false)，返回 null
     */
    Object start(IShowListener showListener) {
        if (!canLoad()) {
            if (showListener != null) {
                showListener.onFinalEnd(false);
            }
            return null;
        }
        isLoading = true;
        current = new Object();
        listener = showListener;
        return current;
    }

    boolean isCurrent(Object load) {
        return load != null && load == current;
    }

    // 广告开始展示
    void showing(Object load) {
        if (!isCurrent(load)) return;
        isLoading = false;
        isShowing = true;
    }

    // 广告已展示出来
    void shown(Object load, String adName) {
        if (!isCurrent(load)) return;
        if (listener != null) {
            listener.onAdShow(adName);
        }
    }

    // 广告关闭或失败：先清状态，再回调（回调里可以马上加载下一个）
    void end(Object load, boolean isShow) {
        if (!isCurrent(load)) return;
        IShowListener showListener = listener;
        current = null;
        listener = null;
        isLoading = false;
        isShowing = false;
        if (showListener != null) {
            showListener.onFinalEnd(isShow);
        }
    }

    // 展示中的广告直接关闭
    void closeShowing() {
        if (isShowing) {
            end(current, true);
        }
    }

    void clear() {
        isLoading = false;
        isShowing = false;
    }
}
