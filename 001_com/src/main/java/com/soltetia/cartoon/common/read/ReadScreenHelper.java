/*
 * Controls the reader's window: its requested orientation, its full-screen and immersive flags,
 * and the darkness of a mask view over the page. Orientation changes also set ReadConfig's
 * small-screen mode, and each mask change is saved to ReadConfig as the light volume. As a result,
 * ReadConfig holds the same state the window shows. Screen and status bar sizes are read through
 * reflection, with zero or stored defaults if that fails.
 */
package com.soltetia.cartoon.common.read;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReadScreenHelper {

	/**
	 * In night mode the mask alpha is this value minus the light volume.
	 */
	public static final int MAX_MASK_ALPHA = 220;

	/**
	 * 当前屏幕是否不是竖屏
	 */
	public static boolean isNotPortrait(Activity activity) {
		// Any requested orientation other than plain portrait counts, including sensor landscape
		// and unspecified.
		return activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	}

	/**
	 * 切换横竖屏
	 */
	public static void toggleOrientation(boolean isLandscape, Activity activity) {
		if (isLandscape) {
			ReadConfig.setSmallScreenMode(true);
			setLandscape(activity);
		} else {
			ReadConfig.setSmallScreenMode(false);
			setPortrait(activity);
		}
	}

	/**
	 * 设置横屏
	 */
	public static void setLandscape(Activity activity) {
		ReadConfig.setSmallScreenMode(true);
		// On API 9 and above, sensor landscape lets the device use either landscape direction;
		// older versions get fixed landscape.
		if (AppUtils.isApi9OrAbove()) {
			setSensorLandscape(activity);
		} else {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@SuppressLint("InlinedApi")
	private static void setSensorLandscape(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	/**
	 * 设置竖屏
	 */
	public static void setPortrait(Activity activity) {
		ReadConfig.setSmallScreenMode(false);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * 获取系统状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the status_bar_height dimen id from the platform's internal resource class by
			// reflection. If any step fails, the method returns 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 获取真实的屏幕尺寸
	 */
	public static int[] getRealScreenSize(Activity activity) {
		// Starts from the app's stored screen size and replaces it with Display.getRealMetrics,
		// found by reflection, which includes the system bar areas. If the method is missing or
		// fails, the stored values are returned.
		int[] widthAndHeight = new int[] { ManhuarenApplication.getScreenWidth(), ManhuarenApplication.getScreenHeight() };
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		Class<?> c;
		try {
			c = Class.forName("android.view.Display");
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			widthAndHeight[0] = dm.widthPixels;
			widthAndHeight[1] = dm.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return widthAndHeight;
	}

	/**
	 * 沉浸式阅读模式
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public static void setImmersiveMode(Activity activity) {
		System.out.println("Turning immersive mode mode on. ");
		int flags = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// The flag bits are distinct, so XOR acts as OR here. On API 18 and above all three
			// flags are set; on API 16 and 17 only hide-navigation and full-screen are set.
			flags = flags ^ View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			flags = flags ^ View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		activity.getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * 显示或隐藏状态栏
	 */
	public static void setStatusBarVisible(Activity activity, boolean visible) {
		if (visible) {
			exitFullScreen(activity);
		} else {
			enterFullScreen(activity);
		}
	}

	public static void exitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void enterFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 设置阅读遮罩的暗度
	 */
	public static void setReadMaskAlpha(BaseActivity baseActivity, int volume) {
		if (baseActivity != null) {
			View mMaskView = baseActivity.getMaskView();
			if (mMaskView != null) {
				if (ReadConfig.isShowNightMode()) {
					// With volume 20, night mode gives alpha 200 and day mode gives 120 - 60 = 60.
					// Each volume step lightens the day mask three times as much as the night
					// mask.
					mMaskView.setBackgroundColor(Color.argb(MAX_MASK_ALPHA - volume, 0, 0, 0));
				} else {
					mMaskView.setBackgroundColor(Color.argb(120 - volume * 3, 0, 0, 0));
				}
				// The volume is saved only when the mask view exists.
				ReadConfig.setLightVolume(volume);
			}
		}
	}

}
