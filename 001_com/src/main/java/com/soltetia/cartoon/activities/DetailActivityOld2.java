/*
 * Shows the detail screen of one manga, chosen by the "mangaId" intent extra, with a cover header,
 * name, author and stats, read and collect buttons, and a pager of intro, section-list and comment
 * pages. initViews sizes the cover and starts loadDetail, whose callback binds the header, pages
 * and video; its onOver then chains loadRecommend, which in turn starts loadGameUrl and
 * loadActivityInfo, and loadH5Config. onResume refreshes the read history and collect state and
 * runs loadSections, which ends by fetching the comment count. Scrolling the outer MyScrollView
 * fades the title bar and, through updateScrollState and setScrollLocked, hands scrolling between
 * the outer view and the current section page. The methods share detailEntity, the pageViews cache
 * and the tab lists, and several views carry data in their tags: the read-history entity, the
 * comment total, the video URL, the buy-page URL and the download flag.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.ViewListPagerAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetActivityInfoBean;
import com.soltetia.cartoon.bean.GetCommentTotalBean;
import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.GetMangaH5ConfigBean;
import com.soltetia.cartoon.bean.GetRecommendBean;
import com.soltetia.cartoon.bean.GetRecommendedGameBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MDGradeBean;
import com.soltetia.cartoon.bean.MDMangaLabelBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.common.dialog.GradeDialog;
import com.soltetia.cartoon.common.dialog.ReserveDialog;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.read.ReadNavigator;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.Navigator;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.DimensionUtils;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.IntroViewDescriptor;
import com.soltetia.cartoon.common.view.MDIntroScrollView;
import com.soltetia.cartoon.common.view.MangaDetailCommentView;
import com.soltetia.cartoon.common.view.MangaDetailGridView;
import com.soltetia.cartoon.common.view.MangaDetailIntroView;
import com.soltetia.cartoon.common.view.MangaDetailSectionView;
import com.soltetia.cartoon.common.view.MangaDetailViewPager;
import com.soltetia.cartoon.common.view.MyListView;
import com.soltetia.cartoon.common.view.MyScrollView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RotateLoading;
import com.soltetia.cartoon.common.view.SectionViewDescriptor;
import com.soltetia.cartoon.common.view.SelectableItem;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.common.view.media.MHRMediaView;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.GetRecommendEntity;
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

@Deprecated
public class DetailActivityOld2 extends BaseActivity {
    /**
     * Keys into pageViews, so that bindPages can reuse each page view across rebinds instead of
     * building a new one every time.
     */
    private static final String KEY_INTRO = "intro";
    private static final String KEY_WORD = "word";
    private static final String KEY_ROLL = "roll";
    private static final String KEY_EPISODE = "episode";
    private static final String KEY_COMMENT = "comment";
    private RelativeLayout rootLayout;

    private ImageView titleBackground;
    private ImageView backButton;
    private ImageView shareButton;

    private ImageView downloadButton;
    private RelativeLayout titleBar;
    private View titleLine;
    private MyScrollView scrollView;
    private MangaDetailAdView adView;
    private FrameLayout coverFrame;
    private SimpleDraweeView coverImage;
    private ImageView playButton;
    private RotateLoading loadingView;
    private TextView nameView;
    private LinearLayout tagContainer;
    private LinearLayout nameContainer;
    private TextView authorView;
    private TextView typeView;
    private LinearLayout statsContainer;
    private TextView readNumView;
    private TextView hotNumView;
    private TextView gradeView;
    private TextView readHistoryView;
    private RelativeLayout collectButton;
    private TextView collectView;
    private RelativeLayout introTab;
    private RelativeLayout wordTab;
    private RelativeLayout rollTab;
    private RelativeLayout episodeTab;
    private RelativeLayout commentTab;
    private TextView introTabText;
    private TextView wordTabText;
    private TextView rollTabText;
    private TextView episodeTabText;
    private TextView commentTabText;
    private TextView commentCountView;
    private ImageView wordPoint;
    private ImageView rollPoint;
    private ImageView episodePoint;
    private View errorView;
    private Button retryButton;
    private MangaDetailViewPager viewPager;
    private RelativeLayout navIndicator;
    private View reserveView;
    private TextView contextView;
    private MHRMediaView videoView;
    private SimpleDraweeView buyBookView;
    private View tabLayout;
    /**
     * Stays -1 when the intent has no "mangaId" extra. It is replaced in onNewIntent, and every
     * request and store lookup keys on it.
     */
    private int mangaId = -1;
    /**
     * Null until loadDetail succeeds and again after onNewIntent. Most click branches check it
     * first, and loadSections only merges new lists into it once it is set.
     */
    private GetDetailEntity detailEntity;
    /**
     * 0 means not computed yet. initViews sets it to 0.625 of the screen width (1080 px gives
     * 675). The scroll fade threshold and the video height are derived from it.
     */
    private int coverHeight = 0;
    /**
     * Filled by bindPages in page order, so entry i is the tab for pager page i. The size of
     * tabTexts sets the indicator width in getTabWidth.
     */
    private ArrayList<RelativeLayout> tabContainers = new ArrayList<RelativeLayout>();
    private ArrayList<TextView> tabTexts = new ArrayList<TextView>();
    /**
     * Set to null by onNewIntent, so bindPages recreates it and builds fresh pages.
     */
    private HashMap<String, View> pageViews = new HashMap<String, View>();
    /**
     * Created once in bindPages together with its page listener. onNewIntent drops it so that the
     * next bind installs a new adapter.
     */
    private ViewListPagerAdapter sectionAdapter;
    /**
     * -1 tells bindPages to choose a default page. After that it holds the last page reported by
     * onPageSelected and is restored on every rebind.
     */
    private int selectedPage = -1;
    /**
     * True once the tab bar has reached its pin point. onPageSelected reapplies it to the newly
     * shown page.
     */
    boolean tabsPinned = false;
    /**
     * Last y reported by the outer scroll view. The page top callbacks scroll back from it.
     */
    int scrollOffset = 0;
    /**
     * 0 until the first scroll, when it is filled from DimensionUtils.getItemSize.
     */
    int pinThreshold = 0;
    /**
     * Measured in onWindowFocusChanged. tabTop is re-read on every scroll.
     */
    private int tabHeight;
    private int tabTop;
    private GradeDialog gradeDialog;
    /**
     * Set by loadGameUrl. It is handed to the intro page both when that page is built and when the
     * URL arrives later.
     */
    private String gameUrl;
    private ReserveDialog activityPopup;
    /**
     * Set by loadActivityInfo and read by showActivityPopup. It is still null if that request has
     * not finished.
     */
    private GetActivityInfoBean activityInfo;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manga_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Clears the shared static purchase flag so this screen starts with no purchase marked in
        // progress. mangaPayListener and onDestroy clear it too.
        MangaPurchaseFlow.payInProgress = false;
        mangaId = getIntent().getIntExtra("mangaId", -1);
    }

    @Override
    protected void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        titleBackground = (ImageView) findViewById(R.id.iv_title_bg);
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        downloadButton = (ImageView) findViewById(R.id.iv_download);
        titleLine = findViewById(R.id.v_rl_line);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        adView = (MangaDetailAdView) findViewById(R.id.adview);
        viewPager = (MangaDetailViewPager) findViewById(R.id.viewPager);
        reserveView = findViewById(R.id.view_reserve);
        contextView = (TextView) findViewById(R.id.tv_context);
        playButton = (ImageView) findViewById(R.id.iv_video_play);
        videoView = (MHRMediaView) findViewById(R.id.view_video);

        coverFrame = (FrameLayout) findViewById(R.id.fl_detail_image);
        coverImage = (SimpleDraweeView) findViewById(R.id.iv_image);
        loadingView = (RotateLoading) findViewById(R.id.loading_detail);
        nameView = (TextView) findViewById(R.id.tv_manga_name);
        tagContainer = (LinearLayout) findViewById(R.id.ll_tag);
        nameContainer = (LinearLayout) findViewById(R.id.ll_name);
        authorView = (TextView) findViewById(R.id.tv_manga_author);
        typeView = (TextView) findViewById(R.id.tv_manga_type);

        statsContainer = (LinearLayout) findViewById(R.id.rl_num);
        readNumView = (TextView) findViewById(R.id.tv_manga_readnum);
        hotNumView = (TextView) findViewById(R.id.tv_manga_hotnum);

        readHistoryView = (TextView) findViewById(R.id.tv_hadread);
        collectButton = (RelativeLayout) findViewById(R.id.rl_blue_collect_btn);
        collectView = (TextView) findViewById(R.id.tv_collect);
        gradeView = (TextView) findViewById(R.id.tv_grade);
        errorView = findViewById(R.id.view_request_error);
        // Hidden until a detail load fails with no local data to show.
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);
        tabLayout = findViewById(R.id.tablayout);
        introTab = (RelativeLayout) tabLayout.findViewById(R.id.rl_intro);
        wordTab = (RelativeLayout) tabLayout.findViewById(R.id.rl_word);
        rollTab = (RelativeLayout) tabLayout.findViewById(R.id.rl_roll);
        episodeTab = (RelativeLayout) tabLayout.findViewById(R.id.rl_episode);
        commentTab = (RelativeLayout) tabLayout.findViewById(R.id.rl_comment);

        introTabText = (TextView) tabLayout.findViewById(R.id.tv_intro_tab);
        wordTabText = (TextView) tabLayout.findViewById(R.id.tv_word_tab);
        rollTabText = (TextView) tabLayout.findViewById(R.id.tv_roll_tab);
        episodeTabText = (TextView) tabLayout.findViewById(R.id.tv_episode_tab);
        commentTabText = (TextView) tabLayout.findViewById(R.id.tv_comment_tab);
        commentCountView = (TextView) tabLayout.findViewById(R.id.tv_comment_count);
        navIndicator = (RelativeLayout) tabLayout.findViewById(R.id.rl_nav_indicator);

        wordPoint = (ImageView) tabLayout.findViewById(R.id.iv_word_point);
        rollPoint = (ImageView) tabLayout.findViewById(R.id.iv_roll_point);
        episodePoint = (ImageView) tabLayout.findViewById(R.id.iv_episode_point);

        buyBookView = (SimpleDraweeView) findViewById(R.id.iv_buy_book);
        // INVISIBLE rather than GONE keeps the button's space in the layout. loadH5Config makes it
        // visible only when the server enables it.
        buyBookView.setVisibility(View.INVISIBLE);

        // The cover frame fills the screen width at a 0.625 height ratio, for example 720 px wide
        // gives 450 px tall. The guard keeps a height that was already computed.
        RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverFrame.getLayoutParams();
        coverLayoutParams.width = ManhuarenApplication.getScreenWidth();
        if (coverHeight == 0) {
            coverHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.625f);
        }
        coverLayoutParams.height = coverHeight;
        coverFrame.setLayoutParams(coverLayoutParams);
        // The title bar starts over the cover, so the white icon set is used until scrolling hides
        // the cover.
        applyLightTitle();
        // Starts the detail load for the current mangaId. Every other request is chained from its
        // callbacks.
        loadDetail(mangaId);
    }

    @Override
    protected void initListeners() {
        // Each view gets its own listener instance, but all of them dispatch on the clicked view's
        // id in the same onClick.
        buyBookView.setOnClickListener(createClickListener());
        reserveView.setOnClickListener(createClickListener());
        gradeView.setOnClickListener(createClickListener());
        readHistoryView.setOnClickListener(createClickListener());
        collectButton.setOnClickListener(createClickListener());
        collectView.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());
        shareButton.setOnClickListener(createClickListener());
        downloadButton.setOnClickListener(createClickListener());
        introTab.setOnClickListener(createClickListener());
        wordTab.setOnClickListener(createClickListener());
        rollTab.setOnClickListener(createClickListener());
        episodeTab.setOnClickListener(createClickListener());
        commentTab.setOnClickListener(createClickListener());
        playButton.setOnClickListener(createClickListener());
        retryButton.setOnClickListener(createClickListener());

        scrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
            // Taken from coverHeight when the listener is created. If it is 0 at that point, the
            // first scroll falls back to 150 px.
            int scrollThreshold = coverHeight / 2;
            int fadeStart = 127;

            @Override
            public void onScrolled(int y) {
                updateScrollState(y);

                // The fade only runs while no video is shown, so the title bar is left alone over
                // a playing video.
                if (videoView.getVisibility() == View.GONE) {
                    if (scrollThreshold == 0) {
                        scrollThreshold = 150;
                    }
                    // Maps scroll distance to an alpha of 0 to 255. For example, with coverHeight
                    // 675 the threshold is 337, so y = 100 gives 100/337*255 = 75; any y beyond
                    // 337 is capped at 255 and a negative y is clamped to 0.
                    int alpha = (int) ((float) y / scrollThreshold * 255);
                    if (alpha > 255) {
                        alpha = 255;
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    // The bar's solid colour fades in as the cover image behind it fades out by
                    // the same amount.
                    titleBar.setBackgroundColor(Color.argb(alpha, 0xFF, 0xF3, 0x6B));
                    setCoverAlpha(255 - alpha);
                    // The white icons and the buy button fade at twice the rate. With alpha 75,
                    // the doubled value is 150, leaving an icon alpha of 105; at alpha 128 or more
                    // it reaches 0.
                    int bookAlpha = (alpha * 2) > 255 ? 255 : (alpha * 2);
                    bookAlpha = 255 - bookAlpha;

                    if (bookAlpha > 0) {
                        applyLightTitle();
                    }
                    setTitleAlpha(bookAlpha);
                    setBuyAlpha(bookAlpha);
                    // Once the white icons are fully gone, the dark set takes over and fades in
                    // from alpha 127. For example alpha 128 gives (128-127)*2 = 2, which
                    // setTitleAlpha ignores, and alpha 255 gives 256, capped to 255.
                    if (bookAlpha <= 0) {
                        applyDarkTitle();
                        int backAlpha = (alpha - fadeStart) * 2;
                        backAlpha = backAlpha > 255 ? 255 : backAlpha;
                        setTitleAlpha(backAlpha);
                    }
                }
            }
        });

        // Restores the title bar that playVideo changed. The download button's tag holds isFrame
        // from bindHeader, and a value of 1 keeps the button hidden.
        videoView.setUpdateMediaTitleListener(new MHRMediaView.MediaTitleListener() {

            @Override
            public void onPlaybackStopped() {
                backButton.setImageResource(R.mipmap.icon_white_back);
                shareButton.setVisibility(View.VISIBLE);
                if (StringUtils.parseIntOrZero(downloadButton.getTag()) == 1) {
                    downloadButton.setVisibility(View.GONE);
                } else {
                    downloadButton.setVisibility(View.VISIBLE);
                }

            }
        });
        // On each layout change the pager is given the scroll view's bottom minus the space_44 and
        // space_60 dimensions, so the pager fills the space the scroll view leaves below them.
        scrollView.setmOnLayoutListener(new MyScrollView.LayoutListener() {
            @Override
            public void onLayoutChanged(boolean changed, int left, int top, int right, int bottom) {
                if (changed) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
                    layoutParams.height = bottom - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_44) - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_60);
                    viewPager.setLayoutParams(layoutParams);
                }

            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on the first focus while tabTop is still 0. It resets the scroll to the top and
        // measures the tab bar, whose height updateScrollState needs for its lower bound.
        if (hasFocus && tabTop == 0) {
            scrollView.scrollTo(0, 0);
            tabHeight = tabLayout.getHeight();
            tabTop = tabLayout.getTop();
        }
    }

    /**
     * Reuses this activity for another manga. Dropping the cached pages and the adapter makes the
     * next bindPages build everything anew, while selectedPage and the pin state carry over.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mangaId = getIntent().getIntExtra("mangaId", -1);
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        sectionAdapter = null;
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }
        detailEntity = null;
        loadDetail(mangaId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the reader shows the updated read position and
        // the latest section lists.
        refreshReadHistory();
        loadSections();

        setCollectedState(CollectFacade.isCollected(UserSession.getCurrentUserId(),mangaId));
        // goToReadActivity is set when the reader is launched. On the first resume after that trip
        // the popup and ad are refreshed, and the flag is cleared so this happens once per trip.
        if (detailEntity != null && detailEntity.isGoToReadActivity()) {
            showActivityPopup();
            resumeAdView();
            detailEntity.setGoToReadActivity(false);
        }
        // Skipped while the ad descriptor's manga id is still -1. loadDetail's onOver sets that id
        // and runs the first check itself.
        if (adView != null && adView.getDescriptor().getMangaId() != -1) {
            adView.checkAdVisibility();
        }
    }

    private void resumeAdView() {
        if (adView != null) {
            adView.resetAdState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
            videoView.pause();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Portrait is requested again every time the activity restarts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Pins the tabs once the scroll passes tabTop minus pinThreshold. For example, tabTop 800 and
     * pinThreshold 120 give topY 680 and, with tabHeight 100, bottomY 900: y = 700 locks the outer
     * view and y = 500 unlocks it. Since topY is below bottomY, every y under topY takes the
     * unlock branch.
     */
    private void updateScrollState(int y) {
        if (tabLayout != null) {
            if (pinThreshold == 0) {
                pinThreshold = DimensionUtils.getItemSize();
            }
            scrollOffset = y;
            tabTop = tabLayout.getTop();
            int topY = tabTop - pinThreshold;
            int bottomY = tabTop + tabHeight;

            if (y >= topY) {
                setScrollLocked(true);
                tabsPinned = true;
            } else if (y <= bottomY) {
                setScrollLocked(false);
                tabsPinned = false;
            }
        }
    }

    /**
     * A locked state stops the outer scroll view and tells the current page, if it is a section
     * list, that it may scroll. Intro and comment pages are not told. The index check covers a
     * pager whose current item is beyond the adapter's views.
     */
    private void setScrollLocked(boolean locked) {
        scrollView.setCanScroll(!locked);
        if (viewPager != null && viewPager.getAdapter() != null) {
            ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
            if (!StringUtils.isEmptyList(adapter.getViews())) {
                if (viewPager != null) {
                    int index = viewPager.getCurrentItem();
                    if (adapter.getViews().size() > index) {
                        View view = adapter.getViews().get(index);
                        if (view instanceof MangaDetailSectionView) {
                            MangaDetailSectionView sectionView = (MangaDetailSectionView) view;
                            sectionView.setScrollViewCanScrolling(locked);
                        }
                    }
                }
            }
        }
    }

    /**
     * One handler serves every clickable view on the screen and branches on the view id. Branches
     * that need server data return quietly while detailEntity is null.
     */
    private View.OnClickListener createClickListener() {
        View.OnClickListener clickListener = new View.OnClickListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_back) {
                    // While a video is showing, back only pauses it; the screen closes only when
                    // no video is visible.
                    if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                        videoView.pause();
                    } else {
                        DetailActivityOld2.this.finish();
                        DetailActivityOld2.this.overridePendingTransition(0, R.anim.slide_right_out);
                        UmengEvents.trackDetailBack(DetailActivityOld2.this);
                    }
                } else if (v.getId() == R.id.iv_share) {
                    // Share and download both wait for the detail load, because their extras come
                    // from detailEntity.
                    if (detailEntity != null) {
                        Intent intent = new Intent(DetailActivityOld2.this, ContentShareActivity.class);
                        intent.putExtra("shareContent", detailEntity.getShareContent());
                        intent.putExtra("shareUrl", detailEntity.getShareUrl());
                        intent.putExtra("mangaName", detailEntity.getMangaName());
                        intent.putExtra("shareImgeUrl", detailEntity.getMangaCoverimageUrl());
                        startActivity(intent);
                        UmengEvents.trackDetailShare(DetailActivityOld2.this);
                    }
                } else if (v.getId() == R.id.iv_download) {
                    if (detailEntity != null) {
                        Intent intent = new Intent(DetailActivityOld2.this, DownloadActivity.class);
                        intent.putExtra("mangaId", mangaId);
                        intent.putExtra("mangaCover", detailEntity.getMangaCoverimageUrl());
                        intent.putExtra("mangaTitle", detailEntity.getMangaName());
                        startActivity(intent);
                        UmengEvents.trackDetailDownload(DetailActivityOld2.this);
                    }
                } else if (v.getId() == R.id.rl_blue_collect_btn || v.getId() == R.id.tv_collect) {
                    // The new state is the opposite of the view's current selection. applyCollect
                    // re-selects both views, so the check that follows sees the new state and
                    // shows the popup only after collecting. If the detail has not loaded,
                    // applyCollect does nothing and no popup appears.
                    applyCollect(!v.isSelected());
                    if (v.isSelected()) {
                        showActivityPopup();
                    }
                } else if (v.getId() == R.id.tv_hadread) {
                    // The tag is the read-history entity set by refreshReadHistory. A null tag
                    // means no history, which leads to the fallback branch below.
                    if (v.getTag() != null && detailEntity != null) {
                        ReadhistoryInfoEntity historyInfo = (ReadhistoryInfoEntity) v.getTag();
                        // For manga flagged as vulgar, showReadDialog may take over the
                        // navigation. When it returns true, nothing else happens here.
                        if (detailEntity.getMangaIsVulgar() == 1) {
                            if (ReadNavigator.showReadDialog(DetailActivityOld2.this, mangaId, historyInfo.getSectionId(),
                                    StringUtils.safeToStringOrEmpty(nameView.getText()), historyInfo.getMangaSectionType(), historyInfo.getMangaSectionUrl(),
                                    0, 0, detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl(), detailEntity.getMangaIsOver(),
                                    detailEntity.getMangaVulgarDescription(), detailEntity.getMangaVulgarImage(), detailEntity.getMangaVulgarTitle())) {
                                return;
                            }
                        }

                        // Section types 0 and 1 open ReadActivity with both the app page and the
                        // remote page from the history. Type 4 goes to openUriOrWeb, type 5 to
                        // openUriOrFallback, and any other type does nothing.
                        if (historyInfo.getMangaSectionType() == 0 || historyInfo.getMangaSectionType() == 1) {
                            Intent intent = new Intent(DetailActivityOld2.this, ReadActivity.class);
                            intent.putExtra("mangaId", mangaId);
                            intent.putExtra("sectionId", historyInfo.getSectionId());
                            intent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(historyInfo.getMangaName()));
                            intent.putExtra("appReadPage", historyInfo.getSectionApppage());
                            intent.putExtra("remoteReadPage", historyInfo.getSectionPage());
                            intent.putExtra("isMustPay", detailEntity.getIsMustPay());
                            startActivity(intent);
                            // Marks the trip to the reader so that onResume can show the popup and
                            // reset the ad once the user comes back.
                            detailEntity.setGoToReadActivity(true);
                        } else if (historyInfo.getMangaSectionType() == 4) {
                            ReadNavigator.openUriOrWeb(DetailActivityOld2.this, detailEntity.getMangaName(), historyInfo.getMangaSectionUrl(),
                                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
                        } else if (historyInfo.getMangaSectionType() == 5) {
                            ReadNavigator.openUriOrFallback(DetailActivityOld2.this, historyInfo.getMangaSectionUrl(),
                                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
                        }
                    } else if (detailEntity != null) {
                        // Stays null when the roll, word and episode lists are all empty, and is
                        // passed to tryOpenSection in that state. A chosen section comes back
                        // through mangaPayListener.
                        MangaSectionEntity sectionToRead = null;
                        // 无阅读记录时，打开第一个非空列表的最后一项
                        if (!StringUtils.isEmptyList(detailEntity.getMangaRolls())) {
                            sectionToRead = (detailEntity.getMangaRolls().get(detailEntity.getMangaRolls().size() - 1));
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaWords())) {
                            sectionToRead = (detailEntity.getMangaWords().get(detailEntity.getMangaWords().size() - 1));
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
                            sectionToRead = (detailEntity.getMangaEpisode().get(detailEntity.getMangaEpisode().size() - 1));
                        }
                        MangaPurchaseFlow.tryOpenSection(DetailActivityOld2.this, mangaId, sectionToRead,
                                mangaPayListener, ManhuarenApplication.getInstance().getString(R.string.str_pay_go_login_toast1));
                    }
                    // Tracked whenever the detail has loaded, whichever way the read button was
                    // handled.
                    if (detailEntity != null) {
                        UmengEvents.trackDisabledEvent(DetailActivityOld2.this, detailEntity.getMangaName());
                    }
                } else if (v.getId() == R.id.rl_intro || v.getId() == R.id.rl_word || v.getId() == R.id.rl_roll || v.getId() == R.id.rl_episode || v.getId() == R
                        .id.rl_comment) {
                    // The tag is the page index assigned in bindPages. A tab only switches pages
                    // when the adapter actually has a page at that index.
                    if (v.getTag() != null) {
                        int index = Integer.valueOf(v.getTag().toString());
                        if (viewPager != null && viewPager.getAdapter() != null) {
                            ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
                            if (!StringUtils.isEmptyList(adapter.getViews()) && adapter.getViews().size() > index) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    }
                } else if (v.getId() == R.id.tv_grade) {
                    // A user id of -1 sends the user to login instead of grading.
                    if (UserSession.getUserId() == -1) {
                        Intent intent = new Intent(DetailActivityOld2.this, LoginActivity.class);
                        DetailActivityOld2.this.startActivity(intent);
                        return;
                    }
                    // Grading needs either a read history (the button's tag) or a collected manga;
                    // without either, a toast explains and nothing opens.
                    if (readHistoryView.getTag() == null && !collectView.isSelected()) {
                        ToastUtils.showText(getString(R.string.str_md_nocollect_or_noread));
                        return;
                    }
                    // The dialog is built once and reused. Its score comes back through
                    // GradeSelectCallback and submitGrade.
                    if (gradeDialog == null) {
                        gradeDialog = new GradeDialog(DetailActivityOld2.this);
                        gradeDialog.setScoreListener(new GradeSelectCallback());
                    }
                    gradeDialog.show();
                } else if (v.getId() == R.id.tv_manga_author) {
                    // bindAuthors attaches this listener only when there is a single author;
                    // several authors are handled by AuthorLinkSpan instead.
                    if (authorView != null) {
                        Intent intent = new Intent(DetailActivityOld2.this, SearchActivity.class);
                        String author = authorView.getText().toString();
                        if (!StringUtils.isBlank(author)) {
                            intent.putExtra("topicDetailSearchManga", author);
                            startActivity(intent);
                        }
                    }
                } else if (v.getId() == R.id.view_reserve) {
                    // The tag is the activity info stored by loadActivityInfo. The banner is
                    // marked as shown only when a route URL exists and is opened.
                    if (v.getTag() != null) {
                        GetActivityInfoBean info = (GetActivityInfoBean) v.getTag();
                        if (!StringUtils.isBlank(info.getActivityRouteUrl())) {
                            Navigator.openClassOrUrl(DetailActivityOld2.this, info.getActivityRouteUrl(), info.getActivityRouteParams());
                            SaveDataStore.setReserveDialogShown(mangaId);
                        }
                    }
                } else if (v.getId() == R.id.iv_video_play) {
                    // The tag holds the video URL from bindVideo. A missing tag becomes an empty
                    // string, which makes playVideo show its error toast.
                    playVideo(StringUtils.safeToStringOrEmpty(playButton.getTag()));
                } else if (v.getId() == R.id.btn_again_request) {
                    loadDetail(mangaId);
                } else if (v.getId() == R.id.iv_buy_book) {
                    // The tag is the page URL stored by loadH5Config. The button is only clickable
                    // while setBuyAlpha leaves it a listener.
                    if (v.getTag() != null) {
                        String url = v.getTag().toString();
                        Intent intent = new Intent(DetailActivityOld2.this, MHRWebActivity.class);
                        intent.putExtra("webType", MHRWebActivity.TYPE_PAGE_TITLE);
                        intent.putExtra("webAdUrl", url);
                        DetailActivityOld2.this.startActivity(intent);
                    }
                }
            }

        };
        return clickListener;
    }

    /**
     * Receives the section chosen by MangaPurchaseFlow. Both outcomes clear payInProgress, so a
     * finished or cancelled flow leaves the flag false.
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

    /**
     * Uses the same routing as the read-history branch, but without page positions. It reads
     * detailEntity without a null check, so it must only run after loadDetail has succeeded.
     */
    private void openSection(MangaSectionEntity entity) {
        if (detailEntity.getMangaIsVulgar() == 1) {
            if (ReadNavigator.showReadDialog(DetailActivityOld2.this, mangaId, entity.getSectionId(), StringUtils.safeToStringOrEmpty(nameView
                    .getText()), entity.getSectionType(), entity.getSectionUrl(), 0, 0, detailEntity.getIsFrameApp() == 1,
                    detailEntity.getFrameAppUrl(), detailEntity.getMangaIsOver(), detailEntity.getMangaVulgarDescription(), detailEntity.getMangaVulgarImage(),
                    detailEntity.getMangaVulgarTitle())) {
                return;
            }
        }

        if (entity.getSectionType() == 0 || entity.getSectionType() == 1) {
            Intent intent = new Intent(DetailActivityOld2.this, ReadActivity.class);
            intent.putExtra("mangaId", mangaId);
            intent.putExtra("sectionId", entity.getSectionId());
            intent.putExtra("isMustPay", detailEntity.getIsMustPay());
            startActivity(intent);
            detailEntity.setGoToReadActivity(true);
        } else if (entity.getSectionType() == 4) {
            ReadNavigator.openUriOrWeb(DetailActivityOld2.this, detailEntity.getMangaName(), entity.getSectionUrl(),
                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
        } else if (entity.getSectionType() == 5) {
            ReadNavigator.openUriOrFallback(DetailActivityOld2.this, entity.getSectionUrl(),
                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl());
        }
    }

    /**
     * Keeps the button and the label selected together, because the collect click branch reads the
     * selection of whichever of the two was tapped.
     */
    private void setCollectedState(boolean isCollected) {
        collectButton.setSelected(isCollected);
        collectView.setSelected(isCollected);
        collectView
                .setText(isCollected ? getString(R.string.str_md_collected) : getString(R.string.str_md_uncollect));
    }

    /**
     * The UI state is changed before storage, and only when the detail has loaded; the service
     * started afterwards with uploadData=UPLOAD_COLLECT sends the change to the server.
     */
    private void applyCollect(boolean isCollect) {
        if (detailEntity != null) {
            setCollectedState(isCollect);
            if (isCollect) {
                // Builds a snapshot of the manga for the local collect list, stamped with the
                // server time so later syncs can order it.
                CollectInfoBean info = new CollectInfoBean();
                info.setMangaId(StringUtils.parseIntOrZero(detailEntity.getMangaId()));
                info.setMangaHideReason(StringUtils.safeToStringOrEmpty(detailEntity.getMangaHideReason()));
                info.setMangaIsSerialize(detailEntity.getMangaIsOver());
                info.setMangaSectionType(detailEntity.getMangaSectionType());
                info.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl()));
                info.setMangaName(StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));
                info.setMangaIsNewest(detailEntity.getMangaIsNewest());
                info.setMangaLastUpdatetime(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewestTime()));
                info.setMangaNewsectionTitle(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewsectionTitle()));
                info.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewsectionName()));
                info.setLastUpdateTimestamp(String.valueOf(SyncTimeHelper.getCurrentServerTime()));

                CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), info);
            } else {
                // Uncollecting only flips the stored state for this manga and keeps its saved
                // record.
                CollectFacade.updateCollectState(UserSession.getCurrentUserId(), detailEntity.getMangaId(), false);
            }
            Intent intent = new Intent(DetailActivityOld2.this, HttpService.class);
            intent.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
            startService(intent);
            ToastUtils.showTextByType(
                    isCollect ? getString(R.string.str_d_collect_success) : getString(R.string.str_d_uncollect_success),
                    ToastUtils.ToastPersonType.SUCCEED);

        }
    }

    /**
     * Dark icons and a divider line for when the bar's solid colour covers the cover.
     */
    private void applyDarkTitle() {
        backButton.setImageResource(R.mipmap.icon_black_back);
        downloadButton.setImageResource(R.mipmap.btn_d_balck_download);
        shareButton.setImageResource(R.mipmap.btn_black_share);
        titleLine.setBackgroundResource(R.color.color_title_down_line);

    }

    /**
     * White icons and no divider for when the bar sits over the cover image.
     */
    private void applyLightTitle() {
        backButton.setImageResource(R.mipmap.icon_white_back);
        downloadButton.setImageResource(R.mipmap.btn_d_white_download);
        shareButton.setImageResource(R.mipmap.btn_white_share);
        titleLine.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Values of 10 or less are ignored, so the icons keep their last alpha. On API 16 and later
     * setImageAlpha is used, otherwise the ImageView setAlpha(int); both take 0 to 255.
     */
    private void setTitleAlpha(int alpha) {
        if (alpha > 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backButton.setImageAlpha(alpha);
                downloadButton.setImageAlpha(alpha);
                shareButton.setImageAlpha(alpha);
            } else {
                backButton.setAlpha(alpha);
                downloadButton.setAlpha(alpha);
                shareButton.setAlpha(alpha);
            }
        }
    }

    /**
     * At alpha 0 the click listener is removed, so the invisible button can no longer open the
     * page. Any other value installs a fresh listener.
     */
    private void setBuyAlpha(int alpha) {
        if (alpha <= 0) {
            buyBookView.setOnClickListener(null);
        } else {
            buyBookView.setOnClickListener(createClickListener());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            buyBookView.setImageAlpha(alpha);
        } else {
            buyBookView.setAlpha(alpha);
        }
    }

    /**
     * Fades the title background image. The scroll listener passes 255 minus the bar alpha, so the
     * two always add up to 255.
     */
    private void setCoverAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleBackground.setImageAlpha(alpha);
        } else {
            titleBackground.setAlpha(alpha);
        }
    }

    /**
     * Sizes the pager to the screen height minus the space_44 and space_60 dimensions and the
     * status bar height.
     */
    private void adjustPagerHeight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();

        layoutParams.height = (ManhuarenApplication.getScreenHeight() - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_44)
                - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_60) - ReadScreenHelper.getStatusBarHeight((Context) this));

        viewPager.setLayoutParams(layoutParams);
    }

    private void playVideo(String path) {
        // A blank path or a missing view gives an error toast and no playback.
        if (StringUtils.isBlank(path) || videoView == null) {
            showToast(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_media_data_error)));
            return;
        }

        // Playing swaps the back icon for an exit icon and hides share and download;
        // onPlaybackStopped puts them back.
        videoView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_media_exit);
        shareButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
        // The video matches the cover height in normal screen mode, as long as that height has
        // been computed.
        if (coverHeight > 0) {
            videoView.getLayoutParams().height = coverHeight;
            videoView.setNormalScreenHeight(coverHeight);
        }

        // Video type 1 goes through checkNetworkAndPlay. Any other type plays the parsed URI at
        // once.
        if (videoView.getVideoType() == 1) {
            videoView.checkNetworkAndPlay();
        } else {
            videoView.playUri(Uri.parse(path));
        }
    }

    /**
     * Builds the pager pages in a fixed order: intro, words, rolls, episodes, comments. A section
     * tab whose list is empty is hidden and gets no page. For example, empty words with both rolls
     * and episodes present gives intro 0, rolls 1, episodes 2 and comments 3, and the indicator
     * takes a quarter of the screen width. Cached views only get their lists and read history
     * refreshed.
     */
    private void bindPages(GetDetailEntity detailEntity) {
        if (detailEntity == null) {
            return;
        }

        if (tabContainers == null) {
            tabContainers = new ArrayList<RelativeLayout>();
        }
        if (tabTexts == null) {
            tabTexts = new ArrayList<TextView>();
        }
        if (pageViews == null) {
            pageViews = new HashMap<String, View>();
        }
        tabContainers.clear();
        tabTexts.clear();

        introTab.setTag(0);
        tabContainers.add(introTab);
        tabTexts.add(introTabText);
        // -1 means no read history. The tag is whatever refreshReadHistory last set, so the read
        // marker lags until that completes.
        int readId = -1;
        ReadhistoryInfoEntity readhistoryInfoEntity = (ReadhistoryInfoEntity) readHistoryView.getTag();
        if (readhistoryInfoEntity != null) {
            readId = readhistoryInfoEntity.getSectionId();
        }
        ArrayList<View> views = new ArrayList<>();
        if (pageViews.containsKey(KEY_INTRO) && pageViews.get(KEY_INTRO) != null) {
            views.add(pageViews.get(KEY_INTRO));
        } else {
            MangaDetailIntroView introView = new MangaDetailIntroView(this);
            IntroViewDescriptor introViewDescriptor = introView.getDescriptor();
            introViewDescriptor.setIntro(detailEntity.getMangaIntro());
            introViewDescriptor.setOnTopListener(new IntroScrollCallback());
            introViewDescriptor.setGameUrl(gameUrl);
            introView.setDescriptor(introViewDescriptor);
            introViewDescriptor.setHorizontalItemListener(new HorizontalDragCallback());
            views.add(introView);
            pageViews.put(KEY_INTRO, introView);
        }
        // Counts the section pages added so far. Each tab tag is position + 1 because the intro
        // page always holds index 0.
        int position = 0;
        if (!StringUtils.isEmptyList(detailEntity.getMangaWords())) {
            if (pageViews.containsKey(KEY_WORD) && pageViews.get(KEY_WORD) != null) {
                MangaDetailSectionView sectionView = (MangaDetailSectionView) pageViews.get(KEY_WORD);
                SectionViewDescriptor sectionViewDescriptor = sectionView.getDescriptor();
                sectionViewDescriptor.setSections(detailEntity.getMangaWords());
                sectionViewDescriptor.setNewestTime(detailEntity.getMangaNewestTime());
                sectionViewDescriptor.setNewsectionName(detailEntity.getMangaNewsectionName());
                sectionViewDescriptor.setReadSectionId(readId);
                sectionViewDescriptor.setReadhistory(readhistoryInfoEntity);
                sectionView.setDescriptor(sectionViewDescriptor);
                sectionView.refresh();
                views.add(sectionView);
            } else {
                MangaDetailSectionView sectionView = new MangaDetailSectionView(this);
                SectionViewDescriptor sectionViewDescriptor = sectionView.getDescriptor();
                sectionViewDescriptor.setSections(detailEntity.getMangaWords());
                // A new section page is given type 1 for words, 0 for rolls and 2 for episodes,
                // along with display mode 1.
                sectionViewDescriptor.setSectionType(1);
                sectionViewDescriptor.setDetailEntity(detailEntity);
                sectionViewDescriptor.setDisplayMode(1);
                sectionViewDescriptor.setNewestTime(detailEntity.getMangaNewestTime());
                sectionViewDescriptor.setNewsectionName(detailEntity.getMangaNewsectionName());
                sectionViewDescriptor.setReadSectionId(readId);
                sectionViewDescriptor.setReadhistory(readhistoryInfoEntity);
                sectionViewDescriptor.setMangaId(mangaId);
                sectionViewDescriptor.setOnTopListener(new GridScrollCallback());
                sectionView.setDescriptor(sectionViewDescriptor);
                views.add(sectionView);
                pageViews.put(KEY_WORD, sectionView);
            }
            wordTab.setVisibility(View.VISIBLE);
            tabContainers.add(wordTab);
            tabTexts.add(wordTabText);
            wordTab.setTag(position + 1);
            position++;
            if (hasNewestSection(detailEntity.getMangaWords())) {
                wordPoint.setVisibility(View.VISIBLE);
            } else {
                wordPoint.setVisibility(View.GONE);
            }
        } else {
            wordTab.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyList(detailEntity.getMangaRolls())) {
            if (pageViews.containsKey(KEY_ROLL) && pageViews.get(KEY_ROLL) != null) {
                MangaDetailSectionView sectionView = (MangaDetailSectionView) pageViews.get(KEY_ROLL);
                SectionViewDescriptor sectionViewDescriptor = sectionView.getDescriptor();
                sectionViewDescriptor.setSections(detailEntity.getMangaRolls());
                sectionViewDescriptor.setNewestTime(detailEntity.getMangaNewestTime());
                sectionViewDescriptor.setNewsectionName(detailEntity.getMangaNewsectionName());
                sectionViewDescriptor.setReadSectionId(readId);
                sectionViewDescriptor.setReadhistory(readhistoryInfoEntity);
                sectionView.setDescriptor(sectionViewDescriptor);
                sectionView.refresh();
                views.add(sectionView);
            } else {
                MangaDetailSectionView sectionView = new MangaDetailSectionView(this);
                SectionViewDescriptor sectionViewDescriptor = sectionView.getDescriptor();
                sectionViewDescriptor.setSections(detailEntity.getMangaRolls());
                sectionViewDescriptor.setSectionType(0);
                sectionViewDescriptor.setDetailEntity(detailEntity);
                sectionViewDescriptor.setDisplayMode(1);
                sectionViewDescriptor.setNewestTime(detailEntity.getMangaNewestTime());
                sectionViewDescriptor.setNewsectionName(detailEntity.getMangaNewsectionName());
                sectionViewDescriptor.setOnTopListener(new GridScrollCallback());
                sectionViewDescriptor.setReadSectionId(readId);
                sectionViewDescriptor.setReadhistory(readhistoryInfoEntity);
                sectionViewDescriptor.setMangaId(mangaId);
                sectionView.setDescriptor(sectionViewDescriptor);
                views.add(sectionView);
                pageViews.put(KEY_ROLL, sectionView);
            }
            rollTab.setVisibility(View.VISIBLE);
            tabContainers.add(rollTab);
            tabTexts.add(rollTabText);
            rollTab.setTag(position + 1);
            position++;
            if (hasNewestSection(detailEntity.getMangaRolls())) {
                rollPoint.setVisibility(View.VISIBLE);
            } else {
                rollPoint.setVisibility(View.GONE);
            }
        } else {
            rollTab.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
            if (pageViews.containsKey(KEY_EPISODE) && pageViews.get(KEY_EPISODE) != null) {
                MangaDetailSectionView sectionView = (MangaDetailSectionView) pageViews.get(KEY_EPISODE);
                SectionViewDescriptor sectionViewDescriptor = sectionView.getDescriptor();
                sectionViewDescriptor.setNewestTime(detailEntity.getMangaNewestTime());
                sectionViewDescriptor.setNewsectionName(detailEntity.getMangaNewsectionName());
                sectionViewDescriptor.setSections(detailEntity.getMangaEpisode());
                sectionViewDescriptor.setReadSectionId(readId);
                sectionViewDescriptor.setReadhistory(readhistoryInfoEntity);
                sectionView.setDescriptor(sectionViewDescriptor);
                sectionView.refresh();
                views.add(sectionView);
            } else {
                MangaDetailSectionView sectionView = new MangaDetailSectionView(this);
                SectionViewDescriptor sectionViewDescriptor = sectionView.getDescriptor();
                sectionViewDescriptor.setSections(detailEntity.getMangaEpisode());
                sectionViewDescriptor.setSectionType(2);
                sectionViewDescriptor.setDetailEntity(detailEntity);
                sectionViewDescriptor.setDisplayMode(1);
                sectionViewDescriptor.setNewestTime(detailEntity.getMangaNewestTime());
                sectionViewDescriptor.setNewsectionName(detailEntity.getMangaNewsectionName());
                sectionViewDescriptor.setOnTopListener(new GridScrollCallback());
                sectionViewDescriptor.setReadSectionId(readId);
                sectionViewDescriptor.setReadhistory(readhistoryInfoEntity);
                sectionViewDescriptor.setMangaId(mangaId);
                sectionView.setDescriptor(sectionViewDescriptor);
                sectionView.refresh();
                views.add(sectionView);
                pageViews.put(KEY_EPISODE, sectionView);
            }
            episodeTab.setVisibility(View.VISIBLE);
            tabContainers.add(episodeTab);
            tabTexts.add(episodeTabText);
            episodeTab.setTag(position + 1);
            position++;
            if (hasNewestSection(detailEntity.getMangaEpisode())) {
                episodePoint.setVisibility(View.VISIBLE);
            } else {
                episodePoint.setVisibility(View.GONE);
            }
        } else {
            episodeTab.setVisibility(View.GONE);
        }
        tabContainers.add(commentTab);
        tabTexts.add(commentTabText);
        commentTab.setTag(position + 1);
        if (pageViews.containsKey(KEY_COMMENT) && pageViews.get(KEY_COMMENT) != null) {
            views.add(pageViews.get(KEY_COMMENT));
        } else {
            MangaDetailCommentView commentView = new MangaDetailCommentView(this);
            SelectableItem selectableItem = commentView.getDescriptor();
            // Set up from the field detailEntity; both callers pass that same object as the
            // parameter.
            selectableItem.setSelectedPosition(this.detailEntity.getMangaId());
            selectableItem.setListener(new ListScrollCallback());
            selectableItem.setTotal(this.detailEntity.getIsShowRelateClub());
            selectableItem.setLabel(this.detailEntity.getRelateClubId());
            commentView.setDescriptor(selectableItem);
            views.add(commentView);
            pageViews.put(KEY_COMMENT, commentView);
        }
        // The adapter and page listener are installed only once, so rebinding does not add more
        // listeners.
        if (sectionAdapter == null) {
            sectionAdapter = new ViewListPagerAdapter();
            sectionAdapter.setRemoveAllPending(true);
            viewPager.setAdapter(sectionAdapter);
            viewPager.addOnPageChangeListener(new PageChangeListener());
        }
        sectionAdapter.setViews(views);
        sectionAdapter.notifyDataSetChanged();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) navIndicator.getLayoutParams();
        layoutParams.width = (int) getTabWidth();
        navIndicator.setLayoutParams(layoutParams);
        // The default page is the intro when only intro and comments exist (two views or fewer).
        // Otherwise it is index 1, the first section list.
        if (selectedPage == -1) {
            selectedPage = views.size() <= 2 ? 0 : 1;
        }
        // Restores the remembered page after the views change. A stored index can point at a
        // different tab if the set of lists has changed.
        viewPager.setCurrentItem(selectedPage);
    }

    /**
     * True as soon as any section is flagged newest with value 1; this drives the red dot on that
     * tab.
     */
    private boolean hasNewestSection(ArrayList<MangaSectionEntity> sections) {
        boolean hasNew = false;
        if (!StringUtils.isEmptyList(sections)) {
            for (MangaSectionEntity entity : sections) {
                if (entity.getSectionIsNewest() == 1) {
                    hasNew = true;
                    break;
                }
            }
        }
        return hasNew;
    }

    private float getTabWidth() {
        // Integer division of the screen width by the tab count, so 1080 px over 5 tabs gives 216.
        // Returns 0 when there are no tabs.
        return tabTexts != null && tabTexts.size() > 0 ? ManhuarenApplication.getScreenWidth() / tabTexts.size() : 0f;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @SuppressWarnings("deprecation")
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the page is moving, the indicator follows at 1/tabCount of the page offset.
            // For example, position 1, 540 px offset and 5 tabs gives 108 + 216 = 324. With no
            // offset it snaps to position * width.
            if (positionOffset != 0f) {
                int offsetPixels = positionOffsetPixels / tabTexts.size();
                com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicator, offsetPixels + position * getTabWidth());
            } else {
                com.nineoldandroids.view.ViewHelper.setTranslationX(navIndicator, position * getTabWidth());
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Highlights the matching tab text and remembers the page. The lock state is reapplied
            // because setScrollLocked only reached the page that was current before.
            if (tabTexts != null && tabTexts.size() > 0 && tabTexts.size() > position) {
                selectTab(tabTexts, tabTexts.get(position));
            }
            selectedPage = position;
            setScrollLocked(tabsPinned);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Clears every tab text and then selects v, so exactly one tab is highlighted. Nothing changes
     * for an empty list.
     */
    private void selectTab(ArrayList<TextView> views, View v) {
        if (views != null && views.size() > 0) {
            for (TextView view : views) {
                view.setSelected(false);
            }
            v.setSelected(true);
        }
    }

    private void bindHeader(GetDetailEntity detailEntity) {
        if (detailEntity == null) {
            return;
        }
        // Tracks the view of this detail, then loads the cover through Fresco with animations
        // playing automatically.
        UmengEvents.trackDisabledEventAlt(this, detailEntity.getMangaName());
        coverImage.setTag(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl()));
        // The spinner started in loadDetail's onSuccess is stopped once the cover either arrives
        // or fails.
        BaseControllerListener listener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                if (loadingView.isStart()) {
                    loadingView.stop();
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                if (loadingView.isStart()) {
                    loadingView.stop();
                }

            }
        };
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
        controller.setControllerListener(listener);
        AbstractDraweeController draweeController = controller.setUri(Uri.parse(StringUtils.safeToStringOrEmpty(detailEntity
                .getMangaCoverimageUrl()))).build();
        coverImage.setController(draweeController);

        nameView.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));
        typeView.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaTheme()));
        bindAuthors(detailEntity.getMangaAuthor());
        gradeView.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaGrade()) + getString(R.string.str_md_grade));
        gradeView.setVisibility(View.VISIBLE);
        // Section types 2 and 3 disable the read button through setReadButtonState(false), which
        // also hides download. For other types, share and download are shown only while no video
        // is visible, and the read label is refreshed.
        if (detailEntity.getMangaSectionType() == 2 || detailEntity.getMangaSectionType() == 3) {
            setReadButtonState(false);
        } else {
            if (videoView == null || videoView.getVisibility() != View.GONE) {
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
            refreshReadHistory();
        }

        bindLabels(detailEntity.getMangaLabel(), detailEntity.getMangaReads(), detailEntity.getMangaFightingCapacity(),
                detailEntity.getIsShowFighting());
        // The download button's tag keeps isFrame so onPlaybackStopped can decide whether to show
        // download again.
        downloadButton.setTag(detailEntity.getIsFrame());
        // Download stays hidden for framed manga and for section types 2 and 3.
        if (detailEntity.getIsFrame() == 1 || detailEntity.getMangaSectionType() == 2 || detailEntity.getMangaSectionType() == 3) {
            downloadButton.setVisibility(View.GONE);
        } else {
            if (videoView == null || videoView.getVisibility() != View.GONE) {
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Each label icon is scaled to an 18sp height, keeping its aspect ratio. For example, a 60x30
     * label with an 18sp height of 54 px gives a scale of 1.8 and a width of 108. space adds up
     * each icon's width plus the space_6 margin.
     */
    private void bindLabels(ArrayList<MDMangaLabelBean> labels, String reads, String hot, int isShow) {
        if (!StringUtils.isEmptyList(labels)) {
            float imgHeight = ManhuarenApplication.spToPx(18);
            tagContainer.removeAllViews();
            int space = 0;
            for (MDMangaLabelBean label : labels) {
                float scale = imgHeight / label.getHeight();
                RecycledImageView imageView = new RecycledImageView(this);
                int imgWidth = (int) (scale * label.getWidth());
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(imgWidth, (int) imgHeight);
                imgParams.setMargins((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_6), 0, 0, 0);
                imageView.setLayoutParams(imgParams);
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty(label.getBaseIconUrl()), imageView, ImageOptions
                        .plainOptions());
                tagContainer.addView(imageView);
                space = (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_6) + imgWidth + space;
            }

            // The name view's right margin grows by the icons' total width, and the tag row is
            // shifted left by that width plus 10sp, so the icons sit in the room the name leaves
            // free.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
            params.setMargins((int) ManhuarenApplication.spToPx(10), (int) ManhuarenApplication.spToPx(16), (int) ManhuarenApplication.spToPx(12) + space, 0);
            nameView.setLayoutParams(params);

            RelativeLayout.LayoutParams tags = (RelativeLayout.LayoutParams) tagContainer.getLayoutParams();
            tags.setMargins(-(space + (int) ManhuarenApplication.spToPx(10)), 0, 0, 0);
            tagContainer.setLayoutParams(tags);
        }
        readNumView.setText(StringUtils.safeToStringOrEmpty(reads));
        // An isShow of 0 hides both the read count and the hot count; any other value shows them.
        readNumView.setVisibility(isShow == 0 ? View.GONE : View.VISIBLE);
        hotNumView.setVisibility(isShow == 0 ? View.GONE : View.VISIBLE);
        hotNumView.setText(StringUtils.safeToStringOrEmpty(hot));
    }

    private void bindAuthors(String authorsString) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(StringUtils.safeToStringOrEmpty
                (authorsString));
        // With no ASCII or full-width comma the text is a single author, and tapping it searches
        // that name.
        if (spannableString.toString().indexOf(",") == -1 && spannableString.toString().indexOf("，") == -1) {
            authorView.setText(spannableString.toString());
            authorView.setOnClickListener(createClickListener());
        } else {
            authorView.setOnClickListener(null);
            // Full-width commas are turned into ASCII ones before the split. Each name becomes an
            // HTML link whose href is the name itself, for example "A，B" gives the links "A " and
            // "B ".
            String authors = spannableString.toString().indexOf("，") >= 0 ? spannableString.toString().replaceAll("，", ",")
                    : spannableString.toString();
            String[] array = authors.split(",");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                String author = array[i];
                builder.append("<a style=\"text-decoration:none;\" href='" + author + "'>" + author + " </a>");
            }
            authorView.setText(Html.fromHtml(builder.toString()));
            // Setting the movement method first makes the view keep its text as a Spannable, which
            // is what allows the cast that follows.
            authorView.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence html = authorView.getText();
            Spannable spannable = (Spannable) authorView.getText();
            URLSpan[] urls = spannable.getSpans(0, html.length(), URLSpan.class);
            // The URLSpans are swapped for AuthorLinkSpans over the same ranges, so tapping a name
            // runs a search instead of opening the href as a URL.
            SpannableStringBuilder style = new SpannableStringBuilder(html);
            style.clearSpans();
            for (URLSpan url : urls) {
                AuthorLinkSpan authorSpan = new AuthorLinkSpan(url.getURL());
                style.setSpan(authorSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            authorView.setText(style);
        }
    }

    /**
     * The link target is the author name taken from the href. Clicking opens the search screen
     * with that name, and the text is drawn in color_4 without the default link styling.
     */
    private class AuthorLinkSpan extends ClickableSpan {
        private String authorUrl;

        public AuthorLinkSpan(String url) {
            this.authorUrl = url;
        }

        // 点击时调用的方法
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(DetailActivityOld2.this, SearchActivity.class);
            intent.putExtra("topicDetailSearchManga", StringUtils.safeToStringOrEmpty(authorUrl));
            startActivity(intent);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_4));
            ds.setUnderlineText(false); // 去掉连接下划线
        }
    }

    private void refreshReadHistory() {
        // The history entity comes from local storage for the current user. Its section URL is
        // then filled in from SectionCache on a computation thread.
        final ReadhistoryInfoEntity readhistoryInfoEntity =
                ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(), mangaId);
        if (readhistoryInfoEntity != null) {
            Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    MangaSectionBean bean = SectionCache.findSection(mangaId, readhistoryInfoEntity.getSectionId());
                    if (bean != null) {
                        readhistoryInfoEntity.setMangaSectionUrl(bean.getSectionUrl());

                    }
                    subscriber.onCompleted();
                }

            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {

                @Override
                public void onCompleted() {
                    // Runs on the main thread after the lookup. The tag carries the entity to the
                    // read and grade click branches. If an error occurs, the tag and text are left
                    // as they were.
                    readHistoryView.setTag(readhistoryInfoEntity);
                    if (readhistoryInfoEntity != null) {
                        readHistoryView.setText(getString(R.string.str_md_read) + "(" + readhistoryInfoEntity.getSectionName() + ")");
                    } else {
                        readHistoryView.setText(getString(R.string.str_md_read));
                    }
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Void v) {
                }
            });
        } else {
            // With no history the tag is cleared, so the read button falls back to opening a
            // section from the loaded lists.
            readHistoryView.setTag(null);
            readHistoryView.setText(getString(R.string.str_md_read));
        }
    }

    /**
     * Passing false greys the read button, removes its click listener, shows the shielded text and
     * hides download.
     */
    private void setReadButtonState(boolean hasRight) {
        if (!hasRight) {
            readHistoryView.setBackgroundResource(R.drawable.bg_md_gray);
            readHistoryView.setOnClickListener(null);
            readHistoryView.setText(getString(R.string.str_md_shielded));
            downloadButton.setVisibility(View.GONE);
        } else {
            readHistoryView.setBackgroundResource(R.drawable.bg_md_red);
            readHistoryView.setOnClickListener(createClickListener());
            readHistoryView.setText(getString(R.string.str_read_managa));
            if (videoView == null || videoView.getVisibility() != View.GONE) {
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The listener's hooks share three flags. isNetWork decides whether onAsyncIsNetWork asks for
     * a network request. isLocal marks that cached data exists, so a failure does not replace it
     * with the error page. version is sent as mangaDetailVersion.
     */
    private void loadDetail(final int mangaId) {
        ApiRequests.getDetail(mangaId, new MHRCallbackListener<GetDetailBean>() {
            String version = "";
            boolean isNetWork = true;
            boolean isLocal = false;
            @Override
            public void onPreExecute() {
                showLoadingDialog();
                super.onPreExecute();
            }

            @Override
            public GetDetailBean onAsyncPreRequest() {
                // The detail and its section lists are cached separately. They are joined here
                // again before the cached detail is returned.
                GetDetailBean detailBean = (GetDetailBean) SaveDataStore.getSerializableCached("detailactivity_mangadetail" + mangaId);
                GetSectionsBean sections = SectionCache.getSectionsWithReadState(mangaId);
                if (sections != null && detailBean != null) {
                    version = StringUtils.safeToStringOrEmpty(detailBean.getMangaDetailVersion());
                }
                // Cached detail with no sections is returned without a network request. With no
                // detail at all only the network is used. When both exist, their non-empty lists
                // are merged in and the network is used only if the two versions differ: for
                // example detail version "7" against sections version "8" means both local and
                // network.
                if (sections == null && detailBean != null) {
                    isNetWork = false;
                    isLocal = true;


                } else if (detailBean == null) {
                    isNetWork = true;
                    isLocal = false;
                    detailBean = null;

                } else if (sections != null && detailBean != null) {
                    if (!StringUtils.isEmptyList(sections.getMangaWords())) {
                        detailBean.setMangaWords(sections.getMangaWords());
                    }
                    if (!StringUtils.isEmptyList(sections.getMangaRolls())) {
                        detailBean.setMangaRolls(sections.getMangaRolls());
                    }
                    if (!StringUtils.isEmptyList(sections.getMangaEpisode())) {
                        detailBean.setMangaEpisode(sections.getMangaEpisode());
                    }
                    if (!StringUtils.isEqual(sections.getMangaDetailVersion(),detailBean.getMangaDetailVersion())){
                        isNetWork = true;
                        isLocal = true;
                    }else {
                        isNetWork = false;
                        isLocal = true;
                    }

                }else if (detailBean != null ){
                    isNetWork = false;
                    isLocal = true;
                }else {
                    isNetWork = true;
                    isLocal = false;
                }


                return detailBean;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNetWork;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("mangaDetailVersion", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetDetailBean entity) {
                // Stores a copy without the section lists, plus a separate sections record with
                // the lists and version, and records the update time. onAsyncPreRequest reverses
                // this split.
                if (entity != null) {
                    SaveDataStore.saveSerializableCached(copyDetail(entity), "detailactivity_mangadetail"
                            + mangaId);
                    GetSectionsBean getSectionsBean = new GetSectionsBean();
                    getSectionsBean.setMangaNewestTime(entity.getMangaNewestTime());
                    getSectionsBean.setMangaNewestContent(entity.getMangaNewsectionName());
                    getSectionsBean.setMangaEpisode(entity.getMangaEpisode());
                    getSectionsBean.setMangaRolls(entity.getMangaRolls());
                    getSectionsBean.setMangaWords(entity.getMangaWords());
                    getSectionsBean.setMangaIsOver(entity.getMangaIsOver());
                    getSectionsBean.setMangaDetailVersion(entity.getMangaDetailVersion());

                    SectionCache.saveSections(mangaId, getSectionsBean);
                    SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
                }
                super.onAsyncPreSuccess(entity);
            }

            @Override
            public void onSuccess(GetDetailBean entity, boolean kuyouWin) {
                // The spinner started here is stopped by the cover listener in bindHeader.
                loadingView.start();

                if (entity != null) {
                    scrollView.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.GONE);
                    detailEntity = new GetDetailEntity(entity);

                    // Saved section data is merged into the fresh entity before the header, pages
                    // and video are bound from it.
                    MangaSaveManager.mergeDetailSections(mangaId, detailEntity);
                    bindHeader(detailEntity);
                    bindPages(detailEntity);
                    bindVideo(detailEntity);
                }

                // When kuyouWin is true, the paid list from the response is applied and stored
                // offline; otherwise the list stored offline earlier is applied.
                if (kuyouWin) {
                    MangaPurchaseFlow.setUserPaidMap(entity.getPayedList(), mangaId);
                    OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId, entity.getPayedList());
                } else {
                    MangaPurchaseFlow.setUserPaidMap(OfflineSectionStore.loadItemMap(UserSession.getUserId(), mangaId), mangaId);
                }

                dismissLoadingDialog();
            }

            @Override
            public void onCustomException(String code, String msg) {

                // Code "00002" is ignored. Any other error shows the error page only when no local
                // data is on screen.
                if (!"00002".equals(code)) {
                    if (!isLocal) {
                        dismissLoadingDialog();
                        if (loadingView.isStart()) {
                            loadingView.stop();
                        }
                        errorView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                dismissLoadingDialog();

                if (loadingView.isStart()) {
                    loadingView.stop();
                }
                // With local data already shown, a network failure only stops the loading
                // indicators.
                if (!isLocal) {
                    if (error != null) {
                        errorView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onOver() {
                // Runs after every outcome. It chains the recommendation and H5-config requests
                // and gives the ad view its manga id before the ad check.
                loadRecommend(DetailActivityOld2.this.mangaId, 0);
                if (adView != null) {
                    adView.getDescriptor().setMangaId(mangaId);
                    adView.checkAdVisibility();
                }
                loadH5Config(DetailActivityOld2.this.mangaId);
            }

        });
    }

    private void bindVideo(GetDetailEntity detailEntity) {
        // The play button appears only when the video map has a non-zero isEnable (a missing or
        // unparsable value counts as 0) and a non-blank url. The URL is kept in the button's tag.
        if (detailEntity != null && detailEntity.getVideo() != null && StringUtils.parseIntOrDefault
                (detailEntity.getVideo().get("isEnable"), 0) != 0 && !StringUtils.isBlank(detailEntity.getVideo()
                .get("url"))) {
            playButton.setTag(detailEntity.getVideo().get("url"));
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }
    }

    public void loadSections() {
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
            String version = "";
            boolean isNet=true;

            @Override
            public GetSectionsBean onAsyncPreRequest() {
                GetSectionsBean getDetailEntity;
                GetDetailBean detailBean = (GetDetailBean) SaveDataStore.getSerializableCached("detailactivity_mangadetail" + mangaId);
                 if(detailBean == null){
                     isNet=false;
                     getDetailEntity = new GetSectionsBean();
                     getDetailEntity.setMangaDetailVersion("版本");
                     return getDetailEntity;
                 }

                GetSectionsBean sections = SectionCache.getSectionsWithReadState(mangaId);
                if (sections != null) {
                    version = StringUtils.safeToStringOrEmpty(sections.getMangaDetailVersion());
                }
                return sections;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            // The raw response JSON goes into the section cache along with the update time.
            @Override
            public void onAsyncPreOriginal(String result) {
                SectionCache.saveSectionsJson(mangaId, result);
                SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public Object onAsyncCustomData(GetSectionsBean entity, boolean kuyouWin) {
                GetSectionsEntity sections = null;
                if (entity != null && !" 版本".equals(entity.getMangaDetailVersion())) {
                    if (detailEntity != null) {
                        GetSectionsBean bean = SectionCache.getSectionsWithReadState(mangaId);
                        sections = MangaSaveManager.buildSections(mangaId, bean);
                        if (sections==null){
                            sections=new GetSectionsEntity(bean);
                        }
                        if (!StringUtils.isEmptyList(sections.getMangaWords())) {
                            detailEntity.setMangaWords(sections.getMangaWords());
                        }
                        if (!StringUtils.isEmptyList(sections.getMangaRolls())) {
                            detailEntity.setMangaRolls(sections.getMangaRolls());
                        }

                        if (!StringUtils.isEmptyList(sections.getMangaEpisode())) {
                            detailEntity.setMangaEpisode(sections.getMangaEpisode());
                        }

                        detailEntity.setMangaNewestTime(StringUtils.safeToStringOrEmpty(sections.getMangaNewestTime
                                ()));
                        detailEntity.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(sections
                                .getMangaNewestContent()));
                    }
                }
                return sections;
            }

            @Override
            public void onCustomData(Object result, boolean kuyouWin) {
                final GetSectionsEntity getSectionsEntity = result instanceof GetSectionsEntity ? (GetSectionsEntity) result
                        : null;
                // A non-null result only exists when detailEntity was loaded, which is why
                // detailEntity is read without a check. Pages are rebound except for section types
                // 2 and 3.
                if (getSectionsEntity != null) {
                    if (detailEntity.getMangaSectionType() != 2 && detailEntity.getMangaSectionType() != 3) {
                        bindPages(detailEntity);
                    }
                }
            }

            @Override
            public void onSuccess(GetSectionsBean entity, boolean kuyouWin) {
                if (entity != null) {
                    bindLabels(entity.getMangaLabel(), entity.getMangaReads(), entity.getMangaFightingCapacity(), entity.getIsShowFighting());
                    // Applies the paid list the same way as loadDetail's onSuccess.
                    if (kuyouWin) {
                        MangaPurchaseFlow.setUserPaidMap(entity.getPayedList(), mangaId);
                        OfflineSectionStore.replaceItems(UserSession.getUserId(), mangaId, entity.getPayedList());
                    } else {
                        MangaPurchaseFlow.setUserPaidMap(OfflineSectionStore.loadItemMap(UserSession.getUserId(), mangaId), mangaId);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException error) {
            }

            @Override
            public void onOver() {
                // The comment count is fetched after every section load, whatever its outcome.
                loadCommentCount(mangaId);
            }

        });
    }

    private void loadRecommend(final int mangaId, final int recommendType) {
        ApiRequests.recommend(mangaId, recommendType, new MHRCallbackListener<GetRecommendBean>() {
            String version = "";

            @Override
            public GetRecommendBean onAsyncPreRequest() {
                // The cached recommendation's version is sent with the request. A response is
                // saved only when its version differs from the cached one.
                GetRecommendBean recommend = (GetRecommendBean) SaveDataStore.getSerializableCached
                        ("detailactivity_recommend" + mangaId);
                if (recommend != null) {
                    version = recommend.getVersion();
                }
                return recommend;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> params = super.onAsyncPreParams();
                params.put("version", version);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(GetRecommendBean entity) {
                if (entity != null && !version.equals(entity.getVersion())) {
                    SaveDataStore.saveSerializableCached(entity, "detailactivity_recommend" + mangaId);
                }
                super.onAsyncPreSuccess(entity);
            }

            @Override
            public void onSuccess(GetRecommendBean entity) {
                if (entity != null && !StringUtils.isEmptyList(entity.getMangas())) {
                    GetRecommendEntity recommendEntity = new GetRecommendEntity(entity);
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
                        ArrayList<View> views = adapter.getViews();
                        if (!StringUtils.isEmptyList(views)) {
                            // Recommendations go to the intro page at index 0. The intro text is
                            // set again so the refreshed page keeps it.
                            if (views.get(0) instanceof MangaDetailIntroView) {
                                MangaDetailIntroView introView = (MangaDetailIntroView) views.get(0);
                                IntroViewDescriptor introViewDescriptor = introView.getDescriptor();
                                if (detailEntity != null) {
                                    introViewDescriptor.setIntro(detailEntity.getMangaIntro());
                                }
                                introViewDescriptor.setRecommendMangas(recommendEntity.getMangas());
                                introViewDescriptor.setRecommendVersion(recommendEntity.getVersion());
                                introView.setDescriptor(introViewDescriptor);
                                introView.refresh();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException error) {
            }

            @Override
            public void onOver() {
                // Runs after every outcome and starts the game and activity requests for the
                // current manga.
                loadGameUrl(DetailActivityOld2.this.mangaId);
                loadActivityInfo(DetailActivityOld2.this.mangaId);
            }
        });
    }

    /**
     * Copies the detail fields field by field into a new bean for the detail cache. The section
     * lists and the paid list, among others, are left out, because the section lists are stored
     * separately in SectionCache.
     */
    private GetDetailBean copyDetail(GetDetailBean bean) {
        GetDetailBean bean1 = new GetDetailBean();
        bean1.setMangaName(bean.getMangaName());
        bean1.setMangaCoverimageUrl(bean.getMangaCoverimageUrl());
        bean1.setMangaId(bean.getMangaId());
        bean1.setMangaAuthor(bean.getMangaAuthor());
        bean1.setMangaGrade(bean.getMangaGrade());
        bean1.setMangaTheme(bean.getMangaTheme());
        bean1.setMangaHot(bean.getMangaHot());
        bean1.setMangaIntro(bean.getMangaIntro());
        bean1.setMangaIsNewest(bean.getMangaIsNewest());
        bean1.setMangaIsOver(bean.getMangaIsOver());
        bean1.setMangaNewsectionName(bean.getMangaNewsectionName());
        bean1.setMangaNewsectionTitle(bean.getMangaNewsectionTitle());
        bean1.setMangaNewestTime(bean.getMangaNewestTime());
        bean1.setMangaIsVulgar(bean.getMangaIsVulgar());
        bean1.setMangaSectionType(bean.getMangaSectionType());
        bean1.setMangaHideReason(bean.getMangaHideReason());
        bean1.setMangaStyle(bean.getMangaStyle());
        bean1.setMangaDrama(bean.getMangaDrama());
        bean1.setMangaWhoset(bean.getMangaWhoset());
        bean1.setMangaConnotation(bean.getMangaConnotation());
        bean1.setShareUrl(bean.getShareUrl());
        bean1.setShareContent(bean.getShareContent());
        bean1.setMangaDetailVersion(bean.getMangaDetailVersion());
        bean1.setIsShowRelateClub(bean.getIsShowRelateClub());
        bean1.setRelateClubId(bean.getRelateClubId());
        bean1.setReadSectionId(bean.getReadSectionId());
        bean1.setReadSectionApppage(bean.getReadSectionApppage());
        bean1.setReadSectionPage(bean.getReadSectionPage());
        bean1.setVideo(bean.getVideo());
        bean1.setFrameAppUrl(bean.getFrameAppUrl());
        bean1.setIsFrame(bean.getIsFrame());
        bean1.setIsFrameApp(bean.getIsFrameApp());
        bean1.setFrameSource(bean.getFrameSource());
        bean1.setFrameSourceLogo(bean.getFrameSourceLogo());
        bean1.setIsMustPay(bean.getIsMustPay());
        bean1.setAuthority(bean.getAuthority());
        bean1.setMangaVulgarDescription(bean.getMangaVulgarDescription());
        bean1.setMangaVulgarImage(bean.getMangaVulgarImage());
        bean1.setMangaVulgarTitle(bean.getMangaVulgarTitle());
        return bean1;
    }

    /**
     * Passes the score chosen in the grade dialog to submitGrade for the current manga.
     */
    private class GradeSelectCallback implements GradeDialog.ScoreListener {

        @Override
        public void onScoreSelected(int score) {
            submitGrade(score, mangaId);
        }

    }

    private void submitGrade(int score, int id) {
        ApiRequests.mangaGrade(score, id, new MHRCallbackListener<MDGradeBean>() {
            @Override
            public void onSuccess(MDGradeBean entity) {
                // A status of 1 replaces the grade text with the new grade. The server's message
                // is shown as a toast either way.
                if (entity != null) {
                    if (entity.getStatus() == 1) {
                        gradeView.setText(entity.getMangaGrade());
                    }
                    showToast(entity.getMsg());
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (!StringUtils.isBlank(msg)) {
                    showToast(msg);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null && !StringUtils.isBlank(error.getErrorMessage())) {
                    showToast(error.getErrorMessage());
                }
            }
        });
    }

    private void loadGameUrl(int mangaId) {
        ApiRequests.getRecommendedGame(mangaId, new MHRCallbackListener<GetRecommendedGameBean>() {
            @Override
            public void onSuccess(GetRecommendedGameBean entity) {
                // The URL is kept for intro pages built later and pushed into the existing intro
                // page at index 0 if there is one.
                if (entity != null && !StringUtils.isBlank(entity.getGameUrl())) {
                    gameUrl = entity.getGameUrl();
                    if (viewPager != null && viewPager.getAdapter() != null) {
                        ViewListPagerAdapter adapter = (ViewListPagerAdapter) viewPager.getAdapter();
                        ArrayList<View> views = adapter.getViews();
                        if (!StringUtils.isEmptyList(views)) {
                            if (views.get(0) instanceof MangaDetailIntroView) {
                                MangaDetailIntroView introView = (MangaDetailIntroView) views.get(0);
                                IntroViewDescriptor introViewDescriptor = introView.getDescriptor();
                                introViewDescriptor.setGameUrl(gameUrl);
                                introView.setDescriptor(introViewDescriptor);
                                introView.refresh();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    private void loadActivityInfo(int mangaId) {
        ApiRequests.getActivityInfo(mangaId, new MHRCallbackListener<GetActivityInfoBean>() {
            @Override
            public void onSuccess(GetActivityInfoBean entity) {
                // Kept for showActivityPopup. When isShow is set, the info also goes into the
                // banner's tag for the reserve click, even if the banner stays hidden for lack of
                // content.
                if (entity != null) {
                    activityInfo = entity;
                    if (entity.getIsShow()) {
                        reserveView.setTag(entity);
                        if (!StringUtils.isBlank(entity.getActivityContent())) {
                            reserveView.setVisibility(View.VISIBLE);
                            // The two placeholders are replaced by their counts wrapped in
                            // coloured font tags, and the result is rendered as HTML. For example
                            // "@alreadyBooked booked" with 12 becomes "<font
                            // color='#ff8ba9'>12</font> booked".
                            String content = entity.getActivityContent().replace("@issuedPrizes", "<font color='#ff8ba9'>" + entity.getIssuedPrizes() + "</font>")
                                    .replace("@alreadyBooked", "<font color='#ff8ba9'>" + entity.getAlreadyBooked() + "</font>");
                            contextView.setText(Html.fromHtml(content));
                        } else {
                            reserveView.setVisibility(View.GONE);
                        }
                    } else {
                        reserveView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    public void updateCommentCount(int count) {
        // Adds count to the total held in the tag and clamps it at 0: a tag of 10 with count -3
        // shows 7, and with count -15 shows 0. Without a tag the view shows 0.
        if (commentCountView.getTag() != null) {
            int comment = Integer.valueOf(commentCountView.getTag().toString());
            comment += count;
            if (comment < 0) {
                comment = 0;
            }
            commentCountView.setText(comment + "");

        } else {
            commentCountView.setText(0 + "");
        }
    }

    private void loadCommentCount(int mangaId) {
        ApiRequests.getCommentTotal(mangaId, new MHRCallbackListener<GetCommentTotalBean>() {
            @Override
            public void onSuccess(GetCommentTotalBean entity) {
                // A response for another manga, for example one arriving after onNewIntent, is
                // dropped. The stored total is the base for updateCommentCount.
                if (entity != null && commentCountView != null && entity.getMangaId() == DetailActivityOld2.this.mangaId) {
                    commentCountView.setTag(entity.getCommentTotal());
                    commentCountView.setText(StringUtils.safeToStringOrEmpty(entity.getCommentTotal()));
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    private void loadH5Config(int mangaId) {
        ApiRequests.getMangaH5Config(mangaId, new MHRCallbackListener<GetMangaH5ConfigBean>() {
            @Override
            public void onSuccess(GetMangaH5ConfigBean entity) {
                if (entity != null) {
                    // An enable value of 1 shows the buy image and stores its page URL in the tag;
                    // any other value hides it.
                    if (entity.getEnable() == 1) {
                        buyBookView.setVisibility(View.VISIBLE);
                        buyBookView.setTag(entity.getUrl());
                        buyBookView.setImageURI(Uri.parse(entity.getImageUrl()));
                    } else {
                        buyBookView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * Called when the intro page reaches its top. It moves the outer view one pixel up from the
     * last offset and re-enables its scrolling, so the outer view takes over again.
     */
    public class IntroScrollCallback implements MDIntroScrollView.OnTopListener {

        @Override
        public void onReachTop() {
            scrollView.scrollTo(0, scrollOffset - 1);
            scrollView.setCanScroll(true);
        }
    }

    /**
     * Same hand-back as IntroScrollCallback, for the comment page's list.
     */
    public class ListScrollCallback implements MyListView.OnTopListener {

        @Override
        public void onTop() {
            scrollView.scrollTo(0, scrollOffset - 1);
            scrollView.setCanScroll(true);
        }
    }

    /**
     * Same hand-back, for the grids of the section pages.
     */
    public class GridScrollCallback implements MangaDetailGridView.OnTopListener {

        @Override
        public void onReachTop() {
            scrollView.scrollTo(0, scrollOffset - 1);
            scrollView.setCanScroll(true);
        }
    }

    /**
     * While a horizontal list in the intro page is being dragged, both pager swipes and outer
     * scrolling are stopped; the end of the drag restores both.
     */
    public class HorizontalDragCallback implements HorizontalListView.HorizontalItemListener {

        @Override
        public void onDragStart() {
            if (viewPager != null) {
                viewPager.setCanScroll(false);
            }
            if (scrollView != null) {
                scrollView.setStop(true);
            }

        }

        @Override
        public void onDragEnd() {
            if (viewPager != null) {
                viewPager.setCanScroll(true);
            }
            if (scrollView != null) {
                scrollView.setStop(false);
            }
        }

        @Override
        public void onDragIdle() {

        }
    }

    private void showActivityPopup() {
        // Shows the popup only when the stored reserve value for this manga is not -1 or the
        // activity info asks for a popup, and the stored value is not 1. The value is recorded
        // before showing, and the info is set after show().
        if (SaveDataStore.getReserveDialogShown(mangaId) != -1 || (activityInfo != null && activityInfo.getIsShowPop())) {
            if (SaveDataStore.getReserveDialogShown(mangaId) != 1) {
                SaveDataStore.setReserveDialogShown(mangaId);
                if (activityPopup == null) {
                    activityPopup = new ReserveDialog(this);
                }
                activityPopup.show();
                activityPopup.setActivityInfo(activityInfo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared purchase flag so it does not outlive this screen.
        MangaPurchaseFlow.payInProgress = false;
    }

    @Override
    public void onBackPressed() {
        // A video tag of 1 makes back toggle the video's screen mode instead of leaving the
        // screen.
        if (videoView != null && videoView.getVideoTag() == 1) {
            videoView.toggleScreenMode();
        } else {
            super.onBackPressed();
        }
    }
}
