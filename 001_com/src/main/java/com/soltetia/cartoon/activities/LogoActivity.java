package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.content.Intent;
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
import com.pridefen.ads.core.g;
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
    private static final int LOGO_ANIMATION_DURATION = 3000;
    private static final int AD_LOAD_TIMEOUT = 5500;
    private static final int START_AD_REQUEST_TIMEOUT = 3500;
    private static final int REQUEST_READ_PHONE_STATE = 1;
    private RelativeLayout logoLayout;
    private ClickXYSimpleDraweeView adImageView;
    private AdWebView adWebView;
    private ImageView bottomImageView;
    private TextView skipView;
    private HttpRequest anyUserRequest;
    private int retryCount = 0;
    private boolean adClicked = false;
    private boolean imageLoaded = false;
    private boolean waitingForAd = false;
    private boolean readyToJump = false;
    private boolean tokenReady = false;
    private boolean timelyLoadPending = false;
    private boolean dfpAdLoaded = false;
    private boolean adAborted = false;
    private int showSeconds;
    private String schemeUrl;
    private ImageLoader imageLoader;
    private RecycledImageView adTagView;
    private TextView adSourceView;
    private LinearLayout adTextLayout;
    private TextView adTitleView;
    private TextView adSummaryView;
    private ImageView bgImageView;
    private ImageView backLightView;
    private boolean platformTimedOut;
    private boolean platformResponded;
    private ImageView startLogoView;
    public static Handler mainHandler = new Handler();
    private boolean firstShowCounted;
    private boolean resumed;
    private boolean cloudAdLoaded;
    private boolean cloudAdTimedOut;
    private boolean returnFromAd;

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
        this.adjustLayoutSizes();
        if (AppUtils.isApi23OrAbove()) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != 0) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
                return;
            }
            UserSession.getOrCreateDeviceId();
        }
        this.startAppFlow();
    }

    private void startAppFlow() {
        if (ManhuarenApplication.loggedIn) {
            this.prepareDataAndObserve();
        } else {
            this.startService(new Intent(this, HttpService.class));
            this.prepareStartAd();
            this.requestAnonyUser();
            Intent intent = this.getIntent();
            if (intent != null && "android.intent.action.VIEW".equals(intent.getAction())) {
                this.schemeUrl = StringUtils.safeToStringOrEmpty(intent.getData());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int n, @NonNull final String[] array, @NonNull final int[] array2) {
        switch (n) {
            case 1: {
                if (array2.length > 0) {
                    if (array2[0] == 0) {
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
        super.onRequestPermissionsResult(n, array, array2);
    }

    private void adjustLayoutSizes() {
        ViewGroup.LayoutParams layoutParams = this.bgImageView.getLayoutParams();
        layoutParams.width = ManhuarenApplication.getScreenWidth();
        layoutParams.height = ManhuarenApplication.getScreenWidth() * 1136 / 640;
        this.bgImageView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) this.startLogoView.getLayoutParams();
        int n = (int) (ManhuarenApplication.getScreenWidth() * 211.0f / 640.0f);
        layoutParams2.setMargins(0, (int) (254.0f * ManhuarenApplication.getScreenHeight() / 1136.0f), 0, 0);
        layoutParams2.width = n;
        layoutParams2.height = (int) (n * 199.0f / 211.0f);
        this.startLogoView.setLayoutParams(layoutParams2);
        ViewGroup.LayoutParams layoutParams3 = this.backLightView.getLayoutParams();
        layoutParams3.width = ManhuarenApplication.getScreenWidth();
        layoutParams3.height = (int) (ManhuarenApplication.getScreenHeight() * 554.0f / 1136.0f);
        this.backLightView.setLayoutParams(layoutParams3);
        final int width = ManhuarenApplication.getScreenWidth();
        final int height = ManhuarenApplication.getScreenHeight() * 18 / 100;
        final ViewGroup.LayoutParams layoutParams4 = this.bottomImageView.getLayoutParams();
        layoutParams4.width = width;
        layoutParams4.height = height;
        this.bottomImageView.setLayoutParams(layoutParams4);
        this.bottomImageView.setOnClickListener(null);
    }

    @Override
    protected void startLogoAnimation() {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(3000L);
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
        if (AppUtils.isNetworkConnected(this) && !SaveDataStore.getBoolean("firstuse_intro", true)) {
            final GlobalConfigBean globalConfig = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
            if (globalConfig != null && globalConfig.getAdConfig() != null && globalConfig.getAdConfig().getIsTimelyLoadStartAd() == 1) {
                this.timelyLoadPending = true;
            }
            if (this.timelyLoadPending) {
                final HttpRequest requestStartPageAds = this.requestStartPageAds();
                // 请求超时则取消请求，使用缓存的广告
                LogoActivity.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LogoActivity.this.timelyLoadPending) {
                            LogoActivity.this.timelyLoadPending = false;
                            requestStartPageAds.cancel();
                            LogoActivity.this.showStartAd();
                        }
                    }
                }, 3500L);
            } else {
                this.showStartAd();
            }
        }
    }

    private void showStartAd() {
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
                            imageLoaded = true;
                            if (imageInfo == null) {
                                onStartAdFailed();
                            } else {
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
                            onStartAdFailed();
                        }
                    };
                    AbstractDraweeController build = Fresco.newDraweeControllerBuilder().
                            setAutoPlayAnimations(true).
                            setUri(Uri.parse(StringUtils.safeToStringOrEmpty(adsImageUrl))).
                            setControllerListener(controllerListener).
                            build();
                    this.waitingForAd = true;
                    this.adImageView.setVisibility(View.VISIBLE);
                    this.adImageView.setController(build);
                    LogoActivity.mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!imageLoaded) {
                                waitingForAd = false;
                                goToNextPage();
                            }
                        }
                    }, 5500L);
                }
            }
        }
    }

    private HttpRequest requestStartPageAds() {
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
                StartupAdUtils.mergeStartPageAds(getStartPageAdsBean);
            }

            @Override
            public void onCustomException(final String s, final String s2) {
            }

            @Override
            public void onFailure(final HttpException ex) {
            }

            @Override
            public void onSuccess(final GetStartPageAdsBean getStartPageAdsBean) {
                if (LogoActivity.this.timelyLoadPending) {
                    LogoActivity.this.timelyLoadPending = false;
                    LogoActivity.this.showStartAd();
                }
            }
        });
    }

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

    private void showAdLayout(final int n, final int n2, final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        this.applyAdLayout(n, n2, getStartPageAdsBean, ads, false);
    }

    private void applyAdLayout(final int n, final int n2, final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads, final boolean b) {
        this.showSeconds = ((ads.getShowDuration() > 0) ? ads.getShowDuration() : 3);
        if (ads.getCanIgnore() == 1) {
            this.skipView.setVisibility(View.VISIBLE);
            this.skipView.getBackground().setAlpha(153);
            this.skipView.setText("" + this.showSeconds);
            this.skipView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    LogoActivity.this.adClicked = true;
                    LogoActivity.this.finishAdShow(ads, getStartPageAdsBean, true);
                }
            });
        } else {
            this.skipView.setVisibility(View.GONE);
        }
        this.startCountdown(getStartPageAdsBean, ads, true);
        final int screenWidth = ManhuarenApplication.getScreenWidth();
        if (ads.getVendor() == 15 || ads.getVendor() == 25) {
            this.findViewById(R.id.iv_yahoo_bg).setVisibility(View.VISIBLE);
            final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.fl_ad_content);
            if (frameLayout != null) {
                frameLayout.setBackgroundResource(R.color.color_05white);
                RelativeLayout.LayoutParams params;
                if ((params = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams()) == null) {
                    params = new RelativeLayout.LayoutParams(-1, -1);
                }
                params.addRule(2, R.id.iv_bottom);
                frameLayout.setLayoutParams(params);
            }
            final int n3 = screenWidth * n2 / n;
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.adImageView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = n3;
            layoutParams.gravity = 17;
            this.adImageView.setLayoutParams(layoutParams);
        } else {
            final int n4 = screenWidth * n2 / n;
            final ViewGroup.LayoutParams layoutParams2 = this.adImageView.getLayoutParams();
            layoutParams2.width = screenWidth;
            layoutParams2.height = n4;
            this.adImageView.setLayoutParams(layoutParams2);
        }
        this.adImageView.setVisibility(View.VISIBLE);
        if (ads.getVendor() != 15 && ads.getVendor() != 25 && !b) {
            this.adImageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    LogoActivity.this.adClicked = true;
                    ads.setAppShowNum(ads.getAppShowNum() + 1);
                    ads.setAppClickNum(ads.getAppClickNum() + 1);
                    if (ads.getMaterial() != null && view instanceof ClickXYSimpleDraweeView) {
                        final ParamMap descriptor = ((ClickXYSimpleDraweeView) view).getDescriptor();
                        if (descriptor.getParams().containsKey("") && descriptor.getParams().containsKey("") && descriptor.getParams().containsKey("") && descriptor.getParams().containsKey("")) {
                            AdClickHandler.reportClickUrls(ads.getMaterial(), (String) descriptor.getParams().get(""), (String) descriptor.getParams().get(""), (String) descriptor.getParams().get(""), (String) descriptor.getParams().get(""));
                        }
                    }
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    StartupAdUtils.openHomeWithAd(LogoActivity.this, ads);
                    UmengEvents.trackHomeTab(LogoActivity.this, String.valueOf(ads.getMangaId()));
                    if (!StringUtils.isBlank(ads.getAdsId())) {
                        LogoActivity.this.reportAdClick(ads, false);
                    }
                    LogoActivity.this.finish();
                }
            });
        }
        if (ads.getMaterial() != null) {
            AdClickHandler.reportUrls(ads.getMaterial().getImpr_url());
        }
        if (!StringUtils.isBlank(ads.getAdsId()) && ads.getVendor() != 15 && !b) {
            this.reportAdImpression(ads, false);
        }
        AdImageUtils.showAdImage(this.adTagView, ads.getIsShowAdSign(), ads.getAdSignUrl(), this.imageLoader);
    }

    private void prepareDataAndObserve() {
        final TransferProgressDialog transferProgressDialog = new TransferProgressDialog(this);
        transferProgressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DaoSession daoSession = ManhuarenApplication.getInstance().getDaoSession();
                final CacheDatabaseManager cacheDatabaseManager = new CacheDatabaseManager(DatabaseManager.getDatabase().closeDatabase2());
                if (daoSession != null) {
                    cacheDatabaseManager.exportToDao(daoSession);
                    cacheDatabaseManager.dropAllTables();
                }
            }
        }).start();
        // 数据迁移完成（进度 100）后再请求匿名用户
        DataSyncObservable.getInstance().addObserver(new Observer() {
            @Override
            public void update(final java.util.Observable observable, final Object o) {
                if (((Integer) o).intValue() == 100) {
                    ManhuarenApplication.loggedIn = false;
                    LogoActivity.this.requestAnonyUser();
                }
            }
        });
    }

    private void requestAnonyUser() {
        this.anyUserRequest = ApiRequests.createAnonyUser2(new MHRCallbackListener<MHRAnonyUserBean>() {
            @Override
            public MHRAnonyUserBean onAsyncPreRequest() {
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
                    final ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
                    final String imei = DeviceIdUtils.getImei();
                    final HashMap<String, String> hashMap = new HashMap<String, String>();
                    if (!StringUtils.isBlank(imei)) {
                        hashMap.put("key", CryptoUtils.encrypt(imei, ""));
                        hashMap.put("keyType", "0");
                        list.add(hashMap);
                    }
                    final String macAddress = DeviceIdUtils.getMacAddress();
                    if (!StringUtils.isBlank(macAddress)) {
                        final HashMap<String, String> hashMap2 = new HashMap<String, String>();
                        hashMap2.put("key", CryptoUtils.encrypt(macAddress, ""));
                        hashMap2.put("keyType", "1");
                        list.add(hashMap2);
                    }
                    final String androidId = DeviceIdUtils.getAndroidId();
                    if (!StringUtils.isBlank(androidId)) {
                        final HashMap<String, String> hashMap3 = new HashMap<String, String>();
                        hashMap3.put("key", CryptoUtils.encrypt(androidId, ""));
                        hashMap3.put("keyType", "2");
                        list.add(hashMap3);
                    }
                    final String simSerial = DeviceIdUtils.getSimSerial();
                    if (!StringUtils.isBlank(simSerial)) {
                        final HashMap<String, String> hashMap4 = new HashMap<String, String>();
                        hashMap4.put("key", CryptoUtils.encrypt(simSerial, ""));
                        hashMap4.put("keyType", "3");
                        list.add(hashMap4);
                    }
                    final String uuid = DeviceIdUtils.getUuid();
                    if (!StringUtils.isBlank(uuid)) {
                        final HashMap<String, String> hashMap5 = new HashMap<String, String>();
                        hashMap5.put("key", CryptoUtils.encrypt(uuid, ""));
                        hashMap5.put("keyType", "-1");
                        list.add(hashMap5);
                    }
                    onAsyncPrePostParams.put("keys", list);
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
                if (mhrAnonyUserBean != null) {
                    UserSession.saveAnonyUser(mhrAnonyUserBean);
                }
            }

            @Override
            public void onSuccess(final MHRAnonyUserBean mhrAnonyUserBean, boolean b) {
                if (mhrAnonyUserBean != null) {
                    if (UserSession.getAnonyUserId() != -1) {
                        LogoActivity.this.tokenReady = true;
                        LogoActivity.this.goToNextPage();
                    } else {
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
            public void onCustomException(final String s, final String s2) {
                if (!StringUtils.isEqual((Object) "00003", (Object) s)) {
                    if (StringUtils.isEqual((Object) "00003", (Object) s)) {
                        LogoActivity.this.showToast(R.string.str_device_failure);
                        LogoActivity.this.retryCount = 3;
                    } else if (StringUtils.isEqual((Object) "00002", (Object) s)) {
                        if (UserSession.getAnonyUserId() != -1) {
                            return;
                        }
                        LogoActivity.this.showToast(R.string.str_device_no_network);
                        LogoActivity.this.retryCount = 3;
                    } else {
                        LogoActivity logoActivity = LogoActivity.this;
                        logoActivity.showToastMessage(StringUtils.safeToStringOrEmpty(s2) + "\r\n" + LogoActivity.this.getString(R.string.str_anony_failure));
                    }
                }
                LogoActivity.this.retryAnonyUser();
            }

            @Override
            public void onFailure(final HttpException ex) {
                LogoActivity logoActivity = LogoActivity.this;
                logoActivity.showToastMessage(LogoActivity.this.getString(R.string.str_anony_failure));
                LogoActivity.this.retryAnonyUser();
            }
        });
    }

    public void retryAnonyUser() {
        ++this.retryCount;
        if (this.retryCount < 3) {
            this.requestAnonyUser();
        } else {
            this.showToast(R.string.str_token_failure);
            this.finish();
        }
    }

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

    public void onLogoReady() {
        if (this.tokenReady) {
            this.goToNextPage();
        }
    }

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

    public int[] getScreenSize(final Activity activity) {
        final int[] array = {ManhuarenApplication.getScreenWidth(), ManhuarenApplication.getScreenHeight()};
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        try {
            final Class<?> forName = Class.forName("android.view.Display");
            forName.getMethod("getRealMetrics", DisplayMetrics.class).invoke(defaultDisplay, displayMetrics);
            array[0] = displayMetrics.widthPixels;
            array[1] = displayMetrics.heightPixels;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return array;
    }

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
    protected boolean handleBackKey(final int n, final KeyEvent keyEvent) {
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
        if (this.anyUserRequest != null && !this.anyUserRequest.isCanceled() && !this.anyUserRequest.isShouldCache()) {
            this.anyUserRequest.cancel();
        }
        this.anyUserRequest = null;
    }

    private boolean handleSchemeUrl(final String s) {
        boolean b = false;
        if (!StringUtils.isBlank(s)) {
            String s2;
            try {
                s2 = URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException thrown) {
                s2 = s;
            }
            final String s3 = Uri.parse(s2).getScheme() + "://";
            if ("cynoren://".equals(s3) && s2.length() > s3.length()) {
                final String substring = s2.substring(s3.length());
                if (!substring.startsWith("start")) {
                    b = true;
                    final Intent intent = new Intent(this, HomeActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.putExtra("actionActivity", substring);
                    this.startActivity(intent);
                    this.finish();
                }
            }
        }
        return b;
    }

    private void showImageAd(String s, final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        if (StringUtils.isBlankObject(s)) {
            this.goToNextPage();
        } else {
            LogUtils.logDebugStatic("imageUrl:" + s);
            this.imageLoaded = false;
            BaseControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(final String s, @Nullable final ImageInfo imageInfo, @Nullable final Animatable animatable) {
                    super.onFinalImageSet(s, imageInfo, animatable);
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
                public void onFailure(final String s, final Throwable t) {
                    LogoActivity.this.onStartAdFailed();
                }
            };
            final AbstractDraweeController build = Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setUri(Uri.parse(StringUtils.safeToStringOrEmpty(s))).setControllerListener(controllerListener).build();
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
            }, 5500L);
        }
    }

    public void showPlatformAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        if (getStartPageAdsBean == null || ads == null) {
            return;
        }
        final int screenWidth = ManhuarenApplication.getScreenWidth();
        final int screenHeight = ManhuarenApplication.getScreenHeight();
        final String safeToStringOrEmpty = StringUtils.safeToStringOrEmpty(Long.valueOf(System.currentTimeMillis()));
        final ArrayList<HashMap<String, Object>> buildAdRequestList = this.buildAdRequestList(ads, screenWidth, screenHeight);
        if (StringUtils.isEmptyList(buildAdRequestList)) {
            this.platformResponded = true;
            this.waitingForAd = false;
            ads.setLoadFail(true);
            StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
            this.showStartAd();
        } else {
            this.waitingForAd = true;
            this.reportAdEvent(AdTracker.joinAdPlaceIds(buildAdRequestList), "api");
            final HttpRequest requestAdsWithPlaces = ApiRequests.requestAdsWithPlaces(buildAdRequestList, "", "", "", safeToStringOrEmpty, new MHRCallbackListener<MangaPlatformAdBean>() {
                @Override
                public void onSuccess(final MangaPlatformAdBean mangaPlatformAdBean) {
                    if (!LogoActivity.this.platformTimedOut) {
                        LogoActivity.this.platformResponded = true;
                        if (mangaPlatformAdBean != null && !StringUtils.isEmptyList(mangaPlatformAdBean.getBatch_ma())) {
                            if (LogoActivity.this.adWebView != null) {
                                final MangaPlatformAdBean.MaterialBean materialBean = (MangaPlatformAdBean.MaterialBean) mangaPlatformAdBean.getBatch_ma().get(0);
                                LogoActivity.this.adWebView.getDescriptor().setHtml(materialBean.getHtml());
                                LogoActivity.this.adWebView.getDescriptor().setMaterial(materialBean);
                                LogoActivity.this.adWebView.getDescriptor().setPlatformAd(true);
                                LogoActivity.this.adWebView.getDescriptor().setVendorPid(ads.getVendorPid());
                                LogoActivity.this.adWebView.getDescriptor().setWidth(ManhuarenApplication.getScreenWidth());
                                LogoActivity.this.adWebView.getDescriptor().setHeight(ManhuarenApplication.getScreenWidth() * 1200 / 800);
                                LogoActivity.this.adWebView.setVisibility(View.VISIBLE);
                                LogoActivity.this.adWebView.setAdWebViewClicklistener(new AdWebView.ClickListener() {
                                    @Override
                                    public void onClick() {
                                        LogoActivity.this.adClicked = true;
                                        LogoActivity.this.reportAdClick(ads, true);
                                    }
                                });
                                LogoActivity.this.adWebView.setAdWebViewLogoListener(new AdWebView.UrlListener() {
                                    @Override
                                    public void onUrlClick(final String s) {
                                        ads.setAppShowNum(ads.getAppShowNum() + 1);
                                        ads.setAppClickNum(ads.getAppClickNum() + 1);
                                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                                        final Intent intent = new Intent(LogoActivity.this, HomeActivity.class);
                                        intent.putExtra("str_ad_web", StringUtils.safeToStringOrEmpty(s));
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
                                LogoActivity.this.startCountdown(getStartPageAdsBean, ads, true);
                            }
                            AdActionUtils.reportUrls(((MangaPlatformAdBean.MaterialBean) mangaPlatformAdBean.getBatch_ma().get(0)).getImpr_url(), ((MangaPlatformAdBean.MaterialBean) mangaPlatformAdBean.getBatch_ma().get(0)).getClient_report());
                        } else {
                            ads.setLoadFail(true);
                            StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                            LogoActivity.this.showStartAd();
                        }
                    }
                }
                
                @Override
                public void onCustomException(final String s, final String s2) {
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
                    if (!LogoActivity.this.isFinishing() && !LogoActivity.this.platformResponded) {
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
            }, 5500L);
        }
    }

    private void reportAdEvent(final String s, final String s2) {
        AdTracker.requestStartupSplashAd(this, s, "", s2);
    }

    private void reportAdImpression(final GetStartPageAdsBean.Ads ads, final boolean b) {
        AdTracker.showStartupSplashAd(this, this.getAdReportId(ads, b), "", ads.getVendorName());
    }

    private void reportAdClick(final GetStartPageAdsBean.Ads ads, final boolean b) {
        AdTracker.clickStartupSplashAd(this, this.getAdReportId(ads, b), "", ads.getVendorName());
    }

    private String getAdReportId(final GetStartPageAdsBean.Ads ads, final boolean b) {
        final String string = "" + ads.getAdsId();
        return b ? StringUtils.safeToStringOrEmpty(ads.getVendorPid()) : string;
    }

    public ArrayList<HashMap<String, Object>> buildAdRequestList(final GetStartPageAdsBean.Ads ads, final int n, final int n2) {
        if (ads == null) {
            return null;
        }
        final ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
        final HashMap<String, Object> buildAdWordsParams = AdParamsBuilder.buildAdWordsParams(ads.getVendor(), ads.getVendorPid(), n, n2);
        if (buildAdWordsParams != null) {
            list.add(buildAdWordsParams);
        }
        return list;
    }

    private void showSitemajiAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads, final String s) {
        this.waitingForAd = true;
        final FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.fl_adplaceholder);
        final SitemajiAdView sitemajiAdView = new SitemajiAdView(this);
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        sitemajiAdView.setAdLoadListener(new SitemajiAdView.AdLoadListener() {
            @Override
            public void onLoaded() {
                if (!LogoActivity.this.platformTimedOut) {
                    LogoActivity.this.platformResponded = true;
                    LogoActivity.this.waitingForAd = true;
                    LogoActivity.this.reportAdImpression(ads, true);
                    layoutParams.gravity = 17;
                    frameLayout.addView(sitemajiAdView, layoutParams);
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
            
            @Override
            public void onUrlClicked(final String s) {
                LogoActivity.this.reportAdClick(ads, true);
                LogoActivity.this.adClicked = true;
                ads.setAppClickNum(ads.getAppClickNum() + 1);
                StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                final Intent intent = new Intent(LogoActivity.this, HomeActivity.class);
                intent.putExtra("str_ad_web", StringUtils.safeToStringOrEmpty(s));
                LogoActivity.this.startActivity(intent);
                LogoActivity.this.finish();
            }
            
            @Override
            public void onFailed() {
                if (!LogoActivity.this.platformTimedOut) {
                    LogoActivity.this.platformResponded = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        });
        sitemajiAdView.loadUrl(s);
        LogoActivity.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LogoActivity.this.isFinishing() && !LogoActivity.this.platformResponded) {
                    LogoActivity.this.platformTimedOut = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        }, 5500L);
    }

    public void showCloudAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        this.waitingForAd = true;
        com.pridefen.ads.core.h.a(ads.getVendorPid(), this, CTImageRatioType.RATIO_19_TO_10, new AdListenerAdapter() {
            @Override
            public void onLoaded(final g nativeAd) {
                if (!LogoActivity.this.cloudAdTimedOut) {
                    if (nativeAd == null) {
                        LogoActivity.this.cloudAdLoaded = true;
                        LogoActivity.this.waitingForAd = false;
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    } else {
                        LogoActivity.this.cloudAdLoaded = true;
                        LogoActivity.this.reportAdImpression(ads, true);
                        LogoActivity.this.firstShowCounted = false;
                        ads.setAppShowNum(ads.getAppShowNum() + 1);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        final com.pridefen.ads.core.c nativeAdData = (com.pridefen.ads.core.c) nativeAd;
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
                        final ImageView imageView2 = (ImageView) inflate.findViewById(R.id.iv_icon);
                        final TextView textView = (TextView) inflate.findViewById(R.id.tv_title);
                        final TextView textView2 = (TextView) inflate.findViewById(R.id.tv_content);
                        RelativeLayout.LayoutParams layoutParams;
                        if ((layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams()) == null) {
                            layoutParams = new RelativeLayout.LayoutParams(ManhuarenApplication.getMinScreenSize(), ManhuarenApplication.getMinScreenSize() * 294 / 564);
                        }
                        layoutParams.width = ManhuarenApplication.getMinScreenSize();
                        layoutParams.height = layoutParams.width * 294 / 564;
                        imageView.setLayoutParams(layoutParams);
                        LogoActivity.this.imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAdData.getImageUrl()), imageView);
                        LogoActivity.this.imageLoader.displayImage(StringUtils.safeToStringOrEmpty(nativeAdData.getIconUrl()), imageView2);
                        textView.setText(StringUtils.safeToStringOrEmpty((Object) nativeAdData.getTitle()));
                        textView2.setText(StringUtils.safeToStringOrEmpty((Object) nativeAdData.getDesc()));
                        frameLayout.addView(inflate);
                        nativeAdData.c(frameLayout);
                    }
                }
            }
            
            @Override
            public void onClicked(final g nativeAd) {
                LogoActivity.this.adClicked = true;
                LogoActivity.this.returnFromAd = true;
                ads.setAppClickNum(ads.getAppClickNum() + 1);
                StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                LogoActivity.this.reportAdClick(ads, true);
            }
            
            @Override
            public void onFailed(final g nativeAd) {
                if (!LogoActivity.this.cloudAdTimedOut) {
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
                if (!LogoActivity.this.isFinishing() && !LogoActivity.this.cloudAdLoaded) {
                    LogoActivity.this.cloudAdTimedOut = true;
                    LogoActivity.this.waitingForAd = false;
                    ads.setLoadFail(true);
                    StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                    LogoActivity.this.showStartAd();
                }
            }
        }, 5500L);
    }

    public void showDfpAd(final GetStartPageAdsBean getStartPageAdsBean, final GetStartPageAdsBean.Ads ads) {
        this.waitingForAd = true;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final float density = this.getResources().getDisplayMetrics().density;
        new Double(Math.ceil(displayMetrics.heightPixels / density)).intValue();
        final int intValue = new Double(Math.ceil(displayMetrics.widthPixels / density)).intValue();
        // 按屏幕宽度（dp）选择广告尺寸
        int n2;
        int n;
        if (intValue >= 640) {
            n = 640;
            n2 = 960;
        } else if (intValue < 640 && intValue >= 512) {
            n = 512;
            n2 = 768;
        } else if (intValue < 512 && intValue >= 427) {
            n = 427;
            n2 = 640;
        } else if (intValue < 427 && intValue >= 366) {
            n = 366;
            n2 = 549;
        } else {
            n = 320;
            n2 = 480;
        }
        final PublisherAdView dfpView = new PublisherAdView(this);
        dfpView.setAdUnitId(ads.getVendorPid());
        dfpView.setAdSizes(new AdSize[] { new AdSize(n, n2) });
        dfpView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(final int n) {
                if (LogoActivity.this.adAborted) {
                    dfpView.setVisibility(View.GONE);
                } else {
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
            
            @Override
            public void onAdClosed() {
                LogoActivity.this.waitingForAd = false;
                LogoActivity.this.readyToJump = true;
                LogoActivity.this.goToNextPage();
            }
        });
        final RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(R.id.rl_content_ad);
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
            dfpView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            relativeLayout.addView(dfpView);
            dfpView.loadAd(new PublisherAdRequest.Builder().build());
            LogoActivity.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!LogoActivity.this.isFinishing() && !LogoActivity.this.dfpAdLoaded) {
                        LogoActivity.this.waitingForAd = false;
                        LogoActivity.this.adAborted = true;
                        relativeLayout.removeAllViews();
                        ads.setLoadFail(true);
                        StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
                        LogoActivity.this.showStartAd();
                    }
                }
            }, 5500L);
        } else {
            ads.setLoadFail(true);
            StartupAdUtils.saveStartPageAds(getStartPageAdsBean);
            this.showStartAd();
        }
    }
}
