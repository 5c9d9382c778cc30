/*
 * Shows ranking lists as a horizontally scrolling row of cards, each with a title bar and up to
 * five manga entries. Opening a manga is driven by the list's touch callbacks rather than by click
 * listeners. Touching an entry records its manga id in selectedMangaId, any move sets
 * suppressClick, and on touch end the detail screen opens only if an id was recorded and no move
 * happened. Both fields are shared between the adapter's per-entry touch listeners and the
 * callback set in bindData, and both are reset after every touch end. Tapping a card's title bar
 * opens the full ranking screen for that list.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.RankingActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ModularCrRankSectionBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.ModularCrRankEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 漫画推荐排行榜区域
 */
public class RankSectionViewHolder extends RecyclerView.ViewHolder {
    private HorizontalListView listView;
    private RankAdapter adapter;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * A value of -1 means no entry has been touched in the current gesture.
     */
    private int selectedMangaId = -1;
    /**
     * Set by any move during a gesture, so that a swipe across the list is not treated as a tap.
     */
    private boolean suppressClick = false;//圖片是否移动

    public RankSectionViewHolder(View itemView) {
        super(itemView);
        listView = (HorizontalListView) itemView.findViewById(R.id.hlv_arr);
        adapter = new RankAdapter();
        listView.setAdapter(adapter);

        //防止滑动冲突
        listView.setNeedDisallowFatherIntercept(true);
    }

    public void bindData(final ModularCrRankEntity entity) {
        // A null entity or an empty list of rank sections returns early, which leaves the previous
        // items and touch listener in place.
        if (entity == null || StringUtils.isEmptyList(entity.getRankSections())) {
            return;
        }
        adapter.replaceItems(entity.getRankSections());
        // The listener is replaced on every bind. It reads the holder's fields, not the entity.
        listView.setIOnTouchListener(new HorizontalListView.HorizontalItemListener() {
            @Override
            public void onTouchStart() {

            }

            @Override
            public void onTouchEnd() {
                // Both flags are reset on the cancel path and on the open path.
                if (selectedMangaId == -1 || itemView == null || itemView.getContext() == null || suppressClick) {
                    suppressClick = false;
                    selectedMangaId = -1;
                } else {
                    // Example: touching an entry with id 42 and lifting without moving leaves
                    // selectedMangaId at 42 and suppressClick false, so the detail screen opens
                    // with mangaId 42. Had the finger moved, suppressClick would be true and only
                    // the reset above would run.
                    Intent intent = new Intent(itemView.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", selectedMangaId);
                    itemView.getContext().startActivity(intent);
                    suppressClick = false;
                    selectedMangaId = -1;
                }

            }

            @Override
            public void onTouchMove() {
                // A single move event is enough to cancel the pending open for the rest of the
                // gesture.
                suppressClick = true;
            }
        });
    }

    private class RankAdapter extends BaseListAdapter<ModularCrRankSectionBean> {
        @Override
        protected View getItemView(int index, View convertView, ViewGroup parent) {
            RankItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.h_recommend_recyclerview_item_cr_rank_item, null);
                holder = new RankItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RankItemHolder) convertView.getTag();
            }

            // Each card is two thirds of the screen width, for example 720 px on a 1080 px screen.
            int itemWidth = ManhuarenApplication.getScreenWidth() * 2 / 3;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleLayout.getLayoutParams();
            layoutParams.width = itemWidth;
            convertView.setLayoutParams(layoutParams);

            final ModularCrRankSectionBean rankSection = getItem(index);
            holder.titleView.setText(StringUtils.safeToStringOrEmpty(rankSection.getTitle()));
            // A new title listener is set on every getItemView call, so a recycled card opens the
            // ranking for the section it currently shows.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemView == null || itemView.getContext() == null) {
                        return;
                    }
                    Intent intent = new Intent(itemView.getContext(), RankingActivity.class);
                    intent.putExtra("rankType", rankSection.getRankType());
                    intent.putExtra("rankCategoryId", rankSection.getRankCategoryId());
                    intent.putExtra("rankName", rankSection.getTitle());
                    itemView.getContext().startActivity(intent);
                }
            });

            //5个子item
            for (View view : holder.itemViews) {
                // All five slots are hidden first. If the section has no items, they stay
                // INVISIBLE and keep their space. When the list is non-empty, slots beyond its
                // size are set to GONE below.
                view.setVisibility(View.INVISIBLE);
            }
            if (!StringUtils.isEmptyList(rankSection.getItems())) {
                // The limit is five because the holder has exactly five slot views, so items after
                // the fifth are not shown. For example, three items fill slots 0 to 2 and set
                // slots 3 and 4 to GONE.
                for (int i = 0; i < 5; i++) {
                    if (i < rankSection.getItems().size()) {
                        final ModularCrRankSectionBean.RankSectionItem item = rankSection.getItems().get(i);
                        holder.itemViews[i].setVisibility(View.VISIBLE);
                        ((TextView) holder.itemViews[i].findViewById(R.id.tv_name)).setText(item.getMangaName());
                        ((TextView) holder.itemViews[i].findViewById(R.id.tv_intro)).setText(item.getMangaIntro());
                        ((ImageView) holder.itemViews[i].findViewById(R.id.iv_is_over)).setVisibility(item.getMangaIsOver() == 1 ? View.VISIBLE : View.GONE);

                        imageLoader.displayImage(StringUtils.safeToStringOrEmpty(item.getMangaCoverimageUrl()),
                                (RecycledImageView) holder.itemViews[i].findViewById(R.id.riv_cover), ImageOptions.defaultOptions());

                        LinearLayout.LayoutParams layoutParamsItem = (LinearLayout.LayoutParams) holder.itemViews[i].getLayoutParams();
                        layoutParamsItem.width = itemWidth;
                        convertView.setLayoutParams(layoutParamsItem);

                        holder.itemViews[i].setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Returning false lets the event continue to the list, which still
                                // handles scrolling and fires the start, move and end callbacks.
                                // This listener only records the manga id of the entry under the
                                // touch.
                                selectedMangaId = item.getMangaId();
                                return false;
                            }
                        });
                    } else {
                        holder.itemViews[i].setVisibility(View.GONE);
                    }
                }
            }


            return convertView;
        }

        private class RankItemHolder {
            private RelativeLayout titleLayout;
            private TextView titleView;//标题名称
            private View[] itemViews;//书籍列表

            public RankItemHolder(View view) {
                titleLayout = (RelativeLayout) view.findViewById(R.id.rl_title);
                titleView = (TextView) view.findViewById(R.id.tv_title);
                // The slot order in this array matches the item order in the section's list.
                itemViews = new View[5];
                itemViews[0] = view.findViewById(R.id.view0);
                itemViews[1] = view.findViewById(R.id.view1);
                itemViews[2] = view.findViewById(R.id.view2);
                itemViews[3] = view.findViewById(R.id.view3);
                itemViews[4] = view.findViewById(R.id.view4);
            }
        }
    }
}
