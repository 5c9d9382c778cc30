/*
 * Shows the game download list and up to three recommended games. setupViews fills the list from
 * GameDownloadManager and requests recommendations. downloadListener, registered with
 * MHRDownloadHelper in initViews and removed in onDestroy, passes each download event to
 * updateDownloadState, which finds the bean with the same game id, updates it, persists it where
 * needed and redraws its row only if that row is on screen. onResume rechecks install state and
 * fetches names for rows lacking one, and onStop saves beans of type "2". The adapter's download
 * list is the shared state that every handler reads and changes.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.adapter.gamecenter.GameDownloadAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GameDownloadNotificationBean;
import com.soltetia.cartoon.bean.GameInfosBean;
import com.soltetia.cartoon.bean.GameRecommendAdBean;
import com.soltetia.cartoon.common.image.DownloadNotifier;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppLauncher;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.GameRecommendEntity;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.GameDownloadManager;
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
 * 游戏下载管理
 */
public class GameDownloadManageActivity extends BaseActivity {

    private TextView titleView;

    private ImageView backButton;

    private ListView listView;

    private ImageView adImageView;

    private TextView barText;

    private LinearLayout recommendContainer;

    private GameDownloadAdapter downloadAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_download_manage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        listView = (ListView) findViewById(R.id.lv_game);
        adImageView = (ImageView) findViewById(R.id.iv_ad_replace);
        barText = (TextView) findViewById(R.id.tv_bar);
        recommendContainer = (LinearLayout) findViewById(R.id.ll_game_recommend);

        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        // The observer is registered before the adapter exists; events that arrive earlier are
        // dropped by the null checks in onMessage and at the start of updateDownloadState.
        MHRDownloadHelper.getInstance(this).addDownloadObserver(downloadListener);
        // AppLauncher is used later to read install status and to remove game files once a
        // download completes.
        installChecker = new AppLauncher(this);

        setupViews();
    }

    private AppLauncher installChecker;

    protected void setupViews() {

        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_manage)));
        backButton.setImageResource(R.mipmap.icon_black_back);

        // The recommendation request runs asynchronously, so the download list below is shown
        // without waiting for it.
        loadRecommendAds();

        // downloadList is the list the adapter starts with; later updates go through
        // downloadAdapter.getDownloadList() rather than through this field.
        downloadList = GameDownloadManager.getInstance().buildDisplayList();

        downloadAdapter = new GameDownloadAdapter(this, downloadList);
        listView.setAdapter(downloadAdapter);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void loadRecommendAds() {
        ApiRequests.getMyGame(new MHRCallbackListener<List<GameRecommendAdBean>>() {
            @Override
            public void onSuccess(List<GameRecommendAdBean> result) {
                // An empty or null result leaves the recommendation section as it was; errors are
                // ignored in this request.
                if (!StringUtils.isEmptyList(result)) {
                    List<GameRecommendEntity> entityList = new ArrayList<GameRecommendEntity>();
                    for (GameRecommendAdBean adBean : result) {
                        entityList.add(new GameRecommendEntity(adBean));
                    }
                    showRecommendGames(entityList);
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    private void showRecommendGames(List<GameRecommendEntity> entityList) {
        // Cleared first, so a repeated load (for example from tapping the ad image) does not stack
        // duplicate items.
        recommendContainer.removeAllViews();
        if (!StringUtils.isEmptyList(entityList)) {
            barText.setVisibility(View.VISIBLE);
            adImageView.setVisibility(View.VISIBLE);
            recommendContainer.setVisibility(View.VISIBLE);
            // At most three items are shown. Each is sized to a square whose side is the screen
            // width divided by that count; for example, 1080 px wide with 3 items gives 360 by
            // 360.
            int count = entityList.size();
            if (count > 3) {
                count = 3;
            }
            for (int i = 0; i < count; i++) {
                View gameItem = LayoutInflater.from(this).inflate(R.layout.view_game_recommend, null);
                SimpleDraweeView coverImage = (SimpleDraweeView) gameItem.findViewById(R.id.sdv_game_recommend_cover);
                TextView nameText = (TextView) gameItem.findViewById(R.id.tv_game_name);
                TextView typeText = (TextView) gameItem.findViewById(R.id.tv_game_type);
                RelativeLayout recommendLayout = (RelativeLayout) gameItem.findViewById(R.id.rl_game_recommend);
                View lineView = gameItem.findViewById(R.id.line);

                final GameRecommendEntity entity = entityList.get(i);
                if (entity != null) {
                    // The divider is hidden only on the item that is last in the whole result, so
                    // with five results all three shown items keep their divider.
                    if (i < entityList.size() - 1) {
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        lineView.setVisibility(View.INVISIBLE);
                    }
                    coverImage.setImageURI(Uri.parse(entity.getGameHeadIcon()));
                    nameText.setText(entity.getGameName());
                    String gameType = entity.getGameType();
                    // The playing count is parsed as an int before formatting; a value that is not
                    // a number throws NumberFormatException here.
                    String playingCount = StringUtils.formatCountWithUnit(Integer.parseInt(entity.getGamePalyingPeople()));
                    typeText.setText(gameType + " | " + playingCount + getString(R.string.str_g_playing_people));
                    recommendLayout.setLayoutParams(new RelativeLayout.LayoutParams(ManhuarenApplication.getScreenWidth() / count, ManhuarenApplication.getScreenWidth() / count));
                    gameItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent;
                            // A jump type of 0 or less opens the in-app game detail page; any
                            // positive type opens the web page at the jump URL, titled with the
                            // game name. Each click is also reported through UmengEvents.
                            if (entity.getJumpType() <= 0) {
                                intent = new Intent(GameDownloadManageActivity.this, GameDetailActivity.class);
                                intent.putExtra("gameId", entity.getGameId());
                            } else {
                                intent = new Intent(GameDownloadManageActivity.this, MHRWebActivity.class);
                                intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                                intent.putExtra("webAdUrl", entity.getJumpUrl());
                                intent.putExtra("webTitle", entity.getGameName());
                            }
                            startActivity(intent);
                            UmengEvents.trackGameDetailRecommend(GameDownloadManageActivity.this, entity.getGameName());
                        }
                    });
                    recommendContainer.addView(gameItem);
                }
            }
        } else {
            recommendContainer.setVisibility(View.GONE);
            barText.setVisibility(View.GONE);
            adImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(createClickListener());
        adImageView.setOnClickListener(createClickListener());
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                    // Tapping the ad image re-requests recommendations, which rebuilds the
                    // container through showRecommendGames.
                    case R.id.iv_ad_replace:
                        loadRecommendAds();
                        break;
                }
            }
        };
    }

    private List<GameDownloadBean> downloadList;

    /**
     * These callbacks are the only callers of updateDownloadState.
     */
    private DownloadObserver downloadListener = new DownloadObserver() {

        @Override
        public void onFileInfo(MHRDownloadFileChanger.DownFileInfo downFileInfo) {

            if (downFileInfo != null) {

                // A positive percent is sent first as plain progress; the state checks below may
                // send a second update for the same event, so one event can reach
                // updateDownloadState twice.
                int progress = downFileInfo.getPercent();

                if (progress > 0) {
                    updateDownloadState(downFileInfo, false, progress, "");
                }

                // State 6 gets no second update. States 3 and 8 send the same progress again with
                // isCancel true, and state 9 sends the sentinel -4 instead of a percentage.
                if (downFileInfo.getDownloadState() != 6) {
                    if (downFileInfo.getDownloadState() == 3) {
                        updateDownloadState(downFileInfo, true, progress, "");
                    } else if (downFileInfo.getDownloadState() == 8) {
                        updateDownloadState(downFileInfo, true, progress, "");
                    } else if (downFileInfo.getDownloadState() == 9) {
                        updateDownloadState(downFileInfo, false, -4, "");
                    }
                }
            }
        }

        @Override
        public void onMessage(String message) {

            // The message text is passed as the package name, and -2 tells updateDownloadState to
            // find the row by that package instead of by file info.
            if (downloadAdapter != null) {
                updateDownloadState(null, false, -2, message);
            }
        }
    };

    /**
     * 更新下载状态
     *
     * @param progress 进度
     */
    private void updateDownloadState(MHRDownloadFileChanger.DownFileInfo info, boolean isCancel,
                                     int progress, String packageName) {
        // Returns early while the list or adapter isn't ready, so events that come before
        // setupViews change nothing.
        if (listView == null || downloadAdapter == null || downloadAdapter.getDownloadList() == null) {
            return;
        }
        String gameId = "";
        // Only the -2 case looks up the game id by package name; if several rows share the
        // package, the last match wins.
        if (progress == -2 && !StringUtils.isBlank(packageName)) {
            for (int i = 0; i < downloadAdapter.getDownloadList().size(); i++) {
                GameDownloadBean downloadBean = downloadAdapter.getDownloadList().get(i);
                if (downloadBean != null && StringUtils.isEqual(packageName, downloadBean.getPackName())) {
                    gameId = downloadBean.getGameId();
                }
            }
        }
        // File info, when given, takes precedence over the package lookup above.
        if (info != null) {
            gameId = info.getId();
        }
        if (StringUtils.isEmptyList(downloadAdapter.getDownloadList())) {
            return;
        }
        // Rows are matched by game id. The progress value decides the new state: the sentinels -1,
        // -2, -4 and -5 are handled first, values above 99 are clamped, and any other value marks
        // the row as downloading.
        for (int i = 0; i < downloadAdapter.getDownloadList().size(); i++) {
            if (StringUtils.isEqual(gameId, downloadAdapter.getDownloadList().get(i).getGameId())) {
                GameDownloadBean downloadBean = downloadAdapter.getDownloadList().get(i);
                if (progress == -1) {
                    downloadBean.setIsDownload(false);
                    downloadBean.setApkIsInstalled("8");
                } else if (progress == -2) {
                    downloadBean.setApkIsInstalled("0");
                    // The completion work runs once per bean: it marks the bean done, updates
                    // GameDownloadManager, saves the bean, moves it to the end of the list,
                    // removes its files through AppLauncher and posts the completion notification.
                    if (!downloadBean.getIsDownloadDone()) {
                        downloadBean.setIsDownloadDone(true);
                        GameDownloadManager.getInstance().updateBean(downloadBean);
                        GameDownloadHelper.saveGameDownload(downloadBean);
                        replaceDownloadItem(i, downloadBean);
                        installChecker.removeGameFiles(downloadBean, true);
                        DownloadNotifier.completeDownload(this, new GameDownloadNotificationBean(downloadBean.getGameId(), downloadBean.getGameName()));
                    }
                } else if (progress == -5) {
                    downloadBean.setApkIsInstalled("6");
                } else if (progress == -4) {
                    downloadBean.setIsDownload(false);
                    downloadBean.setApkIsInstalled("2");
                } else if (progress > 99) {
                    progress = 100;
                    downloadBean.setIsDownload(false);
                } else {
                    downloadBean.setIsDownload(true);
                    downloadBean.setApkIsInstalled("4");
                }
                // isCancel overrides the install code set above and is also stored as the stop
                // flag, so a later non-cancel event clears that flag.
                if (isCancel) {
                    downloadBean.setApkIsInstalled("3");
                }
                downloadBean.setIsDownloadStop(isCancel);
                downloadBean.setProgress(progress);
                if (info != null) {
                    // The byte difference since the previous event is stored before the new length
                    // replaces the old one. For example, 2,000,000 followed by 2,500,000 gives
                    // 500,000, which updateItemView shows with a "/S" suffix.
                    downloadBean.setFileLengthBalance(info.getCurrent() - downloadBean.getDownloadFileLength());
                    downloadBean.setFilePath(info.getDownFile());
                    downloadBean.setDownloadFileLength(info.getCurrent());
                    downloadBean.setFileLength(info.getCount());
                }
                // Rows whose code is "0" after this event skip the redraw, and the loop goes on to
                // later rows; any other code redraws at most the matching visible row and then
                // stops.
                if (!downloadBean.getApkIsInstalled().equals("0")) {
                    // Child views exist only for on-screen rows, so the adapter position is
                    // shifted by the first visible position; for example, position 7 with first
                    // visible 5 is child 2. Off-screen rows are left for the adapter to draw
                    // later.
                    int index = i - listView.getFirstVisiblePosition();
                    if (index >= 0 && index < listView.getChildCount()) {
                        View itemView = listView.getChildAt(index);
                        if (itemView.getTag() instanceof GameDownloadAdapter.DownloadItemHolder) {
                            GameDownloadAdapter.DownloadItemHolder viewHolder = (GameDownloadAdapter.DownloadItemHolder) itemView.getTag();
                            updateItemView(viewHolder, downloadBean);
                            // Finished or stopped downloads are saved at once; rows still
                            // downloading are not saved here.
                            if (!downloadBean.getIsDownload()) {
                                GameDownloadHelper.saveGameDownload(downloadBean);
                            }
                        }
                    }
                    // Returns after the first match that reaches this branch, so later rows with
                    // the same id are not touched.
                    return;
                }
            }
        }
    }

    private void updateItemView(GameDownloadAdapter.DownloadItemHolder viewHolder, GameDownloadBean downloadBean) {

        if (downloadBean != null) {
            // Speed, percentage and sizes are written only for code "4", which the generic
            // progress branch sets; byte-formatting exceptions are logged, not rethrown.
            if (downloadBean.getApkIsInstalled().equals("4")) {
                try {
                    viewHolder.speedText
                            .setText(FileUtils2.formatByteSize(downloadBean.getFileLengthBalance()) + "/S");
                } catch (Exception e) {
                    LogUtils.logErrorTraceStatic(e);
                }
                viewHolder.progressText.setText(downloadBean.getProgress() + "%");
                viewHolder.progressBar.setProgress(downloadBean.getProgress());
                try {
                    viewHolder.sizeText.setText(FileUtils2.formatByteSize(downloadBean.getDownloadFileLength())
                            + "/" + FileUtils2.formatByteSize(downloadBean.getFileLength()));
                } catch (Exception e) {
                    LogUtils.logErrorTraceStatic(e);
                }
            }
            // 刷新item
            if (downloadAdapter != null) {
                // The adapter then refreshes the rest of the row from the bean, whatever its code.
                downloadAdapter.refreshDownloadItem(downloadBean, getResources(), viewHolder, false);
            }
        }
    }

    /**
     * Moves the bean at index to the end and gives the adapter a new list holding the same beans;
     * for example, [A, B, C] with index 0 becomes [B, C, A].
     */
    private void replaceDownloadItem(int index, GameDownloadBean downloadBean) {
        List<GameDownloadBean> newDataList = downloadAdapter.getDownloadList();
        if (!StringUtils.isEmptyList(newDataList)) {
            newDataList.remove(index);
            newDataList.add(newDataList.size(), downloadBean);
        }
        if (downloadAdapter != null) {
            List<GameDownloadBean> exchangeList = new ArrayList<GameDownloadBean>();
            exchangeList.addAll(newDataList);
            downloadAdapter.setDownloadList(exchangeList);
        }
    }

    /**
     * 刷新安装状态
     */
    private void refreshInstallStatus(boolean isRefresh) {

        // Runs only for a non-empty list. Each bean flagged for refresh is checked once, and then
        // its flag is cleared.
        if (isRefresh && !StringUtils.isEmptyList(downloadAdapter.getDownloadList())) {
            List<String> gameIds = new ArrayList<String>();
            for (GameDownloadBean downloadBean : downloadAdapter.getDownloadList()) {

                if (!StringUtils.isBlank(downloadBean.getGameId())) {
                    if (downloadBean.getIsInstalledRefresh()) {
                        downloadBean.setIsInstalledRefresh(false);
                        String apkStatus = installChecker.getApkStatus(downloadBean.getPackName(),
                                downloadBean.getFilePath());
                        // When AppLauncher reports any status other than "0" and no APK exists at
                        // the path MHRDownloadHelper derives from the download URL, the code
                        // becomes "6".
                        if (!apkStatus.equals("0")) {
                            String path = MHRDownloadHelper.getInstance(this).getApkPath(
                                    downloadBean.getDownloadUrl());
                            File f = new File(path);
                            if (!f.exists()) {
                                downloadBean.setApkIsInstalled("6");
                            }
                        }
                    }
                    // Beans without a name are collected so that one request can fetch their names
                    // and icons.
                    if (StringUtils.isBlank(downloadBean.getGameName())) {
                        gameIds.add(downloadBean.getGameId());
                    }
                }
            }
            if (!StringUtils.isEmptyList(gameIds)) {
                fetchGameInfos(gameIds);
            }
            // Redraws at once with the updated install codes; names arrive later, and
            // fetchGameInfos redraws again.
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs each time the screen returns, so install status is rechecked every time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloadAdapter != null) {
            refreshInstallStatus(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (downloadAdapter != null) {
            for (GameDownloadBean bean : downloadAdapter.getDownloadList()) {
                // Only beans whose type is "2" are saved when the screen stops.
                if (bean != null && bean.getType().equals("2")) {
                    GameDownloadHelper.saveGameDownload(bean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in initViews, so download events stop reaching this
        // activity's views.
        MHRDownloadHelper.getInstance(this).removeDownloadObserver(downloadListener);
    }

    private void fetchGameInfos(List<String> gameIds) {
        ApiRequests.getMyGameInfos(gameIds, new MHRCallbackListener<List<GameInfosBean>>() {
            @Override
            public void onSuccess(List<GameInfosBean> result) {
                // Each returned info is matched against every download row by id, so a game listed
                // twice gets its name and icon saved in both rows; names and icons pass through
                // safeToStringOrEmpty before saving.
                if (!StringUtils.isEmptyList(result) && downloadAdapter != null) {
                    for (GameInfosBean bean : result) {
                        if (bean != null && !StringUtils.isBlank(bean.getId())) {
                            for (GameDownloadBean downloadBean : downloadAdapter.getDownloadList()) {
                                if (downloadBean != null && !StringUtils.isBlank(downloadBean.getGameId())) {
                                    if (bean.getId().equals(downloadBean.getGameId())) {
                                        downloadBean.setGameName(StringUtils.safeToStringOrEmpty(bean.getName()));
                                        downloadBean.setGameIcon(StringUtils.safeToStringOrEmpty(bean.getIcon()));
                                        GameDownloadHelper.saveGameDownload(downloadBean);
                                    }
                                }
                            }
                        }
                    }
                    downloadAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onCustomException(String code, String message) {

            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

}
