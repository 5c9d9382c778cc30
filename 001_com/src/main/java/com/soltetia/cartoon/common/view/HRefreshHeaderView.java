/*
 * Subclass of the swipe-to-load header layout that overrides its a, b and c hooks and passes each
 * one on to an OffsetCallback. The callback lives in one field set through setmOffsetCallback;
 * while it is unset or null, all three hooks do nothing.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;

/**
 * Pull-to-refresh header of the home tabs: tells its OffsetCallback when a pull begins, when it
 * is let go and when the refresh starts.
 */
public class HRefreshHeaderView extends SwipeRefreshHeaderLayout {

    private OffsetCallback offsetCallback;

    public HRefreshHeaderView(Context context) {
        this(context, null);
    }

    public HRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmOffsetCallback(OffsetCallback offsetCallback) {
        this.offsetCallback = offsetCallback;
    }

    @Override
    public void a() {
        if (offsetCallback != null) {
            offsetCallback.onRefresh();
        }
    }

    @Override
    public void b() {
        if (offsetCallback != null) {
            offsetCallback.onPull();
        }
    }

    @Override
    public void c() {
        if (offsetCallback != null) {
            offsetCallback.onRelease();
        }
    }

    public interface OffsetCallback {
        void onRefresh();
        void onPull();
        void onRelease();
    }
}
