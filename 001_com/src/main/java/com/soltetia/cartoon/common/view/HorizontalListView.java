/*
 * Lays out adapter items left to right in a row that scrolls horizontally by a pixel offset,
 * currentX. Touch events go to a GestureDetector that drags, flings through a Scroller and turns
 * taps into item clicks; each offset change requests a new layout. onLayout then rebinds every
 * adapter position, attaches only the views that overlap the visible width, parks the rest for
 * reuse as convertViews and recomputes the largest allowed offset. Scroll state changes and touch
 * phases are reported to two optional listeners.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * 横向列表：按适配器横向排列子项，可拖动、惯性滑动、点击
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the content is shifted left; kept within 0..maxX by setCurrentX, and also set
     * directly by pending selections, data invalidation and adapter changes.
     */
    private int currentX = 0;
    /**
     * Stays at Integer.MAX_VALUE until the first layout measures the items, so offsets set before
     * then are only bounded below by 0.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Adapter position to scroll to on the next layout; -1 means none is pending.
     */
    private int pendingPosition = -1;
    private boolean needDisallowFatherIntercept = false;
    /**
     * Views not attached as children, offered back to the adapter as convertViews in the next
     * layout or measure.
     */
    private final ArrayList<View> recycled = new ArrayList<View>();
    /**
     * Adapter position of each attached child, in child order, so entry i belongs to
     * getChildAt(i).
     */
    private final ArrayList<Integer> childPositions = new ArrayList<Integer>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private HorizontalItemListener itemListener;
    private OnScrollStateChangedListener scrollStateListener;
    private OnScrollStateChangedListener.ScrollState scrollState = OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            // An invalidated data set also scrolls back to the start.
            currentX = 0;
            requestLayout();
        }
    };

    private final Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs once per posted frame: while the scroller still moves it applies the new X and
            // reposts itself; once it stops, the state becomes idle.
            if (scroller.computeScrollOffset()) {
                setCurrentX(scroller.getCurrX());
                post(this);
            } else {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping the scroller here makes a running fling end where it is when a finger
                // lands; flingRunnable then finds it finished and reports idle.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
                // distanceX is positive when the finger moves left, which raises currentX and
                // moves the content left.
                setCurrentX(currentX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe has negative velocityX but must
                // raise the offset. While maxX is still unknown, the fling's upper bound is 0.
                scroller.fling(currentX, 0, (int) -velocityX, 0, 0, maxX == Integer.MAX_VALUE ? 0 : maxX, 0, 0);
                setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_FLING);
                post(flingRunnable);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        // The hit child's index is turned back into its adapter position, since
                        // only visible items are children.
                        int position = childPositions.get(i);
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that adapter no longer triggers layouts of this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // A new adapter starts scrolled to the left edge with no cached views.
        currentX = 0;
        recycled.clear();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        setSelectionPosition(position);
    }

    public void setSelectionPosition(int position) {
        // Applied in the next onLayout, which sets currentX to the summed widths of the items
        // before position.
        pendingPosition = position;
        requestLayout();
    }

    public int getCurrentX() {
        return currentX;
    }

    public void scrollToX(int x) {
        setCurrentX(x);
    }

    private void setCurrentX(int x) {
        // Clamps to 0..maxX; e.g. with maxX 700, scrollToX(900) stops at 700 and scrollToX(-50) at
        // 0.
        currentX = Math.max(0, Math.min(x, maxX));
        requestLayout();
    }

    public void setNeedDisallowFatherIntercept(boolean need) {
        this.needDisallowFatherIntercept = need;
    }

    public void setIOnTouchListener(HorizontalItemListener listener) {
        this.itemListener = listener;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollStateListener = listener;
    }

    private void setScrollState(OnScrollStateChangedListener.ScrollState state) {
        // Listeners hear only real changes; repeated calls with the same state are dropped.
        // Entering idle also fires onRelease and then onDragIdle on the item listener.
        if (scrollState != state) {
            scrollState = state;
            if (scrollStateListener != null) {
                scrollStateListener.onScrollStateChanged(state);
            }
            if (state == OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE && itemListener != null) {
                itemListener.onRelease();
                itemListener.onDragIdle();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // When enabled, asking the parent not to intercept from the down event on keeps a
                // scrolling parent from taking over this drag.
                if (needDisallowFatherIntercept && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (itemListener != null) {
                    itemListener.onLock();
                    itemListener.onTouchStart();
                    itemListener.onDragStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (itemListener != null) {
                    itemListener.onTouchMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (itemListener != null) {
                    itemListener.onUnlock();
                    itemListener.onTouchEnd();
                    itemListener.onDragEnd();
                }
                // While a fling is still running, the state stays fling until flingRunnable ends
                // it; otherwise lifting the finger ends the scroll.
                if (scroller.isFinished()) {
                    setScrollState(OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
        // The non-short-circuit | makes sure both the gesture detector and the normal dispatch see
        // every event.
        return gestureDetector.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height, the row takes item 0's height plus vertical padding, capped by
        // an AT_MOST limit; e.g. a 120 px item with 8 + 8 padding and a 100 px limit gives 100.
        // Other items' heights are not considered.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = adapter.getView(0, recycled.isEmpty() ? null : recycled.get(0), this);
            measureItem(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureItem(View child) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // WRAP_CONTENT and MATCH_PARENT are negative constants, so they measure unconstrained and
        // the item picks its own size; only a fixed positive size is forced, e.g. width 200
        // becomes EXACTLY 200.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // All current children and parked views go into one pool that getView draws convertViews
        // from, so each layout rebinds every position from a shared set of views.
        ArrayList<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        old.addAll(recycled);
        recycled.clear();
        removeAllViewsInLayout();
        childPositions.clear();
        if (adapter == null) {
            return;
        }
        int width = right - left;
        int count = adapter.getCount();
        // Sums the widths of the items before the pending position; e.g. position 3 with 100 px
        // items gives currentX 300. Views measured here go back into the pool for the main pass.
        if (pendingPosition >= 0) {
            int x = 0;
            for (int i = 0; i < count && i < pendingPosition; i++) {
                View v = adapter.getView(i, old.isEmpty() ? null : old.remove(0), this);
                measureItem(v);
                x += v.getMeasuredWidth();
                recycled.add(v);
            }
            old.addAll(recycled);
            recycled.clear();
            currentX = x;
            pendingPosition = -1;
        }
        // x is the on-screen left edge of the current item, starting after the left padding and
        // shifted by the scroll offset.
        int x = getPaddingLeft() - currentX;
        int total = 0;
        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, old.isEmpty() ? null : old.remove(0), this);
            measureItem(v);
            int w = v.getMeasuredWidth();
            // An item is attached only if part of it lies inside 0..width; e.g. width 300,
            // currentX 250 and 100 px items attach items 2 to 5 (x from -50 to 250) and park the
            // rest.
            if (x + w > 0 && x < width) {
                addViewInLayout(v, -1, v.getLayoutParams(), true);
                v.layout(x, getPaddingTop(), x + w, getPaddingTop() + v.getMeasuredHeight());
                childPositions.add(i);
            } else {
                recycled.add(v);
            }
            x += w;
            total += w;
        }
        // Largest offset that still ends with the last item at the right edge; e.g. ten 100 px
        // items in a 300 px view with no padding give 700, and content narrower than the view
        // gives 0.
        maxX = Math.max(0, total + getPaddingLeft() + getPaddingRight() - width);
        // When the data shrinks below the current offset, the offset is pulled back and a second
        // layout is posted, because this pass placed the children with the old offset.
        if (currentX > maxX) {
            currentX = maxX;
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * 横向拖动时通知外层锁定/解锁滚动
     */
    public interface HorizontalItemListener {
        /**
         * Every hook is an empty default, so an implementer overrides only what it needs. Down
         * calls onLock, onTouchStart and onDragStart; up or cancel calls onUnlock, onTouchEnd and
         * onDragEnd; onRelease and onDragIdle come when scrolling turns idle.
         */
        default void onLock() {
        }

        default void onUnlock() {
        }

        default void onRelease() {
        }

        default void onTouchStart() {
        }

        default void onTouchEnd() {
        }

        default void onTouchMove() {
        }

        default void onDragStart() {
        }

        default void onDragEnd() {
        }

        default void onDragIdle() {
        }
    }

    public interface OnScrollStateChangedListener {
        enum ScrollState {
            SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL, SCROLL_STATE_FLING
        }

        /**
         * Called only when the state actually differs from the previous one.
         */
        void onScrollStateChanged(ScrollState scrollState);
    }
}
