/*
 * A ListView whose header hides a pull-down area holding a search bar and a refresh indicator. The
 * header starts pushed above the top by its own measured height. onTouchEvent is active only after
 * a refresh listener is set. It tracks drags that start with firstItemIndex at 0 and moves a state
 * machine through pull-down, release-to-refresh, search, refreshing and done.
 * changeHeaderViewByState turns each state into top padding for the header and the search bar. On
 * refreshing, it also starts the indicator animation and calls the listener. The caller ends a
 * refresh with onRefreshComplete, which hides the header again.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynoren.cynoren.R;

public class SearchListView extends ListView{
    //下拉刷新
    private static final String TAG = "SearchListView";
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_PULL_DOWN = 3;
    private static final int STATE_REFRESHING = 4;
    private static final int STATE_SEARCH = 5;
    private static final int STATE_DONE = 6;
    private static final int STATE_IDLE = 7;
    private static final int PULL_RATIO = 2;
    private static final int PULL_THRESHOLD_DIVISOR = 5;
    /**
     * Current pull state, starting as STATE_DONE. It decides how moves pad the header and what a
     * release leads to.
     */
    private int state;

    private LinearLayout headerLayout;
    private OnRefreshListener refreshListener;
    //下拉可刷新
    private boolean refreshEnabled;
    private LayoutInflater inflater;


    private View pullDownView;
    private TextView timeText;
    /**
     * 可向下滑动的部分高度
     */
    private int headerHeight;
    private int headerWidth; 
    private AnimationDrawable refreshAnimation;
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;
    /**
     * 顶部时候开始拖动
     */
    private int firstItemIndex;
    /**
     * Y position where tracking began. Drag distance from it is halved, so 200 pixels of finger
     * travel count as 100 pixels of pull.
     */
    private int touchStartY;
    /**
     * 手势是否正在跟踪
     */
    private boolean touchTracking;


    private RelativeLayout searchLayout;
    private TextView searchText;

    public int getFirstItemIndex() {
        return firstItemIndex;
    }

    /**
     * Nothing in this class updates the value, so the owner must keep it equal to the list's first
     * visible position. Drags start tracking only when it is 0.
     */
    public void setFirstItemIndex(int firstItemIndex) {
        this.firstItemIndex = firstItemIndex;
    }

    public SearchListView(Context context) {
        super(context);
        init(context);
    }

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        // A transparent cache colour hint lets the list's background show through while it
        // scrolls.
        setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        inflater = LayoutInflater.from(context);


        //添加搜索
        headerLayout=(LinearLayout) inflater.inflate(R.layout.lv_pull_down_head, null);
        searchText = (TextView) headerLayout.findViewById(R.id.tv_search);
        searchLayout = (RelativeLayout) headerLayout.findViewById(R.id.rl_search);


        pullDownView=headerLayout.findViewById(R.id.v_pull_down);
        timeText = (TextView) headerLayout.findViewById(R.id.tv_pull_down_time);

        // Measures the header before it is attached so its height is known.
        measureView(headerLayout);
        headerHeight = headerLayout.getMeasuredHeight();
        headerWidth = headerLayout.getMeasuredWidth();
        // A negative top padding of the full height hides the header above the list, e.g. a
        // 150-pixel header gets padding -150.
        headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
        headerLayout.invalidate();
        Log.v(TAG,"width:"+headerWidth+" height:"+headerHeight+"===========mSearchRl,width:"+searchLayout.getHeight());
        // Added as a non-selectable header, so it is position 0 and setSelection(0) scrolls to it.
        addHeaderView(headerLayout,null,false);


        // Arrow flip animations, 250 ms up and 200 ms down, that stay at their end angle.
        arrowUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(200);
        arrowDownAnimation.setFillAfter(true);
        // Pull handling stays off until setonRefreshListener is called.
        state = STATE_DONE;
        refreshEnabled = false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When refresh is disabled, every event goes straight to ListView.
        if(refreshEnabled){
            switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // Starts tracking only if the list is at its first item and no drag is already
                // being tracked.
                if(firstItemIndex == 0 && !touchTracking){
                    touchTracking = true;
                    touchStartY = (int)event.getY();
                    Log.v(TAG, "在down时候记录当前位置");
                }
                break;
            }

            case MotionEvent.ACTION_UP:{
                // On release, the search bar's top padding decides the outcome. At least
                // headerHeight means refresh; otherwise the header settles as an open search bar
                // or hides.
                if (state != STATE_REFRESHING&&state!=STATE_IDLE&&state!=STATE_DONE) {
                    if(state==STATE_PULL_DOWN){
                        if(searchLayout.getPaddingTop()>=headerHeight){
                            state=STATE_REFRESHING;
                            changeHeaderViewByState();
                            Log.v(TAG, "由下拉刷新状态，到刷新状态");
                        }else{
                            state=STATE_DONE;
                            changeHeaderViewByState();
                            Log.v(TAG, "由下拉刷新状态，到done状态");
                        }
                    }else if(state==STATE_RELEASE_TO_REFRESH){
                        // With headerHeight 150, search-bar padding of 150 or more refreshes.
                        // Anything less leaves the search bar showing.
                        if(searchLayout.getPaddingTop()>=headerHeight){
                            state=STATE_REFRESHING;
                            changeHeaderViewByState();
                            Log.v(TAG, "由松开搜索状态，到刷新状态");
                        }else{
                            state=STATE_SEARCH;
                            changeHeaderViewByState();
                            Log.v(TAG, "由松开搜索状态，到搜索状态");
                        }
                    }else if(state==STATE_SEARCH){
                        if(searchLayout.getPaddingTop()>=headerHeight){
                            state=STATE_REFRESHING;
                            changeHeaderViewByState();
                            Log.v(TAG, "由下拉刷新状态，到刷新状态");
                        }else if(searchLayout.getPaddingTop()>0){
                            state=STATE_SEARCH;
                            changeHeaderViewByState();
                        }else{
                            state=STATE_DONE;
                            changeHeaderViewByState();
                        }
                    }
                }
                // Every release ends tracking, so the next gesture records a new start point.
                touchTracking = false;
                break;
            }

            case MotionEvent.ACTION_CANCEL:{
                // A cancelled gesture abandons a pull in progress, but an open search bar stays
                // open. The header is redrawn for its state unless it is refreshing.
                if (state == STATE_PULL_DOWN || state == STATE_RELEASE_TO_REFRESH) {
                    state = STATE_DONE;
                }
                if (state != STATE_REFRESHING && state != STATE_IDLE) {
                    changeHeaderViewByState();
                }
                touchTracking = false;
                break;
            }

            case MotionEvent.ACTION_MOVE:{
                int currentY = (int)event.getY();
                // Halving makes the header follow at half the finger's speed, e.g. 300 pixels down
                // gives spacing 150.
                int spacing = (currentY-touchStartY)/2;			
                // 确认是否启动了跟踪
                if(!touchTracking && firstItemIndex == 0){
                    // Also starts tracking when the list only reached its first item after the
                    // down event.
                    Log.v(TAG, "在move时候记录下位置");
                    touchTracking = true;
                    touchStartY = currentY;
                }
                // 确认刷新状态不正在刷新
                if(state != STATE_REFRESHING && touchTracking && state != STATE_IDLE){
                    // setSelection(0) keeps the list pinned to the header while the gesture moves
                    // it.
                    if(state==STATE_SEARCH){
                        setSelection(0);
                    }
                    if(state == STATE_RELEASE_TO_REFRESH){
                        setSelection(0);
                        // Dropping back under headerHeight while still below the start point
                        // returns to pull-down. Moving to or above the start point hides the
                        // header.
                        if (spacing<headerHeight&&currentY-touchStartY>0) {
                            //状态转换为下拉刷新状态
                            state = STATE_PULL_DOWN;
                            changeHeaderViewByState();
                            Log.v(TAG, "由松开刷新状态转变到下拉刷新状态");
                        }else if (currentY-touchStartY <= 0) {
                            state = STATE_DONE;
                            changeHeaderViewByState();
                            Log.v(TAG, "由松开刷新状态转变到done状态");
                        }
                    }
                    if(state == STATE_PULL_DOWN){
                        setSelection(0);
                        // The pull is armed once spacing reaches a fifth of headerHeight. With
                        // headerHeight 150, that is spacing 30, or 60 pixels of finger travel.
                        if (spacing>=headerHeight/5) {
                            state = STATE_RELEASE_TO_REFRESH;
                            changeHeaderViewByState();
                            Log.v(TAG, "由done或者下拉刷新状态转变到松开刷新");
                        }else if (currentY-touchStartY <= 0) {
                            state = STATE_DONE;
                            changeHeaderViewByState();
                            Log.v(TAG, "由DOne或者下拉刷新状态转变到done状态");
                        }
                    }			
                    // Any downward drag from done starts a new pull-down. A done state set just
                    // above by an upward move stays done, because the same distance is not
                    // positive.
                    if (state==STATE_DONE&&currentY-touchStartY>0) {
                        state = STATE_PULL_DOWN;
                        changeHeaderViewByState();
                    }
                    if(state==STATE_SEARCH){//搜索状态慢慢下拉出headview
                        // The header's padding is capped at 50. Further pull goes into the search
                        // bar's top padding, e.g. spacing 120 gives search-bar padding 70.
                        if(headerLayout.getPaddingTop()>=50){
                            headerLayout.setPadding(0, 50, 0, 0);

                            if(spacing-50>=0){
                                searchLayout.setPadding(0, spacing-50, 0, 0);
                            }else{
                                searchLayout.setPadding(0, 0, 0, 0);
                                headerLayout.setPadding(0, spacing, 0, 0);
                            }
                        }else{
                            headerLayout.setPadding(0, spacing, 0, 0);
                        }
                    }
                    if(state == STATE_PULL_DOWN || state == STATE_RELEASE_TO_REFRESH){
                        // In the pull states the offset starts from minus headerHeight, so the
                        // header slides in from hidden. With headerHeight 150, spacing 100 gives
                        // padding -50. The search bar reaches 150 only at spacing 350, or 700
                        // pixels of finger travel.
                        spacing-=headerHeight;
                        if(headerLayout.getPaddingTop()>=50){
                            headerLayout.setPadding(0, 50, 0, 0);

                            if(spacing-50>=0){
                                searchLayout.setPadding(0, spacing-50, 0, 0);
                            }else{
                                searchLayout.setPadding(0, 0, 0, 0);
                                headerLayout.setPadding(0, spacing, 0, 0);
                            }
                        }else{
                            headerLayout.setPadding(0, spacing, 0, 0);
                        }
                    }
                }		
                break;
            }
            
            }
        }
        // ListView still handles every event, so normal scrolling keeps working alongside the
        // pull.
        return super.onTouchEvent(event);
    }
    
    //根据当前状态更新头部
    private void changeHeaderViewByState(){
        // The pull states only log here, because the move handler sets their padding.
        switch(state){
        case STATE_RELEASE_TO_REFRESH:{
            Log.v(TAG, "當前狀態，松開刷新");
        }
        break;
        case STATE_PULL_DOWN:{
            Log.v(TAG, "當前狀態，下拉刷新");
        }
        break;
        case STATE_REFRESHING:{
            // Shows the header at padding 10, with the search bar pushed down by headerHeight.
            headerLayout.setPadding(0, 10, 0, 0);
            searchLayout.setPadding(0, headerHeight, 0, 0);

            // The indicator's background must be an AnimationDrawable, or the cast throws. start
            // is posted so it runs on a later pass of the UI thread.
            refreshAnimation = (AnimationDrawable) pullDownView.getBackground();
            pullDownView.post(new Runnable() {
                @Override
                public void run() {
                    if (refreshAnimation != null) {
                        refreshAnimation.start();
                    }
                }
            });
            // The listener is called each time this state is entered, which is once per release
            // that reaches the threshold.
            notifyRefresh();
            Log.v(TAG, "當前狀態,正在刷新...");
        }
        break;
        case STATE_SEARCH:{
            headerLayout.setPadding(0, 0, 0, 0);
            searchLayout.setPadding(0, 0, 0, 0);
            Log.v(TAG, "当前状态,搜索状态...");
        }
        break;
        case STATE_DONE:{
            // Hides the header again at minus its height and closes the search bar's padding.
            headerLayout.setPadding(0, -1 * headerHeight, 0, 0);
            searchLayout.setPadding(0, 0, 0, 0);
            Log.v(TAG, "当前状态，done");
        }
        break;
        }
    }

    /**
     * Setting a listener is the only way to enable pull handling. Passing null still enables it,
     * and notifyRefresh then does nothing.
     */
    public void setonRefreshListener(OnRefreshListener refreshListener){
        this.refreshListener = refreshListener;
        refreshEnabled = true;
    }
    
    /**
     * 用于监听刷新
     *
     */
    public static interface OnRefreshListener{
        public void onRefresh();
    }
    /**
     * Must be called when a refresh finishes. Until then the state stays refreshing and drags are
     * ignored.
     */
    public void onRefreshComplete(){
        state = STATE_DONE;
        timeText.setText("11分鐘前同步");//设置没有为刷新前的 界面 时间原始
        changeHeaderViewByState();
    }

    private void notifyRefresh(){
        if(refreshListener != null){
            refreshListener.onRefresh();
        }
    }

    /**
     * Measures a view that is not in a layout yet. The width spec comes from its layout params
     * with no parent size, and the height is exact for a positive param height and unbounded
     * otherwise.
     */
    private void measureView(View view){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(layoutParams == null){
            // A view inflated without a parent has no params, so match-parent width and
            // wrap-content height are assumed.
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        int size = 0;
        if(height > 0){
            size = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        else{
            size = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, size);
    }

    /**
     * Overloads only the BaseAdapter form and resets the time label before handing the adapter to
     * ListView.
     */
    public void setAdapter(BaseAdapter adapter){
        timeText.setText("11分鐘前同步");//设置没有为刷新前的 界面 时间原始
        super.setAdapter(adapter);
    }


}
