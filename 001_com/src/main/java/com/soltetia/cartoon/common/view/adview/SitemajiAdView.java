package com.soltetia.cartoon.common.view.adview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltetia.cartoon.base.ManhuarenApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A type of webview that can display ads and the app would know when it is ready so that it can show its page
 */

public final class SitemajiAdView extends WebView {
    /**
     * Success or failure is reported once per finished page, based on the hasError flag.
     */
    private AdLoadListener adLoadListener;
    /**
     * Set by a load error or an error-looking page title and cleared when a new ad starts
     * loading.
     */
    private boolean hasError;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (view != null) {
                // The listener is told before the resize, so it sees the page as finished before
                // the view is given its final size.
                super.onPageFinished(view, url);
                if (adLoadListener != null) {
                    if (hasError) {
                        adLoadListener.onFailed();
                    } else {
                        adLoadListener.onLoaded();
                    }
                }
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null) {
                    try {
                        layoutParams.width = ManhuarenApplication.getScreenWidth();
                        // Height follows a 640 by 960 portrait ratio from the screen width, e.g.
                        // 720 px wide gives 1080 px high.
                        layoutParams.height = ManhuarenApplication.getScreenWidth() * 960 / 640;
                        view.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        // ignore it
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            hasError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (adLoadListener != null) {
                adLoadListener.onUrlClicked(url);
            }
            // Returning true keeps every navigation out of this view; clicks go only to the
            // listener, and are dropped when none is set.
            return true;
        }
    };

    public SitemajiAdView(Context context) {
        super(context);
        initWebView();
    }

    public SitemajiAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public SitemajiAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public AdLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public void setAdLoadListener(AdLoadListener adLoadListener) {
        this.adLoadListener = adLoadListener;
    }

    private void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // avoid cache
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software layering is applied on Honeycomb and later only, since setLayerType is not
            // available on earlier releases.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // hide scroll bar
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);

        setWebViewClient(webViewClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // A title containing "error" in any case is taken as a failed load, which
                    // catches error pages that load without a network error.
                    if (title.toLowerCase().contains("error")) {
                        hasError = true;
                    }
                }
            }
        });
    }

    /**
     * parse the url's s=123x456 part that indicates the size of the target ad dimen
     * @param adUrl target ad url
     * @return [0] width [1] height
     */
    public static int[] parseSize(String adUrl) {
        int[] ret = new int[2];

        // The leading ".*" is greedy, so the last s=WxH in the URL wins; e.g. "a?s=300x250" gives
        // [300, 250].
        final String regex = ".*s=(\\d+)x(\\d+)";
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(adUrl);

        if (matcher.find()) {
            if (matcher.groupCount() == 2) {
                int width = 0, height = 0;
                try {
                    // A number too large for int makes parseInt throw; a bad width leaves both
                    // values at 0, while a bad height zeroes only the height.
                    width = Integer.parseInt(matcher.group(1));
                    try {
                        height = Integer.parseInt(matcher.group(2));
                    } catch (NumberFormatException e) {
                        height = 0;
                    }
                } catch (NumberFormatException e) {
                    width = 0;
                }
                ret[0] = width;
                ret[1] = height;
            } else {
                ret[0] = ret[1] = 0;
            }
        } else {
            ret[0] = ret[1] = 0;
        }
        return ret;
    }

    /**
     * determine whether the target size fits the screen or not
     * @param context context for screen information
     * @param width target width
     * @param height target height
     * @return true for fits the screen, false for not
     */
    public static boolean fitsScreen(Context context, int width, int height) {
        final boolean f;
        // A size of 0x0 means parsing found no usable size, so it never fits.
        if (width == 0 && height == 0) {
            f = false;
        } else {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float screenWidth = metrics.widthPixels;
            float screenHeight = metrics.heightPixels;

            float targetWidth = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());

            float targetHeight = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());

            // Sizes are read as dp and converted to pixels; both must be strictly smaller than the
            // screen, so an exact fit counts as not fitting.
            f = targetWidth < screenWidth && targetHeight < screenHeight;
        }

        return f;
    }

    @Override
    public void loadUrl(String adUrl) {
        // An invalid URL reports failure right away and never loads, so onLoaded is not called for
        // it.
        if (!URLUtil.isValidUrl(adUrl)) {
            if (this.adLoadListener != null) {
                adLoadListener.onFailed();
            }
        } else {
            hasError = false;
            super.loadUrl(adUrl);
        }
    }

    public interface AdLoadListener {
        /**
         * on ad is loaded successfully
         */
        void onLoaded();

        /**
         * on the url is clicked that the user want to know more about the ad
         * @param url the ad url that to which to be opened
         */
        void onUrlClicked(String url);

        /** on ad is loaded failed */
        void onFailed();
    }
}
