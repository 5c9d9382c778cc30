/*
 * A ViewPager that treats an IllegalArgumentException during touch handling or interception as an
 * unhandled event, and that never takes a drag away from a nested ViewPager.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MHRViewPager extends ViewPager {

    public MHRViewPager(Context context) {
        super(context);
    }

    public MHRViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting a nested ViewPager as scrollable in any direction makes this pager leave drags
        // that start on it to the child.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
