/*
 * Shows one game's details, loaded by the id passed in the intent, and drives that game's
 * download, install and open button. initViews binds the views, reads the intent, starts the
 * network load and registers downloadListener with the download helper; onDestroy removes that
 * observer again. The GameDownloadEntity kept as erectionButton's tag is the shared state:
 * loadGameDetail builds it and merges in saved progress and flags, and the click handlers, the
 * observer, onResume and onDestroy read and update it through refreshDownloadState and
 * handleDownloadAction. A successful load fills labels, players, gift packs, manga pictures,
 * intro, circle posts and recommended games, and hides the pack, manga, circle and recommendation
 * sections when their lists are empty.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.ImagePagerActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.adapter.gamecenter.MangaRecommendAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GameHomeBean;
import com.soltetia.cartoon.bean.ImagePagerBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.WatchersState;
import com.soltetia.cartoon.common.view.game.PlayingGameView;
import com.soltetia.cartoon.entity.GameDetailEntity;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.entity.GamePacketEntity;
import com.soltetia.cartoon.entity.GameRecommendEntity;
import com.soltetia.cartoon.entity.MangaRecommendEntity;
import com.soltetia.cartoon.entity.PostBeanEntity;
import com.soltetia.cartoon.entity.WatcherEntity;
import com.soltetia.cartoon.entity.WatchersEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏详情
 */
public class GameDetailActivity extends BaseActivity {

    /**
     * Title bar views; initIntentData sets the bar background and the white back icon, and the
     * divider under the bar is hidden in initViews.
     */
    private RelativeLayout titleLayout;
    private ImageView backIcon;
    private View divider;
    private SimpleDraweeView coverImage;
    private SimpleDraweeView detailCoverImage;
    private TextView titleText;
    private TextView contentText;
    private TextView playPeopleText;
    private BaseLabelledLayout labelLayout;

    /**
     * The tag of this button holds the page's GameDownloadEntity, which every download path reads.
     * Its text is also compared with the installing string in handleDownloadAction to avoid
     * starting a second install.
     */
    private Button erectionButton;
    /**
     * Clicking this icon runs startDownload. It changes image along with the button text: open,
     * install or installing.
     */
    private ImageButton erectionIcon;

    /**
     * Visibility of this layout serves as the in-progress flag. The observer only moves the bar
     * while it is visible, and onResume and onDestroy skip refreshing and saving while it is
     * visible.
     */
    private RelativeLayout downloadLayout;
    /**
     * Shows the numeric percent only while running; the pause branch turns the text off and
     * handleDownloadAction turns it back on.
     */
    private RoundProgressBarWidthNumber downloadProgress;// 进度条
    /**
     * Visible only in the paused state, so clicking the download area checks this icon to choose
     * between resume and pause.
     */
    private ImageView downloadStateIcon;
    /**
     * Mirrors erectionIcon: it has the same click action, and each state change swaps both images
     * together.
     */
    private ImageButton downloadFlErectionButton;

    /**
     * Bottom copy of the download area, always shown and hidden together with downloadLayout.
     */
    private RelativeLayout downloadDownLayout;
    private RoundProgressBarWidthNumber downloadProgressDown;// 底部进度条
    private ImageView downloadStateIconDown;
    /**
     * Its text is compared with the downloading string so the left drawable and label are set only
     * once, not on every progress tick.
     */
    private TextView progressTextDown;

    /**
     * Player avatars; filled by showWatchers once the detail arrives.
     */
    private PlayingGameView playingView;

    /**
     * The item bar and moreText are shown only when there are more than five gift packs.
     */
    private View itemBar;
    private View topLine;
    private View packDownLine;
    private TextView moreText;
    private LinearLayout packsLayout;

    /**
     * Manga pictures strip. mangaAdapter is created only when the recommend list is non-empty, and
     * the item click handler reads it.
     */
    private HorizontalListView cartoonList;
    private MangaRecommendAdapter mangaAdapter;

    /**
     * introText's tag holds a Boolean expanded flag. It stays null until the first click.
     */
    private TextView introText;
    private ImageView introArrow;

    private LinearLayout otherLayout;
    private LinearLayout qqChatLayout;
    private LinearLayout groupChatLayout;
    private LinearLayout circlesLayout;

    /**
     * Holds one header row for the game circle plus one row per post.
     */
    private LinearLayout circleLayout;

    /**
     * Shown in onSuccess, then showGameRecommend decides its final visibility.
     */
    private TextView recommendBar;
    private LinearLayout recommendLayout;// 游戏推荐

    /**
     * Read from intent extras in initIntentData. getStringExtra returns null for a missing extra,
     * so these may become null. They are also passed to every enter analytics event.
     */
    private String gameId = "";
    private String gameName = "";
    /**
     * Created in initIntentData; used to query apk status and to launch the installed app.
     */
    private AppLauncher actionHelper;

    /**
     * Receives progress and state callbacks for downloads. It is registered in initViews and
     * removed in onDestroy. Each event is matched to this page by comparing the event id with the
     * game id of the entity tagged on erectionButton.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {
        // Handles one event: it updates the progress bar when the id matches, then switches the
        // buttons on completion, failure or success states. The states used are 6, 8 and 9; 3 and
        // any other value leave the buttons unchanged.
        @Override
        public void onFileInfo(MHRDownloadFileChanger.DownFileInfo fileInfo) {
            if (fileInfo != null) {
                int downloadProgressPercent = fileInfo.getPercent();
                // Progress is applied only when the percent is positive, the download area is
                // visible and the ids match. The percent is written into the entity too, so a
                // later pause or save keeps it.
                if (downloadProgressPercent > 0
                        && downloadLayout.getVisibility() == View.VISIBLE
                        && erectionButton.getTag() != null
                        && StringUtils.isEqual(((GameDownloadEntity) erectionButton.getTag()).getGameId(),
                        fileInfo.getId())) {
                    downloadProgress.setProgress(downloadProgressPercent);
                    ((GameDownloadEntity) erectionButton.getTag()).setDownloadProgress(downloadProgressPercent);
                    // While the paused icon is hidden, the bottom text must read as downloading.
                    // Resuming after a pause hid it, so it is shown again here.
                    if (downloadStateIconDown.getVisibility() != View.VISIBLE) {
                        progressTextDown.setVisibility(View.VISIBLE);
                        if (!progressTextDown.getText().toString()
                                .equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_ing)))) {
                            Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_game_download_stop);
                            // setCompoundDrawables draws a drawable using its own bounds, so
                            // bounds are set to the minimum size first; without them the icon
                            // would not appear.
                            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                            progressTextDown.setCompoundDrawables(drawableLeft, null, null, null);
                            progressTextDown.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                            progressTextDown.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_ing)));
                        }
                    }
                }
                // State events for other games, or events arriving before the entity exists, stop
                // here. The progress block above has its own id check.
                if (erectionButton.getTag() == null
                        || !StringUtils.isEqual(((GameDownloadEntity) erectionButton.getTag()).getGameId(),
                        fileInfo.getId())) {
                    return;
                }
                // Finished: both progress areas are hidden. The refresh below then rebuilds the
                // buttons from the real apk status.
                if (fileInfo.getDownloadState() == 6) {
                    // 判断是否完成
                    if (downloadLayout.getVisibility() == View.VISIBLE) {
                        downloadLayout.setVisibility(View.GONE);
                        downloadDownLayout.setVisibility(View.GONE);
                    }
                    // the finished download is recorded: the apk on disk makes the saved state "6"
                    if (erectionButton.getTag() != null) refreshDownloadState((GameDownloadEntity) erectionButton.getTag());
                } else if (fileInfo.getDownloadState() != 3) {
                    if (fileInfo.getDownloadState() == 8) {
                        // 下载失败
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_download_error)));
                        // Failure returns both buttons to the install look so the user can start
                        // again.
                        erectionIcon.setVisibility(View.VISIBLE);
                        erectionIcon.setImageResource(R.mipmap.icon_game_erection);
                        downloadLayout.setVisibility(View.GONE);
                        downloadFlErectionButton.setVisibility(View.VISIBLE);
                        downloadDownLayout.setVisibility(View.GONE);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                        downloadFlErectionButton.setImageResource(R.mipmap.icon_erection_down);
                    } else if (fileInfo.getDownloadState() == 9) {
                        // 下载成功
                        erectionIcon.setVisibility(View.VISIBLE);
                        // This sets the installing look. Its text is what handleDownloadAction
                        // compares against to skip a repeat install call.
                        downloadFlErectionButton.setVisibility(View.VISIBLE);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                        erectionIcon.setImageResource(R.mipmap.icon_game_installations);
                        downloadFlErectionButton.setImageResource(R.mipmap.icon_installations_down);
                        erectionButton.setBackgroundColor(getResources().getColor(R.color.color_8));
                    }
                }
            }
        }

        // Called when the helper reports a message for a download; it treats it as completion.
        // Writing "0" first clears any "3" pause status, so refreshDownloadState takes the status
        // branch and re-queries the real apk state. It then posts a completion notification with
        // the game name. With no entity, only the layout tag is cleared.
        @Override
        public void onMessage(String message) {
            GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
            if (entity != null) {
                entity.setApkIsInstalled("0");
                refreshDownloadState(entity);
                DownloadNotifier.completeDownload(GameDetailActivity.this, new GameDownloadNotificationBean(entity.getGameName()));
            }
            downloadLayout.setTag(null);
        }
    };


    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_detail;
    }

    /**
     * No saved-state handling; all setup happens in initViews.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Finds every view and sets fixed visibility. The views must exist before initIntentData runs,
     * because the load callbacks write into them.
     */
    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.ic_title);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        backIcon.setVisibility(View.VISIBLE);
        divider = findViewById(R.id.v_line);
        divider.setVisibility(View.GONE);

        coverImage = (SimpleDraweeView) findViewById(R.id.sdv_game_cover);
        detailCoverImage = (SimpleDraweeView) findViewById(R.id.sdv_game_detail_cover);
        titleText = (TextView) findViewById(R.id.tv_game_title);
        contentText = (TextView) findViewById(R.id.tv_game_content);
        playPeopleText = (TextView) findViewById(R.id.tv_game_play_people);
        labelLayout = (BaseLabelledLayout) findViewById(R.id.layout_game_label);
        // Labels wrap onto new lines. The width they may occupy is the screen width minus
        // space_105.
        labelLayout.setIsLineFeed(true);
        labelLayout.setOccupyWidth(ManhuarenApplication.getScreenWidth()
                - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_105));

        erectionButton = (Button) findViewById(R.id.btn_game_erection);
        erectionIcon = (ImageButton) findViewById(R.id.ib_game_erection);

        downloadLayout = (RelativeLayout) findViewById(R.id.rl_game_download);
        downloadProgress = (RoundProgressBarWidthNumber) findViewById(R.id.rpb_game_progress);
        // Both progress bars start with the percent text on.
        downloadProgress.setShowText(true);
        downloadStateIcon = (ImageView) findViewById(R.id.iv_download_state);
        downloadFlErectionButton = (ImageButton) findViewById(R.id.btn_game_fl_erection);

        downloadDownLayout = (RelativeLayout) findViewById(R.id.rl_game_download_down);
        downloadProgressDown = (RoundProgressBarWidthNumber) findViewById(R.id.rpb_game_progress_down);
        downloadProgressDown.setShowText(true);
        downloadStateIconDown = (ImageView) findViewById(R.id.iv_download_state_down);
        progressTextDown = (TextView) findViewById(R.id.tv_game_progress_down);

        playingView = (PlayingGameView) findViewById(R.id.pgv_playing_people);
        // Draws the player view once with its default descriptor; showWatchers fills it after the
        // load.
        playingView.updateView();
        itemBar = findViewById(R.id.lv_game_item_bar);
        topLine = findViewById(R.id.v_line1);
        // Hidden until showGamePackets finds more than five packs.
        itemBar.setVisibility(View.GONE);
        topLine.setVisibility(View.GONE);
        packDownLine = findViewById(R.id.view_pack_down_line);

        moreText = (TextView) findViewById(R.id.tv_more);
        packsLayout = (LinearLayout) findViewById(R.id.ll_packs);

        cartoonList = (HorizontalListView) findViewById(R.id.hlv_cartoon_arr);
        introText = (TextView) findViewById(R.id.tv_intro);
        introArrow = (ImageView) findViewById(R.id.iv_arrow_down);

        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        qqChatLayout = (LinearLayout) findViewById(R.id.ll_qq_chat);
        groupChatLayout = (LinearLayout) findViewById(R.id.ll_qvoters_chat);
        circlesLayout = (LinearLayout) findViewById(R.id.ll_game_circles);

        circleLayout = (LinearLayout) findViewById(R.id.ll_game_circle);

        recommendBar = (TextView) findViewById(R.id.tv_bar);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_game_recommend);

        // Starts the detail load. The request is asynchronous, so the observer below is registered
        // before any result arrives.
        initIntentData();
        // Paired with removeDownloadObserver in onDestroy.
        MHRDownloadHelper.getInstance(this)
                .addDownloadObserver(downloadListener);
        // Analytics event for entering the page, sent with the raw name and id even when they are
        // null.
        UmengEvents.trackGameDetailEnter(this, "进入", gameName, gameId);
    }

    /**
     * Sets the title look, creates actionHelper and reads the extras. A blank id shows an error
     * toast and loads nothing. erectionButton then keeps a null tag, so every download click and
     * lifecycle save is skipped.
     */
    private void initIntentData() {
        backIcon.setImageResource(R.mipmap.icon_white_back);
        titleLayout.setBackgroundDrawable(getResources().getDrawable(R.mipmap.bg_d_title));
        actionHelper = new AppLauncher(this);
        gameId = getIntent().getStringExtra("gameId");
        gameName = getIntent().getStringExtra("gameName");
        if (!StringUtils.isBlank(gameId)) {
            loadGameDetail(gameId);
        } else {
            ToastUtils.showText(getString(R.string.str_http_error_out));
        }
    }

    /**
     * Each view gets its own listener from createClickListener, and all of them dispatch on the
     * view id. Listeners for the intro text and its arrow are attached later, in
     * showMangaRecommendAndIntro, and only when the intro overflows.
     */
    @Override
    protected void bindListeners() {
        backIcon.setOnClickListener(createClickListener());
        erectionButton.setOnClickListener(createClickListener());
        erectionIcon.setOnClickListener(createClickListener());
        downloadFlErectionButton.setOnClickListener(createClickListener());
        downloadLayout.setOnClickListener(createClickListener());
        downloadDownLayout.setOnClickListener(createClickListener());
        moreText.setOnClickListener(createClickListener());
        qqChatLayout.setOnClickListener(createClickListener());
        groupChatLayout.setOnClickListener(createClickListener());
        circlesLayout.setOnClickListener(createClickListener());

        // Opens the picture pager over every manga picture, starting at the clicked position. The
        // same URL list is used for both the full images and the short image URLs.
        cartoonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The strip is visible only after showMangaRecommendAndIntro set an adapter, so
                // mangaAdapter is non-null whenever an item can be clicked.
                List<MangaRecommendEntity> data = mangaAdapter.getItems();
                if (!StringUtils.isEmptyList(data)) {
                    List<String> stringList = new ArrayList<String>();
                    ImagePagerBean imagePagerBean = new ImagePagerBean();
                    for (MangaRecommendEntity item : data) {
                        stringList.add(item.getPic());
                    }
                    imagePagerBean.setP(position);
                    imagePagerBean.setUl(stringList);
                    imagePagerBean.setAcronymsUrls(stringList);
                    imagePagerBean.setIsGamePage(true);
                    if (imagePagerBean != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("imagePager", imagePagerBean);
                        Intent intent = new Intent(GameDetailActivity.this, ImagePagerActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });


    }

    /**
     * Builds one listener that handles every clickable view on the page by comparing the view id.
     * Unknown ids do nothing.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                // Back closes the page.
                if (viewId == R.id.iv_left) {
                    finish();

                } else if (viewId == R.id.tv_intro || viewId == R.id.iv_arrow_down) {
                    /*
                    * 描述
                    */

                    String tempIntroTextToString = introText
                            .getText()
                            .toString()
                            .replace("\n", "");
                    // Newlines are stripped again before toggling so the two-line collapsed view
                    // measures a single paragraph.
                    introText.setText(tempIntroTextToString);
                    // 标记是否已展开
                    if (introText.getTag() == null) {
                        // A missing tag counts as collapsed, so the first click expands.
                        introText.setTag(false);
                    }
                    // Collapsing goes back to two lines with an end ellipsis. The arrow returns
                    // only when the text is longer than 40 characters, the same threshold used
                    // when the intro was first shown.
                    if ((boolean) introText.getTag()) {// 已展开则收起为两行
                        introText.setLines(2);
                        introText.setEllipsize(TextUtils.TruncateAt
                                .valueOf("END"));
                        introText.setTag(false);
                        //判断tv字数，如果没超过一定数量就不显示箭头
                        if (introText.getText().length() > 40) {
                            introArrow.setVisibility(View.VISIBLE);
                        } else {
                            introArrow.setVisibility(View.INVISIBLE
                            );
                        }

                    } else {
                        // 展开全部
                        introText.setSingleLine(false);
                        // Expanding removes the ellipsis and records the expanded flag. The arrow
                        // is made invisible rather than gone, so the layout keeps its space.
                        introText.setEllipsize(null);
                        introText.setTag(true);
                        introArrow.setVisibility(View.INVISIBLE);
                    }

                } else if (viewId == R.id.ib_game_erection
                        || viewId == R.id.btn_game_fl_erection) {
                    // Both install buttons share one path; startDownload checks the network and
                    // the apk status first.
                    startDownload();
                } else if (viewId == R.id.rl_game_download
                        || viewId == R.id.rl_game_download_down) {
                    // Pause and resume act only while the download area is visible and an entity
                    // exists.
                    if (downloadLayout.getVisibility() == View.VISIBLE
                            && erectionButton.getTag() != null) {
                        GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton
                                .getTag();
                        // A visible paused icon means the download is stopped, so this click
                        // resumes through startDownload, which may show the network confirm dialog
                        // again.
                        if (downloadStateIcon.getVisibility() == View.VISIBLE) {
                            //继续
                            startDownload();
                            // Analytics errors are swallowed so they cannot block the resume.
                            try {
                                String txt = StringUtils.safeToStringOrEmpty(titleText.getText());
                                UmengEvents.trackGameDetailInstall(GameDetailActivity.this, "继续", txt);
                            } catch (Exception e) {
                            }
                        } else {
                            //停止
                            progressTextDown.setVisibility(View.GONE);
                            // Pause: show the paused icons, hide the percent text, copy the bar's
                            // progress into the entity and mark it stopped with status "3".
                            // refreshDownloadState checks for "3" to keep the paused layout.
                            downloadStateIcon.setVisibility(View.VISIBLE);
                            downloadStateIconDown.setVisibility(View.VISIBLE);
                            downloadProgress.setShowText(false);
                            downloadProgressDown.setShowText(false);
                            downloadEntity.setDownloadProgress(downloadProgress
                                    .getProgress());
                            downloadEntity.setIsDownload(false);
                            downloadEntity.setIsDownloadStop(true);
                            downloadEntity.setApkIsInstalled("3");

                            // Saving makes the paused state and progress survive a reopen of this
                            // page. The notifier is then told to pause by game id.
                            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(downloadEntity));
                            DownloadNotifier.pauseDownload(GameDetailActivity.this, downloadEntity.getGameId(),
                                    new GameDownloadNotificationBean(downloadEntity.getGameName()), true);

                            try {
                                String txt = StringUtils.safeToStringOrEmpty(titleText.getText());
                                UmengEvents.trackGameDetailInstall(GameDetailActivity.this, "暂停", txt);
                            } catch (Exception e) {
                            }
                        }
                    }
                } else if (viewId == R.id.tv_more) {
                    // Opens the gift pack centre and logs the "more" analytics event.
                    Intent intent = new Intent(GameDetailActivity.this,
                            GamePacketCenterActivity.class);
                    startActivity(intent);
                    UmengEvents.trackGameDetailGiftCenter(GameDetailActivity.this,
                            "礼包中心更多");
                } else if (viewId == R.id.ll_qq_chat) {
                    // The tag is set in onSuccess, so clicks before the load finishes do nothing.
                    // Its string form is handed to openQqChat.
                    if (qqChatLayout.getTag() != null) {
                        AppLauncher helper = new AppLauncher(GameDetailActivity.this);
                        helper.openQqChat(StringUtils.safeToStringOrEmpty(qqChatLayout
                                .getTag()
                                .toString()));
                    }

                } else if (viewId == R.id.ll_qvoters_chat) {
                    // Same pattern as above, using the group value and openQqProfile.
                    if (groupChatLayout.getTag() != null) {
                        AppLauncher helper = new AppLauncher(GameDetailActivity.this);
                        helper.openQqProfile(StringUtils.safeToStringOrEmpty(groupChatLayout.getTag()
                                .toString()));
                    }

                } else if (viewId == R.id.ll_game_circles) {
                    // Opens the circle by the club id stored in onSuccess.
                    if (circlesLayout.getTag() != null) {
                        Intent intent = new Intent(GameDetailActivity.this,
                                CircleContentsActivity.class);
                        intent.putExtra("clubId", StringUtils.safeToStringOrEmpty(circlesLayout
                                .getTag()
                                .toString()));
                        startActivity(intent);
                    }
                }
            }
        };
    }


    /**
     * 加载游戏信息
     */
    private void loadGameDetail(String gameId) {
        // Fetches the game home data asynchronously. The loading dialog opens in onPreExecute and
        // is closed in each of the three result callbacks. Success fills every section in turn;
        // errors show a toast and log a failed-enter analytics event.
        ApiRequests.getGameHome(gameId,
                new MHRCallbackListener<GameHomeBean>() {
                    @Override
                    public void onPreExecute() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onSuccess(GameHomeBean bean) {
                        dismissLoadingDialog();
                        // A null bean still closes the dialog but draws nothing and logs no
                        // success event.
                        if (bean != null) {
                            // A positive progress passed in the intent takes priority over the
                            // saved progress. Example: intent 40 and saved 25 give 40; no extra
                            // gives 0, so the saved 25 is used.
                            int tempGameDownloadProgress = getIntent().getIntExtra("gameDownloadProgress", 0);
                            GameDetailEntity gameDetailEntity = new GameDetailEntity(bean);
                            if (gameDetailEntity != null) {
                                // These tags are read by the chat and circle click handlers.
                                qqChatLayout
                                        .setTag(gameDetailEntity
                                                .getCustomerServiceQQ());
                                groupChatLayout.setTag(gameDetailEntity
                                        .getGroupQQ());
                                circlesLayout.setTag(gameDetailEntity.getClubId());

                                // The lower sections are shown once data exists; showGameRecommend
                                // may hide the recommend bar again.
                                otherLayout.setVisibility(View.VISIBLE);
                                recommendBar.setVisibility(View.VISIBLE);
                                coverImage.setImageURI(Uri
                                        .parse(gameDetailEntity.getGameConver()));
                                detailCoverImage.setImageURI(Uri
                                        .parse(gameDetailEntity.getGameHead()));

                                titleText.setText(gameDetailEntity.getGameName());
                                titleText.setSelected(true);// 设置走马灯model
                                contentText.setText(gameDetailEntity
                                        .getGameIntroduction());
                                // Shows the join count followed by the playing-people suffix.
                                playPeopleText.setText(gameDetailEntity
                                        .getGameJoinNum()
                                        + getResources().getString(
                                        R.string.str_g_playing_people));

                                // Builds the download entity from the detail, then looks up any
                                // saved download record for the same game id.
                                GameDownloadEntity gameDownloadEntity = new GameDownloadEntity(gameDetailEntity);
                                GameDownloadBean tempGameDownloadBean = GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(gameDownloadEntity.getGameId()));

                                if (tempGameDownloadBean != null) {

                                    if (tempGameDownloadProgress <= 0) {
                                        gameDownloadEntity.setDownloadProgress(tempGameDownloadBean.getProgress());
                                    } else {
                                        gameDownloadEntity.setDownloadProgress(tempGameDownloadProgress);
                                    }
                                    // The restored flags include the status string, so a saved "3"
                                    // keeps the page in the paused layout after reopening.
                                    gameDownloadEntity.setIsDownload(tempGameDownloadBean.getIsDownload());
                                    gameDownloadEntity.setIsDownloadStop(tempGameDownloadBean.getIsDownloadStop());
                                    gameDownloadEntity.setApkIsInstalled(tempGameDownloadBean.getApkIsInstalled());
                                }

                                // The entity must be on the tag before the refresh, because the
                                // refresh, the clicks and the observer all fetch it from here.
                                erectionButton.setTag(gameDownloadEntity);
                                refreshDownloadState(gameDownloadEntity);

                                List<String> typeList = gameDetailEntity
                                        .getGameTypeList();
                                // Old labels are cleared so a repeated load does not duplicate
                                // them.
                                labelLayout.removeAllViews();// 删除类型
                                // 游戏类型，游戏组成
                                for (int i = 0; i < typeList.size(); i++) {
                                    // Inflating with a null parent leaves the view without layout
                                    // params, so MarginLayoutParams are created when missing. Each
                                    // label gets a right margin of space_5.
                                    TextView typeView = (TextView) LayoutInflater
                                            .from(GameDetailActivity.this)
                                            .inflate(
                                                    R.layout.view_game_center_text,
                                                    null);
                                    ViewGroup.MarginLayoutParams typeLayoutParams = (ViewGroup.MarginLayoutParams) typeView
                                            .getLayoutParams();
                                    if (typeLayoutParams == null) {
                                        typeLayoutParams = new ViewGroup.MarginLayoutParams(
                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                    }
                                    typeLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    typeLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    typeLayoutParams
                                            .setMargins(
                                                    0,
                                                    0,
                                                    (int) getResources()
                                                            .getDimension(
                                                                    com.cynoren.pay.R.dimen.space_5),
                                                    0);
                                    typeView.setLayoutParams(typeLayoutParams);
                                    typeView.setText(typeList.get(i));

                                    labelLayout.addView(typeView);
                                }
                                // A fresh container; showWatchers fills it only when the player
                                // list is non-empty.
                                WatchersEntity watchersEntity = new WatchersEntity();
                                List<WatcherEntity> watcherEntities = gameDetailEntity
                                        .getWatcherList();
                                showWatchers(
                                        watchersEntity, watcherEntities);

                                List<GamePacketEntity> gamePacketEntities = gameDetailEntity
                                        .getGamePacketList();
                                // The remaining sections follow: packs, manga and intro, circle
                                // posts, then recommended games.
                                showGamePackets(gamePacketEntities);

                                List<MangaRecommendEntity> mangaRecommendEntities = gameDetailEntity
                                        .getMangaRecommendList();
                                showMangaRecommendAndIntro(gameDetailEntity,
                                        mangaRecommendEntities);
                                List<PostBeanEntity> postBeanEntities = gameDetailEntity
                                        .getGameCirclePost();
                                showGameCircle(gameDetailEntity,
                                        postBeanEntities);
                                List<GameRecommendEntity> gameRecommendEntities = gameDetailEntity
                                        .getGameRecommendList();
                                showGameRecommend(gameRecommendEntities);
                            }

                            // Logged only after a non-null response.
                            UmengEvents.trackGameDetailEnter(GameDetailActivity.this, "成功", gameName, gameId);
                        }
                    }

                    // Server-side error: the dialog is closed, the server message is shown and a
                    // failure is logged.
                    @Override
                    public void onCustomException(String code, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(message));
                        UmengEvents.trackGameDetailEnter(GameDetailActivity.this, "失败", gameName, gameId);
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        // Transport failure: the dialog is closed, and the message is shown only
                        // when an exception object was passed.
                        dismissLoadingDialog();
                        if (error != null) {
                            ToastUtils.showText(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                        }
                        UmengEvents.trackGameDetailEnter(GameDetailActivity.this, "失败", gameName, gameId);
                    }
                });
    }

    /**
     * 游戏推荐
     *
     * @param gameRecommendList
     */
    private void showGameRecommend(List<GameRecommendEntity> gameRecommendList) {
        // Draws at most three recommended games, each a square one screen-width over the item
        // count wide. Example: a 1080-pixel screen with two games gives 540 by 540. The divider is
        // hidden only at the last index of the whole list, so with more than three entries every
        // shown item keeps its divider.
        recommendLayout.removeAllViews();
        if (!StringUtils.isEmptyList(gameRecommendList)) {
            recommendBar.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
            int size = gameRecommendList.size();
            if (size > 3) {
                size = 3;
            }
            for (int i = 0; i < size; i++) {
                View gameRecommendView = LayoutInflater
                        .from(GameDetailActivity.this).inflate(
                                R.layout.view_game_recommend, null);
                final SimpleDraweeView coverImage = (SimpleDraweeView) gameRecommendView
                        .findViewById(R.id.sdv_game_recommend_cover);
                TextView gameNameText = (TextView) gameRecommendView
                        .findViewById(R.id.tv_game_name);
                TextView gameTypeText = (TextView) gameRecommendView
                        .findViewById(R.id.tv_game_type);
                RelativeLayout gameItemLayout = (RelativeLayout) gameRecommendView
                        .findViewById(R.id.rl_game_recommend);
                View lineView = gameRecommendView
                        .findViewById(R.id.line);
                // Null entries are skipped, so fewer views than size may be added.
                final GameRecommendEntity entity = gameRecommendList.get(i);
                if (entity != null) {
                    if (i >= gameRecommendList.size() - 1) {
                        lineView.setVisibility(View.INVISIBLE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }
                    coverImage.setImageURI(Uri.parse(entity
                            .getGameHeadIcon()));
                    gameNameText.setText(entity.getGameName());
                    String typeStr = entity.getGameType();// 类型
                    // The playing count is parsed as an int; a non-numeric value throws
                    // NumberFormatException and stops the rest of the page fill.
                    String peopleStr = StringUtils.formatCountWithUnit(Integer
                            .parseInt(entity.getGamePalyingPeople()));// 在玩
                    gameTypeText.setText(typeStr
                            + " | "
                            + peopleStr
                            + getString(R.string.str_g_playing_people));
                    gameItemLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                            ManhuarenApplication.getScreenWidth() / size,
                            ManhuarenApplication.getScreenWidth() / size));

                    gameRecommendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = null;
                            // A jump type of zero or less opens another detail page for that game
                            // id only. A positive type opens the titled web page with the jump URL
                            // and the game name as title.
                            if (entity.getJumpType() <= 0) {
                                intent = new Intent(GameDetailActivity.this,
                                        GameDetailActivity.class);
                                intent.putExtra("gameId", entity.getGameId());
                            } else {
                                intent = new Intent(GameDetailActivity.this, MHRWebActivity.class);
                                intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                                intent.putExtra("webAdUrl", entity.getJumpUrl());
                                intent.putExtra("webTitle", entity.getGameName());
                            }
                            startActivity(intent);
                            UmengEvents.trackGameDetailRecommend(GameDetailActivity.this, entity.getGameName());
                        }
                    });
                    recommendLayout.addView(gameRecommendView);
                }
            }
        } else {
            // With no recommendations, both the list and its title bar are hidden.
            recommendLayout.setVisibility(View.GONE);
            recommendBar.setVisibility(View.GONE);
        }
    }

    /**
     * 游戏圈等等
     *
     * @param entity
     * @param postBeanList
     */
    private void showGameCircle(final GameDetailEntity entity, List<PostBeanEntity> postBeanList) {
        // Builds one row more than there are posts. Row 0 shows the circle name and joined count
        // and opens the circle; rows 1 to n show post text and open that post. Example: three
        // posts give four rows. Rows 1 and 2 pad selfLayout, and row 3, the last, pads relLayout
        // instead.
        circleLayout.removeAllViews();
        if (!StringUtils.isEmptyList(postBeanList)) {
            circleLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < postBeanList.size() + 1; i++) {
                final View itemView = LayoutInflater
                        .from(GameDetailActivity.this).inflate(
                                R.layout.lv_item_self, null);
                ImageView iconImage = (ImageView) itemView
                        .findViewById(R.id.iv_icon);
                TextView redPointtext = (TextView) itemView
                        .findViewById(R.id.tv_red_point);
                ImageView arrowIcon = (ImageView) itemView
                        .findViewById(R.id.iv_arrow);
                final TextView contentText = (TextView) itemView
                        .findViewById(R.id.tv_name);
                TextView rightText = (TextView) itemView
                        .findViewById(R.id.tv_context_right);
                View spaceLine = itemView.findViewById(R.id.line_space);
                View bottomLine = itemView.findViewById(R.id.line_bottom);
                ImageView lineSpaceIcon = (ImageView) itemView
                        .findViewById(R.id.iv_line_space);
                RelativeLayout selfLayout = (RelativeLayout) itemView
                        .findViewById(R.id.rl_self);
                RelativeLayout relLayout = (RelativeLayout) itemView
                        .findViewById(R.id.rl_layout);

                iconImage.setVisibility(View.GONE);
                redPointtext.setVisibility(View.GONE);
                spaceLine.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setPadding(0, 0, 0, 0);
                contentText.setSingleLine(true);
                contentText.setMaxLines(1);
                contentText.setEllipsize(TextUtils.TruncateAt.END);
                // This second setPadding replaces the one just above, leaving only a right padding
                // of space_10.
                contentText.setPadding(0, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0);
                if (i == 0) {
                    contentText.setText(entity.getGameCircleName());
                    contentText.setTextColor(getResources().getColor(R.color.color_2));
                    rightText.setVisibility(View.VISIBLE);
                    rightText.setText(StringUtils.formatCountWithUnit(entity.getGameCircleAddedPeople())
                            + StringUtils.safeToStringOrEmpty(getString(R.string.str_g_add_people)));
                    rightText.setTextColor(getResources().getColor(R.color.color_4));
                    lineSpaceIcon.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    // Post rows are offset by one because row 0 is the header; the post id on the
                    // text tag is what the click handler opens.
                    contentText.setText(postBeanList.get(i - 1).getContent());
                    contentText.setTag(postBeanList.get(i - 1).getId());
                    contentText.setTextColor(getResources().getColor(R.color.color_3));
                    rightText.setVisibility(View.GONE);
                    lineSpaceIcon.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.VISIBLE);
                    if (i < postBeanList.size()) {
                        selfLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        relLayout.setPadding(0, 0, 0, 0);
                    } else {
                        selfLayout.setPadding(0, 0, 0, 0);
                        relLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                    }
                }
                // The row index kept on the tag decides the click target.
                itemView.setTag(i);
                arrowIcon.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((int) itemView.getTag() == 0) {
                            Intent intent = new Intent(GameDetailActivity.this,
                                    CircleContentsActivity.class);
                            intent.putExtra("clubId", entity.getClubId());
                            startActivity(intent);
                            UmengEvents.trackGameDetailCircle(GameDetailActivity.this);
                        } else {
                            if (contentText.getTag() != null) {
                                Intent intent = new Intent(GameDetailActivity.this,
                                        TopicDetailActivity.class);
                                intent.putExtra("topicDetailAtyId",
                                        StringUtils.safeToStringOrEmpty(contentText.getTag().toString()));
                                // The topic page receives the post id, the topic request type and
                                // a del-post value of 2.
                                intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_TOPIC);
                                intent.putExtra("topicDetailDelPost", 2);
                                startActivity(intent);
                                UmengEvents.trackGameDetailTopic(GameDetailActivity.this);
                            }
                        }
                    }
                });
                circleLayout.addView(itemView);
            }
        } else {
            // No posts hides the whole circle block, header row included.
            circleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 该游戏的推荐漫画，游戏介绍
     *
     * @param entity
     * @param mangaRecommendList
     */
    private void showMangaRecommendAndIntro(GameDetailEntity entity,
                                      List<MangaRecommendEntity> mangaRecommendList) {
        // Creates a new adapter on each call when there are pictures. It then shows the intro with
        // newlines removed. The arrow and the expand listeners end up active only when the
        // one-line text is wider than the available width and also longer than 40 characters;
        // otherwise the arrow is invisible and the listeners are cleared.
        if (!StringUtils.isEmptyList(mangaRecommendList)) {
            cartoonList
                    .setVisibility(View.VISIBLE);
            mangaAdapter = new MangaRecommendAdapter(GameDetailActivity.this);
            cartoonList.setAdapter(mangaAdapter);
            mangaAdapter
                    .replaceItems(mangaRecommendList);
        } else {
            cartoonList.setVisibility(View.GONE);
        }
        String introString = StringUtils.safeToStringOrEmpty(entity.getGameIntro())
                .replace("\n", "");
        introText.setText(introString);
        if (StringUtils.isBlank(introString)) {
            introArrow.setVisibility(View.GONE);
        } else {
            introArrow.setVisibility(View.VISIBLE);
        }
        // A blank intro measures zero width, so it falls into the non-overflow branch and the
        // arrow ends invisible.
        boolean isOverFlow = isTextOverflow(introText, introString);
        introArrow.setTag(isOverFlow);
        if (isOverFlow) {
            if (introText.getText().length() > 40) {
                introArrow.setVisibility(View.VISIBLE);
                introText.setOnClickListener(createClickListener());
                introArrow.setOnClickListener(createClickListener());
            } else {
                introArrow.setVisibility(View.INVISIBLE);
                introArrow.setOnClickListener(null);
                introText.setOnClickListener(null);
            }
        } else {
            introArrow.setVisibility(View.INVISIBLE);
            introArrow.setOnClickListener(null);
            introText.setOnClickListener(null);
        }
    }

    /**
     * 加载游戏礼包
     *
     * @param gamePacketList
     */
    private void showGamePackets(
            List<GamePacketEntity> gamePacketList) {
        // Shows at most five gift packs. Example: seven packs show five rows plus the item bar and
        // "more" text, with the bottom line hidden; four packs show all four with the line and no
        // "more". The last-row padding and space line depend on the full list size, so when the
        // list is cut to five, no shown row gets them.
        packsLayout.removeAllViews();
        if (!StringUtils.isEmptyList(gamePacketList)) {
            packsLayout.setVisibility(View.VISIBLE);
            // 礼包
            int size = gamePacketList.size();
            if (size > 5) {
                itemBar.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
                packDownLine.setVisibility(View.GONE);
                size = 5;
            } else {
                itemBar.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                packDownLine.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < size; i++) {
                View packsView = LayoutInflater.from(GameDetailActivity.this)
                        .inflate(R.layout.lv_item_self, null);
                ImageView iconImage = (ImageView) packsView
                        .findViewById(R.id.iv_icon);
                TextView redPointtext = (TextView) packsView
                        .findViewById(R.id.tv_red_point);
                ImageView arrowIcon = (ImageView) packsView
                        .findViewById(R.id.iv_arrow);
                TextView contentText = (TextView) packsView
                        .findViewById(R.id.tv_content);
                TextView subContentText = (TextView) packsView
                        .findViewById(R.id.tv_sub_content);
                TextView rightText = (TextView) packsView
                        .findViewById(R.id.tv_context_right);
                ProgressBar packsProgressBar = (ProgressBar) packsView
                        .findViewById(R.id.pb_game_packs);
                View spaceLine = packsView.findViewById(R.id.line_space);
                LinearLayout contentLayout = (LinearLayout) packsView
                        .findViewById(R.id.ll_content);
                RelativeLayout selfLayout = (RelativeLayout) packsView
                        .findViewById(R.id.rl_self);
                RelativeLayout relLayout = (RelativeLayout) packsView
                        .findViewById(R.id.rl_layout);
                final GamePacketEntity packet = gamePacketList.get(i);
                if (packet != null) {
                    iconImage.setVisibility(View.GONE);
                    redPointtext.setVisibility(View.GONE);
                    if (i < gamePacketList.size() - 1) {
                        spaceLine.setVisibility(View.GONE);
                        selfLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        relLayout.setPadding(0, 0, 0, 0);
                    } else {
                        spaceLine.setVisibility(View.VISIBLE);
                        selfLayout.setPadding(0, 0, 0, 0);
                        relLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                    }
                    contentLayout.setPadding(0, 0, 0, 0);
                    rightText.setPadding(0, 0, 0,
                            (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                    arrowIcon.setVisibility(View.INVISIBLE);
                    contentText.setVisibility(View.VISIBLE);
                    subContentText.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.VISIBLE);
                    contentText
                            .setText(gamePacketList.get(i).getPacketName());
                    contentText.setTextColor(getResources().getColor(R.color.color_2));
                    contentText.setPadding(0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0, 0);
                    subContentText.setText(gamePacketList.get(i).getPacketContent());
                    subContentText.setPadding(0, 0, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                    packsProgressBar.setVisibility(View.VISIBLE);
                    // Intensity text containing the localized marker string or "%" is shown as is,
                    // with the bar fixed at 50. Otherwise it is parsed as a number: "80" gives bar
                    // 80 and text "80%". A non-numeric value without either marker throws
                    // NumberFormatException.
                    if (gamePacketList.get(i).getPacketIntensity()
                            .contains(StringUtils.safeToStringOrEmpty(getString(R.string.str_read_dialog_download_last)))
                            || gamePacketList.get(i).getPacketIntensity().contains("%")) {
                        packsProgressBar.setProgress(50);
                        rightText.setText(gamePacketList.get(i).getPacketIntensity());
                    } else {
                        packsProgressBar.setProgress(Integer
                                .parseInt(gamePacketList.get(i).getPacketIntensity()));
                        rightText.setText(gamePacketList.get(i).getPacketIntensity() + "%");
                    }
                    rightText.setTextColor(getResources().getColor(R.color.color_8));
                    // Each row opens the pack's detail page by its id and logs the pack name.
                    packsView
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GameDetailActivity.this,
                                            GamePacketDetailActivity.class);
                                    intent.putExtra("giftId",
                                            packet.getPacketId());
                                    startActivity(intent);
                                    UmengEvents.trackGameDetailGiftCenter(GameDetailActivity.this,
                                            packet.getPacketName());
                                }
                            });
                    packsLayout.addView(packsView);
                }
            }
        } else {
            packsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 玩过的人
     *
     * @param watchersEntity
     * @param watcherList
     */
    private void showWatchers(WatchersEntity watchersEntity,
                               List<WatcherEntity> watcherList) {
        // Updates the player view only for a non-empty list; the view keeps its initial drawing
        // otherwise. The existing descriptor is reused with the new players and a count of 0, then
        // redrawn.
        if (!StringUtils.isEmptyList(watcherList)) {
            watchersEntity.setWatchers(watcherList);
            WatchersState descriptor = playingView.getDescriptor();
            descriptor.setWatchers(watchersEntity);
            descriptor.setWatcherCount(0);
            playingView.setDescriptor(descriptor);
            playingView.updateView();
        }
    }

    /**
     * 描述是否超出可用宽度
     *
     * @param tv
     * @param text
     * @return true 超过，反之
     */
    private boolean isTextOverflow(
            TextView tv, String text) {
        // Measures the whole string on one line with the view's own paint and compares it with the
        // screen width minus 20 sp in pixels. Example: a 1080-pixel screen where spToPx(20) gives
        // 60 has a limit of 1020, so a 1500-pixel-wide text returns true.
        boolean isOverFlow = false;// 未超过
        Rect bounds = new Rect();
        tv.getPaint().getTextBounds(text, 0, text.length(), bounds);// 所占宽度
        int width = bounds.width();
        int moreWidth = (int) (ManhuarenApplication.getScreenWidth()
                - ManhuarenApplication.spToPx(20));
        if (width > moreWidth) {
            isOverFlow = true;
        }
        return isOverFlow;
    }

    /** 游戏下载 */
    public void handleDownloadAction(GameDownloadEntity entity,
                                     String isInstalled) {
        // Acts on the apk status string. "0" launches the app by package name. "1" starts a
        // download when a download path exists, and otherwise resets to the install look. Any
        // other value installs the downloaded apk if the file exists, unless the button already
        // shows the installing text.
        if (entity != null) {
            if (isInstalled.equals("0")) {
                actionHelper.launchApp(entity.getPackageName());
            } else if (isInstalled.equals("1")) {
                if (!StringUtils.isBlank(entity.getDownPath())) {
                    // A blank name is replaced so the notification always has a title.
                    if (StringUtils.isBlank(entity.getGameName())) {
                        entity.setGameName("game");
                    }
                    // Switches to the running layout: the install buttons are hidden and both
                    // progress areas are shown with the percent text.
                    erectionButton.setVisibility(View.INVISIBLE);

                    erectionIcon.setVisibility(View.INVISIBLE);
                    downloadLayout.setVisibility(View.VISIBLE);

                    downloadFlErectionButton
                            .setVisibility(View.INVISIBLE);
                    downloadDownLayout.setVisibility(View.VISIBLE);
                    progressTextDown.setVisibility(View.VISIBLE);
                    if (!progressTextDown.getText().toString()
                            .equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_ing)))) {
                        Drawable drawableLeft = getResources().getDrawable(R.mipmap.icon_game_download_stop);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        progressTextDown.setCompoundDrawables(drawableLeft, null, null, null);
                        progressTextDown.setCompoundDrawablePadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5));
                        progressTextDown.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_ing)));
                    }

                    downloadStateIcon.setVisibility(View.GONE);
                    downloadStateIconDown.setVisibility(View.GONE);
                    downloadProgress.setShowText(true);
                    downloadProgressDown.setShowText(true);
                    // Marks the entity as running with status "4". The "gameDownloadPause" extra
                    // is removed so a later refreshDownloadState does not keep the page paused.
                    entity.setIsDownload(true);
                    entity.setIsDownloadStop(false);
                    entity.setApkIsInstalled("4");
                    getIntent().removeExtra("gameDownloadPause");
                    // The record is saved before the download starts, so the running state
                    // persists even if the page closes at once.
                    GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(entity));

                    try {
                        String txt = StringUtils.safeToStringOrEmpty(titleText.getText());
                        UmengEvents.trackGameDetailInstall(GameDetailActivity.this, "安装", txt);
                    } catch (Exception e) {
                    }

                    // The download is keyed by game id, matching the id the observer compares.
                    DownloadNotifier.startDownloadWithBean(this, entity.getGameId(), entity.getDownPath(),
                            new GameDownloadNotificationBean(entity.getGameName()));
                } else {
                    // Without a download path, nothing is started and the install look stays.
                    erectionIcon.setVisibility(View.VISIBLE);
                    erectionIcon
                            .setImageResource(R.mipmap.icon_game_erection);
                    downloadLayout.setVisibility(View.GONE);
                    downloadFlErectionButton.setVisibility(View.VISIBLE);
                    downloadDownLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                    downloadFlErectionButton
                            .setImageResource(R.mipmap.icon_erection_down);
                }
            } else if (!erectionButton.getText().toString()
                    .equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)))) {
                // The apk path is derived from the download path. When the file exists, the page
                // switches to the installing look and hands the file to the helper's installer.
                final String apkPath = MHRDownloadHelper.getInstance(
                        GameDetailActivity.this)
                        .getApkPath(entity.getDownPath());
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    erectionIcon.setVisibility(View.VISIBLE);
                    downloadFlErectionButton
                            .setVisibility(View.VISIBLE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                    erectionIcon
                            .setImageResource(R.mipmap.icon_game_installations);
                    downloadFlErectionButton
                            .setImageResource(R.mipmap.icon_installations_down);
                    erectionButton.setBackgroundColor(getResources()
                            .getColor(R.color.color_8));
                    MHRDownloadHelper
                            .getInstance(
                                    ManhuarenApplication
                                            .getAppContext())
                            .installApk(apkFile.getPath());
                } else {
                    // A missing file only logs; the buttons stay as they were.
                    LogUtils.logDebugStatic("file is null!");
                }
            }
        }
    }

    /** 刷新游戏下载状态 */
    public void refreshDownloadState(GameDownloadEntity entity) {
        // Rebuilds the button area from the real state. A running download shows the progress
        // areas. If not running and not paused, meaning the intent extra "gameDownloadPause" is
        // not 1 and the status is not "3", the installed state is queried and the open or install
        // look is set and saved. The paused case shows the paused progress layout. Both bars then
        // take the entity's progress.
        boolean isDownloading = MHRDownloadHelper.getInstance(
                GameDetailActivity.this).isDownloading(
                StringUtils.safeToStringOrEmpty(entity.getGameId()));
        if (entity != null) {
            if (isDownloading) {
                // 下载按钮
                entity.setIsDownload(true);
                erectionButton.setVisibility(View.INVISIBLE);
                erectionIcon.setVisibility(View.INVISIBLE);
                downloadLayout.setVisibility(View.VISIBLE);
                downloadFlErectionButton.setVisibility(View.INVISIBLE);
                downloadDownLayout.setVisibility(View.VISIBLE);
            } else {
                // 状态按钮
                entity.setIsDownload(false);
                // Either the intent extra or a saved "3" status keeps the page in the paused
                // layout.
                if (getIntent().getIntExtra("gameDownloadPause", 0) != 1
                        && !StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled()).equals("3")) {// 是否暂停

                    // This call passes the game id as the second argument.
                    String isInstalled = actionHelper.getApkStatus(
                            entity.getPackageName(), entity.getGameId());

                    erectionIcon.setVisibility(View.VISIBLE);
                    downloadFlErectionButton
                            .setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    downloadDownLayout.setVisibility(View.GONE);
                    // "0" gives the open look, and the status is stored as "0" so later saves keep
                    // it.
                    if (isInstalled.equals("0")) {
                        erectionIcon
                                .setImageResource(R.mipmap.icon_game_open);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_open)));
                        downloadFlErectionButton
                                .setImageResource(R.mipmap.icon_game_open_down);
                        erectionButton.setBackgroundColor(getResources()
                                .getColor(R.color.color_8));
                        entity.setApkIsInstalled("0");
                    } else {
                        final String apkPath = MHRDownloadHelper.getInstance(
                                GameDetailActivity.this)
                                .getApkPath(entity.getDownPath());
                        File apkFile = new File(apkPath);
                        if (apkFile.exists()) {
                            entity.setApkIsInstalled("6");
                        } else {
                            entity.setApkIsInstalled("1");
                        }

                        erectionIcon
                                .setImageResource(R.mipmap.icon_game_erection);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                        downloadFlErectionButton
                                .setImageResource(R.mipmap.icon_erection_down);
                    }

                    GameDownloadBean tempGameDownloadBean = GameDownloadHelper.convertToBean(entity);
                    if (tempGameDownloadBean.equals("0")) {
                        actionHelper.removeGameFiles(tempGameDownloadBean, true);
                    }
                    // Every non-paused refresh writes the record back.
                    GameDownloadHelper.saveGameDownload(tempGameDownloadBean);
                } else {// 暂停状态
                    // Paused layout: progress areas with the paused icons and no percent text, and
                    // the install buttons hidden.
                    downloadLayout.setVisibility(View.VISIBLE);
                    downloadDownLayout.setVisibility(View.VISIBLE);
                    erectionButton.setVisibility(View.INVISIBLE);
                    erectionIcon.setVisibility(View.INVISIBLE);
                    downloadFlErectionButton
                            .setVisibility(View.INVISIBLE);
                    downloadStateIcon.setVisibility(View.VISIBLE);
                    downloadStateIconDown.setVisibility(View.VISIBLE);
                    progressTextDown.setVisibility(View.GONE);
                    downloadProgress.setShowText(false);
                    downloadProgressDown.setShowText(false);
                }
            }
            // Both bars are set from the entity, whose progress may come from the intent, the
            // saved record or the observer.
            downloadProgress.setProgress(entity.getDownloadProgress());
            downloadProgressDown.setProgress(entity.getDownloadProgress());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes on return only when no download area is showing, so an app installed or
        // removed meanwhile updates the button. A running or paused download is left as the
        // observer and click handlers set it.
        if (downloadLayout.getVisibility() != View.VISIBLE
                && erectionButton.getTag() != null) {
            refreshDownloadState((GameDownloadEntity) erectionButton.getTag());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The entity is saved unless a download area is visible; the pause and start paths save
        // for themselves. The observer is removed to pair with the add in initViews.
        if (downloadLayout.getVisibility() != View.VISIBLE
                && erectionButton.getTag() != null) {
            GameDownloadBean gameDownloadBean = GameDownloadHelper.convertToBean((GameDownloadEntity) erectionButton.getTag());
            GameDownloadHelper.saveGameDownload(gameDownloadBean);
        }
        MHRDownloadHelper.getInstance(GameDetailActivity.this)
                .removeDownloadObserver(downloadListener);
    }

    /**
     * Does nothing until the entity is on the tag. Without a network it shows a toast. Otherwise
     * it computes the apk path and status once. When getNetworkType returns 1 or -1 the action
     * runs at once; any other type shows a confirm dialog first.
     */
    private void startDownload() {
        if (erectionButton.getTag() != null) {
            if (AppUtils
                    .isNetworkConnected(GameDetailActivity.this)) {
                final GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton
                        .getTag();
                final String apkPath = MHRDownloadHelper.getInstance(
                        GameDetailActivity.this)
                        .getApkPath(downloadEntity.getDownPath());
                // This call passes the apk path as the second argument.
                final String isInstalled = actionHelper.getApkStatus(
                        downloadEntity.getPackageName(), apkPath);
                if (1 == AppUtils
                        .getNetworkType(GameDetailActivity.this)
                        || AppUtils.getNetworkType(GameDetailActivity.this) == -1) {
                    handleDownloadAction(downloadEntity, isInstalled);

                } else {
                    // Cancel only closes the dialog. Confirm closes it and runs the action with
                    // the entity and status captured before the dialog opened.
                    final DownloadDialog dialog = new DownloadDialog(
                            GameDetailActivity.this);
                    dialog.setInfo(getString(R.string.str_g_download_remind));
                    dialog.setLeftButton(
                            getString(R.string.str_cancel),
                            getResources().getColor(R.color.color_4),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.setRightButton(getString(R.string.str_confirm),
                            getResources().getColor(R.color.color_8),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                    handleDownloadAction(
                                            downloadEntity,
                                            isInstalled);
                                }
                            });
                    dialog.show();
                }
            } else {
                ToastUtils.showContextText(GameDetailActivity.this,
                        StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_g_download_isnetwork_remind)));
            }
        }
    }

}
