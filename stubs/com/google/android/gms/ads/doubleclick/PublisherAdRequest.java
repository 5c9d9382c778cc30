// Stand-in for Google Mobile Ads' PublisherAdRequest (Ad Manager): see AdRequest, no ad is served.
package com.google.android.gms.ads.doubleclick;

public final class PublisherAdRequest {
    private PublisherAdRequest() {
    }

    public static final class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
