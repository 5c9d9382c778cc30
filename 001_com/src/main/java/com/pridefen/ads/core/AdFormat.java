/*
 * Stored on AdContext; NativeAdLoader always builds its slots with NATIVE.
 */
package com.pridefen.ads.core;

/**
 * The kind of ad a slot shows.
 */
public enum AdFormat {
    BANNER, INTERSTITIAL, NATIVE
}
