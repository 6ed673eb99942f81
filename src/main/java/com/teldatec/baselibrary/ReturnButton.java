/*
 * Draws a white, anti-aliased, stroked chevron in a view whose size comes from one constructor
 * value. The view is size wide and size/2 tall, and the stroke width grows with size.
 */
package com.teldatec.baselibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Small back arrow (a downward chevron) drawn in a square of the given size.
 */
public class ReturnButton extends View {

    private final int size;
    private final Paint paint;
    private final Path path = new Path();

    public ReturnButton(Context context, int size) {
        super(context);
        this.size = size;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is size/15 with a floor of 1 px, so size 60 gives 4 px and size 10 gives 1
        // px.
        paint.setStrokeWidth(Math.max(1, size / 15f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. The chevron's lowest point, size/2 minus the
        // stroke, stays inside this height.
        setMeasuredDimension(size, size / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        path.reset();
        // The ends are inset by the stroke width so the line's thickness is not clipped at the
        // view's edges.
        path.moveTo(stroke, stroke);
        path.lineTo(size / 2f, size / 2f - stroke);
        path.lineTo(size - stroke, stroke);
        canvas.drawPath(path, paint);
    }
}
