/*
 * Feeds a three-column grid of manga cells and ad cells from CrClassifyMangaBean items. The
 * constructor computes one cell size from the screen width, getItemViewType takes each item's view
 * type, and getItemView reuses holders through the view tag, then fills a VerticalMangaView or
 * MangaListAdView descriptor and refreshes it. The autoPlay and showAdTag flags are read on each
 * bind, so new values reach rows as they are bound.
 */
package com.soltetia.cartoon.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CrClassifyMangaBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.MangaItemDescriptor;
import com.soltetia.cartoon.common.view.VerticalMangaView;
import com.soltetia.cartoon.common.view.adview.MangaAdDescriptor;
import com.soltetia.cartoon.common.view.adview.MangaListAdView;
import com.cynoren.cynoren.R;

public class MangaGridAdapter extends BaseListAdapter<CrClassifyMangaBean> {

    /**
     * Copied into each ad descriptor's show-tag setting.
     */
    private boolean showAdTag = false;

    public void setShowAdTag(boolean showAdTag) {
        this.showAdTag = showAdTag;
    }

    public static final int VIEW_TYPE_MANGA = 0;
    public static final int VIEW_TYPE_AD = 1;
    private LayoutInflater inflater;
    private int itemWidth;
    private int itemHeight;

    @Override
    public int getViewTypeCount() {
        // Counts the separately recycled row types; view types coming from items must stay below
        // it.
        return 3;
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list reports the manga type instead of reading an item.
        if (StringUtils.isEmptyList(getItems())) {
            return VIEW_TYPE_MANGA;
        }

        CrClassifyMangaBean manga = getItem(position);
        return manga.getViewType();
    }

    public MangaGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // The screen width less two space_1 gaps is split in three, and the height keeps a 3:4
        // ratio: 1080 px minus 2×30 gives 340 wide and 453 high after truncation.
        itemWidth = (int) ((ManhuarenApplication.getScreenWidth() - context.getResources().getDimension(com.cynoren.pay.R.dimen.space_1) * 2) / 3);
        itemHeight = (int) (itemWidth / 0.75f);
    }

    @Override
    protected View getItemView(int position, View convertView, final ViewGroup parent) {
        MangaViewHolder mangaViewHolder = null;
        AdViewHolder adViewHolder = null;
        int itemViewType = getItemViewType(position);
        // Rows are inflated per type with a holder in the tag; a recycled row comes back for the
        // same type, so the tag cast holds.
        if (convertView == null) {
            if (itemViewType == VIEW_TYPE_MANGA) {
                convertView = inflater.inflate(R.layout.cr_gv_item_manga, null);
                mangaViewHolder = new MangaViewHolder(convertView);
                convertView.setTag(mangaViewHolder);
            } else if (itemViewType == VIEW_TYPE_AD) {
                convertView = inflater.inflate(R.layout.gv_item_manga_ad, null);
                adViewHolder = new AdViewHolder(convertView);
                convertView.setTag(adViewHolder);
            }
        } else {
            if (itemViewType == VIEW_TYPE_MANGA) {
                mangaViewHolder = (MangaViewHolder) convertView.getTag();
            } else if (itemViewType == VIEW_TYPE_AD) {
                adViewHolder = (AdViewHolder) convertView.getTag();
            }
        }

        final CrClassifyMangaBean item = getItem(position);

        if (itemViewType == VIEW_TYPE_MANGA) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mangaViewHolder.mangaView.getLayoutParams();
            //每行第一列无边距, 其余列添加左边距
            if ((position % 3) == 0) {
                lp.setMargins(0, 0, 0, 0);
            } else if ((position % 3) == 1) {
                lp.setMargins((int) (ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_05)), 0, 0, 0);
            } else if ((position % 3) == 2) {
                lp.setMargins((int) (ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_1)), 0, 0, 0);
            }
            mangaViewHolder.mangaView.setLayoutParams(lp);

            // The view's own descriptor is filled with this item and the cell size, set back, and
            // then refresh redraws the cell.
            MangaItemDescriptor desc = mangaViewHolder.mangaView.getDescriptor();

            desc.setMangaId(item.getMangaId());
            desc.setTitle(item.getMangaName());
            desc.setCoverUrl(item.getMangaCoverimageUrl());
            desc.setSubtitle("更新至" + item.getMangaNewestContent());
            desc.setHeight(itemHeight);
            desc.setWidth(itemWidth);
            desc.setIsOver(item.getMangaIsOver());

            mangaViewHolder.mangaView.setDescriptor(desc);

            mangaViewHolder.mangaView.refresh();
            // The listener is replaced on every bind, so a recycled cell opens the detail page of
            // its current item.
            mangaViewHolder.mangaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(parent.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", item.getMangaId());
                    parent.getContext().startActivity(intent);
                }
            });

            // With autoPlay on, each bound cell is told it is shown.
            if (autoPlay) {
                mangaViewHolder.mangaView.onShow();
            }
        } else if (itemViewType == VIEW_TYPE_AD) {
            // Ad cells get the item's ads, position, type 0 and the shared cell size, then show a
            // loading state.
            MangaAdDescriptor desc = adViewHolder.adView.getDescriptor();
            desc.setAds(item.getAd().getAds());
            desc.setPosition(position);
            desc.setAdType(0);
            desc.setWidth(itemWidth);
            desc.setHeight(itemHeight);
            desc.setShowTag(showAdTag);
            adViewHolder.adView.setDescriptor(desc);
            adViewHolder.adView.showLoading();
        }

        return convertView;
    }

    /**
     * Caches the manga cell view found in each inflated row.
     */
    private static class MangaViewHolder {
        private VerticalMangaView mangaView;

        private MangaViewHolder(View rootView) {
            mangaView = (VerticalMangaView) rootView.findViewById(R.id.mangaview);
        }
    }

    private static class AdViewHolder {
        private MangaListAdView adView;

        private AdViewHolder(View rootView) {
            adView = (MangaListAdView) rootView.findViewById(R.id.adview);
        }
    }

    /**
     * Defaults to true and is read only during binding.
     */
    private boolean autoPlay = true;

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
