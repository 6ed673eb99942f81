/*
 * The callback for one build() call. Subclasses must handle success; failures are logged unless
 * onError is overridden.
 */
package com.teldatec.baselibrary.watermark;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Result of Stamper.build(). Both calls carry the request id the caller set.
 */
public abstract class StampWatcher {

    protected abstract void onSuccess(Bitmap bitmap, int requestId);

    /**
     * The default handler only logs to Logcat under the "Stamper" tag. Override it to show or
     * retry the failure.
     */
    protected void onError(String errorMsg, int requestId) {
        Log.e("Stamper", "stamp failed, requestId = " + requestId + ": " + errorMsg);
    }
}
