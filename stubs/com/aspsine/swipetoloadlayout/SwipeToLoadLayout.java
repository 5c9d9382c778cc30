// Stand-in for the SwipeToLoadLayout library's SwipeToLoadLayout: a layout holding a header
// (id swipe_refresh_header), the scrolling content (swipe_target) and a footer
// (swipe_load_more_footer). Pulling the content down past the header's height and letting go
// starts a refresh (OnRefreshListener); pushing it up past the footer's height at the end starts a
// load-more (c). setRefreshing/setLoadingMore start and end them from code. Moves are not animated.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private static final float DRAG_RATE = 0.5f;

    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private c loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private int offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = findChild("swipe_refresh_header");
        target = findChild("swipe_target");
        footer = findChild("swipe_load_more_footer");
    }

    private View findChild(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(c listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setRefreshing(boolean refresh) {
        // A refresh starts here even with no header view, and the listener still runs; the
        // library's setRefreshing returns at once when the header view is missing.
        if (refresh == refreshing || loadingMore) {
            return;
        }
        refreshing = refresh;
        SwipeRefreshHeaderLayout trigger = header instanceof SwipeRefreshHeaderLayout ? (SwipeRefreshHeaderLayout) header : null;
        if (refresh) {
            if (trigger != null && offset == 0) {
                trigger.b();
            }
            moveTo(header == null ? 0 : header.getMeasuredHeight(), false, true);
            if (trigger != null) {
                trigger.a();
            }
            // The listener runs inside setRefreshing(true), before it returns; the library calls
            // onRefresh only after its scroll animation has brought the header into place.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else {
            if (trigger != null) {
                trigger.d();
            }
            moveTo(0, true, true);
            if (trigger != null) {
                trigger.e();
            }
        }
    }

    public void setLoadingMore(boolean loadMore) {
        // A missing footer does not stop loading here, whereas the library's setLoadingMore does
        // nothing when the footer view is missing.
        if (loadMore == loadingMore || refreshing) {
            return;
        }
        loadingMore = loadMore;
        // The footer is never told of the pull, the start or the end of loading, whereas the
        // library drives a footer layout through the same prepare, move, load and complete steps
        // as the header.
        offset = loadMore && footer != null ? -footer.getMeasuredHeight() : 0;
        requestLayout();
        // As with a refresh, onLoadMore runs before setLoadingMore returns, not after an
        // animation.
        if (loadMore && loadMoreListener != null) {
            loadMoreListener.a();
        }
    }

    private void moveTo(int y, boolean isComplete, boolean automatic) {
        offset = y;
        if (header instanceof SwipeRefreshHeaderLayout && y >= 0) {
            ((SwipeRefreshHeaderLayout) header).a(y, isComplete, automatic);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || loadingMore || target == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                boolean pullDown = dy > touchSlop && refreshListener != null && !target.canScrollVertically(-1);
                boolean pushUp = dy < -touchSlop && loadMoreListener != null && footer != null && !target.canScrollVertically(1);
                if (pullDown || pushUp) {
                    dragging = true;
                    if (pullDown && header instanceof SwipeRefreshHeaderLayout) {
                        ((SwipeRefreshHeaderLayout) header).b();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && !onInterceptTouchEvent(event)) {
            // Keeps the gesture when no child takes it, so a pull on an empty spot still works.
            return event.getActionMasked() != MotionEvent.ACTION_UP && !refreshing && !loadingMore;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo((int) ((event.getY() - downY) * DRAG_RATE), false, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (offset > 0) {
                    if (header instanceof SwipeRefreshHeaderLayout) {
                        ((SwipeRefreshHeaderLayout) header).c();
                    }
                    if (header != null && offset >= header.getMeasuredHeight()) {
                        setRefreshing(true);
                    } else {
                        moveTo(0, false, false);
                        if (header instanceof SwipeRefreshHeaderLayout) {
                            ((SwipeRefreshHeaderLayout) header).e();
                        }
                    }
                } else if (footer != null && -offset >= footer.getMeasuredHeight()) {
                    offset = 0;
                    setLoadingMore(true);
                } else {
                    moveTo(0, false, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeightSpec = child == target
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        int bottom = getMeasuredHeight() - getPaddingBottom() + offset;
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (target != null) {
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        if (footer != null) {
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
    }
}
