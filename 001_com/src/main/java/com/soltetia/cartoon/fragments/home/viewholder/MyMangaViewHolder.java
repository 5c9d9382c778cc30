/*
 * Shows the user's comics as a horizontally scrolling row of cover images, under a title that can
 * open an edit mode. The constructor attaches a private list adapter to the horizontal list once.
 * bindData computes cover dimensions from the screen width and stores them in itemWidth and
 * itemHeight, then replaces the adapter's items, so getItemView sizes each cover with the values
 * from the latest bind. Tapping a cover opens the detail screen for that item's manga id. When the
 * entity enables it, tapping the title asks the hosting HomeActivity to enter its book edit mode.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.ModularMangaSectionEntity;
import com.soltetia.cartoon.entity.ModularMyMangaEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的漫画
 */
public class MyMangaViewHolder extends RecyclerView.ViewHolder {

    private View titleView;//我的漫画 标题
    private TextView moreView;//更多 标签
    private TextView contentView;//描述信息
    private HorizontalListView listView;//横向漫画列表
    private MyMangaAdapter adapter;

    private ImageLoader imageLoader;
    /**
     * These are set in bindData and read by the adapter for every cover, and both stay 0 until the
     * first bind that has data.
     */
    private int itemWidth;
    private int itemHeight;

    public MyMangaViewHolder(View itemView) {
        super(itemView);
        this.imageLoader = ImageLoader.getInstance();

        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        titleView = itemView.findViewById(R.id.iv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        listView = (HorizontalListView) itemView.findViewById(R.id.hlv_arr);
        adapter = new MyMangaAdapter();
        listView.setAdapter(adapter);

        //防止滑动冲突
        listView.setNeedDisallowFatherIntercept(true);
    }

    public void bindData(final ModularMyMangaEntity entity) {
        // A missing entity or an empty list returns before anything is set, so the previous bind's
        // content and listeners remain.
        if (entity == null || StringUtils.isEmptyList(entity.getArr())) {
            return;
        }
        //描述信息
        contentView.setText(StringUtils.defaultIfBlank(entity.getContentTv(), "我的漫畫"));

        // Integer division runs first. On a 1080 px screen, 1080 / 7 = 154, and doubling gives 308
        // px wide. Then 308 / 0.75 truncates to 410 px tall, which is roughly a 3:4 cover.
        itemWidth = ManhuarenApplication.getScreenWidth() / 7 * 2;
        itemHeight = (int) (itemWidth / 0.75f);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = ManhuarenApplication.getScreenWidth();
        // The list height is the cover height plus a spacing dimension taken from another module's
        // resources.
        layoutParams.height = itemHeight + (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10);
        listView.setLayoutParams(layoutParams);
        //监听点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is checked against the adapter count before getItem is called, and
                // the tap is ignored when it is out of range or the context is missing.
                if (itemView != null && itemView.getContext() != null && adapter != null && position < adapter.getCount()) {
                    Intent intent = new Intent(itemView.getContext(), DetailActivity.class);
                    intent.putExtra("mangaId", adapter.getItem(position).getMangaId());
                    itemView.getContext().startActivity(intent);
                }

            }
        });
        //以及更多
        if (entity.getShowMore() == 1) {
            // When showMore is 1, the more label is shown and the title becomes clickable. Any
            // other value hides the label and clears the title listener, so a recycled holder does
            // not keep an old listener.
            moreView.setVisibility(View.VISIBLE);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit mode can be reached only when the hosting context is a HomeActivity. In
                    // any other context the tap does nothing.
                    if (itemView != null && itemView.getContext() != null && itemView.getContext() instanceof HomeActivity) {
                        ((HomeActivity) itemView.getContext()).showBookEditMode();
                    }
                }
            });
        } else {
            moreView.setVisibility(View.GONE);
            titleView.setOnClickListener(null);
        }

        if (adapter != null) {
            adapter.replaceItems(entity.getArr());
        }
    }

    /**
     * An adapter that shows covers only. Click handling lives on the list, not on the item views.
     */
    private class MyMangaAdapter extends BaseListAdapter<ModularMangaSectionEntity> {
        @Override
        protected View getItemView(int index, View convertView, ViewGroup parent) {
            MyMangaItemHolder holder = null;
            // Standard convertView recycling: a new view gets a holder stored in its tag, and a
            // reused view gets its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.h_recommend_recyclerview_item_my_manga_item, null);
                holder = new MyMangaItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyMangaItemHolder) convertView.getTag();
            }

            final ModularMangaSectionEntity item = getItem(index);

            // The size is applied again on every call, because a recycled view may still carry an
            // earlier bind's dimensions.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.coverView.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            holder.coverView.setLayoutParams(layoutParams);

            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(item.getMangaCoverimageUrl()), holder.coverView, ImageOptions.defaultOptions());

            return convertView;
        }

        private class MyMangaItemHolder {
            private RecycledImageView coverView;

            public MyMangaItemHolder(View view) {
                coverView = (RecycledImageView) view.findViewById(R.id.riv_manga);
            }
        }
    }
}
