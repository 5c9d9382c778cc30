/*
 * An ImageView that shows a manga page or a cut-out piece of it, chosen by location. loadImage
 * clears the current image, frees the held cut bitmap and asks the app's Universal Image Loader to
 * load uri at the preset size. It passes PageCutProcessor options that crop to the left half, the
 * right half or the topY–bottomY band. setImage instead crops a bitmap that is already decoded, on
 * the computation scheduler, and hands the result on the main thread to the LoadCompleteListener.
 * load is cleared whenever no usable bitmap results, and cutBitmap is the only bitmap this view
 * recycles, in loadImage and release.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.image.PageCutProcessor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerticalImageView extends ImageView {
    private int wh = -1;
    private int presetWidth;
    private int presetHeight;
    private int topY = 0;
    private int bottomY = 0;
    private Bitmap cutBitmap;
    private String uri = "";
    private Uri uriImage;
    private ReadLocationType location = ReadLocationType.NORMAL;
    private boolean load = false;

    /**
     * Receives the result of setImage; this view does not display that bitmap itself, so with no
     * listener set the result goes nowhere.
     */
    private LoadCompleteListener loadComplete;

    public interface LoadCompleteListener {
        void onLoadComplete(ImageView view, Bitmap bitmap);
    }

    public VerticalImageView(Context context) {
        super(context);
    }

    public VerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadCompleteListener getLoadComplete() {
        return loadComplete;
    }

    public void setLoadComplete(LoadCompleteListener loadComplete) {
        this.loadComplete = loadComplete;
    }

    public int getWh() {
        return wh;
    }

    public void setWh(int wh) {
        this.wh = wh;
    }

    public int getPresetWidth() {
        return presetWidth;
    }

    public void setPresetWidth(int presetWidth) {
        this.presetWidth = presetWidth;
    }

    public int getPresetHeight() {
        return presetHeight;
    }

    public void setPresetHeight(int presetHeight) {
        this.presetHeight = presetHeight;
    }

    public int getTopY() {
        return topY;
    }

    public void setTopY(int topY) {
        this.topY = topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    public void setBottomY(int bottomY) {
        this.bottomY = bottomY;
    }

    public ReadLocationType getLocation() {
        return location;
    }

    public void setLocation(ReadLocationType location) {
        this.location = location;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public Uri getUriImage() {
        return uriImage;
    }

    public void setUriImage(Uri uriImage) {
        this.uriImage = uriImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing a drawable that wraps a recycled bitmap throws; the catch keeps the draw from
        // crashing and marks the view unloaded.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            load = false;
            LogUtils.logErrorStatic("trying to use a recycled bitmap");
        }
    }

    public void setCutImageBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Only a non-NORMAL bitmap is stored in cutBitmap, which loadImage and release
            // recycle; a NORMAL one is shown but never recycled by this view.
            if (location != ReadLocationType.NORMAL) {
                cutBitmap = bitmap;
            }
            setImageBitmap(bitmap);
        } else {
            load = false;
            super.setImageBitmap(null);
        }
    }

    public void setImage(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Cropping runs on Schedulers.computation and delivery on the Android main thread;
            // onCompleted is never signalled and onError does nothing.
            Observable.create(new Observable.OnSubscribe<Bitmap>() {
                @Override
                public void call(Subscriber<? super Bitmap> subscriber) {
                    // Checked again because the bitmap can be recycled between the call and the
                    // background run.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Half width rounds down: an 801-pixel page gives LEFT x 0 to 399 and
                        // RIGHT x 400 to 799, so the last column is dropped.
                        int w = width / 2;
                        try {
                            // A location without a case emits nothing, so the listener is not
                            // called.
                            switch (location) {
                                case NORMAL:
                                    subscriber.onNext(bitmap);
                                    break;
                                case LEFT:
                                    cutBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, height);
                                    subscriber.onNext(cutBitmap);
                                    break;
                                case RIGHT:
                                    cutBitmap = Bitmap.createBitmap(bitmap, w, 0, w, height);
                                    subscriber.onNext(cutBitmap);
                                    break;
                                case TOP:
                                    // TOP keeps the full width and the rows from topY up to
                                    // bottomY; topY 200 and bottomY 1400 give a 1200-row strip. A
                                    // band outside the bitmap makes createBitmap throw
                                    // IllegalArgumentException, which the RuntimeException handler
                                    // turns into load = false.
                                    cutBitmap = Bitmap.createBitmap(bitmap, 0, getTopY(), width, getBottomY() - getTopY());
                                    subscriber.onNext(cutBitmap);
                                    break;
                            }
                        } catch (OutOfMemoryError e) {
                            // fall back to a scaled-down copy
                            try {
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    // Scales the whole source to 60% per side without any crop:
                                    // 1000 by 1600 becomes 600 by 960.
                                    cutBitmap = BitmapUtils.scaleBitmap(bitmap, (int) (width * 0.6F), (int) (height * 0.6F));
                                    subscriber.onNext(cutBitmap);
                                } else {
                                    load = false;
                                }
                            } catch (OutOfMemoryError error) {
                                load = false;
                            }
                        } catch (RuntimeException e) {
                            load = false;
                        }
                    } else {
                        load = false;
                    }
                }
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(getSubscriber());
        } else {
            load = false;
            super.setImageBitmap(null);
        }
    }

    @NonNull
    private Subscriber<Bitmap> getSubscriber() {
        // Each setImage call gets a new subscriber that forwards every emitted bitmap to
        // setBitmap.
        return new Subscriber() {
            @Override
            public void onNext(Object o) {
                deliver((Bitmap) o);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            public void deliver(Bitmap bitmap) {
                setBitmap(bitmap);
            }
        };
    }

    private void setBitmap(Bitmap bitmap) {
        if (loadComplete != null) {
            loadComplete.onLoadComplete(this, bitmap);
        }
    }

    public void loadImage(boolean loadImage) {
        // Clears the image and frees the previous cut bitmap before any new load starts.
        load = false;
        setImageBitmap(null);
        if (cutBitmap != null && !cutBitmap.isRecycled()) {
            cutBitmap.recycle();
            cutBitmap = null;
        }
        if (!StringUtils.isBlankObject(loadImage)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                // The memory cache is cleared only on platform levels below GINGERBREAD.
                ManhuarenApplication.getInstance().imageLoader.clearMemoryCache();
            }
            // Cancels any display task still bound to this view, so an older load cannot overwrite
            // the new one.
            ManhuarenApplication.getInstance().imageLoader.cancelDisplayTask(this);
            // presetWidth and presetHeight stay 0 unless they have been set.
            ImageSize size = new ImageSize(presetWidth, presetHeight);
            DisplayImageOptions options;
            if (location == ReadLocationType.LEFT) {
                options = PageCutProcessor.options(null, PageCutProcessor.LEFT_INTERCEPT, 0, 0);
            } else if (location == ReadLocationType.RIGHT) {
                options = PageCutProcessor.options(null, PageCutProcessor.RIGHT_INTERCEPT, 0, 0);
            } else if (location == ReadLocationType.TOP) {
                options = PageCutProcessor.options(null, PageCutProcessor.ANY_INTERCEPT, topY, bottomY);
            } else {
                // NORMAL and any other location pass no crop options.
                options = null;
            }
            ManhuarenApplication.getInstance().imageLoader.displayImage(uri, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(this), options, size, null, null);
        }
    }

    /**
     * Performs the same cleanup as loadImage but starts no new load.
     */
    public void release() {
        load = false;
        setImageBitmap(null);
        if (cutBitmap != null && !cutBitmap.isRecycled()) {
            cutBitmap.recycle();
            cutBitmap = null;
        }
        ManhuarenApplication.getInstance().imageLoader.cancelDisplayTask(this);
    }
}
