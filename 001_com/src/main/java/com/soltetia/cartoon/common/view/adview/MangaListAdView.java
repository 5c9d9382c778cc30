/*
 * Shows one ad as an item in a manga list. showLoading resets the item to a placeholder, builds an
 * ad key from the list type and position, sizes the cover from the descriptor, and requests the ad
 * unless the descriptor delays it. The bind methods, overridden from AbstractAdView, fill the item
 * from the loaded ad. bindMaterial shows HTML in the embedded web view, while bindAd and bindGdtAd
 * fill the title, section line and cover image. Each bind path reports an impression to AdTracker,
 * and cover clicks go to createClickListener, which reads the descriptor's ads at click time.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MangaListAdView extends AbstractAdView {

    private RecycledImageView coverImage;
    private TextView titleText;
    //集数,作者
    private TextView sectionText;
    private RecycledImageView adTagImage;
    private AdWebView adWebView;
    private ImageView gdtImage;

    /**
     * Set through setDescriptor and read only through getDescriptor, which falls back to a default
     * instance while this is null.
     */
    private MangaAdDescriptor descriptor;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MangaListAdView(Context context) {
        super(context);
    }

    public MangaListAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaListAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_manga_ad;
    }

    @Override
    protected void initViews(Context context) {
        coverImage = (RecycledImageView) findViewById(R.id.iv_cover);
        titleText = (TextView) findViewById(R.id.tv_cartoon_name);
        sectionText = (TextView)findViewById(R.id.tv_cartoon_section);
        adTagImage = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        adWebView = (AdWebView) findViewById(R.id.adwebview);
        gdtImage = (ImageView) findViewById(R.id.iv_gdt);
    }

    @Override
    public MangaAdDescriptor getDescriptor() {
        // With no descriptor set, every call builds a new MangaAdDescriptor, so anything written
        // through the returned object, such as the ad key below, is not kept between calls.
        return descriptor==null ? new MangaAdDescriptor() : descriptor;
    }

    /**
     * The cast throws ClassCastException if the marker is not a MangaAdDescriptor.
     */
    @Override
    public void setDescriptor(BaseMarker marker) {
        descriptor = (MangaAdDescriptor) marker;
    }

    @Override
    public boolean showLoading() {
        // Clears the cover, texts and optional views that an earlier bind may have set, so the
        // placeholder never mixes with an old ad.
        coverImage.setImageResource(R.mipmap.mhr_ic_default);
        titleText.setText(ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title_loading));
        sectionText.setText("");
        adTagImage.setVisibility(GONE);
        adWebView.setVisibility(GONE);
        sectionText.setVisibility(GONE);
        gdtImage.setVisibility(GONE);

        // The key joins list type and position, for example list type 2 at position 5 gives
        // "mangalist-2-5".
        getDescriptor().setAdKey("mangalist-"+ getDescriptor().getListType()+"-"+getDescriptor().getPosition());
        super.showLoading();

        //小封面
        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
        // Cover size is per list, taken from the descriptor rather than the layout XML. The
        // existing params are reused, so only width and height change.
        lp.width = getDescriptor().getCoverWidth();
        // The cover size is taken per list from the descriptor, so the same layout serves lists
        // with different cover sizes.
        lp.height = getDescriptor().getCoverHeight();
        coverImage.setLayoutParams(lp);

        //请求接口
        if(!getDescriptor().isDelayRequest()){
            // When the descriptor asks for a delayed request, no ad is fetched here.
            requestAd();
        }
        return false;
    }

    @Override
    protected void bindMaterial(AdEntity.Ad.Ads ads, MangaPlatformAdBean.MaterialBean result) {
        //标题、集数、作者。。。
        titleText.setText(StringUtils.defaultIfBlank(result.getTitle(),ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title)));
        // The section text is a random number put into the section string resource, not data from
        // the material.
        sectionText.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section),
                StringUtils.randomDigit()));
        sectionText.setVisibility((getDescriptor().isShowSection()) ? VISIBLE : GONE);
        // Vendor id and height (converted from sp to pixels) are set only when ads is present,
        // while HTML, material and a screen-wide width are always set.
        adWebView.getDescriptor().setHtml(result.getHtml());
        if(ads != null){
            adWebView.getDescriptor().setVendorPid(ads.getVendorPid());
            adWebView.getDescriptor().setAdHeight((int) ManhuarenApplication.spToPx(ads.getHeight()));
        }
        adWebView.getDescriptor().setMaterial(result);
        adWebView.getDescriptor().setAdWidth(ManhuarenApplication.getScreenWidth());
        // Reloading comes after every descriptor field is set, so the page is built with the new
        // values.
        adWebView.reloadWebView();
        adWebView.setVisibility(VISIBLE);

        if(ads != null){
            // The impression for aggregated platform ads joins the place ids of the descriptor's
            // ad list and reports them with the type manyPlatformAd.
            AdTracker.showAdWithPosition(getContext(),AdTracker.joinAdPlaceIds(getPlatformAds(getDescriptor().getAdList())), getDescriptor().getAdPosition(),
                    "manyPlatformAd","api");
        }
    }

    @Override
    protected void bindGdtAd(String imageUrl, String title, String description,final AdEntity.Ad.Ads ads) {
        // Reuses bindAd with a fixed ad type label, then shows the extra image view that
        // showLoading hid.
        bindAd(imageUrl,title,description,ads,"guangdiantong");
        gdtImage.setVisibility(VISIBLE);
    }

    @Override
    protected void bindAd(String imageUrl, String title, String description, final AdEntity.Ad.Ads ads, String adType) {
        //标题、集数、作者。。。
        titleText.setText(title);
        // A missing section name is generated once and stored on ads, so a later bind of the same
        // ads object shows the same number.
        if (StringUtils.isBlank(ads.getCustomAdSectionName())) {
            ads.setCustomAdSectionName(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section), StringUtils.randomDigit()));
        }
        sectionText.setText(ads.getCustomAdSectionName());
        sectionText.setVisibility((getDescriptor().isShowSection()) ? VISIBLE : GONE);
        imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) imageUrl), coverImage, ImageOptions.defaultOptions());
        if (ads!=null) {
            AdImageUtils.showAdImage(adTagImage,ads.getIsShowAdSign(),ads.getAdSignUrl(),imageLoader);
        } else {
            adTagImage.setVisibility(GONE);
        }

        if(ads != null){
            AdTracker.showAdWithPosition(getContext(), ads.getVendorPid(), getDescriptor().getAdPosition(), adType, StringUtils.safeToStringOrEmpty((Object) ads.getVendorName()));
            // Integrated ads (flag 1) always get the cover listener, and non-integrated ads (flag
            // 0) get it only for vendor 1 or 16. Any other case leaves whatever listener the cover
            // already had.
            if(ads.getIsIntergrated()==1){
                coverImage.setOnClickListener(createClickListener());
            }else if(ads.getIsIntergrated()==0){
                switch (ads.getVendor()){
                    case 1:
                    case 16:
                        coverImage.setOnClickListener(createClickListener());
                        break;
                    default: break;
                }
            }
        }
    }

    /**
     * The listener re-reads the descriptor's ads when clicked instead of capturing the bound ads,
     * so it acts on whatever ads the descriptor holds at that moment.
     */
    private View.OnClickListener createClickListener(){
       return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdEntity.Ad.Ads ads = getDescriptor().getAds();
                if (ads != null) {
                    if (ads.getIsIntergrated() == 1) {
                        // Integrated ads only report the click, with place ids built from the
                        // descriptor's ad list.
                        AdTracker.clickAdWithPosition(mContext, AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(getDescriptor().getAdList())),
                                getDescriptor().getAdPosition(),"manyPlatformAd","api");
                    } else if (ads.getIsIntergrated() == 0) {
                        switch (ads.getVendor()) {
                            case 1:
                                if (ads.getGetAditem() != null) {
                                    // For vendor 1 with an ad item, the click routes to the item's
                                    // URL and params with the source "hotPosts-" plus the
                                    // position, then reports the click with the item's title.
                                    // Without an ad item, the click does nothing.
                                    LinkRouter.routeToWithParams(mContext, (ads.getAdId()+""),
                                            ads.getGetAditem().getAdRouteUrl(), ads.getGetAditem().getAdRouteParams(), "hotPosts-" + getDescriptor().getPosition(),
                                            StringUtils.safeToStringOrEmpty((Object) ads.getVendorName()));
                                    AdTracker.clickAdWithPosition(mContext, ads.getVendorPid(), getDescriptor().getAdPosition(),
                                            ads.getGetAditem().getAdTitle(),
                                            ads.getVendorName());
                                }
                                break;
                            case 16:
                                break;
                            default: break;
                        }
                    }
                }
            }
        };
    }
}
