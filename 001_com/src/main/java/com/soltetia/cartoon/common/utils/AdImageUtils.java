package com.soltetia.cartoon.common.utils;

import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows the "ad" mark image on an ad when the server asks for it.
 */
public class AdImageUtils {

    /**
     * Loads the mark from adSignUrl into view when isShowAdSign is 1 and there is a url; hides
     * the view otherwise.
     */
    public static void showAdImage(ImageView view, int isShowAdSign, String adSignUrl, ImageLoader imageLoader) {
        if (view == null) {
            return;
        }
        if (isShowAdSign == 1 && !StringUtils.isBlank(adSignUrl) && imageLoader != null) {
            view.setVisibility(View.VISIBLE);
            imageLoader.displayImage(adSignUrl, view);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /** The mark on a ranking-list ad; as showAdImage. */
    public static void showRankAdImage(ImageView view, int isShowAdSign, String adSignUrl, ImageLoader imageLoader) {
        showAdImage(view, isShowAdSign, adSignUrl, imageLoader);
    }
}
