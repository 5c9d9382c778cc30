package com.soltetia.cartoon.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetShareDetailBean;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.impl.IMHRJavascriptInterface;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.http.api.ApiRequest;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.brinotor.http.core.RequestParams;
import com.brinotor.http.util.FastJsonTools;
import com.cynoren.cynoren.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class MHRWebActivity extends BaseActivity {
    /**
     * Values of the "webType" extra read in loadWebPage. -1 is also the getIntExtra fallback, but
     * loadWebPage stops when the extra is absent, so TYPE_AD_URL applies only when passed
     * explicitly.
     */
    public static final int TYPE_AD_URL = -1;
    public static final int TYPE_ABOUT_US = 0;
    public static final int TYPE_PLAIN = 1;
    public static final int TYPE_TITLED_URL = 2;//绘制自带title的web
    public static final int TYPE_AD_TITLED = 3;
    public static final int TYPE_USER_CLAUSE = 4;//用户协议
    public static final int TYPE_REPORT = 5;//举报
    public static final int TYPE_FEEDBACK_REPLY = 6;//意见反馈回复
    public static final int TYPE_FEEDBACK = 7;//意见反馈
    /**
     * Has no case of its own in loadWebPage and loads through the default branch; its only special
     * handling is in onReceivedTitle, where the page title always replaces the bar title.
     */
    public static final int TYPE_PAGE_TITLE = 8;//需要突出标题的展示

    /**
     * While backAction equals this value, back presses step through WebView history. Any other
     * value set through setBackAction is passed to the page's goBackCtrl function instead.
     */
    public static final String DEFAULT_BACK_ACTION = "goBack";

    public static final String CLASS_SCHEME = "class://";
    public static final String METHOD_SCHEME = "method://";
    /** The domain of the app's own web pages (about us, user terms, report). */
    private static final String APP_WEB_HOST = "comics.example";

    private TextView titleView;
    private WebView webView;

    private ImageView backButton;
    private ImageView closeButton;
    private ImageView shareButton;

    /**
     * Read by handleBackPressed on every back key or back button press.
     */
    private String backAction = DEFAULT_BACK_ACTION;

    /**
     * The single-Uri callback comes from the openFileChooser overloads and the array callback from
     * onShowFileChooser. onActivityResult clears each one after it delivers a result.
     */
    private ValueCallback<Uri> uploadCallback; // save the message for the upload
    private ValueCallback<Uri[]> uploadCallbacks; // save the message for the upload

    private String currentUrl;

    /**
     * Overwritten from the intent on every loadWebPage call; onReceivedTitle reads it.
     */
    private int webType = TYPE_AD_URL;

    /**
     * While true, onResume does not report installFail to the page; installApk sets it back to
     * false.
     */
    private boolean downloadingApk = false;

    public void setBackAction(String backAction) {
        this.backAction = backAction;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        closeButton = (ImageView) findViewById(R.id.iv_left2);
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setImageResource(R.mipmap.icon_web_close);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        // Start with the app name so onReceivedTitle, which only fills a blank title, leaves it
        // unless the type is TYPE_PAGE_TITLE.
        titleView.setText(getString(com.brinotor.R.string.app_name));
        backButton.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_back);
        webView = (WebView) findViewById(R.id.wv_readweb);
        shareButton = (ImageView) findViewById(R.id.iv_right);
        shareButton.setImageResource(R.mipmap.btn_black_share);
        shareButton.setVisibility(View.GONE);
        // The untyped tag holds a Boolean for whether the current page is on an app host; loadUrl
        // and each http(s) navigation in WebClient replace it with isAppHostPage's result.
        webView.setTag(true);
        webView.requestFocus();
        // Two bridges are exposed to page scripts as "mhr" and "mhrapp"; the game bridge also
        // receives the WebView so it can act on it.
        IMHRJavascriptInterface imhrJavascriptInterface = new IMHRJavascriptInterface(this);
        webView.addJavascriptInterface(imhrJavascriptInterface, "mhr");
        IMHRGameJavascriptInterface imhrGameJavascriptInterface = new IMHRGameJavascriptInterface(this, webView);
        webView.addJavascriptInterface(imhrGameJavascriptInterface, "mhrapp");
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
            // 隐藏缩放按钮
            webSettings.setDisplayZoomControls(false);
        }
        // Cache mode is chosen once, when the view is built: offline, cached copies are used even
        // if expired; online, normal HTTP caching applies.
        if (AppUtils.isNetworkConnected(this)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        //开始加载
        loadWebPage();
    }

    private void setDefaultTitle() {
        titleView.setText("vvvvvvvvvvvv");
    }

    /**
     * Blank JSON is ignored. View work is posted with runOnUiThread so the method can be called
     * off the main thread. The parsed bean is stored as the share button's tag, which the click
     * listener needs before it opens ContentShareActivity. The button itself is set INVISIBLE
     * here.
     */
    public void showShareDetail(String detailJson) {
        if (!StringUtils.isBlank(detailJson)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    shareButton.setVisibility(View.INVISIBLE);
                    GetShareDetailBean detailBean = FastJsonTools.parseObject(detailJson, GetShareDetailBean.class);
                    shareButton.setTag(detailBean);
                }
            });
        }
    }

    /**
     * setIntent must come before loadWebPage, because loadWebPage reads getIntent(); without it
     * the previous intent's extras would be loaded again.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setIntent(intent);
        loadWebPage();
    }

    /**
     * pauseTimers pauses JavaScript timers for all WebViews in the process, not only this one;
     * onResume resumes them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {

            if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }
            webView.pauseTimers();
        }
    }

    /**
     * Calls the page's mhr_resume function when the activity returns from the stopped state;
     * nothing happens in Java if the page does not define it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (webView != null) {
            webView.loadUrl("javascript:mhr_resume()");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            if (Build.VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB) {
                webView.onResume();
            }
        }
        // The game tags on the WebView drive an install check. If the tagged package is now
        // installed, the page's installComplete is called with the game id and the game is saved
        // as installed. If it is not installed and no APK download is marked in progress,
        // installFail is called unless the download tag reads "1".
        if (webView.getTag(R.id.web_game_package_name) != null) {
            if (AppUtils.isPackageInstalled(this, webView.getTag(R.id.web_game_package_name).toString())) {
                if (webView.getTag(R.id.web_game_id) != null) {
                    String gameId = webView.getTag(R.id.web_game_id).toString();
                    webView.loadUrl("javascript:installComplete('" + gameId + "')");
                    GameDownloadEntity gameDownloadEntity = new GameDownloadEntity();
                    gameDownloadEntity.setGameId(gameId);
                    gameDownloadEntity.setIsDownload(false);
                    gameDownloadEntity.setIsInstalledRefresh(true);
                    gameDownloadEntity.setApkIsInstalled("0");

                    // The last progress kept in DownloadNotifier's cache under "progress_tag" is
                    // carried into the saved record; for example, a cached 75 gives download
                    // progress 75.
                    Object object = DownloadNotifier.getTaskCache().get("progress_tag");
                    if(object != null){
                        int num = Integer.parseInt(DownloadNotifier.getTaskCache().get("progress_tag").toString());
                        gameDownloadEntity.setDownloadProgress(num);
                    }
                    GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(gameDownloadEntity));
                }
            } else if (!downloadingApk) {
                if (webView.getTag(R.id.web_game_package_download) != null) {
                    if (!webView.getTag(R.id.web_game_package_download).toString().equals("1")) {
                        webView.loadUrl("javascript:installFail()");
                    }
                } else {
                    webView.loadUrl("javascript:installFail()");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after destroy, and onPause, onRestart and the start of onResume
        // check for null before using the view.
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    /**
     * 加载Web界面
     */
    private void loadWebPage() {
        Intent intent = getIntent();
        // webType is assigned before the hasExtra check, so a missing extra leaves it at -1 and
        // loads nothing.
        webType = intent.getIntExtra("webType", -1);
        if (!intent.hasExtra("webType")) {
            return;
        }

        //增加Head信息
        Map<String, String> additionalHttpHeaders = new HashMap<String, String>();
        additionalHttpHeaders.put("X-Yq-Yqci", ManhuarenApplication.getInstance().getClientId());
        additionalHttpHeaders.put("X-Yq-Key", UserSession.getUserId() + "");
        additionalHttpHeaders.put("Authorization", UserSession.getToken());
        additionalHttpHeaders.put("yq_is_anonymous", UserSession.getUserType() == 0 ? "1" : "0");
        additionalHttpHeaders.put("x-request-id",StringUtils.safeToStringOrEmpty(UUID.randomUUID()));
        RequestParams params = new RequestParams();
        //加入Url基础参数组
        params.putBaseParam("gsm", "md5");
        params.putBaseParam("gft", "json");
        params.putBaseParam("gts", SyncTimeHelper.getServerTimeString());
        params.putBaseParam("gak", "YOUR_APP_KEY");
        params.putBaseParam("gat", "");
        params.putBaseParam("gui", UserSession.getUserId() + "");
        params.putBaseParam("gut", UserSession.getUserType() + "");
        // signGet receives the base params as they stand at this call. Base params added later,
        // such as deviceModel in the TYPE_FEEDBACK case, and all putParam values are not passed to
        // it.
        params.putBaseParam("gsn", ApiRequest.signGet(params.getBaseParams()));
        switch (webType) {
            case TYPE_TITLED_URL://web自带title
                titleView.setText(StringUtils.defaultIfBlank(intent.getStringExtra("webTitle"), getString(com.brinotor.R.string.app_name)));
                // Only this type reads the "webUrl" extra; the other intent-driven types read
                // "webAdUrl".
                String url = appendParams(params, intent.getStringExtra("webUrl"));
                loadUrl(webView, url, additionalHttpHeaders);
                break;
            case TYPE_AD_URL://需要自己携带基础参数
                String adUrl = intent.getStringExtra("webAdUrl");
                titleView.setText(StringUtils.safeToStringOrEmpty(getString(com.brinotor.R.string.app_name)));
                // An ad URL is loaded exactly as given, with no query parameters and no extra
                // headers.
                loadUrl(webView, adUrl, null);
                break;
            case TYPE_AD_TITLED:
                String AdTitledUrl = intent.getStringExtra("webAdUrl");
                String title = intent.getStringExtra("webTitle");
                titleView.setText(StringUtils.safeToStringOrEmpty(title));
                String webAdTittledurl = appendParams(params, AdTitledUrl);
                loadUrl(webView, StringUtils.safeToStringOrEmpty(webAdTittledurl), additionalHttpHeaders);
                break;
            case TYPE_USER_CLAUSE:
                //用户协议,需要带用户信息
                titleView.setText(R.string.str_web_user_clause);
                // The user clause page also gets device info, app version and package type as
                // ordinary params on top of the signed base set.
                params.putParam("k", DeviceIdUtils.getDeviceInfo());
                params.putParam("v", ManhuarenApplication.appVersion);
                params.putParam("gpakt", ManhuarenApplication.getInstance().getPackageType());
                //用户协议
                String userClause = appendParams(params, "https://www.comics.example/yhxzpage/?");
                loadUrl(webView, userClause, additionalHttpHeaders);
                LogUtils.logErrorStatic("会员制度"+"--->>"+userClause);
                break;
            case TYPE_ABOUT_US:
                titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_web_about_us)));
                params.putParam("k", DeviceIdUtils.getDeviceInfo());
                params.putParam("v", ManhuarenApplication.appVersion);
                params.putParam("gpakt", ManhuarenApplication.getInstance().getPackageType());
                String urlAboutUs = appendParams(params, "https://www.comics.example/gypage/?");
                loadUrl(webView, urlAboutUs, additionalHttpHeaders);
                LogUtils.logErrorStatic("关于我们"+"--->>"+urlAboutUs);
                break;
            case TYPE_FEEDBACK_REPLY:
                titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_feedback_reply)));
                //用来显示系统消息
                String urlSystemMessage = appendParams(params, intent.getStringExtra("webAdUrl"));
                LogUtils.logErrorStatic("系统消息"+"--->>"+urlSystemMessage);
                loadUrl(webView, urlSystemMessage, additionalHttpHeaders);
                break;
            case TYPE_REPORT:
                titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_report)));
                // The poster id defaults to -1 and the text extras default to empty strings when
                // absent.
                int postNameId = getIntent().getIntExtra("topicDetailPostNameId", -1);
                String postName = "";
                if (getIntent().getStringExtra("topicDetailPostName") != null) {
                    postName = getIntent().getStringExtra("topicDetailPostName");
                }
                String postContent = "";
                if (getIntent().getStringExtra("topicDetailPostContent") != null) {
                    postContent = getIntent().getStringExtra("topicDetailPostContent");
                    // Content longer than 22 characters is cut to its first 20 plus "...": 30
                    // characters become 23, while 21 or 22 characters are left whole.
                    if (!StringUtils.isBlank(postContent) && postContent.length() > 22) {
                        postContent = postContent.substring(0, 20) + "...";
                    }
                }
                String postId = "";
                if (getIntent().getStringExtra("topicDetailPostId") != null) {
                    postId = getIntent().getStringExtra("topicDetailPostId");
                }
                params.putParam("uid", postNameId + "");
                params.putParam("nickname", postName);
                params.putParam("content", postContent);
                params.putParam("posttype", 1 + "");
                params.putParam("os", 1 + "");
                params.putParam("pid", postId + "");
                String urlReport = appendParams(params, "https://www.comics.example/report/?");
                LogUtils.logErrorStatic("举报url" + "--->>" + urlReport);
                loadUrl(webView, urlReport, additionalHttpHeaders);
                break;
            case TYPE_FEEDBACK:
                titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_setting_feedback)));
                // deviceModel is added as a base param after signing, so it appears in the query
                // string but is not passed to signGet.
                params.putBaseParam("deviceModel", StringUtils.safeToStringOrEmpty(Build.MODEL));
                String urlFeedBack = intent.getStringExtra("webAdUrl");
                LogUtils.logErrorStatic("意见反馈" + "--->>" + urlFeedBack);
                String webFeedBackUrl = appendParams(params, urlFeedBack);
                loadUrl(webView, webFeedBackUrl, additionalHttpHeaders);
                break;
            // TYPE_PLAIN, TYPE_PAGE_TITLE and any unknown value load "webAdUrl" with the app name
            // as title.
            default://其他暂时不处理
                titleView.setText(StringUtils.safeToStringOrEmpty(getString(com.brinotor.R.string.app_name)));
                String loadUrl = appendParams(params, intent.getStringExtra("webAdUrl"));
                loadUrl(webView, loadUrl, additionalHttpHeaders);
                break;
        }
    }

    /**
     * get类型拼接网络参数字符串
     *
     * @param params 参数
     * @param url    url地址
     * @return 拼接完整的 getUrl 字符串
     */
    private String appendParams(RequestParams params, String url) {
        // The query string is joined with "&" when the URL already has a "?", otherwise with "?".
        // The fixed pages end in "?", so they become ".../?&gsm=md5&...".
        String httpGetParams = params.toQueryString();
        if (!StringUtils.isBlank(url) && url.contains("?")) {
            return url + "&" + httpGetParams;
        } else {
            return url + "?" + httpGetParams;
        }
    }

    @Override
    protected void initListeners() {
        // Each button gets its own listener instance; the shared body dispatches on the clicked
        // view's id.
        shareButton.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        backButton.setOnClickListener(createClickListener());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // One of several places that close the dialog shown by loadUrl; the others are
                // onPageFinished, onReceivedError and shouldOverrideUrlLoading.
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
                super.onProgressChanged(view, newProgress);
            }

            // These overloads carry no @Override. All of them funnel into the two-argument
            // version, which ignores a new request while an earlier single-Uri callback is still
            // pending.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (null == uploadCallback) {
                    uploadCallback = uploadMsg;
                    MHRWebActivity.this.openFileChooser(REQUEST_FILE);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                this.openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                this.openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadCallbacks = filePathCallback;
                MHRWebActivity.this.openFileChooser(REQUEST_FILES);
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title fills the bar only when it is still blank, except for
                // TYPE_PAGE_TITLE, where it always wins.
                if (StringUtils.isBlankObject(titleView.getText())) {
                    titleView.setText(StringUtils.safeToStringOrEmpty(title));
                }
                if (webType == TYPE_PAGE_TITLE) {
                    titleView.setText(StringUtils.safeToStringOrEmpty(title));
                }
            }
        });
        webView.setDownloadListener(new DownloadHandler());
        webView.setWebViewClient(new WebClient());
        setKeyListener();
    }

    private void openFileChooser(int REQUEST_CODE) {
        tempImagePath = Environment.getExternalStorageDirectory().getPath() + "/QWB/temp";
        File file = new File(tempImagePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        tempImagePath += File.separator + "compress.png";
        File f = new File(tempImagePath);
        if (f.exists()) {
            f.delete();
        }
        Intent i = new Intent();
        i.setType("image/*");
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick returns a null intent and so a null Uri. The array callback then
        // receives null rather than an empty array, and clearing the callbacks lets the next
        // chooser request through.
        if (uploadCallback != null || uploadCallbacks != null) {
            switch (requestCode) {
                case REQUEST_FILE:
                    Uri result = getResultUri(intent);
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                    break;
                case REQUEST_FILES:
                    Uri resulturi = getResultUri(intent);
                    if (uploadCallbacks != null) {
                        if (resulturi != null) {
                            uploadCallbacks.onReceiveValue(new Uri[]{resulturi});
                        } else {
                            uploadCallbacks.onReceiveValue(null);
                        }
                        uploadCallbacks = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private Uri getResultUri(Intent intent) {
        return intent == null ? null : intent.getData();
    }

    /**
     * 在WevView中点击返回则返回上一个网页
     */
    @SuppressLint("NewApi")
    private void setKeyListener() {
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press acts once; the matching ACTION_UP
                // falls through and returns false.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    return handleBackPressed();
                }
                return false;
            }
        });
    }

    /**
     * Returns whether the press was consumed. A custom backAction is always handed to the page's
     * goBackCtrl and counts as consumed, without checking history. Otherwise the view goes back
     * one page and shows the close button, or returns false so the caller can finish or let the
     * system handle the key.
     */
    private boolean handleBackPressed() {
        boolean processed = true;
        if (!DEFAULT_BACK_ACTION.equals(backAction)) {
            //回退按钮需要使用下面的方法。此方法可以动态设置返回按钮执行的事件回调。
            webView.loadUrl("javascript:goBackCtrl('" + backAction + "')");
        } else if (webView.canGoBack()) {
            webView.goBack();
            closeButton.setVisibility(View.VISIBLE);
        } else {
            processed = false;
        }
        return processed;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    // When handleBackPressed consumes nothing, the back button closes the screen;
                    // otherwise the close button is shown so the user can leave directly.
                    if (!handleBackPressed()) {
                        finish();
                    } else {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else if (v.getId() == R.id.iv_left2) {
                    finish();
                } else if (v.getId() == R.id.iv_right && v.getTag() != null && v.getTag() instanceof GetShareDetailBean) {
                    GetShareDetailBean getShareDetailBean = (GetShareDetailBean) v.getTag();
                    Intent intent = new Intent(MHRWebActivity.this, ContentShareActivity.class);
                    intent.putExtra("shareContent", getShareDetailBean.getShareContent());
                    intent.putExtra("shareUrl", getShareDetailBean.getShareUrl());
                    intent.putExtra("shareImgeUrl", getShareDetailBean.getShareIcon());
                    startActivity(intent);
                }
            }
        };
    }

    // show url
    @JavascriptInterface
    public void loadUrl(WebView view, String url, Map<String,String> additionalHttpHeaders) {
        // shows progressDialog before loading that will be hide in onPageFinished()
        showProgressDialog();
        view.setVisibility(View.VISIBLE);
        view.setTag(isAppHostPage(url));
        if (additionalHttpHeaders != null) {
            view.loadUrl(url, additionalHttpHeaders);
        } else {
            view.loadUrl(url);
        }
    }

    /**
     * Every download is handed to the system as an ACTION_VIEW of its URL; user agent,
     * disposition, mime type and length are not used.
     */
    private class DownloadHandler implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bridge schemes are checked against view.getUrl(), the page showing now, not
            // against the link target. Exceptions from launching are swallowed, so a bad class
            // name does nothing.
            dismissProgressDialog();
            // class:// and method:// open the app's screens: honoured only on the app's own pages
            if (url.startsWith(CLASS_SCHEME)) {
                if (isAppHostPage(view.getUrl())) {
                    try {
                        handleClassUrl(url);
                    } catch (Exception e) {
                    }
                }
            } else if (url.startsWith(METHOD_SCHEME)) {
                if (isAppHostPage(view.getUrl())) {
                    try {
                        handleMethodUrl(url);
                    } catch (Exception e) {
                    }
                }
            } else {
                // Returning false lets WebView load http(s) itself after the tag is updated; every
                // other branch returns true, so WebView never loads those schemes.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.setTag(isAppHostPage(url));
                    return false;
                }
                // Otherwise allow the OS to handle it
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("mailto:")) {
                    // MailTo splits the link into recipient, subject and body, which become
                    // EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_TEXT of a send intent.
                    MailTo mailTo = MailTo.parse(url);
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("application/octet-stream");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailTo.getBody());
                    startActivity(emailIntent);
                } else if (url.startsWith("market://")) {
                    openMarket(url);
                } else {
                    // IMPORTANT: if url is invalid, can't call
                    // startActivity, otherwise, it will throw an
                    // android.content.ActivityNotFoundException
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
            }
            return true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissProgressDialog();
            // The view is hidden and cleared on any error, but the no-network toast appears only
            // when the device is offline.
            view.setVisibility(View.GONE);
            view.stopLoading();
            view.clearView();
            if (!AppUtils.isNetworkConnected(MHRWebActivity.this)) {
                showToast(StringUtils.safeToStringOrEmpty(getString(R.string.str_nonetworker)));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgressDialog();
        }
    }

    private void handleMethodUrl(String uri) {
        String url = uri;
        try {
            url = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (url.length() > METHOD_SCHEME.length()) {
            String specialUrl = url.substring(METHOD_SCHEME.length());
            String className = null;
            String methodName = null;
            String params = null;
            int slashIndex = specialUrl.indexOf("/");
            if (slashIndex > -1) {
                className = specialUrl.substring(0, slashIndex);
                methodName = specialUrl.substring(slashIndex + 1);
            } else {
                className = specialUrl;
            }
            if (!StringUtils.isBlank(className)) {
                Intent intent = new Intent();
                intent.setClassName(this, className);
                slashIndex = methodName.indexOf("/");
                if (slashIndex > -1) {
                    params = methodName.substring(slashIndex + 1);
                    methodName = methodName.substring(0, slashIndex);
                }
                if (!StringUtils.isBlank(methodName)) {
                    intent.putExtra("methodName", methodName);
                    if (!StringUtils.isBlank(params)) {
                        AppUtils.putIntentExtras(intent, params);
                    }
                }
                startActivity(intent);
            }
        }
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    private void handleClassUrl(String uri) {
        String url = uri;
        try {
            url = URLDecoder.decode(uri, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (url.length() > CLASS_SCHEME.length()) {
            String specialUrl = url.substring(CLASS_SCHEME.length());
            String className = null;
            String params = null;
            int slashIndex = specialUrl.indexOf("/");
            if (slashIndex > -1) {
                className = specialUrl.substring(0, slashIndex);
                params = specialUrl.substring(slashIndex + 1);
            } else {
                className = specialUrl;
            }
            if (!StringUtils.isBlank(className)) {
                Intent intent = new Intent();
                intent.setClassName(this, className);
                if (!StringUtils.isBlank(params)) {
                    AppUtils.putIntentExtras(intent, params);
                }
                startActivity(intent);
            }
        }
    }

    /**
     * beware: this method may throw an exception
     *
     * @param url
     */
    public void openMarket(String url) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(url));
            startActivity(marketIntent);
        } catch (Exception e) {
            // Some phones don't have any market.
            Intent marketPickerIntent = new Intent(Intent.ACTION_VIEW);
            marketPickerIntent.setData(Uri.parse(url));
            startActivity(Intent.createChooser(marketPickerIntent, "请选择要查看的市场软件"));
            // Nothing else to do
        }
    }

    /**
     * Reads a static String field by name from the nested IntentKey class through reflection. A
     * missing class or field, or an inaccessible one, returns null. A field that is not a String
     * would fail the cast.
     */
    public String getIntentKey(String name) {
        String value = null;
        try {
            Class<?> clazz = Class.forName("com.soltetia.cartoon.config.AppConfig$IntentKey");
            value = (String) clazz.getField(name).get(clazz);
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
        return value;
    }

    /**
     * Always reports that a URL is not external.
     */
    public boolean isExternalUrl(String url) {
        return false;
    }

    /**
     * Whether the page is on the app's own web host or on one of its servers (ApiUrls).
     */
    private boolean isAppHostPage(String pageUrl) {
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (host.equals(APP_WEB_HOST) || host.endsWith("." + APP_WEB_HOST)) {
            return true;
        }
        for (String base : new String[]{ApiUrls.apiBaseUrl, ApiUrls.mangaBaseUrl, ApiUrls.clubBaseUrl,
                ApiUrls.subAccountBaseUrl, ApiUrls.payBaseUrl, ApiUrls.adsBaseUrl}) {
            if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 安装apk的方法
     */
    public void installApk(Context context, String apkFilePath) {
        downloadingApk = false;
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkFilePath), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Request codes tell onActivityResult whether the single-Uri or the array callback is waiting.
     */
    private final int REQUEST_FILE = 1;
    private final int REQUEST_FILES = 2;
    /**
     * Set by openFileChooser to the temp compress.png path after its directory is created.
     */
    String tempImagePath = "";
}
