// Stand-in for Google Mobile Ads' NativeContentAdView: the frame that wraps a native ad's views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeContentAdView extends FrameLayout {
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeContentAdView(Context context) {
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
