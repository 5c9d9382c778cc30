/*
 * Inner list of a detail page that hands scrolling back to an outer container. Touch dispatch
 * records the direction of each move. When the list sits at its top and the finger moves down,
 * checkTopReached calls OnTopListener.onTop and sets canScroll to false, and onTouchEvent then
 * refuses events until setCanScroll(true) is called. The same check also runs from the scroll
 * listener that every constructor installs. setStop blocks touch handling on its own, apart from
 * canScroll.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 作品详情页listview：到达顶部且手指下滑时回调，交还外层滚动
 */
public class MyListView extends ListView {

    /**
     * Y of the previous down or move event, compared with the current event's Y to get the
     * direction.
     */
    float lastY;
    private boolean canScroll = true;
    private boolean stop = false;
    private boolean isPullingDown = false;
    private OnTopListener onTopListener;

    public MyListView(Context context) {
        super(context);
        initScrollListener();
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPullingDown = false;
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down the screen gives a larger Y: lastY 300 and Y 320 give 300 -
                // 320 < 0, so the gesture counts as pulling down.
                isPullingDown = lastY - event.getY() < 0;
                checkTopReached();
                lastY = event.getY();
                // Cleared on every move so the parent may intercept the rest of the gesture, for
                // example once onTop has fired.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void checkTopReached() {
        View c = getChildAt(0);
        // The top counts as reached only when the first adapter row is the first visible one and
        // its view is not scrolled above the list's top edge.
        if (c != null && getFirstVisiblePosition() == 0 && c.getTop() >= 0 && isPullingDown && onTopListener != null) {
            onTopListener.onTop();
            canScroll = false;
        }
    }

    public void initScrollListener() {
        this.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Uses the direction from the latest touch move, so a fling that reaches the top
                // after a downward drag also triggers onTop.
                checkTopReached();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (stop) {
            return false;
        }
        return canScroll ? super.onTouchEvent(ev) : false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setmIOnTopListener(OnTopListener onTopListener) {
        this.onTopListener = onTopListener;
    }

    public interface OnTopListener {
        void onTop();
    }
}
