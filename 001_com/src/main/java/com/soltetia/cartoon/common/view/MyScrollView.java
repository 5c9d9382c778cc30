/*
 * Outer scroll view of a detail page with two locks and three callbacks. When stop is set or
 * canScroll is false, it neither intercepts nor handles touches and leaves gestures to its
 * children. Otherwise it scrolls as a ScrollView and reports the finger offset of each move. Every
 * scroll change reports the new vertical position, and every layout pass is forwarded after the
 * base layout has run. Both locks change only through their setters.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 作品详情页外层scrollview：滚动回调、布局回调、可锁定滚动
 */
public class MyScrollView extends ScrollView {

    private boolean canScroll = true;
    private boolean stop = false;
    private float lastY;
    private ScrollListener onScrollListener;
    private LayoutListener mOnLayoutListener;
    private OffsetCallback mOffsetCallback;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (stop) {
            return false;
        }
        if (!canScroll) {
            // the child page scrolls on its own while the tabs are pinned
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also ends the gesture here, so nothing scrolls while either lock is on.
        if (stop || !canScroll) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mOffsetCallback != null) {
                    // Positive when the finger moves up: lastY 500 and Y 480 give an offset of 20.
                    // It is reported before the base class scrolls.
                    mOffsetCallback.onOffset((int) (lastY - ev.getY()));
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new vertical offset t is passed on; the horizontal and old values are
            // dropped.
            onScrollListener.onScrolled(t);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The listener runs after the children are positioned, so it can read their final bounds.
        super.onLayout(changed, l, t, r, b);
        if (mOnLayoutListener != null) {
            mOnLayoutListener.onLayoutChanged(changed, l, t, r, b);
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setmOnLayoutListener(LayoutListener mOnLayoutListener) {
        this.mOnLayoutListener = mOnLayoutListener;
    }

    public void setmOffsetCallback(OffsetCallback mOffsetCallback) {
        this.mOffsetCallback = mOffsetCallback;
    }

    /**
     * Receives the scroll view's vertical scroll position in pixels.
     */
    public interface ScrollListener {
        void onScrolled(int y);
    }

    public interface LayoutListener {
        void onLayoutChanged(boolean isLayoutChanged, int l, int t, int r, int b);
    }

    /**
     * Receives the finger's movement since the previous event, positive for upward moves.
     */
    public interface OffsetCallback {
        void onOffset(int move);
    }
}
