/*
 * Shows text in a custom toast layout centered on screen. Most entry points lead to
 * showContextTextFull, which builds one shared Toast and view on first use. Later calls only
 * update that toast's text and duration before showing it again. showTextDuration instead builds a
 * separate toast every time.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;

public class ToastUtils {
	public enum ToastPersonType {
		GONE,
		SUCCEED,
		FAILURE,
		NOMORE,
		NONE,
		PRIDE,
		LOVELINESS
	}

	/**
	 * These three are created together on first use and never reset; toastText is the text view
	 * inside toastView.
	 */
	private static Toast toast;
	private static View toastView;
	private static TextView toastText;

	public static void showResText(int resId) {
		ToastUtils.showText(ManhuarenApplication.getInstance().getResources().getString(resId));
	}

	public static void showText(String text) {
		ToastUtils.showContextText(ManhuarenApplication.getInstance(), text);
	}

	public static void showResTextByType(int resId, ToastPersonType type) {
		ToastUtils.showTextByType(ManhuarenApplication.getInstance().getResources().getString(resId), type);
	}

	public static void showTextByType(String text, ToastPersonType type) {
		ToastUtils.showContextTextByType(ManhuarenApplication.getInstance(), text, type);
	}

	public static void showContextText(Context context, String text) {
		ToastUtils.showContextTextFull(context, text, ToastPersonType.GONE, 0);
	}

	public static void showContextTextByType(Context context, String text, ToastPersonType type) {
		ToastUtils.showContextTextFull(context, text, type, 0);
	}

	public static void showContextFailure(Context context, String text, int duration) {
		ToastUtils.showContextTextFull(context, text, ToastPersonType.FAILURE, duration);
	}

	public static void showContextTextFull(Context context, String text, ToastPersonType type, int duration) {
		if (toast == null) {
			// The double-checked lock lets only one thread build the shared toast. The toast uses
			// the application context, but the layout is inflated from the given context.
			synchronized (ToastUtils.class) {
				if (toast == null) {
					toast = new Toast(context.getApplicationContext());
					LayoutInflater inflater = LayoutInflater.from(context);
					toastView = inflater.inflate(R.layout.layout_toast, null);
					toastText = (TextView) toastView.findViewById(R.id.tv_toast);
					toastText.setText(text);
					toast.setView(toastView);
					toast.setGravity(Gravity.CENTER, 0, 0);
					// The duration is passed through as given; entry points that take no duration
					// use 0.
					toast.setDuration(duration); // 0-Toast.LENGTH_SHORT, 1-Toast.LENGTH_LONG
				}
			}
		} else {
			toast.setDuration(duration);
			toastText.setText(text);
			// Later calls keep the first gravity and view, changing only the text and duration.
			toast.setView(toastView);
		}
		toast.show();
	}

	public static void showResTextDuration(int resId, int duration) {
		ToastUtils.showTextDuration(ManhuarenApplication.getInstance().getString(resId), duration);
	}

	/**
	 * This never touches the shared toast, so each call here shows a new toast of its own.
	 */
	public static void showTextDuration(String text, int duration) {
		Toast toast = new Toast(ManhuarenApplication.getInstance());
		LayoutInflater inflater = LayoutInflater.from(ManhuarenApplication.getInstance());
		View toastView = inflater.inflate(R.layout.layout_toast, null);
		TextView toastText = (TextView) toastView.findViewById(R.id.tv_toast);
		toastText.setText(text);
		toast.setView(toastView);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(duration); // 0-Toast.LENGTH_SHORT, 1-Toast.LENGTH_LONG
		toast.show();
	}
}
