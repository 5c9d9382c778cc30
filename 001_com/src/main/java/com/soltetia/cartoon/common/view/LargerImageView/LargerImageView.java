/*
 * Draws one bitmap through a canvas translate and scale, where the offsets place the bitmap's
 * top-left corner in view pixels. setImage resets scale and offsets and reports the result to the
 * listener, setScaleAndCenter sets them directly, and drags shift the offsets, while clampOffsets
 * keeps the image covering the view along every axis where it is larger. Every change ends in
 * invalidate, and onDraw reads the same state.
 */
package com.soltetia.cartoon.common.view.LargerImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows an image larger than the screen (a long picture): drawn at a scale (by default fitting
 * the view's width), panned by dragging; a tap is a click.
 */
public class LargerImageView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    /**
     * Any value of 0 or less means fit the view's width, worked out again at each use in
     * currentScale.
     */
    private float scale = -1;
    /**
     * Translation in view pixels; 0 or negative after each clampOffsets.
     */
    private float offsetX, offsetY;
    private float lastX, lastY;
    private boolean dragged;
    private OnImageEventListener imageEventListener;

    public LargerImageView(Context context) {
        super(context);
    }

    public LargerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        this.imageEventListener = listener;
    }

    public void setImage(ImageSources source) {
        bitmap = source == null ? null : source.getBitmap();
        // A new image starts at the fit scale with its top-left corner at the view's top-left.
        scale = -1;
        offsetX = 0;
        offsetY = 0;
        // The listener is told synchronously: a null bitmap gives onImageLoadError, otherwise
        // onReady then onImageLoaded, both before the redraw.
        if (imageEventListener != null) {
            if (bitmap == null) {
                imageEventListener.onImageLoadError(new IllegalArgumentException("no bitmap"));
            } else {
                imageEventListener.onReady();
                imageEventListener.onImageLoaded();
            }
        }
        invalidate();
    }

    /**
     * Draws at the given scale with the given source point at the view's top-left corner.
     */
    public void setScaleAndCenter(float scale, PointF center) {
        this.scale = scale;
        // Example: scale 2 and center (100, 500) give offsets (-200, -1000) before clamping.
        offsetX = center == null ? 0 : -center.x * scale;
        offsetY = center == null ? 0 : -center.y * scale;
        clampOffsets();
        invalidate();
    }

    private float currentScale() {
        if (scale > 0 || bitmap == null) {
            return scale;
        }
        // E.g. a 1080 px wide view and a 720 px bitmap give 1.5; before layout, when the width is
        // 0, the scale is 1.
        return getWidth() > 0 ? (float) getWidth() / bitmap.getWidth() : 1f;
    }

    private void clampOffsets() {
        if (bitmap == null) {
            return;
        }
        float s = currentScale();
        // Each offset is kept in [min(0, view size - scaled image size), 0]; a 1920 px high view
        // with a 4000 px bitmap at 1.5 (6000 px) allows offsetY from -4080 to 0, and an image
        // smaller than the view is pinned at 0.
        offsetX = Math.max(Math.min(offsetX, 0), Math.min(0, getWidth() - bitmap.getWidth() * s));
        offsetY = Math.max(Math.min(offsetY, 0), Math.min(0, getHeight() - bitmap.getHeight() * s));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap cannot be drawn, so the view is left empty.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float s = currentScale();
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(s, s);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragged = false;
                // Returning true for the down event is what lets the view receive the following
                // move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX, dy = event.getY() - lastY;
                // A drag starts only once |dx| + |dy| from the down point passes the touch slop;
                // lastX and lastY stay put until then, so small moves add up toward the slop.
                // After that, every move pans.
                if (dragged || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragged = true;
                    offsetX += dx;
                    offsetY += dy;
                    lastX = event.getX();
                    lastY = event.getY();
                    clampOffsets();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that never passed the slop counts as a click.
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnImageEventListener {
        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);
    }
}
