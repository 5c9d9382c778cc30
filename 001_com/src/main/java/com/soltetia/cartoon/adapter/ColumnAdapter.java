/*
 * Adapts a section's manga list into a three-column list where each item is either a manga cell or
 * an ad cell, chosen by the view type stored on the item itself. getItemView inflates a view on
 * first use and stores a holder for its type as the tag, then reuses that holder when the list
 * recycles a view of the same type. Both kinds of cell share one size computed in the constructor
 * and a left margin chosen by column, so ads line up with manga covers.
 */
package com.soltetia.cartoon.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.common.view.adview.VerticalMangaAdDescriptor;
import com.soltetia.cartoon.common.view.adview.VerticalMangaAdView;
import com.cynoren.cynoren.R;

public class ColumnAdapter extends BaseListAdapter<GetSectionMangaListBean.Manga> {

    private int columnWidth = 0;
    private int columnHeight = 0;
    private String sectionTitle;
    public static final int TYPE_COLUMN = 0;
    public static final int TYPE_AD = 1;

    /**
     * Three columns share the screen width minus space_39, and the height is width / 0.75. E.g. a
     * 1080 px screen with a 39 px space_39 gives (1080 - 39) / 3 = 347 wide and (int) 462.67 = 462
     * high.
     */
    public ColumnAdapter(String sectionTitle) {
        int screenWidth = ManhuarenApplication.getScreenWidth();
        columnWidth = (screenWidth - (int) ManhuarenApplication.getInstance().getResources()
                .getDimension(R.dimen.space_39)) / 3;
        columnHeight = (int) (columnWidth / 0.75f);
        this.sectionTitle = sectionTitle;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Each item carries its own view type (TYPE_COLUMN or TYPE_AD), and an empty list falls back
     * to TYPE_COLUMN. The list reuses a convertView only for the same type, which is what keeps
     * the tag casts below matching.
     */
    @Override
    public int getItemViewType(int position) {
        return !StringUtils.isEmptyList(getItems()) ? getItem(position).get_viewType() : TYPE_COLUMN;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup container) {
        int type = getItemViewType(position);
        ColumnHolder holder = null;
        AdHolder holderAd = null;
        // A new view is inflated for its type and its holder stored as the tag; a recycled view
        // already holds the holder for that type.
        if (convertView == null) {
            if (type == TYPE_COLUMN) {
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.lv_column_item, null);
                holder = new ColumnHolder(convertView);
                convertView.setTag(holder);
            } else if(type == TYPE_AD){
                convertView = LayoutInflater.from(container.getContext()).inflate(R.layout.lv_column_aditem, null);
                holderAd = new AdHolder(convertView);
                convertView.setTag(holderAd);
            }
        } else {
            if (type == TYPE_COLUMN) {
                holder = (ColumnHolder) convertView.getTag();
            } else if(type == TYPE_AD){
                holderAd = (AdHolder) convertView.getTag();
            }
        }
        GetSectionMangaListBean.Manga manga = getItem(position);
        if (type == TYPE_COLUMN) {
            // The descriptor is fetched from the view, filled in and set back, and refresh() then
            // redraws the cell from it.
            MangaItemDescriptor descriptor = holder.mangaView.getDescriptor();
            descriptor.setMangaId(manga.getMangaId());
            descriptor.setMangaName(manga.getMangaName());
            descriptor.setCoverUrl(manga.getMangaCoverimageUrl());
            // Finished titles (getMangaIsOver() == 1) show the over text; the rest show the update
            // prefix followed by the newest content.
            if (manga.getMangaIsOver() == 1) {
                descriptor.setStatusText(ManhuarenApplication.getInstance().getString(R.string.str_column_over));
            } else {
                descriptor.setStatusText(ManhuarenApplication.getInstance().getString(R.string.str_b_update) + manga
                        .getMangaNewestContent());
            }

            descriptor.setHeight(columnHeight);
            descriptor.setWidth(columnWidth);
            descriptor.setLogoType(manga.getMangaLogoType());
            holder.mangaView.setDescriptor(descriptor);
            holder.mangaView.refresh();
            // The cast requires mangaview to sit inside a RelativeLayout. The left margin goes by
            // column: position % 3 of 0 gets space_10, 1 gets space_7 and 2 gets space_4; e.g.
            // position 5 is the third column and gets space_4.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mangaView.getLayoutParams();
            if (position % 3 == 0) {
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen
                        .space_10), 0, 0, 0);
            } else if (position % 3 == 2) {
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen
                        .space_4), 0, 0, 0);
            } else if (position % 3 == 1) {
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen
                        .space_7), 0, 0, 0);
            }
            holder.mangaView.setLayoutParams(params);
        } else if(type == TYPE_AD){
            // Ad cells take their ad list from the item's ad and the same width and height as
            // manga cells, so each fills one grid slot; the position is also handed to the
            // descriptor.
            VerticalMangaAdDescriptor descriptor = holderAd.adView.getDescriptor();
            descriptor.setAds(manga.getAd().getAds());
            descriptor.setPosition(position);
            descriptor.setType(0);
            descriptor.setWidth(columnWidth);
            descriptor.setHeight(columnHeight);
            descriptor.setEnabled(true);
            holderAd.adView.setDescriptor(descriptor);
            holderAd.adView.refresh();
            // Uses the same column margins as manga cells, so ads align with the covers beside
            // them.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderAd.adView.getLayoutParams();
            if (position % 3 == 0) {
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen
                        .space_10), 0, 0, 0);
            } else if (position % 3 == 2) {
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen
                        .space_4), 0, 0, 0);
            } else if (position % 3 == 1) {
                params.setMargins((int) ManhuarenApplication.getInstance().getResources().getDimension(R.dimen
                        .space_7), 0, 0, 0);
            }
            holderAd.adView.setLayoutParams(params);
        }
        return convertView;
    }

    /**
     * Caches the ad view, looked up once per inflated ad row.
     */
    private static class AdHolder {
        private VerticalMangaAdView adView;

        private AdHolder(View v) {
            adView = (VerticalMangaAdView) v.findViewById(R.id.adview);
        }
    }

    /**
     * Caches the manga view, looked up once per inflated manga row.
     */
    public static class ColumnHolder extends RecyclerView.ViewHolder {
        private VerticalMangaView mangaView;

        public ColumnHolder(View v) {
            super(v);
            mangaView = (VerticalMangaView) v.findViewById(R.id.mangaview);
        }
    }
}
