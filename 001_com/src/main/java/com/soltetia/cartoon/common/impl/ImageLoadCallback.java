package com.soltetia.cartoon.common.impl;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Told when an image has been loaded into its view (the album's thumbnails).
 */
public interface ImageLoadCallback {

    void onBitmapLoaded(ImageView imageView, Bitmap bitmap);
}
