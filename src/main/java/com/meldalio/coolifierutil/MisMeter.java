/*
 * Draws a white ring segment whose sweep follows the public progress field; setProgress stores the
 * value and calls invalidate, so onDraw repaints with it.
 */
package com.meldalio.coolifierutil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Meter over its background: an arc that fills a full turn as progress runs from 0 to 1.
 */
public class MisMeter extends View {
    public float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public MisMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view 120 pixels wide gets a 10-pixel stroke and an oval from 10 to 110 across, inset
        // so the outer half of the line is not clipped.
        float stroke = getWidth() / 12f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Starting at -90 degrees puts the start of the arc at the top, and progress 0.8 sweeps
        // 288 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
