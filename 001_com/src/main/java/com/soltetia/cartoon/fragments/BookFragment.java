/*
 * Runs the bookshelf screen as three tabs in a BookClassifyView: collected comics, reading history
 * and offline downloads, at indices 0, 1 and 2. Collect and history lists load through syncCollect
 * and syncHistory. Each sync first shows locally stored rows, then pulls incremental network pages
 * keyed by a version stored in JsonCacheFacade until the server reports isAll == 1, then sets
 * collectSynced or historySynced. Download rows come from MangaSaveManager; their folder sizes are
 * computed on an RxJava io thread, and a DownQueueObserver refreshes single rows while the
 * download tab is active. Each tab has an edit bar whose selected count lives in the delete
 * TextView's tag. Scrolling that comes to rest, or the end of a sync, batch-fetches comic details
 * for the visible rows and merges them into the adapter entities.
 */
package com.soltetia.cartoon.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.OfflineDetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CollectAdapter2;
import com.soltetia.cartoon.adapter.CommonViewHolder;
import com.soltetia.cartoon.adapter.DownloadAdapter;
import com.soltetia.cartoon.adapter.ReadHistoryAdapter;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBatchDetailBean;
import com.soltetia.cartoon.bean.GetCollectBean;
import com.soltetia.cartoon.bean.GetReadhistoryBean;
import com.soltetia.cartoon.bean.MangaDetailBean;
import com.soltetia.cartoon.bean.MangaDownloadBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.MangaShieldDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.ListUtils;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.BookClassifyView;
import com.soltetia.cartoon.common.view.CollectRefreshHeaderView;
import com.soltetia.cartoon.common.view.ClassifyDescriptor;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.common.view.PinnedSectionListView;
import com.soltetia.cartoon.entity.CollectInfoEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.module.download.DownQueueObserver;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.download.DownloadManager.DownQueueBean;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.JsonCacheFacade;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 书架tab
 */
public class BookFragment extends BaseFragment {
    /**
     * Becomes true only when a network collect page reports isAll == 1; while false,
     * loadCollectData starts a new sync and onSuccess leaves the empty view alone. Reset to false
     * in onResume and reloadData, so the next load syncs again.
     */
    private boolean collectSynced = false;
    /**
     * History counterpart of collectSynced: set when a network history page reports isAll == 1,
     * reset in onResume and reloadData, and checked by loadHistoryData and by syncHistory's
     * onSuccess.
     */
    private boolean historySynced = false;
    /**
     * Filled lazily by getHomeActivity from getActivity(), then reused for bottom-bar, loading and
     * intent calls.
     */
    private HomeActivity homeActivity;

    /**
     * 7 * 24 * 60 * 60 = 604,800 seconds, times 1000L gives 604,800,000 ms; groupHistoryByDate
     * uses it to split history rows into recent and older sections.
     */
    private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Hosts the three pages; getPosition and getCurSelect return indices that match the TAB_
     * constants and the literals 0, 1 and 2 used below.
     */
    private BookClassifyView classifyView;
    /**
     * Shows either the edit icon (setEditIcon) or the cancel text (updateRightButton(true)); its
     * visibility tracks whether the current tab has rows.
     */
    private TextView rightButton;

    /**
     * History tab state: adapter, edit bar with select-all and delete controls, and the view shown
     * when the list is empty.
     */
    private ReadHistoryAdapter historyAdapter;
    private View historyEditView;
    private TextView historyDeleteText;
    private TextView historySelectAllText;
    private RelativeLayout historySelectAllLayout;
    private RelativeLayout historyDeleteLayout;
    private View noHistoryView;

    /**
     * Collect tab state; besides the empty view it has unloginLayout, which updateEmptyView shows
     * instead when UserSession.getUserId() returns -1.
     */
    private CollectAdapter2 collectAdapter;
    CollectRefreshHeaderView collectHeaderView;
    private View collectEditView;
    private TextView collectSelectAllText;
    private RelativeLayout collectSelectAllLayout;
    private RelativeLayout collectDeleteLayout;
    private TextView collectDeleteText;
    private View noCollectView;
    private RelativeLayout unloginLayout;
    private TextView loginText;

    /**
     * Download tab state, built in the TAB_DOWNLOAD branch of initTabs.
     */
    private DownloadAdapter downloadAdapter;
    private View downloadEditView;
    private RelativeLayout downloadSelectAllLayout;
    private RelativeLayout downloadDeleteLayout;
    private TextView downloadSelectAllText;
    private TextView downloadDeleteText;
    private View noDownloadView;

    /**
     * Tab indices in the order initTabs adds their labels and pages: collect, history, download.
     */
    private static final int TAB_COLLECT = 0;
    private static final int TAB_HISTORY = 1;
    private static final int TAB_DOWNLOAD = 2;

    /**
     * Created on first use and shared by the collect and history click paths; each use sets a new
     * manga id and calls reloadDetail.
     */
    private MangaShieldDialog tipDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.frg_book;
    }

    @Override
    protected void initView(View fragmentView) {
        // The right button must be found before setEditIcon, and classifyView before initTabs,
        // which fills it with the three pages and selects the collect tab.
        classifyView = (BookClassifyView) fragmentView.findViewById(R.id.cfv_book);
        rightButton = (TextView) fragmentView.findViewById(R.id.tv_right);

        setEditIcon();
        initTabs();

    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause unregisters the download observer, so it is registered again here when resuming
        // on the download tab, and the download list is reread from storage.
        if (classifyView != null && classifyView.getPosition() == 2) {
            DownloadStarter.getInstance(ManhuarenApplication.getInstance()).registerObserver(downloadListener);
            loadDownloads();
        }
        // Clearing both flags makes the next loadCollectData or loadHistoryData run a full sync
        // instead of returning early.
        collectSynced = false;
        historySynced = false;
        // Only when isLoggedIn() is false does this method reload the visible collect or history
        // tab itself; the download tab was handled above.
        if (!isLoggedIn()) {
            if (classifyView == null) {
                return;
            }
            if (classifyView.getPosition() == 1) {
                loadHistoryData();
            } else if (classifyView.getPosition() == 0) {
                loadCollectData();
            }
        }

        // Every adapter is redrawn so rows reflect changes made while the fragment was paused.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }

        if (collectAdapter != null) {
            collectAdapter.notifyDataSetChanged();
        }

        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts only to queue updates whose downloadState equals 6; for those it reloads that manga's
     * row through refreshDownloadItem. Null beans and other states are ignored.
     */
    DownQueueObserver downloadListener = new DownQueueObserver() {
        @Override
        public void onQueueChanged(DownQueueBean downQueueBean) {
            if (downQueueBean != null && downQueueBean.downloadState == 6) {
                int mangaId = downQueueBean.mangaId;
                refreshDownloadItem(mangaId);
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume and in the label listener, so no queue updates
        // reach this fragment while it is paused.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).unregisterObserver(downloadListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // The same listener factory serves the right button, collect covers, history continue
        // buttons and the login text; it dispatches on the clicked view's id.
        rightButton.setOnClickListener(createMainClickListener());
        classifyView.setLabelListener(new BookClassifyView.LabelListener() {
            @Override
            public void onLabelSelected(int position) {
                // Choosing the download label registers the queue observer and posts the list load
                // 800 ms later. The posted task checks the position again, so switching away
                // within that delay skips the load.
                if (position == 2) {
                    DownloadStarter.getInstance(ManhuarenApplication.getInstance()).registerObserver(downloadListener);
                    classifyView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (classifyView.getPosition() == 2) {
                                loadDownloads();
                            }
                        }
                    },800);
                } else {
                    DownloadStarter.getInstance(ManhuarenApplication.getInstance()).registerObserver(downloadListener);
                }
            }
        });

        classifyView.setOnPageSelectedListener(new BookClassifyView.PageSelectedListener() {
            @Override
            public void onPageSelected(int selectPosition, int currentPosition) {
                if (selectPosition == 1){
                    if (historyAdapter.getSelectMode()){
                        toggleEditMode(selectPosition);
                    }
                } else if (selectPosition == 0){
                    if (collectAdapter.isSelectMode()){
                        toggleEditMode(selectPosition);
                    }
                } else if (selectPosition == 2){
                    if (downloadAdapter.getSelectMode()){
                        toggleEditMode(selectPosition);
                    }
                }
                if (currentPosition == TAB_HISTORY) {
                    if (historyAdapter != null) {
                        if (historyAdapter.getSelectMode()) {
                            onRightButtonClick();
                        }
                        updateRightButton(false);
                        loadHistoryData();
                        // The count here reflects the rows present before the sync started by
                        // loadHistoryData returns; syncHistory's onSuccess sets visibility again
                        // once data arrives.
                        rightButton.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                } else if (currentPosition == TAB_COLLECT) {
                    if (collectAdapter != null) {
                        if (collectAdapter.isSelectMode()) {
                            onRightButtonClick();
                        }
                        updateRightButton(false);
                        loadCollectData();
                        rightButton.setVisibility(collectAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                } else if (currentPosition == TAB_DOWNLOAD) {
                    if (downloadAdapter == null) {
                        // With a null adapter, updateEmptyView returns without changing anything.
                        updateEmptyView(downloadAdapter, noDownloadView);
                    } else {
                        if (downloadAdapter.getSelectMode()) {
                            onRightButtonClick();
                        }
                        updateRightButton(false);
                        rightButton.setVisibility(downloadAdapter.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        });

    }

    /**
     * Toggles edit mode for whatever tab classifyView reports as selected; getCurSelect returning
     * -1 means there is nothing to toggle.
     */
    private void onRightButtonClick() {
        if (classifyView != null) {
            int currentPosition = classifyView.getCurSelect();
            if (currentPosition != -1) toggleEditMode(currentPosition);
        }
    }

    /**
     * Flips select mode for one tab. Entering shows the tab's edit bar, hides the home bottom bar
     * and turns the right button into cancel. Leaving hides the edit bar, restores the bottom bar,
     * sets the delete label back to a count of 0 and clears all row selections. Each toggle also
     * records an analytics event.
     */
    private void toggleEditMode(int currentPosition) {
        if (currentPosition == TAB_HISTORY) {
            if (historyAdapter != null) {//历史的编辑
                historyAdapter.setSelectMode(!historyAdapter.getSelectMode());
                historyAdapter.notifyDataSetChanged();
                updateRightButton(historyAdapter.getSelectMode());
                if (!historyAdapter.getSelectMode()) {
                    historyEditView.setVisibility(View.GONE);
                    getHomeActivity().showBottomBar();
                    // Leaving edit mode with setDeleteText(0, ...) also resets the tag that
                    // updateHistoryCount adds to, so the next session starts counting from zero.
                    setDeleteText(0, historyDeleteText);
                    setHistorySelectAll(historySelectAllLayout, false);
                } else {
                    historyEditView.setVisibility(View.VISIBLE);
                    getHomeActivity().hideBottomBar();
                }
                UmengEvents.trackHistoryEdit(getHomeActivity());
            }

        } else if (currentPosition == TAB_COLLECT) {
            if (collectAdapter != null) {//收藏的编辑
                collectAdapter.setSelectMode(!collectAdapter.isSelectMode());
                collectAdapter.notifyDataSetChanged();
                updateRightButton(collectAdapter.isSelectMode());
                if (!collectAdapter.isSelectMode()) {
                    collectEditView.setVisibility(View.GONE);
                    getHomeActivity().showBottomBar();
                    setDeleteText(0, collectDeleteText);
                    setCollectSelectAll(collectSelectAllLayout, false);
                } else {
                    collectEditView.setVisibility(View.VISIBLE);
                    getHomeActivity().hideBottomBar();
                }
                UmengEvents.trackCollectEdit(getHomeActivity());
            }
        } else if (currentPosition == TAB_DOWNLOAD) {
            if (downloadAdapter != null) {//下载的编辑
                downloadAdapter.setSelectMode(!downloadAdapter.getSelectMode());
                downloadAdapter.notifyDataSetChanged();
                // The select-all control is cleared on both entry and exit, so a new edit session
                // never starts in the all-selected state.
                downloadSelectAllLayout.setSelected(false);
                updateRightButton(downloadAdapter.getSelectMode());
                if (!downloadAdapter.getSelectMode()) {
                    // Download rows are deselected only on exit; entering keeps whatever
                    // isSelectDelect flags the beans already hold.
                    downloadAdapter.selectAll(false);
                    downloadEditView.setVisibility(View.GONE);
                    getHomeActivity().showBottomBar();
                    setDeleteText(0, downloadDeleteText);
                } else {
                    downloadEditView.setVisibility(View.VISIBLE);
                    getHomeActivity().hideBottomBar();

                }
                UmengEvents.trackDownloadEdit(getHomeActivity());
            }
        }
    }

    @Override
    public void reloadData() {
        super.reloadData();
        //重置相关标志
        collectSynced = false;
        historySynced = false;
        getHomeActivity().hideLoading();
        //重试重新加载页面
        if (classifyView != null) {
            // Only collect and history are reloaded here; the download list is local and is
            // refreshed elsewhere.
            int curPos = classifyView.getPosition();
            if (curPos == TAB_HISTORY) {
                loadHistoryData();
            } else if (curPos == TAB_COLLECT) {
                loadCollectData();
            }

            resetEditState();
        }
    }

    /**
     * * 重置编辑模式的数据
     */
    private void resetEditState() {
        // 重置历史阅读编辑数据
        historyAdapter.setSelectMode(false);

        // Forces all three tabs out of edit mode: select mode off, every row deselected,
        // select-all text back to its default, delete label and count tag back to zero and the
        // edit bars hidden. The final updateRightButton(false) restores the edit icon and also
        // shows the home bottom bar. It dereferences all three adapters and the history and
        // collect edit views without null checks, so it expects initTabs to have run.
        setHistoryEntriesSelected(false);
        historyAdapter.notifyDataSetChanged();
        historySelectAllText.setSelected(false);
        historySelectAllText.setText(ManhuarenApplication.getInstance()
                .getString(R.string.str_select_all));
        setDeleteText(0, historyDeleteText);
        historyEditView.setVisibility(View.GONE);

        // 重置收藏编辑模式数据
        collectAdapter.setSelectMode(false);
        setCollectEntriesSelected(false);
        collectAdapter.notifyDataSetChanged();
        collectSelectAllText.setSelected(false);
        collectSelectAllText.setText(ManhuarenApplication.getInstance()
                .getString(R.string.str_select_all));
        setDeleteText(0, collectDeleteText);
        collectEditView.setVisibility(View.GONE);

        // 重置下载编辑模式数据
        downloadAdapter.setSelectMode(false);
        downloadAdapter.selectAll(false);
        downloadAdapter.notifyDataSetChanged();

        //重置编辑按钮
        updateRightButton(false);
    }

    private void updateRightButton(boolean isEditEnable) {
        if (isEditEnable) {
            // In edit mode the button shows the cancel text and its icon is removed; leaving edit
            // mode puts the icon back and clears the text.
            rightButton.setText(R.string.str_cancel);
            rightButton.setCompoundDrawables(null, null, null, null);
        } else {
            setEditIcon();
            // Every exit from edit mode passes through here, which is where the home bottom bar is
            // shown again.
            getHomeActivity().showBottomBar();
        }
    }

    private void setEditIcon() {
        // Text is cleared first so only the icon is visible.
        rightButton.setText("");
        Drawable drawable;
        // From Lollipop on, the drawable is loaded with the activity theme through the
        // two-argument getDrawable; older versions use the single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.cr_icon_edit,
                    getHomeActivity().getTheme());
        } else {
            drawable = ManhuarenApplication.getInstance().getResources().getDrawable(R.mipmap.cr_icon_edit);
        }
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's minimum
        // size; without them the icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 添加主要的点击处理
     *
     * @return
     */
    @NonNull
    private View.OnClickListener createMainClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                // One listener serves several views; the view id picks the action, and a view's
                // tag carries the row entity for the cover and continue-reading buttons.
                if (id == R.id.tv_right) {
                    onRightButtonClick();
                } else if (id == R.id.iv_pic) {
                    // The collect grid's cover image holds its CollectInfoEntity in its tag.
                    if (view.getTag() != null
                            && collectAdapter != null) {//收藏的列表
                        CollectInfoEntity item = (CollectInfoEntity) view.getTag();
                        if (item != null) {
                            if (collectAdapter.isSelectMode()) {
                                // In select mode a tap flips the row's flag and adds +1 or -1 to
                                // the count held in the delete label's tag; for example a tag of 2
                                // and a tap that deselects gives "(1)".
                                item.setIsSelect(!item.isSelect());
                                collectAdapter.notifyDataSetChanged();
                                updateCollectCount(item.isSelect() ? 1 : -1, false);
                            } else {
                                // 漫画被封
                                if (item.getMangaSectionType() == 2 || item.getMangaSectionType() == 3) {
                                    if (tipDialog == null) {
                                        tipDialog = new MangaShieldDialog(getHomeActivity());
                                    }
                                    tipDialog.setMangaId(
                                            StringUtils.safeToStringOrEmpty(item.getMangaId()));
                                    tipDialog.reloadDetail();
                                } else {
                                    openDetail(item.getMangaId());
                                }
                            }
                        }
                    }

                } else if (id == R.id.tv_goon_read) {//继续阅读
                    // Starts ReadActivity at the stored reading position; fields that do not parse
                    // as integers fall back to -1 for sectionId and 0 for the page values, while a
                    // section page "15" gives appReadPage 15.
                    ReadhistoryInfoEntity industryStyleBean = (ReadhistoryInfoEntity) view
                            .getTag();
                    if (industryStyleBean != null) {
                        Intent intent = new Intent(getHomeActivity(), ReadActivity.class);
                        intent.putExtra("mangaId", industryStyleBean.getMangaId());
                        intent.putExtra("mangaName", StringUtils.safeToStringOrEmpty
                                (industryStyleBean.getMangaName()));
                        intent.putExtra("sectionId", StringUtils.parseIntOrDefault(
                                industryStyleBean.getSectionId(), -1));
                        intent.putExtra("appReadPage", StringUtils.parseIntOrDefault(
                                industryStyleBean.getSectionApppage(), 0));
                        intent.putExtra("remoteReadPage", StringUtils.parseIntOrDefault(
                                industryStyleBean.getSectionPage(), 0));
                        intent.putExtra("clipPage", StringUtils.parseIntOrDefault(
                                industryStyleBean.getClippage(), 0));
                        // MustPayUtils supplies the pay flag from the manga id, not from the
                        // history entity.
                        intent.putExtra("isMustPay", MustPayUtils.getMustPay(
                                industryStyleBean.getMangaId()));
                        startActivity(intent);
                        UmengEvents.trackHistoryContinue(getHomeActivity());
                    }

                } else if (id == R.id.tv_select_all) {//全选

                } else if (id == R.id.tv_del) {//删除

                } else if (id == R.id.iv_del) {

                } else if (id == R.id.tv_login) {
                    // The login link sits in the collect tab's unloginLayout, which
                    // updateEmptyView shows when no user id is set.
                    Intent intent = new Intent(getHomeActivity(), LoginActivity.class);
                    getHomeActivity().startActivity(intent);
                }
            }
        };
    }

    /**
     * 历史阅读的点击事件
     */
    private class HistoryItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * Rows whose tag is not a ReadHistoryAdapter.ItemViewHolder are ignored, and the position
         * must be below the adapter count before getItem is used.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (historyAdapter != null && view.getTag() instanceof ReadHistoryAdapter
                    .ItemViewHolder) {
                // In select mode the row's checkbox is updated directly from its view holder
                // instead of redrawing the list, and the delete count changes by +1 or -1 through
                // updateHistoryCount.
                if (historyAdapter.getSelectMode()) {
                    if (historyAdapter.getCount() > position) {
                        historyAdapter.getItem(position).setIsSelect(!historyAdapter.getItem
                                (position).isSelect());
                        ReadHistoryAdapter.ItemViewHolder viewholder = (ReadHistoryAdapter
                                .ItemViewHolder) view.getTag();
                        if (viewholder != null) {
                            viewholder.selectButton.setSelected(historyAdapter.getItem(position)
                                    .isSelect());
                        }
                        updateHistoryCount(historyAdapter.getItem(position).isSelect() ? 1 : -1,
                                false);
                    }
                } else {
                    if (historyAdapter.getCount() > position) {
                        ReadhistoryInfoEntity item = historyAdapter.getItem(position);
                        // 漫画被封
                        if (item.getMangaSectionType() == 2 || item.getMangaSectionType() == 3) {
                            if (tipDialog == null) {
                                tipDialog = new MangaShieldDialog(getHomeActivity());
                            }
                            tipDialog.setMangaId(StringUtils.safeToStringOrEmpty(
                                    historyAdapter.getItem(position).getMangaId()));
                            tipDialog.reloadDetail();
                        } else {
                            openDetail(historyAdapter.getItem(position).getMangaId());
                        }
                        UmengEvents.trackHistoryList(getHomeActivity());
                    }
                }
            }


        }
    }

    /**
     * 编辑栏的点击事件
     */
    private View.OnClickListener createEditBarListener(final int mode) {
        // Each tab's edit bar gets its own listener, and the captured mode picks the tab.
        // Select-all flips the selection and then recounts selected rows with selectFlag true.
        // Delete runs that tab's deletion; history resets edit state right away, collect resets
        // inside removeCollects (after the dialog when one is shown), and download sets its delete
        // label back to zero.
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.rl_select_all) {
                    if (mode == TAB_HISTORY) {
                        toggleHistorySelectAll(view);
                        updateHistoryCount(0, true);
                    } else if (mode == TAB_COLLECT) {
                        toggleCollectSelectAll(view);
                        updateCollectCount(0, true);
                    } else if (mode == TAB_DOWNLOAD) {
                        toggleDownloadSelectAll(view);
                        updateDownloadCount(0, true);
                    }
                } else if (id == R.id.rl_delete) {
                    if (mode == TAB_HISTORY) {
                        deleteSelectedHistory();
                        //重置历史编辑状态
                        resetEditState();
                    } else if (mode == TAB_COLLECT) {
                        deleteSelectedCollect();
                    } else if (mode == TAB_DOWNLOAD) {
                        deleteSelectedDownloads();
                        setDeleteText(0, downloadDeleteText);
                    }
                }
            }
        };
    }


    /**
     * Removes every selected history row, regroups the remainder with groupHistoryByDate(...,
     * true), refreshes the empty view and passes the removed manga ids to
     * ReadhistoryManager.syncReadhistory. It then starts HttpService with UPLOAD_READ_HISTORY and
     * leaves edit mode once the list is empty. Nothing happens when the adapter is null or has no
     * items.
     */
    private void deleteSelectedHistory() {
        // The selected rows are gathered into a separate list first. Removing them while iterating
        // over getItems would throw a ConcurrentModificationException.
        if (historyAdapter != null && !StringUtils.isEmptyList(historyAdapter.getItems())) {
            ArrayList<ReadhistoryInfoEntity> selected = new ArrayList<ReadhistoryInfoEntity>();
            for (ReadhistoryInfoEntity entity : historyAdapter.getItems()) {
                if (entity.isSelect()) {
                    selected.add(entity);
                }
            }

            // The ids gathered here drive both the local record update and the upload triggered
            // just below.
            ArrayList<Integer> ids = new ArrayList<>();
            for (ReadhistoryInfoEntity entity : selected) {
                ids.add(entity.getMangaId());
                historyAdapter.getItems().remove(entity);
            }
            // Section header rows are never selected (setHistoryEntriesSelected skips them), so
            // they are still in the list; isForClear strips them before the remaining records are
            // grouped again, so the old headers are not carried into the new list.
            historyAdapter.replaceItems(groupHistoryByDate((ArrayList<ReadhistoryInfoEntity>)
                    historyAdapter.getItems(), true));
            updateEmptyView(historyAdapter, noHistoryView);
            ReadhistoryManager.syncReadhistory(UserSession.getCurrentUserId(), ids);
            Intent intent = new Intent(getHomeActivity(), HttpService.class);
            intent.putExtra("uploadData", HttpService.UPLOAD_READ_HISTORY);
            getHomeActivity().startService(intent);

            // When nothing is left, toggling edit mode here leaves select mode before the caller's
            // resetEditState runs.
            if (historyAdapter.getCount() <= 0) {
                onRightButtonClick();
            }
            UmengEvents.trackHistoryDelete(getHomeActivity());
        }
    }

    /**
     * Gathers the selected collect rows and passes them to confirmDeleteCollects, which returns
     * early for an empty selection; the analytics event is recorded in either case.
     */
    private void deleteSelectedCollect() {
        if (collectAdapter != null && !StringUtils.isEmptyList(collectAdapter.getItems())) {
            ArrayList<CollectInfoEntity> selected = new ArrayList<CollectInfoEntity>();
            for (CollectInfoEntity entity : collectAdapter.getItems()) {
                if (entity.isSelect()) {
                    selected.add(entity);
                }
            }
            confirmDeleteCollects(selected);
            UmengEvents.trackCollectDelete(getHomeActivity());
        }
    }

    /**
     * Removes the rows from the adapter, deletes them through CollectFacade for the current user
     * id and starts HttpService with UPLOAD_COLLECT. It leaves edit mode when the grid becomes
     * empty, updates the total shown in the header and finally resets every tab's edit state.
     */
    private void removeCollects(final ArrayList<CollectInfoEntity> selected) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (CollectInfoEntity entity : selected) {
            ids.add(entity.getMangaId());
            collectAdapter.getItems().remove(entity);
        }

        collectAdapter.notifyDataSetChanged();
        updateEmptyView(collectAdapter, noCollectView);
        CollectFacade.deleteCollects(UserSession.getUserId(), ids);
        Intent intent = new Intent(getHomeActivity(), HttpService.class);
        intent.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
        getHomeActivity().startService(intent);

        if (collectAdapter.getCount() <= 0) {
            onRightButtonClick();
        }

        updateCollectTotal();

        //重置收藏编辑状态
        resetEditState();
    }

    /**
     * Returns without action when the host activity is missing or finishing, or when nothing is
     * selected. If MangaSaveManager reports downloaded data for any selected id, a DownloadDialog
     * asks first. The right button (str_delete_collect_down_cancel) removes only the collect
     * entries. The left button (str_delete_collect_down_ok) also deletes the local manga data and
     * clears each manga's download tasks before removing them. Otherwise the entries are removed
     * at once.
     */
    private void confirmDeleteCollects(final ArrayList<CollectInfoEntity> selected) {
        if (getHomeActivity() == null || getHomeActivity().isFinishing() || StringUtils
                .isEmptyList(selected)) {
            return;
        }

        final ArrayList<Integer> ids = new ArrayList<>();
        for (CollectInfoEntity entity : selected) {
            ids.add(entity.getMangaId());
        }

        if (MangaSaveManager.containsDownloaded(ids)) {//有下载的才弹窗
            final DownloadDialog dialog = new DownloadDialog(getHomeActivity());
            dialog.setInfo(StringUtils.safeToStringOrEmpty(getResources().getString(R.string
                    .str_delete_collect_down_tip)));
            dialog.setRightButton(getString(R.string.str_delete_collect_down_cancel), new View
                    .OnClickListener() {

                @Override
                public void onClick(View view) {
                    removeCollects(selected);
                    dialog.dismiss();
                }
            });

            dialog.setLeftButton(getString(R.string.str_delete_collect_down_ok), new View
                    .OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 删除本地缓存
                    MangaSaveManager.deleteMangas(ids);
                    // Each manga's queued download tasks are cleared one id at a time, after the
                    // saved manga data has been deleted for the whole id list.
                    for (Integer mangaId : ids) {
                        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearDownloads(mangaId);
                    }
                    removeCollects(selected);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            removeCollects(selected);
        }
    }


    /**
     * 删除选中的离线下载
     */
    private void deleteSelectedDownloads() {
        // Walks the list from the end so remove(i) never shifts an index not yet visited. With [A,
        // B, C] and A and C selected: i = 2 removes C, i = 1 keeps B, i = 0 removes A. Each
        // removed row also has its download tasks cleared.
        if (downloadAdapter != null) {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = downloadAdapter.getItems().size() - 1; i >= 0; i--) {
                MangaDownloadBean bean = downloadAdapter.getItems().get(i);
                if (bean != null && bean.isSelectDelect()) {
                    ids.add(bean.getMangaId());
                    DownloadStarter.getInstance(
                            ManhuarenApplication.getInstance()).clearDownloads(bean.getMangaId());//取消下载任务
                    downloadAdapter.getItems().remove(i);
                }

            }
            // The follow-up only runs when at least one row was removed: refresh, message,
            // cancel-state right button, select mode off and edit bar hidden. The saved manga data
            // for the removed ids is deleted last.
            if (ids.size() > 0) {
                refreshDownload();
                baseActivity.showMessage("\u522a\u9664\u6210\u529f");
                updateRightButton(false);
                if (downloadAdapter != null) {
                    downloadAdapter.setSelectMode(false);
                    downloadAdapter.notifyDataSetChanged();
                    rightButton.setVisibility(downloadAdapter.getCount() > 0 ? View.VISIBLE : View
                            .INVISIBLE);
                }
                downloadEditView.setVisibility(View.GONE);
                MangaSaveManager.deleteMangas(ids);
            }
            UmengEvents.trackDownloadDelete(getHomeActivity());
        }
    }

    /**
     * 切换全选
     *
     * @param view
     */
    private void toggleHistorySelectAll(View view) {
        // The new state is the opposite of the view's current selected state, so repeated taps
        // alternate between select-all and clear-all.
        boolean isSelect = !view.isSelected();
        setHistorySelectAll(view, isSelect);
    }

    /**
     * Also called with false when history leaves edit mode; it sets the label text, flags every
     * record row and redraws the list.
     */
    private void setHistorySelectAll(View view, boolean isSelect) {
        view.setSelected(isSelect);

        historySelectAllText.setText(isSelect ? ManhuarenApplication.getInstance()
                        .getString(R.string.str_select_cancel_all) :
                ManhuarenApplication.getInstance().getString(R.string.str_select_all));

        setHistoryEntriesSelected(isSelect);
        if (historyAdapter != null) {
            refreshHistory();
        }
        UmengEvents.trackHistorySelectAll(getHomeActivity());
    }

    /**
     * 切换全选
     *
     * @param view
     */
    private void toggleCollectSelectAll(View view) {
        // Same alternation as toggleHistorySelectAll, applied to the collect grid.
        boolean isSelect = !view.isSelected();
        setCollectSelectAll(view, isSelect);
    }

    /**
     * Also used with false by toggleEditMode to clear collect selections when edit mode ends.
     */
    private void setCollectSelectAll(View view, boolean isSelect) {
        view.setSelected(isSelect);

        collectSelectAllText.setText(isSelect ? ManhuarenApplication.getInstance()
                        .getString(R.string.str_select_cancel_all) :
                ManhuarenApplication.getInstance().getString(R.string.str_select_all));

        setCollectEntriesSelected(isSelect);
        if (collectAdapter != null) {
            refreshCollect();
        }
        UmengEvents.trackCollectSelectAll(getHomeActivity());
    }

    private void toggleDownloadSelectAll(View view) {
        // The view's selected state is read back after flipping, so the label text and
        // downloadAdapter.selectAll always use the same value.
        view.setSelected(!view.isSelected());
        downloadSelectAllText.setText(view.isSelected() ? ManhuarenApplication.getInstance()
                        .getString(R.string.str_select_cancel_all) :
                ManhuarenApplication.getInstance().getString(R.string.str_select_all));
        downloadAdapter.selectAll(view.isSelected());

        if (downloadAdapter != null) {
            refreshDownload();
        }
        UmengEvents.trackDownloadSelectAll(getHomeActivity());
    }

    /**
     * 更新下载个数
     *
     * @param selectFlag true表示全选
     */
    private void updateDownloadCount(int count, boolean selectFlag) {
        // With selectFlag true the count is rebuilt by scanning isSelectDelect on every bean.
        // Otherwise count is a +1 or -1 step added to the running total kept in the delete label's
        // tag; a missing tag is treated as a starting total of 0.
        if (selectFlag) {//全选情况
            if (downloadAdapter != null && downloadAdapter.getCount() > 0) {
                int cnt = 0;
                for (MangaDownloadBean bean : downloadAdapter.getItems()) {
                    cnt = bean.isSelectDelect() ? cnt + 1 : cnt;
                }
                setDeleteText(cnt, downloadDeleteText);
            } else {
                setDeleteText(0, downloadDeleteText);
            }
        } else {
            // Tag 3 with a step of -1 gives setDeleteText(2), which stores 2 as the new tag.
            if (downloadDeleteText.getTag() == null) {
                setDeleteText(count, downloadDeleteText);
            } else {
                setDeleteText((Integer) downloadDeleteText.getTag() + count, downloadDeleteText);
            }
        }
    }

    /**
     * 更新历史阅读个数
     *
     * @param selectFlag true表示全选
     */
    private void updateHistoryCount(int count, boolean selectFlag) {
        // The recount only counts rows with isSelect set; header rows are never selected, so they
        // add nothing.
        if (selectFlag) {//全选情况
            if (historyAdapter != null && historyAdapter.getCount() > 0) {
                int cnt = 0;
                for (ReadhistoryInfoEntity bean : historyAdapter.getItems()) {
                    cnt = bean.isSelect() ? cnt + 1 : cnt;
                }
                setDeleteText(cnt, historyDeleteText);
            } else {
                setDeleteText(0, historyDeleteText);
            }
        } else {
            if (historyDeleteText.getTag() == null) {
                setDeleteText(count, historyDeleteText);
            } else {
                setDeleteText((Integer) historyDeleteText.getTag() + count, historyDeleteText);
            }
        }
    }

    /**
     * 更新收藏的书个数
     *
     * @param selectFlag true表示全选
     */
    private void updateCollectCount(int count, boolean selectFlag) {
        // Same two modes as the history version: full recount after select-all, or a +1/-1 step
        // added to the tag total.
        if (selectFlag) {//全选情况
            if (collectAdapter != null && collectAdapter.getCount() > 0) {
                int cnt = 0;
                for (CollectInfoEntity bean : collectAdapter.getItems()) {
                    cnt = bean.isSelect() ? cnt + 1 : cnt;
                }
                setDeleteText(cnt, collectDeleteText);
            } else {
                setDeleteText(0, collectDeleteText);
            }
        } else {
            if (collectDeleteText.getTag() == null) {
                setDeleteText(count, collectDeleteText);
            } else {
                setDeleteText((Integer) collectDeleteText.getTag() + count, collectDeleteText);
            }
        }
    }

    /**
     * The tag is the running total the update*Count methods read back. A count of 3 shows
     * str_delete + "(3)" and stores 3. Any count of zero or below shows the plain label and stores
     * 0, so the total never stays below zero.
     */
    private void setDeleteText(int count, TextView textView) {
        if (count > 0) {
            textView.setText(ManhuarenApplication.getInstance().getString(R.string.str_delete) +
                    "(" + count + ")");
            textView.setTag(count);
        } else {
            textView.setText(ManhuarenApplication.getInstance().getString(R.string.str_delete));
            textView.setTag(0);
        }
    }

    /**
     * Builds the adapters, then one page per label in the order collect, history, download; the
     * loop index picks the TAB_ branch. Each branch finds its edit-bar views and attaches a
     * createEditBarListener bound to that tab. The pages and labels are handed to the descriptor,
     * fillData draws them, and setLabel(TAB_COLLECT) opens the collect tab first.
     */
    private void initTabs() {
        downloadAdapter = new DownloadAdapter();
        historyAdapter = new ReadHistoryAdapter();//历史
        collectAdapter = new CollectAdapter2();//收藏

        historyAdapter.setItemClickListener(createMainClickListener());
        collectAdapter.setClickListener(createMainClickListener());

        ClassifyDescriptor descriptor = classifyView.getDescriptor();
        ArrayList<View> views = new ArrayList<>();
        View view = null;
        ArrayList<String> labels = new ArrayList<>();
        Resources res = getResources();
        labels.add(res.getString(R.string.str_collect));
        labels.add(res.getString(R.string.str_history));
        labels.add(res.getString(R.string.str_download));

        for (int i = 0; i < labels.size(); i++) {
            if (i == TAB_COLLECT) {
                view = RelativeLayout.inflate(baseActivity, R.layout.view_collect_gridlist, null);
                loginText = (TextView) view.findViewById(R.id.tv_login);
                loginText.setOnClickListener(createMainClickListener());
                unloginLayout = (RelativeLayout) view.findViewById(R.id.rl_unlogin);
                noCollectView = view.findViewById(R.id.iv_no_collect);
                GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) view
                        .findViewById(R.id.swipe_target);
                collectHeaderView = (CollectRefreshHeaderView) view.findViewById(R
                        .id.swipe_refresh_header);
                // A footer spacer of 10 sp converted to pixels, coloured color_cr_4, is added
                // below the collect grid before the adapter is set.
                View v = new View(getHomeActivity());
                v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams
                        .MATCH_PARENT, (int) ManhuarenApplication.spToPx(10)));
                v.setBackgroundColor(getHomeActivity().getResources()
                        .getColor(R.color.color_cr_4));
                gridView.addFooterView(v);
                // The grid's scroll listener fetches details for visible rows whenever scrolling
                // stops.
                gridView.setOnScrollListener(new CollectScrollListener());
                gridView.setAdapter(collectAdapter);
                //编辑模式
                collectEditView = view.findViewById(R.id.view_edit);

                collectSelectAllLayout = (RelativeLayout) collectEditView.findViewById(R.id
                        .rl_select_all);
                collectDeleteLayout = (RelativeLayout) collectEditView.findViewById(R.id.rl_delete);
                collectSelectAllText = (TextView) collectEditView.findViewById(R.id.tv_select_all);
                collectDeleteText = (TextView) collectEditView.findViewById(R.id.tv_delete);
                collectSelectAllLayout.setOnClickListener(createEditBarListener(TAB_COLLECT));
                collectDeleteLayout.setOnClickListener(createEditBarListener(TAB_COLLECT));
            } else if (i == TAB_DOWNLOAD) {
                view = RelativeLayout.inflate(baseActivity, R.layout.view_b_download_list, null);
                noDownloadView = view.findViewById(R.id.iv_no_download);
                ListView lv = (ListView) view.findViewById(R.id.lv_content);
                // noDownloadView is assigned just above because loadDownloads passes it to
                // updateEmptyView; loadDownloads also uses rightButton, which initView found
                // earlier.
                loadDownloads();
                lv.setAdapter(downloadAdapter);
                lv.setOnItemClickListener(createDownloadItemClickListener());
                lv.setOnScrollListener(new DownloadScrollListener());

                downloadEditView = view.findViewById(R.id.view_edit);

                downloadSelectAllLayout = (RelativeLayout) downloadEditView.findViewById(R.id
                        .rl_select_all);
                downloadDeleteLayout = (RelativeLayout) downloadEditView.findViewById(R.id
                        .rl_delete);
                downloadSelectAllText = (TextView) downloadEditView.findViewById(R.id
                        .tv_select_all);
                downloadDeleteText = (TextView) downloadEditView.findViewById(R.id.tv_delete);

                downloadSelectAllLayout.setOnClickListener(createEditBarListener(TAB_DOWNLOAD));
                downloadDeleteLayout.setOnClickListener(createEditBarListener(TAB_DOWNLOAD));
            } else if (i == TAB_HISTORY) {
                view = RelativeLayout.inflate(baseActivity, R.layout.view_pinned_list, null);
                noHistoryView = view.findViewById(R.id.iv_no_history);
                //编辑模式
                historyEditView = view.findViewById(R.id.view_edit);

                historySelectAllLayout = (RelativeLayout) historyEditView.findViewById(R.id
                        .rl_select_all);
                historyDeleteLayout = (RelativeLayout) historyEditView.findViewById(R.id.rl_delete);
                historySelectAllText = (TextView) historyEditView.findViewById(R.id.tv_select_all);
                historyDeleteText = (TextView) historyEditView.findViewById(R.id.tv_delete);
                PinnedSectionListView lv = (PinnedSectionListView) view.findViewById(R.id
                        .lv_content);
                // History gets a row click listener, while the collect grid relies on the cover
                // click handled by createMainClickListener.
                lv.setOnItemClickListener(new HistoryItemClickListener());
                lv.setOnScrollListener(new HistoryScrollListener());
                lv.setAdapter(historyAdapter);
                historySelectAllLayout.setOnClickListener(createEditBarListener(TAB_HISTORY));
                historyDeleteLayout.setOnClickListener(createEditBarListener(TAB_HISTORY));
            }
            views.add(view);
        }
        descriptor.setViews(views);
        descriptor.setLabels(labels);
        classifyView.setDescriptor(descriptor);
        classifyView.fillData();

        classifyView.setLabel(TAB_COLLECT);
    }

    /**
     * Writes the grid's row count into the refresh header through the str_b_total_collect format,
     * for example 12 rows gives that string with 12 inserted; a null adapter shows 0.
     */
    private void updateCollectTotal() {
        if (collectHeaderView != null) {
            if (collectAdapter == null) {
                collectHeaderView.setContent(
                        String.format(getString(R.string.str_b_total_collect), 0));
            } else {
                collectHeaderView.setContent(
                        String.format(
                                getString(R.string.str_b_total_collect),
                                collectAdapter.getCount()));
            }
        }
    }

    /**
     * 漫画详情页
     *
     * @param comicId 漫画Id
     */
    private void openDetail(int comicId) {
        // DetailActivity receives only the manga id under "mangaId".
        Intent intent = new Intent(getHomeActivity(), DetailActivity.class);
        intent.putExtra("mangaId", comicId);
        startActivity(intent);
    }

    /**
     * 历史阅读
     *
     * @param isSelect 是否全选
     */
    private void setHistoryEntriesSelected(boolean isSelect) {
        // Only record rows, whose titleView is blank, change state; date header rows are left
        // unselected, so counts and deletions cover real records only.
        if (historyAdapter != null) {
            for (ReadhistoryInfoEntity entity : historyAdapter.getItems()) {
                if (StringUtils.isBlank(entity.getTitleView())) {
                    entity.setIsSelect(isSelect);
                }
            }
        }
    }

    /**
     * 收藏
     *
     * @param isSelect 是否全选
     */
    private void setCollectEntriesSelected(boolean isSelect) {
        // Every collect row changes state; the grid has no header rows to skip.
        if (collectAdapter != null) {
            for (CollectInfoEntity entity : collectAdapter.getItems()) {
                entity.setIsSelect(isSelect);
            }
        }
    }

    @NonNull
    private AdapterView.OnItemClickListener createDownloadItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Outside select mode a tap opens OfflineDetailActivity with the bean's id and
                // name, or shows a failure message when the item is null. In select mode a tap
                // flips the bean's isSelectDelect flag.
                if (downloadAdapter != null && position >= 0 && position <= downloadAdapter
                        .getCount()) {
                    if (!downloadAdapter.getSelectMode()) {
                        MangaDownloadBean bean = downloadAdapter.getItem(position);
                        if (bean != null) {
                            Intent intent = new Intent(baseActivity, OfflineDetailActivity.class);
                            int mangaId = bean.getMangaId();
                            String mangaName = bean.getMangaName();
                            intent.putExtra("mangaId", mangaId);
                            intent.putExtra("mangaName", mangaName);
                            baseActivity.startActivity(intent);
                        } else {
                            baseActivity.showMessage(getString(R.string
                                    .str_n_download_failure));
                        }
                        UmengEvents.trackDownloadList(getHomeActivity());
                    } else {
                        MangaDownloadBean bean = downloadAdapter.getItem(position);
                        if (bean != null) {
                            // When the row's view holder and its checkbox are found, the checkbox
                            // is updated in place and the count moves by +1 or -1. Otherwise the
                            // whole list is redrawn instead.
                            if (view.getTag() != null && view.getTag()
                                    instanceof CommonViewHolder) {
                                bean.setSelectDelect(!bean.isSelectDelect());
                                CommonViewHolder viewHolder = (CommonViewHolder) view.getTag();
                                ImageView button = (ImageView) viewHolder.findView(R.id
                                        .iv_select_item);
                                if (button == null) {
                                    refreshDownload();
                                } else {
                                    button.setSelected(bean.isSelectDelect());
                                    updateDownloadCount(bean.isSelectDelect() ? 1 : -1, false);
                                }
                            } else {
                                refreshDownload();
                            }
                        }
                    }
                }

            }
        };
    }

    /**
     * 刷新历史阅读数据
     */
    private void refreshHistory() {
        // Redraws the history list, then shows or hides its empty view from the new count.
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        updateEmptyView(historyAdapter, noHistoryView);
    }

    /**
     * 刷新收藏数据
     */
    private void refreshCollect() {
        if (collectAdapter != null) {
            collectAdapter.notifyDataSetChanged();
        }
        updateEmptyView(collectAdapter, noCollectView);
    }

    /**
     * 刷新下载列表的数据
     */
    private void refreshDownload() {
        if (downloadAdapter != null) {
            downloadAdapter.notifyDataSetChanged();
        }
        updateEmptyView(downloadAdapter, noDownloadView);
    }

    /**
     * 修改空布局的显示
     *
     * @param emptyView
     */
    private void updateEmptyView(BaseListAdapter listAdapter, View emptyView) {
        // A null adapter changes nothing. For the collect adapter, a user id of -1 hides the empty
        // view and shows the login layout. With a user id set, the login layout is hidden and the
        // empty view is shown only when the count is zero or less. Every other adapter uses only
        // the count rule.
        if (listAdapter != null) {
            if (listAdapter instanceof CollectAdapter2) {
                int userId = UserSession.getUserId();
                if (userId == -1) {// 未登录
                    emptyView.setVisibility(View.GONE);
                    unloginLayout.setVisibility(View.VISIBLE);
                } else {
                    unloginLayout.setVisibility(View.GONE);
                    if (listAdapter.getCount() <= 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (listAdapter.getCount() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Public switch to the download tab; selecting label 2 triggers the label listener, which
     * registers the queue observer and schedules the list load.
     */
    public void selectDownloadTab() {
        if (classifyView != null) {
            classifyView.setLabel(2);
        }

    }

    public void selectCollectTab() {
        if (classifyView != null) {
            classifyView.setLabel(0);
        }
    }

    /**
     * Starts the history sync before switching, but only when history is not already the current
     * tab.
     */
    public void selectHistoryTab() {
        if (classifyView != null) {
            if (classifyView.getPosition() != 1) {
                loadHistoryData();
            }

            classifyView.setLabel(1);
        }
    }

    /**
     * Replaces the rows with MangaSaveManager.getDownloadingList on the calling thread and updates
     * the empty view. It then checks every bean on an io thread and recomputes the size of each
     * with downState 6. Only if at least one such bean exists does the main thread redraw and
     * fetch details for rows 0 to 20.
     */
    private void loadDownloads() {
        if (downloadAdapter != null) {
            downloadAdapter.replaceItems(MangaSaveManager.getDownloadingList());

            updateEmptyView(downloadAdapter, noDownloadView);
            //下载信息更新
            Observable.create(new Observable.OnSubscribe<Boolean>() {

                // A new OnSubscribe, and with it a fresh flag, is built on each call, so one
                // load's result never carries into the next.
                boolean found = false;

                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    for (MangaDownloadBean bean : downloadAdapter.getItems()) {
                        if (bean != null) {
                            if (bean.getDownState() == 6) {
                                updateDownloadSize(bean);
                                found = true;
                            }
                        }
                    }

                    subscriber.onNext(found);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Boolean>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Boolean bt) {
                            if (bt) {
                                refreshDownload();
                                loadDownloadDetails(0, 20);
                            }
                        }
                    });

            // The right button is hidden with GONE when the list is empty, while the other tabs
            // use INVISIBLE.
            rightButton.setVisibility(downloadAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called only from io-thread code because it reads folder sizes from disk. Adds
     * getFolderSizeInUnit(..., 3) across every image path of the manga and skips any path that
     * throws. For example, folders measuring 1.25 and 2.0 give 3.25, which formatOneDecimal
     * formats before "M" is appended.
     */
    private void updateDownloadSize(MangaDownloadBean bean) {
        double totalSize = 0;
        for (String path : MangaSaveManager.getImagePaths(bean.getMangaId())) {
            try {
                totalSize += FileUtils2.getFolderSizeInUnit(MangaCache.joinIdPath(path, bean
                        .getMangaId()), 3);
            } catch (Exception e) {
            }
        }
        bean.setDownFileSize(FileUtils2.formatOneDecimal(totalSize) + "M");
    }

    /**
     * 更新离线下载的某一项
     *
     * @param mangaId
     */
    private void refreshDownloadItem(final int mangaId) {
        // Finds the first row with this manga id on an io thread and reloads its fields from
        // MangaSaveManager.getDownloadBean, then emits true so the main thread redraws. If the
        // row's state is 6, its size is recomputed and onCompleted triggers a second redraw with
        // the new size. Without a matching row nothing is emitted.
        Observable.create(new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                for (MangaDownloadBean bean : downloadAdapter.getItems()) {
                    if (bean != null && mangaId == bean.getMangaId()) {
                        bean.setMangaDownladBean(MangaSaveManager
                                .getDownloadBean(mangaId));

                        subscriber.onNext(true);

                        if (bean.getDownState() == 6) {
                            //读大小耗时操作
                            updateDownloadSize(bean);
                            subscriber.onCompleted();
                        }
                        break;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        refreshDownload();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean bt) {
                        if (bt) {
                            refreshDownload();
                        }
                    }
                });
    }

    /**
     * Returns null before the fragment is attached; once set, the same activity is returned
     * without calling getActivity again.
     */
    private HomeActivity getHomeActivity() {
        if (homeActivity == null) {
            homeActivity = (HomeActivity) getActivity();
        }
        return homeActivity;
    }

    /**
     * onScroll keeps the latest visible window; when scrolling becomes idle, details are requested
     * for that window. With first visible item 6 and 9 visible items, lastVisibleItem is 15.
     */
    private class CollectScrollListener implements AbsListView.OnScrollListener {

        int firstVisibleItem = 0;
        int lastVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                loadCollectDetails(firstVisibleItem, lastVisibleItem);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            lastVisibleItem = firstVisibleItem + visibleItemCount;
        }

    }

    /**
     * Same idle-scroll window logic for the history list, passed to loadHistoryDetails.
     */
    private class HistoryScrollListener implements AbsListView.OnScrollListener {

        int firstVisibleItem = 0;
        int lastVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                loadHistoryDetails(firstVisibleItem, lastVisibleItem);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            lastVisibleItem = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * Same idle-scroll window logic for the download list, passed to loadDownloadDetails.
     */
    private class DownloadScrollListener implements AbsListView.OnScrollListener {

        int firstVisibleItem = 0;
        int lastVisibleItem = 0;

        @Override
        public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            if (scrollState == SCROLL_STATE_IDLE) {
                loadDownloadDetails(firstVisibleItem, lastVisibleItem);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                totalItemCount) {
            this.firstVisibleItem = firstVisibleItem;
            lastVisibleItem = firstVisibleItem + visibleItemCount;
        }
    }

    /**
     * ListUtils.subCollects picks the rows in the given window, and only a non-empty selection
     * leads to a detail request; the history argument is null so the collect path is used.
     */
    private void loadCollectDetails(int firstVisibleItem, int lastVisibleItem) {
        if (collectAdapter == null || StringUtils.isEmptyList(collectAdapter.getItems())) {
            return;
        }
        ArrayList<CollectInfoEntity> ids = ListUtils.subCollects(
                (ArrayList<CollectInfoEntity>) collectAdapter.getItems(), firstVisibleItem, lastVisibleItem);
        if (!StringUtils.isEmptyList(ids)) {
            fetchMangaDetails(null, ids);
        }
    }

    /**
     * Mirrors loadCollectDetails for history, passing the selection as the history list and null
     * for collects.
     */
    private synchronized void loadHistoryDetails(int firstVisibleItem, int lastVisibleItem) {
        if (historyAdapter == null || StringUtils.isEmptyList(historyAdapter.getItems())) {
            return;
        }
        ArrayList<ReadhistoryInfoEntity> ids = ListUtils.subHistory(
                (ArrayList<ReadhistoryInfoEntity>) historyAdapter.getItems(), firstVisibleItem, lastVisibleItem);
        if (!StringUtils.isEmptyList(ids)) {
            fetchMangaDetails(ids, null);
        }
    }

    /**
     * Download rows use fetchDownloadDetails, which only updates the name, cover and finished
     * flag.
     */
    private void loadDownloadDetails(int firstVisibleItem, int lastVisibleItem) {
        if (downloadAdapter == null || StringUtils.isEmptyList(downloadAdapter.getItems())) {
            return;
        }
        ArrayList<MangaDownloadBean> ids = ListUtils.subDownloads(
                (ArrayList<MangaDownloadBean>) downloadAdapter.getItems(), firstVisibleItem, lastVisibleItem);
        if (!StringUtils.isEmptyList(ids)) {
            fetchDownloadDetails(ids);
        }
    }

    /**
     * 收藏、历史阅读
     *
     * @param historys
     * @param collects
     */
    private synchronized void fetchMangaDetails(
            final ArrayList<ReadhistoryInfoEntity> historys,
            final ArrayList<CollectInfoEntity> collects) {
        // Exactly one list is used: history wins whenever it is non-empty, otherwise collects.
        // onAsyncPreSuccess persists the returned details and copies them into the matching
        // adapter entities. onSuccess redraws only for network data. Both failure callbacks mark
        // the requested entities with isDetailLoadSuccess false.
        ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {

            // Filled by onAsyncPreRequest and read by onAsyncPreParams; if the params were built
            // first, the initial empty value would be sent instead of the ids.
            String mangaIdsStr = "";

            @Override
            public GetBatchDetailBean onAsyncPreRequest() {
                ArrayList<Integer> ids = new ArrayList<>();
                if (!StringUtils.isEmptyList(historys)) {
                    for (ReadhistoryInfoEntity entity : historys) {
                        ids.add(entity.getMangaId());
                    }
                } else if (!StringUtils.isEmptyList(collects)) {
                    for (CollectInfoEntity entity : collects) {
                        ids.add(entity.getMangaId());
                    }
                }

                //转换
                mangaIdsStr = ids.toString();
                // Unlike syncCollect and syncHistory, no local bean is returned here.
                return null;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> map = super.onAsyncPreParams();
                map.put("mangaId", mangaIdsStr);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(GetBatchDetailBean response) {
                if (response != null && !StringUtils.isEmptyList(response.getMangas())) {
                    //添加到本地
                    if (!StringUtils.isEmptyList(historys)) {
                        // History details are persisted for getCurrentUserId, while collect
                        // details below are saved for getUserId.
                        ReadhistoryManager.saveMangaReadhistory(response.getMangas(),
                                UserSession.getCurrentUserId());
                        if (historyAdapter != null) {
                            for (MangaDetailBean bean : response.getMangas()) {
                                for (ReadhistoryInfoEntity entity : historyAdapter.getItems()) {
                                    if (bean.getMangaId() == entity.getMangaId()) {
                                        entity.setMangaName(StringUtils.safeToStringOrEmpty(bean.getMangaName()));
                                        entity.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty(bean.getMangaCoverimageUrl()));
                                        entity.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionName()));
                                        entity.setMangaNewsectionTitle(StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionTitle()));
                                        // The newest-chapter time is converted to milliseconds and
                                        // stored as a decimal string.
                                        entity.setMangaLastUpdatetime(
                                                DateUtils.parseToMillis(bean.getMangaNewestTime()) + "");
                                        entity.setMangaIsNewest(bean.getMangaIsNewest());
                                        entity.setMangaHideReason(bean.getMangaHideReason());
                                        entity.setMangaSectionType(bean.getMangaSectionType());
                                        entity.setMangaIsOver(bean.getMangaIsOver());
                                        entity.setMangaAuthor(bean.getMangaAuthor());
                                        // Each returned manga updates only the first row with its
                                        // id, then the scan moves to the next manga.
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (!StringUtils.isEmptyList(collects)) {
                        CollectFacade.saveMangaDetails(response.getMangas(), UserSession.getUserId());
                        if (collectAdapter != null) {
                            for (MangaDetailBean bean : response.getMangas()) {
                                for (CollectInfoEntity comic : collectAdapter.getItems()) {
                                    if (bean.getMangaId() == comic.getMangaId()) {
                                        comic.setMangaName(StringUtils.safeToStringOrEmpty(bean.getMangaName()));
                                        comic.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty(bean.getMangaCoverimageUrl()));
                                        comic.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionName()));
                                        comic.setMangaNewsectionTitle(StringUtils.safeToStringOrEmpty(bean.getMangaNewsectionTitle()));
                                        comic.setMangaLastUpdatetime(
                                                DateUtils.parseToMillis(bean.getMangaNewestTime()) + "");
                                        comic.setMangaIsNewest(bean.getMangaIsNewest());
                                        comic.setMangaHideReason(bean.getMangaHideReason());
                                        comic.setMangaSectionType(bean.getMangaSectionType());
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The parent's handler runs only when the response has at least one manga.
                    super.onAsyncPreSuccess(response);
                }
            }

            @Override
            public void onSuccess(GetBatchDetailBean response, boolean isNetWorkData) {
                // Entities were already changed in onAsyncPreSuccess; the redraw happens only when
                // the response came from the network and has mangas.
                if (response != null && isNetWorkData && !StringUtils.isEmptyList(response
                        .getMangas())) {
                    if (!StringUtils.isEmptyList(historys)) {
                        if (historyAdapter != null) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    } else if (!StringUtils.isEmptyList(collects)) {
                        if (collectAdapter != null) {
                            collectAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (!StringUtils.isEmptyList(historys)) {
                    for (ReadhistoryInfoEntity entity : historys) {
                        entity.setIsDetailLoadSuccess(false);
                    }
                } else if (!StringUtils.isEmptyList(collects)) {
                    for (CollectInfoEntity entity : collects) {
                        entity.setIsDetailLoadSuccess(false);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e) {
                if (!StringUtils.isEmptyList(historys)) {
                    for (ReadhistoryInfoEntity entity : historys) {
                        entity.setIsDetailLoadSuccess(false);
                    }
                } else if (!StringUtils.isEmptyList(collects)) {
                    for (CollectInfoEntity entity : collects) {
                        entity.setIsDetailLoadSuccess(false);
                    }
                }
            }
        });
    }

    /**
     * 离线下载
     *
     * @param mangaDownloads
     */
    private void fetchDownloadDetails(final ArrayList<MangaDownloadBean> mangaDownloads) {
        // Empty or null input sends no request. The callbacks follow fetchMangaDetails, but
        // details are saved through MangaSaveManager.updateMangaDetails and only some fields are
        // copied.
        if (!StringUtils.isEmptyList(mangaDownloads)) {

            ApiRequests.getBatchDetail(new MHRCallbackListener<GetBatchDetailBean>() {

                String mangaIdsStr = "";

                @Override
                public GetBatchDetailBean onAsyncPreRequest() {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (MangaDownloadBean bean : mangaDownloads) {
                        ids.add(bean.getMangaId());
                    }

                    //转换
                    mangaIdsStr = ids.toString();

                    return null;
                }

                @Override
                public Map<String, Object> onAsyncPreParams() {
                    Map<String, Object> map = super.onAsyncPreParams();
                    map.put("mangaId", mangaIdsStr);
                    return map;
                }

                @Override
                public void onAsyncPreSuccess(GetBatchDetailBean response) {
                    if (response != null && !StringUtils.isEmptyList(response.getMangas()) && !StringUtils
                            .isEmptyList(mangaDownloads)) {
                        //添加到本地
                        MangaSaveManager.updateMangaDetails(response.getMangas());
                        if (downloadAdapter != null) {
                            for (MangaDetailBean bean : response.getMangas()) {
                                for (MangaDownloadBean entity : downloadAdapter.getItems()) {
                                    if (bean.getMangaId() == entity.getMangaId()) {
                                        // A blank name or cover in the response keeps the stored
                                        // value, so a partial response does not clear an offline
                                        // row; the finished flag is always copied.
                                        if (!StringUtils.isBlank(bean.getMangaName())) {
                                            entity.setMangaName(StringUtils.safeToStringOrEmpty(bean.getMangaName()));
                                        }
                                        if (!StringUtils.isBlank(bean.getMangaCoverimageUrl())) {
                                            entity.setMangaPic(bean.getMangaCoverimageUrl());
                                        }
                                        entity.setMangaIsOver(bean.getMangaIsOver());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onSuccess(GetBatchDetailBean response, boolean isNetWorkData) {
                    if (response != null && isNetWorkData && !StringUtils.isEmptyList(response
                            .getMangas()) && downloadAdapter != null) {
                        downloadAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    // Only the requested beans are flagged as failed, not every download row.
                    if (!StringUtils.isEmptyList(mangaDownloads)) {
                        for (MangaDownloadBean entity : mangaDownloads) {
                            entity.setIsDetailLoadSuccess(false);
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    if (!StringUtils.isEmptyList(mangaDownloads)) {
                        for (MangaDownloadBean entity : mangaDownloads) {
                            entity.setIsDetailLoadSuccess(false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Does nothing once a sync has completed. The loading indicator appears only when the grid is
     * empty, and the sync starts from the version saved under key 11 for the current user with
     * both network and local data requested.
     */
    private void loadCollectData() {
        if (!collectSynced) {
            if (collectAdapter != null && collectAdapter.getCount() <= 0) {
                getHomeActivity().showLoading();
            }
            syncCollect(JsonCacheFacade.getJsonValue(11,
                    UserSession.getUserId()), true, true);
        }
    }

    /**
     * History version of loadCollectData: version key 12 and UserSession.getCurrentUserId instead
     * of getUserId.
     */
    private void loadHistoryData() {
        if (!historySynced) {
            if (historyAdapter != null && historyAdapter.getCount() <= 0) {
                getHomeActivity().showLoading();
            }
            syncHistory(JsonCacheFacade.getJsonValue(12,
                    UserSession.getCurrentUserId()), true, true);
        }
    }

    /**
     * Each pass asks the network (isNet) or only local storage; needLocalData decides whether
     * onAsyncPreRequest returns the stored collect list. A full sync from loadCollectData runs as
     * (v, true, true), (v1, true, false) for each page with isAll 0, and (v2, false, true) after
     * isAll 1. The last pass reloads the merged list from storage, and because its data is not
     * from the network, it makes no further call.
     */
    private void syncCollect(String version, final boolean isNet, final boolean needLocalData) {
        ApiRequests.getCollect2(version, new MHRCallbackListener<GetCollectBean>() {
            @Override
            public GetCollectBean onAsyncPreRequest() {
                GetCollectBean getCollectBean = null;
                if (needLocalData) {
                    ArrayList<CollectInfoEntity> bookshelfInfoEntityArr = CollectFacade
                            .getCollectInfos(UserSession.getUserId());//收藏的list
                    getCollectBean = new GetCollectBean();
                    getCollectBean.setCollectInfoEntityArr(bookshelfInfoEntityArr);
                }
                return getCollectBean;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreSuccess(GetCollectBean getCollectBean) {
                if (getCollectBean != null) {
                    // Update type 0 merges the page into stored collects, and 1 clears that
                    // collector's entries before saving. The new version is saved under key 11 for
                    // any non-null bean.
                    if (getCollectBean.getUpdateType() == 0) {
                        CollectFacade.saveCollect(getCollectBean, getCollectBean.getCollectorId());
                    } else if (getCollectBean.getUpdateType() == 1) {
                        CollectFacade.clearCollects(getCollectBean.getCollectorId());
                        CollectFacade.saveCollect(getCollectBean, getCollectBean.getCollectorId());
                    }
                    JsonCacheFacade.saveJsonStatus(StringUtils.safeToStringOrEmpty(getCollectBean
                            .getVersion()), 11, getCollectBean
                            .getCollectorId());
                }
                super.onAsyncPreSuccess(getCollectBean);
            }

            @Override
            public void onSuccess(GetCollectBean getBookshelfBean, boolean isNetWorkData) {
                if (null != getBookshelfBean) {
                    if (collectAdapter == null) {
                        updateEmptyView(collectAdapter, noCollectView);
                    } else {
                        // A non-empty result always replaces the rows; an empty result clears them
                        // only when it came from local storage, so an empty network page leaves
                        // the grid unchanged.
                        if (!StringUtils.isEmptyList(getBookshelfBean.getCollectInfoEntityArr
                                ())) {
                            collectAdapter.replaceItems(getBookshelfBean
                                    .getCollectInfoEntityArr());
                            // During intermediate passes collectSynced is still false, so the
                            // empty view keeps its state until the sync has finished.
                            if (collectSynced) {//完成了就要更新数据
                                updateEmptyView(collectAdapter, noCollectView);
                            }
                            getHomeActivity().hideLoading();
                            updateCollectTotal();
                        } else if (!isNetWorkData) {
                            collectAdapter.clearItems();
                            if (collectSynced) {
                                updateEmptyView(collectAdapter, noCollectView);
                                getHomeActivity().hideLoading();
                            }
                        }

                        // isAll 0 asks for the next network page with the returned version and no
                        // local reload; isAll 1 ends the chain with a local-only pass, fetches
                        // details for rows 0 to 20 and marks the sync done.
                        if (isNetWorkData && getBookshelfBean.getIsAll() == 0) {
                            syncCollect(StringUtils.safeToStringOrEmpty(getBookshelfBean
                                    .getVersion()), true, false);
                        } else if (isNetWorkData && getBookshelfBean.getIsAll() == 1) {
                            syncCollect(StringUtils.safeToStringOrEmpty(getBookshelfBean
                                    .getVersion()), false, true);
                            loadCollectDetails(0, 20);
                            collectSynced = true;
                        }
                        rightButton.setVisibility(collectAdapter.getCount() > 0 ? View.VISIBLE :
                                View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // On any failure the grid is redrawn with its current rows, its empty view is
                // updated and the loading indicator is hidden.
                refreshCollect();
                getHomeActivity().hideLoading();
            }

            @Override
            public void onFailure(HttpException e) {
                refreshCollect();
                getHomeActivity().hideLoading();
            }
        });
    }

    /**
     * Mirror of syncCollect for reading history: version key 12, ReadhistoryManager storage keyed
     * by reader id, and the same chain of network pages followed by one local-only pass.
     */
    private void syncHistory(String version, final boolean isNet, final boolean needLocalData) {
        ApiRequests.getReadhistory(version, new MHRCallbackListener<GetReadhistoryBean>() {

            @Override
            public GetReadhistoryBean onAsyncPreRequest() {
                GetReadhistoryBean returnObj = null;
                if (needLocalData) {
                    ArrayList<ReadhistoryInfoEntity> getReadhistory = ReadhistoryManager
                            .getReadhistoryEntities(UserSession.getCurrentUserId());//历史阅读的list
                    returnObj = new GetReadhistoryBean();
                    returnObj.setReadhistoryInfoEntityArr(getReadhistory);
                }
                return returnObj;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreSuccess(GetReadhistoryBean returnObj) {
                if (returnObj != null) {
                    // Type 0 saves the page over stored history, and type 1 clears that reader's
                    // history first; the version is saved under key 12.
                    if (returnObj.getUpdateType() == 0) {
                        ReadhistoryManager
                                .saveReadhistoryBean(returnObj, returnObj.getReaderId());
                    } else if (returnObj.getUpdateType() == 1) {
                        ReadhistoryManager.clearReadhistory(returnObj.getReaderId());
                        ReadhistoryManager
                                .saveReadhistoryBean(returnObj, returnObj.getReaderId());
                    }
                    JsonCacheFacade.saveJsonStatus(StringUtils.safeToStringOrEmpty(returnObj.getVersion()),
                            12, returnObj.getReaderId());
                }
                super.onAsyncPreSuccess(returnObj);
            }

            @Override
            public void onSuccess(GetReadhistoryBean returnObj, boolean isNetWorkData) {
                if (null != returnObj && historyAdapter != null) {
                    if (!StringUtils.isEmptyList(returnObj.getReadhistoryInfoEntityArr())) {
                        // Network and local rows are both passed through groupHistoryByDate with
                        // isForClear false, since fresh results contain no header rows to strip.
                        ArrayList<ReadhistoryInfoEntity> pairs = groupHistoryByDate
                                (returnObj.getReadhistoryInfoEntityArr(), false);
                        historyAdapter.replaceItems(pairs);
                        if (historySynced) {//完成了就要更新数据
                            updateEmptyView(historyAdapter, noHistoryView);
                        }
                        getHomeActivity().hideLoading();
                    } else if (!isNetWorkData) {
                        historyAdapter.clearItems();
                        if (historySynced) {
                            updateEmptyView(historyAdapter, noHistoryView);
                            getHomeActivity().hideLoading();
                        }
                    }

                    // Same page chaining as syncCollect: isAll 0 continues over the network, while
                    // isAll 1 triggers the final local pass, a detail fetch for rows 0 to 20 and
                    // sets historySynced.
                    if (isNetWorkData && returnObj.getIsAll() == 0) {
                        syncHistory(StringUtils.safeToStringOrEmpty(returnObj.getVersion()), true, false);
                    } else if (isNetWorkData && returnObj.getIsAll() == 1) {
                        syncHistory(StringUtils.safeToStringOrEmpty(returnObj.getVersion()), false, true);
                        loadHistoryDetails(0, 20);
                        historySynced = true;
                    }
                    rightButton.setVisibility(historyAdapter.getCount() > 0 ? View.VISIBLE :
                            View.INVISIBLE);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                // Failures hide the loading indicator and redraw the current rows, leaving the
                // sync flag false so the next load tries again.
                getHomeActivity().hideLoading();
                refreshHistory();
            }

            @Override
            public void onFailure(HttpException e) {
                getHomeActivity().hideLoading();
                refreshHistory();
            }
        });
    }

    /**
     * 历史数据分段
     *
     * @param readhistoryInfoEntities
     * @param isForClear
     * @return
     */
    private ArrayList<ReadhistoryInfoEntity> groupHistoryByDate(
            final ArrayList<ReadhistoryInfoEntity> readhistoryInfoEntities,
            boolean isForClear) {
        // Returns null for a null or empty list. With isForClear true, existing header rows
        // (non-blank titleView) are first removed from the given list itself, so the caller's list
        // changes too.
        if (StringUtils.isEmptyList(readhistoryInfoEntities)) {
            return null;
        }
        if (isForClear) {
            ArrayList<ReadhistoryInfoEntity> titles = new ArrayList<>();
            for (ReadhistoryInfoEntity entity : readhistoryInfoEntities) {
                if (!StringUtils.isBlank(entity.getTitleView())) {
                    titles.add(entity);
                }
            }
            if (!StringUtils.isEmptyList(titles)) {
                for (ReadhistoryInfoEntity entity : titles) {
                    readhistoryInfoEntities.remove(entity);
                }
            }
        }

        // Headers are inserted by position, so the list's order decides the grouping. A recent
        // first record opens a "within seven days" header, and the first older record opens a
        // "before seven days" header. Each header at index 0 gets title spacing.
        ArrayList<ReadhistoryInfoEntity> result = new ArrayList<>();
        ReadhistoryInfoEntity shortTitle = null;
        ReadhistoryInfoEntity longTitle = null;
        boolean beforeFirstOlder = true;
        long currentTimeMillis = System.currentTimeMillis();
        // The offset is multiplied by 60 * 60 * 1000, so it is taken in hours; an offset of 8
        // gives 28,800,000 ms.
        Long timezoneOffsetMills = ((long) SyncTimeHelper.getTimezoneOffset()) * 60 * 60 * 1000;//时区的差距
        for (int i = 0; i < readhistoryInfoEntities.size(); i++) {
            ReadhistoryInfoEntity bean = readhistoryInfoEntities.get(i);
            // difference = now - (lastUpdatetime - offset). With offset 0, now = 1,000,000,000,000
            // and lastUpdatetime = 999,500,000,000, the difference is 500,000,000, below
            // 604,800,000, so the row is recent.
            Long difference = currentTimeMillis - (StringUtils.parseLongOrZero(bean.getLastUpdatetime()) - timezoneOffsetMills);
            if (difference <= WEEK_MILLIS) {//7天内的标题
                // The recent header is added only when index 0 is recent; recent rows found after
                // an older row get no header of their own.
                if (i == 0) {
                    shortTitle = new ReadhistoryInfoEntity();
                    shortTitle.setTitleView(getString(R.string.str_seven_day_before));
                    shortTitle.setIsShowTitleSpace(true);
                    result.add(shortTitle);
                }
                bean.setIsLast(false);
            } else {
                // beforeFirstOlder is true until the first older record, so the "before seven
                // days" header is added once; the i == 0 test adds nothing beyond that.
                if (beforeFirstOlder || i == 0) {//第一条超过7天的记录前加标题
                    if (i > 0) {
                        // When older rows start after some recent ones, the row just before the
                        // new header (the last recent record) is marked as the end of its section.
                        result.get(result.size() - 1).setIsLast(true);
                    }

                    longTitle = new ReadhistoryInfoEntity();
                    longTitle.setTitleView(getString(R.string.str_seven_day_after));
                    if (i == 0) {
                        longTitle.setIsShowTitleSpace(true);
                    }
                    result.add(longTitle);
                }

                // Among older rows, only the final record of the whole list is marked last; all
                // earlier ones are cleared.
                if (i == readhistoryInfoEntities.size() - 1) {
                    bean.setIsLast(true);
                } else {
                    bean.setIsLast(false);
                }
                beforeFirstOlder = false;
            }
            result.add(bean);
        }
        return result;
    }
}
