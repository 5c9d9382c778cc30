/*
 * Draws a circular progress ring: a full circle in the background color, with an arc in the
 * foreground color for the current level on top of it. Progress arrives through the standard
 * Drawable level (0 to 10000), which onLevelChange stores before asking for a redraw. draw renders
 * both arcs with one shared stroke paint. In indeterminate mode nothing is drawn while the level
 * is 0.
 */
package com.soltetia.cartoon.common.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.DrawableUtils;

/**
 * File descrpition:   环形进度条
 */
public class RingProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int backgroundColor = 0x80000000;
    private int foregroundColor = 0xFFFFFFFF;
    /**
     * Reported through getPadding on all four sides; draw itself places the ring only by offsetX,
     * offsetY and radius.
     */
    private int padding = 10;
    private int ringOffset = 20;
    private int level = 0;
    private int radius = 30;

    private boolean indeterminate = false;
    private int offsetX = 10;
    private int offsetY = 10;

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setForegroundColor(int foregroundColor) {
        if (this.foregroundColor != foregroundColor) {
            this.foregroundColor = foregroundColor;
            invalidateSelf();
        }
    }

    public int getForegroundColor() {
        return foregroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor;
            invalidateSelf();
        }
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setPadding(int padding) {
        if (this.padding != padding) {
            this.padding = padding;
            invalidateSelf();
        }
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(this.padding, this.padding, this.padding, this.padding);
        // Returns true only when the padding is nonzero, as the Drawable contract expects.
        return this.padding != 0;
    }

    public void setRingOffset(int ringOffset) {
        if (this.ringOffset != ringOffset) {
            this.ringOffset = ringOffset;
            invalidateSelf();
        }
    }

    public int getRingOffset() {
        return ringOffset;
    }

    public void setIndeterminate(boolean indeterminate) {
        // Does not invalidate, so the change shows on the next draw.
        this.indeterminate = indeterminate;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    @Override
    protected boolean onLevelChange(int level) {
        this.level = level;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reads the paint's current color, which after a draw is the foreground color set by the
        // last drawRing call.
        return DrawableUtils.getOpacityFromColor(paint.getColor());
    }

    @Override
    public void draw(Canvas canvas) {
        if (indeterminate && level == 0) {
            return;
        }
        // The background is a full 10000-level circle drawn first, so the foreground arc sits on
        // top of it.
        drawRing(canvas, 10000, backgroundColor);
        drawRing(canvas, level, foregroundColor);
    }

    private void drawRing(Canvas canvas, int level, int color) {
        canvas.save();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(color);
        // The bounding square starts at (offsetX, offsetY) with side 2*radius, which is 10 to 70
        // by default. The sweep is level/10000*360 degrees clockwise from angle 0 on the
        // right-hand side, so level 2500 gives a 90 degree quarter ring.
        canvas.drawArc(new RectF(offsetX, offsetY, offsetX + radius * 2, offsetY + radius * 2),
                0, level * 1f / 10000 * 360, false, paint);
    }

}
