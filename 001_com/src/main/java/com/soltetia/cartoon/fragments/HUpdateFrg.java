/*
 * Shows a pull-to-refresh list of updated manga, fetched ten at a time from
 * ApiRequests.getAdultUpdate. onViewCreated builds the views and at once asks for the first page.
 * Later pages are asked for when the adapter reports the bottom or the footer is tapped, using the
 * adapter's item count as the offset. The footer's state doubles as the load gate: a request
 * starts only when the footer is neither loading nor in error. First-page requests read a cached
 * copy under "home_update_mangas" and save fresh data there. An empty-state overlay covers the
 * list whenever mangaEntities is empty.
 */
package com.soltetia.cartoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.HomeMangaUpdateAdapter;
import com.soltetia.cartoon.bean.HomeMangaMoreBean;
import com.soltetia.cartoon.bean.HomeMangaMoreResultBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.HRefreshHeaderView;
import com.soltetia.cartoon.entity.HomeMangaMoreResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 首页子项视图，更新
 */
public class HUpdateFrg extends HBaseFragment {

    /**
     * Set only by a non-empty first page and cleared by pull-to-refresh; while it is true,
     * loadData drops every start-0 request.
     */
    private boolean firstPageLoaded = false;//首页数据是否页加载成功过了，防止TheEnd状态返回的是首页数据

    /**
     * Holds the same rows as the adapter; updateEmptyView and showEmptyView check it to decide
     * whether the overlay shows.
     */
    private ArrayList<HomeMangaMoreResultEntity> mangaEntities = new ArrayList<>();
    private HomeMangaUpdateAdapter adapter;
    private ListView listView;
    private FootView footView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private HRefreshHeaderView refreshHeaderView;//下拉刷新的头部视图

    private View loadDataLayout;//加载布局容器
    private View progressLayout;//进度条布局
    private View noDataLayout;//网络错误布局
    private View errorRefreshView;//重新加载

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initListeners();
    }

    protected int getLayoutId() {
        return R.layout.hfrg_update;
    }

    protected void initData() {
    }

    protected void initView(View view) {
        loadDataLayout = view.findViewById(R.id.ll_load_data);
        progressLayout = view.findViewById(R.id.ll_progress);
        noDataLayout = view.findViewById(R.id.ll_no_data);
        errorRefreshView = view.findViewById(R.id.iv_error_refresh);
        listView = (ListView) view.findViewById(R.id.swipe_target);
        refreshHeaderView = (HRefreshHeaderView) view.findViewById(R.id.swipe_refresh_header);
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        //适配器
        adapter = new HomeMangaUpdateAdapter();
        // Seeds the adapter with any rows the field already holds, so a rebuilt view shows the
        // data loaded before.
        adapter.addItems(mangaEntities);
        footView = new FootView(getContext());
        // The footer is added before setAdapter, because ListView expects footers to be added
        // first.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        updateEmptyView();
        //加载数据
        loadData(0, 10);
    }

    protected void initListeners() {
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the flag so the start-0 guard in loadData lets the reload through.
                firstPageLoaded = false;
                // An error footer would make loadData return at once, so it is reset first; this
                // also reopens paging after the end was reached.
                if (footView.isError()) {
                    footView.showLoadMore();
                }
                loadData(0, 10);
            }
        });

        //底部监听
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                if (adapter != null) {
                    loadMore();
                }
            }
        });
        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter != null) {
                    // With no rows yet, a footer tap retries the first page instead of asking for
                    // an offset.
                    if (adapter.getItems().size() > 0) {
                        loadMore();
                    } else {
                        loadData(0, 10);
                    }
                }
            }
        });

    }

    private void loadMore() {
        // The offset is the number of rows shown: with 20 rows loaded this asks for start 20,
        // limit 10.
        loadData(adapter.getItems().size(), 10);
    }

    /**
     * 结束刷新
     * */
    public void stopRefresh() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void initialize() {

    }

    public void updateEmptyView(){
        // Does nothing until initView has found the views.
        if(noDataLayout!=null){
            if(!StringUtils.isEmptyList(mangaEntities)){
                loadDataLayout.setVisibility(View.GONE);
            }else{
                loadDataLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                // The retry listener is installed again on each empty call and replaces the one
                // set before.
                errorRefreshView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        loadData(0, 10);
                    }
                });
            }
        }
    }

    /**
     * 加载数据
     * */
    private void loadData(final int start, int limit) {
        // Blocks overlapping requests: showLoading below keeps isLoading true until the callback
        // changes the footer state, and an error footer blocks loading until a refresh resets it.
        if (footView == null || footView.isLoading() || footView.isError()) {
            return;
        }
        // The first page hides the footer, because the overlay or refresh header shows its
        // progress; later pages show the footer's loading state.
        if (start <= 0) {
            if (firstPageLoaded) {
                return;
            }
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();
        ApiRequests.getAdultUpdate(start, limit, new MHRCallbackListener<HomeMangaMoreBean>() {

            @Override
            public void onPreExecute() {
                if (start <= 0) {
                    // The overlay only switches to its progress bar when it is already visible,
                    // which means the list has no rows.
                    if (loadDataLayout.getVisibility() == View.VISIBLE) {
                        progressLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public HomeMangaMoreBean onAsyncPreRequest() {
                if (start <= 0) {
                    // Only the first page uses the cache; later pages pass null here.
                    return (HomeMangaMoreBean) SaveDataStore.getSerializableCached("home_update_mangas");
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(HomeMangaMoreBean t) {
                if (start <= 0) {
                    SaveDataStore.saveSerializableCached(t, "home_update_mangas");
                }
            }

            @Override
            public void onSuccess(HomeMangaMoreBean homeMangaMoreBean) {
                // Ends the pull-to-refresh spinner whatever the response holds.
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setRefreshing(false);
                }
                if (homeMangaMoreBean != null) {
                    // An empty later page counts as the end of the data. The footer switches to
                    // its error state, and that blocks further loads.
                    if (StringUtils.isEmptyList(homeMangaMoreBean.getMangas())) {//首页数据返回空数据，表示到了底，首页数据不存在到底状态
                        // An empty first page is not the end of the data: the footer stays ready
                        // to load more and the overlay appears if no rows exist.
                        if (start <= 0) {
                            if (footView != null) {
                                footView.showLoadMore();
                            }
                            updateEmptyView();
                        } else if (footView != null) {
                            footView.showError();
                            footView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (start <= 0) {
                            firstPageLoaded = true;
                        }
                        stopRefresh();
                        // Converts each response bean into an entity before both lists take it.
                        ArrayList<HomeMangaMoreResultEntity> temp = new ArrayList<HomeMangaMoreResultEntity>();
                        for (HomeMangaMoreResultBean mvv : homeMangaMoreBean.getMangas()) {
                            HomeMangaMoreResultEntity MHRMangaInfo = new HomeMangaMoreResultEntity(mvv);
                            temp.add(MHRMangaInfo);
                        }
                        // A first page replaces the rows instead of appending: refreshing after 30
                        // rows leaves just the 10 new ones.
                        if (start <= 0) {//下拉重载
                            mangaEntities.clear();
                            adapter.clearItems();
                        }
                        mangaEntities.addAll(temp);
                        // The same new rows go to both lists so that adapter.getItems().size(),
                        // which is used as the next start offset, matches mangaEntities.
                        adapter.addItems(temp);
                        // The list now has rows, so this hides the overlay.
                        updateEmptyView();
                        if (footView != null) {
                            footView.showTheEnd();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (footView != null) {
                    // On a server-reported error the footer goes back to load-more, so a tap can
                    // retry the same request.
                    footView.showLoadMore();
                }
                // The overlay only appears for a failed first page with no rows; a failed later
                // page leaves the shown rows alone.
                showEmptyView(start);
                stopRefresh();
            }

            @Override
            public void onFailure(HttpException exception) {
                if (footView != null) {
                    // Network failure is handled the same way as a server-reported error.
                    footView.showLoadMore();
                }
                showEmptyView(start);
                stopRefresh();
            }
        });
    }

    private void showEmptyView(int start) {
        // Rows already shown stay visible when a refresh fails; the no-data layout only replaces
        // an empty list.
        if (start <= 0) {
            if (StringUtils.isEmptyList(mangaEntities)) {
                loadDataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
