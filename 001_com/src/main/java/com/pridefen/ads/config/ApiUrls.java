/*
 * Builds every ad network endpoint string once, when the class is initialised, by joining a base
 * host with a relative path chosen by API_VERSION. Each URL field calls getPaths() again and takes
 * one index, so each index must mean the same endpoint in every branch: 0 ad, 1 template, 2
 * native, 3 click redirect, 4 debug, 5 cache and 6 video. isV2 reports the same version choice to
 * callers.
 */
package com.pridefen.ads.config;

import java.util.ArrayList;
import java.util.List;

public final class ApiUrls {
    /**
     * Static fields initialise in textual order, so these three must stay above the URL fields.
     * Otherwise those fields would concatenate null, for example "nullv2/ad/get".
     */
    private static String API_VERSION = "v2";
    private static String BASE_URL = "http://api.adnetwork.example/api/";
    private static String LOGGER_URL = "http://logger.adnetwork.example/";

    public static String AD_URL = BASE_URL + getPaths().get(0);
    public static String TEMPLATE_URL = BASE_URL + getPaths().get(1);
    public static String NATIVE_URL = BASE_URL + getPaths().get(2);
    public static String CACHE_URL = BASE_URL + getPaths().get(5);

    public static String CLICK_REDIRECT_URL = LOGGER_URL + getPaths().get(3);
    public static String DEBUG_URL = LOGGER_URL + getPaths().get(4);

    /**
     * Fixed string not derived from API_VERSION, so changing the version leaves the search
     * endpoint on v2.
     */
    public static String SEARCH_URL = "http://api.adnetwork.example/api/v2/search/get";
    public static String VIDEO_URL = BASE_URL + getPaths().get(6);

    /**
     * Returns a new list on every call and fills it by explicit index. Any value other than "v1"
     * or "v2" falls to the default branch, which mixes v1 paths for indices 0 to 4 with v2 paths
     * for cache and video.
     */
    private static List<String> getPaths() {
        List<String> asList = new ArrayList<>();
        switch (API_VERSION) {
            case "v1":
                asList.add(0, "v1/ad/get");
                asList.add(1, "v1/template/get");
                asList.add(2, "v1/native/get");
                asList.add(3, "android/v1/click_redirect");
                asList.add(4, "debug/v1/android");
                return asList;
            case "v2":
                asList.add(0, "v2/ad/get");
                asList.add(1, "v2/template/get");
                asList.add(2, "v2/native/get");
                asList.add(3, "android/v2/click_redirect");
                asList.add(4, "debug/v2/android");
                asList.add(5, "v2/cache/get");
                asList.add(6, "v2/video/get");
                return asList;
            default:
                asList.add(0, "v1/ad/get");
                asList.add(1, "v1/template/get");
                asList.add(2, "v1/native/get");
                asList.add(3, "android/v1/click_redirect");
                asList.add(4, "debug/v1/android");
                asList.add(5, "v2/cache/get");
                asList.add(6, "v2/video/get");
                return asList;
        }
    }

    /**
     * True only when API_VERSION is exactly "v2". "v1" and any unknown value both give false.
     */
    public static boolean isV2() {
        switch (API_VERSION) {
            case "v2": {
                return true;
            }
            case "v1": {
                return false;
            }
        }
        return false;
    }
}
