/*
 * Shows one or two reading-page ads and opens an ad's link when it is tapped. loadAd asks the base
 * class for ads at AD_LOCATION for a given slot. When ads reach bindAds, it stores them, clears
 * the view and picks one of six layouts from the first item's ad type and the item count, then one
 * bind helper fills it and sets click listeners. openAdTarget later reads the same stored list, so
 * it does nothing until bindAds has received a list with items.
 */
package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetAdsBean;
import com.soltetia.cartoon.bean.SkipType3Bean;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class ReadAdView extends BaseAdView {
    /**
     * openAdTarget maps SLOT_FIRST to item 0 and every other slot value, SLOT_SECOND included, to
     * item 1.
     */
    public final static int SLOT_FIRST = 1;
    public final static int SLOT_SECOND = 2;

    /**
     * Holds the last value given to bindAds, even when that value is null or empty, and is the
     * only source openAdTarget uses.
     */
    private GetAdsBean ads;

    public ReadAdView(Context context) {
        super(context);
    }

    public ReadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // No fixed layout; bindAds inflates its own layout once it knows the ad type and how many
        // items arrived.
        return -1;
    }

    @Override
    protected void init(Context context) {
        // ignore
    }

    /**
     * Passes the slot and the flag straight to the base request, always with this class's
     * AD_LOCATION.
     */
    public void loadAd(int slot, boolean yes) {
        super.requestAds(AD_LOCATION, slot, yes);
    }

    /**
     * With one item the slot is ignored and item 0 opens; with two or more, SLOT_FIRST opens item
     * 0 and any other slot opens item 1. For example, slot 2 with three items opens item 1, and
     * item 2 is never reachable. If the list is null or empty, nothing happens.
     */
    public void openAdTarget(int slot) {
        if (ads != null &&
                !StringUtils.isEmptyList(ads.getAdsItems())) {
            if (ads.getAdsItems().size() == 1) {
                SkipType3Bean skipParam = ads.getAdsItems().get(0).getSkipParam();
                LinkRouter.openBannerType(getContext(), ads.getAdsItems().get(0).getSkipType(),
                        skipParam.getUrl(), skipParam.getId(), ads.getAdsItems().get(0).getTitle());
            } else if (ads.getAdsItems().size() > 1) {
                int index = slot == SLOT_FIRST ? 0 : 1;
                SkipType3Bean skipParam = ads.getAdsItems().get(index).getSkipParam();
                LinkRouter.openBannerType(getContext(), ads.getAdsItems().get(index).getSkipType(),
                        skipParam.getUrl(), skipParam.getId(), ads.getAdsItems().get(index).getTitle());
            }
        }
    }

    @Override
    protected void bindAds(GetAdsBean ads) {
        // Stored before the emptiness check, so an empty result changes what openAdTarget sees.
        // The views inflated earlier stay on screen, because removeAllViews only runs after the
        // check passes.
        this.ads = ads;
        if (ads == null || StringUtils.isEmptyList(ads.getAdsItems())) {
            return;
        }
        // Clears the previous layout so that a second bindAds call replaces the ad views instead
        // of stacking a new layout under the old one.
        removeAllViews();
        // ad type: 0 image with description, 1 image only, 2 text only
        switch (ads.getAdsItems().get(0).getAdType()) {
            case 0:
                if (ads.getAdsItems().size() == 1) {
                    inflate(getContext(), R.layout.ad_read_view1, this);
                    bindHeadItem(ads.getAdsItems().get(0));
                    // Single-item layouts make the whole view clickable. The pair layouts instead
                    // put a listener on each item's own child view.
                    setOnClickListener(getSkipClickListener(ads.getAdsItems().get(0).getSkipType(),
                            ads.getAdsItems().get(0).getSkipParam(),
                            ads.getAdsItems().get(0).getTitle()));
                } else if (ads.getAdsItems().size() > 1) {
                    inflate(getContext(), R.layout.ad_read_view2, this);
                    bindPairItems(ads.getAdsItems());
                }
                break;
            case 1:
                if (ads.getAdsItems().size() == 1) {
                    inflate(getContext(), R.layout.ad_read_view3, this);
                    bindImageItem(ads.getAdsItems().get(0));
                    setOnClickListener(getSkipClickListener(ads.getAdsItems().get(0).getSkipType(),
                            ads.getAdsItems().get(0).getSkipParam(),
                            ads.getAdsItems().get(0).getTitle()));
                } else if (ads.getAdsItems().size() > 1) {
                    inflate(getContext(), R.layout.ad_read_view4, this);
                    bindImagePair(ads.getAdsItems());
                }
                break;
            case 2:
                if (ads.getAdsItems().size() == 1) {
                    inflate(getContext(), R.layout.ad_read_view5, this);
                    bindTextItem(ads.getAdsItems().get(0));
                    setOnClickListener(getSkipClickListener(ads.getAdsItems().get(0).getSkipType(),
                            ads.getAdsItems().get(0).getSkipParam(),
                            ads.getAdsItems().get(0).getTitle()));
                } else if (ads.getAdsItems().size() > 1) {
                    inflate(getContext(), R.layout.ad_read_view6, this);
                    bindTextPair(ads.getAdsItems());
                }
                break;
        }
    }

    /**
     * Fills the single image-and-text layout. The description goes through safeToStringOrEmpty
     * before it is set on the text view.
     */
    private void bindHeadItem (GetAdsBean.AdsItem ad) {
        if (ad != null) {
            final SimpleDraweeView ivAd = (SimpleDraweeView) findViewById(R.id.iv_ad_head);
            final TextView tv = (TextView) findViewById(R.id.tv_ad_content);
            ivAd.setImageURI(Uri.parse(ad.getImageUrl()));
            tv.setText(StringUtils.safeToStringOrEmpty((Object) ad.getDescription()));
        }
    }

    /**
     * The first block is bound to item 0, and the second block only when item 1 exists. This
     * method is reached only when there are at least two items.
     */
    private void bindPairItems(ArrayList<GetAdsBean.AdsItem> ads) {
        if (!StringUtils.isEmptyList(ads)) {
            final RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.layout1);
            final SimpleDraweeView ivAd1 = (SimpleDraweeView) findViewById(R.id.iv_ad_head1);
            final TextView tv1 = (TextView) findViewById(R.id.tv_ad_content1);
            final RelativeLayout layout2 = (RelativeLayout) findViewById(R.id.layout2);
            final SimpleDraweeView ivAd2 = (SimpleDraweeView) findViewById(R.id.iv_ad_head2);
            final TextView tv2 = (TextView) findViewById(R.id.tv_ad_content2);
            ivAd1.setImageURI(Uri.parse(ads.get(0).getImageUrl()));
            tv1.setText(StringUtils.safeToStringOrEmpty((Object) ads.get(0).getDescription()));
            layout1.setOnClickListener(getSkipClickListener(ads.get(0).getSkipType(),
                    ads.get(0).getSkipParam(), ads.get(0).getTitle()));
            if (ads.size() > 1) {
                ivAd2.setImageURI(Uri.parse(ads.get(1).getImageUrl()));
                tv2.setText(StringUtils.safeToStringOrEmpty((Object) ads.get(1).getDescription()));
                layout2.setOnClickListener(getSkipClickListener(ads.get(1).getSkipType(),
                        ads.get(1).getSkipParam(), ads.get(1).getTitle()));
            }
        }
    }

    private void bindImageItem(GetAdsBean.AdsItem ad) {
        if (ad != null) {
            final SimpleDraweeView ivAd = (SimpleDraweeView) findViewById(R.id.iv_ad_head);

            // The cast requires the image's parent in ad_read_view3 to be a LinearLayout, or it
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAd.getLayoutParams();
            // The image width is the screen width minus the space_36 dimension, and the height
            // keeps a 138:678 ratio. For example, a width of 1000 px gives 1000*138/678 = 203 px
            // after integer division. Multiplying before dividing keeps that precision.
            int width = ManhuarenApplication.getScreenWidth() - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_36);
            int height = width * (678 - 540) / 678;
            layoutParams.width = width;
            layoutParams.height = height;
            ivAd.setLayoutParams(layoutParams);

            ivAd.setImageURI(Uri.parse(ad.getImageUrl()));
        }
    }

    private void bindImagePair(ArrayList<GetAdsBean.AdsItem> ads) {
        if (!StringUtils.isEmptyList(ads)) {
            int screenWidth = ManhuarenApplication.getScreenWidth();
            // The two images share the screen width left after subtracting space_63. The height
            // keeps a 138:312 ratio. For example, a 1080 px screen with an 80 px dimension gives
            // (1080-80)/2 = 500 px wide and 500*138/312 = 221 px high.
            int itemWidth = (screenWidth - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_63)) / 2;
            int itemHeight = itemWidth * 138 / 312;

            final SimpleDraweeView ivAd1 = (SimpleDraweeView) findViewById(R.id.iv_ad_head1);
            final SimpleDraweeView ivAd2 = (SimpleDraweeView) findViewById(R.id.iv_ad_head2);
            // The same variable is reused for both images' params, and each image's own params are
            // read back before they are changed. Both casts require a LinearLayout parent in
            // ad_read_view4.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivAd1.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            ivAd1.setLayoutParams(layoutParams);
            layoutParams = (LinearLayout.LayoutParams) ivAd2.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            ivAd2.setLayoutParams(layoutParams);
            // Each image carries its own click listener, because in this pair layout the view as a
            // whole is not made clickable.
            ivAd1.setOnClickListener(getSkipClickListener(ads.get(0).getSkipType(),
                    ads.get(0).getSkipParam(), ads.get(0).getTitle()));
            ivAd1.setImageURI(Uri.parse(ads.get(0).getImageUrl()));
            if (ads.size() > 1) {
                ivAd2.setImageURI(Uri.parse(ads.get(1).getImageUrl()));
                ivAd2.setOnClickListener(getSkipClickListener(ads.get(1).getSkipType(),
                        ads.get(1).getSkipParam(), ads.get(1).getTitle()));
            }
        }
    }

    private void bindTextItem (GetAdsBean.AdsItem ad) {
        if (ad != null) {
            final TextView tv = (TextView) findViewById(R.id.tv_ad_content);
            tv.setText(StringUtils.safeToStringOrEmpty((Object) ad.getDescription()));
        }
    }

    /**
     * In the text-only pair layout, the text views themselves take the clicks. The second text
     * view is bound only when a second item exists.
     */
    private void bindTextPair (ArrayList<GetAdsBean.AdsItem> ads) {
        if (!StringUtils.isEmptyList(ads)) {
            final TextView tv1 = (TextView) findViewById(R.id.tv_ad_content1);
            final TextView tv2 = (TextView) findViewById(R.id.tv_ad_content2);
            tv1.setOnClickListener(getSkipClickListener(ads.get(0).getSkipType(),
                    ads.get(0).getSkipParam(), ads.get(0).getTitle()));
            tv1.setText(StringUtils.safeToStringOrEmpty((Object) ads.get(0).getDescription()));
            if (ads.size() > 1) {
                tv2.setText(StringUtils.safeToStringOrEmpty((Object) ads.get(1).getDescription()));
                tv2.setOnClickListener(getSkipClickListener(ads.get(1).getSkipType(),
                        ads.get(1).getSkipParam(), ads.get(1).getTitle()));
            }
        }
    }
}
