package com.soltetia.cartoon.common.image;

import android.graphics.Bitmap;

import com.soltetia.cartoon.config.ResourceHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 类描述：ImageLoader的默认配置管理
 */
public class ImageOptions {

    /**
     * Prefix for turning a local path into a URI the image loader accepts.
     */
    public static final String FILE_SCHEME = "file://";

    /**
     * Shows the default picture while loading, on failure and on empty URI, fades in over 800 ms
     * and decodes as RGB_565 to halve memory per pixel compared with ARGB_8888. The image is not
     * scaled.
     */
    public static DisplayImageOptions defaultOptions() {
        return new DisplayImageOptions.Builder()
                .b(ResourceHolder.mipmapRes.mhr_ic_default)
                .c(ResourceHolder.mipmapRes.mhr_ic_default)
                .d(ResourceHolder.mipmapRes.mhr_ic_default)
                .c(true)
                .b(true)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .e(100)
                .d();
    }

    /**
     * Same as defaultOptions, but scales the image exactly to the target size.
     */
    public static DisplayImageOptions exactlyOptions() {
        return new DisplayImageOptions.Builder()
                .b(ResourceHolder.mipmapRes.mhr_ic_default)
                .c(ResourceHolder.mipmapRes.mhr_ic_default)
                .d(ResourceHolder.mipmapRes.mhr_ic_default)
                .c(true)
                .b(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .e(100)
                .d();
    }

    public static DisplayImageOptions plainOptions() {
        return new DisplayImageOptions.Builder()
                .b(0)
                .c(0)
                .d(0)
                .c(true)
                .b(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .e(100)
                .d();
    }

    /**
     * Ad images show the ad mark as placeholder and use a 0 ms fade, so they appear at once. The
     * e(100) call used by the other option sets is left out.
     */
    public static DisplayImageOptions adOptions() {
        return new DisplayImageOptions.Builder()
                .b(ResourceHolder.mipmapRes.icon_ad_mark)
                .c(ResourceHolder.mipmapRes.icon_ad_mark)
                .d(ResourceHolder.mipmapRes.icon_ad_mark)
                .c(true)
                .b(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    /**
     * Same as adOptions, but uses the rank-list ad picture as placeholder.
     */
    public static DisplayImageOptions rankAdOptions() {
        return new DisplayImageOptions.Builder()
                .b(ResourceHolder.mipmapRes.icon_h_rank_ad)
                .c(ResourceHolder.mipmapRes.icon_h_rank_ad)
                .d(ResourceHolder.mipmapRes.icon_h_rank_ad)
                .c(true)
                .b(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

    /**
     * Ad variant with no placeholder picture and no fade.
     */
    public static DisplayImageOptions plainAdOptions() {
        return new DisplayImageOptions.Builder()
                .b(0)
                .c(0)
                .d(0)
                .c(true)
                .b(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .d();
    }

}
