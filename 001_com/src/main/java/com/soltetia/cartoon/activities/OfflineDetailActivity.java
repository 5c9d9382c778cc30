/*
 * Lists one comic's offline chapters from MangaSaveManager, with the user's read history handed to
 * the adapter, and keeps them current while the screen is visible. Each resume reloads the list
 * and registers a download-queue observer that patches single rows as progress arrives, and each
 * pause unregisters it. The title-bar button toggles a delete-selection mode that is copied onto
 * every row, and the download-more button either goes back or opens DownloadActivity, depending on
 * activityType.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.OfflineDetailAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.OfflineDetailBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.module.download.DownQueueObserver;
import com.soltetia.cartoon.module.download.DownloadManager;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.UserSession;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 离线详情：一部漫画已下载/下载中的章节，可暂停、继续、删除、阅读
 */
public class OfflineDetailActivity extends BaseActivity {
    /**
     * -1 when the starting intent has no "mangaId"; it selects both the stored chapters and the
     * queue events this screen reacts to.
     */
    private int mangaId;
    private String mangaName;
    /**
     * 1 makes download-more simply close this screen instead of opening DownloadActivity.
     */
    private int activityType;
    private TextView rightButton;
    private GridView gridView;
    private OfflineDetailAdapter adapter;
    /**
     * Kept outside the rows so that a reload in loadDetails can apply it again to the fresh row
     * objects.
     */
    private boolean editMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_detail;
    }

    @Override
    protected void initViews() {
        // The extras are read here, before the adapter exists, because the listeners and onResume
        // depend on them.
        mangaId = getIntent().getIntExtra("mangaId", -1);
        mangaName = getIntent().getStringExtra("mangaName");
        activityType = getIntent().getIntExtra("activityType", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(mangaName == null ? "" : mangaName);
        rightButton = (TextView) findViewById(R.id.tv_right);
        rightButton.setText(R.string.str_edit);
        gridView = (GridView) findViewById(R.id.gv_content);
        adapter = new OfflineDetailAdapter(this, gridView);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    UmengEvents.trackOfflineBack(OfflineDetailActivity.this);
                    finish();
                } else if (id == R.id.tv_right) {
                    // The mode flips on every tap; the button then offers the opposite action, and
                    // every row's delete flag is set to match before one redraw.
                    editMode = !editMode;
                    rightButton.setText(editMode ? R.string.str_cancel : R.string.str_edit);
                    for (OfflineDetailBean bean : adapter.getItems()) {
                        bean.setSelectDelect(editMode);
                    }
                    adapter.notifyDataSetChanged();
                    UmengEvents.trackOfflineEdit(OfflineDetailActivity.this);
                } else if (id == R.id.tv_download_more) {
                    UmengEvents.trackOfflineDownloadMore(OfflineDetailActivity.this);
                    // Any other activityType opens DownloadActivity for the same comic and name.
                    if (activityType == 1) {
                        finish();
                    } else {
                        Intent intent = new Intent(OfflineDetailActivity.this, DownloadActivity.class);
                        intent.putExtra("mangaId", mangaId);
                        intent.putExtra("mangaName", mangaName);
                        startActivity(intent);
                    }
                }
            }
        };
        findViewById(R.id.iv_left).setOnClickListener(listener);
        rightButton.setOnClickListener(listener);
        findViewById(R.id.tv_download_more).setOnClickListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the observer active only while the
        // screen is visible; the reload catches any changes made while it was paused.
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).registerObserver(queueObserver);
        loadDetails();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DownloadStarter.getInstance(ManhuarenApplication.getInstance()).unregisterObserver(queueObserver);
    }

    private void loadDetails() {
        // The read history is set before the rows, so the rows are drawn with it.
        adapter.setReadHistory(ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(), mangaId));
        ArrayList<OfflineDetailBean> details = MangaSaveManager.getOfflineDetails(mangaId);
        // Fresh rows get the current edit mode, so a reload during editing keeps the delete marks
        // showing.
        for (OfflineDetailBean bean : details) {
            bean.setSelectDelect(editMode);
        }
        adapter.replaceItems(details);
    }

    /**
     * Built when the activity is created, so onResume and onPause always register and unregister
     * the same instance.
     */
    private DownQueueObserver queueObserver = new DownQueueObserver() {
        @Override
        public void onQueueChanged(final DownloadManager.DownQueueBean queue) {
            // Events for another comic, or null events, are ignored.
            if (queue == null || queue.mangaId != mangaId) {
                return;
            }
            // The rows are changed through runOnUiThread, since the adapter may only be touched on
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < adapter.getCount(); i++) {
                        OfflineDetailBean bean = adapter.getItem(i);
                        // The loop does not stop at the first match, so every row with this
                        // section id is updated.
                        if (bean.getSectionId() == queue.sectionId) {
                            bean.setOfflineState(queue.downloadState);
                            bean.setOfflineCurCount(queue.doneSize);
                            // A total of 0 or less leaves the known chapter size in place; state
                            // and done count are always copied.
                            if (queue.downloadSize > 0) {
                                bean.setOfflineCount(queue.downloadSize);
                            }
                            adapter.refreshItem(i, bean);
                        }
                    }
                }
            });
        }
    };
}
