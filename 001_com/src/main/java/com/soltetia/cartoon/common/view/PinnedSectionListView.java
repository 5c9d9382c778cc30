/*
 * Draws a copy of the current section row over the list. The internal scroll listener, which every
 * constructor installs, runs updatePinnedView on each scroll. That method finds the nearest pinned
 * row at or above the first visible one, builds and measures its view through the adapter when the
 * section changes, and works out an upward shift when the next pinned row comes near. dispatchDraw
 * then paints that view after the children. Scroll listeners set by callers are kept aside and
 * forwarded, and a new adapter clears the cached view.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section rows (the item view types the adapter marks as pinned) stay drawn at the
 * top while the list scrolls through their section; the next section row pushes it up.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter extends ListAdapter {
        boolean isItemPinned(int viewType);
    }

    /**
     * Listener set by callers; it receives every scroll event before the pinned view is updated.
     */
    private OnScrollListener userScrollListener;
    private View pinnedView;
    /**
     * Adapter position the cached pinnedView was built for, or -1 when there is none.
     */
    private int pinnedPosition = -1;
    /**
     * Vertical shift of the pinned view, always zero or negative.
     */
    private int translateY;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedView(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(scrollListener);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the caller's listener instead of replacing the internal one, which must stay
        // installed for pinning to work.
        userScrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Views built from the old adapter must not be reused for the new adapter's positions.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // Only adapters that implement PinnedSectionAdapter have pinned rows; for any other
        // adapter no section is ever found and nothing is drawn.
        return adapter instanceof PinnedSectionAdapter
                && ((PinnedSectionAdapter) adapter).isItemPinned(adapter.getItemViewType(position));
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // No adapter, an empty list or a first position past the data: there is nothing to pin.
        if (adapter == null || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
            pinnedView = null;
            return;
        }
        int section = -1;
        // Walks back from the first visible row: with pinned rows at 0 and 12 and row 15 first
        // visible, section becomes 12.
        for (int i = firstVisibleItem; i >= 0; i--) {
            if (isPinned(adapter, i)) {
                section = i;
                break;
            }
        }
        View first = getChildAt(0);
        // The section row itself is fully in place at the top: nothing needs drawing over it.
        if (section == -1 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
            pinnedView = null;
            return;
        }
        if (pinnedView == null || pinnedPosition != section) {
            // Built only when the section changes, so scrolling within one section reuses the
            // measured view. Passing null as convertView keeps it apart from the list's recycled
            // rows.
            pinnedView = adapter.getView(section, null, this);
            // Width is the list's width inside its left and right padding; the row decides its own
            // height.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        translateY = 0;
        // The next section row pushes the pinned one up as it reaches it.
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount && i < adapter.getCount(); i++) {
            if (isPinned(adapter, i)) {
                View next = getChildAt(i - firstVisibleItem);
                if (next != null && next.getTop() < pinnedView.getHeight() + getPaddingTop()) {
                    // Example: pinned height 40, top padding 0 and the next section row's top at
                    // 25 give translateY -15, so the pinned view is drawn 15 pixels higher and
                    // meets the incoming row.
                    translateY = next.getTop() - pinnedView.getHeight() - getPaddingTop();
                }
                break;
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the pinned view is painted over them.
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + translateY);
            // Clips to the pinned view's own bounds so nothing it draws spills onto the rows
            // below.
            canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
            drawChild(canvas, pinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}
