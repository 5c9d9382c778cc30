/*
 * Read by every AdConfig.getOrder call, so a change affects every slot created afterwards.
 */
package com.pridefen.ads.core;

/**
 * The ad source to try first ("ct", "fb", "ad_c", "ad_d"); null keeps the default order (see AdConfig).
 */
public final class AdPriorityConfig {
    public static String priority = null;
}
