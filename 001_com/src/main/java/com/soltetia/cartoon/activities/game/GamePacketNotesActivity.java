/*
 * Shows the current user's gift-pack records in a pull-to-refresh list, with one recommended game
 * below it whose button acts as a download, pause, resume, install and open control. initView
 * finds the views, calls initContent (which issues the first loadGiftRecords request) and
 * registers downloadListener with MHRDownloadHelper; onDestroy unregisters it. The recommended
 * game's GameDownloadEntity is kept as erectionButton's tag and is the shared state read by the
 * click handlers, the download observer and the lifecycle callbacks. Its apkIsInstalled string,
 * together with the live downloader and the stored GameDownloadBean, decides in refreshButtonState
 * whether the button or the download area shows, and each change is saved through
 * GameDownloadHelper.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.gamecenter.GamePacketNotesAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GameGiftItemBean;
import com.soltetia.cartoon.bean.GameGiftRecordBean;
import com.soltetia.cartoon.bean.RecommendedGiftBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.entity.GameCommonItemEntity;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.entity.GamePacketNotesEntity;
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
import java.util.ArrayList;
import java.util.List;

/**
 * 礼包记录
 */
public class GamePacketNotesActivity extends BaseActivity {

    /**
     * Created in initContent before the first request, because refreshButtonState, reached from a
     * successful load, uses it for the app status check.
     */
    private AppLauncher installHelper;

    /**
     * Added as the list footer; loadGiftRecords moves it between showLoading, showTheEnd,
     * showError and showLoadMore, and its isLoading state guards against overlapping page
     * requests.
     */
    private FootView footView; // 表尾
    private GamePacketNotesAdapter adapter; // 适配器
    private SwipeRefreshLayout refreshLayout; // 刷新

    private ImageView backImage; // 返回
    private TextView titleView; // 标题

    /**
     * Its tag holds the GameCommonItemEntity of the recommended game, set on a successful load and
     * read when the block is tapped.
     */
    private View gameInclude;
    private SimpleDraweeView headImage; // 游戏图标
    private TextView gameTitleText; // 游戏名称
    private ImageView gameTypeImage;
    private TextView contentText;
    private BaseLabelledLayout labelLayout;
    private TextView addPeopleText; // 安装人数
    private LinearLayout gameLayout;
    /**
     * Its tag holds the recommended game's GameDownloadEntity; a null tag means no recommendation
     * has loaded yet, and every handler that reads the tag returns early in that case.
     */
    private Button erectionButton; // 安装
    /**
     * Shown in place of erectionButton while a download is running or paused.
     */
    private RelativeLayout downloadLayout; // 下载区域
    private RoundProgressBarWidthNumber progressBar; // 下载进度条
    /**
     * Its visibility doubles as the pause flag: visible means paused, so a tap on the download
     * area resumes; gone means running, so a tap pauses and onStop saves "1" instead of "3".
     */
    private ImageView downloadStateImage; // 下载状态
    private LinearLayout bottomLayout;

    private TextView hotCircleText;
    private View lineView;
    private ListView notesListView;

    /**
     * Receives updates for every download in MHRDownloadHelper, so the progress part compares the
     * game id with the tagged entity before touching the ring.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        @Override
        public void onFileInfo(MHRDownloadFileChanger.DownFileInfo fileInfo) {
            if (fileInfo != null) {
                int percent = fileInfo.getPercent();
                // Progress is drawn only while the download area is showing and the percent is
                // above 0, so a late update for an idle button never reopens the progress UI.
                if (percent > 0 && downloadLayout.getVisibility() == View.VISIBLE) {
                    if (erectionButton.getTag() != null) {
                        GameDownloadEntity gameEntity = (GameDownloadEntity) erectionButton.getTag();
                        if (StringUtils.isEqual(gameEntity.getGameId(), fileInfo.getId())) {
                            // When the entity is not in the "3" state that the pause tap sets, the
                            // state icon is swapped for the numbered ring so running progress is
                            // visible.
                            if (!StringUtils.safeToStringOrEmpty(gameEntity.getApkIsInstalled()).equals("3")) {
                                downloadStateImage.setVisibility(View.GONE);
                                progressBar.setVisibility(View.VISIBLE);
                                progressBar.setShowText(true);
                            }
                            // Progress is kept on the tagged entity so refreshButtonState can
                            // redraw it after onResume and so it is saved with the entity.
                            gameEntity.setDownloadProgress(percent);
                            progressBar.setProgress(percent);
                            erectionButton.setTag(gameEntity);
                        }
                    }
                }

                // Unlike the progress block, the state checks below do not compare game ids.
                if (fileInfo.getDownloadState() == 6) { // 下载成功
                    if (downloadLayout.getVisibility() == View.VISIBLE) {
                        downloadLayout.setVisibility(View.GONE);
                    }
                    erectionButton.setVisibility(View.VISIBLE);
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                } else if (fileInfo.getDownloadState() != 3) {
                    // State 3 is skipped here, and states other than 6, 8 and 9 change nothing; 8
                    // toasts the download error and brings back the button and install count.
                    if (fileInfo.getDownloadState() == 8) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_download_error)));
                        erectionButton.setVisibility(View.VISIBLE);
                        addPeopleText.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                    } else if (fileInfo.getDownloadState() == 9) {
                        // State 9 shows the installing text on the storage-style background.
                        erectionButton.setVisibility(View.VISIBLE);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                        erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                    }
                }
            }
        }

        // The type argument is not read; any message resets the tagged entity to "0", removes its
        // downloaded files, saves it, redraws it as the open button and posts the completion
        // notification.
        @Override
        public void onMessage(String type) {
            GameDownloadEntity gameDownloadEntity = (GameDownloadEntity) erectionButton.getTag();
            if (null != gameDownloadEntity) {
                gameDownloadEntity.setApkIsInstalled("0");
                GameDownloadBean bean = GameDownloadHelper.convertToBean(gameDownloadEntity);
                installHelper.removeGameFiles(bean, true);
                GameDownloadHelper.saveGameDownload(bean);
                refreshButtonState(gameDownloadEntity);
                DownloadNotifier.completeDownload(GamePacketNotesActivity.this, new GameDownloadNotificationBean(gameDownloadEntity.getGameId(), gameDownloadEntity.getGameName()));
            }
            // Cleared even when no entity is tagged.
            downloadLayout.setTag(null);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_packet_notes;
    }

    /**
     * All setup happens in initView and initContent.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backImage = (ImageView) findViewById(R.id.iv_left);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_game_packet_notes);
        refreshLayout.setColorSchemeResources(R.color.color_8);
        notesListView = (ListView) findViewById(R.id.lv_game_packet_notes);
        lineView = findViewById(R.id.v_line1);
        hotCircleText = (TextView) findViewById(R.id.tv_hot_circle);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_item);
        gameInclude = findViewById(R.id.include_notes_game);
        headImage = (SimpleDraweeView) findViewById(R.id.iv_left_head);
        erectionButton = (Button) findViewById(R.id.btn_game_erection);
        // Kept invisible until a load returns a recommended game; INVISIBLE rather than GONE keeps
        // its space in the layout.
        erectionButton.setVisibility(View.INVISIBLE);
        contentText = (TextView) findViewById(R.id.tv_game_content);
        labelLayout = (BaseLabelledLayout) findViewById(R.id.layout_game_label);
        labelLayout.setIsLineFeed(true);
        // Labels wrap within the screen width minus the space_200 dimension; for example a 1080 px
        // screen and a 400 px dimension leave 680 px per row.
        labelLayout.setOccupyWidth(ManhuarenApplication.getScreenWidth() - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_200));
        gameTitleText = (TextView) findViewById(R.id.tv_game_title);
        addPeopleText = (TextView) findViewById(R.id.add_people_num);
        gameTypeImage = (ImageView) findViewById(R.id.iv_game_type);
        gameLayout = (LinearLayout) findViewById(R.id.layout_game_ll);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_game_download);
        progressBar = (RoundProgressBarWidthNumber) findViewById(R.id.rpb_game_progress);
        progressBar.setShowText(true);
        downloadStateImage = (ImageView) findViewById(R.id.iv_download_state);

        titleView.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.GONE);

        // The same left padding from space_10 is applied to the icon, intro, title and game row.
        headImage.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
        contentText.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
        gameTitleText.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
        gameLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10),0,0,0);
        // Runs after every findViewById above, since it sets the title and attaches the adapter
        // and footer before issuing the first request.
        initContent();

        // Registered only after the views exist because the observer callbacks touch them;
        // onDestroy removes it.
        MHRDownloadHelper.getInstance(this).addDownloadObserver(downloadListener);
    }

    /**
     * Sets the title and back icon, builds the list with its footer, and starts the first load at
     * offset 0 with game id 0 for the current user.
     */
    private void initContent() {
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_packet_notes)));
        backImage.setImageResource(R.mipmap.icon_black_back);
        installHelper = new AppLauncher(this);

        footView = new FootView(this);
        adapter = new GamePacketNotesAdapter();
        // The footer is added before setAdapter, which older ListView versions require for footers
        // to appear.
        notesListView.addFooterView(footView);
        notesListView.setAdapter(adapter);
        // Turns off the over-scroll edge effect on API 9 and later.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            notesListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        }
        loadGiftRecords(0, 0, UserSession.getCurrentUserId());
    }

    @Override
    protected void initListeners() {
        backImage.setOnClickListener(createClickListener());
        gameInclude.setOnClickListener(createClickListener());
        erectionButton.setOnClickListener(createClickListener());
        downloadLayout.setOnClickListener(createClickListener());
        notesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // With a footer attached the adapter view wraps the adapter, and the footer row
                // returns null from getItem, so the null check makes taps on the footer do
                // nothing.
                GamePacketNotesEntity gameEntity = (GamePacketNotesEntity) adapterView.getAdapter().getItem(position);
                if (null != gameEntity) {
                    Intent intent = new Intent(GamePacketNotesActivity.this, GamePacketDetailActivity.class);
                    intent.putExtra("giftId",gameEntity.getGiftId());
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets the footer and reloads from offset 0, which replaces the list
                // rather than appending.
                if (null != footView) {
                    footView.showTheEnd();
                }
                loadGiftRecords(0, 0, UserSession.getCurrentUserId());
            }
        });
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int index) {
                // An index of 0 does not trigger paging; otherwise the current item count is
                // passed as pageNo, so the next request continues after the shown rows and its
                // result is appended.
                if (index > 0 && adapter != null) {
                    loadGiftRecords(adapter.getCount(), 0, UserSession.getCurrentUserId());
                }
            }
        });
        if (null != footView) {
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    // A footer tap retries only when the list already holds items, continuing
                    // after the current count.
                    if (null != adapter && !StringUtils.isEmptyList(adapter.getItems()))    //空白点击处理
                    {
                        if (adapter.getItems().size() <= 0) {
                            loadGiftRecords(0, 0, UserSession.getCurrentUserId());
                        } else {
                            loadGiftRecords(adapter.getCount(), 0, UserSession.getCurrentUserId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread; loadGiftRecords calls it before
     * each request, so the swipe spinner stops at once and the page loader or footer shows
     * progress instead.
     */
    private void hideRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Each call builds a new listener that dispatches on the clicked view's id, so the four views
     * share one behavior.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.include_notes_game) {
                    // Taps before a recommendation has loaded do nothing; jump type 0 opens the
                    // game detail with its id, any other value opens the jump URL in the titled
                    // web page, both using the displayed name.
                    if (null != gameInclude.getTag()) {
                        GameCommonItemEntity gameEntity = (GameCommonItemEntity) gameInclude.getTag();
                        Intent intent = null;
                        if (gameEntity.getJumpType() == 0) { // 游戏详情
                            intent = new Intent(GamePacketNotesActivity.this, GameDetailActivity.class);
                            intent.putExtra("gameId", gameEntity.getId());
                            intent.putExtra("gameName", gameTitleText.getText().toString());
                        } else {
                            intent = new Intent(GamePacketNotesActivity.this, MHRWebActivity.class);
                            intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                            intent.putExtra("webAdUrl", gameEntity.getJumpUrl());
                            intent.putExtra("webTitle", gameTitleText.getText().toString());
                        }
                        startActivity(intent);
                    }
                } else if (id == R.id.btn_game_erection) {
                    handleDownloadClick();
                } else if (id == R.id.rl_game_download) {
                    // Toggles the running download: a visible state icon means paused, so the tap
                    // resumes through handleDownloadClick (and may ask about the network);
                    // otherwise it pauses.
                    if (downloadLayout.getVisibility() == View.VISIBLE) {
                        if (null != erectionButton.getTag()) { // 下载进度
                            GameDownloadEntity gameDownloadEntity = (GameDownloadEntity) erectionButton.getTag();
                            if (downloadStateImage.getVisibility() == View.VISIBLE) { // 继续下载
                                handleDownloadClick();
                            } else {    // 暂停下载
                                // Pausing hides the percent text, shows the state icon, marks the
                                // entity stopped with status "3", saves it, and switches the
                                // notification to paused.
                                progressBar.setShowText(false);
                                downloadStateImage.setVisibility(View.VISIBLE);
                                gameDownloadEntity.setIsDownload(false);
                                gameDownloadEntity.setIsDownloadStop(true);
                                gameDownloadEntity.setApkIsInstalled("3");
                                erectionButton.setTag(gameDownloadEntity);
                                GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(gameDownloadEntity));
                                DownloadNotifier.pauseNotificationWithBean(GamePacketNotesActivity.this, gameDownloadEntity.getGameId(), new GameDownloadNotificationBean(gameDownloadEntity.getGameName()));
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * A pageNo of 0 means a fresh load that replaces the list behind the full-page loader; a
     * positive value is the row offset to append after. Callers here always pass game id 0.
     */
    private void loadGiftRecords(int pageNo, int gameId, int userId) {
        hideRefreshing();
        // A request is sent when the footer is not already loading, or always when pageNo is 0, so
        // a refresh is never blocked by an append in flight.
        if ((null != footView && !footView.isLoading()) || pageNo <= 0) {
            footView.showLoading();

            ApiRequests.getGiftRecord(pageNo, gameId, userId, new MHRCallbackListener<GameGiftRecordBean>() {
                @Override
                public void onPreExecute() {
                    // A first page hides the footer behind the page loader; a later page shows the
                    // footer's own progress.
                    if (pageNo == 0) {
                        showLoading();
                        footView.setVisibility(View.GONE);
                    } else {
                        footView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(GameGiftRecordBean model) {
                    hideLoading();
                    if(null != model){
                        // Each returned record becomes one GamePacketNotesEntity; for example 10
                        // records fetched at offset 10 are appended to give 20 rows, while the
                        // same 10 at offset 0 replace the list.
                        if (!StringUtils.isEmptyList(model.getGiftRecord())) {
                            List<GamePacketNotesEntity> items = new ArrayList<GamePacketNotesEntity>();
                            for (GameGiftItemBean temItem : model.getGiftRecord()) {
                                GamePacketNotesEntity temEntity = new GamePacketNotesEntity(temItem);
                                items.add(temEntity);
                            }
                            if (pageNo > 0) {
                                adapter.addItems(items);
                            } else {
                                adapter.replaceItems(items);
                            }
                            if (null != footView) {
                                footView.showTheEnd();
                            }
                        } else {
                            // A page with no records shows the footer's error state, whether it is
                            // the first page or a later one.
                            if (null != footView) {
                                footView.showError();
                            }
                        }
                        // The recommended game is handled apart from the records, so it updates
                        // even when the record list is empty.
                        if(null != model.getRecommendedGame()){
                            bottomLayout.setVisibility(View.VISIBLE);
                            RecommendedGiftBean tempBean = model.getRecommendedGame();
                            GameCommonItemEntity gameEntity = new GameCommonItemEntity(tempBean);
                            if (gameEntity != null) {
                                erectionButton.setVisibility(View.VISIBLE);
                                gameInclude.setTag(gameEntity);

                                // refreshButtonState merges any stored download record into this
                                // new entity before it is tagged, so the button reflects a
                                // download started earlier.
                                GameDownloadEntity downloadEntity = new GameDownloadEntity(gameEntity);
                                refreshButtonState(downloadEntity);
                                erectionButton.setTag(downloadEntity);

                                hotCircleText.setText(getString(R.string.str_g_recommend_erection));
                                headImage.setImageURI(Uri.parse(gameEntity.getIcon()));
                                gameTitleText.setText(gameEntity.getName());
                                contentText.setText(gameEntity.getIntro());
                                addPeopleText.setText(StringUtils.formatCountWithUnit(gameEntity.getJoinNum()) + getString(R.string.str_g_added_people));

                                //显示标签
                                labelLayout.removeAllViews();
                                // The label row is emptied first so a refresh does not repeat the
                                // tags; null and blank tags are skipped.
                                if (!StringUtils.isEmptyList(gameEntity.getTag())) {
                                    for (int i = 0; i < gameEntity.getTag().size(); i++) {
                                        if (gameEntity.getTag().get(i) != null && !StringUtils.isBlank(gameEntity.getTag().get(i))) {
                                            TextView labelTextView = (TextView) LayoutInflater.from(GamePacketNotesActivity.this).inflate(R.layout.view_game_center_text, null);
                                            // The label is inflated with no parent, so its layout
                                            // params may be null; in that case wrap-content margin
                                            // params are created, then a small right margin and
                                            // side padding are set.
                                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) labelTextView.getLayoutParams();
                                            if (layoutParams == null) {
                                                layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            }
                                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                            layoutParams.setMargins(0, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0);
                                            labelTextView.setLayoutParams(layoutParams);
                                            labelTextView.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_2), 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_2), 0);
                                            labelTextView.setText(gameEntity.getTag().get(i));
                                            labelLayout.addView(labelTextView);

                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        // A null response leaves the list as it was and offers the footer's
                        // load-more retry.
                        if (null != footView) {
                            footView.showLoadMore();
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    hideLoading();
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(errorMessage));
                    if (null != footView) {
                        footView.showLoadMore();
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    hideLoading();
                    if (null != e) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                    }
                    if (null != footView) {
                        footView.showLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 点击下载
     */
    private void handleDownloadClick() {
        // Does nothing until a recommendation has loaded. The APK status is computed once here and
        // passed unchanged to updateDownloadState, even if the user confirms the dialog later.
        if (null != erectionButton.getTag()) {
            final GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
            final String destFileName = MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath());
            final String apkStatus = installHelper.getApkStatus(entity.getPackageName(), destFileName);

            // Network types 1 and -1 act at once; any other type first shows the confirmation
            // dialog.
            if (1 == AppUtils.getNetworkType(this) || AppUtils.getNetworkType(this) == -1) {
                updateDownloadState(entity, apkStatus);
            } else {// 非WiFi网络，提示用户是否仍要下载
                // Cancel only closes the dialog; confirm closes it and then acts on the captured
                // entity and status.
                final DownloadDialog dialog = new DownloadDialog(this);
                dialog.setInfo(getString(R.string.str_g_download_remind));
                dialog.setLeftButton(getString(R.string.str_cancel), getResources().getColor(R.color.color_4), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton(getString(R.string.str_confirm), getResources().getColor(R.color.color_8), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        updateDownloadState(entity, apkStatus);
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * Branches on the status string: "0" launches the installed package, "1" starts a download,
     * and any other value installs the APK already at the computed path.
     */
    public void updateDownloadState(GameDownloadEntity entity, String apkStatus) {
        if(null != entity){
            if (apkStatus.equals("0")) {
                installHelper.launchApp(entity.getPackageName());
            }else if(apkStatus.equals("1")){
                // A download starts only with a non-blank URL and a live connection; with no
                // connection only a toast appears and nothing changes.
                if (!StringUtils.isBlank(entity.getDownPath())) {
                    if(!AppUtils.isNetworkConnected(this)){
                        ToastUtils.showContextText(this, StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_g_download_isnetwork_remind)));
                    }else{
                        // Swaps the button for the running progress area and marks the entity
                        // downloading with status "4", saving it before the notifier starts the
                        // download.
                        erectionButton.setVisibility(View.INVISIBLE);
                        addPeopleText.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadStateImage.setVisibility(View.GONE);
                        progressBar.setShowText(true);
                        entity.setIsDownload(true);
                        entity.setIsDownloadStop(false);
                        entity.setApkIsInstalled("4");
                        GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(entity));
                        DownloadNotifier.startDownloadWithBean(this,entity.getGameId(),entity.getDownPath(),new GameDownloadNotificationBean(entity.getGameName()));
                    }
                } else {
                    // A blank download path resets the view to the plain install button.
                    erectionButton.setVisibility(View.VISIBLE);
                    addPeopleText.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                }
            }else {
                // The installer is called with the application context, and the button shows the
                // installing text first; a missing file is only logged.
                File file = new File(MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath()));
                if (file.exists()) {
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                    MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(file.getPath());
                } else {
                    Logger.logDebugStatic("file is null!");
                }
            }
        }
    }

    /**
     * Saves the tagged entity on each stop: a hidden state icon (running) stores "1", a visible
     * one (paused) stores "3", so the state can be restored on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (null != erectionButton.getTag()) {
            GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton.getTag();
            if (downloadStateImage != null && downloadStateImage.getVisibility() == View.GONE) {
                downloadEntity.setApkIsInstalled("1");    // 下载中 程序退出
            } else {
                downloadEntity.setApkIsInstalled("3");           // 暂停下载 程序退出
            }
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(downloadEntity));
        }
    }

    /**
     * Reloads the stored status, which may have been saved by the observer while away, then
     * redraws; with no stored record the entity keeps its own status.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != erectionButton.getTag()) {
            GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton.getTag();
            GameDownloadBean downloadBean = GameDownloadHelper.queryDownloadById(downloadEntity.getGameId());
            if (downloadBean != null) {
                downloadEntity.setApkIsInstalled(downloadBean.getApkIsInstalled());
            }
            refreshButtonState(downloadEntity);
        }
    }

    /**
     * Unregisters the observer so the download helper stops calling into this activity after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MHRDownloadHelper.getInstance(this).removeDownloadObserver(downloadListener);
    }

    /**
     * Chooses between the button and the download area. A download the helper reports as running
     * wins and saves nothing; otherwise the stored record is merged, the installed check comes
     * next, then the "2" status, then the running, paused and idle cases, and the entity is saved
     * at the end.
     */
    public void refreshButtonState(GameDownloadEntity entity) {
        if (MHRDownloadHelper.getInstance(this).isDownloading(StringUtils.safeToStringOrEmpty(entity.getGameId()))) { // 如果程序正在下载 继续下载
            erectionButton.setVisibility(View.INVISIBLE);
            addPeopleText.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            // The stored record is merged only when it carries a non-blank game id.
            GameDownloadBean downloadBean = GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(entity.getGameId()));
            if (downloadBean != null && !StringUtils.isBlank(downloadBean.getGameId())) {
                entity.setIsDownloadStop(downloadBean.getIsDownloadStop());
                entity.setIsDownload(downloadBean.getIsDownload());
                entity.setDownloadProgress(downloadBean.getProgress());
                entity.setApkIsInstalled(downloadBean.getApkIsInstalled());
            }

            //文件路径
            String filePath = MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath());
            // Either an app status of "0" or an entity status of "0" shows the open button and
            // sets the status to "0".
            if (installHelper.getApkStatus(entity.getPackageName(), filePath).equals("0") || StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled()).equals("0")) {
                erectionButton.setVisibility(View.VISIBLE);
                addPeopleText.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_open)));
                erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                entity.setApkIsInstalled("0");
            } else {
                // Status "2" shows the install button with the bg_erection_btn background and
                // hides the progress area.
                if (StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled()).equals("2")) {
                    downloadStateImage.setVisibility(View.GONE);
                    progressBar.setShowText(true);
                    erectionButton.setVisibility(View.VISIBLE);
                    addPeopleText.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                } else {
                    // This check uses the raw game id; the first check in this method uses the
                    // null-safe string.
                    if (MHRDownloadHelper.getInstance(this).isDownloading(entity.getGameId())) {
                        erectionButton.setVisibility(View.INVISIBLE);
                        addPeopleText.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        progressBar.setProgress(entity.getDownloadProgress());
                        progressBar.setTag(entity.getDownloadProgress());
                    } else if (entity.isDownloadStop() || StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled()).equals("3")) {
                        // A stopped flag or status "3" shows the paused area with the saved
                        // progress and the state icon.
                        downloadStateImage.setVisibility(View.VISIBLE);
                        progressBar.setShowText(false);
                        erectionButton.setVisibility(View.INVISIBLE);
                        addPeopleText.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        progressBar.setProgress(entity.getDownloadProgress());
                        progressBar.setTag(entity.getDownloadProgress());
                    } else {
                        // Idle: the install button shows, with bg_erection_btn when the APK file
                        // already exists and bg_storage_btn when it does not.
                        downloadStateImage.setVisibility(View.GONE);
                        progressBar.setShowText(true);
                        erectionButton.setVisibility(View.VISIBLE);
                        addPeopleText.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                        String path = MHRDownloadHelper.getInstance(this).getApkPath(entity.getDownPath());
                        File file = new File(path);
                        if(file.exists()){
                            erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                        }else{
                            erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                        }

                    }
                    // All three sub-cases end at status "1"; a paused download still keeps its
                    // isDownloadStop flag.
                    entity.setApkIsInstalled("1");
                }
            }
            // Saved on every path of the else branch, so the store matches what the button shows.
            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(entity));
        }
    }

}
