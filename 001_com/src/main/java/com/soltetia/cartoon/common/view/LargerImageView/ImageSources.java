/*
 * Wraps one Bitmap; the private constructor makes fromBitmap the only way to build one, and the
 * bitmap, even null, is kept as given.
 */
package com.soltetia.cartoon.common.view.LargerImageView;

import android.graphics.Bitmap;

/**
 * The image a LargerImageView shows.
 */
public final class ImageSources {
    private final Bitmap bitmap;

    private ImageSources(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSources fromBitmap(Bitmap bitmap) {
        return new ImageSources(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
