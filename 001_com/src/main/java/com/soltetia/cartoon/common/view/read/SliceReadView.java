/*
 * Shows a manga page queue one slice at a time, with three SliceItemView children in a
 * ReadViewFlipper that rotate as a ring around the current queue entry. loadCurrent reads the
 * queue's current index and binds that entry and its two neighbours to the three children. It also
 * updates the slice counter text and notifies the page listener. A page turn either goes to the
 * shown child or moves the current index and animates the flipper, and the end of each flip
 * animation calls loadCurrent again. loadSliceImage fetches images through the Fresco pipeline;
 * when a page bitmap is cut into regions, its single queue entry is replaced by one clone per
 * region and the view reloads.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.ImageRequestFactory;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.image2.RefererHeaders;
import com.soltetia.cartoon.common.image2.SliceCallback;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.read.custom.ReadViewFlipper;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.net.UnknownHostException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 切图阅读模式 布局
 */
public class SliceReadView extends BaseCustomRlView {
    /**
     * Holds three slice children once createSliceItems has run; loadCurrent refuses to bind while
     * it has fewer than three.
     */
    private ReadViewFlipper flipper;
    /**
     * Shows the position within the current page's slices as "n/total".
     */
    private TextView infoText;

    /**
     * Flips toward an earlier entry use the top pair and flips toward a later entry use the bottom
     * pair; the end of each one triggers loadCurrent.
     */
    private Animation topInAnimation;
    private Animation topOutAnimation;
    private Animation bottomInAnimation;
    private Animation bottomOutAnimation;

    /**
     * flipper 动画是否运行完毕 防止 快速滑动  防止滑动多page  以免多次调用底层
     * true:空闲
     */
    private boolean animationIdle = true;

    /**
     * The three children form a ring. sliceIndex names the child holding the current entry, and
     * the other two hold the next and the previous entries.
     */
    private SliceItemView sliceItemOne;
    private SliceItemView sliceItemTwo;
    private SliceItemView sliceItemThree;
    /**
     * Slice position to jump to once the current page has been sliced. 0 means no jump, and the
     * value is reset to 0 after the shown page is sliced.
     */
    private int sliceClipPage = 0;
    /**
     * Null until setDescriptor is called. getDescriptor hides that with an empty queue;
     * getViewDescriptor does not.
     */
    private ReadMangaQueue descriptor;
    /**
     * Always 0, 1 or 2: showNextSlice and showPreviousSlice wrap it, and createSliceItems resets
     * it to 0.
     */
    private int sliceIndex = 0;

    public SliceReadView(Context context) {
        super(context);
    }

    public SliceReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Outer listener that receives taps the slices pass on and requests to go past either end of
     * the queue.
     */
    private IReadMangaTouchListener touchListener;

    public void setMangeTouchListener(IReadMangaTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public int getSliceClipPage() {
        return sliceClipPage;
    }

    /**
     * Read and cleared in onBitmapLoaded after the shown page has been sliced.
     */
    public void setSliceClipPage(int sliceClipPage) {
        this.sliceClipPage = sliceClipPage;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_r_slice;
    }

    @Override
    public ReadMangaQueue getDescriptor() {
        // The fallback queue is not stored, so changes made to it are lost; onBitmapLoaded writes
        // what it edits back through setDescriptor.
        return descriptor == null ? new ReadMangaQueue() : descriptor;
    }

    public ReadMangaQueue getViewDescriptor() {
        return descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // A marker that is not a ReadMangaQueue makes the cast throw ClassCastException; null is
        // stored as is.
        this.descriptor = (ReadMangaQueue) descriptor;
    }


    private BeginLoadListener beginLoadListener;
    /**
     * Only stored here. Children receive it in createSliceItems, so it must be set before the
     * children are created to reach them.
     */
    public void setBeginLoadListener(BeginLoadListener beginLoadListener) {
        this.beginLoadListener = beginLoadListener;
    }

    @Override
    public void removeAllViews() {
        if (flipper != null) {
            flipper.removeAllViews();
        }

        if (sliceItemOne != null) {
            sliceItemOne.clearLoading();
        }
        if (sliceItemTwo != null) {
            sliceItemTwo.clearLoading();
        }
        if (sliceItemThree != null) {
            sliceItemThree.clearLoading();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Becoming VISIBLE with an empty flipper builds the three slices, and becoming GONE tears
        // them down; INVISIBLE changes neither. The slices must exist before nextPage or
        // loadCurrent can work.
        if (visibility == View.VISIBLE && flipper.getChildCount() == 0) {
            //创建切片view
            createSliceItems(context);
        } else if (visibility == View.GONE && flipper.getChildCount() != 0) {
            flipper.removeAllViews();
            if (sliceItemOne != null) {
                sliceItemOne.clearLoading();
            }
            if (sliceItemTwo != null) {
                sliceItemTwo.clearLoading();
            }
            if (sliceItemThree != null) {
                sliceItemThree.clearLoading();
            }
        }
        super.setVisibility(visibility);
    }

    private ImagePipeline imagePipeline;

    @Override
    protected void initView(Context context) {
        // The pipeline is fetched once here and reused by loadSliceImage and handleLoadFailure.
        imagePipeline = Fresco.getImagePipeline();

        flipper = (ReadViewFlipper) findViewById(R.id.rv_content);
        infoText = (TextView) findViewById(R.id.tv_show_info);

        topInAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_top_in);
        topOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_top_out);
        bottomInAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_bottom_in);
        bottomOutAnimation = AnimationUtils.loadAnimation(context, R.anim.slice_bottom_out);

        // Each animation gets its own listener. The in and the out animation of a flip both end,
        // so one flip can run loadCurrent twice; bindSliceItem reloads a child only when
        // isEntityChanged reports a change.
        topInAnimation.setAnimationListener(createAnimationListener());
        topOutAnimation.setAnimationListener(createAnimationListener());
        bottomInAnimation.setAnimationListener(createAnimationListener());
        bottomOutAnimation.setAnimationListener(createAnimationListener());
    }

    private Animation.AnimationListener createAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationIdle = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flip only moves children; the new neighbours are bound here once the
                // animation is over.
                animationIdle = true;
                loadCurrent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Forwards the flag to each slice that exists, so calls made before createSliceItems have no
     * effect.
     */
    public void setIsLoadSuccess(boolean isLoadSuccess){
        if (sliceItemOne != null) {
            sliceItemOne.setIsLoadSuccess(isLoadSuccess);
        }
        if (sliceItemTwo != null) {
            sliceItemTwo.setIsLoadSuccess(isLoadSuccess);
        }
        if (sliceItemThree != null) {
            sliceItemThree.setIsLoadSuccess(isLoadSuccess);
        }
    }

    /**
     * 创建切片view
     */
    private void createSliceItems(Context context) {
        // Rebuilding only when the count is not three keeps the existing slices and their loaded
        // images across repeated VISIBLE calls.
        if (flipper.getChildCount() != 3) {
            flipper.removeAllViews();
            sliceItemOne = new SliceItemView(context);
            sliceItemTwo = new SliceItemView(context);
            sliceItemThree = new SliceItemView(context);
            // The new ring starts with the first child holding the current entry.
            sliceIndex = 0;
            sliceItemOne.setReadModeView(this);
            sliceItemTwo.setReadModeView(this);
            sliceItemThree.setReadModeView(this);

            sliceItemOne.setBeginLoadListener(beginLoadListener);
            sliceItemTwo.setBeginLoadListener(beginLoadListener);
            sliceItemThree.setBeginLoadListener(beginLoadListener);

            // Slices report taps to mangaTouchListener rather than to the outer listener, so left
            // and right taps can flip slices here.
            sliceItemOne.setMangaTouchListener(mangaTouchListener);
            sliceItemTwo.setMangaTouchListener(mangaTouchListener);
            sliceItemThree.setMangaTouchListener(mangaTouchListener);

            flipper.addView(sliceItemOne);
            flipper.addView(sliceItemTwo);
            flipper.addView(sliceItemThree);
        }
    }


    @Override
    public boolean loadCurrent() {
        boolean isChapterReturn = false;
        if (descriptor != null && descriptor.getEntities() != null && descriptor.getEntities().size() > 0) {
            // The get() further down needs currentIndex < size.
            if (descriptor.getCurrentIndex() >= 0 && descriptor.getCurrentIndex() < descriptor.getEntities().size()) {
                if (flipper.getChildCount() >= 3) {
                    //加载
                    int indexOne = -1, indexTwo = -1, indexThree = -1;
                    // Each case marks the current child, gives the next child in the ring the next
                    // entry and gives the child before it the previous entry. For example, with
                    // currentIndex 4 and sliceIndex 2, the third child gets 4, the first gets 5
                    // and the second gets 3.
                    if (sliceIndex == 0) {
                        sliceItemOne.setCurShow(true);
                        sliceItemTwo.setCurShow(false);
                        sliceItemThree.setCurShow(false);

                        indexOne = descriptor.getCurrentIndex();
                        indexTwo = descriptor.getCurrentIndex() + 1;
                        indexThree = descriptor.getCurrentIndex() - 1;
                    } else if (sliceIndex == 1) {
                        sliceItemTwo.setCurShow(true);
                        sliceItemThree.setCurShow(false);
                        sliceItemOne.setCurShow(false);

                        indexTwo = descriptor.getCurrentIndex();
                        indexThree = descriptor.getCurrentIndex() + 1;
                        indexOne = descriptor.getCurrentIndex() - 1;
                    } else if (sliceIndex == 2) {
                        sliceItemThree.setCurShow(true);
                        sliceItemTwo.setCurShow(false);
                        sliceItemOne.setCurShow(false);

                        indexThree = descriptor.getCurrentIndex();
                        indexTwo = descriptor.getCurrentIndex() - 1;
                        indexOne = descriptor.getCurrentIndex() + 1;
                    } else {
                        return isChapterReturn;
                    }
                    ReadMangaEntity entity = this.descriptor.getEntities().get(this.descriptor.getCurrentIndex());
                    if (entity != null) {
                        if (pageListener != null) {
                            int location = 0;
                            // The offset is taken only when isChanged() is false and the entry has
                            // a region list with a four-value region at its slice position.
                            // location then becomes the second value of that region; otherwise it
                            // stays 0.
                            if (!this.descriptor.isChanged() && entity.getBitmapLocation() != null) {
                                int size = entity.getBitmapLocation().size();
                                if (entity.getLocationInt() < size) {
                                    int[] locationArray = entity.getBitmapLocation().get(entity.getLocationInt());
                                    if (locationArray != null && locationArray.length == 4) {
                                        location = locationArray[1];
                                    }
                                }
                            }
                            // The first argument is the queue's isChanged() flag.
                            pageListener.onPageChanged(this.descriptor.isChanged(), entity, location, entity.getLocationInt());
                        }
                        if (entity.getBitmapLocation() == null) {
                            // An unsliced entry counts as one slice. A sliced entry at locationInt
                            // 2 of 5 regions shows 3/5.
                            infoText.setText(1 + "/" + 1);
                        } else {
                            infoText.setText((entity.getLocationInt() + 1) + "/" + entity.getBitmapLocation().size());
                        }
                    }
                    // At the ends of the queue a neighbour index may be -1 or equal to the size;
                    // getEntityAt turns those into null entities.
                    bindSliceItem(sliceItemOne, indexOne);
                    bindSliceItem(sliceItemTwo, indexTwo);
                    bindSliceItem(sliceItemThree, indexThree);
                    isChapterReturn = true;
                } else {
                    ToastUtils.showContextText(ManhuarenApplication.getInstance(), "對不起,切圖模式頁面有誤,請重新開啟");
                }
            }
        }
        return isChapterReturn;
    }

    private void bindSliceItem(SliceItemView sliceItemOne, int index) {
        // The child is cleared and reloaded only when its entity differs, so repeated loadCurrent
        // calls leave unchanged children alone.
        ReadMangaEntity entity = getEntityAt(this.descriptor.getEntities(), index);
        if (sliceItemOne.isEntityChanged(entity)) {
            sliceItemOne.clearLoading();
            sliceItemOne.setDescriptor(sliceItemOne.getDescriptor().setEntity(entity));
            sliceItemOne.loadCurrent();
        }
    }

    /**
     * Returns null for a null list or for an index outside 0..size-1, such as -1 before the first
     * entry.
     */
    private ReadMangaEntity getEntityAt(ArrayList<ReadMangaEntity> list, int index) {
        ReadMangaEntity entity = null;
        if (list != null && index >= 0 && index < list.size()) {
            entity = list.get(index);
        }
        return entity;
    }


    /**
     * 下一个page
     */
    public void nextPage() {
        // The child marked as current gets the turn first, and showNextSlice is used only when
        // none is marked. A child's TOUCH_RIGHT that reaches mangaTouchListener also calls
        // showNextSlice.
        if (sliceItemOne.isCurShow()) {
            sliceItemOne.flipNext();
        } else if (sliceItemTwo.isCurShow()) {
            sliceItemTwo.flipNext();
        } else if (sliceItemThree.isCurShow()) {
            sliceItemThree.flipNext();
        } else {
            showNextSlice();
        }
    }

    private void showNextSlice() {
        // Input that arrives while a flip animates is dropped, not queued.
        if (animationIdle) {
            // Moves on only while a later entry exists. With 10 entries, index 9 stays put and the
            // request goes to the outer listener as TOUCH_RIGHT.
            if (descriptor.getCurrentIndex() >= 0 && descriptor.getCurrentIndex() < descriptor.getEntities().size() - 1) {
                descriptor.setCurrentIndex(descriptor.getCurrentIndex() + 1);
                // Wraps 2 to 0 so that sliceIndex follows the flipper onto the next child in the
                // ring.
                if (sliceIndex >= 2) {
                    sliceIndex = 0;
                } else {
                    sliceIndex++;
                }
                // The end of the animation calls loadCurrent, which binds the new neighbours for
                // the new sliceIndex.
                flipper.setInAnimation(bottomInAnimation);
                flipper.setOutAnimation(bottomOutAnimation);
                flipper.showNext();
            } else {
                if (touchListener != null) {
                    touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
                }
            }
        }
    }

    /**
     * 上一个 page
     */
    public void previousPage() {
        // Mirrors nextPage, using flipPrevious and falling back to showPreviousSlice.
        if (sliceItemOne.isCurShow()) {
            sliceItemOne.flipPrevious();
        } else if (sliceItemTwo.isCurShow()) {
            sliceItemTwo.flipPrevious();
        } else if (sliceItemThree.isCurShow()) {
            sliceItemThree.flipPrevious();
        } else {
            showPreviousSlice();
        }
    }

    private void showPreviousSlice() {
        if (animationIdle) {
            // At the first entry the request goes to the outer listener as TOUCH_LEFT instead of
            // moving.
            if (descriptor.getCurrentIndex() <= 0) {
                if (touchListener != null) {
                    touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
                }
            } else {
                descriptor.setCurrentIndex(descriptor.getCurrentIndex() - 1);
                // Wraps 0 to 2, the inverse of showNextSlice, keeping sliceIndex on the child the
                // flipper shows after showPrevious.
                if (sliceIndex <= 0) {
                    sliceIndex = 2;
                } else {
                    sliceIndex--;
                }
                flipper.setInAnimation(topInAnimation);
                flipper.setOutAnimation(topOutAnimation);
                flipper.showPrevious();
            }
        }
    }


    public PageChangeListener getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * Public and also set through setPageListener. loadCurrent calls it with the current entry
     * each time it binds.
     */
    public PageChangeListener pageListener;


    public interface PageChangeListener {
        /**
         * y gets the second value of the current region, or 0; position gets the entry's
         * locationInt.
         */
        void onPageChanged(boolean isLastPic, ReadMangaEntity entity, int y, int position);
    }

    /**
     * Shared by all three slices. TOUCH and TOUCH_CENTER go on to the outer listener, while
     * TOUCH_LEFT and TOUCH_RIGHT flip to the previous or next entry here.
     */
    IReadMangaTouchListener mangaTouchListener = new IReadMangaTouchListener() {
        @Override
        public void onTouch(IReadMangaTouchListener.ReadMangaTouch action) {
            if (IReadMangaTouchListener.ReadMangaTouch.TOUCH == action) {
                if (touchListener != null) {
                    touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH);
                }
            } else if (IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT == action) {
                showPreviousSlice();
            } else if (IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT == action) {
                showNextSlice();
            } else if (IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER == action) {
                if (touchListener != null) {
                    touchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
                }
            }
        }

        @Override
        public void onEntitySelected(ReadMangaEntity selectedEntity) {
            // Selections reach the outer listener only while ReadConfig.isShowScrawl() is true;
            // otherwise they are dropped.
            if (touchListener != null && ReadConfig.isShowScrawl()) {
                touchListener.onEntitySelected(selectedEntity);
            }
        }
    };

    /**
     * Fetches the decoded image for uri and hands it to onBitmapLoaded. Failures go to
     * handleLoadFailure, which may call this method again with another URL for the same entity.
     */
    public void loadSliceImage(final SliceItemView item, final LeftRightReadImageView imageView, final Uri uri, final ReadMangaEntity entity, final ImageLoadCallback callback) {
        try {
            final ImageRequest imageRequest = ImageRequestFactory.create(uri);
            // 要加载的图片可能需要设置 referer
            RefererHeaders.setReferer(entity.getReferer());
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
            // The data source is kept on the image view under tag_post_reload so it can be read
            // back from the view later.
            imageView.setUri(uri);
            imageView.setTag(R.id.tag_post_reload, dataSource);
            // CallerThreadExecutor runs these callbacks on whichever thread delivers the result,
            // so onBitmapLoaded may run off the main thread.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    onBitmapLoaded(item, imageView, bitmap, entity, callback);
                }

                @Override
                public void onFailureImpl(final DataSource dataSource) {
                    // A closed source is ignored. Failure handling runs on the main thread:
                    // directly if the call is already there, otherwise through an Observable
                    // subscribed on the Android main-thread scheduler.
                    if (!dataSource.isClosed()) {
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            handleLoadFailure(dataSource, uri, callback, entity, item, imageView);
                        } else {
                            Observable.create(new Observable.OnSubscribe<String>() {
                                @Override
                                public void call(Subscriber<? super String> subscriber) {
                                    handleLoadFailure(dataSource, uri, callback, entity, item, imageView);
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe();
                        }
                    }
                }


                @Override
                public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }

            }, CallerThreadExecutor.getInstance());
        } catch (OutOfMemoryError error) {
        }
    }
    /**
     * Reports a cancellation as an HttpException with code 7, the same code the load failures
     * below use.
     */
    private void notifyLoadCancelled(ImageLoadCallback callback) {
        HttpException exception = new HttpException(7, "onCancellation");
        callback.onError(exception);
    }

    private void handleLoadFailure(DataSource dataSource, Uri uri, ImageLoadCallback callback, ReadMangaEntity entity, SliceItemView item, LeftRightReadImageView imageView) {
        // The failure cause picks the path. An unknown host is reported at once. An
        // IllegalArgumentException evicts the URI and retries with resolveUrl(entity, false). Any
        // other cause clears the entity's local picture path and retries with resolveUrl(entity,
        // true).
        if (dataSource != null && dataSource.getFailureCause() != null) {
            if (dataSource.getFailureCause() instanceof UnknownHostException) {
                LogUtils.logDebugStatic("网络有问题===============" + uri.toString());
                HttpException exception = new HttpException(7, "網絡有問題");
                callback.onError(exception);
            } else if (dataSource.getFailureCause() instanceof IllegalArgumentException) {
                this.imagePipeline.evictFromCache(uri);
                String unreadUrl = PageImageLoader.resolveUrl(entity, false);
                // A retry happens only for a non-blank URL that differs from the one that just
                // failed, so the failed URL is not fetched again at once.
                if (!StringUtils.isBlank(unreadUrl) && !StringUtils.isEqual((Object) uri.toString(), (Object) unreadUrl)) {
                    loadSliceImage(item, imageView, Uri.parse(unreadUrl), entity, callback);
                } else {
                    LogUtils.logDebugStatic("访问图片错误===============" + uri.toString());
                    HttpException exception = new HttpException(7, "訪問出錯啦");
                    callback.onError(exception);
                }
            } else {
                entity.setReadLocalPic("");
                String backupUrl = PageImageLoader.resolveUrl(entity, true);
                if (!StringUtils.isBlank(backupUrl) && !StringUtils.isEqual((Object) uri.toString(), (Object) backupUrl)) {
                    loadSliceImage(item, imageView, Uri.parse(backupUrl), entity, callback);
                } else {
                    HttpException exception = new HttpException(7, "訪問出錯啦");
                    callback.onError(exception);
                }
            }
        } else {
            // A missing source or a missing cause gives the generic error.
            HttpException exception = new HttpException(7, "訪問出錯啦");
            callback.onError(exception);
        }
    }

    private void onBitmapLoaded(final SliceItemView item, ImageView imageView, @Nullable final Bitmap bitmap, final ReadMangaEntity entity, final ImageLoadCallback callback) {
        // displaySliced shows the bitmap and, once the bitmap is cut into regions, reports them
        // through onSliced.
        PageImageLoader.displaySliced(imageView, bitmap, entity, callback, new SliceCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap1) {

            }

            @Override
            public void onSliced(ArrayList<int[]> locationlist) {
                // A null or empty region list leaves the queue untouched.
                if (locationlist != null && locationlist.size() > 0) {
                    final ArrayList<ReadMangaEntity> entities = new ArrayList<>();
                    for (int i = 0; i < locationlist.size(); i++) {
                        // Each clone shares the same region list and differs only in locationInt,
                        // so a page with three regions becomes three entries at positions 0, 1 and
                        // 2.
                        ReadMangaEntity clone = (ReadMangaEntity) entity.clone();
                        clone.setLocationInt(i);
                        clone.setBitmapLocation(locationlist);
                        entities.add(clone);
                    }
                    // getDescriptor may return a fresh empty queue here, in which case no match is
                    // found.
                    final ReadMangaQueue queue = getDescriptor();
                    int index = -1;
                    if (entities.size() > 0) {
                        // Only the first entity equal to the loaded one is replaced. If none
                        // matches, index stays -1 and the queue is unchanged.
                        for (int j = 0; j < queue.getEntities().size(); j++) {
                            if (queue.getEntities().get(j).equals(entity)) {
                                queue.getEntities().remove(j);
                                queue.getEntities().addAll(j, entities);
                                index = j;
                                break;
                            }
                        }
                    }
                    final int finalIndex = index;
                    // The edited queue is applied to the view and reloaded inside post, on the UI
                    // thread.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // If the replaced entity lies before the current position,
                            // currentIndex shifts by the number of added entries. For example, 3
                            // slices replacing entry 2 while currentIndex is 5 gives 5 + 3 - 1 =
                            // 7. A queue without the loaded entity (index -1) is not shifted.
                            if (entities.size() > 0 && finalIndex >= 0 && finalIndex < getDescriptor().getCurrentIndex()) {
                                queue.setCurrentIndex(getDescriptor().getCurrentIndex() + entities.size() - 1);
                            }
                            setDescriptor(queue);
                            loadCurrent();

                            // Reads the item's entity after loadCurrent has run its rebinding.
                            ReadMangaEntity entity = item.getDescriptor().getEntity();
                            if (item.isCurShow() && entity.getBitmapLocation() != null) {
                                //跳转到指定的图
                                if (sliceClipPage > 0 && sliceClipPage < entity.getBitmapLocation().size() && entity.getLocationInt() < sliceClipPage) {
                                    setDescriptor(descriptor.setCurrentIndex(descriptor.getCurrentIndex() + sliceClipPage - entity.getLocationInt()));
                                    loadCurrent();
                                    sliceClipPage = 0;
                                }
                                // Once the shown item has regions, the pending jump is cleared
                                // even if it was not taken.
                                sliceClipPage = 0;
                            }
                        }
                    });
                }
            }


        });
    }


}
