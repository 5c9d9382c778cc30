/*
 * Keeps a list of items for an Android list view and hands each row to the subclass through
 * getItemView. Every mutator changes the shared items list and then calls the onDataChanged hook.
 * The non-silent variants also call notifyDataSetChanged so the view redraws, while the silent
 * ones leave that call to the caller. getView fires the top and bottom listeners when the first or
 * last row is built, passing the current item count, so callers can load more data at either end.
 */
package com.soltetia.cartoon.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:适配器基类
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * replaceItems stores the caller's list itself as this field, so later changes made to that
     * list outside the adapter show up here.
     */
    protected List<T> items = new ArrayList<T>();

    protected OnBottomReachedListener bottomListener;

    protected OnTopReachedListener topListener;
    
    public List<T> getItems(){
        return items;
    }

    public interface OnTopReachedListener {
        public void onReached(int position);
    }

    public interface OnBottomReachedListener {
        public void onReached(int position);
    }

    public void setBottomListener(OnBottomReachedListener listener) {
        this.bottomListener = listener;
    }

    public void setTopListener(OnTopReachedListener listener) {
        this.topListener = listener;
    }

    /**
     * A null list is ignored with no hook or notify call; the new items go after the existing ones
     * in their given order.
     */
    public void addItems(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            onDataChanged();
            notifyDataSetChanged();
        }
    }

    public void addItemsSilently(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
            onDataChanged();
        }
    }

    /**
     * Inserting at index 0 keeps the given order ahead of the old rows, e.g. [c,d] prepended to
     * [a,b] gives [c,d,a,b].
     */
    public void prependItems(List<T> items) {
        if (items != null) {
            this.items.addAll(0, items);
            onDataChanged();
            notifyDataSetChanged();
        }
    }

    public void replaceItems(List<T> items) {
        if (items != null) {
            this.items = items;
            onDataChanged();
            notifyDataSetChanged();
        }
    }

    public void replaceItemsSilently(List<T> items) {
        if (items != null) {
            this.items = items;
            onDataChanged();
        }
    }

    public void clearItemsSilently() {
        items.clear();
        onDataChanged();
    }

    public void clearItems() {
        items.clear();
        onDataChanged();
        notifyDataSetChanged();
    }
    
    /**
     * Positions at or past the size are ignored, and so is any call on an empty list.
     */
    public void removeItem(int position) {
        if(items == null || items.size() == 0 || items.size() <= position){
            return;
        }
        items.remove(position);
        onDataChanged();
        notifyDataSetChanged();
    }

    /**
     * Empty hook that runs after each change to items and before any notifyDataSetChanged, so a
     * subclass can rebuild derived state before the view asks for rows.
     */
    public void onDataChanged() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Any position outside 0..size-1 returns null, and so does every position on an empty
        // list.
        if (position < 0 || position > (items.size() - 1)) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A one-row list is both last and first, so both listeners fire, bottom first.
        if (position == (getCount() - 1)) {
            notifyBottomReached();
        }
        if (position == 0) {
            notifyTopReached();
        }
        return getItemView(position, convertView, parent);
    }

    protected void notifyBottomReached() {
        if (bottomListener != null) {
            // Passes the item count, not the row position, e.g. 20 when row 19 of 20 is drawn.
            bottomListener.onReached(getCount());
        }
    }

    protected void notifyTopReached() {
        if (topListener != null) {
            topListener.onReached(getCount());
        }
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
