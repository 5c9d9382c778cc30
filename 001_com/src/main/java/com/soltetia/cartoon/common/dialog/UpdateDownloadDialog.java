/*
 * Runs an in-app upgrade from a full-screen dialog. Tapping the button dismisses the dialog and
 * asks the server for upgrade info. If a download URL comes back, the code downloads the package
 * while showing progress in a notification, then posts an install notification and opens the
 * package installer. initNotification stores the notification, its RemoteViews and the manager in
 * fields that the download listener later updates, so startDownload calls it before starting the
 * download.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetUpgradeInfoBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.NotificationHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadListener;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;

public class UpdateDownloadDialog extends BaseDialog {
	private TextView titleView;
	private TextView updateButton;
	private ImageView logoView;

	/**
	 * 通知栏相关
	 */
	private Notification notification;
	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;
	/**
	 * The progress and install notifications share this id, so the install notification replaces
	 * the progress entry.
	 */
	private int notificationId = 100;
	/**
	 * Set by initNotification; onProgressUpdated writes the percent text and bar into it.
	 */
	private RemoteViews remoteViews;
    public UpdateDownloadDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		updateButton = (TextView) findViewById(R.id.tv_update_btn);
		logoView = (ImageView) findViewById(R.id.iv_logo);
        setCanceledOnTouchOutside(true);
		// The window is sized to the full screen dimensions. Any exception is swallowed, so the
		// dialog keeps its default size instead of failing.
		try {
			WindowManager.LayoutParams wlp = getWindow().getAttributes();
			wlp.width = ManhuarenApplication.getScreenWidth();
			wlp.height  = ManhuarenApplication.getScreenHeight();
			getWindow().setAttributes(wlp);
		} catch (Exception e) {

		}
    }

    @Override
    protected void initListeners() {
		updateButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int type) {

        return R.layout.dialog_charge_update;
    }

	/**
	 * Only works after initViews has run, because titleView is bound there.
	 */
	public void setTitleText(String textID) {
		titleView.setText(StringUtils.safeToStringOrEmpty(textID));
	}

    @Override
    public void show() {
        super.show();
		// The logo gets equal top and bottom margins chosen by orientation: space_82 in portrait,
		// space_51 otherwise.
		if (logoView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
			if (ManhuarenApplication.getInstance().getResources().getConfiguration().orientation ==
					Configuration.ORIENTATION_PORTRAIT) {
				int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_82);
				lp.setMargins(0, margin, 0, margin);
			} else {
				int margin = (int) ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_51);
				lp.setMargins(0, margin, 0, margin);
			}
			logoView.setLayoutParams(lp);
		}
    }

	private View.OnClickListener createClickListener() {

		return new View.OnClickListener() {
			public void onClick(View v) {
				// checkUpgrade is asynchronous, so the dialog is dismissed at once and the
				// download carries on after it is gone.
				checkUpgrade();
				dismiss();
			}
		};
	}

	private void  checkUpgrade() {
		// Only a successful response with a non-blank download URL starts a download. Failures and
		// custom errors are ignored with no feedback.
		ApiRequests.getUpgradeInfo(2, new MHRCallbackListener<GetUpgradeInfoBean>() {
			@Override
			public void onSuccess(GetUpgradeInfoBean object) {
				if (object != null && !StringUtils.isBlank(object.getDownloadUrl())) {
					startDownload(object.getDownloadUrl());
				}
			}

			@Override
			public void onFailure(HttpException error) {

			}

			@Override
			public void onCustomException(String code, String msg) {

			}
		});
	}

	public void startDownload(String url) {
		// A blank URL does nothing: no toast, no notification and no download.
		if (!StringUtils.isBlank(url)) {
			ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_xf_donwload_begin));
			initNotification();
			final String appName = getContext().getString(R.string.download_app_name);
			DownloadManager downloadManager = DownloadManager.getInstance();
			// The manager is initialised with the application instance on every download.
			downloadManager.init(ManhuarenApplication.getInstance());
			DownloadFileConfiguration downloadFileConfiguration;
			downloadFileConfiguration = new DownloadFileConfiguration();
			DownloadEntity downloadEntity = new DownloadEntity();
			// The URL doubles as the entity id, so the same URL always maps to the same id.
			downloadEntity.setId(url);
			downloadEntity.setUrl(url);
			downloadEntity.setName(appName);
			downloadEntity.setPath(AppConfig.CYNOREN_ROOT_PATH + appName);
			downloadFileConfiguration.setDownloadEntity(downloadEntity);
			downloadFileConfiguration.setDownloadListener(new DownloadListener() {
				// Starting at -1 makes sure the first real percentage is always posted.
				int lastPercent = -1;

				@Override
				public void onFileSizeReceived(DownloadFileConfiguration configuration, long fileSize) {

				}

				@Override
				public void onProgressUpdated(DownloadFileConfiguration configuration, long totalSize, long downloadSize) {
					if (totalSize > 0) {
						// Multiplying before dividing keeps small fractions from becoming 0. For
						// example, 512 of 2048 bytes gives 100*512/2048 = 25. Posting only when
						// the percent changes keeps notify calls to at most one per percentage
						// step.
						int percent = (int) (100 * downloadSize / totalSize);
						if (percent == lastPercent) {
							return;
						}
						lastPercent = percent;
						remoteViews.setTextViewText(R.id.progress, percent + "%");
						remoteViews.setProgressBar(R.id.notification_progressbar, 100, percent, false);
						notificationManager.notify(notificationId, notification);
					}

				}

				@Override
				public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {

				}

				@Override
				public void onFinished(DownloadFileConfiguration configuration, int status) {
					// Only status value 4 leads to installation. Every other finish status leaves
					// the progress notification as it is.
					if (4 == status) {
						File file = new File(configuration.getDownloadEntity().getPath());
						// If the file is not at the configured path, nothing more happens.
						if (file.exists()) {
							Uri uri = AppUtils.getApkUri(context, file);
							Intent installIntent = new Intent(Intent.ACTION_VIEW);
							installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
							installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
							// The notification field is replaced with one whose tap opens the
							// installer. Posting it under the same id overwrites the progress
							// notification.
							pendingIntent = PendingIntent.getActivity(context, 0, installIntent, PendingIntent.FLAG_IMMUTABLE);
							notification = NotificationHelper.buildNotification(getContext(), getContext()
									.getString(com.brinotor.R.string.app_name), getContext().getString(R.string.str_download_install),
									pendingIntent);
							notificationManager.notify(notificationId, notification);
							// The installer is also launched directly, so the user does not have
							// to tap the notification.
							context.startActivity(installIntent);
						}
					}
				}

				@Override
				public void onProgress(DownloadFileConfiguration configuration, long downloadSize,
									   long totalSize) {

				}

				@Override
				public void onError(DownloadFileConfiguration configuration, DownloadException
						e) {

				}

				@Override
				public void onStatusChanged(DownloadFileConfiguration configuration, int status) {

				}
			});
			downloadManager.download(downloadFileConfiguration);
		}

	}

	public void initNotification() {
		// A new notification and RemoteViews are built on every call, replacing the fields left by
		// any previous download.
		notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent i = new Intent(getContext(), getClass());
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent activity = PendingIntent.getActivity(getContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);

		int icon = R.mipmap.ic_launcher_48;
		CharSequence tickerText = "CynoRen";
		long when = System.currentTimeMillis();

		notification = new Notification(icon, tickerText, when);
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		String packageName = getContext().getPackageName();
		// This custom layout holds the title, the percent text and the progress bar that the
		// listener fills in.
		remoteViews = new RemoteViews(packageName, R.layout.notification);

		remoteViews.setTextViewText(R.id.notification_title, "正在下載");
		notification.contentView = remoteViews;

		notification.contentIntent = activity;
	}
}
