/*
 * A vertically scrolling reader layout that draws all its children through one matrix. That matrix
 * is a base fit matrix followed by a supplementary matrix, and drags, flings, pinches, auto scroll
 * steps and item jumps all add their translations or scales to the supplementary one. onTouch
 * hands every event to a GestureDetectorCompat, for long press and double tap, and to the
 * photoview detector, which calls back onDrag, onFling and onScale. After each change,
 * updateDisplayBounds clamps the content, installs the matrix, calls the listener at the edges and
 * can schedule ScrollTracker. ScrollTracker maps the scroll offset to child positions and reports
 * the visible range and the range to keep loaded. Per-child heights live in a SparseIntArray keyed
 * by child index, where a missing entry counts as screenHeight, and the listener must be set
 * before any gesture because several paths call it without a null check.
 */
package com.soltetia.cartoon.common.view.read.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.brinotor.http.util.HttpLog;
import com.cynoren.pay.R;

import uk.co.senab.photoview.Compat;
import uk.co.senab.photoview.gestures.OnGestureListener;
import uk.co.senab.photoview.gestures.VersionedGestureDetector;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

public class VerticalReadView extends LinearLayout implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, OnGestureListener {

    // 最小缩放比例
    public static final float MIN_SCALE_DEFAULT = 1.0f; // 1.0x
    // 中等缩放比例
    public static final float MEDIUM_SCALE_DEFAULT = 1.75f; // 1.75x
    // 最大缩放比例
    public static final float MAX_SCALE_DEFAULT = 3.0f; // 3.0x

    /**
     * Zoom animation length in milliseconds; ZoomRunnable reads the separate duration field, which
     * holds the same 200.
     */
    public static final int DEFAULT_ZOOM_DURATION = 200;

    static final int STATE_NONE = -1;
    static final int STATE_IDLE = 0;
    // 拖动状态
    static final int STATE_ACTIVE = 1;
    // 惯性状态
    static final int STATE_SETTLING = 2;

    /**
     * Interpolator - 加速减速插值器
     */
    final Interpolator interpolator = new AccelerateDecelerateInterpolator();

    /**
     * Animation Time 时间
     */
    int duration = 200;

    /**
     * Helpers - 滚动跟踪
     */
    protected ScrollTracker scrollTracker;
    private GestureDetectorCompat gestureDetector;
    /**
     * Created in initialize with this view as its OnGestureListener, so it is the source of the
     * onDrag, onFling and onScale calls and of the isScaling check in onDrag.
     */
    private uk.co.senab.photoview.gestures.GestureDetector attacher;
    private AutoScrollRunnable autoScrollRunnable;
    /**
     * Replaced by each onFling; ACTION_DOWN cancels it and sets it back to null.
     */
    private FlingRunnable flingRunnable;
    /**
     * Posted 800 ms after a touch release, an auto scroll step or a fling frame, and each post
     * removes the previous one first; it clears scrolling, so updateDisplayBounds only raises edge
     * callbacks while movement is recent.
     */
    private ClearDragFlagRunnable clearDragFlagTask;

    /**
     * Last known values
     * 绘制的Matrix
     */
    private Matrix matrix = new Matrix();

    /**
     * 绘制的宽度
     */
    private int drawableWidth = 0;
    /**
     * 绘制的高度
     */
    private int drawableHeight = 0;

    /**
     * Each fling frame removes the pending tracker and posts it again with this delay, so the
     * tracker runs only after a gap of at least this long between frames.
     */
    private static final int FLING_DELAY = 20;
    /**
     * Static, so one value is shared by every instance; setHorizontalScreen sets it to 20 or 80.
     * ScrollTracker also reads it: 80 selects the 50% memory threshold and any other value the 70%
     * one.
     */
    private static int scrollDelay = 80;

    /**
     * Start from the application's screen size and may be swapped to landscape order by
     * setHorizontalScreen.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    /**
     * 是否为水平屏幕
     */
    private boolean horizontal;

    /**
     * Y坐标
     */
    private float scrollY = 0.0f;
    /**
     * Pixels per auto scroll frame at speed 1, set to screenHeight / 1000; with a 1920 px screen
     * and speed 3, each frame moves 5.76 px.
     */
    private float scrollStep = 0.0f;

    /**
     * Properties
     */
    private onCurItemListener curItemListener;

    // 自动滚动
    private boolean autoScrolling = false;
    // 触摸
    private boolean touching = false;
    // 最小滚动偏移值
    private float minScrollOffset = 0.0f;

    /**
     * World Space Attributes
     */
    private SparseIntArray itemHeights = new SparseIntArray();

    /**
     * Set on touch down, auto scroll, fling and smooth scroll, and cleared by
     * ClearDragFlagRunnable or at the end of a smooth scroll; updateDisplayBounds raises boundary
     * and canScroll callbacks only while it is true.
     */
    private boolean scrolling = false;
    /**
     * Set when a drag moves the finger upward (dy < 0) and cleared on a rightward-up drag or on
     * release; updateDisplayBounds passes it to canScroll.
     */
    private boolean scrollingDown = false;
    /**
     * True only on API N and later in landscape when the reported size was portrait; draw then
     * rescales drawableHeight by drawableWidth / screenWidth.
     */
    private boolean swapSize = false;
    /**
     * Both written by smoothScrollTo just before it jumps.
     */
    private int pendingPosition = -1;
    private boolean pendingScroll = false;

    /**
     * 最小缩放比例
     */
    private float minimumScale = MIN_SCALE_DEFAULT;
    /**
     * 中等缩放比例
     */
    private float mediumScale = MEDIUM_SCALE_DEFAULT;
    /**
     * 最大缩放比例
     */
    private float maximumScale = MAX_SCALE_DEFAULT;

    /**
     * Matrix
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * drawMatrix is rebuilt in place by getDrawMatrix, so every caller gets the same instance;
     * getDisplayMatrix returns a copy for callers that keep it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch objects shared between calls: getRectFromMatrix overwrites displayRect, and
     * getMatrixValue overwrites matrixValues.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    /**
     * True while FlingRunnable frames are running.
     */
    private boolean animating = false;
    /**
     * Set while scrollToPosition's jump runs and left true if a fling is animating, so fling
     * frames do not overwrite the tracker offset; fling cancel or finish clears it.
     */
    boolean itemScrolling = false;

    /**
     * Both constructors depend on initialize to create the detectors, runnables and tracker that
     * onTouch and the scroll methods use.
     */
    public VerticalReadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public VerticalReadView(Context context) {
        super(context);
        initialize();
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    /**
     * @param horizontal 是否为水平屏幕 true表示是，false表示不是
     */
    public void setHorizontalScreen(boolean horizontal) {
        this.horizontal = horizontal;
        screenWidth = ManhuarenApplication.getScreenWidth();
        screenHeight = ManhuarenApplication.getScreenHeight();
        swapSize = false;
        // The landscape size is forced only on pre-API 11 devices or on API N and later, and only
        // API N and later flag the swap for draw.
        if (horizontal && (!AppUtils.isApi11OrAbove() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
            if (screenHeight > screenWidth) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    swapSize = true;
                }
                // swap width and height
                screenHeight = screenHeight + screenWidth;
                screenWidth = screenHeight - screenWidth;
                screenHeight = screenHeight - screenWidth;
            }
        }

        // Chooses the short 20 ms tracker delay when the size passes the threshold for the current
        // orientation. Portrait needs width > 480 and height > 800; landscape needs height > 480
        // and width > 800. Anything else gets 80 ms.
        if ((screenWidth > 480 && screenHeight > 800 || horizontal) && (screenHeight > 480 && screenWidth > 800 || !horizontal)) {
            scrollDelay = 20;
        } else {
            scrollDelay = 80;
        }
        // Smooth scroll distance of two thirds of a screen, kept negative; with a 1920 px height
        // it is -1280, and SmoothScrollRunnable compares absolute values.
        minScrollOffset = -screenHeight * 0.6666666666666666f;
    }

    /**
     * 是否自动滚动
     *
     * @return true表示自动滚动，false表不自动滚动
     */
    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    /**
     * Only sets the flag; nothing moves until restartAutoScroll or scrollToPage posts the
     * runnable.
     */
    public void setAuto(boolean auto) {
        autoScrolling = auto;
    }

    public onCurItemListener getCurItemListener() {
        return curItemListener;
    }

    public void setCurItemListener(onCurItemListener currentListener) {
        this.curItemListener = currentListener;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * After clearing, every child reads as screenHeight tall in draw and in updateItemHeight's
     * comparison.
     */
    public void clearItemHeights() {
        itemHeights.clear();
    }

    /**
     * The stored height defaults to screenHeight, so giving an unknown item exactly screenHeight
     * counts as unchanged; only a real change schedules the tracker, though both paths re-clamp
     * the bounds.
     */
    public void updateItemHeight(int position, int height) {
        if (height != itemHeights.get(position, screenHeight)) {
            itemHeights.put(position, height);
            updateDisplayBounds(true);
        } else {
            updateDisplayBounds(false);
        }
    }

    public int getDrawableWidth() {
        return drawableWidth;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public int getDrawableHeight() {
        return drawableHeight;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public Matrix getmMatrix() {
        return matrix;
    }

    /**
     * Callers pass drawMatrix itself, so after such a call this field aliases drawMatrix and
     * follows every later getDrawMatrix rebuild.
     */
    public void setmMatrix(Matrix matrix) {
        this.matrix = matrix;
        postInvalidate();
    }

    /**
     * Invalidates now, then on a later message loop pass records the target and calls
     * scrollToPosition, which posts once more, so the jump lands two posts later and without
     * animation.
     */
    public void smoothScrollTo(final int position) {
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                pendingScroll = true;
                pendingPosition = position;
                scrollToPosition(position);
            }
        });
    }

    /**
     * Runnable that invalidates the view.
     */
    Runnable invalidateTask = new Runnable() {
        @Override
        public void run() {
            invalidateView();
        }
    };

    /**
     * Invalidate the view.
     */
    public void invalidateView() {
        super.invalidate();
    }

    /**
     * Invalidate the view without delay
     */
    public void showEmpty() {
        super.invalidate();
    }

    public void setScreenHeight(int screenHeight) {
    }

    /**
     * Initialize view properties.
     */
    private void initialize() {
        autoScrolling = false;
        touching = false;

        clearDragFlagTask = new ClearDragFlagRunnable();

        screenWidth = ManhuarenApplication.getScreenWidth();
        screenHeight = ManhuarenApplication.getScreenHeight();
        minScrollOffset = -screenHeight * 0.6666666666666666f;
        scrollStep = screenHeight / 1000.0f;

        // Drag, fling and scale events from this detector come back to this view through the
        // OnGestureListener methods.
        attacher = VersionedGestureDetector.newInstance(getContext(), this);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent event) {
                if (curItemListener != null && scrollTracker != null) {
                    int curX = (int) event.getX();
                    // Converts the touch Y into unscaled content coordinates; with offset 1000,
                    // scale 2 and a touch at 400, the hit test uses y = 700. X is used unchanged.
                    int curY = (int) ((event.getY() + scrollTracker.getOffset()) / scrollTracker.getScaleFactor());
                    // hitTestItem returns 0 on a miss, so a long press in a gap is reported for
                    // item 0.
                    int pos = hitTestItem(curX, curY, null);
                    curItemListener.onItemTouched(onCurItemListener.TOUCH_MODE.TOUCH_LONG, pos);
                }
            }
        });
        // Double taps go to ReadViewDoubleTapListener, which receives this view.
        gestureDetector.setOnDoubleTapListener(new ReadViewDoubleTapListener(this));
        autoScrollRunnable = new AutoScrollRunnable();
        scrollTracker = new ScrollTracker();

        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);

        setOnTouchListener(this);
    }

    @Override
    public void removeAllViews() {
        // setItemY runs while the children still exist, then the heights are cleared, before the
        // children are removed.
        setItemY(0);
        resetItemHeights();
        super.removeAllViews();
    }

    @Override
    public void draw(Canvas c) {
        // Replaces the canvas matrix instead of concatenating with it, so all children draw with
        // the accumulated matrix.
        c.setMatrix(matrix);

        int width = c.getWidth();
        int height = c.getHeight();

        // For a screen-sized canvas, content height is the sum of per-child heights, with each
        // missing entry counted as screenHeight. Three children of 90, unset and 2000 on a 1920
        // screen sum to 4010. Other canvases use their own height.
        if (height == screenHeight || height == ManhuarenApplication.getScreenHeight()) {
            int index = 0;
            int size = 0;
            int childCount = getChildCount();
            for (index = 0; index < childCount; index++) {
                size += itemHeights.get(index, screenHeight);
            }
            drawableHeight = size;
        } else {
            drawableHeight = height;
        }

        drawableWidth = width;
        // Integer rescale: a height of 4000 with a 1080 px canvas and screenWidth 1920 becomes
        // 4000 × 1080 / 1920 = 2250.
        if (swapSize) {
            drawableHeight = drawableHeight * drawableWidth / screenWidth;
        }
        super.draw(c);
    }

    /**
     * Recompute the display bounds and schedule a scroll tracker update.
     */
    public void refreshBounds() {
        updateDisplayBounds(true);
    }

    public void updateLayout() {
        refreshBounds();
    }

    /**
     * The header height comes from a dimension resource. If the view is scrolled less than that,
     * the content moves up by the header height and the tracker offset is set to it; item 0 then
     * takes the header height.
     */
    public void offsetForHeader() {
        float headerHeight = getContext().getResources().getDimension(R.dimen.space_45);
        if (scrollTracker.getOffset() < headerHeight) {
            suppMatrix.postTranslate(0, -headerHeight);
            scrollTracker.setOffset(headerHeight);
        }
        updateItemHeight(0, (int) headerHeight);
        refreshBounds();
    }

    /**
     * Moves the height stored at headerCount + 1 (screenHeight if unset) to position +
     * headerCount, then stores the new height at headerCount + 1. With headerCount 1, position 5
     * and height 900, slot 6 gets slot 2's old value and slot 2 gets 900.
     */
    public void prepareItem(int position, int headerCount, int height) {
        itemHeights.put(position + headerCount, itemHeights.get(headerCount + 1, screenHeight));
        itemHeights.put(headerCount + 1, height);
    }

    public void appendItem(int position, int height) {
        itemHeights.put(position, height);
    }

    public void resetItemHeights() {
        itemHeights.clear();
    }

    public void setFirstItemHeight() {
        float headerHeight = getContext().getResources().getDimension(R.dimen.space_45);
        itemHeights.put(0, (int) headerHeight);
    }

    /**
     * With no children the key is -1.
     */
    public void setLastItemHeight(int height) {
        itemHeights.put(getChildCount() - 1, height);
    }

    /**
     * Test if a point hits a child item
     *
     * @param x        The x coordinate
     * @param y        The y coordinate
     * @param hitPoint (Optional) The coordinates inside the child view that the event occured on
     * @return The position of the hit child or 0 if no item was hit
     */
    protected int hitTestItem(int x, int y, int[] hitPoint) {

        // Hit rects are in this layout's unscaled coordinates, and the first child containing the
        // point wins; ScrollTracker probes at x 0, which lies inside a child only if its left edge
        // is at 0.
        Rect rect = new Rect();
        int hitIndex = 0;

        for (int itemIndex = 0; itemIndex < getChildCount(); itemIndex += 1) {
            View childView = getChildAt(itemIndex);
            childView.getHitRect(rect);
            if (rect.contains(x, y)) {
                hitIndex = itemIndex;
                if (hitPoint != null) {
                    hitPoint[0] = x - rect.left;
                    hitPoint[1] = y - rect.top;
                }
                break;
            }
        }

        return hitIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean handled = false;
        final ViewParent parent = v.getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Marks scrolling at once so clamping during the gesture can raise edge callbacks.
                scrolling = true;
                // First, disable the Parent from intercepting the touch
                // event
                if (null != parent) {
                    // Keeps ancestors from taking the gesture partway through a drag or pinch.
                    parent.requestDisallowInterceptTouchEvent(true);
                } else {
                    HttpLog.logInfo("onTouch getParent() returned null");
                }
                // If we're flinging, and the user presses down, cancel
                // fling
                cancelFling();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                scrollingDown = false;

                removeCallbacks(clearDragFlagTask);
                // Reposts the flag reset and restarts auto scroll; AutoScrollRunnable does nothing
                // while touching, so it resumes only after this release.
                postDelayed(clearDragFlagTask, 800);
                restartAutoScroll();

                // A pinch can go below minimumScale (see onScale), so release animates back to it
                // around the display rect's centre shifted by scrollY.
                if (getScale() < minimumScale) {
                    RectF rect = getDisplayRect();
                    if (null != rect) {
                        v.post(new ZoomRunnable(getScale(), minimumScale, rect.centerX(), rect.centerY() + scrollY));
                        handled = true;
                    }
                }

                break;
        }

        // Try the Gesture Detectors in order
        if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
            handled = true;
        }

        // Finally try the scale/drag/scroll detector
        if (attacher != null) {
            if (attacher.onTouchEvent(event)) {
                handled = true;
            }
        }

        // Every event, not only the down, reports the TOUCH mode.
        if (curItemListener != null) {
            curItemListener.onTouchModeChanged(onCurItemListener.TOUCH_MODE.TOUCH);
        }

        return handled;
    }

    /**
     * Returns the minimum scale value
     *
     * @return float - minimum scale value
     */
    public float getMinimumScale() {
        return minimumScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    /**
     * Returns the maximum scale value
     *
     * @return float - maximum scale value
     */
    public float getMaximumScale() {
        return maximumScale;
    }

    public void zoomTo(float scale, boolean animate) {
        // Zooms around half of the right and bottom edges.
        zoomAt(scale, getRight() / 2, getBottom() / 2, animate);
    }

    public void zoomAt(float scale, float focalX, float focalY, boolean animate) {

        // An out-of-range target is only logged and leaves the view unchanged.
        if (scale < minimumScale || scale > maximumScale) {
            HttpLog.logInfo("Scale must be within the range of minScale and maxScale");
        } else {
            if (animate) {
                // The animated path hands the current and target scales to ZoomRunnable, which
                // steps toward the target on animation frames.
                post(new VerticalReadView.ZoomRunnable(getScale(), scale, focalX, focalY));
            } else {
                // Applies only the ratio to the current scale, so the current scroll
                // translation is kept before the bounds are re-clamped.
                float deltaScale = scale / getScale();
                suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
                setmMatrix(getDrawMatrix());
                refreshBounds();
            }
        }
    }

    /**
     * Scrolls the view to make the given position visible
     *
     * @param position The position of the item to be viewed
     */
    public void scrollToPosition(int position) {

        // Does nothing without a listener. The position is clamped to 0..childCount - 1; with no
        // children it becomes -1 or stays 0, and the check below skips the jump.
        if (curItemListener != null) {
            int childCount = getChildCount();

            if (position <= 0) {
                position = 0;
            } else if (position >= childCount) {
                position = childCount - 1;
            }

            if (position >= 0 && childCount > 0) {

                int scrollPos = position;

                post(new Runnable() {
                    @Override
                    public void run() {
                        itemScrolling = true;

                        if (getChildAt(scrollPos) != null) {

                            // The translation is the offset minus the scaled child top. With
                            // offset 500, top 2000 and scale 1.5 it is -2500, moving the content
                            // up. updateDisplayBounds then replaces the stored offset with
                            // -rect.top.
                            int posY = getChildAt(scrollPos).getTop();
                            float diffY = scrollTracker.getOffset() - (posY * scrollTracker.getScaleFactor());
                            suppMatrix.postTranslate(0, diffY);
                            scrollTracker.setOffset(diffY);
                            setmMatrix(getDrawMatrix());
                            updateDisplayBounds(true);

                            // If a fling is animating, itemScrolling stays true until
                            // FlingRunnable finishes or is cancelled.
                            if (!animating) {
                                itemScrolling = false;
                            }
                        }
                    }
                });
            }
        }

    }

    public void refresh() {
        updateDisplayBounds(false);
        invalidate();
    }

    /**
     * Same clamping as scrollToPosition, but it runs synchronously and subtracts the top padding;
     * updateDisplayBounds then replaces the unscaled offset stored here with -rect.top.
     */
    public void setItemY(int lastPosition) {
        if (curItemListener != null) {
            int childCount = getChildCount();

            if (lastPosition <= 0) {
                lastPosition = 0;
            } else if (lastPosition >= childCount) {
                lastPosition = childCount - 1;
            }

            if (lastPosition >= 0 && childCount > 0) {

                int posY = getChildAt(lastPosition).getTop() - getPaddingTop();
                suppMatrix.postTranslate(0, scrollTracker.getOffset() - (posY * scrollTracker.getScaleFactor()));
                scrollTracker.setOffset(posY);
                updateDisplayBounds(true);
            }
        }
    }

    /**
     * Forward steps are +50 px per frame, moving the content down; a 1920 px screen gives 1280 px,
     * reached after 26 frames (1300 ≥ 1280), and a final frame ends it.
     */
    public void flingUp() {
        post(new SmoothScrollRunnable(minScrollOffset, true));
    }

    /**
     * Backward steps are -50 px, moving the content up by the same two-thirds-screen distance.
     */
    public void flingDown() {
        post(new SmoothScrollRunnable(minScrollOffset, false));
    }

    /**
     * Removes any posted instance first so only one chain runs; a chain starts only while
     * autoScrolling is set.
     */
    public void restartAutoScroll() {
        removeCallbacks(autoScrollRunnable);
        if (autoScrolling) {
            post(autoScrollRunnable);
        }
    }

    /**
     * The speed multiplies scrollStep to give the per-frame distance.
     */
    public void scrollToPage(int speed) {
        autoScrollRunnable.setSpeed(speed);
        restartAutoScroll();
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(getDrawMatrix());
    }

    /**
     * Helper method that 'unpacks' a Matrix and returns the required value
     */
    private float getMatrixValue(Matrix matrix, int valueIndex) {
        // Reads into the shared matrixValues array.
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Returns the current scale value
     *
     * @return float - current scale value
     */
    public float getScale() {
        // Uses only suppMatrix, so the base fit scale is excluded; sqrt(scaleX² + skewY²) gives
        // the scale even under rotation, for example 2 for a plain 2× scale.
        return (float) Math.sqrt(Math.pow(getMatrixValue(suppMatrix, Matrix.MSCALE_X), 2) + (float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSKEW_Y), 2));
    }

    public RectF getDisplayRect() {
        // Clamps first, which also schedules the tracker, so the rect reflects the corrected
        // position.
        updateDisplayBounds(true);
        return getRectFromMatrix(getDrawMatrix());
    }

    private RectF getRectFromMatrix(Matrix matrix) {
        // Returns the shared displayRect, which the next call overwrites.
        displayRect.set(0, 0, getWidth(), getWidth());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    /**
     * Keep the content within the view bounds, notify the listener when an
     * edge is reached and optionally schedule a scroll tracker update.
     */
    private boolean updateDisplayBounds(boolean offscreen) {

        boolean hasBounds = false;
        float deltaX = 0, deltaY = 0;
        // The rect is taken before clamping; the tracker values set below come from this
        // pre-correction rect.
        final RectF rect = getRectFromMatrix(getDrawMatrix());

        if (null == rect) {
            hasBounds = false;
        } else {
            int viewWidth = getWidth();
            float visibleWidth = rect.width();
            // Ratio of displayed width to drawable width; a 1620 px wide rect over a 1080 px
            // drawable gives 1.5, and a drawableHeight of 6000 then gives visibleHeight 9000.
            float scaleFactor = visibleWidth / drawableWidth;
            int visibleHeight = (int) (drawableHeight * scaleFactor);

            // Content narrower than the view is not moved vertically.
            if (visibleWidth < viewWidth) {
                deltaX = 0;
            } else if (rect.top > 0) {
                // If the top of the rectangle is below 0, reset the scroll
                // to 0 so we don't leave and empty gap.
                deltaY = -rect.top;
                // The boundary callback fires only for content taller than the screen pulled down
                // at least 50 px during a scroll.
                if (drawableHeight > screenHeight) {
                    if (scrolling && rect.top >= 50) {
                        curItemListener.onBoundaryReached();
                    }
                }
            } else if (visibleHeight + rect.top <= screenHeight) {
                // Pushes the content down so its bottom meets the screen bottom; content shorter
                // than the screen stays at the top. The listener is dereferenced without a null
                // check on these paths, so it must be set before any drag, fling, scale or auto scroll.
                deltaY = (visibleHeight < screenHeight) ? -rect.top
                        : screenHeight - (visibleHeight + rect.top);
                // Scrolled past more than a screen, the listener is asked about the drag
                // direction. For content shorter than the screen, the boundary fires only when
                // canScroll(false) returns true. Otherwise the direction query runs when
                // visibleHeight - rect.top reaches screenHeight + 10.
                if (-rect.top > screenHeight && scrolling) {
                    curItemListener.canScroll(scrollingDown);
                } else if (visibleHeight < screenHeight && scrolling) {
                    boolean cs = curItemListener.canScroll(false);
                    if (cs) {
                        curItemListener.onBoundaryReached();
                    }
                } else if (visibleHeight - rect.top >= screenHeight + 10) {
                    curItemListener.canScroll(scrollingDown);
                }
            }

            if (visibleWidth <= viewWidth) {
                // Scaled content Y at the middle of the screen, later used as the zoom-back focus;
                // with rect.top -3000 and a 1920 screen it is 3960.
                scrollY = -rect.top + screenHeight / 2;
            }

            // Check if the width of our rectangle is less than the view, if
            // it is, we center it horizontally.
            if (visibleWidth <= viewWidth) {
                deltaX = (viewWidth - visibleWidth) / 2 - rect.left;
            } else if (rect.left > 0) {
                // If the left of the rectangle is to the right of 0, reset the
                // scroll to 0 so we don't leave and empty gap.
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                // If the right of the rectangle is to the left of the view,
                // position it at the right of the view.
                deltaX = viewWidth - rect.right;
            }

            // The clamp is applied after all other transforms, so the installed matrix is the
            // corrected one.
            suppMatrix.postTranslate(deltaX, deltaY);
            setmMatrix(getDrawMatrix());

            scrollTracker.setScaleFactor(scaleFactor);
            // Stores the scale and the offset of the rect before the correction above.
            scrollTracker.setOffset((int) -rect.top);

            // Debounced tracker run: any pending one is dropped and reposted after scrollDelay.
            if (offscreen) {
                removeCallbacks(scrollTracker);
                postDelayed(scrollTracker, scrollDelay);
            }

            hasBounds = true;
        }

        return hasBounds;
    }

    public Matrix getDrawMatrix() {
        // The supplementary transforms are applied after the base fit mapping.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /**
     * Cancel any fling animation
     */
    private void cancelFling() {
        if (flingRunnable != null) {
            flingRunnable.cancel();
            flingRunnable = null;
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are ignored during a pinch. dy > 25 sets UP, 10 < dy ≤ 25 sets NORMAL, dy < 0 sets
        // DOWM, and 0 ≤ dy ≤ 10 keeps the previous direction. dx is applied too and clamped
        // horizontally afterwards.
        if (!attacher.isScaling()) {
            if (dy > 25.0f) {
                scrollingDown = false;
                scrollTracker.setDirection(ScrollDirection.UP);
            } else if (dy > 10.0f) {
                scrollTracker.setDirection(ScrollDirection.NORMAL);
            } else if (dy < 0.0f) {
                scrollingDown = true;
                scrollTracker.setDirection(ScrollDirection.DOWM);
            }

            curItemListener.onScrollBegin();
            suppMatrix.postTranslate(dx, dy);
            refreshBounds();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // The vertical velocity is compared with the start Y; equal values keep the previous
        // direction.
        if (velocityY > startY) {
            scrollTracker.setDirection(ScrollDirection.DOWM);
        } else if (velocityY < startY) {
            scrollTracker.setDirection(ScrollDirection.NORMAL);
        }

        curItemListener.onScrollBegin();

        flingRunnable = new FlingRunnable(getContext());
        // The drawable size is passed as the view size arguments that bound the fling range.
        flingRunnable.startFling(drawableWidth, drawableHeight, (int) velocityX, (int) velocityY);
        post(flingRunnable);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in is allowed below maximumScale and zooming out while the scale is above 0.7,
        // so a pinch can end below minimumScale; onTouch animates it back on release.
        if ((getScale() < maximumScale && scaleFactor > 1.f) || (scaleFactor < 1f && getScale() > 0.7f)) {
            curItemListener.onScrollBegin();
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            refreshBounds();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (null != this) {
            // Rebuilding the base matrix also resets suppMatrix, so the scroll and zoom position
            // start over.
            updateBaseMatrix();
            updateDisplayBounds(false);
        }
    }

    private void updateBaseMatrix() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        final int drawWidth = drawableWidth;
        final int drawHeight = drawableHeight;
        baseMatrix.reset();
        // Fit to screen.
        RectF mTempSrc = new RectF(0, 0, drawWidth, drawHeight);
        RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);
        // FILL maps the drawable onto the view without keeping proportions; a 1080×6000 drawable
        // in a 1080×1920 view scales Y by 0.32.
        baseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
        resetScroll();
    }

    public void resetScroll() {
        // Drops all accumulated scroll and zoom, then re-clamps and schedules the tracker.
        suppMatrix.reset();
        setmMatrix(getDrawMatrix());
        updateDisplayBounds(true);
    }

    /**
     * Callbacks for item touches, the visible item range and scrolling state.
     */
    public interface onCurItemListener {

        /**
         * Only TOUCH and TOUCH_LONG are sent by this view.
         */
        enum TOUCH_MODE {
            TOUCH, TOUCH_LEFT, TOUCH_CENTER, TOUCH_RIGHT, TOUCH_LONG
        }

        void onItemTouched(final TOUCH_MODE mode, int pos);

        boolean onItemHit(int pos, int childX, int childY);

        /**
         * offset is the distance in content pixels from the screen bottom to the bottom of the end
         * child.
         */
        void onVisibleRange(int startPos, int endPos, int offset);

        /**
         * Receives the widened range to keep loaded and the child at the screen centre; the first
         * value can fall below zero.
         */
        void onCurrentItemChanged(int startPos, int currentPos, int endPos);

        void onBoundaryReached();

        void onScrollBegin();

        void onTouchModeChanged(final TOUCH_MODE touchMode);

        /**
         * The result is used only when content is shorter than the screen, to decide whether to
         * report the boundary.
         */
        boolean canScroll(boolean down);
    }

    private class AutoScrollRunnable implements Runnable {

        private int speed = 1;
        /**
         * initialize sets scrollStep before creating this runnable, so the starting delta is one
         * step.
         */
        private float scrollDelta = speed * scrollStep;

        public void setSpeed(int autoScrollSpeed) {
            speed = autoScrollSpeed;
            scrollDelta = speed * scrollStep;
        }

        @Override
        public void run() {
            // Clearing autoScrolling or touching lets the chain end because no repost happens;
            // restartAutoScroll starts it again.
            if (autoScrolling && !touching) {
                scrolling = true;
                curItemListener.onScrollBegin();
                scrollTracker.setDirection(ScrollDirection.DOWM);
                // A negative translation moves the content up, reading downward.
                suppMatrix.postTranslate(0, -scrollDelta);
                // Reposts before clamping, so the chain continues even when the content is pinned
                // at the bottom.
                Compat.postOnAnimation(VerticalReadView.this, this);
                updateDisplayBounds(false);

                removeCallbacks(scrollTracker);
                // The tracker runs on the next pass rather than after scrollDelay.
                post(scrollTracker);

                removeCallbacks(clearDragFlagTask);
                postDelayed(clearDragFlagTask, 800);
            }
        }
    }

    /**
     * A simple runnable that will zoom into a given point on the Image.
     */
    private class ZoomRunnable implements Runnable {

        private final float focusX, focusY;
        private final long startTime;
        private final float startScale, endScale;

        public ZoomRunnable(float currentZoom, float targetZoom, float focalX, float focalY) {
            focusX = focalX;
            focusY = focalY;
            startTime = System.currentTimeMillis();
            startScale = currentZoom;
            endScale = targetZoom;
        }

        @Override
        public void run() {
            VerticalReadView view = VerticalReadView.this;

            float t = interpolate();
            // Linear blend of the scales by the eased time; from 0.8 to 1.0 at t = 0.5 gives 0.9.
            float scale = startScale + (t * (endScale - startScale));
            // Scales relative to the current value, so any scale change made during the animation
            // is absorbed.
            float deltaScale = scale / getScale();

            suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
            setmMatrix(getDrawMatrix());

            // We haven't hit our target scale yet, so post ourselves again
            if (t < 1f) {
                // Reposts until the eased time reaches 1.
                Compat.postOnAnimation(view, this);
            }

            updateDisplayBounds(true);
        }

        private float interpolate() {
            // Elapsed time over duration, capped at 1; 100 ms of 200 gives 0.5, which the
            // accelerate-decelerate curve maps to 0.5.
            float t = 1f * (System.currentTimeMillis() - startTime) / duration;
            t = Math.min(1f, t);
            t = interpolator.getInterpolation(t);
            return t;
        }
    }

    class SmoothScrollRunnable implements Runnable {

        private int remaining = 0;
        private int travelled = 0;
        private int step = -50;

        public SmoothScrollRunnable(float offset, boolean forward) {
            // The flag and the direction are set when the runnable is created, before it first
            // runs.
            scrolling = true;
            if (forward) {
                step = 50;
                scrollTracker.setDirection(ScrollDirection.UP);
            } else {
                scrollTracker.setDirection(ScrollDirection.DOWM);
            }

            // remaining holds the negative distance; only its absolute value is compared with
            // travelled.
            remaining = (int) offset;
        }

        @Override
        public void run() {
            // The last pass clamps, schedules the tracker and clears scrolling; earlier passes
            // clamp without scheduling it.
            if (Math.abs(travelled) >= Math.abs(remaining)) {
                updateDisplayBounds(true);
                scrolling = false;
            } else {
                curItemListener.onScrollBegin();
                VerticalReadView view = VerticalReadView.this;
                suppMatrix.postTranslate(0, step);
                setmMatrix(getDrawMatrix());
                travelled += step;
                updateDisplayBounds(false);

                // Post On animation
                Compat.postOnAnimation(view, this);
            }
        }
    }

    /**
     * DOWM is set while reading downward and UP while the content moves down; they select which
     * side of the loaded range widens.
     */
    private enum ScrollDirection {
        UP, NORMAL, DOWM
    }

    private class ClearDragFlagRunnable implements Runnable {

        @Override
        public void run() {
            // The only place, besides a finished smooth scroll, where scrolling is cleared.
            scrolling = false;
        }
    }

    protected class ScrollTracker implements Runnable {

        /**
         * Offset in scaled content pixels from the top of the content to the top of the screen.
         */
        private float offset;
        private float scaleFactor = 1.0f;
        /**
         * Used to skip repeated reports of the same range during auto scroll.
         */
        private int lastStart = -1;
        private int lastEnd = -1;
        private ScrollDirection direction = ScrollDirection.DOWM;

        public void setDirection(ScrollDirection scrollDirection) {
            this.direction = scrollDirection;
        }

        public ScrollDirection getDirection() {
            return this.direction;
        }

        public void setScaleFactor(float factor) {
            scaleFactor = factor;
        }

        protected float getScaleFactor() {
            return scaleFactor;
        }

        protected void setOffset(float y) {
            offset = y;
        }

        protected float getOffset() {
            return offset;
        }

        /**
         * Reports the visible item range and the range of items to keep
         * loaded, widened by scroll direction and memory usage.
         */
        @Override
        public void run() {
            if (curItemListener != null) {
                int childCount = getChildCount();
                Runtime rt = Runtime.getRuntime();

                // rt.totalMemory in megabytes, compared below against a fraction of
                // ManhuarenApplication.memoryClass.
                int memoryInUse = (int) (rt.totalMemory() / 1024 / 1024);

                // Converts the tracker offset from scaled pixels to unscaled content coordinates.
                // With offset 3840, scale 2 and a 1920 px screen, endY is 2880, centerY 1920,
                // startY 1280 (1920 − 640), and the centre probe sits at 2400.
                float endY = (offset + screenHeight) / scaleFactor;
                float centerY = offset / scaleFactor;
                float startY = centerY - screenHeight / 3;
                int startPos = hitTestItem(0, (int) startY, null);
                int centerPos = hitTestItem(0, (int) (centerY + screenHeight / 2 / scaleFactor), null);
                int endPos = hitTestItem(0, (int) endY, null);
                // A miss returns 0, so an end probe of 0 is treated as the last child.
                if (endPos == 0) {
                    endPos = childCount - 1;
                }

                int bottomOffset = 0;

                // Guards the index, since endPos is -1 when there are no children.
                if (endPos >= 0 && endPos < childCount) {
                    Rect rect = new Rect();
                    getChildAt(endPos).getHitRect(rect);
                    bottomOffset = (int) (rect.bottom - endY);
                }

                curItemListener.onVisibleRange(startPos, endPos, bottomOffset);

                int firstPos = 0;
                // Both probes at 0 gives the range 0..1; only start at 0 gives 0..3; only end at 0
                // gives childCount - 4 up to startPos + 2; otherwise the range starts at startPos.
                if (startPos <= 0 && endPos <= 0) {
                    endPos = 1;
                } else if (startPos <= 0) {
                    endPos = 3;
                } else if (endPos <= 0) {
                    endPos = startPos + 2;
                    firstPos = childCount - 4;
                } else {
                    firstPos = startPos;
                }

                if (endPos >= (childCount - 1)) {
                    endPos = childCount - 1;
                }
                // Widens the range toward the scroll direction. With the 20 ms delay, memory below
                // 70%, direction DOWM and range 5..7, the result is 5..9. firstPos is not clamped
                // below zero.
                if (scrollDelay == 80) {

                    if (memoryInUse < ManhuarenApplication.memoryClass * 0.5) {

                        if (direction == ScrollDirection.UP) {
                            firstPos = firstPos - 2;
                        } else if (direction == ScrollDirection.DOWM) {
                            endPos = endPos + 1;
                        } else {
                            firstPos = firstPos - 1;
                            endPos = endPos + 1;
                        }

                    } else {

                        if (direction == ScrollDirection.UP) {
                            firstPos = firstPos - 1;
                        } else if (direction == ScrollDirection.DOWM) {
                            endPos = endPos + 1;
                        } else {
                            firstPos = firstPos - 1;
                            endPos = endPos + 1;
                        }
                    }
                } else {

                    if (memoryInUse < ManhuarenApplication.memoryClass * 0.7) {

                        if (direction == ScrollDirection.UP) {
                            firstPos = firstPos - 2;
                        } else if (direction == ScrollDirection.DOWM) {
                            endPos = endPos + 2;
                        } else {
                            firstPos = firstPos - 2;
                            endPos = endPos + 1;
                        }

                    } else {

                        if (direction == ScrollDirection.UP) {
                            firstPos = firstPos - 1;
                        } else if (direction == ScrollDirection.DOWM) {
                            endPos = endPos + 1;
                        } else {
                            firstPos = firstPos - 1;
                            endPos = endPos + 1;
                        }
                    }
                }

                // Outside auto scroll every run reports; during auto scroll only a changed range
                // does.
                if (!autoScrolling || (lastStart != firstPos || lastEnd != endPos)) {
                    lastStart = firstPos;
                    lastEnd = endPos;
                    curItemListener.onCurrentItemChanged(firstPos, centerPos, endPos);
                }
            }
        }
    }

    private class FlingRunnable implements Runnable {

        private final ScrollerProxy scroller;
        private int lastX;
        private int lastY;

        public FlingRunnable(Context context) {
            // The scroller comes from photoview's proxy, which chooses an implementation suited to
            // the platform version.
            scroller = ScrollerProxy.getScroller(context);
        }

        /**
         * Stops the scroller at its current position and re-clamps; the next posted run sees it
         * finished and stops.
         */
        public void cancel() {
            HttpLog.logDebug("Cancel Fling");
            animating = false;
            itemScrolling = false;
            scroller.forceFinished(true);
            updateDisplayBounds(false);
        }

        public void startFling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            int startX, minX, maxX, startY, minY, maxY;
            final RectF rect = getDisplayRect();
            if (null == rect) {
                return;
            }
            // Horizontal travel exists only when the rect is wider than the width passed in;
            // otherwise X is pinned to its start.
            startX = Math.round(-rect.left);
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }
            startY = Math.round(-rect.top);
            // Scaled content height; a rect 1620 wide over a 1080 wide, 6000 tall drawable gives
            // 9000, so on a 1920 screen maxY is 7080.
            float realHeight = rect.width() / drawableWidth * drawableHeight;
            if (rect.height() < realHeight) {
                minY = 0;
                maxY = Math.round(realHeight - screenHeight);
            } else {
                minY = maxY = startY;
            }
            lastX = startX;
            lastY = startY;
            // No fling is started when the position already sits at the maximum on both axes; run
            // then sees the scroller finished.
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            }
        }

        @Override
        public void run() {
            // When the scroller finishes, no repost happens and the flags are cleared.
            if (scroller.isFinished()) {
                animating = false;
                itemScrolling = false;
            } else {
                animating = true;
                scrolling = true;
                curItemListener.onScrollBegin();
                VerticalReadView view = VerticalReadView.this;
                if (view != null && scroller.computeScrollOffset()) {
                    final int newX = scroller.getCurrX();
                    final int newY = scroller.getCurrY();
                    // Translates by the previous minus the new scroller position; a Y move from
                    // 100 to 160 shifts the content up 60 px.
                    suppMatrix.postTranslate(lastX - newX, lastY - newY);
                    setmMatrix(getDrawMatrix());
                    lastX = newX;
                    lastY = newY;
                    Compat.postOnAnimation(view, this);

                    // Skipped while scrollToPosition's jump is running, so that jump's offset is
                    // kept.
                    if (!itemScrolling) {
                        scrollTracker.setOffset(lastY);
                        removeCallbacks(scrollTracker);
                        postDelayed(scrollTracker, FLING_DELAY);
                    }

                    // Each frame pushes back the reset of scrolling, so it clears 800 ms after the
                    // fling's last frame.
                    removeCallbacks(clearDragFlagTask);
                    postDelayed(clearDragFlagTask, 800);
                }
            }
        }
    }
}
