/*
 * Runs the launch screen. It fades in a logo, obtains an anonymous user token, may show one
 * startup ad, and then opens the intro screen, a deep-link target or the home screen. Startup
 * begins in initViews, after the phone-state permission on API 23 and above. When old cached data
 * still needs moving, that migration runs first; otherwise the HTTP service, the ad and the token
 * request all start together. An ad is picked by weight from the stored ad list, and each
 * asynchronous vendor load races a 5500 ms timer on the shared static handler; on failure the ad
 * is marked failed, the list is saved and a new pick is made. Every route out passes through
 * goToNextPage, which acts only once readyToJump is set and no ad is pending, so the boolean
 * fields shared by the callbacks decide when the screen leaves.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridefen.ads.core.CTImageRatioType;
import com.pridefen.ads.core.AdData;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.MHRAnonyUserBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.dialog.TransferProgressDialog;
import com.soltetia.cartoon.common.impl.AdListenerAdapter;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AdImageUtils;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.CryptoUtils;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StartupAdUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.AdWebView;
import com.soltetia.cartoon.common.view.ClickXYSimpleDraweeView;
import com.soltetia.cartoon.common.view.ParamMap;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.adview.SitemajiAdView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.CacheDatabaseManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.cache.BeanCache;
import com.soltetia.cartoon.module.save.contract.DataSyncObservable;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LogoActivity extends BaseActivity {
    /**
     * Fade duration in milliseconds. The end of the fade is one of the points that sets
     * readyToJump, so on a path with no ad it is the least time the logo stays up.
     */
    private static final int LOGO_ANIMATION_DURATION = 3000;
    /**
     * Milliseconds that a single ad load (plain image, platform request, web-view ad, native ad or
     * DFP banner) may take before it is given up and, where a timer is set, another ad is picked.
     */
    private static final int AD_LOAD_TIMEOUT = 5500;
    /**
     * Milliseconds a fresh ad-list request may run before its timer cancels it and the stored list
     * is shown instead.
     */
    private static final int START_AD_REQUEST_TIMEOUT = 3500;
    /**
     * Request code that onRequestPermissionsResult matches for the phone-state permission.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private RelativeLayout logoLayout;
    private ClickXYSimpleDraweeView adImageView;
    private AdWebView adWebView;
    private ImageView bottomImageView;
    private TextView skipView;
    private HttpRequest anyUserRequest;
    /**
     * Number of anonymous-user attempts that have failed so far. retryAnonyUser gives up once this
     * reaches 3, and some error handlers set it to 3 directly so that the next retry closes the
     * screen.
     */
    private int retryCount = 0;
    /**
     * Set by any skip tap or ad click. The countdown checks it so that it does not also call
     * finishAdShow for the same showing.
     */
    private boolean adClicked = false;
    /**
     * Set by the Fresco final-image callback, even when the image is null. The 5500 ms image timer
     * moves on only while this is still false.
     */
    private boolean imageLoaded = false;
    /**
     * True while an ad is loading or on screen. goToNextPage does not open the home screen or a
     * deep link while it is set, so the token or the fade finishing cannot cut an ad short.
     */
    private boolean waitingForAd = false;
    /**
     * Gate for goToNextPage. It is set when the logo fade ends, when an ad's countdown or skip
     * finishes, when a DFP ad closes, and when the user returns from a clicked native ad.
     */
    private boolean readyToJump = false;
    /**
     * Set once an anonymous user id is stored. It lets onLogoReady navigate when the fade ends
     * after the token has arrived.
     */
    private boolean tokenReady = false;
    /**
     * True while a fresh ad list is being requested. Whichever of onSuccess and the 3500 ms timer
     * sees it first clears it and calls showStartAd, so the other one does nothing.
     */
    private boolean timelyLoadPending = false;
    /**
     * Set by either DFP load callback so the DFP timer stands down; adAborted is set by that timer
     * so that callbacks arriving later only hide the view.
     */
    private boolean dfpAdLoaded = false;
    private boolean adAborted = false;
    /**
     * Seconds left on the ad countdown, shown in skipView. Each ad path sets it from the ad's show
     * duration, or to 3 when that duration is not positive.
     */
    private int showSeconds;
    /**
     * Data URI of a VIEW intent, kept as a string. goToNextPage passes it to handleSchemeUrl.
     */
    private String schemeUrl;
    private ImageLoader imageLoader;
    private RecycledImageView adTagView;
    private TextView adSourceView;
    private LinearLayout adTextLayout;
    private TextView adTitleView;
    private TextView adSummaryView;
    private ImageView bgImageView;
    private ImageView backLightView;
    /**
     * Set when the platform or web-view ad timer fires first, so that responses arriving later are
     * ignored.
     */
    private boolean platformTimedOut;
    /**
     * Set by the first platform or web-view response of any kind; it tells the matching timer not
     * to fire its fallback.
     */
    private boolean platformResponded;
    private ImageView startLogoView;
    /**
     * Static handler shared by every timer on this screen. The countdown uses it only for its
     * first tick and reposts through skipView after that.
     */
    public static Handler mainHandler = new Handler();
    /**
     * True until the current ad's show count has been raised. finishAdShow, onAdOpened and the
     * web-view and native load callbacks check or clear it so that one showing is counted once.
     */
    private boolean firstShowCounted;
    /**
     * Mirrors whether the activity sits between onResume and onPause.
     */
    private boolean resumed;
    /**
     * Set by either native-ad callback so the native-ad timer stands down; cloudAdTimedOut is set
     * by that timer so callbacks arriving later are ignored.
     */
    private boolean cloudAdLoaded;
    private boolean cloudAdTimedOut;
    /**
     * Set when the native ad is clicked. onResume then ends the ad and navigates when the user
     * comes back.
     */
    private boolean returnFromAd;

    /**
     * Starts firstShowCounted as true, so the first finished showing that passes true to
     * finishAdShow raises the show count.
     */
    public LogoActivity() {
        this.imageLoader = ImageLoader.getInstance();
        this.platformTimedOut = false;
        this.platformResponded = false;
        this.firstShowCounted = true;
        this.resumed = false;
        this.cloudAdLoaded = false;
        this.cloudAdTimedOut = false;
        this.returnFromAd = false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logo;
    }

    @Override
    protected void initFromBundle(final Bundle bundle) {
        this.setSwipeBackEnable(false);
    }

    @Override
    protected void initViews() {
        this.logoLayout = (RelativeLayout) this.findViewById(R.id.v_logo);
        this.adImageView = (ClickXYSimpleDraweeView) this.findViewById(R.id.iv_ad);
        this.adWebView = (AdWebView) this.findViewById(R.id.ad_web_view);
        this.bgImageView = (ImageView) this.findViewById(R.id.iv_bg);
        this.bottomImageView = (ImageView) this.findViewById(R.id.iv_bottom);
        this.startLogoView = (ImageView) this.findViewById(R.id.iv_start_logo);
        this.backLightView = (ImageView) this.findViewById(R.id.iv_back_light);
        this.skipView = (TextView) this.findViewById(R.id.tv_skip_ad);
        this.adTagView = (RecycledImageView) this.findViewById(R.id.iv_ad_tag);
        this.adSourceView = (TextView) this.findViewById(R.id.tv_ad_source);
        this.adTextLayout = (LinearLayout) this.findViewById(R.id.ll_text);
        this.adTitleView = (TextView) this.findViewById(R.id.ad_title);
        this.adSummaryView = (TextView) this.findViewById(R.id.ad_summary);
        // Sizes are applied before the permission request, so the splash layout is final even
        // while the permission dialog is shown.
        this.adjustLayoutSizes();
        // On API 23 and above without the phone-state permission, the flow stops here and resumes
        // from onRequestPermissionsResult. Below API 23 this method does not create the device id.
        if (AppUtils.isApi23OrAbove()) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, REQUEST_READ_PHONE_STATE);
                return;
            }
            UserSession.getOrCreateDeviceId();
        }
        // Reached when the permission is already granted or the API level is below 23.
        this.startAppFlow();
    }

    private void startAppFlow() {
        // While old cached data still needs moving, no service is started and no ad is shown. Only
        // the anonymous-user request runs, once the migration reports 100.
        if (ManhuarenApplication.dataTransferPending) {
            this.prepareDataAndObserve();
        } else {
            this.startService(new Intent(this, HttpService.class));
            this.prepareStartAd();
            this.requestAnonyUser();
            // The deep-link URI is captured only on the normal path, so during a migration
            // schemeUrl stays null.
            Intent intent = this.getIntent();
            if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
                this.schemeUrl = StringUtils.safeToStringOrEmpty(intent.getData());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_PHONE_STATE: {
                // Granted or denied, the device id is created and the flow continues. An empty
                // result array, as when the request is interrupted, leaves the flow unstarted.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        UserSession.getOrCreateDeviceId();
                        this.startAppFlow();
                    } else {
                        UserSession.getOrCreateDeviceId();
                        this.startAppFlow();
                    }
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Scales the splash artwork from a 640x1136 design to the real screen. On a 1080x1920 screen
     * the background becomes 1080x1917, the logo 356x335 with a 429 px top margin, the back light
     * 1080x936 and the bottom image 1080x345.
     */
    private void adjustLayoutSizes() {
        ViewGroup.LayoutParams bgParams = this.bgImageView.getLayoutParams();
        bgParams.width = ManhuarenApplication.getScreenWidth();
        bgParams.height = ManhuarenApplication.getScreenWidth() * 1136 / 640;
        this.bgImageView.setLayoutParams(bgParams);
        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) this.startLogoView.getLayoutParams();
        int logoWidth = (int) (ManhuarenApplication.getScreenWidth() * 211.0f / 640.0f);
        // The logo's top margin scales with screen height (254 of 1136), while its width scales
        // with screen width.
        logoParams.setMargins(0, (int) (254.0f * ManhuarenApplication.getScreenHeight() / 1136.0f), 0, 0);
        logoParams.width = logoWidth;
        // Keeps the logo's 211:199 aspect ratio from the width just computed.
        logoParams.height = (int) (logoWidth * 199.0f / 211.0f);
        this.startLogoView.setLayoutParams(logoParams);
        ViewGroup.LayoutParams backLightParams = this.backLightView.getLayoutParams();
        backLightParams.width = ManhuarenApplication.getScreenWidth();
        backLightParams.height = (int) (ManhuarenApplication.getScreenHeight() * 554.0f / 1136.0f);
        this.backLightView.setLayoutParams(backLightParams);
        final int width = ManhuarenApplication.getScreenWidth();
        // The bottom image takes 18% of the screen height, using integer division: 1920 gives 345.
        final int height = ManhuarenApplication.getScreenHeight() * 18 / 100;
        final ViewGroup.LayoutParams bottomParams = this.bottomImageView.getLayoutParams();
        bottomParams.width = width;
        bottomParams.height = height;
        this.bottomImageView.setLayoutParams(bottomParams);
        this.bottomImageView.setOnClickListener(null);
    }

    @Override
    protected void startLogoAnimation() {
        // Fades the logo from 20% to full opacity over 3000 ms. When the fade ends, the screen is
        // marked ready and, if the token is already there, it navigates.
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(LOGO_ANIMATION_DURATION);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(final Animation animation) {
                LogoActivity.this.readyToJump = true;
                LogoActivity.this.onLogoReady();
            }

            public void onAnimationRepeat(final Animation animation) {
            }

            public void onAnimationStart(final Animation animation) {
            }
        });
        this.logoLayout.startAnimation(alphaAnimation);
    }

    private void prepareStartAd() {
        // No ad is tried when offline or while firstuse_intro is still true; goToNextPage then
        // sends first-time users to IntroActivity.
        if (AppUtils.isNetworkConnected(this) && !SaveDataStore.getBoolean("firstuse_intro", true)) {
            final GlobalConfigBean globalConfig = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
            // A global config value of exactly 1 asks for a fresh ad list before showing.
            // Otherwise the stored list is shown at once.
            if (globalConfig != null && globalConfig.getAdConfig() != null && globalConfig.getAdConfig().getIsTimelyLoadStartAd() == 1) {
                this.timelyLoadPending = true;
            }
            if (this.timelyLoadPending) {
                // The request is kept so the timer below can cancel it.
                final HttpRequest requestStartPageAds = this.requestStartPageAds();
                // 请求超时则取消请求，使用缓存的广告
                LogoActivity.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag check makes this a no-op when onSuccess has already shown the
                        // ad.
                        if (LogoActivity.this.timelyLoadPending) {
                            LogoActivity.this.timelyLoadPending = false;
                            requestStartPageAds.cancel();
                            LogoActivity.this.showStartAd();
                        }
                    }
                }, START_AD_REQUEST_TIMEOUT);
            } else {
                this.showStartAd();
            }
        }
    }

    private void showStartAd() {
        // Reads the stored ad list. With no list, or with no ad picked from it, the screen just
        // moves on.
        final GetStartPageAdsBean loadStartPageAds = StartupAdUtils.loadStartPageAds();
        if (loadStartPageAds == null) {
            this.goToNextPage();
        } else {
            LogUtils.logDebugStatic("getStartPageAdsBean:" + loadStartPageAds.toString());
            final GetStartPageAdsBean.Ads pickWeightedAd = StartupAdUtils.pickWeightedAd(loadStartPageAds);
            // 按广告来源分别加载开屏广告
            if (pickWeightedAd == null) {
                this.goToNextPage();
            } else if (pickWeightedAd.getIsIntergrated() == 1) {
                this.showPlatformAd(loadStartPageAds, pickWeightedAd);
            } else if (pickWeightedAd.getVendor() == 15) {
                this.showSitemajiAd(loadStartPageAds, pickWeightedAd, pickWeightedAd.getVendorPid());
                this.reportAdEvent(pickWeightedAd.getVendorPid(), pickWeightedAd.getVendorName());
            } else if (pickWeightedAd.getVendor() == 18) {
                this.showDfpAd(loadStartPageAds, pickWeightedAd);
                this.reportAdEvent(pickWeightedAd.getVendorPid(), pickWeightedAd.getVendorName());
            } else if (pickWeightedAd.getVendor() == 25) {
                pickWeightedAd.setLoadFail(true);
                StartupAdUtils.saveStartPageAds(loadStartPageAds);
                this.showStartAd();
            } else if (pickWeightedAd.getVendor() == 24) {
                this.showCloudAd(loadStartPageAds, pickWeightedAd);
                this.reportAdEvent(pickWeightedAd.getVendorPid(), pickWeightedAd.getVendorName());
            } else {
                // Any other vendor shows a plain image from adsImageUrl through Fresco; a blank
                // URL moves straight on.
                final String adsImageUrl = pickWeightedAd.getAdsImageUrl();
                if (StringUtils.isBlankObject(adsImageUrl)) {
                    this.goToNextPage();
                } else {
                    LogUtils.logDebugStatic("imageUrl:" + adsImageUrl);
                    BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(
                                String id, @Nullable final ImageInfo imageInfo,
                                @Nullable Animatable animatable) {
                            super.onFinalImageSet(id, imageInfo, animatable);
                            // imageLoaded is set even when the image is null, so the timer below
                            // does not also navigate.
                            imageLoaded = true;
                            if (imageInfo == null) {
                                onStartAdFailed();
                            } else {
                                // Layout changes must happen on the main thread. When the callback
                                // runs elsewhere, the work is wrapped in an Observable subscribed
                                // on the Android main-thread scheduler.
                                if (Looper.myLooper() == Looper.getMainLooper()) {
                                    showAdLayout(imageInfo.getWidth(), imageInfo.getHeight(), loadStartPageAds, pickWeightedAd);
                                } else {
                                    Observable.create(new Observable.OnSubscribe<String>() {

                                        @Override
                                        public void call(Subscriber<? super String> subscriber) {
                                            showAdLayout(imageInfo.getWidth(), imageInfo.getHeight(), loadStartPageAds, pickWeightedAd);
                                        }
                                    }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                                }
                            }
                        }
    
                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // A failed image download clears the ad wait and navigates through
                            // onStartAdFailed.
                            onStartAdFailed();
                        }
                    };
                    AbstractDraweeController build = Fresco.newDraweeControllerBuilder().
                            setAutoPlayAnimations(true).
                            setUri(Uri.parse(StringUtils.safeToStringOrEmpty(adsImageUrl))).
                            setControllerListener(controllerListener).
                            build();
                    // waitingForAd stops goToNextPage while the image loads, so the token arriving
                    // or the fade ending does not skip the ad.
                    this.waitingForAd = true;
                    this.adImageView.setVisibility(View.VISIBLE);
                    this.adImageView.setController(build);
                    // If no final image has been set within 5500 ms, the wait is dropped and
                    // navigation is tried again.
                    LogoActivity.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!imageLoaded) {
                                waitingForAd = false;
                                goToNextPage();
                            }
                        }
                    }, AD_LOAD_TIMEOUT);
                }
            }
        }
    }

    private HttpRequest requestStartPageAds() {
        // Asks the server for startup ads at the screen's pixel size, sending the cached list's
        // version and refreshVersion as post parameters.
        return ApiRequests.getStartPageAds(ManhuarenApplication.getScreenWidth(), ManhuarenApplication.getScreenHeight(), 1, 1, new MHRCallbackListener<GetStartPageAdsBean>() {
            String version = "";
            String refreshVersion = "";

            @Override
            public GetStartPageAdsBean onAsyncPreRequest() {
                final GetStartPageAdsBean startPageAds = BeanCache.getStartPageAds();
                if (startPageAds != null) {
                    this.version = StringUtils.safeToStringOrEmpty(startPageAds.getVersion());
                    this.refreshVersion = StringUtils.safeToStringOrEmpty(startPageAds.getRefreshVersion());
                }
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                final Map<String, Object> onAsyncPrePostParams = super.onAsyncPrePostParams();
                onAsyncPrePostParams.put("version", this.version);
                onAsyncPrePostParams.put("refreshVersion", this.refreshVersion);
                return onAsyncPrePostParams;
            }

            @Override
            public void onAsyncPreSuccess(final GetStartPageAdsBean getStartPageAdsBean) {
                // Merges the response into the stored ad list; onSuccess then calls showStartAd,
                // which loads from the stored list.
                StartupAdUtils.mergeStartPageAds(getStartPageAdsBean);
            }

            // Errors are ignored here; the 3500 ms timer then cancels the request and falls back
            // to the stored list.
            @Override
            public void onCustomException(final String code, final String message) {
            }

            // Failures are ignored too, and handled by the same 3500 ms fallback.
            @Override
            public void onFailure(final HttpException ex) {
            }

            @Override
            public void onSuccess(final GetStartPageAdsBean getStartPageAdsBean) {
                // Only the first of this callback and the timer acts, because each one clears
                // timelyLoadPending before showing.
                if (LogoActivity.this.timelyLoadPending) {
                    LogoActivity.this.timelyLoadPending = false;
                    LogoActivity.this.showStartAd();
                }
            }
        });
    }

    /**
     * Clears the ad wait and navigates. When the image callback ran off the main thread, it first
     * moves to that thread.
     */
    private void onStartAdFailed() {
        this.waitingForAd = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.goToNextPage();
        } else {
            Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    goToNextPage();
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * Plain-image entry point. Passing false keeps the click listener and the impression report.
     */
    private void showAdLayout(final int imageWidth, final int imageHeight, final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        this.applyAdLayout(imageWidth, imageHeight, getStartPageAdsBean, ads, false);
    }

    /**
     * Shows a loaded image ad. It sets up the skip button and the countdown, sizes the image to
     * the screen width while keeping its aspect ratio, wires the click and reports impressions.
     * When the last flag is true, the click listener and the tracker impression are left out.
     */
    private void applyAdLayout(final int imageWidth, final int imageHeight, final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads, final boolean b) {
        // Show duration in seconds, falling back to 3 when the ad gives zero or a negative value.
        this.showSeconds = ((ads.getShowDuration() > 0) ? ads.getShowDuration() : 3);
        if (ads.getCanIgnore() == 1) {
            this.skipView.setVisibility(View.VISIBLE);
            // Alpha 153 of 255 leaves the skip button's background about 60% opaque.
            this.skipView.getBackground().setAlpha(153);
            // The skip label shows the seconds left and is counted down by startCountdown.
            this.skipView.setText("" + this.showSeconds);
            this.skipView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    LogoActivity.this.adClicked = true;
                    // Skipping ends the showing through finishAdShow, which counts it once and
                    // navigates.
                    LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, true);
                }
            });
        } else {
            this.skipView.setVisibility(View.GONE);
        }
        // The countdown is started with true, so finishAdShow counts this showing when it runs.
        this.startCountdown(getStartPageAdsBean, ads, true);
        final int screenWidth = ManhuarenApplication.getScreenWidth();
        // Vendors 15 and 25 get a backdrop, a content frame placed above the bottom image, and a
        // centred image.
        if (ads.getVendor() == 15 || ads.getVendor() == 25) {
            this.findViewById(R.id.iv_yahoo_bg).setVisibility(View.VISIBLE);
            final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.fl_ad_content);
            if (frameLayout != null) {
                frameLayout.setBackgroundResource(R.color.color_05white);
                RelativeLayout.LayoutParams params;
                if ((params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams()) == null) {
                    params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                params.addRule(RelativeLayout.ABOVE, R.id.iv_bottom);
                frameLayout.setLayoutParams(params);
            }
            // The height follows the image's aspect ratio: a 640x960 image on a 1080 px wide
            // screen becomes 1080x1620.
            final int adHeight = screenWidth * imageHeight / imageWidth;
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.adImageView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = adHeight;
            layoutParams.gravity = Gravity.CENTER;
            this.adImageView.setLayoutParams(layoutParams);
        } else {
            // Other vendors keep the view's own gravity and take only the scaled width and height.
            final int adHeight = screenWidth * imageHeight / imageWidth;
            final ViewGroup.LayoutParams layoutParams2 = this.adImageView.getLayoutParams();
            layoutParams2.width = screenWidth;
            layoutParams2.height = adHeight;
            this.adImageView.setLayoutParams(layoutParams2);
        }
        this.adImageView.setVisibility(View.VISIBLE);
        // Only vendors other than 15 and 25, and only when the flag is false, open the ad on
        // click.
        if (ads.getVendor() != 15 && ads.getVendor() != 25 && !b) {
            this.adImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    LogoActivity.this.adClicked = true;
                    // A click counts as both a showing and a click, and the list is saved before
                    // the screen leaves.
                    ads.setAppShowNum(ads.getAppShowNum() + 1);
                    ads.setAppClickNum(ads.getAppClickNum() + 1);
                    if (ads.getMaterial() != null && view instanceof ClickXYSimpleDraweeView) {
                        final ParamMap descriptor = ((ClickXYSimpleDraweeView) view).getDescriptor();
                        if (descriptor.getParams().containsKey("") && descriptor.getParams().containsKey("") && descriptor.getParams().containsKey("") && descriptor.getParams().containsKey("")) {
                            AdClickHandler.reportClickUrls(ads.getMaterial(), descriptor.getParams().get(""), descriptor.getParams().get(""), descriptor.getParams().get(""), descriptor.getParams().get(""));
                        }
                    }
                    // Saving before openHomeWithAd keeps the raised counts even though this screen
                    // finishes right after.
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    // openHomeWithAd picks the destination, so this screen finishes here instead
                    // of going through goToNextPage.
                    StartupAdUtils.openHomeWithAd(LogoActivity.this, ads);
                    UmengEvents.trackHomeTab(LogoActivity.this, String.valueOf(ads.getMangaId()));
                    if (!StringUtils.isBlank(ads.getAdsId())) {
                        // The tracker click is reported only for ads that have their own id.
                        LogoActivity.this.reportAdClick(ads, false);
                    }
                    LogoActivity.this.finish();
                }
            });
        }
        // Impression URLs from the material are reported whenever there is a material, for any
        // vendor.
        if (ads.getMaterial() != null) {
            AdClickHandler.reportUrls(ads.getMaterial().getImpr_url());
        }
        // The tracker impression uses the ad's own id and is left out for vendor 15, whose loader
        // reports with the vendor id instead.
        if (!StringUtils.isBlank(ads.getAdsId()) && ads.getVendor() != 15 && !b) {
            this.reportAdImpression(ads, false);
        }
        // Shows or hides the ad-sign badge from the ad's flag and URL.
        AdImageUtils.showAdImage(this.adTagView, ads.getIsShowAdSign(), ads.getAdSignUrl(), this.imageLoader);
    }

    /**
     * Shows a progress dialog, then exports the old cache database into the DAO session on a
     * background thread and drops its tables. Nothing is exported or dropped when there is no DAO
     * session.
     */
    private void prepareDataAndObserve() {
        final TransferProgressDialog transferProgressDialog = new TransferProgressDialog(this);
        transferProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DaoSession daoSession = ManhuarenApplication.getInstance().getDaoSession();
                final CacheDatabaseManager cacheDatabaseManager = new CacheDatabaseManager(DatabaseManager.getInstance().openDatabase());
                if (daoSession != null) {
                    cacheDatabaseManager.exportToDao(daoSession);
                    cacheDatabaseManager.dropAllTables();
                }
            }
        }).start();
        // 数据迁移完成（进度 100）后再请求匿名用户
        DataSyncObservable.getInstance().addObserver(new Observer() {
            @Override
            public void update(final java.util.Observable observable, final Object progress) {
                if (((Integer) progress).intValue() == 100) {
                    ManhuarenApplication.dataTransferPending = false;
                    LogoActivity.this.requestAnonyUser();
                }
            }
        });
    }

    /**
     * Creates or restores the anonymous user. The request is kept in a field so onDestroy can
     * cancel it.
     */
    private void requestAnonyUser() {
        this.anyUserRequest = ApiRequests.createAnonyUser2(new MHRCallbackListener<MHRAnonyUserBean>() {
            @Override
            public MHRAnonyUserBean onAsyncPreRequest() {
                // Hands back the cached anonymous user, if there is one.
                return UserSession.getAnonyUser();
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return false;
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                Map<String, Object> onAsyncPrePostParams = super.onAsyncPrePostParams();
                try {
                    // Each device identifier that is not blank is sent encrypted with a keyType: 0
                    // for IMEI, 1 for MAC, 2 for Android id, 3 for SIM serial and -1 for UUID.
                    // Missing identifiers are left out, so the list may be empty.
                    final ArrayList<Map<String, String>> keys = new ArrayList<Map<String, String>>();
                    final String imei = DeviceIdUtils.getImei();
                    final HashMap<String, String> imeiKey = new HashMap<String, String>();
                    if (!StringUtils.isBlank(imei)) {
                        imeiKey.put("key", CryptoUtils.encrypt(imei, ""));
                        imeiKey.put("keyType", "0");
                        keys.add(imeiKey);
                    }
                    final String macAddress = DeviceIdUtils.getMacAddress();
                    if (!StringUtils.isBlank(macAddress)) {
                        final HashMap<String, String> macKey = new HashMap<String, String>();
                        macKey.put("key", CryptoUtils.encrypt(macAddress, ""));
                        macKey.put("keyType", "1");
                        keys.add(macKey);
                    }
                    final String androidId = DeviceIdUtils.getAndroidId();
                    if (!StringUtils.isBlank(androidId)) {
                        final HashMap<String, String> androidIdKey = new HashMap<String, String>();
                        androidIdKey.put("key", CryptoUtils.encrypt(androidId, ""));
                        androidIdKey.put("keyType", "2");
                        keys.add(androidIdKey);
                    }
                    final String simSerial = DeviceIdUtils.getSimSerial();
                    if (!StringUtils.isBlank(simSerial)) {
                        final HashMap<String, String> simSerialKey = new HashMap<String, String>();
                        simSerialKey.put("key", CryptoUtils.encrypt(simSerial, ""));
                        simSerialKey.put("keyType", "3");
                        keys.add(simSerialKey);
                    }
                    final String uuid = DeviceIdUtils.getUuid();
                    if (!StringUtils.isBlank(uuid)) {
                        final HashMap<String, String> uuidKey = new HashMap<String, String>();
                        uuidKey.put("key", CryptoUtils.encrypt(uuid, ""));
                        uuidKey.put("keyType", "-1");
                        keys.add(uuidKey);
                    }
                    onAsyncPrePostParams.put("keys", keys);
                } catch (Exception ex) {
                    LogUtils.logErrorTraceStatic(ex);
                    this.onCustomException("AppCodeException", ex.getMessage());
                    this.cancel();
                    onAsyncPrePostParams = null;
                }
                return onAsyncPrePostParams;
            }

            @Override
            public void onAsyncPreSuccess(final MHRAnonyUserBean mhrAnonyUserBean) {
                // A non-null user from the asynchronous step is stored right away.
                if (mhrAnonyUserBean != null) {
                    UserSession.saveAnonyUser(mhrAnonyUserBean);
                }
            }

            @Override
            public void onSuccess(final MHRAnonyUserBean mhrAnonyUserBean, boolean isFromCache) {
                if (mhrAnonyUserBean != null) {
                    // An id of -1 means no user is stored. A stored id is enough to go on, even if
                    // this response lacks one.
                    if (UserSession.getAnonyUserId() != -1) {
                        LogoActivity.this.tokenReady = true;
                        LogoActivity.this.goToNextPage();
                    } else {
                        // The response's own id is stored and then read back. If the stored id is
                        // still -1, another attempt is made.
                        if (mhrAnonyUserBean.getUserId() != -1) {
                            UserSession.saveAnonyUser(mhrAnonyUserBean);
                            if (UserSession.getAnonyUserId() != -1) {
                                LogoActivity.this.tokenReady = true;
                                LogoActivity.this.goToNextPage();
                                return;
                            }
                        }
                        LogoActivity.this.retryAnonyUser();
                    }
                }
            }

            @Override
            public void onCustomException(final String code, final String message) {
                // A "00003" code skips all messages and goes straight to a retry. "00002" with a
                // stored user stops here without retrying; without one, it shows a no-network
                // message and forces the next retry to give up. Any other code shows the server
                // message plus a failure note before retrying.
                if (!StringUtils.isEqual("00003", code)) {
                    if (StringUtils.isEqual("00003", code)) {
                        LogoActivity.this.showToast(R.string.str_device_failure);
                        LogoActivity.this.retryCount = 3;
                    } else if (StringUtils.isEqual("00002", code)) {
                        if (UserSession.getAnonyUserId() != -1) {
                            return;
                        }
                        LogoActivity.this.showToast(R.string.str_device_no_network);
                        LogoActivity.this.retryCount = 3;
                    } else {
                        LogoActivity logoActivity = LogoActivity.this;
                        logoActivity.showToastMessage(StringUtils.safeToStringOrEmpty(message) + "\r\n" + LogoActivity.this.getString(R.string.str_anony_failure));
                    }
                }
                LogoActivity.this.retryAnonyUser();
            }

            @Override
            public void onFailure(final HttpException ex) {
                // Network failures show a general failure message and retry.
                LogoActivity logoActivity = LogoActivity.this;
                logoActivity.showToastMessage(LogoActivity.this.getString(R.string.str_anony_failure));
                LogoActivity.this.retryAnonyUser();
            }
        });
    }

    /**
     * Counts failures: with retryCount starting at 0, the first request plus two retries run, and
     * the third failure shows a token error and closes this screen.
     */
    public void retryAnonyUser() {
        ++this.retryCount;
        if (this.retryCount < 3) {
            this.requestAnonyUser();
        } else {
            this.showToast(R.string.str_token_failure);
            this.finish();
        }
    }

    /**
     * Does nothing while finishing or before readyToJump; calls arriving after finish() are
     * dropped through isFinishing. First-time users always go to the intro, even during an ad.
     * Otherwise it waits for waitingForAd to clear, then lets handleSchemeUrl open a deep link, or
     * opens HomeActivity with str_fromType set to 1.
     */
    public void goToNextPage() {
        if (!this.isFinishing()) {
            if (this.readyToJump) {
                if (SaveDataStore.getBoolean("firstuse_intro", true)) {
                    this.startActivity(new Intent(this, IntroActivity.class));
                    this.finish();
                } else if (!this.waitingForAd && !this.handleSchemeUrl(this.schemeUrl)) {
                    final Intent intent = new Intent(this, HomeActivity.class);
                    intent.putExtra("str_fromType", 1);
                    this.startActivity(intent);
                    this.finish();
                }
            }
        }
    }

    /**
     * Called when the fade ends. It navigates only if the token arrived first; otherwise the token
     * callback navigates later.
     */
    public void onLogoReady() {
        if (this.tokenReady) {
            this.goToNextPage();
        }
    }

    /**
     * The first tick comes after 1 s on the shared handler, and later ticks come every second
     * through skipView. With showSeconds at 3 the label reads 2, then 1, and at 0 finishAdShow
     * runs about 3 s after the start. A skip or click stops it at the next tick.
     */
    private void startCountdown(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads, final boolean b) {
        LogoActivity.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogoActivity.this.showSeconds--;
                if (LogoActivity.this.showSeconds > 0 && !LogoActivity.this.adClicked) {
                    LogoActivity.this.skipView.setText("" + LogoActivity.this.showSeconds);
                    LogoActivity.this.skipView.postDelayed(this, 1000L);
                } else if (!LogoActivity.this.adClicked) {
                    LogoActivity.this.skipView.setText("" + LogoActivity.this.showSeconds);
                    LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, b);
                }
            }
        }, 1000L);
    }

    /**
     * Starts from the stored app screen size and replaces it with the real display size from
     * Display.getRealMetrics, called by reflection. If that call throws, the stored size is kept.
     */
    public int[] getScreenSize(final Activity activity) {
        final int[] size = {ManhuarenApplication.getScreenWidth(), ManhuarenApplication.getScreenHeight()};
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        try {
            final Class<?> forName = Class.forName("android.view.Display");
            forName.getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, displayMetrics);
            size[0] = displayMetrics.widthPixels;
            size[1] = displayMetrics.heightPixels;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return size;
    }

    /**
     * Ends an ad showing. When the flag is true and this showing has not been counted yet, the
     * show count is raised once; then the list is saved, the wait is cleared and navigation runs.
     */
    private void finishAdShow(final GetStartPageAdsBean.Ads ads, final GetStartPageAdsBean getStartPageAdsBean, final boolean b) {
        if (b && this.firstShowCounted) {
            this.firstShowCounted = false;
            ads.setAppShowNum(ads.getAppShowNum() + 1);
        }
        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
        this.waitingForAd = false;
        this.readyToJump = true;
        this.goToNextPage();
    }

    @Override
    protected boolean handleBackKey(final int keyCode, final KeyEvent event) {
        // While no anonymous user exists, back is swallowed with a message; otherwise it closes
        // the screen. The key is always consumed.
        if (UserSession.getAnonyUserId() == -1) {
            this.showToast(R.string.str_tokening);
        } else {
            this.finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.resumed) {
        }
        this.resumed = true;
        // A clicked native ad sets returnFromAd; coming back here ends the ad and navigates.
        if (this.returnFromAd) {
            this.returnFromAd = false;
            this.waitingForAd = false;
            this.readyToJump = true;
            this.goToNextPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a live request that is not a caching request is cancelled. The reference is dropped
        // either way.
        if (this.anyUserRequest != null && !this.anyUserRequest.isCanceled() && !this.anyUserRequest.isShouldCache()) {
            this.anyUserRequest.cancel();
        }
        this.anyUserRequest = null;
    }

    private boolean handleSchemeUrl(final String url) {
        boolean handled = false;
        if (!StringUtils.isBlank(url)) {
            String decodedUrl;
            try {
                decodedUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException thrown) {
                decodedUrl = url;
            }
            final String schemePrefix = Uri.parse(decodedUrl).getScheme() + "://";
            if ("cynoren://".equals(schemePrefix) && decodedUrl.length() > schemePrefix.length()) {
                final String substring = decodedUrl.substring(schemePrefix.length());
                if (!substring.startsWith("start")) {
                    handled = true;
                    final Intent intent = new Intent(this, HomeActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.putExtra("actionActivity", substring);
                    this.startActivity(intent);
                    this.finish();
                }
            }
        }
        return handled;
    }

    /**
     * Same image flow as the plain-image branch of showStartAd, but imageLoaded is reset first, so
     * an earlier load cannot stop this one's timer.
     */
    private void showImageAd(String imageUrl, final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        if (StringUtils.isBlankObject(imageUrl)) {
            this.goToNextPage();
        } else {
            LogUtils.logDebugStatic("imageUrl:" + imageUrl);
            this.imageLoaded = false;
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(final String id, @Nullable final ImageInfo imageInfo, @Nullable final Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    LogoActivity.this.imageLoaded = true;
                    LogUtils.logWarnStatic("==========onFinalImageSet");
                    if (imageInfo == null) {
                        LogoActivity.this.onStartAdFailed();
                    } else {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            LogoActivity.this.showAdLayout(imageInfo.getWidth(), imageInfo.getHeight(), getStartPageAdsBean, ads);
                        } else {
                            Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(final Subscriber<? super String> subscriber) {
                                    LogoActivity.this.showAdLayout(imageInfo.getWidth(), imageInfo.getHeight(), getStartPageAdsBean, ads);
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                        }
                    }
                }
                
                @Override
                public void onFailure(final String id, final Throwable throwable) {
                    LogoActivity.this.onStartAdFailed();
                }
            };
            final AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(StringUtils.safeToStringOrEmpty(imageUrl))).setControllerListener(controllerListener).build();
            this.waitingForAd = true;
            this.adImageView.setVisibility(View.VISIBLE);
            this.adImageView.setController(build);
            LogoActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!LogoActivity.this.imageLoaded) {
                        LogUtils.logWarnStatic("==========postDelayed");
                        LogoActivity.this.waitingForAd = false;
                        LogoActivity.this.goToNextPage();
                    }
                }
            }, AD_LOAD_TIMEOUT);
        }
    }

    /**
     * Requests one integrated ad through the platform API and shows its HTML in adWebView. A
     * failure, an empty reply or the 5500 ms timeout marks the ad failed and picks another. Null
     * inputs return without navigating.
     */
    public void showPlatformAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        if (getStartPageAdsBean == null || ads == null) {
            return;
        }
        // Both flags are reset so an earlier attempt's state does not leak into this one.
        this.platformTimedOut = false;
        this.platformResponded = false;
        final int screenWidth = ManhuarenApplication.getScreenWidth();
        final int screenHeight = ManhuarenApplication.getScreenHeight();
        // Current time in milliseconds as a string, sent with the request.
        final String safeToStringOrEmpty = StringUtils.safeToStringOrEmpty(Long.valueOf(System.currentTimeMillis()));
        final ArrayList<HashMap<String, Object>> buildAdRequestList = this.buildAdRequestList(ads, screenWidth, screenHeight);
        // No request entries means there is nothing to ask for, so it is handled like a load
        // failure.
        if (StringUtils.isEmptyList(buildAdRequestList)) {
            this.platformResponded = true;
            this.waitingForAd = false;
            ads.setLoadFail(true);
            StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
            this.showStartAd();
        } else {
            this.waitingForAd = true;
            // The request event is reported with the joined place ids and the vendor name "api".
            this.reportAdEvent(AdTracker.joinAdPlaceIds(buildAdRequestList), "api");
            final HttpRequest requestAdsWithPlaces = ApiRequests.requestAdsWithPlaces(buildAdRequestList, "", "", "", safeToStringOrEmpty, new MHRCallbackListener<MangaPlatformAdBean>() {
                @Override
                public void onSuccess(final MangaPlatformAdBean mangaPlatformAdBean) {
                    // Ignored once the timer has given up on this ad.
                    if (!LogoActivity.this.platformTimedOut) {
                        LogoActivity.this.platformResponded = true;
                        if (mangaPlatformAdBean != null && !StringUtils.isEmptyList(mangaPlatformAdBean.getBatch_ma())) {
                            if (LogoActivity.this.adWebView != null) {
                                // Only the first material of the batch is used.
                                final MangaPlatformAdBean.MaterialBean materialBean = mangaPlatformAdBean.getBatch_ma().get(0);
                                LogoActivity.this.adWebView.getDescriptor().setHtml(materialBean.getHtml());
                                LogoActivity.this.adWebView.getDescriptor().setMaterial(materialBean);
                                LogoActivity.this.adWebView.getDescriptor().setPlatformAd(true);
                                LogoActivity.this.adWebView.getDescriptor().setVendorPid(ads.getVendorPid());
                                LogoActivity.this.adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
                                // The web view is sized at 800:1200, so a 1080 px wide screen
                                // gives 1620 px in height.
                                LogoActivity.this.adWebView.getDescriptor().setHeight(ManhuarenApplication.getScreenWidth() * 1200 / 800);
                                LogoActivity.this.adWebView.setVisibility(View.VISIBLE);
                                LogoActivity.this.adWebView.setAdWebViewClicklistener(new AdWebView.ClickListener() {
                                    // A tap in the web view only marks the click and reports it
                                    // with the vendor id.
                                    @Override
                                    public void onClick() {
                                        LogoActivity.this.adClicked = true;
                                        LogoActivity.this.reportAdClick(ads, true);
                                    }
                                });
                                LogoActivity.this.adWebView.setAdWebViewLogoListener(new AdWebView.UrlListener() {
                                    @Override
                                    public void onUrlClick(final String url) {
                                        // A link tap counts a showing and a click, then opens
                                        // HomeActivity with the URL in str_ad_web.
                                        ads.setAppShowNum(ads.getAppShowNum() + 1);
                                        ads.setAppClickNum(ads.getAppClickNum() + 1);
                                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                                        final Intent intent = new Intent(LogoActivity.this, HomeActivity.class);
                                        intent.putExtra("str_ad_web", StringUtils.safeToStringOrEmpty(url));
                                        LogoActivity.this.startActivity(intent);
                                        LogoActivity.this.finish();
                                    }
                                });
                                LogoActivity.this.reportAdImpression(ads, true);
                                LogoActivity.this.adWebView.reloadWebView();
                                LogoActivity.this.showSeconds = ((ads.getShowDuration() > 0) ? ads.getShowDuration() : 3);
                                if (ads.getCanIgnore() == 1) {
                                    LogoActivity.this.skipView.setVisibility(View.VISIBLE);
                                    LogoActivity.this.skipView.getBackground().setAlpha(153);
                                    LogoActivity.this.skipView.setText("" + LogoActivity.this.showSeconds);
                                    LogoActivity.this.skipView.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(final View view) {
                                            LogoActivity.this.adClicked = true;
                                            LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, true);
                                        }
                                    });
                                } else {
                                    LogoActivity.this.skipView.setVisibility(View.GONE);
                                }
                                // waitingForAd stays true until the countdown or the skip button
                                // reaches finishAdShow.
                                LogoActivity.this.startCountdown(getStartPageAdsBean, ads, true);
                            }
                            // Impression and client-report URLs of the first material are sent
                            // even when adWebView is null.
                            AdActionUtils.reportUrls(mangaPlatformAdBean.getBatch_ma().get(0).getImpr_url(), mangaPlatformAdBean.getBatch_ma().get(0).getClient_report());
                        } else {
                            ads.setLoadFail(true);
                            StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                            LogoActivity.this.showStartAd();
                        }
                    }
                }
                
                @Override
                public void onCustomException(final String code, final String message) {
                    if (!LogoActivity.this.platformTimedOut) {
                        LogoActivity.this.platformResponded = true;
                        LogoActivity.this.waitingForAd = false;
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    }
                }
                
                @Override
                public void onFailure(final HttpException ex) {
                    if (!LogoActivity.this.platformTimedOut) {
                        LogoActivity.this.platformResponded = true;
                        LogoActivity.this.waitingForAd = false;
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    }
                }
            });
            // 超时未返回则放弃该广告，尝试下一个
            LogoActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Acts only if no response has arrived and the ad is not already failed. It
                    // sets platformTimedOut so a reply arriving later is ignored, and cancels the
                    // request.
                    if (!LogoActivity.this.isFinishing() && !LogoActivity.this.platformResponded && !ads.isLoadFail()) {
                        LogoActivity.this.platformTimedOut = true;
                        if (requestAdsWithPlaces != null) {
                            requestAdsWithPlaces.cancel();
                        }
                        LogoActivity.this.waitingForAd = false;
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    }
                }
            }, AD_LOAD_TIMEOUT);
        }
    }

    /**
     * Reports a splash-slot request event with the given id and vendor name.
     */
    private void reportAdEvent(final String adId, final String vendorName) {
        AdTracker.requestStartupSplashAd(this, adId, "", vendorName);
    }

    /**
     * Reports a splash impression under the id chosen by getAdReportId.
     */
    private void reportAdImpression(final GetStartPageAdsBean.Ads ads, final boolean useVendorPid) {
        AdTracker.showStartupSplashAd(this, this.getAdReportId(ads, useVendorPid), "", ads.getVendorName());
    }

    /**
     * Reports a splash click under the id chosen by getAdReportId.
     */
    private void reportAdClick(final GetStartPageAdsBean.Ads ads, final boolean useVendorPid) {
        AdTracker.clickStartupSplashAd(this, this.getAdReportId(ads, useVendorPid), "", ads.getVendorName());
    }

    /**
     * With useVendorPid it returns the vendorPid; otherwise it returns the ad's own id as a
     * string.
     */
    private String getAdReportId(final GetStartPageAdsBean.Ads ads, final boolean useVendorPid) {
        final String string = "" + ads.getAdsId();
        return useVendorPid ? StringUtils.safeToStringOrEmpty(ads.getVendorPid()) : string;
    }

    /**
     * Wraps the single parameter map from AdParamsBuilder in a list. Null ads give null, and a
     * null map gives an empty list, which showPlatformAd handles as a failure.
     */
    public ArrayList<HashMap<String, Object>> buildAdRequestList(final GetStartPageAdsBean.Ads ads, final int width, final int height) {
        if (ads == null) {
            return null;
        }
        final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        final HashMap<String, Object> buildAdWordsParams = AdParamsBuilder.buildAdWordsParams(ads.getVendor(), ads.getVendorPid(), width, height);
        if (buildAdWordsParams != null) {
            list.add(buildAdWordsParams);
        }
        return list;
    }

    /**
     * Loads a web-based ad from vendorPid in a SitemajiAdView and adds it to the placeholder only
     * after it loads. A failure or the 5500 ms timeout marks the ad failed and picks again.
     */
    private void showSitemajiAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads, final String vendorPid) {
        this.waitingForAd = true;
        this.platformTimedOut = false;
        this.platformResponded = false;
        final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.fl_adplaceholder);
        final SitemajiAdView sitemajiAdView = new SitemajiAdView(this);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sitemajiAdView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onLoaded() {
                if (!LogoActivity.this.platformTimedOut && !ads.isLoadFail()) {
                    LogoActivity.this.platformResponded = true;
                    // The wait is kept so that navigation holds until the countdown or a skip.
                    LogoActivity.this.waitingForAd = true;
                    LogoActivity.this.reportAdImpression(ads, true);
                    layoutParams.gravity = Gravity.CENTER;
                    frameLayout.addView(sitemajiAdView, layoutParams);
                    // The showing is counted here on load, so clearing firstShowCounted stops
                    // finishAdShow from counting it again.
                    LogoActivity.this.firstShowCounted = false;
                    ads.setAppShowNum(ads.getAppShowNum() + 1);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showSeconds = ((ads.getShowDuration() > 0) ? ads.getShowDuration() : 3);
                    if (ads.getCanIgnore() == 1) {
                        LogoActivity.this.skipView.setVisibility(View.VISIBLE);
                        LogoActivity.this.skipView.getBackground().setAlpha(153);
                        LogoActivity.this.skipView.setText("" + LogoActivity.this.showSeconds);
                        LogoActivity.this.skipView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                LogoActivity.this.adClicked = true;
                                LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, true);
                            }
                        });
                    } else {
                        LogoActivity.this.skipView.setVisibility(View.GONE);
                    }
                    LogoActivity.this.startCountdown(getStartPageAdsBean, ads, true);
                }
            }
            
            // A URL click counts only a click, because the showing was counted on load, and opens
            // HomeActivity with the URL.
            @Override
            public void onUrlClicked(final String url) {
                LogoActivity.this.reportAdClick(ads, true);
                LogoActivity.this.adClicked = true;
                ads.setAppClickNum(ads.getAppClickNum() + 1);
                StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                final Intent intent = new Intent(LogoActivity.this, HomeActivity.class);
                intent.putExtra("str_ad_web", StringUtils.safeToStringOrEmpty(url));
                LogoActivity.this.startActivity(intent);
                LogoActivity.this.finish();
            }
            
            @Override
            public void onFailed() {
                // Ignored after the timeout or when the ad is already failed, so only one of the
                // failure and the timer picks again.
                if (!LogoActivity.this.platformTimedOut && !ads.isLoadFail()) {
                    LogoActivity.this.platformResponded = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        });
        sitemajiAdView.loadUrl(vendorPid);
        // The timer gives up only if the view has not answered and the ad is not already failed.
        LogoActivity.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LogoActivity.this.isFinishing() && !LogoActivity.this.platformResponded && !ads.isLoadFail()) {
                    LogoActivity.this.platformTimedOut = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        }, AD_LOAD_TIMEOUT);
    }

    /**
     * Loads a native ad for vendorPid at a 19:10 image ratio, builds its card from an inflated
     * layout in the placeholder and registers the frame with the ad. A null ad, a failure or the
     * timeout marks the ad failed and picks again; callbacks after the timer are ignored.
     */
    public void showCloudAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        this.waitingForAd = true;
        this.cloudAdLoaded = false;
        this.cloudAdTimedOut = false;
        com.pridefen.ads.core.NativeAdLoader.load(ads.getVendorPid(), this, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {
            @Override
            public void onLoaded(final AdData nativeAd) {
                if (!LogoActivity.this.cloudAdTimedOut && !ads.isLoadFail()) {
                    if (nativeAd == null) {
                        LogoActivity.this.cloudAdLoaded = true;
                        LogoActivity.this.waitingForAd = false;
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    } else {
                        LogoActivity.this.cloudAdLoaded = true;
                        LogoActivity.this.reportAdImpression(ads, true);
                        // The showing is counted on load, so finishAdShow will not count it a
                        // second time.
                        LogoActivity.this.firstShowCounted = false;
                        ads.setAppShowNum(ads.getAppShowNum() + 1);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        // The loaded data is cast to CTAdvanceNative to read its image, icon,
                        // title and description.
                        final com.pridefen.ads.core.CTAdvanceNative nativeAdData = (com.pridefen.ads.core.CTAdvanceNative) nativeAd;
                        LogoActivity.this.showSeconds = ((ads.getShowDuration() > 0) ? ads.getShowDuration() : 3);
                        if (ads.getCanIgnore() == 1) {
                            LogoActivity.this.skipView.setVisibility(View.VISIBLE);
                            LogoActivity.this.skipView.getBackground().setAlpha(153);
                            LogoActivity.this.skipView.setText("" + LogoActivity.this.showSeconds);
                            LogoActivity.this.skipView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(final View view) {
                                    LogoActivity.this.adClicked = true;
                                    LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, true);
                                }
                            });
                        } else {
                            LogoActivity.this.skipView.setVisibility(View.GONE);
                        }
                        LogoActivity.this.startCountdown(getStartPageAdsBean, ads, true);
                        final View inflate = LayoutInflater.from(LogoActivity.this).inflate(R.layout.layout_yeahmobi, null);
                        final FrameLayout frameLayout = (FrameLayout) LogoActivity.this.findViewById(R.id.fl_adplaceholder);
                        final ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_image);
                        final ImageView iconImageView = (ImageView) inflate.findViewById(R.id.iv_icon);
                        final TextView titleTextView = (TextView) inflate.findViewById(R.id.tv_title);
                        final TextView contentTextView = (TextView) inflate.findViewById(R.id.tv_content);
                        RelativeLayout.LayoutParams layoutParams;
                        if ((layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams()) == null) {
                            layoutParams = new RelativeLayout.LayoutParams(ManhuarenApplication.getMinScreenSize(), ManhuarenApplication.getMinScreenSize() * 294 / 564);
                        }
                        // The card image is as wide as the smaller screen side, at 564:294: 1080
                        // px gives 562 px in height.
                        layoutParams.width = ManhuarenApplication.getMinScreenSize();
                        layoutParams.height = layoutParams.width * 294 / 564;
                        imageView.setLayoutParams(layoutParams);
                        LogoActivity.this.imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAdData.getImageUrl()), imageView);
                        LogoActivity.this.imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAdData.getIconUrl()), iconImageView);
                        titleTextView.setText(StringUtils.safeToStringOrEmpty(nativeAdData.getTitle()));
                        contentTextView.setText(StringUtils.safeToStringOrEmpty(nativeAdData.getDesc()));
                        frameLayout.addView(inflate);
                        // The whole placeholder frame, not just the card, is registered with the
                        // native ad.
                        nativeAdData.registerView(frameLayout);
                    }
                }
            }
            
            @Override
            public void onClicked(final AdData nativeAd) {
                LogoActivity.this.adClicked = true;
                // Navigation after the click is left to onResume through returnFromAd.
                LogoActivity.this.returnFromAd = true;
                ads.setAppClickNum(ads.getAppClickNum() + 1);
                StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                LogoActivity.this.reportAdClick(ads, true);
            }
            
            @Override
            public void onFailed(final AdData nativeAd) {
                if (!LogoActivity.this.cloudAdTimedOut && !ads.isLoadFail()) {
                    LogoActivity.this.cloudAdLoaded = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        });
        LogoActivity.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Acts only if neither native callback has answered and the ad is not already
                // failed.
                if (!LogoActivity.this.isFinishing() && !LogoActivity.this.cloudAdLoaded && !ads.isLoadFail()) {
                    LogoActivity.this.cloudAdTimedOut = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        }, AD_LOAD_TIMEOUT);
    }

    /**
     * Shows a Google Mobile Ads PublisherAdView in rl_content_ad, sized from the screen width in
     * dp. A failure or the timeout marks the ad failed and picks again, and closing an opened ad
     * navigates.
     */
    public void showDfpAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        this.waitingForAd = true;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float density = this.getResources().getDisplayMetrics().density;
        new Double(Math.ceil(displayMetrics.heightPixels / density)).intValue();
        // Width in dp is widthPixels divided by density, rounded up: 1080 px at density 3.0 is 360
        // dp.
        final int intValue = new Double(Math.ceil(displayMetrics.widthPixels / density)).intValue();
        // 按屏幕宽度（dp）选择广告尺寸
        int adHeight;
        int adWidth;
        // Picks the largest fixed size, all near 2:3, whose width fits the screen: 360 dp gets
        // 320x480, 412 dp gets 366x549 and 700 dp gets 640x960.
        if (intValue >= 640) {
            adWidth = 640;
            adHeight = 960;
        } else if (intValue < 640 && intValue >= 512) {
            adWidth = 512;
            adHeight = 768;
        } else if (intValue < 512 && intValue >= 427) {
            adWidth = 427;
            adHeight = 640;
        } else if (intValue < 427 && intValue >= 366) {
            adWidth = 366;
            adHeight = 549;
        } else {
            adWidth = 320;
            adHeight = 480;
        }
        final PublisherAdView dfpView = new PublisherAdView(this);
        dfpView.setAdUnitId(ads.getVendorPid());
        dfpView.setAdSizes(new AdSize[] { new AdSize(adWidth, adHeight) });
        dfpView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                // After the timer has aborted this ad, a late result only hides the view.
                if (LogoActivity.this.adAborted) {
                    dfpView.setVisibility(View.GONE);
                } else {
                    // dfpAdLoaded is also set on failure so the timer stands down while another ad
                    // is picked.
                    LogoActivity.this.dfpAdLoaded = true;
                    LogoActivity.this.waitingForAd = false;
                    dfpView.setVisibility(View.GONE);
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
            
            @Override
            public void onAdLoaded() {
                if (LogoActivity.this.adAborted) {
                    dfpView.setVisibility(View.GONE);
                } else {
                    // The wait stays set, so navigation holds until the countdown, a skip or the
                    // ad closing.
                    LogoActivity.this.dfpAdLoaded = true;
                    LogoActivity.this.reportAdImpression(ads, true);
                    LogoActivity.this.showSeconds = ((ads.getShowDuration() > 0) ? ads.getShowDuration() : 3);
                    if (ads.getCanIgnore() == 1) {
                        LogoActivity.this.skipView.setVisibility(View.VISIBLE);
                        LogoActivity.this.skipView.getBackground().setAlpha(153);
                        LogoActivity.this.skipView.setText("" + LogoActivity.this.showSeconds);
                        LogoActivity.this.skipView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(final View view) {
                                LogoActivity.this.adClicked = true;
                                LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, true);
                            }
                        });
                    } else {
                        LogoActivity.this.skipView.setVisibility(View.GONE);
                    }
                    LogoActivity.this.startCountdown(getStartPageAdsBean, ads, true);
                }
            }
            
            // Opening counts the showing and the click only once, and marks the click so the
            // countdown will not finish the ad underneath.
            @Override
            public void onAdOpened() {
                LogoActivity.this.adClicked = true;
                LogoActivity.this.reportAdClick(ads, true);
                if (LogoActivity.this.firstShowCounted) {
                    LogoActivity.this.firstShowCounted = false;
                    ads.setAppShowNum(ads.getAppShowNum() + 1);
                    ads.setAppClickNum(ads.getAppClickNum() + 1);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                }
            }
            
            // Closing the opened ad ends the wait and navigates.
            @Override
            public void onAdClosed() {
                LogoActivity.this.waitingForAd = false;
                LogoActivity.this.readyToJump = true;
                LogoActivity.this.goToNextPage();
            }
        });
        // Without the container, the ad fails at once and another is picked, with no timer.
        final RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(R.id.rl_content_ad);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            dfpView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            relativeLayout.addView(dfpView);
            dfpView.loadAd(new PublisherAdRequest.Builder().build());
            LogoActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If no callback has come, it clears the container and sets adAborted so later
                    // callbacks only hide the view, then marks the ad failed and picks again.
                    if (!LogoActivity.this.isFinishing() && !LogoActivity.this.dfpAdLoaded) {
                        LogoActivity.this.waitingForAd = false;
                        LogoActivity.this.adAborted = true;
                        relativeLayout.removeAllViews();
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    }
                }
            }, AD_LOAD_TIMEOUT);
        } else {
            ads.setLoadFail(true);
            StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
            this.showStartAd();
        }
    }
}
