/*
 * Adapts AdWebView for search: each constructor turns on opening links externally and then calls
 * loadAdContent, and every load makes the web view's background transparent. setAdContentRl loads
 * again and registers a JavaScript bridge named app_client, bound to this view and the given
 * layout.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.common.impl.IMHRJavascriptInterface;

public class SearchAdWebView extends AdWebView {

    public SearchAdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public SearchAdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SearchAdWebView(Context context) {
        super(context);
        setup();
    }

    private void setup() {
        //需要启动外链
        openExternal = true;
        loadAdContent();
    }

    @Override
    public void loadAdContent() {
        super.loadAdContent();
        //背景设为透明
        if (webView != null) {
            // Colour 0 is fully transparent. The background drawable's alpha is also zeroed and
            // the view redrawn, so whatever lies behind the view shows through.
            webView.setBackgroundColor(0);
            if (webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
                webView.invalidate();
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }
    
    public void setAdContentRl(RelativeLayout aRl) {
        setup();
        webView.addJavascriptInterface(new IMHRJavascriptInterface(this, aRl), "app_client");
    }
}
