/*
 * Shows a paging, self-advancing banner carousel with a row of indicator dots and a title strip.
 * Banners come from a HomeBannerHolder descriptor that is set from outside, and refreshAds binds
 * them into the pager adapter. For each page, the adapter copies the banner's current Ads entry
 * onto the banner, then either draws its image, shows stored HTML in a web view, or starts an
 * asynchronous ad request chosen by vendor and integration flag. Each request callback writes its
 * result only when the banner at the same index still has the curTime it had when the request
 * started, and then rebuilds the pages. Failed requests move the banner's current ad position
 * forward instead. Two weakly referenced Handlers drive the timed page advance and a simulated
 * loading progress.
 */
package com.soltetia.cartoon.activities.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Task;

import com.pridefen.ads.core.CTImageRatioType;
import com.pridefen.ads.core.AdData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.image.DraweeHierarchies;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.ParamMap;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.subview.AdsViewPager;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.fragments.CircleFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Custom view built on the BaseCustomRlView hooks getLayoutId and initViews. Its banner data lives
 * in the descriptor, and its page views live in AdsPagerAdapter, which keeps a reference to the
 * same list that refreshAds passes in.
 */
public class HomeAdsView extends BaseCustomRlView {
    // ── Constants ────────────────────────────────────────────
    // Ad type identifiers
    private static final int AD_TYPE_XF               = 10000;   // XFAd (MaterialBean)
    /**
     * handleAdClick matches this type and deliberately takes no action for it.
     */
    private static final int AD_TYPE_RESERVED_A       = 10001;
    private static final int AD_TYPE_RESERVED_B       = 10002;
    /**
     * Written onto the current Ads entry by loadMangaPlatformAd when a batch arrives.
     * handleAdClick only records a click for this type, because the web view itself handles the
     * HTML ad.
     */
    private static final int AD_TYPE_MANGA_PLATFORM   = 10003;   // MangaPlatformAd (HTML)
    /**
     * Written onto the current Ads entry by loadCtAd. handleAdClick has no branch for it, because
     * the native ad object registered on the image view handles the click, and onClicked in
     * loadCtAd records it.
     */
    private static final int AD_TYPE_CT_NATIVE        = 10004;   // PrideFen native ad

    /**
     * Fallback page display time, used when a banner's duration is zero or negative, or when no
     * banner exists at the selected position.
     */
    private static final int DEFAULT_SHOW_DURATION_MS = 2500;
    /**
     * Index of the first page. It is also reused as the insertion index when a page view is added
     * to the pager.
     */
    private static final int INITIAL_POSITION         = 0;

    // ── Views ────────────────────────────────────────────────
    private RelativeLayout titleLayout;
    private AdsViewPager adsViewPager;
    private TextView titleView;
    private LinearLayout pointsContainer;
    /**
     * Reassigned each time an image page is instantiated, so ProgressHandler animates only the
     * progress view of the page built most recently.
     */
    private RoundProgressBarWidthNumber loadingProgressView;

    // ── State ────────────────────────────────────────────────
    private AutoScrollHandler autoScrollHandler;
    private AdsPagerAdapter adsAdapter;
    /**
     * Holds the banner list that every callback reads by index. Callbacks remove entries from it
     * and advance positions in it, then rebind through refreshAds.
     */
    private HomeBannerHolder descriptor;
    /**
     * Decides which show event bindBanners fires for the first banner, and is passed to every
     * AdTracker call as the source name.
     */
    private String parentClassName = HomeFragment.class.getSimpleName();
    /**
     * Last index reported by onPageSelected.
     */
    private int currentPage = INITIAL_POSITION;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created when the field is initialised, so it already exists before any page starts its
     * progress animation.
     */
    private ProgressHandler progressHandler = new ProgressHandler(this);
    /**
     * Makes loadCtAd run at most one native request at a time. While it is true, another vendor-24
     * banner that gets instantiated starts no request and stays blank until a later rebuild. Both
     * result callbacks reset it.
     */
    private boolean ctRequestPending;

    // ── Constructors ─────────────────────────────────────────

    public HomeAdsView(Context context) { super(context); }
    public HomeAdsView(Context context, AttributeSet attrs) { super(context, attrs); }
    public HomeAdsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ── Setters ──────────────────────────────────────────────

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // Kept so the touch listener can turn pull-to-refresh off during a drag on the carousel
        // and back on when the finger lifts.
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Must match the simple name of HomeFragment or CircleFragment for bindBanners to fire a show
     * event. Any other value still reaches AdTracker.
     */
    public void setParentClassName(String parentClassName) {
        this.parentClassName = parentClassName;
    }

    // ── BaseCustomRlView implementation ──────────────────────

    @Override
    protected int getLayoutId() { return R.layout.view_home_ads; }

    /**
     * Finds the child views, sizes the pager and title strip from the screen width, attaches the
     * adapter and installs the touch listener that pauses auto-scroll.
     */
    @Override
    protected void initViews(Context context) {
        // Inner views (those inside view_home_ads.xml)
        adsViewPager = (AdsViewPager) findViewById(R.id.vp_ads);
        titleView = (TextView) findViewById(R.id.tv_title);
        pointsContainer = (LinearLayout) findViewById(R.id.ll_point);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);

        // Dynamically size the ads view
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                ManhuarenApplication.getScreenWidth(),
                ManhuarenApplication.getScreenWidth() * 7 / 16);
        // Pager height is screen width × 7 / 16 using integer division. For example, width 1080
        // gives 7560 / 16 = 472 pixels.
        adsViewPager.setLayoutParams(params);

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleParams.width = ManhuarenApplication.getScreenWidth();
        // Title strip height keeps a 121:750 ratio to the width. For example, 1080 / 750 × 121 =
        // 174.24, which is truncated to 174.
        titleParams.height = (int) (ManhuarenApplication.getScreenWidth() / 750f * 121);
        titleLayout.setLayoutParams(titleParams);

        // Creating the adapter here guarantees that startAutoScroll, which reads the adsAdapter
        // field directly, finds it non-null.
        adsViewPager.setAdapter(getAdsAdapter());
        adsViewPager.setCurrentItem(INITIAL_POSITION);
        // On touch down, pending advances are cancelled so the page does not move under the
        // finger. On touch up, the timer restarts with the current banner's own duration.
        adsViewPager.setmIsOnTouch(new AdsViewPager.OnTouchStateListener() {
            @Override
            public void onTouchDown(boolean isAds) {
                stopAutoScroll();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onTouchUp(boolean isAds) {
                if (getAdsAdapter().getBannerAt(adsViewPager.getCurrentItem()) != null) {
                    startAutoScroll(getAdsAdapter().getBannerAt(adsViewPager.getCurrentItem()).getShowDurationMillisecond());
                } else {
                    // Zero makes startAutoScroll fall back to DEFAULT_SHOW_DURATION_MS.
                    startAutoScroll(0);
                }
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Rebinds the whole list when it is non-empty; otherwise the views are left as they are. It
     * always returns false. Load callbacks call it after removing a banner or advancing its ad
     * position, so pages get rebuilt and the next ad gets tried.
     */
    @Override
    public boolean refreshAds() {
        if (descriptor != null && !StringUtils.isEmptyList(descriptor.getBanners())){
            // This rebuild can start new ad requests, because every page is instantiated again.
            bindBanners(descriptor.getBanners());
        }
        return false;
    }

    @Override
    public HomeBannerHolder getDescriptor() {
        // Never returns null. If no descriptor was set, each call returns a new, separate holder,
        // so changes made through it are not kept.
        return descriptor==null?new HomeBannerHolder():descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // A BaseMarker that is not a HomeBannerHolder throws ClassCastException here. Nothing is
        // redrawn until refreshAds is called.
        this.descriptor = (HomeBannerHolder) descriptor;
    }

    public void releaseResources() {
    }

    // ── Banner binding ───────────────────────────────────────

    private boolean bindBanners(ArrayList<HomeBannerEntity> banners) {
        // The dots are built first, which also sets the title to the first banner. Then the
        // adapter swaps in the list, the page listener is rebound to it, and auto-scroll starts
        // with the first banner's duration.
        buildPointIndicators(banners);
        updateAdapter(banners);
        setViewPagerListener(banners);
        if (!StringUtils.isEmptyList(banners)) {
            // Duration comes from the first banner. With only one banner, startAutoScroll does
            // nothing.
            startAutoScroll(banners.get(0).getShowDurationMillisecond());
        }

        // Tracking for the first visible banner
        if (this.parentClassName.equals(HomeFragment.class.getSimpleName())) {
            if(!StringUtils.isEmptyList(banners))
                UmengEvents.trackHomeAdShow(getContext(), banners.get(0).getBannerid(), banners.get(0).getId(), INITIAL_POSITION);
        } else if (this.parentClassName.equals(CircleFragment.class.getSimpleName())) {
            if(!StringUtils.isEmptyList(banners))
                UmengEvents.trackHotCircleAdShow(getContext(), banners.get(0).getBannerid(), banners.get(0).getId(), INITIAL_POSITION);
        }
        // Jumps back to the first page only when the pager already holds child views.
        if (adsViewPager.getChildCount() > 0) {
            adsViewPager.setCurrentItem(INITIAL_POSITION);
        }
        // Always returns true.
        return true;
    }

    private void updateAdapter(ArrayList<HomeBannerEntity> banners) {
        getAdsAdapter().setBanners(banners);
        // Because getItemPosition returns POSITION_NONE, this call destroys and re-instantiates
        // every page instead of reusing views.
        getAdsAdapter().notifyDataSetChanged();
    }

    private void buildPointIndicators(ArrayList<HomeBannerEntity> banners) {
        // A null or empty list keeps the existing dots and title.
        if (banners == null || banners.size() == 0) return;
        pointsContainer.removeAllViews();
        for (int i = 0; i < banners.size(); i++) {
            // Dot sizes come from the com.cynoren.pay resource package, not from this module's R.
            int width = (int) getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_7);
            int height = (int) getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_6);
            int margin = (int) getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            params.setMargins(margin, 0, margin, 0);
            View point = new View(getContext());
            point.setBackgroundResource(R.mipmap.icon_white_point_normal);
            // Every dot starts unselected. Only the first dot is marked selected, and the title
            // shows the first banner.
            if (i == INITIAL_POSITION) {
                point.setBackgroundResource(R.mipmap.icon_white_point_select);
                titleView.setText(banners.get(0).getTitle());
            }
            pointsContainer.addView(point, params);
        }
    }

    /**
     * Binds dot, title and timer updates to this particular list. An empty list leaves the
     * previous listener in place.
     */
    private void setViewPagerListener(final ArrayList<HomeBannerEntity> banners) {
        if (StringUtils.isEmptyList(banners)) return;
        // Clearing first stops repeated binds from stacking listeners that would each restart the
        // timer.
        adsViewPager.clearOnPageChangeListeners();
        adsViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // On every scroll callback, all dots are reset and the dot for getCurrentItem is
                // highlighted. Any exception, such as a missing dot child when the dot count and
                // list size differ, is swallowed so scrolling keeps working.
                try {
                    if (banners != null && banners.size() > 0) {
                        for (int index = 0; index < banners.size(); index++) {
                            pointsContainer.getChildAt(index).setBackgroundResource(R.mipmap.icon_white_point_normal);
                        }
                        pointsContainer.getChildAt(adsViewPager.getCurrentItem())
                                .setBackgroundResource(R.mipmap.icon_white_point_select);
                        // The title follows the position given by the scroll callback, while the
                        // dot follows getCurrentItem, so the two can briefly disagree during a
                        // swipe.
                        titleView.setText(banners.get(position).getTitle());
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each selection, including one caused by the auto-advance, schedules the next
                // advance using the duration of the page now shown. This keeps the timer chain
                // going.
                if (getAdsAdapter().getBannerAt(position) != null) {
                    startAutoScroll(getAdsAdapter().getBannerAt(position).getShowDurationMillisecond());
                } else {
                    startAutoScroll(DEFAULT_SHOW_DURATION_MS);
                }
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    // ── ViewPager Adapter ────────────────────────────────────

    public AdsPagerAdapter getAdsAdapter() {
        // Created lazily, and always returns the same instance afterwards.
        if (adsAdapter == null) adsAdapter = new AdsPagerAdapter();
        return adsAdapter;
    }

    /**
     * Builds a listener that acts only for the image view id. A web-view id is ignored, because
     * AdWebView reports its clicks through its own ClickListener.
     */
    private View.OnClickListener createItemClickListener(final HomeBannerEntity entity, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_ads_item:
                        handleAdClick(v, entity, position);
                        break;
                    case R.id.ad_web_view:
                        break;
                }
            }
        };
    }

    /**
     * Branches on the banner type, which instantiateItem copied from the current Ads entry or
     * which a load callback set. Types below 100 open a link, while the large AD_TYPE constants
     * come from third-party loads.
     */
    private void handleAdClick(View v, HomeBannerEntity entity, int position) {
        // For ordinary banners, the tracker call returns the click URL, and LinkRouter opens the
        // banner with it.
        if (entity.getType() < 100) {
            String clickUrl = AdTracker.clickFragmentBannerAd(getContext(), entity.getVendorPid(), position,
                    entity.getTitle(), entity.getVendorName(), parentClassName);
            LinkRouter.openBanner(getContext(), entity, clickUrl, StringUtils.safeToStringOrEmpty(entity.getVendorName()));

        } else if (entity.getType() == AD_TYPE_XF) {
            // For the XF type, the click is handed to AdClickHandler. If the clicked view records
            // extra parameters in a ParamMap, they are forwarded to reportClickUrls, but only when
            // all the required keys are present.
            AdClickHandler.handleAdClick(getContext(), entity.getVendorPid(), entity.getXfMaterial());
            if (v instanceof ClickXYSimpleDraweeView) {
                ClickXYSimpleDraweeView clickXYSimpleDraweeView = (ClickXYSimpleDraweeView) v;
                ParamMap paramMap = clickXYSimpleDraweeView.getDescriptor();
                if (paramMap.getParams().containsKey("")
                        && paramMap.getParams().containsKey("")
                        && paramMap.getParams().containsKey("")
                        && paramMap.getParams().containsKey("")) {
                    AdClickHandler.reportClickUrls(entity.getXfMaterial(),
                            paramMap.getParams().get(""), paramMap.getParams().get(""),
                            paramMap.getParams().get(""), paramMap.getParams().get(""));
                }
            }
            // This click record passes an empty title, unlike the branch for ordinary banners.
            AdTracker.clickFragmentBannerAd(getContext(), entity.getVendorPid(), position,
                    "", entity.getVendorName(), parentClassName);

        } else if (entity.getType() == AD_TYPE_RESERVED_A) {
            // no action for this type

        } else if (entity.getType() == AD_TYPE_MANGA_PLATFORM) {
            // Only the click is recorded here, because the HTML ad in the web view acts on the
            // click itself.
            AdTracker.clickFragmentBannerAd(getContext(), entity.getVendorPid(), position,
                    "", entity.getVendorName(), parentClassName);
        }
    }

    /**
     * Pager adapter that keeps the banner list by reference, so removals made through the
     * descriptor show up in getCount and getBannerAt without calling setBanners again.
     */
    public class AdsPagerAdapter extends PagerAdapter {
        private ArrayList<HomeBannerEntity> banners;
        private ImageLoader imageLoader = ImageLoader.getInstance();
        private boolean imageRounded;

        public void setBanners(ArrayList<HomeBannerEntity> banners) {
            this.banners = banners;
        }

        /**
         * Returns null instead of throwing for a null or empty list or an out-of-range position.
         * Callers use null to choose a fallback.
         */
        public HomeBannerEntity getBannerAt(int position) {
            return banners == null || banners.size() == 0 || banners.size() <= position || position < 0
                    ? null : banners.get(position);
        }

        /**
         * Passed to every image controller this adapter creates afterwards.
         */
        public void setImageRounded(boolean isRounded) {
            this.imageRounded = isRounded;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.vp_item_home_ads, container, false);
            final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.iv_ads_item);
            final RecycledImageView imageAdTag = (RecycledImageView) view.findViewById(R.id.iv_ad_tag);
            imageAdTag.setVisibility(View.GONE);
            final AdWebView adWebView = (AdWebView) view.findViewById(R.id.ad_web_view);
            adWebView.setVisibility(View.GONE);
            ImageView imageGdtAdTag = (ImageView) view.findViewById(R.id.iv_gdt);
            imageGdtAdTag.setVisibility(View.GONE);
            imageView.setOnClickListener(null);
            final HomeBannerEntity banner = getBannerAt(position);
            // When no banner exists for the position, the bare inflated view is returned.
            if (banner==null) return view;

            // Normalize ad fields onto the banner entity
            if (!StringUtils.isEmptyList(banner.getAds())) {
                // A banner that has an ads list but no current ad is removed from the descriptor,
                // and the whole carousel is rebound.
                HomeBannerEntity.Ads ads = banner.getCurAd();
                if (ads == null) {
                    getDescriptor().getBanners().remove(banner);
                    HomeAdsView.this.refreshAds();
                    return view;
                }
                // Copies the current ad's fields onto the banner so the rest of the method reads
                // only the banner. This runs on every instantiation, so values that a callback
                // writes into the Ads entry appear on the next rebuild.
                banner.setType(ads.getType());
                banner.setTitle(StringUtils.safeToStringOrEmpty(ads.getTitle()));
                banner.setImgUrl(StringUtils.safeToStringOrEmpty(ads.getImgUrl()));
                banner.setId(StringUtils.safeToStringOrEmpty(ads.getId()));
                banner.setUrl(StringUtils.safeToStringOrEmpty(ads.getUrl()));
                banner.setModuleRouteURL(StringUtils.safeToStringOrEmpty(ads.getModuleRouteURL()));
                banner.setModuleRouteParams(StringUtils.safeToStringOrEmpty(ads.getModuleRouteParams()));
                banner.setShowDurationMillisecond(ads.getShowDurationMillisecond());
                banner.setBannerid(ads.getBannerid());
                banner.setIsShowAdSign(ads.getIsShowAdSign());
                banner.setAdSignUrl(StringUtils.safeToStringOrEmpty(ads.getAdSignUrl()));
                banner.setVendor(ads.getVendor());
                banner.setVendorPid(StringUtils.safeToStringOrEmpty(ads.getVendorPid()));
                banner.setIsIntergrated(ads.getIsIntergrated());
            }

            // Dispatch by integration type
            if (banner.getIsIntergrated() == 1) {
                // Once a platform result is stored, the first material's HTML is shown in the web
                // view, sized at screen width × 7 / 16.
                if (banner.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(banner.getmMangaPlatformAdBean().getBatch_ma())) {
                    MangaPlatformAdBean.MaterialBean bean = banner.getmMangaPlatformAdBean().getBatch_ma().get(0);
                    adWebView.setVisibility(View.VISIBLE);
                    adWebView.getDescriptor().setHtml(bean.getHtml());
                    adWebView.getDescriptor().setMaterial(bean);
                    adWebView.getDescriptor().setVendorPid(banner.getVendorPid());
                    adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
                    adWebView.getDescriptor().setHeight(ManhuarenApplication.getScreenWidth() * 7 / 16);
                    adWebView.setAdWebViewClicklistener(new AdWebView.ClickListener() {
                        @Override
                        public void onClick() { handleAdClick(adWebView, banner, position); }
                    });
                    // Reloads the web view and records an impression on every instantiation of
                    // this page.
                    adWebView.reloadWebView();
                    AdTracker.showFragmentBannerAd(getContext(), banner.getVendorPid(), position,
                            "", banner.getVendorName(), parentClassName);
                } else {
                    // With no stored result, a request starts. Its success path stores the bean
                    // and rebuilds the pages, so this page then takes the branch above.
                    loadMangaPlatformAd(banner.getAds(), position, banner.getCurTime());
                }
            } else if (banner.getVendor() == 0 || banner.getVendor() == 1) {
                loadingProgressView = (RoundProgressBarWidthNumber) view.findViewById(R.id.loading_circle_rpbwn);
                // Starts the simulated progress for the view just assigned to loadingProgressView.
                progressHandler.sendEmptyMessage(ProgressHandler.WHAT_SHOW_PROGRESS);
                imageView.setController(DraweeHierarchies.createProgressController(loadingProgressView,
                        progressHandler, StringUtils.safeToStringOrEmpty(banner.getImgUrl()), imageRounded));
                imageView.setOnClickListener(createItemClickListener(banner, position));
                AdTracker.showFragmentBannerAd(getContext(), banner.getVendorPid(), position,
                        banner.getTitle(), banner.getVendorName(), parentClassName);
            } else if (banner.getVendor() == 7) {
                // With no XF material yet, only a request is started and the page stays blank. On
                // success, the callback stores the material and image, and the rebuild shows it.
                if (banner.getXfMaterial() == null) {
                    loadXfAd(banner.getVendorPid(), position, banner.getVendorName(), banner.getCurTime());
                } else {
                    loadingProgressView = (RoundProgressBarWidthNumber) view.findViewById(R.id.loading_circle_rpbwn);
                    progressHandler.sendEmptyMessage(ProgressHandler.WHAT_SHOW_PROGRESS);
                    imageView.setController(DraweeHierarchies.createProgressController(loadingProgressView,
                            progressHandler, StringUtils.safeToStringOrEmpty(banner.getImgUrl()), imageRounded));
                    imageView.setOnClickListener(createItemClickListener(banner, position));
                    AdTracker.showFragmentBannerAd(getContext(), banner.getVendorPid(), position,
                            "", banner.getVendorName(), parentClassName);
                }
            } else if (banner.getVendor() == 24) {
                // With no native object yet, a load starts. When the object exists, it is
                // registered on the image view so it receives clicks, and no OnClickListener is
                // set.
                if (banner.getCtAdvanceNative() == null) {
                    loadCtAd(position, banner.getVendorPid(), banner.getVendorName(), banner, banner.getCurTime());
                } else {
                    banner.getCtAdvanceNative().registerView(imageView);
                    loadingProgressView = (RoundProgressBarWidthNumber) view.findViewById(R.id.loading_circle_rpbwn);
                    progressHandler.sendEmptyMessage(ProgressHandler.WHAT_SHOW_PROGRESS);
                    imageView.setController(DraweeHierarchies.createProgressController(loadingProgressView,
                            progressHandler, StringUtils.safeToStringOrEmpty(banner.getImgUrl()), imageRounded));
                    AdTracker.showFragmentBannerAd(getContext(), banner.getVendorPid(), position,
                            "", banner.getVendorName(), parentClassName);
                }
            }

            // Shows or hides the ad tag according to the banner's flag and sign URL.
            AdImageUtils.showAdImage(imageAdTag, banner.getIsShowAdSign(), banner.getAdSignUrl(), imageLoader);
            ((ViewPager) container).addView(view, INITIAL_POSITION);
            return view;
        }

        @Override
        public int getCount() { return banners == null ? 0 : banners.size(); }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page keys are the views themselves.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Treats every page as changed, so notifyDataSetChanged always rebuilds all pages.
            return POSITION_NONE;
        }
    }

    // ── Auto Scroll Handler ──────────────────────────────────

    private static class AutoScrollHandler extends Handler {
        /**
         * A weak reference lets delayed messages avoid keeping a detached view alive. A cleared
         * reference makes the message do nothing.
         */
        private final WeakReference<HomeAdsView> viewRef;

        AutoScrollHandler(HomeAdsView view) {
            super();
            this.viewRef = new WeakReference<HomeAdsView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeAdsView view = viewRef.get();
            if (view != null) {
                int currentItem = view.adsViewPager.getCurrentItem();
                if (currentItem < view.adsAdapter.getCount() - 1) {
                    view.adsViewPager.setCurrentItem(currentItem + 1, true);
                } else if (currentItem == view.adsAdapter.getCount() - 1) {
                    view.adsViewPager.setCurrentItem(0, true);
                }
            }
        }
    }

    /**
     * Works only when there are at least two pages. It removes any pending message before posting,
     * so at most one advance is queued. Durations of zero or less use the 2500 ms default.
     */
    public void startAutoScroll(int showDurationMillisecond) {
        if (adsAdapter.getCount() > 1) {
            if (autoScrollHandler == null) {
                autoScrollHandler = new AutoScrollHandler(this);
            }
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, showDurationMillisecond <= 0 ? DEFAULT_SHOW_DURATION_MS : showDurationMillisecond);
        }
    }

    /**
     * Cancels only the queued advance. The next startAutoScroll or page selection restarts it.
     */
    public void stopAutoScroll() {
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(0);
        }
    }

    // ── Progress Handler ─────────────────────────────────────

    private static class ProgressHandler extends Handler {
        static final int WHAT_SHOW_PROGRESS = 272;
        private final WeakReference<HomeAdsView> viewRef;

        ProgressHandler(HomeAdsView view) {
            super();
            this.viewRef = new WeakReference<HomeAdsView>(view);
        }

        /**
         * Raises progress by 1 every 50 ms and stops once it reaches 80. Starting from 0, that
         * takes 80 steps, about 4 seconds.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeAdsView view = viewRef.get();
            if (view != null && view.loadingProgressView != null) {
                int progress = view.loadingProgressView.getProgress();
                if (progress >= 80) {
                    // Removes the remaining queued steps so the chain ends.
                    view.progressHandler.removeMessages(WHAT_SHOW_PROGRESS);
                } else {
                    view.loadingProgressView.setProgress(progress + 1);
                    view.progressHandler.sendEmptyMessageDelayed(WHAT_SHOW_PROGRESS, 50L);
                }
            }
        }
    }

    // ── Third-party Ad Loading ───────────────────────────────

    /**
     * Requests an XF ad for the banner at the given position.
     */
    private HttpRequest loadXfAd(final String vendorPid, final int position, final String vendorName, final long curTime) {
        // Records the request, then asks for one XF ad. The callback keeps the position and the
        // banner's curTime, so a stale reply can be recognised.
        final HttpRequest request;
        String timeMillis = String.valueOf(System.currentTimeMillis());
        AdTracker.requestFragmentBannerAd(getContext(), vendorPid, position,
                "", vendorName, parentClassName);
        request = ApiRequests.requestXfAds(vendorPid, 640, 320, timeMillis, 0, 1,
                new MHRCallbackListener<XFAdBean>() {
                    private int tempPosition = position;
                    private long tempCutTime = curTime;

                    @Override
                    public void onAsyncPreSuccess(XFAdBean result) {
                    }

                    @Override
                    public void onSuccess(XFAdBean result) {
                        // Success needs the expected result code and at least one material.
                        // Anything else is handled as a miss in the else branch.
                        if (result != null && StringUtils.isEqual(result.getRc(), "")
                                && !StringUtils.isEmptyList(result.getBatch_ma())) {
                            if (!StringUtils.isEmptyList(getDescriptor().getBanners())
                                    && getDescriptor().getBanners().size() > tempPosition
                                    && getDescriptor().getBanners().get(tempPosition) != null) {
                                HomeBannerEntity banners = getDescriptor().getBanners().get(tempPosition);
                                // Drops the reply if the banner at this index was replaced, moved
                                // to another ad, or changed vendor since the request started.
                                if (tempCutTime == banners.getCurTime()) {
                                    if (banners.getVendor() == 7) {
                                        HomeBannerEntity.Ads ads = banners.getCurAd();
                                        if (ads != null) {
                                            // Writes the type, image and title into the Ads entry
                                            // and the material onto the banner. On the next
                                            // rebuild, the vendor-7 branch then finds the material
                                            // and draws the image.
                                            ads.setType(AD_TYPE_XF);
                                            banners.setXfMaterial(result.getBatch_ma().get(0));
                                            ads.setImgUrl(result.getBatch_ma().get(0).getImage());
                                            ads.setTitle(StringUtils.safeToStringOrEmpty(result.getBatch_ma().get(0).getTitle())
                                                    + StringUtils.safeToStringOrEmpty(result.getBatch_ma().get(0).getSub_title()));
                                        } else {
                                            // With no current ad, the index itself is removed.
                                            // This differs from the later branches, which remove
                                            // by entity or by advancing.
                                            getDescriptor().getBanners().remove(tempPosition);
                                        }
                                        // Impression URLs are reported only when this banner is
                                        // the page currently on screen.
                                        if (tempPosition == adsViewPager.getCurrentItem()) {
                                            AdClickHandler.reportUrls(result.getBatch_ma().get(0).getImpr_url());
                                        }
                                        getAdsAdapter().notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            // On a miss with a matching stamp, the current ad position advances
                            // and the carousel rebinds, so the banner's next ad is tried.
                            if (getDescriptor().getBanners().size() > tempPosition
                                    && getDescriptor().getBanners().get(tempPosition) != null
                                    && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                                    && getDescriptor().getBanners().get(tempPosition).getVendor() == 7) {
                                getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(
                                        getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                                refreshAds();
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMsg) {
                        // A custom exception only advances the position. The next ad is tried at
                        // the next rebuild, not right away.
                        if (getDescriptor().getBanners().size() > tempPosition
                                && getDescriptor().getBanners().get(tempPosition) != null
                                && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                                && getDescriptor().getBanners().get(tempPosition).getVendor() == 7) {
                            getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(
                                    getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        // A network failure is handled like a custom exception: the position
                        // advances and nothing is rebound.
                        if (getDescriptor().getBanners().size() > tempPosition
                                && getDescriptor().getBanners().get(tempPosition) != null
                                && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                                && getDescriptor().getBanners().get(tempPosition).getVendor() == 7) {
                            getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(
                                    getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                        }
                    }
                });
        return request;
    }

    /**
     * Requests the integrated platform ads for the banner at the given position.
     */
    public HttpRequest loadMangaPlatformAd(final ArrayList<HomeBannerEntity.Ads> adsList, final int position, final long curTime) {
        // Returns null without a request when the ads list is empty, autoplay is off, or no
        // request parameters could be built. It otherwise returns the started request.
        final HttpRequest request;
        if (StringUtils.isEmptyList(adsList)) {
            return null;
        }
        if(!getDescriptor().isAutoPlay()) return null;

        // Request width uses the smaller screen dimension, while height uses screen width × 7 /
        // 16, matching the pager's height.
        int width = ManhuarenApplication.getMinScreenSize();
        int height = ManhuarenApplication.getScreenWidth() * 7 / 16;
        final String timeMillis = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
        ArrayList<HashMap<String, Object>> requestMaps = buildAdRequestMaps(position, adsList, width, height);
        // When nothing can be requested, the ad is skipped and the carousel rebinds, so the next
        // ad gets its turn.
        if (StringUtils.isEmptyList(requestMaps)) {
            getDescriptor().getBanners().get(position).setCurAdsPosition(
                    getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
            refreshAds();
            return null;
        }
        // All place ids in the batch are joined into one request record, with the vendor name
        // "api".
        AdTracker.requestFragmentBannerAd(getContext(), AdTracker.joinAdPlaceIds(requestMaps),
                position, "", "api", parentClassName);
        request = ApiRequests.requestAdsWithPlaces(requestMaps, "", "", "", timeMillis,
                new MHRCallbackListener<MangaPlatformAdBean>() {
                    private int tempPosition = position;
                    private long tempCutTime = curTime;

                    @Override
                    public void onSuccess(MangaPlatformAdBean result) {
                        if (result != null && !StringUtils.isEmptyList(result.getBatch_ma())) {
                            if (getDescriptor().getBanners().size() > tempPosition
                                    && getDescriptor().getBanners().get(tempPosition) != null) {
                                HomeBannerEntity banners = getDescriptor().getBanners().get(tempPosition);
                                // Besides the matching stamp, the banner must still be integrated.
                                // Otherwise the result no longer fits this banner.
                                if (tempCutTime == banners.getCurTime() && banners.getIsIntergrated() == 1) {
                                    banners.setmMangaPlatformAdBean(result);
                                    if (banners.getCurAd() != null) {
                                        banners.getCurAd().setTitle(result.getBatch_ma().get(0).getTitle());
                                        banners.getCurAd().setType(AD_TYPE_MANGA_PLATFORM);
                                    }
                                    getAdsAdapter().notifyDataSetChanged();
                                    // Impression and client-report URLs of the first material are
                                    // sent as soon as the result is stored, whichever page is on
                                    // screen.
                                    AdActionUtils.reportUrls(result.getBatch_ma().get(0).getImpr_url(),
                                            result.getBatch_ma().get(0).getClient_report());
                                }
                            }
                        } else {
                            if (getDescriptor().getBanners().size() > tempPosition
                                    && getDescriptor().getBanners().get(tempPosition) != null
                                    && tempCutTime == getDescriptor().getBanners().get(position).getCurTime()
                                    && getDescriptor().getBanners().get(position).getIsIntergrated() == 1) {
                                // Skips the whole run of integrated ads that this batch request
                                // covered, then rebinds.
                                advanceAdPosition(tempPosition);
                                refreshAds();
                            }
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMsg) {
                        if (getDescriptor().getBanners().size() > tempPosition
                                && getDescriptor().getBanners().get(tempPosition) != null
                                && tempCutTime == getDescriptor().getBanners().get(position).getCurTime()
                                && getDescriptor().getBanners().get(position).getIsIntergrated() == 1) {
                            // Skips the batch without rebinding.
                            advanceAdPosition(tempPosition);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        if (getDescriptor().getBanners().size() > tempPosition
                                && getDescriptor().getBanners().get(tempPosition) != null
                                && tempCutTime == getDescriptor().getBanners().get(position).getCurTime()
                                && getDescriptor().getBanners().get(position).getIsIntergrated() == 1) {
                            advanceAdPosition(tempPosition);
                        }
                    }
                });
        return request;
    }

    // Skips the current ad and every following integrated ad of the banner
    private void advanceAdPosition(int position) {
        // Steps past the current ad, then keeps stepping while the ad is integrated. For example,
        // with ads [integrated, integrated, image] and position 0, the position ends at 2. The
        // loop stops when getCurAd returns null.
        getDescriptor().getBanners().get(position).setCurAdsPosition(
                getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
        while (getDescriptor().getBanners().get(position).getCurAd() != null
                && getDescriptor().getBanners().get(position).getCurAd().getIsIntergrated() == 1) {
            getDescriptor().getBanners().get(position).setCurAdsPosition(
                    getDescriptor().getBanners().get(position).getCurAdsPosition() + 1);
        }
    }

    /**
     * Builds the request parameters for the consecutive integrated ads starting at the banner's current ad.
     */
    public ArrayList<HashMap<String, Object>> buildAdRequestMaps(int position, ArrayList<HomeBannerEntity.Ads> adsList, int imageWidth, int imageHeight) {
        // Collects request parameters for the run of consecutive integrated ads that starts at the
        // banner's current position. For [integrated A, integrated B, plain C] at position 0, it
        // returns maps for A and B. It returns null when the list is empty or the position is past
        // the end, and an empty list when the current ad is not integrated.
        ArrayList<HashMap<String, Object>> adEntityList = null;
        if (!StringUtils.isEmptyList(adsList)) {
            int curPosition = getDescriptor().getBanners().get(position).getCurAdsPosition();
            if (curPosition < adsList.size()) {
                adEntityList = new ArrayList<HashMap<String, Object>>();
                while(curPosition < adsList.size() && adsList.get(curPosition).getIsIntergrated() == 1) {
                    HashMap<String, Object> paramMap = AdParamsBuilder.buildAdWordsParams(adsList.get(curPosition).getVendor(),
                            adsList.get(curPosition).getVendorPid(), imageWidth, imageHeight);
                    // A vendor that AdParamsBuilder cannot map yields null and is left out of the
                    // batch, but the position still moves past it.
                    if (paramMap != null) {
                        adEntityList.add(paramMap);
                    }
                    curPosition++;
                }
            }
        }
        return adEntityList;
    }

    /**
     * Loads a PrideFen native ad for the banner at the given position; only one request runs at a time.
     */
    private void loadCtAd(final int position, final String vendorPid, final String vendorName,
                          final HomeBannerEntity entity, final long curTime) {
        // The flag is set before the load starts and is cleared only by onAdLoaded or onAdFailed.
        if (ctRequestPending) return;
        ctRequestPending = true;
        AdTracker.requestFragmentBannerAd(getContext(), vendorPid, position,
                "", vendorName, parentClassName);
        // Requests a native ad with a 19:10 image ratio. The listener captures position, entity
        // and curTime to check for staleness.
        com.pridefen.ads.core.NativeAdLoader.load(vendorPid, getContext(), CTImageRatioType.RATIO_19_TO_10,
                new AdListenerAdapter() {
            private int tempPosition = position;
            private HomeBannerEntity tempEntity = entity;
            private long tempCutTime = curTime;

            @Override
            public void onAdLoaded(AdData result) {
                ctRequestPending = false;
                // A null result advances the ad position without rebinding.
                if (result == null) {
                    if (getDescriptor().getBanners().size() > tempPosition
                            && getDescriptor().getBanners().get(tempPosition) != null
                            && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                            && getDescriptor().getBanners().get(tempPosition).getVendor() == 24) {
                        getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(
                                getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                    }
                } else {
                    if (getDescriptor().getBanners().size() > tempPosition
                            && getDescriptor().getBanners().get(tempPosition) != null
                            && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                            && getDescriptor().getBanners().get(tempPosition).getVendor() == 24) {
                        // Assumes every non-null result delivered here is a CTAdvanceNative.
                        final com.pridefen.ads.core.CTAdvanceNative natAdvance = (com.pridefen.ads.core.CTAdvanceNative) result;
                        HomeBannerEntity banners = getDescriptor().getBanners().get(tempPosition);
                        HomeBannerEntity.Ads ads = banners.getCurAd();
                        if (ads != null) {
                            ads.setType(AD_TYPE_CT_NATIVE);
                            banners.setCtAdvanceNative(natAdvance);
                            ads.setImgUrl(natAdvance.getImageUrl());
                            ads.setTitle(natAdvance.getTitle());
                            // Runs notifyDataSetChanged on Task.UI_THREAD_EXECUTOR, so the adapter
                            // changes on the main thread whichever thread delivers onAdLoaded.
                            Task.call(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    getAdsAdapter().notifyDataSetChanged();
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        } else if (getDescriptor().getBanners().get(tempPosition) != null
                                && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                                && getDescriptor().getBanners().get(tempPosition).getVendor() == 24) {
                            Task.call(new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    // Removes by the captured entity instead of by index, then
                                    // rebinds on the main thread.
                                    getDescriptor().getBanners().remove(tempEntity);
                                    refreshAds();
                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                        }
                    }
                }
            }

            @Override
            public void onAdFailed(AdData result) {
                // A failure clears the flag, so another native load can start. It also advances
                // the ad position when the stamp still matches.
                ctRequestPending = false;
                if (getDescriptor().getBanners().size() > tempPosition
                        && getDescriptor().getBanners().get(tempPosition) != null
                        && tempCutTime == getDescriptor().getBanners().get(tempPosition).getCurTime()
                        && getDescriptor().getBanners().get(tempPosition).getVendor() == 24) {
                    getDescriptor().getBanners().get(tempPosition).setCurAdsPosition(
                            getDescriptor().getBanners().get(tempPosition).getCurAdsPosition() + 1);
                }
            }

            @Override
            public void onClicked(AdData result) {
                // Records the click for the entity captured when the load started.
                if (null != tempEntity) {
                    AdTracker.clickFragmentBannerAd(getContext(), tempEntity.getVendorPid(),
                            position, "", tempEntity.getVendorName(), parentClassName);
                }
            }
        });
    }
}
