/*
 * Gives callers a short static route to the bean cache. Every method forwards its arguments to the
 * same-named method of module.save.cache.BeanCache and returns that method's result unchanged, so
 * file layout, formats and failure handling are all decided there.
 */
package com.soltetia.cartoon.module.save;

import android.net.Uri;

import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.ReadChapterBean;

import java.io.Serializable;

/**
 * Entry to the file caches: {@code CacheStore.BeanCache} hands the calls to
 * {@link com.soltetia.cartoon.module.save.cache.BeanCache}.
 */
public class CacheStore {

    /**
     * Both classes have private constructors: they serve only as namespaces for static calls.
     */
    private CacheStore() {
    }

    public static class BeanCache {

        private BeanCache() {
        }

        public static GetStartPageAdsBean getStartPageAds() {
            return com.soltetia.cartoon.module.save.cache.BeanCache.getStartPageAds();
        }

        public static boolean saveStartPageAds(GetStartPageAdsBean info) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.saveStartPageAds(info);
        }

        /**
         * The manga and chapter ids together select the cached chapter; loadReadChapter and
         * readChapterPath take the same pair.
         */
        public static void saveReadChapter(ReadChapterBean bean, int mhId, int chId) {
            com.soltetia.cartoon.module.save.cache.BeanCache.saveReadChapter(bean, mhId, chId);
        }

        public static ReadChapterBean loadReadChapter(int mhId, int chId) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.loadReadChapter(mhId, chId);
        }

        public static String readChapterPath(int mhId, int chId) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.readChapterPath(mhId, chId);
        }

        public static Serializable readFromFile(String fromFullPath) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.readFromFile(fromFullPath);
        }

        /**
         * The boolean results come straight from BeanCache; this layer adds no checks or retries.
         */
        public static boolean writeToFile(Serializable value, String fullPath) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.writeToFile(value, fullPath);
        }

        public static boolean writeBase64ToFile(Serializable value, String fullPath) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.writeBase64ToFile(value, fullPath);
        }

        public static boolean writeBase64ToUri(Serializable value, Uri uri) {
            return com.soltetia.cartoon.module.save.cache.BeanCache.writeBase64ToUri(value, uri);
        }
    }
}
