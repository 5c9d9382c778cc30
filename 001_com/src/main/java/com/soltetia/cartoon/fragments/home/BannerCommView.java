/*
 * Shows one home-banner slot by working through a list of ad entries until one of them yields a
 * picture or HTML creative. setAds first tries one batched platform request built from the leading
 * integrated entries. When that is not possible, or when it fails, showNextAd walks the list head
 * by head, choosing the loader by vendor value. Each failure drops the head entry and moves on. A
 * success fills the descriptor and rebinds the image, and the listener hears onAdReady or, once
 * the list runs out, onNoAd.
 */
package com.soltetia.cartoon.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pridefen.ads.core.CTImageRatioType;
import com.pridefen.ads.core.AdData;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.BannerAdBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerCommView extends BaseCustomRlView {
    private static final String TAG = "HomeFragment";

    private ClickXYSimpleDraweeView imageView;
    /**
     * Holds the image URL and manga index that bindDescriptor shows; the ad loaders overwrite its
     * URL before rebinding.
     */
    private BannerDescriptor descriptor;
    private RoundProgressBarWidthNumber progressBar;
    /**
     * Holds only a weak reference to this view, so queued messages do not keep a detached banner
     * alive.
     */
    private ProgressHandler handler = new ProgressHandler(this);

    /**
     * Set through the setters before setAds, because buildVendorParams and the platform web view
     * read these sizes at request time.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Refers to the caller's own list rather than a copy, so every remove(0) here also shrinks the
     * list the caller passed in.
     */
    private ArrayList<BannerAdBean.Ad.Ads> ads;
    private AdListener listener;
    private int position;
    /**
     * Makes setAds take effect once per view instance; later calls are ignored even when they pass
     * different ads.
     */
    private boolean loaded = false;

    public BannerCommView(Context context) {
        super(context);
    }

    public BannerCommView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerCommView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_banner_vp;
    }

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void initViews(Context context) {
        imageView = (ClickXYSimpleDraweeView) this.findViewById(R.id.iv_ads_item);
        progressBar = (RoundProgressBarWidthNumber) findViewById(R.id.loading_rpbwn);
        // Starts hidden; nothing in this class makes it visible again, and ProgressHandler only
        // advances its value.
        progressBar.setVisibility(GONE);
    }

    /**
     * Returns false when no descriptor is set; otherwise it loads the URL, with null becoming an
     * empty string, and attaches a click listener. Ad loaders call this after setting the URL and
     * may replace that listener afterwards.
     */
    @Override
    public boolean bindDescriptor() {
        if (descriptor == null) {
            return false;
        } else {
            imageLoader.displayImage(StringUtils.safeToStringOrEmpty(descriptor.getUrl()), imageView, ImageOptions.defaultOptions());
            // Only positive indexes open the detail screen, so a descriptor with index 0 or below
            // leaves any earlier click listener in place.
            if (descriptor.getIndex() > 0) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DetailActivity.class);
                        intent.putExtra("mangaId", descriptor.getIndex());
                        getContext().startActivity(intent);
                    }
                });

            }
            return true;
        }
    }

    /**
     * Hands back a new empty descriptor instead of null, so callers can chain setters without a
     * null check.
     */
    @Override
    public BannerDescriptor getDescriptor() {
        return descriptor == null ? new BannerDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The cast throws ClassCastException if the marker is not a BannerDescriptor.
        this.descriptor = (BannerDescriptor) descriptor;
    }

    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /**
     * A null or empty list still marks the view as loaded and returns without calling the
     * listener.
     */
    public void setAds(ArrayList<BannerAdBean.Ad.Ads> ads, int position, AdListener listener) {
        if (!loaded) {
            loaded = true;
            this.ads = ads;
            this.listener = listener;
            this.position = position;
            if (ads == null || StringUtils.isEmptyList(ads)) {
                return;
            }
            // 优先向平台请求广告位列表，优先级最高
            ArrayList<HashMap<String, Object>> list = buildVendorParams(ads, viewWidth, viewHeight);
            if (StringUtils.isEmptyList(list)) {
                showNextAd();
            } else {
                loadPlatformAds(list);
            }
        }
    }

    /**
     * A null head entry is not removed, and showNextAd then reports onNoAd for it.
     */
    private void skipCurrentAd() {
        if (ads != null && !StringUtils.isEmptyList(ads) && ads.get(0) != null) {
            ads.remove(0);
        }
        showNextAd();
    }

    /**
     * Vendor 1 goes to loadAdItem and vendor 24 to loadVendorAd. Any other vendor is dropped at
     * once and the next entry is tried in the same call, so with [5, 7] the list empties and
     * onNoAd fires.
     */
    private void showNextAd() {
        if (ads != null && !StringUtils.isEmptyList(ads) && ads.get(0) != null) {
            showAdSign(ads.get(0));
            int vendor = ads.get(0).getVendor();
            ((ImageView) (findViewById(R.id.iv_gdt))).setVisibility(GONE);
            if (vendor == 1) {
                loadAdItem(ads.get(0).getAdId(), ads.get(0).getVendorName());
            } else if (vendor == 24) {
                loadVendorAd(ads.get(0).getVendorPid(), ads.get(0).getVendorName());
            } else {
                // Unsupported entries produce no network call and no tracking event.
                hideAdTag();
                ads.remove(0);
                if (StringUtils.isEmptyList(ads)) {
                    if (listener != null) {
                        listener.onNoAd();
                    }
                } else {
                    showNextAd();
                }
            }
        } else {
            // Also reached when the head entry is null, even if later entries exist.
            if (listener != null) {
                listener.onNoAd();
            }
        }
    }

    private void showAdSign(BannerAdBean.Ad.Ads ad) {
        AdImageUtils.showAdImage((RecycledImageView) findViewById(R.id.iv_ad_tag), ad.getIsShowAdSign(), ad.getAdSignUrl(), imageLoader);
    }

    private void hideAdTag() {
        ((RecycledImageView) findViewById(R.id.iv_ad_tag)).setVisibility(View.GONE);
    }

    /**
     * onAdReady carries the slot position given to setAds, so one listener can serve several
     * banners.
     */
    public static interface AdListener {
        void onAdReady(int position, String title, String imageUrl);

        void onNoAd();
    }


    //***********************************************************
    //                       轮询延时
    //***********************************************************

    private static class ProgressHandler extends Handler {
        /**
         * Cleared references make handleMessage return quietly.
         */
        private final WeakReference<BannerCommView> viewRef;

        public ProgressHandler(BannerCommView view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * Each message adds one to the progress and queues the next one 50 ms later, stopping once
         * progress reaches 80. From 0 that takes 80 steps, about four seconds.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BannerCommView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (view.progressBar != null) {
                int progress = view.progressBar.getProgress();
                if (progress >= 80) {
                    view.handler.removeMessages(272);
                } else {
                    view.progressBar.setProgress(progress + 1);
                    view.handler.sendEmptyMessageDelayed(272, 50);
                }
            }
        }
    }


    //***********************************************************
    //                       请求网络加载图片
    //***********************************************************

    public void loadAdItem(final int adId, String vendorName) {

        // Logs the request before the call so failed requests are also tracked. A null bean, a
        // custom error and an HTTP failure each skip to the next entry.
        AdTracker.requestFragmentBannerAd(getContext(), "" + adId, position, "guangdiantong", vendorName, TAG);
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(final GetAditemBean aditemBean) {
                if (aditemBean == null) {
                    skipCurrentAd();
                } else {
                    // The URL must be set before bindDescriptor, which reads it to load the image.
                    getDescriptor().setUrl(aditemBean.getAdImage());
                    if (listener != null) {
                        listener.onAdReady(position, StringUtils.safeToStringOrEmpty(aditemBean.getAdTitle()), aditemBean.getAdImage());
                    }
                    bindDescriptor();
                    // Registered after bindDescriptor so this routing listener replaces the
                    // detail-screen listener it may have attached.
                    BannerCommView.this.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkRouter.routeTo(BannerCommView.this.mContext, "" + aditemBean.getAdId(), aditemBean.getAdRouteUrl(), aditemBean.getAdRouteParams());
                        }
                    });
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                skipCurrentAd();
            }

            @Override
            public void onFailure(HttpException e) {
                skipCurrentAd();
            }
        });

    }

    //***********************************************************
    //                       平台广告
    //***********************************************************

    public HttpRequest loadPlatformAds(ArrayList<HashMap<String, Object>> param) {
        // The current time in milliseconds, sent as a string with the batched request.
        String timestamp = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
        AdTracker.requestFragmentBannerAd(getContext(), AdTracker.joinAdPlaceIds(param), position, "manyPlatformAd", "api", TAG);
        // Returns the request handle so callers could keep it; the callbacks run against this
        // view's current ads and position.
        return ApiRequests.requestAdsWithPlaces(param, "", "", "", timestamp, new MHRCallbackListener<MangaPlatformAdBean>() {
            @Override
            public void onSuccess(final MangaPlatformAdBean mangaAdBean) {
                // Only the first material in the batch is used, and unlike the other loaders this
                // path does not call listener.onAdReady.
                if (mangaAdBean != null
                        && !StringUtils.isEmptyList(mangaAdBean.getBatch_ma())) {

                    AdTracker.showFragmentBannerAd(getContext(), mangaAdBean.getAdplace_id(), position,
                            mangaAdBean.getBatch_ma().get(0).getTitle(), "api", TAG);
                    AdActionUtils.reportUrls(mangaAdBean.getBatch_ma().get(0).getImpr_url(),
                            mangaAdBean.getBatch_ma().get(0).getClient_report());

                    // The creative is rendered as HTML in the embedded web view, sized to the
                    // slot, instead of through the image view.
                    AdWebView webView = (AdWebView) findViewById(R.id.ad_web_view);
                    webView.setVisibility(VISIBLE);
                    final MangaPlatformAdBean.MaterialBean materialBean = mangaAdBean.getBatch_ma().get(0);
                    webView.setVisibility(VISIBLE);

                    webView.getDescriptor().setHtml(materialBean.getHtml());
                    webView.getDescriptor().setMaterial(materialBean);
                    webView.getDescriptor().setVendorPid(mangaAdBean.getAdplace_id());
                    webView.getDescriptor().setWidth(viewWidth);
                    webView.getDescriptor().setHeight(viewHeight);
                    webView.reloadWebView();
                } else {
                    skipCurrentAd();
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                skipCurrentAd();
            }

            @Override
            public void onFailure(HttpException e) {
                skipCurrentAd();
            }
        });
    }

    //***********************************************************
    //                       优先级请求算法
    //***********************************************************

    public ArrayList<HashMap<String, Object>> buildVendorParams(ArrayList<BannerAdBean.Ad.Ads> currentAds, int divWidth, int divHeight) {
        // Stays null for a null or empty input, and setAds treats that the same as an empty
        // result.
        ArrayList<HashMap<String, Object>> param = null;
        if (!StringUtils.isEmptyList(currentAds)) {
            param = new ArrayList<>();
            for (int i = 0; i < currentAds.size(); i++) {
                // Stops at the first non-integrated entry, so only a leading run is batched. Flags
                // [1, 1, 0, 1] give at most two params.
                if (currentAds.get(i).getIsIntergrated() != 1) {
                    break;
                }
                HashMap<String, Object> single = AdParamsBuilder.buildAdWordsParams(currentAds.get(i).getVendor(), currentAds.get(i).getVendorPid(),
                        divWidth, divHeight);
                // Entries for which the builder returns null are skipped silently without ending
                // the loop.
                if (single != null) {
                    param.add(single);
                }
            }
        }
        return param;
    }

    //***********************************************************
    //                       厂商广告
    //***********************************************************

    private void loadVendorAd(final String adId, final String vendorName) {
        // The empty channel string sets these requests apart from the ones logged by loadAdItem in
        // the tracking data.
        AdTracker.requestFragmentBannerAd(getContext(), adId, position, "", vendorName, TAG);
        com.pridefen.ads.core.NativeAdLoader.load(adId, this.mContext, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter(){
            @Override
            public void onLoaded(AdData ad) {
                if(ad==null){
                    skipCurrentAd();
                }else{
                    com.pridefen.ads.core.CTAdvanceNative nativeAd = (com.pridefen.ads.core.CTAdvanceNative) ad;

                    // Filled before bindDescriptor for the same reason as in loadAdItem: binding
                    // reads the URL.
                    getDescriptor().setUrl(nativeAd.getImageUrl());
                    if(listener!=null){
                        listener.onAdReady(position, StringUtils.safeToStringOrEmpty(nativeAd.getTitle()), nativeAd.getImageUrl());
                    }

                    bindDescriptor();
                    // Called after binding so the native ad object gets this whole banner view
                    // once its image is in place.
                    nativeAd.registerView(BannerCommView.this);
                }
            }

            @Override
            public void onClicked(AdData ad) {
                // Clicks are only logged here; this code does not navigate anywhere itself.
                AdTracker.clickFragmentBannerAd(getContext(),adId,position,"",vendorName,TAG);
            }

            @Override
            public void onFailed(AdData ad) {
                skipCurrentAd();
            }
        });
    }
}
