/*
 * Bottom-anchored confirmation dialog: BaseDialog receives the style and layout, initViews binds
 * the title, content and two button views and sizes the window, and callers then attach click
 * handlers and set the message text.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ConfirmDialog extends BaseDialog {

	private ImageLoader imageLoader;
	private TextView trueButton,falseButton;
	private TextView contentView,titleView;

	public ConfirmDialog(Context context) {
		super(context, R.style.dialogStyle);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	protected void initViews() {
		contentView = (TextView) findViewById(R.id.tv_content);
		titleView = (TextView) findViewById(R.id.tv_title);
		// The listener setters below dereference these fields, so initViews must have run before
		// setTrueListener or setFalseListener is called.
		trueButton= (TextView) findViewById(R.id.tv_ture);
		falseButton= (TextView) findViewById(R.id.tv_false);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// The window takes the full screen width and height reported by the application, so the
		// layout decides where its visible content sits.
		params.width = ManhuarenApplication.getScreenWidth();
		params.height = ManhuarenApplication.getScreenHeight();
		window.setWindowAnimations(R.style.dialogBottomAnimStyle);
		window.setGravity(Gravity.BOTTOM);
		// Attributes are applied after gravity and animation so the new width and height take
		// effect.
		window.setAttributes(params);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected int getLayoutId(int index) {
		return R.layout.cr_dialog_x18;
	}

	public void setTrueListener(View.OnClickListener clickListener) {
		trueButton.setOnClickListener(clickListener);
	}

	public void setFalseListener(View.OnClickListener clickListener) {
		falseButton.setOnClickListener(clickListener);
	}

	public void setContent(String content, String pic, String title) {
		contentView.setText(content);
	}
}
