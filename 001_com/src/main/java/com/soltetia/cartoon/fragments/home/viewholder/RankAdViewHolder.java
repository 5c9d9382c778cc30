/*
 * Fills a rank-list ad slot by walking the entity's ordered list of vendor ads until one loads.
 * bind records which entity the holder shows. It then either starts a request chain for a fresh
 * entity or redraws a result already cached on it. The chain reads the head of the ad list:
 * leading integrated ads go to one platform request, vendor 1 to an ad item request, and vendor 24
 * to a native cloud ad. Each failure removes the head and moves on, and when the list runs out
 * AdFallbackCallback is called. Async callbacks always cache their result on the entity, but draw
 * it only if the holder still shows that entity.
 */
package com.soltetia.cartoon.fragments.home.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.bean.TopAdBean;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.ModularRankAdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页排行榜广告
 **/
public class RankAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Context used for routing clicks, reading dimensions and loading native ads.
     */
    private Context context;
    private AdWebView adWebView;
    private SimpleDraweeView adCover;
    private TextView adTitle;
    private TextView adContent;
    private TextView adClose;
    private TextView adLook;
    /**
     * Passed to AdImageUtils when drawing the ad sign.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private RecycledImageView adMark;
    private ImageView gdtImage;
    private View rootView;
    //record
    private AdFallbackCallback fallbackCallback;
    /**
     * Entities from the latest bind. Callbacks compare them with == to tell whether the holder was
     * rebound to another item while a request was in flight.
     */
    private ModularRankAdEntity rankAdEntity;
    private HomeBaseEntity homeEntity;

    /**
     * Starts with the look label shown and the close label, ad mark and gdt image hidden.
     */
    public RankAdViewHolder(View itemView, Context context) {
        super(itemView);
        rootView = itemView;
        this.context = context;
        adMark = (RecycledImageView) itemView.findViewById(R.id.iv_ad_mark);
        adCover = (SimpleDraweeView) itemView.findViewById(R.id.iv_ad_conver);
        adTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);
        adContent = (TextView) itemView.findViewById(R.id.tv_ad_content);
        adClose = (TextView) itemView.findViewById(R.id.tv_ad_close);
        adLook = (TextView) itemView.findViewById(R.id.tv_ad_look);
        adLook.setVisibility(View.VISIBLE);
        adClose.setVisibility(View.GONE);
        adMark.setVisibility(View.GONE);
        adWebView = (AdWebView) itemView.findViewById(R.id.adwebview);
        gdtImage = (ImageView) itemView.findViewById(R.id.iv_gdt);
        gdtImage.setVisibility(View.GONE);
    }

    /**
     * Each bind first records the entity, home entity and callback, because showAdSign, the async
     * callbacks and skipCurrentAd all read these fields.
     */
    public void bind(ModularRankAdEntity entity, HomeBaseEntity baseEntity, AdFallbackCallback fallbackCallback) {
        this.homeEntity = baseEntity;
        this.rankAdEntity = entity;
        this.fallbackCallback = fallbackCallback;
        // Cleared first so a listener left from the previously bound ad cannot fire on this one.
        rootView.setOnClickListener(null);

        // No entity, no ad block or no ads: the caller's fallback takes the item, and the views
        // are left as they were.
        if (entity == null || entity.getAd() == null || StringUtils.isEmptyList(entity.getAd().getAds())) {
            if (fallbackCallback != null) {
                fallbackCallback.onFallback(baseEntity);
            }
            return;
        }
        adWebView.setVisibility(View.GONE);
        adCover.setVisibility(View.VISIBLE);
        adTitle.setVisibility(View.VISIBLE);
        adContent.setVisibility(View.VISIBLE);

        // reset data
        adCover.setImageBitmap(null);
        adTitle.setText(StringUtils.safeToStringOrEmpty(ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        adContent.setText("");
        gdtImage.setVisibility(View.GONE);
        // Reads rankAdEntity, so it must run after the field assignments above.
        showAdSign();
        // INVISIBLE keeps the row's layout while a request runs. showAdContent sets these views
        // back to VISIBLE once content arrives.
        adCover.setVisibility(View.INVISIBLE);
        adTitle.setVisibility(View.INVISIBLE);
        adContent.setVisibility(View.INVISIBLE);

        // isLoadAd is set before requesting, so a rebind during the request does not start a
        // second chain. skipCurrentAd resets it when a failure arrives for an entity no longer
        // shown, so the next bind retries.
        if (!entity.isLoadAd()) {
            entity.setLoadAd(true);
            requestAd(entity, baseEntity);
        } else {
            // Cached results are tried in this order. If none is set yet because a request is
            // still pending, the views stay invisible, and the pending callback draws them if this
            // entity is still bound.
            if (entity.getMaterialBean() != null) {
                showMaterialAd(entity, entity.getMaterialBean());
            } else if (entity.getGetAditemBean() != null) {
                final GetAditemBean getAditemBean = entity.getGetAditemBean();
                showAdContent(getAditemBean.getAdImage(), getAditemBean.getAdTitle(), getAditemBean.getAdContent(), getAditemBean.getAdTitle());

                // A cached ad item gets a click route only while the current head ad has adType 1.
                if (isTypeOneAd(entity)) {
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinkRouter.routeTo(context, getAditemBean.getAdId() + "", getAditemBean.getAdRouteUrl(), getAditemBean.getAdRouteParams());
                        }
                    });
                } else {
                    rootView.setOnClickListener(null);
                }
            } else if (entity.getCtAdvanceNative() != null) {
                com.pridefen.ads.core.CTAdvanceNative ctNativeAdData = entity.getCtAdvanceNative();
                showAdContent(ctNativeAdData.getImageUrl(), ctNativeAdData.getTitle(), ctNativeAdData.getDesc(), "");
                // Registers rootView with the cached native ad on every rebind, since the holder's
                // view may differ from the one used at load time.
                ctNativeAdData.registerView(rootView);
            }
        }
    }

    /**
     * True when the first remaining ad has adType 1. False for a missing or empty list.
     */
    private boolean isTypeOneAd(ModularRankAdEntity entity) {
        return (entity.getAd() != null && !StringUtils.isEmptyList(entity.getAd().getAds()))
                && entity.getAd().getAds().get(0).getAdType() == 1;
    }

    /**
     * Shared by ad item and cloud ad results. The image loads through Fresco with animations
     * autoplaying, and a null URL becomes an empty Uri. A blank title falls back to the default ad
     * title string.
     */
    private void showAdContent(String adImage, String adTitle, String adContent, String defAdTitle) {
        adWebView.setVisibility(View.GONE);
        adCover.setVisibility(View.VISIBLE);
        this.adTitle.setVisibility(View.VISIBLE);
        this.adContent.setVisibility(View.VISIBLE);
        //show infos
        adCover.setController(Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(Uri.parse(StringUtils.safeToStringOrEmpty(adImage))).build());
        this.adTitle.setText(StringUtils.defaultIfBlank(adTitle, ManhuarenApplication.getInstance().getString(R.string.str_ad_def_title)));
        this.adContent.setText(adContent);
    }

    /**
     * Shows platform material as HTML in the AdWebView and hides the ad sign. The link is the
     * first ad's vendorPid when one exists. The descriptor gets the material, the screen width as
     * position and the space_65 dimension as slot before the reload.
     */
    private void showMaterialAd(ModularRankAdEntity entity, MangaPlatformAdBean.MaterialBean materialBean) {
        adMark.setVisibility(View.GONE);
        adWebView.setVisibility(View.VISIBLE);
        adWebView.getDescriptor().setText(materialBean.getHtml());
        if (entity != null && entity.getAd() != null && !StringUtils.isEmptyList(entity.getAd().getAds())) {
            TopAdBean.Ad.Ads ads = entity.getAd().getAds().get(0);
            if (ads != null) {
                adWebView.getDescriptor().setLink(ads.getVendorPid());
            }
        }
        adWebView.setOpenHardware(false);
        adWebView.getDescriptor().setMaterial(materialBean);
        adWebView.getDescriptor().setPosition(ManhuarenApplication.getScreenWidth());
        adWebView.getDescriptor().setSlot((int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_65));
        adWebView.reloadWebView();
    }

    /**
     * With no ads this changes nothing. With a non-null head it applies that ad's sign settings to
     * adMark. With a null head it hides the mark. In both of the last two cases close becomes
     * invisible and look visible.
     */
    private void showAdSign() {
        if (rankAdEntity != null && rankAdEntity.getAd() != null && !StringUtils.isEmptyList(rankAdEntity.getAd().getAds())) {

            TopAdBean.Ad.Ads ads = rankAdEntity.getAd().getAds().get(0);
            if (ads != null) {
                AdImageUtils.showRankAdImage(adMark, ads.getIsShowAdSign(), ads.getAdSignUrl(), imageLoader);
                adClose.setVisibility(View.INVISIBLE);
                adLook.setVisibility(View.VISIBLE);
            } else {
                adClose.setVisibility(View.INVISIBLE);
                adLook.setVisibility(View.VISIBLE);
                adMark.setVisibility(View.GONE);
            }
        }
    }

    /**
     * buildAdList returns null or empty when the head ads are not integrated, and then the vendor
     * switch handles the head ad alone.
     */
    private void requestAd(final ModularRankAdEntity entity, final HomeBaseEntity baseEntity) {
        final ArrayList<HashMap<String, Object>> adList = buildAdList(entity.getAd().getAds());
        if (StringUtils.isEmptyList(adList)) {
            tryNextVendor(entity, baseEntity);
        } else {
            requestPlatformAd(entity, baseEntity, adList);
        }
    }

    /**
     * Dispatches on the head ad's vendor; every vendor other than 1 and 24 is skipped. Example:
     * for vendors [16, 1], 16 is removed by skipCurrentAd, which calls back here, and vendor 1
     * then requests an ad item.
     */
    private void tryNextVendor(final ModularRankAdEntity entity, final HomeBaseEntity baseEntity) {
        if (entity.getAd().getAds() != null && !StringUtils.isEmptyList(entity.getAd().getAds()) && entity.getAd().getAds().get(0) != null) {
            TopAdBean.Ad.Ads ads = entity.getAd().getAds().get(0);
            int vendor = ads.getVendor();
            if (vendor == 16) {
                skipCurrentAd(entity, baseEntity);
            } else if (vendor == 1) {
                requestAdItem(entity, baseEntity, ads.getAdId(), ads.getVendorName());
            } else if (vendor == 24) {
                //云广告
                requestCloudAd(entity, baseEntity, ads.getVendorPid(), ads.getVendorName());
            } else if (vendor == 4) {
                skipCurrentAd(entity, baseEntity);
            } else {
                skipCurrentAd(entity, baseEntity);
            }
        } else {
            // The list is empty or its head is null, so the fallback from the latest bind handles
            // the item.
            if (fallbackCallback != null) {
                fallbackCallback.onFallback(baseEntity);
            }
        }
    }

    // 处理广告
    public void requestPlatformAd(final ModularRankAdEntity entity, final HomeBaseEntity baseEntity, ArrayList<HashMap<String, Object>> adParam) {
        // Sends the params of every leading integrated ad in one call, with the current time in
        // milliseconds as a string.
        ApiRequests.requestAdsWithPlaces(adParam, "", "", "", StringUtils.safeToStringOrEmpty(System.currentTimeMillis()), new MHRCallbackListener<MangaPlatformAdBean>() {

            @Override
            public void onSuccess(MangaPlatformAdBean t) {
                // The response is accepted only when rc equals the empty string and batch_ma holds
                // at least one material. The first material is cached even if the holder has been
                // rebound, so a later bind can show it.
                if (t != null && StringUtils.isEqual(t.getRc(), "") && !StringUtils.isEmptyList(t.getBatch_ma())) {
                    MangaPlatformAdBean.MaterialBean materialBean = t.getBatch_ma().get(0);
                    entity.setMaterialBean(materialBean);
                    //预加载
                    if (rankAdEntity == entity) {
                        showMaterialAd(entity, materialBean);
                        //report
                        AdActionUtils.reportUrls(materialBean.getImpr_url(), materialBean.getClient_report());
                    }
                } else {
                    // A rejected response, a custom error or a network failure each drop only the
                    // head ad, not the whole integrated batch.
                    skipCurrentAd(entity, baseEntity);
                }
            }

            @Override
            public void onCustomException(String rc, String rm) {
                skipCurrentAd(entity, baseEntity);
            }

            @Override
            public void onFailure(HttpException ex) {
                skipCurrentAd(entity, baseEntity);
            }
        });
    }

    /**
     * Collects params for the leading run of ads whose isIntergrated flag is 1, stopping at the
     * first ad without it. For example, flags [1, 1, 0, 1] yield at most two entries. Null results
     * from AdParamsBuilder are dropped. Returns null for a null or empty input, which requestAd
     * treats like an empty list.
     */
    public ArrayList<HashMap<String, Object>> buildAdList(ArrayList<TopAdBean.Ad.Ads> ads) {
        if (!StringUtils.isEmptyList(ads)) {
            ArrayList<HashMap<String, Object>> adList = new ArrayList<>();
            for (TopAdBean.Ad.Ads advertisement : ads) {
                if (advertisement.getIsIntergrated() == 1) {
                    // 统一处理参数
                    HashMap<String, Object> adItem = AdParamsBuilder.buildAdWordsParams(advertisement.getVendor(), advertisement.getVendorPid(), advertisement.getWidth(), advertisement.getHeight());
                    if (adItem != null) {
                        adList.add(adItem);
                    }
                } else {
                    break;
                }
            }

            return adList;
        }

        return null;
    }

    public void requestAdItem(final ModularRankAdEntity entity, final HomeBaseEntity baseEntity, final int s2sAdId, final String vendorName) {
        // Fetches a server ad item by the head ad's id.
        ApiRequests.getAditem(s2sAdId, new MHRCallbackListener<GetAditemBean>() {

            @Override
            public void onSuccess(final GetAditemBean getAditemBean) {
                // A null item skips the head ad. Otherwise the item is cached and, if still bound,
                // drawn with a click that routes through LinkRouter using the ad id as a string,
                // its route URL and its params.
                if (getAditemBean == null) {
                    skipCurrentAd(entity, baseEntity);
                } else {
                    entity.setGetAditemBean(getAditemBean);
                    if (rankAdEntity == entity) {
                        //show infos
                        showAdContent(getAditemBean.getAdImage(), getAditemBean.getAdTitle(), getAditemBean.getAdContent(), getAditemBean.getAdTitle());
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LinkRouter.routeTo(context, getAditemBean.getAdId() + "", getAditemBean.getAdRouteUrl(), getAditemBean.getAdRouteParams());
                            }
                        });
                    }
                }
            }

            @Override
            public void onCustomException(String rc, String rm) {
                skipCurrentAd(entity, baseEntity);
            }

            @Override
            public void onFailure(HttpException ex) {
                skipCurrentAd(entity, baseEntity);
            }
        });

    }


    // 请求云广告
    private void requestCloudAd(final ModularRankAdEntity entity, final HomeBaseEntity baseEntity, String defaultPid, final String vendorName) {
        // Loads a native ad for the given pid with a 19:10 image ratio.
        com.pridefen.ads.core.NativeAdLoader.load(defaultPid, context, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {
            @Override
            public void onClicked(com.pridefen.ads.core.AdData errorAd) {
            }

            @Override
            public void onLoaded(com.pridefen.ads.core.AdData nativeAd) {
                // A loaded ad is cached on the entity. It is drawn and registered with rootView
                // only if the holder still shows that entity.
                if (nativeAd == null) {
                    skipCurrentAd(entity, baseEntity);
                } else {
                    com.pridefen.ads.core.CTAdvanceNative ctNativeAdData = (com.pridefen.ads.core.CTAdvanceNative) nativeAd;
                    entity.setCtAdvanceNative(ctNativeAdData);
                    //预加载
                    if (entity == rankAdEntity) {
                        showAdContent(ctNativeAdData.getImageUrl(), ctNativeAdData.getTitle(), ctNativeAdData.getDesc(), "");
                        ctNativeAdData.registerView(rootView);
                    }
                }
            }

            @Override
            public void onFailed(com.pridefen.ads.core.AdData errorAd) {
                // A failed load drops the head ad like the other vendors.
                skipCurrentAd(entity, baseEntity);
            }
        });
    }

    //---- skip current Ad and try request next vendor

    /**
     * 跳过当前广告 切换到下一个广告
     *
     * @param entity   广告元素
     * @param homeBase 首页基类
     */
    private void skipCurrentAd(ModularRankAdEntity entity, HomeBaseEntity homeBase) {
        // While the holder still shows this entity and home entity, the head ad is dropped and the
        // next vendor is tried at once, so the chain runs until one loads or the list empties.
        // Otherwise the head is dropped, the chain stops and isLoadAd is reset. Example: ads [A,
        // B], A fails after a rebind, leaving [B], and the next bind of this entity requests B.
        if (entity == rankAdEntity && homeBase == homeEntity) {
            if (entity.getAd().getAds() != null && !StringUtils.isEmptyList(entity.getAd().getAds()) && entity.getAd().getAds().get(0) != null) {
                entity.getAd().getAds().remove(0);
            }
            tryNextVendor(entity, homeBase);
        } else {
            if (entity.getAd().getAds() != null && !StringUtils.isEmptyList(entity.getAd().getAds()) && entity.getAd().getAds().get(0) != null) {
                entity.getAd().getAds().remove(0);
            }
            entity.setLoadAd(false);
        }
    }

    //----- 请求失败 回调

    public interface AdFallbackCallback {
        /**
         * Called with the home entity when no ad can fill the slot. This happens at bind for a
         * missing ad list, or when tryNextVendor finds no head ad left.
         */
        void onFallback(HomeBaseEntity entity);
    }
}
