/*
 * Styles an activity's status bar. On API 19 and above it first sets the translucent status flag,
 * then tints the bar through StatusBarTintHelper, picking the colour from the activity's simple
 * class name and the showTranslucent flag. getStatusBarHeight reads the system status-bar
 * dimension through reflection.
 */
package com.soltetia.cartoon.common.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.soltetia.cartoon.base.BaseActivity;
import com.cynoren.cynoren.R;

import java.lang.reflect.Field;

public class StatusBarUtils {
	/**
	 * 应用状态栏效果
	 * 
	 */
	public void applyStatusBarStyle(BaseActivity baseActivity, boolean showTranslucent) {
		String activityName = baseActivity.getClass().getSimpleName();
		// ReadActivity is matched by its simple class name and left untouched, so it gets neither
		// the translucent flag nor the tint.
		if ("ReadActivity".equals(activityName)) {
			return;
		}
		if (AppUtils.isApi19OrAbove()) {
			setTranslucentStatus(baseActivity, true);
		}

		StatusBarTintHelper systemBarTint = new StatusBarTintHelper(baseActivity);
		systemBarTint.setTintEnabled(true);

		// These named activities always get a black tint. Any other activity gets black only when
		// showTranslucent is true, and color_1 otherwise.
		if ("LogoActivity".equals(activityName) || "DetailActivityOld".equals(activityName)  || "CircleContentsActivity".equals(activityName)) {
			systemBarTint.setTintResource(android.R.color.black);
		} else {
			if (showTranslucent) {
				systemBarTint.setTintResource(android.R.color.black);
			} else {
				systemBarTint.setTintResource(R.color.color_1);
			}

		}
	}

	/**
	 * 获得状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusBarHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int sbar = -1;
		try {
			// The dimension id is read by reflection from the internal R$dimen class. Any failure
			// along the way is caught and -1 is returned instead of a pixel height.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static void setTranslucentStatus(Activity activity, boolean on) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// The translucent-status bit is set or cleared without touching the other flag bits;
			// setAttributes then applies the changed parameters to the window.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

}
