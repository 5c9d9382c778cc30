/*
 * Callback that receives a loaded bitmap and the int-array regions it is sliced into.
 */
package com.soltetia.cartoon.common.image2;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface SliceCallback {
    public void onBitmapReady(Bitmap loadedImage);

    public void onSliced(ArrayList<int[]> regions);
}
