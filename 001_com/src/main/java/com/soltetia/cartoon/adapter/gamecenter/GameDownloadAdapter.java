/*
 * Feeds a list view with game download rows mixed with two kinds of header bar, picking a layout
 * for each row from the bean's type field. getView binds each row through a holder cached in the
 * view's tag, and item rows take their status-specific look from refreshDownloadItem, which reads
 * the bean's status code. A click on the row's main button goes through handleAction, which moves
 * the status code to its next value, starts, pauses or installs through the download helpers, and
 * then the row is redrawn and the bean saved with GameDownloadHelper. Deleting, either from the
 * confirm dialog or after a failed app launch, goes through deleteDownload, which removes files,
 * drops the bean from the download manager and from downloadList. Both header counts are derived
 * from the size of GameDownloadManager's downloading list.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.image2.TrimmableRegistry;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.download.GameDownloadManager;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GameDownloadAdapter extends BaseAdapter {
    /**
     * Row layout ids; getItemViewType must return a value from 0 to VIEW_TYPE_COUNT - 1, so the
     * list view keeps one recycle pool per kind and never hands a bar view to an item row.
     */
    private static final int TYPE_BAR = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_INSTALLED_BAR = 2;
    private static final int VIEW_TYPE_COUNT = 3;

    /**
     * Written at the start of each getView call and read only inside that same call.
     */
    private int viewType;
    /**
     * Backing rows; replaced by setDownloadList and changed in place by addDownloadItems,
     * removeItem, deleteDownload and the history click, so every path ends in
     * notifyDataSetChanged.
     */
    private List<GameDownloadBean> downloadList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Launches installed games by package name and removes a game's files when it is deleted.
     */
    private AppLauncher downloadHelper;

    public GameDownloadAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        downloadHelper = new AppLauncher(this.context);
    }

    /**
     * Keeps the caller's list object itself, so later changes made by the caller or by this
     * adapter are seen by both.
     */
    public GameDownloadAdapter(Context context, List<GameDownloadBean> downloadItems) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.downloadList = downloadItems;
        downloadHelper = new AppLauncher(this.context);
    }

    /**
     * The old list object is cleared before the reference is swapped, so a caller that passes back
     * the same list it got from getDownloadList sees it emptied.
     */
    public void setDownloadList(List<GameDownloadBean> downloadItems) {
        if (downloadList != null) {
            downloadList.clear();
        }
        this.downloadList = downloadItems;
        notifyDataSetChanged();
    }

    /**
     * Appends in the given order; with a null held list or an empty input nothing is added, yet
     * the view is still refreshed.
     */
    public void addDownloadItems(List<GameDownloadBean> downloadItems) {
        if (downloadList != null && !StringUtils.isEmptyList(downloadItems)) {
            for (GameDownloadBean bean : downloadItems) {
                downloadList.add(bean);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A position at or past the end is ignored and no refresh happens.
     */
    public void removeItem(int position) {
        if (downloadList != null && downloadList.size() != 0 && downloadList.size() > position) {
            downloadList.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<GameDownloadBean> getDownloadList() {
        return downloadList;
    }

    @Override
    public int getCount() {
        return downloadList != null ? downloadList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return downloadList.get(position);
    }

    /**
     * The id is only the current position, so it changes for later rows after any removal.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type "0" maps to the plain bar and "2" to a download row; every other value, including a
     * null type, falls to the installed bar.
     */
    @Override
    public int getItemViewType(int position) {
        if ("0".equals(downloadList.get(position).getType())) {
            return TYPE_BAR;
        } else if ("2".equals(downloadList.get(position).getType())) {
            return TYPE_ITEM;
        } else {
            return TYPE_INSTALLED_BAR;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Returns the given convertView unchanged when the row's bean is null; otherwise binds by view
     * type and returns the reused or newly inflated view.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadItemHolder holder;
        final DownloadBarHolder barHolder;
        final InstalledBarHolder installedHolder;
        final GameDownloadBean bean = downloadList.get(position);
        final Resources resources = context.getResources();
        String progressIconUrl;

        if (bean == null) return convertView;
        viewType = getItemViewType(position);
        if (viewType == TYPE_BAR) {
            if (convertView == null) {
                barHolder = new DownloadBarHolder();
                convertView = layoutInflater.inflate(R.layout.lv_game_item_bar, null);
                barHolder.titleBar = (RelativeLayout) convertView.findViewById(R.id.rl_bar_title);
                barHolder.hotCircleText = (TextView) convertView.findViewById(R.id.tv_hot_circle);
                barHolder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
                convertView.setTag(barHolder);
            } else {
                barHolder = (DownloadBarHolder) convertView.getTag();
            }

            // Count shown in the bar is total rows minus the downloading list minus 2; for example
            // 10 rows with 3 downloading gives 5, while 0 or less hides the title bar and drops
            // the number.
            int downloadCount = getCount() - GameDownloadManager.getInstance().getDownloadingList().size() - 2;

            if (downloadCount > 0) {
                barHolder.titleBar.setVisibility(View.VISIBLE);
                barHolder.hotCircleText.setText("下載管理（" + downloadCount + "）");
            } else {
                // INVISIBLE rather than GONE, so the bar keeps its space in the row.
                barHolder.titleBar.setVisibility(View.INVISIBLE);
                barHolder.hotCircleText.setText("下載管理");
            }
            barHolder.moreText.setVisibility(View.INVISIBLE);
        } else if (viewType == TYPE_ITEM) {
            if (convertView == null) {
                holder = new DownloadItemHolder();
                convertView = layoutInflater.inflate(R.layout.lv_game_download_item, null);
                holder.headIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_left_head);
                holder.progressIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_game_download_progress);
                holder.titleText = (TextView) convertView.findViewById(R.id.tv_game_title);
                holder.speedText = (TextView) convertView.findViewById(R.id.tv_download_internet_speed);
                holder.progressText = (TextView) convertView.findViewById(R.id.tv_download_progress);
                holder.sizeText = (TextView) convertView.findViewById(R.id.tv_download_size);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_game_download_progress);
                holder.stopButton = (Button) convertView.findViewById(R.id.btn_download_stop);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.btn_download_del);
                holder.divider = convertView.findViewById(R.id.v_line);
                holder.progressLayout = (RelativeLayout) convertView.findViewById(R.id.rl_progress);

                convertView.setTag(holder);
            } else {
                holder = (DownloadItemHolder) convertView.getTag();
            }

            holder.headIcon.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(bean.getGameIcon())));
            holder.titleText.setText(bean.getGameName());

            // The clamp is written back to the bean, so the stored item keeps 0 instead of the
            // negative value.
            if (bean.getProgress() < 0) {
                bean.setProgress(0);
            }

            holder.progressText.setText(bean.getProgress() + "%");

            // A null status string makes equals throw here; the error is only logged and the size
            // text keeps whatever a recycled view last showed.
            try {
                // Status "6" forces the downloaded length to the full file length, so the text
                // reads as full size over full size.
                if (bean.getApkIsInstalled().equals("6")) {
                    bean.setDownloadFileLength(bean.getFileLength());
                }
                holder.sizeText.setText(FileUtils2.formatByteSize(bean.getDownloadFileLength()) + "/" + FileUtils2.formatByteSize(bean.getFileLength()));
            } catch (Exception e) {
                LogUtils.logErrorTraceStatic(e);
            }

            holder.progressBar.setProgress(bean.getProgress());
            // The animated progress image comes from the resource prefix plus a fixed numeric
            // suffix and loops through autoplay; refreshDownloadItem hides it except in status
            // "2".
            progressIconUrl = TrimmableRegistry.resPrefix + "2130837816";
            Uri uri = Uri.parse(progressIconUrl);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
            holder.progressIcon.setController(controller);
            // Called after the generic binding so the status-specific texts and visibilities
            // override the values just set.
            refreshDownloadItem(bean, resources, holder, false);

            // The listener is set again on every bind so a recycled view acts on the bean and
            // position of its current row; handleAction changes the status first, then the row is
            // redrawn and the bean saved in its new state.
            holder.stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    handleAction(bean, position);
                    refreshDownloadItem(bean, resources, holder, true);
                    GameDownloadHelper.saveGameDownload(bean);
                }
            });

            // Deleting asks for confirmation first; on confirm, deleteDownload runs with isActive
            // false, which pauses the transfer and drops it from the queue before the row goes.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 游戏中心，删除文件
                    final com.soltetia.cartoon.common.dialog.DownloadDialog dialog = new com.soltetia.cartoon.common.dialog.DownloadDialog(context);
                    dialog.setInfo(resources.getString(R.string.str_g_delete_file_dialog));
                    dialog.setLeftButton(resources.getString(R.string.str_cancel), resources.getColor(R.color.color_4), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButton(resources.getString(R.string.str_delete), resources.getColor(R.color.color_8), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            deleteDownload(bean, position, false);
                            DownloadNotifier.showDownloadStatusFlagged(context, bean, true);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        } else if (viewType == TYPE_INSTALLED_BAR) {
            // Uses the same layout as the plain bar, but also binds the history text and the
            // install note icon.
            if (convertView == null) {
                installedHolder = new InstalledBarHolder();
                convertView = layoutInflater.inflate(R.layout.lv_game_item_bar, null);
                installedHolder.titleBar = (RelativeLayout) convertView.findViewById(R.id.rl_bar_title);
                installedHolder.hotCircleText = (TextView) convertView.findViewById(R.id.tv_hot_circle);
                installedHolder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
                installedHolder.historyText = (TextView) convertView.findViewById(R.id.tv_history);
                installedHolder.installNoteIcon = (ImageView) convertView.findViewById(R.id.iv_game_install_note);
                convertView.setTag(installedHolder);
            } else {
                installedHolder = (InstalledBarHolder) convertView.getTag();
            }

            // The finished count is the size of the downloading list kept by GameDownloadManager.
            int installCount = GameDownloadManager.getInstance().getDownloadingList().size();

            if (installCount > 0) {
                installedHolder.installNoteIcon.setVisibility(View.GONE);
                installedHolder.hotCircleText.setVisibility(View.VISIBLE);
                installedHolder.hotCircleText.setText("已完成（" + installCount + "）");
                installedHolder.historyText.setVisibility(View.VISIBLE);
                // On click, the count is read again and that many rows are taken from the end of
                // downloadList, each marked as note-cleaned and saved before removal; for example
                // a count of 3 drops the last 3 rows, then the manager's list is cleared. This
                // expects those finished rows to sit at the end.
                installedHolder.historyText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int installingCount = GameDownloadManager.getInstance().getDownloadingList().size();
                        for (int i = 0; i < installingCount; i++) {
                            GameDownloadBean _bean = downloadList.get(downloadList.size() - 1);
                            if (_bean != null) {
                                _bean.setIsInstalledNoteClean(true);
                                GameDownloadHelper.saveGameDownload(_bean);
                            }
                            downloadList.remove(downloadList.size() - 1);
                        }
                        notifyDataSetChanged();
                        GameDownloadManager.getInstance().clearDownloading();
                    }
                });
            } else {
                // With nothing finished, only the note icon shows; the title and history texts are
                // hidden but keep their space.
                installedHolder.installNoteIcon.setVisibility(View.VISIBLE);
                installedHolder.hotCircleText.setText("安裝記錄");
                installedHolder.hotCircleText.setVisibility(View.INVISIBLE);
                installedHolder.historyText.setVisibility(View.INVISIBLE);
            }

            installedHolder.moreText.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /***
     * 处理下载，停止下载，继续安装，打开游戏
     */
    private void handleAction(final GameDownloadBean bean, int position) {
        // Status "4" moves to "3": download flags are cleared, the bean is saved and the running
        // transfer is stopped.
        if (bean.getApkIsInstalled().equals("4")) {
            bean.setIsDownload(false);
            bean.setIsDownloadStop(true);
            bean.setApkIsInstalled("3");
            GameDownloadHelper.saveGameDownload(bean);
            DownloadNotifier.stopDownloadBean(context, bean);
        } else if (bean.getApkIsInstalled().equals("3")) {
            if (!AppUtils.isNetworkConnected(context)) {
                Resources resources = context.getResources();
                ToastUtils.showContextText(context, StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_download_isnetwork_remind)));
            } else {
                // 判断网络
                if (AppUtils.getNetworkType(context) == 1) {
                    bean.setIsDownload(true);
                    bean.setIsDownloadStop(false);
                    bean.setApkIsInstalled("4");
                    GameDownloadHelper.saveGameDownload(bean);
                    DownloadNotifier.startDownloadWithBean(context, bean.getGameId(), bean.getDownloadUrl(), new GameDownloadNotificationBean(bean.getGameName()));
                } else {
                    final com.soltetia.cartoon.common.dialog.DownloadDialog dialog = new com.soltetia.cartoon.common.dialog.DownloadDialog(context);
                    final Resources resources = context.getResources();
                    dialog.setInfo(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_download_network_remind)));
                    String cancelText = StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_cancel));
                    dialog.setLeftButton(cancelText, resources.getColor(R.color.color_4), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    String downloadText = StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_download));
                    dialog.setRightButton(downloadText, resources.getColor(R.color.color_8), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            bean.setIsDownload(true);
                            bean.setIsDownloadStop(false);
                            bean.setApkIsInstalled("4");
                            GameDownloadHelper.saveGameDownload(bean);
                            DownloadNotifier.startDownloadWithBean(context, bean.getGameId(), bean.getDownloadUrl(), new GameDownloadNotificationBean(bean.getGameName()));
                        }
                    });
                    dialog.show();
                }
            }
        } else if (bean.getApkIsInstalled().equals("6")) {// 已下载成功
            bean.setIsDownload(false);
            bean.setIsDownloadStop(false);
            bean.setApkIsInstalled("2");
            bean.setIsInstalledRefresh(true);
            String sdcardFolder = MHRDownloadHelper.getInstance(context).getApkPath(bean.getDownloadUrl());
            String apkPath = StringUtils.safeToStringOrEmpty(sdcardFolder);
            final File file = new File(apkPath);
            if (file.exists()) {
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(file.getPath());
            } else {
                LogUtils.logDebugStatic("file is null!");
            }
        } else if (bean.getApkIsInstalled().equals("2")) {
            bean.setIsDownload(false);
            bean.setIsDownloadStop(false);
            bean.setIsDownloadDone(false);
        } else if (bean.getApkIsInstalled().equals("0")) {
            bean.setIsDownload(false);
            bean.setIsDownloadStop(false);
            bean.setApkIsInstalled("0");
            if (!downloadHelper.launchApp(bean.getPackName())) {
                Resources resources = context.getResources();
                ToastUtils.showContextText(context, StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_again_download)));
                deleteDownload(bean, position, true);
            }
        } else { // 初始下载
            bean.setIsDownload(true);
            bean.setIsDownloadStop(false);
            bean.setApkIsInstalled("4");
            GameDownloadHelper.saveGameDownload(bean);
            MHRDownloadHelper.getInstance(context).downloadApk(bean.getGameId(), bean.getDownloadUrl());
        }
    }

    /**
     * Removes the game's files, then takes it out of the download manager: with isActive false it
     * pauses the transfer and removes it from the queue, with true it removes it from the
     * downloading list. The bean is reset to progress 0 with status "1", saved, and the row at the
     * given position, captured when the row was bound, is removed.
     */
    public void deleteDownload(GameDownloadBean bean, int position, boolean isActive) {

        downloadHelper.removeGameFiles(bean, false);

        if (!isActive) {
            MHRDownloadHelper.getInstance(context).pauseDownload(bean.getGameId());
            GameDownloadManager.getInstance().removeFromQueue(bean);
        } else {
            GameDownloadManager.getInstance().removeDownloading(bean);
        }

        bean.setProgress(0);
        bean.setIsDownload(false);
        bean.setIsDownloadStop(false);
        bean.setIsInstalledRefresh(true);
        bean.setApkIsInstalled("1");// 设置状态为删除状态

        GameDownloadHelper.saveGameDownload(bean);

        downloadList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 刷新更新每个游戏的状态
     */
    public void refreshDownloadItem(GameDownloadBean bean, Resources resources, DownloadItemHolder holder, boolean isClick) {
        // A null holder or bean leaves the row untouched.
        if (holder == null || bean == null) {
            return;
        }
        // Every shared view is reset to its default visibility first because recycled rows may
        // carry another status's layout.
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.progressText.setVisibility(View.VISIBLE);
        holder.progressLayout.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressIcon.setVisibility(View.GONE);
        if (bean.getApkIsInstalled().equals("4")) { // 正在下载
            // Only right after a click is the speed text reset to "0 kb/s"; during normal binding
            // the last shown speed stays.
            if (isClick) {
                holder.speedText.setText("0 kb/s");
            }
            holder.stopButton.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_stop)));
            holder.stopButton.setBackgroundResource(R.mipmap.bg_g_download_stop);
            holder.stopButton.setTextColor(resources.getColor(R.color.color_8));
        } else if (bean.getApkIsInstalled().equals("3")) { // 暂停下载
            holder.speedText.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_download_pause)));
            holder.stopButton.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_go_on)));
            holder.stopButton.setBackgroundResource(R.mipmap.bg_g_download_open);
            holder.stopButton.setTextColor(Color.WHITE);
        } else if (bean.getApkIsInstalled().equals("6")) { // 下载完成
            holder.progressText.setText("100%");
            holder.progressBar.setProgress(100);
            holder.speedText.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_download_already)));
            holder.stopButton.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_erection)));
            holder.stopButton.setBackgroundResource(R.mipmap.bg_g_download_install);
            holder.stopButton.setTextColor(Color.WHITE);
        } else if (bean.getApkIsInstalled().equals("2")) {
            holder.progressText.setVisibility(View.GONE);
            holder.speedText.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_installations)));
            holder.stopButton.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_erection_ing_fit)));
            holder.stopButton.setBackgroundResource(R.mipmap.bg_g_download_install);
            holder.stopButton.setTextColor(Color.WHITE);
            holder.progressBar.setVisibility(View.GONE);
            holder.progressIcon.setVisibility(View.VISIBLE);
        } else if (bean.getApkIsInstalled().equals("0")) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
            holder.stopButton.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_open)));
            holder.stopButton.setBackgroundResource(R.mipmap.bg_g_download_open);
            holder.stopButton.setTextColor(Color.WHITE);
        } else { // 下载
            holder.speedText.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_download_pause)));
            holder.stopButton.setText(StringUtils.safeToStringOrEmpty(resources.getString(R.string.str_g_go_on)));
            holder.stopButton.setBackgroundResource(R.mipmap.bg_g_download_stop);
            holder.stopButton.setTextColor(resources.getColor(R.color.color_8));
        }
    }

    /**
     * Views of one download row, cached in the row's tag; public because refreshDownloadItem is
     * public and takes it as a parameter.
     */
    public class DownloadItemHolder {
        public SimpleDraweeView headIcon;
        public SimpleDraweeView progressIcon;
        public TextView titleText;
        public TextView speedText;
        public TextView progressText;
        public TextView sizeText;
        public ProgressBar progressBar;
        public Button stopButton;
        public ImageView deleteButton;
        public View divider;
        public RelativeLayout progressLayout;
    }

    /**
     * Views of the plain header bar, cached in the row's tag.
     */
    class DownloadBarHolder {
        RelativeLayout titleBar;
        TextView hotCircleText;
        TextView moreText;
    }

    /**
     * Views of the installed header bar; it adds the history text and note icon to the plain bar's
     * views.
     */
    class InstalledBarHolder {
        RelativeLayout titleBar;
        TextView hotCircleText;
        TextView moreText;
        TextView historyText;
        ImageView installNoteIcon;
    }
}
