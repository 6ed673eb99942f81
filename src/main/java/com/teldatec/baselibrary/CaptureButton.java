/*
 * Runs a press state machine. A touch down moves idle to press. Holding for 500 ms turns the press
 * into recording. Lifting the finger ends in a picture or a recording result, after which the
 * button stays banned until resetState. A main-thread Handler schedules the long press. A
 * CountDownTimer ends recording at the maximum duration and feeds the progress ring that onDraw
 * draws. All results reach the owner through CaptureListener.
 */
package com.teldatec.baselibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.teldatec.baselibrary.listener.CaptureListener;

/**
 * Round capture button drawn in its size. A tap takes a picture, a long press records until the
 * finger lifts or the maximum duration is reached. Which of the two it does depends on
 * setButtonFeatures.
 */
public class CaptureButton extends View {

    public static final int STATE_IDLE = 0x001;        //空闲状态
    public static final int STATE_PRESS = 0x002;       //按下状态
    public static final int STATE_RECORDERING = 0x004; //录制状态
    public static final int STATE_BAN = 0x005;         //禁止状态（拍照或录制结束后，等待 resetState）

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;  //只能拍照
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102; //只能录像
    public static final int BUTTON_STATE_BOTH = 0x103;          //两者都可以

    /**
     * Milliseconds a finger must stay down before a press turns into recording.
     */
    private static final int LONG_PRESS_TIME = 500;

    private int state;
    private int button_state = BUTTON_STATE_BOTH;
    /**
     * Fixed side length in pixels; onMeasure ignores the parent's specs and always reports this
     * square.
     */
    private final int button_size;

    private int duration = 10 * 1000;    //录制最长时间
    private final int min_duration = 1500; //最短录制时间
    private long recordStartTime;
    private float progress;              //录制进度 0..1

    private final Paint mPaint;
    private final int strokeWidth;
    private final RectF rectF = new RectF();

    private CaptureListener captureLisenter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startRecord();
        }
    };
    private CountDownTimer timer;

    public CaptureButton(Context context, int size) {
        super(context);
        this.button_size = size;
        // Ring thickness is one fifteenth of the size, at least 1 px; e.g. 150 px gives 10 px, and
        // 10 px gives 1.
        strokeWidth = Math.max(1, size / 15);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        state = STATE_IDLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(button_size, button_size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float center = button_size / 2f;
        float outside = button_size / 2f;
        // The inner disc shrinks from three quarters to half the radius while recording; for a 200
        // px button, from 75 to 50 px.
        float inside = state == STATE_RECORDERING ? outside * 0.5f : outside * 0.75f;

        //外圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xEEDCDCDC);
        canvas.drawCircle(center, center, outside, mPaint);
        //内圆
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(center, center, inside, mPaint);

        //录制进度
        if (state == STATE_RECORDERING) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(strokeWidth);
            mPaint.setColor(0xEE16AE16);
            float half = strokeWidth / 2f;
            // The arc box is inset by half the stroke so the ring stays inside the view. The arc
            // starts at the top (-90) and sweeps clockwise progress*360, e.g. 90 degrees at
            // progress 0.25.
            rectF.set(half, half, button_size - half, button_size - half);
            canvas.drawArc(rectF, -90, progress * 360, false, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A second pointer, or any state other than idle, ignores the down, so touching
                // during recording or while banned starts nothing.
                if (event.getPointerCount() > 1 || state != STATE_IDLE) {
                    break;
                }
                state = STATE_PRESS;
                //可以录像时，按住一段时间后开始录像
                if (button_state == BUTTON_STATE_ONLY_RECORDER || button_state == BUTTON_STATE_BOTH) {
                    // In capture-only mode no long press is scheduled, so the press can only end
                    // as a picture.
                    handler.postDelayed(longPressRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
                handleUp();
                break;
        }
        // Always consumes the event so the view keeps receiving the gesture up to ACTION_UP; other
        // actions are ignored.
        return true;
    }

    private void handleUp() {
        // Cancels a pending long press so a release before 500 ms never starts recording.
        handler.removeCallbacks(longPressRunnable);
        if (state == STATE_PRESS) {
            //没到长按：只有能拍照时才拍照
            if (button_state == BUTTON_STATE_ONLY_CAPTURE || button_state == BUTTON_STATE_BOTH) {
                state = STATE_BAN;
                if (captureLisenter != null) {
                    captureLisenter.takePictures();
                }
            } else {
                // In record-only mode a short tap returns to idle with no callback.
                state = STATE_IDLE;
            }
        } else if (state == STATE_RECORDERING) {
            // Passes the elapsed real time so endRecord can choose between recordShort and
            // recordEnd.
            endRecord(SystemClock.elapsedRealtime() - recordStartTime);
        }
    }

    private void startRecord() {
        state = STATE_RECORDERING;
        recordStartTime = SystemClock.elapsedRealtime();
        progress = 0;
        if (captureLisenter != null) {
            captureLisenter.recordStart();
        }
        // recordStart may have reset the button (the recorder could not start)
        if (state != STATE_RECORDERING) {
            return;
        }
        // The tick interval spreads about 360 ticks over the duration, with a 10 ms floor. The
        // default 10000 ms gives 27 ms ticks; 2000 ms would give 5, which is raised to 10.
        timer = new CountDownTimer(duration, Math.max(10, duration / 360)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress is the elapsed fraction; with 10000 ms total and 7500 ms left it is
                // 0.25.
                progress = 1f - millisUntilFinished / (float) duration;
                invalidate();
            }

            // Reaching the end reports the configured duration, not a measured time.
            @Override
            public void onFinish() {
                //到达最长录制时间
                endRecord(duration);
            }
        };
        timer.start();
        invalidate();
    }

    private void endRecord(long time) {
        // Cancelling here keeps a timer that is still running from later firing onFinish and
        // reporting a second result.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Banned until the owner calls resetState, whichever result is reported.
        state = STATE_BAN;
        progress = 0;
        invalidate();
        if (captureLisenter == null) {
            return;
        }
        // Times under 1500 ms go to recordShort, e.g. a release 900 ms in; 1500 ms and longer go
        // to recordEnd.
        if (time < min_duration) {
            captureLisenter.recordShort(time);
        } else {
            captureLisenter.recordEnd(time);
        }
    }

    public void setCaptureLisenter(CaptureListener captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    //恢复到空闲状态
    public void resetState() {
        // Also drops a pending long press and the timer, so a reset during a press or a recording
        // cannot later start recording or report a result.
        handler.removeCallbacks(longPressRunnable);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        state = STATE_IDLE;
        progress = 0;
        invalidate();
    }

    //设置最长录制时间
    public void setDuration(int duration) {
        // The timer length is fixed when a recording starts, so a change takes effect from the
        // next recording.
        this.duration = duration;
    }

    //设置按钮功能（拍照和录像）
    public void setButtonFeatures(int state) {
        // Takes one of the BUTTON_STATE_ constants. Any other value disables both the long press
        // and the tap picture, so a tap just returns to idle.
        this.button_state = state;
    }
}
