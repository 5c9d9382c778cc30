/*
 * Shows its child views as one vertically scrolled, zoomable strip by drawing through a transform
 * matrix instead of moving the children. Touch events reach a long-press/double-tap detector and a
 * drag, fling and scale detector, whose callbacks and the posted fling, smooth-scroll, scale and
 * auto-scroll runnables all change supportMatrix. After each change adjustDisplayBounds clamps the
 * content to the view, stores baseMatrix followed by supportMatrix into mMatrix for draw, raises
 * overscroll and next-page callbacks, and schedules ItemRangeTask. That task turns the scroll
 * offset into a range of child indices and reports it to the onCurItemListener.
 */
package com.soltetia.cartoon.readview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.soltetia.cartoon.common.utils.Logger;
import com.cynoren.pay.R;

import uk.co.senab.photoview.Compat;
import uk.co.senab.photoview.gestures.OnGestureListener;
import uk.co.senab.photoview.gestures.VersionedGestureDetector;
import uk.co.senab.photoview.scrollerproxy.ScrollerProxy;

@SuppressLint("FloatMath")
public class VerticalReadView extends LinearLayout
        implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener, OnGestureListener {

    public static final float     MAX_SCALE_DEFAULT    = 3.0F;
    public static final float     MEDIUM_SCALE_DEFAULT = 1.75F;
    /**
     * Eases ScaleAnimator progress; together with animationDuration, in milliseconds, it sets how
     * a zoom animation unfolds over time.
     */
    final Interpolator interpolator;
    int animationDuration = 200;
    public static final float     MIN_SCALE_DEFAULT    = 1.0F;
    public static final int       DEFAULT_DURATION     = 200;


    private AutoScrollTask        autoScrollTask;
    private boolean               horizontalScreen;
    /**
     * Fling时ItemRangeTask的延迟
     */
    private final static int FLING_DELAY_MS=150;
    /**
     * 根据屏幕大小决定延迟，详见setHorizontalScreen
     */
    private static int scrollDelay = 80;
    /**
     * Current fling runnable; replaced on each onFling and cleared by cancelFling when a new touch
     * starts.
     */
    private FlingRunnable         flingTask;
    private GestureDetectorCompat gestureDetector;
    /**
     * Holds the last height passed to setLastItemHeight.
     */
    private int                   lastItemIndex;

    /**
     * Library detector that converts raw touches into the onDrag, onFling and onScale callbacks of
     * this view.
     */
    private uk.co.senab.photoview.gestures.GestureDetector photoViewAttacher;
    private onCurItemListener     curItemListener;

    /**
     * 绘制时根据Canvas及子View高度更新的内容尺寸
     */
    private int                   drawableWidth    = 0;
    private int                   drawableHeight   = 0;
    /**
     * Screen-centre Y in content terms, refreshed by adjustDisplayBounds only when content is no
     * wider than the view; added to the focus Y of the zoom-back animation on release.
     */
    private float                 verticalOffset   = 0.0F;
    private int                   screenWidth      = 0;
    private int                   screenHeight     = 0;
    /**
     * 控制自动滚动速度，该项乘以setAutoScrollSpeed传入的速度值
     */
    private float                 scrollSpeed      = 0.0F;
    private boolean               autoScroll       = false;
    private boolean               touching         = false;
    /**
     * Negative two thirds of the screen height, e.g. -1280 for a 1920 px screen; scrollToTop and
     * scrollToBottom use its magnitude as their travel distance.
     */
    private float                 flingLimit       = 0.0F;
    /**
     * Height of each child by index in layout pixels; absent entries read as screenHeight wherever
     * heights are summed or compared.
     */
    private android.util.SparseIntArray itemHeights      = new android.util.SparseIntArray();

    /**
     * True while content is moved by touch, fling or auto scroll; resetFlagTask clears it one
     * second after the last movement. Several overscroll checks in adjustDisplayBounds require it.
     */
    private boolean isScrolling = false;
    /**
     * Matrix applied to the canvas in draw; setmMatrix stores the shared drawMatrix here after
     * each transform update and requests a redraw.
     */
    private Matrix mMatrix = new Matrix();
    private ResetScrollFlagTask resetFlagTask;
    protected ItemRangeTask itemRangeTask;
    private float minScale = 1.0F;
    private float mediumScale = 1.75F;
    private float maxScale = 3.0F;

    /**
     * Fits drawableWidth by drawableHeight onto the view size; rebuilt only by updateBaseMatrix.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Accumulates every pan and zoom; getDrawMatrix applies it after baseMatrix, and resetMatrix
     * clears it.
     */
    private final Matrix supportMatrix = new Matrix();

    /**
     * Reused output of getDrawMatrix, so holders of it see later updates.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused result buffer of getRectForMatrix and getDisplayRect.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    static final int STATE_UNKNOWN = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_DRAGGING = 1;
    static final int STATE_FLINGING = 2;

    public boolean isHorizontalScreen() {
        return this.horizontalScreen;
    }

    /**
     * On pre-API 11 devices in landscape with height still larger than width, the sizes are
     * swapped without a temporary, e.g. 480x800 becomes width 800, height 480. The delay becomes
     * 30 ms only for screens larger than 480x800 in the current orientation (portrait needs width
     * above 480 and height above 800, landscape height above 480 and width above 800), otherwise
     * 80 ms. scrollDelay is static, so the last call affects every instance, and ItemRangeTask
     * picks its prefetch widths by it.
     */
    public void setHorizontalScreen(boolean isHorizontalScreen) {
        this.horizontalScreen = isHorizontalScreen;
        if ((isHorizontalScreen) && (!AppUtils.isApi11OrAbove())
                && (this.screenHeight > this.screenWidth)) {
            this.screenHeight += this.screenWidth;
            this.screenWidth = (this.screenHeight - this.screenWidth);
            this.screenHeight -= this.screenWidth;
        }
        if ((((this.screenWidth > 480) && (this.screenHeight > 800))
                || (isHorizontalScreen))
                && (((this.screenHeight > 480) && (this.screenWidth > 800))
                || (!isHorizontalScreen)))
            this.scrollDelay = 30;
        else
            this.scrollDelay = 80;
    }

    public boolean isAuto() {
        return this.autoScroll;
    }

    public void setAuto(boolean isAuto) {
        this.autoScroll = isAuto;
    }

    public onCurItemListener getCurItemListener() {
        return this.curItemListener;
    }

    public void setCurItemListener(
            onCurItemListener curItemListener) {
        this.curItemListener = curItemListener;
    }

    public int getScreenWidth() {
        return this.screenWidth;
    }

    public int getScreenHeight() {
        return this.screenHeight;
    }

    public void clearHeights() {
        this.itemHeights.clear();
    }

    /**
     * Compares with the stored height, screenHeight when absent. A change is stored and followed
     * by a bounds adjustment that schedules ItemRangeTask; an equal value only re-clamps the
     * display, so no range report is triggered.
     */
    public void setItemHeight(int index, int height) {
        if (this.itemHeights.get(index, this.screenHeight) != height) {
            this.itemHeights.put(index, height);
            adjustDisplayBounds(true);
        } else {
            adjustDisplayBounds(false);
        }
    }

    public int getDrawableWidth() {
        return this.drawableWidth;
    }

    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public int getDrawableHeight() {
        return this.drawableHeight;
    }

    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public Matrix getmMatrix() {
        return this.mMatrix;
    }

    public void setmMatrix(Matrix mMatrix) {
        this.mMatrix = mMatrix;
        postInvalidate();
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public VerticalReadView(Context context) {
        super(context);
        interpolator = new AccelerateDecelerateInterpolator();
        init();
    }

    public VerticalReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        interpolator = new AccelerateDecelerateInterpolator();
        init();

    }

    /**
     * Reads the screen size from display metrics, derives flingLimit and scrollSpeed from it (a
     * 1920 px screen gives -1280 and 1.92), and creates the gesture detectors and tasks.
     * AutoScrollTask is built after scrollSpeed is set because its step distance is computed from
     * it at construction.
     */
    private void init() {
        DisplayMetrics displayMetrics = getContext().getResources()
                .getDisplayMetrics();
        this.autoScroll = false;
        this.touching = false;
        this.resetFlagTask = new ResetScrollFlagTask();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.flingLimit = (-this.screenHeight * 0.6666667F);
        this.scrollSpeed = (this.screenHeight / 1000.0F);
        photoViewAttacher = VersionedGestureDetector.newInstance(getContext(),this);

        this.gestureDetector = new GestureDetectorCompat(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent event) {
                        super.onLongPress(event);
                        // Converts the press to layout coordinates before hit-testing: Y is
                        // shifted by the scaled offset and divided by the scale factor, e.g. y
                        // 300, offset 1000, factor 2 gives 650; X is used as is. A miss reports
                        // index 0.
                        if ((VerticalReadView.this.curItemListener != null)&&(itemRangeTask != null)) {
                            int adjustIndex = (int) (event.getX());
                            int adjustScaleIndex = (int) ((event.getY() + VerticalReadView.this.itemRangeTask.getOffset()) / VerticalReadView.this.itemRangeTask.getScaleFactor());
                            int index = VerticalReadView.this.findChildIndex(adjustIndex, adjustScaleIndex, null);
                            VerticalReadView.this.curItemListener.onItemTouched(onCurItemListener.TOUCH_MODE.TOUCH_LONG, index);
                        }
                    }
                });
        gestureDetector.setOnDoubleTapListener(new ReadViewGestureListener(this));
        this.autoScrollTask = new AutoScrollTask();
        this.itemRangeTask = new ItemRangeTask();
        RectF rect = new RectF(0.0F, 0.0F, getWidth(), getHeight());
        this.mMatrix.mapRect(rect);
        setOnTouchListener(this);
    }

    /**
     * Scrolls back with setItemY(0) while heights and children still exist, then drops all stored
     * heights before removing the children.
     */
    public void removeAllViews() {
        setItemY(0);
        resetItemHeights();
        super.removeAllViews();
    }

    /**
     * Applies mMatrix to the canvas and recomputes the content size before drawing. When the
     * canvas is screen-sized, the height is the sum of stored heights of current children, each
     * missing one counting as screenHeight (120 and 1000 plus one missing on a 1920 px screen give
     * 3040); otherwise the canvas height is taken. The width always follows the canvas.
     */
    public void draw(Canvas canvas) {
        canvas.setMatrix(mMatrix);
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();
        if ((canvasHeight == this.screenHeight)
                || (canvasHeight == ManhuarenApplication.getScreenHeight())) {
            int totalHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                totalHeight += this.itemHeights.get(
                        i, this.screenHeight);
            }
            this.drawableHeight = totalHeight;
        } else {
            this.drawableHeight = canvasHeight;
        }
        this.drawableWidth = canvasWidth;
        super.draw(canvas);
    }

    /**
     * Re-clamps the display and schedules ItemRangeTask; the boolean result is not used.
     */
    public void refreshMatrix() {
        if (adjustDisplayBounds(true)) {
        }
    }

    /**
     * 在页首插入空白高度
     */
    public void insertTopSpace() {
        // If the scroll offset is smaller than the padding, the content is moved up by it and the
        // offset set to match; then the padding is stored as item 0's height and the display
        // re-clamped.
        float padding = (getContext().getResources()
                .getDimension(R.dimen.space_45));
        if (this.itemRangeTask.offset < padding) {
            this.supportMatrix.postTranslate(0.0F, -padding);
            this.itemRangeTask.setOffset(padding);
        }
        setItemHeight(0, (int) padding);
        refreshMatrix();
    }

    /**
     * Only two slots change: the height at index + 1 (screenHeight when absent) is copied to count
     * + index, and the new height takes index + 1. For count 5 and index 2, slot 3's value goes to
     * slot 7 and slot 3 gets height; the slots between are not shifted.
     */
    public void insertItemHeight(int count, int index, int height) {
        this.itemHeights.put(count + index,
                this.itemHeights.get(index + 1, this.screenHeight));
        this.itemHeights.put(index + 1, height);
    }

    public void putItemHeight(int index, int height) {
        this.itemHeights.put(index, height);
    }

    public void resetItemHeights() {
        this.itemHeights.clear();
    }

    /**
     * Stores the padding as item 0's height without moving the content or refreshing, unlike
     * insertTopSpace.
     */
    public void putTopSpaceHeight() {
        float padding = (int) (getContext().getResources()
                .getDimension(R.dimen.space_45));
        this.itemHeights.put(0,(int) padding);
    }

    /**
     * Stores height for the current last child; with no children the key is -1.
     */
    public void setLastItemHeight(int height) {
        this.lastItemIndex = height;
        this.itemHeights.put(getChildCount() - 1, height);
    }

    /**
     * Returns the first child whose hit rectangle, in this layout's unscaled coordinates, contains
     * the point, and writes the point's offset inside it to flag[0] and flag[1] when flag is
     * given. No match also returns 0, so a miss cannot be told apart from the first child;
     * ItemRangeTask treats 0 as not found.
     */
    protected int findChildIndex(int X, int Y, int[] flag) {
        Rect rect = new Rect();
        for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
            getChildAt(childIndex).getHitRect(rect);
            if (rect.contains(X, Y)) {
                if (flag != null) {
                    flag[0] = (X - rect.left);
                    flag[1] = (Y - rect.top);
                }
                return childIndex;
            }
        }
        return 0;
    }

    /**
     * Down marks a touch, blocks parent interception and stops any fling. Up or cancel schedules
     * the isScrolling reset, restarts auto scroll and, if pinching left the scale below minScale,
     * animates back. Every event then goes to both detectors; the result is true if any step
     * consumed it.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        boolean result = false;
        ViewParent parent = view.getParent();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                this.touching = true;
                this.isScrolling = true;
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                else
                    Logger.logInfoStatic("onTouch getParent() returned null");
                //停止Fling
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //停止拖动
                this.touching = false;
                removeCallbacks(resetFlagTask);
                postDelayed(resetFlagTask, 1000);
                restartAutoScroll();
                if (getScale() < minScale) {
                    RectF rect = getDisplayRect();
                    if (null != rect) {
                        paramViewPost(view, rect);
                        result = true;
                    }
                }
                break;
        }

        if ((null != gestureDetector) && gestureDetector.onTouchEvent(motionEvent)) {
            result = true;
        }

        //拖动、Fling和缩放手势
        if ((null != photoViewAttacher) &&photoViewAttacher.onTouchEvent(motionEvent)) {
            result = true;
        }

        return result;
    }

    /**
     * Animates from the current scale back to minScale around the display rect centre, with Y
     * shifted by verticalOffset.
     */
    private void paramViewPost(View view, RectF rect) {
        view.post(new ScaleAnimator(getScale(), minScale, rect.centerX(), rect.centerY()+verticalOffset));
    }

    /**
     * Returns how far the content is scrolled right, e.g. a left edge at -150 gives 150.
     */
    protected int getHorizontalOffset() {
        RectF drawRect = getDisplayRect();
        int offset = 0;
        if (drawRect == null) {
            offset = 0;
        } else {
            offset = Math.round(-drawRect.left);
        }
        return offset;
    }


    /**
     * Ratio of displayed width to drawableWidth as last stored by adjustDisplayBounds, which can
     * differ from getScale, read from supportMatrix alone.
     */
    public float getmScale() {
        return itemRangeTask.getScaleFactor();
    }

    public float getMinimumScale() {
        return minScale;
    }

    public float getMediumScale() {
        return mediumScale;
    }

    public float getMaximumScale() {
        return maxScale;
    }

    /**
     * The focus is half of getRight() and getBottom(), which are parent coordinates.
     */
    public void zoomToCenter(float scaleTemp, boolean animate) {
        zoomTo(scaleTemp, getRight() / 2, getBottom() / 2, animate);
    }

    /**
     * Out-of-range scales are only logged and ignored. Without animation, only the ratio to the
     * current scale is applied, so the translation in supportMatrix is kept.
     */
    public void zoomTo(float scale, float focalX,float focalY, boolean animate) {
        if ((scale < minScale)||(scale > maxScale)) {
            Logger.logInfoStatic("Scale must be within the range of minScale and maxScale");
        } else {
            if (animate) {
                post(new ScaleAnimator(getScale(), scale, focalX, focalY));
            } else {
                // Applies only the ratio, e.g. going from 1.5 to 3 posts a scale of 2 around the
                // focus.
                float deltaScale = scale / getScale();
                supportMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
                setmMatrix(getDrawMatrix());
                refreshMatrix();
            }

        }
    }



    /**
     * Runs only with a listener set. Index 0 and indices at or past the last child are clamped;
     * others are reduced by one. The loop sums scaled heights up to and including that item and
     * moves content so the offset equals the sum: with heights 100, 800, 800, factor 1 and four
     * children, setItemY(2) targets item 1 and lands at offset 900, the top of item 2.
     */
    public void setItemY(int itemIndex) {
        if (this.curItemListener != null) {
            int childCount = getChildCount();
            if (itemIndex <= 0) {
                itemIndex = 0;
            } else if (itemIndex >= childCount - 1) {
                itemIndex = childCount - 1;
            } else {
                itemIndex--;
            }
            int adjustHeight = 0;
            for (int index = 0; index < childCount; index++) {
                adjustHeight += this.itemHeights.get(index,
                        this.screenHeight) * this.itemRangeTask.scaleFactor;
                if (index == itemIndex) {
                    this.supportMatrix.postTranslate(0.0F,
                            this.itemRangeTask.offset - adjustHeight);
                    this.itemRangeTask.setOffset(adjustHeight);
                    adjustDisplayBounds(true);
                    break;
                }
            }
        }
    }


    /**
     * 滚动到顶部
     */
    public void scrollToTop() {
        post(new SmoothScrollTask(this.flingLimit, true));
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        post(new SmoothScrollTask(this.flingLimit, false));
    }

    /**
     * Removes any pending auto-scroll step before reposting, so repeated calls do not queue a
     * second step; posts only when auto mode is on.
     */
    public void restartAutoScroll() {
        removeCallbacks(this.autoScrollTask);
        if (this.autoScroll) {
            post(this.autoScrollTask);
        }
    }

    /**
     * Speeds below 1 become 1 before updating the step distance and restarting.
     */
    public void setAutoScrollSpeed(int speed) {
        if (speed <= 0)
            speed = 1;
        this.autoScrollTask.setSpeed(speed);
        restartAutoScroll();

    }

    /**
     * Moves content 50 px per animation frame, downward for toTop and upward otherwise, until the
     * travelled distance reaches the magnitude of offset. With flingLimit -1280 that is 26 frames,
     * 1300 px. Each frame calls onScrollStart and re-clamps without posting the range task; the
     * final run clamps and posts it.
     */
    class SmoothScrollTask implements Runnable {
        private int totalDistance = 0;
        private int travelled = 0;
        private int step = -50;

        public SmoothScrollTask(float offset, boolean toTop) {
            if (toTop) {
                step = 50;
                itemRangeTask.setDirection(ScrollDirection.UP);
            } else {
                itemRangeTask.setDirection(ScrollDirection.DOWM);
            }
            this.totalDistance = (int) offset;
        }

        public void run() {
            if (java.lang.Math.abs(travelled) >= java.lang.Math.abs(totalDistance)) {
                adjustDisplayBounds(true);
            } else {
                curItemListener.onScrollStart();
                supportMatrix.postTranslate(0.0F, step);
                travelled += step;
                adjustDisplayBounds(false);
                Compat.postOnAnimation(VerticalReadView.this, this);
            }
        }
    }

    public Matrix getDisplayMatrix() {
        return new Matrix(getDrawMatrix());
    }

    /**
     * Rebuilds the shared drawMatrix as baseMatrix then supportMatrix; getDisplayMatrix returns a
     * copy for callers that keep it.
     */
    public Matrix getDrawMatrix() {
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.supportMatrix);
        return this.drawMatrix;
    }

    /**
     * Takes the length of the first column of supportMatrix (scale X and skew Y), which equals the
     * zoom for pure scaling and also under rotation; baseMatrix is not included. A support scale
     * of 2 gives sqrt(4 + 0) = 2.
     */
    public float getScale() {
        return (float) Math.sqrt(Math.pow(getMatrixValue(this.supportMatrix, 0), 2.0D)
                + (float) Math.pow(getMatrixValue(this.supportMatrix, 3), 2.0D));
    }

    private float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[index];
    }

    /**
     * Clamps first, which also schedules ItemRangeTask, then maps through the draw matrix; the
     * returned rect is the shared displayRect.
     */
    public RectF getDisplayRect() {
        adjustDisplayBounds(true);
        return getRectForMatrix(getDrawMatrix());
    }

    /**
     * Maps a square the view's width on each side, so left, top and width follow the transform
     * while height is width-based; callers derive content height from drawableHeight instead.
     */
    private RectF getRectForMatrix(Matrix matrix) {
        this.displayRect.set(0.0F, 0.0F, getWidth(), getWidth());
        matrix.mapRect(this.displayRect);
        return this.displayRect;
    }

    /**
     * Clamps supportMatrix so content stays in view, then publishes the matrix and scroll state.
     * factor is displayed width over drawableWidth and actualHeight the content height in screen
     * pixels. The offset stored in ItemRangeTask is taken from the top before this correction.
     * With needPostInvoke the pending ItemRangeTask is replaced by one delayed by scrollDelay, so
     * rapid calls report once after movement pauses.
     */
    private boolean adjustDisplayBounds(boolean needPostInvoke) {
        RectF drawRect = getRectForMatrix(getDrawMatrix());
        if (drawRect == null) {
            return false;
        } else {
            float widthOffset = 0.0F;
            float heightOffset = 0.0F;
            float drawWidth = drawRect.width();
            int viewWidth = getWidth();
            float factor = drawWidth / this.drawableWidth;
            int actualHeight = (int) (this.drawableHeight * factor);//图片高度*缩放比例
            if (drawWidth < viewWidth) {//图片宽度小于View宽度
                heightOffset = 0.0F;
            } else if (drawRect.top > (float) 0.0) {
                //顶部
                heightOffset = -drawRect.top;
                // Top overscroll is reported only while scrolling and once the gap exceeds 40 px,
                // either for content taller than the screen or for content whose scaled height
                // fits the screen.
                if (((drawableHeight > screenHeight) && isScrolling && (drawRect.top > 40.0F))) {
                    if (curItemListener != null)
                        curItemListener.onTopOverscroll();

                } else if ((isScrolling) && (actualHeight <= screenHeight) && (drawRect.top > 40.0F)) {
                    if (curItemListener != null) {
                        curItemListener.onTopOverscroll();
                    }
                }
            } else if (actualHeight + drawRect.top <= screenHeight) {
                //底部
                heightOffset = (actualHeight < screenHeight) ? -drawRect.top
                        : (screenHeight - (actualHeight + drawRect.top));
                // Reached when the content's bottom edge is at or above the screen bottom; content
                // shorter than the screen is pinned to the top, taller content to the bottom. E.g.
                // screen 1920 and content 5000 at top -3200 end at 1800, so the content moves down
                // 120.
                if ((-drawRect.top > screenHeight) && isScrolling) {
                    if (curItemListener != null) {
                        curItemListener.onBottomOverscroll();
                    }

                    // onNextPage needs the view bottom past the content end by over a fifteenth of
                    // the screen: with screen 1920 and content 5000, top -3200 gives 5120, not
                    // above 5128, while -3300 gives 5220 and fires, unless direction is UP or
                    // needPostInvoke is false.
                    if (((-drawRect.top + screenHeight) > (actualHeight + screenHeight / 15)) && (itemRangeTask
                            .getDirection() != ScrollDirection.UP) && needPostInvoke) {
                        curItemListener.onNextPage();
                    }
                } else if ((actualHeight < screenHeight) && isScrolling) {
                    if (curItemListener != null) {
                        curItemListener.onBottomOverscroll();
                    }
                }
                else if ((actualHeight - drawRect.top >= screenHeight + 10) && (curItemListener != null)) {
                    // Unlike the two branches above, this one fires without isScrolling, once
                    // actualHeight minus top reaches screenHeight + 10.
                    curItemListener.onBottomOverscroll();
                }
            }

            // The centre reference for zoom-back is refreshed only when content is no wider than
            // the view.
            if (drawWidth <= viewWidth) {
                verticalOffset = (-drawRect.top + screenHeight / 2);
            }
            // Narrow content is centred horizontally; wider content has a gap at the left or right
            // closed.
            if (drawWidth <= viewWidth) {
                widthOffset = (viewWidth - drawWidth) / 2.0F - drawRect.left;
            } else if (drawRect.left > 0.0F) {
                widthOffset = -drawRect.left;
            } else if (drawRect.right < viewWidth) {
                widthOffset = (viewWidth - drawRect.right);
            }
            this.supportMatrix.postTranslate(widthOffset, heightOffset);
            setmMatrix(getDrawMatrix());
            this.itemRangeTask.setScaleFactor(factor);
            this.itemRangeTask.setOffset((int) (-drawRect.top));

            if (needPostInvoke) {
                removeCallbacks(this.itemRangeTask);
                postDelayed(this.itemRangeTask, scrollDelay);
            }
            return true;
        }
    }

    /**
     * Zooms from startScale to endScale over animationDuration ms of wall time, eased by
     * interpolator. Each frame computes the target absolute scale and applies its ratio to the
     * current supportMatrix scale, so the result does not depend on how many frames ran: halfway t
     * is 0.5 and 0.8 to 1.0 gives 0.9. It reposts until t reaches 1 and clamps with a range report
     * every frame.
     */
    private class ScaleAnimator implements Runnable {
        private final float focusX;
        private final float focusY;
        private final long startTime;
        private final float startScale;
        private final float endScale;

        public ScaleAnimator(float from, float to, final float focusX, final float focusY) {
            this.focusX = focusX;
            this.focusY = focusY;
            this.startTime = System.currentTimeMillis();
            this.startScale = from;
            this.endScale = to;
        }

        /**
         * Elapsed time over the duration, capped at 1 before easing.
         */
        private float getProgress() {
            long now = System.currentTimeMillis();
            float total = (now - startTime) * 1.0F;
            float currentStepValue = total / animationDuration;
            float s = Math.min(1.0F, currentStepValue);
            return interpolator.getInterpolation(s);
        }

        public void run() {
            float t = getProgress();
            float sc = startScale + (endScale - startScale) * t;
            float deltaScale = sc / getScale();
            VerticalReadView.this.supportMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
            VerticalReadView.this.setmMatrix(VerticalReadView.this.getDrawMatrix());
            if (t < 1.0F) {
                Compat.postOnAnimation(VerticalReadView.this, this);
            }
            VerticalReadView.this.adjustDisplayBounds(true);
        }
    }

    /**
     * Callbacks through which the view reports scrolling, overscroll, page change, visible range
     * and touches; several call sites use it without a null check, so it should be set before
     * content moves.
     */
    public interface onCurItemListener {
        public enum TOUCH_MODE
        {
            TOUCH_LEFT, TOUCH_CENTER, TOUCH_RIGHT, TOUCH_LONG
        }
        void onScrollStart();
        void onNextPage();
        void onTopOverscroll();
        void onBottomOverscroll();
        void onVisibleRangeChanged(int start, int current, int end);
        public boolean onItemClick(int page, int index,
                                   int flag);
        void onTouchModeChanged(TOUCH_MODE touch_mode);
        void onItemTouched(TOUCH_MODE touch_mode, int index);

    }

    /**
     * Last movement direction; ItemRangeTask extends the reported range above for UP, below for
     * DOWM, and both ways for NORMAL.
     */
    private enum ScrollDirection {
        UP, NORMAL, DOWM
    }

    /**
     * offset is the scaled distance from the content top to the view top and scaleFactor the
     * display-to-layout ratio. run hit-tests the view's top and bottom in layout coordinates,
     * turns the hits into start, current and end indices, widens them by direction, screen class
     * and memory, and reports through onVisibleRangeChanged.
     */
    protected class ItemRangeTask implements Runnable {
        private float offset;
        private float scaleFactor = 1.0F;
        private int lastStartIndex = -1;
        private int lastEndIndex = -1;
        private ScrollDirection direction = ScrollDirection.DOWM;

        public void setDirection(ScrollDirection direction) {
            this.direction = direction;
        }

        public ScrollDirection getDirection() {
            return this.direction;
        }

        public void setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
        }

        protected float getScaleFactor() {
            return this.scaleFactor;
        }

        protected void setOffset(float offset) {
            this.offset = offset;
        }

        protected float getOffset() {
            return this.offset;
        }

        @Override
        public void run() {
            if (VerticalReadView.this.curItemListener != null) {
                int childCount = VerticalReadView.this.getChildCount();
                int startIndex = 0;
                int endIndex = 0;
                // Current JVM heap size in MiB, compared below with half of the application's
                // memoryClass.
                int memory = (int) (Runtime.getRuntime().totalMemory() / 1024L / 1024L);
                // Dividing by scaleFactor converts to layout pixels, e.g. offset 3000 at factor
                // 1.5 probes Y 2000; the bottom probe adds one screen height before dividing.
                int childStartIndex = VerticalReadView.this.findChildIndex(0,
                        (int) (this.offset / this.scaleFactor), null);
                int childEndIndex = VerticalReadView.this.findChildIndex(0,
                        (int) ((this.offset + VerticalReadView.this.screenHeight) / this.scaleFactor), null);
                int curIndex;
                // Index 0 stands for a miss. Two misses give 0..1; a top miss gives 0..3; a bottom
                // miss gives start childCount - 4 and end start + 2, e.g. ten children with the
                // top hit at 8 give 6..10.
                if ((childStartIndex <= 0) && (childEndIndex <= 0)) {
                    startIndex = 0;
                    endIndex = 1;
                } else {
                    if (childStartIndex <= 0) {
                        startIndex = 0;
                        endIndex = 3;
                    } else {
                        startIndex = childStartIndex;
                        if (childEndIndex <= 0) {
                            endIndex = childStartIndex + 2;
                            startIndex = childCount - 4;
                        } else {
                            endIndex = childEndIndex;
                        }
                    }
                }

                // An end at or past the last child is clamped to it and the current index becomes
                // the one before; otherwise the current index is the midpoint, e.g. 3..5 gives 4.
                if (endIndex >= childCount - 1) {
                    curIndex = childCount - 2;
                    endIndex = childCount - 1;
                } else if ((startIndex != -1) && (endIndex != -1)) {
                    curIndex = (startIndex + endIndex) / 2;
                } else if (endIndex <= 0)
                    curIndex = startIndex;
                else
                    curIndex = endIndex;

                // The 80 ms class widens the range less than the 30 ms class. When the heap is
                // under half the memory class it widens more: on the 80 ms path UP takes two extra
                // above instead of one; on the 30 ms path UP takes three, DOWM two below and
                // NORMAL two above and one below. Results are not clamped, so start can be
                // negative and end can pass the last child.
                if(scrollDelay == 80) {

                    if (memory < ManhuarenApplication.memoryClass * 0.5) {
                        if (this.direction == ScrollDirection.UP) {
                            startIndex -= 2;
                        } else if (this.direction == ScrollDirection.DOWM)
                            endIndex++;
                        else {
                            startIndex--;
                            endIndex++;
                        }
                    } else if (this.direction == ScrollDirection.UP)
                        startIndex--;
                    else if (this.direction == ScrollDirection.DOWM)
                        endIndex++;
                    else {
                        startIndex--;
                        endIndex++;
                    }
                }else {
                    if (memory < ManhuarenApplication.memoryClass * 0.5) {
                        if (this.direction == ScrollDirection.UP) {
                            startIndex -= 3;
                        } else if (this.direction == ScrollDirection.DOWM)
                            endIndex += 2;
                        else {
                            startIndex -= 2;
                            endIndex++;
                        }
                    } else if (this.direction == ScrollDirection.UP)
                        startIndex--;
                    else if (this.direction == ScrollDirection.DOWM)
                        endIndex++;
                    else {
                        startIndex--;
                        endIndex++;
                    }
                }

                // Outside auto scroll every run reports; during auto scroll, which posts this task
                // every frame, only a changed range is reported.
                if ((!VerticalReadView.this.autoScroll)
                        || (this.lastStartIndex != startIndex)
                        || (this.lastEndIndex != endIndex)) {
                    this.lastStartIndex = startIndex;
                    this.lastEndIndex = endIndex;
                    VerticalReadView.this.curItemListener.onVisibleRangeChanged(startIndex, curIndex, endIndex);
                }
            }
        }
    }

    /**
     * Moves content up by stepDistance each animation frame while auto mode is on and no finger is
     * down, e.g. speed 3 on a 1920 px screen moves 5.76 px. A touch ends the chain because the
     * task then does not repost; restartAutoScroll on release starts it again. Each step posts
     * ItemRangeTask at once and pushes the isScrolling reset one second further.
     */
    private class AutoScrollTask implements Runnable {
        private int stepCount = 1;
        /**
         * Computed from scrollSpeed when the task is created; setSpeed recomputes it.
         */
        private float stepDistance = this.stepCount * scrollSpeed;

        public void setSpeed(int speed) {
            this.stepCount = speed;
            this.stepDistance = (speed * scrollSpeed);
        }

        public void run() {
            if ((autoScroll) && (!touching)) {
                isScrolling = true;
                curItemListener.onScrollStart();
                itemRangeTask.setDirection(ScrollDirection.DOWM);
                supportMatrix.postTranslate(0.0F, -this.stepDistance);
                VerticalReadView.this.setmMatrix(getDrawMatrix());
                Compat.postOnAnimation(VerticalReadView.this, this);
                VerticalReadView.this.adjustDisplayBounds(false);
                VerticalReadView.this.removeCallbacks(itemRangeTask);
                VerticalReadView.this.post(itemRangeTask);
                VerticalReadView.this.removeCallbacks(resetFlagTask);
                VerticalReadView.this.postDelayed(resetFlagTask, 1000);
            }
        }
    }

    /**
     * Every movement removes and reposts this with a one-second delay, so isScrolling clears only
     * after a second without movement.
     */
    private class ResetScrollFlagTask implements Runnable {
        public void run() {
            isScrolling = false;
        }
    }

    public void invalidateView() {
        postInvalidate();
    }

    /**
     * Rebuilds the base fit and discards all pan and zoom on each layout pass.
     */
    @Override
    public void onGlobalLayout() {
        if (this != null) {
            updateBaseMatrix();
            adjustDisplayBounds(false);
        }
    }

    /**
     * FILL maps the drawable size to the view size independently per axis, so the two scales can
     * differ.
     */
    private void updateBaseMatrix() {

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        int drawableWidth = this.drawableWidth;
        int drawableHeight = this.drawableHeight;
        baseMatrix.reset();
        RectF mTempSrc = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF mTempDst = new RectF(0, 0, viewWidth, viewHeight);
        baseMatrix.setRectToRect(mTempSrc, mTempDst, Matrix.ScaleToFit.FILL);
        resetMatrix();
    }

    private void resetMatrix() {
        supportMatrix.reset();
        setmMatrix(getDrawMatrix());
        adjustDisplayBounds(true);
    }

    /**
     * Looks up the status bar dimension id by reflection on the platform's internal resource
     * class; any failure is logged and yields 0.
     */
    public int getStatusBarHeight(Context context) {
        int h = 0;
        try {
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            int i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance)
                    .toString());
            h = context.getResources().getDimensionPixelSize(i);
        } catch (Exception exception) {
            exception.printStackTrace();
            Logger.logDebugException(exception);
        }

        return h;
    }

    /**
     * Forcing the scroller finished makes the still-posted FlingRunnable stop on its next run,
     * since run checks isFinished first.
     */
    private void cancelFling() {
        if (this.flingTask != null) {
            this.flingTask.cancel();
            this.flingTask = null;
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Drags are skipped while the detector reports isScaling(), so the content does not move during
        // that state.
        if(!photoViewAttacher.isScaling()){
            // Positive dy moves content down, toward the top: above 25 px sets UP, 10 to 25
            // NORMAL, negative DOWM, and 0 to 10 keeps the previous direction. refreshMatrix then
            // clamps and schedules the range report.
            if(dy > 25){
                itemRangeTask.setDirection(ScrollDirection.UP);
            }else if(dy > 10){
                itemRangeTask.setDirection(ScrollDirection.NORMAL);
            }else if(dy < 0){
                itemRangeTask.setDirection(ScrollDirection.DOWM);
            }
            curItemListener.onScrollStart();
            supportMatrix.postTranslate(dx, dy);
            refreshMatrix();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX,
                        float velocityY) {
        // Direction comes from comparing velocityY with startY: greater gives DOWM, smaller
        // NORMAL, equal keeps the previous one. The content size is passed to fling as its view
        // size.
        if(velocityY > startY){
            itemRangeTask.setDirection(ScrollDirection.DOWM);
        }else if(velocityY<startY){
            itemRangeTask.setDirection(ScrollDirection.NORMAL);
        }
        curItemListener.onScrollStart();
        flingTask = new FlingRunnable(getContext());
        flingTask.fling(drawableWidth, drawableHeight, (int) velocityX,(int) velocityY);
        post(flingTask);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Zooming in stops once getScale reaches maxScale, while zooming out is always applied,
        // even below minScale; release then animates back to minScale.
        if ((getScale() < maxScale) || (scaleFactor < 1f)) {
            curItemListener.onScrollStart();
            supportMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            refreshMatrix();
        }

    }

    /**
     * Drives a fling with the library scroller in scroll coordinates, where X and Y are the
     * negated left and top of the display rect, then replays each scroller step as a matrix
     * translation.
     */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller;
        private int lastX;
        private int lastY;

        public FlingRunnable(Context context) {
            this.scroller = ScrollerProxy.getScroller(context);
        }

        public void cancel() {
            Logger.logDebugStatic("Cancel Fling");
            this.scroller.forceFinished(true);
            adjustDisplayBounds(false);
        }

        public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }

            int startX = Math.round(-rect.left);

            int minX;
            int maxX;
            // A horizontal range exists only when displayed width exceeds the given width, e.g.
            // 1620 against 1080 gives 0..540; otherwise X is pinned at its start.
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            } else {
                minX = maxX = startX;
            }

            int startY = Math.round(-rect.top);

            int minY;
            int maxY;

            // rect.height() is width-based, so this compares displayed width with scaled content
            // height; e.g. width 1080 and drawable 1080x5000 give 5000 and a range 0..3080 on a
            // 1920 px screen. Otherwise Y is pinned at its start.
            if (rect.height() < rect.width()/drawableWidth*drawableHeight) {
                minY = 0;
                maxY = Math.round(rect.width()/drawableWidth*drawableHeight-screenHeight);
            } else {
                minY = maxY = startY;
            }
            this.lastX = startX;
            this.lastY = startY;
            // The scroller is started unless both axes already sit at their maxima.
            if ((startX != maxX) || (startY != maxY)) {
                this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX,
                        minY, maxY, 0, 0);
            }
        }

        public void run() {
            if (!this.scroller.isFinished()) {
                isScrolling = true;
                curItemListener.onScrollStart();
                VerticalReadView view = VerticalReadView.this;
                if ((view != null) && (this.scroller.computeScrollOffset())) {
                    int dx = this.scroller.getCurrX();
                    int dy = this.scroller.getCurrY();
                    // Scroll positions grow opposite to matrix translation, so the change is
                    // applied negated; the scaled Y becomes the range offset, and ItemRangeTask is
                    // re-delayed by FLING_DELAY_MS each frame so it runs only after frames stop
                    // for that long.
                    VerticalReadView.this.supportMatrix.postTranslate(this.lastX - dx, this.lastY - dy);
                    VerticalReadView.this.setmMatrix(VerticalReadView.this.getDrawMatrix());
                    this.lastX = dx;
                    this.lastY = dy;
                    Compat.postOnAnimation(view, this);
                    itemRangeTask.setOffset(lastY);
                    removeCallbacks(itemRangeTask);
                    postDelayed(itemRangeTask, FLING_DELAY_MS);
                    removeCallbacks(resetFlagTask);
                    postDelayed(resetFlagTask, 1000);
                }
            }
        }
    }

}
