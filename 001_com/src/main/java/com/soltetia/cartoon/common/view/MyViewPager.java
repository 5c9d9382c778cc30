/*
 * Pager that claims its gestures: on every dispatched event it asks its ancestors not to
 * intercept, so an outer scrolling container does not take a horizontal swipe.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 表情面板分页：拖动时不让外层拦截触摸
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            // Repeated on each event because a parent clears this request when a new gesture
            // starts.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
