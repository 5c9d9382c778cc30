/*
 * Shows one game gift pack, loaded by the gift id in the launching intent, in a list. The list
 * header holds the game card, the pack details and an install control, and the rows list related
 * hot gifts. A successful detail load builds a GameCenterErectionItemEntity and a
 * GameDownloadEntity. The download entity is kept as the install button's tag, and the click
 * handlers, lifecycle methods and download observer all read and update that shared tag.
 * refreshDownloadState turns the stored download record and the apk status into which control is
 * visible, then saves the result. Redeeming a code reloads the details.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.adapter.gamecenter.GameHotGiftAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GameGiftCodeBean;
import com.soltetia.cartoon.bean.GameGiftDetailsBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.GameCodeDialog;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.entity.GameCodeEntity;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.entity.GameHotGiftItemEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;

/**
 * 游戏礼包详情--礼包详情
 */
public class GamePacketDetailActivity extends BaseActivity {
    private TextView titleView;
    private ImageView backView;
    private ListView packetListView;
    private GameHotGiftAdapter packetAdapter;
    /**
     * Inflated with a null parent and added as the list header, so every header subview is looked
     * up from this view rather than from the activity layout.
     */
    private View headView;
    /**
     * Its tag holds the GameCenterErectionItemEntity from the latest detail load, and the click
     * handler reads it to choose a native or a web destination.
     */
    private View gameItemView;//头部游戏条目布局
    private SimpleDraweeView headIconView;
    private TextView gameTitleView;
    private ImageView gameTypeView;
    private TextView gameContentView;
    private LinearLayout gameLayout;
    private BaseLabelledLayout labelLayout;
    /**
     * Its tag is the GameDownloadEntity of the shown game, set only in the detail onSuccess.
     * startDownload, onStop, onResume, the download-area click and the observer all read it, so
     * none of them act before the first successful load.
     */
    private Button erectionButton;
    private TextView peopleNumView;
    private View lineView;
    private RelativeLayout downloadLayout;
    private RoundProgressBarWidthNumber downloadProgressBar;//下载进度显示
    /**
     * Its visibility doubles as the paused flag: the download-area click and onStop treat VISIBLE
     * as paused and GONE as running.
     */
    private ImageView downloadStateView;//下载状态图片显示：暂停
    private RelativeLayout packetDetailLayout;
    private TextView packetNameView;
    private TextView packetTimeView;
    private TextView packetSurplusView;
    private ProgressBar packsProgressBar;
    private LinearLayout extraLayout;
    private TextView toolsView;
    private TextView packetExplainView;
    private Button doleButton;
    private TextView loadDoleView;
    private TextView peopleDoleView;
    /**
     * Read once in initData. It is reused for redemption and for the reload that follows a
     * successful redemption.
     */
    private String giftId;//礼包id
    /**
     * Created in initData, which must run before anything calls getApkStatus, launchApp or
     * removeGameFiles through it.
     */
    private AppLauncher apkInstallHelper;//安装、打开工具类

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_packet_detail;
    }

    /**
     * Left empty; the gift id is read from getIntent() inside initData instead of from this
     * bundle.
     */
    @Override
    protected void handleExtras(Bundle bundle) {

    }

    /**
     * Looks up the title bar from the activity layout and the rest from the separately inflated
     * header, then runs initData and registers the download observer that onDestroy removes.
     */
    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_title);
        backView = findViewById(R.id.iv_left);
        packetListView = findViewById(R.id.lv_game_packet_detail);
        headView = LayoutInflater.from(this).inflate(R.layout.view_game_packet_detail_head, null);
        gameItemView = headView.findViewById(R.id.include_game_item);
        headIconView = headView.findViewById(R.id.iv_left_head);
        gameTitleView = headView.findViewById(R.id.tv_game_title);
        gameTypeView = headView.findViewById(R.id.iv_game_type);
        gameContentView = headView.findViewById(R.id.tv_game_content);
        gameLayout = headView.findViewById(R.id.layout_game_ll);
        labelLayout = headView.findViewById(R.id.layout_game_label);
        labelLayout.setIsLineFeed(true);
        // Labels wrap within the screen width minus the space_200 dimension: for example, a 1080
        // px screen with space_200 resolving to 300 px gives a 780 px row width.
        labelLayout.setOccupyWidth(ManhuarenApplication.getScreenWidth() - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_200));
        erectionButton = headView.findViewById(R.id.btn_game_erection);
        peopleNumView = headView.findViewById(R.id.add_people_num);
        lineView = headView.findViewById(R.id.v_line);
        downloadLayout = headView.findViewById(R.id.rl_game_download);
        downloadProgressBar = headView.findViewById(R.id.rpb_game_progress);
        downloadProgressBar.setShowText(true);
        downloadStateView = headView.findViewById(R.id.iv_download_state);
        lineView.setVisibility(View.VISIBLE);
        packetDetailLayout = headView.findViewById(R.id.rl_packet_detail);
        packetNameView = headView.findViewById(R.id.tv_packet_name);
        packetTimeView = headView.findViewById(R.id.tv_packet_time);
        packetSurplusView = headView.findViewById(R.id.tv_packet_surplus);
        packsProgressBar = headView.findViewById(R.id.pb_game_packs);
        toolsView = headView.findViewById(R.id.tv_tools);
        packetExplainView = headView.findViewById(R.id.tv_packet_explain);
        doleButton = headView.findViewById(R.id.btn_packet_dole);
        loadDoleView = headView.findViewById(R.id.tv_load_dole);
        peopleDoleView = headView.findViewById(R.id.tv_people_dole);
        titleView.setVisibility(View.VISIBLE);
        backView.setVisibility(View.VISIBLE);
        initData();
        // Paired with removeDownloadObserver in onDestroy, because the listener writes to header
        // views of this instance.
        MHRDownloadHelper.getInstance(this).addDownloadObserver(downloadListener);
    }

    /**
     * Sets the title bar, builds the adapter and header, then starts the detail request only for a
     * non-blank gift id. Without an id, only a toast is shown and the header keeps its layout
     * defaults.
     */
    private void initData() {
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_packet_content)));
        backView.setImageResource(R.mipmap.icon_black_back);
        apkInstallHelper = new AppLauncher(this);
        packetAdapter = new GameHotGiftAdapter();
        // The header is attached before setAdapter, so the ListView wraps packetAdapter together
        // with the header and row positions are offset by one.
        packetListView.addHeaderView(headView);
        packetListView.setAdapter(packetAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            packetListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // The same "giftId" key is written by the hot-gift row click below, so each nested
        // instance of this screen loads its own gift.
        giftId = getIntent().getStringExtra("giftId");
        if (!StringUtils.isBlank(giftId)) {
            MHRDownloadHelper.getInstance(this).addDownloadObserver(downloadListener);
            loadGiftDetail(giftId);
        } else {
            ToastUtils.showText(getString(R.string.str_http_error_out));
        }
    }

    /**
     * Each view gets its own listener instance from createClickListener, which dispatches on the
     * clicked view's id.
     */
    @Override
    protected void bindListeners() {
        backView.setOnClickListener(createClickListener());
        erectionButton.setOnClickListener(createClickListener());
        doleButton.setOnClickListener(createClickListener());
        loadDoleView.setOnClickListener(createClickListener());
        downloadLayout.setOnClickListener(createClickListener());
        gameItemView.setOnClickListener(createClickListener());
        packetListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-aware wrapper, so position already counts the
                // header. Tapping the header returns the header's data, which is null here and is
                // skipped by the check below.
                GameHotGiftItemEntity item = (GameHotGiftItemEntity) parent.getAdapter().getItem(position);
                if (item != null) {
                    // Opens another instance of this same activity for the tapped gift on top of
                    // the current one.
                    Intent intent = new Intent(GamePacketDetailActivity.this, GamePacketDetailActivity.class);
                    intent.putExtra("giftId", item.getGiftId());
                    startActivity(intent);
                }
            }
        });
    }

    private View.OnClickListener createClickListener() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.iv_left) {
                    finish();
                } else if (i == R.id.btn_game_erection) {
                    startDownload();

                } else if (i == R.id.include_game_item) {
                    // The tag stays null until a detail load succeeds, so taps on the game card
                    // before that do nothing.
                    if (gameItemView.getTag() != null) {
                        GameCenterErectionItemEntity entity = (GameCenterErectionItemEntity) gameItemView.getTag();
                        Intent intent;
                        // A jump type of 0 opens the native game detail by id and name. Any other
                        // value opens the web screen at the entity's jump URL, with the game name
                        // as title.
                        if (entity.getJumpType() == 0) {
                            intent = new Intent(GamePacketDetailActivity.this, GameDetailActivity.class);
                            intent.putExtra("gameId", entity.getGameId());
                            intent.putExtra("gameName", entity.getGameName());
                            startActivity(intent);
                        } else {
                            intent = new Intent(GamePacketDetailActivity.this, MHRWebActivity.class);
                            intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                            intent.putExtra("webAdUrl", entity.getJumpUrl());
                            intent.putExtra("webTitle", entity.getGameName());
                            startActivity(intent);
                        }

                    }
                } else if (i == R.id.btn_packet_dole) {//兑换礼包码
                    // Redeems with the current session's user id. Success, empty keys and errors
                    // are all handled in exchangeGiftCode.
                    exchangeGiftCode(giftId, UserSession.getCurrentUserId());

                } else if (i == R.id.tv_load_dole) {//查看已兑换礼包码
                    Intent intent = new Intent(GamePacketDetailActivity.this, GamePacketNotesActivity.class);
                    startActivity(intent);
                } else if (i == R.id.rl_game_download) {
                    // Acts only while the progress area is showing and a download entity exists.
                    // The paused image's visibility then decides whether this tap resumes or
                    // pauses.
                    if (downloadLayout.getVisibility() == View.VISIBLE && erectionButton.getTag() != null) {
                        GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
                        if (downloadStateView.getVisibility() == View.VISIBLE) {//如果是暂停状态，继续下载
                            startDownload();
                        } else {//如果不是暂停状态，暂停下载
                            // Pause path: hides the ring's text, shows the paused image, and marks
                            // the entity stopped with status "3". That is the value the observer
                            // and refreshDownloadState read as paused. The entity is then saved
                            // and DownloadNotifier is asked to pause the game id.
                            downloadProgressBar.setShowText(false);
                            downloadStateView.setVisibility(View.VISIBLE);
                            entity.setIsDownload(false);
                            entity.setIsDownloadStop(true);
                            entity.setApkIsInstalled("3");
                            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(entity));
                            erectionButton.setTag(entity);
                            DownloadNotifier.pauseNotificationWithBean(GamePacketDetailActivity.this, entity.getGameId(), new GameDownloadNotificationBean(entity.getGameName()));
                        }


                    }
                }
            }
        };
        return listener;
    }

    /**
     * 加载礼包详情
     */
    private void loadGiftDetail(String id) {
        // Every callback first hides the loading indicator shown in onPreExecute. Only onSuccess
        // with non-null data fills the header, and the error paths just toast the message.
        ApiRequests.getGiftDetails(id, new MHRCallbackListener<GameGiftDetailsBean>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onSuccess(GameGiftDetailsBean data) {
                hideLoading();
                if (data != null) {
                    GameCenterErectionItemEntity entity = new GameCenterErectionItemEntity(data);
                    if (entity != null) {
                        gameItemView.setVisibility(View.VISIBLE);
                        doleButton.setVisibility(View.VISIBLE);
                        doleButton.setTag(entity);
                        loadDoleView.setVisibility(View.VISIBLE);
                        packetDetailLayout.setVisibility(View.VISIBLE);

                        // Gives four header views the same space_10 left padding, applied in px
                        // from getDimension.
                        headIconView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        gameTitleView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        gameContentView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        gameLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        // The download entity is derived from the same gift data.
                        // refreshDownloadState merges the saved record into it before it becomes
                        // the button tag that the other handlers read.
                        GameDownloadEntity download = new GameDownloadEntity(entity);
                        refreshDownloadState(download);
                        erectionButton.setTag(download);
                        gameItemView.setTag(entity);
                        // Loaded from the icon URL through the image view's URI loader.
                        headIconView.setImageURI(Uri.parse(entity.getGameHeadIcon()));
                        gameTitleView.setText(entity.getGameName());
                        gameContentView.setText(entity.getGameIntroduction());
                        if (!StringUtils.isEmptyList(entity.getGameType())) {
                            // Clears labels from an earlier load, such as the reload after a
                            // redemption, before adding one label per game type.
                            labelLayout.removeAllViews();
                            for (int i = 0; i < entity.getGameType().size(); i++) {
                                TextView contentView = (TextView) LayoutInflater.from(GamePacketDetailActivity.this).inflate(R.layout.view_game_center_text, null);
                                // A view inflated with a null parent usually has no layout params,
                                // so fresh wrap-content MarginLayoutParams are created before the
                                // right margin of space_5 is set.
                                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                                if (params == null) {
                                    params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                                }
                                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                params.setMargins(0, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0);
                                contentView.setLayoutParams(params);
                                contentView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_2), 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_2), 0);
                                contentView.setText(entity.getGameType().get(i));
                                labelLayout.addView(contentView);
                            }
                        }
                        // For example, a count of 1200 shows as "1200" followed by the localized
                        // playing-people suffix.
                        peopleNumView.setText(StringUtils.safeToString(entity.getGamePeopleNum()) + getString(R.string.str_g_playing_people));
                        packetNameView.setText(entity.getGiftName());
                        // Builds "start to end", with both dates passed through
                        // DateUtils.normalizeDate and joined by the localized "to" word with
                        // spaces on each side.
                        packetTimeView.setText(DateUtils.normalizeDate(entity.getGiftStartDate()) + " " + getString(R.string.str_g_to) + " " + DateUtils.normalizeDate(entity.getGiftPeriod()));
                        packsProgressBar.setVisibility(View.VISIBLE);
                        // When the surplus already contains the localized remaining text or a
                        // percent sign, it is shown as-is and the bar is fixed at 50.
                        if (entity.getGiftSurplus().contains(StringUtils.safeToStringOrEmpty(getString(R.string.str_read_dialog_download_last))) || entity.getGiftSurplus().contains("%")) {//已是可直接显示的文字
                            packsProgressBar.setProgress(50);
                            packetSurplusView.setText(entity.getGiftSurplus());
                        } else {
                            // Otherwise the surplus must parse as a plain integer: "30" gives
                            // progress 30 and the text "30%".
                            packsProgressBar.setProgress(Integer.parseInt(entity.getGiftSurplus()));
                            packetSurplusView.setText(entity.getGiftSurplus() + "%");
                        }

                        // Each content entry ends with a newline, so ["a","b"] becomes "a\nb\n".
                        // An empty or missing list leaves the tools text empty.
                        StringBuilder builder = new StringBuilder();
                        if (!StringUtils.isEmptyList(entity.getGiftContent())) {
                            for (String s : entity.getGiftContent()) {
                                builder.append(s + "\n");
                            }
                        }
                        toolsView.setText(StringUtils.safeToStringOrEmpty(builder.toString()));
                        packetExplainView.setText(entity.getGiftInstructions());
                        // The hot-gift caption and replaceItems are both driven by whether the
                        // entity has hot gift items.
                        if (!StringUtils.isEmptyList(entity.getHotGiftItems())) {
                            peopleDoleView.setVisibility(View.VISIBLE);
                            packetAdapter.replaceItems(entity.getHotGiftItems());
                        } else {
                            peopleDoleView.setVisibility(View.GONE);
                        }

                    }

                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                hideLoading();
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(errorMsg));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if (error != null)
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
            }
        });
    }

    /**
     * 兑换礼包码
     */
    private void exchangeGiftCode(String giftId, int userId) {
        // Asks the server for a gift key for this gift and user. The key decides whether a code
        // dialog or a message toast is shown.
        ApiRequests.getGiftKey(giftId, userId, new MHRCallbackListener<GameGiftCodeBean>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public void onSuccess(GameGiftCodeBean data) {
                hideLoading();
                if (data != null) {
                    // A blank secret key means no code was issued, so only the server's message is
                    // shown.
                    if (StringUtils.isBlank(data.getSecretKey())) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(data.getMessage()));
                    } else {
                        // Shows the code in a GameCodeDialog, then reloads the gift details so the
                        // remaining count and header state are fetched again.
                        GameCodeEntity exchangeEntity = new GameCodeEntity(data);
                        GameCodeDialog dialog = new GameCodeDialog(GamePacketDetailActivity.this);
                        dialog.showCode(exchangeEntity);
                        dialog.show();
                        loadGiftDetail(GamePacketDetailActivity.this.giftId);
                    }
                } else {
                    // A null body gets a generic gift error toast instead of a server message.
                    ToastUtils.showText(getString(R.string.str_g_packet_error));
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                hideLoading();
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(errorMsg));
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if (error != null)
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
            }
        });
    }


    /**
     * Acts on the status string from AppLauncher.getApkStatus. "0" launches the package and "1"
     * starts a download when a download path exists. Any other value installs the apk already at
     * the download helper's path. A null entity is ignored, and apkStatus must be non-null because
     * equals is called on it.
     */
    public void handleDownloadAction(GameDownloadEntity gameEntity, String apkStatus) {
        if (gameEntity != null) {
            GameDownloadEntity entity = gameEntity;
            if (apkStatus.equals("0")) {// 打开游戏

                apkInstallHelper.launchApp(entity.getPackageName());
            } else if (apkStatus.equals("1")) {// 下载游戏
                if (!StringUtils.isBlank(entity.getDownPath())) {
                    // The network check comes before any view change, so an offline tap only shows
                    // the reminder and leaves the button as it was.
                    if (!AppUtils.isNetworkConnected(this)) {
                        ToastUtils.showContextText(this, StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_g_download_isnetwork_remind)));
                        return;
                    }
                    if (StringUtils.isBlank(entity.getGameName())) {
                        // Gives the notification a fallback title when the game name is blank.
                        entity.setGameName("game");
                    }
                    // Switches the header to the running-progress look, then marks the entity
                    // downloading and unstopped with status "4". The entity is saved, and the
                    // download starts through DownloadNotifier under the game id and URL.
                    erectionButton.setVisibility(View.INVISIBLE);
                    peopleNumView.setVisibility(View.GONE);
                    downloadLayout.setVisibility(View.VISIBLE);
                    downloadStateView.setVisibility(View.GONE);
                    downloadProgressBar.setShowText(true);
                    entity.setIsDownload(true);
                    entity.setIsDownloadStop(false);
                    entity.setApkIsInstalled("4");
                    GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(entity));
                    DownloadNotifier.startDownloadWithBean(this, entity.getGameId(), entity.getDownPath(),
                            new GameDownloadNotificationBean(entity.getGameName()));
                } else {
                    // Without a download path nothing starts, and the header falls back to the
                    // install button text.
                    erectionButton.setVisibility(View.VISIBLE);
                    peopleNumView.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                }
            } else {// 安装游戏
                // The apk location comes from the download helper's mapping of the download URL.
                // If no file is there, the attempt is only logged.
                File file = new File(MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath()));
                if (file.exists()) {
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                    MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(file.getPath());
                } else {
                    LogUtils.logDebugStatic("file is null!");
                }
            }

        }
    }

    /**
     * Reads the entity from the button tag and computes the apk status from the package name and
     * local apk path. It acts at once on network type 1 or -1. Any other type first asks for
     * confirmation, and the action runs only after the confirm button is tapped.
     */
    private void startDownload() {
        if (erectionButton.getTag() != null) {
            final GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton.getTag();
            String filePath = MHRDownloadHelper.getInstance(GamePacketDetailActivity.this).getApkPath(downloadEntity.getDownPath());
            // The status is captured before the dialog opens, so confirming later uses this value
            // even if the file or package changed meanwhile.
            final String apkStatus = apkInstallHelper.getApkStatus(downloadEntity.getPackageName(), filePath);
            // 网络类型不为 1 或 -1 时，提示用户下载会消耗流量
            if (1 == AppUtils.getNetworkType(GamePacketDetailActivity.this) || AppUtils.getNetworkType(GamePacketDetailActivity.this) == -1) {
                handleDownloadAction(downloadEntity, apkStatus);
            } else {
                // Cancel only closes the dialog; confirm closes it and then calls
                // handleDownloadAction with the values captured above.
                final DownloadDialog dialog = new DownloadDialog(GamePacketDetailActivity.this);
                dialog.setInfo(getString(R.string.str_g_download_remind));
                dialog.setLeftButton(getString(R.string.str_cancel), getResources().getColor(R.color.color_4), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton(getString(R.string.str_confirm), getResources().getColor(R.color.color_8), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        handleDownloadAction(downloadEntity, apkStatus);
                    }
                });
                dialog.show();
            }

        }
    }

    /**
     * Saves the state on leaving: a hidden paused image stores "1" and a visible one stores "3".
     * onResume and refreshDownloadState read that value back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (erectionButton.getTag() != null) {
            GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
            if (downloadStateView != null && downloadStateView.getVisibility() == View.GONE) {
                entity.setApkIsInstalled("1");
            } else {
                entity.setApkIsInstalled("3");
            }
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(entity));
        }
    }

    /**
     * Also runs on first start, but the tag is still null until the detail request succeeds. Later
     * it pulls the saved status into the entity before redrawing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (erectionButton.getTag() != null) {
            GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
            GameDownloadBean downloadBean = GameDownloadHelper.queryDownloadById(entity.getGameId());
            if (downloadBean != null) {
                entity.setApkIsInstalled(downloadBean.getApkIsInstalled());
            }
            refreshDownloadState(entity);
        }
    }

    /**
     * Releases the observer registered in initView so later download callbacks no longer reach
     * this screen's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MHRDownloadHelper.getInstance(this).removeDownloadObserver(downloadListener);
    }

    /**
     * An active download shows only the progress area and saves nothing. Otherwise the saved
     * record is merged in and the apk status is computed. "0" from either source shows Open, and a
     * saved "2" shows Install. The remaining cases show progress for a running download, the
     * paused ring for a stopped or "3" entity, or an Install button. The result is saved at the
     * end.
     */
    public void refreshDownloadState(final GameDownloadEntity gameDownload) {
        if (MHRDownloadHelper.getInstance(this).isDownloading(StringUtils.safeToStringOrEmpty(gameDownload.getGameId()))) {
            erectionButton.setVisibility(View.INVISIBLE);
            peopleNumView.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            GameDownloadBean downloadBean = GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(gameDownload.getGameId()));
            // Only a saved record with a non-blank game id overwrites the entity's stop flag,
            // downloading flag, progress and status.
            if (downloadBean != null && !StringUtils.isBlank(downloadBean.getGameId())) {
                gameDownload.setIsDownloadStop(downloadBean.getIsDownloadStop());
                gameDownload.setIsDownload(downloadBean.getIsDownload());
                gameDownload.setDownloadProgress(downloadBean.getProgress());
                gameDownload.setApkIsInstalled(downloadBean.getApkIsInstalled());
            }
            String filePath = MHRDownloadHelper.getInstance(this).getApkPath(gameDownload.getDownPath());
            final String apkStatus = apkInstallHelper.getApkStatus(gameDownload.getPackageName(), filePath);
            // For example, an installed package gives status "0", so the button reads Open and the
            // entity is forced to "0" before saving.
            if (apkStatus.equals("0") || StringUtils.safeToStringOrEmpty(gameDownload.getApkIsInstalled()).equals("0")) {
                erectionButton.setVisibility(View.VISIBLE);
                peopleNumView.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_open)));
                erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                gameDownload.setApkIsInstalled("0");
            } else {
                // A saved status of "2" shows the Install button with the erection background and
                // keeps "2" in the saved record.
                if (StringUtils.safeToStringOrEmpty(gameDownload.getApkIsInstalled()).equals("2")) {
                    downloadStateView.setVisibility(View.GONE);
                    downloadProgressBar.setShowText(true);
                    erectionButton.setVisibility(View.VISIBLE);
                    peopleNumView.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                } else {
                    if (MHRDownloadHelper.getInstance(this).isDownloading(gameDownload.getGameId())) {
                        erectionButton.setVisibility(View.INVISIBLE);
                        peopleNumView.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadProgressBar.setProgress(gameDownload.getDownloadProgress());
                        downloadProgressBar.setTag(gameDownload.getDownloadProgress());
                    } else {
                        // A stopped flag or a status of "3" shows the paused image over the ring
                        // at the stored progress, with the ring's number text hidden.
                        if (gameDownload.isDownloadStop() || StringUtils.safeToStringOrEmpty(gameDownload.getApkIsInstalled()).equals("3")) {
                            downloadStateView.setVisibility(View.VISIBLE);
                            downloadProgressBar.setShowText(false);
                            erectionButton.setVisibility(View.INVISIBLE);
                            peopleNumView.setVisibility(View.GONE);
                            downloadLayout.setVisibility(View.VISIBLE);
                            downloadProgressBar.setProgress(gameDownload.getDownloadProgress());
                            downloadProgressBar.setTag(gameDownload.getDownloadProgress());
                        } else {
                            downloadStateView.setVisibility(View.GONE);
                            downloadProgressBar.setShowText(true);
                            erectionButton.setVisibility(View.VISIBLE);
                            peopleNumView.setVisibility(View.VISIBLE);
                            downloadLayout.setVisibility(View.GONE);
                            erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                            // The button background depends on whether the apk file already exists
                            // at the mapped path.
                            String apkPath = MHRDownloadHelper.getInstance(this).getApkPath(gameDownload.getDownPath());
                            File file = new File(apkPath);
                            if (file.exists()) {
                                erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                            } else {
                                erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                            }
                        }
                    }
                    // Every path in this branch, the paused one included, saves status "1". The
                    // paused look still comes from the stop flag and the paused image.
                    gameDownload.setApkIsInstalled("1");

                }
            }
            // Persists whatever the branches above set, including the forced "0" or "1", through
            // GameDownloadHelper.
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(gameDownload));
        }
    }

    /**
     * Receives progress and state changes from MHRDownloadHelper. Percent updates are applied only
     * when the file id matches the shown game's id, while the state branches below change the
     * header without comparing ids.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onFileInfo(MHRDownloadFileChanger.DownFileInfo fileInfo) {
            if (null != fileInfo) {
                int percent = fileInfo.getPercent();
                // Needs a positive percent, a visible progress area and a loaded entity. For
                // example, 37 sets the entity's progress and the ring to 37 and stores the entity
                // back as the tag.
                if (percent > 0 && downloadLayout.getVisibility() == View.VISIBLE && erectionButton.getTag() != null) {
                    GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
                    if (StringUtils.isEqual(entity.getGameId(), fileInfo.getId())) {
                        // An entity marked "3" keeps its paused image while its progress number
                        // still advances.
                        if (!StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled()).equals("3")) {
                            downloadStateView.setVisibility(View.GONE);
                            downloadProgressBar.setVisibility(View.VISIBLE);
                            downloadProgressBar.setShowText(true);
                        }
                        entity.setDownloadProgress(percent);
                        downloadProgressBar.setProgress(percent);
                        erectionButton.setTag(entity);
                    }

                }
                // State 6 hides the progress area and shows the button with the erection
                // background. State 3 changes nothing, state 8 shows an error toast and restores
                // the button, and state 9 shows the installing text.
                if (fileInfo.getDownloadState() == 6) {
                    if (downloadLayout.getVisibility() == View.VISIBLE) {
                        downloadLayout.setVisibility(View.GONE);
                    }
                    erectionButton.setVisibility(View.VISIBLE);
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                } else if (fileInfo.getDownloadState() == 3) {

                } else if (fileInfo.getDownloadState() == 8) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_download_error)));
                    erectionButton.setVisibility(View.VISIBLE);
                    peopleNumView.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                } else if (fileInfo.getDownloadState() == 9) {
                    erectionButton.setVisibility(View.VISIBLE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                }
            }
        }

        @Override
        public void onMessage(String message) {
            // Any message is taken as the signal for the shown game, and its text is not read. The
            // status is set to "0", AppLauncher removes the game files and the record is saved.
            // The redraw then shows Open, and a completion notification is posted.
            GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
            if (entity != null) {
                entity.setApkIsInstalled("0");
                GameDownloadBean downloadBean = GameDownloadHelper.convertToBean(entity);
                apkInstallHelper.removeGameFiles(downloadBean, true);
                GameDownloadHelper.saveGameDownload(downloadBean);
                refreshDownloadState(entity);
                DownloadNotifier.completeDownload(GamePacketDetailActivity.this, new GameDownloadNotificationBean(entity.getGameId(), entity.getGameName()));
            }
            downloadLayout.setTag(null);

        }

    };

}
