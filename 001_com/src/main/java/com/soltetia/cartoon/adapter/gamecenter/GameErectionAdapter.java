/*
 * Binds each row of a game list: icon, title with a hot or new badge, a joined-people count, an
 * intro, genre tags, and one control that installs, opens or shows download progress. The item's
 * status string picks which controls show on every bind ("4" downloading, "3" paused, "0" open,
 * anything else install). Clicks go to onErectionClick, which asks AppLauncher for the status from
 * the package name and APK path and then launches the app, installs the local file or starts a
 * download. Download state is written to the item and saved as a GameDownloadEntity copy through
 * GameDownloadHelper, and DownloadNotifier posts the matching notification.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.HolderAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GameProgressHolderBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.cynoren.cynoren.R;

import java.io.File;

public class GameErectionAdapter extends HolderAdapter<GameCenterErectionItemEntity> {
    /**
     * Set once from the first bound holder's context; later binds keep that first value.
     */
    private BaseActivity activity;
    /**
     * Created on the first bind and used by onErectionClick, so onErectionClick can only run after
     * bindItem has run at least once.
     */
    private AppLauncher apkInstallManager;// 启动类

    public GameErectionAdapter() {
    }

    @Override
    protected int getLayoutId() {
        // Every row inflates this one layout, so all view ids looked up below must exist in it.
        return R.layout.lv_game_marquee_item;
    }

    @Override
    protected void bindItem(final CommonViewHolder holder,final GameCenterErectionItemEntity item, int position) {
        // The holder's context is cast to BaseActivity, so binding from any other kind of context
        // throws ClassCastException.
        if (apkInstallManager == null) {
            apkInstallManager = new AppLauncher(((BaseActivity) holder.getContext()));
        }
        if (activity == null) {
            activity = (BaseActivity) holder.getContext();
        }


        RelativeLayout layout_game_item = (RelativeLayout) holder.findView(R.id.rl_game_item);
        SimpleDraweeView gameHeadIcon = (SimpleDraweeView) holder.findView(R.id.iv_left_head);
        TextView gameTitle = (TextView) holder.findView(R.id.tv_game_title);
        TextView gameContent = (TextView) holder.findView(R.id.tv_game_content);
        LinearLayout gameLayout = (LinearLayout) holder.findView(R.id.layout_game_ll);
        BaseLabelledLayout gameGenreLayout = (BaseLabelledLayout) holder.findView(R.id.layout_game_label);
        // Turns on wrapping for the tag row, and caps its width at the screen width minus the
        // space_200 dimension, so the tags wrap inside the room left beside the icon and button.
        gameGenreLayout.setIsLineFeed(true);

        gameGenreLayout.setOccupyWidth(ManhuarenApplication.getScreenWidth() - (int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_200));

        View v_line = holder.findView(R.id.v_line);
        TextView tv_add_people_num = (TextView) holder.findView(R.id.add_people_num);
        final Button btn_game_erection = (Button) holder.findView(R.id.btn_game_erection);
        final RelativeLayout layout_game_download = (RelativeLayout) holder.findView(R.id.rl_game_download);
        final RoundProgressBarWidthNumber game_progress = (RoundProgressBarWidthNumber) holder.findView(R.id.rpb_game_progress);
        // When the download area is hidden, the progress number is turned on ahead of time;
        // updateButtonState then sets it again for the "4" and "3" statuses.
        if(layout_game_download.getVisibility() != View.VISIBLE){
            game_progress.setShowText(true);
        }
        final ImageView iv_download_state = (ImageView) holder.findView(R.id.iv_download_state);
        if (item != null) {
            v_line.setVisibility(View.VISIBLE);
            // Only the last row gets here: for 5 items, position 4 meets 4 >= 5 - 1. The last row
            // drops its outer padding and instead indents the icon, title, intro and tag box by
            // space_10; other rows do the reverse, so each bind must set every padding because
            // rows are recycled.
            if (position >= getItems().size() - 1) {
                layout_game_item.setPadding(0, 0, 0, 0);
                gameHeadIcon.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
                gameTitle.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
                gameContent.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
                gameLayout.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);

            } else {
                layout_game_item.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                gameHeadIcon.setPadding(0,0,(int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0);
                gameTitle.setPadding(0, 0, 0, 0);
                gameContent.setPadding(0, 0, 0, 0);
                gameLayout.setPadding(0, 0, 0, 0);
            }

            // Runs before the text fields are filled, so the control area's visibility matches the
            // item status that holds on this bind.
            updateButtonState(holder,item);

            // A null icon URL becomes an empty string before parsing, so Uri.parse never receives
            // null.
            gameHeadIcon.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(item.getGameHeadIcon())));
            gameTitle.setSelected(true);
            gameTitle.setText(StringUtils.safeToStringOrEmpty(item.getGameName()));
            // Label "1" gets the hot badge and "2" the new badge. setCompoundDrawables uses the
            // drawable's bounds as given, so the bounds are set to its minimum size first, or
            // nothing would be drawn.
            if(item.getLabel().equals("1")){
                Drawable hotIcon = holder.getContext().getResources().getDrawable(R.mipmap.icon_game_hot);
                hotIcon.setBounds(0, 0, hotIcon.getMinimumWidth(), hotIcon.getMinimumHeight());
                gameTitle.setCompoundDrawables(null, null, hotIcon, null);
            }else if(item.getLabel().equals("2")){
                Drawable newIcon = holder.getContext().getResources().getDrawable(R.mipmap.icon_game_new);
                newIcon.setBounds(0, 0, newIcon.getMinimumWidth(), newIcon.getMinimumHeight());
                gameTitle.setCompoundDrawables(null, null, newIcon, null);
            }else {
                // Clearing the badge matters because a recycled row would otherwise keep the badge
                // from the item it showed before.
                gameTitle.setCompoundDrawables(null, null, null, null);
            }
            gameTitle.setCompoundDrawablePadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_8));
            // The count is formatted with a unit suffix, and the "added people" string resource is
            // appended to it.
            String countStr = StringUtils.formatCountWithUnit(item.getGamePeopleNum());
            tv_add_people_num.setText(countStr + holder.getContext().getResources().getString(R.string.str_g_added_people));
            gameContent.setText(item.getGameIntroduction());
            // Old tag views are removed before new ones are added, so rebinding never doubles the
            // tags; null or blank genre entries are skipped.
            if(!StringUtils.isEmptyList(item.getGameType())){
                gameGenreLayout.removeAllViews();
                for (int i = 0; i < item.getGameType().size(); i++) {
                    if(item.getGameType().get(i) != null && !StringUtils.isBlank(item.getGameType().get(i))){
                        LayoutInflater mInflater = LayoutInflater.from(holder.getContext());
                        // Inflating with a null parent usually leaves no layout params on the
                        // view, which is why a MarginLayoutParams is built as a fallback below.
                        TextView tv = (TextView) mInflater.inflate(R.layout.view_game_center_text, null);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        // Each tag gets a space_5 right margin to separate it from the next one,
                        // and space_2 of padding on each side.
                        layoutParams.setMargins(0,0,(int)holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_5),0);
                        tv.setLayoutParams(layoutParams);
                        tv.setPadding((int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_2),0, (int) holder.getContext().getResources().getDimension(com.cynoren.pay.R.dimen.space_2),0);
                        tv.setText(item.getGameType().get(i));
                        gameGenreLayout.addView(tv);
                    }
                }
            }

            //对app进行安装
            btn_game_erection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder != null) {
                        // The button label is the only record of the click's intent: any label but
                        // the "install" string clears the downloading flag, so a change to that string
                        // resource changes this branch. An install marks the item as downloading
                        // ("4") in toggleDownload, once the download starts.
                        if(!btn_game_erection.getText().equals(StringUtils.safeToStringOrEmpty(holder.getContext().getResources().getString(R.string.str_g_erection)))) {
                            item.setIsDownload(false);
                        }
                        onErectionClick(item,holder);
                    }
                }
            });

            //下载时点击进行暂停
            layout_game_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(holder != null) {
                        if (item.isDownloadStop()) {
                            // A resume takes the same path as the install button, so the status
                            // check, the network check and the mobile-data dialog all run again.
                            onErectionClick(item, holder);
                        } else {
                            // The view changes here match the "3" branch of updateButtonState, so
                            // the row looks the same now as it will after the next rebind.
                            item.setIsDownloadStop(true);
                            item.setApkIsInstalled("3");
                            game_progress.setShowText(false);
                            iv_download_state.setVisibility(View.VISIBLE);
                            // Pausing marks the item paused ("3") and persists the same status on
                            // a copy built from it.
                            GameDownloadEntity gameDownloadEntityMessage = new GameDownloadEntity(item);
                            gameDownloadEntityMessage.setApkIsInstalled("3");
                            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(gameDownloadEntityMessage));
                            // The pause notification is keyed by game id, the same key
                            // startDownloadWithBean gets in toggleDownload.
                            DownloadNotifier.pauseNotificationWithBean(holder.getContext(), item.getGameId(), new GameDownloadNotificationBean(item.getGameName()));
                        }
                    }
                }
            });
        }
    }

    /**
     * Wraps the row's download-related views in a GameProgressHolderBean and shows or hides them
     * by status. Progress is set before the branches, so every status carries the stored value.
     */
    private void updateButtonState(CommonViewHolder holder, GameCenterErectionItemEntity item){
        GameProgressHolderBean itemHolder = new GameProgressHolderBean();
        itemHolder.setGameErection((Button) holder.findView(R.id.btn_game_erection));
        itemHolder.setGamePeopleNum((TextView) holder.findView(R.id.add_people_num));
        itemHolder.setGameDownloadRl((RelativeLayout) holder.findView(R.id.rl_game_download));
        itemHolder.setGameProgress((RoundProgressBarWidthNumber) holder.findView(R.id.rpb_game_progress));
        itemHolder.setDownloadState((ImageView) holder.findView(R.id.iv_download_state));

        // A null status becomes "" and falls through to the install branch.
        String status = StringUtils.safeToStringOrEmpty(item.getApkIsInstalled());
        itemHolder.getGameProgress().setProgress(item.getDownloadProgress());
        // The downloading and paused branches hide the button with INVISIBLE, so it keeps its
        // space, while the people count is removed with GONE; its text is left as it was.
        if (status.equals("4")) {// 下载中
            itemHolder.getDownloadState().setVisibility(View.GONE);
            itemHolder.getGameProgress().setShowText(true);
            itemHolder.getGameErection().setVisibility(View.INVISIBLE);
            itemHolder.getGamePeopleNum().setVisibility(View.GONE);
            itemHolder.getGameDownloadRl().setVisibility(View.VISIBLE);
        }  else if (status.equals("3")) {// 暂停
            itemHolder.getDownloadState().setVisibility(View.VISIBLE);
            itemHolder.getGameProgress().setShowText(false);
            itemHolder.getGameErection().setVisibility(View.INVISIBLE);
            itemHolder.getGamePeopleNum().setVisibility(View.GONE);
            itemHolder.getGameDownloadRl().setVisibility(View.VISIBLE);
        } else if (status.equals("0")) {// 打开
            itemHolder.getGameErection().setText(StringUtils.safeToStringOrEmpty(holder.getContext().getString(R.string.str_g_open)));
            itemHolder.getGameErection().setBackgroundDrawable(holder.getContext().getResources().getDrawable(R.drawable.bg_storage_btn));
            itemHolder.getGameErection().setVisibility(View.VISIBLE);
            itemHolder.getGamePeopleNum().setVisibility(View.VISIBLE);
            itemHolder.getGameDownloadRl().setVisibility(View.GONE);

        }  else {// 安装
            itemHolder.getGameErection().setText(StringUtils.safeToStringOrEmpty(holder.getContext().getString(R.string.str_g_erection)));
            String apkSrc = MHRDownloadHelper.getInstance(holder.getContext()).getApkPath(item.getDownPath());
            File file = new File(apkSrc);
            if (file.exists()) {
                itemHolder.getGameErection().setBackgroundDrawable(holder.getContext().getResources().getDrawable(R.drawable.bg_erection_btn));
            } else {
                itemHolder.getGameErection().setBackgroundDrawable(holder.getContext().getResources().getDrawable(R.drawable.bg_storage_btn));
            }
            itemHolder.getGameErection().setVisibility(View.VISIBLE);
            itemHolder.getGamePeopleNum().setVisibility(View.VISIBLE);
            itemHolder.getGameDownloadRl().setVisibility(View.GONE);
        }
    }
    //安装点击事件
    public void onErectionClick(final GameCenterErectionItemEntity item,final CommonViewHolder holder) {
        final Context context = holder.getContext();
        final GameDownloadEntity gameDownloadEntityMessage = new GameDownloadEntity(item);
        if(gameDownloadEntityMessage != null) {
            final GameProgressHolderBean itemHolder;

            // These are the same views updateButtonState uses, wrapped again so that
            // toggleDownload and the dialog callback can change them.
            itemHolder = new GameProgressHolderBean();
            itemHolder.setGameErection((Button) holder.findView(R.id.btn_game_erection));
            itemHolder.setGamePeopleNum((TextView) holder.findView(R.id.add_people_num));
            itemHolder.setGameDownloadRl((RelativeLayout) holder.findView(R.id.rl_game_download));
            itemHolder.setGameProgress((RoundProgressBarWidthNumber) holder.findView(R.id.rpb_game_progress));
            itemHolder.setDownloadState((ImageView) holder.findView(R.id.iv_download_state));

            String apkSrc = MHRDownloadHelper.getInstance(holder.getContext()).getApkPath(gameDownloadEntityMessage.getDownPath());
            String status = apkInstallManager.getApkStatus(gameDownloadEntityMessage.getPackageName(), apkSrc);
            if (status.equals("0")) {// 打开
                // Launching clears the downloading flag, and the row's views are left unchanged.
                item.setIsDownload(false);
                apkInstallManager.launchApp(gameDownloadEntityMessage.getPackageName());
            } else if (status.equals("1")) {// 安装
                //如果获取不到网络为了避免读取错误
                if (!AppUtils.isNetworkConnected(context)) {
                    // With no connection, a toast is shown and the method returns, leaving the
                    // item and the row unchanged.
                    ToastUtils.showContextText(context, StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_g_download_isnetwork_remind)));
                    return;
                }
                // A network type other than 1 or -1 needs confirmation first: type 1 or -1 goes
                // straight to toggleDownload, while any other type opens the dialog and returns.
                // Cancel only dismisses it; Confirm dismisses it and downloads using the objects
                // captured here.
                if (1 != AppUtils.getNetworkType(context) && AppUtils.getNetworkType(context) != -1) {
                    final DownloadDialog dialog = new DownloadDialog(context);
                    dialog.setInfo(context.getResources().getString(R.string.str_g_download_remind));
                    dialog.setLeftButton(context.getResources().getString(R.string.str_cancel), context.getResources().getColor(R.color.color_4), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightButton(context.getResources().getString(R.string.str_confirm), context.getResources().getColor(R.color.color_8), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            toggleDownload(item,holder,gameDownloadEntityMessage,itemHolder);
                        }
                    });
                    dialog.show();
                    return;
                }
                toggleDownload(item,holder,gameDownloadEntityMessage,itemHolder);
            } else {// 正在安装
                // The button reads "installing" with the storage background. The item is marked
                // for a refresh after install, and the helper is handed the file path through the
                // application context; if the file is missing, the only result is a debug log.
                item.setIsDownload(false);
                itemHolder.getGameErection().setText(StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_g_erection_ing)));
                itemHolder.getGameErection().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_storage_btn));
                File file = new File(StringUtils.safeToStringOrEmpty(apkSrc));
                if (file.exists()) {
                    item.setIsInstalledRefresh(true);
                    MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(file.getPath());
                } else {
                    LogUtils.logDebugStatic("file is null!");
                }
            }
        }
    }

    /**
     * Starts a download only when the copy has a non-blank download path. With a path, the item
     * and the copy are both marked downloading ("4"), the copy is saved, and a download
     * notification is started with the game id, path and name. A blank name becomes "game" on the
     * copy only, for the notification.
     */
    private void toggleDownload(GameCenterErectionItemEntity item,CommonViewHolder holder,GameDownloadEntity gameDownloadEntityMessage,GameProgressHolderBean itemHolder){
        if (!StringUtils.isBlank(gameDownloadEntityMessage.getDownPath())) {
            if (StringUtils.isBlank(gameDownloadEntityMessage.getGameName())) {
                gameDownloadEntityMessage.setGameName("game");
            }
            //开始下载
            item.setIsDownload(true);
            item.setIsDownloadStop(false);
            item.setApkIsInstalled("4");
            // Shows the progress area and hides the button and count, as updateButtonState does
            // for "4", so the row changes at once without a rebind.
            itemHolder.getGameErection().setVisibility(View.INVISIBLE);
            itemHolder.getGamePeopleNum().setVisibility(View.GONE);
            itemHolder.getGameDownloadRl().setVisibility(View.VISIBLE);
            itemHolder.getDownloadState().setVisibility(View.GONE);
            gameDownloadEntityMessage.setIsDownload(true);
            gameDownloadEntityMessage.setIsDownloadStop(false);
            gameDownloadEntityMessage.setApkIsInstalled("4");
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(gameDownloadEntityMessage));
            DownloadNotifier.startDownloadWithBean(holder.getContext(), gameDownloadEntityMessage.getGameId(), gameDownloadEntityMessage.getDownPath(), new GameDownloadNotificationBean(gameDownloadEntityMessage.getGameName()));
        }else{
            //没有下载路径
            item.setIsDownload(false);
            item.setDownloadProgress(0);
            itemHolder.getGameErection().setVisibility(View.VISIBLE);
            itemHolder.getGamePeopleNum().setVisibility(View.VISIBLE);
            itemHolder.getGameDownloadRl().setVisibility(View.GONE);
            itemHolder.getDownloadState().setVisibility(View.GONE);
            itemHolder.getGameErection().setText(StringUtils.safeToStringOrEmpty(holder.getContext().getResources().getString(R.string.str_g_erection)));
            gameDownloadEntityMessage.setApkIsInstalled("8");
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(gameDownloadEntityMessage));
        }
    }
}
