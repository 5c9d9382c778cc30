/*
 * Maps a flat RecyclerView position range onto three sections: a header block, a content block
 * whose size the subclass reports, and a footer block. getItemViewType, isHeader and isFooter
 * share the same boundaries built from headerCount, getContentCount() and footerCount.
 * onCreateViewHolder then sends the resulting view type to one of the three abstract factory
 * methods.
 */
package com.soltetia.cartoon.common.view.recyclerview.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class BaseMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the ordinal of each constant is used, as the int view type: header 0, content 1, bottom
     * 2.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_CONTENT,
        ITEM_TYPE_BOTTOM
    }

    protected LayoutInflater inflater;
    protected Context context;

    /**
     * Sizes of the header and footer blocks; both start at 0, which turns that section off.
     */
    protected int headerCount;
    protected int footerCount;

    public BaseMultipleItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public boolean isHeader(int pos) {
        return headerCount != 0 && pos < headerCount;
    }

    public boolean isFooter(int pos) {
        return footerCount != 0 && pos >= headerCount + getContentCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal())
            return createHeaderViewHolder(parent);

        if (viewType == ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal())
            return createContentViewHolder(parent);

        if (viewType == ITEM_TYPE.ITEM_TYPE_BOTTOM.ordinal())
            return createBottomViewHolder(parent);

        // Returns null for any view type other than the three ordinals.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        int contentCount = getContentCount();

        // Example with headerCount 1, content 5 and footerCount 1: position 0 is header, 1 to 5
        // are content and 6 is bottom. With footerCount 0 the bottom branch is skipped.
        if (headerCount != 0 && position < headerCount) {
            //Header
            return ITEM_TYPE.ITEM_TYPE_HEADER.ordinal();
        } else if (footerCount != 0 && position >= contentCount + headerCount){
            //Bottom
            return ITEM_TYPE.ITEM_TYPE_BOTTOM.ordinal();
        } else {
            //Content
            return ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        int contentCount = getContentCount();
        // The count setters do not notify the adapter, so RecyclerView only sees a changed count
        // after the caller issues a notify.
        return headerCount + contentCount + footerCount;
    }

    abstract public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    abstract public  RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent);

    abstract public  RecyclerView.ViewHolder createBottomViewHolder(ViewGroup parent);

    abstract public int getContentCount();

}
