/*
 * Shows manga pages in two ViewPagers that share the list mangaEntities: the right pager reads it
 * in order and the left pager reads it mirrored, and only one pager is visible at a time.
 * updateView copies the descriptor's entities into that list. It wraps them with a cloned head
 * page (load type 1) and tail page (load type 2), and when the explore settings ask for it, it
 * inserts chapter-end ad pages (load type 3). Each page selection goes through onPageChanged to
 * the ReadMangaListener, which handles section loading, and then through loadPageAds, which fills
 * the ad slots that page creation registered in adViews. Page bitmaps load through Universal Image
 * Loader, which falls back from local files to online URLs and can crop white borders.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdCommDetailBean;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.InterstitialMangaBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.bean.ReadingAdBean;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.ImageRequestFactory;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.image2.RefererHeaders;
import com.soltetia.cartoon.common.impl.ActionCallback;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.impl.IReadRecommendListener;
import com.soltetia.cartoon.common.impl.ReadMangaListener;
import com.soltetia.cartoon.common.read.FastBorderDetector;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadTouchDispatcher;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HackyViewPager;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.adview.SitemajiAdView;
import com.soltetia.cartoon.config.AppConfig2;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.log.ReadErrorLogger;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.soltetia.cartoon.common.image.PageCutProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Both adapters read mangaEntities directly, so any change to that list must be followed by
 * notifyDataSetChanged on both adapters. updateView returns false and builds nothing until
 * setDescriptor has supplied a ReadMangaDataHolder whose entity list is non-null.
 */
public class LeftRightReadView extends BaseCustomRlView {
    /** 小编推荐实体*/
    private GetRecommendEntity recommendEntity;
    /** 右页适配器*/
    private RightPagerAdapter rightAdapter;
    /** 右页视图容器*/
    private HackyViewPager rightViewPager;
    /** 左页视图容器*/
    private HackyViewPager leftViewPager;
    /** 左页适配器*/
    private LeftPagerAdapter leftAdapter;
    /** 阅读页面*/
    private ReadActivity activity;
    /** 阅读漫画点击事件*/
    private IReadMangaTouchListener mangaTouchListener;
    /** 小编推荐接口*/
    private IReadRecommendListener readRecommendListener;
    /** 当前阅读位置回调*/
    private ReadMangaListener mangaCurrentListener;
    /** 当前是否处于左右模式*/
    private boolean leftRight = true;
    /** 上一个漫画id*/
    private int previousId = -6;
    /** 下一个漫画id*/
    private int nextId = -6;
    /** 是否正在加载章节*/
    private boolean loadMangaSection = false;
    /** 广告类型: 0默认推荐 1自定义推荐*/
    private int adRecommend = 0;
    /** 是否探索模式*/
    private int exploreMode = 0;
    /** 探索模式的推荐位置,0:章节末页推荐, 1:小编推荐位置*/
    private int exploreLocation = 0;
    /** 是否添加第二条广告到整个阅读历史*/
    private boolean addAd2;
    /** 当前插屏漫画*/
    private InterstitialMangaBean currentInterstitial;
    /** 第二条广告*/
    private ReadingAdBean readingAdBean;
    /** VIP是否可去掉章节末页广告*/
    private int vipRemoveAdAfterLastPage;
    /** VIP是否可去掉推荐广告*/
    private int vipRemoveAdRecommend;
    /** 推荐漫画封面宽度*/
    private int coverWidth;
    /** 推荐漫画封面高度*/
    private int coverHeight;
    /** 间距*/
    private int space;

    /**
     * Fresco pipeline, used only by loadFrescoImage and onFrescoFailure. Regular pages load
     * through the application's Universal Image Loader instead.
     */
    private ImagePipeline imagePipeline;
    /**
     * Options for page images: cached on disk and in memory, with ImageScaleType.NONE so the
     * loader does not subsample. PageCutProcessor and FastBorderDetector therefore work on the
     * full decoded bitmap.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Options for ad images: cached like pages, black while loading, and an 800 ms fade-in for
     * images that come from the network or disk but not for memory-cache hits.
     */
    private DisplayImageOptions adDisplayOptions;
    /** 广告id与其广告信息*/
    private HashMap<Integer, GetAditemBean> adItems;
    /** 是否初始化过漫画*/
    private boolean initManga = false;
    /** 漫画加载成功*/
    private boolean loadSuccess = false;
    /** 是否裁剪白边*/
    private boolean clipWhite = false;
    /** 推荐数据更新后是否刷新末页*/
    private boolean refreshRecommend = false;
    /** 是否需要增加插屏页面*/
    private boolean addInterstitial = false;
    /** 是否需要刷新Vip*/
    private boolean refreshVip = false;

    /**
     * Prefixes for adViews keys, which are prefix plus pager position. For example, the
     * chapter-end ad slot at right-pager position 7 is stored under "right-7" and a recommend slot
     * under "right-recommend-7". destroyItem removes both keys for the position it drops.
     */
    private String leftKey = "left-";
    private String rightKey = "right-";
    private String leftRecommendKey = "left-recommend-";
    private String rightRecommendKey = "right-recommend-";
    /** 漫画结果数据载体*/
    private ReadMangaDataHolder descriptor;
    /** 阅读的漫画实体集*/
    private ArrayList<ReadMangaEntity> mangaEntities = new ArrayList<ReadMangaEntity>();
    /** 页面位置与其广告视图*/
    private HashMap<String, View> adViews;
    /** 当前阅读历史*/
    private ReadMangaEntity currentEntity;
    /** 图片加载回调*/
    private BeginLoadListener beginLoadListener;
    /** 进入详情页回调*/
    private ReadActivity.OnFinishListener readActivityListener;
    public LeftRightReadView(Context context) {
        super(context);
    }

    public LeftRightReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftRightReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The activity is required by the native ad loaders and by loadPublisherAd, which do nothing
     * while it is null, and by the VIP purchase callback.
     */
    public void setActivity(ReadActivity activity) {
        this.activity = activity;
    }

    /**
     * Called by checkEnterDetail when a vendor-1 ad routes to the detail screen.
     */
    public void setReadActivityListener(ReadActivity.OnFinishListener listener) {
        readActivityListener = listener;
    }

    public GetRecommendEntity getRecommendEntity() {
        return recommendEntity;
    }

    /**
     * The adapters are refreshed only when the visible pager sits within two pages of either end,
     * where the head and tail pages that show recommendations live. For example, with 10 pages the
     * right pager refreshes at positions 0, 1 and 9 but not at 8. refreshRecommend is consumed by
     * the first tail page that getItemPosition examines.
     */
    public void setRecommendEntity(GetRecommendEntity entity) {
        recommendEntity = entity;
        if (leftRight && ((rightViewPager.getCurrentItem() < 2) || rightViewPager.getCurrentItem() > rightAdapter.getCount() - 2)) {
            refreshRecommend = true;
            rightAdapter.notifyDataSetChanged();
        } else if (!leftRight && ((leftViewPager.getCurrentItem() < 2) || leftViewPager.getCurrentItem() > leftAdapter.getCount() - 2)) {
            refreshRecommend = true;
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Value 1 makes instantiateSectionItem show the recommend ad slot on head and tail pages, but
     * only while AppConfig2.recommendAdEnabled is also true.
     */
    public void setAdRecommend(int adRecommend) {
        this.adRecommend = adRecommend;
    }

    /**
     * Read by setReadMangaEntities at the next rebuild. exploreMode 1 with location 0 inserts an
     * ad page after every section. Location 1 inserts one ad page before the tail, and only when
     * nextId is -2.
     */
    public void setExploreMode(int exploreMode, int exploreLocation) {
        this.exploreMode = exploreMode;
        this.exploreLocation = exploreLocation;
    }

    /**
     * adItems is filled after pages may already exist. Notifying both adapters makes
     * getItemPosition return POSITION_NONE for head, tail and ad pages, so they are rebuilt and
     * vendor-1 ads can find their item.
     */
    public void putAdItem(int adId, GetAditemBean aditemBean) {
        adItems.put(adId, aditemBean);
        rightAdapter.notifyDataSetChanged();
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * The VIP removal flags are updated only when the bean carries ads; otherwise the previous
     * values stay. Once addAd2 is set by an inserted ad page, later beans no longer trigger a
     * rebuild, so the page list keeps its current layout.
     */
    public void setReadingAdBean(ReadingAdBean readingAdBean) {
        this.readingAdBean = readingAdBean;
        if (readingAdBean != null && readingAdBean.getAds() != null) {
            vipRemoveAdAfterLastPage = readingAdBean.getAds().getIsVipRemoveAdAfterLastPage();
            vipRemoveAdRecommend = readingAdBean.getAds().getIsVipRemoveAdRecommend();
        }
        if (!addAd2) {
            updateView();
        }
    }

    public InterstitialMangaBean getCurrentInterstitial() {
        return currentInterstitial;
    }

    /**
     * A null interstitial is stored without any refresh. A non-null one marks the last real entity
     * as interstitial-capable when nextId is -2. The window here is three pages from the end, one
     * wider than in setRecommendEntity: with 20 pages the refresh happens at positions 0, 1, 18
     * and 19.
     */
    public void setCurrentInterstitial(InterstitialMangaBean interstitial) {
        currentInterstitial = interstitial;
        if (currentInterstitial != null) {
            if (mangaEntities != null && mangaEntities.size() > 0) {
                ReadMangaEntity readMangaEntity = mangaEntities.get(mangaEntities.size() - 1);
                if (readMangaEntity != null && nextId == -2) {
                    readMangaEntity.setIsCurrentInterstitial(true);
                }
            }
            if (leftRight && ((rightViewPager.getCurrentItem() < 2) || rightViewPager.getCurrentItem() > rightAdapter.getCount() - 3)) {
                addInterstitial = true;
                rightAdapter.notifyDataSetChanged();
            } else if (!leftRight && ((leftViewPager.getCurrentItem() < 2) || leftViewPager.getCurrentItem() > leftAdapter.getCount() - 3)) {
                addInterstitial = true;
                leftAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isClipWhite() {
        return clipWhite;
    }

    public void setIsClipWhite(boolean clipWhite) {
        this.clipWhite = clipWhite;
    }

    /**
     * instantiateSectionItem reads this flag to choose between the loading spinner and the status
     * text. As in setRecommendEntity, only a pager resting near either end is refreshed.
     */
    public void setIsLoadMangaSection(boolean loadMangaSection) {
        this.loadMangaSection = loadMangaSection;
        if (leftRight && (rightViewPager.getCurrentItem() < 2 || rightViewPager.getCurrentItem() > rightAdapter.getCount() - 2)) {
            rightAdapter.notifyDataSetChanged();
        } else if (!leftRight && (leftViewPager.getCurrentItem() < 2 || leftViewPager.getCurrentItem() > leftAdapter.getCount() - 2)) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Once true, notifyBeginLoad stops forwarding page load events to beginLoadListener.
     */
    public void setIsLoadSuccess(boolean success) {
        loadSuccess = success;
    }

    public boolean isLeftRightMode() {
        return leftRight;
    }

    public void setNextId(int mangaId) {
        nextId = mangaId;
    }

    public void setPreviousId(int mangaId) {
        previousId = mangaId;
    }

    public void setBeginLoadListener(BeginLoadListener listener) {
        beginLoadListener = listener;
    }

    public IReadRecommendListener getReadRecommendListener() {
        return readRecommendListener;
    }

    public void setReadRecommendListener(IReadRecommendListener readRecommendListener) {
        this.readRecommendListener = readRecommendListener;
    }

    public void setMangeTouchListener(IReadMangaTouchListener mangaTouchListener) {
        this.mangaTouchListener = mangaTouchListener;
    }

    public void setMangaCurrentListener(ReadMangaListener mangaCurrentListener) {
        this.mangaCurrentListener = mangaCurrentListener;
    }

    // 点击事件
    OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Buttons and recommendation slots on the tail page all share this listener and are
            // told apart by view id. Recommendation slots carry the manga id in their tag.
            int i1 = v.getId();
            if (i1 == R.id.btn_collect_read) {
                toggleCollect((ImageButton) v);
            } else if (i1 == R.id.btn_back_read) {
                clickBack();
            } else if (i1 == R.id.btn_comment_read) {
                clickComment();
            } else if (i1 == R.id.btn_share_read) {
                clickShare();
            } else if (i1 == R.id.rl_manga1 || i1 == R.id.rl_manga3 || i1 == R.id.rl_manga2) {
                clickRecommendManga(v);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.view_r_leftright;
    }

    @Override
    protected void init(Context context) {
        // Each pager gets its adapter and its own page-change listener. The isRight flag tells the
        // shared listener code which adapter's primary view and which adViews key prefix to use.
        imagePipeline = Fresco.getImagePipeline();
        adViews = new HashMap<String, View>();
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE).build();
        adDisplayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).showImageOnLoading(android.R.color.black).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(800, true, true, false)).build();
        adItems = new HashMap<Integer, GetAditemBean>();
        rightViewPager = (HackyViewPager) findViewById(R.id.vp_right_read);
        rightAdapter = new RightPagerAdapter();
        rightViewPager.setAdapter(rightAdapter);
        rightViewPager.addOnPageChangeListener(createPageChangeListener(true));
        leftViewPager = (HackyViewPager) findViewById(R.id.vp_left_read);
        leftAdapter = new LeftPagerAdapter();
        leftViewPager.setAdapter(leftAdapter);
        leftViewPager.addOnPageChangeListener(createPageChangeListener(false));
        // Three recommendation covers share the screen width with four gaps, because the slot
        // margins add up to four spaces. With a screen width of 1080 and a space of 30, each cover
        // is (1080 - 120) / 3 = 320 wide and 320 / 0.75 = 426 high after truncation.
        space = (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_10);
        coverWidth = (ManhuarenApplication.getScreenWidth() - space * 4) / 3;
        coverHeight = (int) (coverWidth / 0.75f);
    }

    /**
     * Builds the listener for one pager. Page selection reports progress first and then loads that
     * page's ads, so ad loading sees the entity list after any reset done by onPageChanged.
     */
    private @NonNull
    ViewPager.OnPageChangeListener createPageChangeListener(final boolean isRight) {
        return new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Offset 0 with 0 pixels means the pager has come to rest on a page. Only then is
                // the white-border clip applied again to the primary page.
                if (clipWhite && v == 0 && i1 == 0) {
                    View view;
                    if (isRight) {
                        view = rightAdapter.getPrimaryView();
                    } else {
                        view = leftAdapter.getPrimaryView();
                    }
                    if (view != null) {
                        final LeftRightReadImageView view1 = (LeftRightReadImageView) view.findViewById(R.id.pv_read);
                        if (view1 != null) {
                            // The clip is applied 800 ms later on the page's image view. This
                            // gives that view time before applyClip and a redraw run.
                            view1.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    view1.applyClip();
                                    view1.postInvalidate();
                                }
                            }, 800L);
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                onPageChanged(i, isRight);
                loadPageAds(i, isRight);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
    }

    /**
     * Ad content is fetched only when a page is selected or refreshCurrentAd is called; page
     * creation only lays out and registers the slot. A slot whose container is hidden or whose ad
     * list is empty is left alone.
     */
    private void loadPageAds(int current, boolean isRight) {
        // 加载章节末页广告
        View view;
        if (isRight) {
            view = adViews.get(rightKey + current);
        } else {
            view = adViews.get(leftKey + current);
        }
        if (view != null && readingAdBean != null  && readingAdBean.getAds() != null && !StringUtils.isEmptyList(readingAdBean.getAds().getAdAfterLastPage())) {
            View viewContainer = view.findViewById(R.id.view_read_ad2);
            if (viewContainer != null && viewContainer.getVisibility() == View.VISIBLE) {
                // 章节末页广告
                final ImageView mAd2Iv = (ImageView) view.findViewById(R.id.iv_ad2);
                if (mAd2Iv != null) {
                    // The previous ad's click handler is cleared before a new ad is requested, so
                    // a tap during loading does not open the old ad.
                    mAd2Iv.setOnClickListener(null);
                    loadAfterLastPageAd(viewContainer, mAd2Iv);
                }
            }
        }

        // 推荐广告
        if (isRight) {
            view = adViews.get(rightRecommendKey + current);
        } else {
            view = adViews.get(leftRecommendKey + current);
        }
        // Unlike the chapter-end branch, this one checks only that the recommend list is non-null.
        // loadRecommendAd itself handles an empty list.
        if (view != null && readingAdBean != null && readingAdBean.getAds() != null && readingAdBean.getAds().getAdRecommend()!=null) {
            View viewContainer = view.findViewById(R.id.view_ad_recommend);
            if (viewContainer != null && viewContainer.getVisibility() == View.VISIBLE) {
                final ImageView mAd2Iv = (ImageView) viewContainer.findViewById(R.id.iv_ad_recommend);
                if (mAd2Iv != null) {
                    loadRecommendAd(viewContainer, mAd2Iv);
                }
            }
        }
    }

    private void loadRecommendAd(final View viewItem, final ImageView mAd2Iv) {
        // 防止重用问题
        HttpRequest httpRequest = (HttpRequest) viewItem.getTag(R.id.tag_recomment_request);
        // The slot view stores its pending request in a tag. Cancelling it before a new request
        // stops a late response for an earlier ad from drawing into a view that has since been
        // reused.
        if (httpRequest != null) {
            httpRequest.cancel();
            viewItem.setTag(R.id.tag_recomment_request, null);
        }
        // The first consecutive entries flagged as integrated are batched into one request. If
        // there are none, the first configured entry is shown directly through showRecommendAd.
        final ArrayList<HashMap<String, Object>> buildAdsBeans = buildAdParams(0, readingAdBean.getAds().getAdRecommend());
        if (!StringUtils.isEmptyList(buildAdsBeans)) {
            // 请求Ads接口
            AdCommDetailBean bean = new AdCommDetailBean();
            // For reporting, the batch is counted as a single request under a synthetic bean whose
            // place id joins all batched place ids, with vendor name "api".
            bean.setVendorPid(AdTracker.joinAdPlaceIds(buildAdsBeans));
            bean.setVendorName("api");
            reportRecommendRequest(bean, true);
            // Index of the first entry after the batched run, used as the fallback. For example,
            // entries flagged integrated, integrated, not integrated give two params, so any
            // failure falls back to entry 2.
            final int current = buildAdsBeans.size();
            httpRequest = ApiRequests.requestAdsWithPlaces(buildAdsBeans, "", "", "", StringUtils.safeToStringOrEmpty(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {
                @Override
                public void onSuccess(MangaPlatformAdBean result) {
                    // The response is used only if it passes the result-code check and carries at
                    // least one material; otherwise the slot falls back to the entry after the
                    // batch.
                    if (result != null && StringUtils.isEqual(result.getRc(), "") && !StringUtils.isEmptyList(result.getBatch_ma())) {
                        // 更换广告标志
                        if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                            viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                        }
                        // Only the first returned material is shown. Its place id is matched
                        // against the configured recommend entries to find the config that decides
                        // whether it is clickable.
                        final MangaPlatformAdBean.MaterialBean currentAfterlast = result.getBatch_ma().get(0);
                        if (currentAfterlast != null && !StringUtils.isEmptyList(currentAfterlast.getImage_urls())) {
                            String coverUrl = StringUtils.safeToStringOrEmpty(currentAfterlast.getImage_urls().get(0));
                            // 来源显示
                            TextView sourceTv = (TextView) viewItem.findViewById(R.id.tv_ad_source);
                            if (sourceTv != null && !StringUtils.isBlankObject(currentAfterlast.getAd_source_mark())) {
                                sourceTv.setText(StringUtils.safeToStringOrEmpty(currentAfterlast.getAd_source_mark()));
                                sourceTv.setVisibility(View.VISIBLE);
                            }

                            AdCommDetailBean filterAfterlast = null;
                            for(AdCommDetailBean bean : readingAdBean.getAds().getAdRecommend()) {
                                if(StringUtils.isEqual(currentAfterlast.getAdplace_id(), bean.getVendorPid())) {
                                    filterAfterlast = bean;
                                    break;
                                }
                            }
                            // Impression URLs are reported for every displayed material. The
                            // separate reportRecommendShow and the click handler are added only
                            // when a matching config exists and has ad type 1.
                            mAd2Iv.setVisibility(View.VISIBLE);
                            // 上报展示
                            AdClickHandler.reportUrls(currentAfterlast.getImpr_url());
                            ManhuarenApplication.getInstance().imageLoader.displayImage(coverUrl, mAd2Iv, adDisplayOptions);
                            final AdCommDetailBean b = filterAfterlast;
                            if (b != null && b.getAdType() == 1) {
                                // 展示
                                reportRecommendShow(b, true);
                                // 点击效果
                                mAd2Iv.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // When the view is a RecycledImageView, the click report
                                        // includes the recorded touch-down and touch-up
                                        // coordinates. The clicked flag is passed in before being
                                        // set, so the first click and repeat clicks can be
                                        // reported differently.
                                        if (mAd2Iv instanceof RecycledImageView) {
                                            RecycledImageView imageView = (RecycledImageView) mAd2Iv;
                                            AdActionUtils.reportClickUrls(currentAfterlast.isClicked(), currentAfterlast.getClick_url(), 1, imageView.getIt_clk_pnt_down_x(), imageView.getIt_clk_pnt_down_y(), imageView.getIt_clk_pnt_up_x(), imageView.getIt_clk_pnt_up_y());
                                        } else {
                                            AdActionUtils.reportUrls(currentAfterlast.isClicked(), currentAfterlast.getClick_url(), 1);
                                        }
                                        currentAfterlast.setClicked(true);
                                        AdActionUtils.handleAdClick(activity, b.getVendorPid(), currentAfterlast);
                                        AdTracker.clickReadingRecommendAd(mContext, "" + b.getVendorPid(), "", b.getVendorName());
                                    }
                                });
                            }
                        } else {
                            // A material with no image URL falls back to the first non-batched
                            // entry, the same as a failed request.
                            showRecommendAdAt(current, readingAdBean.getAds().getAdRecommend(), viewItem, mAd2Iv);
                        }
                    } else {
                        showRecommendAdAt(current, readingAdBean.getAds().getAdRecommend(), viewItem, mAd2Iv);
                    }
                }

                @Override
                public void onCustomException(String rc, String msg) {
                    showRecommendAdAt(current, readingAdBean.getAds().getAdRecommend(), viewItem, mAd2Iv);
                }

                @Override
                public void onFailure(HttpException exception) {
                    showRecommendAdAt(current, readingAdBean.getAds().getAdRecommend(), viewItem, mAd2Iv);
                }
            });
            // The request is stored on the slot so that the next call can cancel it.
            viewItem.setTag(R.id.tag_recomment_request, httpRequest);
        } else {
            if (!StringUtils.isEmptyList(readingAdBean.getAds().getAdRecommend())) {
                showRecommendAd(viewItem, mAd2Iv, readingAdBean.getAds().getAdRecommend().get(0).getWidth(), readingAdBean.getAds().getAdRecommend().get(0).getHeight(), readingAdBean.getAds().getAdRecommend().get(0));
            }
        }
    }

    /**
     * The fallback ad is sized from the ImageView's current width and height. Out-of-range indices
     * do nothing; for example, index 3 in a three-entry list leaves the slot empty.
     */
    private void showRecommendAdAt(int current, ArrayList<AdCommDetailBean> readingAds, View viewItem, ImageView mAd2Iv) {
        if (!StringUtils.isEmptyList(readingAds) && isInRange(current, readingAds.size())) {
            AdCommDetailBean currentBean = readingAds.get(current);
            showRecommendAd(viewItem, mAd2Iv, mAd2Iv.getWidth(), mAd2Iv.getHeight(), currentBean);
        }
    }

    /**
     * Shows the entry after the one whose vendor place id matches. If entries [A, B, C] are
     * configured and A fails, B is tried; after the last entry, isInRange stops the chain.
     */
    private void showNextRecommendAd(String vendorPid, ArrayList<AdCommDetailBean> readingAds, View viewItem, ImageView mAd2Iv) {
        if (!StringUtils.isEmptyList(readingAds)) {
            for (int i = 0; i < readingAds.size(); i++) {
                if (StringUtils.isEqual(vendorPid, readingAds.get(i).getVendorPid())) {
                    showRecommendAdAt(i + 1, readingAds, viewItem, mAd2Iv);
                }
            }
        }
    }

    /**
     * Dispatches on vendor code: 1 shows an item from adItems, 7 goes to loadXfAd, and 24 goes to
     * the native loader. Other codes leave the slot unchanged. FIT_XY is set first so every
     * vendor's image fills the slot.
     */
    private void showRecommendAd(View viewItem, ImageView mAd2Iv, int defaultWidth, int defaultHeight, final AdCommDetailBean adBean) {
        if (adBean != null) {
            mAd2Iv.setScaleType(ImageView.ScaleType.FIT_XY);
            if (1 == adBean.getVendor()) {
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                // Vendor-1 ads need the item that putAdItem stored under the ad id. Until it
                // arrives, nothing is shown or reported for this slot.
                final GetAditemBean item = adItems.get(adBean.getAdId());
                if (item != null) {
                    viewItem.setTag(R.id.tag_recomment_comm_ad, adBean);
                    String coverUrl = item.getAdImage();
                    ManhuarenApplication.getInstance().imageLoader.displayImage(coverUrl, mAd2Iv, adDisplayOptions);
                    // Only ad type 1 gets a click route. checkEnterDetail then closes the reader
                    // if the route leads to the detail screen.
                    if (adBean.getAdType() == 1) {
                        mAd2Iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdTracker.clickReadingRecommendAd(mContext, "" + item.getAdId(), "", adBean.getVendorName());
                                LinkRouter.routeTo(mContext, "" + item.getAdId(), item.getAdRouteUrl(), item.getAdRouteParams());
                                checkEnterDetail(item.getAdRouteUrl());
                            }
                        });
                    }
                    reportRecommendShow(adBean, false);
                }
            } else if (7 == adBean.getVendor()) {
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                // 讯飞展示
                loadXfAd(true, viewItem, mAd2Iv, adBean.getVendorPid(), adBean.getWidth(), adBean.getHeight(), adBean);
            } else if (24 == adBean.getVendor()) {
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                // CloudTech展示
                loadPrideFenRecommendAd(viewItem, mAd2Iv, adBean);
                reportRecommendRequest(adBean, true);
            }
        }
    }

    /**
     * Loads a native ad at a 19:10 image ratio and binds it to the slot image so the SDK handles
     * the click. A null result is ignored, while onFailed moves on to the next configured
     * recommend entry.
     */
    private void loadPrideFenRecommendAd(final View viewItem, final ImageView mAd2Iv, final AdCommDetailBean adBean) {
        if (adBean != null && activity != null) {
            com.pridefen.ads.core.NativeAdLoader.load(adBean.getVendorPid(), activity, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {
                @Override
                public void onLoaded(com.pridefen.ads.core.AdData g) {
                    if (g != null) {
                        reportRecommendShow(adBean, true);
                        final com.pridefen.ads.core.CTAdvanceNative nativeAd = (com.pridefen.ads.core.CTAdvanceNative) g;
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAd.getImageUrl()), mAd2Iv);
                        nativeAd.registerView(mAd2Iv);
                    }
                }

                @Override
                public void onFailed(com.pridefen.ads.core.AdData g) {
                    showNextRecommendAd(adBean.getVendorPid(), readingAdBean.getAds().getAdRecommend(), viewItem, mAd2Iv);
                }

                @Override
                public void onClicked(com.pridefen.ads.core.AdData g) {
                    AdTracker.clickReadingRecommendAd(mContext, "" + adBean.getVendorPid(), "", adBean.getVendorName());
                }
            });
        }
    }

    /**
     * The chapter-end counterpart of loadRecommendAd: it cancels the slot's pending request,
     * empties the placeholder that other vendors fill with their own views, and then batches the
     * consecutive integrated entries from the start of the list.
     */
    private void loadAfterLastPageAd(final View viewItem, final ImageView mAd2Iv) {
        HttpRequest httpRequest = (HttpRequest) viewItem.getTag(R.id.tag_afterlastpage_request);
        if (httpRequest != null) {
            httpRequest.cancel();
            viewItem.setTag(R.id.tag_afterlastpage_request, null);
        }
        ((FrameLayout) viewItem.findViewById(R.id.fl_adplaceholder)).removeAllViews();
        final ArrayList<HashMap<String, Object>> buildAdsBeans = buildAdParams(0, readingAdBean.getAds().getAdAfterLastPage());
        if (!StringUtils.isEmptyList(buildAdsBeans)) {
            // 请求Ads接口
            AdCommDetailBean bean = new AdCommDetailBean();
            bean.setVendorPid(AdTracker.joinAdPlaceIds(buildAdsBeans));
            bean.setVendorName("api");
            // As for recommend ads, the batch is counted as one request under a synthetic "api"
            // bean joining all place ids.
            reportAfterLastPageRequest(bean, true);
            final int current = buildAdsBeans.size();
            httpRequest = ApiRequests.requestAdsWithPlaces(buildAdsBeans, "", "", "", StringUtils.safeToStringOrEmpty(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {
                @Override
                public void onSuccess(MangaPlatformAdBean result) {
                    if (result != null && StringUtils.isEqual(result.getRc(), "") && !StringUtils.isEmptyList(result.getBatch_ma())) {
                        // 更换广告标志
                        if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                            viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                        }
                        final MangaPlatformAdBean.MaterialBean currentAfterlast = result.getBatch_ma().get(0);
                        if (currentAfterlast != null && !StringUtils.isEmptyList(currentAfterlast.getImage_urls())) {
                            String coverUrl = StringUtils.safeToStringOrEmpty(currentAfterlast.getImage_urls().get(0));
                            // 来源显示
                            TextView sourceTv = (TextView) viewItem.findViewById(R.id.tv_ad_source);
                            if (sourceTv != null && !StringUtils.isBlankObject(currentAfterlast.getAd_source_mark())) {
                                sourceTv.setText(StringUtils.safeToStringOrEmpty(currentAfterlast.getAd_source_mark()));
                                sourceTv.setVisibility(View.VISIBLE);
                            }

                            AdCommDetailBean filterAfterlast = null;
                            for(AdCommDetailBean bean : readingAdBean.getAds().getAdAfterLastPage()) {
                                if(StringUtils.isEqual(currentAfterlast.getAdplace_id(), bean.getVendorPid())) {
                                    filterAfterlast = bean;
                                    break;
                                }
                            }
                            mAd2Iv.setVisibility(View.VISIBLE);
                            // 上报展示
                            AdClickHandler.reportUrls(currentAfterlast.getImpr_url());
                            if (filterAfterlast != null) {
                                // The slot is resized to the matched entry's aspect ratio before
                                // the image loads, so the fade-in does not jump in size.
                                resizeAdImage(mAd2Iv, (RelativeLayout.LayoutParams) mAd2Iv.getLayoutParams(), 1080, 1530, filterAfterlast.getWidth(), filterAfterlast.getHeight());
                            }
                            // The text block under the slot is hidden once an image ad is shown.
                            viewItem.findViewById(R.id.ll_text).setVisibility(View.GONE);
                            ManhuarenApplication.getInstance().imageLoader.displayImage(coverUrl, mAd2Iv, adDisplayOptions);
                            final AdCommDetailBean b = filterAfterlast;
                            // As with recommend ads, only a matched config with ad type 1 gets the
                            // extra show report and the click handler. Impressions are reported
                            // either way.
                            if (b != null && b.getAdType() == 1) {
                                reportAfterLastPageShow(b, true);
                                // 点击效果
                                mAd2Iv.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mAd2Iv instanceof RecycledImageView) {
                                            RecycledImageView imageView = (RecycledImageView) mAd2Iv;
                                            AdActionUtils.reportClickUrls(currentAfterlast.isClicked(), currentAfterlast.getClick_url(), 1, imageView.getIt_clk_pnt_down_x(), imageView.getIt_clk_pnt_down_y(), imageView.getIt_clk_pnt_up_x(), imageView.getIt_clk_pnt_up_y());
                                        } else {
                                            AdActionUtils.reportUrls(currentAfterlast.isClicked(), currentAfterlast.getClick_url(), 1);
                                        }
                                        currentAfterlast.setClicked(true);
                                        AdActionUtils.handleAdClick(activity, b.getVendorPid(), currentAfterlast);
                                        reportAfterLastPageClick(b, true);
                                    }
                                });
                            }
                        } else {
                            showAfterLastPageAdAt(current, readingAdBean.getAds().getAdAfterLastPage(), viewItem, mAd2Iv);
                        }
                    } else {
                        showAfterLastPageAdAt(current, readingAdBean.getAds().getAdAfterLastPage(), viewItem, mAd2Iv);
                    }
                }

                @Override
                public void onCustomException(String rc, String msg) {
                    showAfterLastPageAdAt(current, readingAdBean.getAds().getAdAfterLastPage(), viewItem, mAd2Iv);
                }

                @Override
                public void onFailure(HttpException exception) {
                    showAfterLastPageAdAt(current, readingAdBean.getAds().getAdAfterLastPage(), viewItem, mAd2Iv);
                }
            });
            viewItem.setTag(R.id.tag_afterlastpage_request, httpRequest);
        } else {
            if (!StringUtils.isEmptyList(readingAdBean.getAds().getAdAfterLastPage())) {
                // With no integrated run to batch, the first configured entry is shown directly.
                showAfterLastPageAd(viewItem, mAd2Iv, mAd2Iv.getWidth(), mAd2Iv.getHeight(), readingAdBean.getAds().getAdAfterLastPage().get(0));
            }
        }
    }

    /**
     * Fallback by index into the chapter-end list, using the ImageView's current size as the
     * default request size for vendor 7.
     */
    private void showAfterLastPageAdAt(int current, ArrayList<AdCommDetailBean> afterLastAds, View viewItem, ImageView mAd2Iv) {
        if (!StringUtils.isEmptyList(afterLastAds) && isInRange(current, afterLastAds.size())) {
            AdCommDetailBean currentBean = afterLastAds.get(current);
            showAfterLastPageAd(viewItem, mAd2Iv, mAd2Iv.getWidth(), mAd2Iv.getHeight(), currentBean);
        }
    }

    /**
     * Dispatches on vendor code: 1 uses adItems, 7 uses loadXfAd, 15 uses SitemajiAdView, 18 uses
     * PublisherAdView, and 24 uses the native loader. Codes 7, 15, 18 and 24 report a request
     * after starting the load.
     */
    private void showAfterLastPageAd(View viewItem, final ImageView mAd2Iv, int defaultWidth, int defaultHeight, final AdCommDetailBean adBean) {
        if (adBean != null) {
            int type = adBean.getVendor();
            String vendorPid = adBean.getVendorPid();
            if (1 == type) {
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                // The config bean is stored on the slot and the show is reported before the item
                // lookup, so the show is counted even when the item has not arrived yet.
                viewItem.setTag(R.id.tag_afterlastpage_comm_ad, adBean);
                mAd2Iv.setVisibility(View.VISIBLE);
                final GetAditemBean item = adItems.get(adBean.getAdId());
                reportAfterLastPageShow(adBean, false);
                if (item != null) {
                    // The slot gets the config's aspect ratio, a white background behind FIT_XY,
                    // and the text block hidden.
                    resizeAdImage(mAd2Iv, (RelativeLayout.LayoutParams) mAd2Iv.getLayoutParams(), 1080, 1530, adBean.getWidth(), adBean.getHeight());
                    mAd2Iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    mAd2Iv.setBackgroundResource(R.color.color_white);
                    viewItem.findViewById(R.id.ll_text).setVisibility(View.GONE);
                    String coverUrl = StringUtils.safeToStringOrEmpty(item.getAdImage());
                    ManhuarenApplication.getInstance().imageLoader.displayImage(coverUrl, mAd2Iv, adDisplayOptions);
                    if (adBean.getAdType() == 1) {
                        // 点击效果
                        mAd2Iv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reportAfterLastPageClick(adBean, false);
                                LinkRouter.routeTo(mContext, "" + item.getAdId(), item.getAdRouteUrl(), item.getAdRouteParams());
                                checkEnterDetail(item.getAdRouteUrl());
                            }
                        });
                    } else {
                        // A non-clickable vendor-1 ad passes taps to the shared gesture listener,
                        // so tapping it still toggles the reader controls like any page.
                        GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
                        viewItem.setOnTouchListener(createTouchListener(gestureDetector));
                    }
                }
            } else if (7 == type) {
                // 讯飞展示
                loadXfAd(false, viewItem, mAd2Iv, vendorPid, defaultWidth, defaultHeight, adBean);
                reportAfterLastPageRequest(adBean, true);
            } else if (15 == type) {
                // Sitemaji展示
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                loadSitemajiAd(viewItem, mAd2Iv, adBean, vendorPid);
                reportAfterLastPageRequest(adBean, true);
            } else if (18 == type) {
                // DFP展示
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                loadPublisherAd(viewItem, mAd2Iv, adBean);
                reportAfterLastPageRequest(adBean, true);
            } else if (24 == type) {
                // CloudTech展示
                if (viewItem.findViewById(R.id.iv_gdt_mark) != null) {
                    viewItem.findViewById(R.id.iv_gdt_mark).setVisibility(View.GONE);
                }
                loadPrideFenAfterLastPageAd(viewItem, mAd2Iv, adBean);
                reportAfterLastPageRequest(adBean, true);
            }
        }
    }

    /**
     * The ad view is added to the placeholder only after it reports loaded, so a failed load
     * leaves the placeholder empty and the next configured entry is tried.
     */
    private void loadSitemajiAd(final View viewItem, final ImageView mAd2Iv, final AdCommDetailBean adBean, final String vendorPid) {
        final FrameLayout flAdplaceholder = (FrameLayout) viewItem.findViewById(R.id.fl_adplaceholder);
        final SitemajiAdView sitemajiAdView = new SitemajiAdView(this.mContext);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flAdplaceholder.removeAllViews();
        sitemajiAdView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onLoaded() {
                reportAfterLastPageShow(adBean, true);
                params.gravity = android.view.Gravity.CENTER;
                flAdplaceholder.addView(sitemajiAdView, params);
            }

            @Override
            public void onFailed() {
                // Finds this entry by vendor place id and shows the one after it. The break stops
                // at the first match, so duplicate place ids only advance once.
                for (int i = 0; i < readingAdBean.getAds().getAdAfterLastPage().size(); i++) {
                    if (StringUtils.isEqual(vendorPid, readingAdBean.getAds().getAdAfterLastPage().get(i).getVendorPid())) {
                        showAfterLastPageAdAt(i + 1, readingAdBean.getAds().getAdAfterLastPage(), viewItem, mAd2Iv);
                        break;
                    }
                }
            }

            @Override
            public void onUrlClicked(String url) {
                reportAfterLastPageClick(adBean, true);
                // Clicked URLs open inside the app's web activity in titled-ad mode instead of the
                // browser.
                final Intent intent = new Intent(mContext, MHRWebActivity.class);
                intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(url));
                mContext.startActivity(intent);
            }
        });
        sitemajiAdView.loadUrl(vendorPid);
    }

    /**
     * Requests a PublisherAdView whose size is picked from fixed buckets by screen width in dp.
     */
    private void loadPublisherAd(final View viewItem, final ImageView mAd2Iv, final AdCommDetailBean adBean) {
        if (adBean != null && viewItem != null && activity != null) {
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = getResources().getDisplayMetrics().density;// 获取屏幕密度
            // Width and height are converted from pixels to dp and rounded up. For example, 1080
            // px at density 3 gives 360 dp, which falls in the last bucket (320 x 480); 1600 px at
            // density 2 gives 800 dp, which gets 640 x 960.
            int screenHeight = new Double(Math.ceil(metric.heightPixels / density)).intValue(); // 屏幕高度/dp
            int screenWidth = new Double(Math.ceil(metric.widthPixels / density)).intValue(); // 屏幕宽度/dp
            int translateHeight;
            int translateWidth;
            if (screenWidth >= 640) {
                translateHeight = 960;
                translateWidth = 640;
            } else if (screenWidth < 640 && screenWidth >= 512) {
                translateHeight = 768;
                translateWidth = 512;
            } else if (screenWidth < 512 && screenWidth>= 427) {
                translateHeight = 640;
                translateWidth = 427;
            } else if (screenWidth < 427 && screenWidth >= 366) {
                translateHeight = 549;
                translateWidth = 366;
            } else {
                translateHeight = 480;
                translateWidth = 320;
            }
            final PublisherAdView mPublisherAdView = new PublisherAdView(activity);
            mPublisherAdView.setAdUnitId(adBean.getVendorPid());
            mPublisherAdView.setAdSizes(new AdSize(translateWidth, translateHeight));
            mPublisherAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load moves to the next configured chapter-end entry.
                    showNextAfterLastPageAd(adBean, viewItem, mAd2Iv);
                }

                @Override
                public void onAdLoaded() {
                    viewItem.findViewById(R.id.ll_text).setVisibility(View.GONE);
                    // On load, the placeholder ImageView is emptied and turned white so only the
                    // banner added to the placeholder layout shows.
                    mAd2Iv.setImageBitmap(null);
                    mAd2Iv.setBackgroundResource(R.color.color_white);
                    reportAfterLastPageShow(adBean, true);
                }

                @Override
                public void onAdOpened() {
                    reportAfterLastPageClick(adBean, true);
                }
            });
            // The banner goes into the placeholder, whose earlier content is removed first, so
            // only one vendor view occupies the slot.
            FrameLayout layout = (FrameLayout) viewItem.findViewById(R.id.fl_adplaceholder);
            layout.removeAllViews();
            layout.addView(mPublisherAdView);
                PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
                mPublisherAdView.loadAd(adRequest);
        }
    }

    private void reportLastPageAdClick(AdCommDetailBean adBean) {
        AdTracker.clickReadingLastPageAd(mContext, "" + adBean.getAdId(), "", adBean.getVendorName());
    }

    /**
     * The same next-entry fallback that loadSitemajiAd uses inline, shared by the vendor 18 and
     * vendor 24 loaders.
     */
    private void showNextAfterLastPageAd(AdCommDetailBean adBean, View item, ImageView mAd2Iv) {
        for (int i = 0; i < readingAdBean.getAds().getAdAfterLastPage().size(); i++) {
            if (StringUtils.isEqual(adBean.getVendorPid(), readingAdBean.getAds().getAdAfterLastPage().get(i).getVendorPid())) {
                showAfterLastPageAdAt(i + 1, readingAdBean.getAds().getAdAfterLastPage(), item, mAd2Iv);
                break;
            }
        }
    }

    /**
     * Loads a native ad and inflates a card with image, icon, title and description into the
     * placeholder. A null result or a failure moves on to the next configured entry.
     */
    private void loadPrideFenAfterLastPageAd(final View viewItem, final ImageView mAd2Iv, final AdCommDetailBean adBean) {
        if (adBean != null && viewItem != null && activity != null) {
            com.pridefen.ads.core.NativeAdLoader.load(adBean.getVendorPid(), activity, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {
                @Override
                public void onLoaded(com.pridefen.ads.core.AdData g) {
                    if (g == null) {
                        showNextAfterLastPageAd(adBean, viewItem, mAd2Iv);
                    } else {
                        reportAfterLastPageShow(adBean, true);
                        final com.pridefen.ads.core.CTAdvanceNative nativeAd2 = (com.pridefen.ads.core.CTAdvanceNative) g;
                        FrameLayout layout = (FrameLayout) viewItem.findViewById(R.id.fl_adplaceholder);
                        View view = LayoutInflater.from(activity).inflate(R.layout.layout_yeahmobi, null);
                        final ImageView adImage = (ImageView) view.findViewById(R.id.iv_image);
                        final ImageView adIcon = (ImageView) view.findViewById(R.id.iv_icon);
                        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adImage.getLayoutParams();
                        // The card image spans the shorter screen side at a 564:294 ratio; for a
                        // 1080 px short side the image is 1080 x 563.
                        int yeahImageSize = ManhuarenApplication.getMinScreenSize() * 294 / 564;
                        if (layoutParams == null) {
                            layoutParams = new RelativeLayout.LayoutParams(ManhuarenApplication.getMinScreenSize(), yeahImageSize);
                        }
                        layoutParams.width = ManhuarenApplication.getMinScreenSize();
                        layoutParams.height = yeahImageSize;
                        adImage.setLayoutParams(layoutParams);
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAd2.getImageUrl()), adImage);
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAd2.getIconUrl()), adIcon);
                        tvTitle.setText(StringUtils.safeToStringOrEmpty(nativeAd2.getTitle()));
                        tvContent.setText(StringUtils.safeToStringOrEmpty(nativeAd2.getDesc()));
                        layout.removeAllViews();
                        mAd2Iv.setImageBitmap(null);
                        mAd2Iv.setBackgroundResource(R.color.color_black);
                        FrameLayout.LayoutParams llParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        // The card is inset by a sixth of the screen height at top and bottom. On
                        // a 1920 px tall screen that is 320 px each.
                        int roundMargin = ManhuarenApplication.getScreenHeight() / 6;
                        llParam.setMargins(0, roundMargin, 0, roundMargin);
                        layout.addView(view, llParam);
                        // The whole card is registered, so a tap anywhere on it counts as an ad
                        // click for the SDK, which then calls onClicked.
                        nativeAd2.registerView(view);
                    }
                }

                @Override
                public void onFailed(com.pridefen.ads.core.AdData g) {
                    showNextAfterLastPageAd(adBean, viewItem, mAd2Iv);
                }

                @Override
                public void onClicked(com.pridefen.ads.core.AdData g) {
                    reportAfterLastPageClick(adBean, true);
                }
            });
        }
    }

    /**
     * 上报章节末页广告点击
     */
    private void reportAfterLastPageClick(AdCommDetailBean ad, boolean isAfterLast) {
        // All five report helpers share this pattern: ignore a null bean, pick the id with
        // getReportPid, and send it with the vendor name to the matching AdTracker event.
        if (ad != null) {
            String pid = getReportPid(ad, isAfterLast);
            AdTracker.clickReadingLastPageAd(mContext, pid, "", ad.getVendorName());
        }
    }
    
    /**
     * 上报章节末页广告请求
     */
    private void reportAfterLastPageRequest(AdCommDetailBean ad, boolean isAfterLast) {
        if (ad != null) {
            String pid = getReportPid(ad, isAfterLast);
            AdTracker.requestReadingLastPageAd(mContext, pid, "", ad.getVendorName());
        }
    }
    
    /**
     * 上报推荐广告请求
     */
    private void reportRecommendRequest(AdCommDetailBean ad, boolean isAfterLast) {
        if (ad != null) {
            String pid = getReportPid(ad, isAfterLast);
            AdTracker.requestReadingRecommendAd(mContext, pid, "", ad.getVendorName());
        }
    }
    
    private void reportRecommendShow(AdCommDetailBean ad, boolean isAfterLast) {
        if (ad != null) {
            String pid = getReportPid(ad, isAfterLast);
            AdTracker.showReadingRecommendAd(mContext, pid, "", ad.getVendorName());
        }
    }
    
    private void reportAfterLastPageShow(AdCommDetailBean ad, boolean isAfterLast) {
        if (ad != null) {
            String pid = getReportPid(ad, isAfterLast);
            AdTracker.showReadingLastPageAd(mContext, pid, "", ad.getVendorName());
        }
    }

    /**
     * Picks which id to report: the vendor place id when isAfterLast is true, otherwise the
     * internal ad id. For example, a bean with ad id 12 reports "12" when the flag is false.
     * Vendor-1 ads pass false; batched and third-party ads pass true.
     */
    private String getReportPid(AdCommDetailBean ad, boolean isAfterLast) {
        String tempPid = "" + ad.getAdId();
        tempPid = isAfterLast ? StringUtils.safeToStringOrEmpty(ad.getVendorPid()) : tempPid;
        return tempPid;
    }

    /**
     * Translates a pager position into a listener call. The head page asks for the previous
     * section and the tail page for the next section or the interstitial; any other page is
     * reported as the current page. The left pager is mirrored, so its position 0 is the tail.
     * Nothing happens without a listener or with an empty list.
     */
    private void onPageChanged(int current, boolean isRight) {
        if (mangaCurrentListener != null && mangaEntities.size() > 0) {
            ReadMangaEntity readMangaEntity;
            if (isRight) {
                readMangaEntity = rightAdapter.getEntity(current);
                currentEntity = readMangaEntity;
                // setChangeMangaEntities flags the first entity of the following manga. Reaching
                // it replaces the current entities with the next manga's, clears the interstitial
                // and recommendations, rebuilds the pages, and tells the recommend listener to
                // reset to the new manga id.
                if (readMangaEntity.isChangeManga()) {
                    // 重置
                    readMangaEntity.setIsChangeManga(false);
                    initManga = false;
                    mangaEntities.clear();
                    // initManga is cleared and mangaEntities is emptied before updateView, so
                    // updateView treats the next build as a first load and jumps to the new
                    // manga's first real page.
                    descriptor.setReadMangaEntities(descriptor.getNextMangaEntities());
                    setCurrentInterstitial(null);
                    setRecommendEntity(null);
                    updateView();
                    if (readRecommendListener != null) {
                        readRecommendListener.onRecommendClick(IReadRecommendListener.ClickType.RESET, readMangaEntity.getMangaId());
                    }
                    descriptor.getNextMangaEntities().clear();
                } else {
                    if (current == 0) {
                        mangaCurrentListener.onPreviousSection(readMangaEntity);
                    } else if (current == rightAdapter.getCount() - 1) {
                        // The interstitial is opened only when one is set and nextId is -2;
                        // otherwise the tail page asks for the next section.
                        if (currentInterstitial != null && nextId == -2) {
                            // 进入插屏
                            mangaCurrentListener.onInterstitial(currentInterstitial, false);
                        } else {
                            // 最末位
                            mangaCurrentListener.onNextSection(readMangaEntity);
                        }
                    } else {
                        mangaCurrentListener.onCurrentPage(readMangaEntity);
                    }
                }
            } else {
                readMangaEntity = leftAdapter.getEntity(current);
                currentEntity = readMangaEntity;
                if (readMangaEntity.isChangeManga()) {
                    // 重置
                    readMangaEntity.setIsChangeManga(false);
                    initManga = false;
                    mangaEntities.clear();
                    descriptor.setReadMangaEntities(descriptor.getNextMangaEntities());
                    descriptor.getNextMangaEntities().clear();
                    setCurrentInterstitial(null);
                    setRecommendEntity(null);
                    updateView();
                    if (readRecommendListener != null) {
                        readRecommendListener.onRecommendClick(IReadRecommendListener.ClickType.RESET, readMangaEntity.getMangaId());
                    }
                } else {
                    // In the mirrored left pager, position 0 holds the tail entity, so it takes
                    // the next-section path that the right pager takes at its last position.
                    if (current == 0) {
                        if (currentInterstitial != null && nextId == -2) {
                            // 进入插屏
                            mangaCurrentListener.onInterstitial(currentInterstitial, false);
                        } else {
                            mangaCurrentListener.onNextSection(readMangaEntity);
                            if (readMangaEntity.getLoadType() == 2 && AppConfig2.recommendAdEnabled && 1 == adRecommend) {
                            }
                        }
                    } else if (current == leftAdapter.getCount() - 1) {
                        mangaCurrentListener.onPreviousSection(readMangaEntity);
                    } else {
                        if (readMangaEntity.getLoadType() == 3 && readingAdBean != null && readingAdBean.getAds() != null && readingAdBean.getAds().getAdAfterLastPage() != null) {
                        }
                        mangaCurrentListener.onCurrentPage(readMangaEntity);
                    }
                }
            }
        }
    }

    /**
     * 从startIndex起组装连续的聚合广告请求参数
     *
     * @param startIndex
     * @param adBeans
     * @return
     */
    public ArrayList<HashMap<String, Object>> buildAdParams(int startIndex, ArrayList<AdCommDetailBean> adBeans) {
        // Collects request params for the entries starting at startIndex and stops at the first
        // entry not flagged as integrated. Flags 1, 1, 0, 1 from index 0 give two params; the last
        // entry is never batched. Returns null rather than an empty list when the input is empty
        // or startIndex is out of range.
        ArrayList<HashMap<String, Object>> buildAdsBeans = null;
        if (!StringUtils.isEmptyList(adBeans) && isInRange(startIndex, adBeans.size())) {
            buildAdsBeans = new ArrayList<HashMap<String, Object>>();
            for (int i = startIndex; i < adBeans.size(); i++) {
                if (adBeans.get(i).getIsIntergrated() == 1) {
                    AdCommDetailBean adCommDetailBean = adBeans.get(i);
                    HashMap<String, Object> params = AdParamsBuilder.buildAdWordsParams(adCommDetailBean.getVendor(), adCommDetailBean.getVendorPid(), adCommDetailBean.getWidth(), adCommDetailBean.getHeight());
                    if (params != null) {
                        buildAdsBeans.add(params);
                    }
                } else {
                    break;
                }
            }
        }
        return buildAdsBeans;
    }

    @Override
    public void removeAllViews() {
        // Clears the entity list and sets each adapter again, which makes each pager drop its
        // pages and rebuild them from the now-empty list. The next updateView then counts as a
        // first load.
        initManga = false;
        mangaEntities.clear();
        rightViewPager.setAdapter(rightAdapter);
        leftViewPager.setAdapter(leftAdapter);
    }

    /**
     * 设置漫画数据并展示
     *
     * @param isResetItem 是否带上下一部漫画的数据
     * @return
     */
    public boolean updateView(boolean isResetItem) {
        // Same flow as updateView(), but with isResetItem the next manga's entities are appended
        // after the tail page. The page jumps are animated here, while updateView() jumps without
        // animation.
        boolean hasDescriptor = false;
        if (descriptor != null && descriptor.getReadMangaEntities() != null) {
            hasDescriptor = true;
            if (!initManga && mangaEntities.size() == 0) {
                initManga = true;
            }
            if (isResetItem) {
                setChangeMangaEntities(descriptor.getReadMangaEntities(), descriptor.getNextMangaEntities());
            } else {
                setReadMangaEntities(descriptor.getReadMangaEntities());
            }
            rightAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();
            if (initManga && leftRight && mangaEntities.size() > 0 && mangaEntities.get(0).getLoadType() == 1) {
                initManga = false;
                rightViewPager.setCurrentItem(1);
                if (isResetItem) {
                    onPageChanged(1, leftRight);
                } else {
                    onPageChanged(1, leftRight);
                }
            } else if (initManga && !leftRight && mangaEntities.size() > 0 && mangaEntities.get(0).getLoadType() == 1) {
                initManga = false;
                if (mangaEntities.size() > 1) {
                    leftViewPager.setCurrentItem(leftAdapter.getCount() - 2);
                    onPageChanged(leftViewPager.getCurrentItem(), leftRight);
                } else {
                    leftViewPager.setCurrentItem(leftAdapter.getCount() - 1);
                    onPageChanged(leftViewPager.getCurrentItem(), leftRight);
                }
            } else {
                if (mangaCurrentListener != null) {
                    if (leftRight) {
                        mangaCurrentListener.onCurrentPage(rightAdapter.getEntity(rightViewPager.getCurrentItem()));
                    } else {
                        mangaCurrentListener.onCurrentPage(leftAdapter.getEntity(leftViewPager.getCurrentItem()));
                    }
                }
            }
        }
        return hasDescriptor;
    }

    /**
     * 设置漫画数据并展示
     *
     * @return
     */
    @Override
    public boolean updateView() {
        boolean hasDescriptor = false;
        if (descriptor != null && descriptor.getReadMangaEntities() != null) {
            hasDescriptor = true;
            // initManga becomes true only when nothing has been built yet, so the jump to the
            // first real page happens once per fresh list and not on every refresh.
            if (!initManga && mangaEntities.size() == 0) {
                initManga = true;
            }
            setReadMangaEntities(descriptor.getReadMangaEntities());
            rightAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();
            // The head page sits at right-pager position 0, so position 1 is the first real page.
            // onPageChanged is also called directly because setCurrentItem fires no selection
            // callback when the pager is already at that position.
            if (initManga && leftRight && mangaEntities.size() > 0 && mangaEntities.get(0).getLoadType() == 1) {
                initManga = false;
                rightViewPager.setCurrentItem(1, false);
                onPageChanged(1, leftRight);
            } else if (initManga && !leftRight && mangaEntities.size() > 0 && mangaEntities.get(0).getLoadType() == 1) {
                initManga = false;
                // In the mirrored left pager the first real page is at count - 2; for 12 pages
                // that is position 10, which maps to entity index 1. With a single entity there is
                // no separate head, so count - 1 is used.
                if (mangaEntities.size() > 1) {
                    leftViewPager.setCurrentItem(leftAdapter.getCount() - 2, false);
                    onPageChanged(leftViewPager.getCurrentItem(), leftRight);
                } else {
                    leftViewPager.setCurrentItem(leftAdapter.getCount() - 1, false);
                    onPageChanged(leftViewPager.getCurrentItem(), leftRight);
                }
            } else {
                // On later refreshes the pager stays where it is and only the current page is
                // reported again.
                if (mangaCurrentListener != null) {
                    if (leftRight) {
                        mangaCurrentListener.onCurrentPage(rightAdapter.getEntity(rightViewPager.getCurrentItem()));
                    } else {
                        mangaCurrentListener.onCurrentPage(leftAdapter.getEntity(leftViewPager.getCurrentItem()));
                    }
                }
            }
        }
        return hasDescriptor;
    }

    /**
     * 首尾加上Follow位置, 并在后面接上下一部漫画的数据
     * @param readMangaEntities
     * @param afterlastMangas
     */
    private void setChangeMangaEntities(ArrayList<ReadMangaEntity> readMangaEntities, ArrayList<ReadMangaEntity> afterlastMangas) {
        // Builds head clone, current entities, tail clone, then the next manga's entities. For
        // current [a, b] and next [c, d] the list becomes [a' (type 1), a, b, b' (type 2,
        // interstitial), c (flagged changeManga), d]. Unlike setReadMangaEntities, this marks the
        // tail interstitial without checking nextId.
        mangaEntities.clear();
        if (readMangaEntities.size() > 0) {
            ReadMangaEntity firstSection = (ReadMangaEntity) readMangaEntities.get(0).clone();
            if (firstSection != null) {
                firstSection.setLoadType(1);
            }
            mangaEntities.add(firstSection);
            mangaEntities.addAll(readMangaEntities);
            ReadMangaEntity lastSection = (ReadMangaEntity) readMangaEntities.get(readMangaEntities.size() - 1).clone();
            if (lastSection != null) {
                lastSection.setIsCurrentInterstitial(true);
                lastSection.setLoadType(2);
            }
            mangaEntities.add(lastSection);
            if (afterlastMangas.size() > 0) {
                // This flag is what onPageChanged looks for to swap to the next manga when the
                // reader reaches it.
                afterlastMangas.get(0).setIsChangeManga(true);
            }
            mangaEntities.addAll(afterlastMangas);
        } else {
            mangaEntities.addAll(readMangaEntities);
        }
    }

    /**
     * 设置其首尾为Follow位置, 首位置为动画首章的位置，尾位置为最后一章
     *
     * @param readMangaEntities
     */
    private void setReadMangaEntities(ArrayList<ReadMangaEntity> readMangaEntities) {
        // Rebuilds mangaEntities from the descriptor's list. Without ads, [p1, p2, p3] becomes
        // [p1' (type 1), p1, p2, p3, p3' (type 2)]: five pages, with the first real page at
        // right-pager position 1. An empty input leaves the list empty.
        mangaEntities.clear();
        if (readMangaEntities.size() > 0) {
            // In this mode an ad page (a type 3 clone of the preceding page) is inserted after
            // each section and after the last page.
            if (AppConfig2.adsEnabled && exploreMode == 1 && exploreLocation == 0) {
                // 阅读内容广告
                ArrayList<ReadMangaEntity> tempList = new ArrayList<ReadMangaEntity>();
                // 数量
                int amount = 0;
                ReadMangaEntity lastSection = null;
                for (int i = 0; i < readMangaEntities.size(); i++) {
                    boolean addAd2 = false;
                    // A section change is detected by comparing each entity's section id with the
                    // previous entity's, so the input must be grouped by section.
                    if (lastSection != null && lastSection.getSectionId() != readMangaEntities.get(i).getSectionId()) {
                        addAd2 = true;
                        this.addAd2 = true;
                        lastSection = (ReadMangaEntity) lastSection.clone();
                        lastSection.setLoadType(3);
                        tempList.add(lastSection);
                    }
                    lastSection = readMangaEntities.get(i);
                    if (addAd2) {
                        // amount becomes the index in tempList where the new section starts. Every
                        // later entity's seeReadLen is overwritten with it, after the first value
                        // is saved into seeOriginalReadLen. For sections A (3 pages) and B (2
                        // pages), the list becomes A1 A2 A3 ad B1 B2 ad and both B pages get
                        // seeReadLen 4. These setters change the entities shared with the
                        // descriptor.
                        amount = tempList.size();
                    }
                    if (amount > 0) {
                        if (lastSection.getSeeOriginalReadLen() == 0) {
                            lastSection.setSeeOriginalReadLen(lastSection.getSeeReadLen());
                        }
                        lastSection.setSeeReadLen(amount);
                    }
                    tempList.add(lastSection);
                }
                // The closing ad page clones the last entity of tempList, so the final section
                // also ends with an ad.
                lastSection = (ReadMangaEntity) tempList.get(tempList.size() - 1).clone();
                if (lastSection != null) {
                    addAd2 = true;
                    lastSection.setLoadType(3);
                    tempList.add(lastSection);
                }
                readMangaEntities = tempList;
            }
            ReadMangaEntity firstSection = (ReadMangaEntity) readMangaEntities.get(0).clone();
            if (firstSection != null) {
                firstSection.setLoadType(1);
            }
            mangaEntities.add(firstSection);
            mangaEntities.addAll(readMangaEntities);
            // With exploreLocation 1, one ad page goes just before the tail, and only when nextId
            // is -2.
            if (nextId == -2 && AppConfig2.adsEnabled && exploreMode == 1 && exploreLocation == 1) {
                // 插入第二条广告
                ReadMangaEntity lastSection = (ReadMangaEntity) readMangaEntities.get(readMangaEntities.size() - 1).clone();
                if (lastSection != null) {
                    addAd2 = true;
                    lastSection.setLoadType(3);
                    mangaEntities.add(lastSection);
                }
            }
            // The tail clones the last entity of the possibly ad-extended list. When nextId is -2
            // it is also marked as able to open the interstitial.
            ReadMangaEntity lastSection = (ReadMangaEntity) readMangaEntities.get(readMangaEntities.size() - 1).clone();
            if (lastSection != null) {
                if (nextId == -2) {
                    // 设置最后页可进入插屏的标志
                    lastSection.setIsCurrentInterstitial(true);
                }
                lastSection.setLoadType(2);
            }
            mangaEntities.add(lastSection);
        } else {
            mangaEntities.addAll(readMangaEntities);
        }
    }

    /**
     * 设置是否左右翻页的模式
     *
     * @param isLeftRight
     */
    public void setLeftRightMode(boolean isLeftRight) {
        // Switching modes carries the reading position across by mirroring the index, size - 1 -
        // current. With 10 pages, right-pager position 3 becomes left-pager position 6; both show
        // the same entity. Nothing happens if the target pager is already visible.
        leftRight = isLeftRight;
        if (isLeftRight && rightViewPager.getVisibility() != View.VISIBLE) {
            if (leftViewPager.getVisibility() == View.VISIBLE) {
                rightViewPager.setCurrentItem(mangaEntities.size() - 1 - leftViewPager.getCurrentItem(), false);
            }
            rightViewPager.setVisibility(View.VISIBLE);
            leftViewPager.setVisibility(View.GONE);
        } else if (!isLeftRight && leftViewPager.getVisibility() != View.VISIBLE) {
            if (rightViewPager.getVisibility() == View.VISIBLE) {
                leftViewPager.setCurrentItem(mangaEntities.size() - 1 - rightViewPager.getCurrentItem(), false);
            }
            leftViewPager.setVisibility(View.VISIBLE);
            rightViewPager.setVisibility(View.GONE);
        }
    }

    /**
     * In right mode, stepping back from position 0 asks for the previous section with the head
     * entity. In left mode the order is mirrored, so stepping below position 0 asks for the next
     * section with the tail entity.
     */
    public void showPreviousPage() {
        if (leftRight) {
            int index = rightViewPager.getCurrentItem() - 1;
            if (isInRange(index, rightAdapter.getCount())) {
                setCurrentItem(index);
            } else if (mangaCurrentListener != null && rightAdapter.getCount() > 0) {
                //前一页小于0, 切换到漫画最前一话
                mangaCurrentListener.onPreviousSection(rightAdapter.getEntity(0));
            }
        } else {
            int index = leftViewPager.getCurrentItem() - 1;
            if (isInRange(index, leftAdapter.getCount())) {
                setCurrentItem(index);
            } else if (mangaCurrentListener != null && leftAdapter.getCount() > 0) {
                //前一页小于0, 切换到下一话
                mangaCurrentListener.onNextSection(leftAdapter.getEntity(0));
            }
        }
    }

    /**
     * Past the last position, both modes ask for the next section, passing the entity the adapter
     * returns for its last position. In left mode that entity is the head clone, because that
     * adapter is mirrored.
     */
    public void showNextPage() {
        if (leftRight) {
            int index = rightViewPager.getCurrentItem() + 1;
            if (isInRange(index, rightAdapter.getCount())) {
                setCurrentItem(index);
            } else if (mangaCurrentListener != null && rightAdapter.getCount() > 0) {
                //后一页丢失, 切换到漫画最后一话的末页
                mangaCurrentListener.onNextSection(rightAdapter.getEntity(rightAdapter.getCount() - 1));
            }
        } else {
            int index = leftViewPager.getCurrentItem() + 1;
            if (isInRange(index, leftAdapter.getCount())) {
                setCurrentItem(index);
            } else if (mangaCurrentListener != null && leftAdapter.getCount() > 0) {
                //后一页丢失, 切换到漫画最后一话的末页
                mangaCurrentListener.onNextSection(leftAdapter.getEntity(leftAdapter.getCount() - 1));
            }
        }
    }

    /**
     * True only for 0 <= value < count with a positive count. For example, (0, 0) and (3, 3) are
     * false and (2, 3) is true.
     */
    private boolean isInRange(int value, int count) {
        return count > 0 && value >= 0 && value < count;
    }

    /**
     * Animated move in whichever pager is visible, used by the page-turn methods.
     */
    private void setCurrentItem(int index) {
        if (leftRight) {
            rightViewPager.setCurrentItem(index, true);
        } else {
            leftViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * 设置阅读第一章
     *
     * @param readStartNo
     */
    public void setFirstCurrent(int readStartNo) {
        // Converts a 1-based start page to the 0-based index that setCurrentProgressItem expects.
        setCurrentProgressItem(readStartNo - 1);
    }

    /**
     * 根据readNo拖动读取位置
     *
     * @param readNo
     */
    public void setCurrentProgressItem(int readNo) {
        // readNo is a 0-based index into the real pages. In the right pager it is offset by one
        // for the head page: readNo 0 goes to position 1. In the left pager with 12 pages it goes
        // to 12 - 2 - 0 = 10. Negative values are ignored.
        if (readNo >= 0) {
            if (leftRight) {
                rightViewPager.setCurrentItem(readNo + 1, true);
            } else {
                if (leftAdapter.getCount() > 1 && readNo < leftAdapter.getCount()) {
                    leftViewPager.setCurrentItem(leftAdapter.getCount() - 2 - readNo, true);
                } else {
                    leftViewPager.setCurrentItem(leftAdapter.getCount() - 1 - readNo, true);
                }
            }
        }
    }

    public void setSectionProgress(int sectionId, int currentProgress) {
        // Uses the seeReadLen of the first entity in the section as the section's base offset; an
        // unknown section uses 0. For example, a base of 10 and progress 4 gives readNo 14, which
        // is right-pager position 15.
        int readNo = 0;
        for (ReadMangaEntity readMangaEntity : mangaEntities) {
            if (sectionId == readMangaEntity.getSectionId()) {
                readNo = readMangaEntity.getSeeReadLen();
                break;
            }
        }
        setCurrentProgressItem(readNo + currentProgress);
    }

    /**
     * 前一个位置
     *
     * @param position
     */
    public void setPreviousSection(int position) {
        // Moves by a relative offset without animation; position is added to the current index and
        // may be negative.
        if (leftRight) {
            rightViewPager.setCurrentItem(rightViewPager.getCurrentItem() + position, false);
        } else {
            leftViewPager.setCurrentItem(leftViewPager.getCurrentItem() + position, false);
        }
    }

    /**
     * 右面页面视图适配器
     *
     */
    public class RightPagerAdapter extends PagerAdapter {
        /**
         * The view that the pager last made primary, read by the page-change listener to reapply
         * the clip.
         */
        private View primaryView;

        protected RightPagerAdapter() {
        }

        /**
         * Out-of-range positions are clamped to the first or last entity instead of throwing; for
         * example, -1 gives entity 0. Returns null only when the list is empty.
         */
        public ReadMangaEntity getEntity(int position) {
            ReadMangaEntity readMangaEntity = null;
            if (mangaEntities != null) {
                if (position < mangaEntities.size() && position >= 0) {
                    readMangaEntity = mangaEntities.get(position);
                } else if (position < 0 && mangaEntities.size() > 0) {
                    readMangaEntity = mangaEntities.get(0);
                } else if (position >= mangaEntities.size() && mangaEntities.size() > 0) {
                    readMangaEntity = mangaEntities.get(mangaEntities.size() - 1);
                }
            }
            return readMangaEntity;
        }

        @Override
        public int getCount() {
            return mangaEntities == null ? 0 : mangaEntities.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager which pages to keep after notifyDataSetChanged. Pages are matched
            // through the position tag and entity tag set in instantiateItem.
            int result;
            if (mangaEntities == null || mangaEntities.size() == 0) {
                result = PagerAdapter.POSITION_NONE;
                return result;
            }
            // 全部重新执行instantiateItem
            if (refreshVip) {
                result = PagerAdapter.POSITION_NONE;
                return result;
            }
            View view = (View) object;
            if (view == null) {
                result = POSITION_UNCHANGED;
            } else {
                // Views without a parseable position tag are kept.
                int position = StringUtils.parseIntOrDefault(view.getTag(), -1);
                if (position == -1) {
                    result = POSITION_UNCHANGED;
                } else if (position < mangaEntities.size()) {
                    ReadMangaEntity readMangaEntity = (ReadMangaEntity) view.getTag(R.id.tag_left_right_read);
                    // Ad pages (type 3) are always recreated. Head and tail pages are recreated
                    // too, except that a pending refreshRecommend keeps the first tail page
                    // examined and clears the flag. A pending addInterstitial is consumed by the
                    // first tail page examined, which is recreated.
                    if (readMangaEntity.getLoadType() == 3) {
                        result = POSITION_NONE;
                    } else if (readMangaEntity.getLoadType() == 1 || readMangaEntity.getLoadType() == 2) {
                        if (addInterstitial && readMangaEntity.getLoadType() == 2) {
                            // 插屏浏览
                            addInterstitial = false;
                            result = POSITION_NONE;
                        } else if (refreshRecommend && readMangaEntity.getLoadType() == 2) {
                            refreshRecommend = false;
                            result = POSITION_UNCHANGED;
                        } else {
                            result = POSITION_NONE;
                        }
                    } else if (StringUtils.isEqual(readMangaEntity, getEntity(position))) {
                        result = POSITION_UNCHANGED;
                    } else {
                        result = POSITION_NONE;
                    }
                } else {
                    result = POSITION_UNCHANGED;
                }
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The slot registrations for this position are removed so loadPageAds does not fill a
            // destroyed view. The photo view's bitmap and cache are released before the view is
            // detached.
            adViews.remove(rightKey + position);
            adViews.remove(rightRecommendKey + position);
            View view = (View) object;
            if (view.findViewById(R.id.pv_read) != null) {
                final LeftRightReadImageView mPhotoView = (LeftRightReadImageView) view.findViewById(R.id.pv_read);
                if (mPhotoView != null) {
                    mPhotoView.release();
                    resetPhotoView(mPhotoView);
                }
            }
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets its own GestureDetector over the shared gestureListener.
            GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
            final ReadMangaEntity entity = mangaEntities.get(position);
            View item = null;
            // item is always null at this point, so every call inflates a fresh page layout and
            // views are never reused across positions.
            if (item == null) {
                item = LayoutInflater.from(mContext).inflate(R.layout.view_left_right_item, null);
            }
            // Null entities and head or tail entities get the section status page.
            if (entity == null || entity.getLoadType() == 1 || entity.getLoadType() == 2) {
                // 首尾章节页
                instantiateSectionItem(container, position, gestureDetector, entity, item);
            } else if (entity.getLoadType() == 3) {
                // 末页效果
                item = LayoutInflater.from(mContext).inflate(R.layout.view_read_ad2, null);
                // 是否Vip
                showVipRemoveAd(item, vipRemoveAdAfterLastPage);
                // An ad page uses its own layout in place of the one just inflated. Only the slot
                // is prepared here; the ad itself is requested when the page is selected.
                View viewContainer = item.findViewById(R.id.view_read_ad2);
                viewContainer.setVisibility(View.VISIBLE);
                // 章节末页广告
                showAfterLastPage(position, viewContainer, entity, true);
                // The position tag and entity tag are read by getItemPosition to decide whether
                // this view can be kept.
                item.setTag(position);
                item.setTag(R.id.tag_left_right_read, entity);
                container.addView(item, 0);
            } else {
                item.findViewById(R.id.view_load_section).setVisibility(View.GONE);
                item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
                View viewLoadPage = item.findViewById(R.id.view_load_page);
                viewLoadPage.setVisibility(View.VISIBLE);
                viewLoadPage.setOnTouchListener(createTouchListener(gestureDetector));
                // A regular page shows the image view and routes touches on its container to the
                // gesture detector. The page number stays visible until the image has loaded.
                final LeftRightReadImageView mPhotoView = (LeftRightReadImageView) item.findViewById(R.id.pv_read);
                // 是否裁剪白边
                mPhotoView.setIsClipWhite(clipWhite);
                // Returning false leaves the long-press unconsumed. The listener is notified only
                // when ReadConfig allows scrawl.
                mPhotoView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mangaTouchListener != null && ReadConfig.isShowScrawl()) {
                            mangaTouchListener.onMangaLongClick(entity);
                        }
                        return false;
                    }
                });
                final TextView tvReadNo = (TextView) item.findViewById(R.id.tv_number);
                tvReadNo.setVisibility(View.VISIBLE);
                tvReadNo.setText(StringUtils.safeToStringOrEmpty(entity.getAppCurRead()));
                mPhotoView.setOnPhotoTouchListener(new LeftRightReadImageView.OnPhotoTouchListener() {
                    @Override
                    public void onPhotoTouch() {
                        if (mangaTouchListener != null) {
                            mangaTouchListener.onMangaTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                        }
                    }

                    @Override
                    public void onPhotoTouch(int pictureX, int pictureY) {
                        ReadTouchDispatcher.dispatchTouchZone(pictureX, pictureY, false, mangaTouchListener);
                    }
                });
                final View b = item;
                // If the image view drops its bitmap and reports itself not loaded, the same URL
                // is requested again.
                mPhotoView.setBitmapRecycledListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (!mPhotoView.isLoad()) {
                            loadImage(b, tvReadNo, mPhotoView, StringUtils.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true)), entity);
                        }
                    }
                });
                // isLoad is set in onLoadingStarted, so a view already loading or loaded is not
                // requested twice.
                if (!mPhotoView.isLoad()) {
                    loadImage(item, tvReadNo, mPhotoView, StringUtils.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true)), entity);
                }
                item.setTag(position);
                item.setTag(R.id.tag_left_right_read, entity);
                // Pages are inserted at child index 0; the pager positions pages by adapter
                // position, not by child order.
                container.addView(item, 0);
            }
            return item;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Saved for the page-change listener's clip reapplication.
            primaryView = (View) object;
        }

        public View getPrimaryView() {
            return primaryView;
        }
    }

    /**
     * 左面页面视图适配器
     *
     */
    public class LeftPagerAdapter extends PagerAdapter {
        /**
         * The left pager has the same page types and refresh rules as the right one, but position
         * p reads mangaEntities[size - 1 - p]; its primary view is saved the same way.
         */
        private View primaryView;

        protected LeftPagerAdapter() {
        }

        /**
         * Mirrored lookup with the same clamping. With 5 entities, position 0 gives entity 4 (the
         * tail) and position 4 gives entity 0 (the head); -1 gives the last entity and 5 gives the
         * first.
         */
        public ReadMangaEntity getEntity(int position) {
            ReadMangaEntity readMangaEntity = null;
            if (mangaEntities != null) {
                if (position < mangaEntities.size() && position >= 0) {
                    readMangaEntity = mangaEntities.get(mangaEntities.size() - 1 - position);
                } else if (position < 0 && mangaEntities.size() > 0) {
                    readMangaEntity = mangaEntities.get(mangaEntities.size() - 1);
                } else if (position >= mangaEntities.size() && mangaEntities.size() > 0) {
                    readMangaEntity = mangaEntities.get(0);
                }
            }
            return readMangaEntity;
        }

        @Override
        public int getCount() {
            return mangaEntities == null ? 0 : mangaEntities.size();
        }

        @Override
        public int getItemPosition(Object object) {
            int result;
            // Same keep/recreate rules as the right adapter, applied to the left pager's views.
            if (mangaEntities == null || mangaEntities.size() == 0) {
                result = PagerAdapter.POSITION_NONE;
                return result;
            }
            // 全部重新执行instantiateItem
            if (refreshVip) {
                result = PagerAdapter.POSITION_NONE;
                return result;
            }
            View view = (View) object;
            if (view == null) {
                result = POSITION_UNCHANGED;
            } else {
                int position = StringUtils.parseIntOrDefault(view.getTag(), -1);
                if (position == -1) {
                    result = POSITION_UNCHANGED;
                } else if (position < mangaEntities.size()) {
                    ReadMangaEntity readMangaEntity = (ReadMangaEntity) view.getTag(R.id.tag_left_right_read);
                    if (readMangaEntity.getLoadType() == 3) {
                        result = POSITION_NONE;
                    } else if (readMangaEntity.getLoadType() == 1 || readMangaEntity.getLoadType() == 2) {
                        if (addInterstitial && readMangaEntity.getLoadType() == 2) {
                            // 插屏浏览
                            addInterstitial = false;
                            result = POSITION_NONE;
                        } else if (refreshRecommend && readMangaEntity.getLoadType() == 2) {
                            refreshRecommend = false;
                            result = POSITION_UNCHANGED;
                        } else {
                            result = POSITION_NONE;
                        }
                    } else {
                        // 防止重用
                        if (StringUtils.isEqual(readMangaEntity, getEntity(position))) {
                            result = POSITION_UNCHANGED;
                        } else {
                            result = POSITION_NONE;
                        }
                    }
                } else {
                    result = POSITION_UNCHANGED;
                }
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Uses the left prefixes, so left and right registrations for the same position number
            // never collide.
            adViews.remove(leftKey + position);
            adViews.remove(leftRecommendKey + position);
            View view = (View) object;
            if (view.findViewById(R.id.pv_read) != null) {
                final LeftRightReadImageView mPhotoView = (LeftRightReadImageView) view.findViewById(R.id.pv_read);
                if (mPhotoView != null) {
                    mPhotoView.release();
                    resetPhotoView(mPhotoView);
                }
            }
            container.removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
            // Mirrored index: with 12 entities, position 10 takes entity 1, the first real page.
            final ReadMangaEntity entity = mangaEntities.get(mangaEntities.size() - 1 - position);

            View item = null;
            if (item == null) {
                item = LayoutInflater.from(mContext).inflate(R.layout.view_left_right_item, null);
            }
            if (entity == null || entity.getLoadType() == 1 || entity.getLoadType() == 2) {
                // 首尾章节页
                instantiateSectionItem(container, position, gestureDetector, entity, item);
            } else if (entity.getLoadType() == 3) {
                // 末页效果
                item = LayoutInflater.from(mContext).inflate(R.layout.view_read_ad2, null);
                // 是否Vip
                showVipRemoveAd(item, vipRemoveAdAfterLastPage);
                View viewContainer = item.findViewById(R.id.view_read_ad2);
                viewContainer.setVisibility(View.VISIBLE);
                // 章节末页广告
                showAfterLastPage(position, viewContainer, entity, false);
                item.setTag(position);
                item.setTag(R.id.tag_left_right_read, entity);
                container.addView(item, 0);
            } else {
                item.findViewById(R.id.view_load_section).setVisibility(View.GONE);
                item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
                View viewLoadPage = item.findViewById(R.id.view_load_page);
                viewLoadPage.setVisibility(View.VISIBLE);
                viewLoadPage.setOnTouchListener(createTouchListener(gestureDetector));
                final LeftRightReadImageView mPhotoView = (LeftRightReadImageView) item.findViewById(R.id.pv_read);
                // 是否裁剪白边
                mPhotoView.setIsClipWhite(clipWhite);
                mPhotoView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (mangaTouchListener != null && ReadConfig.isShowScrawl()) {
                            mangaTouchListener.onMangaLongClick(entity);
                        }
                        return false;
                    }
                });
                final TextView tvReadNo = (TextView) item.findViewById(R.id.tv_number);
                tvReadNo.setVisibility(View.VISIBLE);
                tvReadNo.setText(StringUtils.safeToStringOrEmpty(entity.getAppCurRead()));
                mPhotoView.setOnPhotoTouchListener(new LeftRightReadImageView.OnPhotoTouchListener() {
                    @Override
                    public void onPhotoTouch() {
                        if (mangaTouchListener != null) {
                            mangaTouchListener.onMangaTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                        }
                    }

                    @Override
                    public void onPhotoTouch(int pictureX, int pictureY) {
                        ReadTouchDispatcher.dispatchTouchZone(pictureX, pictureY, false, mangaTouchListener);
                    }
                });
                final View b = item;
                mPhotoView.setBitmapRecycledListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                        if (!mPhotoView.isLoad()) {
                            loadImage(b, tvReadNo, mPhotoView, StringUtils.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true)), entity);
                        }
                    }
                });
                if (!mPhotoView.isLoad()) {
                    loadImage(item, tvReadNo, mPhotoView, StringUtils.safeToStringOrEmpty(PageImageLoader.resolveUrl(entity, true)), entity);
                }
                item.setTag(position);
                item.setTag(R.id.tag_left_right_read, entity);
                container.addView(item, 0);
            }
            return item;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            primaryView = (View) object;
        }

        public View getPrimaryView() {
            return primaryView;
        }

    }

    /**
     * 数据关系处理
     *
     * @return
     */
    @Override
    public ReadMangaDataHolder getDescriptor() {
        // A fresh empty holder is returned when none is set, but it is not stored, so each call
        // before setDescriptor gets a new instance.
        return descriptor == null ? new ReadMangaDataHolder() : descriptor;
    }

    public ReadMangaDataHolder getViewDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Null is ignored and the previous holder is kept. A non-null value must be a
        // ReadMangaDataHolder or the cast throws.
        if (descriptor != null) {
            this.descriptor = (ReadMangaDataHolder) descriptor;
        }
    }

    /**
     * 显示VIP去广告入口
     *
     * @param page
     * @param isRemoveAdAfterLastPage
     */
    private void showVipRemoveAd(final View page, int isRemoveAdAfterLastPage) {
        // Shows the VIP entry when the passed flag is 1: ad pages pass vipRemoveAdAfterLastPage
        // and section pages pass vipRemoveAdRecommend. On a successful purchase, ad pages are
        // removed only if vipRemoveAdAfterLastPage is 1, whichever flag showed the entry.
        if (isRemoveAdAfterLastPage == 1) {
            View tvVipRemovead = page.findViewById(R.id.tv_vip_removead);
            tvVipRemovead.setVisibility(View.VISIBLE);
            tvVipRemovead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayHelper.startVip(mContext, new PayHelper.PayCallback() {
                        @Override
                        public void onPaySuccess() {
                            PayHelper.clearCallback();
                            if (vipRemoveAdAfterLastPage == 1) {
                                // 去掉插入页
                                removeAfterLastPageAd();
                            }
                            if (activity != null) {
                                activity.setAdVisible(true);
                            }
                            // 强制所有页面重新创建
                            refreshVip = true;
                            if (leftRight) {
                                rightAdapter.notifyDataSetChanged();
                            } else {
                                leftAdapter.notifyDataSetChanged();
                            }
                            page.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshVip = false;
                                }
                            }, 1000L);
                        }

                        @Override
                        public void onPayFailure() {
                            PayHelper.clearCallback();
                        }
                    });
                }
            });
        }
    }

    /**
     * 是否收藏
     */
    private boolean isCurrentMangaCollected() {
        // Uses the last entity, the tail clone, whose manga id matches the current manga. An empty
        // list checks id -1.
        int mangaId = -1;
        if (mangaEntities != null) {
            if (isInRange(mangaEntities.size() - 1, mangaEntities.size())) {
                mangaId = mangaEntities.get(mangaEntities.size() - 1).getMangaId();
            } else if (isInRange(0, mangaEntities.size())) {
                mangaId = mangaEntities.get(0).getMangaId();
            }
        }
        return CollectFacade.isCollected(UserSession.getUserId(), mangaId);
    }
    /**
     * 是否收藏
     */
    private boolean isCollected(int mangaId) {
        return CollectFacade.isCollected(UserSession.getUserId(), mangaId);
    }

    /**
     * 章节末页广告
     *
     * @param current
     * @param viewContainer
     * @param entity
     * @param isRight true: 右页显示, false：左页显示
     */
    private void showAfterLastPage(int current, View viewContainer, final ReadMangaEntity entity, final boolean isRight) {
        // Prepares a chapter-end ad slot: its size, its adViews registration, and the mark and
        // close icons as configured by the first list entry. The ad itself is requested later in
        // loadPageAds. The close icon stores the current time and removes ad pages while keeping
        // the reader's place.
        final ImageView mAd2Iv = (ImageView) viewContainer.findViewById(R.id.iv_ad2);
        ImageView mAdCloseIv = (ImageView) viewContainer.findViewById(R.id.iv_ad_close);
        mAdCloseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SaveDataStore.putLong("read_afterlastpage_close_config", System.currentTimeMillis());
                resetAfterAdRemoved(entity);
            }
        });
        final ImageView mAdMarkIv = (ImageView) viewContainer.findViewById(R.id.iv_ad_mark);
        RelativeLayout.LayoutParams mAd2Params = (RelativeLayout.LayoutParams) mAd2Iv.getLayoutParams();
        if (readingAdBean != null && readingAdBean.getAds() != null && !StringUtils.isEmptyList(readingAdBean.getAds().getAdAfterLastPage())) {
            // Sized from the list-level width and height. Once loaded, an ad may resize the slot
            // to its own ratio.
            resizeAdImage(mAd2Iv, mAd2Params, 1080, 1530, readingAdBean.getAds().getAdAfterLastPageWidth(), readingAdBean.getAds().getAdAfterLastPageHeight());
            if (isRight) {
                adViews.put(rightKey + current, viewContainer);
            } else {
                adViews.put(leftKey + current, viewContainer);
            }
            // Only the first entry decides whether the mark and close icons appear, whatever
            // vendor ends up filling the slot.
            AdCommDetailBean aAd = readingAdBean.getAds().getAdAfterLastPage().get(0);
            if (aAd != null) {
                if (1 == aAd.getIsShowAdSign()) {
                    mAdMarkIv.setVisibility(View.VISIBLE);
                    if (!StringUtils.isBlank(aAd.getAdSignUrl())) {
                        ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(readingAdBean.getAds().getAdAfterLastPage().get(0).getAdSignUrl()), mAdMarkIv, adDisplayOptions);
                    }
                }
                if (1 == aAd.getShouldShowClose()) {
                    mAdCloseIv.setVisibility(View.VISIBLE);
                }
            }
        }
        viewContainer.setVisibility(View.VISIBLE);
    }

    public void removeAfterLastPageAd() {
        // Uses the entity last reported by onPageChanged as the position to restore.
        resetAfterAdRemoved(currentEntity);
    }

    /**
     * 去掉章节末页广告后恢复阅读位置
     *
     * @param readMangaEntity
     */
    private void resetAfterAdRemoved(ReadMangaEntity readMangaEntity) {
        // 去掉第二条广告标志, 章节末页广告不会再展示
        addAd2 = false;
        // 重新封装广告
        AppConfig2.adsEnabled = false;
        // AppConfig2.adsEnabled is static and setReadMangaEntities reads it, so this rebuild and
        // every later one skip ad pages while it stays false.
        updateView();
        if (readMangaEntity != null) {
            // The saved original length is used because seeReadLen was overwritten with list
            // offsets when ad pages were inserted. For example, appCurRead 3 and an original
            // length of 5 give index 7, which is right-pager position 8.
            int readNo = readMangaEntity.getSeeOriginalReadLen() > 0 ? readMangaEntity.getSeeOriginalReadLen() : readMangaEntity.getSeeReadLen();
            setCurrentProgressItem(readMangaEntity.getAppCurRead() + readNo - 1);
        }
    }

    /**
     * 设置图片ImageView大小
     *
     * @param mAd2Iv
     * @param mAd2Params
     * @param defaultWidth  默认参考
     * @param defaultHeight
     * @param adWidth       传入广告图参考
     * @param adHeight
     */
    private void resizeAdImage(ImageView mAd2Iv, RelativeLayout.LayoutParams mAd2Params, int defaultWidth, int defaultHeight, int adWidth, int adHeight) {
        // Fits the ad to the screen width and scales the height by the ad's ratio; for example, a
        // 640 x 960 ad on a 1080 px screen gets 1080 x 1620. Nothing changes if either ad
        // dimension is 0 or less.
        if (adWidth > 0 && adHeight > 0) {
            int mAd2Width = adWidth > 0 ? adWidth : defaultWidth;
            int mAd2Height = adHeight > 0 ? adHeight : defaultHeight;
            int adImgWidth = ManhuarenApplication.getScreenWidth();
            int adImgHeight = adImgWidth * mAd2Height / mAd2Width;
            if (mAd2Params == null) {
                mAd2Params = new RelativeLayout.LayoutParams(adImgWidth, adImgHeight);
            }
            mAd2Params.width = adImgWidth;
            mAd2Params.height = adImgHeight;
            mAd2Iv.setLayoutParams(mAd2Params);
        }
    }

    public void loadXfAd(final boolean isRecommend, final View viewItem, final ImageView mAd2Iv, final String vendorPid, int showWidth, int showHeight, final AdCommDetailBean currentAfterlast) {
        // Requests one ad for the place id at the given display size. The response is checked like
        // the batched requests before its first material is used.
        ApiRequests.requestXfAds(vendorPid, showWidth, showHeight, String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {
            @Override
            public void onSuccess(XFAdBean result) {
                if (result != null && StringUtils.isEqual(result.getRc(), "") && !StringUtils.isEmptyList(result.getBatch_ma())) {
                    final MaterialBean materialBean = result.getBatch_ma().get(0);
                    if (materialBean != null) {
                        TextView sourceTv = (TextView) viewItem.findViewById(R.id.tv_ad_source);
                        if (sourceTv != null && !StringUtils.isBlankObject(materialBean.getAd_source_mark())) {
                            sourceTv.setText(StringUtils.safeToStringOrEmpty(materialBean.getAd_source_mark()));
                            sourceTv.setVisibility(View.VISIBLE);
                        }
                        mAd2Iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        mAd2Iv.setBackgroundResource(R.color.color_white);
                        String coverUrl = result.getBatch_ma().get(0).getImage();
                        // The material and place id are stored on the slot view for other code to
                        // read.
                        viewItem.setTag(R.id.tag_afterlastpage_xunfei, materialBean);
                        viewItem.setTag(R.id.tag_afterlastpage_xunfeiid, vendorPid);
                        mAd2Iv.setVisibility(View.VISIBLE);
                        // Recommend slots report a recommend show. Chapter-end slots report a
                        // last-page show and resize to the config's ratio.
                        if (isRecommend) {
                            reportRecommendShow(currentAfterlast, true);
                        } else {
                            reportAfterLastPageShow(currentAfterlast, true);
                            if (currentAfterlast != null) {
                                resizeAdImage(mAd2Iv, (RelativeLayout.LayoutParams) mAd2Iv.getLayoutParams(), 1080, 1530, currentAfterlast.getWidth(), currentAfterlast.getHeight());
                            }
                        }
                        AdClickHandler.reportUrls(result.getBatch_ma().get(0).getImpr_url());
                        ManhuarenApplication.getInstance().imageLoader.displayImage(coverUrl, mAd2Iv, adDisplayOptions);
                        if (currentAfterlast != null && currentAfterlast.getAdType() == 1) {
                            // 点击效果
                            mAd2Iv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The click URLs are reported only on the first click, tracked
                                    // by the material's click flag, while the click action itself
                                    // runs every time.
                                    if (!materialBean.isClickFlag()) {
                                        AdClickHandler.reportClick(materialBean);
                                    }
                                    materialBean.setClickFlag(true);
                                    AdClickHandler.handleAdClick(mContext, vendorPid, materialBean);
                                    if (isRecommend) {
                                        AdTracker.clickReadingRecommendAd(mContext, "" + currentAfterlast.getVendorPid(), "", currentAfterlast.getVendorName());
                                    } else {
                                        reportAfterLastPageClick(currentAfterlast, true);
                                    }
                                }
                            });
                        } else if (!isRecommend){
                            // Non-clickable chapter-end ads pass taps to the gesture listener, so
                            // the reader controls still respond.
                            GestureDetector gestureDetector = new GestureDetector(mContext, gestureListener);
                            viewItem.setOnTouchListener(createTouchListener(gestureDetector));
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String rc, String msg) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    public boolean isAddAd2() {
        return addAd2;
    }

    public void setAddAd2(boolean isAddAd2) {
        addAd2 = isAddAd2;
    }

    private void instantiateSectionItem(ViewGroup container, final int position, GestureDetector gestureDetector, final ReadMangaEntity entity, View item) {
        // Fills a head or tail page. It shows the optional recommend ad, then either a spinner
        // while a section loads or a status text, which can be the first or last section, an
        // interstitial image, recommendations, or a retry. The page image area is hidden.
        View loadSection = item.findViewById(R.id.view_load_section);
        item.setOnTouchListener(createTouchListener(gestureDetector));
        final RelativeLayout mAdRecommendRl = (RelativeLayout) item.findViewById(R.id.view_ad_recommend);
        // The recommend ad appears only when the global switch is on and adRecommend is 1. Close
        // turns the global switch off, so later pages no longer get it.
        if (AppConfig2.recommendAdEnabled && 1 == adRecommend) {
            // 自定义推荐处理
            showVipRemoveAd(item, vipRemoveAdRecommend);
            ImageView mAdCloseIv = (ImageView) mAdRecommendRl.findViewById(R.id.iv_ad_close);
            ImageView mAdMarkIv = (ImageView) mAdRecommendRl.findViewById(R.id.iv_ad_mark);
            ImageView mAd2Iv = (ImageView) mAdRecommendRl.findViewById(R.id.iv_ad_recommend);
            final TextView tvBotLike = (TextView) item.findViewById(R.id.tv_like);
            tvBotLike.setVisibility(View.GONE);
            final LinearLayout llMangName = (LinearLayout) item.findViewById(R.id.ll_manga_name);
            final RelativeLayout rlLastContent = (RelativeLayout) item.findViewById(R.id.rl_last_content);
            // padding设置
            llMangName.setPadding(0, 0, 0, space * 2);
            rlLastContent.setPadding(0, space * 2, 0, 0);
            mAdCloseIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭推荐广告
                    AppConfig2.recommendAdEnabled = false;
                    SaveDataStore.putLong("read_read_recommend_close_config", System.currentTimeMillis());
                    hideRecommendAd(mAdRecommendRl, tvBotLike, llMangName, rlLastContent);
                }
            });
            // The slot is registered under the current mode's prefix for loadPageAds. Its size
            // comes from the list-level dimensions, or 710 x 440 when those are missing.
            RelativeLayout.LayoutParams mAd2Params = (RelativeLayout.LayoutParams) mAdRecommendRl.getLayoutParams();
            if (readingAdBean != null && readingAdBean.getAds() != null && !StringUtils.isEmptyList(readingAdBean.getAds().getAdRecommend())) {
                if (leftRight) {
                    adViews.put(rightRecommendKey + position, item);
                } else {
                    adViews.put(leftRecommendKey + position, item);
                }
                AdCommDetailBean aAd = readingAdBean.getAds().getAdRecommend().get(0);
                if (aAd != null) {
                    if (1 == aAd.getIsShowAdSign()) {
                        mAdMarkIv.setVisibility(View.VISIBLE);
                        if (!StringUtils.isBlank(readingAdBean.getAds().getAdRecommend().get(0).getAdSignUrl())) {
                            ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(readingAdBean.getAds().getAdRecommend().get(0).getAdSignUrl()), mAdMarkIv, adDisplayOptions);
                        }
                    }
                    if (1 == readingAdBean.getAds().getAdRecommend().get(0).getShouldShowClose()) {
                        mAdCloseIv.setVisibility(View.VISIBLE);
                    }
                    int adRecommendWidth = readingAdBean.getAds().getAdRecommendWidth() > 0 ? readingAdBean.getAds().getAdRecommendWidth() : 710;
                    int adRecommendHeight = readingAdBean.getAds().getAdRecommendHeight() > 0 ? readingAdBean.getAds().getAdRecommendHeight() : 440;
                    // Width is the screen minus two spaces, and height follows the ratio. With a
                    // screen of 1080, a space of 30 and the default 710 x 440, the slot is 1020 x
                    // 632.
                    int adImgWidth = ManhuarenApplication.getScreenWidth() - space * 2;
                    int adImgHeight = adImgWidth * adRecommendHeight / adRecommendWidth;
                    if (mAd2Params == null) {
                        mAd2Params = new RelativeLayout.LayoutParams(adImgWidth, adImgHeight);
                    }
                    mAd2Params.width = adImgWidth;
                    mAd2Params.height = adImgHeight;
                    mAdRecommendRl.setLayoutParams(mAd2Params);
                }
            }
            mAdRecommendRl.setVisibility(View.VISIBLE);
        } else {
            // Without the recommend ad, the slot is hidden and the padding widened. Any exception
            // while doing so is swallowed and the page stays as inflated.
            try {
                TextView tvBottomRecommend = (TextView) item.findViewById(R.id.tv_like);
                LinearLayout llMangName = (LinearLayout) item.findViewById(R.id.ll_manga_name);
                RelativeLayout rlLastContent = (RelativeLayout) item.findViewById(R.id.rl_last_content);
                hideRecommendAd(mAdRecommendRl, tvBottomRecommend, llMangName, rlLastContent);
            } catch (Exception e) {

            }
        }
        loadSection.setVisibility(View.VISIBLE);
        // While a section is loading, only the spinner shows. Otherwise the status text is chosen
        // from the entity's load type and the neighbouring ids.
        if (!loadMangaSection) {
            item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
            TextView tvLoadingSection = (TextView) loadSection.findViewById(R.id.tv_loading_section);
            tvLoadingSection.setVisibility(View.VISIBLE);
            tvLoadingSection.setOnClickListener(null);
            // previousId -1 on the head page shows the first-section text.
            if (entity.getLoadType() == 1 && previousId == -1 ) {
                // 第一章无上一章
                tvLoadingSection.setText(R.string.str_first_section);
            } else if (entity.getLoadType() == 2 && nextId == -2) {
                // 最后一章，可显示插屏或推荐
                tvLoadingSection.setText(R.string.str_last_section);
                // The interstitial image replaces the status text only when an interstitial is set
                // and this tail entity was marked for it.
                if (currentInterstitial != null && entity.isCurrentInterstitial()) {
                    tvLoadingSection.setVisibility(View.GONE);
                    ImageView ivInterstitial = (ImageView) item.findViewById(R.id.iv_interstitial);
                    ivInterstitial.setVisibility(View.VISIBLE);
                    // The image is scaled to the screen width, keeping its own ratio; for example,
                    // 750 x 1334 on a 1080 px screen becomes 1080 x 1920. Missing dimensions fall
                    // back to the screen size.
                    int width = currentInterstitial.getPropagandaImageWidth() > 0 ? currentInterstitial.getPropagandaImageWidth() : ManhuarenApplication.getScreenWidth();
                    int height = currentInterstitial.getPropagandaImageHeight() >= 0 ? currentInterstitial.getPropagandaImageHeight() : ManhuarenApplication.getScreenHeight();
                    int tempWidth = ManhuarenApplication.getScreenWidth();
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivInterstitial.getLayoutParams();
                    params.width = tempWidth;
                    params.height = (int) (height * ((float)tempWidth / width));
                    ivInterstitial.setLayoutParams(params);
                    ManhuarenApplication.getInstance().imageLoader.displayImage(StringUtils.safeToStringOrEmpty(currentInterstitial.getPropagandaImageUrl()), ivInterstitial, displayOptions);
                } else if (recommendEntity != null && recommendEntity.getMangas() != null && recommendEntity.getMangas().size() != 0) {
                    View viewRecommend = item.findViewById(R.id.view_load_recommend);
                    viewRecommend.setVisibility(View.VISIBLE);
                    ImageButton btnBackRead = (ImageButton) item.findViewById(R.id.btn_back_read);
                    ImageButton btnCollectRead = (ImageButton) item.findViewById(R.id.btn_collect_read);
                    ImageButton btnCommentRead = (ImageButton) item.findViewById(R.id.btn_comment_read);
                    ImageButton btnShareRead = (ImageButton) item.findViewById(R.id.btn_share_read);
                    // 判断是否收藏来设置按钮样式
                    if (isCurrentMangaCollected()) {
                        btnCollectRead.setImageResource(R.mipmap.icon_collect_read);
                    } else {
                        btnCollectRead.setImageResource(R.mipmap.icon_collect_no_read);
                    }
                    btnBackRead.setOnClickListener(clickListener);
                    btnCollectRead.setOnClickListener(clickListener);
                    btnCommentRead.setOnClickListener(clickListener);
                    btnShareRead.setOnClickListener(clickListener);
                    int index = 0;
                    SimpleDraweeView ivCartoonPic = null;
                    TextView tvCartoonName = null;
                    View rlManga = null;
                    // Non-null recommendations are bound to slots rl_manga1, rl_manga2 and
                    // rl_manga3 in order. The slot tag holds the manga id, which
                    // clickRecommendManga reads.
                    for (MangaRecommendEntity recommend : recommendEntity.getMangas()) {
                        if (recommend != null) {
                            if (index == 0) {
                                rlManga = item.findViewById(R.id.rl_manga1);
                                rlManga.setVisibility(View.VISIBLE);
                                ivCartoonPic = (SimpleDraweeView) item.findViewById(R.id.iv_cartoon_pic1);
                                tvCartoonName = (TextView) item.findViewById(R.id.tv_cartoon_name1);
                            } else if (index == 1) {
                                rlManga = item.findViewById(R.id.rl_manga2);
                                rlManga.setVisibility(View.VISIBLE);
                                ivCartoonPic = (SimpleDraweeView) item.findViewById(R.id.iv_cartoon_pic2);
                                tvCartoonName = (TextView) item.findViewById(R.id.tv_cartoon_name2);
                            } else if (index == 2) {
                                rlManga = item.findViewById(R.id.rl_manga3);
                                rlManga.setVisibility(View.VISIBLE);
                                ivCartoonPic = (SimpleDraweeView) item.findViewById(R.id.iv_cartoon_pic3);
                                tvCartoonName = (TextView) item.findViewById(R.id.tv_cartoon_name3);
                            }
                            if (ivCartoonPic != null) {
                                // The outer slots take a margin on their outer side and the middle
                                // slot on both sides, four spaces in total, which matches the
                                // cover width computed in init.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(rlManga.getLayoutParams());
                                if (index == 0) {
                                    params.leftMargin = space;
                                } else if (index == 1) {
                                    params.leftMargin = space;
                                    params.rightMargin = space;
                                } else if (index == 2) {
                                    params.rightMargin = space;
                                }
                                params.width = coverWidth;
                                params.height = coverHeight;
                                rlManga.setLayoutParams(params);
                                rlManga.setTag(recommend.getMangaId());
                                rlManga.setOnClickListener(clickListener);
                                ivCartoonPic.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(recommend.getMangaCoverimageUrl())));
                                tvCartoonName.setText(StringUtils.safeToStringOrEmpty(recommend.getMangaName()));
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                }
            } else {
                // Any other case shows retry text. A tap re-runs onPageChanged for this position,
                // which asks the listener again for the neighbouring section.
                tvLoadingSection.setText(R.string.str_agin_load);
                tvLoadingSection.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPageChanged(position, leftRight);
                    }
                });
            }
            loadSection.findViewById(R.id.pb_loading).setVisibility(View.GONE);
        } else {
            // 展示加载中
            item.findViewById(R.id.view_load_recommend).setVisibility(View.GONE);
            loadSection.findViewById(R.id.tv_loading_section).setVisibility(View.GONE);
            loadSection.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);
        }
        // The page image area is hidden on status pages. The tags let getItemPosition recognise
        // the page on the next refresh.
        item.findViewById(R.id.view_load_page).setVisibility(View.GONE);
        item.setTag(position);
        item.setTag(R.id.tag_left_right_read, entity);
        container.addView(item, 0);
    }

    private void hideRecommendAd(RelativeLayout adRecommendRl, TextView tvBottomRecommend, LinearLayout llMangName, RelativeLayout rlLastContent) {
        // Restores the layout without the recommend ad: the bottom text is shown and the padding
        // grows to four and eight spaces, for example 120 and 240 px with a 30 px space, against
        // two spaces each while the ad shows.
        adRecommendRl.setVisibility(View.GONE);
        tvBottomRecommend.setVisibility(View.VISIBLE);
        llMangName.setPadding(0, 0, 0, space * 4);
        rlLastContent.setPadding(0, space * 8, 0, 0);
    }

    private void resetPhotoView(LeftRightReadImageView mPhotoView) {
        // Resets the view so a later instantiateItem or recycled-bitmap callback loads it again.
        // The cache is cleared only when a URL was set.
        mPhotoView.setLoad(false);
        mPhotoView.setImageBitmap(null);
        if (mPhotoView.getUrl() != null) {
            // 移除缓存
            mPhotoView.clearCache();
        }
        mPhotoView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载漫画页图片
     */
    private void loadImage(View item, TextView tvReadNo, final LeftRightReadImageView mPhotoView, String uri, ReadMangaEntity entity) {
        // The referer is set globally on the downloader before the request. The entity's crop
        // settings are copied onto the view so that the view's completion callback can use them.
        com.soltetia.cartoon.common.image.RefererImageDownloader.setReferer(entity.getReferer());
        mPhotoView.setLocation(entity.getPicLocation());
        mPhotoView.setTopY(entity.getTopY());
        mPhotoView.setUrl(uri);
        mPhotoView.setPresetWidth(entity.getWidth());
        mPhotoView.setPresetHeight(entity.getHeight());
        mPhotoView.setBottomY(entity.getBottomY());
        // Also applies the white-border clip when the view reports completion.
        mPhotoView.setLoadComplete(new LeftRightReadImageView.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(ImageView imageView, Bitmap resource) {
                if (imageView != null) {
                    imageView.setImageBitmap(resource);
                    // FastBorderDetector returns four values. Clip mode 0, 1 or 2 is chosen by
                    // which of entries 1 and 2 are nonzero; when both are 0 no clip info is set,
                    // but applyClip still runs.
                    if (clipWhite && resource != null && !resource.isRecycled()) {
                        float[] scaleInfo = FastBorderDetector.getScaleInfo(resource);
                        if (scaleInfo[1] != 0 && scaleInfo[2] != 0) {
                            mPhotoView.setClipInfo(0, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                        } else if (scaleInfo[1] == 0 && scaleInfo[2] != 0) {
                            mPhotoView.setClipInfo(1, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                        } else if (scaleInfo[1] != 0 && scaleInfo[2] == 0) {
                            mPhotoView.setClipInfo(2, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                        }
                        mPhotoView.applyClip();
                    }
                    imageView.invalidate();
                }
            }
        });

        // The picture location chooses the cut: LEFT and RIGHT crop one side, TOP crops the band
        // between topY and bottomY, and anything else shows the whole image. All of them decode to
        // the entity's preset size.
        if (mPhotoView.getLocation() == ReadLocationType.LEFT) {
            ManhuarenApplication.getInstance().imageLoader.displayImage(uri, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(mPhotoView), PageCutProcessor.options(displayOptions, PageCutProcessor.LEFT_INTERCEPT, 0, 0), new com.nostra13.universalimageloader.core.assist.ImageSize(mPhotoView.getPresetWidth(), mPhotoView.getPresetHeight()), createLoadingListener(item, tvReadNo, mPhotoView, entity), createProgressListener(item));
        } else if (mPhotoView.getLocation() == ReadLocationType.RIGHT) {
            ManhuarenApplication.getInstance().imageLoader.displayImage(uri, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(mPhotoView), PageCutProcessor.options(displayOptions, PageCutProcessor.RIGHT_INTERCEPT, 0, 0), new com.nostra13.universalimageloader.core.assist.ImageSize(mPhotoView.getPresetWidth(), mPhotoView.getPresetHeight()), createLoadingListener(item, tvReadNo, mPhotoView, entity), createProgressListener(item));
        } else if (mPhotoView.getLocation() == ReadLocationType.TOP) {
            ManhuarenApplication.getInstance().imageLoader.displayImage(uri, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(mPhotoView), PageCutProcessor.options(displayOptions, PageCutProcessor.ANY_INTERCEPT, mPhotoView.getTopY(), mPhotoView.getBottomY()), new com.nostra13.universalimageloader.core.assist.ImageSize(mPhotoView.getPresetWidth(), mPhotoView.getPresetHeight()), createLoadingListener(item, tvReadNo, mPhotoView, entity), createProgressListener(item));
        } else {
            ManhuarenApplication.getInstance().imageLoader.displayImage(uri, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(mPhotoView), displayOptions, new com.nostra13.universalimageloader.core.assist.ImageSize(mPhotoView.getPresetWidth(), mPhotoView.getPresetHeight()), createLoadingListener(item, tvReadNo, mPhotoView, entity), createProgressListener(item));
        }
    }

    private @NonNull
    com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener createProgressListener(final View item) {
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                // Progress uses integer division before widening, so 1500 of 4000 bytes shows 37,
                // not 37.5. A total of 0 shows 0.
                double mProgress = 0;
                if (total != 0) {
                    mProgress = current * 100 / total;
                }
                if (item != null && item.findViewById(R.id.rpb_manga_progress) != null) {
                    RoundProgressBarWidthNumber mRoundProgressBar = (RoundProgressBarWidthNumber) item.findViewById(R.id.rpb_manga_progress);
                    if (mRoundProgressBar != null) {
                        mRoundProgressBar.setVisibility(View.VISIBLE);
                        mRoundProgressBar.setProgress((int) mProgress);
                    }
                }
            }
        };
    }

    private @NonNull
    com.nostra13.universalimageloader.core.listener.ImageLoadingListener createLoadingListener(final View item, final TextView tvReadNo, final LeftRightReadImageView mPhotoView, final ReadMangaEntity entity) {
        return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // Marking the view loaded here blocks duplicate requests while this one runs. Any
                // visible retry button from an earlier failure is hidden.
                mPhotoView.setLoad(true);
                if (item != null) {
                    final Button btnLoad = (Button) item.findViewById(R.id.btn_again);
                    if (btnLoad != null) {
                        btnLoad.setVisibility(View.GONE);
                        btnLoad.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // notifyBeginLoad fires even on failure, so the begin-load listener hears about
                // every finished attempt until loading is marked successful.
                mPhotoView.setLoad(false);

                boolean isFinish = true;
                notifyBeginLoad();
                // 本地文件加载失败时改用线上地址
                if (imageUri.startsWith("file://")) {
                    // 阅读界面清除本地缓存标志
                    entity.setReadLocalPic("");
                    // When a local file fails, the entity's local-file flag is cleared and another
                    // URL is resolved. The reload happens only if that URL differs, so a resolver
                    // that returns the same address does not loop. In that case no error UI is
                    // shown.
                    String lowImgUrl = PageImageLoader.resolveUrlExcept(entity, imageUri, true);
                    if (!StringUtils.isBlank(lowImgUrl) && !StringUtils.isEqual(imageUri, lowImgUrl)) {
                        // 异常用线上网址代替
                        mPhotoView.setImageBitmap(null);
                        loadImage(item, tvReadNo, mPhotoView, lowImgUrl, entity);
                        isFinish = false;
                    }
                }
                if (isFinish) {
                    boolean isLog = false;
                    String btnText = "";
                    // Only I/O, decoding and unknown errors may be logged, subject to
                    // checkNeedLog. Network-denied and out-of-memory failures just clear the
                    // image.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            // 本地读取有问题
                            isLog = checkNeedLog(imageUri, mPhotoView);
                            break;
                        case DECODING_ERROR:
                            // 解码错误
                            isLog = checkNeedLog(imageUri, mPhotoView);
                            break;
                        case NETWORK_DENIED:
                            // 下载被拒绝
                            mPhotoView.setImageBitmap(null);
                            break;
                        case OUT_OF_MEMORY:
                            // oom
                            mPhotoView.setImageBitmap(null);
                            break;
                        case UNKNOWN:
                            // 未知
                            isLog = checkNeedLog(imageUri, mPhotoView);
                            break;
                        default:
                            break;
                    }
                    if (isLog) {
                        ReadErrorLogger.record(imageUri);
                    }
                    if (item != null && item.findViewById(R.id.rpb_manga_progress) != null) {
                        RoundProgressBarWidthNumber mRoundProgressBar = (RoundProgressBarWidthNumber) item.findViewById(R.id.rpb_manga_progress);
                        if (mRoundProgressBar != null) {
                            mRoundProgressBar.setVisibility(View.INVISIBLE);
                            mRoundProgressBar.setProgress(0);
                        }
                    }
                    // The retry button resolves the URL again from the entity, so a retry after a
                    // local failure, whose flag was cleared, goes online.
                    if (item != null && item.findViewById(R.id.btn_again) != null) {
                        final Button btnLoad = (Button) item.findViewById(R.id.btn_again);
                        btnLoad.setText(btnText);
                        btnLoad.setVisibility(View.VISIBLE);
                        btnLoad.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String lowImgUrl = PageImageLoader.resolveUrl(entity, true);
                                loadImage(item, tvReadNo, mPhotoView, lowImgUrl, entity);
                            }
                        });

                    }
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Hides the page number shown as a placeholder and reapplies the white-border clip
                // to the fresh bitmap before redrawing.
                tvReadNo.setVisibility(View.GONE);
                mPhotoView.setLoad(true);
                if (clipWhite && loadedImage != null && !loadedImage.isRecycled()) {
                    float[] scaleInfo = FastBorderDetector.getScaleInfo(loadedImage);
                    if (scaleInfo[1] != 0 && scaleInfo[2] != 0) {
                        mPhotoView.setClipInfo(0, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                    } else if (scaleInfo[1] == 0 && scaleInfo[2] != 0) {
                        mPhotoView.setClipInfo(1, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                    } else if (scaleInfo[1] != 0 && scaleInfo[2] == 0) {
                        mPhotoView.setClipInfo(2, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                    }
                    mPhotoView.applyClip();
                }
                mPhotoView.invalidate();
                notifyBeginLoad();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load clears the flag, so the recycled-bitmap callback or the next
                // instantiation can request it again.
                mPhotoView.setLoad(false);
            }
        };
    }

    private boolean checkNeedLog(String imageUri, LeftRightReadImageView mPhotoView) {
        // Local-file failures clear the image and are not logged. Remote failures are logged only
        // while the device has a network connection.
        boolean isLog = false;
        if (imageUri.startsWith("file://")) {
            mPhotoView.setImageBitmap(null);
        } else if (AppUtils.isNetworkConnected(mContext)) {
            // 只有非本地且有网络时才记录
            isLog = true;
        }
        return isLog;
    }

    /**
     * 通过Fresco加载图片
     *
     * @param item
     * @param mPhotoView
     * @param uri
     * @param entity
     */
    private void loadFrescoImage(final TextView item, final LeftRightReadImageView mPhotoView, final Uri uri, final ReadMangaEntity entity) {
        // 加载图片
        ImageRequest request = ImageRequestFactory.create(uri);
        // Fresco variant of page loading. Callbacks run on the thread that delivers the result, so
        // failure and cancellation handling is moved to the main thread when needed.
        RefererHeaders.setReferer(entity.getReferer());
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(request, null);
        mPhotoView.setUri(uri);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable final Bitmap bitmap) {
                onFrescoResult(bitmap, item, mPhotoView, entity);
                // The bitmap is handed to onFrescoResult first, and the data source is closed
                // afterwards to release the pipeline's reference.
                dataSource.close();
            }

            @Override
            public void onFailureImpl(final DataSource dataSource) {
                // Outside the main thread, the failure handling runs inside an Observable
                // subscribed on the main thread, because it touches the view.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onFrescoFailure(dataSource, uri, mPhotoView, entity, item);
                } else {
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            handle(subscriber);
                        }

                        public void handle(Subscriber<? super String> subscriber) {
                            onFrescoFailure(dataSource, uri, mPhotoView, entity, item);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }
            }

            @Override
            public void onCancellation(final DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    onLoadCancel();
                } else {
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            handle(subscriber);
                        }

                        public void handle(Subscriber<? super String> subscriber) {
                            onLoadCancel();
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    private void onLoadCancel() {
        // A cancelled Fresco load counts as a finished attempt for the begin-load listener.
        notifyBeginLoad();
    }

    /**
     * 加载失败时改用其它地址重试, 否则显示错误图片
     *
     * @param dataSource
     * @param uri
     * @param mPhotoView
     * @param entity
     * @param item
     */
    private void onFrescoFailure(DataSource dataSource, Uri uri, LeftRightReadImageView mPhotoView, ReadMangaEntity entity, final TextView item) {
        // Unknown host shows the error image. IllegalArgumentException evicts the cached entry and
        // retries the cached URL variant resolved with false. Other errors clear the local flag
        // and retry the variant resolved with true. Each retry happens only when the new URL
        // differs from the failed one.
        notifyBeginLoad();
        if (dataSource != null && dataSource.getFailureCause() != null) {
            LogUtils.error(dataSource.getFailureCause().toString() + "===================");
            if (dataSource.getFailureCause() instanceof UnknownHostException) {
                LogUtils.warn("" + uri.toString());
                mPhotoView.setImageResource(R.mipmap.mhr_ic_error);
            } else if (dataSource.getFailureCause() instanceof IllegalArgumentException) {
                // 读取不到本地缓存文件,用网络地址顶替
                imagePipeline.evictFromCache(uri);
                String lowImgUrl = PageImageLoader.resolveCachedUrl(entity, false);
                if (!StringUtils.isBlank(lowImgUrl) && !StringUtils.isEqual(uri.toString(), lowImgUrl)) {
                    // 异常用线上网址代替
                    loadFrescoImage(item, mPhotoView, Uri.parse(lowImgUrl), entity);
                } else {
                    // 线上URL也错误, 记录错误数据并显示错误图片
                    LogUtils.warn("" + uri.toString());
                    mPhotoView.setImageResource(R.mipmap.mhr_ic_error);
                }
            } else {
                // 阅读界面清除本地缓存标志
                entity.setReadLocalPic("");
                //其它原因重新尝试加载线上图片
                String lowImgUrl = PageImageLoader.resolveCachedUrl(entity, true);
                if (!StringUtils.isBlank(lowImgUrl) && !StringUtils.isEqual(uri.toString(), lowImgUrl)) {
                    // 异常用线上网址代替
                    loadFrescoImage(item, mPhotoView, Uri.parse(lowImgUrl), entity);
                } else {
                    // 线上URL也错误, 记录错误数据并显示错误图片
                    LogUtils.warn("" + uri.toString());
                    mPhotoView.setImageResource(R.mipmap.mhr_ic_error);
                }
            }
        } else {
            mPhotoView.setImageResource(R.mipmap.mhr_ic_error);
        }
    }

    private void onFrescoResult(@Nullable Bitmap bitmap, final TextView item, final LeftRightReadImageView mPhotoView, ReadMangaEntity entity) {
        // displayImageAt crops the bitmap by picture location. onFinish hides the passed text view
        // and signals the begin-load listener whether or not an error was shown.
        PageImageLoader.displayImageAt(mPhotoView,
                bitmap,
                entity.getPicLocation(),
                entity.getTopY(),
                entity.getBottomY(), new ImageLoadCallback() {
                    @Override
                    public void onError(Throwable error) {
                        mPhotoView.setImageResource(R.mipmap.mhr_ic_error);
                    }

                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        mPhotoView.setImageBitmap(bitmap);
                        if (clipWhite && bitmap != null && !bitmap.isRecycled()) {
                            float[] scaleInfo = FastBorderDetector.getScaleInfo(bitmap);
                            if (scaleInfo[1] != 0 && scaleInfo[2] != 0) {
                                mPhotoView.setClipInfo(0, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                            } else if (scaleInfo[1] == 0 && scaleInfo[2] != 0) {
                                mPhotoView.setClipInfo(1, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                            } else if (scaleInfo[1] != 0 && scaleInfo[2] == 0) {
                                mPhotoView.setClipInfo(2, scaleInfo[0], scaleInfo[3], 0.0F, scaleInfo[1], scaleInfo[2], true);
                            }
                            mPhotoView.applyClip();
                            mPhotoView.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFinish() {
                        notifyBeginLoad();
                        item.setVisibility(View.GONE);
                    }
                });
    }

    private void notifyBeginLoad() {
        // Forwarded only until setIsLoadSuccess(true) is called.
        if (!loadSuccess && beginLoadListener != null) {
            beginLoadListener.onBeginLoad();
        }
    }

    /**
     * 切换当前漫画的收藏状态
     *
     * @param button
     */
    private void toggleCollect(ImageButton button) {
        // The tail clone provides the current manga's id and name. Negative ids are ignored.
        ReadMangaEntity mangaEntity = null;
        if (mangaEntities != null && isInRange(mangaEntities.size() - 1, mangaEntities.size())) {
            mangaEntity = mangaEntities.get(mangaEntities.size() - 1);
        }
        if (mangaEntity != null) {
            boolean isCollect;
            int mangaId = mangaEntity.getMangaId();
            // Collecting saves a record stamped with server time; uncollecting marks the existing
            // record not collected. Either way the button icon changes first and the upload
            // service is started.
            if (mangaId >= 0) {
                isCollect = isCollected(mangaId);
                if (!isCollect) {
                    button.setImageResource(R.mipmap.icon_collect_read);
                    CollectInfoBean collect = new CollectInfoBean();
                    collect.setMangaId(StringUtils.parseIntOrZero(mangaEntity.getMangaId()));
                    collect.setMangaName(StringUtils.safeToStringOrEmpty(mangaEntity.getMangaName()));
                    collect.setLastUpdateTimestamp(String.valueOf(SyncTimeHelper.getCurrentServerTime()));
                    CollectFacade.saveCollectInfo(UserSession.getUserId(), collect);
                } else {
                    button.setImageResource(R.mipmap.icon_collect_no_read);
                    CollectFacade.updateCollectState(UserSession.getUserId(), mangaId, false);
                }
                //进行收藏数据上传
                Intent intent = new Intent(mContext, HttpService.class);
                intent.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
                mContext.startService(intent);
                // 阅读界面-收藏按钮
                UmengEvents.trackReadAdCollect(getContext());
            }
        }
    }

    /**
     * 刷新当前页广告
     */
    public void refreshCurrentAd() {
        // Reloads the ads of whichever page is current in the visible pager.
        int currentPosition = leftRight ? rightViewPager.getCurrentItem() : leftViewPager.getCurrentItem();
        loadPageAds(currentPosition, leftRight);
    }

    /**
     * 点击相关漫画
     *
     * @param v
     */
    private boolean clickRecommendManga(View v) {
        // The slot tag holds the manga id set in instantiateSectionItem. A missing tag only
        // records the tracking event.
        int mangaId = StringUtils.parseIntOrDefault(v.getTag(), -1);
        boolean enterManga = false;
        if (mangaId != -1) {
            if (readRecommendListener != null) {
                readRecommendListener.onRecommendClick(IReadRecommendListener.ClickType.MANGA, mangaId);
            }
            enterManga = true;
        } else {
            // 阅读界面-相关推荐漫画
            UmengEvents.trackReadAdMangaClick(getContext());
        }
        return enterManga;
    }

    /**
     * 点击返回
     */
    private void clickBack() {
        // Back, share and comment all send their click type to the recommend listener with id -1
        // and then record a tracking event.
        if (readRecommendListener != null) {
            readRecommendListener.onRecommendClick(IReadRecommendListener.ClickType.BACK, -1);
        }
        // 阅读界面-返回按钮
        UmengEvents.trackReadAdBack(getContext());
    }

    /**
     * 点击分享
     */
    private void clickShare() {
        if (readRecommendListener != null) {
            readRecommendListener.onRecommendClick(IReadRecommendListener.ClickType.SHARE, -1);
        }
        // 阅读界面-分享按钮
        UmengEvents.trackReadAdShare(getContext());
    }

    /**
     * 点击评论
     */
    private void clickComment() {
        if (readRecommendListener != null) {
            readRecommendListener.onRecommendClick(IReadRecommendListener.ClickType.COMMENT, -1);
        }
        // 阅读界面-评论按钮
        UmengEvents.trackReadAdComment(getContext());
    }

    /**
     * 进入漫画详情重置
     *
     * @param tag
     */
    private void checkEnterDetail(String tag) {
        // The reader is finished only when the route target is the detail activity's fully
        // qualified class name.
        if (readActivityListener != null && !StringUtils.isBlank(tag) && "com.soltetia.cartoon.activities.DetailActivity".equals(tag)) {
            readActivityListener.onFinish();
        }
    }

    /**
     * 添加当前阅读漫画的滑动事件
     *
     * @param mGestureDetector
     */
    private
    @NonNull
    OnTouchListener createTouchListener(final GestureDetector mGestureDetector) {
        // Every touch reports a generic touch to the listener before the gesture detector sees it.
        // Returning true consumes the event for the touched view.
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mangaTouchListener != null) {
                    mangaTouchListener.onMangaTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                }
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        };
    }

    /**
     * onSingleTapConfirmed waits until a double tap has been ruled out. photoTouchListener is read
     * only when a tap arrives, so declaring it below this field is fine.
     */
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            photoTouchListener.onPhotoTouch();
            photoTouchListener.onPhotoTouch((int) e.getX(), (int) e.getY());
            return true;
        }
    };

    /**
     * The same two callbacks that regular pages install on their image views, shared here by
     * section and ad pages.
     */
    LeftRightReadImageView.OnPhotoTouchListener photoTouchListener = new LeftRightReadImageView.OnPhotoTouchListener() {

        @Override
        public void onPhotoTouch() {
            if (mangaTouchListener != null) {
                mangaTouchListener.onMangaTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
            }
        }

        @Override
        public void onPhotoTouch(int pictureX, int pictureY) {
            ReadTouchDispatcher.dispatchTouchZone(pictureX, pictureY, false, mangaTouchListener);
        }
    };
}
