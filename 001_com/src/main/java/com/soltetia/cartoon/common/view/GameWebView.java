package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.game.GameWebActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.api.ApiRequest;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.brinotor.http.core.RequestParams;
import com.cynoren.cynoren.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 游戏webview
 */
public class GameWebView extends BaseCustomRlView {

    /**
     * Used in two ways: loadUrl and onPageFinished test it as a substring of the whole URL, while
     * isAppHostPage requires an exact host or subdomain match.
     */
    private static final String MANHUAREN_HOST = "manhuaren.com";
    public static final String CLASS_SCHEME = "class://";
    public static final String METHOD_SCHEME = "method://";


    /**
     * Created lazily by getDescriptor, so code reading it through the getter never sees null.
     */
    private CardStyle descriptor;
    private GameWebProgressListener progressListener;
    /**
     * Used to build and start every intent this view launches.
     */
    private Context context;
    private WebView webView;

    public WebView getView() {
        return webView;
    }

    public GameWebView(Context context) {
        super(context);
        this.context = context;
    }

    public GameWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public GameWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_ad_webview;
    }

    @Override
    protected void initView(Context context) {
        webView = (WebView) findViewById(R.id.webview);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // JavaScript must be on for the "mhr" interface added below to be reachable from the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webView.addJavascriptInterface(new IMHRGameJavascriptInterface(context, webView), "mhr");
        // Keeps pinch zoom from setBuiltInZoomControls but hides the on-screen buttons; the setter
        // only exists from API 11.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setDisplayZoomControls(false);
        }

        // The cache mode is chosen once, here: offline, cached content is used even when it is
        // stale.
        if (AppUtils.isNetworkConnected(context)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存网络模式
        }

        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Set WebViewClient and WebChromeClient
        webView.setWebViewClient(new GameWebViewClient());
        webView.setWebChromeClient(new GameWebChromeClient());

        // Nothing is loaded unless the descriptor already has a non-blank label; refresh can
        // trigger the load later.
        loadGame();
    }

    private void loadGame() {
        if (!StringUtils.isBlankObject(getDescriptor().getLabel())) {
            // Build request headers
            Map<String, String> anothers = new HashMap<>();
            // These headers go only to this loadUrl call, not to later navigations inside the
            // page.
            anothers.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getUserAgentJson());
            anothers.put("X-Yq-Key", UserSession.getCurrentUserId() + "");
            anothers.put("Authorization", UserSession.getToken());
            // A user type of 0 is sent as anonymous "1"; any other type sends "0".
            anothers.put("yq_is_anonymous", (UserSession.getUserType() == 0) ? "1" : "0");
            // A new random id is made for each load.
            anothers.put("x-request-id", StringUtils.safeToStringOrEmpty(UUID.randomUUID()));

            // Build params
            RequestParams params = new RequestParams();
            params.put("gsm", "md5");
            params.put("gft", "json");
            params.put("gts", SyncTimeHelper.getServerTimeString());
            params.put("gak", "android_manhuaren2");
            params.put("gat", "");
            params.put("gui", UserSession.getCurrentUserId() + "");
            params.put("gut", UserSession.getUserType() + "");
            // The signature is computed over the parameters already put, so it must stay last;
            // anything added after it would be unsigned.
            params.put("gsn", ApiRequest.signGet(params.getParams()));

            // Append the game or gift route to the url
            StringBuilder labelBuilder = new StringBuilder(getDescriptor().getLabel());
            String gameId = getDescriptor().getTitle();
            String giftId = getDescriptor().getSubtitle();
            if (!StringUtils.isBlank(gameId)) {
                labelBuilder.append("#/gameHome?id=").append(gameId);
            } else if (!StringUtils.isBlank(giftId)) {
                labelBuilder.append("#/giftDetails?id=").append(giftId);
            }
            // Resizes only when both sizes are positive, and expects the WebView's parent in the
            // layout to be a RelativeLayout.
            if (getDescriptor().getHeight() > 0 && getDescriptor().getWidth() > 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                layoutParams.width = getDescriptor().getWidth();
                layoutParams.height = getDescriptor().getHeight();
                webView.setLayoutParams(layoutParams);
            }

            // Compose link with params
            String url = appendParams(params, labelBuilder.toString());

            loadUrl(webView, url, anothers);
        }
    }

    @Override
    public boolean refresh() {
        boolean isSuccess = false;
        // Returns true when a load was issued, not when the page loaded.
        if (getDescriptor() != null && getDescriptor().getLabel() != null && !StringUtils.isBlank(getDescriptor().getLabel())) {
            loadGame();
            isSuccess = true;
        }
        return isSuccess;
    }

    @Override
    public CardStyle getDescriptor() {
        if (descriptor == null) {
            descriptor = new CardStyle();
        }
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // A marker that is not a CardStyle throws ClassCastException; passing null makes the next
        // getDescriptor call create a fresh one.
        this.descriptor = (CardStyle) descriptor;
    }

    private String appendParams(RequestParams requestParams, String url) {
        String params = requestParams.toQueryString();
        // Any "?" counts, even one inside a fragment: "a#/x?id=1" gives "a#/x?id=1&…", while "a"
        // gives "a?…".
        if (!StringUtils.isBlank(url) && url.contains("?")) {
            url += ("&" + params);
        } else {
            url += ("?" + params);
        }
        return url;
    }

    public void loadUrl(WebView webView, String url, Map<String, String> anothers) {
        if (progressListener != null) {
            progressListener.onLoadStart();
        }
        // Matching is by substring anywhere in the URL; onPageFinished recomputes the tag for the
        // final URL.
        if (url != null && url.contains(MANHUAREN_HOST)) {
            webView.setTag(true);
        } else {
            webView.setTag(false);
        }
        // Shows the view again, since onReceivedError hides it.
        webView.setVisibility(View.VISIBLE);
        // With null headers the plain overload is used.
        if (anothers != null) {
            webView.loadUrl(url, anothers);
        } else {
            webView.loadUrl(url);
        }
    }

    private void handleClassUrl(String url) {
        try {
            // The whole URL is decoded first, so an encoded "/" also splits class from params. The
            // exception is ignored because UTF-8 is always supported.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // A URL that is only the prefix does nothing.
        if (url.length() > CLASS_SCHEME.length()) {
            Intent intent;
            String className;
            String params = null;
            url = url.substring(CLASS_SCHEME.length());
            int index = url.indexOf("/");
            if (index > -1) {
                className = url.substring(0, index);
                params = url.substring(index + 1);
            } else {
                className = url;
            }
            if (!StringUtils.isBlank(className)) {
                intent = new Intent();
                // The class is looked up in this context's own package.
                intent.setClassName(context, className);
                if (!StringUtils.isBlank(params)) {
                    AppUtils.putIntentExtras(intent, params);
                }
                startIntent(intent);
            }
        }
    }

    private void handleMethodUrl(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (url.length() > METHOD_SCHEME.length()) {
            Intent intent;
            String methodName = null;
            String className;
            String temp;
            String params = null;
            url = url.substring(METHOD_SCHEME.length());
            int index = url.indexOf("/");
            if (index > -1) {
                className = url.substring(0, index);
                methodName = url.substring(index + 1);
            } else {
                className = url;
            }
            if (!StringUtils.isBlank(className)) {
                intent = new Intent();
                intent.setClassName(context, className);
                temp = methodName;
                index = methodName == null ? -1 : methodName.indexOf("/");
                if (index > -1) {
                    methodName = temp.substring(0, index);
                    params = temp.substring(index + 1);
                }
                // Params are attached only when a method name exists; without one the activity is
                // still started, just with no "methodName" extra.
                if (!StringUtils.isBlank(methodName)) {
                    intent.putExtra("methodName", methodName);
                    if (!StringUtils.isBlank(params)) {
                        AppUtils.putIntentExtras(intent, params);
                    }
                }
                startIntent(intent);
            }
        }
    }

    private void startIntent(Intent intent) {
        // NEW_TASK lets a context that is not an activity start one; SINGLE_TOP reuses the target
        // when it is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private boolean isAppHostPage(String pageUrl) {
        if (pageUrl == null) {
            return false;
        }
        String host = Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // Locale.ROOT keeps case mapping independent of the device locale. "m.manhuaren.com"
        // matches; "xmanhuaren.com" does not, because a dot is required before the suffix.
        return host.equals(MANHUAREN_HOST) || host.endsWith("." + MANHUAREN_HOST);
    }

    /**
     * 设置加载进度的接口
     */
    public interface GameWebProgressListener {

        void onLoadStart();

        void onTitleReceived(String title);

        /**
         * Can fire several times for one load: on each progress step of 90 or more, on page finish
         * and on error.
         */
        void onLoadFinished();
    }

    /**
     * 设置加载进度的接口
     *
     * @param progressListener GameWebProgressListener
     */
    public void setIGameWebCircularProgressListener(GameWebProgressListener progressListener) {
        this.progressListener = progressListener;
    }


    private class GameWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (progressListener != null) {
                progressListener.onTitleReceived(title);
            }
        }

        /**
         * 进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Completion is reported at 90% instead of waiting for 100.
            if (newProgress >= 90 && progressListener != null) {
                progressListener.onLoadFinished();
            }
        }
    }

    private class GameWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself.
            boolean hasExecute = false;
            Intent intent;
            MailTo mailTo;
            if (url.startsWith(CLASS_SCHEME)) {//启动Activity接口class://
                hasExecute = true;
                // Checks the page currently shown, not the link target; when that page is off the
                // app host the link is still consumed and nothing runs.
                if (isAppHostPage(view.getUrl())) {
                    try {
                        handleClassUrl(url);
                    } catch (Exception e) {
                    }
                }
            } else if (url.startsWith(METHOD_SCHEME)) {//调用方法接口method://
                hasExecute = true;
                if (isAppHostPage(view.getUrl())) {
                    try {
                        handleMethodUrl(url);
                    } catch (Exception e) {
                    }
                }
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // When the descriptor is not selected, the link stays false and loads inline.
                if (getDescriptor().isSelected()) {
                    hasExecute = true;
                    intent = new Intent(context, GameWebActivity.class);
                    intent.putExtra("h5GameUrl", StringUtils.safeToStringOrEmpty(url));
                    context.startActivity(intent);
                }
            } else if (url.startsWith("tel:")) {
                hasExecute = true;
                intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(url));
                startIntent(intent);
            } else if (url.startsWith("mailto:")) {
                hasExecute = true;
                mailTo = MailTo.parse(url);
                intent = new Intent(Intent.ACTION_SEND);
                // The mailto recipient, subject and body are copied into a generic send intent.
                intent.setType("application/octet-stream");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                startIntent(intent);
            } else {
                // Every other scheme is consumed without any action.
                hasExecute = true;
            }
            //未处理的http链接返回false，交给WebView自己加载
            return hasExecute;
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            if (progressListener != null) {
                progressListener.onLoadFinished();
            }
            // The page is hidden and cleared on any error; the no-network toast appears only when
            // the device is offline.
            view.setVisibility(GONE);
            view.stopLoading();
            view.clearView();
            if (!AppUtils.isNetworkConnected(context)) {
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_nonetworker)));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Uses the final URL, so redirects are reflected in the tag.
            if (url != null && url.contains(MANHUAREN_HOST)) {
                webView.setTag(true);
            } else {
                webView.setTag(false);
            }
            if (progressListener != null) {
                progressListener.onLoadFinished();
            }
        }
    }
}
