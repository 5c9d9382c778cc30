/*
 * Only logs the code at error level; no slot state changes.
 */
package com.pridefen.ads.loader;

import com.pridefen.ads.utils.Logger;

/**
 * Notes an outside SDK's error code.
 */
final class ErrorReporter {
    static void report(int errorCode) {
        Logger.error("ad source error code " + errorCode);
    }
}
