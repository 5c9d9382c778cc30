/*
 * Inflates a list-row layout once and caches its child views by id, so later binds skip repeated
 * lookups. Callers pass the recycled convertView to get(). A null one creates a new holder and
 * stores it as the root view's tag, and a non-null one returns that tag. The optional callback
 * runs only when a holder is first created, so one-time setup goes there.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {

    /**
     * Filled lazily by findView and keyed by view id.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private Context context;
    private View rootView;

    public interface ViewHolderCallback {
        void onCreated(CommonViewHolder holder);
    }

    private CommonViewHolder(Context context, ViewGroup parent, int layoutId) {
        this.context = context;
        // Passing the parent with attachToRoot false lets the layout params resolve against it
        // without adding the view, since the list adds the row itself.
        rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is the only way get() finds the holder again for a recycled view.
        rootView.setTag(this);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        return get(context, convertView, parent, layoutId, null);
    }

    public static CommonViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, ViewHolderCallback callback) {
        CommonViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CommonViewHolder(context, parent, layoutId);
            if (callback != null) {
                callback.onCreated(viewHolder);
            }
        } else {
            // Relies on the tag set in the constructor, so convertView must be a root view built
            // by this class.
            viewHolder = (CommonViewHolder) convertView.getTag();
        }
        return viewHolder;
    }

    /**
     * 获取view
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // On a cache miss it searches the row once with findViewById and stores the result for
        // later calls.
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 获取根view
     */
    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }
}
