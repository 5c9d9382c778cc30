/*
 * An update dialog anchored to the bottom of the screen: it shows a title and release notes,
 * downloads the APK when update is tapped, then opens the installer. initView sizes the background
 * image and the window from the smaller screen dimension, and initEvent sends both close and
 * update taps through a listener that switches on view id. The forced flag, set through setForced,
 * blocks closing: a close tap only shows a toast, and cancelling is disabled. It also suppresses
 * the notifications, so progress appears only on the bar and the button text. The downloading flag
 * stops a second start and is cleared only by onError.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.NotificationHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadListener;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.cynoren.cynoren.R;

import java.io.File;

public class UpdateDialog extends BaseDialog {
    private ImageView bgImage;
    private ImageView closeButton;
    private TextView titleView;
    private TextView contentView;
    private TextView updateButton;
    private ProgressBar progressBar;
    /**是否强制升级*/
    private boolean forced;
    /**
     * Set as soon as a download starts and reset only in onError, so a second tap on update during
     * a download only shows a toast.
     */
    private boolean downloading = false;

    //我自己的下载相关操作
    private String downloadUrl;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;
    private PendingIntent pendingIntent;
    /**
     * One fixed id, so the progress notification and the install notification replace each other.
     */
    private int notificationId = 100;

    public UpdateDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initView() {
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        updateButton = (TextView) findViewById(R.id.tv_update);
        progressBar = findViewById(R.id.pb_update_info);
        // The bar starts empty; onError also returns it to 0.
        progressBar.setProgress(0);

        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        // The background spans the smaller screen dimension and keeps a 1125:366 ratio. At 1080,
        // the height is 1080*366/1125 = 395,280/1125 = 351 after integer truncation.
        bgParams.width = ManhuarenApplication.getMinScreenSize();
        bgParams.height = ManhuarenApplication.getMinScreenSize() * 366 / 1125;
        bgImage.setLayoutParams(bgParams);
        // Any exception while configuring the window is swallowed, which leaves the default window
        // size, position and animation.
        try {
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.setWindowAnimations(R.style.dialogBottomAnimStyle); // 添加动画
            dialogWindow.setGravity(Gravity.BOTTOM);
            lp.width = (ManhuarenApplication.getMinScreenSize());
            // The height scales by 423/375 of the width: 1080*423/375 = 456,840/375 = 1218.
            lp.height = ManhuarenApplication.getMinScreenSize() * 423 / 375;
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }


    /**
     * Only the text changes; the title's visibility is left as the layout sets it.
     */
    public void setTitle(String title) {
        titleView.setText(StringUtils.safeToStringOrEmpty((Object) title));
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Null is ignored; literal backslash-t and backslash-n sequences become a real tab and a real
     * newline.
     */
    public void setContent(String content) {
        if (content != null) {
            String info = content;
            info = info.replace("\\t", "\t").replace("\\n", "\n");
            contentView.setText(info);
        }
    }

    @Override
    protected void initEvent() {
        // Each view gets its own listener instance, but both run the same branch on view id.
        closeButton.setOnClickListener(createClickListener());
        updateButton.setOnClickListener(createClickListener());
    }

    @Override
    protected int getLayoutId(int orientation) {
        return R.layout.dialog_app_update;
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.iv_close) {
                    // When the update is forced, closing is refused with the str_upgrade_force
                    // toast and the dialog stays open.
                    if(forced) {
                        ToastUtils.showResTextByType(R.string.str_upgrade_force, ToastUtils.ToastPersonType.SUCCEED);
                    } else {
                        dismiss();
                    }
                } else if(id == R.id.tv_update) {
                    startDownload();
                }
            }
        };
    }


    /**
     * 开始下载
     */
    public void startDownload() {
        if (!StringUtils.isBlank(downloadUrl)) {
            // The flag is set before the download is queued, so a quick second tap is caught here.
            if(downloading) {
                ToastUtils.showTextByType("正在下载请等待", ToastUtils.ToastPersonType.SUCCEED);
                return;
            }
            downloading = true;
            createNotification();
            String apkName = getContext().getString(R.string.download_app_name);
            //开始下载
            DownloadManager downloadManager = DownloadManager.getInstance();
            downloadManager.init(ManhuarenApplication.getInstance());
            DownloadFileConfiguration configuration = new DownloadFileConfiguration();
            DownloadEntity downloadEntity = new DownloadEntity();
            downloadEntity.setId(downloadUrl);
            downloadEntity.setUrl(downloadUrl);
            downloadEntity.setName(apkName);
            downloadEntity.setPath(context.getExternalFilesDir("download").getAbsolutePath() + File.separatorChar + apkName);
            configuration.setDownloadEntity(downloadEntity);
            configuration.setDownloadListener(new DownloadListener() {
                // Starting at -1 makes the first computed percent always count as a change.
                int lastPercent = -1;
                @Override
                public void onFileSizeReceived(DownloadFileConfiguration configuration, long fileSize) {

                }

                @Override
                public void onProgress(DownloadFileConfiguration configuration, long downloadSize, long fileSize) {

                }

                @Override
                public void onProgressUpdated(DownloadFileConfiguration configuration, long fileSize, long downloadSize) {
                    if (fileSize > 0) {
                        // The multiply happens in long before the cast: 3,000,000 of 12,000,000
                        // bytes gives 25.
                        int percent = (int) (downloadSize * 100 / fileSize);
                        if(percent != lastPercent) {
                            lastPercent = percent;
                            // 0% is skipped on the bar because the button already reads 0% from
                            // startDownload. Nothing is drawn while the dialog is not showing.
                            if(isShowing() && lastPercent != 0) {
                                progressBar.setProgress(lastPercent);
                                updateButton.setText("升级中(" + lastPercent + "%)");
                            }
                            // Only non-forced updates drive the notification progress.
                            if (!forced) {
                                remoteViews.setTextViewText(R.id.progress, percent + "%");
                                remoteViews.setProgressBar(R.id.notification_progressbar, 100, percent, false);
                                notificationManager.notify(notificationId, notification);
                            }
                        }
                    }
                }

                @Override
                public void onStatusChanged(DownloadFileConfiguration configuration, int status) {

                }

                @Override
                public void onFinished(DownloadFileConfiguration configuration, int status) {
                    // Only status 4 with the file on disk leads to the install; any other status
                    // does nothing.
                    if(4 == status) {
                        File file = new File(configuration.getDownloadEntity().getPath());
                        if (file.exists()) {
                            //可以进行安装操作
                            Uri uri = AppUtils.getApkUri(getContext(), file);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(uri, "application/vnd.android.package-archive");
                            // The read-grant flag lets the installer open the file through the uri
                            // that AppUtils.getApkUri returns.
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // A non-forced update replaces the progress notification with one that
                            // opens the installer when tapped; a forced one posts nothing.
                            if (!forced) {
                                pendingIntent = PendingIntent.getActivity(getContext(), 0, install, PendingIntent.FLAG_IMMUTABLE);
                                notification = NotificationHelper.buildNotification(getContext(), getContext().getString(com.brinotor.R.string.app_name), getContext().getString(R.string.str_download_install), pendingIntent);
                                notificationManager.notify(notificationId, notification);
                            }
                            getContext().startActivity(install);
                            dismiss();
                        }
                    }
                }

                @Override
                public void onError(DownloadFileConfiguration configuration, DownloadException downloadException) {
                    // Clearing the flag and resetting the button and the bar lets the user tap
                    // update again to retry while the dialog stays open.
                    downloading = false;
                    ToastUtils.showTextByType("升级失败,请重新下载", ToastUtils.ToastPersonType.SUCCEED);
                    updateButton.setText(R.string.str_update_rightnow);
                    progressBar.setProgress(0);
                }

                @Override
                public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {

                }
            });
            downloadManager.download(configuration);
            // The initial button text is set right after the download is queued; onProgressUpdated
            // replaces it once a percent above 0 arrives.
            updateButton.setText("升级中(0%)");
            ToastUtils.showResTextByType(R.string.str_download_repeat, ToastUtils.ToastPersonType.SUCCEED);
        }
    }

    /**
     * Builds the progress notification without posting it; onProgressUpdated posts it only when
     * the update is not forced.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getContext(), getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification = new Notification(R.mipmap.ic_launcher_48, "CynoRen", System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.notification_title, "正在下载");
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;
    }


    /**
     * A forced update makes the dialog non-cancelable; the close button's own check in the click
     * listener reads the same field.
     */
    public void setForced(boolean forced) {
        this.forced = forced;
        if (forced) {
            setDismissable(false);
        } else {
            setDismissable(true);
        }
    }

    public void setDismissable(boolean can) {
        setCancelable(can);
    }
}
