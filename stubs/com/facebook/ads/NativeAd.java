// Stand-in for Facebook Audience Network's NativeAd. No ad is ever served here: loadAd answers the
// listener, on the main thread as the SDK does, with onError(ad, AdError.NO_FILL), and the ad's
// assets stay empty (null).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class Rating {
        private final double value;

        public Rating(double value) {
            this.value = value;
        }

        public double getValue() {
            return value;
        }
    }

    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Does nothing here, so no impression or click is recorded and onAdClicked never fires; the
     * real call tracks taps on the view.
     */
    public void registerViewForInteraction(View view) {}

    public void unregisterView() {}

    public void setOnTouchListener(View.OnTouchListener listener) {}

    public Image getAdIcon() { return null; }

    public Image getAdCoverImage() { return null; }

    public Image getAdChoicesIcon() { return null; }

    public String getAdChoicesLinkUrl() { return null; }

    public String getAdTitle() { return null; }

    public String getAdSubtitle() { return null; }

    public String getAdBody() { return null; }

    public String getAdCallToAction() { return null; }

    public Rating getAdStarRating() { return null; }
}
