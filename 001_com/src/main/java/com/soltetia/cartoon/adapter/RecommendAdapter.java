/*
 * Shows recommended manga in a horizontal list, inflating each row once and reusing it through a
 * holder kept in the view tag, then setting title, cover and finished badge from a
 * MangaRecommendEntity.
 */
package com.soltetia.cartoon.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.cynoren.cynoren.R;

/**
 * 精彩推荐 数据展示adapter
 */

public class RecommendAdapter extends BaseListAdapter<MangaRecommendEntity> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder viewHolder;
        // Only a fresh row is inflated; later binds reuse the holder's views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hlv_d_recommend, null);

            viewHolder = new RecommendViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RecommendViewHolder) convertView.getTag();
        }

        // Reads the list directly, so position must be within getItems().
        MangaRecommendEntity recommendEntity = getItems().get(position);
        viewHolder.titleView.setText(recommendEntity.getMangaName());
        // Tags the cover view with the item's cover URL.
        viewHolder.coverView.setTag(recommendEntity.getMangaCoverimageUrl());
        // SimpleDraweeView loads the image from the URI; a null URL is passed as an empty string
        // so Uri.parse gets a non-null argument.
        viewHolder.coverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(recommendEntity.getMangaCoverimageUrl())));
        // Any non-zero finish flag shows the badge.
        viewHolder.overView.setVisibility(recommendEntity.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Holds the row's cover, title and badge views.
     */
    private static class RecommendViewHolder {
        private SimpleDraweeView coverView;
        private TextView titleView;
        private ImageView overView;

        private RecommendViewHolder(View rootView) {
            coverView = (SimpleDraweeView) rootView.findViewById(R.id.iv_cartoon_pic);
            titleView = (TextView) rootView.findViewById(R.id.tv_cartoon_name);
            overView = (ImageView) rootView.findViewById(R.id.iv_is_over);
        }
    }
}
