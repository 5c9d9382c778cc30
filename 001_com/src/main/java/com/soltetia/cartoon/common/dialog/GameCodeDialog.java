/*
 * Shows a read-only game activation code with its expiry time and, when the button is pressed,
 * copies the code to the system clipboard, shows a confirmation toast and closes. showCode fills
 * the input field and copyCode reads the text back from it, so the copied value is whatever
 * showCode last set, or an empty string if it never ran.
 */
package com.soltetia.cartoon.common.dialog;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.GameCodeEntity;
import com.cynoren.cynoren.R;

public class GameCodeDialog extends BaseDialog {
	@SuppressWarnings("FieldCanBeLocal")
	private final String clipLabel = "text";
	/**
	 * Kept for reading strings and the clipboard service after construction.
	 */
	private Context context;
	private EditText codeInput;
	private TextView timeView;
	private Button confirmButton;

    public GameCodeDialog(Context context) {
        super(context, R.style.dialogStyle);
		this.context = context;
        setCanceledOnTouchOutside(true);
    }

	public void showCode(GameCodeEntity codeBean) {
		// A null entity leaves the fields untouched; showCode writes to views bound in initViews,
		// so it must run after them.
		if (codeBean != null) {
			codeInput.setText(StringUtils.safeToStringOrEmpty(codeBean.getGameCode()));
			// Disabled so the shown code can't be edited before it is copied.
			codeInput.setEnabled(false);
			timeView.setText(context.getString(R.string.str_g_expiry_date) + ":" + codeBean.getGameCodeTime());
		}
	}

    @Override
    protected void initViews() {
		codeInput = (EditText) findViewById(R.id.et_game_activation_code);
		timeView = (TextView) findViewById(R.id.tv_game_activation_time);
		confirmButton = (Button) findViewById(R.id.btn_game_activation_dole);
    }

    @Override
    protected void initListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyCode(StringUtils.safeToStringOrEmpty(codeInput.getText().toString()));
			}
		});
    }

    @Override
    protected int getLayoutId(int type) {
        return R.layout.dialog_game_code;
    }

	public void copyCode(String code) {
		// Below Honeycomb only the text-only clipboard in android.text exists; newer releases use
		// the ClipData API in copyToClipboard.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(code);
		} else {
			copyToClipboard(code);
		}
		ToastUtils.showText(context.getString(R.string.str_g_copy_ok));
		dismiss();
	}

	/**
	 * The annotation lets lint accept the Honeycomb-only API; copyCode reaches this method only
	 * when the SDK level is at least Honeycomb.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void copyToClipboard(String code) {
		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService
				(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(clipLabel, code);
		clipboard.setPrimaryClip(clip);
	}
}
