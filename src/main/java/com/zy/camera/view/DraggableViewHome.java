/*
 * A draggable FrameLayout that clamps its movement against the display rather than the parent.
 * init reads the display size, a bottom margin (100dp unless XML sets one) and a top limit of the
 * status-bar height plus 50 px. onSizeChanged turns these into maxX and maxY once the view's size
 * is known. onTouchEvent works in raw screen coordinates. A move past the touch slop becomes a
 * drag that sets X/Y within the bounds, stores the position in Config and notifies the drag
 * listener. A release without a drag counts as a click.
 */
package com.zy.camera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.teldatec.baselibrary.Config;
import com.zy.camera.R;

public class DraggableViewHome extends FrameLayout {
    private float initialX, initialY;
    private float initialTouchX, initialTouchY;
    /**
     * These are drag bounds in the space of setX/setY. maxX and maxY stay 0 until onSizeChanged
     * runs, so a drag before the first layout pins x at 0 and y at minY.
     */
    private float maxX, maxY, minX = 0, minY;
    private boolean isDragging = false;

    /**
     * Only init sets these display dimensions, so later bounds are computed from the size read at
     * construction.
     */
    private int screenHeight;
    private int screenWidth;
    private int marginBottom;
    private int touchSlop;

    private OnClickListener onClickListener;
    private OnDragListener onDragListener;

    public DraggableViewHome(Context context) {
        super(context);
        init(context, null);
    }

    public DraggableViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DraggableViewHome(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // 100dp default, overridden by the marginBottom attribute of the DraggableView styleable.
        marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, displayMetrics);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DraggableView);
            marginBottom = a.getDimensionPixelSize(R.styleable.DraggableView_marginBottom, marginBottom);
            a.recycle();
        }

        // The top limit is the status-bar height in pixels plus a fixed 50 px, which is not scaled
        // by density. Example: a 63 px status bar gives minY 113.
        minY = getStatusBarHeight(context)+50;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        setClickable(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are recomputed from each new view size. Example: a 1080x2340 display, a
        // 200x200 view and a marginBottom of 300 give maxX 880 and maxY 1840.
        maxY = screenHeight - h - marginBottom;
        maxX = screenWidth - w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used directly. Their difference equals the drag
                // offset in the parent's space as long as the parent does not move during the
                // gesture.
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                initialX = getX();
                initialY = getY();
                isDragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // 判断是否为有效拖动
                float deltaX = currentX - initialTouchX;
                float deltaY = currentY - initialTouchY;

                // Once either axis reaches the slop, the rest of the gesture is a drag. Smaller
                // moves return false below and leave the view in place.
                if (!isDragging && (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop)) {
                    isDragging = true;
                }

                if (isDragging) {
                    float x = initialX + deltaX;
                    float y = initialY + deltaY;

                    // 应用边界限制
                    x = Math.max(minX, Math.min(x, maxX));
                    // If maxY is below minY, Math.max applies last and y is held at minY.
                    y = Math.max(minY, Math.min(y, maxY));

                    setX(x);
                    setY(y);

                    // The clamped position is published to the shared Config fields on each step,
                    // before the drag listener is called.
                    Config.TOP = getViewY();
                    Config.LEFT = getViewX();
                    if (onDragListener != null) {
                        onDragListener.onDrag(x, y);
                    }
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                // 如果没有拖动，则触发点击事件
                if (!isDragging) {
                    if (onClickListener != null) {
                        onClickListener.onClick();
                    }
                    // The nested OnClickListener runs before performClick, which dispatches to any
                    // standard View click listener.
                    performClick();
                }
                return true;
        }

        // Actions not listed, such as ACTION_CANCEL, fall through to FrameLayout's default
        // handling.
        return super.onTouchEvent(event);
    }

    private int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. If the lookup fails, 0 is
        // returned and minY stays at 50.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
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
     * Returns a new array with the view's top-left corner in screen pixels.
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
