/*
 * Each new AdConfig starts with the order fb, ad_c, ad_d and has no log urls or templates.
 */
package com.pridefen.ads.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A slot's mediation settings: the sources to try in order, each source's per-slot template and the
 * log urls told when an outside SDK delivered.
 */
public class AdConfig {

    public enum AdSourceType {
        ct, fb, ad_c, ad_d
    }

    public static class SourceConfig {
        public String template;
    }

    public String admobLogUrl;
    public String fbLogUrl;
    public Map<String, SourceConfig> sources = new HashMap<>();
    public List<AdSourceType> order = new ArrayList<>(Arrays.asList(AdSourceType.fb, AdSourceType.ad_c, AdSourceType.ad_d));

    /** The order to try, with the forced source (AdPriorityConfig) first; "ct" keeps the default order. */
    public List<AdSourceType> getOrder() {
        // Works on a copy, so forcing a source never alters the stored order.
        List<AdSourceType> result = new ArrayList<>(order);
        if (AdPriorityConfig.priority != null && !"ct".equals(AdPriorityConfig.priority)) {
            // E.g. priority ad_d turns fb, ad_c, ad_d into ad_d, fb, ad_c. A value that is not an
            // enum name makes valueOf throw IllegalArgumentException.
            AdSourceType first = AdSourceType.valueOf(AdPriorityConfig.priority);
            result.remove(first);
            result.add(0, first);
        }
        return result;
    }
}
