/*
 * Shows one category of the home screen's "more" manga lists as a paged ListView, picked by the
 * integer intent extra "homeMangaType" (0 to 4). Each category has its own loader that asks
 * ApiRequests for a page, starting at an offset with a page size of 9. The loader turns the result
 * into HomeMangaMoreResultEntity rows, stores them through ReadhistoryManager, drops ones already
 * listed, mixes in ad rows and appends the rest to the adapter. New pages are requested when the
 * adapter reports the bottom was reached or the footer is tapped. The footer's state also gates
 * requests, and the error view with its retry button appears only when a request fails while the
 * list is empty.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MangaMoreAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.HomeMangaMoreBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CartoonView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * app首页更多
 *
 */
public class HomeMangaMoreActivity extends BaseActivity {

    /**
     * Category codes passed in "homeMangaType"; each value is also the suffix of that category's
     * first-page cache key, e.g. TYPE_UPDATE uses "homeMangaMoreActivity_2".
     */
    public static final int TYPE_ORIGINAL = 0;// 登门原创
    public static final int TYPE_RELEASE = 1;// 人气发布
    public static final int TYPE_UPDATE = 2;// 火热更新
    public static final int TYPE_OVER = 3;// 经典完结
    public static final int TYPE_PAY = 4;// 免费看

    private ImageView backButton;
    private TextView titleView;
    private Button retryButton;
    private ListView listView;
    private FootView footView;
    private View errorView;
    private MangaMoreAdapter adapter;
    /**
     * Read once from the intent in initView; it stays -1 when the extra is absent, and then none
     * of the loaders run and the title keeps its layout default.
     */
    private int mangaType;
    private int loadedCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_manga_more;
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);

        errorView = findViewById(R.id.view_request_error);
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);
        footView = new FootView(this);
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers; the same FootView also acts as the loading, error and end marker and as the
        // request guard.
        listView.addFooterView(footView);

        Intent intent = getIntent();
        // The first page is requested here, before the adapter is created on the next lines, so
        // the request callbacks check adapter for null before touching it.
        mangaType = intent.getIntExtra("homeMangaType", -1);
        String mangaListTitle = intent.getStringExtra("mangaListTitle");
        if (mangaType == TYPE_ORIGINAL) {
            titleView.setText(getString(R.string.str_get_original_title));
            loadOriginalManga(0, 9);
        } else if (mangaType == TYPE_RELEASE) {
            titleView.setText(getString(R.string.str_get_release_title));
            loadReleaseManga(0, 9);
        } else if (mangaType == TYPE_UPDATE) {
            titleView.setText(getString(R.string.str_get_update_title));
            loadUpdateManga(0, 9);
        } else if (mangaType == TYPE_OVER) {
            titleView.setText(getString(R.string.str_get_over_title));
            loadOverManga(0, 9);
        } else if (mangaType == TYPE_PAY) {
            titleView.setText(getString(R.string.str_get_pay_title));
            loadPayManga(0, 9);
        }

        // A non-blank "mangaListTitle" extra overrides the category title set just above.
        if (!StringUtils.isBlank(mangaListTitle)) {
            titleView.setText(mangaListTitle);
        }

        // The adapter gets the category code, and item taps are routed to ItemClickHandler, which
        // opens the detail screen.
        adapter = new MangaMoreAdapter(mangaType);
        adapter.setOnCartoonViewClickListener(new ItemClickHandler());
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(getClickListener());
        retryButton.setOnClickListener(getClickListener());

        // Uses adapter and footView, so it relies on initView having already created both;
        // reaching the list bottom requests the next page.
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                if (adapter != null) {
                    loadMore();
                }
            }
        });
        // Tapping the footer serves two cases: with no rows at all it restarts the category from
        // offset 0 and sets the category's default title again, otherwise it asks for the next
        // page.
        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter != null) {
                    if (adapter.getItems().size() <= 0) {
                        if (mangaType == TYPE_ORIGINAL) {
                            titleView.setText(getString(R.string.str_get_original_title));
                            loadOriginalManga(0, 9);
                        } else if (mangaType == TYPE_RELEASE) {
                            titleView.setText(getString(R.string.str_get_release_title));
                            loadReleaseManga(0, 9);
                        } else if (mangaType == TYPE_UPDATE) {
                            titleView.setText(getString(R.string.str_get_update_title));
                            loadUpdateManga(0, 9);
                        } else if (mangaType == TYPE_OVER) {
                            titleView.setText(getString(R.string.str_get_over_title));
                            loadOverManga(0, 9);
                        } else if (mangaType == TYPE_PAY) {
                            titleView.setText(getString(R.string.str_get_pay_title));
                            loadPayManga(0, 9);
                        }
                    } else {
                        loadMore();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-empty list is handled: its current rows are stored again through
        // ReadhistoryManager and redrawn when the screen returns to the foreground.
        if (null != adapter && !StringUtils.isEmptyList(adapter.getItems())) {
            // The cast requires the adapter's backing list to be an ArrayList; another List type
            // would throw ClassCastException here.
            ReadhistoryManager.saveHomeMangaMore((ArrayList<HomeMangaMoreResultEntity>) adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The next page offset is the number of manga rows already shown, not the total row count.
     */
    private void loadMore() {
        int size = adapter.getItems().size();
        int loadedNum = 0;
        // Ad rows have viewType 1 and are skipped, so ads inserted on the client don't move the
        // server offset; e.g. 9 manga rows plus 2 ads give an offset of 9.
        for (HomeMangaMoreResultEntity entity : adapter.getItems()) {
            if (entity.getViewType() == 0) {
                loadedNum++;
            }
        }
        if (mangaType == TYPE_ORIGINAL) {
            loadOriginalManga(loadedNum, 9);
        } else if (mangaType == TYPE_RELEASE) {
            loadReleaseManga(loadedNum, 9);
        } else if (mangaType == TYPE_UPDATE) {
            loadUpdateManga(loadedNum, 9);
        } else if (mangaType == TYPE_OVER) {
            loadOverManga(loadedNum, 9);
        } else if (mangaType == TYPE_PAY) {
            loadPayManga(loadedNum, 9);
        }
    }

    /**
     * One listener serves both the back icon and the retry button and branches on the clicked
     * view's id.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                    UmengEvents.trackHomeMangaMoreBack(HomeMangaMoreActivity.this);
                } else if (v.getId() == R.id.btn_again_request) {
                    // Retry always reloads from offset 0 with limit 9, reading the category again
                    // from the intent.
                    mangaType = getIntent().getIntExtra("homeMangaType", -1);
                    if (mangaType == TYPE_ORIGINAL) {
                        loadOriginalManga(0, 9);
                    } else if (mangaType == TYPE_RELEASE) {
                        loadReleaseManga(0, 9);
                    } else if (mangaType == TYPE_UPDATE) {
                        loadUpdateManga(0, 9);
                    } else if (mangaType == TYPE_OVER) {
                        loadOverManga(0, 9);
                    } else if (mangaType == TYPE_PAY) {
                        loadPayManga(0, 9);
                    }
                }
            }
        };
    }

    /**
     * Removes from the new page, in place, every manga row whose mangaId already appears in the
     * loaded list, so a page that overlaps the previous one adds no repeats; e.g. loaded ids 5 and
     * 7 with new ids 7 and 8 leave only 8.
     */
    private void removeDuplicates(List<HomeMangaMoreResultEntity> loadedList, ArrayList<HomeMangaMoreResultEntity> currEntityList) {
        // Nothing to compare when either list is empty, so the new page is kept unchanged.
        if (StringUtils.isEmptyList(loadedList) || StringUtils.isEmptyList(currEntityList)) {
            return;
        }
        ArrayList<HomeMangaMoreResultEntity> tempList = new ArrayList<HomeMangaMoreResultEntity>();
        // Each new entity is compared against all loaded rows; null loaded rows are skipped, and
        // only new entities with viewType 0 are marked, so ad rows are never removed here.
        for (HomeMangaMoreResultEntity entity : currEntityList) {
            for (HomeMangaMoreResultEntity loaded : loadedList) {
                if (loaded == null) {
                    continue;
                }
                if (entity.getMangaId() == loaded.getMangaId()) {
                    if (entity.getViewType() == 0) {
                        tempList.add(entity);
                        break;
                    }
                }
            }
        }
        // Matches are collected first and removed afterwards, because removing from currEntityList
        // while the outer loop iterates it would throw ConcurrentModificationException.
        for (HomeMangaMoreResultEntity entity : tempList) {
            if (currEntityList.contains(entity)) {
                currEntityList.remove(entity);
            }
        }
    }

    // 火热更新
    private void loadUpdateManga(final int start, final int limit) {
        // Skips the call while the footer reports loading or error, so a new request is not
        // started while the footer is in either of those states.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        // The first page shows the full progress indicator instead of the footer; later pages show
        // the footer spinner at the list end.
        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getUpdate(start, limit, new MHRCallbackListener<HomeMangaMoreBean>() {

            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            // Before the network call, the first page can be served from the cache key for this
            // category; later pages return null here and come only from the server.
            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                HomeMangaMoreBean dataBean = null;
                if (start <= 0) { // 只加载第一页数据
                    dataBean = (HomeMangaMoreBean) getCacheData("homeMangaMoreActivity_2");
                }
                return dataBean;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean data) {
                // Only offset 0 is written back, so the cache always holds just the first page of
                // this category.
                if (start <= 0) { // 只保存第一页数据
                    saveCacheData(data, "homeMangaMoreActivity_2");
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean bean) {
                hideProgress();
                // A null result only hides the progress and leaves the footer in the state
                // showLoading set.
                if (bean == null) {
                    return;
                }
                // An empty page marks the footer as error and shows it; the guard above then skips
                // later loads while the footer reports that state.
                if (StringUtils.isEmptyList(bean.getMangas())) {
                    if (null != footView) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                    // Each server bean becomes one list entity; order follows the server's list.
                    ArrayList<HomeMangaMoreResultEntity> currEntityList = new ArrayList<HomeMangaMoreResultEntity>();
                    for (HomeMangaMoreResultBean comic : bean.getMangas()) {
                        HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(comic);
                        currEntityList.add(entity);
                    }
                    loadedCount += currEntityList.size();
                    // The whole page is saved before duplicates are removed, so repeated mangas
                    // are still saved even when they are not shown again.
                    ReadhistoryManager.saveHomeMangaMore(currEntityList);
                    if (adapter != null) {
                        // Order matters: duplicates are removed before ads are inserted, so ad
                        // positions count only rows that will really be appended.
                        removeDuplicates(adapter.getItems(), currEntityList);
                        AdEntity adEntity = new AdEntity(bean.getComicListAd());
                        // The ad block comes with the same response; insertAds places ad rows
                        // among the manga rows before they reach the adapter.
                        insertAds(adEntity, currEntityList);
                        adapter.addItems(currEntityList);
                    }
                    if (footView != null) {
                        // After a page is added, the footer shows its end state instead of the
                        // spinner.
                        footView.showTheEnd();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (footView != null) {
                    // On a server-reported error the footer returns to its load-more state, so
                    // tapping it retries through onFootClick.
                    footView.showLoadMore();
                }
                hideProgress();
                // The full-screen error view is shown only when nothing is listed yet; with rows
                // already shown, the footer alone offers the retry.
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    // 人气发布
    private void loadReleaseManga(final int start, final int limit) {
        // Same flow as loadUpdateManga, but it calls ApiRequests.getRelease and caches the first
        // page under suffix 1.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getRelease(start, limit, new MHRCallbackListener<HomeMangaMoreBean>() {
            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                HomeMangaMoreBean dataBean = null;
                if (start <= 0) { // 只加载第一页数据
                    dataBean = (HomeMangaMoreBean) getCacheData("homeMangaMoreActivity_1");
                }
                return dataBean;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean data) {
                if (start <= 0) { // 只保存第一页数据
                    saveCacheData(data, "homeMangaMoreActivity_1");
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean bean) {
                hideProgress();
                if (bean == null) {
                    return;
                }
                if (StringUtils.isEmptyList(bean.getMangas())) {
                    if (null != footView) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                    ArrayList<HomeMangaMoreResultEntity> currEntityList = new ArrayList<HomeMangaMoreResultEntity>();
                    for (HomeMangaMoreResultBean comic : bean.getMangas()) {
                        HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(comic);
                        currEntityList.add(entity);
                    }
                    loadedCount += currEntityList.size();
                    ReadhistoryManager.saveHomeMangaMore(currEntityList);
                    if (adapter != null) {
                        removeDuplicates(adapter.getItems(), currEntityList);
                        AdEntity adEntity = new AdEntity(bean.getComicListAd());
                        insertAds(adEntity, currEntityList);
                        adapter.addItems(currEntityList);
                    }
                    if (footView != null) {
                        footView.showTheEnd();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    // 登门原创
    private void loadOriginalManga(final int start, final int limit) {
        // Same flow as loadUpdateManga, but it calls ApiRequests.getOriginal and caches the first
        // page under suffix 0.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getOriginal(start, limit, new MHRCallbackListener<HomeMangaMoreBean>() {

            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                HomeMangaMoreBean dataBean = null;
                if (start <= 0) { // 只加载第一页数据
                    dataBean = (HomeMangaMoreBean) getCacheData("homeMangaMoreActivity_0");
                }
                return dataBean;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean data) {
                if (start <= 0) { // 只保存第一页数据
                    saveCacheData(data, "homeMangaMoreActivity_0");
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean bean) {
                hideProgress();
                if (bean == null) {
                    return;
                }
                if (StringUtils.isEmptyList(bean.getMangas())) {
                    if (null != footView) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                    ArrayList<HomeMangaMoreResultEntity> currEntityList = new ArrayList<HomeMangaMoreResultEntity>();
                    for (HomeMangaMoreResultBean comic : bean.getMangas()) {
                        HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(comic);
                        currEntityList.add(entity);
                    }
                    loadedCount += currEntityList.size();
                    ReadhistoryManager.saveHomeMangaMore(currEntityList);
                    if (adapter != null) {
                        removeDuplicates(adapter.getItems(), currEntityList);
                        AdEntity adEntity = new AdEntity(bean.getComicListAd());
                        insertAds(adEntity, currEntityList);
                        adapter.addItems(currEntityList);
                    }
                    if (footView != null) {
                        footView.showTheEnd();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        });

    }

    // 经典完结
    private void loadOverManga(final int start, final int limit) {
        // Same flow as loadUpdateManga, but it calls ApiRequests.getOver and caches the first page
        // under suffix 3.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getOver(start, limit, new MHRCallbackListener<HomeMangaMoreBean>() {
            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                HomeMangaMoreBean dataBean = null;
                if (start <= 0) { // 只加载第一页数据
                    dataBean = (HomeMangaMoreBean) getCacheData("homeMangaMoreActivity_3");
                }
                return dataBean;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean data) {
                if (start <= 0) { // 只保存第一页数据
                    saveCacheData(data, "homeMangaMoreActivity_3");
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean bean) {
                hideProgress();
                if (bean == null) {
                    return;
                }
                if (StringUtils.isEmptyList(bean.getMangas())) {
                    if (null != footView) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                    ArrayList<HomeMangaMoreResultEntity> currEntityList = new ArrayList<HomeMangaMoreResultEntity>();
                    for (HomeMangaMoreResultBean comic : bean.getMangas()) {
                        HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(comic);
                        // This category sets mangaIsOver to 0 on every row before it is saved and
                        // listed, unlike the update, release and original loaders.
                        entity.setMangaIsOver(0);
                        currEntityList.add(entity);
                    }
                    loadedCount += currEntityList.size();
                    ReadhistoryManager.saveHomeMangaMore(currEntityList);
                    if (adapter != null) {
                        removeDuplicates(adapter.getItems(), currEntityList);
                        AdEntity adEntity = new AdEntity(bean.getComicListAd());
                        insertAds(adEntity, currEntityList);
                        adapter.addItems(currEntityList);
                    }
                    if (footView != null) {
                        footView.showTheEnd();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    // 免费看
    private void loadPayManga(final int start, final int limit) {
        // Same guard, footer and cache handling as the other loaders, but it calls
        // ApiRequests.getPay and uses cache suffix 4.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        if (start <= 0) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getPay(start, limit, new MHRCallbackListener<HomeMangaMoreBean>() {
            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    showProgress();
                }
            }

            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                HomeMangaMoreBean dataBean = null;
                if (start <= 0) { // 只加载第一页数据
                    dataBean = (HomeMangaMoreBean) getCacheData("homeMangaMoreActivity_4");
                }
                return dataBean;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean data) {
                if (start <= 0) { // 只保存第一页数据
                    saveCacheData(data, "homeMangaMoreActivity_4");
                }
            }

            // This is the only loader whose onSuccess receives the isAsyncPre flag, and the flag
            // changes how the page is merged.
            @Override
            public void onSuccess(HomeMangaMoreBean bean, boolean isAsyncPre) {
                hideProgress();
                if (bean == null) {
                    return;
                }
                if (StringUtils.isEmptyList(bean.getMangas())) {
                    if (null != footView) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                    ArrayList<HomeMangaMoreResultEntity> currEntityList = new ArrayList<HomeMangaMoreResultEntity>();
                    for (HomeMangaMoreResultBean comic : bean.getMangas()) {
                        HomeMangaMoreResultEntity entity = new HomeMangaMoreResultEntity(comic);
                        // Like the "over" category, each row gets mangaIsOver set to 0.
                        entity.setMangaIsOver(0);
                        currEntityList.add(entity);
                    }
                    loadedCount += currEntityList.size();
                    ReadhistoryManager.saveHomeMangaMore(currEntityList);
                    if (adapter != null) {
                        // Ads are inserted only when isAsyncPre is true; when it is false the page
                        // is appended without ad rows.
                        if (isAsyncPre) {
                            AdEntity adEntity = new AdEntity(bean.getComicListAd());
                            insertAds(adEntity, currEntityList);
                            // With isAsyncPre true on the first page, the existing rows are
                            // cleared first, so that page replaces the list instead of being
                            // appended to it.
                            if (start <= 0) {
                                adapter.clearItems();
                            }
                        }
                        // Here duplicates are removed after ad insertion and after any clear; a
                        // cleared list is empty, so removeDuplicates returns early and keeps the
                        // whole first page.
                        removeDuplicates(adapter.getItems(), currEntityList);
                        adapter.addItems(currEntityList);
                    }
                    if (footView != null) {
                        footView.showTheEnd();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                hideProgress();
                if (adapter != null && adapter.getCount() == 0) {
                    errorView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Returns without changes when there are no ad positions, no ads, or no rows to mix them into.
     */
    private void insertAds(AdEntity adEntity, ArrayList<HomeMangaMoreResultEntity> currEntityList) {
        if (adEntity == null || adEntity.getAdIndexPosition() == null || adEntity.getAdIndexPosition().length <= 0)
            return;
        if (StringUtils.isEmptyList(adEntity.getAds()) || StringUtils.isEmptyList(currEntityList))
            return;
        // Positions and ads are passed together to AdTracker.sortAds before index i is used to
        // pair the ad at i with position i.
        AdTracker.sortAds(adEntity.getAdIndexPosition(), adEntity.getAds());
        int adCount = 0;
        //已有广告
        for (HomeMangaMoreResultEntity entity : currEntityList) {
            if (entity.getViewType() == 1) {
                adCount++;
            }
        }
        int existAd = adCount;
        //插入广告
        for (int i = existAd; i < adEntity.getAdIndexPosition().length; i++) {
            if (adEntity.getAds().size() > i) {
                AdEntity.Ad ad = adEntity.getAds().get(i);
                HomeMangaMoreResultEntity adOCT = new HomeMangaMoreResultEntity();
                adOCT.setAd(ad);
                adOCT.setViewType(1);
                // Positions are 1-based and clamped to 0; adding adCount shifts each slot past ads
                // inserted earlier. E.g. positions {3, 6} on 9 rows insert at index 2, then at 5 +
                // 1 = 6, making rows 3 and 7 ads.
                int position = adEntity.getAdIndexPosition()[i] - 1;
                if (position < 0) position = 0;
                // An ad is inserted only strictly inside the list, never appended at the end; e.g.
                // position 10 on 9 rows gives index 9, which is not below 9, so it is skipped.
                if (position + adCount < currEntityList.size())
                    currEntityList.add(position + adCount, adOCT);
                // adCount grows even when the insert was skipped, so later slots are still shifted
                // by one for each ad processed.
                adCount++;
            }
        }
    }

    /**
     * Item click handler given to the adapter; it receives the tapped manga's id from the row
     * view.
     */
    private class ItemClickHandler implements CartoonView.ItemClickListener {
        public ItemClickHandler() {
        }

        @Override
        public void onItemClick(final int mangaId, String nameToAnalysis) {
            // Opens the detail screen with only the "mangaId" extra, and then records the
            // list-click event through the stats helper.
            Intent i = new Intent(HomeMangaMoreActivity.this, DetailActivity.class);
            i.putExtra("mangaId", mangaId);
            startActivity(i);
            UmengEvents.trackHomeMangaMoreList(HomeMangaMoreActivity.this);
        }
    }
}
