/*
 * A ViewPager whose swiping can be switched off. While locked is true, both touch callbacks return
 * false without reaching the pager, so pages cannot be dragged. While unlocked, any exception from
 * the base touch handling is caught and reported as an unhandled event. lockTemporarily sets the
 * lock and posts a task that clears it after delay_time milliseconds.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

	private boolean locked;

	/**
	 * Milliseconds lockTemporarily waits before unlocking. The value is read when the task is
	 * posted, so changing it later does not move an unlock that is already scheduled.
	 */
	private int delay_time = 1000;

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		locked = false;
	}

	public HackyViewPager(Context context) {
		super(context);
		locked = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(!locked){
			try {
				return super.onInterceptTouchEvent(ev);
			} catch (Exception e) {
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!locked){
			try {
				return super.onTouchEvent(event);
			} catch (Exception e) {
				return false;
			}
		}else{
			return false;
		}
	}

	/**
	 * If it is locked, it will unlock. If not, it will lock.
	 */
	public void toggleLock() {
		locked = !(locked);
	}

	public void setLocked(boolean isLocked) {
		locked = isLocked;
	}

	public boolean isLocked() {
		return locked;
	}

	public int getDelay_time() {
		return delay_time;
	}

	public void setDelay_time(int delay_time) {
		this.delay_time = delay_time;
	}

	/**
	 * ViewPager将在delay_time时间后自动解锁
	 */
	public void lockTemporarily() {
		locked = true;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				locked = false;
			}
		}, delay_time);
	}
}
