/*
 * Binds a list of game-center entries to three kinds of ListView rows: a section header bar, a
 * game row with download, install and open controls plus a progress ring, and a circle row with a
 * count. getView picks the row kind from each item's type string through getItemViewType, reuses
 * recycled views through a tagged holder, and fills them. Game rows first take their look from
 * bindDownloadState, which reads the item's apkIsInstalled code. Taps go to handleDownloadClick,
 * which asks getDownloadStatus whether to open the app, install a downloaded apk or download
 * through startDownload. Download state is written to the item and saved through
 * GameDownloadHelper, so a row redrawn after scrolling shows the same state.
 */
package com.soltetia.cartoon.adapter.gamecenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.game.GameCenterHomeActivity;
import com.soltetia.cartoon.activities.game.GameCircleListActivity;
import com.soltetia.cartoon.activities.game.GameFineActivity;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.stats.UmengEvents;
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
import java.util.List;

/**
 * 类说明：游戏中心列表适配器
 */
public class GameCenterAdapter extends BaseAdapter {
    /**
     * Backing rows, kept by reference and not copied; it is null after the one-argument
     * constructor, and getCount reports 0 until setItems supplies a list.
     */
    private List<GameCenterErectionItemEntity> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Opens an installed game by package name. Both constructors build it from the context cast to
     * BaseActivity, so any other kind of context fails with ClassCastException when the adapter is
     * created.
     */
    private AppLauncher downloadHelper;

    /**
     * Row kinds that getItemViewType returns for the type strings "0", "1" and "2".
     */
    public final static int VIEW_TYPE_BAR = 0;
    public final static int VIEW_TYPE_MARQUEE = 1;
    public final static int VIEW_TYPE_CIRCLE = 2;
    public final static int VIEW_TYPE_EXTRA = 3;

    /**
     * Row kind of the row being bound; getView overwrites it on every call and reads it only
     * within that call.
     */
    private int viewType;

    /**
     * Callback taking an entity and its index; setOnItemClickListener stores it in
     * itemClickListener.
     */
    public static interface ItemClickListener {
        void onItemAction(GameCenterErectionItemEntity entity, int index);
    }

    private ItemClickListener itemClickListener;

    /**
     * Starts without items; call setItems before the list is shown, since getCount returns 0 until
     * then.
     */
    public GameCenterAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        if (downloadHelper == null) {
            downloadHelper = new AppLauncher((BaseActivity) this.context);
        }
    }

    /**
     * The given list becomes the adapter's own, so a later setItems clears this same object in
     * place.
     */
    public GameCenterAdapter(Context ctx, List<GameCenterErectionItemEntity> items) {
        this.context = ctx;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        if (downloadHelper == null) {
            downloadHelper = new AppLauncher((BaseActivity) this.context);
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The previous list object is emptied in place before the new one is taken, so any other code
     * holding that old list sees it empty afterwards.
     */
    public void setItems(List<GameCenterErectionItemEntity> items) {
        if (this.items != null) {
            this.items.clear();
        }
        this.items = items;
        // Makes the ListView call getCount and getView again for the visible rows.
        notifyDataSetChanged();
    }

    public List<GameCenterErectionItemEntity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids change when setItems reorders or replaces the
        // data.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches the item's type string against "0", "1" and "2"; for example "2" gives
        // VIEW_TYPE_CIRCLE. Any other string, or a null type (because "0".equals(null) is false),
        // falls to the last branch and gives 100.
        int viewType = 0;
        if ("0".equals(items.get(position).getType()))
            viewType = VIEW_TYPE_BAR;
        else if ("1".equals(items.get(position).getType()))
            viewType = VIEW_TYPE_MARQUEE;
        else if ("2".equals(items.get(position).getType()))
            viewType = VIEW_TYPE_CIRCLE;
        else
            viewType = 100;
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Number of row layouts, bar, marquee and circle, for which the ListView keeps separate
        // pools of recycled views.
        return 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // If the item is null, or its row kind is none of the three handled, no branch runs and
        // convertView is returned as passed in.
        final GameCenterErectionItemEntity item = items.get(position);
        if (item != null) {
            // The ListView only hands back a recycled view of the same kind, so the holder cast
            // taken from the tag in each branch matches that layout.
            viewType = getItemViewType(position);
            if (viewType == VIEW_TYPE_BAR) {
                BarHolder barHolder;
                // findViewById runs only when a row is first inflated; after that the holder
                // stored in the tag supplies the views.
                if (convertView == null) {
                    barHolder = new BarHolder();
                    // Inflated with a null parent, so layout_ attributes on the layout root are
                    // not applied as layout params.
                    convertView = inflater.inflate(R.layout.lv_game_item_bar, null);
                    barHolder.hotCircleText = (TextView) convertView.findViewById(R.id.tv_hot_circle);
                    barHolder.moreText = (TextView) convertView.findViewById(R.id.tv_more);
                    convertView.setTag(barHolder);
                } else {
                    barHolder = (BarHolder) convertView.getTag();
                }
                barHolder.hotCircleText.setText(item.getItemName());
                // INVISIBLE, not GONE, keeps the space of the "more" link, so header titles line
                // up whether or not the link is shown.
                if (item.isItemMore()) {
                    barHolder.moreText.setVisibility(View.VISIBLE);
                    // A new listener is set on each bind, so a recycled header always acts for the
                    // item it now shows.
                    barHolder.moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The item name is compared with the str_g_fine_recommend string: a
                            // match opens GameFineActivity, anything else opens
                            // GameCircleListActivity. Both record a "more" click event with the
                            // item name, sent as empty text when null.
                            if (item.getItemName().equals(context.getString(R.string.str_g_fine_recommend))) {
                                Intent finekIntent = new Intent(context, GameFineActivity.class);
                                context.startActivity(finekIntent);
                                UmengEvents.trackGameCenterMore(context, StringUtils.safeToStringOrEmpty(item.getItemName()));
                            } else {
                                Intent intent = new Intent(context, GameCircleListActivity.class);
                                context.startActivity(intent);
                                UmengEvents.trackGameCenterMore(context, StringUtils.safeToStringOrEmpty(item.getItemName()));
                            }
                        }
                    });
                } else {
                    barHolder.moreText.setVisibility(View.INVISIBLE);
                }
            } else if (viewType == VIEW_TYPE_MARQUEE) {
                // Final so that the click listeners created below can use this row's views.
                final MarqueeHolder holder;
                if (convertView == null) {
                    holder = new MarqueeHolder();
                    convertView = inflater.inflate(R.layout.lv_game_marquee_item, null);
                    holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_game_item);
                    holder.headIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_left_head);
                    holder.contentText = (TextView) convertView.findViewById(R.id.tv_game_content);
                    holder.labelLayout = (BaseLabelledLayout) convertView.findViewById(R.id.layout_game_label);
                    holder.titleText = (TextView) convertView.findViewById(R.id.tv_game_title);
                    holder.downloadButton = (Button) convertView.findViewById(R.id.btn_game_erection);
                    holder.peopleNumText = (TextView) convertView.findViewById(R.id.add_people_num);
                    holder.downloadLayout = (RelativeLayout) convertView.findViewById(R.id.rl_game_download);
                    holder.progressBar = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.rpb_game_progress);
                    // The progress ring shows its number by default; bindDownloadState and the
                    // pause action turn it off for a paused download.
                    holder.progressBar.setShowText(true);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.layout_game_ll);
                    holder.downloadStateIcon = (ImageView) convertView.findViewById(R.id.iv_download_state);
                    holder.divider = convertView.findViewById(R.id.v_line);
                    convertView.setTag(holder);
                } else {
                    holder = (MarqueeHolder) convertView.getTag();
                }
                // A TextView only runs marquee scrolling while it is selected, so selection is set
                // on every bind.
                holder.titleText.setSelected(true);
                // lineControl 1 shows the divider and moves the space_10 indent onto the row
                // container, with the same gap to the right of the icon. Value 2 hides the divider
                // and puts the indent on the icon and each text view. Any other value indents like
                // 2 but keeps the divider. Each branch sets every padding, so a recycled row does
                // not keep the previous item's layout.
                if (item.getLineControl() == 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.itemLayout.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.headIcon.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
                    holder.contentText.setPadding(0, 0, 0, 0);
                    holder.titleText.setPadding(0, 0, 0, 0);
                    holder.contentLayout.setPadding(0, 0, 0, 0);
                } else if (item.getLineControl() == 2) {
                    holder.divider.setVisibility(View.INVISIBLE);
                    holder.itemLayout.setPadding(0, 0, 0, 0);
                    holder.headIcon.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.contentText.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.titleText.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.contentLayout.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                    holder.itemLayout.setPadding(0, 0, 0, 0);
                    holder.headIcon.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.contentText.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.titleText.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    holder.contentLayout.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                }
                holder.labelLayout.setIsLineFeed(true);
                // Tags may wrap to a new line and may use the screen width minus the space_200
                // dimension; for example, a 1080 px screen with space_200 at 400 px leaves 680 px.
                holder.labelLayout.setOccupyWidth(ManhuarenApplication.getScreenWidth() - (int) context.getResources().getDimension(R.dimen.space_200));
                holder.headIcon.setImageURI(Uri.parse(item.getGameHeadIcon()));
                holder.titleText.setText(item.getGameName());
                // Sets the button, progress ring and count visibility from the item's saved state
                // before the text fields are filled.
                bindDownloadState(holder, item);
                // Label "1" adds the icon_game_hot drawable and "2" adds icon_game_new, both to
                // the right of the title. setCompoundDrawables draws with the drawable's own
                // bounds, so setBounds to its minimum size is needed or the icon has zero size.
                if (item.getLabel().equals("1")) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_game_hot);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.titleText.setCompoundDrawables(null, null, drawable, null);
                } else if (item.getLabel().equals("2")) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_game_new);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.titleText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Cleared explicitly so a recycled row does not keep the previous game's icon.
                    holder.titleText.setCompoundDrawables(null, null, null, null);
                }
                holder.titleText.setCompoundDrawablePadding((int) context.getResources().getDimension(R.dimen.space_8));
                // The player count goes through formatCountWithUnit, and then the
                // str_g_added_people text is appended.
                holder.peopleNumText.setText(StringUtils.formatCountWithUnit(item.getGamePeopleNum()) + context.getString(R.string.str_g_added_people));
                holder.contentText.setText(item.getGameIntroduction());
                // Old tag views are removed first, or a recycled row would add this game's tags
                // after the previous game's.
                holder.labelLayout.removeAllViews();
                if (!StringUtils.isEmptyList(item.getGameType())) {
                    for (int j = 0; j < item.getGameType().size(); j++) {
                        // Null or blank tags are skipped, so no empty tag chip is drawn.
                        if (item.getGameType().get(j) == null || StringUtils.isBlank(item.getGameType().get(j))) {
                            continue;
                        }
                        // Inflated with no parent, so getLayoutParams is usually null and the
                        // fallback below creates wrap_content params.
                        TextView labelText = (TextView) inflater.inflate(R.layout.view_game_center_text, null);
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) labelText
                                .getLayoutParams();
                        if (params == null)
                            params = new ViewGroup.MarginLayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // A space_5 right margin separates neighbouring tags; space_2 horizontal
                        // padding sits inside each tag.
                        params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_5), 0);
                        labelText.setLayoutParams(params);
                        labelText.setPadding((int) context.getResources().getDimension(R.dimen.space_2), 0, (int) context.getResources().getDimension(R.dimen.space_2), 0);
                        labelText.setText(item.getGameType().get(j));
                        holder.labelLayout.addView(labelText);
                    }
                }
                // Download button handler. Unless the button currently shows the install text
                // (str_g_erection), the item's isDownload flag is cleared before the tap is
                // handled.
                holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    //游戏下载安装
                    @Override
                    public void onClick(View view) {
                        if (holder != null) {
                            if (!holder.downloadButton.getText().equals(StringUtils.safeToStringOrEmpty(context.getString(R.string.str_g_erection)))) {
                                item.setIsDownload(false);
                            }
                            handleDownloadClick(item, holder);
                        }
                    }
                });
                // The progress area toggles pause and resume. A paused item, whose isDownloadStop
                // is true, goes back through handleDownloadClick. A running item is marked paused
                // with code "3", its ring number is hidden and the state icon is shown. Then its
                // current progress is saved and its notification is paused by game id.
                holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder != null) {
                            if (item.isDownloadStop()) {
                                handleDownloadClick(item, holder);
                                UmengEvents.trackGameCenterAppClick(context, StringUtils.safeToStringOrEmpty(item.getItemName()), "", StringUtils.safeToStringOrEmpty(item.getGameName()));
                            } else {
                                item.setIsDownloadStop(true);
                                item.setApkIsInstalled("3");
                                holder.progressBar.setShowText(false);
                                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                                GameDownloadEntity downloadEntity = new GameDownloadEntity(item);
                                // Progress is read from the ring so the saved value matches what
                                // the user sees at the moment of pausing.
                                downloadEntity.setDownloadProgress(holder.progressBar.getProgress());
                                downloadEntity.setApkIsInstalled("3");
                                GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(downloadEntity));
                                DownloadNotifier.pauseNotificationWithBean(context, downloadEntity.getGameId(), new GameDownloadNotificationBean(downloadEntity.getGameName()));
                                UmengEvents.trackGameCenterAppClick(context, StringUtils.safeToStringOrEmpty(item.getItemName()), "", StringUtils.safeToStringOrEmpty(item.getGameName()));
                            }
                        }
                    }
                });
            } else if (viewType == VIEW_TYPE_CIRCLE) {
                // Circle rows reuse the same tagged-holder pattern with their own layout.
                CircleHolder circleHolder;
                if (convertView == null) {
                    circleHolder = new CircleHolder();
                    convertView = inflater.inflate(R.layout.lv_game_circle_item, null);
                    circleHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_game_circle);
                    circleHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_game_circle);
                    circleHolder.headIcon = (SimpleDraweeView) convertView.findViewById(R.id.iv_left_head);
                    circleHolder.titleText = (TextView) convertView.findViewById(R.id.tv_game_title);
                    circleHolder.contentText = (TextView) convertView.findViewById(R.id.tv_game_content);
                    circleHolder.circleNumText = (TextView) convertView.findViewById(R.id.tv_circle_num);
                    circleHolder.divider = convertView.findViewById(R.id.v_line);
                    convertView.setTag(circleHolder);
                } else {
                    circleHolder = (CircleHolder) convertView.getTag();
                }
                // Same lineControl indent and divider scheme as game rows, applied to infoLayout
                // in place of the separate text views.
                if (item.getLineControl() == 1) {
                    circleHolder.divider.setVisibility(View.VISIBLE);
                    circleHolder.itemLayout.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    circleHolder.headIcon.setPadding(0, 0, (int) context.getResources().getDimension(R.dimen.space_10), 0);
                    circleHolder.infoLayout.setPadding(0, 0, 0, 0);
                } else if (item.getLineControl() == 2) {
                    circleHolder.divider.setVisibility(View.INVISIBLE);
                    circleHolder.itemLayout.setPadding(0, 0, 0, 0);
                    circleHolder.headIcon.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    circleHolder.infoLayout.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                } else {
                    circleHolder.divider.setVisibility(View.VISIBLE);
                    circleHolder.itemLayout.setPadding(0, 0, 0, 0);
                    circleHolder.headIcon.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                    circleHolder.infoLayout.setPadding((int) context.getResources().getDimension(R.dimen.space_10), 0, 0, 0);
                }
                circleHolder.headIcon.setImageURI(Uri.parse(item.getGameHeadIcon()));
                circleHolder.titleText.setText(item.getGameName());
                circleHolder.contentText.setText(item.getGameIntroduction());
                // Counts of 99 or more show "99+"; for example 150 shows "99+" and 42 shows "42".
                if (item.getGameCircleNum() >= 99)
                    circleHolder.circleNumText.setText("99+");
                else
                    circleHolder.circleNumText.setText(item.getGameCircleNum() + "");
            }
        }
        return convertView;
    }

    //头部holder
    class BarHolder {
        TextView hotCircleText;
        TextView moreText;
    }

    //列表holder
    public class MarqueeHolder {
        public RelativeLayout itemLayout;
        public SimpleDraweeView headIcon;
        public TextView titleText;
        public TextView contentText;
        public BaseLabelledLayout labelLayout;
        public LinearLayout contentLayout;
        public Button downloadButton;
        public TextView peopleNumText;
        public RelativeLayout downloadLayout;
        public RoundProgressBarWidthNumber progressBar;
        public ImageView downloadStateIcon;
        public View divider;
    }

    /**
     * Views of a circle row, kept in the row's tag.
     */
    class CircleHolder {
        RelativeLayout itemLayout;
        SimpleDraweeView headIcon;
        TextView titleText;
        TextView contentText;
        TextView circleNumText;
        LinearLayout infoLayout;
        View divider;
    }

    /**
     * Acts on getDownloadStatus. "0" means the package is installed, so the app is launched. "1"
     * means no apk is on disk, so a download starts after a network check. Any other value is the
     * path of a downloaded apk, which is handed to the installer.
     */
    public void handleDownloadClick(final GameCenterErectionItemEntity item, final MarqueeHolder holder) {
        final GameDownloadEntity downloadEntity = new GameDownloadEntity(item);
        if (downloadEntity != null) {
            String status = getDownloadStatus(downloadEntity.getPackageName(), downloadEntity.getDownPath());
            if (status.equals("0")) {
                item.setIsDownload(false);
                downloadHelper.launchApp(downloadEntity.getPackageName());
            } else if (status.equals("1")) {
                // With no connection only a toast is shown and nothing starts.
                if (!AppUtils.isNetworkConnected(context)) {
                    ToastUtils.showContextText(context, StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_g_download_isnetwork_remind)));
                } else if (1 != AppUtils.getNetworkType(context)
                        && AppUtils.getNetworkType(context) != -1) {//其他网络类型下先弹窗确认再下载
                    // A network type other than 1 or -1 needs confirmation in this dialog first;
                    // types 1 and -1 go straight to startDownload in the else branch.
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
                            // The dialog is dismissed before the download starts; cancelling only
                            // dismisses it and leaves the row unchanged.
                            dialog.dismiss();
                            startDownload(item, holder, downloadEntity);
                        }
                    });
                    dialog.show();
                } else {
                    startDownload(item, holder, downloadEntity);
                }
            } else {
                // Skipped while the button already shows str_g_erection_ing, so repeated taps do
                // not open the installer again. Otherwise the button text and background change
                // and the apk is installed.
                if (!holder.downloadButton.getText().toString().equals(StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_g_erection_ing)))) {
                    item.setIsDownload(false);
                    holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_g_erection_ing)));
                    holder.downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_storage_btn));
                    // The apk path is worked out again from the download URL, not taken from the
                    // status string.
                    String apkPath = MHRDownloadHelper.getInstance(context).getApkPath(downloadEntity.getDownPath());
                    File apkFile = new File(StringUtils.safeToStringOrEmpty(apkPath));
                    if (apkFile.exists()) {
                        // Marks the item for a refresh once installation finishes; the installer
                        // is called with the application instance, not the row's context.
                        item.setIsInstalledRefresh(true);
                        MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(apkFile.getPath());
                    } else {
                        // Only logged: the row keeps the installing text even though nothing was
                        // launched.
                        LogUtils.logDebugStatic("file is null!");
                    }
                }
            }
        }
    }

    /**
     * Starts a download only when the entity has a non-blank download path. Item and entity are
     * set to downloading with code "4", the row switches to the progress ring, the entity is
     * saved, and the notifier starts the download by game id. The host activity's header and
     * download count are then refreshed; this cast requires the context to be a
     * GameCenterHomeActivity.
     */
    private void startDownload(GameCenterErectionItemEntity item,
                               MarqueeHolder holder, GameDownloadEntity downloadEntity) {
        if (!StringUtils.isBlank(downloadEntity.getDownPath())) {
            // The button is visible only when starting from it. On resume from the progress area
            // it is already INVISIBLE, so that path records its click event in the pause handler
            // instead.
            if (holder.downloadButton.getVisibility() == View.VISIBLE) {
                UmengEvents.trackGameCenterAppClick(context, StringUtils.safeToStringOrEmpty(item.getItemName()), "", StringUtils.safeToStringOrEmpty(item.getGameName()));
            }
            item.setIsDownload(true);
            item.setIsDownloadStop(false);
            item.setApkIsInstalled("4");
            holder.downloadButton.setVisibility(View.INVISIBLE);
            holder.peopleNumText.setVisibility(View.GONE);
            holder.downloadLayout.setVisibility(View.VISIBLE);
            holder.downloadStateIcon.setVisibility(View.GONE);
            downloadEntity.setIsDownload(true);
            downloadEntity.setIsDownloadStop(false);
            downloadEntity.setApkIsInstalled("4");
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(downloadEntity));
            DownloadNotifier.startDownloadWithBean(context, downloadEntity.getGameId(), downloadEntity.getDownPath(), new GameDownloadNotificationBean(item.getGameName()));
            GameCenterHomeActivity activity = (GameCenterHomeActivity) context;
            // A fresh entity is built from the updated item so the header sees the downloading
            // code "4".
            activity.refreshHeadDownloadState(new GameDownloadEntity(item),false);
            activity.refreshDownloadCount();
        } else {
            // No download path: the row returns to the install button and the item keeps the
            // entity's progress value.
            item.setIsDownload(false);
            item.setDownloadProgress(downloadEntity.getDownloadProgress());
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.peopleNumText.setVisibility(View.VISIBLE);
            holder.downloadLayout.setVisibility(View.GONE);
            holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(context.getResources().getString(R.string.str_g_erection)));
        }
    }

    /**
     * Returns "0" when the package is installed, otherwise the path of the downloaded apk if that
     * file exists, or else "1". Callers treat any value other than "0" or "1" as an apk ready to
     * install; for example, an uninstalled game whose apk is on disk yields that file path.
     */
    public String getDownloadStatus(String packageName, String downloadUrl) {
        String status;
        if (AppUtils.isPackageInstalled(context, packageName)) {
            status = "0";
        } else {
            String apkPath = MHRDownloadHelper.getInstance(context).getApkPath(downloadUrl);
            File apkFile = new File(StringUtils.safeToStringOrEmpty(apkPath));
            if (apkFile.exists()) {
                status = apkFile.getPath();
            } else {
                status = "1";
            }
        }
        return status;
    }

    /**
     * Redraws a game row from the item's saved code, not from the package manager. "4" shows the
     * ring with its number, "3" shows the paused icon without a number, and "0" shows an Open
     * button. Any other code shows the install button, with background bg_erection_btn if the apk
     * file exists and bg_storage_btn otherwise.
     */
    public void bindDownloadState(final MarqueeHolder holder, final GameCenterErectionItemEntity item) {
        final GameDownloadEntity downloadEntity = new GameDownloadEntity(item);
        if (downloadEntity != null) {
            // A null code becomes an empty string and so falls to the install-button branch.
            String status = StringUtils.safeToStringOrEmpty(item.getApkIsInstalled());
            if (status.equals("4")) {
                // Every branch sets the button, player count and progress area visibility, so a
                // recycled row never mixes two states.
                holder.downloadStateIcon.setVisibility(View.GONE);
                holder.progressBar.setShowText(true);
                holder.progressBar.setProgress(item.getDownloadProgress());
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.peopleNumText.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
            } else if (status.equals("3")) {
                holder.downloadStateIcon.setVisibility(View.VISIBLE);
                holder.progressBar.setShowText(false);
                holder.progressBar.setProgress(item.getDownloadProgress());
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.peopleNumText.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
            } else if (status.equals("0")) {
                holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(context.getString(R.string.str_g_open)));
                holder.downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_storage_btn));
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.peopleNumText.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.GONE);
            } else {
                holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(context.getString(R.string.str_g_erection)));
                String apkPath = MHRDownloadHelper.getInstance(context).getApkPath(downloadEntity.getDownPath());
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    holder.downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_erection_btn));
                } else {
                    holder.downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_storage_btn));
                }
                // The install state shows the button and player count and hides the progress area,
                // the reverse of the downloading and paused states.
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.peopleNumText.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.GONE);
            }
        }
    }

}
