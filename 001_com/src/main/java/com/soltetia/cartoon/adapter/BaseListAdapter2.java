/*
 * Holds a growing list of items for a RecyclerView and asks a listener for more data whenever the
 * last row is bound. New pages join the same list, so positions and the count passed to the
 * listener always cover every item added so far. Subclasses supply the rows; the base binding only
 * checks for load-more.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    protected OnLoadMoreListener listener;

    public List<T> getItems() {
        return items;
    }

    public void setListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public BaseListAdapter2() {
        items = new ArrayList<>();
    }

    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addItems, this adds without notifying the RecyclerView, so the caller must call a
     * notify method before the new rows appear.
     */
    public void appendItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore(int totalItemCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 10 items, binding position 9 reports a total of 10; this fires again each time that
        // last row is rebound.
        if (position == getItemCount() - 1) {
            triggerLoadMore();
        }
    }

    protected void triggerLoadMore() {
        if (listener != null) {
            listener.onLoadMore(getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
