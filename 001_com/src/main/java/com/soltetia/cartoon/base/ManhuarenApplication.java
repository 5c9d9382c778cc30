/*
 * Sets up process-wide state when the app starts. onCreate records display metrics and memory
 * class, reads version and channel from the package, starts Fresco and the image loader, and opens
 * the sqlite helper and the greenDAO session. It then restores the saved user, loads stored ids,
 * and runs onAppInit only if a network is connected at that moment. The static screen fields back
 * the dp and sp converters. The static version, channel, assignUserId and updateTime fields feed
 * the JSON client description and the log records, so readers see empty or null values until
 * onCreate has run.
 */
package com.soltetia.cartoon.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.soltetia.cartoon.bean.YqUserAgentBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DeviceIdUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.contract.CartoonDatabaseHelper;
import com.soltetia.cartoon.module.save.contract.DatabaseManager;
import com.soltetia.cartoon.module.save.greendao.dao.DaoMaster;
import com.soltetia.cartoon.module.save.greendao.dao.DaoSession;
import com.soltetia.cartoon.module.save.restore.UserRestorer;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The Application: holds the screen metrics, the image loaders, the greenDAO session and the
 * values sent with every request (version, channel, user agent).
 */
public class ManhuarenApplication extends Application {

    /**
     * File name handed to the greenDAO open helper in initDatabase, separate from the database
     * that CartoonDatabaseHelper manages.
     */
    private static final String GREEN_DB_NAME = "cartoon_green.db";

    /**
     * Set at the start of onCreate; before that getInstance returns null and getAppContext throws
     * a NullPointerException.
     */
    private static ManhuarenApplication instance;
    /**
     * Read once from the display metrics in initScreen; getScreenWidth, getScreenHeight and
     * getMinScreenSize return the stored values.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * dpToPx and dpToPxInt multiply by this density; spToPx uses scaledDensity, which also carries
     * the user's font scale.
     */
    private static float screenDensity;
    private static float scaledDensity;
    /**
     * Shared maps keyed by names the callers choose; this class only hands them out, so adding and
     * removing entries is left to the callers.
     */
    private static final HashMap<String, Fragment> fragments = new HashMap<>();
    private static final HashMap<String, Activity> activities = new HashMap<>();

    /** Memory class of the device in MB. */
    public static int memoryClass;
    /**
     * Cast to int when the image loader is configured, so a size above Integer.MAX_VALUE bytes
     * would wrap.
     */
    public static long diskCacheSize = AppConfig.DISK_CACHE_SIZE;
    /**
     * Stays empty when the package info cannot be read.
     */
    public static String appVersion = "";
    /**
     * From the UMENG_CHANNEL meta-data; stays empty when the manifest has none or it cannot be
     * read.
     */
    public static String channel = "";
    /**
     * True while an old sqlite cache still has to be moved into greenDAO on the start screen. Never
     * set: cartoon.db is still the store the screens read (CartoonDatabaseHelper, whose step from
     * 16 brings greenDAO's rows back), and the move would drop its tables.
     */
    public static boolean dataTransferPending;
    /**
     * Loaded from SaveDataStore in onCreate and sent as fut in the client description.
     */
    public static String assignUserId;
    /**
     * Loaded from SaveDataStore in onCreate and sent as lut in the client description.
     */
    public static String updateTime;
    /**
     * Guards onAppInit so that its work runs at most once in the process.
     */
    public static boolean initialized;

    public ImageLoader imageLoader;
    /**
     * Kept so callers can reach the greenDAO open helper that backs daoSession.
     */
    private DatabaseOpenHelper releaseHelper;
    private DaoSession daoSession;
    private AppStateListener listener;
    /**
     * Stays "0" when the PACKAGE_TYPE meta-data is absent.
     */
    private String packageType = "0";

    /**
     * Outcome of an outside flow (e.g. a third-party sign-in) that left the app and came back:
     * cancelled, failed, or authorised with the code it handed back.
     */
    public interface AppStateListener {
        void onCancelled();

        void onFailed();

        void onAuthorized(String code);
    }

    public static ManhuarenApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code called later in this method can reach the
        // application through getInstance or getAppContext.
        instance = this;
        initScreen();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Falls back to 64 MB when the activity service is unavailable.
        memoryClass = am != null ? am.getMemoryClass() : 64;
        readPackageInfo();
        initFresco();
        initImageLoader();
        initDatabase();
        // The user is restored before the push alias is set: syncPushAliases, reached through
        // onAppInit below, reads the user id from the session.
        UserRestorer.restoreUserFromLocal();
        assignUserId = SaveDataStore.getString2(AppConfig.ConfigKeys.ASSIGN_USER_ID_KEY);
        updateTime = SaveDataStore.getString2(AppConfig.ConfigKeys.UPDATE_TIME_KEY);
        // Stores the current channel only when no first channel is saved yet, so a later install
        // from another channel keeps the old value; getUserAgentJson sends that saved value as fcl
        // beside the current cl.
        if (StringUtils.isBlank(SaveDataStore.getString2(AppConfig.ConfigKeys.UMENG_CHANNEL_KEY))) {
            SaveDataStore.putString2(AppConfig.ConfigKeys.UMENG_CHANNEL_KEY, channel);
        }
        // Without a connection at this moment onAppInit is skipped, and it must be called again
        // later for the push alias to be set.
        if (AppUtils.isNetworkConnected(this)) {
            onAppInit();
        }
    }

    /**
     * Fresco with its default pipeline; a host that needs another pipeline (e.g. a Java-heap
     * pool) initialises Fresco before this runs or overrides this method.
     */
    protected void initFresco() {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(this);
        }
    }

    protected void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Only the first initialisation configures the singleton; a loader already set up
        // elsewhere keeps its own configuration, and the Referer downloader is then not installed.
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                    .diskCacheSize((int) diskCacheSize)
                    .denyCacheImageMultipleSizesInMemory()
                    .imageDownloader(new com.soltetia.cartoon.common.image.RefererImageDownloader(this))
                    .build());
        }
    }

    private void initDatabase() {
        // The sqlite cache helper is registered with DatabaseManager; the greenDAO store opened
        // below is a separate database file.
        DatabaseManager.initialize(CartoonDatabaseHelper.getInstance());
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, GREEN_DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // keeps the stored rows: only the tables the new version adds are created
                DaoMaster.createAllTables(db, true);
            }
        };
        releaseHelper = helper;
        // getWritableDb opens, and if needed creates or upgrades, the greenDAO database
        // synchronously during start-up.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * The version and the meta-data are read in separate try blocks, so a failure on the version
     * still lets the channel and package type be read.
     */
    private void readPackageInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = StringUtils.safeToStringOrEmpty(info.versionName);
        } catch (Exception e) {
            appVersion = "";
        }
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                // metaData.get returns the raw value, which is not a String for numeric meta-data,
                // so it is turned into text here.
                channel = StringUtils.safeToStringOrEmpty(ai.metaData.get("UMENG_CHANNEL"));
                if (ai.metaData.get("PACKAGE_TYPE") != null) {
                    packageType = String.valueOf(ai.metaData.get("PACKAGE_TYPE"));
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
    }

    private void initScreen() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        scaledDensity = dm.scaledDensity;
    }

    /**
     * Work that needs the network: registers the push alias of the current user. Runs at most
     * once per process.
     */
    public void onAppInit() {
        if (initialized) {
            return;
        }
        // Set before the work, so a repeated call returns early even if syncPushAliases throws.
        initialized = true;
        // Stores the network code: -1 for none, 1 for wifi, 0 for any other network.
        AppConfig.CURRENT_MODE = AppUtils.getNetworkType(this);
        syncPushAliases();
    }

    /**
     * Binds the push alias to the signed-in user, or to the anonymous user when signed out.
     */
    public static void syncPushAliases() {
        // Without an application instance there is no context for the push client, so nothing is
        // done.
        if (instance == null) {
            return;
        }
        // Only ids above 0 count as signed in; otherwise the anonymous id is used. For example,
        // getUserId 0 with anonymous id 512 gives the alias "512".
        int userId = UserSession.getUserId() > 0 ? UserSession.getUserId() : UserSession.getAnonyUserId();
        com.xiaomi.mipush.sdk.MiPushClient.setAlias(instance, String.valueOf(userId), null);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public DatabaseOpenHelper getReleaseHelper() {
        return releaseHelper;
    }

    public AppStateListener getListener() {
        return listener;
    }

    public void setListener(AppStateListener listener) {
        this.listener = listener;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getMinScreenSize() {
        return Math.min(screenWidth, screenHeight);
    }

    public static float getScreenDensity() {
        return screenDensity;
    }

    /**
     * Rounds half up for positive values: 10 dp at density 2.625 is 26.25 + 0.5 = 26.75, cast to
     * 26. For negative dp the cast truncates toward zero, so -10 dp gives -25.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * screenDensity + 0.5f);
    }

    public static int dpToPxInt(int dp) {
        return (int) (dp * screenDensity + 0.5f);
    }

    /**
     * Not rounded, so the caller gets a fractional pixel size, as text sizes take.
     */
    public static float spToPx(float sp) {
        return sp * scaledDensity;
    }

    public static HashMap<String, Fragment> getFragments() {
        return fragments;
    }

    public static HashMap<String, Activity> getActivities() {
        return activities;
    }

    public String getPackageNameSafe() {
        try {
            return getPackageName();
        } catch (Exception e) {
            // Fixed name returned only if getPackageName throws.
            return "com.cynoren.cynoren";
        }
    }

    public String getPackageType() {
        return packageType;
    }

    /**
     * The client description sent as the X-Yq-Yqci header.
     */
    public String getUserAgentJson() {
        // Rebuilt on every call from the current locale, time zone, session and stored values, so
        // a change in any of them shows in the next request.
        YqUserAgentBean bean = new YqUserAgentBean();
        Locale locale = getResources().getConfiguration().locale;
        bean.setLn(locale.getLanguage());
        bean.setCy(locale.getCountry());
        bean.setLe(TimeZone.getDefault().getID());
        bean.setOv(Build.VERSION.RELEASE);
        bean.setAv(appVersion);
        bean.setAt(UserSession.getUserType());
        bean.setDi(UserSession.getOrCreateDeviceId());
        bean.setCl(channel);
        bean.setFcl(SaveDataStore.getString2(AppConfig.ConfigKeys.UMENG_CHANNEL_KEY));
        bean.setFut(assignUserId);
        bean.setLut(updateTime);
        bean.setPi(getPackageNameSafe());
        bean.setDm(Build.MODEL);
        return JSON.toJSONString(bean);
    }

    /**
     * Returns the same JSON text as getUserAgentJson, as getClientId does.
     */
    public String getUserAgentBean() {
        return getUserAgentJson();
    }

    public String getClientId() {
        return getUserAgentJson();
    }

    /**
     * Fills the fields every log record carries (device, user, version, time).
     */
    public void fillLogRecord(com.soltetia.cartoon.bean.LogRecord record) {
        // The time (epoch milliseconds as text) and the -1/0/1 network code are read when the
        // record is filled.
        record.setDeviceId(UserSession.getOrCreateDeviceId());
        record.setUserId(String.valueOf(UserSession.getCurrentUserId()));
        record.setAppVersion(appVersion);
        record.setChannel(channel);
        record.setOsVersion(Build.VERSION.RELEASE);
        record.setDeviceModel(Build.MODEL);
        record.setNetworkType(String.valueOf(AppUtils.getNetworkType(this)));
        record.setTime(String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Returns a new ReadErrorLog holding only the fields that fillLogRecord sets.
     */
    public com.soltetia.cartoon.bean.ReadErrorLog buildReadErrorLog() {
        com.soltetia.cartoon.bean.ReadErrorLog log = new com.soltetia.cartoon.bean.ReadErrorLog();
        fillLogRecord(log);
        return log;
    }
}
