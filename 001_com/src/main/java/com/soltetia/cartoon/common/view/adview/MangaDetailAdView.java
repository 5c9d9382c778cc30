/*
 * Fills one ad slot on a manga detail screen by fetching an ad strategy, which is an ordered list
 * of AdBean entries, and then walking that list by index until one entry renders. All shared state
 * lives in the MangaDetailAdDescriptor: the list, the current index, a flag for a strategy request
 * in flight, and the loaded payload for each source (server item, material, native ad).
 * checkAdVisibility is the entry point and either requests the strategy or calls loadAd. loadAd
 * picks a request or a render from the entry's integrated flag and vendor code, and each failed
 * request moves the index on and calls loadAd again. Render methods inflate one of four layouts
 * into this view, wire the click and close listeners, and report impressions through AdTracker. A
 * close tap stores a timestamp that hides the slot for a configured number of minutes.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdBean;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.GetAditemBean;
import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.bean.MangaDetailAdBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.ParamMap;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.JsonCacheFacade;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.module.xfad.MaterialBean;
import com.soltetia.cartoon.module.xfad.XFAdBean;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class MangaDetailAdView extends BaseCustomRlView {
    /**
     * Only one listener is kept. setVisibility notifies it on every change, including the GONE set
     * when nothing is left to show or the close button is tapped.
     */
    private VisibilityListener callback;
    /**
     * Created lazily by getDescriptor and replaced by setDescriptor. The show methods and the
     * close listener read this field directly and guard it for null, while the other methods go
     * through getDescriptor.
     */
    private MangaDetailAdDescriptor descriptor;
    /**
     * Universal Image Loader singleton, passed to AdImageUtils to draw the ad-sign badge.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public void setmCallback(VisibilityListener callback) {
        this.callback = callback;
    }

    public MangaDetailAdView(Context context) {
        super(context);
    }

    public MangaDetailAdView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public MangaDetailAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Children come from the layouts that the show methods inflate after removeAllViews, not
        // from this id.
        return -1;
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    public void setVisibility(int visibility) {
        // The state is applied before the listener runs, so the listener sees the new visibility.
        super.setVisibility(visibility);
        if (callback != null){
            callback.onVisibilityChanged(visibility);
        }
    }

    @Override
    public boolean checkAdVisibility() {
        // An empty list means no strategy has arrived yet or resetAdState cleared it. The
        // in-flight flag stops repeated calls from starting a second strategy request while one is
        // pending.
        if (StringUtils.isEmptyList(getDescriptor().getAdList())) {
            if (!getDescriptor().isStrategyRequesting()) {
                //请求广告策略
                requestAdStrategy(getDescriptor().getStrategyId());
            }
        } else {
            // Clickable views left registered by an earlier native ad are detached before the
            // reload, so a stale view cannot fire a click. Any exception from that lookup is
            // ignored.
            try {
                //取消已注册广告视图的点击
                for (View v : com.pridefen.ads.core.CTAdvanceNative.getRegisteredViews(this)) {
                    v.setOnClickListener(null);
                    v.setClickable(false);
                }
            } catch (Exception e) {

            }
            //无刷新加载广告
            loadAd("notifyDataSetChanged");
        }
        // Returns false in every branch. The result shows up only through setVisibility and the
        // listener.
        return false;
    }

    /**
     * parseFrom is not read here; it only labels the call site. The method resolves the current
     * entry, applies the close cooldown, then either starts the fetch for that entry or renders a
     * payload that is already loaded.
     */
    private void loadAd(String parseFrom) {
        AdBean adBean = getDescriptor().getCurrentAd();
        if (adBean == null) {
            setVisibility(GONE);
        } else {
            //判断距离上次关闭广告的时间
            JsonBean bean = JsonCacheFacade.getJsonBeanByType(18, getDescriptor().getAdId());
            if (bean.getTime() > 0) {
                long showfaildtime = System.currentTimeMillis() - bean.getTime();
                // With an effective close time of 30 the window is 30*60*1000 = 1,800,000 ms. A
                // close 10 minutes ago gives 600,000 ms, which is inside the window, so the index
                // moves on and loadAd recurses. A negative difference, with the clock behind the
                // stored time, does not skip. The ad id does not change as the index moves, so
                // each recursive step sees the same timestamp and moves on again.
                if (showfaildtime > 0 && showfaildtime < getDescriptor().getEffectiveCloseTime() * 60 * 1000) {
                    //跳到下一个广告
                    getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                    loadAd("init--time");
                    return;
                }
            }
            // An integrated entry shows its cached platform batch if it has one. Otherwise it
            // requests one, and the requestApiAds flag keeps a second request for the same entry
            // from starting while one is pending. Vendor codes other than 1, 7 and 24 start no
            // request, render nothing and leave the index unchanged.
            if (adBean.getIsIntergrated() == 1) {
                if (adBean.getmMangaPlatformAdBean() != null && !StringUtils.isEmptyList(adBean.getmMangaPlatformAdBean().getBatch_ma())) {
                    showPlatformAd(adBean.getmMangaPlatformAdBean(), adBean, "manyPlatformAd");
                } else {
                    if (!adBean.isRequestApiAds())
                        requestManyPlatformAds(getDescriptor().getAdList(),adBean);
                }
            } else {
                //按照vendor分类判断 广告
                //vendor 1: 后台配置的广告
                if (adBean.getVendor() == 1) {
                    // An adId of -1 means there is no item to fetch.
                    if (adBean.getAdId() != -1 && getDescriptor().getAdItem() == null) {
                        requestAdItem(adBean.getAdId(),adBean);
                    } else if (getDescriptor().getAdItem() != null) {
                        if (getDescriptor().getAdItem().getAdType() == 0) {
                            showDraweeAd(getDescriptor().getAdItem(), getDescriptor().getAdItem().getAdImage(), adBean, getDescriptor().getAdItem().getAdRouteParams());
                        } else if (getDescriptor().getAdItem().getAdType() == 1) {
                            showSimpleAd(getDescriptor().getAdItem(),adBean, getDescriptor().getAdItem().getAdRouteParams());
                        }
                    }

                }else if (adBean.getVendor() == 5) {

                } else if (adBean.getVendor() == 7) {
                    // The first pass requests a material. The success path stores it and comes
                    // back here through checkAdVisibility with the material set. Impression URLs
                    // are reported each time it is shown.
                    if (getDescriptor().getXfMaterial() == null) {
                        //请求广告
                        requestXfAd(adBean.getVendorPid(), getDescriptor().getCurrentAd());
                    } else {
                        //有广告数据:显示广告
                        showDraweeAd(getDescriptor().getXfMaterial(), getDescriptor().getXfMaterial().getImage(), adBean, "");
                        AdClickHandler.reportUrls(getDescriptor().getXfMaterial().getImpr_url());
                    }
                } else if (adBean.getVendor() == 16) {
                } else if (adBean.getVendor() == 24) {
                    // The native ad is loaded once. On later passes the stored ad is shown again
                    // and registered to this view.
                    if (getDescriptor().getCtNativeAd() == null) {
                        requestCtAd(adBean.getVendorPid(), adBean);
                    } else {
                        showYeahmobiAd(getDescriptor().getCtNativeAd());
                        getDescriptor().getCtNativeAd().registerView(this);
                    }
                }
            }
        }
    }



    @Override
    public MangaDetailAdDescriptor getDescriptor() {
        // Lazy creation means callers never get null, even before setDescriptor is called.
        if (descriptor == null) descriptor = new MangaDetailAdDescriptor();
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker adDescriptor) {
        // A BaseMarker of any other subtype throws ClassCastException here. null is accepted, and
        // the next getDescriptor call creates a fresh descriptor.
        descriptor = (MangaDetailAdDescriptor) adDescriptor;
    }


    /**
     * Records the request with AdTracker, then fetches the item. On loadAd's path the item is
     * still null, so the tracked title is empty.
     */
    private void requestAdItem(final int adId,final AdBean adBean) {
        String adTitle = "";
        if (getDescriptor().getAdItem() != null) {
            adTitle = StringUtils.safeToStringOrEmpty(getDescriptor().getAdItem().getAdTitle());
        }
        if (adBean != null) {
            AdTracker.requestMangaDetailAd(getContext(), adBean.getVendorPid(), adTitle, adBean.getVendorName());
        }
        ApiRequests.getAditem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(GetAditemBean bean) {
                // A null body leaves the index unchanged and renders nothing, so the slot stays as
                // it was.
                if (null != bean) {
                    getDescriptor().setAdItem(bean);
                    // Going back through checkAdVisibility detaches stale native click views and
                    // lets loadAd's vendor-1 branch render the stored item.
                    checkAdVisibility();
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                // Errors move on to the next entry in the strategy list.
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getAditem--onCustomException");
            }

            @Override
            public void onFailure(HttpException e) {
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getAditem--onFailure");
            }
        });
    }

    /**
     * Requests one creative sized by the entry's width and height, with the current time as a
     * string parameter. Returns the request handle, or null without a request when the entry is
     * null. The callers in this class ignore the handle.
     */
    private HttpRequest requestXfAd(String uid, final AdBean adBean_xf) {
        if (adBean_xf == null) {
            return null;
        }
        //追踪请求
        AdTracker.requestMangaDetailAd(getContext(), adBean_xf.getVendorPid(), "", adBean_xf.getVendorName());
        return ApiRequests.requestXfAds(uid, adBean_xf.getWidth(), adBean_xf.getHeight(), String.valueOf(System.currentTimeMillis()), 0, 1, new MHRCallbackListener<XFAdBean>() {
            @Override
            public void onAsyncPreSuccess(XFAdBean bean) {
            }

            @Override
            public void onSuccess(XFAdBean bean) {
                // Success needs rc "1000" and a non-empty batch, and only the first material is
                // kept. Any other reply is treated like a failure and moves the index on.
                if (bean != null && StringUtils.isEqual(bean.getRc(), "1000") && !StringUtils.isEmptyList(bean.getBatch_ma())) {
                    getDescriptor().setXfMaterial(bean.getBatch_ma().get(0));
                    checkAdVisibility();
                } else {
                    getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                    loadAd("getXFAds--onSuccess");
                }
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("getXFAds--onCustomException");
            }

            @Override
            public void onFailure(HttpException e) {
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                // Same fall-through as the other failure paths.
                loadAd("");
            }
        });
    }

    //简单的文本和图片
    //--------------------------------------------------------------------
    private void showSimpleAd(final GetAditemBean adItem, final AdBean adBean, final String pos) {
        // The view is made visible first, and the previous creative is removed before the new
        // layout is inflated into this view.
        setVisibility(View.VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view1, MangaDetailAdView.this);
        SimpleDraweeView mIvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        TextView mTvContent = (TextView) findViewById(R.id.tv_ad_content);
        RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        // The badge follows the current entry's sign flag. With no current entry it is hidden.
        if (descriptor != null && descriptor.getCurrentAd() != null) {
            AdImageUtils.showAdImage(iv_ad_tag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd().getAdSignUrl(), imageLoader);
        }else {
            iv_ad_tag.setVisibility(GONE);
        }
        mIvHead.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(StringUtils.safeToStringOrEmpty(adItem.getAdImage()))).build());
        mTvContent.setText(adItem.getAdTitle());
        // The close button is VISIBLE only when shouldShowClose is 1. A value of 0, any other
        // value, or no current entry sets it INVISIBLE, so it keeps its layout space.
        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(View.INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(View.VISIBLE);
        } else ivClose.setVisibility(View.INVISIBLE);
        // Here the whole view takes clicks, whereas showDraweeAd puts the listener on the image
        // only.
        setOnClickListener(createAdClickListener(adItem));
        ivClose.setOnClickListener(createCloseListener());
        if (adBean != null) {
            // The impression is tracked with pos, which loadAd fills with the item's route params.
            AdTracker.showMangaDetailAd(mContext, adBean.getVendorPid(), pos, adBean.getVendorName());
        }
    }

    //显示图片的view
    //--------------------------------------------------------------------
    private void showDraweeAd(final Object viewObject, String url, final AdBean adBean, final String pos) {
        setVisibility(View.VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view2, MangaDetailAdView.this);
        SimpleDraweeView mIvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ImageView mIvGDT = (ImageView) findViewById(R.id.iv_gdt);
        // The banner width is the smaller screen dimension and the height keeps a 640:100 ratio.
        // For example, 1080 gives 1080*100/640 = 168.75, which integer division truncates to 168.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvHead.getLayoutParams();
        params.width = ManhuarenApplication.getMinScreenSize();
        params.height = params.width * 100 / 640;
        mIvHead.setLayoutParams(params);
        // A top-left focus point keeps the top-left region when the image is cropped to the
        // banner.
        mIvHead.getHierarchy().setActualImageFocusPoint(new PointF(0.0f, 0.0f));
        if (descriptor != null && descriptor.getCurrentAd() != null) {
            AdImageUtils.showAdImage(iv_ad_tag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd()
                    .getAdSignUrl(), imageLoader);
        }else {
            iv_ad_tag.setVisibility(GONE);
        }
        mIvHead.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(StringUtils.safeToStringOrEmpty(url))).build());
        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(View.INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.INVISIBLE);
        }
        // viewObject is a GetAditemBean or a MaterialBean, and the listener chooses the click
        // action from its runtime type.
        mIvHead.setOnClickListener(createAdClickListener(viewObject));
        ivClose.setOnClickListener(createCloseListener());
        // This extra image view is always hidden in this layout.
        mIvGDT.setVisibility(GONE);
        if (adBean != null) {
            AdTracker.showMangaDetailAd(mContext, adBean.getVendorPid(), pos, adBean.getVendorName());
        }
    }


    private void showPlatformAd(final MangaPlatformAdBean adBean, final AdBean adBean1, String pos) {
        // Without a batch there is nothing to render, so the view is left untouched.
        if (adBean == null || StringUtils.isEmptyList(adBean.getBatch_ma())) {
            return;
        }
        setVisibility(View.VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view3, MangaDetailAdView.this);
        AdWebView adwebview = (AdWebView) findViewById(R.id.adwebview);
        adwebview.setOpenHardware(true);
        RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        // Only the first material in the batch is rendered, as HTML in the web view.
        adwebview.getDescriptor().setHtml(adBean.getBatch_ma().get(0).getHtml());
        adwebview.getDescriptor().setMaterial(adBean.getBatch_ma().get(0));
        if (getDescriptor().getCurrentAd() != null) {
            adwebview.getDescriptor().setVendorPid(getDescriptor().getCurrentAd().getVendorPid());
        }
        // Web view clicks are tracked under adBean1's pid with a fixed position label.
        adwebview.setAdWebViewClicklistener(new AdWebView.ClickListener() {

            @Override
            public void onClick() {
                AdTracker.clickMangaDetailAd(mContext, adBean1.getVendorPid(), "manyPlatformAd", adBean1.getVendorName());
            }

        });
        // The page size is set before reloadWebView, so the content lays out at the same size as
        // the layout params applied below. For example, a width of 720 gives a height of
        // 720*100/640 = 112 after truncation.
        adwebview.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
        adwebview.getDescriptor().setHeight(ManhuarenApplication.getScreenWidth() * 100 / 640);
        adwebview.reloadWebView();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adwebview.getLayoutParams();
        params.width = ManhuarenApplication.getScreenWidth();
        params.height = params.width * 100 / 640;
        adwebview.setLayoutParams(params);
        if (descriptor != null && descriptor.getCurrentAd() != null) {
            AdImageUtils.showAdImage(iv_ad_tag, descriptor.getCurrentAd().getIsShowAdSign(), descriptor.getCurrentAd()
                    .getAdSignUrl(), imageLoader);
        }else {
            iv_ad_tag.setVisibility(GONE);
        }
        if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 0) {
            ivClose.setVisibility(View.INVISIBLE);
        } else if (descriptor != null && descriptor.getCurrentAd() != null && descriptor.getCurrentAd().getShouldShowClose() == 1) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.INVISIBLE);
        }
        ivClose.setOnClickListener(createCloseListener());
        // The impression is reported once, right after rendering.
        AdTracker.showMangaDetailAd(mContext, adBean1.getVendorPid(), pos, adBean1.getVendorName());
    }

    //简单的文本和图片
    //--------------------------------------------------------------------

    private void showYeahmobiAd(com.pridefen.ads.core.CTAdvanceNative nadY) {
        // A null native ad leaves the view untouched.
        if (nadY == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.ad_manga_detail_view_yeahmobi, this);
        SimpleDraweeView mIvHead = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
        TextView mTvContent = (TextView) findViewById(R.id.tv_ad_content);
        RecycledImageView iv_ad_tag = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        // The sign badge is always hidden for this source.
        iv_ad_tag.setVisibility(GONE);
        mIvHead.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(StringUtils.safeToStringOrEmpty(nadY.getIconUrl()))).build());
        mTvContent.setText(nadY.getTitle());
        /**注册广告点击事件*/
        nadY.registerView(this);
        // The impression is tracked with the current entry's pid and vendor name and an empty
        // position label.
        AdTracker.showMangaDetailAd(mContext, getDescriptor().getCurrentAd().getVendorPid(), "", getDescriptor().getCurrentAd().getVendorName());
    }


    /**
     * A null object, or an object of any other type, does nothing. Both handled types also need a
     * current entry before they act.
     */
    private OnClickListener createAdClickListener(final Object object) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (object == null) {
                    return;
                } else if (object instanceof GetAditemBean) {
                    GetAditemBean getAditemBean = (GetAditemBean) object;
                    if (getDescriptor().getCurrentAd() != null) {
                        // The click is tracked with the item id and route params, then the item's
                        // route is opened with the same values.
                        AdTracker.clickMangaDetailAd(mContext, getAditemBean.getAdId() + "", getAditemBean.getAdRouteParams(), getDescriptor().getCurrentAd().getVendorName());
                        LinkRouter.routeToWithParams(mContext, getAditemBean.getAdId() + "", getAditemBean.getAdRouteUrl(), getAditemBean.getAdRouteParams(), "", getDescriptor().getCurrentAd().getVendorName());
                    }
                } else if (object instanceof MaterialBean) {
                    MaterialBean xfAdBean = (MaterialBean) object;
                    if (getDescriptor().getCurrentAd() != null) {
                        // The click is handled first, then tracked.
                        AdClickHandler.handleAdClick(mContext, getDescriptor().getCurrentAd().getVendorPid(), xfAdBean);
                        AdTracker.clickMangaDetailAd(mContext, getDescriptor().getCurrentAd().getVendorPid(), "", getDescriptor().getCurrentAd().getVendorName());
                        //上报点击坐标
                        if (v instanceof ClickXYSimpleDraweeView) {
                            ParamMap paramMap = ((ClickXYSimpleDraweeView) v).getDescriptor();
                            if (paramMap.getParams().containsKey("") && paramMap.getParams().containsKey("") && paramMap
                                    .getParams().containsKey
                                            ("") && paramMap.getParams().containsKey("")) {
                                AdClickHandler.reportClickUrls(xfAdBean, paramMap.getParams().get(""), paramMap.getParams().get(""),
                                        paramMap.getParams().get(""),
                                        paramMap.getParams().get(""));
                            }
                        }
                    }
                }
            }

        };
    }

    private OnClickListener createCloseListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the slot, then stores the current time as a string under cache type 18 for
                // the ad id. loadAd reads that value to apply the cooldown.
                setVisibility(View.GONE);
                if (descriptor != null) {
                    JsonCacheFacade.saveJsonWithKey("", 18, descriptor.getAdId(), System.currentTimeMillis() + "");
                }
            }
        };
    }

    /**
     * Holds no cleanup.
     */
    public void onRecycle() {

    }

    /**
     * An id of -1 skips the request and leaves the in-flight flag unchanged.
     */
    private void requestAdStrategy(final int mangaId) {
        if (mangaId != -1) {
            // The flag is set before the call so that repeated checkAdVisibility calls do not
            // start more requests.
            getDescriptor().setStrategyRequesting(true);
            ApiRequests.getComicAds(mangaId, new MHRCallbackListener<AdstrategyBean>() {
                @Override
                public void onSuccess(AdstrategyBean bean) {
                    // onOver also clears the flag, and it is the only callback here that clears it
                    // on the error paths.
                    getDescriptor().setStrategyRequesting(false);
                    if (bean == null) {
                        return;
                    }
                    MangaDetailAdBean detailAdBean = bean.getDetailAd();
                    if (detailAdBean == null) {
                        return;
                    }
                    MangaDetailAdBean.Ads ads = detailAdBean.getAds();
                    if (ads == null) {
                        return;
                    }
                    // The refresh flag is stored for resetAdState.
                    getDescriptor().setRefreshIfReappear(detailAdBean.getAdAboveRefreshIfReappear());
                    getDescriptor().setAdList(ads.getAdAboveChapterSection());
                    // The index goes back to 0, so a new list starts from its first entry.
                    getDescriptor().setAdIndex(0);
                    if (!StringUtils.isEmptyList(getDescriptor().getAdList())) {
                        // The ad id and close time come from the first entry only, and they drive
                        // the cooldown check for every entry in the list.
                        getDescriptor().setAdId(ads.getAdAboveChapterSection().get(0).getAdId());
                        getDescriptor().setEffectiveCloseTime(ads.getAdAboveChapterSection().get(0).getEffectiveCloseTime());
                        // An empty list loads nothing and leaves the view as it was. The next
                        // checkAdVisibility call requests the strategy again.
                        loadAd("getAdstrategy--onSuccess");
                    }
                }

                @Override
                public void onCustomException(String errorCode, String message) {
                }

                @Override
                public void onFailure(HttpException e) {
                }

                @Override
                public void onOver() {
                    getDescriptor().setStrategyRequesting(false);
                }
            });
        }
    }

    //请求集成广告
    public HttpRequest requestManyPlatformAds(ArrayList<AdBean> arr,final AdBean adBean) {
        // Collects the run of consecutive integrated entries, starting at the current index, into
        // one batch request. An empty list returns null and sends no request.
        if (StringUtils.isEmptyList(arr)) {
            return null;
        }
        final String ma = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
        final ArrayList<HashMap<String, Object>> batch = buildPlatformAdMaps(arr);
        // The batch is null or empty when the index is past the end or the builder returned null
        // for every entry. Either way the index moves on and loading retries.
        if (StringUtils.isEmptyList(batch)) {
            getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
            loadAd("getManyPlatformAd--arr is empty");
            return null;
        }
        // The flag is set only after the empty check, so a skipped batch never marks the entry as
        // requesting.
        adBean.setRequestApiAds(true);
        //跟踪请求
        AdTracker.requestMangaDetailAd(getContext(),AdTracker.joinAdPlaceIds(batch),"manyPlatformAd","api");
        return ApiRequests.requestAdsWithPlaces(batch, "", "", "", ma, new MHRCallbackListener<MangaPlatformAdBean>() {

            @Override
            public void onSuccess(MangaPlatformAdBean bean) {
                // The reply is attached to the current entry, and its impression URLs are reported
                // as soon as it arrives. The loadAd call below then finds the batch and renders it
                // through showPlatformAd.
                adBean.setRequestApiAds(false);
                if (bean != null) {
                    if (!StringUtils.isEmptyList(bean.getBatch_ma())) {
                        //加载数据
                        if (getDescriptor().getCurrentAd() != null) {
                            getDescriptor().getCurrentAd().setmMangaPlatformAdBean(bean);
                        }
                        AdActionUtils.reportUrls(bean.getBatch_ma().get(0).getImpr_url(),bean.getBatch_ma().get(0).getClient_report());
                    } else {
                        // An empty reply skips the whole run of integrated entries, not just this
                        // one.
                        skipIntegratedAds();
                    }
                } else {
                    skipIntegratedAds();
                }
                // loadAd runs after every success, whichever branch was taken.
                loadAd("getManyPlatformAd--onSuccess");
            }

            @Override
            public void onCustomException(String errorCode, String message) {
                adBean.setRequestApiAds(false);
                skipIntegratedAds();
                loadAd("getManyPlatformAd--onCustomException");
            }

            @Override
            public void onFailure(HttpException e) {
                adBean.setRequestApiAds(false);
                skipIntegratedAds();
                loadAd("getManyPlatformAd--onCustomException");
            }

            @Override
            public void onOver() {
               // Clears the flag in onOver as well as in the result callbacks.
               adBean.setRequestApiAds(false);
            }
        });
    }

    /**
     * Moves the index on at least once, then past every integrated entry that follows, so the next
     * attempt is a non-integrated source. For example, list [integrated, integrated, vendor 1] at
     * index 0 moves to 1 and then to 2, landing on the vendor-1 entry.
     */
    private void skipIntegratedAds() {
        getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
        //判断下一个是如果还是集成广告,继续跳过
        while (getDescriptor().getCurrentAd() != null && getDescriptor().getCurrentAd().getIsIntergrated() == 1) {
            getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
        }
    }


    //生成集成广告参数HashMap的集合
    public ArrayList<HashMap<String, Object>> buildPlatformAdMaps(ArrayList<AdBean> arr) {
        // Returns null for an empty list or an index past the end. Otherwise it returns one params
        // map per integrated entry in the run.
        if (StringUtils.isEmptyList(arr)) {
            return null;
        }
        int index = getDescriptor().getAdIndex();
        if (index >= arr.size()) {
            return null;
        }
        HashMap<String, Object> params;
        ArrayList<HashMap<String, Object>> batch = new ArrayList<HashMap<String, Object>>();
        // Stops at the first non-integrated entry. An entry whose params come back null is left
        // out but still counted. For example, index 1 of [vendor 1, integrated, integrated, vendor
        // 7] yields maps for positions 1 and 2.
        while (index < arr.size() && arr.get(index).getIsIntergrated() == 1) {
            params = AdParamsBuilder.buildAdWordsParams(arr.get(index).getVendor(), arr
                    .get(index).getVendorPid(), arr.get(index).getWidth(), arr.get(index).getHeight());
            if (params != null) {
                batch.add(params);
            }
            index++;
        }
        return batch;
    }


    /**
     * Loads a native ad at a 19:10 image ratio. A loaded ad is stored and shown directly, without
     * going through loadAd.
     */
    private void requestCtAd(final String pid, final AdBean adBean) {
        if (adBean != null) {
            AdTracker.requestMangaDetailAd(getContext(), pid, "", adBean.getVendorName());
        }
        com.pridefen.ads.core.NativeAdLoader.load(pid,mContext, CTImageRatioType.RATIO_19_TO_10,new AdListenerAdapter () {
            @Override
            public void onLoaded(com.pridefen.ads.core.AdData nativeAdDataParent) {
                if (nativeAdDataParent != null) {
                    // The loaded data is cast to the native ad type that the rest of the class
                    // uses.
                    com.pridefen.ads.core.CTAdvanceNative nadY = (com.pridefen.ads.core.CTAdvanceNative) nativeAdDataParent;
                    getDescriptor().setCtNativeAd(nadY);
                    showYeahmobiAd(nadY);
                }
            }

            @Override
            public void onFailed(com.pridefen.ads.core.AdData nativeAdDataParent) {
                // A failed load moves on to the next entry.
                getDescriptor().setAdIndex(getDescriptor().getAdIndex() + 1);
                loadAd("");
            }

            @Override
            public void onClicked(com.pridefen.ads.core.AdData nativeAdDataParent) {
                // Clicks reported by the SDK are tracked under the current entry.
                AdTracker.clickMangaDetailAd(mContext,getDescriptor().getCurrentAd().getVendorPid(),"",getDescriptor().getCurrentAd().getVendorName());
            }
        });
    }



    /**
     * Only when the strategy's refresh flag is 1, this clears the loaded payloads and the list, so
     * the next checkAdVisibility fetches the strategy and every creative again. Otherwise the
     * cached payloads are reused. The index is not reset here; requestAdStrategy sets it back to
     * 0.
     */
    public void resetAdState(){
        if (getDescriptor().getRefreshIfReappear() == 1 ){
            getDescriptor().setCtNativeAd((com.pridefen.ads.core.CTAdvanceNative) null);
            getDescriptor().setXfMaterial((MaterialBean) null);
            getDescriptor().setAdItem((GetAditemBean) null);
            getDescriptor().setAdList((ArrayList<AdBean>) null);
        }
    }
    /**
     * Lets the owner react to the slot showing or hiding.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(int visibilty);
    }

}
