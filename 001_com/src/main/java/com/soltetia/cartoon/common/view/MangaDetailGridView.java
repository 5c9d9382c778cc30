/*
 * A header-and-footer grid that ignores touch scrolling until setCanScroll(true). It reports
 * through OnTopListener when the finger drags down with the first item fully at the top and, when
 * a listener is set, turns touch scrolling off again. The top check runs on every move in
 * dispatchTouchEvent and on every scroll callback, using the direction recorded by the last move.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * 作品详情页gridview
 */
public class MangaDetailGridView extends GridViewWithHeaderAndFooter {

    /**
     * 总共Y轴滑动距离
     */
    float totalDy;
    /**
     * 总共X轴滑动距离
     */
    float totalDx;
    float lastY;
    float lastX;
    /**
     * 是否响应触摸滚动，到达顶部后重置为false
     * */
    private boolean canScroll = false;
    private OnTopListener onTopListener;
    private boolean isPullingDown = false;

    public MangaDetailGridView(Context context) {
        super(context);
        // Each constructor installs the scroll listener; a later setOnScrollListener call replaces
        // it and drops the scroll-driven top check.
        initScrollListener();
    }

    public MangaDetailGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public MangaDetailGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPullingDown = false;
                totalDy = 0;
                totalDx = 0;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                // Negative when the finger moves down the screen, which marks a downward pull.
                float distYForJudge = lastY - moveY;
                if(distYForJudge < 0){
                    isPullingDown = true;
                }else{
                    isPullingDown = false;
                }
                checkTopReached();
                float distX = Math.abs(moveX - lastX);
                float distY = Math.abs(moveY - lastY);
                totalDx += distX;
                totalDy += distY;
                lastX = moveX;
                lastY = moveY;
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

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /**
     * 检验是否到达顶部，手指下滑时有效，向上滑无效
     */
    private void checkTopReached(){
        try {
            // With no children getChildAt returns null and the exception is caught, so an empty
            // grid never reports the top.
            View c = getChildAt(0);
            int i = c.getTop();
            // The top means position 0 is the first visible item and its view's top is not above
            // the grid's top edge.
            if(getFirstVisiblePosition() == 0 && i >= 0 && isPullingDown){
                if (onTopListener != null) {
                    onTopListener.onReachTop();
                    // Reset only when a listener is set; with none, reaching the top changes
                    // nothing.
                    canScroll = false;
                }
            }
        }catch (Exception e){
        }
    }

    public void setmIOnTopListener(OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    public void initScrollListener(){
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                checkTopReached();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When false, the event is not passed on, so the grid does not scroll and reports the
        // event as unhandled.
        if (canScroll) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

    public interface OnTopListener {
        void onReachTop();
    }
}
