/*
 * Shows one ad styled as a hot forum post, driven by a descriptor that holds the candidate ads and
 * a current one that moveToNext advances. resetViews blanks the layout, strips clicks left by an
 * earlier PrideFen registration, then calls bindAd. bindAd dispatches on the current ad:
 * integrated ads go to the server through loadAds, vendor 1 through loadAdItem, vendor 24 through
 * NativeAdLoader. Each fetched result is cached on its Ads object so a later bind shows it without
 * a new request, while failures advance the descriptor and call bindAd again, forming a fallback
 * chain. Async callbacks keep the position they were started for and draw only if the descriptor
 * still reports it.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.pridefen.ads.core.CTAdvanceNative;
import com.pridefen.ads.core.AdData;
import com.pridefen.ads.core.NativeAdLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.common.view.subview.SourceView;
import com.soltetia.cartoon.entity.AdEntity;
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
import java.util.Iterator;
import java.util.Random;

/**
 * 泡泡帖热门帖广告
 */
public class HotTopicAdView extends BaseCustomRlView {
    /**头像*/
    private PostHeadView headView;
    /**标题*/
    private TextView nameText;
    /**
     * Filled by showNativeAd with the current day in yyyy-MM-dd form, not with any date taken from
     * the ad.
     */
    private TextView timeText;
    /** 来自圈子*/
    private SourceView sourceView;
    /** 打赏*/
    private LinearLayout rewardLayout;
    /**
     * These three badges follow the descriptor's isShowWonderful, isShowSupport and isShowHot
     * flags on both the native and the web path.
     */
    private ImageView wonderfulIcon;
    private ImageView supportIcon;
    private ImageView hotIcon;
    /** 内容*/
    private TextView centerText;
    /**
     * Shown only by showNativeAd, with a random count in commentaryText.
     */
    private RelativeLayout bottomCommentaryLayout;
    private TextView commentaryText;
    /**
     * Image view whose size showNativeAd recomputes on each bind that has an image URL.
     */
    private SimpleDraweeView adImage;
    /**
     * Corner ad mark; AdImageUtils decides whether it shows.
     */
    private RecycledImageView adTagImage;
    /**
     * Like row, shown only on the native path, with a random count like the comment row.
     */
    private RelativeLayout praiseLayout;
    private ImageView praiseIcon;
    private TextView praiseText;
    /** web广告*/
    private AdWebView adWebView;
    /** 广点通Ad Tag*/
    private ImageView gdtIcon;
    /**分割线*/
    private View lineView;
    /**
     * Shared loader instance, used here only for the corner ad mark.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /** 广告的数据模型*/
    private AdDescriptor3 descriptor;
    /** 广告关闭按钮的回调*/
    public interface CloseAdCallback {
        /**
         * 关闭广告按钮点击回调
         */
        void onCloseAd(int order);
    }
    private CloseAdCallback closeAdCallback;
    public void setCloseAdCallback(CloseAdCallback closeAdCallback) {
        this.closeAdCallback = closeAdCallback;
    }

    public HotTopicAdView(Context context) {
        super(context);

    }

    public HotTopicAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotTopicAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected int getLayoutId() {
        // Layout that holds every id initViews looks up; a missing id leaves the matching field
        // null.
        return R.layout.adview_circle_hot_post;
    }

    @Override
    protected void initViews(Context context) {
        // Every later method assumes these fields are set, so this lookup must run before
        // resetViews or any show method.
        headView = (PostHeadView) findViewById(R.id.iv_left_head);
        nameText = (TextView) findViewById(R.id.tv_left_name);
        timeText = (TextView) findViewById(R.id.tv_left_time);
        sourceView = (SourceView) findViewById(R.id.tv_from_circle);
        rewardLayout = (LinearLayout) findViewById(R.id.ll_right_post_reward);
        wonderfulIcon = (ImageView) findViewById(R.id.iv_right_wonderful);
        supportIcon = (ImageView) findViewById(R.id.iv_right_support);
        hotIcon = (ImageView) findViewById(R.id.iv_right_hot);
        centerText = (TextView) findViewById(R.id.tv_center);
        bottomCommentaryLayout = (RelativeLayout) findViewById(R.id.rl_bottom_commentary);
        commentaryText = (TextView) findViewById(R.id.tv_bottom_commentary);
        adImage = (SimpleDraweeView) findViewById(R.id.ad_image);
        adTagImage = (RecycledImageView) findViewById(R.id.ad_tag);
        praiseLayout = (RelativeLayout) findViewById(R.id.ib_bottom_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_bottom_praise);
        praiseText = (TextView) findViewById(R.id.tv_bottom_praise);
        adWebView = (AdWebView) findViewById(R.id.adwebview);
        gdtIcon = (ImageView) findViewById(R.id.iv_gdt);
        lineView = findViewById(R.id.v_line);
        // Starts hidden; showGdtAd is the only method that makes it visible.
        gdtIcon.setVisibility(GONE);
    }

    @Override
    public boolean resetViews() {
        // A reused view would otherwise keep the previous ad's parts, so every optional part is
        // hidden and texts are cleared before rebinding.
        lineView.setVisibility(GONE);
        adImage.setVisibility(GONE);
        praiseLayout.setVisibility(GONE);
        bottomCommentaryLayout.setVisibility(GONE);
        sourceView.setVisibility(GONE);
        gdtIcon.setVisibility(GONE);
        wonderfulIcon.setVisibility(GONE);
        supportIcon.setVisibility(GONE);
        hotIcon.setVisibility(GONE);
        adWebView.setVisibility(GONE);
        nameText.setText("");
        timeText.setText("");
        centerText.setText("");
        adTagImage.setVisibility(GONE);
        // Drops the root click handler, so a stale ad stops responding while the next one loads.
        setOnClickListener(null);

        try {
            // registerView attaches PrideFen click handling to views of this layout; clearing them
            // stops a previous ad from catching clicks after rebinding. Any exception is swallowed
            // so that the reset still reaches bindAd.
            Iterator<View> iterator = CTAdvanceNative.getRegisteredViews(this).iterator();
            while (iterator.hasNext()) {
                View view = iterator.next();
                view.setOnClickListener(null);
                view.setClickable(false);
            }
        } catch (Exception e) {

        }
        setClickable(false);
        // The reset immediately repopulates from the current descriptor; the method always returns
        // false.
        bindAd();
        return false;
    }

    @Override
    public AdDescriptor3 getDescriptor() {
        // Callers can skip null checks, but the fallback object is not stored, so changes such as
        // moveToNext made on it before setDescriptor are lost.
        return descriptor == null ? new AdDescriptor3() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker object) {
        // The cast throws ClassCastException for any other BaseMarker subtype; null is accepted
        // and makes bindAd return at once.
        descriptor = (AdDescriptor3) object;
    }

    /**
     * 绑定广告
     */
    private void bindAd() {
        // Without a descriptor the view keeps the blank state resetViews left.
        if (descriptor == null) {
            return;
        }
        final Ads ad = descriptor.getCurrentAd();
        // With no current ad, nothing is drawn whether or not a close callback is set.
        if (ad == null) {
            if (closeAdCallback != null) {
            } else {
                return;
            }
        } else {
            // Value 1 marks an integrated ad, whose server result is cached as a batch with its
            // first entry shown. Vendor values other than 1 and 24, including 16 and 25, draw
            // nothing and leave the reset state.
            if (1 == ad.getIsIntergrated()) {
                // 是聚合广告
                if (ad.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(ad.getmMangaPlatformAdBean().getBatch_ma())) {
                    //has loaded
                    showManyPlatformAd(ad, ad.getmMangaPlatformAdBean().getBatch_ma().get(0));
                } else {
                    //not loading
                    loadAds(descriptor.getAdsList(), ad, descriptor.getPosition());
                }

            } else if (ad.getVendor() == 1) {
                // 如果广告数据中带有想要的内容，就不再请求新的数据了
                if (ad.getGetAditem() != null) {
                    // The cached item's title fills the name text and is also passed as the
                    // impression label.
                    showNativeAd(ad.getGetAditem().getAdImage(),
                            ad.getGetAditem().getAdTitle(),
                            ad.getGetAditem().getAdContent(), ad,
                            ad.getGetAditem().getAdTitle());
                } else {
                    // 请求广告
                    loadAdItem(ad, descriptor.getPosition());
                }
            } else if (ad.getVendor() == 16) {
            } else if (ad.getVendor() == 25) {
            } else if (ad.getVendor() == 24) {
                // PrideFen
                if (ad.getcTAdvanceNative() != null) {
                    // A cached PrideFen ad is re-registered on every bind because resetViews
                    // cleared its click handling.
                    showNativeAd(ad.getcTAdvanceNative().getImageUrl(),
                            ad.getcTAdvanceNative().getTitle(),
                            ad.getcTAdvanceNative().getDesc(), ad, "");
                    ad.getcTAdvanceNative().registerView(this);
                } else {
                    // 请求广告
                    loadCtAd(ad, descriptor.getPosition(), ad.getVendorPid());
                }
            }
        }
    }

    /**显示多平台广告*/
    private void showManyPlatformAd(AdEntity.Ad.Ads ad,
                                    MangaPlatformAdBean.MaterialBean materialBean) {
        // A null entry leaves the view as it was.
        if (materialBean != null) {
            // The web view replaces the post body here, so native-only parts are hidden.
            lineView.setVisibility(GONE);
            adImage.setVisibility(GONE);
            praiseLayout.setVisibility(GONE);
            bottomCommentaryLayout.setVisibility(GONE);
            sourceView.setVisibility(GONE);
            gdtIcon.setVisibility(GONE);

            wonderfulIcon.setVisibility(getDescriptor().isShowWonderful() ? VISIBLE : GONE);
            supportIcon.setVisibility(getDescriptor().isShowSupport() ? VISIBLE : GONE);
            hotIcon.setVisibility(getDescriptor().isShowHot() ? VISIBLE : GONE);

            // Each descriptor field is set before reloadWebView so the reload uses the new HTML
            // and size.
            adWebView.getDescriptor().setHtml(materialBean.getHtml());
            if (ad != null) {
                adWebView.getDescriptor().setVendorPid(ad.getVendorPid());
                // Ad height is in dp and converted to pixels; without an ad the web view's
                // previous height stays.
                adWebView.getDescriptor().setHeight(ManhuarenApplication.dpToPx(ad.getHeight()));
            }
            adWebView.getDescriptor().setMaterialBean(materialBean);

            // The web view always spans the full screen width.
            adWebView.getDescriptor().setWidth(
                    ManhuarenApplication.getScreenWidth());

            adWebView.reloadWebView();

            adTagImage.setVisibility(GONE);
            adWebView.setVisibility(VISIBLE);

            if (ad != null) {
                // The impression lists the place ids of all leading integrated candidates, not
                // only the one drawn.
                AdTracker.showPostAd(
                        getDescriptor().getPageType(),
                        getContext(),
                        AdTracker.joinAdPlaceIds(buildAdRequestList(getDescriptor()
                                .getAdsList())), getDescriptor().getPosition(),
                        "manyPlatformAd", "api");
            }
        }
    }

    /**展示广点通广告*/
    private void showGdtAd(String imgUrl, String title, String content,
                           final Ads ad) {
        // showNativeAd hides this icon first, so it must be shown after that call.
        showNativeAd(imgUrl, title, content, ad, "guangdiantong");
        gdtIcon.setVisibility(VISIBLE);
    }

    /**展示原生广告*/
    private void showNativeAd(String imageUrl, String title, String content,
                              final Ads ad, String adTitle) {
        // Hidden here so only showGdtAd, which runs afterward, can show it.
        gdtIcon.setVisibility(GONE);
        // 显示 可见分割线
        lineView.setVisibility(View.VISIBLE);
        wonderfulIcon.setVisibility(getDescriptor().isShowWonderful() ? VISIBLE : GONE);
        supportIcon.setVisibility(getDescriptor().isShowSupport() ? VISIBLE : GONE);
        hotIcon.setVisibility(getDescriptor().isShowHot() ? VISIBLE : GONE);
        // 点赞可见
        praiseLayout.setVisibility(VISIBLE);
        // 评论数可见
        bottomCommentaryLayout.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the row's space so the layout does not shift.
        sourceView.setVisibility(getDescriptor().isShowSource() ? VISIBLE : View.INVISIBLE);

        sourceView.setText("来自腐女专区");

        // fake data
        Random random = new Random();
        // nextInt(200) + 100 gives 100 to 299; a draw of 57 shows "157". A new Random on each call
        // means the numbers change with every bind.
        String fakeCommentary = (random.nextInt(200) + 100) + "";
        commentaryText.setText(StringUtils.safeToStringOrEmpty(fakeCommentary));

        // A separate draw in the same range, so likes and comments differ.
        fakeCommentary = (random.nextInt(200) + 100) + "";
        praiseText.setText(StringUtils.safeToStringOrEmpty(fakeCommentary));
        adWebView.setVisibility(View.GONE);
        // A blank title falls back to the default ad title string resource.
        nameText.setText(StringUtils.defaultIfBlank(title,
                ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        // Formatted with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        timeText.setText(date);
        centerText.setText(StringUtils.safeToStringOrEmpty(content));
        // 有内容的时候才显示
        if (StringUtils.isBlank(content)) {
            centerText.setVisibility(View.GONE);
        } else {
            centerText.setVisibility(View.VISIBLE);
        }
        // 有图片時才显示图片
        if (StringUtils.isBlank(imageUrl)) {
            adImage.setVisibility(View.GONE);
        } else {
            adImage.setVisibility(View.VISIBLE);
            // Width comes from the space_170 dimension and height keeps a 1280 by 720 ratio with
            // integer division: 340 px wide gives 340 * 720 / 1280 = 191 px high.
            int imageWidth = (int) mContext.getResources().getDimension(com.cynoren.pay.R.dimen.space_170);
            ViewGroup.LayoutParams lp = adImage.getLayoutParams();
            lp.width = imageWidth;
            lp.height = imageWidth * 720 / 1280;
            adImage.setLayoutParams(lp);
            adImage.setImageURI(Uri.parse(imageUrl));
        }
        // 广告角标
        if (ad != null) {
            // Visibility depends on the ad's show-sign flag and sign URL.
            AdImageUtils.showAdImage(adTagImage, ad.getIsShowAdSign(),
                    ad.getAdSignUrl(), imageLoader);
        } else {
            adTagImage.setVisibility(View.GONE);
        }
        if (ad != null) {
            // The label is the adTitle argument, which is empty for PrideFen ads, and a null
            // vendor name becomes an empty string.
            AdTracker.showPostAd(getDescriptor().getPageType(),
                    getContext(), ad.getVendorPid(), getDescriptor().getPosition(), adTitle,
                    StringUtils.safeToStringOrEmpty(ad.getVendorName()));
        }
    }

    /**
     * 集成聚合广告 自家后台调用接口
     */
    public HttpRequest loadAds(ArrayList<Ads> adsList, Ads adsParent,
                             int adPosition) {
        // Returns null when adsList is empty or when nothing is requested; an empty list does
        // nothing else, so the descriptor is not advanced.
        HttpRequest httpRequest = null;
        if (!StringUtils.isEmptyList(adsList)) {
            // 聚合广告
            final String currentTime = StringUtils
                    .safeToStringOrEmpty(System.currentTimeMillis());
            final Ads ad = adsParent;
            final int position = adPosition;
            final ArrayList<HashMap<String, Object>> requestList = buildAdRequestList(adsList);
            // adsList is not empty here, so the list is non-null; when it is empty, every leading
            // integrated ad is skipped and the next ad is bound at once.
            if (StringUtils.isEmptyList(requestList)) {
                // 所有的聚合广告均没有合作配置
                skipIntegratedAd();
                bindAd();
            } else {
                // The request is tracked before it is sent.
                AdTracker.requestPostAd(
                        getDescriptor().getPageType(),
                        getContext(),
                        AdTracker.joinAdPlaceIds(requestList),
                        getDescriptor().getPosition(), "manyPlatformAd",
                        "api");
                httpRequest = ApiRequests.requestAdsWithPlaces(requestList, "",
                        "", "", currentTime,
                        new MHRCallbackListener<MangaPlatformAdBean>() {
                            // These fields keep the slot and ad for which the request was started.
                            int tempPosition = position;
                            Ads tempAd = ad;
                            @Override
                            public void onSuccess(MangaPlatformAdBean bean) {
                                // Success needs a non-null bean that passes the rc check and has a
                                // non-empty batch.
                                if (bean != null
                                        && StringUtils.isEqual(bean.getRc(), "")
                                        && !StringUtils.isEmptyList(bean
                                        .getBatch_ma())) {
                                    // If the view was rebound to another slot, nothing is drawn,
                                    // but the bean is still cached so this ad shows at once when
                                    // its slot binds again. Impression URLs of the first entry are
                                    // reported either way.
                                    if (tempPosition == descriptor
                                            .getPosition()) {
                                        showManyPlatformAd(tempAd, bean
                                                .getBatch_ma().get(0));
                                    }
                                    if (tempAd != null) {
                                        tempAd.setmMangaPlatformAdBean(bean);
                                    }
                                    // 请求成功后上报
                                    AdActionUtils.reportUrls(
                                            bean.getBatch_ma().get(0)
                                                    .getImpr_url(),
                                            bean.getBatch_ma().get(0)
                                                    .getClient_report());
                                } else {
                                    // Any other response skips the whole run of integrated ads and
                                    // binds the next ad; if none remain, bindAd leaves the view
                                    // blank.
                                    skipIntegratedAd();
                                    bindAd();
                                }
                            }

                            @Override
                            public void onCustomException(
                                    String responseErrorMessage,
                                    String errorMessage) {
                                // Server-reported errors fall back the same way as an unusable
                                // response.
                                skipIntegratedAd();
                                bindAd();
                            }

                            @Override
                            public void onFailure(HttpException e) {
                                // Network failures also skip to the first non-integrated ad.
                                skipIntegratedAd();
                                bindAd();
                            }
                        });
            }
        }
        return httpRequest;
    }

    /**
     * 找出所有合作的广告的请求参数
     */
    public ArrayList<HashMap<String, Object>> buildAdRequestList(ArrayList<Ads> adsList) {

        // Null or empty input returns null rather than an empty list.
        if (!StringUtils.isEmptyList(adsList)) {

            ArrayList<HashMap<String, Object>> requestList = new ArrayList<>();
            for (Ads subAds : adsList) {
                // The loop stops at the first non-integrated entry, so only the leading run is
                // requested: with integrated, integrated, vendor 1, integrated, at most two maps
                // are built.
                if (1 != subAds.getIsIntergrated()) {
                    break;
                }
                HashMap<String, Object> adMap = AdParamsBuilder
                        .buildAdWordsParams(subAds.getVendor(),
                                subAds.getVendorPid(), subAds.getWidth(),
                                subAds.getHeight());
                // Null maps from AdParamsBuilder are left out, so the list can end up empty even
                // when ads exist.
                if (adMap != null) {
                    requestList.add(adMap);
                }
            }
            return requestList;
        }
        return null;
    }

    /**
     * 跳过聚合广告
     */
    private void skipIntegratedAd() {
        // Always moves past the current ad first, then past any directly following integrated ads,
        // stopping at a non-integrated ad or at the end. With integrated, integrated, vendor 24
        // and the first one current, it ends on the vendor 24 ad.
        getDescriptor().moveToNext();
        while (getDescriptor().getCurrentAd() != null
                && 1 == getDescriptor().getCurrentAd().getIsIntergrated()) {
            getDescriptor().moveToNext();
        }
    }

    /**
     * 拉取广告数据
     */
    private void loadAdItem(final Ads adsParent, final int adPosition) {

        // bindAd calls this only when the item is null, so from there this tracking block is
        // skipped.
        if (adsParent != null && adsParent.getGetAditem() != null) {
            AdTracker.requestPostAd(
                    getDescriptor().getPageType(),
                    getContext(),
                    adsParent.getVendorPid(),
                    getDescriptor().getPosition(),
                    adsParent.getGetAditem().getAdTitle(),
                    StringUtils.defaultIfBlank(adsParent.getVendorName(),
                            ""));
        }

        // A null ad is skipped and the next one bound.
        if (adsParent == null) {
            getDescriptor().moveToNext();
            bindAd();
            return;
        }
        // The item is cached on the ad even when not drawn; a successful response with a null item
        // caches nothing, draws nothing and does not advance.
        ApiRequests.getAditem(adsParent.getAdId(), new MHRCallbackListener<GetAditemBean>() {
            int position = adPosition;
            Ads tempAd = adsParent;

            @Override
            public void onSuccess(GetAditemBean t) {
                if (tempAd != null && t != null) {
                    tempAd.setGetAditem(t);
                }
                // Drawn only if the view still shows the slot the request was made for.
                if (position == descriptor
                        .getPosition() && t != null) {
                    showNativeAd(t.getAdImage(), t.getAdTitle(),
                            t.getAdContent(), tempAd, t.getAdTitle());
                }
            }

            @Override
            public void onCustomException(String responseErrorMessage,
                                          String errorMessage) {
                // Advances by one ad only, unlike skipIntegratedAd, then rebinds.
                getDescriptor().moveToNext();
                bindAd();
            }

            @Override
            public void onFailure(HttpException e) {
                // Network failure falls back to the next ad in the same way.
                getDescriptor().moveToNext();
                bindAd();
            }
        });
    }

    /**
     * 请求 PrideFen 原生广告
     */
    private void loadCtAd(final Ads adsParent, final int adPosition, final String placementId) {
        // A null ad or blank placement id cannot be loaded, so the next ad is bound.
        if (adsParent == null || StringUtils.isBlank(placementId)) {
            getDescriptor().moveToNext();
            bindAd();
            return;
        }
        // The request is tracked with an empty title, since none is known before loading.
        AdTracker
                .requestPostAd(
                        getDescriptor().getPageType(),
                        getContext(),
                        adsParent.getVendorPid(),
                        getDescriptor().getPosition(),
                        "",
                        StringUtils.defaultIfBlank(adsParent.getVendorName(),
                                ""));
        // The image ratio is fixed at 19:10 for this placement.
        NativeAdLoader.load(placementId, mContext,   CTImageRatioType.RATIO_19_TO_10,
                new AdListenerAdapter() {
                    int position = adPosition;
                    Ads tempAd = adsParent;
                    @Override
                    public void onLoaded(AdData nativeAd) {
                        // A null result neither draws nor advances, leaving the view blank.
                        if (nativeAd == null) {
                            return;
                        }
                        // Any other AdData type would throw ClassCastException here.
                        CTAdvanceNative eventTracker = (CTAdvanceNative) nativeAd;
                        if (tempAd != null) {
                            // Cached so a later bindAd shows it and registers it again without a
                            // reload.
                            tempAd.setcTAdvanceNative(eventTracker);
                        }
                        if (position == descriptor
                                .getPosition()) {
                            showNativeAd(eventTracker.getImageUrl(), eventTracker.getTitle(),
                                    eventTracker.getDesc(), tempAd, "");
                            // Attaches the library's click handling to this view; resetViews
                            // undoes it through getRegisteredViews.
                            eventTracker.registerView(HotTopicAdView.this);
                        }
                    }

                    @Override
                    public void onFailed(AdData nativeAd) {
                        // Advances by one ad and rebinds, as in loadAdItem.
                        getDescriptor().moveToNext();
                        bindAd();
                    }

                    @Override
                    public void onClicked(AdData nativeAd) {
                        if (tempAd != null) {
                            // Clicks are reported only for page types 1 and 2, each with the slot
                            // captured at load time rather than the current position.
                            if(getDescriptor().getPageType() == 1){
                                AdTracker.clickHotPostsAd(mContext, tempAd.getVendorPid(), adPosition, "", StringUtils.safeToStringOrEmpty(tempAd.getVendorName()));
                            }else if(getDescriptor().getPageType() == 2){
                                AdTracker.clickPostListAd(mContext, tempAd.getVendorPid(), adPosition, "", StringUtils.safeToStringOrEmpty(tempAd.getVendorName()));
                            }
                        }
                    }
                });
    }

}
