/*
 * Extends PhotoView with reader behaviour on top of its zoom and pan. The constructor routes
 * PhotoView's tap callback to OnPhotoTouchListener. A separate GestureDetector, fed from
 * dispatchTouchEvent, sends vertical flings to OnPhotoGestureListener. setClipInfo stores values
 * that applyClip later uses, and setImageDrawable resets both the clip state and the part index,
 * so setClipInfo must follow the image it describes. Part navigation reads PhotoView's display
 * rect and moves the picture through its attacher's onDrag.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.soltetia.cartoon.bean.ReadLocationType;
import com.soltetia.cartoon.common.impl.ActionCallback;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A zoomable page image of the left-right and slice readers: it keeps the page's place in its
 * picture (location, top/bottom, preset size), reports taps and vertical flings, trims white side
 * margins (setClipInfo + applyClip) and shows a tall picture one screen-high part at a time.
 */
public class LeftRightReadImageView extends PhotoView {

    /** A touch on the picture, then the tap point in view coordinates. */
    public interface OnPhotoTouchListener {
        void onPhotoTouch();

        void onPhotoTouch(int x, int y);
    }

    /** UP_WARD: a fling pulling the content down (towards what is above); DOWN_WARD: the opposite. */
    public enum Gesture {
        UP_WARD, DOWN_WARD
    }

    public interface OnPhotoGestureListener {
        void onGesture(Gesture gesture);
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(ImageView imageView, Bitmap resource);
    }

    /**
     * The touch, gesture and recycled listeners are each null-checked before use, so leaving one
     * unset just drops that event.
     */
    private OnPhotoTouchListener photoTouchListener;
    private OnPhotoGestureListener photoGestureListener;
    private OnLoadCompleteListener loadComplete;
    private ActionCallback bitmapRecycledListener;
    /**
     * Runs alongside PhotoView's own detector; it only watches the events and never consumes them.
     */
    private GestureDetector flingDetector;

    /**
     * location, topY, bottomY, presetWidth and presetHeight are plain values kept for callers;
     * nothing in this view reads them itself.
     */
    private ReadLocationType location;
    private int topY;
    private int bottomY;
    private int presetWidth;
    private int presetHeight;
    /**
     * release clears this so callers can tell the picture has to be loaded again.
     */
    private boolean load;
    /**
     * The key under which clearCache removes the picture from the loader's memory cache.
     */
    private String url;
    private Uri uri;
    /**
     * Must be true, together with clip info from setClipInfo, before applyClip zooms anything.
     */
    private boolean clipWhite;
    private boolean isScaleType;

    /**
     * -1 means there is no clip info for the current drawable; setImageDrawable sets it back to
     * -1.
     */
    private int clipMode = -1;
    private float clipScale = 1.0f;
    private float clipBitmapWidth;
    private float clipLeft;
    private float clipRight;
    /**
     * Index of the screen-high slice on show; showPart keeps it within 0..partCount()-1.
     */
    private int part;

    public LeftRightReadImageView(Context context) {
        this(context, null);
    }

    public LeftRightReadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftRightReadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // PhotoView reports taps in view coordinates; both listener overloads fire for each tap,
        // the no-argument one first.
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (photoTouchListener != null) {
                    photoTouchListener.onPhotoTouch();
                    photoTouchListener.onPhotoTouch((int) x, (int) y);
                }
            }
        });
        flingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only mostly vertical flings count. velocityY 1200 with velocityX 400 reports
                // UP_WARD, velocityY -1200 reports DOWN_WARD, and velocityX 1500 with velocityY
                // 300 reports nothing.
                if (photoGestureListener != null && Math.abs(velocityY) > Math.abs(velocityX)) {
                    photoGestureListener.onGesture(velocityY > 0 ? Gesture.UP_WARD : Gesture.DOWN_WARD);
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Feeds the fling detector first and ignores its answer, so PhotoView still receives and
        // handles every event.
        flingDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A bitmap recycled elsewhere cannot be drawn: the listener reloads or clears it instead.
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            if (bitmapRecycledListener != null) {
                bitmapRecycledListener.onDone();
            }
        }
    }

    public void setOnPhotoTouchListener(OnPhotoTouchListener listener) {
        this.photoTouchListener = listener;
    }

    public void setOnPhotoGestureListener(OnPhotoGestureListener listener) {
        this.photoGestureListener = listener;
    }

    public void setLoadComplete(OnLoadCompleteListener loadComplete) {
        this.loadComplete = loadComplete;
    }

    public void setBitmapRecycledListener(ActionCallback listener) {
        this.bitmapRecycledListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable starts at the first part and drops clip info meant for the previous
        // picture, so applyClip does nothing until setClipInfo is called again.
        part = 0;
        clipMode = -1;
    }

    public ReadLocationType getLocation() {
        return location;
    }

    public void setLocation(ReadLocationType location) {
        this.location = location;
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

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setIsClipWhite(boolean clipWhite) {
        this.clipWhite = clipWhite;
    }

    public void setIsScaleType(boolean isScaleType) {
        this.isScaleType = isScaleType;
    }

    /** Drops the page's image from the loader's memory cache. */
    public void clearCache() {
        // The isInited check keeps the call away from the loader's memory cache before ImageLoader
        // is configured; a null url has no cache key to remove.
        if (url != null && ImageLoader.getInstance().isInited()) {
            MemoryCacheUtils.removeFromCache(url, ImageLoader.getInstance().getMemoryCache());
        }
    }

    public void release() {
        // Removes the bitmap from the view; the cleared load flag then marks the page as needing a
        // new load.
        setImageBitmap(null);
        load = false;
    }

    /**
     * mode 0: both side margins are white, 1: only the right one, 2: only the left one; scale is
     * the picture width over the content width, left/right the margins in picture pixels.
     */
    public void setClipInfo(int mode, float scale, float bitmapWidth, float top, float left, float right, boolean animate) {
        // Only stores the values; nothing moves on screen until applyClip runs.
        this.clipMode = mode;
        this.clipScale = scale;
        this.clipBitmapWidth = bitmapWidth;
        this.clipLeft = left;
        this.clipRight = right;
    }

    /** Zooms so that the content between the white margins fills the view's width. */
    public void applyClip() {
        // Does nothing without clip info, with trimming switched off, or with a zero-width
        // picture.
        if (clipMode < 0 || !clipWhite || clipBitmapWidth <= 0) {
            return;
        }
        // Posted so it runs after layout, when getWidth() is known; a view that is still zero wide
        // at that point is skipped.
        post(new Runnable() {
            @Override
            public void run() {
                float content = clipBitmapWidth - clipLeft - clipRight;
                if (content <= 0 || getWidth() == 0) {
                    return;
                }
                // The zoom is the picture width over the content width, capped at the maximum
                // scale. A 1000 px picture with 100 px margins on each side gives 1000 / 800 =
                // 1.25. A result of 1 or less means there is no margin to trim.
                float scale = Math.min(clipBitmapWidth / content, getMaximumScale());
                if (scale <= 1.0f) {
                    return;
                }
                float viewWidth = getWidth();
                // The content centre in view pixels, taking the picture to span the full view
                // width at scale 1.
                float center = (clipLeft + content / 2) / clipBitmapWidth * viewWidth;
                // Solves focal + scale * (center - focal) = viewWidth / 2, so the content centre
                // lands mid-view. With a 1080 px view, left 200 and right 0: content 800, scale
                // 1.25, center 648, focalX (540 - 810) / -0.25 = 1080.
                float focalX = (viewWidth / 2 - scale * center) / (1 - scale);
                // The vertical focus is mid-height; false applies the zoom without animation.
                setScale(scale, focalX, getHeight() / 2f, false);
            }
        });
    }

    /**
     * Counts the screen-high parts in the picture as it is shown now, never fewer than 1. A 3000
     * px display rect in a 1280 px view gives ceil(2.34) = 3. With no display rect or an unlaid
     * view, the picture counts as one part.
     */
    private int partCount() {
        RectF rect = getDisplayRect();
        if (rect == null || getHeight() == 0) {
            return 1;
        }
        return Math.max(1, (int) Math.ceil(rect.height() / getHeight()));
    }

    public boolean isFirstPart() {
        return part <= 0;
    }

    public boolean isLastPart() {
        // Recomputed on every call, so a zoom change moves where the last part is.
        return part >= partCount() - 1;
    }

    public void showNextPart() {
        showPart(part + 1);
    }

    public void showPreviousPart() {
        showPart(part - 1);
    }

    private void showPart(int index) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Clamps the index, so stepping past either end just shows the first or last part again.
        part = Math.max(0, Math.min(index, partCount() - 1));
        // The top edge this part needs. In the 3000/1280 example, part 2 wants min(2560, 1720) =
        // 1720, so top is -1720 and the last part lines up with the picture's bottom, overlapping
        // the part before it. onDrag then shifts the picture by the gap from the current top.
        float targetTop = -Math.min(part * getHeight(), rect.height() - getHeight());
        ((PhotoViewAttacher) getIPhotoViewImplementation()).onDrag(0, targetTop - rect.top);
    }
}
