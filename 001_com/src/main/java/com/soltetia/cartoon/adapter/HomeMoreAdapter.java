/*
 * Fills a list that mixes manga rows and ad rows from GetSectionMangaListBean.Manga items. The
 * constructor sizes ad cells from the screen width, getItemViewType reads each item's own view
 * type, and getItemView inflates or reuses a row per type, keeping its child views in a holder
 * stored as the view tag. Manga rows get cover, badge, tags, paid label, title and intro; ad rows
 * pass the item's ads and the computed size to a VerticalMangaAdView and refresh it.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.adview.VerticalMangaAdDescriptor;
import com.soltetia.cartoon.common.view.adview.VerticalMangaAdView;
import com.soltetia.cartoon.config.AppConfig;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HomeMoreAdapter extends BaseListAdapter<GetSectionMangaListBean.Manga> {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String source;

    public HomeMoreAdapter(String source) {
        // Splits the screen width minus the space_39 gap into thirds and keeps a 3:4 shape: a 1080
        // px screen with a 120 px gap gives width 320 and height 426 after int truncation.
        int displayWidth = ManhuarenApplication.getScreenWidth();
        int gap = (int) (ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_39));
        itemWidth = (displayWidth - gap) / 3;
        itemHeight = (int) (itemWidth / 0.75f);
        this.source = source;
    }

    /**
     * Although these fields are declared after the constructor, their initializers run before its
     * body, so the computed sizes are kept.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    public static final int VIEW_TYPE_MANGA = 0;
    public static final int VIEW_TYPE_AD = 1;

    @Override
    public int getViewTypeCount() {
        // Tells the list how many row types to recycle separately; every value from
        // getItemViewType must be below it.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        // With no items there is nothing to read, so the manga type is reported.
        if (StringUtils.isEmptyList(getItems())) {
            return VIEW_TYPE_MANGA;
        }

        GetSectionMangaListBean.Manga mangaBean = getItem(position);
        return mangaBean.get_viewType();
    }


    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        HomeMangaViewHolder mangaViewHolder = null;
        AdViewHolder adViewHolder = null;
        int itemViewType = getItemViewType(position);
        // A new row is inflated for its type and its holder saved as the tag; a reused row is one
        // the list recycled for the same type, so the tag cast matches.
        if (convertView == null) {
            if (itemViewType == VIEW_TYPE_MANGA) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_lv_homemore_manga_item, null);
                mangaViewHolder = new HomeMangaViewHolder(convertView);
                convertView.setTag(mangaViewHolder);
            } else if (itemViewType == VIEW_TYPE_AD) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_column_aditem, null);
                adViewHolder = new AdViewHolder(convertView);
                convertView.setTag(adViewHolder);
            }
        } else {
            if (itemViewType == VIEW_TYPE_MANGA) {
                mangaViewHolder = (HomeMangaViewHolder) convertView.getTag();
            } else if (itemViewType == VIEW_TYPE_AD) {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
        }

        final GetSectionMangaListBean.Manga item = getItem(position);

        if (itemViewType == VIEW_TYPE_MANGA) {

            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(item.getMangaCoverimageUrl()),
                    mangaViewHolder.coverView, ImageOptions.defaultOptions());
            mangaViewHolder.overBadge.setVisibility(item.getMangaIsOver() == 1 ? View.VISIBLE : View.GONE);

            mangaViewHolder.typeView.setText(StringUtils.safeToStringOrEmpty(item.getMangaTags()));
            // A logo type of 0 or below hides the label; type n shows NOT_FREE_LABELS entry n-1,
            // so type 1 uses the first label.
            if (item.getMangaLogoType() <= 0) {
                mangaViewHolder.logoView.setVisibility(View.GONE);
            } else {
                mangaViewHolder.logoView.setVisibility(View.VISIBLE);
                mangaViewHolder.logoView.setText(AppConfig.NOT_FREE_LABELS[item.getMangaLogoType()-1]);
            }


            mangaViewHolder.titleView.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
            mangaViewHolder.introView.setText(StringUtils.safeToStringOrEmpty(item.getMangaContent()));
        } else if (itemViewType == VIEW_TYPE_AD) {
            // The ad view's own descriptor is updated in place and set back before refresh redraws
            // it with this row's ads and cell size.
            VerticalMangaAdDescriptor desc = adViewHolder.adView.getDescriptor();
            desc.setAds(item.getAd().getAds());
            desc.setPosition(position);
            desc.setAdType(0);
            desc.setWidth(itemWidth);
            desc.setHeight(itemHeight);
            desc.setShowTag(true);
            adViewHolder.adView.setDescriptor(desc);
            adViewHolder.adView.refresh();
        }

        return convertView;
    }

    /**
     * Caches the manga row's child views once per inflated row.
     */
    public static class HomeMangaViewHolder extends RecyclerView.ViewHolder {
        private RecycledImageView coverView;
        private ImageView overBadge;
        private TextView typeView;
        private TextView titleView;
        private TextView logoView;
        private TextView introView;

        public HomeMangaViewHolder(View rootView) {
            super(rootView);

            coverView = (RecycledImageView) rootView.findViewById(R.id.iv_manga_cover);
            overBadge = (ImageView) rootView.findViewById(R.id.iv_is_over);
            logoView = (TextView) rootView.findViewById(R.id.iv_info);
            titleView = (TextView) rootView.findViewById(R.id.tv_name);
            typeView = (TextView) rootView.findViewById(R.id.tv_type);
            introView = (TextView) rootView.findViewById(R.id.tv_intro);
        }
    }


    /**
     * Holds the ad view found in the ad row layout.
     */
    private static class AdViewHolder {
        private VerticalMangaAdView adView;

        private AdViewHolder(View v) {
            adView = (VerticalMangaAdView) v.findViewById(R.id.adview);
        }
    }

}
