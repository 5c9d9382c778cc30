package com.soltetia.cartoon.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.soltetia.cartoon.adapter.ViewListPagerAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetActivityInfoBean;
import com.soltetia.cartoon.bean.GetCommentTotalBean;
import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.GetMangaH5ConfigBean;
import com.soltetia.cartoon.bean.GetMangaPromotionBean;
import com.soltetia.cartoon.bean.GetRecommendBean;
import com.soltetia.cartoon.bean.GetRecommendedGameBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MDMangaLabelBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.common.dialog.ReserveDialog;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.read.ReadNavigator;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.DIntroView;
import com.soltetia.cartoon.common.view.DSectionListView;
import com.soltetia.cartoon.common.view.DSectionView;
import com.soltetia.cartoon.common.view.DetailPageState;
import com.soltetia.cartoon.common.view.DetailState;
import com.soltetia.cartoon.common.view.DimensionUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;
import com.soltetia.cartoon.common.view.MangaDetailGridView;
import com.soltetia.cartoon.common.view.MangaDetailViewPager;
import com.soltetia.cartoon.common.view.MyListView;
import com.soltetia.cartoon.common.view.MyScrollView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RotateLoading;
import com.soltetia.cartoon.common.view.SelectableItem;
import com.soltetia.cartoon.common.view.media.MHRMediaView;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaPurchaseFlow;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.OfflineSectionStore;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 漫画详情页面
 * 简介 目录 评论
 */
public class DetailActivity extends BaseActivity {
    /**
     * Keys into pageViews. CONTEXT_TAG maps to the contents list, INTRO_TAG to the intro page and
     * COMMENT_TAG to the comments page. bindPager creates each page once and reuses it on later
     * binds.
     */
    private static final String CONTEXT_TAG = "context";
    private static final String INTRO_TAG = "intro";
    private static final String COMMENT_TAG = "comment";
    /**
     * 漫画内容 viewPager
     */
    private MangaDetailViewPager viewPager;
    /**
     * Created by the first bindPager call, which also attaches the page-change listener.
     * resetState nulls it so that the next manga gets a fresh adapter.
     */
    private ViewListPagerAdapter pagerAdapter;
    /**
     * tabTop and tabHeight hold the tab bar's position and height inside the scroll content.
     * onWindowFocusChanged captures both, and updateStickyTab re-reads tabTop on every scroll.
     */
    private int tabTop;
    private int tabHeight;
    private MyScrollView scrollView;
    /**
     * Last outer scroll offset recorded by updateStickyTab. ListScrollFinishListener scrolls back
     * to this value when a child list hands scrolling back to the outer view.
     */
    int scrollY = 0;
    /**
     * 顶部返回按钮
     */
    private ImageView backButton;
    private ImageView videoPlayButton;

    /**
     * The video view's visibility controls two things: whether onScrolled fades the header, and
     * whether the download button may be shown.
     */
    private MHRMediaView videoView;
    /**
     * 漫画id 初始为-1
     */
    private int mangaId = -1;
    /**
     * Header height, set in initViews to 0.625 × screen width; a 1080 px wide screen gives 675 px.
     * It sizes the cover, the video view and the buy-book offset, and sets the scroll distance
     * over which the header fades.
     */
    private int videoHeight = 0;


    /**
     * 收藏按钮
     */
    private TextView collectButton;
    /**
     * 离线缓存按钮
     */
    private TextView downloadButton;
    /**
     * 阅读按钮
     */
    private TextView readButton;
    /**
     * Collapsed by setting its height to 0 rather than by changing visibility; see
     * setPromotionVisible.
     */
    private RelativeLayout promotionLayout;
    private TextView promotionText;
    private TextView promotionTimeText;
    private View noDataView;
    private View requestErrorView;
    private ImageView errorRefreshButton;

    private ImageView noDataBackButton;
    private ProgressBar noDataProgress;
    /**
     * Detail of the manga now shown. It is null until the first detail response arrives and again
     * after resetState, which is why the click handlers test it before use.
     */
    private GetDetailEntity detailEntity;
    /**
     * Created lazily by showPopupIfNeeded and reused on later calls.
     */
    private ReserveDialog popupDialog;
    /**
     * 活动信息 bean
     */
    private GetActivityInfoBean activityInfo;

    /**
     * H5页连接
     */
    private SimpleDraweeView buyBookView;

    /**
     * Holds the per-type section tabs built by bindSectionTabs. It is visible only while the
     * contents page (index 1) is selected.
     */
    private LinearLayout sectionTabLayout;

    //顶部背景图片
    private RelativeLayout coverContainer;
    private SimpleDraweeView coverImage;
    private ImageView coverOverlay;
    private RotateLoading loadingView;
    private ImageView playButtonCover;
    private ImageView backgroundImage;
    private TextView typeText;
    private TextView updateText;
    private TextView nameText;
    private LinearLayout tagLayout;
    private ImageView vipTag;

    private RelativeLayout titleLayout;
    private LinearLayout buttonLayout;
    private View tabLayout;

    private RelativeLayout introTab;
    private TextView introTabText;
    private RelativeLayout contentsTab;
    private TextView contentsTabText;
    private ImageView contentsOrderIcon;
    private RelativeLayout commentTab;
    private TextView commentTabText;
    private TextView commentCountText;

    /**
     * Indicator under the three tabs. bindPager sets its width to getTabWidth, and
     * PageChangeListener moves it sideways as the pages scroll.
     */
    private RelativeLayout navIndicator;

    /**
     * 指明 活动游戏地址
     */
    private String gameUrl;
    /**
     * -1 means no page has been chosen yet. bindPager then picks 1 when a read history exists and
     * 0 otherwise. onPageSelected keeps the value current, so a rebind stays on the page the user
     * chose.
     */
    private int selectedPage = -1;
    /**
     * resetState sets this map to null, and bindPager creates a new one when it finds it null.
     */
    private HashMap<String, View> pageViews = new HashMap<String, View>();
    /**
     * Section tab views in display order. A tab's index in this list equals its tag and the
     * argument passed to selectSectionTab.
     */
    protected ArrayList<View> sectionTabViews = null;
    /**
     * Bottom bar slid in or out by setSectionTabsVisible as the pages change.
     */
    private LinearLayout readLayout;


    /**
     * Callback given to MangaPurchaseFlow.tryOpenSection. Both outcomes clear the static
     * payInProgress flag. A completed flow also opens the chosen section through openSection.
     */
    MangaPurchaseFlow.SectionClickListener mangaPayCallback = new MangaPurchaseFlow.SectionClickListener() {
        @Override
        public void onSectionClick(MangaSectionEntity item) {
            openSection(item);
            MangaPurchaseFlow.payInProgress = false;
        }

        @Override
        public void onCancel() {
            MangaPurchaseFlow.payInProgress = false;
        }
    };

    /**
     * Shared loader that bindLabels uses for the label icons.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int scrollBase = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_new;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // payInProgress is static and shared by every instance, so it is reset here; a value left
        // by another detail screen would otherwise carry over.
        MangaPurchaseFlow.payInProgress = false;
        // Only reads the id here. The first request is made by loadDetail at the end of initViews.
        mangaId = getIntent().getIntExtra("mangaId", -1);
    }

    /**
     * Looks up the views and sizes the header from the screen width. It then shows the error view
     * with its progress bar as the loading state and starts loadDetail.
     */
    @Override
    protected void initViews() {
        // R.id.ll_read_layout
        readLayout = (LinearLayout) findViewById(R.id.ll_read_layout);
        // R.id.rl_title
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        //R.id.scrollView
        scrollView = (MyScrollView) findViewById(R.id.scrollView);

        //R.id.fl_detail_image
        coverContainer = (RelativeLayout) findViewById(R.id.fl_detail_image);
        //R.id.iv_image
        coverImage = (SimpleDraweeView) findViewById(R.id.iv_image);
        //R.id.iv_image_cover
        coverOverlay = (ImageView) findViewById(R.id.iv_image_cover);
        //R.id.loading_detail
        loadingView = (RotateLoading) findViewById(R.id.loading_detail);
        //R.id.iv_video_play
        playButtonCover = (ImageView) findViewById(R.id.iv_video_play);
        //R.id.iv_bg
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        //R.id.tv_manga_type
        typeText = (TextView) findViewById(R.id.tv_manga_type);
        //R.id.tv_manga_update_info
        updateText = (TextView) findViewById(R.id.tv_manga_update_info);
        //R.id.tv_manga_name
        nameText = (TextView) findViewById(R.id.tv_manga_name);
        //R.id.ll_tag
        tagLayout = (LinearLayout) findViewById(R.id.ll_tag);
        // Clicking it opens the login or VIP page. updateVipTag decides whether it is visible.
        vipTag = (ImageView) findViewById(R.id.tv_vip_tag);
        // R.id.ll_layout
        buttonLayout = (LinearLayout) findViewById(R.id.ll_layout);

        // R.id.tv_collect
        collectButton = (TextView) findViewById(R.id.tv_collect);
        // R.id.tv_read
        readButton = (TextView) findViewById(R.id.tv_read);

        tabLayout = findViewById(R.id.tablayout);

        // R.id.rl_intro
        introTab = (RelativeLayout) findViewById(R.id.rl_intro);
        // R.id.tv_intro_tab
        introTabText = (TextView) findViewById(R.id.tv_intro_tab);

        // R.id.rl_contents
        contentsTab = (RelativeLayout) findViewById(R.id.rl_contents);
        // R.id.tv_contents_tab
        contentsTabText = (TextView) findViewById(R.id.tv_contents_tab);
        // R.id.iv_contents_img
        contentsOrderIcon = (ImageView) findViewById(R.id.iv_contents_img);

        // R.id.rl_comment
        commentTab = (RelativeLayout) findViewById(R.id.rl_comment);
        // R.id.tv_comment_tab
        commentTabText = (TextView) findViewById(R.id.tv_comment_tab);
        // R.id.tv_comment_count
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);

        //R.id.rl_nav_indicator
        navIndicator = (RelativeLayout) findViewById(R.id.rl_nav_indicator);

        // R.id.viewPager
        viewPager = (MangaDetailViewPager) findViewById(R.id.viewPager);

        // R.id.view_video
        videoView = (MHRMediaView) findViewById(R.id.view_video);
        // R.id.iv_video_play
        videoPlayButton = (ImageView) findViewById(R.id.iv_video_play);

        //ll_promotion
        promotionLayout = (RelativeLayout) findViewById(R.id.ll_promotion);
        promotionText = (TextView) findViewById(R.id.tv_promotion);
        promotionTimeText = (TextView) findViewById(R.id.tv_promotion_time);
        // Stays collapsed until loadPromotion receives a non-blank description.
        setPromotionVisible(false);

        //R.id.v_nodata_v
        noDataView = findViewById(R.id.v_nodata_v);

        //R.id.iv_buy_book
        buyBookView = (SimpleDraweeView) findViewById(R.id.iv_buy_book);
        // INVISIBLE keeps the view's layout space until loadH5Config shows or hides it.
        buyBookView.setVisibility(View.INVISIBLE);


        // These tags are page indices and must match the order in which bindPager adds the pages:
        // intro 0, contents 1, comments 2. The tab click handler passes the tag to setCurrentItem.
        introTab.setTag(0);
        contentsTab.setTag(1);
        commentTab.setTag(2);

        // R.id.iv_back
        backButton = (ImageView) findViewById(R.id.iv_back);
        // R.id.tv_download
        downloadButton = (TextView) findViewById(R.id.tv_download);
        // The header fills the screen width, and its height is videoHeight. For example, a 1080 px
        // screen gives a header of 1080 × 675.
        RelativeLayout.LayoutParams ivparams = (RelativeLayout.LayoutParams) coverContainer.getLayoutParams();
        ivparams.width = ManhuarenApplication.getScreenWidth();
        // The guard computes videoHeight only while it is still 0, so the three sizing blocks
        // below share one value.
        if (videoHeight == 0) {
            videoHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.625f);
        }
        ivparams.height = videoHeight;
        coverContainer.setLayoutParams(ivparams);

        RelativeLayout.LayoutParams noDataLayoutParams = (RelativeLayout.LayoutParams) noDataView.getLayoutParams();
        noDataLayoutParams.width = ManhuarenApplication.getScreenWidth();
        if (videoHeight == 0) {
            videoHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.625f);
        }
        noDataLayoutParams.height = videoHeight;
        noDataView.setLayoutParams(ivparams);
        int buySpace = videoHeight;
        Resources resource = ManhuarenApplication.getInstance().getResources();
        // The buy-book icon's top margin is the header height plus space_110 in pixels. With a 675
        // px header the icon sits space_110 px below the header's bottom edge.
        buySpace = (int) resource.getDimension(com.cynoren.pay.R.dimen.space_110) + buySpace;

        RelativeLayout.LayoutParams buyMarginParams = (RelativeLayout.LayoutParams) buyBookView.getLayoutParams();
        resource = ManhuarenApplication.getInstance().getResources();
        buyMarginParams.setMargins(0, buySpace, (int) resource.getDimension(com.cynoren.pay.R.dimen.space_10), 0);
        buyBookView.setLayoutParams(buyMarginParams);

        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        coverParams.width = ManhuarenApplication.getScreenWidth();
        if (videoHeight == 0) {
            videoHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.625f);
        }
        coverParams.height = videoHeight;
        coverImage.setLayoutParams(coverParams);
        // The black overlay starts fully transparent, and the scroll listener darkens it as the
        // page scrolls.
        setCoverAlpha(0);

        // R.id.view_request_error
        requestErrorView = findViewById(R.id.view_request_error);
        // Shown during loading with its refresh button hidden and its progress bar visible.
        // onCustomException and onFailure swap the progress bar for the refresh button, and
        // onSuccess hides the whole view.
        requestErrorView.setVisibility(View.VISIBLE);

        // R.id.iv_error_refresh
        errorRefreshButton = (ImageView) findViewById(R.id.iv_error_refresh);

        errorRefreshButton.setVisibility(View.GONE);

        // R.id.iv_nodata_back
        noDataBackButton = (ImageView) findViewById(R.id.iv_nodata_back);

        // R.id.nodata_progressbar
        noDataProgress = (ProgressBar) findViewById(R.id.nodata_progressbar);
        noDataProgress.setVisibility(View.VISIBLE);
        // R.id.ll_section_tab
        sectionTabLayout = (LinearLayout) findViewById(R.id.ll_section_tab);


        // load detail
        loadDetail(mangaId);
        // loadDetail runs asynchronously, but the collected state comes straight from the local
        // store for the current user, so the button is correct before any response arrives.
        updateCollectView(CollectFacade.isCollected(UserSession.getCurrentUserId(), mangaId));

        /** -----Set title bar transparent & default alpha----- */
        setDefaultAlpha(255);
        // The title bar starts transparent, and onScrolled raises its alpha once the header has
        // mostly scrolled away.
        setTitleBarAlpha(0);
    }

    /**
     * Shows the promotion bar by giving it the space_20 height and hides it by setting its height
     * to 0. It does nothing while promotionLayout is null.
     */
    private void setPromotionVisible(boolean visible) {
        if (promotionLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) promotionLayout.getLayoutParams();
            if (visible) {
                Resources resources = ManhuarenApplication.getInstance().getResources();
                params.height = (int) resources.getDimension(com.cynoren.pay.R.dimen.space_20);
            } else {
                params.height = 0;
            }
            promotionLayout.setLayoutParams(params);
        }
    }

    /**
     * Each view gets its own listener from createClickListener. All of them dispatch on the view
     * id, so the same handler code serves every button.
     */
    @Override
    protected void bindListeners() {
        buyBookView.setOnClickListener(createClickListener());
        noDataBackButton.setOnClickListener(createClickListener());
        errorRefreshButton.setOnClickListener(createClickListener());
        readButton.setOnClickListener(createClickListener());
        collectButton.setOnClickListener(createClickListener());
        videoPlayButton.setOnClickListener(createClickListener());
        introTab.setOnClickListener(createClickListener());
        contentsTab.setOnClickListener(createClickListener());
        commentTab.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());
        findViewById(R.id.iv_share).setOnClickListener(createClickListener());
        downloadButton.setOnClickListener(createClickListener());
        vipTag.setOnClickListener(createClickListener());
        // When the scroll view's layout changes, the pager height becomes the scroll view's bottom
        // minus space_44 and space_60. For example, b = 1800 with 132 and 180 px spaces gives 1488
        // px.
        scrollView.setmOnLayoutListener(new MyScrollView.LayoutListener() {

            @Override
            public void onLayoutChanged(boolean isLayoutChanged, int l, int t, int r, int b) {
                if (isLayoutChanged) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    Resources resources = getResources();
                    int tempSpace = (int) resources.getDimension(com.cynoren.pay.R.dimen.space_44);
                    int   tempHeight = b - tempSpace ;
                    Resources resources2 = getResources();
                    int spaceHeight = (int) resources2.getDimension(com.cynoren.pay.R.dimen.space_60);
                    params.height = tempHeight - spaceHeight;
                    viewPager.setLayoutParams(params);
                }
            }
        });
        scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            // Copied when the listener is built. A later change to videoHeight does not reach this
            // listener.
            int videoOffset = DetailActivity.this.videoHeight;
            int readLayoutHeight;

            {
                Resources resources = ManhuarenApplication.getInstance().getResources();
                // The height of space_44 in pixels. It is the width of the band over which the
                // title bar fades in.
                readLayoutHeight = (int) resources.getDimension(com.cynoren.pay.R.dimen.space_44);
            }

            @Override
            public void onScrolled(int y) {
                // The sticky-tab check runs on every scroll, even while the video is showing.
                updateStickyTab(y);

                // Fading runs only while the video view is GONE. While the video is visible, the
                // header and title bar are left as they are.
                if (videoView.getVisibility() == View.GONE) {
                    int height = videoOffset;
                    // Falls back to a 150 px fade distance if videoHeight was still 0 when this
                    // listener was built.
                    if (videoOffset == 0) {
                        height = 150;
                    }
                    //progress to alpha
                    int alpha = (int) (((float) y / height) * 255);
                    alpha = alpha > 255 ? 255 : alpha;
                    alpha = alpha < 0 ? 0 : alpha;
                    setCoverAlpha(alpha);
                    // The buy-book icon takes the inverse alpha: 255 - 127 = 128 in the example
                    // above, so it fades out as the cover darkens.
                    alpha = 255 - (alpha > 255 ? 255 : alpha);

                    setBuyBookAlpha(alpha);

                    // The title bar starts to fade in two readLayoutHeights before the header's
                    // bottom edge. With a 675 px header and a 132 px band, pre = 411.
                    int pre = height - readLayoutHeight * 2;

                    if (y > pre) {
                        // Continuing the example, y = 477 gives (66 / 132) × 255 = 127, which
                        // becomes the title bar alpha.
                        alpha = (int) (((float) (y - pre) / readLayoutHeight) * 255);
                        alpha = alpha > 255 ? 255 : alpha;
                        alpha = alpha < 0 ? 0 : alpha;
                        int transAlpha = 255 - alpha;
                        //bottom tab layout alpha
                        int tabAlpha = 255 - (alpha > 255 ? 255 : alpha);
                        setLegacyAlpha(tabAlpha);
                        setUnusedAlpha(tabAlpha);
                        setTitleBarAlpha(alpha);
                    } else {
                        // Above the fade band, everything returns to its starting look: the title
                        // bar transparent and the other layers fully opaque.
                        setDefaultAlpha(255);
                        setTitleBarAlpha(0);
                        setLegacyAlpha(255);
                        setUnusedAlpha(255);
                    }
                }

            }
        });
        videoView.setUpdateMediaTitleListener(new MHRMediaView.MediaTitleListener() {
            @Override
            public void onPlaybackStopped() {
                // The tag holds isFrame, stored by bindDetail. When playback stops, the download
                // button comes back unless isFrame is 1.
                int isFrame = StringUtils.parseIntOrZero(downloadButton.getTag());
                if (isFrame == 1) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // The scroll view's offset callback drives the fading of the section tabs.
        scrollView.setmOffsetCallback(new MyScrollView.OffsetCallback() {
            @Override
            public void onOffset(int move) {
                setSectionTabsAlpha(move);
            }
        });
    }

    /**
     * Sets the black overlay's alpha, capped at 200 so the cover stays partly visible. An input of
     * 255 draws at 200.
     */
    private void setCoverAlpha(int alpha) {
        int media = alpha > 200 ? 200 : alpha;
        coverOverlay.setBackgroundColor(Color.argb(media, 0, 0, 0));
    }

    /**
     * Uses the same 200 cap as the cover overlay, so the title bar is never fully opaque black.
     */
    private void setTitleBarAlpha(int alpha) {
        int media = alpha > 200 ? 200 : alpha;
        titleLayout.setBackgroundColor(Color.argb(media, 0, 0, 0));
    }

    private void setLegacyAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        }
    }

    private void setUnusedAlpha(int alpha) {
    }

    /**
     * At alpha 0 the icon stops taking clicks; any other value attaches a new listener. Below
     * JELLY_BEAN it uses ImageView.setAlpha(int) instead of setImageAlpha.
     */
    private void setBuyBookAlpha(int alpha) {
        if (alpha <= 0) {
            buyBookView.setOnClickListener(null);
        } else {
            buyBookView.setOnClickListener(createClickListener());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buyBookView.setImageAlpha(alpha);
        }else {
            buyBookView.setAlpha(alpha);
        }
    }


    /**
     * Each tab's running alpha is kept as the tag of its text view; a missing tag counts as 255.
     * The scroll move is doubled and added, then the result is clamped to 0–255. For example, tag
     * 255 and move -20 give 215.
     */
    private void setSectionTabsAlpha(int move) {
        if (!StringUtils.isEmptyList(sectionTabViews)) {
            for (View section : sectionTabViews) {
                RelativeLayout rlRoot = (RelativeLayout) section.findViewById(R.id.rl_section_root);
                TextView tvTab = (TextView) section.findViewById(R.id.tv_section);
                View vNew = section.findViewById(R.id.v_new);
                int newAlpha = tvTab.getTag() == null ? 255 : Integer.valueOf(tvTab.getTag().toString());
                newAlpha += move * 2;
                newAlpha = newAlpha < 0 ? 0 : newAlpha;
                newAlpha = newAlpha > 255 ? 255 : newAlpha;
                rlRoot.getBackground().setAlpha(newAlpha);
                vNew.getBackground().setAlpha(newAlpha);
                tvTab.setTextColor(tvTab.getTextColors().withAlpha(newAlpha));
                // A fully faded tab loses its click listener. Any visible tab gets a new one.
                if (newAlpha <= 0) {
                    section.setOnClickListener(null);
                } else {
                    section.setOnClickListener(createSectionClickListener());
                }
                // Stored so that the next offset and selectSectionTab both continue from this
                // alpha.
                tvTab.setTag(newAlpha);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // While tabTop is still 0, scrolls to the top and reads the tab bar's geometry. Once
        // tabTop is non-zero, later focus changes skip this step.
        if (hasFocus) {
            if (tabTop == 0) {
                scrollView.scrollTo(0, 0);
                tabHeight = tabLayout.getHeight();
                tabTop = tabLayout.getTop();
            }
        }
    }

    /**
     * Set lazily to DimensionUtils.getItemSize on the first updateStickyTab call. The tab bar
     * counts as stuck this many pixels before its top edge is reached.
     */
    int stickyOffset = 0;

    /**
     * True once the tab bar has reached its sticky position. onPageSelected applies it to a newly
     * selected page, because setChildScrollEnabled updates only the current page.
     */
    boolean isTopReached = false;

    /**
     * Decides whether the outer scroll view or the current page does the scrolling. For example,
     * with tabTop 600 and stickyOffset 100, the current page takes over from y = 500. Below that
     * offset the outer view scrolls again.
     */
    private void updateStickyTab(int scrollY) {
        if (tabLayout != null) {
            if (stickyOffset == 0) {
                stickyOffset = DimensionUtils.getItemSize();
            }
            this.scrollY = scrollY;
            tabTop = tabLayout.getTop();
            int top = tabTop - stickyOffset;
            int bottom = tabTop + tabHeight;
            if (scrollY >= (top)) {
                setChildScrollEnabled(true);
                isTopReached = true;
            } else if (scrollY <= (bottom)) {
                setChildScrollEnabled(false);
                isTopReached = false;
            }
        }
    }

    private int scrollStep = 0;

    private void setChildScrollEnabled(boolean enabled) {
        // The outer view and the current page always get opposite scroll states.
        scrollView.setCanScroll(!enabled);
        if (viewPager != null && viewPager.getAdapter() != null) {
            ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
            if (!StringUtils.isEmptyList(adapter.getViews())) {
                if (viewPager != null) {
                    int currentPageId = viewPager.getCurrentItem();
                    // Only the page now shown is updated. The instanceof chain covers the three
                    // page types that bindPager can create.
                    if (adapter.getViews().size() > currentPageId) {
                        View preCurrentPage = adapter.getViews().get(
                                currentPageId);
                        if (preCurrentPage instanceof DSectionView) {
                            ((DSectionView) preCurrentPage).setScrollViewCanScrolling(enabled);
                        } else if (preCurrentPage instanceof DIntroView) {
                            ((DIntroView) preCurrentPage).setScrollViewCanScrolling(enabled);
                        } else if (preCurrentPage instanceof MangaDetailCommentView) {
                            ((MangaDetailCommentView) preCurrentPage).setScrollViewCanScrolling(enabled);
                        }
                    }
                }
            }
        }
    }

    private void setDefaultAlpha(int mTitleBarDefaultAlpha) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same instance is reused for a new manga. It stores the new intent, shows the loading
        // view, drops the old pages and reloads the detail and collected state.
        super.onNewIntent(intent);
        setIntent(intent);
        mangaId = getIntent().getIntExtra("mangaId", -1);
        requestErrorView.setVisibility(View.VISIBLE);
        resetState();
        loadDetail(mangaId);
        updateCollectView(CollectFacade.isCollected(UserSession.getCurrentUserId(), mangaId));
    }

    /**
     * Clears everything tied to the previous manga so that bindPager builds new pages, adapter and
     * section tabs. The sectionTabViews list is emptied but kept.
     */
    private void resetState() {
        selectedPage = -1;
        detailEntity = null;
        pagerAdapter = null;
        if (pageViews != null) {
            pageViews.clear();
            // Code that reads pageViews tests it for null. bindPager creates the map again.
            pageViews = null;
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }

        if (sectionTabViews != null) {
            sectionTabViews.clear();
        }

        if (sectionTabLayout != null) {
            sectionTabLayout.removeAllViews();
        }

    }

    @Override
    protected void onResume() {
        // The read history and sections are reloaded on every resume, so progress made in
        // ReadActivity shows up here. The extra steps below run only once after returning from
        // ReadActivity, because the flag is cleared at the end.
        super.onResume();
        loadReadHistory();
        loadSections();
        // The flag is set by the read click and by openSection when they start ReadActivity.
        if (detailEntity != null && detailEntity.isGoToReadActivity()) {
            showPopupIfNeeded();
            if (pageViews != null && pageViews.containsKey(INTRO_TAG)
                    && pageViews.get(INTRO_TAG) != null) {
                ((DIntroView) pageViews.get(INTRO_TAG)).pauseAdView();
            }

            if (pageViews != null && pageViews.containsKey(CONTEXT_TAG)
                    && pageViews.get(CONTEXT_TAG) != null) {
                ((DSectionView) pageViews.get(CONTEXT_TAG)).refreshAd();
            }
            detailEntity.setGoToReadActivity(false);
        }
    }

    /**
     * 设置收藏按钮样式
     *
     * @param isSelected boolean
     */
    private void updateCollectView(boolean isSelected) {
        // The selected state doubles as the collected flag. The collect click handler and
        // isCollected both read it.
        collectButton.setSelected(isSelected);

        collectButton.setText(isSelected ? getString(R.string.str_md_collected) : getString(R.string.str_md_uncollect));
    }

    /**
     * 设置收藏
     *
     * @param isCollected boolean
     */
    private void setCollected(boolean isCollected) {
        // Nothing happens while the detail is not loaded; even the button does not toggle.
        if (detailEntity != null) {
            updateCollectView(isCollected);
            if (isCollected) {
                // Builds a snapshot of the detail for the local collect store and stamps it with
                // the current server time.
                CollectInfoBean collectBean = new CollectInfoBean();
                collectBean.setMangaId(StringUtils.parseIntOrZero(detailEntity.getMangaId()));
                collectBean.setMangaHideReason(StringUtils.safeToStringOrEmpty(detailEntity.getMangaHideReason()));
                collectBean.setMangaIsSerialize(detailEntity.getMangaIsOver());
                collectBean.setMangaSectionType(detailEntity.getMangaSectionType());
                collectBean.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl()));
                collectBean.setMangaName(StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));
                collectBean.setMangaIsNewest(detailEntity.getMangaIsNewest());
                collectBean.setMangaLastUpdatetime(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewestTime()));
                collectBean.setMangaNewsectionTitle(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewsectionTitle()));
                collectBean.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewsectionName()));
                collectBean.setLastUpdateTimestamp(String.valueOf(SyncTimeHelper.getCurrentServerTime()));
                CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), collectBean);
            } else {
                CollectFacade.updateCollectState(UserSession.getCurrentUserId(), detailEntity.getMangaId(), false);
            }
            // After the local change, HttpService is started with UPLOAD_COLLECT.
            Intent intent = new Intent(this, HttpService.class);
            intent.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
            startService(intent);
            ToastUtils.showTextByType(isCollected ? getString(R.string.str_d_collect_success) : getString(R.string.str_d_uncollect_success),
                    ToastUtils.ToastPersonType.SUCCEED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the video only if it is on screen.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // While the video view reports tag 1, back toggles its screen mode instead of closing the
        // page.
        if (videoView != null && videoView.getVideoTag() == 1) {
            videoView.toggleScreenMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns a new listener on every call. It dispatches on the clicked view's id, so any view
     * wired here can share this code.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.iv_back) {
                    // While the video view is visible, the back icon pauses it instead of closing
                    // the page.
                    if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                        videoView.pause();
                    } else {
                        finish();
                        overridePendingTransition(0, R.anim.slide_right_out);
                        UmengEvents.trackDetailBack(DetailActivity.this);
                    }
                } else if (id == R.id.iv_nodata_back) {
                    finish();
                } else if (id == R.id.iv_share) {
                    if (detailEntity != null && detailEntity != null) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));
                        // The shared text is the share content, a newline, then the share URL.
                        intent.putExtra(Intent.EXTRA_TEXT, StringUtils.safeToStringOrEmpty(detailEntity.getShareContent())
                                + "\n" + StringUtils.safeToStringOrEmpty(detailEntity.getShareUrl()));
                        intent.setType("text/plain");
                        // Opens a chooser, and shows a message if no activity can handle the
                        // share.
                        try {
                            String title = "分享到";
                            startActivity(Intent.createChooser(intent, title));
                        } catch (ActivityNotFoundException e) {
                            showMessage("找不到該分享應用組件");
                        }
                        UmengEvents.trackDetailShare(DetailActivity.this);
                    }
                } else if (id == R.id.tv_download) {
                    if (detailEntity != null) {
                        // DownloadActivity receives the manga id, cover URL and title.
                        Intent intent = new Intent(DetailActivity.this, DownloadActivity.class);
                        intent.putExtra("mangaId", mangaId);
                        intent.putExtra("mangaCover", detailEntity.getMangaCoverimageUrl());
                        intent.putExtra("mangaTitle", detailEntity.getMangaName());
                        startActivity(intent);
                        UmengEvents.trackDetailDownload(DetailActivity.this);
                    }
                } else if (id == R.id.rl_intro || id == R.id.rl_contents || id == R.id.rl_comment) {
                    // The tab's tag is the page index set in initViews.
                    if (view.getTag() != null) {
                        int index = Integer.valueOf(view.getTag().toString());
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
                            if (!StringUtils.isEmptyList(adapter.getViews())) {
                                // Tapping the contents tab while it is already shown flips the
                                // sort order instead of switching pages. The tag goes from 1 (down
                                // icon) to 0 (up icon) and back, and the contents view gets the
                                // new value.
                                if (id == R.id.rl_contents && viewPager.getCurrentItem() == index) {
                                    if (contentsOrderIcon.getTag() != null &&
                                            Integer.valueOf(contentsOrderIcon.getTag().toString()) != 1) {
                                        contentsOrderIcon.setTag(1);
                                        contentsOrderIcon.setImageResource(R.mipmap.d_icon_order_down);
                                    } else {
                                        contentsOrderIcon.setTag(0);
                                        contentsOrderIcon.setImageResource(R.mipmap.d_icon_order_up);
                                    }
                                    if (adapter.getViews().get(index) instanceof DSectionView) {
                                        ((DSectionView) adapter.getViews().get(index)).onPositionChanged(
                                                Integer.valueOf(contentsOrderIcon.getTag().toString()));
                                    }
                                } else if (adapter.getViews().size() > index) {
                                    viewPager.setCurrentItem(index);
                                }
                            }
                        }
                    }
                } else if (id == R.id.iv_video_play) {
                    // updateVideo stores the URL on the play button's tag. When there is none, the
                    // empty string makes playVideo show an error.
                    playVideo(StringUtils.safeToStringOrEmpty(videoPlayButton.getTag()));
                } else if (id == R.id.iv_error_refresh) {
                    loadDetail(mangaId);
                } else if (id == R.id.tv_collect) {
                    // setCollected updates the button's selected state (once the detail is
                    // loaded), so this check sees the new state. The pop-up is offered only after
                    // collecting.
                    setCollected(!view.isSelected());
                    if (view.isSelected()) showPopupIfNeeded();

                } else if (id == R.id.tv_read) {
                    // The tag holds the ReadhistoryInfoEntity stored by loadReadHistory. With a
                    // history, this click resumes that section.
                    if (view.getTag() != null && detailEntity != null) {
                        ReadhistoryInfoEntity history = (ReadhistoryInfoEntity) view.getTag();
                        // When the manga's vulgar flag is 1, a true result from showReadDialog
                        // means the dialog handles the open, so the click stops here.
                        if (detailEntity.getMangaIsVulgar() == 1) {
                            if (ReadNavigator.showReadDialog(DetailActivity.this, mangaId, history.getSectionId(),
                                    StringUtils.safeToStringOrEmpty(nameText.getText()), history.getMangaSectionType(), history.getMangaSectionUrl(), 0, 0, detailEntity.getIsFrameApp() == 1,
                                    detailEntity.getFrameAppUrl(), detailEntity.getMangaIsOver(), detailEntity.getMangaVulgarDescription(), detailEntity.getMangaVulgarImage(),
                                    detailEntity.getMangaVulgarTitle())) {
                                return;
                            }
                        }
                        // Routes on section type. Types 0 and 1 open ReadActivity with the saved
                        // app and remote pages, 4 uses openUriOrWeb and 5 uses openUriOrFallback.
                        // Any other type does nothing.
                        if (history.getMangaSectionType() == 1 || history.getMangaSectionType() == 0) {
                            Intent intent = new Intent(DetailActivity.this, ReadActivity.class);
                            intent.putExtra("mangaId", mangaId);
                            intent.putExtra("sectionId", history.getSectionId());
                            intent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(history.getMangaName()));
                            intent.putExtra("appReadPage", history.getSectionApppage());
                            intent.putExtra("remoteReadPage", history.getSectionPage());
                            intent.putExtra("isMustPay", detailEntity.getIsMustPay());
                            startActivity(intent);
                            // onResume picks up this flag and clears it.
                            detailEntity.setGoToReadActivity(true);
                        } else if (history.getMangaSectionType() == 4) {
                            ReadNavigator.openUriOrWeb(DetailActivity.this, detailEntity.getMangaName(),
                                    history.getMangaSectionUrl(), detailEntity.getIsFrameApp() == 1,
                                    detailEntity.getFrameAppUrl());
                        } else if (history.getMangaSectionType() == 5) {
                            ReadNavigator.openUriOrFallback(DetailActivity.this, history.getMangaSectionUrl(),
                                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
                        }
                    } else {
                        if (detailEntity == null) {
                            return;
                        }
                        // Without a history, the first section is taken from the rolls, then the
                        // words, then the episodes. If all three are empty, item stays null and is
                        // passed on as null.
                        MangaSectionEntity item = null;
                        if (!StringUtils.isEmptyList(detailEntity.getMangaRolls())) {
                            item = detailEntity.getMangaRolls().get(0);
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaWords())) {
                            item = detailEntity.getMangaWords().get(0);
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
                            item = detailEntity.getMangaEpisode().get(0);
                        }
                        // The purchase flow decides whether the section may open. When it
                        // completes, mangaPayCallback calls openSection.
                        MangaPurchaseFlow.tryOpenSection(
                                DetailActivity.this,
                                mangaId,
                                item,
                                mangaPayCallback,
                                ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1)
                        );
                    }
                    if (detailEntity != null) {
                        UmengEvents.trackDisabledEvent(DetailActivity.this, detailEntity.getMangaName());
                    }
                } else if (id == R.id.iv_buy_book) {
                    // The tag holds the URL stored by loadH5Config, which is opened in
                    // MHRWebActivity.
                    if (view.getTag() != null) {
                        String url = view.getTag().toString();
                        Intent intent = new Intent(DetailActivity.this, MHRWebActivity.class);
                        intent.putExtra("webType", MHRWebActivity.TYPE_PAGE_TITLE);
                        intent.putExtra("webAdUrl", url);
                        startActivity(intent);
                    }
                } else if (id == R.id.tv_vip_tag) {
                    // A user id of -1 opens the login page. Any other id opens the VIP page.
                    if (UserSession.getUserId() == -1) {
                        Intent intent = new Intent(DetailActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(DetailActivity.this, MyVipActivity.class);
                        startActivity(intent);
                    }
                }
            }
        };
    }


    /**
     * Uses the same routing as the read button, but for a section chosen in the purchase flow.
     * ReadActivity gets only the ids, with no saved page. detailEntity must already be loaded.
     */
    private void openSection(MangaSectionEntity item) {
        if (detailEntity.getMangaIsVulgar() == 1) {
            if (ReadNavigator.showReadDialog(this, mangaId, item.getSectionId(), StringUtils.safeToStringOrEmpty(nameText.getText()),
                    item.getSectionType(), item.getSectionUrl(), 0, 0, detailEntity.getIsFrameApp() == 1,
                    detailEntity.getFrameAppUrl(), detailEntity.getMangaIsOver(), detailEntity.getMangaVulgarDescription(), detailEntity.getMangaVulgarImage(),
                    detailEntity.getMangaVulgarTitle())) {
                return;
            }
        }
        if (item.getSectionType() == 1 || item.getSectionType() == 0) {
            Intent intent = new Intent(DetailActivity.this, ReadActivity.class);
            intent.putExtra("mangaId", mangaId);
            intent.putExtra("sectionId", item.getSectionId());
            intent.putExtra("isMustPay", detailEntity.getIsMustPay());
            startActivity(intent);
            detailEntity.setGoToReadActivity(true);
        } else if (item.getSectionType() == 4) {
            ReadNavigator.openUriOrWeb(DetailActivity.this, detailEntity.getMangaName(), item.getSectionUrl(),
                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
        } else if (item.getSectionType() == 5) {
            ReadNavigator.openUriOrFallback(DetailActivity.this, item.getSectionUrl(),
                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
        }
    }

    private void showPopupIfNeeded() {
        // Returns when the stored flag is 1, or when it is -1 and activityInfo does not ask for a
        // pop-up. Any other value shows the dialog. The flag is written before showing.
        if ((SaveDataStore.getReserveDialogShown(mangaId) == -1 && (activityInfo == null || !activityInfo.getIsShowPop())) ||
                SaveDataStore.getReserveDialogShown(mangaId) == 1) {
            return;
        }
        SaveDataStore.setReserveDialogShown(mangaId);
        if (popupDialog == null) {
            popupDialog = new ReserveDialog(DetailActivity.this);
        }
        popupDialog.show();
        // The activity info is handed to the dialog after show, and it may still be null here.
        popupDialog.setActivityInfo(activityInfo);
    }

    private void updateVideo(GetDetailEntity detailEntity) {
        // The video button shows only when the detail has a video map whose "isEnable" is non-zero
        // and whose "url" is not blank. A missing "isEnable" parses as 0.
        if (detailEntity == null || detailEntity.getVideo() == null ||
                StringUtils.parseIntOrDefault(detailEntity.getVideo().get("isEnable"), 0) == 0
                || StringUtils.isBlank(detailEntity.getVideo().get("url"))) {
            videoPlayButton.setVisibility(View.GONE);
            return;
        }
        videoPlayButton.setTag(detailEntity.getVideo().get("url"));
        videoPlayButton.setVisibility(View.VISIBLE);
    }

    private void playVideo(String uri) {
        // A blank URL or a missing video view shows the media error message instead of playing.
        if (StringUtils.isBlank(uri) || videoView == null) {
            Resources resources = getResources();
            showMessage(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_media_data_error)));
            return;
        }
        videoView.setVisibility(View.VISIBLE);
        // Gives the player the header height as both its layout height and its normal-screen
        // height.
        if (videoHeight > 0) {
            videoView.getLayoutParams().height = videoHeight;
            videoView.setNormalScreenHeight(videoHeight);
        }
        // Video type 1 checks the network before playing. Any other type plays the parsed URI
        // directly.
        if (videoView.getVideoType() == 1) {
            videoView.checkNetworkAndPlay();
        } else {
            videoView.playUri(Uri.parse(uri));
        }
    }

    // 绑定漫画信息
    private void bindDetail(GetDetailEntity detailEntity) {
        // Fills the header from the detail. It is called after both the detail and the sections
        // responses, so every step must be safe to repeat.
        if (detailEntity != null) {
            UmengEvents.trackDisabledEventAlt(this, detailEntity.getMangaName());
            coverImage.setTag(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl()));

            // Stops the loading spinner whether the cover loads or fails, so the spinner does not
            // run on after a failed image.
            BaseControllerListener<ImageInfo> listener= new BaseControllerListener<ImageInfo>(){
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    if (loadingView.isLoading()) {
                        loadingView.stopLoading();
                    }

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    if (loadingView.isLoading()) {
                        loadingView.stopLoading();
                    }
                }

            };

            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setAutoPlayAnimations(true);
            builder.setControllerListener(listener);
            builder.setUri(Uri.parse(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl())));

            AbstractDraweeController abstractDraweeController = builder.build();
            coverImage.setController(abstractDraweeController);
            nameText.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));
            typeText.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaTheme()));
            // Shows the finished label when isOver is 1 and the ongoing label otherwise.
            updateText.setText(detailEntity.getMangaIsOver() == 1 ? "已完结" : "連載中");
            // Must run before the read button text is set, because updateReadButtonText reads
            // vipTag's visibility.
            updateVipTag();
            // Section types 2 and 3 disable reading. Other types load the read history, which also
            // sets the read button text.
            if (detailEntity.getMangaSectionType() == 2 || detailEntity.getMangaSectionType() == 3) {
                setReadEnabled(false);
            } else {
                if (videoView != null && videoView.getVisibility() == View.GONE) {
                    downloadButton.setVisibility(View.VISIBLE);
                }
                loadReadHistory();
            }

            bindLabels(detailEntity.getMangaLabel(), detailEntity.getMangaReads(), detailEntity.getMangaFightingCapacity(), detailEntity.getIsShowFighting());
            // Stored for onPlaybackStopped, which hides the download button again when this is 1.
            downloadButton.setTag(detailEntity.getIsFrame());
            // Download stays hidden for frame manga and for section types 2 and 3. Otherwise it
            // appears only while the video is hidden.
            if (detailEntity.getIsFrame() == 1 || detailEntity.getMangaSectionType() == 2 || detailEntity.getMangaSectionType() == 3) {
                downloadButton.setVisibility(View.GONE);
            } else if (videoView != null && videoView.getVisibility() == View.GONE) {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * For a VIP manga, the tag is hidden when the user is VIP with a status other than 1. Every
     * other user sees it, and non-VIP manga never show it.
     */
    private void updateVipTag() {
        if (detailEntity == null) {
            vipTag.setVisibility(View.GONE);
        } else if (detailEntity.getMangaIsVip() == 1) {
            if (UserSession.getVip() != null && UserSession.getVip().getIsVip() == 1 && UserSession.getVip().getVipStatus() != 1) {
                vipTag.setVisibility(View.GONE);
            } else {
                vipTag.setVisibility(View.VISIBLE);
            }
        } else {
            vipTag.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the VIP read text only when the tag is hidden for a VIP manga, meaning the user's VIP
     * applies. Every other case uses the normal read text.
     */
    private void updateReadButtonText() {
        if (detailEntity == null) {
            readButton.setText(getString(R.string.str_d_read1));
        } else if (vipTag.getVisibility() == View.GONE && detailEntity.getMangaIsVip() == 1) {
            readButton.setText(getString(R.string.str_d_read_vip));
        } else {
            readButton.setText(getString(R.string.str_d_read1));
        }
    }

    private void loadReadHistory() {
        // The tag is set before the async step, so bindPager can read the history straight away.
        final ReadhistoryInfoEntity history = ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(), mangaId);
        if (history != null) {
            readButton.setTag(history);
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> sub) {
                    // On a computation thread, fills the history's section URL from SectionCache
                    // when that section is cached.
                    MangaSectionBean sectionBean = SectionCache.findSection(mangaId, history.getSectionId());
                    if (sectionBean != null) {
                        history.setMangaSectionUrl(sectionBean.getSectionUrl());
                    }
                    sub.onCompleted();
                }
            }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            // Back on the main thread, the button reads "continue" plus the
                            // section name. onError is empty, so a failure leaves the text
                            // unchanged.
                            readButton.setTag(history);
                            if (history != null) {
                                readButton.setText(getString(R.string.str_md_goon) + history.getSectionName());
                            } else {
                                updateReadButtonText();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });

        } else {
            // With no history, the tag is cleared, so the read click takes the first-section path.
            readButton.setTag(null);
            updateReadButtonText();
        }

    }


    /**
     * 设置阅读按钮样式
     */
    private void setReadEnabled(boolean isEnable) {
        // Disabling greys the read button, removes its click handling, shows the shielded text and
        // hides download.
        if (!isEnable) {
            readButton.setBackgroundResource(R.drawable.bg_md_gray);
            readButton.setOnClickListener(null);
            readButton.setText(getString(R.string.str_md_shielded));
            downloadButton.setVisibility(View.GONE);
        } else {
            readButton.setBackgroundResource(R.drawable.bg_d_read);
            readButton.setOnClickListener(createClickListener());
            updateReadButtonText();
            if (videoView != null && videoView.getVisibility() == View.GONE) {
                downloadButton.setVisibility(View.VISIBLE);
            }
        }

    }

    // 绑定漫画标签
    private void bindLabels(ArrayList<MDMangaLabelBean> mangaLabel, String mangaReads, String fightingCapacity, int showFighting) {
        // Only the label list is used. With no labels, the layout and margins are left unchanged.
        if (!StringUtils.isEmptyList(mangaLabel)) {
            float height;
            // Every label icon is scaled to an 18 sp height.
            float scale = ManhuarenApplication.spToPx(18);
            tagLayout.removeAllViews();
            height = scale;
            int width = 0;
            for (MDMangaLabelBean bean : mangaLabel) {
                // Each icon keeps its aspect ratio. For example, with a 54 px height, a 100 × 50
                // label scales by 1.08 to 108 px wide.
                float tempScale = height / bean.getHeight();
                width = (int) (tempScale * bean.getWidth()) + width;
                RecycledImageView labelView = new RecycledImageView(DetailActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) (tempScale * bean.getWidth()), (int) height);
                Resources resources = getResources();
                int margin = (int) resources.getDimension(com.cynoren.pay.R.dimen.space_6);
                // The total width adds every icon's width plus its space_6 left margin. Continuing
                // the example with an 18 px margin, width reaches 126.
                width = width + margin;
                layoutParams.setMargins(margin, 0, 0, 0);
                labelView.setLayoutParams(layoutParams);
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty(bean
                        .getBaseIconUrl()), labelView, ImageOptions.plainOptions());
                tagLayout.addView(labelView);
            }

            // The name text gets a right margin of 12 sp plus the labels' width to make room for
            // them. tagLayout gets a negative left margin of the same width plus 10 sp to sit in
            // that space.
            RelativeLayout.LayoutParams collectLayoutParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            collectLayoutParams.setMargins((int) ManhuarenApplication.spToPx(10),
                    (int) ManhuarenApplication.spToPx(16), (int) ManhuarenApplication.spToPx(12) + width, 0);
            nameText.setLayoutParams(collectLayoutParams);
            RelativeLayout.LayoutParams tagLayoutParams = (RelativeLayout.LayoutParams) tagLayout.getLayoutParams();
            tagLayoutParams.setMargins(-(width + (int) ManhuarenApplication.spToPx(10)), 0, 0, 0);
            tagLayout.setLayoutParams(tagLayoutParams);
        }
    }

    /**
     * 初始化漫画主内容 TAB pager
     * intro reader comment
     * {@link DSectionListView}
     * {@link DIntroView}
     *
     * @param detailEntity Entity
     */
    private void bindPager(GetDetailEntity detailEntity, boolean isNet) {
        // Called after the detail response and after section data is merged. Pages that already
        // exist are reused and refreshed, not rebuilt.
        if (detailEntity != null) {
            if (pageViews == null) {
                pageViews = new HashMap<String, View>();
            }
            // The history comes from the read button's tag, which loadReadHistory (called from
            // bindDetail) has already set, so the contents page can mark the last-read section.
            ReadhistoryInfoEntity history = (ReadhistoryInfoEntity) readButton.getTag();
            int lastReadIndex = -1;
            if (history != null) {
                lastReadIndex = history.getSectionId();
            }
            // Sets the sort icon only on the first bind, so the user's later choice is kept.
            updateOrderIcon(history);

            ArrayList<View> pagers = new ArrayList<View>();
            // intro view
            if (pageViews.containsKey(INTRO_TAG) && pageViews.get(INTRO_TAG) != null) {
                pagers.add(pageViews.get(INTRO_TAG));
            } else {
                DIntroView introView = new DIntroView(DetailActivity.this);
                DetailState descriptor = introView.getDescriptor();
                descriptor.setDetail(detailEntity);
                descriptor.setLoadMoreListener(new ListScrollFinishListener());
                descriptor.setTitle(gameUrl);
                // With no history, the intro page is marked as loaded at once.
                if (lastReadIndex == -1) {
                    descriptor.setLoaded(true);
                }
                introView.setDescriptor(descriptor);
                descriptor.setItemListener(new ScrollLockListener());
                pagers.add(introView);
                pageViews.put(INTRO_TAG, introView);
            }

            // contents view
            if (pageViews.containsKey(CONTEXT_TAG) && pageViews.get(CONTEXT_TAG) != null) {
                // An existing contents page takes the new detail, history and sort order, then
                // redraws through updateView.
                DSectionListView sectionView = (DSectionListView) pageViews.get(CONTEXT_TAG);

                DetailPageState descriptor = sectionView.getDescriptor();
                descriptor.setDetail(detailEntity);
                descriptor.setLastReadIndex(mangaId);
                descriptor.setEnabled(isNet);
                descriptor.setSelectedIndex(lastReadIndex);
                descriptor.setReadHistory(history);
                if (contentsOrderIcon.getTag() != null) {
                    descriptor.setColumns(Integer.valueOf(contentsOrderIcon.getTag().toString()));
                }
                sectionView.setDescriptor(descriptor);
                sectionView.updateView();
                pagers.add(sectionView);
            } else {
                // 目錄
                DSectionListView sectionView = new DSectionListView(DetailActivity.this);
                DetailPageState descriptor = sectionView.getDescriptor();
                descriptor.setLastReadIndex(mangaId);
                descriptor.setListListener(new ListScrollFinishListener());
                descriptor.setDetail(detailEntity);
                descriptor.setEnabled(isNet);
                descriptor.setSelectedIndex(lastReadIndex);
                descriptor.setReadHistory(history);
                if (contentsOrderIcon.getTag() != null) {
                    descriptor.setColumns(Integer.valueOf(contentsOrderIcon.getTag().toString()));
                }
                // When a history exists, a newly created contents list starts expanded.
                if (lastReadIndex != -1) {
                    descriptor.setExpanded(true);
                }
                sectionView.setDescriptor(descriptor);
                pagers.add(sectionView);
                pageViews.put(CONTEXT_TAG, sectionView);
            }

            // comment view
            if (pageViews.containsKey(COMMENT_TAG) && pageViews.get(COMMENT_TAG) != null) {
                pagers.add(pageViews.get(COMMENT_TAG));
            } else {
                MangaDetailCommentView commentView = new MangaDetailCommentView(DetailActivity.this);
                SelectableItem descriptor = commentView.getDescriptor();
                descriptor.setSelectedPosition(mangaId);
                descriptor.setListener(new ListScrollFinishListener());
                descriptor.setTotal(this.detailEntity.getIsShowRelateClub());
                commentView.setDescriptor(descriptor);
                pagers.add(commentView);
                pageViews.put(COMMENT_TAG, commentView);
            }

            // The adapter and page-change listener are installed once. Later binds only swap the
            // view list and notify.
            if (pagerAdapter == null) {
                pagerAdapter = new ViewListPagerAdapter();
                pagerAdapter.setRemoveAllPending(true);
                viewPager.setAdapter(pagerAdapter);
                viewPager.addOnPageChangeListener(new PageChangeListener());
            }
            pagerAdapter.setViews(pagers);
            pagerAdapter.notifyDataSetChanged();

            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) navIndicator.getLayoutParams();
            // Each of the three tabs gets one third of the screen width, so the indicator is sized
            // to match.
            containerParams.width = (int) getTabWidth();
            navIndicator.setLayoutParams(containerParams);
            // The first bind opens the contents page when a history exists and the intro page
            // otherwise.
            if (selectedPage == -1) {
                if (readButton.getTag() != null) {
                    selectedPage = 1;
                } else {
                    selectedPage = 0;
                }
            }
            viewPager.setCurrentItem(selectedPage);
            // The section tab bar belongs to the contents page only.
            if (selectedPage == 1) {
                sectionTabLayout.setVisibility(View.VISIBLE);
            } else {
                sectionTabLayout.setVisibility(View.GONE);
            }

            bindSectionTabs(detailEntity);
        }
    }

    private void updateOrderIcon(ReadhistoryInfoEntity history) {
        // Runs only while the tag is unset. With a history, the order is 1 (down icon); without
        // one, it is 0 (up icon).
        if (contentsOrderIcon.getTag() == null) {
            if (history != null) {
                contentsOrderIcon.setTag(1);
                contentsOrderIcon.setImageResource(R.mipmap.d_icon_order_down);
            } else {
                contentsOrderIcon.setTag(0);
                contentsOrderIcon.setImageResource(R.mipmap.d_icon_order_up);
            }
        }
    }

    /**
     * Builds a tab for each section type present, in the order words, rolls, episodes. Indices
     * count only the types present. For example, with no words but both rolls and episodes, rolls
     * get 0 and episodes get 1.
     */
    private void bindSectionTabs(GetDetailEntity entity) {
        if (entity != null) {
            sectionTabLayout.removeAllViews();
            if (sectionTabViews == null) {
                sectionTabViews = new ArrayList<View>();
            }
            sectionTabViews.clear();

            int index = 0;
            if (!StringUtils.isEmptyList(entity.getMangaWords())) {
                View view = createSectionTab(ManhuarenApplication.getInstance().getString(R.string.str_d_word), containsNewest(entity.getMangaWords()));
                sectionTabViews.add(view);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each tab sits 5 px below the top of the bar.
                viewParams.setMargins(0, 5, 0, 0);
                view.setLayoutParams(viewParams);
                sectionTabLayout.addView(view);
                view.setTag(index);
                view.setOnClickListener(createSectionClickListener());
                index ++;
            }

            if (!StringUtils.isEmptyList(entity.getMangaRolls())) {
                View view = createSectionTab(ManhuarenApplication.getInstance().getString(R.string.str_d_roll), containsNewest(entity.getMangaRolls()));
                sectionTabViews.add(view);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewParams.setMargins(0, 5, 0, 0);
                view.setLayoutParams(viewParams);
                sectionTabLayout.addView(view);
                view.setTag(index);
                view.setOnClickListener(createSectionClickListener());
                index ++;
            }

            if (!StringUtils.isEmptyList(entity.getMangaEpisode())) {
                View view = createSectionTab(ManhuarenApplication.getInstance().getString(R.string.str_d_episode), containsNewest(entity.getMangaEpisode()));
                sectionTabViews.add(view);
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewParams.setMargins(0, 5, 0, 0);
                view.setLayoutParams(viewParams);
                sectionTabLayout.addView(view);
                view.setTag(index);
                view.setOnClickListener(createSectionClickListener());
            }
            // With one type or none, the bar is emptied. The list still holds the single view, and
            // selectSectionTab(0) styles it.
            if (sectionTabViews.size() <= 1) {
                sectionTabLayout.removeAllViews();
            }
            selectSectionTab(0);
        }
    }

    /**
     * Highlights the tapped tab and tells the contents page to show that section type.
     */
    private View.OnClickListener createSectionClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    int index = Integer.valueOf(v.getTag().toString());
                    selectSectionTab(index);
                    if (pageViews.containsKey(CONTEXT_TAG) && pageViews.get(CONTEXT_TAG) != null
                            && pageViews.get(CONTEXT_TAG) instanceof DSectionView) {
                        ((DSectionView) pageViews.get(CONTEXT_TAG)).setSectionView(index);
                    }
                }
            }
        };
    }

    /**
     * Returns true if any section has its newest flag set to 1. A null or empty list returns
     * false.
     */
    private boolean containsNewest(ArrayList<MangaSectionEntity> views) {
        boolean isNewest = false;
        if (!StringUtils.isEmptyList(views)) {
            for (MangaSectionEntity item : views) {
                if (item.getSectionIsNewest() == 1) {
                    isNewest = true;
                    break;
                }
            }
        }
        return isNewest;
    }

    /**
     * Inflates a tab without a parent. Its new marker shows only when that type holds a newest
     * section.
     */
    private View createSectionTab(String tab, boolean isHasNew) {
        LayoutInflater inflater = LayoutInflater.from(DetailActivity.this);
        View v = inflater.inflate(R.layout.dview_section_tab, null);
        TextView tvTab = (TextView) v.findViewById(R.id.tv_section);
        View vNew = v.findViewById(R.id.v_new);
        vNew.setVisibility(isHasNew ? View.VISIBLE : View.GONE);
        tvTab.setText(tab);
        return v;
    }

    /**
     * An out-of-range index is ignored. Otherwise every tab is reset to the normal style before
     * the chosen one is highlighted.
     */
    private void selectSectionTab(int index) {
        if (!StringUtils.isEmptyList(sectionTabViews) && sectionTabViews.size() > index) {
            for (View section : sectionTabViews) {
                RelativeLayout rl = (RelativeLayout) section.findViewById(R.id.rl_section_root);
                TextView sectionView = (TextView) section.findViewById(R.id.tv_section);
                Resources resources = ManhuarenApplication.getInstance().getResources();
                sectionView.setTextColor(resources.getColor(R.color.color_front2));
                rl.setBackgroundResource(R.drawable.d_section_normal);
            }
            View section = sectionTabViews.get(index);
            RelativeLayout rl = (RelativeLayout) section.findViewById(R.id.rl_section_root);
            TextView sectionView = (TextView) sectionTabViews.get(index).findViewById(R.id.tv_section);
            Resources resources = ManhuarenApplication.getInstance().getResources();
            sectionView.setTextColor(resources.getColor(R.color.color_white));
            View vNew2 = sectionTabViews.get(index).findViewById(R.id.v_new);
            rl.setBackgroundResource(R.drawable.d_section_select);
            // Applies the tab's stored fade alpha again, because changing the background and text
            // color resets it.
            if (sectionView.getTag() != null) {
                int alpha = Integer.valueOf(sectionView.getTag().toString());
                rl.getBackground().setAlpha(alpha);
                vNew2.getBackground().setAlpha(alpha);
                sectionView.setTextColor(sectionView.getTextColors().withAlpha(alpha));
            }
        }
    }

    /**
     * Animates readLayout only on a real change: sliding in from GONE to VISIBLE and out from
     * VISIBLE to any other state.
     */
    private void setSectionTabsVisible(int visibility) {
        if (readLayout.getVisibility() == View.GONE
                && visibility == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(
                    ManhuarenApplication.getInstance(), R.anim.slice_bottom_in);
            readLayout.startAnimation(animation);
        } else if (readLayout.getVisibility() == View.VISIBLE
                && visibility != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(
                    ManhuarenApplication.getInstance(), R.anim.slide_bottom_out);
            readLayout.startAnimation(animation);
        }
        readLayout.setVisibility(visibility);
    }

    /**
     * PageChangeListener
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The indicator moves one third of the swipe distance, so a full page swipe on a
            // full-width pager moves it one tab. For example, a 1080 px screen, page 0 and 540 px
            // offset give 180.
            if (0 != positionOffset) {
                int offset = positionOffsetPixels / 3;
                com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicator, offset + (getTabWidth() * position));
            } else {
                com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicator, getTabWidth() * position);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPage = position;

            // Applies the current sticky state to the newly shown page, since
            // setChildScrollEnabled touched only the previous one.
            setChildScrollEnabled(isTopReached);
            try {
                // Hides the soft keyboard when the page changes. Any exception from this is
                // swallowed.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {
            }
            if (position == 1) {
                sectionTabLayout.setVisibility(View.VISIBLE);
            } else {
                sectionTabLayout.setVisibility(View.GONE);
            }

            // The comments are reloaded each time the last page (comments) is selected.
            if (pagerAdapter != null && pagerAdapter.getCount() - 1 == position && pageViews != null
                    && pageViews.containsKey(COMMENT_TAG) && pageViews.get(COMMENT_TAG) != null
                    && pageViews.get(COMMENT_TAG) instanceof MangaDetailCommentView) {
                ((MangaDetailCommentView) pageViews.get(COMMENT_TAG)).reloadComments();
            }

            // Resets all three tab colors, then highlights the selected tab. The bottom bar stays
            // for pages 0 and 1 and slides out on page 2.
            introTabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_1));
            contentsTabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_1));
            commentTabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_1));
            if(position == 0) {
                setSectionTabsVisible(View.VISIBLE);
                introTabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_3));
            }else if(position == 1){
                setSectionTabsVisible(View.VISIBLE);
                contentsTabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_3));
            }else if(position == 2) {
                setSectionTabsVisible(View.GONE);
                commentTabText.setTextColor(ManhuarenApplication.getInstance().getResources().getColor(R.color.color_cr_3));
            }
        }
    }

    private void loadDetail(final int mangaId) {
        ApiRequests.getDetail(mangaId, new MHRCallbackListener<GetDetailBean>() {
            // Set in onAsyncPreRequest. version is sent to the server, isNetWork decides whether a
            // request is made, and isLocal marks that cached data exists for the error handlers.
            String version = "";
            boolean isNetWork = true;
            boolean isLocal = false;

            @Override
            public void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            public GetDetailBean onAsyncPreRequest() {
                // Uses the cached detail and the cached sections together. The detail cache holds
                // no section lists (see copyDetailBean), so the lists come from SectionCache.
                GetDetailBean detailBean = (GetDetailBean) SaveDataStore.getSerializableCached("detailactivity_mangadetail" + mangaId);
                GetSectionsBean sectionsBean = SectionCache.getSections(mangaId);
                if (null != sectionsBean && null != detailBean) {
                    version = StringUtils
                            .safeToStringOrEmpty(detailBean.getMangaDetailVersion());
                }
                // Detail without sections serves the cache only, with no request.
                if (sectionsBean == null && detailBean != null) {
                    isLocal = true;
                    isNetWork = false;
                } else if (detailBean == null) {
                    isNetWork = true;
                    isLocal = false;
                    detailBean = null;
                } else if (sectionsBean != null && detailBean != null) {
                    if (!StringUtils.isEmptyList(sectionsBean.getMangaWords())) {
                        detailBean.setMangaWords(sectionsBean.getMangaWords());
                    }
                    if (!StringUtils.isEmptyList(sectionsBean.getMangaRolls())) {
                        detailBean.setMangaRolls(sectionsBean.getMangaRolls());
                    }
                    if (!StringUtils.isEmptyList(sectionsBean.getMangaEpisode())) {
                        detailBean.setMangaEpisode(sectionsBean.getMangaEpisode());
                    }
                    if (StringUtils.isEqual(sectionsBean.getMangaDetailVersion(), detailBean.getMangaDetailVersion())) {
                        isLocal = true;
                        isNetWork = false;
                    } else {
                        isLocal = true;
                        isNetWork = true;
                    }
                } else if (detailBean != null) {
                    isLocal = true;
                    isNetWork = false;
                } else {
                    isLocal = false;
                    isNetWork = true;
                }
                return detailBean;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNetWork;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                // Sends the cached version, which stays empty unless both caches were present.
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("mangaDetailVersion", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetDetailBean result) {
                if (null != result) {

                    // Caches a field-by-field copy of the detail and stores the section lists
                    // separately in SectionCache, along with a local update time.
                    SaveDataStore.saveSerializableCached(copyDetailBean(result),
                            "detailactivity_mangadetail" + mangaId);
                    GetSectionsBean temp = new GetSectionsBean();
                    temp.setMangaNewestTime(result.getMangaNewestTime());
                    temp.setMangaNewestContent(result.getMangaNewsectionName());
                    temp.setMangaEpisode(result.getMangaEpisode());
                    temp.setMangaRolls(result.getMangaRolls());
                    temp.setMangaWords(result.getMangaWords());
                    temp.setMangaIsOver(result.getMangaIsOver());
                    temp.setMangaDetailVersion(result.getMangaDetailVersion());
                    temp.setShowListType(result.getShowListType());
                    temp.setPromotionList(result.getPromotionList());
                    SectionCache
                            .saveSections(mangaId, temp);

                    SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
                    // Paid sections returned by the network replace the paid map and the offline
                    // store.
                    if (isNetWork && result.getPayedList() != null) {
                        MangaPurchaseFlow.setUserPaidMap(result.getPayedList(), mangaId);
                        OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId, result.getPayedList());
                    }
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetDetailBean result, boolean isLocal) {
                loadingView.hideLoading();
                if (result != null) {
                    // bindDetail runs before bindPager so that the read history tag is set when
                    // the pages are built.
                    scrollView.setVisibility(View.VISIBLE);
                    detailEntity = new GetDetailEntity(result);
                    MangaSaveManager.mergeDetailSections(mangaId, detailEntity);

                    bindDetail(detailEntity);
                    bindPager(detailEntity, isLocal);
                    updateVideo(detailEntity);
                    if (requestErrorView != null) {
                        requestErrorView.setVisibility(View.GONE);
                    }
                }
                // This isLocal is the callback parameter, which hides the field of the same name.
                // When it is true, the response's paid list is stored. Otherwise the paid map is
                // loaded from the offline store.
                if (isLocal) {
                    MangaPurchaseFlow.setUserPaidMap(result.getPayedList(), mangaId);
                    OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId, result.getPayedList());
                } else {
                    MangaPurchaseFlow.setUserPaidMap(OfflineSectionStore.loadItemMap(UserSession.getUserId(), mangaId), mangaId);
                }
            }

            @Override
            public void onCustomException(String failureCode, String errorMessage) {
                // Any failure code except "00002" shows the refresh button, but only when no
                // cached data is on screen.
                if (!"00002".equals(failureCode) && !isLocal) {
                    if (loadingView.isLoading()) {
                        loadingView.stopLoading();
                    }
                    scrollView.setVisibility(View.GONE);
                    errorRefreshButton.setVisibility(View.VISIBLE);
                    noDataProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException t) {
                if (loadingView.isLoading()) {
                    loadingView.stopLoading();
                }
                // Network failure replaces the page with the refresh button only when no cached
                // data was shown.
                if (!isLocal && null != t) {
                    scrollView.setVisibility(View.GONE);
                    errorRefreshButton.setVisibility(View.VISIBLE);
                    noDataProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onOver() {
                // Starts the chain of follow-up requests: activity info, then promotion, which in
                // turn loads the H5 config.
                loadActivityInfo(DetailActivity.this.mangaId);
                loadPromotion(DetailActivity.this.mangaId);
            }
        });
    }

    /**
     * Copies the detail fields one by one. The section lists, paid list and labels are left out,
     * so the cached detail never carries them.
     */
    private GetDetailBean copyDetailBean(GetDetailBean source) {
        GetDetailBean copyTarget = new GetDetailBean();
        copyTarget.setMangaName(source.getMangaName());
        copyTarget.setMangaCoverimageUrl(source.getMangaCoverimageUrl());
        copyTarget.setMangaId(source.getMangaId());
        copyTarget.setMangaAuthor(source.getMangaAuthor());
        copyTarget.setMangaGrade(source.getMangaGrade());
        copyTarget.setMangaTheme(source.getMangaTheme());
        copyTarget.setMangaHot(source.getMangaHot());
        copyTarget.setMangaIntro(source.getMangaIntro());
        copyTarget.setMangaIsNewest(source.getMangaIsNewest());
        copyTarget.setMangaIsOver(source.getMangaIsOver());
        copyTarget.setMangaNewsectionName(source.getMangaNewsectionName());
        copyTarget.setMangaNewsectionTitle(source.getMangaNewsectionTitle());
        copyTarget.setMangaNewestTime(source.getMangaNewestTime());
        copyTarget.setMangaIsVulgar(source.getMangaIsVulgar());
        copyTarget.setMangaSectionType(source.getMangaSectionType());
        copyTarget.setMangaHideReason(source.getMangaHideReason());
        copyTarget.setMangaStyle(source.getMangaStyle());
        copyTarget.setMangaDrama(source.getMangaDrama());
        copyTarget.setMangaWhoset(source.getMangaWhoset());
        copyTarget.setMangaConnotation(source.getMangaConnotation());
        copyTarget.setShareUrl(source.getShareUrl());
        copyTarget.setShareContent(source.getShareContent());
        copyTarget.setMangaDetailVersion(source.getMangaDetailVersion());
        copyTarget.setIsShowRelateClub(source.getIsShowRelateClub());
        copyTarget.setRelateClubId(source.getRelateClubId());
        copyTarget.setReadSectionId(source.getReadSectionId());
        copyTarget.setReadSectionApppage(source.getReadSectionApppage());
        copyTarget.setReadSectionPage(source.getReadSectionPage());
        copyTarget.setVideo(source.getVideo());
        copyTarget.setFrameAppUrl(source.getFrameAppUrl());
        copyTarget.setIsFrame(source.getIsFrame());
        copyTarget.setIsFrameApp(source.getIsFrameApp());
        copyTarget.setFrameSource(source.getFrameSource());
        copyTarget.setFrameSourceLogo(source.getFrameSourceLogo());
        copyTarget.setIsMustPay(source.getIsMustPay());
        copyTarget.setAuthority(source.getAuthority());

        copyTarget.setMangaVulgarDescription(source.getMangaVulgarDescription());
        copyTarget.setMangaVulgarImage(source.getMangaVulgarImage());
        copyTarget.setMangaVulgarTitle(source.getMangaVulgarTitle());
        copyTarget.setIsShowSectionImageUrl(source.getIsShowSectionImageUrl());
        copyTarget.setMangaRoles(source.getMangaRoles());
        copyTarget.setShowListType(source.getShowListType());
        copyTarget.setPromotionList(source.getPromotionList());
        copyTarget.setIsShowFighting(source.getIsShowFighting());
        copyTarget.setMangaFightingCapacity(source.getMangaFightingCapacity());
        copyTarget.setMangaIsVip(source.getMangaIsVip());

        return copyTarget;
    }

    private void loadRecommend(int mangaId, int count) {
        ApiRequests.recommend(
                mangaId,
                count,
                new MHRCallbackListener<GetRecommendBean>() {
                    String version = "";

                    @Override
                    public Map<String, Object> onAsyncPreParams() {
                        Map<String, Object> params = super.onAsyncPreParams();
                        params.put("version", version);
                        return params;
                    }

                    @Override
                    public void onAsyncPreSuccess(GetRecommendBean result) {
                        if (null != result) {
                            if (!version
                                    .equals(result.getVersion())) {
                            }
                        }
                        super.onAsyncPreSuccess(result);
                    }

                    @Override
                    public void onSuccess(GetRecommendBean result) {
                    }

                    @Override
                    public void onCustomException(String failureCode,
                                                  String errorMessage) {
                        LogUtils.logDebugStatic(StringUtils
                                .safeToStringOrEmpty(errorMessage));
                    }

                    @Override
                    public void onFailure(HttpException t) {
                    }

                    @Override
                    public void onOver() {
                        loadActivityInfo(DetailActivity.this.mangaId);
                    }
                });
    }

    /**
     * Keeps the latest activity info for showPopupIfNeeded. A failure or null result keeps the
     * previous value.
     */
    private void loadActivityInfo(int mangaId) {
        ApiRequests.getActivityInfo(mangaId, new MHRCallbackListener<GetActivityInfoBean>() {
            @Override
            public void onSuccess(GetActivityInfoBean result) {
                if (result != null) {
                    activityInfo = result;
                }
            }

            @Override
            public void onCustomException(String failureCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    private int scrollOffsetX = 0;
    private int scrollOffsetY = 0;

    /**
     * Called on every resume. It refreshes the section lists against the cached version and ends
     * by loading the comment total.
     */
    public void loadSections() {
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
            String version = "";
            boolean isNet = true;

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                GetDetailBean detailBean = (GetDetailBean) SaveDataStore
                        .getSerializableCached("detailactivity_mangadetail" + mangaId);
                GetSectionsBean sectionBean = null;
                // Without a cached detail, no request is made, and a placeholder bean with a fixed
                // version string is returned.
                if (null == detailBean) {
                    isNet = false;
                    sectionBean = new GetSectionsBean();
                    sectionBean.setMangaDetailVersion("版本");
                } else {
                    // Otherwise the cached sections with read state are used, and their version is
                    // sent to the server.
                    sectionBean = SectionCache.getSectionsWithReadState(mangaId);
                    if (null != sectionBean) {
                        version = StringUtils
                                .safeToStringOrEmpty(sectionBean.getMangaDetailVersion());
                    }
                }

                return sectionBean;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreOriginal(String response) {
                // Saves the raw response JSON to the section cache and stamps the update time.
                SectionCache.saveSectionsJson(mangaId, response);
                SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public Object onAsyncCustomData(GetSectionsBean bean, boolean isLocal) {
                // Returns null unless a bean exists and detailEntity is loaded. The entity is
                // rebuilt from SectionCache rather than from the bean.
                GetSectionsEntity entity = null;
                if (null != bean && !" 版本".equals(bean.getMangaDetailVersion())) {
                    if (null != detailEntity) {
                        GetSectionsBean sectionsBean = SectionCache.getSectionsWithReadState(mangaId);
                        entity = MangaSaveManager.buildSections(mangaId, sectionsBean);

                        if (null == entity) {
                            entity = new GetSectionsEntity(sectionsBean);
                        }

                        // Each non-empty list replaces the detail's list and clears its
                        // first-reverse flag. An empty list keeps the previous one.
                        if (!StringUtils.isEmptyList(entity.getMangaWords())) {
                            detailEntity.setMangaWords(entity.getMangaWords());
                            detailEntity.setMangaWordFirstReverse(false);
                        }

                        if (!StringUtils.isEmptyList(entity.getMangaRolls())) {
                            detailEntity.setMangaRolls(entity.getMangaRolls());
                            detailEntity.setMangaRollsFirstReverse(false);
                        }

                        if (!StringUtils.isEmptyList(entity.getMangaEpisode())) {
                            detailEntity.setMangaEpisode(entity.getMangaEpisode());
                            detailEntity.setMangaEpisodeFirstReverse(false);
                        }

                        detailEntity.setMangaNewestTime(StringUtils.safeToStringOrEmpty(entity.getMangaNewestTime()));
                        detailEntity.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(entity.getMangaNewestContent()));
                        detailEntity.setShowListType(bean.getShowListType());
                        detailEntity.setPromotionList(bean.getPromotionList());
                        detailEntity.setMangaIsVip(bean.getMangaIsVip());

                        // The paid list is applied here only when the data came from the cache.
                        if (isLocal && bean.getPayedList() != null) {
                            MangaPurchaseFlow.setUserPaidMap(bean.getPayedList(), mangaId);
                            OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId, bean.getPayedList());
                        }
                    }
                }
                return entity;
            }

            @Override
            public void onCustomData(Object bean, boolean isLocal) {
                // Rebuilds the pages only for a built sections entity, and not for section types 2
                // and 3, which cannot be read.
                if (bean instanceof GetSectionsEntity
                        && detailEntity.getMangaSectionType() != 2
                        && detailEntity.getMangaSectionType() != 3) {
                    bindPager(detailEntity, isLocal);
                }
            }

            @Override
            public void onSuccess(GetSectionsBean bean, boolean isLocal) {
                if (null != bean) {
                    // Refreshes the header and labels from the detail and the bean, then updates
                    // the paid map the same way loadDetail does.
                    bindDetail(detailEntity);
                    bindLabels(bean.getMangaLabel(), bean.getMangaReads(), bean.getMangaFightingCapacity(), bean.getIsShowFighting());
                    if (isLocal) {
                        MangaPurchaseFlow.setUserPaidMap(bean.getPayedList(), mangaId);
                        OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId,bean.getPayedList());
                    } else {
                        MangaPurchaseFlow.setUserPaidMap(OfflineSectionStore.loadItemMap(UserSession.getUserId(), mangaId), mangaId);
                    }
                }
            }

            @Override
            public void onCustomException(String failureCode, String errorMessage) {
                LogUtils.logDebugStatic(StringUtils
                        .safeToStringOrEmpty(errorMessage));
            }

            @Override
            public void onFailure(HttpException t) {
            }

            @Override
            public void onOver() {
                // The comment total is always requested last, after the sections.
                loadCommentTotal(mangaId);
            }
        });
    }

    /**
     * Adds addCount to the total stored as the tag by loadCommentTotal and clamps the result at 0.
     * The tag itself is not written here, so the base stays the loaded total. For example, tag 10
     * and addCount 1 show "11".
     */
    public void updateCommentCount(int addCount) {
        if (commentCountText.getTag() != null) {
            int count = Integer.valueOf(commentCountText.getTag().toString()) + addCount;
            if (count < 0) {
                count = 0;
            }
            if (count > 1000) {
                commentCountText.setText("999+");
            } else {
                commentCountText.setText(count + "");
            }
        } else {
            commentCountText.setText("0");
        }
    }

    /**
     * 获取评论总数
     *
     * @param mangaId int
     */
    private void loadCommentTotal(int mangaId) {
        ApiRequests.getCommentTotal(mangaId, new MHRCallbackListener<GetCommentTotalBean>() {
            @Override
            public void onSuccess(GetCommentTotalBean result) {
                // Ignores a total for a different manga, such as a late response after onNewIntent
                // switched ids.
                if (result != null && commentCountText != null && (result.getMangaId() == DetailActivity.this.mangaId)) {
                    commentCountText.setTag(result.getCommentTotal());
                    // Totals above 1000 are shown as "999+".
                    if (result.getCommentTotal() > 1000) {
                        commentCountText.setText("999+");
                    } else {
                        commentCountText.setText(StringUtils.safeToStringOrEmpty(result.getCommentTotal()));
                    }
                }
            }

            @Override
            public void onCustomException(String failureCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    // 获取相关游戏信息并更新title
    private void loadRecommendedGame(int mangaId) {
        ApiRequests.getRecommendedGame(mangaId, new MHRCallbackListener<GetRecommendedGameBean>() {
            @Override
            public void onSuccess(GetRecommendedGameBean result) {
                if (result != null && !StringUtils.isBlank(result.getGameUrl())) {
                    DetailActivity.this.gameUrl = result.getGameUrl();
                    if(viewPager!=null&&viewPager.getAdapter() != null){
                        ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
                        ArrayList<View> tabviews = adapter.getViews();
                        if(!StringUtils.isEmptyList(tabviews)&&tabviews.get(0) instanceof DIntroView){
                            DIntroView introView = (DIntroView)tabviews.get(0);
                            DetailState descriptor = introView.getDescriptor();
                            descriptor.setTitle(gameUrl);
                            introView.setDescriptor(descriptor);
                            introView.updateView();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String failureCode, String errorMessage) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    // load 限時優惠
    private void loadPromotion(final int mangaId) {

        ApiRequests.getMangaPromotion(mangaId, new MHRCallbackListener<GetMangaPromotionBean>() {
            @Override
            public void onSuccess(GetMangaPromotionBean result) {
                // A blank description collapses the bar. Otherwise the bar shows the description
                // and, depending on the time type, a time label.
                if (result != null && promotionText != null
                        && promotionTimeText != null) {
                    if (StringUtils
                            .isBlank(result.getPromotionDescription())) {
                        setPromotionVisible(false);
                    } else {
                        setPromotionVisible(true);
                        promotionText.setText(StringUtils
                                .safeToStringOrEmpty(result
                                        .getPromotionDescription()));
                        // Time type 0 shows no time, 1 shows the remaining time from the end time
                        // and 2 shows the end date. Any other value leaves the previous text.
                        if (result.getShowPromotionTimeType() == 0) {
                            promotionTimeText.setText("");
                        } else if (result.getShowPromotionTimeType() == 1) {
                            promotionTimeText
                                    .setText("剩余"
                                            + DateUtils
                                            .formatRelativeFromGmtSecond(result
                                                    .getPromotionEndTime()));
                        } else if (result.getShowPromotionTimeType() == 2) {
                            promotionTimeText
                                    .setText("截止至"
                                            + DateUtils
                                            .extractDate(result
                                                    .getPromotionEndTime()));
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String failureCode,
                                          String errorMessage) {
            }

            @Override
            public void onFailure(HttpException error) {
            }

            @Override
            public void onOver() {
                // The H5 config is loaded after the promotion request finishes, whatever its
                // result.
                loadH5Config(DetailActivity.this.mangaId);
            }
        });
    }

    // load 購買漫畫H5 彈窗 config
    private void loadH5Config(int mangaId) {
        ApiRequests.getMangaH5Config(mangaId, new MHRCallbackListener<GetMangaH5ConfigBean>() {
            @Override
            public void onSuccess(GetMangaH5ConfigBean result) {
                // Enable 1 shows the icon and stores the page URL as its tag for the click
                // handler. Any other value hides it, and a null result changes nothing.
                if (result != null) {
                    if (result.getEnable() == 1) {
                        buyBookView.setVisibility(View.VISIBLE);
                        buyBookView.setTag(result.getUrl());
                        buyBookView.setImageURI(Uri.parse(result.getImageUrl()));
                    } else {
                        buyBookView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCustomException(String failureCode,
                                          String errorMessage) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * Reads the collect button's selected state, and is false before the views exist.
     */
    public boolean isCollected() {
        return collectButton == null ? false : collectButton.isSelected();
    }

    /**
     * True when loadReadHistory found a history and stored it on the read button.
     */
    public boolean hasReadRecord() {
        return readButton != null && readButton.getTag() != null;
    }


    /**
     * Used when a child list reaches its top. It restores the outer scroll position saved in
     * scrollY and lets the outer view scroll again.
     */
    public class ListScrollFinishListener implements MyListView.OnTopListener {

        @Override
        public void onTop() {
            scrollView.scrollTo(0, scrollY);
            scrollView.setCanScroll(true);
        }
    }

    /**
     * Used while a horizontal list in the intro page is being dragged. It freezes the pager, the
     * outer scroll view and the intro list, and onUnlock releases all three.
     */
    public class ScrollLockListener implements HorizontalListView.HorizontalItemListener {

        @Override
        public void onLock() {
            if (viewPager != null) {
                viewPager.setCanScroll(false);
            }
            if (scrollView != null) {
                scrollView.setStop(true);
            }

            if (pageViews != null && pageViews.containsKey(INTRO_TAG)
                    && pageViews.get(INTRO_TAG) != null) {
                ((DIntroView) pageViews.get(INTRO_TAG)).setListviewStop(true);
            }
        }

        @Override
        public void onUnlock() {
            if (viewPager != null) {
                viewPager.setCanScroll(true);
            }
            if (scrollView != null) {
                scrollView.setStop(false);
            }

            if (pageViews != null && pageViews.containsKey(INTRO_TAG)
                    && pageViews.get(INTRO_TAG) != null) {
                ((DIntroView) pageViews.get(INTRO_TAG)).setListviewStop(false);
            }
        }

        @Override
        public void onRelease() {
        }
    }

    public class GridScrollFinishListener implements MangaDetailGridView.OnTopListener {

        @Override
        public void onReachTop() {
            scrollView.scrollTo(0, scrollY - 1);
            scrollView.setCanScroll(true);
        }
    }

    /**
     * Integer division happens before the conversion to float, so 1080 and 1081 px both give 360.
     */
    private float getTabWidth() {
        return ManhuarenApplication.getScreenWidth()/3;
    }

}
