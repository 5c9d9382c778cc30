package com.soltetia.cartoon.common.impl;

import android.content.Context;
import android.view.View;

/**
 * The object a web page's scripts reach as "mhr" (the app's web screen) or "app_client" (the
 * search ad), holding the page's host and, for the ad, the layout it sits in.
 */
public class IMHRJavascriptInterface {

    private final Context context;
    private final View adContentLayout;

    public IMHRJavascriptInterface(Context context) {
        this(context, null);
    }

    public IMHRJavascriptInterface(View webView, View adContentLayout) {
        this(webView.getContext(), adContentLayout);
    }

    private IMHRJavascriptInterface(Context context, View adContentLayout) {
        this.context = context;
        this.adContentLayout = adContentLayout;
    }
}
