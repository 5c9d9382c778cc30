/*
 * A ScrollView that reports through OnTopListener when the finger drags downward while the content
 * is already at its top. dispatchTouchEvent records the drag direction on each move and checks the
 * top. onScrollChanged repeats the check using the last recorded direction, so the listener may
 * fire many times during one gesture.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 作品详情页简介scrollview
 */
public class MDIntroScrollView extends ScrollView {

    /**
     * 总共Y轴滑动距离
     */
    float totalDy;
    /**
     * 总共X轴滑动距离
     */
    float totalDx;
    /**
     * The previous touch position, used to get the direction and the per-move deltas.
     */
    float lastY;
    float lastX;
    private boolean isPullingDown = false;
    private OnTopListener onTopListener;

    public MDIntroScrollView(Context context) {
        this(context, null);
    }

    public MDIntroScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MDIntroScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with the direction and the totals reset.
                isPullingDown = false;
                totalDy = 0;
                totalDx = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Negative when the finger moves down the screen, since y grows downward; zero
                // counts as not pulling down.
                float distYForJudge = lastY - moveY;
                if (distYForJudge < 0) {
                    isPullingDown = true;
                } else {
                    isPullingDown = false;
                }
                checkTopReached();
                float distX = Math.abs(moveX - lastX);
                float distY = Math.abs(moveY - lastY);
                // totalDx and totalDy sum absolute deltas, so back-and-forth movement adds up
                // rather than cancelling.
                totalDx += distX;
                totalDy += distY;
                lastX = moveX;
                lastY = moveY;
                // Called on every move, so the parent may still take over the gesture.
                getParent().requestDisallowInterceptTouchEvent(false);// 允许父控件拦截Touch事件
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 检验是否到达顶部，手指下滑时有效，向上滑无效
     */
    private void checkTopReached() {
        try {
            int i = getScrollY();
            // A scrollY of 0 means the top is showing.
            if (i <= 0 && isPullingDown && onTopListener != null) {
                // 滚动到顶部
                onTopListener.onReachTop();
            }
        } catch (Exception e) {
        }
    }

    public void setmIOnTopListener(OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkTopReached();
    }

    public interface OnTopListener {
        void onReachTop();
    }

}
