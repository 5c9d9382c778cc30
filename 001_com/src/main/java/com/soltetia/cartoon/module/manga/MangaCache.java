/*
 * Builds file-system paths for downloaded manga chapters and their per-chapter metadata files, and
 * checks whether those files exist or are recent enough. Most path builders come in pairs. An "In"
 * form takes an explicit base directory, and a short form first resolves the base through
 * cacheBaseDir, which asks MangaSaveManager for the stored location and otherwise uses the
 * download folder under AppConfig.CYNOREN_ROOT_PATH. A section directory can hold chapter data in
 * three files, and ensureLocalChapter reads them through SaveDataStore in a fixed order until one
 * yields a chapter. Serialised chapter beans are stored and loaded through CacheStore.BeanCache.
 */
package com.soltetia.cartoon.module.manga;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.save.CacheStore;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.cynoren.cynoren.R;

import java.io.File;

/**
 * Path and file helpers for manga reading and downloads.
 */
public class MangaCache {

    /**
     * Ten minutes in milliseconds (600,000), used by isFileFresh and so by isChapterFresh.
     */
    private static final int cacheTimeoutMillis = 10 * 60 * 1000;
    /**
     * One day in milliseconds (86,400,000), well inside int range; used by isConfigFresh.
     */
    private static final int oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * Base "/d" and id 7 give "/d/7/"; this method joins with a forward slash, while the other
     * builders use File.separator.
     */
    public static String joinIdPath(String base, int id) {
        return base + "/" + id + "/";
    }

    // ----- Downloaded CynoRen frame paths -----

    public static String cynorenFilePathIn(String basePath, int mangaId, int sectionId, int frameIndex) {
        // basePath must already end with a separator, as cacheBaseDir ensures; base "/dl/", manga
        // 12, section 34 and frame 5 give "/dl/12/34/.5.cynoren".
        return basePath + mangaId + File.separator + sectionId + File.separator
                + "." + frameIndex + ".cynoren";
    }

    public static String cynorenFilePath(int mangaId, int sectionId, int frameIndex) {
        // The base comes from MangaSaveManager when it returns a path for this section, otherwise
        // from the default download folder.
        return cynorenFilePathIn(cacheBaseDir(mangaId, sectionId), mangaId, sectionId, frameIndex);
    }

    public static String cynorenRelativePath(int mangaId, int sectionId, int frameIndex) {
        // Same layout with no base directory: manga 12, section 34 and frame 5 give
        // "12/34/.5.cynoren" where the separator is '/'.
        return mangaId + File.separator + sectionId + File.separator + "." + frameIndex + ".cynoren";
    }

    /** Path of a chapter's {@code .down_cache} file; sectionId -1 uses the manga directory. */
    public static String cacheFilePathIn(String basePath, int mangaId, int sectionId) {
        // A blank base falls back to the default download folder under CYNOREN_ROOT_PATH; the two
        // config builders below do the same.
        if (StringUtils.isBlank(basePath)) {
            basePath = AppConfig.CYNOREN_ROOT_PATH + "download" + File.separator;
        }
        // Section id -1 stands for the manga itself: manga 12 gives "<base>12/12.down_cache",
        // while section 34 gives "<base>12/34/34.down_cache".
        if (sectionId == -1) {
            return basePath + mangaId + File.separator + cacheFileName(mangaId);
        }
        return basePath + mangaId + File.separator + sectionId + File.separator + cacheFileName(sectionId);
    }

    public static String sectionDirPath(int mangaId, int sectionId) {
        // Returns the section's .down_cache file path, not a directory, built on the resolved
        // base.
        return cacheFilePathIn(cacheBaseDir(mangaId, sectionId), mangaId, sectionId);
    }

    public static String configFilePath(int mangaId, int sectionId) {
        // Resolves the base the same way and returns the dotted .down_cynoren_config path.
        return configFilePathIn(cacheBaseDir(mangaId, sectionId), mangaId, sectionId);
    }

    /** {@code *.cynoren_down_config} inside the section dir. */
    public static String cynorenConfigPathIn(String basePath, int mangaId, int sectionId) {
        if (StringUtils.isBlank(basePath)) {
            basePath = AppConfig.CYNOREN_ROOT_PATH + "download" + File.separator;
        }
        // Same -1 rule as cacheFilePathIn: manga 12 and section 34 give
        // "<base>12/34/.34.cynoren_down_config".
        if (sectionId == -1) {
            return basePath + mangaId + File.separator + cynorenConfigName(mangaId);
        }
        return basePath + mangaId + File.separator + sectionId + File.separator + cynorenConfigName(sectionId);
    }

    public static String cynorenConfigPath(int mangaId, int sectionId) {
        return cynorenConfigPathIn(cacheBaseDir(mangaId, sectionId), mangaId, sectionId);
    }

    public static String cynorenConfigPathFor(String sectionDirPath, String sectionName) {
        // sectionDirPath must end with a separator, and the name is used as given: "/dl/12/34/"
        // with name "34" gives "/dl/12/34/.34.cynoren_down_config".
        return sectionDirPath + cynorenConfigNameFor(sectionName);
    }

    /** {@code *.down_cynoren_config} inside the section dir. */
    public static String configFilePathIn(String basePath, int mangaId, int sectionId) {
        if (StringUtils.isBlank(basePath)) {
            basePath = AppConfig.CYNOREN_ROOT_PATH + "download" + File.separator;
        }
        // As in the other two builders, -1 puts the file directly in the manga directory and names
        // it after the manga id.
        if (sectionId == -1) {
            return basePath + mangaId + File.separator + downConfigName(mangaId);
        }
        return basePath + mangaId + File.separator + sectionId + File.separator + downConfigName(sectionId);
    }

    public static String downConfigPathFor(String sectionDirPath, String sectionName) {
        return sectionDirPath + downConfigNameFor(sectionName);
    }

    // ----- File naming rules -----

    public static String cacheFileName(int id) {
        // The only one of the three metadata names without a leading dot; MangaLocalScanner builds
        // the same name by hand, so both must change together.
        return id + ".down_cache";
    }

    public static String downConfigName(int id) {
        // The two config suffixes differ only in word order; this .down_cynoren_config file is the
        // second source ensureLocalChapter reads.
        return "." + id + ".down_cynoren_config";
    }

    public static String downConfigNameFor(String sectionName) {
        return "." + sectionName + ".down_cynoren_config";
    }

    /**
     * This .cynoren_down_config file is the first source read by both ensureLocalChapter and
     * MangaLocalScanner.
     */
    public static String cynorenConfigName(int id) {
        return "." + id + ".cynoren_down_config";
    }

    public static String cynorenConfigNameFor(String sectionName) {
        return "." + sectionName + ".cynoren_down_config";
    }

    // ----- Storage -----

    public static void saveChapter(ReadChapterBean bean, int mangaId, int sectionId) {
        // Storage and key format belong to CacheStore.BeanCache; these three methods only forward
        // to it.
        CacheStore.BeanCache.saveReadChapter(bean, mangaId, sectionId);
    }

    public static ReadChapterBean loadChapter(int mangaId, int sectionId) {
        return CacheStore.BeanCache.loadReadChapter(mangaId, sectionId);
    }

    public static String getConfigKey(int mangaId, int sectionId) {
        // The returned key is also the file name that isConfigFresh appends to
        // AppConfig.CACHE_PATH.
        return CacheStore.BeanCache.readChapterPath(mangaId, sectionId);
    }

    /**
     * Path of a downloaded image file named after the manga id and the image name.
     */
    public static String cynorenFileByName(int mangaId, String imageName) {
        // Removes every separator so the name cannot add directory levels. With '/', manga 7 and
        // "a/b.jpg" give "<READ_BEFOREHAND_CACHE_PATH>/7-ab.jpg.cynoren". A null name throws
        // NullPointerException.
        imageName = imageName.replace(File.separator, "");
        return AppConfig.READ_BEFOREHAND_CACHE_PATH
                + File.separator + mangaId + "-" + imageName + ".cynoren";
    }

    // ----- Chapter resolution helpers -----

    public static String cacheBaseDir(int mangaId, int sectionId) {
        // withTrailingSeparator turns a null answer into an empty string, which the blank check
        // replaces with the default download folder. Any other answer gets a trailing separator so
        // the builders can append to it directly.
        String basePath = withTrailingSeparator(MangaSaveManager.getFilePath(mangaId, sectionId));
        return StringUtils.isBlank(basePath) ? AppConfig.CYNOREN_ROOT_PATH + "download" + File.separator : basePath;
    }

    /**
     * Resolve a downloaded chapter from cynoren cache → download config → CartoonDownloadBean.
     *
     * @return false if no local chapter data was found while {@link AppConfig#netState} is -1
     */
    public static boolean ensureLocalChapter(int mangaId, int sectionId) {
        ReadChapterBean readBean = null;
        String basePath = cacheBaseDir(mangaId, sectionId);

        // First source: the .cynoren_down_config file, read through
        // SaveDataStore.getReadChapterFromStoreByKey.
        String cynorenCachePath = cynorenConfigPathIn(basePath, mangaId, sectionId);
        if (fileExists(cynorenCachePath)) {
            readBean = readCachedChapter(cynorenCachePath);
        }

        // Second source, tried only when the first file is absent or yields no chapter.
        if (readBean == null) {
            String downConfigPath = configFilePathIn(basePath, mangaId, sectionId);
            if (fileExists(downConfigPath)) {
                readBean = readConfigChapter(downConfigPath);
            }
        }

        // Last source: the .down_cache download bean, converted to a chapter bean.
        if (readBean == null) {
            String downCachePath = cacheFilePathIn(basePath, mangaId, sectionId);
            if (fileExists(downCachePath)) {
                CartoonDownloadBean downloadBean = readDownloadBean(downCachePath);
                if (downloadBean != null) {
                    readBean = downloadBean.toReadChapterBean();
                }
            }
        }

        // Missing local data counts as a failure only when offline (network type -1); then a toast
        // is shown and false returned. With a network, true is returned even if nothing was found,
        // and the chapter bean is neither returned nor stored.
        if (readBean == null && AppUtils.getNetworkType(ManhuarenApplication.getInstance()) == -1) {
            ToastUtils.showContextTextByType(
                    ManhuarenApplication.getInstance(),
                    ManhuarenApplication.getInstance().getString(R.string.str_s_manga_no),
                    ToastUtils.ToastPersonType.NONE);
            return false;
        }
        return true;
    }

    public static String withTrailingSeparator(String path) {
        // Null gives an empty string; "/a" becomes "/a/", and "/a/" is returned unchanged.
        if (path == null) {
            return "";
        }
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    public static ReadChapterBean readCachedChapter(String cacheFilePath) {
        // These three readers use the full file path as the store key.
        return SaveDataStore.getReadChapterFromStoreByKey(cacheFilePath);
    }

    public static ReadChapterBean readConfigChapter(String configFilePath) {
        return SaveDataStore.getReadChapterByKey(configFilePath);
    }

    public static CartoonDownloadBean readDownloadBean(String downloadFilePath) {
        return SaveDataStore.getCartoonDownload(downloadFilePath);
    }

    public static boolean fileExists(String filePath) {
        // Uses a regular-file test, so a directory at the path counts as missing, unlike
        // hasCynorenFile, which uses File.exists.
        return FileUtils2.isRegularFile(filePath);
    }

    /** Freshness check of the chapter's download config file with a 10 minute limit. */
    public static boolean isChapterFresh(int mangaId, int sectionId) {
        String rawFile = configFilePath(mangaId, sectionId);
        return isFileFresh(rawFile);
    }

    public static boolean isFileFresh(String filePath) {
        return FileUtils2.isCacheFresh(filePath, cacheTimeoutMillis);
    }

    /** Freshness check of the cached chapter file with a 24 hour limit. */
    public static boolean isConfigFresh(int mangaId, int sectionId) {
        // Unlike the download-folder files, this file lives under AppConfig.CACHE_PATH and is
        // named by the CacheStore key.
        String configFile = AppConfig.CACHE_PATH + getConfigKey(mangaId, sectionId);
        return FileUtils2.isCacheFresh(configFile, oneDayMillis);
    }

    public static boolean hasCynorenFile(int mangaId, int sectionId, int frameIndex) {
        return new File(cynorenFilePath(mangaId, sectionId, frameIndex)).exists();
    }

    public static String cartoonRelativePath(int mangaId, int sectionId, int fileNum) {
        // .cartoon page files have no leading dot, unlike .cynoren page files; MangaLocalScanner
        // counts both kinds when checking a section.
        return mangaId + File.separator + sectionId + File.separator + fileNum + ".cartoon";
    }

    public static String cartoonFilePathIn(String basePath, int mangaId, int sectionId, int fileNum) {
        // basePath must end with a separator: "/dl/", 12, 34 and 3 give "/dl/12/34/3.cartoon".
        return basePath + mangaId + File.separator + sectionId + File.separator + fileNum + ".cartoon";
    }
}
