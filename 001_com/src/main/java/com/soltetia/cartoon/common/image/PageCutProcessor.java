package com.soltetia.cartoon.common.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Cuts a loaded page to its left or right half, or to the rows from topY to bottomY, before it is
 * shown and handed to the loading listener. The code was written against an image loader build
 * with LEFT/RIGHT/ANY intercept view scale types and a four-argument image size; UIL 1.9.5 has
 * neither, so the cut is made by this post-processor.
 */
public class PageCutProcessor implements BitmapProcessor {

    public static final int LEFT_INTERCEPT = 1;
    public static final int RIGHT_INTERCEPT = 2;
    public static final int ANY_INTERCEPT = 3;

    private final int intercept;
    private final int topY;
    private final int bottomY;

    private PageCutProcessor(int intercept, int topY, int bottomY) {
        this.intercept = intercept;
        this.topY = topY;
        this.bottomY = bottomY;
    }

    /** base (null for the loader's defaults) with the cut added. */
    public static DisplayImageOptions options(DisplayImageOptions base, int intercept, int topY, int bottomY) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        if (base != null) {
            builder.cloneFrom(base);
        }
        return builder.postProcessor(new PageCutProcessor(intercept, topY, bottomY)).build();
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        try {
            if (intercept == LEFT_INTERCEPT) {
                return Bitmap.createBitmap(bitmap, 0, 0, width / 2, height);
            } else if (intercept == RIGHT_INTERCEPT) {
                return Bitmap.createBitmap(bitmap, width / 2, 0, width / 2, height);
            } else if (intercept == ANY_INTERCEPT) {
                return Bitmap.createBitmap(bitmap, 0, topY, width, bottomY - topY);
            }
        } catch (IllegalArgumentException e) {
            // rows outside the bitmap: the whole page is shown
        }
        return bitmap;
    }
}
