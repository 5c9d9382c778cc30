/*
 * A static facade for the app's small persistent settings and saved objects. Scalar values go to
 * PreferenceStore in two forms: the plain put/get methods use its typed calls, while the methods
 * ending in 2 or 3 write every value as text through putValue and read it back through StringUtils
 * parse helpers that take the caller's default. The named helpers near the top each pair one fixed
 * key with one of these forms and a default. Beans and Serializable objects go through BeanCache,
 * either by key to private or cache storage, or to per-chapter files whose paths come from
 * MangaCache, MangaStorage and MangaSaveManager.
 */
package com.soltetia.cartoon.module.save;

import android.net.Uri;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.bean.CategoryBean;
import com.soltetia.cartoon.bean.DownInfoBean;
import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.bean.SubcategoryBean;
import com.soltetia.cartoon.bean.UserBean;
import com.soltetia.cartoon.bean.VisiterBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LatestUriStore;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.manga.MangaStorage;
import com.soltetia.cartoon.module.save.cache.BeanCache;
import com.soltetia.cartoon.module.save.cache.PreferenceStore;
import com.soltetia.cartoon.module.sync.SyncTimeBean;

import java.io.Serializable;

/**
 * 数据保存
 */
public class SaveDataStore {

    public static void markInvolvedInPayment() {
        // The flag is written with the typed int call, so it sets the value that
        // getInvolvedInPayment checks first.
        SaveDataStore.putInt(IS_INVOLVED_IN_PAYMENT_KEY, 1);
    }

    public static int getInvolvedInPayment() {
        // The typed int under this key is used when it exists; otherwise the text-stored value
        // under the same key is used, and 0 if neither exists. Example: after
        // markInvolvedInPayment the typed entry holds 1, so this returns 1.
        return SaveDataStore.getInt(IS_INVOLVED_IN_PAYMENT_KEY, SaveDataStore.getInt2(IS_INVOLVED_IN_PAYMENT_KEY, 0));
    }

    private static final String HOME_COLLECT_ALERT_VERSION_KEY = "home_collect_alert_version";

    public static void setHomeCollectAlertVersion(String version) {
        SaveDataStore.putString2(HOME_COLLECT_ALERT_VERSION_KEY, version);
    }

    public static String getHomeCollectAlertVersion() {
        // Missing and blank stored text both come back as an empty string, so a caller cannot tell
        // them apart.
        return SaveDataStore.getString2(HOME_COLLECT_ALERT_VERSION_KEY, "");
    }

    private static final String FIRST_HOME_FLAG_KEY = "is_first_homtfrg";

    public static void setFirstHomeFlag(boolean isFirst) {
        SaveDataStore.putBoolean3(FIRST_HOME_FLAG_KEY, isFirst);
    }

    public static boolean isFirstHomeFlag() {
        // The default is true, so the flag reads as set until setFirstHomeFlag(false) has been
        // stored.
        return SaveDataStore.getBoolean3(FIRST_HOME_FLAG_KEY, true);
    }

    private static final String SHOW_COLLECT_MOMENT_KEY = "is_show_collect_moment";

    public static void setShowCollectMoment(int isShow) {
        SaveDataStore.putInt2(SHOW_COLLECT_MOMENT_KEY, isShow);
    }

    public static int getShowCollectMoment() {
        // The default is 1 until a value is stored; getShowReadHistoryMoment follows the same rule
        // for its own key.
        return SaveDataStore.getInt2(SHOW_COLLECT_MOMENT_KEY, 1);
    }

    private static final String SHOW_READ_HISTORY_MOMENT_KEY = "is_show_read_history_moment";

    public static void setShowReadHistoryMoment(int isShow) {
        SaveDataStore.putInt2(SHOW_READ_HISTORY_MOMENT_KEY, isShow);
    }

    public static int getShowReadHistoryMoment() {
        return SaveDataStore.getInt2(SHOW_READ_HISTORY_MOMENT_KEY, 1);
    }

    public static void saveSyncTime(SyncTimeBean bean) {
        BeanCache.saveSyncTime(bean);
    }

    public static SyncTimeBean getSyncTime() {
        return BeanCache.loadSyncTime();
    }

    public static void saveMessage(GetMessageBean bean, int type) {
        BeanCache.saveMessage(bean, type);
    }

    public static GetMessageBean getMessage(int type) {
        return BeanCache.loadMessage(type);
    }

    @Deprecated
    public static boolean saveUser(UserBean bean) {
        return BeanCache.saveUser(bean);
    }

    @Deprecated
    public static UserBean getUser() {
        return BeanCache.getUser();
    }

    @Deprecated
    public static void clearUser() {
        BeanCache.clearUser();
    }

    public static boolean saveVisiter(VisiterBean bean) {
        return BeanCache.saveVisiter(bean);
    }

    public static VisiterBean getVisiter() {
        return BeanCache.getVisiter();
    }

    public static void clearVisiter() {
        BeanCache.clearVisiter();
    }

    public static boolean saveDownInfo(DownInfoBean bean) {
        return BeanCache.saveDownInfo(bean);
    }

    public static DownInfoBean getDownInfo() {
        return BeanCache.getDownInfo();
    }

    public static void clearDownInfo() {
        BeanCache.clearDownInfo();
    }

    public static boolean saveCategory(CategoryBean bean) {
        return BeanCache.saveCategory(bean);
    }

    public static CategoryBean getCategory() {
        return BeanCache.getCategory();
    }

    public static void clearCategory() {
        BeanCache.clearCategory();
    }

    public static boolean saveSubcategory(int key, SubcategoryBean bean) {
        // The int key selects one SubcategoryBean entry; clearComicDownload clears an entry in
        // this same key space.
        return BeanCache.saveSubcategory(key, bean);
    }

    public static SubcategoryBean getSubcategory(int key) {
        return BeanCache.getSubcategory(key);
    }

    private static final String SECTION_LAST_UPDATE_TIME_KEY = "section_last_update_time";

    public static long getSectionLastUpdateTime(int cartonId) {
        // The cartoon id is appended with no separator, so id 42 reads the key
        // section_last_update_time42; an unset key gives 0.
        return getLong(SECTION_LAST_UPDATE_TIME_KEY + cartonId);
    }

    public static void setSectionLastUpdateTime(int cartonId, long time) {
        putLong(SECTION_LAST_UPDATE_TIME_KEY + cartonId, time);
    }

    public static void putString(String key, String value) {
        PreferenceStore.putString(key, value);
    }

    public static String getString(String key) {
        // Absent keys read as an empty string.
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return PreferenceStore.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        PreferenceStore.putInt(key, value);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceStore.getInt(key, defValue);
    }

    public static void putLong(String key, long value) {
        PreferenceStore.putLong(key, value);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceStore.getLong(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceStore.putBoolean(key, value);
    }

    public static boolean getBoolean(String key) {
        // The default is false here, unlike getBoolean2 and getBoolean3, whose one-argument forms
        // default to true.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceStore.getBoolean(key, defValue);
    }

    public static void putBoolean2(String key, boolean value) {
        // The value is stored as the text "true" or "false", not as a typed boolean; read it back
        // with getBoolean2 or getBoolean3, which parse that text.
        PreferenceStore.putValue(key, "" + value);
    }

    public static boolean getBoolean2(String key) {
        return getBoolean2(key, true);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        // The logic is identical to getBoolean3: both parse the text value and fall back to
        // defValue.
        return StringUtils.parseBooleanOrDefault(PreferenceStore.getValue(key), defValue);
    }

    public static void putInt2(String key, int value) {
        // The value is stored as decimal text, so 5 becomes "5", which getInt2 parses back.
        PreferenceStore.putValue(key, "" + value);
    }

    public static int getInt2(String key) {
        return getInt2(key, 0);
    }

    public static int getInt2(String key, int defValue) {
        return StringUtils.parseIntOrDefault(PreferenceStore.getValue(key), defValue);
    }

    public static void putBoolean3(String key, boolean value) {
        PreferenceStore.putValue(key, "" + value);
    }

    public static boolean getBoolean3(String key) {
        return getBoolean3(key, true);
    }

    public static boolean getBoolean3(String key, boolean defValue) {
        return StringUtils.parseBooleanOrDefault(PreferenceStore.getValue(key), defValue);
    }

    public static void putString2(String key, String value) {
        PreferenceStore.putValue(key, value);
    }

    public static String getString2(String key) {
        return getString2(key, "");
    }

    public static String getString2(String key, String defValue) {
        String value = PreferenceStore.getValue(key);
        // A stored string that StringUtils.isBlank accepts counts as absent and is replaced by
        // defValue.
        return !StringUtils.isBlank(value) ? value : defValue;
    }

    public static boolean saveReadChapter(ReadChapterBean bean, int sectionId, int cartoonId) {
        // This writes only the Base64 form; the plain serialized form is written by
        // saveLegacyReadChapter.
        return saveReadChapterLocal(bean, sectionId, cartoonId);
    }

    /**
     * When a latest tree Uri exists on API 21 and above, the chapter is written as Base64 through
     * that Uri. Otherwise it goes to the cynoren config file under the cache directory.
     */
    private static boolean saveReadChapterLocal(ReadChapterBean bean, int sectionId, int cartoonId) {
        String manyanFileBasePath = MangaCache.cacheBaseDir(sectionId, cartoonId);
        Uri latestUri = LatestUriStore.getLatestUri(ManhuarenApplication.getInstance());
        MangaStorage.findDownloadPath(latestUri);
        if (latestUri != null && AppUtils.isApi21OrAbove()) {
            return BeanCache.writeBase64ToUri(bean, MangaStorage.getChapterFileOfType(latestUri, sectionId, cartoonId).getUri());
        }
        return BeanCache.writeBase64ToFile(bean, MangaCache.cynorenConfigPathIn(manyanFileBasePath, sectionId, cartoonId));
    }

    @Deprecated
    public static boolean saveLegacyReadChapter(ReadChapterBean bean, int sectionId, int cartoonId) {
        return saveLegacyReadChapterLocal(bean, sectionId, cartoonId);
    }

    @Deprecated
    private static boolean saveLegacyReadChapterLocal(ReadChapterBean bean, int sectionId, int cartoonId) {
        String manyanFileBasePath = MangaCache.cacheBaseDir(sectionId, cartoonId);
        Uri latestUri = LatestUriStore.getLatestUri(ManhuarenApplication.getInstance());
        // The tree Uri is used only when the cache base directory equals the download path
        // resolved from the latest Uri and the device runs API 21 or above. Otherwise the bean is
        // written without Base64 to the plain config file.
        if (manyanFileBasePath.equals(MangaStorage.findDownloadPath(latestUri)) && AppUtils.isApi21OrAbove()) {
            return BeanCache.writeToUri(bean, MangaStorage.getChapterFile(latestUri, sectionId, cartoonId).getUri());
        }
        return BeanCache.writeToFile(bean, MangaCache.configFilePathIn(manyanFileBasePath, sectionId, cartoonId));
    }

    public static ReadChapterBean getReadChapter(int sectionId, int cartoonId) {
        // This reads the plain, non-Base64 config file that the legacy save falls back to, with
        // its path built the same way as in the save methods.
        return (ReadChapterBean) BeanCache.readFromFile(MangaCache.configFilePathIn(MangaCache.cacheBaseDir(sectionId, cartoonId), sectionId, cartoonId));
    }

    public static ReadChapterBean getReadChapterByKey(String key) {
        // The key is used directly as the file path.
        return (ReadChapterBean) BeanCache.readFromFile(key);
    }

    public static ReadChapterBean getReadChapterFromStore(int sectionId, int cartoonId) {
        // This reads the Base64 cynoren config file that saveReadChapterLocal writes when it does
        // not use the tree Uri.
        return (ReadChapterBean) BeanCache.readBase64FromFile(MangaCache.cynorenConfigPathIn(MangaCache.cacheBaseDir(sectionId, cartoonId), sectionId, cartoonId));
    }

    public static ReadChapterBean getReadChapterFromStoreByKey(String key) {
        return (ReadChapterBean) BeanCache.readBase64FromFile(key);
    }

    public static CartoonDownloadBean getCartoonDownload(String key) {
        return (CartoonDownloadBean) BeanCache.readFromFile(key);
    }

    public static boolean isOfflineAvailable(int cartoonId, int sectionId) {
        // A blank per-chapter path falls back to the download folder under CARTOON_ROOT_PATH.
        String mangaPath = MangaSaveManager.getFilePath(cartoonId, sectionId);
        if (StringUtils.isBlank(mangaPath))
            mangaPath = AppConfig.CARTOON_ROOT_PATH + "download/";
        boolean isOfflineAvailable;
        // A sectionId of -1 checks the cartoon-level marker, so cartoonId 7 gives
        // <path>7/7.down_cache; any other id gives <path>7/<sectionId>/<sectionId>.down_cache.
        if (sectionId == -1) {
            // This logs only, and checks the same file once more before the check that sets the
            // result.
            if (Logger.enabled) {
                FileUtils2.writeCrashLog("离线是否可以===" + BeanCache.fileExists(mangaPath + cartoonId + "/" + cartoonId + ".down_cache") + "\r\n\r具体地址===" + mangaPath + cartoonId + "/" + cartoonId + ".down_cache");
            }
            isOfflineAvailable = BeanCache.fileExists(mangaPath + cartoonId + "/" + cartoonId + ".down_cache");
        } else {
            if (Logger.enabled) {
                FileUtils2.writeCrashLog("离线是否可以===" + BeanCache.fileExists(mangaPath + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache") + "\r\n\r具体地址===" + mangaPath + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache");
            }
            isOfflineAvailable = BeanCache.fileExists(mangaPath + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache");
        }
        return isOfflineAvailable;
    }

    public static String getDownloadPath(int index, int cartoonId, int sectionId) {
        // The index, cartoon and section are passed to BeanCache unchanged, and its result is
        // returned as is.
        return BeanCache.getCynorenUri(index, cartoonId, sectionId);
    }

    @Deprecated
    public static CartoonDownloadBean getCartoonDownloadLegacy(int cartoonId, int sectionId) {
        String mangaPath = MangaSaveManager.getFilePath(cartoonId, sectionId);
        if (StringUtils.isBlank(mangaPath))
            mangaPath = AppConfig.CARTOON_ROOT_PATH + "download/";
        // The path scheme matches isOfflineAvailable, so a true result there means this read
        // targets an existing file.
        if (sectionId == -1) {
            return (CartoonDownloadBean) BeanCache.readFromFile(mangaPath + cartoonId + "/" + cartoonId + ".down_cache");
        } else {
            return (CartoonDownloadBean) BeanCache.readFromFile(mangaPath + cartoonId + "/" + sectionId + "/" + sectionId + ".down_cache");
        }
    }

    public static boolean saveGlobalConfig(Serializable obj) {
        // The object is stored in private storage under GLOBAL_CONFIG_KEY, which getGlobalConfig
        // reads back.
        return saveSerializable(obj, GLOBAL_CONFIG_KEY);
    }

    public static Serializable getGlobalConfig() {
        return getSerializable(GLOBAL_CONFIG_KEY);
    }

    /**
     * The id is appended directly to the CACHE_PATH prefix with no separator.
     */
    public static String getConfigPath(String cartoonId) {
        return AppConfig.CACHE_PATH + cartoonId;
    }

    public static boolean saveSerializable(Serializable obj, String key) {
        // This pairs with getSerializable. The methods ending in Cached go through BeanCache's
        // cache calls instead, so read with the getter that matches the saver.
        return BeanCache.writeToPrivateFile(obj, key);
    }

    public static Serializable getSerializable(String key) {
        return BeanCache.readFromPrivateFile(key);
    }

    public static Serializable getSerializableCached(String key) {
        return BeanCache.readFromCache(key);
    }

    public static void saveSerializableCached(Serializable obj, String key) {
        BeanCache.writeToCache(obj, key);
    }

    private static final String GLOBAL_CONFIG_KEY = "GlobalConfigBean";
    private static final String IS_INVOLVED_IN_PAYMENT_KEY = "isinvolvedinpayment";

    public static void setReserveDialogShown(int cartoonId) {
        // The key is the prefix plus the cartoon id, such as IS_SHOW_RESERVE_DALOG_42, and the
        // value is stored as the text 1.
        SaveDataStore.putInt2("IS_SHOW_RESERVE_DALOG_" + cartoonId, 1);
    }

    public static int getReserveDialogShown(int cartoonId) {
        // -1 means nothing is recorded for this cartoon; 1 means setReserveDialogShown has run.
        return SaveDataStore.getInt2("IS_SHOW_RESERVE_DALOG_" + cartoonId, -1);
    }

    public static void clearComicDownload(int cartoonId) {
        // The cartoon id is passed as the subcategory key that saveSubcategory and getSubcategory
        // use.
        BeanCache.clearSubcategory(cartoonId);
    }

}
