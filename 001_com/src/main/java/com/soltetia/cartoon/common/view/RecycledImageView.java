/*
 * An ImageView that catches any exception thrown while drawing and reports it through an
 * ActionCallback instead of letting it propagate. It also records where the last touch went down
 * and where it was lifted. The coordinates are captured in dispatchTouchEvent before normal
 * handling, so the getters already hold the current press when click listeners run.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.soltetia.cartoon.common.impl.ActionCallback;

public class RecycledImageView extends ImageView {

    /**
     * Positions relative to this view, truncated to int; they stay 0 until the first touch.
     */
    private int itClkPntDownX = 0;
    private int itClkPntDownY = 0;

    private int itClkPntUpX = 0;
    private int itClkPntUpY = 0;

    private ActionCallback bitmapRecycledListener;

    public ActionCallback getBitmapRecycledListener() {
        return bitmapRecycledListener;
    }

    public void setBitmapRecycledListener(ActionCallback bitmapRecycledListener) {
        this.bitmapRecycledListener = bitmapRecycledListener;
    }

    public RecycledImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecycledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycledImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a recycled bitmap makes the canvas throw; the listener's onDone is the only
        // reaction, and that frame's image is not drawn.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            if (bitmapRecycledListener != null) {
                bitmapRecycledListener.onDone();
            }
        }
    }

    public void onBitmapRecycled() {
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                itClkPntDownX = (int) event.getX(); //获取按下时控件上的X坐标
                itClkPntDownY = (int) event.getY(); //获取按下时控件上的Y坐标
                break;

            case MotionEvent.ACTION_UP:
                itClkPntUpX = (int) event.getX(); //获取松开时控件上的X坐标
                itClkPntUpY = (int) event.getY(); //获取松开时控件上的Y坐标
                break;
        }

        // Every event is still passed on, so recording never alters normal dispatch.
        return super.dispatchTouchEvent(event);
    }

    public int getIt_clk_pnt_down_x() {
        return itClkPntDownX;
    }

    public int getIt_clk_pnt_down_y() {
        return itClkPntDownY;
    }

    public int getIt_clk_pnt_up_x() {
        return itClkPntUpX;
    }

    public int getIt_clk_pnt_up_y() {
        return itClkPntUpY;
    }

}
