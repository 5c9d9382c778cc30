/*
 * Builds Fresco drawee hierarchies that pair a placeholder and a failure drawable with a scale
 * type. It also builds a controller whose listener hides a round progress bar and clears pending
 * MSG_PROGRESS_DONE messages from the supplied Handler when the image is set or fails. Each call
 * returns a new object built from the current resources.
 */
package com.soltetia.cartoon.common.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.cynoren.cynoren.R;

public class DraweeHierarchies {

    /**
     * Message what-value removed from the caller's Handler once loading ends, so a queued message
     * of this type is not delivered after the image settles.
     */
    public final static int MSG_PROGRESS_DONE = 0x110;

    /**
     * 创建默认源图
     */
    public static GenericDraweeHierarchy createCenterCropHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(context.getResources().getDrawable(R.mipmap.mhr_ic_error),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .build();
    }
    /**
     * 创建默认源图
     */
    public static GenericDraweeHierarchy createFitCenterHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_CENTER)
                .setFailureImage(context.getResources().getDrawable(R.mipmap.mhr_ic_error),
                        ScalingUtils.ScaleType.FIT_CENTER)
                .build();
    }

    /**
     * 创建默认源图
     */
    public static GenericDraweeHierarchy createHeadHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.icon_def_head),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(context.getResources().getDrawable(R.mipmap.icon_def_head),
                        ScalingUtils.ScaleType.CENTER_CROP)
                .build();
    }

    /**
     * This is the only builder that sets an actual-image scale type: the loaded image is
     * center-cropped, while the placeholder and failure image, both the default drawable, are
     * stretched with FIT_XY.
     */
    public static GenericDraweeHierarchy createFitXyHierarchy(Context context) {
        return new GenericDraweeHierarchyBuilder(context.getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(context.getResources().getDrawable(R.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_XY)
                .setFailureImage(context.getResources().getDrawable(R.mipmap.mhr_ic_default),
                        ScalingUtils.ScaleType.FIT_XY)
                .build();
    }

    /**
     * @param progressBar  进度条
     * @param url          图片url
     * @param showComplete 隐藏进度
     * @return 构造加载过程
     */
    public static DraweeController createProgressController(final RoundProgressBarWidthNumber progressBar, final Handler handler, String url, final boolean showComplete) {
        // Both callbacks end by removing MSG_PROGRESS_DONE from handler without a null check, so
        // handler must be non-null even when progressBar is null.
        BaseControllerListener controllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // When showComplete is true the bar is reset to 0 instead of being filled to 100,
                // and progressBar is null-checked on that branch as well.
                if (!showComplete) {

                    // The bar is filled to 100 and hidden only while it is still visible; a bar
                    // already hidden is left as it is.
                    if (progressBar != null && (progressBar.getVisibility() != View.INVISIBLE)
                    ) {
                        progressBar.setProgress(100);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                } else if (progressBar != null) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.INVISIBLE);
                }
                handler.removeMessages(MSG_PROGRESS_DONE);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // Failure is logged, then the bar is reset to 0 and hidden, but only if it is
                // still visible.
                Logger.logStackTrace(throwable);
                if (progressBar != null && progressBar.getVisibility() != View.INVISIBLE) {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.INVISIBLE);
                }
                handler.removeMessages(MSG_PROGRESS_DONE);
            }
        };
        // Auto-play starts animated images as soon as they are set; url goes through Uri.parse, so
        // it must not be null.
        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(url))
                .build();
    }

}
