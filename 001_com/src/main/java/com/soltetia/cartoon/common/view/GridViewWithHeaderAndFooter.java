/*
 * Wraps any ListAdapter in an inner adapter that inserts whole grid rows for header and footer
 * views around the wrapped items, and maps each grid position back to an item index by subtracting
 * the header cells. Adding a header or footer or changing the column count runs setAdapter again
 * with the last caller-supplied adapter, so the wrapper is rebuilt and every count is recomputed;
 * before any adapter is set, these calls only record the change. Data-set changes on the wrapped
 * adapter are relayed to the grid through a registered observer.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * GridView with header and footer rows: each header/footer takes a whole row (its first cell holds
 * the view, the rest of the row is left empty).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();
    /** set through setNumColumns (also from XML, during construction): no initializer may reset it */
    private int numColumns;
    /**
     * The caller's own adapter, kept so resetAdapter can wrap it again; null until setAdapter
     * receives one.
     */
    private ListAdapter original;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        headers.add(v);
        resetAdapter();
    }

    public void addFooterView(View v) {
        footers.add(v);
        resetAdapter();
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = numColumns;
        resetAdapter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Passing null clears the stored adapter as well, after which new headers, footers or
        // column counts rebuild nothing.
        original = adapter;
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
    }

    /**
     * Zero or negative counts, such as GridView.AUTO_FIT (-1), are treated as one column, so each
     * header or footer takes exactly one cell row in the count.
     */
    private int columns() {
        return numColumns > 0 ? numColumns : 1;
    }

    private void resetAdapter() {
        if (original != null) {
            setAdapter(original);
        }
    }

    private class HeaderFooterAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {
        private final ListAdapter inner;
        /** the view last made for each position, so a row's empty cells can take its first cell's height */
        private final android.util.SparseArray<View> made = new android.util.SparseArray<View>();

        HeaderFooterAdapter(ListAdapter inner) {
            this.inner = inner;
            // Changes in the wrapped adapter are forwarded as changes of this wrapper, so the grid
            // recounts headers, items and footers together.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        /**
         * With footers present, the item cells are rounded up to whole rows so the first footer
         * starts in column 0; e.g. 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, two of
         * them blank. Without footers the count is exact.
         */
        private int innerCells() {
            int n = inner.getCount();
            return footers.isEmpty() ? n : (n + columns() - 1) / columns() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getCount() {
            // Example: 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 positions.
            return headerCells() + innerCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Header, blank and footer cells put p outside 0..count-1, so they have no item and
            // get null.
            int p = position - headerCells();
            return p >= 0 && p < inner.getCount() ? inner.getItem(p) : null;
        }

        @Override
        public long getItemId(int position) {
            int p = position - headerCells();
            return p >= 0 && p < inner.getCount() ? inner.getItemId(p) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only real items can be clicked or selected; every header, footer or blank cell
            // reports false.
            int p = position - headerCells();
            return p >= 0 && p < inner.getCount() && inner.isEnabled(p);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int p = position - headerCells();
            if (p >= 0 && p < inner.getCount()) {
                return inner.getItemViewType(p);
            }
            // IGNORE_ITEM_VIEW_TYPE keeps the grid from recycling these cells into item views;
            // each call builds a fresh FrameLayout for them.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = position - headerCells();
            if (p >= 0 && p < inner.getCount()) {
                // Stored under the grid position so a blank cell in the same row can copy this
                // view's measured height.
                made.put(position, inner.getView(p, convertView, parent));
                return made.get(position);
            }
            View fixed = null;
            // A header sits in the first column of its row: with 3 columns, positions 0, 3 and 6
            // hold headers 0, 1 and 2.
            if (p < 0 && position % columns() == 0) {
                fixed = headers.get(position / columns());
            } else if (p >= innerCells() && (p - innerCells()) % columns() == 0) {
                fixed = footers.get((p - innerCells()) / columns());
            }
            FrameLayout cell = new FrameLayout(parent.getContext());
            if (fixed != null) {
                // A view can have only one parent, so the header or footer is detached from the
                // cell it sat in before being added to this new one; otherwise addView throws.
                if (fixed.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fixed.getParent()).removeView(fixed);
                }
                cell.addView(fixed);
            } else {
                // empty rest of a header/footer row, as tall as the row's first cell
                View first = made.get(position - position % columns());
                // Uses the view recorded for column 0 of this row, falling back to 1 pixel if none
                // is recorded or it is not yet measured. In the 15-cell example, positions 10 and
                // 11 pad the last item row and copy the height of the item at position 9.
                cell.setMinimumHeight(first == null ? 1 : Math.max(1, first.getMeasuredHeight()));
            }
            made.put(position, cell);
            return cell;
        }
    }
}
