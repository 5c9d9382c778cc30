/*
 * Shows an ad's HTML in a WebView and handles taps inside the page itself rather than letting the
 * WebView navigate. initViews and refreshView each build a WebView inside rl_root, configure it,
 * and load the descriptor's markup. AdWebViewClient intercepts link loads once the view is not
 * INVISIBLE, reports the click and opens the URL through a listener, an external browser or
 * MHRWebActivity. dispatchTouchEvent records the down and up coordinates that the client
 * substitutes into click URLs and passes to reporting. The hardware and external flags are read at
 * page start and finish, so set them before loading.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class AdWebView extends BaseCustomRlView {
    private RelativeLayout rootLayout;
    protected WebView webView;
    // 广告的描述
    private PlatformAdItem descriptor;
    /**
     * Receives the click URL, with coordinates substituted, when the descriptor is enabled; if it
     * is null in that case the click opens nothing.
     */
    private UrlListener logoListener;
    /**
     * Notified first on every intercepted click, before reporting and navigation.
     */
    private ClickListener clickListener;
    // 是否硬件加速
    private boolean hardwareAccelerated = false;
    // 是否跳转到外部浏览器
    protected boolean openExternal = false;
    // 点击坐标
    private int downX = 0, downY = 0, upX = 0, upY = 0;

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ad_webview1;
    }

    @Override
    protected void initViews(Context context) {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        webView = new WebView(context);
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(webView);

        configureWebView(context);
        // Stays hidden until loadAdContent finds non-blank markup or the first page finishes
        // loading; while INVISIBLE the client lets link loads through instead of treating them as
        // clicks.
        webView.setVisibility(View.INVISIBLE);
        loadAdContent();
    }

    public boolean isOpenHardware() {
        return hardwareAccelerated;
    }

    /**
     * Takes effect at the next page start or finish.
     */
    public void setOpenHardware(boolean hardwareAccelerated) {
        this.hardwareAccelerated = hardwareAccelerated;
    }

    /**
     * 初始化web view配置
     *
     * @param context
     */
    private void configureWebView(Context context) {
        // Applies to whatever WebView the field holds now, so refreshView must assign the new view
        // before calling this. The cache mode is chosen from connectivity at the moment of
        // configuration and is not updated later.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);// 缩放能力
        webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件
        webSettings.setJavaScriptEnabled(true);// 支持JavaScript
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 隐藏缩放控件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }
        // 网页加载方式
        if (AppUtils.isNetworkConnected(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//有网络则默认加载
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络则加载缓存
        }
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (webView != null) {
            // resumeTimers acts on all WebViews in the process; together with onResume it restarts
            // processing that may have been paused elsewhere.
            webView.resumeTimers();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }
        webView.setWebViewClient(new AdWebViewClient());
    }


    /**
     * 页面刷新
     *
     * @return
     */
    @Override
    public boolean refreshView() {
        // Throws away the old WebView and builds a new one, from item_webview when openExternal is
        // set. Unlike initViews, it does not set the new view INVISIBLE, so link loads are treated
        // as clicks from the start. It always returns false.
        rootLayout.removeAllViews();
        if (openExternal) {
            webView = (WebView) LayoutInflater.from(context).inflate(R.layout.item_webview, null);
        } else {
            webView = new WebView(context);
        }
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rootLayout.addView(webView);

        configureWebView(context);
        loadAdContent();
        return false;
    }

    /** Shows the descriptor's current markup again, in a fresh WebView. */
    public void reloadWebView() {
        refreshView();
    }

    public void loadContent() {
        refreshView();
    }

    @Override
    public PlatformAdItem getDescriptor() {
        // Created lazily, so callers can chain calls on the result without a null check.
        if (descriptor == null) {
            descriptor = new PlatformAdItem();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker baseDescriptor) {
        // Any other BaseMarker type throws ClassCastException; nothing is reloaded until
        // refreshView or loadAdContent runs.
        descriptor = (PlatformAdItem) baseDescriptor;
    }

    /**
     * 加载广告内容
     */
    public void loadAdContent() {
        if (!StringUtils.isBlankObject(getDescriptor().getText())) {
            webView.setVisibility(View.VISIBLE);
            // A null base URL gives the page an about:blank origin, so relative links inside the
            // markup have nothing to resolve against.
            webView.loadDataWithBaseURL(null, getDescriptor().getText(), "text/html", "utf-8", null);
            if (getDescriptor().getSlot() > 0 && getDescriptor().getPosition() > 0) {
                // Overrides the match-parent size only when both values are positive: position 640
                // and slot 100 give a 640×100 px view.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                lp.width = getDescriptor().getPosition();
                lp.height = getDescriptor().getSlot();
                webView.setLayoutParams(lp);
            }
        }
    }


    /**
     * 更新点击坐标
     *
     * @param url
     * @return
     */
    private String replaceClickCoords(String url) {
        // Each placeholder is replaced by the last recorded touch value; with a down at (120,45),
        // IT_CLK_PNT_DOWN_X becomes 120. A URL without any placeholder is returned unchanged.
        return url.contains("IT_CLK_PNT_DOWN_X") || url.contains("IT_CLK_PNT_DOWN_Y") || url.contains("IT_CLK_PNT_UP_X") || url.contains("IT_CLK_PNT_UP_Y") ? url.replaceAll("IT_CLK_PNT_DOWN_X", "" + downX)
                .replaceAll("IT_CLK_PNT_DOWN_Y", "" + downY).replaceAll("IT_CLK_PNT_UP_X", "" + upX).replaceAll("IT_CLK_PNT_UP_Y", "" + upY) : url;
    }


    private class AdWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // INVISIBLE means the markup is still loading, so the WebView may navigate normally.
            // Any other state, including GONE, counts as a user click.
            if (webView.getVisibility() != View.INVISIBLE) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                // 监播
                if (getDescriptor().getMaterial() != null) {
                    // Reporting gets the clicked flag as it was before this click, which lets it
                    // tell a first click from repeats; the flag is set only afterwards.
                    AdActionUtils.reportClickUrls(getDescriptor().getMaterial().isClicked(),
                            getDescriptor().getMaterial().getClick_url(),
                            getDescriptor().getMaterial().getClient_report(),
                            downX, downY, upX, upY);
                    //更新点击过的状态
                    getDescriptor().getMaterial().setClicked(true);
                }

                // Enabled descriptors hand the URL to the listener; otherwise this view opens it
                // itself.
                if (getDescriptor().isEnabled()) {
                    if (logoListener != null) {
                        url = replaceClickCoords(url);
                        logoListener.onUrlClick(url);
                    }
                } else {
                    url = replaceClickCoords(url);
                    if (openExternal) {
                        try {
                            // A null URL becomes an empty string. Failures such as no app able to
                            // handle the intent are swallowed.
                            Uri destination = Uri.parse(StringUtils.safeToStringOrEmpty(url));
                            Intent intent = new Intent(Intent.ACTION_VIEW, destination);
                            context.startActivity(intent);
                        }catch (Exception e){

                        }
                    } else {
                        // webType TYPE_AD_TITLED with webAdUrl tells MHRWebActivity to open the ad link.
                        Intent webIntent = new Intent(context,
                                MHRWebActivity.class);
                        webIntent.putExtra(
                                "webType",
                                MHRWebActivity.TYPE_AD_TITLED);
                        webIntent.putExtra("webAdUrl",
                                StringUtils.safeToStringOrEmpty(url));
                        context.startActivity(webIntent);
                    }
                }
                // Returning true cancels the navigation, and goBack keeps the ad page on screen.
                view.goBack();
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The hardware layer is used only while a page loads; once the page finishes, the
            // layer switches back to software.
            webView.setVisibility(View.VISIBLE);
            if (hardwareAccelerated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            // 背景透明
            if (openExternal && webView.getBackground() != null) {
                webView.getBackground().setAlpha(0);
                webView.invalidate();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // 硬件加速
            if (hardwareAccelerated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * 该接口用户处理web点击
     */
    public interface UrlListener {
        void onUrlClick(String url);
    }

    public interface ClickListener {
        void onClick();
    }


    /// Getter and Setter
    public UrlListener getAdWebViewLogoListener() {
        return logoListener;
    }

    public void setAdWebViewLogoListener(UrlListener logoListener) {
        this.logoListener = logoListener;
    }

    public ClickListener getAdWebViewClicklistener() {
        return clickListener;
    }

    public void setAdWebViewClicklistener(ClickListener logoListener) {
        this.clickListener = logoListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are relative to this view and are kept until the next gesture. The event
        // always continues to super, so the WebView still receives every touch.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) ev.getX();
                upY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
