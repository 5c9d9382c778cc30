/*
 * Shows topic entries as cells in two columns. The constructor works out one cell size from the
 * screen width. getItemView reuses or inflates a row, copies the entry's id, title, image and
 * content into the VerticalMangaView's descriptor with that fixed size, and refreshes the view. It
 * then gives even and odd positions mirrored side margins.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.entity.BookSetEntity;
import com.cynoren.cynoren.R;

/**
 * 专题的适配器
 */
public class GridAdapter extends BaseListAdapter<BookSetEntity> {

    private int columnWidth = 0;
    private int columnHeight = 0;
    
    public GridAdapter() {
        // As an example, on a 1080 px screen where space_30 resolves to 90 px, width is 990, so
        // columnWidth is 495 and columnHeight is 351.
        int width = ManhuarenApplication.getScreenWidth() - (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_30);
        columnWidth = width / 2;
        // Multiplying before dividing keeps the precision. 495 × 122 / 172 gives 351, while
        // dividing first (495 / 172 = 2) would give 244.
        columnHeight = columnWidth * 122 / 172;
    }

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        GridViewHolder holder;
        if (contentView == null) {
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_book_set_item, null);
            holder = new GridViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (GridViewHolder) contentView.getTag();
        }
        final BookSetEntity entity = getItem(position);

        // The view's own descriptor is changed in place, set back and only then refreshed, so the
        // refresh sees the new values.
        MangaItemDescriptor descriptor = holder.mangaView.getDescriptor();
        descriptor.setId(entity.getId());
        descriptor.setTitle(StringUtils.safeToStringOrEmpty((Object) entity.getTitle()));
        descriptor.setImageUrl(StringUtils.safeToStringOrEmpty((Object) entity.getImageUrl()));
        descriptor.setContent(StringUtils.safeToStringOrEmpty((Object) entity.getContent()));
        descriptor.setHeight(columnHeight);
        descriptor.setWidth(columnWidth);
        descriptor.setCustomSize(true);
        holder.mangaView.setDescriptor(descriptor);
        holder.mangaView.refresh();

        // Even positions get space_10 on the left and space_5 on the right, and odd positions the
        // reverse. The cast assumes the view's parent is a LinearLayout; any other parent would
        // throw ClassCastException.
        if (position % 2 == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mangaView.getLayoutParams();
            params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0);
            holder.mangaView.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.mangaView.getLayoutParams();
            params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0, (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
            holder.mangaView.setLayoutParams(params);
        }
        return contentView;
    }

    public static class GridViewHolder extends RecyclerView.ViewHolder {
        private VerticalMangaView mangaView;

        public GridViewHolder(View view) {
            super(view);
            mangaView = (VerticalMangaView) view.findViewById(R.id.mangaview);
        }
    }
}
