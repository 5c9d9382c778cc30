/*
 * Binds manga entries from GetSectionMangaListBean into list rows for a time-limited section.
 * getItemView inflates a row only when no view is recycled, caches its child views in a
 * LimitedTimeViewHolder stored as the view's tag, and then refills the cover, name, newest
 * section, tags and labels from the item at the given position. A recycled row keeps no per-item
 * state, so every call sets each text and visibility again.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RotateTextView;
import com.soltetia.cartoon.config.AppConfig;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LimitedTimeAdapter extends BaseListAdapter<GetSectionMangaListBean.Manga>{

    /**
     * This is a shared loader singleton. displayImage fetches the cover asynchronously into the
     * row's image view, so a reused row is redrawn from the new item's URL.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 漫画类型
     */
    public static final int VIEW_TYPE_MANGA = 0;
    public static final int VIEW_TYPE_AD = 1;

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        LimitedTimeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_limited_time_item, null);
            holder = new LimitedTimeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LimitedTimeViewHolder) convertView.getTag();
        }

        GetSectionMangaListBean.Manga manga = getItem(position);
        imageLoader.displayImage(StringUtils.safeToStringOrEmpty(manga.getMangaCoverimageUrl()), holder.coverImage,
                ImageOptions.defaultOptions());
        holder.nameView.setText(StringUtils.safeToStringOrEmpty(manga.getMangaName()));
        holder.sectionView.setText(StringUtils.safeToStringOrEmpty(manga.getMangaNewestContent()));
        holder.typeView.setText(StringUtils.safeToStringOrEmpty(manga.getMangaTags()));

        // Logo types 1 to 5 map to entries 0 to 4 of AppConfig.NOT_FREE_LABELS. For example, type
        // 3 shows entry 2 on the red background and type 1 shows entry 0 on the green one. Any
        // other value, including 0, hides the label, so a recycled row drops the label from its
        // earlier item.
        if (manga.getMangaLogoType() >= 1 && manga.getMangaLogoType() <= 5) {
            holder.logoLabel.setVisibility(View.VISIBLE);
            holder.logoLabel.setText(AppConfig.NOT_FREE_LABELS[manga.getMangaLogoType() - 1]);
            if (manga.getMangaLogoType() == 1)
                holder.logoLabel.setBackgroundResource(R.mipmap.bg_green_label);
            else
                holder.logoLabel.setBackgroundResource(R.mipmap.bg_red_label);
        }else
            holder.logoLabel.setVisibility(View.GONE);

        if (manga.getMangaIsOver() == 1){
            holder.overLabel.setVisibility(View.GONE);
            holder.overLabel.setText(ManhuarenApplication.getInstance().getString(R.string.str_lim_over));
        }else
            holder.overLabel.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * The row's child views are looked up once at inflation, so later binds skip findViewById. It
     * extends RecyclerView.ViewHolder, but here it is only kept as the row's tag.
     */
    public static class LimitedTimeViewHolder extends RecyclerView.ViewHolder {

        private RecycledImageView coverImage;
        private TextView nameView;
        private TextView sectionView;
        private TextView typeView;
        private RotateTextView overLabel;
        private TextView logoLabel;

        public LimitedTimeViewHolder(View convertView) {
            super(convertView);
            overLabel = (RotateTextView) convertView.findViewById(R.id.rtv_manga_label);
            coverImage = (RecycledImageView) convertView.findViewById(R.id.iv_manga_conver);
            nameView = (TextView) convertView.findViewById(R.id.tv_manga_name);
            sectionView = (TextView) convertView.findViewById(R.id.tv_manga_section);
            typeView = (TextView) convertView.findViewById(R.id.tv_manga_type);
            logoLabel = (TextView) convertView.findViewById(R.id.tv_label);
        }
    }
}
