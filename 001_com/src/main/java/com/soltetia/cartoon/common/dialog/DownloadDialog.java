/*
 * A message dialog built on BaseDialog that can also download an APK and open the installer. Its
 * views start hidden, and setTitle, the button setters and setInfo reveal and fill them; setting a
 * title switches the content area from a fixed height to wrap-content. For a download,
 * setDownloadUrl must be called before startDownload. startDownload builds a notification and
 * passes a configuration with a listener to the shared DownloadManager. The downloading flag
 * decides whether progress goes to the dialog's own bar or to the notification. On status 4 with
 * the file present the dialog opens the installer and dismisses; on error it cancels the
 * notification, clears the flag and toasts the message.
 */
package com.soltetia.cartoon.common.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.NotificationHelper;
import com.soltetia.cartoon.common.utils.StringUtils;

import com.brinotor.download.core.DownloadFileConfiguration;
import com.brinotor.download.core.DownloadListener;
import com.brinotor.download.core.DownloadManager;
import com.brinotor.download.entities.DownloadEntity;
import com.brinotor.download.exception.DownloadException;
import com.cynoren.cynoren.R;

import java.io.File;

public class DownloadDialog extends BaseDialog {

    private TextView titleView;
    private TextView infoView;
    private TextView subInfoView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView dividerView;
    private LinearLayout infoLayout;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private View titleLine;

    /**
     * Only the setTitle overloads read this flag, so it must be set before setTitle to keep the
     * line under the title hidden.
     */
    private boolean titleLineHidden;

    //我自己的下载相关操作
    private String downloadUrl;
    /**
     * Decides where progress goes: true puts it in the dialog's progress bar, false puts it in the
     * notification. setDownloading also makes the dialog non-cancelable while it is true.
     */
    private boolean downloading;
    /**
     * createNotification assigns the notification manager, remote views and notification, and the
     * download listener uses all three, so createNotification has to run before any progress
     * callback arrives.
     */
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;
    private PendingIntent pendingIntent;
    /**
     * Progress updates, the install notification and the cancel in onError all use this one id, so
     * each call replaces or removes the same notification entry.
     */
    private int notificationId = 100;

    public DownloadDialog(Context context) {
        super(context, R.style.dialogStyle);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_title);
        infoView = findViewById(R.id.tv_info);
        subInfoView = findViewById(R.id.tv_sub_info);
        leftButton = findViewById(R.id.tv_left_btn);
        rightButton = findViewById(R.id.tv_right_btn);
        dividerView = findViewById(R.id.tv_v_line);
        infoLayout = findViewById(R.id.ll_info);
        scrollView = findViewById(R.id.sv_info);
        progressBar = findViewById(R.id.pb_loading);
        titleLine = findViewById(R.id.v_title_line);

        // Every optional part starts hidden and is shown only when a setter gives it content.
        progressBar.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);
        titleLine.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);

        // With no title the content area is pinned to the space_100 height; setTitle later
        // releases it to wrap-content.
        setContentHeightFixed(true);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int getLayoutId(int orientation) {
        return R.layout.dialog_simple;
    }

    public void setTitleLineHidden(boolean hidden) {
        titleLineHidden = hidden;
    }

    /**
     * The title goes through StringUtils.safeToStringOrEmpty instead of a null check, so this
     * overload always shows the title row and releases the fixed content height, unlike the
     * Spanned overload.
     */
    public void setTitle(String title) {
        titleView.setText(StringUtils.safeToStringOrEmpty((Object) title));
        titleView.setVisibility(View.VISIBLE);
        if (!titleLineHidden) {
            titleLine.setVisibility(View.VISIBLE);
        }
        setContentHeightFixed(false);
    }

    /**
     * A null Spanned is ignored completely: the title stays hidden and the content height stays
     * fixed.
     */
    public void setTitle(Spanned title) {
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            if (!titleLineHidden) {
                titleLine.setVisibility(View.VISIBLE);
            }
            setContentHeightFixed(false);
        }
    }

    /**
     * Switches the scroll view and the inner info layout together, either to the space_100
     * dimension or to WRAP_CONTENT. The casts expect the scroll view inside a LinearLayout and the
     * info layout inside a FrameLayout; any other parent throws ClassCastException. The params are
     * set back on each view so the new height takes effect.
     */
    private void setContentHeightFixed(boolean isFixed) {
        LinearLayout.LayoutParams scrollParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) infoLayout.getLayoutParams();
        if (isFixed) {
            scrollParams.height = (int) getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_100);
            contentParams.height = (int) getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_100);
        } else {
            scrollParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contentParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        scrollView.setLayoutParams(scrollParams);
        infoLayout.setLayoutParams(contentParams);
    }

    /**
     * A null listener keeps whatever listener was set before. The divider turns on only when both
     * buttons are visible, so whichever button is set second shows it, whatever the order.
     */
    public void setLeftButton(String text, int textColor, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setTextColor(textColor);
        if (listener != null) {
            leftButton.setOnClickListener(listener);
        }
        if (rightButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Defaults the left button to color_4, the same color setCancelButton uses.
     */
    public void setLeftButton(String text, View.OnClickListener listener) {
        setLeftButton(text, getContext().getResources().getColor(R.color.color_4), listener);
    }

    /**
     * Defaults the right button to color_8, the same color setConfirmButton uses.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        setRightButton(text, getContext().getResources().getColor(R.color.color_8), listener);
    }

    /**
     * Confirm always goes on the right button with str_confirm and color_8.
     */
    public void setConfirmButton(View.OnClickListener listener) {
        Context context = getContext();
        String text = context.getString(R.string.str_confirm);
        int color = getContext().getResources().getColor(R.color.color_8);
        setRightButton(text, color, listener);
    }

    /**
     * Cancel always goes on the left button with str_cancel and color_4.
     */
    public void setCancelButton(View.OnClickListener listener) {
        Context context = getContext();
        String text = context.getString(R.string.str_cancel);
        int color = getContext().getResources().getColor(R.color.color_4);
        setLeftButton(text, color, listener);
    }

    public void setRightButton(String text, int textColor, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setTextColor(textColor);
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
        if (leftButton.getVisibility() == View.VISIBLE) {
            dividerView.setVisibility(View.VISIBLE);
        }
    }


    public void setInfoGravity(int gravity) {
        infoView.setGravity(gravity);
    }

    /**
     * Literal backslash-t and backslash-n sequences in the text become a real tab and a real
     * newline. The height cap divides before it multiplies: a screen 1920 tall gives 1920/3*2 =
     * 1280, and one 1000 tall gives 333*2 = 666.
     */
    public void setInfo(String info) {
        if (info != null) {
            info = info.replace("\\t", "\t").replace("\\n", "\n");
            infoView.setText(info);
            //内容过高时限制为屏幕高度的三分之二
            final int maxHeight = ManhuarenApplication.getScreenHeight() / 3 * 2;
            // post waits until the new text has been measured and laid out; reading getHeight
            // right away would return the old height.
            scrollView.post(new Runnable() {
                public void run() {
                    if (scrollView.getHeight() > maxHeight) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                        // If the scroll view has no layout params yet, new ones are built at
                        // MATCH_PARENT width so the cap can still be applied.
                        if (params == null) {
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
                        }
                        params.height = maxHeight;
                        scrollView.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * The Spanned overload skips both the escape conversion and the two-thirds height cap.
     */
    public void setInfo(Spanned info) {
        if (info != null) {
            infoView.setText(info);
        }
    }

    /**
     * The sub-info row stays hidden unless a non-null string is given; the same escape conversion
     * as setInfo applies.
     */
    public void setSubInfo(String subInfo) {
        if (subInfo != null) {
            subInfo = subInfo.replace("\\t", "\t").replace("\\n", "\n");
            subInfoView.setText(subInfo);
            subInfoView.setVisibility(View.VISIBLE);
        }
    }

    /***********************************************以下是功能代码***********************************/

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * 开始下载
     */
    public void startDownload() {
        // A null or blank URL does nothing at all: no notification is built and no download
        // starts.
        if (!StringUtils.isBlank(downloadUrl)) {
            createNotification();
            String apkName = getContext().getString(R.string.download_app_name);
            //开始下载
            DownloadManager downloadManager = DownloadManager.getInstance();
            // init runs on every call, with the application instance, before the shared manager is
            // used.
            downloadManager.init(ManhuarenApplication.getInstance());
            DownloadFileConfiguration configuration = new DownloadFileConfiguration();
            DownloadEntity downloadEntity = new DownloadEntity();
            // The URL serves as both the entity id and its source, so the same URL always gives
            // the same id.
            downloadEntity.setId(downloadUrl);
            downloadEntity.setUrl(downloadUrl);
            downloadEntity.setName(apkName);
            // The file goes into the app's external "download" directory under the
            // download_app_name string, and onFinished later reads the same path back.
            downloadEntity.setPath(getContext().getExternalFilesDir("download").getAbsolutePath() + File.separatorChar + apkName);
            configuration.setDownloadEntity(downloadEntity);
            configuration.setDownloadListener(new DownloadListener() {

                // Starting at -1 makes the first report, even 0%, count as a change.
                int lastPercent = -1;

                @Override
                public void onFileSizeReceived(DownloadFileConfiguration configuration, long fileSize) {

                }

                @Override
                public void onProgress(DownloadFileConfiguration configuration, long downloadSize, long fileSize) {

                }

                @Override
                public void onProgressUpdated(DownloadFileConfiguration configuration, long fileSize, long downloadSize) {
                    // A fileSize of 0 or below is skipped, which avoids dividing by zero. The
                    // multiply happens in long before the cast: 2,500,000 of 10,000,000 bytes
                    // gives 250,000,000 / 10,000,000 = 25.
                    if (fileSize > 0) {
                        int percent = (int) (downloadSize * 100 / fileSize);
                        // The views and the notification are updated only when the whole percent
                        // changes, not on every byte callback.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // When the dialog is not in downloading mode, progress goes to the
                            // notification's custom layout, and notify with the same id redraws
                            // it.
                            if (isDownloading()) {
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setProgress(lastPercent);
                            } else {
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
                    // Only status 4 moves on to the install; every other status is ignored here.
                    if (4 == status) {
                        File file = new File(configuration.getDownloadEntity().getPath());
                        if (file.exists()) {
                            //可以进行安装操作
                            Uri uri = AppUtils.getApkUri(getContext(), file);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setDataAndType(uri, "application/vnd.android.package-archive");
                            // The read-grant flag lets the installer open the file through the uri
                            // that AppUtils.getApkUri returns.
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // Outside downloading mode, the progress notification is replaced
                            // under the same id by one that opens the installer when tapped.
                            if (!isDownloading()) {
                                pendingIntent = PendingIntent.getActivity(getContext(), 0, install, PendingIntent.FLAG_IMMUTABLE);
                                notification = NotificationHelper.buildNotification(getContext(), getContext().getString(com.brinotor.R.string.app_name), getContext().getString(R.string.str_download_install), pendingIntent);
                                notificationManager.notify(notificationId, notification);
                            }
                            // The installer is also started directly, and then the dialog closes.
                            getContext().startActivity(install);
                            dismiss();
                        }
                    }
                }

                @Override
                public void onStatusUpdated(DownloadFileConfiguration configuration, int status) {

                }

                @Override
                public void onError(DownloadFileConfiguration configuration, DownloadException downloadException) {
                    // Removes the notification, makes the dialog cancelable again, shows the
                    // exception message, then closes the dialog.
                    notificationManager.cancel(notificationId);
                    setDownloading(false);
                    Toast.makeText(getContext(), downloadException.getMessage(), Toast.LENGTH_SHORT).show();
                    dismiss();
                }
            });
            downloadManager.download(configuration);
        }
    }

    /**
     * Builds the notification but does not post it; the first notify happens in onProgressUpdated.
     * FLAG_AUTO_CANCEL removes it when tapped, and its body is the custom notification layout with
     * the title text set.
     */
    public void createNotification() {
        notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(getContext(), getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification = new Notification(R.mipmap.ic_launcher_48, "CynoRen", System.currentTimeMillis());
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        remoteViews = new RemoteViews(getContext().getPackageName(), R.layout.notification);
        remoteViews.setTextViewText(R.id.notification_title, "正在下載");
        notification.contentView = remoteViews;
        notification.contentIntent = contentIntent;
    }


    /**
     * While a download is running the dialog cannot be cancelled with back or an outside tap;
     * passing false restores that.
     */
    public void setDownloading(boolean isDownloading) {
        downloading = isDownloading;
        if (isDownloading) {
            setDismissable(false);
        } else {
            setDismissable(true);
        }
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Passes straight through to setCancelable.
     */
    public void setDismissable(boolean can) {
        setCancelable(can);
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        titleView.setPadding(left, top, right, bottom);
    }

    public void setInfoPadding(int left, int top, int right, int bottom) {
        infoView.setPadding(left, top, right, bottom);
    }

}
