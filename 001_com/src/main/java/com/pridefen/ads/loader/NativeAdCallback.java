/*
 * CTAdvanceNative.registerView forwards to registerView here when one is set on a NativeAdData.
 */
package com.pridefen.ads.loader;

import android.view.View;

/**
 * An outside SDK's native ad as the app's views see it: register a view for its clicks, or wrap a
 * view in the SDK's own container.
 */
public interface NativeAdCallback {
    void registerView(View view);

    View wrapView(View view);
}
