/*
 * Drives an ad cell through its descriptor's fallback list. A caller first calls showLoading or
 * refreshAd to record the descriptor's key, and then requestAd loads the current ad. Each failure
 * advances the descriptor and calls requestAd again, until an ad binds or getAds returns null.
 * Every async callback compares the key it captured with loadingKey, so a cell that has been
 * rebound to another slot drops stale answers and ends that chain. Loaded results are cached on
 * the Ads object, so a later requestAd for the same ad binds at once without a request.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;

import com.brinotor.http.exception.HttpException;
import com.pridefen.ads.core.CTImageRatioType;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ad cell that loads its descriptor's current ad and falls back to the next one when it fails:
 * integrated ads come from the ad server as HTML material (bindMaterial), vendor 1 ads as the
 * server's ad item (bindAd), vendor 24 ads as a native ad (bindAd). A response is shown only while
 * the cell still has the key it was requested for (a recycled cell has another).
 */
public abstract class AbstractAdView extends BaseCustomRlView {

    /**
     * The context handed to initView, kept for subclasses.
     */
    protected Context mContext;
    /**
     * The key of the load in progress, or null until showLoading runs; callbacks that carry any
     * other key are ignored.
     */
    private String loadingKey;

    public AbstractAdView(Context context) {
        super(context);
    }

    public AbstractAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context) {
        mContext = context;
    }

    @Override
    public abstract AbstractAdDescriptor getDescriptor();

    /** Starts a new load for the descriptor's key; earlier responses are no longer shown. */
    public boolean showLoading() {
        loadingKey = getDescriptor().getAdKey();
        // Always false here; refreshAd passes the same value on.
        return false;
    }

    /**
     * Takes a new key only; the load itself starts when requestAd is called.
     */
    public boolean refreshAd() {
        return showLoading();
    }

    /**
     * Gets the first material of the ad server's batch, and only for integrated ads.
     */
    protected abstract void bindMaterial(AdEntity.Ad.Ads ads, MangaPlatformAdBean.MaterialBean result);

    protected abstract void bindGdtAd(String imageUrl, String title, String description, AdEntity.Ad.Ads ads);

    /**
     * Vendor 1 ads pass their title again as adType, and vendor 24 ads pass the empty string.
     */
    protected abstract void bindAd(String imageUrl, String title, String description, AdEntity.Ad.Ads ads, String adType);

    private boolean isCurrent(String key) {
        // Ties a response to the load that asked for it; after showLoading runs again, older keys
        // no longer match.
        return StringUtils.isEqual(key, loadingKey);
    }

    /** Loads the current ad, or the next one when it can't be had. */
    protected void requestAd() {
        final AdEntity.Ad.Ads ads = getDescriptor().getAds();
        // Copied now so that each callback checks the load it belongs to, and not whatever
        // loadingKey holds by the time the answer arrives.
        final String key = loadingKey;
        if (ads == null) {
            // Past the end of the list there is nothing left to try, and the cell is left as it
            // is.
            return;
        }
        if (ads.getIsIntergrated() == 1) {
            if (ads.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(ads.getmMangaPlatformAdBean().getBatch_ma())) {
                // Material cached from an earlier batch answer is bound at once, without a request
                // or a second impression report.
                bindMaterial(ads, ads.getmMangaPlatformAdBean().getBatch_ma().get(0));
                return;
            }
            // One request covers every consecutive integrated ad from the current one, because the
            // ad server answers them as a batch.
            ArrayList<HashMap<String, Object>> adPlaces = getPlatformAds(getDescriptor().getAdList());
            if (StringUtils.isEmptyList(adPlaces)) {
                // None of them produced a place, so the whole integrated run is skipped and the
                // chain goes on with the next ad.
                skipIntegratedAds();
                requestAd();
                return;
            }
            ApiRequests.requestAdsWithPlaces(adPlaces, "", "", "", StringUtils.safeToStringOrEmpty(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {
                @Override
                public void onSuccess(MangaPlatformAdBean bean) {
                    // The cell has started another load since this request, so this answer is
                    // dropped.
                    if (!isCurrent(key)) {
                        return;
                    }
                    if (bean != null && !StringUtils.isEmptyList(bean.getBatch_ma())) {
                        ads.setmMangaPlatformAdBean(bean);
                        bindMaterial(ads, bean.getBatch_ma().get(0));
                        // Impressions are reported once, when the material arrives; the cached
                        // path above does not report them again.
                        AdActionUtils.reportUrls(bean.getBatch_ma().get(0).getImpr_url(), bean.getBatch_ma().get(0).getClient_report());
                    } else {
                        // An empty batch counts as a failure of the whole integrated run, not just
                        // of the current ad.
                        skipIntegratedAds();
                        requestAd();
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    // Server errors take the same path as network failures, including the check on
                    // the current key.
                    onFailure(null);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (isCurrent(key)) {
                        skipIntegratedAds();
                        requestAd();
                    }
                }
            });
        } else if (ads.getVendor() == 1) {
            if (ads.getGetAditem() != null) {
                // Reuses the ad item fetched earlier for this ad.
                bindAd(ads.getGetAditem().getAdImage(), ads.getGetAditem().getAdTitle(), ads.getGetAditem().getAdContent(), ads, ads.getGetAditem().getAdTitle());
                return;
            }
            ApiRequests.getAditem(ads.getAdId(), new MHRCallbackListener<GetAditemBean>() {
                @Override
                public void onSuccess(GetAditemBean bean) {
                    if (!isCurrent(key)) {
                        return;
                    }
                    if (bean != null) {
                        ads.setGetAditem(bean);
                        bindAd(bean.getAdImage(), bean.getAdTitle(), bean.getAdContent(), ads, bean.getAdTitle());
                    } else {
                        // A null bean counts as a failure and moves to the next ad while this load
                        // is still current.
                        onFailure(null);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    onFailure(null);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (isCurrent(key)) {
                        // Unlike integrated ads, a vendor 1 failure skips only this one ad.
                        getDescriptor().moveToNext();
                        requestAd();
                    }
                }
            });
        } else if (ads.getVendor() == 24 && !StringUtils.isBlank(ads.getVendorPid())) {
            if (ads.getcTAdvanceNative() != null) {
                bindAd(ads.getcTAdvanceNative().getImageUrl(), ads.getcTAdvanceNative().getTitle(), ads.getcTAdvanceNative().getDesc(), ads, "");
                // The cached native ad is registered with this view again on each rebind.
                ads.getcTAdvanceNative().registerView(this);
                return;
            }
            com.pridefen.ads.core.NativeAdLoader.load(ads.getVendorPid(), getContext(), CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {
                @Override
                public void onLoaded(com.pridefen.ads.core.AdData ad) {
                    // A null ad is ignored without moving on, so the chain ends there.
                    if (ad != null && isCurrent(key)) {
                        // The cast requires the loader to hand back a CTAdvanceNative.
                        com.pridefen.ads.core.CTAdvanceNative nativeAd = (com.pridefen.ads.core.CTAdvanceNative) ad;
                        ads.setcTAdvanceNative(nativeAd);
                        bindAd(nativeAd.getImageUrl(), nativeAd.getTitle(), nativeAd.getDesc(), ads, "");
                        nativeAd.registerView(AbstractAdView.this);
                    }
                }

                @Override
                public void onFailed(com.pridefen.ads.core.AdData ad) {
                    if (isCurrent(key)) {
                        getDescriptor().moveToNext();
                        requestAd();
                    }
                }
            });
        } else {
            // No SDK for this vendor here: go on to the next ad.
            getDescriptor().moveToNext();
            // This recursion ends because each step raises the offset until getAds returns null.
            requestAd();
        }
    }

    /** Skips the current integrated ads (they are asked for together) to the next ad. */
    private void skipIntegratedAds() {
        getDescriptor().moveToNext();
        // Example: with [integrated, integrated, vendor 1] and offset 0, the first call moves the
        // offset to 1, and the loop moves it to 2, which stops on the vendor 1 ad.
        while (getDescriptor().getAds() != null && getDescriptor().getAds().getIsIntergrated() == 1) {
            getDescriptor().moveToNext();
        }
    }

    /** The ad server's places for the integrated ads that start at the current ad in the list. */
    protected ArrayList<HashMap<String, Object>> getPlatformAds(ArrayList<AdEntity.Ad.Ads> adList) {
        ArrayList<HashMap<String, Object>> adPlaces = new ArrayList<HashMap<String, Object>>();
        if (adList == null) {
            return adPlaces;
        }
        // indexOf gives -1 when the current ad is null or not in the list, and Math.max turns that
        // into 0, so the scan then starts at the list's head. Example: with [integrated,
        // integrated, vendor 1] and the current ad at 0, two places are built.
        for (AdEntity.Ad.Ads ads : adList.subList(Math.max(adList.indexOf(getDescriptor().getAds()), 0), adList.size())) {
            if (ads.getIsIntergrated() != 1) {
                break;
            }
            HashMap<String, Object> adMap = AdParamsBuilder.buildAdWordsParams(ads.getVendor(), ads.getVendorPid(), ads.getWidth(), ads.getHeight());
            // Ads for which the builder returns no parameters are left out, so the result can be
            // empty even when integrated ads exist.
            if (adMap != null) {
                adPlaces.add(adMap);
            }
        }
        return adPlaces;
    }
}
