/*
 * Adapts a list of rank entries to a ListView with three row kinds: a head row at position 0,
 * plain rank rows and ad rows. The kind of every later row comes from its entity's getType().
 * getItemView inflates a layout and a matching holder for a fresh row, or takes the holder back
 * from a reused view's tag, then fills it from the entity at that position. The rankType given to
 * the constructor picks the ad title, and rank numbers are drawn in a typeface loaded from the
 * app's assets.
 */
package com.soltetia.cartoon.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.RankAdDescriptor;
import com.soltetia.cartoon.common.view.adview.RankAdView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.GetRankEntity;

public class RankListAdapter extends BaseListAdapter<GetRankEntity> {

    /**
     * Values 0 to 3 each choose an ad title; the -1 default is replaced in the constructor.
     */
    private int rankType = -1;
    private Typeface typeface;
    /**
     * getItemView fills only these three row kinds, so entity getType() values are expected to be
     * 0 or 1.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_AD = 1;
    public static final int TYPE_HEAD = 2;

    public RankListAdapter(int rankType) {
        this.rankType = rankType;
        // The font is loaded once here; getTypeface loads it again only if the field is null.
        typeface = Typeface.createFromAsset(ManhuarenApplication.getInstance().getAssets(), "fonts/BRITANIC.TTF");
    }

    public int getRankType() {
        return rankType;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to fall in 0 to count-1, so entity types
        // must stay below 10.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        // The first row is always the head, whatever its entity's type. A null entity maps to
        // TYPE_ITEM.
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return getItem(position) == null ? TYPE_ITEM : getItem(position).getType();
        }
    }

    private Typeface getTypeface() {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(ManhuarenApplication.getInstance().getAssets(), "fonts/BRITANIC.TTF");
        }
        return typeface;
    }

    private void loadCover(String url, SimpleDraweeView coverView) {
        coverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(url)));
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        RankItemHolder holder = null;
        RankHeadHolder headHolder = null;
        RankAdHolder adHolder = null;

        int type = getItemViewType(position);

        // A fresh row gets the layout for its kind and a holder stored as its tag. A reused row
        // comes from ListView only for the same view type, so the cast of its tag matches the
        // kind.
        if (convertView == null) {
            if (type == TYPE_ITEM) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_view_home_rank_item, null);
                holder = new RankItemHolder(convertView);
                convertView.setTag(holder);
            } else if (type == TYPE_AD) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_rank_aditem, null);
                adHolder = new RankAdHolder(convertView);
                convertView.setTag(adHolder);
            } else if (type == TYPE_HEAD) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cr_view_home_rank_head, null);
                headHolder = new RankHeadHolder(convertView);
                convertView.setTag(headHolder);
            }
        } else {
            if (type == TYPE_ITEM) {
                holder = (RankItemHolder) convertView.getTag();
            } else if (type == TYPE_AD) {
                adHolder = (RankAdHolder) convertView.getTag();
            } else if (type == TYPE_HEAD) {
                headHolder = (RankHeadHolder) convertView.getTag();
            }
        }

        GetRankEntity item = getItem(position);

        if (type == TYPE_ITEM) {
            loadCover(item.getMangaCoverimageUrl(), holder.coverView);
            holder.rankView.setVisibility(View.VISIBLE);
            // The rank shown is getPosition()+1, so position 0 reads 1. Entries at positions 1 and
            // 2, shown as 2 and 3, get color_cr_6, and every other entry gets color_cr_2.
            holder.rankView.setText(String.valueOf(item.getPosition() + 1));
            if (item.getPosition() == 1 || item.getPosition() == 2) {
                holder.rankView.setTextColor(parent.getContext().getResources().getColor(R.color.color_cr_6));
            } else {
                holder.rankView.setTextColor(parent.getContext().getResources().getColor(R.color.color_cr_2));
            }
            holder.rankView.setTypeface(getTypeface());
            // A getMangaIsOver() of 1 shows the finished badge; any other value hides it.
            holder.overView.setVisibility(item.getMangaIsOver() == 1 ? View.VISIBLE : View.GONE);
            holder.titleView.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
            holder.contentView.setText(StringUtils.safeToStringOrEmpty(item.getMangaIntro()));
        } else if (type == TYPE_HEAD) {
            loadCover(item.getMangaCoverimageUrl(), headHolder.coverView);
            headHolder.rankView.setVisibility(View.VISIBLE);
            headHolder.rankView.setText(String.valueOf(item.getPosition() + 1));
            headHolder.rankView.setTypeface(getTypeface());
            headHolder.overView.setVisibility(item.getMangaIsOver() == 1 ? View.VISIBLE : View.GONE);
            headHolder.titleView.setText(StringUtils.safeToStringOrEmpty(item.getMangaName()));
            headHolder.contentView.setText(StringUtils.safeToStringOrEmpty(item.getMangaIntro()));
        } else if (type == TYPE_AD) {
            // The ad view's existing descriptor is reused, updated with this row's position and
            // ads. A rankType outside 0 to 3 leaves whatever title the descriptor already had.
            final RankAdDescriptor descriptor = adHolder.adView.getDescriptor();
            descriptor.setPosition(position);
            descriptor.setAds(item.getAd().getAds());
            if (rankType == 0) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_top30));
            } else if (rankType == 1) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_new));
            } else if (rankType == 2) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_collect));
            } else if (rankType == 3) {
                descriptor.setTitle(ManhuarenApplication.getInstance().getString(R.string.str_rank_comment));
            }
            adHolder.adView.setDescriptor(descriptor);
            adHolder.adView.clearAd();
            adHolder.adView.setCloseAdCallback(new RankAdView.CloseAdCallback() {
                @Override
                public void onAdClosed(int index, int type) {
                    // Closing the ad removes the entry at the position captured when this row was
                    // bound. notifyDataSetChanged then rebinds the rows, so every later entry
                    // moves up by one.
                    getItems().remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    /**
     * Keeps a rank row's views so that a reused row needs no new findViewById calls.
     */
    private class RankItemHolder {

        private TextView rankView;
        private SimpleDraweeView coverView;
        private ImageView overView;
        private TextView titleView;
        private TextView contentView;

        public RankItemHolder(View rootView) {
            rankView = (TextView) rootView.findViewById(R.id.tv_rank);
            coverView = (SimpleDraweeView) rootView.findViewById(R.id.iv_cartoon_conver);
            titleView = (TextView) rootView.findViewById(R.id.tv_cartoon_name);
            contentView = (TextView) rootView.findViewById(R.id.tv_cartoon_content);
            overView = (ImageView) rootView.findViewById(R.id.iv_is_over);
        }
    }

    private class RankAdHolder {

        private RankAdView adView;

        public RankAdHolder(View rootView) {
            adView = (RankAdView) rootView.findViewById(R.id.rank_ad);
        }
    }

    /**
     * Looks up the same view ids as RankItemHolder, but in the head layout.
     */
    private class RankHeadHolder {
        private TextView rankView;
        private SimpleDraweeView coverView;
        private ImageView overView;
        private TextView titleView;
        private TextView contentView;
        public RankHeadHolder(View rootView) {
            rankView = (TextView) rootView.findViewById(R.id.tv_rank);
            coverView = (SimpleDraweeView) rootView.findViewById(R.id.iv_cartoon_conver);
            titleView = (TextView) rootView.findViewById(R.id.tv_cartoon_name);
            contentView = (TextView) rootView.findViewById(R.id.tv_cartoon_content);
            overView = (ImageView) rootView.findViewById(R.id.iv_is_over);
        }
    }
}
