/*
 * Shows manga grouped by category in scrollable tabs, with one pull-to-refresh grid per category.
 * initialize() requests the category list while no tab labels exist. bindCategories then builds a
 * grid, adapter, footer and swipe layout for each category, keeps them in shared maps keyed by
 * category id, and fills the first tab from the same response. Tab switches, sort clicks,
 * pull-to-refresh and reaching a grid's bottom all lead into loadMangasIfAllowed, which pages the
 * chosen category from the server and caches first pages per category and sort. initViews must run
 * before any of these, because they read tabView and the loading views.
 */
package com.soltetia.cartoon.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.MangaGridAdapter;
import com.soltetia.cartoon.bean.CrCategoryBean;
import com.soltetia.cartoon.bean.CrClassifyMangaBean;
import com.soltetia.cartoon.bean.CrGetCategoryMangasBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CrClassifyScrollTabView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.common.view.TabDescriptor;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页分类漫画对应的fragment类
 */
public class HClassifyFrg extends HBaseFragment{

    private CrClassifyScrollTabView tabView;

    private View loadDataView;

    private View errorRetryView;

    private View progressView;
    private View noDataView;

    /**
     * Stays -1 until categories are bound; while the maps are unset, lookups by this id find no
     * footer, so loads are skipped.
     */
    private int currentCategoryId = -1;
    /**
     * Sort code taken from the clicked sort view's tag; it is 0 until the user picks another sort,
     * and it is part of the first-page cache key.
     */
    private int currentSort = 0;

    /**
     * Maps a tab label to its category id, because the tab listener only receives the label text;
     * duplicate names keep the last id put.
     */
    private HashMap<String, Integer> categoryIdsByName;
    /**
     * These three maps are keyed by category id and are rebuilt together in bindCategories; they
     * stay null until a category response is bound.
     */
    private HashMap<Integer, MangaGridAdapter> adaptersByCategory;
    private HashMap<Integer, FootView> footViewsByCategory;
    private HashMap<Integer, SwipeToLoadLayout> swipeLayoutsByCategory;

    /**
     * Page size for both the category request and every manga page; load-more offsets count loaded
     * items, not pages.
     */
    private static final int PAGE_SIZE = 9;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle args){
        // Views are looked up before the tab listener is attached, because the listener needs
        // tabView.
        initViews(view);
        initTabListener();
    }

    protected int getLayoutId()
    {
        return R.layout.hfrg_classify;
    }

    protected void initExtras()
    {

    }

    protected void initViews(View view) {
        tabView = (CrClassifyScrollTabView) view.findViewById(R.id.tabview);
        loadDataView = view.findViewById(R.id.ll_load_data);
        errorRetryView = view.findViewById(R.id.iv_error_refresh);
        progressView = view.findViewById(R.id.ll_progress);
        noDataView = view.findViewById(R.id.ll_no_data);

        // Starts in the loading state, with the overlay and spinner shown and no-data hidden,
        // until a category response or failure changes it.
        loadDataView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
    }

    protected void initTabListener(){
        tabView.setLabelListener(new CrClassifyScrollTabView.TabListener() {
            @Override
            public void onTabIndexChanged(int index) {

            }

            @Override
            public void onTabTextChanged(String text) {
                // The id is found by label. A category is fetched from offset 0 only when its
                // adapter is empty, so returning to a filled tab reuses its items; the first tab
                // is already filled by bindCategories.
                if(categoryIdsByName != null && categoryIdsByName.size() > 0 && categoryIdsByName.containsKey(text) && categoryIdsByName.get(text) != null){
                    currentCategoryId = categoryIdsByName.get(text);
                    MangaGridAdapter adapter = getAdapter(currentCategoryId);
                    if(adapter != null && adapter.getCount() <= 0){
                        loadMangas(0, categoryIdsByName.get(text), currentSort);
                    }
                }
            }
        });
    }

    @Override
    public void initialize() {
            // Fetches categories only while the tab view has no labels, so calls after a
            // successful load do nothing; tabView must already be set by initViews.
            if (StringUtils.isEmptyList(tabView.getDescriptor().getLabels())){
                loadCategories(0);
            }
    }

    public void updateEmptyState(){
        // Null before initViews has run, in which case nothing changes.
        if (noDataView != null){
            TabDescriptor des = tabView.getDescriptor();
            if (des == null || StringUtils.isEmptyList(des.getLabels())){
                loadDataView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                // The retry button swaps the no-data view for the spinner and requests the
                // categories again from offset 0; each pass through this branch sets a new
                // listener, replacing the previous one.
                errorRetryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noDataView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        loadCategories(0);
                    }
                });
            }else {
                loadDataView.setVisibility(View.GONE);
            }
        }
    }

    private void showLoadFailure(){
        TabDescriptor des = tabView.getDescriptor();
        // The failure view is shown directly when tabs already exist. With no labels, the
        // no-data view and its retry button are shown.
        if (des != null && !StringUtils.isEmptyList(des.getLabels())){
            loadDataView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }else {
            updateEmptyState();
        }
    }

    private void bindCategories(CrCategoryBean bean){
        // Returns on a missing or empty response, or when the fragment has no activity, since the
        // views below need an activity context; the existing tabs then stay as they are.
        if (bean == null || StringUtils.isEmptyList(bean.getCategorys()) || getActivity() == null){
            return;
        }
        // New maps replace any from an earlier load, so older adapters and footers can no longer
        // be found by id.
        adaptersByCategory = new HashMap<>();
        categoryIdsByName = new HashMap<>();
        footViewsByCategory = new HashMap<>();
        swipeLayoutsByCategory = new HashMap<>();

        ArrayList<String> categoryNames = new ArrayList<>();
        ArrayList<View> categoryViews = new ArrayList<>();
        CrCategoryBean.Category category;
        for (int i = 0; i < bean.getCategorys().size(); i++) {
            category = bean.getCategorys().get(i);

            // Each category gets its own footer, grid, adapter and swipe layout, but all share one
            // refresh listener and one load-more listener, which tell categories apart only
            // through currentCategoryId.
            FootView footView = new FootView(getActivity());
            footViewsByCategory.put(category.getCategoryId(), footView);

            View v = LayoutInflater.from(getActivity()).inflate(R.layout.cr_classify_girdview_item, null);
            GridViewWithHeaderAndFooter gridView = (GridViewWithHeaderAndFooter) v.findViewById(R.id.swipe_target);
            gridView.addFooterView(footView);
            SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
            swipeToLoadLayout.setOnRefreshListener(refreshListener);
            MangaGridAdapter adapter = new MangaGridAdapter(getActivity());
            adapter.setBottomListener(loadMoreListener);
            gridView.setAdapter(adapter);
            adaptersByCategory.put(category.getCategoryId(), adapter);
            swipeLayoutsByCategory.put(category.getCategoryId(), swipeToLoadLayout);

            categoryIdsByName.put(category.getCategoryName(), category.getCategoryId());

            categoryViews.add(v);
            categoryNames.add(category.getCategoryName());

            // The category response also carries mangas; they go into the first tab's adapter, and
            // that tab becomes the current category. Other tabs load when they are first selected.
            if (i == 0){
                currentCategoryId = category.getCategoryId();
                adapter.addItems(bean.getMangas());
            }
        }
        TabDescriptor des = tabView.getDescriptor();
        des.setLabels(categoryNames);
        des.setViews(categoryViews);
        // 最多同时显示7个标签
        des.setVisibleCount(categoryNames.size() > 7 ? 7 : categoryNames.size());
        des.setSortClickListener(createSortClickListener());
        // The descriptor is set back and bound only after every label and view has been added, so
        // the tab view is built from the full lists.
        tabView.setDescriptor(des);
        tabView.bindData();
    }

    private void applySort(int sort){
        // currentSort changes only when the tab view exists, which keeps the sort view and the
        // stored sort in step.
        if(tabView != null){
            tabView.setSortView(sort);
            currentSort = sort;
        }
    }

    private View.OnClickListener createSortClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.tv_hot || id == R.id.tv_update || id == R.id.tv_new) {
                        // The view's tag must hold an integer string. Clicking the active sort
                        // does nothing. A new sort reloads the current category from offset 0 with
                        // force set, so the load also runs while the footer is in its error state.
                        int sort = Integer.valueOf(view.getTag().toString());
                        if(sort != currentSort){
                            applySort(sort);
                            loadMangasIfAllowed(0, currentCategoryId, currentSort, true);
                        }
                }
            }
        };
    }

    private void loadCategories(final int start){
        // The third argument is passed as 0. onPreExecute shows the spinner only for offset 0
        // while the loading overlay is visible, so a request made after the overlay was hidden
        // does not bring it back.
        ApiRequests.getAdultCategory(start, PAGE_SIZE, 0, new MHRCallbackListener<CrCategoryBean>() {

            @Override
            public void onPreExecute(){
                if(start <= 0 && loadDataView.getVisibility() == View.VISIBLE){
                    progressView.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(CrCategoryBean data) {
                // updateEmptyState runs after binding, so the overlay hides once labels exist, or
                // the retry view shows if nothing was bound.
                bindCategories(data);
                updateEmptyState();
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                showLoadFailure();
            }

            @Override
            public void onFailure(HttpException exception) {
                showLoadFailure();
            }
        });
    }

    /**
     * 下拉刷新监听
     */
    OnRefreshListener refreshListener = new OnRefreshListener(){

        @Override
        public void onRefresh() {
            // Reloads the current category from offset 0 with force, which passes the footer's
            // error check but still waits out a load already in progress.
            loadMangasIfAllowed(0, currentCategoryId, currentSort, true);
        }
    };

    /**
     * 加载更多监听
     */
    BaseListAdapter.OnBottomReachedListener loadMoreListener = new BaseListAdapter.OnBottomReachedListener() {
        @Override
        public void onReached(int currentSize) {

            // The next offset is the number of items whose view type is 0, so items of other view
            // types do not shift paging; for example, 9 such items plus one of another type give
            // start 9.
            final MangaGridAdapter adapter = getAdapter(currentCategoryId);
            if(adapter == null){
                return;
            }
            int start = 0;
            for (CrClassifyMangaBean manga : adapter.getItems()){
                if(manga.getViewType() == 0){
                    start += 1;
                }
            }
            loadMangas(start, currentCategoryId, currentSort);
        }
    };

    /**
     * 加载列表.
     */
    private void loadMangas(final int start, final int categoryId, final int sort){
        // Without force, the load is skipped while the category's footer reports an error.
        loadMangasIfAllowed(start, categoryId, sort, false);
    }

    /**
     * 加载列表.
     * @param force true: 强制加载,即使有错误
     */
    private void loadMangasIfAllowed(final int start, final int categoryId, final int sort, boolean force){
        final FootView footView = getFootView(categoryId);

        // The request is skipped when the category has no footer (categories not bound, or an
        // unknown id), while a load for it is running, or, unless forced, while its footer is in
        // the error state.
        if(footView == null || footView.isLoading() || (!force && footView.isError())){
            return;
        }

        // The footer is hidden for a first page, where the swipe layout shows progress, and shown
        // for later pages.
        if(start <= 0){
            footView.setVisibility(View.GONE);
        }else{
            footView.setVisibility(View.VISIBLE);
        }
        footView.showLoading();

        ApiRequests.getCategoryMangas(start, PAGE_SIZE, categoryId, sort, new MHRCallbackListener<CrGetCategoryMangasBean>() {
            // The request's category, offset and sort are captured, so the response goes to the
            // grid that asked for it even if the user has switched tab or sort since.
            int tempCategoryId = categoryId;
            int tempStart = start;
            int tempSort = sort;

            @Override
            public void onPreExecute() {

            }

            @Override
            public CrGetCategoryMangasBean onAsyncPreRequest() {
                // Only first pages are read from the cache, keyed by category and sort; for
                // example, category 5 with sort 1 uses cr_classify_5_1. A null return means there
                // is no cached page.
                CrGetCategoryMangasBean bean = null;
                if(tempStart <= 0){
                    bean = (CrGetCategoryMangasBean) SaveDataStore.getSerializableCached("cr_classify_" + tempCategoryId + "_" + tempSort);
                }

                return bean;
            }

            @Override
            public void onAsyncPreSuccess(CrGetCategoryMangasBean result) {
                if(tempStart <= 0){
                    // The same key stores each fetched first page, so the next first-page request
                    // for that category and sort can read it.
                    SaveDataStore.saveSerializableCached(result, "cr_classify_" + tempCategoryId + "_" + tempSort);
                }
            }

            @Override
            public void onSuccess(CrGetCategoryMangasBean data) {
                SwipeToLoadLayout swipeToLoadLayout = getSwipeLayout(tempCategoryId);
                if(swipeToLoadLayout != null){
                    // The refresh spinner is stopped in the success callback and in both failure
                    // callbacks.
                    swipeToLoadLayout.setRefreshing(false);
                }
                if(data != null && adaptersByCategory != null && adaptersByCategory.size() > 0 && adaptersByCategory.containsKey(tempCategoryId) && adaptersByCategory.get(tempCategoryId) != null){
                    FootView footView = getFootView(tempCategoryId);
                    // A page at offset 0 replaces the grid's items; later pages are appended.
                    if(tempStart == 0){
                        adaptersByCategory.get(tempCategoryId).clearItems();
                    }
                    adaptersByCategory.get(tempCategoryId).addItems(data.getMangas());
                    // An empty page puts the footer in its error state and shows it, and
                    // loadMangasIfAllowed checks that state through isError; a non-empty page
                    // shows the end marker instead.
                    if(StringUtils.isEmptyList(data.getMangas())){
                        if(footView != null){
                            footView.showError();
                            footView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(footView != null){
                            footView.showTheEnd();
                        }
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                SwipeToLoadLayout swipeToLoadLayout = getSwipeLayout(tempCategoryId);
                if(swipeToLoadLayout != null){
                    swipeToLoadLayout.setRefreshing(false);
                }

                FootView footView = getFootView(tempCategoryId);
                if(footView != null){
                    // A server-reported error returns the footer to its load-more state instead of
                    // calling showError.
                    footView.showLoadMore();
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                SwipeToLoadLayout swipeToLoadLayout = getSwipeLayout(tempCategoryId);
                if(swipeToLoadLayout != null){
                    swipeToLoadLayout.setRefreshing(false);
                }

                FootView footView = getFootView(tempCategoryId);
                if(footView !=null){
                    // Network failures are handled the same way as server-reported errors.
                    footView.showLoadMore();
                }
            }
        });
    }

    private MangaGridAdapter getAdapter(int categoryId){
        // Returns null before categories are bound or for an id with no entry; the footer and
        // swipe layout lookups below follow the same rule.
        return (adaptersByCategory != null && adaptersByCategory.size() > 0 && adaptersByCategory.containsKey(categoryId) && adaptersByCategory.get(categoryId) != null)? adaptersByCategory.get(categoryId) : null;
    }

    private FootView getFootView(int categoryId){
        return (footViewsByCategory != null && footViewsByCategory.size() > 0 && footViewsByCategory.containsKey(categoryId) && footViewsByCategory.get(categoryId) != null) ? footViewsByCategory.get(categoryId) : null;
    }

    private SwipeToLoadLayout getSwipeLayout(int categoryId){
        return (swipeLayoutsByCategory != null && swipeLayoutsByCategory.size() > 0 && swipeLayoutsByCategory.containsKey(categoryId) && swipeLayoutsByCategory.get(categoryId) != null) ? swipeLayoutsByCategory.get(categoryId) : null;
    }

	
}
