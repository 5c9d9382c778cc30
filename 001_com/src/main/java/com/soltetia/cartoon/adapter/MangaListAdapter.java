/*
 * Feeds a three-column grid of HomeMangaMoreResultEntity items in which each entry becomes either
 * a manga cell or an ad cell, chosen by the entity's own view type. The constructor works out one
 * cell size from the screen width, and both manga covers and ad descriptors use it, so the two
 * kinds of cell line up. getItemView inflates a layout per type when nothing is recycled, keeps
 * the matching holder in the view's tag, and then binds either the manga fields or a
 * MangaListAdView descriptor. The subtitle, finished-badge and ad-title flags apply to every cell
 * bound after they are set.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.adview.MangaAdDescriptor;
import com.soltetia.cartoon.common.view.adview.MangaListAdView;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MangaListAdapter extends BaseListAdapter<HomeMangaMoreResultEntity> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 漫画类型
     */
    public static final int VIEW_TYPE_MANGA = 0;
    public static final int VIEW_TYPE_AD = 1;


    private LayoutInflater inflater;
    private int itemWidth, itemHeight;
    private boolean showSubtitle;
    private String adSource;

    private boolean showAdTitle = false;
    private boolean showOverBadge = false;

    public MangaListAdapter(Context context, boolean showSubtitle, boolean showOverBadge, String adSource) {
        inflater = LayoutInflater.from(context);
        this.showSubtitle = showSubtitle;
        this.showOverBadge = showOverBadge;
        // The screen width, minus four spacing units for the gaps, is split into three columns.
        // With a 1080 px screen and 30 px spacing that is (1080 - 120) / 3 = 320 px wide, and 320
        // / 0.75 gives a cover height of 426 px after the int cast, a 3:4 shape.
        float totalWidth = ManhuarenApplication.getScreenWidth() - context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10) * 4;
        itemWidth = (int) (totalWidth / 3);
        itemHeight = (int) (itemWidth / 0.75f);

        this.adSource = adSource;
    }

    /**
     * This flag is read only when an ad cell is bound, so a change shows on ad cells bound after
     * the call.
     */
    public void setShowAdTitle(boolean showAdTitle) {
        this.showAdTitle = showAdTitle;
    }

    /**
     * This is the number of view types the list recycles separately; every value returned by
     * getItemViewType must stay below it.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // With an empty list there is no item to ask, so the manga type is reported; otherwise the
        // entity carries its own type.
        if (StringUtils.isEmptyList(getItems()))return VIEW_TYPE_MANGA;
        return getItem(position).getViewType();
    }

    @Override
    protected View getItemView(final int position, View convertView, final ViewGroup parent) {
        MangaViewHolder holder = null;
        AdViewHolder adHolder = null;
        // The type is found before recycling because a recycled view's tag holds the holder class
        // for its type. The list hands back a convertView of the same type, so the casts below
        // match.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            if (viewType == VIEW_TYPE_MANGA) {
                convertView = inflater.inflate(R.layout.gv_item_manga, null);
                holder = new MangaViewHolder(convertView);
                // New RelativeLayout params, built from the inflated cover's params, take the
                // computed cell size, so every cover gets the same width and 3:4 height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.coverImage
                        .getLayoutParams());
                layoutParams.width = itemWidth;
                layoutParams.height = itemHeight;
                holder.coverImage.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else if (viewType == VIEW_TYPE_AD) {
                convertView = inflater.inflate(R.layout.gv_item_manga_ad, null);
                adHolder = new AdViewHolder(convertView);
                convertView.setTag(adHolder);
            }
        } else {
            if (viewType == VIEW_TYPE_MANGA) {
                holder = (MangaViewHolder) convertView.getTag();
            } else if (viewType == VIEW_TYPE_AD) {
                adHolder = (AdViewHolder) convertView.getTag();
            }
        }

        HomeMangaMoreResultEntity manga = getItem(position);
        if (viewType == VIEW_TYPE_MANGA) {
            // The placeholder is set first so a recycled cell does not show the previous manga's
            // cover while the new one loads.
            holder.coverImage.setImageResource(R.mipmap.mhr_ic_default);
            if (manga != null) {
                holder.nameView.setText(StringUtils.safeToStringOrEmpty(manga.getMangaName()));
                holder.nameView.setSelected(true);
                if (showSubtitle) {
                    holder.sectionView.setVisibility(View.VISIBLE);
                    holder.sectionView.setText(StringUtils.safeToStringOrEmpty(manga.getMangaNewestContent()));
                } else
                    holder.sectionView.setVisibility(View.GONE);
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty(manga.getMangaCoverimageUrl()), holder.coverImage,
                        ImageOptions.defaultOptions());

                // The finished icon shows only when the adapter was built with showOverBadge and
                // the manga's isOver value is nonzero. Every path sets the visibility explicitly
                // because the view may be recycled.
                if (showOverBadge) {
                    holder.overIcon.setVisibility(
                            manga.getMangaIsOver() == 0 ? View.GONE : View.VISIBLE);
                } else {
                    holder.overIcon.setVisibility(View.GONE);
                }
            }
        } else if (viewType == VIEW_TYPE_AD) {
            // The descriptor is taken from the ad view and refilled with this entity's ads, the
            // list position, a zero offset, the shared cell size and the adapter's flags. It is
            // then handed back to the view before showLoading starts the view's own display.
            MangaAdDescriptor descriptor = adHolder.adView.getDescriptor();
            descriptor.setAds(manga.getAd().getAds());
            descriptor.setPosition(position);
            descriptor.setOffset(0);
            descriptor.setWidth(itemWidth);
            descriptor.setHeight(itemHeight);
            descriptor.setShowSubtitle(showSubtitle);
            descriptor.setAdSource(adSource);
            descriptor.setShowAdTitle(showAdTitle);
            adHolder.adView.setDescriptor(descriptor);
            adHolder.adView.showLoading();
        }
        return convertView;
    }

    /**
     * Holders are kept in the view's tag so that rebinding a recycled cell skips findViewById.
     */
    private static class MangaViewHolder {
        RecycledImageView coverImage;
        TextView nameView;
        TextView sectionView;
        ImageView overIcon;

        private MangaViewHolder(View convertView) {
            coverImage = (RecycledImageView) convertView.findViewById(R.id.iv_cover);
            nameView = (TextView) convertView.findViewById(R.id.tv_cartoon_name);
            sectionView = (TextView) convertView.findViewById(R.id.tv_cartoon_section);
            overIcon = (ImageView) convertView.findViewById(R.id.iv_is_over);
        }
    }

    private static class AdViewHolder {
        private MangaListAdView adView;

        private AdViewHolder(View convertView) {
            adView = (MangaListAdView) convertView.findViewById(R.id.adview);
        }
    }
}
