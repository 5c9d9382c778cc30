/*
 * ListView with a pull-to-refresh header that stays hidden behind a negative top padding equal to
 * its measured height. Touch handling runs a small state machine over done, pull, release,
 * refreshing and loading states. updateHeadState applies each state's padding and spinner
 * animation, and notifyRefresh calls the listener when a release-state drag is let go. Refresh is
 * off until a listener is set or enableRefresh is called, and the caller ends a refresh with
 * onRefreshComplete. The scroll listener feeds firstItemIndex, which decides when a drag starts
 * being recorded.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cynoren.cynoren.R;

public class RefreshListView extends ListView {
    private static final String TAG = "listview";

    private static final int STATE_RELEASE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_ALT_REFRESHING = 2;
    private static final int STATE_DONE = 3;
    /**
     * Both the refreshing and loading states block drag tracking and release handling in
     * onTouchEvent.
     */
    private static final int STATE_LOADING = 4;

    private LayoutInflater inflater; //加载器

    private LinearLayout headView; //头布局布局

    private ImageView progressBar; //进度条

    private RotateAnimation arrowUpAnimation; //向上翻转
    private RotateAnimation arrowDownAnimation; //向下翻转

    /**
     * Set once a drag starts at the top of the list; startY only has meaning while this is true,
     * and ACTION_UP clears it.
     */
    private boolean isRecording; //是否记录

    private int headWidth; //头部宽
    private int headHeight; //头部高

    private int startY; //开始的高度

    /**
     * Updated on every scroll callback; index 0 is the refresh header row itself, so 0 means the
     * list is scrolled to the top.
     */
    private int firstItemIndex; //第一个展示的item角标

    private int state; //ListView状态

    private boolean isFromRelease; //是否向下松开

    private OnRefreshListener refreshListener; //下拉刷新监听

    private boolean refreshEnabled; //下拉刷新是否被允许

    /**
     * 刷新图标转动动画
     **/
    private AnimationDrawable progressDrawable;

    /**
     * Time of the last refresh notification, used by onRefreshComplete to keep the spinner visible
     * for a minimum span.
     */
    private long lastRefreshTime = 0L;

    /**
     * 返回ListView的第一个展示的item角标
     */
    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /**
     * 赋值ListView第一个展示的item角标
     */
    public void setFirstItemIndex(int firstItemIndex) {
        this.firstItemIndex = firstItemIndex;
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化方法
     */
    private void initView(Context context) {
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so it has no layout params yet; measureHeadView supplies
        // defaults before its size is read.
        headView = (LinearLayout) inflater.inflate(R.layout.lv_refresh_list_head, null);
        progressBar = (ImageView) headView.findViewById(R.id.head_progressBar);
        measureHeadView(headView);
        headHeight = headView.getMeasuredHeight();
        headWidth = headView.getMeasuredWidth();

        // A negative top padding equal to the header height pushes the header fully out of view;
        // this is the resting done position.
        headView.setPadding(0, -1 * headHeight, 0, 0);

        headView.invalidate();

        Log.v("size", "width:" + headWidth + " height:" + headHeight);

        /** 添加刷新头布局 **/
        addHeaderView(headView, null, false);

        //设置翻转动画
        arrowUpAnimation = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);

        arrowDownAnimation = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(200);
        arrowDownAnimation.setFillAfter(true);

        state = STATE_DONE; //刚进入的时候ListView的状态为完成状态
        refreshEnabled = false; //设置下拉刷新最开始不可用
        setOnScrollListener(scrollListener); //设置滚动监听
    }

    /**
     * 滚动监听，记录第一个展示的item角标
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            setFirstItemIndex(firstVisibleItem);
        }
    };

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh disabled the list behaves as a plain ListView.
        if (!refreshEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recording starts only when the header row is the first visible item. A drag that
                // begins lower in the list starts recording on a later MOVE, once the list reaches
                // the top.
                if (firstItemIndex == 0 && !isRecording) {
                    isRecording = true;
                    startY = (int) ev.getY();
                    Log.v(TAG, "在down时候记录当前位置‘");
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int tempY = (int) ev.getY();

                if (!isRecording && firstItemIndex == 0) {
                    Log.v(TAG, "在move时候记录下位置");
                    isRecording = true;
                    startY = tempY;
                }

                // The state blocks below run in sequence on the same event, so one MOVE can pass
                // through several states, for example DONE to PULL followed by the PULL padding
                // update. Drag distance is halved with integer division, so the header moves at
                // half the finger's speed.
                if (state != STATE_ALT_REFRESHING && isRecording && state != STATE_LOADING) {
                    //保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动

                    //可以松手去刷新了
                    if (state == STATE_RELEASE) {
                        setSelection(0);
                        // With headHeight 100, a 150 px drag gives 75, under 100, so release falls
                        // back to pull; a drag of 0 or upward ends in done.
                        if (((tempY - startY) / 2 < headHeight) && (tempY - startY) > 0) {
                            //由松开刷新状态转变到下拉状态
                            state = STATE_PULL;
                            updateHeadState();
                            Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
                        }
                        //一下子推到顶了
                        else if (tempY - startY <= 0) {
                            state = STATE_DONE;
                            updateHeadState();
                            Log.v(TAG, "由松开刷新状态转变到done状态");
                        }
                    }

                    //还没有到达显示松开刷新的时候,DOne或者是下拉刷新状态
                    if (state == STATE_PULL) {
                        setSelection(0);
                        // Example: headHeight 100 and a 240 px drag give 120, at least 100, so the
                        // state becomes release.
                        if ((tempY - startY) / 2 >= headHeight) {
                            state = STATE_RELEASE;
                            isFromRelease = true;
                            updateHeadState();
                            Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                        }
                        //上推到顶了
                        else if (tempY - startY <= 0) {
                            state = STATE_DONE;
                            updateHeadState();
                            Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }

                    //done状态下
                    if (state == STATE_DONE) {
                        if (tempY - startY > 0) {
                            state = STATE_PULL;
                            updateHeadState();
                        }
                    }

                    //更新headView的size
                    if (state == STATE_PULL) {
                        // With headHeight 100 and a 150 px drag the padding is -100 + 75 = -25, so
                        // 75 px of the header show.
                        headView.setPadding(0, -1 * headHeight + (tempY - startY) / 2, 0, 0);
                    }

                    //更新headView的paddingTop
                    if (state == STATE_RELEASE) {
                        // Past the threshold the padding turns positive and pushes the header
                        // down: a 240 px drag gives 120 - 100 = 20.
                        headView.setPadding(0, (tempY - startY) / 2 - headHeight, 0, 0);
                    }

                }

                break;

            //松手
            case MotionEvent.ACTION_UP:
                // Letting go in pull hides the header again. Letting go in release switches to
                // refreshing, which pins the header at padding 0, starts the spinner and calls the
                // listener.
                if (state != STATE_ALT_REFRESHING && state != STATE_LOADING) {
                    if (state == STATE_DONE) {

                    }
                    if (state == STATE_PULL) {
                        state = STATE_DONE;
                        updateHeadState();
                        Log.v(TAG, "由下拉刷新状态，到done状态");
                    }
                    if (state == STATE_RELEASE) {
                        state = STATE_ALT_REFRESHING;
                        updateHeadState();
                        notifyRefresh();
                        Log.v(TAG, "由松开刷新状态，到done状态");
                    }
                }
                // Cleared on every UP, even while a refresh runs, so the next gesture must start
                // recording afresh.
                isRecording = false;
                isFromRelease = false;
                break;
        }
        // The base ListView still receives every event, so normal scrolling continues alongside
        // the header drag.
        return super.onTouchEvent(ev);
    }

    /**
     * 根据当前下拉刷新的状态更新头布局
     */
    private void updateHeadState() {
        // Pull and release leave the padding alone here because onTouchEvent sets it on each move.
        switch (state) {
            //下拉刷新状态
            case STATE_PULL:
                stopHeadAnimation();
                if (isFromRelease) {
                    isFromRelease = false;
                }
                Log.v(TAG, "当前状态，下拉刷新");
                break;

            //松开刷新状态
            case STATE_RELEASE:
                stopHeadAnimation();
                Log.v(TAG, "当前状态，松开刷新");
                break;

            //刷新状态
            case STATE_ALT_REFRESHING:
                // Padding 0 shows the header at exactly its natural height while refreshing.
                headView.setPadding(0, 0, 0, 0);
                startHeadAnimation();
                Log.v(TAG, "当前状态,正在刷新...");
                break;

            //完成状态
            case STATE_DONE:
                headView.setPadding(0, -1 * headHeight, 0, 0);
                stopHeadAnimation();
                Log.v(TAG, "当前状态，done");
                break;
        }

    }

    /**
     * 下拉刷新回调接口
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 设置下拉刷新监听
     */
    public void setonRefreshListener(OnRefreshListener listener) {
        // Setting a listener also enables pull-to-refresh; a null listener enables it too, but
        // notifyRefresh then skips the callback.
        this.refreshListener = listener;
        refreshEnabled = true;
    }

    public void enableRefresh() {
        refreshEnabled = true;
    }

    public void disableRefresh() {
        refreshEnabled = false;
    }

    /**
     * 当前ListView刷新完成，改变ListView的状态
     */
    public void onRefreshComplete() {
        // If more than a second has passed since notifyRefresh, the header hides at once;
        // otherwise it hides after a fixed 500 ms delay, so a quick reply still shows the spinner
        // briefly. Example: completing 300 ms after notifying goes through the posted runnable.
        if ((System.currentTimeMillis() - lastRefreshTime) > 1000) {
            state = STATE_DONE;
            updateHeadState();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    state = STATE_DONE;
                    updateHeadState();
                }
            }, 500);
        }
    }

    /**
     * 通知刷新监听刷新
     */
    private void notifyRefresh() {
        if (refreshListener != null) {
            // The timestamp is stored before the callback, so an onRefreshComplete called
            // synchronously from onRefresh sees an elapsed time near 0 and takes the delayed path.
            lastRefreshTime = System.currentTimeMillis();
            refreshListener.onRefresh();
        }
    }

    /**
     * 获取头布局的尺寸大小
     */
    private void measureHeadView(View child) {
        /** 取headView的布局参数，如果无，新建默认参数 **/
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width is measured against an unspecified parent spec of size 0; headWidth only feeds the
        // log line.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);

        int lpHeight = p.height;

        int childHeightSpec;
        // A fixed positive layout height is measured exactly. Wrap, match or zero values leave the
        // height unbounded, so the content's natural height is measured.
        if (lpHeight > 0) {
            //计算固定参数下的measureSpec
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            //高度不受限制
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        child.measure(childWidthSpec, childHeightSpec);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 开始头布局刷新动画
     **/
    private void startHeadAnimation() {
        // Read from the progress image's background on the first start after each stop; that
        // background must be an AnimationDrawable or the cast throws.
        if (progressDrawable != null) {
            progressDrawable.start();
        } else {
            progressDrawable = (AnimationDrawable) progressBar.getBackground();
            progressDrawable.start();
        }
    }

    /**
     * 停止头布局刷新动画
     **/
    private void stopHeadAnimation() {
        if (progressDrawable != null) {
            // Dropping the reference makes the next start read the background again.
            progressDrawable.stop();
            progressDrawable = null;
        }
    }

}
