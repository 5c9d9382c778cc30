/*
 * A view that paints a held bitmap, or one half of it, stretched over its own bounds. setBitmap
 * stores the bitmap and asks for a redraw. draw picks the source rectangle from location (left
 * half, right half, or the whole image for any other value) and passes it to drawRegion. load
 * becomes true once a usable bitmap is drawn and false when a null bitmap is set. wh, topY,
 * bottomY and uri are only stored and returned here.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.utils.ExecTimer;

public class VerticalBitmapView extends View {
    private Paint paint;
    private Bitmap bitmap;
    private Bitmap cutBitmap;
    private int wh = -1;
    private int topY = 0;
    private int bottomY = 0;
    private String uri = "";
    private ReadLocationType location = ReadLocationType.NORMAL;
    private boolean load = false;

    public VerticalBitmapView(Context context) {
        super(context);
        // Only this constructor sets up paint.
        initPaint();
    }

    public VerticalBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalBitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VerticalBitmapView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            load = false;
        }
        this.bitmap = bitmap;
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Recycled bitmaps are skipped because drawing one throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            ExecTimer.startNamed("draw");
            load = true;
            int left = 0;
            int right = bitmap.getWidth();
            int height = bitmap.getHeight();
            switch (location) {
                case NORMAL:
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    break;
                case LEFT:
                    right = bitmap.getWidth() / 2;
                    break;
                case RIGHT:
                    // For RIGHT the source starts at the middle and spans half the width: a width
                    // of 800 gives source x 400 to 800.
                    left = bitmap.getWidth() / 2;
                    right = bitmap.getWidth() / 2;
                    break;
            }
            // The source is left,0 to left+right,height, so right acts as a width here; e.g. LEFT
            // on an 800-pixel bitmap samples x 0 to 400.
            drawRegion(canvas, bitmap, 0, 0, getWidth(), getHeight(), left, 0, right, height);
            ExecTimer.stopNamed("draw");
        }
    }

    public int getWh() {
        return wh;
    }

    public void setWh(int wh) {
        this.wh = wh;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public ReadLocationType getLocation() {
        return location;
    }

    public void setLocation(ReadLocationType location) {
        this.location = location;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * inW and inH are a width and height added to inX and inY, not right and bottom edges.
     */
    private void drawRegion(Canvas canvas, Bitmap bitmap, int x, int y, int width, int height, int inX, int inY, int inW, int inH) {
        canvas.drawBitmap(bitmap, new Rect(inX, inY, inX + inW, inY + inH), new Rect(x, y, x + width, x + height), this.paint);
    }
}
