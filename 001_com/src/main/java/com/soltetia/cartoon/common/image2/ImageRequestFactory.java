package com.soltetia.cartoon.common.image2;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

/**
 * The factory to build Fresco's {@link ImageRequest} which guide the behaviour of an image fetch.
 */
public class ImageRequestFactory {

    /**
     * Build image loading request
     */
    public static ImageRequest create(Uri imageUri) {
        // Every request is tagged SMALL, so when a small-image disk cache is configured the image
        // is stored there instead of in the main disk cache.
        return ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .build();
    }

    /**
     * Build image loading request with post-processing capability.
     */
    public static ImageRequest buildProcessedImageRequest(Uri imageUri,
                                                          Postprocessor postprocessor) {
        return ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setPostprocessor(postprocessor)
                .build();
    }

    /**
     * Build the controller driver for {@link com.facebook.drawee.view.SimpleDraweeView}
     */
    public static DraweeController buildDraweeController(Uri imageUri) {
        // Animated images start playing on their own. Tap-to-retry is off, so a failed load stays
        // failed until a new controller is set.
        ImageRequest request = ImageRequestFactory.create(imageUri);
        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(false)
                .setImageRequest(request)
                .build();
    }

    /**
     * Build the controller driver for {@link com.facebook.drawee.view.SimpleDraweeView}
     */
    public static DraweeController buildDraweeControllerForUrl(String uriStr) {
        // No ImageRequest is built here, so the SMALL image type does not apply and the default
        // disk cache is used.
        return Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(false)
                .setUri(uriStr)
                .build();
    }
}
