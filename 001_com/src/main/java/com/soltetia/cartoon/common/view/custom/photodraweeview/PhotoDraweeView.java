/*
 * Draws its picture through a matrix that holds the current zoom and pan, applied in onDraw around
 * the normal drawing. Every touch goes to a ScaleGestureDetector, which scales the matrix about
 * the pinch focus, and to a GestureDetector for taps, double-taps and drags. The scale field
 * mirrors the matrix's zoom: drags pan only above 1x, and the parent is told not to intercept
 * touches while zoomed. A reset to 1x always clears the matrix too.
 */
package com.soltetia.cartoon.common.view.custom.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee view whose picture can be pinched to zoom (1x to 3x), double-tapped to reset, dragged
 * while zoomed, and tapped (reported to an OnViewTapListener).
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;
    private final Matrix matrix = new Matrix();
    /**
     * Kept in step with the matrix, and between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private int imageWidth, imageHeight;
    private OnViewTapListener viewTapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init(context);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at scale 2 with a factor of 2, the target is min(3, 4) = 3, so the
                // matrix is scaled by 1.5 about the focus point.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                scale = target;
                // At 1x the pan is cleared too, so the picture goes back to its place.
                if (scale == 1f) {
                    matrix.reset();
                }
                invalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                matrix.reset();
                scale = 1f;
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    // The scroll distance is the previous position minus the current one, so it is
                    // negated to move the picture with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    invalidate();
                    return true;
                }
                // Drags are not consumed at 1x.
                return false;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    /** The decoded picture's size; a new picture starts unzoomed. */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // Drops the zoom and pan from the previous picture.
        matrix.reset();
        scale = 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the matrix from touching anything drawn after this view.
        int count = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, so a pinch and a tap can be recognized in the same
        // stream.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed, the parent cannot take over drags; at 1x it may, for example to
            // scroll.
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Always consumed, so the view keeps getting the rest of each gesture.
        return true;
    }
}
