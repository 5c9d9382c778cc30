/*
 * Shows a transparent, non-cancellable progress screen while data is synchronised and closes
 * itself when the sync reaches 100. It registers an observer on the shared sync observable, whose
 * Integer payload is the percentage; each update moves the bar, and a value of 100 or more stops
 * the looping frame animation and dismisses the dialog. Back presses are ignored, so only the sync
 * reaching completion closes it.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ProgressBar;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.module.save.contract.DataSyncObservable;
import com.cynoren.cynoren.R;

import java.util.Observable;
import java.util.Observer;

public class TransferProgressDialog extends BaseDialog {
	private ProgressBar progressBar;
	private View loadView;
	private AnimationDrawable frameAnimation;

	public TransferProgressDialog(Context context) {
		super(context, R.style.transparent_style);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.pb_begin_load);
		loadView = findViewById(R.id.iv_begin_load);
		progressBar.setProgress(0);
		frameAnimation = (AnimationDrawable) loadView.getBackground();
		// Started from a posted runnable so the frame animation begins once the view is attached,
		// not while initViews is still running.
		loadView.post(new Runnable() {
			@Override
			public void run() {
				if (null != frameAnimation) {
					frameAnimation.start();
				}
			}
		});
		DataSyncObservable.getInstance().addObserver(new Observer() {
			@Override
			public void update(Observable observable, final Object data) {
				System.out.println("dialog====================>"+Thread.currentThread().getName());
				// The payload must be an Integer or the cast throws; this runs on whichever thread
				// the observable notifies from, which the log line prints.
				updateProgress((Integer) data);
			}
		});
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected int getLayoutId(int type) {
		return R.layout.activity_db_transfer;
	}

	/**
	 * Left empty so the back key can't close the dialog during the transfer.
	 */
	@Override
	public void onBackPressed() {
	}
	private void updateProgress(Integer data) {
		if (null != progressBar) {
			progressBar.setProgress(data);
		}
		if (data >= 100) {
			if (null != frameAnimation) {
				// Cleared after stopping so a late post of the start runnable or a repeated update
				// finds null and does nothing.
				frameAnimation.stop();
				frameAnimation = null;
			}
			dismiss();
		}
	}
}
