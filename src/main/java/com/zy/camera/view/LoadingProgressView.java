/*
 * A horizontal progress bar drawn as a rounded track with a rounded fill whose width is the
 * progress fraction of the view's width. Colors and corner radius come from XML attributes,
 * falling back to the constants. Attaching the view to a window starts a linear 2-second animation
 * that drives setProgress from 0 to 1, and detaching cancels it. Animation lifecycle events are
 * forwarded to an optional AnimatorListener. setProgress can also be called directly and clamps
 * its input to 0..1.
 */
package com.zy.camera.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zy.camera.R;

public class LoadingProgressView extends View {

    // 默认颜色
    private static final int DEFAULT_BG_COLOR = 0xFFD0D0D0;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF15BF73;

    // 默认尺寸
    private static final int DEFAULT_HEIGHT_DP = 40;
    /**
     * These are dp values, converted to pixels with the display density in onMeasure and init.
     */
    private static final float DEFAULT_CORNER_RADIUS_DP = 4f;

    private Paint bgPaint;
    private Paint progressPaint;
    private float cornerRadius;
    /**
     * The fraction of the width to fill, kept within 0..1 by setProgress.
     */
    private float progress = 0f; // 当前进度 0.0 - 1.0
    private ValueAnimator progressAnimator;
    /**
     * The path and rect are reused by every onDraw call instead of being allocated while drawing.
     */
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public LoadingProgressView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        float density = context.getResources().getDisplayMetrics().density;
        // The default radius is converted to pixels here. An XML cornerRadius read below replaces
        // it with a value that getDimension has already converted to pixels.
        cornerRadius = DEFAULT_CORNER_RADIUS_DP * density;

        int bgColor = DEFAULT_BG_COLOR;
        int progressColor = DEFAULT_PROGRESS_COLOR;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingProgressView);
            bgColor = a.getColor(R.styleable.LoadingProgressView_bgColor, DEFAULT_BG_COLOR);
            progressColor = a.getColor(R.styleable.LoadingProgressView_progressColor, DEFAULT_PROGRESS_COLOR);
            cornerRadius = a.getDimension(R.styleable.LoadingProgressView_cornerRadius, cornerRadius);
            a.recycle();
        }

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int defaultHeight = (int) (DEFAULT_HEIGHT_DP * density);
        // Under UNSPECIFIED, resolveSize uses the 40dp default, under AT_MOST the smaller of the
        // default and the limit, and under EXACTLY the given size. Example: at density 2.75, 40dp
        // is 110 px.
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        // getDefaultSize takes the spec size for both AT_MOST and EXACTLY, so the bar's width
        // fills the space offered.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制背景
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(rect, bgPaint);

        // 绘制进度
        float progressWidth = getWidth() * progress;
        // At progress 0 nothing is drawn over the track.
        if (progressWidth > 0) {
            rect.set(0, 0, progressWidth, getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            canvas.drawRect(rect, progressPaint);

        }

    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, so 1.3 becomes 1 and -0.2 becomes 0. invalidate then
        // schedules a redraw.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void startLoadingAnimation() {
        // A call made while the animator is running is ignored, so progress does not jump back to
        // 0 partway through.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            return;
        }

        // Each start builds a new animator. Its listener reads animatorListener only when an event
        // fires, so setAnimatorListener may be called before or after starting.
        progressAnimator = ValueAnimator.ofFloat(0f, 1f);
        progressAnimator.setDuration(2000); // 2秒完成一次进度
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(animator);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(animator);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                if (animatorListener != null) {
                    animatorListener.onAnimationCancel(animator);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                if (animatorListener != null) {
                    animatorListener.onAnimationRepeat(animator);
                }
            }
        });
        // Each frame sets the progress and so redraws the bar. With the linear interpolator,
        // progress is elapsed time divided by 2000 ms, for example 0.5 at 1 s.
        progressAnimator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            setProgress(value);
        });
        // No repeat count is set, so the animation runs once and leaves the bar full.
        progressAnimator.start();
    }

    private Animator.AnimatorListener animatorListener;

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    public void stopLoadingAnimation() {
        if (progressAnimator != null) {
            // Cancelling freezes the progress at its current value. It also fires
            // onAnimationCancel and then onAnimationEnd through the forwarding listener.
            progressAnimator.cancel();

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Because the animation starts on attach, a bar placed in a layout animates without any
        // explicit call.
        startLoadingAnimation(); // 自动开始动画

    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator is cancelled before super.onDetachedFromWindow, so no further frames call
        // setProgress on the detached view.
        stopLoadingAnimation(); // 停止动画
        super.onDetachedFromWindow();
    }

}
