/*
 * ViewPager that changes only interception: it passes events to the base implementation and turns
 * an IllegalArgumentException thrown there into not intercepted, so the page keeps the gesture.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager over zoomable pipeline (Fresco) images; a pinch inside a page can make ViewPager's
 * intercept step throw on a lost pointer, which is reported as not intercepted.
 */
public class PipelineDrawablePager extends ViewPager {

    public PipelineDrawablePager(Context context) {
        super(context);
    }

    public PipelineDrawablePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
