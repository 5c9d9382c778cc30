/*
 * Drives a vertical, top-down comic reader built on VerticalReadView and turns a list of page
 * entities into one child view per entity. Entities from the chapter loader are copied into a
 * padded list: a clone of the first page with load type 1 goes in front and a clone of the last
 * page with load type 2 goes at the end, and list index i is used to address child i. The read
 * view's listener reports visible ranges, which load page images into visible children and strip
 * them from the others, pooling a few detached image views. It also reports overscrolls, which ask
 * the read listener for the previous or next content, and taps on the last child, which are
 * hit-tested against the end page's buttons and recommendation slots. loadSections,
 * prependEntities and appendEntities need a chapter loader with a non-null list and return false
 * without one. The idle flag makes the first completed image load after a refresh notify the
 * section listener once.
 */
package com.soltetia.cartoon.readview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.services.HttpService;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TopDownReadController {
    private DisplayImageOptions placeholderOptions;
    private Context context;
    private View rootView;
    private VerticalReadView readView;
    private BeginLoadListener sectionListener;
    private IReadMangaTouchListener touchListener;
    private IReadRecommendListener recommendListener;
    private ReadMangaListener readListener;
    /**
     * Recommendation data for the end page. When it is non-null with a non-empty manga list and
     * lastLoadState is -2, the end placeholder is inflated as the recommendation layout. A
     * non-null value also enables tap hit-testing on the last child.
     */
    private GetRecommendEntity recommendEntity;
    /**
     * 最后一页按钮区域的顶部偏移
     */
    private int bottomSpace;
    /**
     * 图片宽度
     */
    private int itemWidth;
    /**
     * 图片左右间距
     */
    private int itemMargin;
    /**
     * 图片高度
     */
    private int itemHeight;
    /**
     * 图片宽度
     */
    private int recommendWidth;
    /**
     * 图片左右间距
     */
    private int recommendMargin;
    /**
     * 图片高度
     */
    private int recommendHeight;

    /**
     * Both states start at -6, which matches none of the values tested. firstLoadState is only
     * compared with -1 and lastLoadState only with -2.
     */
    private int firstLoadState = -6;
    private int lastLoadState = -6;

    /**
     * Image views detached from off-screen pages, reused when a visible page needs one;
     * onVisibleRangeChanged keeps at most five here.
     */
    private ConcurrentLinkedQueue<VerticalImageView> recycledImageViews;
    /**
     * Padded entity list rebuilt by setEntities; onVisibleRangeChanged, onItemClick and the
     * overscroll callbacks index it with the same index as the read view's children.
     */
    private ArrayList<ReadMangaEntity> entities = new ArrayList<>();
    /**
     * Set to false by refreshEntities and back to true by notifyLoaded, so onBeginLoad fires at
     * most once per refresh, on the first completed load.
     */
    private boolean idle = true;

    /**
     * 漫画数据适配器
     */
    private MangaEntityList chapterLoader;

    /**
     * init must run here because every other method uses readView, which is only looked up in
     * init.
     */
    public TopDownReadController(Context context, View rootView) {
        init(context, rootView);
    }

    public GetRecommendEntity getRecommendEntity() {
        return recommendEntity;
    }

    public void setRecommendEntity(GetRecommendEntity recommendEntity) {
        this.recommendEntity = recommendEntity;
    }

    /**
     * A value of -2 blocks bottom overscroll requests and lets the end placeholder show the
     * last-section text or the recommendation page; it only affects views built after it is set.
     */
    public void setLastLoadState(int lastLoadState) {
        this.lastLoadState = lastLoadState;
    }

    /**
     * A value of -1 makes a type-1 placeholder built afterwards show the first-section text.
     */
    public void setFirstLoadState(int firstLoadState) {
        this.firstLoadState = firstLoadState;
    }

    public void setSectionListener(BeginLoadListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    public void setTouchListener(IReadMangaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setReadListener(ReadMangaListener readListener) {
        this.readListener = readListener;
    }

    public IReadRecommendListener getRecommendListener() {
        return recommendListener;
    }

    public void setRecommendListener(IReadRecommendListener recommendListener) {
        this.recommendListener = recommendListener;
    }

    /**
     * Builds the image options, precomputes the slot sizes for the end page and installs the read
     * view listener. The listener's closures read the controller's fields, so later setter calls
     * take effect without reinstalling it.
     */
    private void init(Context context, View rootView) {
        // Options for page images: error drawable on failure, memory and disk caching, and
        // ImageScaleType.NONE so the bitmap keeps its decoded size.
        placeholderOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.mhr_ic_error)
                .cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.NONE)
                .build();
        this.context = context;
        this.rootView = rootView;
        // Vertical offset added by buildTopRect to every portrait button rectangle.
        bottomSpace = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_60);
        // 设置图片左右间距
        itemMargin = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10);
        // 设置图片宽高
        itemWidth = (ManhuarenApplication.getScreenWidth() - itemMargin * 4) / 3;
        // Three portrait slots share the screen width with four margins. For example, a 1080 px
        // screen with a 30 px margin gives (1080 - 120) / 3 = 320 wide, and 320 / 0.75 gives 426
        // high after truncation.
        itemHeight = (int) (itemWidth / 0.75f);
        // 设置图片左右间距
        recommendMargin = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_35);
        // 设置图片宽高
        recommendWidth = (int) (((ManhuarenApplication.getScreenWidth() > ManhuarenApplication.getScreenHeight() ? ManhuarenApplication.getScreenWidth() : ManhuarenApplication.getScreenHeight()) - context.getResources().getDimension(com.cynoren.pay.R.dimen.space_40) * 5) / 4.0f);
        // Landscape slots are sized from the longer screen side, divided into four slots after
        // five space_40 gaps. For example, a 1920 px side and a 120 px gap give (1920 - 600) / 4 =
        // 330 wide and 440 high.
        recommendHeight = (int) (recommendWidth / 0.75f);
        // A concurrent queue, so polling and adding are thread-safe even though the calls shown
        // happen in view callbacks.
        recycledImageViews = new ConcurrentLinkedQueue<>();
        readView = (VerticalReadView) rootView.findViewById(R.id.vrv_vertical_read);
        readView.setCurItemListener(new VerticalReadView.onCurItemListener() {
            // Debounce flags: after an overscroll request, further overscrolls at the same edge
            // are ignored until the one-second delayed reset runs.
            boolean topLocked = false;
            boolean bottomLocked = false;

            @Override
            public void onTopOverscroll() {
                if (topLocked) {
                } else {
                    topLocked = true;
                    if (touchListener != null) {
                        // Index 0 of the padded list is the cloned first placeholder, so the
                        // previous-content request carries a copy of the first real page.
                        readListener.onEntityPrevious(getEntityAt(0));
                    }
                    readView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            topLocked = false;
                        }
                    }, 1000);
                }
            }

            @Override
            public void onScrollStart() {

            }

            @Override
            public void onBottomOverscroll() {
                // At -2 a bottom overscroll does nothing, so no next request is made past the end.
                if (lastLoadState == -2) {
                    // 最后一章节
                } else {
                    if (bottomLocked) {
                    } else {
                        bottomLocked = true;
                        if (touchListener != null) {
                            // entities.size() is one past the end, and getEntityAt clamps it to
                            // the last element, the cloned type-2 placeholder. For an empty list
                            // the result is null.
                            readListener.onEntityNext(getEntityAt(entities.size()));
                        }
                        readView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bottomLocked = false;
                            }
                        }, 1000);
                    }
                }
            }

            @Override
            public void onNextPage() {

            }

            @Override
            public boolean onItemClick(int index, int touchX, int touchY) {
                boolean flag = false;
                if (readView != null && readView.getChildCount() > 0 && index >= 0 && index <= readView.getChildCount() - 1) {
                    if (recommendEntity != null && index == readView.getChildCount() - 1 && lastLoadState == -2) {
                        try {
                            // isValidIndex(size - 1, size) is true exactly when the list is
                            // non-empty, so a tap on an empty list does nothing.
                            if (entities == null || !isValidIndex(entities.size() - 1, entities.size())) {
                                // 方法执行有风险
                            } else {
                                ReadMangaEntity entity = entities.get(entities.size() - 1);
                                View lastSectionView = readView.getChildAt(readView.getChildCount() - 1);
                                if (lastSectionView != null) {
                                    View lastRlContent = lastSectionView.findViewById(R.id.rl_last_content);
                                    View lastRlSection = lastSectionView.findViewById(R.id.rl_last_section);
                                    View lastHRlSection = lastSectionView.findViewById(R.id.rl_last_h_section);
                                    // The portrait branch needs the portrait section visible, its
                                    // content container present and the view not in landscape
                                    // mode. The landscape branch below has the mirror condition.
                                    if (lastRlSection != null && lastRlSection.getVisibility() == View.VISIBLE && lastRlContent != null && !readView.isHorizontalScreen()) {
                                        ImageButton btnLastBack, btnLastCollection, btnLastComment, btnLastShare;
                                        btnLastBack = (ImageButton) lastSectionView.findViewById(R.id.btn_back_read);
                                        btnLastCollection = (ImageButton) lastSectionView.findViewById(R.id.btn_collect_read);
                                        btnLastComment = (ImageButton) lastSectionView.findViewById(R.id.btn_comment_read);
                                        btnLastShare = (ImageButton) lastSectionView.findViewById(R.id.btn_share_read);
                                        View lastRecommendLayout = lastSectionView.findViewById(R.id.ll_manga_content);
                                        View rlRecommend1 = lastSectionView.findViewById(R.id.rl_manga1);
                                        View rlRecommend2 = lastSectionView.findViewById(R.id.rl_manga2);
                                        View rlRecommend3 = lastSectionView.findViewById(R.id.rl_manga3);
                                        // lastTop and top are the child-local offsets of the
                                        // content block and of the recommendation row within it.
                                        // They are added to each target's own position before
                                        // comparing with the touch point.
                                        int lastTop = lastRlContent.getTop();
                                        int top = lastRecommendLayout.getTop();
                                        // The checks run in order and the first hit wins, so the
                                        // four buttons take priority over the recommendation
                                        // slots.
                                        if (isInTopRect(lastTop, btnLastBack, touchX, touchY)) {
                                            onBackClick();
                                            flag = true;
                                        } else if (isInTopRect(lastTop, btnLastCollection, touchX, touchY)) {
                                            onCollectClick(btnLastCollection, entity);
                                            flag = true;
                                        } else if (isInTopRect(lastTop, btnLastComment, touchX, touchY)) {
                                            onCommentClick();
                                            flag = true;
                                        } else if (isInTopRect(lastTop, btnLastShare, touchX, touchY)) {
                                            onShareClick();
                                            flag = true;
                                        } else if (isInSideRect(lastTop + top, rlRecommend1, touchX, touchY)) {
                                            // The tap counts as handled only if the slot's tag
                                            // parsed to a manga id.
                                            if (onRecommendItemClick(rlRecommend1)) {
                                                flag = true;
                                            }
                                        } else if (isInSideRect(lastTop + top, rlRecommend2, touchX, touchY)) {
                                            if (onRecommendItemClick(rlRecommend2)) {
                                                flag = true;
                                            }
                                        } else if (isInSideRect(lastTop + top, rlRecommend3, touchX, touchY)) {
                                            if (onRecommendItemClick(rlRecommend3)) {
                                                flag = true;
                                            }
                                        }
                                    } else if (lastHRlSection != null && lastHRlSection.getVisibility() == View.VISIBLE && readView.isHorizontalScreen()) {
                                        ImageButton btnLastBack, btnLastCollection, btnLastComment, btnLastShare;
                                        btnLastBack = (ImageButton) lastSectionView.findViewById(R.id.btn_h_back_read);
                                        btnLastCollection = (ImageButton) lastSectionView.findViewById(R.id.btn_h_collect_read);
                                        btnLastComment = (ImageButton) lastSectionView.findViewById(R.id.btn_h_comment_read);
                                        btnLastShare = (ImageButton) lastSectionView.findViewById(R.id.btn_h_share_read);
                                        lastRlContent = lastSectionView.findViewById(R.id.rl_h_last_content);
                                        View rlRecommend1 = lastSectionView.findViewById(R.id.rl_h_manga1);
                                        View rlRecommend2 = lastSectionView.findViewById(R.id.rl_h_manga2);
                                        View rlRecommend3 = lastSectionView.findViewById(R.id.rl_h_manga3);
                                        View rlRecommend4 = lastSectionView.findViewById(R.id.rl_h_manga4);
                                        View lastRecommendLayout = lastSectionView.findViewById(R.id.ll_h_icon);
                                        // In landscape the buttons are offset horizontally by the
                                        // icon column's left edge. The recommendation slots start
                                        // at the content's top plus four margins.
                                        int left = lastRecommendLayout.getLeft();
                                        int top = lastRlContent.getTop() + itemMargin * 4;
                                        if (isInHorizontalRect(left, btnLastBack, touchX, touchY)) {
                                            onBackClick();
                                            flag = true;
                                        } else if (isInHorizontalRect(left, btnLastCollection, touchX, touchY)) {
                                            onCollectClick(btnLastCollection, entity);
                                            flag = true;
                                        } else if (isInHorizontalRect(left, btnLastComment, touchX, touchY)) {
                                            onCommentClick();
                                            flag = true;
                                        } else if (isInHorizontalRect(left, btnLastShare, touchX, touchY)) {
                                            onShareClick();
                                            flag = true;
                                        } else if (isInSideRect(top, rlRecommend1, touchX, touchY)) {
                                            if (onRecommendItemClick(rlRecommend1)) {
                                                flag = true;
                                            }
                                        } else if (isInSideRect(top, rlRecommend2, touchX, touchY)) {
                                            if (onRecommendItemClick(rlRecommend2)) {
                                                flag = true;
                                            }
                                        } else if (isInSideRect(top, rlRecommend3, touchX, touchY)) {
                                            if (onRecommendItemClick(rlRecommend3)) {
                                                flag = true;
                                            }
                                        } else if (isInSideRect(top, rlRecommend4, touchX, touchY)) {
                                            if (onRecommendItemClick(rlRecommend4)) {
                                                flag = true;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            flag = false;
                        }
                    }
                }
                return flag;
            }

            // Shifts the view horizontally by the offset plus two margins and spans vertically
            // from 0 to its own bottom. For example, left 100, right 200, offset 50 and margin 30
            // give x from 210 to 310.
            private Rect buildHorizontalRect(int offset, View view) {
                int left = view.getLeft() + offset + itemMargin * 2;
                int right = view.getRight() + offset + itemMargin * 2;
                int bottom = view.getBottom();
                return new Rect(left, 0, right, bottom);
            }

            private boolean isInHorizontalRect(int offset, View view, int touchX, int touchY) {
                if (view == null) {
                    return false;
                } else {
                    return buildHorizontalRect(offset, view).contains(touchX, touchY);
                }
            }

            // The top edge comes from the offset and bottomSpace, not from the view's own top. For
            // example, offset 400, bottomSpace 180 and a view bottom of 120 give y from 580 to
            // 700.
            private Rect buildTopRect(int offset, View view) {
                int top = bottomSpace + offset;
                int left = view.getLeft();
                int right = view.getRight();
                int bottom = view.getBottom() + bottomSpace + offset;
                return new Rect(left, top, right, bottom);
            }

            private boolean isInTopRect(int offset, View view, int touchX, int touchY) {
                if (view == null) {
                    return false;
                } else {
                    return buildTopRect(offset, view).contains(touchX, touchY);
                }
            }

            // Slots left hidden because there were fewer recommendations are never hit.
            private boolean isInSideRect(int top, View view, int touchX, int touchY) {
                if (view == null || view.getVisibility() != View.VISIBLE) {
                    return false;
                } else {
                    return buildSideRect(top, view).contains(touchX, touchY);
                }
            }

            // The rectangle starts at the given top and reaches the view's bottom plus that top
            // and two margins. For example, top 600, left 40, right 360, bottom 430 and margin 30
            // give Rect(70, 600, 390, 1090).
            private Rect buildSideRect(int top, View view) {
                int left = view.getLeft() + itemMargin;
                int right = view.getRight() + itemMargin;
                int bottom = view.getBottom() + top + itemMargin * 2;
                return new Rect(left, top, right, bottom);
            }

            @Override
            public void onVisibleRangeChanged(int startIndex, int curIndex, int endIndex) {
                LogUtils.logDebugStatic("startIndex:" + startIndex + ",curIndex:" + curIndex + ",endIndex:" + endIndex);
                // The current page is reported only when curIndex lies inside the padded list.
                if (isValidIndex(curIndex, entities.size())) {
                    if (readListener != null) {
                        ReadMangaEntity curEntity = getEntityAt(curIndex);
                        readListener.onPageSelected(curEntity);
                    }
                }
                // 清除可视范围以外的图片
                for (int i = 0; i < readView.getChildCount(); i++) {
                    // The first and last children are skipped, so the placeholder or end views
                    // there are never stripped.
                    if (i == readView.getChildCount() - 1 || i == 0) {
                        continue;
                    }
                    if (i >= startIndex && i <= endIndex) {
                        continue;
                    }
                    if (i == curIndex) {
                        continue;
                    }
                    try {
                        RelativeLayout layout = (RelativeLayout) readView.getChildAt(i);
                        if (layout != null) {
                            VerticalImageView vImg = (VerticalImageView) layout.findViewById(R.id.iv_read_top_down);
                            if (vImg != null) {
                                resetImage(vImg);
                                layout.removeView(vImg);
                                // Beyond five pooled views, detached views are dropped instead of
                                // kept.
                                if (recycledImageViews.size() < 5) {
                                    recycledImageViews.add(vImg);
                                }
                            }
                        }
                    } catch (ClassCastException ex) {
                        continue;
                    }
                }
                readView.postInvalidate();
                // 填充可视范围内的图片
                for (int i = startIndex; i <= endIndex; i++) {
                    // The index must be valid for both the entity list and the child list, because
                    // the two can differ in length while views are being rebuilt.
                    if (isValidIndex(i, entities.size()) && isValidIndex(i, readView.getChildCount())) {
                        ReadMangaEntity entity = entities.get(i);
                        // Load types 1 and 2 mark the padded placeholders, which never receive a
                        // page image.
                        if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                            try {
                                RelativeLayout layout = (RelativeLayout) readView.getChildAt(i);
                                if (layout != null) {
                                    VerticalImageView vImg = (VerticalImageView) layout.findViewById(R.id.iv_read_top_down);
                                    if (vImg != null) {
                                        // loadPageImage returns at once if the view's load flag is
                                        // already set, so repeated range changes do not restart a
                                        // running load.
                                        loadPageImage(vImg, entity, i);
                                    } else {
                                        vImg = recycledImageViews.poll();
                                        if (vImg == null) {
                                            vImg = new VerticalImageView(TopDownReadController.this.context);
                                        }
                                        // Clears any bitmap and load flag left from the view's
                                        // previous page; without this, loadPageImage would skip a
                                        // pooled view that still reports it is loaded.
                                        resetImage(vImg);
                                        vImg.setId(R.id.iv_read_top_down);
                                        vImg.setScaleType(ImageView.ScaleType.FIT_XY);
                                        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                RelativeLayout.LayoutParams.MATCH_PARENT);
                                        // The image is pinned to tv_number's bounds, whose size
                                        // addEntityViews and prependEntities derived from the
                                        // page's aspect ratio, so the image takes the page's
                                        // scaled size.
                                        rlp.addRule(RelativeLayout.ALIGN_TOP, R.id.tv_number);
                                        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.tv_number);
                                        rlp.addRule(RelativeLayout.ALIGN_LEFT, R.id.tv_number);
                                        rlp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tv_number);
                                        layout.addView(vImg, rlp);
                                        loadPageImage(vImg, entity, i);
                                    }
                                }
                            } catch (ClassCastException e) {
                                continue;
                            }
                        }
                    }
                }
            }

            @Override
            public void onTouchModeChanged(TOUCH_MODE touchMode) {
                switch (touchMode) {
                    case TOUCH_LEFT: {
                        if (touchListener != null) {
                            touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
                        }
                        break;
                    }
                    case TOUCH_RIGHT: {
                        if (touchListener != null) {
                            touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
                        }
                        break;
                    }
                    case TOUCH_CENTER: {
                        if (touchListener != null) {
                            touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
                        }
                        break;
                    }
                }
            }

            @Override
            public void onItemTouched(TOUCH_MODE mode, int index) {
                if (mode == TOUCH_MODE.TOUCH_LONG) {
                    // A long press selects a page only when ReadConfig.isShowScrawl is on and the
                    // index lies inside the padded list.
                    if (ReadConfig.isShowScrawl() && touchListener != null && isValidIndex(index, entities.size())) {
                        ReadMangaEntity entity = entities.get(index);
                        if (entity != null) {
                            touchListener.onEntitySelected(entity);
                        }
                    }
                }
            }
        });
        // The reader always starts in portrait mode. setHorizontalScreen changes this later.
        readView.setHorizontalScreen(false);
    }

    /**
     * Starts a load only when the view's load flag is clear. It copies the page's crop bounds and
     * half-page location into the view, then requests the image through the application image
     * loader.
     */
    private void loadPageImage(VerticalImageView verticalImageView,
                               ReadMangaEntity entity, int cur) {
        if (!verticalImageView.isLoad()) {
            verticalImageView.setTopY(entity.getTopY());
            verticalImageView.setBottomY(entity.getBottomY());
            verticalImageView.setLocation(entity.getPicLocation());
            verticalImageView.setUri(StringUtils.safeToStringOrEmpty(
                    (Object) PageImageLoader.resolveUrl(entity, true)));
            // The referer is a static setting on the downloader, set just before this request is
            // issued.
            com.soltetia.cartoon.common.image.RefererImageDownloader.setReferer(entity.getReferer());
            ManhuarenApplication.getInstance().imageLoader.displayImage(verticalImageView.getUri(),
                    verticalImageView, placeholderOptions, createLoadCallback(cur));
            // A separate completion hook from VerticalImageView. It applies the bitmap on the
            // Android main thread via an Observable subscribed there, then redraws the read view
            // and calls notifyLoaded.
            verticalImageView.setLoadComplete(new VerticalImageView.OnLoadCompleteListener() {
                @Override
                public void onLoaded(final ImageView imageView, final Bitmap bitmap) {
                    Observable.create(new rx.Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            load(subscriber);
                        }

                        public void load(Subscriber<? super String> subscriber) {
                            imageView.setImageBitmap(bitmap);
                            readView.postInvalidate();
                            notifyLoaded();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            });
        }
    }

    /**
     * Keeps the view's load flag in step with the request. It is set on start and cleared on
     * cancel or failure, so a later range change retries, and it stays set after success.
     */
    private SimpleImageLoadingListener createLoadCallback(int cur) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                VerticalImageView imageView = (VerticalImageView) view;
                if (imageView != null) {
                    imageView.setLoad(true);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                VerticalImageView imageView = (VerticalImageView) view;
                if (imageView != null) {
                    imageView.setLoad(false);
                }
                super.onLoadingCancelled(s, view);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (view != null) {
                    ((VerticalImageView) view).setLoad(false);
                    // A redraw is requested after failure, so the read view repaints the failed
                    // page.
                    readView.invalidate();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A completed load can end the refresh state and notify the section listener.
                notifyLoaded();
            }
        };
    }

    public int getVisibility() {
        return rootView.getVisibility();
    }

    public void setVisibility(int visibility) {
        rootView.setVisibility(visibility);
    }

    public void post(Runnable runnable) {
        rootView.post(runnable);
    }

    public void refreshView() {
        if (readView != null) {
            readView.postInvalidate();
        }
    }

    /**
     * Toggles the collection state of the entity's manga and only acts for ids of 0 or more. If
     * the manga is not yet collected, the button shows the collected icon and a record is saved.
     * Otherwise the button shows the uncollected icon and the state is set to false. In both cases
     * an HttpService upload of collection data is started and an analytics event is sent.
     */
    private void onCollectClick(ImageButton btnCollect, ReadMangaEntity curEntity) {
        if (curEntity != null) {
            int mangaId = curEntity.getMangaId();
            if (mangaId >= 0) {
                if (!isMangaCollected(mangaId)) {
                    if (readView.isHorizontalScreen()) {
                        btnCollect.setImageResource(R.mipmap.icon_collect_h_read);
                    } else {
                        btnCollect.setImageResource(R.mipmap.icon_collect_read);
                    }
                    CollectInfoBean bean = new CollectInfoBean();
                    bean.setMangaId(StringUtils.parseIntOrZero(curEntity.getMangaId()));
                    bean.setMangaName(StringUtils.safeToStringOrEmpty((Object) curEntity.getMangaName()));
                    // The record is stamped with the synchronized server time as a string, not the
                    // device clock.
                    bean.setLastUpdateTimestamp(String.valueOf(
                            SyncTimeHelper.getCurrentServerTime()));
                    CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), bean);
                } else {
                    if (readView.isHorizontalScreen()) {
                        btnCollect.setImageResource(R.mipmap.icon_collect_no_h_read);
                    } else {
                        btnCollect.setImageResource(R.mipmap.icon_collect_no_read);
                    }
                    CollectFacade.updateCollectState(UserSession.getCurrentUserId(), mangaId, false);
                }
                readView.postInvalidate();
                Intent intent = new Intent(context, HttpService.class);
                intent.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
                context.startService(intent);
                UmengEvents.trackReadAdCollect(context);
            }
        }
    }

    /**
     * @return 判断数据是否成功消费
     */
    private boolean onRecommendItemClick(View view) {
        boolean triggered = false;
        int mangaId = StringUtils.parseIntOrDefault(view.getTag(), -1);
        if (mangaId != -1) {
            triggered = true;
            if (recommendListener != null) {
                recommendListener.onRecommendClick(
                        IReadRecommendListener.ClickType.MANGA,
                        mangaId);
            }
        } else {
            UmengEvents.trackReadAdMangaClick(context);
        }
        return triggered;
    }

    private void onBackClick() {
        // Back, share and comment are passed to the recommend listener with id -1, since no manga
        // is involved, and each also records its own analytics event.
        if (recommendListener != null) {
            recommendListener.onRecommendClick(
                    IReadRecommendListener.ClickType.BACK,
                    -1);
        }
        UmengEvents.trackReadAdBack(context);
    }

    private void onShareClick() {
        if (recommendListener != null) {
            recommendListener.onRecommendClick(
                    IReadRecommendListener.ClickType.SHARE,
                    -1);
        }
        UmengEvents.trackReadAdShare(context);
    }

    private void onCommentClick() {
        if (recommendListener != null) {
            recommendListener.onRecommendClick(
                    IReadRecommendListener.ClickType.COMMENT,
                    -1);
        }
        UmengEvents.trackReadAdComment(context);
    }

    public boolean isHorizontalScreen() {
        return readView.isHorizontalScreen();
    }

    public void setHorizontalScreen(boolean isH) {
        readView.setHorizontalScreen(isH);
    }

    /**
     * Adds the status bar height as top padding when asked, so pages start below the status bar,
     * and removes it otherwise. Both paths redraw.
     */
    public void setStatusBarPadding(boolean padding) {
        if (padding) {
            int statusBarHeight = ReadScreenHelper.getStatusBarHeight(context);
            readView.setPadding(0, statusBarHeight, 0, 0);
            readView.postInvalidate();
        } else {
            readView.setPadding(0, 0, 0, 0);
            readView.postInvalidate();
        }
    }

    public void setScreenHeight(int screenHeight) {
        readView.setScreenHeight(screenHeight);
    }

    private void resetImage(VerticalImageView vImg) {
        vImg.setImageBitmap(null);
        vImg.setLoad(false);
    }

    public boolean isAutoScrolling() {
        return readView.isAuto();
    }

    public void setAutoScroll(boolean autoScroll) {
        readView.setAuto(autoScroll);
    }

    public void scrollToItem(int position) {
        readView.setAutoScrollSpeed(position);
    }

    /**
     * Clamps out-of-range indexes instead of failing. With ten entities, -3 gives element 0, 12
     * gives element 9 and 4 gives element 4. An empty list gives null.
     */
    private ReadMangaEntity getEntityAt(int index) {
        ReadMangaEntity entity = null;
        if (entities != null) {
            if (index < entities.size() && index >= 0) {
                entity = entities.get(index);
            } else if (index < 0 && entities.size() > 0) {
                entity = entities.get(0);
            } else if (index >= entities.size() && entities.size() > 0) {
                entity = entities.get(entities.size() - 1);
            }
        }
        return entity;
    }

    public void setItemY(int itemY) {
        readView.setItemY(itemY);
    }

    public void setItemYNext(int itemY) {
        readView.setItemY(itemY + 1);
    }

    /**
     * Manual jumps to the top or bottom are ignored while auto-scroll is running, and so is
     * scrollDown below.
     */
    public void scrollUp() {
        if (!readView.isAuto()) {
            readView.scrollToTop();
        }
    }

    public void scrollDown() {
        if (!readView.isAuto()) {
            readView.scrollToBottom();
        }
    }

    /**
     * Empties the entity list and the image pool, strips images from the current children, stops
     * auto-scroll and finally removes every child. Images are stripped before the children go
     * away.
     */
    public void clearAll() {
        entities.clear();
        recycledImageViews.clear();
        removeAllImages();
        readView.setAuto(false);
        readView.removeAllViews();
    }

    public boolean loadSections() {
        return refreshEntities(true);
    }

    /**
     * Rebuilds the padded list from the chapter loader and appends one child per entry without
     * removing existing children, then marks the controller busy. When scroll is set, it moves to
     * item 1, the first real page after the placeholder, 500 ms later, giving the new views time
     * to be laid out.
     */
    public boolean refreshEntities(final boolean scroll) {
        boolean succeed = false;
        if (chapterLoader != null && chapterLoader.getList() != null) {
            idle = false;
            setEntities(chapterLoader.getList());
            addEntityViews(entities);
            readView.postInvalidate();
            readView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scroll) {
                        if (readView.getChildCount() > 0) {
                            setItemY(1);
                        } else {
                            readView.postInvalidate();
                        }
                    }
                }
            }, 500);
            succeed = true;
        }
        return succeed;
    }

    /**
     * Unlike the range-change cleanup, detached views are not pooled here.
     */
    private void removeAllImages() {
        for (int i = 0; i < readView.getChildCount(); i++) {
            try {
                RelativeLayout layout = (RelativeLayout) readView.getChildAt(i);
                if (layout != null) {
                    VerticalImageView vImg = (VerticalImageView) layout.findViewById(R.id.iv_read_top_down);
                    if (vImg != null) {
                        resetImage(vImg);
                        layout.removeView(vImg);
                    }
                }
            } catch (ClassCastException e) {
                continue;
            }
        }
    }

    /**
     * 前置加载
     */
    public boolean prependEntities(ArrayList<ReadMangaEntity> entities) {
        boolean succeed = false;
        if (chapterLoader != null && chapterLoader.getList() != null) {
            setEntities(chapterLoader.getList());
            if (entities != null && entities.size() > 0) {
                if (readView.getChildCount() > 0) {
                    readView.removeViewAt(0);
                    ReadMangaEntity firstEntity = (ReadMangaEntity) entities.get(0).clone();
                    if (firstEntity != null) {
                        firstEntity.setLoadType(1);
                    }
                    entities.add(0, firstEntity);
                }
            }
            removeAllImages();
            // For example, five new pages become six entries with the placeholder. Six views go in
            // front, the page that was at child 1 moves to index 6, and setItemY(6) keeps it in
            // view.
            for (int i = entities.size() - 1; i >= 0; i--) {
                ReadMangaEntity entity = entities.get(i);
                // Looks up the neighbour at i + 1 in the rebuilt field list, not in the caller's
                // list.
                ReadMangaEntity lastEntity = isValidIndex(i + 1, this.entities.size()) ? this.entities.get(i + 1) : null;
                if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                    View convertView = LayoutInflater.from(context).inflate(R.layout.view_top_down_item, null);
                    int width = entity.getWidth();
                    if (width != 0 && (entity.getPicLocation() == ReadLocationType.LEFT
                            || entity.getPicLocation() == ReadLocationType.RIGHT)) {
                        // A left or right half page is half of the source width. For example, 1600
                        // becomes 800.
                        width = width / 2;
                    }
                    width = width == 0 ? ManhuarenApplication.getScreenWidth() : width;
                    int height = entity.getHeight();
                    if (entity.getPicLocation() == ReadLocationType.TOP) {
                        // For a top-located piece the height is the crop span from topY to bottomY
                        // instead of the full picture height.
                        height = entity.getBottomY() - entity.getTopY();
                    }
                    height = height == 0 ? ManhuarenApplication.getScreenHeight() : height;
                    int specWidth = ManhuarenApplication.getScreenWidth();
                    TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tvNumber.getLayoutParams();
                    rlp.width = specWidth;
                    // Scales the page to the screen width while keeping its ratio. For example, a
                    // screen width of 1080, a page width of 800 and a height of 1200 give 1080 /
                    // 800 * 1200 = 1620. The float division keeps the 1.35 factor, which integer
                    // division would cut to 1.
                    rlp.height = (int) ((float) specWidth / width * height);
                    // When the neighbour is a top-located piece of the same picture, the margins
                    // are cleared and the divider is hidden, so the two pieces join without a gap.
                    if (lastEntity != null
                            && lastEntity.getPicLocation() == ReadLocationType.TOP
                            && lastEntity.getReadPic() == entity.getReadPic()) {
                        View vLine = convertView.findViewById(R.id.v_down_line);
                        rlp.setMargins(0, 0, 0, 0);
                        vLine.setVisibility(View.GONE);
                    }
                    tvNumber.setLayoutParams(rlp);
                    tvNumber.setText(StringUtils.safeToStringOrEmpty(entity.getAppCurRead()));
                    readView.addView(convertView, 0);
                } else {
                    View convertView = LayoutInflater.from(this.context).inflate(R.layout.view_top_down_load, null);
                    TextView tvLoadingSection = (TextView) convertView.findViewById(R.id.tv_loading_section);
                    if (entity != null) {
                        // A placeholder shows the first-section text only for type 1 with state
                        // -1. Type 2 with state -2 shows recommendations or the last-section text.
                        // Any other case, including a null entity, shows the loading text with a
                        // divider.
                        if (entity.getLoadType() == 1 && firstLoadState == -1) {
                            tvLoadingSection.setText(R.string.str_first_section);
                            convertView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                        } else if (entity.getLoadType() == 2 && lastLoadState == -2) {
                            if (recommendEntity != null && recommendEntity.getMangas() != null && recommendEntity.getMangas().size() != 0) {
                                convertView = LayoutInflater.from(context)
                                        .inflate(R.layout.view_top_down_last_recommend, null);
                                bindLastSection(convertView);
                            } else {
                                convertView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                                tvLoadingSection.setText(R.string.str_last_section);
                            }
                        } else {
                            tvLoadingSection.setText(R.string.str_section_load);
                            convertView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvLoadingSection.setText(R.string.str_section_load);
                        convertView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                    }
                    readView.addView(convertView, 0);
                }
            }
            readView.setItemY(entities.size());
            succeed = true;
        }
        return succeed;
    }

    /**
     * 后置加载
     */
    public boolean appendEntities(ArrayList<ReadMangaEntity> entities) {
        boolean succeed = false;
        if (chapterLoader != null && chapterLoader.getList() != null) {
            setEntities(chapterLoader.getList());
            if (entities != null && entities.size() > 0) {
                if (readView.getChildCount() > 0) {
                    readView.removeViewAt(readView.getChildCount() - 1);
                    ReadMangaEntity lastEntity = (ReadMangaEntity) entities.get(entities.size() - 1).clone();
                    if (lastEntity != null) {
                        lastEntity.setLoadType(2);
                    }
                    entities.add(lastEntity);
                }
            }
            addEntityViews(entities);
            readView.postInvalidate();
            succeed = true;
        }
        return succeed;
    }

    /**
     * Appends one child per entry in list order. Real pages get an item view sized to the screen
     * width with the page's ratio. Type-1 and type-2 entries and nulls get a placeholder view,
     * whose content depends on the load states and recommendation data when the view is built.
     */
    private void addEntityViews(ArrayList<ReadMangaEntity> entities) {
        for (int i = 0; i < entities.size(); i++) {
            ReadMangaEntity entity = entities.get(i);
            if (entity != null && entity.getLoadType() != 1 && entity.getLoadType() != 2) {
                View convertView = LayoutInflater.from(this.context).inflate(R.layout.view_top_down_item, null);
                int width = entity.getWidth();
                if (width != 0 && (entity.getPicLocation() == ReadLocationType.LEFT
                        || entity.getPicLocation() == ReadLocationType.RIGHT)) {
                    width = width / 2;
                }
                width = width == 0 ? ManhuarenApplication.getScreenWidth() : width;
                int height = entity.getHeight();
                if (entity.getPicLocation() == ReadLocationType.TOP) {
                    height = entity.getBottomY() - entity.getTopY();
                }
                height = height == 0 ? ManhuarenApplication.getScreenHeight() : height;
                int specWidth = ManhuarenApplication.getScreenWidth();
                TextView tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) tvNumber.getLayoutParams();
                rlp.width = specWidth;
                // With screen width 1080, page width 540 and height 800, the label is 1080 / 540 *
                // 800 = 1600 px tall.
                rlp.height = (int) ((float) specWidth / width * height);
                tvNumber.setText(StringUtils.safeToStringOrEmpty(entity.getAppCurRead()));
                tvNumber.setLayoutParams(rlp);
                readView.addView(convertView);
            } else {
                View convertView = LayoutInflater.from(this.context).inflate(R.layout.view_top_down_load, null);
                TextView tvLoadingSection = (TextView) convertView.findViewById(R.id.tv_loading_section);
                if (entity != null) {
                    if (entity.getLoadType() == 1 && firstLoadState == -1) {
                        tvLoadingSection.setText(R.string.str_first_section);
                        convertView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                    } else if (entity.getLoadType() == 2 && lastLoadState == -2) {
                        if (recommendEntity != null && recommendEntity.getMangas() != null && recommendEntity.getMangas().size() != 0) {
                            convertView = LayoutInflater.from(context)
                                    .inflate(R.layout.view_top_down_last_recommend, null);
                            bindLastSection(convertView);
                        } else {
                            convertView.findViewById(R.id.ll_load).setVisibility(View.VISIBLE);
                            tvLoadingSection.setText(R.string.str_last_section);
                        }
                    } else {
                        tvLoadingSection.setText(R.string.str_section_load);
                        convertView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                    }
                } else {
                    tvLoadingSection.setText(R.string.str_section_load);
                    convertView.findViewById(R.id.v_down_line).setVisibility(View.VISIBLE);
                }
                readView.addView(convertView);
            }
        }
    }

    /**
     * Callers only reach here when recommendEntity has a non-empty manga list. Without layout
     * params, the view gets screen width and wraps its height. The orientation at bind time picks
     * which section is shown and filled, so a later orientation change needs the views rebuilt.
     */
    private void bindLastSection(View convertView) {
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) convertView.getLayoutParams();
        convertView.setLayoutParams(rlp == null ? new RelativeLayout.LayoutParams(
                ManhuarenApplication.getScreenWidth(),
                RelativeLayout.LayoutParams.WRAP_CONTENT
        ) : rlp);
        if (readView.isHorizontalScreen()) {
            convertView.findViewById(R.id.rl_last_section).setVisibility(View.GONE);
            View lastHRlSection = convertView.findViewById(R.id.rl_last_h_section);
            lastHRlSection.setVisibility(View.VISIBLE);
            bindRecommendHorizontal(lastHRlSection, recommendEntity.getMangas());
        } else {
            convertView.findViewById(R.id.rl_last_h_section).setVisibility(View.GONE);
            View lastRlSection = convertView.findViewById(R.id.rl_last_section);
            lastRlSection.setVisibility(View.VISIBLE);
            bindRecommendGrid(lastRlSection, recommendEntity.getMangas());
        }
    }

    /**
     * Uses the manga id of the last padded entry, falls back to the first, and uses -1 when the
     * list is empty.
     */
    private boolean isCollected() {
        int mangaId = -1;
        if (entities != null) {
            if (isValidIndex(entities.size() - 1, entities.size())) {
                mangaId = entities.get(entities.size() - 1).getMangaId();
            } else if (isValidIndex(0, entities.size())) {
                mangaId = entities.get(0).getMangaId();
            }
        }
        return CollectFacade.isCollected(UserSession.getCurrentUserId(), mangaId);
    }

    private boolean isMangaCollected(int manga) {
        return CollectFacade.isCollected(UserSession.getCurrentUserId(), manga);
    }

    /**
     * Fills at most three portrait slots in list order. Null entries are skipped without using a
     * slot, and a fourth valid entry stops the loop because imgIcon stays null. Outer slots get a
     * margin on the outer side and the middle slot on both sides: four margins in all, matching
     * the four margins in itemWidth's formula.
     */
    private void bindRecommendGrid(View parent, ArrayList<MangaRecommendEntity> recommendList) {
        ImageButton btnCollection = (ImageButton) parent.findViewById(R.id.btn_collect_read);
        if (isCollected()) {
            btnCollection.setImageResource(R.mipmap.icon_collect_read);
        } else {
            btnCollection.setImageResource(R.mipmap.icon_collect_no_read);
        }
        int index = 0;
        for (MangaRecommendEntity entity : recommendList) {
            if (entity == null) {
                continue;
            }
            ImageView imgIcon = null;
            TextView tvText = null;
            View rlManga = null;
            if (index == 0) {
                rlManga = parent.findViewById(R.id.rl_manga1);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (ImageView) parent.findViewById(R.id.iv_cartoon_pic1);
                tvText = (TextView) parent.findViewById(R.id.tv_cartoon_name1);
            } else if (index == 1) {
                rlManga = parent.findViewById(R.id.rl_manga2);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (ImageView) parent.findViewById(R.id.iv_cartoon_pic2);
                tvText = (TextView) parent.findViewById(R.id.tv_cartoon_name2);
            } else if (index == 2) {
                rlManga = parent.findViewById(R.id.rl_manga3);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (ImageView) parent.findViewById(R.id.iv_cartoon_pic3);
                tvText = (TextView) parent.findViewById(R.id.tv_cartoon_name3);
            }
            if (imgIcon == null) {
                break;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(rlManga.getLayoutParams());
            if (index == 0) {
                layoutParams.leftMargin = itemMargin;
            } else if (index == 1) {
                layoutParams.leftMargin = itemMargin;
                layoutParams.rightMargin = itemMargin;
            } else if (index == 2) {
                layoutParams.rightMargin = itemMargin;
            }
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            rlManga.setLayoutParams(layoutParams);
            // The slot's tag carries the manga id that onRecommendItemClick parses when the slot
            // is tapped.
            rlManga.setTag(entity.getMangaId());
            imgIcon.setTag(entity.getMangaCoverimageUrl());
            imgIcon.setImageURI(Uri.parse(entity.getMangaCoverimageUrl()));
            tvText.setText(StringUtils.safeToStringOrEmpty((Object) entity.getMangaName()));
            index++;
        }
    }

    private void bindRecommendHorizontal(View parent, ArrayList<MangaRecommendEntity> recommendList) {
        ImageButton btnCollection = (ImageButton) parent.findViewById(R.id.btn_h_collect_read);
        if (isCollected()) {
            btnCollection.setImageResource(R.mipmap.icon_collect_h_read);
        } else {
            btnCollection.setImageResource(R.mipmap.icon_collect_no_h_read);
        }
        int index = 0;
        // Declared outside the loop, so from the fifth entry on they still hold the previous
        // slot's views, and the rlManga null check is what ends the loop.
        SimpleDraweeView imgIcon = null;
        TextView tvText = null;
        for (MangaRecommendEntity entity : recommendList) {
            if (entity == null) {
                continue;
            }
            View rlManga = null;
            if (index == 0) {
                rlManga = parent.findViewById(R.id.rl_h_manga1);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (SimpleDraweeView) parent.findViewById(R.id.iv_h_cartoon_pic1);
                tvText = (TextView) parent.findViewById(R.id.tv_h_cartoon_name1);
            } else if (index == 1) {
                rlManga = parent.findViewById(R.id.rl_h_manga2);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (SimpleDraweeView) parent.findViewById(R.id.iv_h_cartoon_pic2);
                tvText = (TextView) parent.findViewById(R.id.tv_h_cartoon_name2);
            } else if (index == 2) {
                rlManga = parent.findViewById(R.id.rl_h_manga3);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (SimpleDraweeView) parent.findViewById(R.id.iv_h_cartoon_pic3);
                tvText = (TextView) parent.findViewById(R.id.tv_h_cartoon_name3);
            } else if (index == 3) {
                rlManga = parent.findViewById(R.id.rl_h_manga4);
                rlManga.setVisibility(View.VISIBLE);
                imgIcon = (SimpleDraweeView) parent.findViewById(R.id.iv_h_cartoon_pic4);
                tvText = (TextView) parent.findViewById(R.id.tv_h_cartoon_name4);
            }
            // 只有四个推荐位置，多余的推荐不显示
            if (imgIcon == null || rlManga == null) {
                break;
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgIcon.getLayoutParams());
            // Slots 0 to 2 get a left margin and slots 2 and 3 a right margin: five margins across
            // the four slots.
            if (index == 0) {
                layoutParams.leftMargin = recommendMargin;
            } else if (index == 1) {
                layoutParams.leftMargin = recommendMargin;
            } else if (index == 2) {
                layoutParams.leftMargin = recommendMargin;
                layoutParams.rightMargin = recommendMargin;
            } else if (index == 3) {
                layoutParams.rightMargin = recommendMargin;
            }
            layoutParams.width = recommendWidth;
            layoutParams.height = recommendHeight;
            rlManga.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(tvText.getLayoutParams());
            if (index == 0) {
                layoutParams2.leftMargin = recommendMargin;
            } else if (index == 1) {
                layoutParams2.leftMargin = recommendMargin;
            } else if (index == 2) {
                layoutParams2.leftMargin = recommendMargin;
                layoutParams2.rightMargin = recommendMargin;
            } else if (index == 3) {
                layoutParams2.rightMargin = recommendMargin;
            }
            layoutParams2.width = recommendWidth;
            layoutParams2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tvText.setLayoutParams(layoutParams2);
            rlManga.setTag(entity.getMangaId());
            imgIcon.setTag(entity.getMangaCoverimageUrl());
            imgIcon.setImageURI(Uri.parse(entity.getMangaCoverimageUrl()));
            tvText.setText(StringUtils.safeToStringOrEmpty((Object) entity.getMangaName()));
            index++;
        }
    }

    /**
     * Returns false for any index when size is 0 or less, so callers can skip a separate emptiness
     * check.
     */
    private boolean isValidIndex(int index, int size) {
        return size > 0 && index >= 0 && index < size;
    }

    /**
     * For pages [A, B, C] the list becomes [A' type 1, A, B, C, C' type 2], where A' and C' are
     * clones. An empty source gives an empty list with no placeholders. Callers pass the chapter
     * loader's list only after checking that it is not null.
     */
    private void setEntities(ArrayList<ReadMangaEntity> entities) {
        this.entities.clear();
        if (entities.size() > 0) {
            ReadMangaEntity firstEntity = (ReadMangaEntity) entities.get(0).clone();
            if (firstEntity != null) {
                firstEntity.setLoadType(1);
            }
            this.entities.add(firstEntity);
            this.entities.addAll(entities);
            ReadMangaEntity lastEntity = (ReadMangaEntity) entities.get(entities.size() - 1).clone();
            if (lastEntity != null) {
                lastEntity.setLoadType(2);
            }
            this.entities.add(lastEntity);
        } else {
            this.entities.addAll(entities);
        }
    }

    /**
     * Acts only while a refresh is pending, then re-arms idle so later loads stay silent until the
     * next refreshEntities.
     */
    private void notifyLoaded() {
        if (!idle) {
            idle = true;
            if (sectionListener != null) {
                sectionListener.onBeginLoad();
            }
        }
    }

    /**
     * 获取漫画数据适配器
     *
     * @return 漫画适配器
     */
    public MangaEntityList getChapterLoader() {
        // Without a loader, a fresh instance is returned but not stored, so changes to it have no
        // effect here unless it is passed to setChapterLoader.
        return chapterLoader == null ? new MangaEntityList() : chapterLoader;
    }

    /**
     * Unlike getChapterLoader, this returns null when no loader has been set.
     */
    public MangaEntityList peekChapterLoader() {
        return chapterLoader;
    }

    /**
     * 设置漫画数据适配器
     *
     * @param mangaAdapter 漫画适配器
     */
    public void setChapterLoader(MangaEntityList mangaAdapter) {
        // A null argument is ignored, so once set, the loader cannot be cleared through this
        // method.
        if (mangaAdapter != null) {
            this.chapterLoader = mangaAdapter;
        }
    }
}
