package com.soltetia.cartoon.common.image2;

import android.graphics.Bitmap;

/**
 * Listener for one image load, with success and failure reported through separate methods.
 */
public interface ImageLoadCallback {
    /**
     * Called on successful load.
     */
    public void onBitmapReady(Bitmap bitmap);

    /**
     * Called on failure to load the image.
     *
     * @param cause the cause of the failure to load the image.
     */
    public void onError(Throwable cause);

    /**
     * Called when loading is complete.
     */
    public void onFinish();
}
