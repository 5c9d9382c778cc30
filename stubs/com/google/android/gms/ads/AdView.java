// Stand-in for Google Mobile Ads' AdView (banner): loads no ad, see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
