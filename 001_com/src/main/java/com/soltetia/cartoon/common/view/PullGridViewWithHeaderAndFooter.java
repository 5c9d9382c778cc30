/*
 * Drives a pull-to-refresh header for a grid. The header is exposed through getRefreshView. init
 * inflates and measures the header, then hides it with a negative top padding equal to its own
 * height. onTouchEvent turns vertical drags into a small state machine over the state field and
 * moves that padding by half the finger distance. Releasing past the threshold snaps the header
 * back and calls the registered OnRefreshListener. onRefreshComplete later resets the state, with
 * a delay if the refresh ended within a second of starting. The scroll listener only records the
 * first visible position.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynoren.cynoren.R;

public class PullGridViewWithHeaderAndFooter extends GridViewWithHeaderAndFooter {
    private static final String TAG = "PullGridViewWithHeaderAndFooter";
    /**
     * Values of state: DONE is the header hidden at rest, PULL_DOWN is a drag shorter than the
     * header height, and RELEASE_TO_REFRESH is a drag past it; REFRESHING and HIDDEN make
     * onTouchEvent ignore both moves and lifts.
     */
    private static final int STATE_RELEASE_TO_REFRESH = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    private static final int STATE_HIDDEN = 4;
    private static final int STATE_DEFAULT = STATE_REFRESHING;
    private LayoutInflater inflater;
    private LinearLayout headView;
    private TextView tipText;
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;
    private AnimationDrawable loadingAnimation;
    private int headWidth;
    private int headHeight;
    /**
     * Y of the touch where the current pull began; every drag distance is measured from here.
     */
    private int startY;
    /**
     * Refreshed by scrollListener on each scroll callback.
     */
    private int firstItemIndex;
    private int state;
    /**
     * Set when a drag crosses into RELEASE_TO_REFRESH, and cleared by updateHeaderView or on
     * ACTION_UP.
     */
    private boolean isBack;
    /**
     * Gates all pull handling in onTouchEvent; pulling starts out enabled.
     */
    private boolean canPull = true;
    private OnRefreshListener onRefreshListener;
    /**
     * True from the touch or move that starts a pull at the top until ACTION_UP, so startY is
     * captured only once per gesture.
     */
    private boolean isPulling;
    /**
     * Time of the last notifyRefresh that reached a listener, or 0 before any; onRefreshComplete
     * compares against it.
     */
    private long lastRefreshTime = 0L;

    /**
     * 刷新监听接口
     */
    public static interface OnRefreshListener {
        /**
         * 监听是否刷新
         */
        public void onRefresh();
    }

    /**
     * 获取第一个可见元素的位置
     */
    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /**
     * 设置第一个元素
     * @param firstItemIndex
     */
    public void setFirstItemIndex(int firstItemIndex) {
        this.firstItemIndex = firstItemIndex;
    }

    public PullGridViewWithHeaderAndFooter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.setCacheColorHint((context.getResources().getColor(android.R.color.transparent)));
        this.inflater = LayoutInflater.from(context);
        // Inflated without a parent, so measureView falls back to MATCH_PARENT width and
        // WRAP_CONTENT height params.
        headView = (LinearLayout) inflater.inflate(R.layout.pull_girdview_head, null);
        tipText = (TextView) headView.findViewById(R.id.tv_context);
        // Measuring before layout makes headHeight known up front; padding the top by -headHeight
        // pushes the content fully out of view, the rest position that updateHeaderView restores.
        measureView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();
        headView.setPadding(0, -1 * headHeight, 0, 0);
        headView.invalidate();
        Log.v("size", "width:" + headWidth + " height:" + headHeight);
        // Two half-turns about the view centre, 250 ms one way and 200 ms back, each keeping its
        // end pose through setFillAfter.
        flipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        flipAnimation.setInterpolator(new LinearInterpolator());
        flipAnimation.setDuration(250L);
        flipAnimation.setFillAfter(true);
        reverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
        reverseFlipAnimation.setInterpolator(new LinearInterpolator());
        reverseFlipAnimation.setDuration(200L);
        reverseFlipAnimation.setFillAfter(true);
        // Starts at rest with pulling on; the scroll listener keeps firstItemIndex in step with
        // scrolling.
        state = STATE_DONE;
        canPull = true;
        this.setOnScrollListener(scrollListener);
    }

    public View getRefreshView() {
        return headView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Pull logic runs only while canPull is set; the code after the switch still decides who
        // consumes the event.
        if (canPull) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can only begin while the first grid item is the first visible one.
                    if (getFirstVisiblePosition() == 0 && (!isPulling)) {
                        isPulling = true;
                        startY = (int) (event.getY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    int tempY = (int) (event.getY());
                    // A gesture that scrolls the grid up to the top mid-move starts the pull here,
                    // measuring from the point where the top was reached.
                    if ((!isPulling) && (getFirstVisiblePosition() == 0)) {
                        isPulling = true;
                        startY = tempY;
                    }
                    // Drag distance is tempY - startY, halved so the header follows at half finger
                    // speed. With headHeight 100, a 150 px drag gives 75 < 100, so the state stays
                    // PULL_DOWN with padding -25. A 200 px drag gives 100 >= 100, so the state
                    // becomes RELEASE_TO_REFRESH with padding 0.
                    if (state != STATE_REFRESHING && isPulling && state != STATE_HIDDEN) {
                        if (state == STATE_RELEASE_TO_REFRESH) {
                            // Pins the grid at its first item while the header is being dragged.
                            setSelection(0);

                            // Dragging back under the threshold returns to PULL_DOWN; moving back
                            // to or above the start point resets to DONE.
                            if (((tempY - startY) / 2 < headHeight) && (tempY - startY > 0)) {
                                state = STATE_PULL_DOWN;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {
                                state = STATE_DONE;
                                updateHeaderView();
                            }
                        }

                        if (state == STATE_PULL_DOWN) {
                            setSelection(0);
                            if ((tempY - startY) / 2 >= headHeight) {
                                state = STATE_RELEASE_TO_REFRESH;
                                isBack = true;
                                updateHeaderView();
                            } else if (tempY - startY <= 0) {
                                state = STATE_DONE;
                                updateHeaderView();
                            }
                        }
                        // These ifs are chained, not else-linked, so one move can pass through
                        // several states. For example, DONE becomes PULL_DOWN at 146 and the
                        // padding is then set at 151 in the same event.
                        if (state == STATE_DONE) {
                            if (tempY - startY > 0) {
                                state = STATE_PULL_DOWN;
                                updateHeaderView();
                            }
                        }
                        if (state == STATE_PULL_DOWN) {
                            headView.setPadding(0, (-1 * headHeight) + (tempY - startY) / 2, 0, 0);
                        }
                        if (state == STATE_RELEASE_TO_REFRESH) {
                            headView.setPadding(0, (tempY - startY) / 2 + (-1 * headHeight), 0, 0);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // On lift, a short pull just snaps back, while a pull past the threshold snaps
                    // back and fires the listener. The state goes straight to DONE, not
                    // REFRESHING, so a new pull is possible while the refresh runs.
                    if (state != STATE_REFRESHING && state != STATE_HIDDEN) {
                        if (state == STATE_DONE) {

                        }
                        if (state == STATE_PULL_DOWN) {
                            state = STATE_DONE;
                            updateHeaderView();
                        }
                        if (state == STATE_RELEASE_TO_REFRESH) {
                            state = STATE_DONE;
                            updateHeaderView();
                            notifyRefresh();
                        }
                    }
                    // Clears the per-gesture flags so the next touch can start a fresh pull.
                    isPulling = false;
                    isBack = false;
                    break;
            }
        }
        // While any part of the header shows, the event is consumed and the grid does not scroll;
        // the grid gets events only once the header is fully hidden again.
        if (headView.getPaddingTop() <= (-1 * headHeight)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 监听滑动位置
     */
    OnScrollListener scrollListener = new OnScrollListener() {
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        // Keeps firstItemIndex in step with the grid's first visible position.
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            setFirstItemIndex(firstVisibleItem);
        }
    };

    /**
     * Only DONE and REFRESHING change the view, restoring the hidden padding; for the two drag
     * states onTouchEvent sets the padding itself.
     */
    private void updateHeaderView() {
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                if (isBack) {
                    isBack = false;
                }
                break;
            case STATE_PULL_DOWN:

                break;
            case STATE_REFRESHING:
                headView.setPadding(0, -1 * headHeight, 0, 0);
                break;
            case STATE_DONE:
                headView.setPadding(0, -1 * headHeight, 0, 0);
                break;
        }
    }

    /**
     * Registering a listener also re-enables pulling.
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        canPull = true;
    }

    public void enablePull() {
        canPull = true;
    }

    public void disablePull() {
        canPull = false;
    }

    /**
     * If more than 1000 ms have passed since notifyRefresh, the state resets now; otherwise it
     * resets 500 ms later on the view's message queue. For example, a refresh reported done after
     * 300 ms resets at about 800 ms. With lastRefreshTime still 0 the gap is huge, so the reset is
     * immediate.
     */
    public void onRefreshComplete() {
        if (System.currentTimeMillis() - lastRefreshTime > 1000L) {
            state = STATE_DONE;
            updateHeaderView();
        } else {
            postDelayed(new Runnable() {
                public void run() {
                    state = STATE_DONE;
                    updateHeaderView();
                }
            }, 500L);
        }
    }

    private void notifyRefresh() {
        if (onRefreshListener != null) {
            // The timestamp is recorded only when a listener exists to be called.
            lastRefreshTime = System.currentTimeMillis();
            onRefreshListener.onRefresh();
        }
    }

    private void measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A zero parent spec with zero padding leaves MATCH_PARENT or WRAP_CONTENT width
        // unbounded, while a fixed width is measured exactly. A positive height is exact; the
        // negative MATCH_PARENT or WRAP_CONTENT heights are left unspecified so the view takes its
        // content height.
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        int heightSpec;
        if (height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(widthSpec, heightSpec);
    }
}
