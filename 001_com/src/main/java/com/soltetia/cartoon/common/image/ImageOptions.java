/*
 * Supplies Universal Image Loader display options, building a new set on each call. Every set
 * caches in memory and on disk and decodes to RGB_565. The sets differ in placeholder drawable,
 * scale type and fade. The default and exact sets fade in over 800 ms after a 100 ms delay, the
 * plain sets set no placeholder (resource 0), and the ad sets start at once with a 0 ms fade.
 */
package com.soltetia.cartoon.common.image;

import android.graphics.Bitmap;

import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 类描述：ImageLoader的默认配置管理
 */
public class ImageOptions {

    public static final String FILE_SCHEME = "file://";

    /**
     * ImageScaleType.NONE keeps the full decoded size, unlike the EXACTLY sets, which scale the
     * image down to the target size.
     */
    public static DisplayImageOptions defaultOptions() {
        // The fade flags apply to loads from network and disk but not from the memory cache, so an
        // image already in memory appears without fading.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mhr_ic_default)
                .showImageForEmptyUri(R.mipmap.mhr_ic_default)
                .showImageOnFail(R.mipmap.mhr_ic_default)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.NONE)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();
    }

    /**
     * Same as defaultOptions except that the image is scaled down exactly to the target size.
     */
    public static DisplayImageOptions exactlyOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.mhr_ic_default)
                .showImageForEmptyUri(R.mipmap.mhr_ic_default)
                .showImageOnFail(R.mipmap.mhr_ic_default)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();
    }

    /**
     * Resource 0 sets no drawable for loading, empty URI or failure, so nothing is drawn in those
     * states while caching, scaling and fade match exactlyOptions.
     */
    public static DisplayImageOptions plainOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(800, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100)
                .build();
    }

    /**
     * Ad images show the ad mark as placeholder and use a 0 ms fade, so they appear at once. The
     * delayBeforeLoading(100) call used by the other option sets is left out.
     */
    public static DisplayImageOptions adOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_ad_mark)
                .showImageForEmptyUri(R.mipmap.icon_ad_mark)
                .showImageOnFail(R.mipmap.icon_ad_mark)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Same as adOptions, with the rank ad drawable as the placeholder for loading, empty URI and
     * failure.
     */
    public static DisplayImageOptions rankAdOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.icon_h_rank_ad)
                .showImageForEmptyUri(R.mipmap.icon_h_rank_ad)
                .showImageOnFail(R.mipmap.icon_h_rank_ad)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Keeps the ad timing, no loading delay and a 0 ms fade, but sets no placeholder drawable in
     * any state.
     */
    public static DisplayImageOptions plainAdOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageForEmptyUri(0)
                .showImageOnFail(0)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(0, true, true, false))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

}
