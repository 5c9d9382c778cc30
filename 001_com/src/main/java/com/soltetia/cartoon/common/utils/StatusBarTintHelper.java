/*
 * The constructor adds one hidden tint view to the window's decor view. setTintEnabled shows or
 * hides that view and setTintResource sets its background, so both act only on the view made at
 * construction.
 */
package com.soltetia.cartoon.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height laid over
 * the top of the window.
 */
public class StatusBarTintHelper {

    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        // A negative status-bar height is clamped to 0. Otherwise a value such as -1 would be read
        // as MATCH_PARENT, and the tint would cover the whole window.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(0, StatusBarUtils.getStatusBarHeight(activity)));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintResource(int resId) {
        tintView.setBackgroundResource(resId);
    }
}
