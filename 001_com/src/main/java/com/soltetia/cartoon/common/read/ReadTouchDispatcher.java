/*
 * Splits the screen width into three equal columns and reports a tap in the left, middle or right
 * one to the listener; with a null listener the tap is dropped.
 */
package com.soltetia.cartoon.common.read;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.impl.IReadMangaTouchListener;
import com.soltetia.cartoon.common.utils.AppUtils;

public class ReadTouchDispatcher {

	/**
	 * 判定屏幕触点区域并通知监听器
	 */
	public static void dispatchTouchZone(float x, float y, boolean isReverseRead, IReadMangaTouchListener listener) {
		int screenWidth = ManhuarenApplication.getScreenWidth();
		int screenHeight = ManhuarenApplication.getScreenHeight();
		// In reverse reading on a pre-API-11 device that is taller than wide, the width takes the
		// old height value. For 1080x1920, the zone becomes 640 instead of 360.
		if (isReverseRead && !AppUtils.isApi11OrAbove() && screenHeight > screenWidth) {
			screenHeight = screenWidth + screenHeight;
			screenWidth = screenHeight - screenWidth;
		}
		int zone = screenWidth / 3;
		if (x < zone) {
			if (listener != null) {
				listener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_LEFT);
			}
		} else if (x > zone * 2) {
			if (listener != null) {
				listener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_RIGHT);
			}
		} else {
			if (listener != null) {
				listener.onTouch(IReadMangaTouchListener.ReadMangaTouch.TOUCH_CENTER);
			}
		}
	}

}
