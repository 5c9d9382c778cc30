/*
 * Picks an image URL for a manga page and delivers the page's bitmap to an ImageView or an
 * ImageLoadCallback, either whole or cut into a left half, a right half, a vertical band or a
 * detected segment. The resolve methods try local files in a fixed order (cache file, downloaded
 * file, older downloaded file) before building a remote URL from the entity's host list. Outside
 * reload, they advance the entity's host index, so repeated calls move through the hosts. Display
 * methods cut bitmaps through RxJava, either off the main thread or on the calling thread, and
 * hand results back on the main thread, where a shared observer passes them to the callback or
 * view and then reports finish. displaySliced keeps its subscription on the view under a
 * resource-id tag.
 */
package com.soltetia.cartoon.common.image2;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.read.BorderDetector;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PageImageLoader {

    public static String resolveUrl(ReadMangaEntity readMangaEntity, boolean isReload) {
        String url = "";
        if (isReload) {
            // The cache path is built from the section id and the page's picture name.
            String filePath = MangaCache.cynorenFileByName(readMangaEntity.getSectionId(), readMangaEntity.getReadPic());
            if (MangaCache.fileExists(filePath)) {
                url = "file://" + filePath;
            } else {
                // Base and picture name are joined by plain concatenation, so any path separator
                // must already be part of one of the two values.
                String downloadFilePath = readMangaEntity.getReadLocalBase()+readMangaEntity.getReadLocalPic();
                if (MangaCache.fileExists(downloadFilePath)) {
                    url = "file://" + readMangaEntity.getReadLocalBase()
                            + readMangaEntity.getReadLocalPic();
                }else {
                    // This is the last local candidate, using the older picture name under the
                    // same base.
                    String downloadOldFilePath = readMangaEntity.getReadLocalBase()+readMangaEntity.getReadOldLocalPic();
                    if (MangaCache.fileExists(downloadOldFilePath)) {
                        url = "file://" + readMangaEntity.getReadLocalBase()
                                + readMangaEntity.getReadOldLocalPic();
                    }else {
                        if (readMangaEntity != null && !StringUtils.isEmptyList(readMangaEntity.getHostList())) {
                            url = buildHostUrl(readMangaEntity);
                        }
                    }
                }
            }
        }else {
            // Both branches build the URL the same way; the only difference is whether the host
            // index is bumped first, which mutates the entity for later calls.
            if (readMangaEntity.getHostCurCount() >= 0 && (readMangaEntity.getHostCurCount()+1) < readMangaEntity.getHostList().size()) {
                readMangaEntity.setHostCurCount(readMangaEntity.getHostCurCount()+1);
                url = buildHostUrl(readMangaEntity);
            }else {
                url = buildHostUrl(readMangaEntity);
            }
        }
        return url;
    }

    public static String resolveUrlExcept(ReadMangaEntity readMangaEntity, String injectedProcessorUrl, boolean isReload) {
        String url = "";
        if (isReload) {
            String filePath = MangaCache.cynorenFileByName(readMangaEntity.getSectionId(), readMangaEntity.getReadPic());
            if (MangaCache.fileExists(filePath) && !StringUtils.isEqual(injectedProcessorUrl,"file://"+filePath)) {
                url = "file://" + filePath;
            } else {
                String downloadFilePath = readMangaEntity.getReadLocalBase()+readMangaEntity.getReadLocalPic();
                if (MangaCache.fileExists(downloadFilePath) && !StringUtils.isEqual(injectedProcessorUrl,"file://"+readMangaEntity.getReadLocalBase()+readMangaEntity.getReadLocalPic()) ) {
                    url = "file://" + readMangaEntity.getReadLocalBase()
                            + readMangaEntity.getReadLocalPic();
                }else {
                    String downloadOldFilePath = readMangaEntity.getReadLocalBase()+readMangaEntity.getReadOldLocalPic();
                    if (MangaCache.fileExists(downloadOldFilePath) && !StringUtils.isEqual(injectedProcessorUrl,"file://"+readMangaEntity.getReadLocalBase()+readMangaEntity.getReadOldLocalPic()) ) {
                        url = "file://" + readMangaEntity.getReadLocalBase()
                                + readMangaEntity.getReadOldLocalPic();
                    }else {
                        if (readMangaEntity != null && !StringUtils.isEmptyList(readMangaEntity.getHostList())) {
                            url = buildHostUrl(readMangaEntity);
                        }
                    }
                }
            }
        }else {
            // Host rotation works exactly as in resolveUrl, and injectedProcessorUrl plays no part
            // here.
            if (readMangaEntity.getHostCurCount() >= 0 && (readMangaEntity.getHostCurCount()+1) < readMangaEntity.getHostList().size()) {
                readMangaEntity.setHostCurCount(readMangaEntity.getHostCurCount()+1);
                url = buildHostUrl(readMangaEntity);
            }else {
                url = buildHostUrl(readMangaEntity);
            }
        }
        return url;
    }

    public static String resolveCachedUrl(ReadMangaEntity readMangaEntity, boolean isReload) {
        String url = "";
        if (isReload) {
            String filePath = MangaCache.cynorenFileByName(readMangaEntity.getSectionId(), readMangaEntity.getReadPic());
            if (MangaCache.fileExists(filePath)) {
                url = "file://" + filePath;
            }else {
                String downloadFilePath = readMangaEntity.getReadLocalBase()+readMangaEntity.getReadLocalPic();
                if (MangaCache.fileExists(downloadFilePath)) {
                    url = "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadLocalPic();
                }else {
                    String downloadOldFilePath = readMangaEntity.getReadLocalBase()+readMangaEntity.getReadOldLocalPic();
                    if (MangaCache.fileExists(downloadOldFilePath)) {
                        url = "file://" + readMangaEntity.getReadLocalBase() + readMangaEntity.getReadOldLocalPic();
                    }else {
                        if (readMangaEntity != null && !StringUtils.isEmptyList(readMangaEntity.getHostList())) {
                            // The cache key uses the current host index directly (host + picture +
                            // query), which is the same string buildHostUrl produces when the
                            // index is in range.
                            url = readMangaEntity.getHostList().get(readMangaEntity.getHostCurCount())+readMangaEntity.getReadPic()+readMangaEntity.getQuery();
                            // The disk cache is looked up by the full remote URL; a null or
                            // missing file leads to the plain host URL.
                            File file = ManhuarenApplication.getInstance().imageLoader.getDiskCache().get(url);
                            if (file != null && file.exists()) {
                                url = "file://"+file.getAbsolutePath();
                            }else {
                                url = buildHostUrl(readMangaEntity);
                            }
                        }
                    }
                }
            }
        }else {
            // Host rotation here is identical to resolveUrl's non-reload branch.
            if (readMangaEntity.getHostCurCount() >= 0 && (readMangaEntity.getHostCurCount()+1) < readMangaEntity.getHostList().size()) {
                readMangaEntity.setHostCurCount(readMangaEntity.getHostCurCount()+1);
                url = buildHostUrl(readMangaEntity);
            }else {
                url = buildHostUrl(readMangaEntity);
            }
        }

        return url;
    }

    /**
     * Builds host + picture + query from the current host index. An index that is negative or not
     * below the list size falls back to host 0; for example, 2 hosts and a count of 5 give host 0.
     * The host list must be non-empty, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public static String buildHostUrl(ReadMangaEntity readMangaEntity) {
        String url = "";
        if (readMangaEntity.getHostCurCount() >= 0 && readMangaEntity.getHostCurCount() < readMangaEntity.getHostList().size()) {
            url = readMangaEntity.getHostList().get(readMangaEntity.getHostCurCount())+readMangaEntity.getReadPic()+readMangaEntity.getQuery();
        }else {
            url = readMangaEntity.getHostList().get(0)+readMangaEntity.getReadPic()+readMangaEntity.getQuery();
        }
        return url;
    }

    /**
     * Passes a null callback, so any result can only reach the view through paths that set it
     * directly.
     */
    public static void displayImage(ImageView view, Bitmap bitmap, ReadLocationType type, int top, int bottom) {
        displayImageAt(view, bitmap, type, top, bottom, null);
    }

    /**
     * Top and bottom are both 0, so this overload suits NORMAL, LEFT and RIGHT, which do not read
     * them.
     */
    public static void displayImage(ImageView view, Bitmap bitmap, ReadLocationType type, ImageLoadCallback callback) {
        displayImageAt(view, bitmap, type, 0, 0, callback);
    }

    /**
     * On the main thread, NORMAL is reported synchronously and every other type is cut on a new
     * thread, with the result observed back on the main thread. Off the main thread, cutting runs
     * on the calling thread, and the notify methods post the callback to the main thread.
     */
    public static void displayImageAt(ImageView view, Bitmap bitmap, ReadLocationType type, int top, int bottom, ImageLoadCallback callback) {
        // This thread check decides whether the cut must be moved off the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // A NORMAL page needs no cutting. Here only a non-null callback is notified, and
            // onFinish follows both the ready outcome and the error outcome.
            if (type == ReadLocationType.NORMAL) {
                if (callback != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (callback != null) {
                            callback.onBitmapReady(bitmap);
                        } else {
                            view.setImageBitmap(bitmap);
                        }
                    } else {
                        if (bitmap == null) {
                            callback.onError(new NullPointerException());
                        } else if (bitmap.isRecycled()) {
                            callback.onError(new RuntimeException());
                        }
                    }
                    callback.onFinish();
                }
            } else {
                // 在新线程中切图，回到主线程显示
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        // The OnSubscribe is raw, so its argument is cast to the typed subscriber
                        // before use.
                        emit((Subscriber<? super Bitmap>) o);
                    }
                    public void emit(Subscriber<? super Bitmap> subscriber) {
                        // Passing the subscriber as observer makes deliverPiece emit at most one
                        // onNext, and no onCompleted.
                        deliverPiece(view, bitmap, type, top, bottom, subscriber, null);
                        // The stream ends by unsubscribing rather than by sending onCompleted;
                        // finish is still reported because showBitmap calls onCompleted itself.
                        subscriber.unsubscribe();
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createObserver(view, callback));
            }
        } else {
            // NORMAL needs no cutting, so it goes straight to notifyBitmap, which runs the
            // callback on the main thread.
            if (type == ReadLocationType.NORMAL) {
                notifyBitmap(view, bitmap, callback);
            } else {
                // The observer is null, so deliverPiece reports through the notify methods rather
                // than through an Rx stream.
                deliverPiece(view, bitmap, type, top, bottom, null, callback);
            }
        }
    }

    /**
     * Runs sliceBitmap on the io scheduler and shows its single result on the main thread through
     * createObserver.
     */
    public static void displaySliced(final ImageView view, final Bitmap bitmap, final ReadMangaEntity entity, final ImageLoadCallback callback, final SliceCallback sliceCallback) {
        Subscription subscription = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber<? super Bitmap>) o);
            }
            public void emit(Subscriber<? super Bitmap> subscriber) {
                // Slicing is skipped when the subscriber has already unsubscribed, so no bitmap
                // work is done for a cancelled load.
                if(!subscriber.isUnsubscribed()) {
                    sliceBitmap(bitmap, entity, subscriber, sliceCallback);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createObserver(view, callback));//连起来，Scriber创建完后开始执行
        // The subscription is stored on the view under the iv_slice_read_subscription tag, so code
        // holding the view can reach it.
        view.setTag(R.id.iv_slice_read_subscription, subscription);
    }

    /**
     * A null bitmap is emitted as null, which the observer reports as NullPointerException. A
     * recycled bitmap is emitted as is, which is reported as RuntimeException. Otherwise the
     * bitmap is first cut by picture location and then either emitted whole (type 2), cropped to
     * the first detected segment, or cropped to a stored rectangle.
     */
    private static void sliceBitmap(Bitmap bitmap, ReadMangaEntity entity, Subscriber<? super Bitmap> subscriber, SliceCallback sliceCallback) {
        if (bitmap == null) {
            if (subscriber != null) {
                subscriber.onNext(null);
            }
        } else if (bitmap.isRecycled()) {
            if (subscriber != null) {
                subscriber.onNext(bitmap);
            }
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Integer division drops one column on odd widths. Example: width 1001 gives halfWidth
            // 500, so LEFT covers columns 0–499 and RIGHT covers 500–999.
            int halfWidth = width / 2;

            //先把左右单独分割出来
            if (entity.getPicLocation() == ReadLocationType.NORMAL || entity.getPicLocation() == ReadLocationType.TOP) {
            } else if (entity.getPicLocation() == ReadLocationType.LEFT) {
                // The left half keeps the full height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, halfWidth, height);
            } else if (entity.getPicLocation() == ReadLocationType.RIGHT) {
                bitmap = Bitmap.createBitmap(bitmap, halfWidth, 0, halfWidth, height);
            } else {
                // Any location other than NORMAL, TOP, LEFT or RIGHT leaves bitmap null.
                bitmap = null;
            }


            //类型为2时不做切边检测
            if (entity.getType() == 2) {
                // Emission is skipped if the subscriber has already gone.
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(bitmap);
                }
                return;
            }

            //如果不为空不做运算
            if(entity.getBitmapLocation()==null) {
                List<int[]> listResultRect = null;

                // Starts from the height of the possibly halved bitmap.
                int newHeight = bitmap.getHeight();

                try {
                    // For TOP, BorderDetector is given a segment height of 800 rather than the
                    // bitmap's height.
                    newHeight = entity.getPicLocation() == ReadLocationType.TOP ? 800 : newHeight;

                    listResultRect = BorderDetector.getSegments(bitmap, newHeight);

                    // A value is emitted only when sliceCallback and the segment list are both
                    // non-null and the subscriber is still subscribed; otherwise the subscriber
                    // receives nothing.
                    if (sliceCallback != null) {
                        if (listResultRect != null && !subscriber.isUnsubscribed()) {
                            // The cast requires getSegments to return an ArrayList; any other List
                            // type throws ClassCastException, which is caught below and leads to a
                            // null emission.
                            sliceCallback.onSliced((ArrayList<int[]>) listResultRect);
                            if (listResultRect != null && listResultRect.size() > 0) {
                                // Only the first segment is shown in this view, while
                                // sliceCallback receives the full list.
                                int[] resultRect = listResultRect.get(0);
                                // A rectangle is read as x, y, width, height by cropBitmap; a
                                // rectangle of any other length emits nothing.
                                if (resultRect.length == 4) {
                                    Bitmap newBitmap = cropBitmap(bitmap, resultRect);
                                    if (subscriber != null && !subscriber.isUnsubscribed()) {
                                        subscriber.onNext(newBitmap);
                                    }
                                }
                            } else {
                                if (subscriber != null && !subscriber.isUnsubscribed()) {
                                    // An empty segment list shows the uncropped bitmap.
                                    subscriber.onNext(bitmap);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // Logs the exception's cause rather than the exception itself, then emits null
                    // so the observer reports an error and finishes.
                    Logger.logStackTrace(e.getCause());
                    subscriber.onNext(null);
                }
            }else {
                // Uses precomputed rectangles indexed by getLocationInt; an index past the list or
                // a null entry emits nothing.
                if (entity.getLocationInt() < entity.getBitmapLocation().size()
                        && entity.getBitmapLocation().get(entity.getLocationInt()) != null) {
                    try {
                        // A rectangle outside the bitmap makes createBitmap throw, which is caught
                        // and turned into a null emission.
                        Bitmap newBitmap = cropBitmap(bitmap, entity.getBitmapLocation().get(entity.getLocationInt()));
                        if (subscriber != null && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(newBitmap);
                        }
                    } catch (Exception e) {
                        Logger.logStackTrace(e.getCause());
                        subscriber.onNext(null);
                    }
                }
            }
        }
    }

    /**
     * The rect holds x, y, width and height. Example: {0, 100, 500, 300} copies columns 0–499 and
     * rows 100–399.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int[] rect) {
        return Bitmap.createBitmap(bitmap, rect[0], rect[1], rect[2], rect[3]);
    }

    /**
     * Cuts the bitmap by type and sends the piece to the observer when one is given, and otherwise
     * to the notify methods. A null bitmap maps to a NullPointerException report, a recycled
     * bitmap to a RuntimeException report, and a type outside the four handled ones produces no
     * output.
     */
    private static void deliverPiece(final ImageView view, Bitmap bitmap, ReadLocationType type, int top, int bottom, Observer<? super Bitmap> observer, ImageLoadCallback callback) {
        if (bitmap == null) {
            if (observer != null) {
                observer.onNext(null);
            }else{
                notifyNullError(view, callback);
            }
        } else if (bitmap.isRecycled()) {
            if (observer != null) {
                observer.onNext(bitmap);
            }else{
                notifyRuntimeError(view, callback);
            }
        } else {
            Bitmap finalBitmap= null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // halfWidth is computed as in sliceBitmap, so one column is dropped on odd widths.
            int halfWidth = width / 2;

            if (type == ReadLocationType.NORMAL) {
                if (observer != null) {
                    observer.onNext(bitmap);
                }else{
                    notifyBitmap(view, bitmap, callback);
                }
            } else if (type == ReadLocationType.LEFT) {
                //把左边的图片拿出来显示
                finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, halfWidth, height);
                if (observer != null) {
                    observer.onNext(finalBitmap);
                }else{
                    notifyBitmap(view, finalBitmap, callback);
                }
            } else if (type == ReadLocationType.RIGHT) {
                finalBitmap = Bitmap.createBitmap(bitmap, halfWidth, 0, halfWidth, height);
                //把右边的图片拿出来显示
                if (observer != null) {
                    observer.onNext(finalBitmap);
                }else{
                    notifyBitmap(view, finalBitmap, callback);
                }
            }else if(type==ReadLocationType.TOP){
                // Copies rows top up to bottom, exclusive; top 200 and bottom 700 give a band 500
                // rows high. This needs 0 ≤ top < bottom ≤ height, or createBitmap throws.
                finalBitmap = Bitmap.createBitmap(bitmap, 0, top, width, bottom - top);
                if (observer != null) {
                    observer.onNext(finalBitmap);
                }else{
                    notifyBitmap(view, finalBitmap, callback);
                }
            }
        }
    }

    private static void notifyNullError(final ImageView view, final ImageLoadCallback callback) {
        // subscribeOn(mainThread) runs this body on the main thread, so the callback is reached on
        // the UI thread even when called from a worker; nothing is emitted to the empty
        // subscriber.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber<? super String>) o);
            }
            public void emit(Subscriber<? super String> subscriber) {
                if (callback != null) {
                    callback.onError(new NullPointerException());
                    callback.onFinish();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Reports a recycled bitmap as RuntimeException, followed by onFinish, scheduled on the main
     * thread in the same way as notifyNullError.
     */
    private static void notifyRuntimeError(final ImageView view, final ImageLoadCallback callback) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber<? super String>) o);
            }
            public void emit(Subscriber<? super String> subscriber) {
                if (callback != null) {
                    callback.onError(new RuntimeException());
                    callback.onFinish();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Applies the same checks as the main-thread NORMAL branch of displayImageAt, but schedules
     * them on the main thread so callers on worker threads can use it.
     */
    private static void notifyBitmap(final ImageView view, final Bitmap bitmap, final ImageLoadCallback callback) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                emit((Subscriber<? super String>)o);
            }
            public void emit(Subscriber<? super String> subscriber) {
                if (callback != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        if (callback != null) {
                            callback.onBitmapReady(bitmap);
                        } else {
                            view.setImageBitmap(bitmap);
                        }
                    } else {
                        if (bitmap == null) {
                            callback.onError(new NullPointerException());
                        } else if (bitmap.isRecycled()) {
                            callback.onError(new RuntimeException());
                        }
                    }
                    callback.onFinish();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Each onNext is turned into exactly one callback outcome followed by onFinish, because
     * showBitmap calls onCompleted itself; the streams built here never send onCompleted of their
     * own.
     */
    @NonNull
    private static Observer<Bitmap> createObserver(final ImageView view, final ImageLoadCallback callback) {
        return new Observer<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                showBitmap(bitmap);
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onFinish();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }

            // A usable bitmap goes to the callback when there is one, and otherwise straight into
            // the view. A null bitmap becomes a NullPointerException and a recycled bitmap a
            // RuntimeException, both sent through onError.
            public void showBitmap(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (callback != null) {
                        callback.onBitmapReady(bitmap);
                    } else {
                        view.setImageBitmap(bitmap);
                    }
                } else {
                    if (bitmap == null) {
                        onError(new NullPointerException());
                    } else if (bitmap.isRecycled()) {
                        onError(new RuntimeException());
                    }
                }
                // Called directly because the upstream never completes, so finish would otherwise
                // never be reported.
                onCompleted();
            }
        };
    }
}
