/*
 * Shows a login prompt with three controls that share one click handler, which branches on the
 * clicked view id. Close only dismisses, confirm dismisses and opens LoginActivity, and cancel
 * dismisses and then informs an optional LoginCancelCallback. The callback must be set through
 * setCancelCallback before the cancel control is tapped, or that tap is not reported.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.cynoren.cynoren.R;

/**
 * 登录提示弹窗：点击确认跳转登录页面，点击取消时回调通知。
 */
public class VipLoginDialog extends BaseDialog  {

	private ImageView closeButton;
	private TextView confirmButton;
	private TextView cancelButton;
	private TextView contentView;

	private LoginCancelCallback cancelCallback;

	public VipLoginDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void initViews() {
		closeButton = (ImageView) findViewById(R.id.iv_close);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		cancelButton = (TextView) findViewById(R.id.tv_cancel);
		contentView = (TextView) findViewById(R.id.tv_content);

		// setFlags replaces every paint flag with the underline flag, which is why anti-aliasing
		// is switched back on in the next line.
		cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		cancelButton.getPaint().setAntiAlias(true);

	}

	@Override
	protected void initListeners() {
		// Each view gets its own listener instance, but the instances behave the same because
		// dispatch depends only on the view id.
		closeButton.setOnClickListener(createClickListener());
		confirmButton.setOnClickListener(createClickListener());
		cancelButton.setOnClickListener(createClickListener());
	}

	@Override
	protected int getLayoutId(int index) {
		return R.layout.dialog_vip_login;
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int id = v.getId();
				if (id == R.id.iv_close) {
					dismiss();

				} else if (id == R.id.tv_confirm) {
					// The dialog closes before the login screen opens, using the context field
					// inherited from BaseDialog.
					dismiss();
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);

				} else if (id == R.id.tv_cancel) {
					dismiss();

					// A null callback is allowed, and cancel then behaves exactly like close.
					if (cancelCallback != null) {
						cancelCallback.onCancel();
					}

				}
			}
		};
	}

	public void setCancelCallback(LoginCancelCallback callback) {
		cancelCallback = callback;
	}

	public interface LoginCancelCallback {
		void onCancel();
	}

}
