// Stand-in for RxFFmpeg's RxFFmpegSubscriber (io.microshow.rxffmpeg), which no registry serves:
// turns the Flowable of RxFFmpegInvoke.runCommandRxJava into the four callbacks.
package io.microshow.rxffmpeg;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.disposables.Disposable;

public abstract class RxFFmpegSubscriber implements FlowableSubscriber<RxFFmpegProgress>, Disposable {

    private Subscription subscription;
    private volatile boolean disposed;

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(RxFFmpegProgress p) {
        onProgress(p.progress, p.progressTime);
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
        onFinish();
    }

    /**
     * Stops the command (its process is destroyed) and reports onCancel.
     */
    @Override
    public void dispose() {
        if (disposed) return;
        disposed = true;
        if (subscription != null) {
            subscription.cancel();
        }
        onCancel();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
