/*
 * Builds the game center home screen: a ListView whose header holds a rotating ad banner, a
 * featured game card with its own download controls and a gift-pack banner, and whose rows are
 * section titles, hot club entries and game entries. requestGameCenter fetches the themes, caches
 * them under "game_home", reconciles them with the stored download records through
 * syncDownloadStates, and turns each theme type into header content or adapter rows. Download
 * events arrive through the registered DownloadObserver and are pushed both into the header card
 * (refreshHeadDownloadState, updateHeadProgress) and into on-screen rows (updateItemDownload).
 * GameDownloadHelper records hold the state that onResume, onStop, the click handlers and later
 * requests read back. The observer is registered in initViews and removed in onDestroy.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.activities.ui.HomeAdsView;
import com.soltetia.cartoon.activities.ui.HomeBannerHolder;
import com.soltetia.cartoon.adapter.gamecenter.GameCenterAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameCommonItemBean;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GetGameCenterBean;
import com.soltetia.cartoon.bean.GetHomeBean;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.RoundProgressBarWidthNumber;
import com.soltetia.cartoon.common.view.game.GameBannerView;
import com.soltetia.cartoon.entity.GameBannerEntity;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.entity.GameCommonItemEntity;
import com.soltetia.cartoon.entity.GameDownloadEntity;
import com.soltetia.cartoon.entity.GameHomeThemeEntity;
import com.soltetia.cartoon.entity.GameHotClubEntity;
import com.soltetia.cartoon.entity.GameHotGiftItemEntity;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏主页面
 */
public class GameCenterHomeActivity extends BaseActivity {
    /**
     * Theme type codes matched against GameHomeThemeEntity.getType() in requestGameCenter: 0 fills
     * the featured game card in the header, 1 the gift-pack banner, 2 appends hot club rows and 3
     * appends game rows. As strings they are also written into row types: title rows get "0", game
     * rows "1" and club rows "2", which is what the list item click listener switches on.
     */
    private final int typeZero = 0;
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private final int typeThree = 3;

    /**
     * Title bar views from the activity layout; rightText opens the download manager and
     * redPointText shows the record count set by refreshDownloadCount.
     */
    private TextView titleText;
    private TextView rightText;
    private TextView redPointText;
    private ImageView backIcon;
    private ListView gameListView;
    private GameCenterAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Set to true in the game center request's onOver; onResume refreshes row download states only
     * after that, so the first onResume at startup skips the refresh while the adapter is still
     * empty.
     */
    private boolean dataLoaded = false;
    /**
     * Asked for an apk status by package name and file path, launches installed games in
     * handleApkStatus, and handles a record whose status became "0" in updateItemDownload.
     */
    private AppLauncher installer;
    /**
     * Header inflated in initViews and added to gameListView; every view from downloadLayout to
     * dividerLine below lives inside it, so adapter row i sits at ListView position i + 1.
     */
    private View headView;
    /**
     * Holds the featured game's round progress bar and paused-state icon and is shown in place of
     * erectionButton while that game downloads or is paused. Its tag becomes true when a download
     * reaches state 6 and is cleared in onMessage.
     */
    private RelativeLayout downloadLayout;
    private RoundProgressBarWidthNumber downloadProgressBar;
    private ImageView downloadStateIcon;
    /**
     * Top ad pager filled by loadHotCircleBanners; its auto scroll is stopped in onPause and when
     * the list scrolls it out of sight, and started again in onResume.
     */
    private HomeAdsView bannerView;
    /**
     * Gift-pack pager; its tag holds the List<GameBannerEntity> it currently displays, which the
     * click listener indexes by position.
     */
    private GameBannerView packBannerView;
    private TextView hotCircleText;
    private TextView moreText;
    private RelativeLayout packsBarLayout;
    private TextView packTitleText;
    private TextView packMoreText;
    /**
     * Clickable featured game card; its tag holds the featured game's id, which
     * refreshHeadDownloadState and the card click compare against to decide whether an entity
     * concerns the card.
     */
    private RelativeLayout gameItemLayout;
    private View majorBar;
    private SimpleDraweeView headImage;
    private TextView gameTitleText;
    private TextView gameContentText;
    private ImageView gameTypeIcon;
    private LinearLayout gameInfoLayout;
    private BaseLabelledLayout gameLabelLayout;
    /**
     * Install/open button of the featured card; its tag holds the GameDownloadEntity of the
     * featured game, which every header download action reads. It starts hidden and is shown by
     * the branches of refreshHeadDownloadState.
     */
    private Button erectionButton;
    private TextView addPeopleNum;
    private View dividerLine;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_center_home;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initViews() {
        // Binds the title bar and the list, then inflates the list header and binds every header
        // view from it; initViewData runs only after all lookups because it attaches the header
        // and starts both requests, whose callbacks write into these fields.
        titleText = (TextView) findViewById(R.id.tv_title);
        rightText = ((TextView) findViewById(R.id.tv_right));
        redPointText = ((TextView) findViewById(R.id.tv_red_point));
        backIcon = ((ImageView) findViewById(R.id.iv_left));
        gameListView = (ListView) findViewById(R.id.lv_game_home);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_game_home);
        // The refresh spinner uses color_8, the same color as the dialog confirm buttons.
        refreshLayout.setColorSchemeResources(R.color.color_8);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent, so it receives its layout params when the ListView adds it as
        // a header view.
        headView = inflater.inflate(R.layout.view_game_center_home_head, null);
        downloadLayout = (RelativeLayout) headView.findViewById(R.id.rl_game_download);
        downloadProgressBar = (RoundProgressBarWidthNumber) headView.findViewById(R.id.rpb_game_progress);
        // Percentage text is on by default; it is switched off while the paused icon is shown and
        // back on when a download resumes.
        downloadProgressBar.setShowText(true);
        downloadStateIcon = (ImageView) headView.findViewById(R.id.iv_download_state);
        bannerView = ((HomeAdsView) headView.findViewById(R.id.vp_banner));
        // Both header pagers are handed the SwipeRefreshLayout that wraps the list, and the ad
        // pager also gets this class's simple name.
        bannerView.setSwipeRefreshLayout(refreshLayout);
        bannerView.setParentClassName(GameCenterHomeActivity.class.getSimpleName());
        packBannerView = ((GameBannerView) headView.findViewById(R.id.vp_packs));
        packBannerView.setSwipeRefreshLayout(refreshLayout);
        gameItemLayout = (RelativeLayout) headView.findViewById(R.id.layout_game_item);
        majorBar = headView.findViewById(R.id.layout_game_major_bar);
        hotCircleText = (TextView) headView.findViewById(R.id.tv_hot_circle);
        moreText = (TextView) headView.findViewById(R.id.tv_more);
        packsBarLayout = (RelativeLayout) headView.findViewById(R.id.layout_game_bar_packs);
        packTitleText = (TextView) headView.findViewById(R.id.tv_game_pack);
        packMoreText = (TextView) headView.findViewById(R.id.tv_pack_more);
        headImage = (SimpleDraweeView) headView.findViewById(R.id.iv_left_head);
        gameTitleText = (TextView) headView.findViewById(R.id.tv_game_title);
        gameContentText = (TextView) headView.findViewById(R.id.tv_game_content);
        gameTypeIcon = (ImageView) headView.findViewById(R.id.iv_game_type);
        gameInfoLayout = (LinearLayout) headView.findViewById(R.id.layout_game_ll);

        gameLabelLayout = (BaseLabelledLayout) headView.findViewById(R.id.layout_game_label);
        gameLabelLayout.setIsLineFeed(true);
        // Tags wrap onto new lines and may use the screen width minus the space_200 dimension; for
        // example a 1080 px screen with space_200 at 400 px leaves 680 px per line.
        gameLabelLayout.setOccupyWidth(ManhuarenApplication.getScreenWidth() - (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_200));
        erectionButton = (Button) headView.findViewById(R.id.btn_game_erection);
        // The button and divider stay hidden until refreshHeadDownloadState decides what the card
        // shows.
        erectionButton.setVisibility(View.GONE);
        addPeopleNum = (TextView) headView.findViewById(R.id.add_people_num);
        dividerLine = headView.findViewById(R.id.v_line);
        dividerLine.setVisibility(View.GONE);

        titleText.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        initViewData();
        // Registers downloadListener with the shared download helper; onDestroy removes the same
        // instance, so the field must keep that object for the activity's whole life.
        MHRDownloadHelper.getInstance(this).addDownloadObserver(downloadListener);
        // Entry is tracked here and again at the end of every game center request outcome.
        UmengEvents.trackGameCenterEnter(this,"");
    }

    /**
     * Sets the title texts, creates the launcher and adapter, attaches header and adapter to the
     * list, then starts the banner and game center requests.
     */
    private void initViewData() {
        titleText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_center)));
        backIcon.setImageResource(R.mipmap.icon_black_back);
        rightText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_manage)));
        installer = new AppLauncher(this);
        adapter = getAdapter();
        // The header is added before setAdapter because on platform versions before API 19 adding
        // a header after setAdapter throws.
        gameListView.addHeaderView(headView);
        gameListView.setAdapter(adapter);
        // setOverScrollMode exists only from API 9, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            gameListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // Banner type id 2 is used both here and on pull-to-refresh.
        loadHotCircleBanners(2);
        requestGameCenter();
    }

    /**
     * Creates the adapter on first call only; synchronized on the activity, so concurrent callers
     * would share one instance.
     */
    private synchronized GameCenterAdapter getAdapter() {
        if (adapter == null) {
            adapter = new GameCenterAdapter(this);
        }
        return adapter;
    }

    /**
     * Each clickable view gets its own listener from createClickListener, and all of them dispatch
     * on the clicked view's id.
     */
    @Override
    protected void initListeners() {
        backIcon.setOnClickListener(createClickListener());
        rightText.setOnClickListener(createClickListener());
        gameItemLayout.setOnClickListener(createClickListener());
        erectionButton.setOnClickListener(createClickListener());
        packMoreText.setOnClickListener(createClickListener());
        downloadLayout.setOnClickListener(createClickListener());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Before reloading, the ad adapter, if it already exists, is switched to rounded
                // images; a pull then repeats both startup requests.
                HomeAdsView.AdsPagerAdapter imageAdapter = bannerView.getAdsAdapter();
                if(imageAdapter != null){
                    imageAdapter.setImageRounded(true);
                }
                loadHotCircleBanners(2);
                requestGameCenter();
            }
        });

        packBannerView.setOnBannerItemClickListener(new GameBannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tag is the same list object passed to setBannerData in requestGameCenter, so
                // position indexes exactly what is shown; before the first pack theme arrives the
                // tag is null and clicks do nothing.
                if (packBannerView.getTag() != null) {
                    List<GameBannerEntity> bannerList = (List<GameBannerEntity>) packBannerView.getTag();
                    if (!StringUtils.isEmptyList(bannerList)) {
                        GameBannerEntity bannerItem = bannerList.get(position);
                        if (bannerItem != null) {
                            Intent intent = new Intent(GameCenterHomeActivity.this, GamePacketDetailActivity.class);
                            // The pack detail screen receives the banner entry's id under the key
                            // giftId.
                            intent.putExtra("giftId", bannerItem.getId());
                            startActivity(intent);
                            UmengEvents.trackGameCenterListItem(GameCenterHomeActivity.this,StringUtils.safeToStringOrEmpty(bannerItem.getPackName()));
                        }
                    }
                }
            }
        });

        gameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem goes through the ListView's header-wrapping adapter, so the header
                // position yields null and is ignored. Rows of type "2" open the club screen, rows
                // of type "1" open the game, and title rows of type "0" do nothing.
                GameCenterErectionItemEntity item = (GameCenterErectionItemEntity) parent.getAdapter().getItem(position);
                if (item != null) {
                    if (item.getType().equals("2")) {
                        Intent intent = new Intent(GameCenterHomeActivity.this, CircleContentsActivity.class);
                        intent.putExtra("clubId", item.getGameId());
                        startActivity(intent);
                        UmengEvents.trackGameCenterListItem(GameCenterHomeActivity.this,StringUtils.safeToStringOrEmpty(item.getGameName()));
                    } else if (item.getType().equals("1")) {
                        // Progress and paused flag are refreshed from the stored record right
                        // before opening, because openGameItem forwards both as intent extras.
                        GameDownloadBean gameDownloadBean = GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(item.getGameId()));
                        if (gameDownloadBean != null) {
                            item.setDownloadProgress(gameDownloadBean.getProgress());
                            item.setIsDownloadStop(gameDownloadBean.getIsDownloadStop());
                        }
                        openGameItem(item);
                    }
                }

            }
        });
        gameListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops: if the header is still at position 0 but the approximate
                // scroll offset from getListScrollY exceeds the banner height, the banner is out
                // of view and auto scroll stops; in every other case it is started again. For
                // example with a 400 px banner, 450 px of scroll stops it and 300 px restarts it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (firstVisibleItem <= 0 && getListScrollY() > bannerView.getHeight()) {
                        bannerView.stopAutoScroll();
                    } else {
                        bannerView.startAutoScroll(0);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItems, int visibleItemCount, int totalItemCount) {
                // Keeps the latest first visible position for use when scrolling becomes idle.
                this.firstVisibleItem = firstVisibleItems;
            }
        });
    }

    /**
     * Opens a game either natively or as a web page: a jump type of 0 or below goes to
     * GameDetailActivity with id, name, progress and gameDownloadPause 1 for paused or 0
     * otherwise; a positive jump type opens the titled web activity on the item's jump URL with
     * the game name as title. Every open is tracked with the game name.
     */
    private void openGameItem(GameCenterErectionItemEntity item) {
        if (item != null) {
            Intent intent;
            if (item.getJumpType() <= 0) {
                intent = new Intent(GameCenterHomeActivity.this, GameDetailActivity.class);
                intent.putExtra("gameId", item.getGameId());
                intent.putExtra("gameName", item.getGameName());
                intent.putExtra("gameDownloadProgress", item.getDownloadProgress());
                if (item.isDownloadStop()) {
                    intent.putExtra("gameDownloadPause", 1);
                } else {
                    intent.putExtra("gameDownloadPause", 0);
                }
            } else {
                intent = new Intent(GameCenterHomeActivity.this, MHRWebActivity.class);
                intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                intent.putExtra("webAdUrl", item.getJumpUrl());
                intent.putExtra("webTitle", item.getGameName());
            }
            startActivity(intent);
            UmengEvents.trackGameCenterListItem(GameCenterHomeActivity.this,StringUtils.safeToStringOrEmpty(item.getGameName()));
        }
    }

    /**
     * Posts to the UI thread so it can be called from any thread; requestGameCenter calls it
     * before starting the request, so the pull spinner disappears as soon as a reload begins and
     * showLoading handles the progress display.
     */
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Returns a dispatcher keyed on view id: back finishes, the right text opens download
     * management, the card opens its game, the button installs or opens, the pack more link opens
     * the pack center, and the progress layout pauses or resumes the featured download.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.iv_left) {
                    finish();
                } else if (id == R.id.tv_right) {
                    Intent intent = new Intent(GameCenterHomeActivity.this, GameDownloadManageActivity.class);
                    startActivity(intent);
                } else if (id == R.id.layout_game_item) {
                    // The card's tag holds the featured game id. A matching adapter row is
                    // preferred because it carries the in-memory download state; failing that, a
                    // stored download record supplies name, jump type, progress and pause flag;
                    // with neither, an entity holding only the id is opened.
                    if (gameItemLayout.getTag() != null) {
                        if (!StringUtils.isEmptyList(adapter.getItems())) {
                            for (GameCenterErectionItemEntity entity : adapter.getItems()) {
                                if (entity != null && StringUtils.safeToStringOrEmpty(entity.getGameId()).equals(gameItemLayout.getTag().toString())) {
                                    openGameItem(entity);
                                    return;
                                }
                            }
                        }

                        GameDownloadBean item = GameDownloadHelper.queryDownloadById(gameItemLayout.getTag().toString());
                        GameCenterErectionItemEntity itemEntity;
                        if (item != null) {
                            itemEntity = new GameCenterErectionItemEntity();
                            itemEntity.setGameId(item.getGameId());
                            itemEntity.setGameName(item.getGameName());
                            itemEntity.setJumpType(item.getJumpType());
                            itemEntity.setDownloadProgress(item.getProgress());
                            itemEntity.setIsDownloadStop(item.getIsDownloadStop());
                        } else {
                            itemEntity = new GameCenterErectionItemEntity();
                            itemEntity.setGameId(gameItemLayout.getTag().toString());
                        }

                        openGameItem(itemEntity);
                    }
                } else if (id == R.id.btn_game_erection) {
                    // Every tracking call in this listener sits in a try/catch that discards any
                    // exception, so a failed tracking call cannot break the click.
                    handleErectionClick();
                    try {
                        UmengEvents.trackGameCenterAppClick(GameCenterHomeActivity.this, StringUtils.safeToStringOrEmpty(hotCircleText.getText()), "", StringUtils.safeToStringOrEmpty(gameTitleText.getText()));
                    } catch (Exception e) {
                    }
                } else if (id == R.id.tv_pack_more) {
                    Intent in = new Intent(GameCenterHomeActivity.this, GamePacketCenterActivity.class);
                    startActivity(in);

                    try {
                        UmengEvents.trackGameCenterMore(GameCenterHomeActivity.this, StringUtils.safeToStringOrEmpty(packTitleText.getText()));
                    } catch (Exception e) {
                    }
                } else if (id == R.id.rl_game_download) {
                    // Acts only while the progress layout is visible and the featured entity is
                    // known. A visible state icon means the card shows a paused download, so the
                    // click resumes it; a hidden icon means it is running, so the click pauses it.
                    if (downloadLayout.getVisibility() == View.VISIBLE && erectionButton.getTag() != null) {
                        final GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton.getTag();
                        if (downloadStateIcon.getVisibility() == View.VISIBLE) {
                            // Network type 1 or -1 resumes at once; any other value first shows
                            // the confirmation dialog, where cancel only dismisses and confirm
                            // resumes exactly as here.
                            if (AppUtils.getNetworkType(GameCenterHomeActivity.this) == 1 || AppUtils.getNetworkType(GameCenterHomeActivity.this) == -1) {
                                downloadStateIcon.setVisibility(View.GONE);
                                downloadProgressBar.setShowText(true);
                                DownloadNotifier.startDownloadWithBean(GameCenterHomeActivity.this, downloadEntity.getGameId(), downloadEntity.getDownPath(), new GameDownloadNotificationBean(downloadEntity.getGameName()));
                            } else {
                                final DownloadDialog dialog = new DownloadDialog(GameCenterHomeActivity.this);
                                dialog.setInfo(getString(R.string.str_g_download_remind));
                                dialog.setLeftButton(getString(R.string.str_cancel), getResources().getColor(R.color.color_4),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                dialog.setRightButton(getString(R.string.str_confirm), getResources().getColor(R.color.color_8),
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                                // Hiding the icon and showing the text makes the
                                                // next click on the layout take the pause branch.
                                                downloadStateIcon.setVisibility(View.GONE);
                                                downloadProgressBar.setShowText(true);
                                                DownloadNotifier.startDownloadWithBean(GameCenterHomeActivity.this, downloadEntity.getGameId(), downloadEntity.getDownPath(), new GameDownloadNotificationBean(downloadEntity.getGameName()));
                                            }
                                        });
                                dialog.show();
                            }
                            try {
                                UmengEvents.trackGameCenterAppClick(GameCenterHomeActivity.this, StringUtils.safeToStringOrEmpty(hotCircleText.getText()), "", StringUtils.safeToStringOrEmpty(gameTitleText.getText()));
                            } catch (Exception e) {

                            }
                        } else {
                            // Pausing marks the entity stopped with status "3", copies the bar's
                            // current progress into it and saves it, so refreshHeadDownloadState
                            // and syncDownloadStates later see it as paused; the notification is
                            // then switched to its paused form.
                            downloadEntity.setIsDownloadStop(true);
                            downloadProgressBar.setShowText(false);
                            downloadStateIcon.setVisibility(View.VISIBLE);
                            downloadEntity.setApkIsInstalled("3");
                            downloadEntity.setDownloadProgress(downloadProgressBar.getProgress());
                            GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(downloadEntity));
                            DownloadNotifier.pauseNotificationWithBean(GameCenterHomeActivity.this, downloadEntity.getGameId(), new GameDownloadNotificationBean(downloadEntity.getGameName()));
                            try {
                                UmengEvents.trackGameCenterAppClick(GameCenterHomeActivity.this, StringUtils.safeToStringOrEmpty(hotCircleText.getText()), "", StringUtils.safeToStringOrEmpty(gameTitleText.getText()));
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Resolves the featured game's apk path and status before any dialog, so a confirmed action
     * uses the status captured at click time. Network type 1 or -1 proceeds at once; any other
     * type asks for confirmation first, and cancel only dismisses.
     */
    private void handleErectionClick() {
        if (erectionButton.getTag() != null) {
            final GameDownloadEntity downloadEntity = (GameDownloadEntity) erectionButton.getTag();
            String filePath = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).getApkPath(downloadEntity.getDownPath());
            final String apkStatus = installer.getApkStatus(downloadEntity.getPackageName(), filePath);
            if (AppUtils.getNetworkType(this) == 1 || AppUtils.getNetworkType(this) == -1) {
                handleApkStatus(downloadEntity, apkStatus);
            } else {
                final DownloadDialog dialog = new DownloadDialog(this);
                dialog.setInfo(getString(R.string.str_g_download_remind));
                dialog.setLeftButton(getString(R.string.str_cancel), getResources().getColor(R.color.color_4),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.setRightButton(getString(R.string.str_confirm), getResources().getColor(R.color.color_8),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                handleApkStatus(downloadEntity, apkStatus);
                            }
                        });
                dialog.show();
            }
        }
    }

    /**
     * Loads the game center themes and rebuilds the header card, the pack banner and all list rows
     * from them; the spinner is stopped first and the loading view is shown before the request.
     */
    private void requestGameCenter() {
        stopRefreshing();
        ApiRequests.getGameCenter(new MHRCallbackListener<GetGameCenterBean>() {
            @Override
            public void onPreExecute() {
                showLoading();
            }

            @Override
            public GetGameCenterBean onAsyncPreRequest() {
                // Returns the bean cached under the key game_home, or null when nothing has been
                // saved yet.
                GetGameCenterBean gameCenterHomeBean = (GetGameCenterBean) SaveDataStore.getSerializable("game_home");
                if (gameCenterHomeBean == null)
                    return null;
                return gameCenterHomeBean;
            }

            @Override
            public void onAsyncPreSuccess(GetGameCenterBean bean) {
                // A non-null bean is written back under the same key and then reconciled with the
                // stored download records.
                if (bean != null) {
                    SaveDataStore.saveSerializable(bean, "game_home");
                    syncDownloadStates(bean);
                }
            }

            @Override
            public void onOver() {
                // Copies stored download state into the rows without persisting (argument false)
                // and sets dataLoaded so that later onResume calls refresh with persistence.
                refreshDownloadStates(false);
                dataLoaded = true;
            }

            @Override
            public void onSuccess(GetGameCenterBean result) {
                // Only a non-empty theme list touches the views; otherwise the previous header and
                // rows stay as they were and only the loading view is hidden.
                if (result != null) {
                    GameCenterErectionItemEntity gameCenterEntity = new GameCenterErectionItemEntity(result);
                    if (gameCenterEntity != null && gameCenterEntity.getGameHomeThemeEntityList() != null && gameCenterEntity.getGameHomeThemeEntityList().size() > 0) {
                        List<GameBannerEntity> bannerBeanList = new ArrayList<>();
                        List<GameCenterErectionItemEntity> itemBeanList = new ArrayList<>();
                        // The title, intro and info row of the featured card are indented by
                        // space_10 on the left for every non-empty response.
                        gameTitleText.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        gameContentText.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        gameInfoLayout.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0, 0);
                        // Themes are handled in server order; type 0 and 1 write into header
                        // views, while types 2 and 3 append sections to itemBeanList in that same
                        // order.
                        for (GameHomeThemeEntity bean2 : gameCenterEntity.getGameHomeThemeEntityList()) {
                            if (bean2.getType() == typeZero) {
                                if (!StringUtils.isEmptyList(bean2.getGameItems())) {
                                    gameItemLayout.setVisibility(View.VISIBLE);
                                    majorBar.setVisibility(View.VISIBLE);
                                    hotCircleText.setText(StringUtils.safeToStringOrEmpty(bean2.getTheme()));
                                    // isMore 0 hides the more link but keeps its space
                                    // (INVISIBLE); any other value shows it.
                                    if (bean2.getIsMore() == 0) {
                                        moreText.setVisibility(View.INVISIBLE);
                                    } else {
                                        moreText.setVisibility(View.VISIBLE);
                                    }
                                    // Every game of a type 0 theme is written into the same header
                                    // views in turn, so the last game in the list is the one shown
                                    // and the one the id tag and the button entity refer to. The
                                    // id tag is set before refreshHeadDownloadState so its
                                    // featured-game check matches this game.
                                    for (GameCommonItemEntity bean : bean2.getGameItems()) {
                                        gameItemLayout.setVisibility(View.VISIBLE);
                                        gameItemLayout.setTag(bean.getId());
                                        gameTitleText.setTag(bean);
                                        GameDownloadEntity downloadEntity = new GameDownloadEntity(bean);
                                        refreshHeadDownloadState(downloadEntity, true);
                                        erectionButton.setTag(downloadEntity);

                                        // A null icon becomes an empty URI string.
                                        headImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(bean.getIcon())));
                                        gameTitleText.setText(StringUtils.safeToStringOrEmpty(bean.getName()));
                                        gameContentText.setText(StringUtils.safeToStringOrEmpty(bean.getIntro()));
                                        // The hot and new labels pick their icon; any other label
                                        // leaves the icon that was set before.
                                        if (bean.getLabel().equals(getString(R.string.str_g_hot_game))) {
                                            gameTypeIcon.setImageResource(R.mipmap.icon_game_hot);
                                        } else if (bean.getLabel().equals(getString(R.string.str_g_new_game))) {
                                            gameTypeIcon.setImageResource(R.mipmap.icon_game_new);
                                        }
                                        // Labels are rebuilt only when the game has tags; null or
                                        // blank tags are skipped, and each label gets a right
                                        // margin of space_5 and side padding of space_2.
                                        if (!StringUtils.isEmptyList(bean.getTag())) {
                                            gameLabelLayout.removeAllViews();
                                            for (int i = 0; i < bean.getTag().size(); i++) {
                                                if (bean.getTag().get(i) != null && !StringUtils.isBlank(bean.getTag().get(i))) {
                                                    TextView tagText = (TextView) LayoutInflater.from(GameCenterHomeActivity.this).inflate(R.layout.view_game_center_text, null);
                                                    // The TextView is inflated without a parent, so
                                                    // getLayoutParams normally returns null and fresh
                                                    // wrap-content MarginLayoutParams are created.
                                                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tagText.getLayoutParams();
                                                    if (params == null) {
                                                        params = new ViewGroup.MarginLayoutParams(
                                                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    }
                                                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                                    params.setMargins(0, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_5), 0);
                                                    tagText.setLayoutParams(params);
                                                    tagText.setPadding((int) getResources().getDimension(com.cynoren.pay.R.dimen.space_2), 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_2), 0);
                                                    tagText.setText(bean.getTag().get(i));
                                                    gameLabelLayout.addView(tagText);
                                                }
                                            }
                                        }
                                        // The joined count is formatted with a unit and followed
                                        // by the added-people suffix string.
                                        addPeopleNum.setText(StringUtils.formatCountWithUnit(bean.getJoinNum()) + getString(R.string.str_g_added_people));
                                    }
                                } else {
                                    // A type 0 theme without games hides both the section bar and
                                    // the card.
                                    majorBar.setVisibility(View.GONE);
                                    gameItemLayout.setVisibility(View.GONE);
                                }
                            } else if (bean2.getType() == typeOne) {
                                if (StringUtils.isEmptyList(bean2.getHotGiftItems())) {
                                    packBannerView.setVisibility(View.GONE);
                                    packsBarLayout.setVisibility(View.GONE);
                                } else {
                                    // Packs from every type 1 theme accumulate in bannerBeanList,
                                    // which is created once per response, and the whole list is
                                    // handed to the pager.
                                    packBannerView.setVisibility(View.VISIBLE);
                                    packsBarLayout.setVisibility(View.VISIBLE);
                                    packTitleText.setText(StringUtils.safeToStringOrEmpty(bean2.getTheme()));
                                    if (bean2.getIsMore() == 0) {
                                        packMoreText.setVisibility(View.INVISIBLE);
                                    } else {
                                        packMoreText.setVisibility(View.VISIBLE);
                                    }
                                    for (GameHotGiftItemEntity bean : bean2.getHotGiftItems()) {
                                        bannerBeanList.add(new GameBannerEntity(bean));
                                    }
                                    // Packs rotate every 7000 ms.
                                    packBannerView.setRollingTime(7000);
                                    packBannerView.setBannerData(bannerBeanList, 1);
                                    packBannerView.setTag(bannerBeanList);
                                }
                            } else if (bean2.getType() == typeTwo) {
                                // A club theme without clubs adds nothing, not even its title row.
                                if (StringUtils.isEmptyList(bean2.getHotClubItems())) {
                                    continue;
                                }
                                // Each list section starts with a title row of type "0" carrying
                                // the theme name and whether to show a more link; the rows after
                                // it copy the name into itemName.
                                GameCenterErectionItemEntity title = new GameCenterErectionItemEntity();
                                title.setType("" + typeZero);
                                title.setItemName(bean2.getTheme());
                                String itemName = title.getItemName();
                                if (bean2.getIsMore() == 0) {
                                    title.setIsItemMore(false);
                                } else {
                                    title.setIsItemMore(true);
                                }
                                itemBeanList.add(title);

                                for (int i = 0; i < bean2.getHotClubItems().size(); i++) {
                                    GameHotClubEntity item = bean2.getHotClubItems().get(i);
                                    if (item != null) {
                                        GameCenterErectionItemEntity gameCenterItem = new GameCenterErectionItemEntity();
                                        // lineControl marks the last row of a section with 2 and
                                        // the others with 0 for clubs; three clubs give 0, 0, 2.
                                        if (i == bean2.getHotClubItems().size() - 1) {
                                            gameCenterItem.setLineControl(2);
                                        } else {
                                            gameCenterItem.setLineControl(0);
                                        }
                                        gameCenterItem.setType("" + typeTwo);
                                        gameCenterItem.setItemName(StringUtils.safeToStringOrEmpty(itemName));
                                        gameCenterItem.setGameName(StringUtils.safeToStringOrEmpty(item.getName()));
                                        gameCenterItem.setGameId(StringUtils.safeToStringOrEmpty(item.getId()));
                                        gameCenterItem.setGameHeadIcon(StringUtils.safeToStringOrEmpty(item.getIcon()));
                                        gameCenterItem.setGameIntroduction(StringUtils.safeToStringOrEmpty(item.getIntro()));
                                        gameCenterItem.setGameCircleNum(item.getMessageNum());
                                        itemBeanList.add(gameCenterItem);
                                    }
                                }
                            } else if (bean2.getType() == typeThree) {
                                if (StringUtils.isEmptyList(bean2.getGameItems())) {
                                    continue;
                                }
                                GameCenterErectionItemEntity title = new GameCenterErectionItemEntity();
                                title.setType("" + typeZero);
                                title.setItemName(bean2.getTheme());
                                String itemName = title.getItemName();
                                if (bean2.getIsMore() == 0) {
                                    title.setIsItemMore(false);
                                } else {
                                    title.setIsItemMore(true);
                                }
                                itemBeanList.add(title);

                                for (int i = 0; i < bean2.getGameItems().size(); i++) {
                                    GameCommonItemEntity gameItem = bean2.getGameItems().get(i);
                                    GameCenterErectionItemEntity gameCenterItem = new GameCenterErectionItemEntity(gameItem);
                                    // Game sections use 1 for every row but the last, which gets
                                    // 2; three games give 1, 1, 2.
                                    if (i == bean2.getGameItems().size() - 1) {
                                        gameCenterItem.setLineControl(2);
                                    } else {
                                        gameCenterItem.setLineControl(1);
                                    }
                                    gameCenterItem.setType("" + typeOne);
                                    gameCenterItem.setItemName(StringUtils.safeToStringOrEmpty(itemName));
                                    // A game the helper is downloading right now is only flagged;
                                    // otherwise its stored record, if any, is reconciled. A status
                                    // "0" is carried over, and any other status is reset to
                                    // progress 0, status "1", not stopped and not downloading when
                                    // neither the partial file with suffix apk.downloading nor the
                                    // finished file with suffix apk exists; that reset record is
                                    // saved.
                                    if (MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).isDownloading(gameCenterItem.getGameId())) {
                                        gameCenterItem.setIsDownload(true);
                                    } else {
                                        gameCenterItem.setIsDownload(false);
                                        GameDownloadBean downloadItem = GameDownloadHelper.queryDownloadById(StringUtils.safeToStringOrEmpty(gameCenterItem.getGameId()));
                                        if (downloadItem != null) {
                                            if (downloadItem.getApkIsInstalled().equals("0")) {
                                                // 保持原来的安装信息
                                                gameCenterItem.setApkIsInstalled(downloadItem.getApkIsInstalled());
                                            } else {
                                                // 主要处理删除文件后的相关数据同步问题
                                                String unDownloadFilePath = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).buildPath(StringUtils.safeToStringOrEmpty(downloadItem.getDownloadUrl()), "apk.downloading");
                                                String downloadedFilePath = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).buildPath(StringUtils.safeToStringOrEmpty(downloadItem.getDownloadUrl()), "apk");
                                                if (!FileUtils2.isRegularFile(unDownloadFilePath) && !FileUtils2.isRegularFile(downloadedFilePath)) {
                                                    gameCenterItem.setDownloadProgress(0);
                                                    gameCenterItem.setApkIsInstalled("1");
                                                    gameCenterItem.setIsDownloadStop(false);
                                                    gameCenterItem.setIsDownload(false);
                                                    GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(new GameDownloadEntity(gameCenterItem)));
                                                }
                                            }
                                        }
                                    }
                                    itemBeanList.add(gameCenterItem);
                                }
                            }
                        }

                        // setItems replaces all rows with this response's sections in theme order.
                        adapter.setItems(itemBeanList);
                    }
                }
                // Hiding the loading view and tracking entry happen for every successful response,
                // empty or not.
                hideLoading();
                UmengEvents.trackGameCenterEnter(GameCenterHomeActivity.this,"");
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Custom errors and HTTP failures both hide the loading view, show the message as
                // a toast and track entry; a null HTTP error only skips the toast.
                hideLoading();
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(msg));
                UmengEvents.trackGameCenterEnter(GameCenterHomeActivity.this,"");
            }

            @Override
            public void onFailure(HttpException error) {
                hideLoading();
                if (error != null) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                }
                UmengEvents.trackGameCenterEnter(GameCenterHomeActivity.this,"");
            }
        });
    }

    /**
     * Reconciles stored download records with the games of a fresh response. For each game item of
     * every theme, the record with the same id gets a recomputed status: "4" if the helper is
     * downloading it, "3" if it is marked stopped, otherwise "0" when getApkStatus reports "0",
     * "1" when the apk file is missing and "6" when it exists, with a "0" sent in the response
     * winning over those three. Each matched record is saved.
     */
    private void syncDownloadStates(GetGameCenterBean bean) {
        if (!StringUtils.isEmptyList(bean.getThemes())) {
            for (GetGameCenterBean.GameHomeThemeBean theme : bean.getThemes()) {
                if (!StringUtils.isEmptyList(theme.getGameItems())) {
                    for (GameCommonItemBean itemBean : theme.getGameItems()) {
                        // All records are read again for every game item, so the lookup sees
                        // records saved for earlier items.
                        List<GameDownloadBean> downloadBeans = GameDownloadHelper.queryAllDownloads();
                        if (!StringUtils.isEmptyList(downloadBeans)) {
                            for (GameDownloadBean item : downloadBeans) {
                                if (!StringUtils.isBlank(item.getGameId()) && item.getGameId().equals(itemBean.getId())) {
                                    if (MHRDownloadHelper.getInstance(this).isDownloading(item.getGameId())) {
                                        item.setApkIsInstalled("4");
                                    } else if (item.getIsDownloadStop()) {
                                        item.setApkIsInstalled("3");
                                    } else {
                                        String filePath = MHRDownloadHelper.getInstance(this).getApkPath(StringUtils.safeToStringOrEmpty(itemBean.getDownPath()));
                                        String apkStatus = installer.getApkStatus(itemBean.getPackageName(), filePath);
                                        if (apkStatus.equals("0")) {
                                            item.setApkIsInstalled("0");
                                        } else if (!FileUtils2.isRegularFile(filePath)) {
                                            item.setApkIsInstalled("1");
                                        } else {
                                            item.setApkIsInstalled("6");
                                        }
                                        if (itemBean.getApkIsInstalled() != null && itemBean.getApkIsInstalled().equals("0")) {
                                            item.setApkIsInstalled(itemBean.getApkIsInstalled());
                                        }
                                    }
                                    // The record's package name is kept in step with the response
                                    // for every matched record.
                                    item.setPackName(itemBean.getPackageName());
                                    // A record ending at "1" is also reset to not downloading, not
                                    // stopped and progress 0.
                                    if (item.getApkIsInstalled().equals("1")) {
                                        item.setIsDownload(false);
                                        item.setIsDownloadStop(false);
                                        item.setProgress(0);
                                    }
                                    GameDownloadHelper.saveGameDownload(item);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the top ad banners for the given type id, with the last response cached under
     * hot_circle_banner.
     */
    private void loadHotCircleBanners(int typeId) {
        ApiRequests.getBanner(typeId, new MHRCallbackListener<GetHomeBean>() {
            @Override
            public GetHomeBean onAsyncPreRequest() {
                // Returns the cached banners, or null when none have been saved.
                GetHomeBean homeBeans = (GetHomeBean) SaveDataStore.getSerializable("hot_circle_banner");
                if (homeBeans == null)
                    return null;
                return homeBeans;
            }

            @Override
            public void onAsyncPreSuccess(GetHomeBean bean) {
                if (bean != null) {
                    SaveDataStore.saveSerializable(bean, "hot_circle_banner");
                }
            }

            @Override
            public void onSuccess(GetHomeBean bean) {
                // A missing or empty banner list leaves the current banners untouched.
                if (bean != null && !StringUtils.isEmptyList(bean.getBanners())) {
                    ArrayList<HomeBannerEntity> ads = new ArrayList<>();
                    for (HomeBannerBean dataBean : bean.getBanners()) {
                        ads.add(new HomeBannerEntity(dataBean));
                    }

                    // The pager's own holder is updated in place with the new list and set back
                    // before refreshAds redraws.
                    HomeBannerHolder homeBannerHolder = bannerView.getDescriptor();
                    homeBannerHolder.setBanners(ads);
                    bannerView.setDescriptor(homeBannerHolder);
                    bannerView.refreshAds();
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    // Failures show the error as a failure-style toast; nothing is retried.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Saves a download record for every row, built from its current in-memory state, so stored
     * records include what the observer reported while the screen was visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (adapter != null && !StringUtils.isEmptyList(adapter.getItems())) {
            if (!StringUtils.isEmptyList(adapter.getItems())) {
                for (GameCenterErectionItemEntity entity : adapter.getItems()) {
                    GameDownloadEntity downloadEntity = new GameDownloadEntity(entity);
                    GameDownloadHelper.saveGameDownload(GameDownloadHelper.convertToBean(downloadEntity));
                }
            }
        }
    }

    /**
     * Order on return to the screen: rows are refreshed from stored records with persistence once
     * data has loaded, then the featured card is refreshed from records, then banner auto scroll
     * restarts and the red point is recounted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null && dataLoaded) {
            refreshDownloadStates(true);
        }
        if (erectionButton.getTag() != null) {
            refreshHeadDownloadState((GameDownloadEntity) erectionButton.getTag(), true);
        }

        if (bannerView != null) {
            bannerView.startAutoScroll(0);
        }
        refreshDownloadCount();
    }

    /**
     * Shows the number of stored download records on the red point, so 3 records show "3" and zero
     * hides it; startDownload calls it again after saving a new record.
     */
    public void refreshDownloadCount() {
        if (redPointText != null) {
            int num = GameDownloadHelper.countDownloads();
            if (num > 0) {
                redPointText.setText("" + num);
                redPointText.setVisibility(View.VISIBLE);

            } else {
                redPointText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Auto scroll stops while the screen is not in front and restarts in onResume.
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same observer instance registered in initViews.
        MHRDownloadHelper.getInstance(this).removeDownloadObserver(downloadListener);
    }

    /**
     * Copies download flags, progress and status from the stored record with the same id into each
     * row, skipping rows with blank ids, and redraws all rows with one notifyDataSetChanged. With
     * isRefreshDownload true, a row flagged isInstalledRefresh has the flag cleared and its status
     * recomputed from the apk file: "0" when getApkStatus says so, "6" when the file exists
     * otherwise, unchanged when the file is missing; the record is then saved and its status
     * copied back into the row.
     */
    private void refreshDownloadStates(boolean isRefreshDownload) {
        if (!StringUtils.isEmptyList(adapter.getItems())) {
            for (GameCenterErectionItemEntity entity : adapter.getItems()) {
                if (!StringUtils.isBlank(entity.getGameId())) {
                    // Records are read again for every row, so the lookup sees records saved for
                    // earlier rows.
                    List<GameDownloadBean> downloadList = GameDownloadHelper.queryAllDownloads();

                    for (GameDownloadBean gameDownloadBean : downloadList) {
                        if (!StringUtils.isBlank(gameDownloadBean.getGameId()) && gameDownloadBean.getGameId().equals(entity.getGameId())) {
                            entity.setIsDownload(gameDownloadBean.getIsDownload());
                            entity.setIsDownloadStop(gameDownloadBean.getIsDownloadStop());
                            entity.setDownloadProgress(gameDownloadBean.getProgress());
                            entity.setApkIsInstalled(gameDownloadBean.getApkIsInstalled());
                            if (isRefreshDownload) {
                                if (entity.isInstalledRefresh()) {
                                    entity.setIsInstalledRefresh(false);
                                    String filePath = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).getApkPath(entity.getDownPath());
                                    if (new File(filePath).exists()) {
                                        String apkStatus = installer.getApkStatus(entity.getPackName(), filePath);
                                        if (apkStatus.equals("0")) {
                                            gameDownloadBean.setApkIsInstalled("0");
                                        } else {
                                            gameDownloadBean.setApkIsInstalled("6");
                                        }
                                    } else {
                                        gameDownloadBean.setApkIsInstalled(gameDownloadBean.getApkIsInstalled());
                                    }
                                }
                                entity.setApkIsInstalled(gameDownloadBean.getApkIsInstalled());
                                GameDownloadHelper.saveGameDownload(gameDownloadBean);
                            }
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts on an apk status: "0" launches the installed package; "1" starts a download when a
     * download path is known and the network is available, shows a no-network toast when it is
     * not, and with a blank path only shows the install button; any other status installs the
     * downloaded apk.
     */
    public void handleApkStatus(final GameDownloadEntity gameDownload, String apkStatus) {
        if (gameDownload != null) {
            if (apkStatus.equals("0")) {
                installer.launchApp(gameDownload.getPackageName());
            } else if (apkStatus.equals("1")) {
                if (!StringUtils.isBlank(gameDownload.getDownPath())) {
                    if (!AppUtils.isNetworkAvailable(this)) {
                        ToastUtils.showContextText(this, StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_g_download_isnetwork_remind)));
                    } else {
                        // The card switches to the progress layout before the download starts, so
                        // the first observer updates land on a visible bar.
                        erectionButton.setVisibility(View.INVISIBLE);
                        addPeopleNum.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        // 开始下载游戏
                        startDownload(gameDownload);
                    }
                } else {
                    erectionButton.setVisibility(View.VISIBLE);
                    addPeopleNum.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                }
            } else {
                // A missing apk file is only logged; no state changes.
                String filePath = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).getApkPath(gameDownload.getDownPath());
                File apkFile = new File(StringUtils.safeToStringOrEmpty(filePath));
                if (apkFile.exists()) {
                    MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).installApk(apkFile.getPath());
                } else {
                    LogUtils.log("file is null!");
                }
            }
        }
    }

    /**
     * Saves the record with status "4" before starting the notification-driven download, so
     * syncDownloadStates and row refreshes already see it as active. Matching rows are then
     * updated with the entity's progress; a fresh entity with progress 0 takes
     * updateItemDownload's last branch and is marked downloading with status "4". The red point is
     * recounted at the end.
     */
    public void startDownload(GameDownloadEntity gameDownload) {
        if (gameDownload != null) {
            GameDownloadBean downloadBean = GameDownloadHelper.convertToBean(gameDownload);
            downloadBean.setApkIsInstalled("4");
            GameDownloadHelper.saveGameDownload(downloadBean);
            DownloadNotifier.startDownloadWithBean(this, gameDownload.getGameId(), gameDownload.getDownPath(), new GameDownloadNotificationBean(gameDownload.getGameName()));
            if (adapter != null && !StringUtils.isEmptyList(adapter.getItems())) {
                for (GameCenterErectionItemEntity item : adapter.getItems()) {
                    if (item != null && StringUtils.safeToStringOrEmpty(item.getGameId()).equals(StringUtils.safeToStringOrEmpty(gameDownload.getGameId()))) {
                        if (adapter != null) {
                            updateItemDownload(StringUtils.safeToStringOrEmpty(gameDownload.getGameId()), 0L, 0L, false, gameDownload.getDownloadProgress());
                        }
                    }
                }
            }
            refreshDownloadCount();
        }
    }

    /**
     * Updates the featured card for an entity. With isGlobalRefresh and an adapter, the entity
     * first takes stopped flag, download flag and progress from its stored record, plus the stored
     * status unless that is "2". Only an entity for the featured game then changes the card.
     */
    public void refreshHeadDownloadState(GameDownloadEntity gameDownload, boolean isGlobalRefresh) {
        if (adapter != null && isGlobalRefresh) {
            List<GameDownloadBean> downloadBeanList = GameDownloadHelper.queryAllDownloads();
            if (!StringUtils.isEmptyList(downloadBeanList)) {
                for (GameDownloadBean item : downloadBeanList) {
                    if (item != null && gameDownload != null && StringUtils.safeToStringOrEmpty(item.getGameId()).equals(gameDownload.getGameId())) {
                        gameDownload.setIsDownloadStop(item.getIsDownloadStop());
                        gameDownload.setIsDownload(item.getIsDownload());
                        gameDownload.setDownloadProgress(item.getProgress());
                        if (!"2".equals(item.getApkIsInstalled())) {
                            gameDownload.setApkIsInstalled(item.getApkIsInstalled());
                        }
                    }
                }
            }
        }

        if (gameDownload != null && gameItemLayout.getTag() != null && gameDownload.getGameId().equals(gameItemLayout.getTag().toString())) {
            // Status "2" shows the installing label with the progress layout hidden; otherwise the
            // installed check comes first, so an installed game shows the open label whatever its
            // download flags say.
            if (StringUtils.safeToStringOrEmpty(gameDownload.getApkIsInstalled()).equals("2")) {
                downloadStateIcon.setVisibility(View.GONE);
                downloadProgressBar.setShowText(true);
                erectionButton.setVisibility(View.VISIBLE);
                addPeopleNum.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
            } else {
                String filePath = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).getApkPath(gameDownload.getDownPath());
                String apkStatus = installer.getApkStatus(gameDownload.getPackageName(), filePath);
                if (apkStatus.equals("0")) {
                    erectionButton.setVisibility(View.VISIBLE);
                    addPeopleNum.setVisibility(View.VISIBLE);
                    downloadLayout.setVisibility(View.GONE);
                    erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_open)));
                    erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                } else {
                    if (erectionButton.getTag() != null) {
                        // The id is replaced by the featured entity's id before asking the helper
                        // whether it is downloading.
                        gameDownload.setGameId(((GameDownloadEntity) erectionButton.getTag()).getGameId());
                    }
                    if (MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).isDownloading(gameDownload.getGameId())) {
                        erectionButton.setVisibility(View.INVISIBLE);
                        addPeopleNum.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        // A progress of 0 or below leaves the bar's previous value, while the
                        // bar's tag always takes the entity's value.
                        if (gameDownload.getDownloadProgress() > 0) {
                            downloadProgressBar.setProgress(gameDownload.getDownloadProgress());
                        }
                        downloadProgressBar.setTag(gameDownload.getDownloadProgress());
                    } else if (gameDownload.isDownloadStop() || StringUtils.safeToStringOrEmpty(gameDownload.getApkIsInstalled()).equals("3")) {
                        downloadStateIcon.setVisibility(View.VISIBLE);
                        downloadProgressBar.setShowText(false);
                        erectionButton.setVisibility(View.INVISIBLE);
                        addPeopleNum.setVisibility(View.GONE);
                        downloadLayout.setVisibility(View.VISIBLE);
                        if (gameDownload.getDownloadProgress() > 0) {
                            downloadProgressBar.setProgress(gameDownload.getDownloadProgress());
                        }
                        downloadProgressBar.setTag(gameDownload.getDownloadProgress());
                    } else {
                        // Neither downloading nor paused: the button shows the install label, on
                        // bg_erection_btn when the apk is already on disk and bg_storage_btn
                        // otherwise.
                        downloadStateIcon.setVisibility(View.GONE);
                        downloadProgressBar.setShowText(true);
                        erectionButton.setVisibility(View.VISIBLE);
                        addPeopleNum.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        erectionButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                        String filePathTwo = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).getApkPath(gameDownload.getDownPath());
                        File apkFile = new File(filePathTwo);
                        if (apkFile.exists()) {
                            erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                        } else {
                            erectionButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a positive progress update for the featured game only; other files are ignored. The
     * card shows the progress layout, the paused icon is hidden while the helper reports the id as
     * downloading and shown otherwise, and the percent goes into both the bar and its tag.
     */
    private void updateHeadProgress(MHRDownloadFileChanger.DownFileInfo file, int downloadProgress) {
        if (erectionButton.getTag() != null) {
            GameDownloadEntity entity = (GameDownloadEntity) erectionButton.getTag();
            if (StringUtils.isEqual(entity.getGameId(), file.getId())) {
                erectionButton.setVisibility(View.INVISIBLE);
                addPeopleNum.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                if (MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).isDownloading(file.getId())) {
                    if (downloadStateIcon.getVisibility() == View.VISIBLE) {
                        downloadStateIcon.setVisibility(View.GONE);
                        downloadProgressBar.setShowText(true);
                    }
                } else {
                    downloadStateIcon.setVisibility(View.VISIBLE);
                    downloadProgressBar.setShowText(false);
                }
                downloadProgressBar.setProgress(downloadProgress);
                downloadProgressBar.setTag(downloadProgress);
            }
        }
    }

    /**
     * 说明：下载中的相关数据处理
     */
    public void updateItemDownloadView(GameCenterAdapter.MarqueeHolder holder, GameCenterErectionItemEntity entity) {
        // Binds a row holder from an entity. A downloading entity shows its progress layout, with
        // the paused icon when it is stopped or has status "3". Otherwise the button shows the
        // open label for status "0"; for other statuses it shows the installing label for "2" or
        // the install label on bg_erection_btn, but only when the apk exists.
        GameDownloadEntity gameDownloadEntity = new GameDownloadEntity(entity);
        if (gameDownloadEntity != null) {
            if (gameDownloadEntity.isDownload()) {
                if (entity.isDownloadStop() || entity.getApkIsInstalled().equals("3")) {
                    holder.downloadStateIcon.setVisibility(View.VISIBLE);
                    holder.progressBar.setShowText(false);
                } else {
                    holder.downloadStateIcon.setVisibility(View.GONE);
                    holder.progressBar.setShowText(true);
                }
                holder.progressBar.setProgress(entity.getDownloadProgress());
                holder.downloadButton.setVisibility(View.INVISIBLE);
                holder.peopleNumText.setVisibility(View.GONE);
                holder.downloadLayout.setVisibility(View.VISIBLE);
            } else {
                String downloadStatus = StringUtils.safeToStringOrEmpty(entity.getApkIsInstalled());
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.peopleNumText.setVisibility(View.VISIBLE);
                holder.downloadLayout.setVisibility(View.GONE);
                if (downloadStatus.equals("0")) {
                    holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_open)));
                    holder.downloadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));
                } else {
                    holder.downloadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_storage_btn));

                    String downloadedFile = MHRDownloadHelper.getInstance(GameCenterHomeActivity.this).getApkPath(gameDownloadEntity.getDownPath());
                    File apkFile = new File(downloadedFile);
                    if (apkFile.exists()) {
                        if (downloadStatus.equals("2")) {
                            holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection_ing)));
                        } else {
                            holder.downloadButton.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_erection)));
                            holder.downloadButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_erection_btn));
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives download events from the shared helper; progress goes to the card and rows, and
     * finished, stopped and failed states are turned into the sentinel progress codes of
     * updateItemDownload.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {

        @Override
        public void onFileInfo(MHRDownloadFileChanger.DownFileInfo file) {
            if (file != null) {
                // Only positive percentages are forwarded as progress; the state checks below run
                // for every update.
                int temDownloadProgress = file.getPercent();
                if (temDownloadProgress > 0) {
                    updateHeadProgress(file, temDownloadProgress);
                    if (adapter != null) {
                        updateItemDownload(StringUtils.safeToStringOrEmpty(file.getId()), file.getCurrent(), file.getCount(), false, temDownloadProgress);
                    }
                }
                // State 6 marks the row through the -5 code, giving status "6" and
                // isInstalledRefresh, and if the progress layout is visible returns the card to
                // its button and sets the layout tag to true until onMessage clears it.
                if (file.getDownloadState() == 6) {
                    updateItemDownload(StringUtils.safeToStringOrEmpty(file.getId()), file.getCurrent(), file.getCount(), false, -5);
                    if (downloadLayout.getVisibility() == View.VISIBLE) {
                        erectionButton.setVisibility(View.VISIBLE);
                        addPeopleNum.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                        downloadLayout.setTag(true);
                    }
                } else if (file.getDownloadState() == 3) {
                    updateItemDownload(StringUtils.safeToStringOrEmpty(file.getId()), file.getCurrent(), file.getCount(), true, temDownloadProgress);
                } else if (file.getDownloadState() == 8) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(getString(R.string.str_g_download_error)));
                    if (downloadLayout.getVisibility() == View.VISIBLE) {
                        erectionButton.setVisibility(View.VISIBLE);
                        addPeopleNum.setVisibility(View.VISIBLE);
                        downloadLayout.setVisibility(View.GONE);
                    }
                    updateItemDownload(StringUtils.safeToStringOrEmpty(file.getId()), file.getCurrent(), file.getCount(), false, -1);
                } else if (file.getDownloadState() == 9) {

                }
            }
        }

        @Override
        public void onMessage(String id) {
            if (adapter != null) {
                updateItemDownload(id, 0, 0, false, -2);
            }
            GameDownloadBean downloadBean = GameDownloadHelper.queryDownloadByPackage(id);
            if (downloadBean != null) {
                GameDownloadEntity addEntity = new GameDownloadEntity(downloadBean);
                addEntity.setApkIsInstalled("0");
                refreshHeadDownloadState(addEntity, false);
            }
            downloadLayout.setTag(null);
        }
    };

    /**
     * 说明： 刷新每一下的数据
     */
    private void updateItemDownload(String gameId, long downloadLength, long fileLength, boolean isDownloadStop, int downloadProgress) {
        // Applies one download event to the first row whose game id matches, then rebinds that row
        // only if it is on screen. downloadProgress also carries codes: -1 sets status "8", -2
        // sets "0" and completes the notification, -5 sets "6" and -4 sets "2" (both also flag
        // isInstalledRefresh), values above 99 only clear isDownload, and anything else marks the
        // row downloading with status "4"; a true isDownloadStop then forces "3".
        if (gameListView != null && adapter != null && adapter.getItems() != null) {
            if (downloadProgress == -2) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    GameCenterErectionItemEntity entity = adapter.getItems().get(i);
                    // For the -2 code the incoming id is a package name, so the game id of the row
                    // with that package replaces it before the id match below.
                    if (entity != null && StringUtils.isEqual(gameId, entity.getPackName())) {
                        gameId = entity.getGameId();
                    }
                }
            }

            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (StringUtils.isEqual(gameId, adapter.getItems().get(i).getGameId())) {
                        GameCenterErectionItemEntity entity = adapter.getItems().get(i);
                        if (downloadProgress == -1) {
                            entity.setIsDownload(false);
                            entity.setApkIsInstalled("8");
                        } else if (downloadProgress == -2) {
                            entity.setIsDownload(false);
                            entity.setApkIsInstalled("0");
                            DownloadNotifier.completeDownload(GameCenterHomeActivity.this, new GameDownloadNotificationBean(entity.getGameName()));
                        } else if (downloadProgress == -5) {
                            entity.setIsDownload(false);
                            entity.setIsInstalledRefresh(true);
                            entity.setApkIsInstalled("6");
                        } else if (downloadProgress == -4) {
                            entity.setIsDownload(false);
                            entity.setIsInstalledRefresh(true);
                            entity.setApkIsInstalled("2");
                        } else if (downloadProgress > 99) {
                            entity.setIsDownload(false);
                        } else {
                            entity.setIsDownload(true);
                            entity.setApkIsInstalled("4");
                        }
                        if (isDownloadStop) {
                            entity.setApkIsInstalled("3");
                        }
                        // A file length of 0, as passed by startDownload and onMessage, keeps the
                        // row's previous lengths.
                        if (fileLength > 0) {
                            entity.setDownloadFileLength(downloadLength);
                            entity.setFileLength(fileLength);
                        }
                        entity.setIsDownloadStop(isDownloadStop);
                        // The value is stored as the row's progress whether it is a percent or a
                        // code, so after state 6 the row holds -5.
                        entity.setDownloadProgress(downloadProgress);
                        int firstListItemPosition = gameListView.getFirstVisiblePosition();
                        // the list has a header view, so item positions are shifted by one
                        int posInLv = i + 1 - firstListItemPosition;
                        // Only rows bound to an on-screen child are rebound; for example row 4
                        // with first visible position 3 is child 2. Rows outside the window change
                        // only in memory and are drawn at their next bind.
                        if (posInLv >= 0 && posInLv < gameListView.getChildCount()) {
                            View view = gameListView.getChildAt(posInLv);
                            if (view.getTag() instanceof GameCenterAdapter.MarqueeHolder) {
                                GameCenterAdapter.MarqueeHolder holder = (GameCenterAdapter.MarqueeHolder) view.getTag();
                                adapter.bindDownloadState(holder, entity);

                                // A row that is no longer downloading is saved as a record, and a
                                // status "0" record first goes through handleInstalled.
                                if (!entity.isDownload()) {
                                    GameDownloadBean downloadBean = GameDownloadHelper.convertToBean(new GameDownloadEntity(entity));
                                    if (downloadBean.getApkIsInstalled().equals("0")) {
                                        installer.handleInstalled(downloadBean, true);
                                    }
                                    GameDownloadHelper.saveGameDownload(downloadBean);
                                }
                            }
                        }
                        // Returns after the first matching row, so later rows with the same id are
                        // left unchanged.
                        return;
                    }
                }
            }
        }
    }


    /**
     * Approximates how far the list has scrolled as the first child's hidden top part plus the
     * first visible position times that child's height, treating every row as that height.
     * Position 0 with the child's top at -120 gives 120; position 2 with a 300 px child whose top
     * is -50 gives 50 + 600 = 650. With no children it returns 0.
     */
    public int getListScrollY() {
        int top = 0;
        final View c = gameListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = gameListView.getFirstVisiblePosition();
            top = -c.getTop() + firstVisiblePosition * c.getHeight();
        }
        return top;
    }
}
