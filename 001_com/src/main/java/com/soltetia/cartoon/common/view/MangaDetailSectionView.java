/*
 * Shows the chapter list of one manga in a grid, counted as four per row, collapsed to the first
 * 16 chapters until the more bar is tapped, with an order toggle, an update line and an optional
 * third-party source banner. Its state lives in the SectionViewDescriptor: the section list there
 * is reversed in place by the order toggle and, once, by refreshSections, and fillAdapter copies
 * its head or all of it into MangaSectionAdapter. bindData registers a download observer whose
 * queue events update matching grid cells. A chapter tap goes to MangaPurchaseFlow.tryOpenSection
 * with mangaPayListener, whose onSectionClick calls openSection to open the reader or a link by
 * section type.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.read.ReadNavigator;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.module.download.DownQueueObserver;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.download.DownloadManager.DownQueueBean;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 漫画目录控件
 */
public class MangaDetailSectionView extends BaseCustomRlView {

    /**
     * Without a set descriptor each call returns a new empty SectionViewDescriptor, so settings
     * written through it, such as order or the expanded flag, are not kept between calls.
     */
    @Override
    public SectionViewDescriptor getDescriptor() {
        if (descriptor == null) {
            return new SectionViewDescriptor();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // Any marker other than a SectionViewDescriptor fails this cast with a ClassCastException.
        this.descriptor = (SectionViewDescriptor) marker;
    }

    private MangaDetailGridView gridView;
    private MangaSectionAdapter adapter;
    private SectionViewDescriptor descriptor;
    private RelativeLayout headLayout;
    private TextView orderText, updateText;
    private LinearLayout moreLayout;

    public MangaDetailSectionView(Context context) {
        super(context);
    }

    public MangaDetailSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaDetailSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_md_tabview2;
    }

    @Override
    protected void initViews(Context context) {
        headLayout = (RelativeLayout) findViewById(R.id.rl_sectionlist_head);
        orderText = (TextView) findViewById(R.id.tv_order_btn);
        updateText = (TextView) findViewById(R.id.tv_update);
        gridView = (MangaDetailGridView) findViewById(R.id.my_gridview);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more_section);
        frameLayout = (RelativeLayout) findViewById(R.id.rl_frame);
        frameLayout.setVisibility(GONE);
        frameSourceLogo = (RecycledImageView) findViewById(R.id.tv_frame_source_logo);
        frameSourceText = (TextView) findViewById(R.id.tv_frame_source);
        // One listener serves both buttons and tells them apart by view id.
        orderText.setOnClickListener(createClickListener());
        moreLayout.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_order_btn) {
                    // Reordering only works once refreshSections has installed the chapter adapter
                    // on the grid.
                    if (gridView == null || gridView.getAdapter() == null
                            || !(gridView.getAdapter() instanceof MangaSectionAdapter)) {
                        return;
                    }
                    // 切换顺序
                    getDescriptor().setOrder(getDescriptor().getOrder() == 1 ? 0 : 1);
                    Collections.reverse(getDescriptor().getSections());
                    // 刷新UI
                    if (gridView != null) {
                        // When collapsed, the refill takes the first 16 of the reversed list, so
                        // the grid now shows the other end of the chapters.
                        fillAdapter((MangaSectionAdapter) gridView.getAdapter());
                    }
                    updateOrderIcon();
                } else if (id == R.id.ll_more_section) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView
                            .getLayoutParams();
                    // Expanding lets the grid fill its parent, hides the more bar and records the
                    // expanded flag read by fillAdapter and refreshSections, so later binds keep
                    // the full list.
                    lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                    gridView.setLayoutParams(lp);
                    moreLayout.setVisibility(View.GONE);
                    getDescriptor().setExpanded(true);
                    // 刷新UI
                    if (gridView != null) {
                        fillAdapter((MangaSectionAdapter) gridView.getAdapter());
                    }
                }
            }
        };
    }

    /**
     * 章节点击监听
     */
    private class SectionItemClickListener implements SectionView.SectionClickListener {
        String tag = "";

        public SectionItemClickListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onSectionLongClick(MangaSectionEntity entity, int itemType, int position) {

        }

        @Override
        public void onSectionClick(MangaSectionEntity entity, int itemType, int position) {
            // Null entities are ignored; otherwise the purchase flow gets the manga id, the
            // chapter, mangaPayListener and a login toast text. The host context must be a
            // BaseActivity for this cast.
            if (entity != null) {
                MangaPurchaseFlow.tryOpenSection((BaseActivity) MangaDetailSectionView.this.context, descriptor.getMangaId(), entity, mangaPayListener,
                        ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
            }
        }
    }

    /**
     * 漫画列表条目生成器，当adapter为漫画章节列表时使用
     */
    private class MangaSectionAdapter extends BaseListAdapter<MangaSectionEntity> {
        /**
         * Passed to each cell as its group index; refreshSections sets it from the descriptor's
         * section type.
         */
        private int itemType = 0;

        public MangaSectionAdapter(int itemType) {
            this.itemType = itemType;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            SectionViewHolder holder;
            // View-holder reuse: a cell is inflated only when no recycled view is given, and its
            // holder rides on the view's tag.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.gv_item_d_dialog_section, null);
                holder = new SectionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }
            MangaSectionEntity entity = getItem(position);
            bindItem(position, holder, entity);
            // The isShow flag marks the entity so the tracking event is sent only the first time
            // it is bound while detail data is present.
            if (!entity.isShow() && getDescriptor().getDetail() != null) {
                UmengEvents.trackDisabledEventPairC(MangaDetailSectionView.this.context, getDescriptor().getDetail().getMangaName(), entity.getSectionName());
                entity.setIsShow(true);
            }
            // A new click listener is attached on every bind, recycled cells included.
            holder.sectionView.setSectionViewClick(new SectionItemClickListener(DetailActivity.class.getSimpleName()));
            return convertView;
        }

        private void bindItem(int position, SectionViewHolder holder, MangaSectionEntity entity) {
            // The cell's own descriptor is overwritten with this chapter, its position, the group
            // index and the manga id before bindData redraws the cell.
            SectionDescriptor descriptor = holder.sectionView.getDescriptor();
            descriptor.setSectionEntity(entity);
            descriptor.setThemeMode(SectionView.THEME_NORMAL);
            descriptor.setSectionType(SectionView.MODE_NORMAL);
            descriptor.setGroupIndex(itemType);
            descriptor.setItemIndex(position);
            descriptor.setMangaId(MangaDetailSectionView.this.descriptor.getMangaId());
            holder.sectionView.setDescriptor(descriptor);
            holder.sectionView.bindData();
        }

        /**
         * Redraws only an on-screen cell: with first visible position 8, position 10 maps to child
         * 2, while position 5 gives -2 and is skipped; off-screen cells show the entity's new
         * values when getItemView binds them later.
         */
        public void refreshItem(int position, MangaSectionEntity entity) {
            if (gridView != null) {
                int visiblePosition = gridView.getFirstVisiblePosition();
                int viewPosition = position - visiblePosition;
                if (viewPosition >= 0 && viewPosition < gridView.getChildCount()) {
                    View convertView = gridView.getChildAt(viewPosition);
                    if (convertView != null) {
                        SectionViewHolder holder = (SectionViewHolder) convertView.getTag();
                        bindItem(position, holder, entity);
                    }
                }
            }
        }
    }

    /**
     * 漫画章节列表项 控件容器
     */
    private class SectionViewHolder {
        private SectionView sectionView;

        public SectionViewHolder(View convertView) {
            sectionView = (SectionView) convertView.findViewById(R.id.sectionview);
        }
    }

    /**
     * Turns the grid's own scrolling on or off.
     */
    public void setScrollViewCanScrolling(boolean canScrolling) {
        if (gridView != null) {
            if (canScrolling) {
                // When enabling, if all chapters fit (1 to 16) or the grid is collapsed behind the
                // more bar, the grid is left as it is and the top listener's onReachTop is called
                // instead; && binds tighter than ||, so a visible more bar alone is enough.
                if (!StringUtils.isEmptyList(getDescriptor().getSections()) && getDescriptor().getSections().size() <= 16
                        || moreLayout.getVisibility() == View.VISIBLE) {
                    if (getDescriptor().getTopListener() != null) {
                        getDescriptor().getTopListener().onReachTop();
                    }
                    return;
                }
            }
            gridView.setCanScroll(canScrolling);
        }
    }

    @Override
    public boolean bindData() {
        // Download changes are observed from the first bind or attach on, until the view is
        // detached; the observer drops events for other manga.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance())
                .registerObserver(downloadListener);
        refreshSections();
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again when the view returns to a window, since onDetachedFromWindow drops the
        // observer.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance())
                .registerObserver(downloadListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The download queue outlives the view: a view taken off the screen lets go of it.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance())
                .unregisterObserver(downloadListener);
    }

    /**
     * 填充章节列表
     */
    private void fillAdapter(MangaSectionAdapter adapter) {
        // Expanded shows every chapter; collapsed shows at most the first 16, e.g. 30 chapters
        // give items 0 to 15 and 10 chapters give all 10. When collapsed, an empty list leaves the
        // adapter's items as they were.
        if (getDescriptor().isExpanded()) {
            adapter.replaceItems(getDescriptor().getSections());
        } else {
            if (!StringUtils.isEmptyList(getDescriptor().getSections())) {
                if (getDescriptor().getSections().size() <= 16) {
                    adapter.replaceItems(getDescriptor().getSections().subList(0, getDescriptor().getSections().size()));
                } else {
                    adapter.replaceItems(getDescriptor().getSections().subList(0, 16));
                }
            }
        }
    }

    /**
     * 根据state刷新漫画详情章节列表
     */
    private void refreshSections() {
        // With no chapters nothing is done, so the grid, update line and banner keep what they
        // showed before.
        if (!StringUtils.isEmptyList(getDescriptor().getSections())) {
            // 标记已读章节
            markSectionRead(getDescriptor().getSections(), getDescriptor().getReadSectionId());
            boolean isNewAded = false;
            if (adapter == null) {
                isNewAded = true;
                // Created once; its item type is fixed from the section type seen on the first
                // bind with chapters.
                adapter = new MangaSectionAdapter(getDescriptor().getSectionType());
            }
            // 反向顺序,只有初次侦测到降序的时候才执行反转
            if (getDescriptor().isNeedReverse() && getDescriptor().getOrder() == 0) {
                // The flag is cleared at once so later binds don't flip the list back; reversing
                // before updateOrderIcon and fillAdapter lets both see the final order.
                Collections.reverse(getDescriptor().getSections());
                getDescriptor().setNeedReverse(false);
            }
            updateOrderIcon();
            fillAdapter(adapter);
            // A new adapter is attached to the grid; an existing one is told its items changed.
            if (isNewAded) {
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            gridView.setmIOnTopListener(getDescriptor().getTopListener());
            // An ongoing manga, or one without detail, shows the update date and the latest
            // chapter; a finished one (mangaIsOver 1) shows the date and the finished text.
            if (getDescriptor().getDetail() == null || getDescriptor().getDetail().getMangaIsOver() != 1) {
                updateText.setText(DateUtils.extractDate(getDescriptor().getUpdateTime()) + context.getString(R.string.str_md_update_to)
                        + StringUtils.safeToStringOrEmpty((Object) getDescriptor().getLatestSection()));
            } else {
                updateText.setText(DateUtils.extractDate(getDescriptor().getUpdateTime()) + context.getString(R.string.str_md_is_over));
            }
            // 动态改变grid view 高度
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            // 是否展开
            if (getDescriptor().isExpanded()) {
                moreLayout.setVisibility(View.GONE);
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                int count = 0;
                if (!StringUtils.isEmptyList(getDescriptor().getSections())) {
                    // Rows are the chapter count divided by four, rounded up: 18 chapters give 4 +
                    // 1 = 5 rows, so the more bar shows and the height is capped at four rows,
                    // while 16 chapters give exactly 4 rows and no bar.
                    count = (getDescriptor().getSections().size() / 4)
                            + ((getDescriptor().getSections().size() % 4) > 0 ? 1 : 0);
                }
                if (count <= 4) {
                    moreLayout.setVisibility(View.GONE);
                } else {
                    moreLayout.setVisibility(View.VISIBLE);
                }
                // The height for at most four rows comes from DimensionUtils.getTotalWidth.
                lp.height = DimensionUtils.getTotalWidth(count > 4 ? 4 : count);
            }
            gridView.setLayoutParams(lp);
            // 第三方内容
            if (getDescriptor().getDetail() != null && getDescriptor().getDetail().getIsFrame() == 1) {
                frameLayout.setVisibility(View.VISIBLE);
                frameSourceText.setText(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getDetail().getFrameSource()));
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) getDescriptor().getDetail().getFrameSourceLogo()),
                        frameSourceLogo, ImageOptions.plainOptions());
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    /*
     * 返回true,状态改变
	 */
    private boolean markSectionRead(ArrayList<MangaSectionEntity> dataList,
                                    int readSectionId) {
        boolean isReadStateChanged = false;
        // An empty list or a read id of -1 returns false with nothing changed.
        if (StringUtils.isEmptyList(dataList) || readSectionId == -1) {
            return isReadStateChanged;
        }
        for (int i = 0; i < dataList.size(); i++) {
            MangaSectionEntity tempSectionBean = dataList.get(i);
            // Only the first chapter with the read id is marked; isRead 0 plus the attached
            // history is what openSection uses to resume at saved pages.
            if (tempSectionBean.getSectionId() == readSectionId) {
                tempSectionBean.setIsRead(0);
                tempSectionBean.setReadHistoryEntity(getDescriptor().getReadHistory());
                isReadStateChanged = true;
                break;
            }
        }
        return isReadStateChanged;
    }

    private TextView frameSourceText;// 第三方内容来源
    private RecycledImageView frameSourceLogo;// 第三方logo
    private RelativeLayout frameLayout;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Copies download progress from the queue into the grid's chapter items.
     */
    DownQueueObserver downloadListener = new DownQueueObserver() {
        @Override
        public void onQueueChanged(DownQueueBean bean) {
            if (bean == null) {
                return;
            }
            int mangaId = bean.mangaId;
            // Events for other manga are dropped.
            if (getDescriptor().getMangaId() != mangaId) {
                return;
            }
            int sectionId = bean.sectionId;
            int offlineState = bean.downloadState;
            int count = bean.downloadSize;
            int curCount = bean.doneSize;
            // Only chapters now in the adapter are updated, at most the first 16 while collapsed;
            // every item with the section id gets the counts and state and is redrawn through
            // refreshItem.
            MangaSectionAdapter adapter = (MangaSectionAdapter) gridView
                    .getAdapter();
            if (adapter != null) {// 将下载状态同步到该漫画章节采单列表
                MangaSectionEntity tempSectionBean = null;
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    tempSectionBean = adapter.getItem(i);
                    if (sectionId == tempSectionBean.getSectionId()) {
                        tempSectionBean.setCount(count);
                        tempSectionBean.setOfflineState(offlineState);
                        tempSectionBean.setCurCount(curCount);
                        adapter.refreshItem(i, tempSectionBean);
                    }
                }
            }
        }
    };

    private void updateOrderIcon() {
        // Order 0 shows the decrease label with the down icon; any other order shows the increase
        // label with the plain order icon.
        if (getDescriptor().getOrder() == 0) {
            orderText.setText(context.getString(R.string.str_md_order_decrease));
            Drawable drawable = null;
            // From Lollipop on the drawable is loaded with the context theme; older versions use
            // the overload without a theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawable(R.mipmap.icon_md_order_down, context.getTheme());
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.icon_md_order_down);
            }
            // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
            // size is set first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            orderText.setCompoundDrawables(drawable, null, null, null);
        } else {
            orderText.setText(context.getString(R.string.str_md_order_increase));
            Drawable drawable = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = context.getResources().getDrawable(R.mipmap.icon_md_order, context.getTheme());
            } else {
                drawable = context.getResources().getDrawable(R.mipmap.icon_md_order);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            orderText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Passed to the purchase flow; both outcomes clear the shared payInProgress flag, and a
     * chapter that goes through is opened first.
     */
    MangaPurchaseFlow.SectionClickListener mangaPayListener = new MangaPurchaseFlow.SectionClickListener() {
        @Override
        public void onSectionClick(MangaSectionEntity entity) {
            openSection(entity);
            MangaPurchaseFlow.payInProgress = false;
        }

        @Override
        public void onCancel() {
            MangaPurchaseFlow.payInProgress = false;
        }
    };

    private void openSection(MangaSectionEntity entity) {
        // For a manga flagged vulgar a read dialog is offered first; when it returns true nothing
        // more happens here, otherwise the chapter opens as normal.
        if (getDescriptor().getDetail() != null && getDescriptor().getDetail().getMangaIsVulgar() == 1) {
            boolean isSubscribed = ReadNavigator.showReadDialog(context,getDescriptor().getDetail().getMangaId(), entity.getSectionId(),
                    getDescriptor().getDetail().getMangaName(), getDescriptor().getDetail().getMangaSectionType(), entity.getSectionUrl(), 0, 0,
                    getDescriptor().getDetail().getIsFrameApp() == 1, getDescriptor().getDetail().getFrameAppUrl(),getDescriptor().getDetail().getMangaIsOver(),
                    getDescriptor().getDetail().getMangaVulgarDescription(),getDescriptor().getDetail().getMangaVulgarImage(),getDescriptor().getDetail().getMangaVulgarTitle());
            if (isSubscribed) {
                return;
            }
        }

        // Section types 0 and 1 open the reader, 4 opens an external link, 5 tries a URI with a
        // fallback, and other types do nothing.
        if (entity.getSectionType() == 0
                || entity.getSectionType() == 1) {// 跳转到章节阅读页
            Intent intent = new Intent(context, ReadActivity.class);
            intent.putExtra("mangaId", getDescriptor().getDetail().getMangaId());
            intent.putExtra("mangaName", getDescriptor().getDetail().getMangaName());
            intent.putExtra("appReadPage", 0);
            intent.putExtra("remoteReadPage", 0);
            intent.putExtra("sectionId", entity.getSectionId());
            // Pages default to 0; a chapter marked read with history resumes at its saved local
            // and remote pages.
            if (entity.getIsRead() == 0 && entity.getReadHistoryEntity() != null) {
                intent.putExtra("appReadPage", entity.getReadHistoryEntity()
                        .getSectionApppage());
                intent.putExtra("remoteReadPage", entity.getReadHistoryEntity()
                        .getSectionPage());
            }
            intent.putExtra("isMustPay", MustPayUtils.getMustPay(getDescriptor().getDetail().getMangaId()));
            context.startActivity(intent);
            // The detail records that the reader has been opened.
            getDescriptor().getDetail().setGoToReadActivity(true);
        } else if (entity.getSectionType() == 4) {// 跳转外部链接
            ReadNavigator.openUriOrWeb(context, getDescriptor().getDetail().getMangaName(), entity.getSectionUrl(),
                    getDescriptor().getDetail().getIsFrameApp() == 1,getDescriptor().getDetail().getFrameAppUrl());
        } else if (entity.getSectionType() == 5) {
            ReadNavigator.openUriOrFallback(context,entity.getSectionUrl(),getDescriptor().getDetail().getIsFrameApp() == 1,
                    getDescriptor().getDetail().getFrameAppUrl());
        }
    }
}
