/*
 * Offers a single ratio, 19 to 10.
 */
package com.pridefen.ads.core;

/**
 * Image aspect ratio asked for in a native ad request (h.a).
 */
public enum CTImageRatioType {
    RATIO_19_TO_10
}
