/*
 * Drawing surface that lets the user scribble over a bitmap. A writable copy of the source bitmap
 * is drawn letterboxed in the view, and each finger stroke becomes a smoothed Path. While a stroke
 * is in progress, onDraw draws it live in view coordinates. On finger up it is painted permanently
 * into the copy through a canvas whose matrix maps view coordinates to bitmap pixels. Strokes are
 * kept with a copy of their paint, so undo can rebuild the copy from the untouched original and
 * replay all but the last. setColor works only after setPaint.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScrawlView extends View {

    /**
     * Finger moves smaller than this on both axes are ignored, which thins out points and avoids
     * tiny segments.
     */
    private static final float MIN_MOVE_DISTANCE = 4.0F;
    private Bitmap bitmap;
    /**
     * Kept unmodified as the source for each rebuild; bitmap holds the drawn-on copy.
     */
    private Bitmap originalBitmap;
    private Paint paint;
    private Path path;
    private Paint bitmapPaint;
    private Canvas canvas;
    private float lastX;
    private float lastY;
    /**
     * Committed strokes in drawing order; undo removes from the end.
     */
    private List<Stroke> strokes = new ArrayList<Stroke>();

    private Stroke currentStroke;

    /**
     * Bitmap pixels per view pixel and the letterbox offsets, set whenever the copy's canvas is
     * built and reused by undo.
     */
    private float scale = 0f;
    private int offsetX = 0;
    private int offsetY = 0;

    private int viewWidth;
    private int viewHeight;


    public ScrawlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrawlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ScrawlView(Context context) {
        super(context);
        init();
    }

    public void init() {

        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setBitmap(Bitmap bitmap) {

        originalBitmap = bitmap;
        // Before the first layout the size is unknown, so only the original is stored and
        // onSizeChanged finishes the setup.
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        this.bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        canvas = new Canvas(this.bitmap);
        float viewScaleX = (float) bitmap.getWidth() / viewWidth;
        float viewScaleY = (float) bitmap.getHeight() / viewHeight;
        // Taking the larger ratio fits the whole bitmap inside the view. Example: a 2000x1000
        // bitmap in a 1000x1000 view gives ratios 2 and 1, scale 2, a shown size of 1000x500 and
        // offsets 0 and 250.
        scale = viewScaleX >= viewScaleY ? viewScaleX : viewScaleY;
        int showWidth = (int) (bitmap.getWidth() / scale);
        int showHeight = (int) (bitmap.getHeight() / scale);
        offsetX = (viewWidth - showWidth) / 2;
        offsetY = (viewHeight - showHeight) / 2;
        // Scaling then translating makes a view point p land at (p - offset) * scale in the
        // bitmap; in the example, view point (500, 250) draws at bitmap pixel (1000, 0).
        canvas.scale(scale, scale);
        canvas.translate(-offsetX, -offsetY);
        postInvalidate();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        if (originalBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Each size change rebuilds the copy from the original, so strokes painted into the
        // previous copy are gone from it while the strokes list still holds them.
        this.bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        canvas = new Canvas(this.bitmap);
        float viewScaleX = (float) originalBitmap.getWidth() / viewWidth;
        float viewScaleY = (float) originalBitmap.getHeight() / viewHeight;
        scale = viewScaleX >= viewScaleY ? viewScaleX : viewScaleY;
        int showWidth = (int) (originalBitmap.getWidth() / scale);
        int showHeight = (int) (originalBitmap.getHeight() / scale);
        offsetX = (viewWidth - showWidth) / 2;
        offsetY = (viewHeight - showHeight) / 2;
        canvas.scale(scale, scale);
        canvas.translate(-offsetX, -offsetY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        if (originalBitmap == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Same fit as setBitmap, computed into locals.
        float viewScaleX = (float) originalBitmap.getWidth() / viewWidth;
        float viewScaleY = (float) originalBitmap.getHeight() / viewHeight;
        float scale = viewScaleX >= viewScaleY ? viewScaleX : viewScaleY;

        int showWidth = (int) (originalBitmap.getWidth() / scale);
        int showHeight = (int) (originalBitmap.getHeight() / scale);
        int offsetX = (viewWidth - showWidth) / 2;
        int offsetY = (viewHeight - showHeight) / 2;

        Rect drawSource = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        Rect drawTarget = new Rect(offsetX, offsetY, offsetX + showWidth, offsetY + showHeight);
        // The whole copy is scaled into the letterboxed rectangle; clipping to it afterwards keeps
        // the live stroke from showing outside the picture.
        canvas.drawBitmap(bitmap, drawSource, drawTarget, bitmapPaint);
        canvas.clipRect(new Rect(offsetX, offsetY, showWidth + offsetX, showHeight + offsetY));

        // path is null between strokes, so only a stroke still being drawn is painted here, in
        // view coordinates.
        if (path != null && paint != null) {

            canvas.drawPath(path, paint);
        }
    }

    private void startStroke(float x, float y) throws Exception {
        // Without a built canvas, because there is no bitmap or no size yet, touches draw nothing.
        if (canvas == null) {
            return;
        }
        path = new Path();
        currentStroke = new Stroke();
        currentStroke.path = path;
        // The paint is copied so later setColor or setPaint calls leave this stroke's saved look
        // unchanged for undo.
        currentStroke.paint = new Paint(paint);

        path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
    }

    private void moveStroke(float x, float y) throws Exception {
        if (canvas == null) {
            return;
        }
        float dx = Math.abs(x - this.lastX);
        float dy = Math.abs(y - this.lastY);
        if (dx >= MIN_MOVE_DISTANCE || dy >= MIN_MOVE_DISTANCE) {
            // Uses the previous point as the control and the midpoint as the end, which gives a
            // smooth curve. Example: from last (10,10), a move to (20,10) covers 10, at least 4,
            // and adds a curve ending at (15,10).
            path.quadTo(this.lastX, this.lastY, (this.lastX + x) / 2, (this.lastY + y) / 2);
            this.lastX = x;
            this.lastY = y;
        }
    }

    private void endStroke() throws Exception {
        if (canvas == null) {
            return;
        }
        // Closes the gap from the last midpoint to the last accepted point, then paints the path
        // into the bitmap copy through the mapped canvas; nulling path afterwards ends onDraw's
        // live preview.
        path.lineTo(this.lastX, this.lastY);
        canvas.drawPath(path, paint);
        strokes.add(currentStroke);
        path = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveStroke(x, y);
                    invalidate();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always consuming keeps MOVE and UP events coming for the whole gesture.
        return true;
    }

    public void undo() {
        if (originalBitmap == null) {
            return;
        }
        // The copy is rebuilt from the original with the same matrix, then the remaining strokes
        // are replayed in order with their saved paints.
        bitmap = originalBitmap.copy(originalBitmap.getConfig(), true);
        canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        canvas.translate(-offsetX, -offsetY);
        if (strokes == null) {
            return;
        }
        if (strokes.size() > 0) {
            strokes.remove(strokes.size() - 1);
            for (int i = 0; i < strokes.size(); i++) {
                Stroke strokeUsing = strokes.get(i);
                canvas.drawPath(strokeUsing.path, strokeUsing.paint);
            }
            invalidate();
        }

    }

    private class Stroke {
        Paint paint;
        Path path;
    }

}
