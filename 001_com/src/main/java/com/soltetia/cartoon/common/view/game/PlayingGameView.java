/*
 * Shows a white "playing" section with a row of round avatars for the watchers held in a
 * WatchersState descriptor. getLayoutId and initView are overrides of BaseCustomRlView hooks, and
 * initView looks up and styles the views. setDescriptor only stores the state, so updateView must
 * follow it before new data shows through refreshWatchers. With watchers, the row is filled after
 * layout and capped by how many 40dp slots fit its width; without them the title and avatars hide
 * and the lower divider gets a top margin.
 */
package com.soltetia.cartoon.common.view.game;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.WatchersState;
import com.cynoren.cynoren.R;

public class PlayingGameView extends BaseCustomRlView {

    private LinearLayout watcherLayout;
    private TextView titleView;
    private TextView tipView;
    private View lineView;
    private View secondLineView;
    private WatchersState descriptor;
    private RelativeLayout rootLayout;

    public PlayingGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlayingGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayingGameView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_d_looking;
    }

    @Override
    protected void initView(Context context) {
        watcherLayout = findViewById(R.id.ll_people_head);
        titleView = findViewById(R.id.tv_looing);
        tipView = findViewById(R.id.tv_looing_point);
        lineView  = findViewById(R.id.line);
        secondLineView = findViewById(R.id.line1);
        rootLayout = findViewById(R.id.rl_looking);
        // The top divider stays hidden and every section background is forced to white.
        lineView.setVisibility(GONE);
        rootLayout.setBackgroundColor(Color.WHITE);
        watcherLayout.setBackgroundColor(Color.WHITE);
        titleView.setBackgroundColor(Color.WHITE);
        tipView.setBackgroundColor(Color.WHITE);
        titleView.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_g_playing)));
    }

    @Override
    public boolean updateView() {
        refreshWatchers();
        // Always reports false after redrawing.
        return false;
    }

    @Override
    public WatchersState getDescriptor() {
        // A null descriptor yields a fresh, empty WatchersState that is not stored, so the field
        // itself stays null.
        return null == descriptor ? new WatchersState() : descriptor;
    }

    @Override
    public void setDescriptor(BaseMarker descriptor) {
        // The argument must be a WatchersState or null, since it is cast directly.
        this.descriptor = (WatchersState) descriptor;
    }

    /**
     * 刷新观看人数
     */
    private void refreshWatchers() {
        // Shows the section only when the descriptor, its watcher holder and the inner list are
        // all present and the list is non-empty.
        if (null != descriptor && null != descriptor.getWatchers() && 0 != descriptor.getWatchers().getWatchers().size()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondLineView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            secondLineView.setLayoutParams(params);
            watcherLayout.setVisibility(VISIBLE);
            titleView.setVisibility(VISIBLE);
            tipView.setVisibility(VISIBLE);
            titleView.setText(context.getString(R.string.str_g_playing));
            // Posted so it runs after layout, when watcherLayout has a width; it reads descriptor
            // when it runs, not when it is posted.
            watcherLayout.post(new Runnable() {
                @Override
                public void run() {
                    // Each avatar takes 30dp plus a 5dp margin on each side, 40dp in all, so a row
                    // 320dp wide gives a number of 8.
                    int number = watcherLayout.getWidth() / (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, ManhuarenApplication.getInstance().getResources().getDisplayMetrics());
                    watcherLayout.removeAllViews();
                    for (int i = 0; i < descriptor.getWatchers().getWatchers().size(); i++) {
                        // A number of 0, from a row narrower than 40dp or not yet measured, means
                        // no cap, so every watcher is added.
                        if (0 != number && number <= watcherLayout.getChildCount()) {
                            break;
                        }
                        watcherLayout.addView(createHeadView(descriptor.getWatchers().getWatchers().get(i).getWatcherHeadimageUrl()));
                    }
                }
            });
        } else {
            titleView.setVisibility(GONE);
            // The tip is INVISIBLE rather than GONE, so it still keeps its space.
            tipView.setVisibility(INVISIBLE);
            watcherLayout.setVisibility(GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) secondLineView.getLayoutParams();
            // Without watchers the second divider gets a space_10 top margin; the branch above
            // resets it to 0.
            params.setMargins(0, (int)context.getResources().getDimension(R.dimen.space_10), 0, 0);
            secondLineView.setLayoutParams(params);
        }
    }

    /**
     * 添加头像
     */
    private ImageView createHeadView(String headUrl) {
        // Each call inflates a new circular view from view_circle_pic, whose root must be a
        // SimpleDraweeView for the cast to succeed.
        SimpleDraweeView headView = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.view_circle_pic, null);
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, ManhuarenApplication.getInstance().getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ManhuarenApplication.getInstance().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        layoutParams.setMargins(padding, padding, padding, padding);
        headView.setLayoutParams(layoutParams);
        headView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(headUrl)));
        return headView;
    }
}
