// Stand-in for Google Mobile Ads' BaseAdView: an ad view that loads no ad (no fill, see AdRequest)
// and so stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    protected void reportNoFill() {
        AdRequest.reportNoFill(adListener);
    }

    public void loadAd(AdRequest request) {
        // Loads even when no ad size or ad unit id is set; the SDK's loadAd throws
        // IllegalStateException in that case.
        reportNoFill();
    }
}
