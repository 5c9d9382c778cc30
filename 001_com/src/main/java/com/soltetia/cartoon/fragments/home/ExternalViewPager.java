/*
 * A nested pager that keeps horizontal drags to itself until the user pulls past its first or last
 * page. Then it lets the outer pager set with setViewPager take over. Without an outer pager it
 * behaves like a plain ViewPager.
 */
package com.soltetia.cartoon.fragments.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 在首页或末页继续横向滑动时，交由外层的ViewPager拦截处理
 */
public class ExternalViewPager extends ViewPager {

    private ViewPager viewPager;
    private float downX;
    /**
     * Reset on every ACTION_DOWN. Once it is false, the rest of the gesture belongs to the outer
     * pager.
     */
    private boolean intercepting = true;

    public ExternalViewPager(Context context) {
        super(context);
    }

    public ExternalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // With no outer pager there is nothing to coordinate, so events pass straight through.
            if (viewPager == null) {
                return super.dispatchTouchEvent(event);
            }

            float curX = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Blocks the outer pager at the start of each gesture so small drags stay with
                    // this pager.
                    viewPager.requestDisallowInterceptTouchEvent(true);
                    intercepting = true;
                    downX = curX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (intercepting) {
                        // Works on the x distance from the down point. Down at 100 and move to 107
                        // on page 0 gives 7, more than 5, so the outer pager may intercept.
                        if ((curX - downX) > 5 && getCurrentItem() == 0) {
                            intercepting = false;
                            viewPager.requestDisallowInterceptTouchEvent(false);
                        }

                        // Same rule leftwards on the last page; a null adapter throws here and
                        // ends in the catch below.
                        if ((curX - downX) < -5 && getCurrentItem() == getAdapter().getCount() - 1) {
                            intercepting = false;
                            viewPager.requestDisallowInterceptTouchEvent(false);
                        }

                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Releases the block so the next gesture starts from the outer pager's default
                    // behaviour.
                    viewPager.requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            return false;
        }
    }
}
