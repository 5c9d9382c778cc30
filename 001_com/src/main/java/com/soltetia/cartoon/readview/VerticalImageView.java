/*
 * Crops a page bitmap on a short-lived background thread according to the view's ReadLocationType,
 * then hands the result to an OnLoadCompleteListener instead of displaying it itself. Each
 * setImage call stops any earlier loader thread and starts a fresh HandlerThread, whose handler
 * quits its own looper once the crop finishes or fails. The load flag is only cleared here, on
 * failure, draw errors or recycling; setting it true is left to callers through setLoad. recycle
 * and release both clear the image, stop the thread, free any cropped copy and cancel the shared
 * image loader's display task for this view.
 */
package com.soltetia.cartoon.readview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.Logger;

/**
 * 竖屏阅读界面图片视图类
 */
public class VerticalImageView extends ImageView {

    /**
     * Receives the bitmap chosen by setImage; it is invoked on the loader thread rather than the
     * UI thread, so the receiver decides how to show it.
     */
    public interface OnLoadCompleteListener {
        public void onLoaded(ImageView view, Bitmap bitmap);
    }

    private OnLoadCompleteListener loadComplete;
    private String uri = "";
    /**
     * Keeps the last cropped or downscaled copy so recycle and release can free it; the NORMAL
     * case passes the original image through and leaves this field unchanged.
     */
    private Bitmap croppedBitmap;
    private ReadLocationType location = ReadLocationType.NORMAL;
    private boolean load = false;
    /**
     * Together with bottomY, gives the row range used only by the TOP case; bottomY must exceed
     * topY and stay within the image height, or createBitmap throws and load is cleared.
     */
    private int topY = 0;
    private int bottomY = 0;
    private int wh = -1;
    private HandlerThread loaderThread;

    public VerticalImageView(Context context) {
        super(context);
    }

    public VerticalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OnLoadCompleteListener getLoadComplete() {
        return loadComplete;
    }

    public void setLoadComplete(OnLoadCompleteListener loadComplete) {
        this.loadComplete = loadComplete;
    }

    public int getWh() {
        return wh;
    }

    public void setWh(int wh) {
        this.wh = wh;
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

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the normal draw is swallowed and marks the view as not loaded, so it
        // can be loaded again instead of crashing the draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            load = false;
            Logger.logErrorStatic("trying to use a recycled bitmap");
        }
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String url) {
        this.uri = url;
    }

    public void setImage(final Bitmap image) {
        if (image != null && !image.isRecycled()) {
            // Quitting the earlier thread first means only the crop for the latest image is left
            // running.
            stopLoaderThread();
            loaderThread = new HandlerThread("VerticalImageView_Thread");
            loaderThread.start();
            if (loaderThread != null) {
                Handler handler = new Handler(loaderThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (image != null && !image.isRecycled()) {
                            int width = image.getWidth();
                            int height = image.getHeight();
                            int widthHalf = width / 2;
                            try {
                                // location is read when the message is handled, so a change made
                                // after setImage still affects the crop. Example: with width 800,
                                // LEFT keeps columns 0 to 399 and RIGHT keeps 400 to 799; TOP with
                                // topY 100 and bottomY 600 yields an 800x500 strip.
                                switch (location) {
                                    case NORMAL:
                                        setBitmap(image);
                                        break;
                                    case RIGHT:
                                        croppedBitmap = Bitmap.createBitmap(image, widthHalf, 0, widthHalf, height);
                                        setBitmap(croppedBitmap);
                                        break;
                                    case LEFT:
                                        croppedBitmap = Bitmap.createBitmap(image, 0, 0, widthHalf, height);
                                        setBitmap(croppedBitmap);
                                        break;
                                    case TOP:
                                        croppedBitmap = Bitmap.createBitmap(image, 0, getTopY(), width, getBottomY() - getTopY());
                                        setBitmap(croppedBitmap);
                                        break;
                                    default:
                                        break;
                                }
                            } catch (OutOfMemoryError e) {
                                // Retry with a downscaled copy
                                try {
                                    if (image != null && !image.isRecycled()) {
                                        // Scales each side to 60 percent, e.g. 800x1200 becomes
                                        // 480x720, about 36 percent of the original pixels.
                                        croppedBitmap = BitmapUtils.scaleBitmap(image, (int) (0.6F * width), (int) (0.6F * height));
                                        setBitmap(croppedBitmap);
                                        // This return still passes through the finally block, so
                                        // the looper quits on this path too.
                                        return;
                                    }
                                    load = false;
                                } catch (OutOfMemoryError err) {
                                    load = false;
                                }
                            } catch (RuntimeException e) {
                                load = false;
                            } finally {
                                // Each loader thread handles exactly one message, so quitting here
                                // ends the thread whether the crop succeeded or failed.
                                getLooper().quit();
                            }
                        } else {
                            load = false;
                            getLooper().quit();
                        }
                    }
                };
                // The message contents are unused; its arrival only triggers the crop on the
                // loader thread.
                handler.sendEmptyMessage(1);
            }
        } else {
            // A null or already recycled image clears the view at once without starting a thread.
            load = false;
            super.setImageBitmap(null);
        }
    }

    private void setBitmap(Bitmap bitmap) {
        if (loadComplete != null) {
            loadComplete.onLoaded(VerticalImageView.this, bitmap);
        }
    }

    private void stopLoaderThread() {
        try {
            if (loaderThread != null) {
                loaderThread.quit();
                loaderThread = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 图片回收
     */
    public void recycle(boolean contextRecycled) {
        load = false;
        stopLoaderThread();
        // Clearing the drawable before recycling the crop keeps a later onDraw from drawing a
        // freed bitmap.
        setImageBitmap(null);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // Only on platform versions older than Gingerbread is the loader's whole memory cache
            // dropped as well.
            ManhuarenApplication.getInstance().imageLoader.clearMemoryCache();
        }
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        ManhuarenApplication.getInstance().imageLoader.cancelDisplayTask(this);
    }

    /**
     * 资源释放
     */
    public void release() {
        // Performs the same cleanup as recycle, but leaves the load flag and the memory cache
        // alone and does not catch exceptions from quitting the thread.
        setImageBitmap(null);
        if (loaderThread != null) {
            loaderThread.quit();
            loaderThread = null;
        }
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        ManhuarenApplication.getInstance().imageLoader.cancelDisplayTask(this);
    }
}
