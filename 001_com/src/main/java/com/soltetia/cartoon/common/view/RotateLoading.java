/*
 * Spinner that draws a rotating 270-degree white arc. While start is true, each onDraw paints the
 * arc at the current angle, advances the angle and schedules the next frame, so the animation
 * keeps itself going. stop clears the flag, and the next draw returns early and ends the chain.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旋转加载圈
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int angle = 0;
    private boolean start = false;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!start) {
            return;
        }
        // Inset by the stroke width so the stroke, which is centered on the oval, stays inside the
        // view.
        rect.set(6, 6, getWidth() - 6, getHeight() - 6);
        canvas.drawArc(rect, angle, 270, false, paint);
        // Advances 10 degrees every 16 ms, so one full turn takes 36 frames, about 0.6 s when
        // frames arrive on time.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }

    public void start() {
        start = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        start = false;
        invalidate();
    }

    public boolean isStart() {
        return start;
    }

    public void startLoading() {
        start();
    }

    public void stopLoading() {
        stop();
    }

    public boolean isLoading() {
        return isStart();
    }

    /**
     * Unlike stop, this also removes the view from layout; start makes it visible again.
     */
    public void hideLoading() {
        stop();
        setVisibility(GONE);
    }
}
