// Stand-in for Google Mobile Ads' NativeAppInstallAdView: the frame that wraps a native ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAppInstallAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        // Only stored here; Google registers it to record ad clicks.
        callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
