/*
 * Shows one ad as a cartoon card with a cover, title, section line, and a bottom line that holds
 * either the update time or a hot count. initViews sizes the cover once, and showLoading resets
 * the card, sets an ad key from the position and always requests the ad. bindMaterial fills the
 * card from HTML material in the web view, while bindAd and bindGdtAd fill it from an image, a
 * title and a description. Both paths report an impression through AdTracker and attach
 * createClickListener. bindMaterial attaches it to the web view, and bindAd attaches it to the
 * cover for some vendors. The listener looks up the descriptor's ads when clicked.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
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

public class MangaMoreAdView extends AbstractAdView {

    private RecycledImageView adTagImage;
    private RecycledImageView coverImage;
    private TextView titleText;
    private TextView updateTimeText;
    private TextView sectionText;
    private AdWebView adWebView;
    private ImageView gdtImage;


    private ImageLoader imageLoader = ImageLoader.getInstance();

    public MangaMoreAdView(Context context) {
        super(context);
    }

    public MangaMoreAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MangaMoreAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_cartoon_ad;
    }

    @Override
    protected void initViews(Context context) {
        adTagImage = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        coverImage = (RecycledImageView) findViewById(R.id.iv_cover);
        titleText = (TextView) findViewById(R.id.tv_cartoon_name);
        sectionText = (TextView)findViewById(R.id.tv_cartoon_section);
        updateTimeText = (TextView) findViewById(R.id.tv_update_time);
        adWebView = (AdWebView) findViewById(R.id.adwebview);
        gdtImage = (ImageView) findViewById(R.id.iv_gdt);
        // The cover is a third of the screen width after the space_36 dimension is taken off, and
        // its height keeps a 3:4 width-to-height ratio. For example, a 1080 px screen with 36 px
        // of space gives a width of 348 and a height of 348 / 0.75 = 464.
        int adWidth = ((ManhuarenApplication.getScreenWidth() - (int) context.getResources().getDimension(com.cynoren.pay.R.dimen.space_36)) / 3);
        int adHeight = (int) (adWidth / 0.75f);
        int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_3);
        // The new params copy the existing ones so the other layout rules stay; only the size and
        // the top and right margins change.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(coverImage.getLayoutParams());
        lp.width = adWidth;
        lp.height = adHeight;
        lp.setMargins(0,margin,margin,0);
        coverImage.setLayoutParams(lp);
    }

    @Override
    public boolean showLoading() {
        // Clears the web view, sign image, texts and extra image, so the placeholder never mixes
        // with an ad from an earlier bind.
        adWebView.setVisibility(GONE);
        adTagImage.setVisibility(GONE);
        coverImage.setImageResource(R.mipmap.mhr_ic_default);
        titleText.setText(ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title_loading));
        sectionText.setText("");
        updateTimeText.setText("");
        sectionText.setVisibility(GONE);
        gdtImage.setVisibility(GONE);

        // The key is "mangamore-" plus the position, for example "mangamore-3" at position 3.
        // Unlike the list view it has no list type, and the request below is never delayed.
        getDescriptor().setAdKey("mangamore-"+ getDescriptor().getPosition());
        super.showLoading();
        //请求接口
        requestAd();
        return true;
    }

    /**
     * The bind methods read this field directly rather than through getDescriptor, so they rely on
     * setDescriptor having been called first.
     */
    private AdViewDescriptor descriptor;
    @Override
    public AdViewDescriptor getDescriptor() {
        // With no descriptor set, each call returns a new AdViewDescriptor, so values written
        // through it are not kept.
        return descriptor==null ? new AdViewDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker marker) {
        // Only AdViewDescriptor markers are accepted; any other marker type fails the cast.
        descriptor = (AdViewDescriptor) marker;
    }

    @Override
    protected void bindMaterial(AdEntity.Ad.Ads ads, MangaPlatformAdBean.MaterialBean result) {
        //标题、集数、作者。。。
        titleText.setText(StringUtils.defaultIfBlank(result.getTitle(),ManhuarenApplication.getInstance().getString(R.string.str_ad_default_title)));
        // Title alignment comes from the descriptor, so each placement decides it.
        titleText.setGravity(descriptor.getTitleGravity());
        sectionText.setText(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section),
                StringUtils.randomDigit()));
        // Unlike the list view, the section line here is always shown after a bind.
        sectionText.setVisibility(VISIBLE);

        // The update time wins when both flags are set. Otherwise the hot count is shown with the
        // hot icon to its left, and with neither flag the line is hidden.
        if(descriptor.isShowUpdateTime()){
            updateTimeText.setVisibility(VISIBLE);
            updateTimeText.setText(StringUtils.safeToStringOrEmpty((Object) descriptor.getUpdateTime()));
        }else if(descriptor.isShowHot()){
            updateTimeText.setVisibility(VISIBLE);
            updateTimeText.setText(StringUtils.formatCountWithUnit(descriptor.getHotCount()));
            Drawable drawable;
            // From Lollipop on, the theme-aware getDrawable overload is used, because older
            // releases only have the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot, mContext.getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot);
            }
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            updateTimeText.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
            updateTimeText.setCompoundDrawables(drawable,null,null,null);
        }else{
            updateTimeText.setVisibility(GONE);
        }


        // Vendor id and sp-based height are copied only when ads is present, while HTML, material
        // and a screen-wide width are always set before the reload.
        adWebView.getDescriptor().setHtml(result.getHtml());
        if(ads != null){
            adWebView.getDescriptor().setVendorPid(ads.getVendorPid());
            adWebView.getDescriptor().setAdHeight((int) ManhuarenApplication.spToPx(ads.getHeight()));
        }
        adWebView.getDescriptor().setMaterial(result);
        adWebView.getDescriptor().setAdWidth(ManhuarenApplication.getScreenWidth());
        adWebView.reloadWebView();
        adWebView.setVisibility(VISIBLE);
        // The impression joins the place ids of the descriptor's ad list under the type
        // manyPlatformAd.
        if(ads != null) {
            AdTracker.showAdWithPosition(getContext(), AdTracker.joinAdPlaceIds(getPlatformAds(getDescriptor().getAdList())), getDescriptor().getAdPosition(),
                    "manyPlatformAd", "api");
        }

        // Here the listener goes on the web view, whereas bindAd puts it on the cover.
        adWebView.setOnClickListener(createClickListener());
    }

    @Override
    protected void bindGdtAd(String imageUrl, String title, String description,final AdEntity.Ad.Ads ads) {
        // Same as a plain ad with a fixed type label, plus the extra image view that showLoading
        // hid.
        bindAd(imageUrl, title, description, ads, "guangdiantong");
        gdtImage.setVisibility(VISIBLE);
    }

    @Override
    protected void bindAd(String imageUrl, String title, String description, final AdEntity.Ad.Ads ads, String adType) {
        //标题、集数、作者。。。
        titleText.setText(title);
        titleText.setGravity(descriptor.getTitleGravity());
        // The generated section name is stored on ads, so rebinding the same object keeps the same
        // random number.
        if (StringUtils.isBlank(ads.getCustomAdSectionName())) {
            ads.setCustomAdSectionName(String.format(ManhuarenApplication.getInstance().getString(R.string.str_ad_section), StringUtils.randomDigit()));
        }
        sectionText.setVisibility(VISIBLE);
        sectionText.setText(ads.getCustomAdSectionName());
        imageLoader.displayImage(StringUtils.safeToStringOrEmpty((Object) imageUrl), coverImage, ImageOptions.defaultOptions());

        // Uses the same bottom-line rule as bindMaterial: update time first, then the hot count
        // with its icon, otherwise the line is hidden.
        if(descriptor.isShowUpdateTime()){
            updateTimeText.setVisibility(VISIBLE);
            updateTimeText.setText(StringUtils.safeToStringOrEmpty((Object) descriptor.getUpdateTime()));
        }else if(descriptor.isShowHot()){
            updateTimeText.setVisibility(VISIBLE);
            updateTimeText.setText(StringUtils.formatCountWithUnit(descriptor.getHotCount()));
            Drawable drawable;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot, mContext.getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_classify_hot);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            updateTimeText.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
            updateTimeText.setCompoundDrawables(drawable,null,null,null);
        }else{
            updateTimeText.setVisibility(GONE);
        }


        if (ads!=null) {
            AdImageUtils.showAdImage(adTagImage,ads.getIsShowAdSign(),ads.getAdSignUrl(),imageLoader);
        } else {
            adTagImage.setVisibility(GONE);
        }
        if(ads != null){
            AdTracker.showAdWithPosition(getContext(), ads.getVendorPid(), getDescriptor().getAdPosition(), adType, StringUtils.safeToStringOrEmpty((Object) ads.getVendorName()));
            // On this path only non-integrated ads from vendor 1 or 16 get the cover listener.
            // Integrated ads get none, and the cover keeps any earlier listener.
            if(ads.getIsIntergrated()==0){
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

    private OnClickListener createClickListener(){
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the ads from the descriptor at click time, so a later bind changes what an
                // earlier listener does.
                AdEntity.Ad.Ads ads = getDescriptor().getAds();
                if (ads != null) {
                    if (ads.getIsIntergrated() == 1) {
                        // Integrated ads only report the click, with place ids built from the
                        // descriptor's ad list.
                        AdTracker.clickAdWithPosition(mContext, AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(getDescriptor().getAdList())),
                                getDescriptor().getAdPosition(), "manyPlatformAd","api");
                    } else if (ads.getIsIntergrated() == 0) {
                        switch (ads.getVendor()) {
                            case 1:
                                if(ads.getGetAditem() != null){
                                    // For vendor 1 with an ad item, the click routes to the item's
                                    // link with the source "hotPosts-" plus the position, then
                                    // reports the click with the item's title. Vendor 16 and other
                                    // vendors do nothing here.
                                    LinkRouter.routeToWithParams(mContext, ads.getAdId()+"",
                                            ads.getGetAditem().getAdRouteUrl(), ads.getGetAditem().getAdRouteParams(),"hotPosts-"+ getDescriptor().getPosition(),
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
