/*
 * Shows a manga detail's sections in a four-column grid, with one SectionGridAdapter for each
 * non-empty list (words, rolls, episodes), an ad header above the grid and a frame-source footer
 * below it. initViews builds the grid once. bindSections then rebuilds the adapters from the
 * descriptor's detail and shows the adapter picked by the stored view mode through setSectionView.
 * onPositionChanged reverses the detail's lists in place and asks every adapter to redraw, and the
 * ad's visibility callback does the same redraw. Adapter indexes follow only the non-empty lists,
 * so the view mode picks an adapter by that index, not by section type.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

public class DSectionGirdView extends DSectionView {


    private ImageLoader imageLoader = ImageLoader.getInstance();

    private MangaDetailAdView adView;

    private View headerView;
    private View frameView;
    private RecycledImageView frameLogo;
    private TextView frameSource;
    private MangaDetailGridView gridView;

    /**
     * Rebuilt on each bindSections in the order words, rolls, episodes, with empty lists skipped,
     * so index 0 is the rolls adapter when there are no words.
     */
    private ArrayList<SectionGridAdapter> adapters = new ArrayList<SectionGridAdapter>();

    public DSectionGirdView(Context context) {
        super(context);
    }

    public DSectionGirdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DSectionGirdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews() {
        // Nothing is built when the layout has no section container, so gridView and the other
        // child fields stay null.
        if (sectionContainer != null) {
            LayoutParams layoutParams = (LayoutParams) sectionContainer.getLayoutParams();
            if (layoutParams != null) {
                // Clears the container's margins so the grid fills the whole container.
                layoutParams.setMargins(0, 0, 0, 0);
                sectionContainer.setLayoutParams(layoutParams);
            }

            View horizontalContainer = LayoutInflater.from(context).inflate(R.layout.dview_section_gird, null);

            gridView = horizontalContainer.findViewById(R.id.my_gridview);
            // The margins in layoutGridItem rely on this column count, because they pick a column
            // by position % 4.
            gridView.setNumColumns(4);

            frameView = LayoutInflater.from(context).inflate(R.layout.dview_frame, null);
            // The footer stays hidden until bindSections sees a detail whose isFrame is 1.
            frameView.setVisibility(GONE);
            frameLogo = frameView.findViewById(R.id.tv_frame_source_logo);
            frameSource = frameView.findViewById(R.id.tv_frame_source);
            /** 广告布局 */
            headerView = LayoutInflater.from(context).inflate(R.layout.dview_head_ad, null);
            adView = headerView.findViewById(R.id.adview);
            // The ad header is added only when the inflated header layout contains the ad view.
            if (adView != null && headerView != null) {
                gridView.addHeaderView(headerView);
            }
            gridView.addFooterView(frameView);

            // Clears the container first so it holds only the grid, even if initViews runs again.
            sectionContainer.removeAllViews();
            LayoutParams layoutParams0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            sectionContainer.addView(horizontalContainer, layoutParams0);

            // When the ad is shown or hidden, every adapter is notified so the grid redraws with
            // the header's new visibility.
            adView.setmCallback(new MangaDetailAdView.VisibilityListener() {
                @Override
                public void onVisibilityChanged(int visibility) {//广告回调 刷新一下界面
                    if (!StringUtils.isEmptyList(adapters)) {
                        for (SectionGridAdapter adapter : adapters) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void bindSections() {
        // Without a detail nothing is rebuilt, and the adapters from the last bind stay in place.
        if (getDescriptor().getDetail() != null) {
            if (adapters == null) {
                adapters = new ArrayList<SectionGridAdapter>();
            }
            // Clearing first keeps repeated binds from stacking duplicate adapters.
            adapters.clear();
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaWords())) {
                /** 加第一个adapter */
                if ((getDescriptor().getColumns() == 0)) {
                    // When columns is 0 the list is reversed only once, because the flag stored on
                    // the detail stops later binds from reversing it back; for example, [1,2,3]
                    // becomes [3,2,1] on the first bind and stays that way on the next.
                    if (!getDescriptor().getDetail().isMangaWordFirstReverse()) {
                        Collections.reverse(getDescriptor().getDetail().getMangaWords());
                        getDescriptor().getDetail().setMangaWordFirstReverse(true);
                    }
                }
                // Type 1 becomes the group index of every item this adapter binds.
                SectionGridAdapter adapter = new SectionGridAdapter(1);
                adapter.replaceItems(getDescriptor().getDetail().getMangaWords());
                adapters.add(adapter);
            }
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaRolls())) {
                /** 加第二个adapter */
                if ((getDescriptor().getColumns() == 0)) {
                    if (!getDescriptor().getDetail().isMangaRollsFirstReverse()) {
                        Collections.reverse(getDescriptor().getDetail().getMangaRolls());
                        getDescriptor().getDetail().setMangaRollsFirstReverse(true);
                    }
                }
                // Rolls use group index 0 and episodes use 2, so the group index differs from the
                // adapter's place in the list.
                SectionGridAdapter adapter = new SectionGridAdapter(0);
                adapter.replaceItems(getDescriptor().getDetail().getMangaRolls());
                adapters.add(adapter);
            }
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaEpisode())) {
                /** 加第三个adapter */
                if ((getDescriptor().getColumns() == 0)) {
                    if (!getDescriptor().getDetail().isMangaEpisodeFirstReverse()) {
                        Collections.reverse(getDescriptor().getDetail().getMangaEpisode());
                        getDescriptor().getDetail().setMangaEpisodeFirstReverse(true);
                    }
                }
                SectionGridAdapter adapter = new SectionGridAdapter(2);
                adapter.replaceItems(getDescriptor().getDetail().getMangaEpisode());
                adapters.add(adapter);
            }
            //展示framview
            if ((getDescriptor().getDetail() != null) && (getDescriptor().getDetail().getIsFrame() == 1)) {
                // The footer shows the frame source text and logo; null values are turned into
                // empty strings before display.
                frameView.setVisibility(VISIBLE);
                frameSource.setText(StringUtils.safeToStringOrEmpty(getDescriptor().getDetail().getFrameSource()));
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty(getDescriptor().getDetail().getFrameSourceLogo()), frameLogo,
                        ImageOptions.plainOptions());
            } else {
                frameView.setVisibility(GONE);
            }

            // The ad check runs only for an expanded, enabled descriptor, and the manga id is set
            // before the check runs.
            if (adView != null && getDescriptor().isExpanded() && getDescriptor().isEnabled()) {
                adView.getDescriptor().setMangaId(getDescriptor().getDetail().getMangaId());
                adView.checkAdVisibility();
            }

            gridView.setmIOnTopListener(getDescriptor().getGridListener());
            // Shows the adapter at the stored view mode; a mode out of range leaves the grid as it
            // was.
            setSectionView(getDescriptor().getViewMode());

        }
    }

    @Override
    public void setSectionView(int position) {
        // Example: with two adapters, position 2 does nothing and viewMode keeps its old value,
        // while position 1 stores 1 and shows the second adapter.
        if (!StringUtils.isEmptyList(adapters) && adapters.size() > position) {
            getDescriptor().setViewMode(position);
            gridView.setAdapter(adapters.get(position));
            adapters.get(position).notifyDataSetChanged();
        }
    }

    @Override
    public void setScrollViewCanScrolling(boolean canScroll) {
        if (gridView != null) {
            gridView.setCanScroll(canScroll);
        }
        if (!StringUtils.isEmptyList(adapters)) {
            if (canScroll) {
                // With 16 items or fewer the listener's onReachTop fires and scrolling is turned
                // back off; for example, 10 sections take this path, while 20 leave scrolling on.
                if ((gridView.getAdapter().getCount() <= 16)) {
                    getDescriptor().getGridListener().onReachTop();
                    gridView.setCanScroll(false);
                }
            }
        }
    }

    @Override
    public void onPositionChanged(int position) {
        if (getDescriptor().getDetail() != null && !StringUtils.isEmptyList(adapters)) {
            ///////倒序
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaWords())) {
                // Each call reverses every non-empty list in place whatever the position value, so
                // two calls restore the original order; the position is only stored as the sort
                // order.
                Collections.reverse(getDescriptor().getDetail().getMangaWords());
            }
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaRolls())) {
                Collections.reverse(getDescriptor().getDetail().getMangaRolls());
            }
            if (!StringUtils.isEmptyList(getDescriptor().getDetail().getMangaEpisode())) {
                Collections.reverse(getDescriptor().getDetail().getMangaEpisode());
            }
            getDescriptor().setSortOrder(position);
            ///////刷新
            for (SectionGridAdapter adapter : adapters) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void refreshAd() {
        // Resets the ad view's state, and does nothing if the header layout had no ad view.
        if (adView != null) {
            adView.resetAdState();
        }
    }

    //各tag对应的Adapter
    private class SectionGridAdapter extends BaseListAdapter<MangaSectionEntity> {
        /**
         * Stored on each item's descriptor as its group index.
         */
        private int sectionType = 0;

        public SectionGridAdapter(int sectionType) {
            this.sectionType = sectionType;
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            SectionViewHolder sectionViewHolder;
            // View reuse: a new cell is inflated with its holder kept in the tag, and a recycled
            // cell gives that holder back.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dview_gv_item_d_dialog_section, null);
                sectionViewHolder = new SectionViewHolder(convertView);
                convertView.setTag(sectionViewHolder);
            } else {
                sectionViewHolder = (SectionViewHolder) convertView.getTag();
            }
            final MangaSectionEntity sectionItem = getItem(position);
            bindItem(position, sectionViewHolder, sectionItem);
            /** 首次展示时上报 */
            if (!sectionItem.isShow()) {
                if (DSectionGirdView.this.getDescriptor().getDetail() != null) {
                    UmengEvents.trackDisabledEventPairC(DSectionGirdView.this.context, DSectionGirdView.this.getDescriptor().getDetail().getMangaName(), sectionItem.getSectionName());
                    sectionItem.setIsShow(true);
                }
            }
            // A new click handler is set on every bind, with the detail activity's simple name as
            // its source.
            sectionViewHolder.sectionView.setSectionViewClick(new SectionClickHandler(DetailActivity.class.getSimpleName()));
            return convertView;
        }

        //把数据绑定到sectionView上
        private void bindItem(int position, final SectionViewHolder holder, MangaSectionEntity data) {
            // Reuses the cell's own descriptor, overwrites its fields, sets it back and redraws
            // the cell.
            SectionDescriptor2 descriptor = holder.sectionView.getDescriptor();
            descriptor.setSectionEntity(data);
            descriptor.setDisplayMode(SectionViewNew.MODE_DEFAULT);
            descriptor.setSectionType(SectionViewNew.TYPE_SEQUENTIAL);
            descriptor.setGroupIndex(sectionType);
            descriptor.setPosition(position);
            // Every cell gets the same last-read index, taken from the outer view's descriptor
            // field.
            descriptor.setLastReadIndex(DSectionGirdView.this.descriptor.getLastReadIndex());
            holder.sectionView.setDescriptor(descriptor);
            holder.sectionView.updateView();

            layoutGridItem(position, holder.sectionView);
        }

        private void layoutGridItem(int position, View sectionItem) {
            // Margins are set per grid cell: the inner content and the section title each get a
            // bottom gap of space_6, and the cell's outer margins depend on its row and column.
            LayoutParams params = (LayoutParams) sectionItem.getLayoutParams();
            RelativeLayout linearLayout = (RelativeLayout) sectionItem.findViewById(R.id.rl_section_content);
            LayoutParams params2 = (LayoutParams) linearLayout.getLayoutParams();
            View sectionItem3 = sectionItem.findViewById(R.id.tv_section);
            LayoutParams params3 = (LayoutParams) sectionItem3.getLayoutParams();
            int fdimen = getResources().getDimensionPixelSize(com.cynoren.pay.R.dimen.space_10);
            int fdimen1 = getResources().getDimensionPixelSize(com.cynoren.pay.R.dimen.space_6);
            int fdimen2 = getResources().getDimensionPixelSize(com.cynoren.pay.R.dimen.space_3);

            params2.setMargins(0, 0, 0, fdimen1);
            linearLayout.setLayoutParams(params2);

            params3.setMargins(0, 0, 0, fdimen1);
            sectionItem3.setLayoutParams(params3);

            // Only the first row, positions 0 to 3, gets a top margin.
            int topMargin = position < 4 ? fdimen : 0;

            // Column 0 gets a left margin of space_10 and column 3 a right margin of space_10,
            // while the middle columns split space_6 and space_3 in mirrored order; for example,
            // position 5 is column 1 of the second row and gets left space_6, top 0 and right
            // space_3.
            if (position % 4 == 0) {
                params.setMargins(fdimen, topMargin, 0, 0);
                sectionItem.setLayoutParams(params);
            } else if (position % 4 == 3) {
                params.setMargins(0, topMargin, fdimen, 0);
                sectionItem.setLayoutParams(params);
            } else if (position % 4 == 1) {
                params.setMargins(fdimen1, topMargin, fdimen2, 0);
                sectionItem.setLayoutParams(params);
            } else if (position % 4 == 2) {
                params.setMargins(fdimen2, topMargin, fdimen1, 0);
                sectionItem.setLayoutParams(params);
            }


        }

        /**
         * Holds the SectionViewNew, looked up once per inflated cell.
         */
        private class SectionViewHolder {
            private SectionViewNew sectionView;

            public SectionViewHolder(View item) {
                sectionView = item.findViewById(R.id.sectionview);
            }
        }
    }

}
