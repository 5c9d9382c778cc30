/*
 * Shows one page image for a sliced reading mode, with a loading overlay, a page number and a
 * retry button. The holder given to setDescriptor supplies the entity. loadCurrent clears the
 * image and passes the URL and a callback to the SliceReadView set by setReadModeView, so that
 * view must be set before any load. Left and right taps and up and down gestures first step
 * through the parts of the image, and only at the first or last part do they reach the touch
 * listener. clearLoading cancels work stored as tags on the image, and a recycled bitmap sends the
 * cell back to the retry state.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.datasource.DataSource;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.common.image2.BeginLoadListener;
import com.soltetia.cartoon.common.image2.ImageLoadCallback;
import com.soltetia.cartoon.common.image2.PageImageLoader;
import com.soltetia.cartoon.common.impl.ActionCallback;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadTouchDispatcher;
import com.soltetia.cartoon.common.utils.ClickThrottle;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.ReadMangaEntity;
import com.cynoren.cynoren.R;

import rx.Subscription;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SliceItemView extends BaseCustomRlView {
    protected LeftRightReadImageView pageImage;

    private TextView numberText;
    private ImageView retryButton;
    private ProgressBar loadingBar;
    private LinearLayout loadingLayout;
    private SliceReadView readModeView;
    /**
     * Null until setDescriptor is called; getDescriptor hides this with an empty holder.
     */
    private ReadEntityHolder descriptor;
    private boolean curShow = false;
    private BeginLoadListener beginLoadListener;
    /**
     * Lets onLoadStarted notify beginLoadListener only once; setIsLoadSuccess(false) re-arms it.
     */
    private boolean loadSuccess = false;
    private IReadMangaTouchListener mangaTouchListener;

    public SliceItemView(Context context) {
        super(context);
    }

    public SliceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SliceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ReadEntityHolder getDescriptor() {
        // Callers can call getEntity without a null check, but the substitute holder is not
        // stored, so changes to it are lost.
        return (descriptor == null) ? new ReadEntityHolder() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // Throws ClassCastException if a BaseMarker that is not a ReadEntityHolder is passed.
        this.descriptor = (ReadEntityHolder) descriptor;
    }

    public void setIsLoadSuccess(boolean isLoadSuccess) {
        this.loadSuccess = isLoadSuccess;
    }

    public void setBeginLoadListener(BeginLoadListener listener) {
        this.beginLoadListener = listener;
    }

    public void setMangaTouchListener(IReadMangaTouchListener listener) {
        this.mangaTouchListener = listener;
    }

    public void setReadModeView(SliceReadView readModeView) {
        this.readModeView = readModeView;
    }

    public boolean isCurShow() {
        return curShow;
    }

    public void setCurShow(boolean curViewShow) {
        this.curShow = curViewShow;
    }

    /**
     * Compares with equals, not identity: both null gives false, one null gives true, and two
     * equal entities give false.
     */
    public boolean isEntityChanged(ReadMangaEntity entity) {
        // 如果两个都是空就没有改变
        boolean isChanged = false;
        if (entity == null && getDescriptor().getEntity() == null) {
            return isChanged;
        }

        if (entity == null && getDescriptor().getEntity() != null) {
            isChanged = true;
        } else if (entity != null && getDescriptor().getEntity() == null) {
            isChanged = true;
        } else if (!entity.equals(getDescriptor().getEntity())) {
            isChanged = true;
        }

        return isChanged;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_slice_item;
    }

    @Override
    protected void initView(Context context) {
        retryButton = (ImageView) findViewById(R.id.iv_again);
        numberText = (TextView) findViewById(R.id.tv_number);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        pageImage = (LeftRightReadImageView) findViewById(R.id.iv_content);
        pageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        pageImage.setIsScaleType(true);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
        // The overlay starts visible, so the spinner area covers the image until a bitmap is
        // drawn.
        loadingLayout.setVisibility(View.VISIBLE);

        pageImage.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Long press reports the entity only while ReadConfig has scrawl mode on.
                // Returning false leaves the long click unconsumed.
                if (mangaTouchListener != null && ReadConfig.isShowScrawl()
                        && getDescriptor() != null) {
                    ReadMangaEntity entity = getDescriptor().getEntity();
                    if (entity != null) {
                        mangaTouchListener.onEntitySelected(entity);
                    }
                }
                return false;
            }
        });
        // 点击事件
        pageImage.setOnPhotoTouchListener(new LeftRightReadImageView.OnPhotoTouchListener() {

            @Override
            public void onPhotoTouch(int x, int y) {
                // 执行点击操作
                ReadTouchDispatcher.dispatchTouchZone(
                        x,
                        y,
                        true,
                        new IReadMangaTouchListener() {

                            @Override
                            public void onTouch(
                                    ReadMangaTouch readMangaTouch
                            ) {
                                // Left and right zones page inside the image first; every other
                                // zone goes straight to the outer listener.
                                if (readMangaTouch == ReadMangaTouch.TOUCH_LEFT) {
                                    // 上一页
                                    flipPrevious();
                                } else if (readMangaTouch == ReadMangaTouch.TOUCH_RIGHT) {
                                    // 下一页
                                    flipNext();
                                } else {
                                    if (mangaTouchListener != null) {
                                        mangaTouchListener.onTouch(
                                            readMangaTouch
                                        );
                                    }
                                }
                            }

                            // Entity selection from this tap dispatcher is ignored on purpose;
                            // only onLongClick reports entities.
                            @Override
                            public void onEntitySelected(
                                    ReadMangaEntity entity
                            ) {

                            }
                        }
                );
            }

            @Override
            public void onPhotoTouch() {
                // The tap without coordinates is reported as a plain TOUCH, with no zone.
                if (mangaTouchListener != null) {
                    mangaTouchListener.onTouch(
                        IReadMangaTouchListener.ReadMangaTouch.TOUCH
                    );
                }
            }
        });

        pageImage.setOnPhotoGestureListener(new LeftRightReadImageView.OnPhotoGestureListener() {

            @Override
            public void onGesture(LeftRightReadImageView.Gesture gesture) {
                // An upward gesture maps to the previous part and a downward one to the next,
                // matching the left and right tap zones.
                if (LeftRightReadImageView.Gesture.UP_WARD == gesture) {
                    flipPrevious();
                } else if (LeftRightReadImageView.Gesture.DOWN_WARD == gesture) {
                    flipNext();
                }
            }
        });
        pageImage.setBitmapRecycledListener(new ActionCallback() {

            @Override
            public void onDone() {
                // When the shown bitmap is recycled, the reference is dropped, pending work is
                // cancelled and the user gets the retry button instead of a broken image.
                pageImage.setImageBitmap(null);
                clearLoading();
                showRetry();
            }
        });
    }

    public void showRetry() {
        System.out.println("====tryAgain");
        loadingLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        // The listener is set again on each call. ClickThrottle drops rapid repeat taps so that
        // loads do not stack up.
        retryButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isRapidClick()) {
                    loadCurrent();
                }
            }
        });
    }

    @Override
    public boolean loadCurrent() {
        boolean isLoadSuccess = false;
        // The result is true once a load has been started, not once the image has arrived. It is
        // false when there is no holder or entity.
        if (descriptor != null && descriptor.getEntity() != null) {
            ReadMangaEntity entity = descriptor.getEntity();
            // The old bitmap is cleared first so that a previous page never shows while the new
            // one loads.
            pageImage.setImageBitmap(null);
            loadEntity(entity);
            isLoadSuccess = true;
        }
        return isLoadSuccess;
    }

    /**
     * 加载页面图片
     */
    private void loadEntity(ReadMangaEntity entity) {
        // If the read mode holder reports a change, the app's counter is shown as is. Otherwise
        // the server value is shifted by one; for example, serverCurRead 4 is shown as "5".
        if (readModeView.getDescriptor().isChanged()) {
            numberText.setText("" + entity.getAppCurRead());
        } else {
            numberText.setText("" + (entity.getServerCurRead() + 1));
        }
        retryButton.setVisibility(View.GONE);
        numberText.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.VISIBLE);
        // This view and the callback are passed along so that SliceReadView can drive the overlay,
        // the retry button and the first-load notice.
        readModeView.loadSliceImage(
            this,
            pageImage,
            Uri.parse(
                StringUtils.safeToStringOrEmpty(
                    (Object) PageImageLoader.resolveCachedUrl(entity, true)
                )
            ),
            entity,
            new ImageLoadCallback() {

                @Override
                public void onFinish() {
                    // Each time a load finishes, it is counted as the start of loading for
                    // beginLoadListener, which fires only on the first one.
                    onLoadStarted();
                    pageImage.setTag(R.id.iv_slice_read_subscription);
                }

                @Override
                public void onError(Throwable throwable) {
                    showRetry();
                }

                @Override
                public void onBitmapReady(Bitmap bitmapResource) {
                    // A null or already recycled bitmap goes through onError, so the retry button
                    // shows instead of drawing an unusable image.
                    if (bitmapResource == null || bitmapResource.isRecycled()) {
                        this.onError(new RuntimeException());
                        return;
                    }
                    // The overlay is hidden only after a usable bitmap has arrived.
                    loadingLayout.setVisibility(View.GONE);
                    pageImage.setVisibility(VISIBLE);
                    pageImage.setImageBitmap(bitmapResource);
                }
            }
        );
    }

    private void onLoadStarted() {
        // Fires the listener only on the false-to-true change, so later loads stay silent until
        // loadSuccess is reset.
        if (!loadSuccess) {
            loadSuccess = true;
            if (beginLoadListener != null) {
                beginLoadListener.onBeginLoad();
            }
        }
    }

    public void clearLoading() {

        // Either tag may be absent. A value of another type stored under these keys would make the
        // casts throw.
        Subscription sub = (Subscription) pageImage
                .getTag(R.id.iv_slice_read_subscription);
        if (sub != null) {
            sub.unsubscribe();
        }

        DataSource dataSource = (DataSource) pageImage
                .getTag(R.id.tag_post_reload);
        if (dataSource != null) {
            // Closing the Fresco data source stops a pending reload request from delivering into
            // this cell later.
            dataSource.close();
        }
        // The cell goes back to a blank image with the overlay showing, which is the same state a
        // new load starts from.
        pageImage.setImageBitmap(null);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 向前翻动
     */
    protected void flipPrevious() {
        // Moves within the parts of the current image. Only at the first part does it ask the
        // listener for the previous page, using TOUCH_LEFT.
        if (!pageImage.isFirstPart()) {
            pageImage.showPreviousPart();
        } else if (mangaTouchListener != null) {
            mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
        }
    }

    /**
     * 向后翻动
     */
    protected void flipNext() {
        // The mirror of flipPrevious: only at the last part does it send TOUCH_RIGHT to move to
        // the next page.
        if (!pageImage.isLastPart()) {
            pageImage.showNextPart();
        } else if (mangaTouchListener != null) {
            mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
        }
    }

    /**
     * 通知中间点击了
     */
    private void notifyCenterTouch() {
        // Does nothing when no touch listener is set.
        if (mangaTouchListener != null) {
            mangaTouchListener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
        }
    }
}
