/*
 * Shows a simple hint made of an icon and a message, with show and dismiss passed straight to the
 * base dialog. Both setters check that their view is bound, so calling them before initViews has
 * run does nothing rather than failing.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.cynoren.cynoren.R;

public class HintDialog extends BaseDialog {
	private ImageView iconView;
	private TextView messageView;

	public HintDialog(Context context) {
		super(context, R.style.dialogStyle);
	}

	@Override
	protected void initViews() {
		iconView = (ImageView) findViewById(R.id.iv_hint);
		messageView = (TextView) findViewById(R.id.tv_hint);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected int getLayoutId(int type) {
		return R.layout.dialog_hint;
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void setMessage(String message) {
		// A null message is shown as an empty string.
		if (null != messageView) {
			messageView.setText(StringUtils.safeToStringOrEmpty(message));
		}
	}

	/**
	 * @param res 为图片资源id
	 */
	public void setIconResource(int res) {
		if (iconView != null) {
			// Any id of zero or less falls back to the default face icon, so 0 can be passed to
			// mean no custom icon.
			if (res > 0) {
				iconView.setImageResource(res);
			} else {
				iconView.setImageResource(R.mipmap.ic_facial5);
			}
		}
	}
}
