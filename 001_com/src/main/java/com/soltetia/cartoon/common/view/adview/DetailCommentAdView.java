/*
 * Shows one advertisement laid out like a comment row, choosing the ad from an AdDescriptor that
 * holds an ad list, a current ad and a position. reset clears the row and calls loadAd, which
 * picks a path from the current ad: integrated ads show cached platform material or batch-request
 * it, vendor 1 ads fetch an ad item, and vendor 24 ads load a native ad. Each async result is
 * cached on its Ads object and drawn only if the descriptor's position still equals the one
 * captured when the request started. Failures advance the descriptor and call loadAd again, so the
 * row walks down the list until an ad draws or getCurrentAd returns null. Requests and impressions
 * go to AdTracker as hot-comment or comment events, depending on the descriptor.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean.MaterialBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity.Ad.Ads;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 详情_推广
 */
public class DetailCommentAdView extends BaseCustomRlView {
    /**
     * Set only through setDescriptor. loadAd treats null as nothing to show, while getDescriptor
     * hides null behind a fresh instance.
     */
    private AdDescriptor descriptor;
    private ImageLoader imageLoader = ImageLoader.getInstance();


    public interface CloseAdCallback {
        /**
         * 删除广告
         */
        void onAdClosed(int position);

    }

    /**
     * Stored by setCloseAdCallback; may stay null.
     */
    private CloseAdCallback closeAdCallback;


    private TextView commentNiceView;
    private TextView areaView;
    private TextView timeView;
    private TextView adContextView;
    private TextView userNameView;

    private ImageView gdtImageView;
    private RecycledImageView adImageView;
    private RecycledImageView adTagView;//广告标志
    private View lineSpaceView;
    private View lineView;

    private View spaceView;

    private AdWebView adWebView;

    public void setCloseAdCallback(CloseAdCallback closeAdCallback) {
        this.closeAdCallback = closeAdCallback;
    }

    public DetailCommentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DetailCommentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCommentAdView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adview_detail_comment;
    }

    @Override
    protected void initViews(Context context) {

        userNameView = findViewById(R.id.tv_user_name);
        commentNiceView = findViewById(R.id.tv_comment_nice);
        areaView = findViewById(R.id.tv_area);
        timeView = findViewById(R.id.tv_time);
        adContextView = findViewById(R.id.tv_ad_context);

        spaceView = findViewById(R.id.space);
        lineSpaceView = findViewById(R.id.line_space);
        lineView = findViewById(R.id.line);

        adImageView = findViewById(R.id.iv_ad_image);
        adTagView = findViewById(R.id.iv_ad_tag);

        adWebView = findViewById(R.id.adwebview);

        adWebView.setOpenHardware(true);

        gdtImageView = findViewById(R.id.iv_gdt);
        gdtImageView.setVisibility(View.GONE);
        commentNiceView.setText("");
        // Today's date on the device, formatted once at inflation; a row kept past midnight keeps
        // showing the earlier date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String time = simpleDateFormat.format(new Date());
        timeView.setText(time);
        areaView.setText("");

    }

    /**
     * Empties text and hides the image, web and tag views so a recycled row shows nothing from its
     * previous ad, drops click handling, then draws the current ad through loadAd.
     */
    @Override
    public boolean reset() {
        adImageView.setVisibility(View.GONE);
        gdtImageView.setVisibility(View.GONE);
        userNameView.setText("");
        adContextView.setText("");
        adWebView.setVisibility(View.GONE);
        adTagView.setVisibility(View.GONE);

        this.setOnClickListener(null);

        try {
            // Views registered by an earlier native ad (registerView in loadAd or requestNativeAd)
            // keep that ad's click handlers, so they are detached here before another ad is drawn.
            // Any exception is swallowed so reset still reaches loadAd.
            for (View view : com.pridefen.ads.core.CTAdvanceNative.getRegisteredViews(this)) {
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        } catch (Exception e) {
        }

        this.setClickable(false);

        loadAd();
        return false;
    }

    /**
     * Each call without a stored descriptor returns a different new AdDescriptor, so state changes
     * such as moveToNext made on it are not kept.
     */
    @Override
    public AdDescriptor getDescriptor() {
        return descriptor == null ? new AdDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Throws ClassCastException for any other BaseMarker type. Nothing is redrawn until reset
        // runs.
        this.descriptor = (AdDescriptor) descriptor;
    }

    private void loadAd() {
        if (descriptor == null) {
            return;
        }

        // Which ad this is depends on the descriptor's current index, which the failure paths
        // below move forward.
        Ads ad = descriptor.getCurrentAd();
        //没有广告对象
        if (ad == null) {
            if (closeAdCallback != null) {
            }
            return;
        }

        //是否为整合广告
        if (ad.getIsIntergrated() == 1) {
            // Material already cached by a successful batch request is drawn without a new
            // request; only the first material is used.
            if (ad.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(ad.getmMangaPlatformAdBean().getBatch_ma())) {
                //相关bean的素材bean不为空
                showPlatformMaterial(ad, ad.getmMangaPlatformAdBean().getBatch_ma().get(0));
            } else {
                // The flag is set while a batch request is in flight, so a second reset before it
                // answers does not send a duplicate.
                if (!ad.isRequestApiAds()) {
                    requestPlatformAds(descriptor.getAdList(), ad, descriptor.getPosition());
                }
            }
        } else if (ad.getVendor() == 1) {
            if (ad.getGetAditem() != null) {
                // The ad title doubles as the tracker identifier.
                showAd(ad.getGetAditem().getAdImage(), ad.getGetAditem().getAdTitle(), ad.getGetAditem().getAdContent(), ad, ad.getGetAditem().getAdTitle());
            } else {
                requestAdItem(ad, descriptor.getPosition());
            }
        } else if (ad.getVendor() == 16) {
        } else if (ad.getVendor() == 25) {
        } else if (ad.getVendor() == 24) {
            // Cached native data is redrawn and registered again, because reset detached the click
            // handlers from the registered views.
            if (ad.getcTAdvanceNative() != null) {
                showAd(ad.getcTAdvanceNative().getImageUrl(), ad.getcTAdvanceNative().getTitle(), ad.getcTAdvanceNative().getDesc(), ad, "");
                ad.getcTAdvanceNative().registerView(this);
            } else {
                // The vendor pid is passed as the native placement id; requestNativeAd skips the
                // ad when it is blank.
                requestNativeAd(ad, descriptor.getPosition(), ad.getVendorPid());
            }
        }
    }

    /**
     * 整合广告展示
     */
    private void showPlatformMaterial(Ads listEntity, MaterialBean materialBean) {
        // Replaces the image layout with an HTML web view. The tag icon and divider views are left
        // as they are.
        if (materialBean == null) {
            return;
        }

        adImageView.setVisibility(View.GONE);
        gdtImageView.setVisibility(View.GONE);
        userNameView.setText(materialBean.getTitle());
        adContextView.setText(materialBean.getSub_title());
        adWebView.getDescriptor().setHtml(materialBean.getHtml());

        if (listEntity != null) {
            adWebView.getDescriptor().setVendorPid(listEntity.getVendorPid());
            // The ad's height is given in sp and converted to pixels; the width is always the full
            // screen width.
            adWebView.getDescriptor().setHeight((int) ManhuarenApplication.spToPx(listEntity.getHeight()));
        }
        adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
        adWebView.getDescriptor().setMaterialBean(materialBean);
        adWebView.reloadWebView();
        adWebView.setVisibility(View.VISIBLE);

        if (listEntity != null) {
            // The impression carries the ids of the whole integrated run from buildAdMaps, the
            // same set the batch request sent, not just this ad's pid.
            if (getDescriptor().isTrackedAsHotComment()) {
                AdTracker.showMangaDetailHotCommentsAd(
                        getContext(),
                        AdTracker.joinAdPlaceIds(buildAdMaps(getDescriptor().getAdList())),
                        getDescriptor().getPosition(),
                        "manyPlatformAd",
                        "api"
                );
            } else {
                AdTracker.showMangaDetailCommentsAd(
                        getContext(),
                        AdTracker.joinAdPlaceIds(buildAdMaps(getDescriptor().getAdList())),
                        getDescriptor().getPosition(),
                        "manyPlatformAd",
                        "api"
                );
            }
        }
    }

    /**
     * Same as showAd, but also reveals gdtImageView and passes a fixed tracker identifier.
     */
    private void showGdtAd(String imageUrl, String title, String content, Ads listEntity) {
        gdtImageView.setVisibility(View.VISIBLE);
        showAd(imageUrl, title, content, listEntity, "guangdiantong");
    }

    /**
     * 展示广告内容
     *
     * @param tracker_ad_iden 埋点参数
     */
    private void showAd(String imageUrl, String title, String content, Ads listEntity, String tracker_ad_iden) {
        // Clearing the old bitmap before the async load keeps a recycled row from showing the
        // previous ad's picture while the new one arrives.
        adImageView.setVisibility(View.VISIBLE);
        adImageView.setImageResource(0);
        userNameView.setText("");
        adContextView.setText("");
        // isShowLine swaps the separators: when true, line and lineSpace show and space is hidden;
        // when false, the reverse.
        lineView.setVisibility(getDescriptor().isShowLine() ? View.VISIBLE : View.GONE);
        lineSpaceView.setVisibility(getDescriptor().isShowLine() ? View.VISIBLE : View.GONE);
        spaceView.setVisibility(getDescriptor().isShowLine() ? View.GONE : View.VISIBLE);
        adWebView.setVisibility(View.GONE);
        // A null URL becomes an empty string, so the loader gets no image and the view stays
        // blank.
        imageLoader.displayImage(StringUtils.safeToStringOrEmpty(imageUrl), adImageView, ImageOptions.plainOptions());
        // 是否显示广告标识 icon
        if (listEntity != null) {
            // Whether the ad-sign icon shows and which image it uses come from the ad's own
            // settings.
            AdImageUtils.showAdImage(adTagView, listEntity.getIsShowAdSign(), listEntity.getAdSignUrl(), imageLoader);
        } else {
            adTagView.setVisibility(View.GONE);
        }
        // A blank title falls back to the default ad title string resource.
        userNameView.setText(StringUtils.defaultIfBlank(title, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        // Blank content hides the content view entirely rather than leaving an empty line.
        if (!StringUtils.isBlank(content)) {
            adContextView.setVisibility(View.VISIBLE);
        } else {
            adContextView.setVisibility(View.GONE);
        }
        adContextView.setText(StringUtils.safeToStringOrEmpty(content));

        // The impression is tracked per ad, with its vendor pid, the given identifier and its
        // vendor name.
        if (listEntity != null) {
            if (getDescriptor().isTrackedAsHotComment()) {
                AdTracker.showMangaDetailHotCommentsAd(
                        getContext(),
                        listEntity.getVendorPid(),
                        getDescriptor().getPosition(),
                        tracker_ad_iden,
                        StringUtils.safeToStringOrEmpty(listEntity.getVendorName())
                );
            } else {
                AdTracker.showMangaDetailCommentsAd(
                        getContext(),
                        listEntity.getVendorPid(),
                        getDescriptor().getPosition(),
                        tracker_ad_iden,
                        StringUtils.safeToStringOrEmpty(listEntity.getVendorName())
                );
            }
        }
    }

    /**
     * 请求第三方聚合广告
     *
     * @param srcList     原广告列表
     * @param filterAd    过滤广告
     * @param adPlaceType 广告位置
     */
    public HttpRequest requestPlatformAds(final ArrayList<Ads> srcList, final Ads filterAd, final int adPlaceType) {
        if (StringUtils.isEmptyList(srcList)) {
            return null;
        }
        // The current time in milliseconds, as a string, is sent as the device token.
        String deviceToken = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
        final ArrayList<HashMap<String, Object>> adPlaces = buildAdMaps(srcList);


        // An empty result means the current ad starts no integrated run with usable parameters, so
        // the run is skipped and the next ad is loaded at once.
        if (StringUtils.isEmptyList(adPlaces)) {
            skipIntegratedAds();
            loadAd();//自动跳转到下一个对象并展示
            return null;
        }

        if (getDescriptor().isTrackedAsHotComment()) {
            AdTracker.requestMangaDetailHotCommentsAd(
                    getContext(),
                    AdTracker.joinAdPlaceIds(adPlaces),
                    getDescriptor().getPosition(),
                    "manyPlatformAd",
                    "api"
            );
        } else {
            AdTracker.requestMangaDetailCommentsAd(
                    getContext(),
                    AdTracker.joinAdPlaceIds(adPlaces),
                    getDescriptor().getPosition(),
                    "manyPlatformAd",
                    "api"
            );
        }
        // Set before sending and cleared in every callback, including onOver, so loadAd does not
        // start a second batch for this ad meanwhile.
        filterAd.setRequestApiAds(true);

        return ApiRequests.requestAdsWithPlaces(adPlaces, "", "", "", deviceToken, new MHRCallbackListener<MangaPlatformAdBean>() {
            // The position is captured at request time so the callback can tell whether this
            // recycled row now shows a different position.
            int tempPosition = adPlaceType;
            Ads tempAd = filterAd;

            @Override
            public void onSuccess(MangaPlatformAdBean manhuarenAdBeanTL) {
                filterAd.setRequestApiAds(false);
                // The response counts as a success only when it is non-null, passes the rc check
                // and holds at least one material. Only the first material is used.
                if (manhuarenAdBeanTL != null && StringUtils.isEqual(manhuarenAdBeanTL.getRc(), "")
                        && !StringUtils.isEmptyList(manhuarenAdBeanTL.getBatch_ma())) {
                    //重要再当前广告子空间进行展示
                    if (tempPosition == descriptor.getPosition()) {
                        // When the row has moved to another position, the result is only cached
                        // and not drawn.
                        showPlatformMaterial(tempAd, manhuarenAdBeanTL.getBatch_ma().get(0));
                    }

                    if (tempAd != null) {
                        // Caching the response lets loadAd's first branch draw it later without
                        // another request.
                        tempAd.setmMangaPlatformAdBean(manhuarenAdBeanTL);
                    }

                    // Impression and client-report URLs of the first material are reported whether
                    // or not it was drawn here.
                    AdActionUtils.reportUrls(
                            manhuarenAdBeanTL.getBatch_ma().get(0).getImpr_url(),
                            manhuarenAdBeanTL.getBatch_ma().get(0).getClient_report()
                    );


                } else {//整合失败 请求倒底
                    // One batch covered the whole integrated run, so a failure skips the run
                    // entirely rather than trying its members one by one.
                    skipIntegratedAds();
                    loadAd();
                }
            }

            @Override
            public void onCustomException(String t, String strMsg) {
                filterAd.setRequestApiAds(false);
                skipIntegratedAds();
                loadAd();
            }

            @Override
            public void onFailure(HttpException e) {
                filterAd.setRequestApiAds(false);
                skipIntegratedAds();
                loadAd();
            }

            @Override
            public void onOver() {
                filterAd.setRequestApiAds(false);
            }
        });
    }

    /**
     * 构建中间件广告接口的广告位id的map
     */
    public ArrayList<HashMap<String, Object>> buildAdMaps(ArrayList<Ads> originalAds) {
        if (StringUtils.isEmptyList(originalAds)) {
            return null;
        }
        //接下来的请求都是整合请求
        ArrayList<HashMap<String, Object>> adPlaces = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> adMap;
        for (Ads ads : originalAds.subList(Math.max(originalAds.indexOf(getDescriptor().getCurrentAd()), 0), originalAds.size())) {
            if (ads.getIsIntergrated() != 1) {
                break;
            }
            adMap = AdParamsBuilder.buildAdWordsParams(ads.getVendor(), ads.getVendorPid(),
                    ads.getWidth(), ads.getHeight());
            // Ads for which AdParamsBuilder builds no map are left out rather than ending the run.
            if (adMap != null) {
                adPlaces.add(adMap);
            }
        }
        return adPlaces;
    }

    /**
     * 跳过整合的广告，装载下一个
     */
    private void skipIntegratedAds() {
        getDescriptor().moveToNext();//默认index + 1
        while (getDescriptor().getCurrentAd() != null && getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
            getDescriptor().moveToNext();//跳过整合的广告
        }
    }

    /**
     * 请求单个广告内容
     */
    private void requestAdItem(final Ads ad, final int adPosition) {
        // The request event is tracked only when the ad already holds an item, using that item's
        // title as the identifier.
        if (ad != null && ad.getGetAditem() != null) {
            final String tracker_ad_iden = ad.getGetAditem().getAdTitle();
            if (getDescriptor().isTrackedAsHotComment()) {
                AdTracker.requestMangaDetailHotCommentsAd(
                        getContext(),
                        ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        tracker_ad_iden,
                        StringUtils.defaultIfBlank(ad.getVendorName(), "")
                );
            } else {
                AdTracker.requestMangaDetailCommentsAd(
                        getContext(),
                        ad.getVendorPid(),
                        getDescriptor().getPosition(),
                        tracker_ad_iden,
                        StringUtils.defaultIfBlank(ad.getVendorName(), "")
                );
            }
        }

        // A null ad cannot be requested, so the next ad is tried instead.
        if (ad == null) {
            getDescriptor().moveToNext();
            loadAd();
        } else {
            ApiRequests.getAditem(ad.getAdId(), new MHRCallbackListener<GetAditemBean>() {
                int position = adPosition;
                Ads tempAd = ad;

                @Override
                public void onSuccess(GetAditemBean manhuarenAdBeanTL) {
                    if (tempAd != null && manhuarenAdBeanTL != null) {
                        // The item is cached even when this row has moved on, so a later loadAd
                        // can draw it without a request.
                        tempAd.setGetAditem(manhuarenAdBeanTL);
                    }
                    //重要再当前广告子空间进行展示
                    if (position == descriptor.getPosition()) {
                        if (manhuarenAdBeanTL != null) {
                            showAd(
                                    manhuarenAdBeanTL.getAdImage(),
                                    manhuarenAdBeanTL.getAdTitle(),
                                    manhuarenAdBeanTL.getAdContent(),
                                    tempAd,
                                    manhuarenAdBeanTL.getAdTitle()
                            );
                        }
                    }
                }

                @Override
                public void onCustomException(String t, String strMsg) {
                    // Unlike the integrated path, a failure here skips only this one ad.
                    getDescriptor().moveToNext();
                    loadAd();
                }

                @Override
                public void onFailure(HttpException e) {
                    getDescriptor().moveToNext();
                    loadAd();
                }

            });
        }
    }

    /**
     * 请求原生广告
     */
    private void requestNativeAd(final Ads ad, final int adPosition, String placeId) {
        if (ad == null || StringUtils.isBlank(placeId)) {
            getDescriptor().moveToNext();
            loadAd();
            return;
        }

        if (getDescriptor().isTrackedAsHotComment()) {
            AdTracker.requestMangaDetailHotCommentsAd(
                    getContext(),
                    ad.getVendorPid(),
                    getDescriptor().getPosition(),
                    "",//不传递tracker_ad_iden
                    StringUtils.defaultIfBlank(ad.getVendorName(), "")
            );
        } else {
            AdTracker.requestMangaDetailCommentsAd(
                    getContext(),
                    ad.getVendorPid(),
                    getDescriptor().getPosition(),
                    "",//不传递tracker_ad_iden
                    StringUtils.defaultIfBlank(ad.getVendorName(), "")
            );
        }

        // Asks for an image with a 19:10 aspect ratio; the results arrive in the listener below.
        com.pridefen.ads.core.NativeAdLoader.load(
                placeId,
                context,
                CTImageRatioType.RATIO_19_TO_10,
                new AdListenerAdapter() {
                    int position = adPosition;
                    Ads tempAd = ad;

                    @Override
                    public void onLoaded(com.pridefen.ads.core.AdData iNativeAd) {
                        if (iNativeAd != null) {

                            // The loaded data is cast to CTAdvanceNative, so any other AdData type
                            // would throw here.
                            com.pridefen.ads.core.CTAdvanceNative nativeAdData = (com.pridefen.ads.core.CTAdvanceNative) iNativeAd;
                            if (tempAd != null) {
                                // Cached so loadAd can redraw it and register it again without
                                // loading.
                                tempAd.setcTAdvanceNative(nativeAdData);
                            }
                            //重要 在当前广告子空间进行展示
                            if (position == DetailCommentAdView.this.descriptor.getPosition()) {
                                showAd(
                                        nativeAdData.getImageUrl(),
                                        nativeAdData.getTitle(),
                                        nativeAdData.getDesc(),
                                        tempAd,
                                        ""
                                );
                                // Registering the row lets the native ad take its clicks, which
                                // come back through onClicked.
                                nativeAdData.registerView(DetailCommentAdView.this);
                            }

                        }


                    }

                    @Override
                    public void onFailed(com.pridefen.ads.core.AdData iNativeAd) {
                        // A failed load skips this ad and tries the next one in the list.
                        getDescriptor().moveToNext();
                        loadAd();
                    }

                    @Override
                    public void onClicked(com.pridefen.ads.core.AdData iNativeAd) {
                        // Clicks are tracked with the position captured at request time, not the
                        // descriptor's current position.
                        if (tempAd == null) {
                            return;
                        }

                        if (DetailCommentAdView.this.getDescriptor().isTrackedAsHotComment()) {
                            AdTracker.clickMangaDetailHotCommentsAd(
                                    DetailCommentAdView.this.context,
                                    tempAd.getVendorPid(),
                                    adPosition,
                                    "",//原生广告点击的时候传空字符串
                                    StringUtils.safeToStringOrEmpty(tempAd.getVendorName())
                            );
                        } else {
                            AdTracker.clickMangaDetailCommentsAd(
                                    DetailCommentAdView.this.context,
                                    tempAd.getVendorPid(),
                                    adPosition,
                                    "",//原生广告点击的时候传空字符串
                                    StringUtils.safeToStringOrEmpty(tempAd.getVendorName())
                            );
                        }
                    }
                }
        );
    }

}
