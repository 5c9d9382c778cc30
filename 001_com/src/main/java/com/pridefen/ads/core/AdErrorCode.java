/*
 * AdContext stores one of these; NativeAdLoader.loadNext sets NO_FILL when the sources run out.
 */
package com.pridefen.ads.core;

/**
 * Why a slot failed to get its ad.
 */
public enum AdErrorCode {
    LOAD_EXCEPTION, TEMPLATE_EMPTY, NO_FILL
}
