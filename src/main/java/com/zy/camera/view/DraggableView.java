/*
 * A FrameLayout that the user can drag within its parent or tap like a button. On ACTION_DOWN,
 * onTouchEvent records where the finger and the view start. Once the finger moves past the system
 * touch slop, the view follows the finger's offset, clamped to the parent's area minus the bottom
 * margins. Each drag step writes the position to Config and passes it to an optional drag
 * listener. A release that never became a drag fires the custom click listener and then
 * performClick. Touch points are converted to parent-relative coordinates so they match getX/getY.
 */
package com.zy.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teldatec.baselibrary.Config;
import com.zy.camera.R;

public class DraggableView extends FrameLayout {
    /**
     * These are the view's getX/getY at ACTION_DOWN. Each move adds the total finger offset to
     * them, so the position is measured from the start of the gesture rather than built up step by
     * step.
     */
    private float initialX, initialY;
    private float initialTouchX, initialTouchY;
    private boolean isDragging = false;
    /**
     * The scaled system touch slop in pixels. A gesture that stays below it on both axes is
     * treated as a tap.
     */
    private int touchSlop;

    private OnClickListener onClickListener;
    private OnDragListener onDragListener;

    private int marginBottom;

    /**
     * This buffer is reused for the parent's screen location and refilled on every down and move
     * event.
     */
    private int[] parentLocation = new int[2]; // 用于存储父容器的位置
/**
 * defaultMarginBottom is 0, so the default marginBottom below is 0 px. The drag clamp keeps
 * marginBottom free at the parent's bottom.
 */
int defaultMarginBottom = 0;
    public DraggableView(Context context) {
        super(context);
        init(context, null);
    }

    public DraggableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, defaultMarginBottom, displayMetrics);


        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DraggableView);
            // The attribute is in pixels. Without it, the dip default above is kept.
            marginBottom = a.getDimensionPixelSize(R.styleable.DraggableView_marginBottom, marginBottom);
            a.recycle();
        }

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ViewGroup parent = (ViewGroup) getParent();
        // Without a parent there are no bounds to clamp against, so the event is not consumed.
        if (parent == null) return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 获取父容器的位置
                parent.getLocationOnScreen(parentLocation);
                // Raw screen coordinates minus the parent's screen origin give parent-relative
                // points, the same space that getX/getY and setX/setY use.
                initialTouchX = event.getRawX() - parentLocation[0];
                initialTouchY = event.getRawY() - parentLocation[1];
                initialX = getX();
                initialY = getY();
                isDragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                // The parent location is read again on each move, so the delta stays correct if
                // the parent shifts during the gesture.
                parent.getLocationOnScreen(parentLocation);
                float currentX = event.getRawX() - parentLocation[0];
                float currentY = event.getRawY() - parentLocation[1];

                float deltaX = currentX - initialTouchX;
                float deltaY = currentY - initialTouchY;

                // Example: with a 24 px slop, a move of dx=10, dy=-30 starts a drag because |dy|
                // reaches 24. After that, isDragging stays true until the next ACTION_DOWN.
                if (!isDragging && (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop)) {
                    isDragging = true;
                }

                if (isDragging) {
                    // 父容器边界
                    int parentWidth = parent.getWidth();
                    // defaultMarginBottom is subtracted here and marginBottom is subtracted again
                    // in maxY, so the lowest allowed position sits both margins above the parent's
                    // bottom.
                    int parentHeight = parent.getHeight()- defaultMarginBottom;
                    int desireWidth = getWidth();
                    int desireHeight = getHeight();

                    // Math.max(0, …) keeps both limits non-negative, so a view larger than its
                    // parent is pinned at 0 on that axis. Example: a 1080x1920 parent, a 200x200
                    // view and margins of 0 give maxX 880 and maxY 1720, so a target y of 1800
                    // becomes 1720.
                    float maxX = Math.max(0, parentWidth - desireWidth);
                    float maxY = Math.max(0, parentHeight - desireHeight - marginBottom);

                    float x = initialX + deltaX;
                    float y = initialY + deltaY;

                    x = Math.max(0, Math.min(x, maxX));
                    y = Math.max(0, Math.min(y, maxY));

                    setX(x);
                    setY(y);

                    // The clamped position is stored in the shared Config fields on every drag
                    // step, before the drag listener is called.
                    Config.TOP = getViewY();
                    Config.LEFT = getViewX();
                    if (onDragListener != null) {
                        onDragListener.onDrag(x, y);
                    }
                    return true;
                }
                // Moves that are still within the slop return false and leave the view where it
                // is.
                return false;

            case MotionEvent.ACTION_UP:
                // A gesture that never passed the slop counts as a tap. The nested OnClickListener
                // runs first, then performClick dispatches to any standard View click listener.
                if (!isDragging) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                    performClick();
                }
                return true;
        }

        // Actions not handled above, such as ACTION_CANCEL, go to FrameLayout's default handling,
        // and isDragging keeps its value until the next down event.
        return super.onTouchEvent(event);
    }

    public void setMarginBottom(int marginBottom){
    }
    public void setOnCustomClickListener(OnClickListener listener) {
        this.onClickListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        this.onDragListener = listener;
    }

    public float getViewX() {
        return this.getX();
    }

    public float getViewY() {
        return this.getY();
    }

    /**
     * Returns a new array with the view's top-left corner in screen pixels, unlike
     * getViewX/getViewY, which are relative to the parent.
     */
    public int[] getScreenPosition() {
        int[] location = new int[2];
        this.getLocationOnScreen(location);
        return location;
    }

    public interface OnClickListener {
        void onClick();
    }

    public interface OnDragListener {
        void onDrag(float x, float y);
    }
}
