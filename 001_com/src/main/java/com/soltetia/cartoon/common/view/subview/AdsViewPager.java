/*
 * ViewPager that reports touch-down and touch-up or cancel to an optional listener before passing
 * each event on, and that can be locked against paging. While scrollable is false it never
 * intercepts and consumes every touch itself, so the pages stay put; while true it defers to
 * ViewPager. All three touch methods catch exceptions from the base class and then return false.
 */
package com.soltetia.cartoon.common.view.subview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AdsViewPager extends ViewPager {
    private boolean scrollable = true;

    private OnTouchStateListener mIsOnTouch;

    public AdsViewPager(Context context) {
        super(context);
    }

    public AdsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public OnTouchStateListener getmIsOnTouch() {
        return mIsOnTouch;
    }

    public void setmIsOnTouch(OnTouchStateListener mIsOnTouch) {
        this.mIsOnTouch = mIsOnTouch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays false if the base dispatch throws, so the event counts as not handled.
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener gets true on DOWN and false on UP or CANCEL, before the base class
                // sees the event; other actions are not reported.
                if (mIsOnTouch != null) {
                    mIsOnTouch.onTouchDown(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mIsOnTouch != null) {
                    mIsOnTouch.onTouchUp(false);
                }
                break;
        }
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // When locked, the result is false for every action, so children keep receiving the
        // gesture.
        if (!scrollable) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                result = false;
            }
        } else {
            try {
                result = super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        if (!scrollable) {
            // Consuming the event without calling the base class stops the pager from dragging.
            result = true;
        } else {
            try {
                result = super.onTouchEvent(ev);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public interface OnTouchStateListener {

        void onTouchDown(boolean isInterceptTouchEvent);

        void onTouchUp(boolean isInterceptTouchEvent);

    }
}
