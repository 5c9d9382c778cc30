/*
 * ViewPager whose swiping can be switched off with setCanScroll. While off it never intercepts
 * touches, so children still receive them, and it consumes its own touches without paging.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MangaDetailViewPager extends ViewPager {

    private boolean canScroll = true;

    public MangaDetailViewPager(Context context) {
        super(context);
    }

    public MangaDetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            if (canScroll) {
                return super.onInterceptTouchEvent(event);
            } else {
                return false;
            }
        } catch (IllegalArgumentException ignored) {
        }
        return false;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canScroll) {
            return super.onTouchEvent(event);
        }
        return true;
    }
}
