/*
 * Builds a small key/value map for each advertising event and hands it to AdsRequestLogger.record
 * through the private sendEvent. Most public methods share one shape: return early when ENABLED is
 * false, put adId, a position string, adDesc, a normalized vendor name and a timestamp, then send
 * the map under an event name such as requestAd, showAd or clickAd. Dispatcher methods choose a
 * per-slot method from a fragment class name or a numeric post type. The per-slot methods differ
 * only in the position string they build from a fixed prefix, an index and sometimes a tab id.
 * Separate helpers sort ads against an index array in lockstep, join place ids into a comma list
 * and collect vendor parameter maps from integrated ads.
 */
package com.soltetia.cartoon.common.stats;

import android.content.Context;

import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.fragments.CircleFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.module.log.AdsRequestLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and the class holds no mutable state, so the methods need no setup or
 * call order; each call builds and sends its own fresh map.
 */
public class AdTracker {

    /**
     * Compile-time switch tested by each method that builds an event map; with false nothing
     * reaches the logger, and the three banner click methods return an empty string instead of a
     * position.
     */
    private static final boolean ENABLED = true;

    /**
     * 上报广告请求
     */
    public static void reportAdRequest(Context context, String adId, String position, String adDesc, String adVendorName) {
        // The guard comes before the map is created, so a disabled tracker allocates nothing for
        // the event.
        if (!ENABLED) {
            return;
        }

        // A fresh HashMap per call means no two events share a map; HashMap accepts null values,
        // so a null adId or adDesc is stored as null rather than rejected.
        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        // Only the vendor name goes through the normalizing helper; adId and adDesc are stored
        // exactly as passed.
        eventData.put("vendorName", safeToString(adVendorName));
        // The timestamp is taken while the map is built, right before sending, so it reflects the
        // moment of the call.
        eventData.put("date", currentDate());

        // Every request method sends under this same event name, so consumers tell ad slots apart
        // only by the adPosition value.
        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Writes the fixed position "startupSplash", the same string the show and click splash methods
     * write, so the three events for one splash ad share a position.
     */
    public static void requestStartupSplashAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "startupSplash");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * fragmentName must be non-null because equals is called on it; it is matched against simple
     * class names, e.g. "HomeFragment" routes to requestHomeBannerAd. A name matching none of the
     * three sends nothing, and this method does not test ENABLED itself; the chosen target does.
     */
    public static void requestFragmentBannerAd(Context context, String adId, int index, String adDesc, String adVendorName, String fragmentName) {
        if (fragmentName.equals(HomeFragment.class.getSimpleName())) {
            requestHomeBannerAd(context, adId, index, adDesc, adVendorName);
        } else if (fragmentName.equals(CircleFragment.class.getSimpleName())) {
            requestCircleBannerAd(context, adId, index, adDesc, adVendorName);
        } else if (fragmentName.equals(GameCenterHomeActivity.class.getSimpleName())) {
            requestGameBannerAd(context, adId, index, adDesc, adVendorName);
        }
    }

    /**
     * The index is appended as given, e.g. index 2 gives "homeBanner-2"; there is no range check,
     * so -1 gives "homeBanner--1".
     */
    public static void requestHomeBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "homeBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Same shape as the home banner with the prefix "circleBanner-", e.g. index 0 gives
     * "circleBanner-0".
     */
    public static void requestCircleBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "circleBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);

    }

    /**
     * Reached from the dispatcher through the GameCenterHomeActivity simple class name; index 1
     * gives "gameBanner-1".
     */
    public static void requestGameBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "gameBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Index 9 gives "homeTop10-9"; the "10" is part of the fixed prefix and puts no bound on
     * index.
     */
    public static void requestHomeTop10Ad(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "homeTop10-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * The position joins tab id and index with dashes, e.g. tabId "5" and index 0 give "top-5-0";
     * string concatenation turns a null tabId into the text "null", giving "top-null-0".
     */
    public static void requestTopAd(Context context, String adId, String tabId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "top-" + tabId + "-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Fixed position with no index, so repeated last-page requests differ only in adId, adDesc,
     * vendor and date.
     */
    public static void requestReadingLastPageAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "readingLastPage");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * No index parameter exists here, so every event from this slot carries the identical
     * "readingRecommend" position.
     */
    public static void requestReadingRecommendAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "readingRecommend");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Fixed "mangaDetail" position, the same string showMangaDetailAd and clickMangaDetailAd
     * write.
     */
    public static void requestMangaDetailAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetail");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Index 4 gives "mangaDetailComments-4"; the prefix differs from the hot-comments one, so
     * positions from the two lists never coincide.
     */
    public static void requestMangaDetailCommentsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetailComments-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Index 4 gives "mangaDetailHotComments-4".
     */
    public static void requestMangaDetailHotCommentsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetailHotComments-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * The type code picks the list: 1 goes to the hot-posts method, 2 to the post-list method, and
     * any other value sends nothing. Unlike the other methods, the type comes before the Context.
     */
    public static void requestPostAd(int type, Context context, String adId, int index, String adDesc, String adVendorName) {
        if (type == 1) {
            requestHotPostsAd(context, adId, index, adDesc, adVendorName);
        } else if (type == 2) {
            requestPostListAd(context, adId, index, adDesc, adVendorName);
        }
    }

    /**
     * Index 3 gives "hotPosts-3".
     */
    public static void requestHotPostsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "hotPosts-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Index 3 gives "postList-3".
     */
    public static void requestPostListAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postList-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * No adPosition key is put at all, so this map has four entries and consumers must cope with
     * the key being absent.
     */
    public static void requestAdWithoutPosition(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();
        eventData.put("adId", adId);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Index 0 gives "postDetail-0".
     */
    public static void requestPostDetailAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postDetail-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * Index 0 gives "postDetailMore-0"; the text before the dash differs from "postDetail", so the
     * two slots stay distinguishable.
     */
    public static void requestPostDetailMoreAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postDetailMore-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "requestAd", eventData);
    }

    /**
     * 显示广告
     */
    public static void showAdWithPosition(Context context, String adId, String position, String adDesc, String adVendorName) {
        // The caller's position is stored unchanged; to line up with the fixed-slot methods it
        // must use the same format, e.g. "homeBanner-1".
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        // Every impression method sends under "showAd"; only adPosition tells the slots apart.
        sendEvent(context, "showAd", eventData);
    }

    /**
     * Writes "startupSplash", the same position as the request and click splash methods.
     */
    public static void showStartupSplashAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "startupSplash");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Mirrors requestFragmentBannerAd with the same three class names and the same non-null
     * requirement on fragmentName; an unknown name records nothing.
     */
    public static void showFragmentBannerAd(Context context, String adId, int index, String adDesc, String adVendorName, String fragmentName) {
        if (fragmentName.equals(HomeFragment.class.getSimpleName())) {
            showHomeBannerAd(context, adId, index, adDesc, adVendorName);
        } else if (fragmentName.equals(CircleFragment.class.getSimpleName())) {
            showCircleBannerAd(context, adId, index, adDesc, adVendorName);
        } else if (fragmentName.equals(GameCenterHomeActivity.class.getSimpleName())) {
            showGameBannerAd(context, adId, index, adDesc, adVendorName);
        }
    }

    /**
     * Index 2 gives "homeBanner-2", the same string the request and click home banner methods
     * build for that index.
     */
    public static void showHomeBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "homeBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 0 gives "circleBanner-0", matching the request and click circle banner methods.
     */
    public static void showCircleBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "circleBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 1 gives "gameBanner-1".
     */
    public static void showGameBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "gameBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 5 gives "homeTop10-5".
     */
    public static void showHomeTop10Ad(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "homeTop10-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Same tab-and-index format as requestTopAd: tabId "a" and index 3 give "top-a-3".
     */
    public static void showTopAd(Context context, String adId, String tabId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "top-" + tabId + "-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Fixed "readingLastPage" position, shared with the request and click last-page methods.
     */
    public static void showReadingLastPageAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "readingLastPage");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Fixed "readingRecommend" position with no index.
     */
    public static void showReadingRecommendAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "readingRecommend");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Fixed "mangaDetail" position with no index.
     */
    public static void showMangaDetailAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetail");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Argument order differs from the other indexed methods: adDesc comes before index. Index 1
     * gives "mine-1"; this class has no request method for this slot, only this one and
     * clickMineAd.
     */
    public static void showMineAd(Context context, String adId, String adDesc, int index, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mine-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Same type codes as requestPostAd: 1 reports hot posts, 2 reports the post list, any other
     * value sends nothing.
     */
    public static void showPostAd(int type, Context context, String adId, int index, String adDesc, String adVendorName) {
        if (type == 1) {
            showHotPostsAd(context, adId, index, adDesc, adVendorName);
        } else if (type == 2) {
            showPostListAd(context, adId, index, adDesc, adVendorName);
        }
    }

    /**
     * Index 0 gives "hotPosts-0".
     */
    public static void showHotPostsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "hotPosts-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 0 gives "postList-0".
     */
    public static void showPostListAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postList-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 2 gives "mangaDetailComments-2".
     */
    public static void showMangaDetailCommentsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetailComments-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 2 gives "mangaDetailHotComments-2".
     */
    public static void showMangaDetailHotCommentsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetailHotComments-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 1 gives "postDetail-1".
     */
    public static void showPostDetailAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postDetail-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * Index 1 gives "postDetailMore-1".
     */
    public static void showPostDetailMoreAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postDetailMore-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "showAd", eventData);
    }

    /**
     * 点击广告
     */
    public static void clickAdWithPosition(Context context, String adId, String position, String adDesc, String adVendorName) {
        // Click counterpart of showAdWithPosition; the position is stored as passed, with no
        // prefix or index added.
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        // Every click method sends under "clickAd"; slots are told apart only by adPosition.
        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Writes "startupSplash", so splash request, show and click events share one position.
     */
    public static void clickStartupSplashAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "startupSplash");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Returns the position built by the chosen banner method, e.g. "circleBanner-1" for
     * "CircleFragment" and index 1, so the caller gets the slot string after the event is sent.
     * fragmentName must be non-null.
     */
    public static String clickFragmentBannerAd(Context context, String adId, int index, String adDesc, String adVendorName, String fragmentName) {
        if (fragmentName.equals(HomeFragment.class.getSimpleName())) {
            return clickHomeBannerAd(context, adId, index, adDesc, adVendorName);
        } else if (fragmentName.equals(CircleFragment.class.getSimpleName())) {
            return clickCircleBannerAd(context, adId, index, adDesc, adVendorName);
        } else if (fragmentName.equals(GameCenterHomeActivity.class.getSimpleName())) {
            return clickGameBannerAd(context, adId, index, adDesc, adVendorName);
        } else {
            // An unmatched fragment name yields the same empty string a disabled tracker returns,
            // so the caller cannot tell the two cases apart from the result.
            return "";
        }
    }


    /**
     * Only the three banner click methods return their position; every other click method is void.
     */
    public static String clickHomeBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            // Returns an empty string rather than null, so callers can use the result without a
            // null check.
            return "";
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "homeBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);

        // Reads back the position put above, after the event has been sent, e.g. "homeBanner-0".
        return eventData.get("adPosition").toString();
    }

    public static String clickCircleBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return "";
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "circleBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);

        // Returns the built string, e.g. "circleBanner-3" for index 3.
        return eventData.get("adPosition").toString();
    }

    public static String clickGameBannerAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return "";
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "gameBanner-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);

        // Returns the built string, e.g. "gameBanner-2" for index 2.
        return eventData.get("adPosition").toString();
    }

    /**
     * Index 7 gives "homeTop10-7".
     */
    public static void clickHomeTop10Ad(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "homeTop10-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * tabId "5" and index 2 give "top-5-2", the same string the request and show top methods
     * build.
     */
    public static void clickTopAd(Context context, String adId, String tabId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "top-" + tabId + "-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Fixed "readingLastPage" position.
     */
    public static void clickReadingLastPageAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "readingLastPage");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Fixed "readingRecommend" position.
     */
    public static void clickReadingRecommendAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "readingRecommend");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Fixed "mangaDetail" position.
     */
    public static void clickMangaDetailAd(Context context, String adId, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetail");
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }


    /**
     * This event carries no ad fields and no date; only the orientation code is reported.
     */
    public static void reportOrientation(Context context, int orientation) {
        if (!ENABLED) {
            return;
        }
        Map<String, Object> eventData = new HashMap<>();
        // Code 0 maps to "horizontal" and 1 to "vertical".
        if (orientation == 0) {
            eventData.put("orientation", "horizontal");
        } else if (orientation == 1) {
            eventData.put("orientation", "vertical");
        }

        // Any other code leaves the map empty, and the empty map is still sent.
        sendEvent(context, "orientation", eventData);
    }

    /**
     * adDesc comes before index, as in showMineAd; index 2 gives "mine-2".
     */
    public static void clickMineAd(Context context, String adId, String adDesc, int index, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mine-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Index 3 gives "hotPosts-3"; there is no type-code dispatcher for clicks, so callers pick
     * this or clickPostListAd directly.
     */
    public static void clickHotPostsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "hotPosts-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Index 3 gives "postList-3".
     */
    public static void clickPostListAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postList-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Index 1 gives "mangaDetailComments-1".
     */
    public static void clickMangaDetailCommentsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetailComments-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Index 1 gives "mangaDetailHotComments-1".
     */
    public static void clickMangaDetailHotCommentsAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "mangaDetailHotComments-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Index 0 gives "postDetail-0".
     */
    public static void clickPostDetailAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postDetail-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * Index 0 gives "postDetailMore-0".
     */
    public static void clickPostDetailMoreAd(Context context, String adId, int index, String adDesc, String adVendorName) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", "postDetailMore-" + index);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "clickAd", eventData);
    }

    /**
     * 下载广告
     */
    public static void downloadAd(Context context, String adId, String position, String adDesc, String adVendorName) {
        // The four download and install ad methods take a free-form position like the WithPosition
        // methods and differ only in the event name sent.
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "downloadAd", eventData);
    }

    /**
     * 下载完成
     */
    public static void downloadAdFinish(Context context, String adId, String position, String adDesc, String adVendorName) {
        // Sends "downloadAdFinish"; it can be paired with the matching downloadAd event through
        // the same adId and position.
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "downloadAdFinish", eventData);
    }

    /**
     * 安装广告
     */
    public static void installAd(Context context, String adId, String position, String adDesc, String adVendorName) {
        // Sends "installAd" with the caller's position.
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "installAd", eventData);
    }

    /**
     * 安装完成
     */
    public static void installAdFinish(Context context, String adId, String position, String adDesc, String adVendorName) {
        // Sends "installAdFinish"; it pairs with installAd through adId and position.
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("adId", adId);
        eventData.put("adPosition", position);
        eventData.put("adDesc", adDesc);
        eventData.put("vendorName", safeToString(adVendorName));
        eventData.put("date", currentDate());

        sendEvent(context, "installAdFinish", eventData);
    }


    /**
     * Carries only the int flag, boxed to an Integer under one key, and no timestamp, unlike the
     * ad events.
     */
    public static void reportInstalling(Context context, int installFromStore) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("googlePluginFromStore", installFromStore);

        sendEvent(context, "installing", eventData);
    }

    /**
     * Same payload as reportInstalling, sent under the event name "installed".
     */
    public static void reportInstalled(Context context, int installFromStore) {
        if (!ENABLED) {
            return;
        }

        Map<String, Object> eventData = new HashMap<>();

        eventData.put("googlePluginFromStore", installFromStore);

        sendEvent(context, "installed", eventData);
    }


    /**
     * Single exit point for every event: the name and map go straight to AdsRequestLogger.record,
     * so changing where events go needs an edit only here.
     */
    private static void sendEvent(Context context, String event, Map<String, Object> params) {
        AdsRequestLogger.record(event, params);
    }

    /**
     * 重新排序，以及排序
     *
     * @param index
     * @param advertisementsBeen
     */
    public static void sortAds(int[] index, ArrayList<AdEntity.Ad> advertisementsBeen) {
        // Sorts index ascending in place and applies every swap to the list too, so each ad stays
        // paired with its index value; nothing is returned. The nested loops make n*(n-1)/2
        // comparisons, e.g. 6 for 4 entries.
        for (int i = 0; i < index.length; ++i) {
            //内循环每次比较，如果发现第i个大于第j个，则交换。这样循环下去，外循环一
            //轮下来，第i位上的就是数组中第i小的数
            for (int j = i + 1; j < index.length; ++j) {
                // Strict comparison: equal values are never swapped with each other. Trace {3,1,2}
                // with ads [A,B,C]: i=0,j=1 swaps to {1,3,2},[B,A,C]; i=0,j=2 keeps; i=1,j=2 swaps
                // to {1,2,3},[B,C,A].
                if (index[i] > index[j]) {
                    int temp = -1;
                    temp = index[i];
                    index[i] = index[j];
                    index[j] = temp;
                    //数组a改变后，集合也应该对应改变了，不能a数组中把元素换了，而b不换
                    if (i < advertisementsBeen.size() && j < advertisementsBeen.size()) {
                        // The list swap runs only when both positions are below the list size, so
                        // positions at or past it move in the array alone, and an empty list is
                        // never touched.
                        AdEntity.Ad temAd = advertisementsBeen.get(i);
                        advertisementsBeen.set(i, advertisementsBeen.get(j));
                        advertisementsBeen.set(j, temAd);
                    }
                }
            }
        }
    }

    /**
     * All vendor names pass through this one helper, so their normalization can be changed in one
     * place.
     */
    private static String safeToString(String s) {
        return StringUtils.safeToStringOrEmpty(s);
    }

    /**
     * Wraps DateUtils.currentDateTimeWithZone in the same StringUtils helper; called once per
     * event map.
     */
    private static String currentDate() {
        return StringUtils.safeToStringOrEmpty(DateUtils.currentDateTimeWithZone());
    }

    /**
     * Joins the "adplace_id" entry of each map with commas, e.g. three maps with ids 11, 12 and 13
     * give "11,12,13"; a single map gives its id with no comma.
     */
    public static String joinAdPlaceIds(ArrayList<HashMap<String, Object>> vendorAds) {
        // Null and empty input both give "", never null.
        if (vendorAds == null || vendorAds.size() == 0) {
            return "";
        }

        String adPlaceIds = "";
        for (int i = 0; i < vendorAds.size(); i++) {
            // The comma goes before every element but the first, so there is no leading or
            // trailing comma.
            if (i != 0) {
                adPlaceIds += ",";
            }

            // A map without the key yields null from get, which is handed to the helper like any
            // other value.
            adPlaceIds += StringUtils.safeToStringOrEmpty(vendorAds.get(i).get("adplace_id"));
        }

        return adPlaceIds;
    }


    /**
     * Builds one parameter map per leading integrated ad from its vendor, vendor pid, width and
     * height; the result has the same element type that joinAdPlaceIds accepts.
     */
    public static ArrayList<HashMap<String, Object>> buildVendorAds(ArrayList<AdEntity.Ad.Ads> adsList) {
        // Empty input, as judged by StringUtils.isEmptyList, returns null, while input whose first
        // ad is not integrated returns an empty list; callers must handle both.
        if (StringUtils.isEmptyList(adsList)) {
            return null;
        }

        final ArrayList<HashMap<String, Object>> vendorAds = new ArrayList<>();
        for (AdEntity.Ad.Ads ads : adsList) {
            // only integrated ads are collected, stopping at the first other one
            if (ads.getIsIntergrated() != 1) {
                // Example: integration flags [1,1,0,1] give at most two maps; the fourth ad is
                // never examined.
                break;
            }

            HashMap<String, Object> vendorAdItem = AdParamsBuilder.buildAdWordsParams(ads.getVendor(), ads.getVendorPid(), ads.getWidth(), ads.getHeight());
            // A null from the builder is skipped without ending the loop, so the result can be
            // shorter than the run of integrated ads.
            if (vendorAdItem != null) {
                vendorAds.add(vendorAdItem);
            }
        }

        return vendorAds;
    }

}
