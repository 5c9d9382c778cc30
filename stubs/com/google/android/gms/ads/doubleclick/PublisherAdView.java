// Stand-in for Google Mobile Ads' PublisherAdView (Ad Manager banner): loads no ad and reports
// no fill to its listener, see BaseAdView.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class PublisherAdView extends BaseAdView {
    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        // Only the first size is kept, unlike Ad Manager, which accepts several.
        setAdSize(adSizes.length > 0 ? adSizes[0] : null);
    }

    public void loadAd(PublisherAdRequest request) {
        reportNoFill();
    }
}
