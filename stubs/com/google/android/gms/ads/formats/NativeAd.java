// Stand-in for Google Mobile Ads' native ad base class. No native ad is ever loaded here.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Uri getUri();
    }
}
