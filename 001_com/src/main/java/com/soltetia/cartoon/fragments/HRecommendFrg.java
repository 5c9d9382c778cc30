/*
 * Builds the home tab's recommend page as one RecyclerView of mixed row types from a single home
 * response. The view setup calls loadData, which asks ApiRequests for the data and reads and
 * writes a cached copy under "getCrHome_" plus the api number. Each response is turned into a flat
 * list of HomeBaseEntity rows by buildEntities and its row helpers, then swapped wholesale into
 * HomeModularAdapter. The refresh header, the error view's refresh button and the first view
 * creation all reload with api 0. When an ad row reports a fallback, that row is removed while
 * touches are blocked, using lock and touchLocked, which the fallback callback and the posted
 * removal both use.
 */
package com.soltetia.cartoon.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.c;
import com.soltetia.cartoon.bean.GetHomeV2Bean;
import com.soltetia.cartoon.bean.ModularBookListSectionBean;
import com.soltetia.cartoon.bean.ModularCrRankSectionBean;
import com.soltetia.cartoon.bean.ModularMangaSectionBean;
import com.soltetia.cartoon.bean.ModularTopicSectionBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.HRefreshHeaderView;
import com.soltetia.cartoon.common.view.MyRecyclerView;
import com.soltetia.cartoon.common.view.recyclerview.base.CartoonLinearLayoutManager;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.entity.HomeHeadEntity;
import com.soltetia.cartoon.entity.ModularBannerEntity;
import com.soltetia.cartoon.entity.ModularCrRankEntity;
import com.soltetia.cartoon.entity.ModularMangaEntity;
import com.soltetia.cartoon.entity.ModularMangaSectionEntity;
import com.soltetia.cartoon.entity.ModularMyMangaEntity;
import com.soltetia.cartoon.fragments.home.ExternalViewPager;
import com.soltetia.cartoon.fragments.home.HomeModularAdapter;
import com.soltetia.cartoon.fragments.home.viewholder.RankAdViewHolder;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 推荐漫画tab
 */
public class HRecommendFrg extends HBaseFragment {
    /**
     * Supplied only by newInstance and later handed to the adapter in initViews.
     */
    private ExternalViewPager viewPager;
    private MyRecyclerView recyclerView;
    private HomeModularAdapter adapter;
    private View emptyView;
    private View progressView;
    private View loadingView;
    private View errorRefreshView;
    private SwipeToLoadLayout swipeLayout;
    private HRefreshHeaderView refreshHeader;
    private c loadMoreListener;

    /**
     * Passed to adapter.setAutoPlay every time the views are built.
     */
    private boolean showAd;

    private Handler handler = new Handler();
    /**
     * While true, the RecyclerView touch listener consumes every event, so the list cannot be
     * scrolled or tapped while a row removal is pending.
     */
    private boolean touchLocked;//触摸锁定
    /**
     * Held by the ad fallback callback and by the posted removal, so the item-list change and its
     * adapter notifications do not interleave.
     */
    private Object lock = new Object();//线程锁
    private boolean loaded = false;

    /**
     * The pager is kept in a plain field rather than in the fragment arguments, and initViews
     * passes it to the adapter.
     */
    public static HRecommendFrg newInstance(ExternalViewPager viewPager) {
        HRecommendFrg frg = new HRecommendFrg();
        frg.viewPager = viewPager;
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
        initListeners();
    }

    protected int getLayoutId() {
        return R.layout.hfrg_recommend;
    }

    protected void initExtra() {

    }

    /**
     * The adapter is created only when the field is null, so a rebuilt view reuses the existing
     * adapter and its items until loadData replaces them. The loading layer starts visible with
     * the spinner showing, so onPreExecute and refreshEmptyState can judge the first load by that
     * layer's visibility.
     */
    protected void initViews(View view) {
        loadingView = view.findViewById(R.id.ll_load_data);
        progressView= view.findViewById(R.id.ll_progress);
        emptyView = view.findViewById(R.id.ll_no_data);
        errorRefreshView = view.findViewById(R.id.iv_error_refresh);
        refreshHeader = view.findViewById(R.id.swipe_refresh_header);
        swipeLayout = view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new CartoonLinearLayoutManager(getContext(), 1, false));
        // Returning true from onTouch consumes the event, so the list ignores touches whenever
        // touchLocked is set.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchLocked;
            }
        });
        if (adapter == null) {
            adapter = new HomeModularAdapter(getContext());
        }
        adapter.setAutoPlay(showAd);
        adapter.setListener(new RankAdViewHolder.AdFallbackCallback() {
            @Override
            public void onFallback(HomeBaseEntity data) {
                synchronized (lock) {
                    touchLocked = true;
                    recyclerView.stopScroll();
                    int position = -1;
                    // The row is found by reference identity rather than equals, so only that
                    // exact entity object gives its position.
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        if (adapter.getItems().get(i) == data) {
                            position = i;
                            break;
                        }
                    }
                    adapter.getItems().remove(data);
                    if (position != -1) {
                        // The data list has already lost the row, and removeItemAt later tells the
                        // adapter and clears touchLocked.
                        removeItemAt(position);
                    } else {
                        // When the entity is not found, no row is removed and touches are unlocked again.
                        touchLocked = false;
                    }
                }
            }
        });
        adapter.setViewPager(viewPager);
        recyclerView.setAdapter(adapter);
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        // The first load uses api 0, the same number used by both refresh paths.
        loadData(0);
    }

    protected void initListeners() {
        // Only a completed pull-to-refresh reloads; the pull and release hooks are left empty.
        refreshHeader.setmOffsetCallback(new HRefreshHeaderView.OffsetCallback() {
            @Override
            public void onRefresh() {
                loadData(0);
            }
            @Override
            public void onPull() {
            }

            @Override
            public void onRelease() {
            }
        });
        // The error view's refresh button hides the empty view and shows the spinner before
        // loading again, the same state onPreExecute sets up.
        errorRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                loadData(0);
            }
        });
    }

    /**
     * The emptyView null check skips the work until initViews has found the views. With no items,
     * the loading layer stays up with the empty view instead of the spinner; with items, the whole
     * layer is hidden and the list shows.
     */
    public void refreshEmptyState() {
        if (emptyView != null) {
            if (adapter == null || StringUtils.isEmptyList(adapter.getItems())) {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    private void showErrorState() {
        // A failure stops the refresh indicator. When nothing has been loaded yet, the empty/error
        // view replaces the spinner; cached or earlier items stay visible instead.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        refreshEmptyState();
    }

    /**
     * 移除子条目
     */
    private void removeItemAt(final int position) {
        // Posting defers the notifications to a later pass of the looper of the thread that runs
        // this method, after the current callback returns.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        // After the removal notice, every row from the removed position to the end
                        // is marked changed so those holders are bound again at their new
                        // positions. For example, removing position 4 from a list now holding 10
                        // items sends change notices for positions 4 to 9.
                        adapter.notifyItemRemoved(position);
                        for (int i = position; i < adapter.getItemCount(); i++) {
                            adapter.notifyItemChanged(i);
                        }
                    } catch (Exception e) {
                    }
                    // Any exception from the notifications is ignored, and touches are unlocked
                    // afterwards in every case.
                    touchLocked = false;
                }
            }
        });
    }

    /**
     * The api number is both the request argument and the suffix of the cache key, so each api
     * value has its own cached copy.
     */
    private void loadData(final int api) {
        ApiRequests.getAdultHome(api, new MHRCallbackListener<GetHomeV2Bean>() {

            @Override
            public void onPreExecute() {
                // The spinner is only brought back while the loading layer is showing, that is on
                // the first load or when no items are shown; a pull-to-refresh over existing rows
                // leaves the list as it is.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public GetHomeV2Bean onAsyncPreRequest() {
                // Returns the bean saved by an earlier successful load for the same api, or null
                // when none is stored.
                Object object = SaveDataStore.getSerializable("getCrHome_" + api);
                return object == null ? null : (GetHomeV2Bean) object;
            }

            @Override
            public Object onAsyncCustomData(GetHomeV2Bean data, boolean isCache) {
                // A null bean produces no rows, and onCustomData then leaves the current list and
                // the refresh indicator as they are.
                if (data == null) {
                    return null;
                }
                // Each non-null bean is saved under the api's key before being converted, so the
                // next load can start from it.
                SaveDataStore.saveSerializable(data, "getCrHome_" + api);
                return buildEntities(data, api);
            }

            // The isCache flag is ignored, and each non-null result replaces the whole item list
            // and stops the refresh indicator.
            @Override
            public void onCustomData(Object _data, boolean isCache) {
                if (_data != null) {
                    ArrayList<HomeBaseEntity> data = (ArrayList<HomeBaseEntity>) _data;
                    if (adapter != null) {
                        adapter.clearItems();
                        adapter.addItems(data);
                        adapter.notifyDataSetChanged();
                    }
                    if (swipeLayout != null) {
                        swipeLayout.setRefreshing(false);
                    }
                    refreshEmptyState();
                }
            }

            @Override
            public void onCustomException(String errorMessageKey, String errorMsg) {
                showErrorState();
            }

            @Override
            public void onFailure(HttpException error) {
                showErrorState();
            }

            @Override
            public void onOver() {

            }
        });
    }

    @NonNull
    private ArrayList<HomeBaseEntity> buildEntities(GetHomeV2Bean data, int api) {
        ArrayList<HomeBaseEntity> entities = new ArrayList<>();
        if (!StringUtils.isEmptyList(data.getBanners())) {
            ModularBannerEntity bannerEntity = new ModularBannerEntity();
            ArrayList<ModularBannerEntity.BannerItem> entitiesHead = new ArrayList<>();
            for (GetHomeV2Bean.Banner banner : data.getBanners()) {
                if (banner != null) {
                    entitiesHead.add(bannerEntity.new BannerItem(banner));
                }
            }
            ArrayList<ModularBannerEntity.BannerItem> entitiesSurplus = null;
            // Each ad position is one-based and paired with the ad at the same index in getAds().
            if (data.getBannerAd() != null && data.getBannerAd().getAdIndexPosition() != null) {
                entitiesSurplus = new ArrayList<>();
                for (int i = 0; i < data.getBannerAd().getAdIndexPosition().length; i++) {
                    int index = data.getBannerAd().getAdIndexPosition()[i] - 1;
                    if (StringUtils.isIndexInRange(index, entitiesHead.size())) {
                        // Each inserted ad pushes the last regular banner into the surplus list,
                        // so the head list keeps its length. With banners A, B, C and positions
                        // {2}, index 1 gives A, ad, B, C; C then moves to the surplus list,
                        // leaving A, ad, B.
                        entitiesHead.add(index, bannerEntity.new BannerItem(data.getBannerAd().getAds().get(i)));
                        if (!StringUtils.isEmptyList(entitiesHead)) {
                            entitiesSurplus.add(entitiesHead.get(entitiesHead.size() - 1));
                            entitiesHead.remove(entitiesHead.size() - 1);
                        }
                    }
                }
            }
            bannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
            bannerEntity.setBanner(true);
            bannerEntity.setBannerEntities(entitiesHead);
            bannerEntity.setBannerEntitiesSurplus(entitiesSurplus);
            entities.add(bannerEntity);
        }
        if (!StringUtils.isEmptyList(data.getMenus())) {
            HomeHeadEntity menuEntity = new HomeHeadEntity(data.getMenus());
            menuEntity.setNotices(data.getNotices());
            menuEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_HEAD);
            entities.add(menuEntity);
        }
        // Layout type 1 puts a VIP entry built from the VIP menus right after the menu head and
        // marks it as the head variant; the matching footer is added at the end.
        if (data.getLayoutType() == 1) {
            HomeHeadEntity headEntity = new HomeHeadEntity(data.getVipMenus());
            headEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            headEntity.setHead(true);
            entities.add(headEntity);
        }
        // The flag becomes true after the first section that is not skipped by a continue, so a
        // spacing row is placed between groups but never before the first. A non-null section of a
        // type handled by no branch below adds no rows yet still sets the flag.
        boolean spacing = false;//之前已处理过section时，先添加间隔
        if (!StringUtils.isEmptyList(data.getSections())) {
            for (GetHomeV2Bean.Sections section : data.getSections()) {
                if (section != null) {
                    if (section.getType() == 1) {
                        ModularMangaSectionBean sectionBean = section.getMangaSection();
                        if (sectionBean == null || StringUtils.isEmptyList(sectionBean.getItems())) {
                            continue;
                        }
                        if (spacing) {
                            HomeBaseEntity spacingEntity = new HomeBaseEntity();
                            spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                            entities.add(spacingEntity);
                        }
                        // A blank title means no title row. The title row only carries skip type
                        // 1, the section id, title and manga type when showMore is 1.
                        if (!StringUtils.isBlank(sectionBean.getTitle())) {
                            HomeBaseEntity tableEntity = new HomeBaseEntity();
                            tableEntity.setImageUrl(sectionBean.getIcon());
                            tableEntity.setContentTv(sectionBean.getTitle());
                            tableEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);
                            tableEntity.setShowMore(sectionBean.getShowMore());
                            if (sectionBean.getShowMore() == 1) {
                                tableEntity.setSkipType(1);
                                tableEntity.setId(section.getId());
                                tableEntity.setTitle(sectionBean.getTitle());
                                tableEntity.setMangaType(sectionBean.getMangaType());
                            }
                            entities.add(tableEntity);
                        }
                        // Show type 0 lays items three per row, 1 two per row, 3 one per row; type
                        // 2 puts the first item alone in a large row and the rest three per row.
                        if (sectionBean.getShowType() == 0) {
                            addMangaRows(entities, sectionBean.getItems(), 3);
                        } else if (sectionBean.getShowType() == 1) {
                            addMangaRows(entities, sectionBean.getItems(), 2);
                        } else if (sectionBean.getShowType() == 2) {
                            ArrayList<ModularMangaSectionBean.MangaSectionItem> sectionItems = sectionBean.getItems();
                            ModularMangaSectionBean.MangaSectionItem sectionItem = sectionItems.get(0);
                            ModularMangaEntity mangaRow = new ModularMangaEntity();
                            ModularMangaSectionEntity mangaSectionEntity = new ModularMangaSectionEntity(sectionItem, true);
                            ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
                            sectionEntities.add(mangaSectionEntity);
                            mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
                            mangaRow.setMangaSectionEntities(sectionEntities);
                            mangaRow.setSkipType(1);
                            entities.add(mangaRow);
                            // The first item is removed from the bean's own list, so the
                            // three-per-row rows that follow start from the second item.
                            sectionItems.remove(0);
                            if (!StringUtils.isEmptyList(sectionItems)) {
                                addMangaRows(entities, sectionItems, 3);
                            }
                        } else if (sectionBean.getShowType() == 3) {
                            addMangaRows(entities, sectionBean.getItems(), 1);
                        }
                        if (sectionBean.getShowMore() == 1) {
                        }
                    } else if (section.getType() == 2) {
                        //专题，轮播
                        ModularTopicSectionBean sectionBean = section.getTopicSection();
                        if (sectionBean == null || StringUtils.isEmptyList(sectionBean.getItems())) {
                            continue;
                        }
                        if (spacing) {
                            HomeBaseEntity spacingEntity = new HomeBaseEntity();
                            spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                            entities.add(spacingEntity);
                        }
                        // A topic section becomes a banner carousel flagged as not being the main
                        // banner, with no surplus list.
                        ModularBannerEntity bannerEntity = new ModularBannerEntity();
                        ArrayList<ModularBannerEntity.BannerItem> entitiesHead = new ArrayList<>();
                        for (ModularTopicSectionBean.TopicSectionItem banner : sectionBean.getItems()) {
                            if (banner != null) {
                                entitiesHead.add(bannerEntity.new BannerItem(banner));
                            }
                        }
                        bannerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_BANNER);
                        bannerEntity.setBanner(false);
                        bannerEntity.setBannerEntities(entitiesHead);
                        entities.add(bannerEntity);
                    } else if (section.getType() == 4) {
                        //书单
                        ModularBookListSectionBean sectionBean = section.getBooklistSection();
                        if (sectionBean == null || StringUtils.isEmptyList(sectionBean.getItems())) {
                            continue;
                        }
                        if (spacing) {
                            HomeBaseEntity spacingEntity = new HomeBaseEntity();
                            spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                            entities.add(spacingEntity);
                        }
                        if (!StringUtils.isBlank(sectionBean.getTitle())) {
                            HomeBaseEntity tableEntity = new HomeBaseEntity();
                            tableEntity.setImageUrl(sectionBean.getIcon());
                            tableEntity.setContentTv(sectionBean.getTitle());
                            tableEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TABLE);
                            tableEntity.setShowMore(sectionBean.getShowMore());
                            if (sectionBean.getShowMore() == 1) {
                                tableEntity.setSkipType(4);
                                tableEntity.setId(section.getId());
                                tableEntity.setTitle(sectionBean.getTitle());
                            }
                            entities.add(tableEntity);
                        }
                        // Book list items are always laid two per row, and both these rows and the
                        // title row use skip type 4.
                        addBookListRows(entities, section.getBooklistSection().getItems(), 2);
                        if (sectionBean.getShowMore() == 1) {
                        }
                    } else if (section.getType() == 5) {
                        //排行榜
                        ArrayList<ModularCrRankSectionBean> sectionBeen = section.getRankSections();
                        if (StringUtils.isEmptyList(sectionBeen)) {
                            continue;
                        }
                        if (spacing) {
                            HomeBaseEntity spacingEntity = new HomeBaseEntity();
                            spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                            entities.add(spacingEntity);
                        }
                        // All rank sections of this section go into one rank row.
                        addRankRow(entities, sectionBeen);
                    } else if (section.getType() == 6) {
                        ModularMangaSectionBean sectionBean = section.getMangaSection();
                        if (sectionBean == null || StringUtils.isEmptyList(sectionBean.getItems())) {
                            continue;
                        }
                        if (spacing) {
                            HomeBaseEntity spacingEntity = new HomeBaseEntity();
                            spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
                            entities.add(spacingEntity);
                        }

                        // Every item is wrapped with the flag false and the whole section becomes
                        // one my-manga row that carries the title and showMore value.
                        ArrayList<ModularMangaSectionEntity> mangaSectionEntities = new ArrayList<>();
                        for (ModularMangaSectionBean.MangaSectionItem item : sectionBean.getItems()) {
                            ModularMangaSectionEntity e = new ModularMangaSectionEntity(item, false);
                            mangaSectionEntities.add(e);
                        }
                        ModularMyMangaEntity myMangaEntity = new ModularMyMangaEntity();
                        myMangaEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_MY_MANGA);
                        myMangaEntity.setContentTv(sectionBean.getTitle());
                        myMangaEntity.setArr(mangaSectionEntities);
                        myMangaEntity.setShowMore(sectionBean.getShowMore());
                        entities.add(myMangaEntity);
                    }
                    spacing = true;
                }
            }
        }
        // This spacing row is always appended, even when no section produced rows.
        HomeBaseEntity spacingEntity = new HomeBaseEntity();
        spacingEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_SPACING);
        entities.add(spacingEntity);
        if (data.getLayoutType() == 1) {
            // The footer is built with null menus and, unlike the entry near the top, is not
            // marked as the head variant.
            HomeHeadEntity footerEntity = new HomeHeadEntity(null);
            footerEntity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_VIP_LOGIN);
            entities.add(footerEntity);
        }
        return entities;
    }

    /**
     * 按每行数量把漫画条目分成多行
     */
    private void addMangaRows(ArrayList<HomeBaseEntity> entities, ArrayList<ModularMangaSectionBean.MangaSectionItem> sectionItems, int rowShowCount) {
        int itemCount = sectionItems.size();
        int rowCount = 0;
        if (itemCount % rowShowCount == 0) {
            rowCount = itemCount / rowShowCount;
        } else {
            rowCount = itemCount / rowShowCount + 1;
        }
        for (int i = 0; i < rowCount; i++) {
            ModularMangaEntity mangaRow = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
            for (int j = 0; j < rowShowCount; j++) {
                int index = (i * rowShowCount + j);
                // The inner loop stops once StringUtils.isIndexInRange rejects the index, which is
                // what shortens the last row.
                if (!StringUtils.isIndexInRange(index, itemCount)) {
                    break;
                }
                // Items are flagged true in one- and two-per-row layouts and false in
                // three-per-row layouts.
                ModularMangaSectionEntity mangaSectionEntity = new ModularMangaSectionEntity(sectionItems.get(index), rowShowCount != 3);
                sectionEntities.add(mangaSectionEntity);
            }
            // Only counts 1, 2 and 3 get a row type, and these are the only counts the calls in
            // this class pass.
            if (rowShowCount == 3) {
                mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (rowShowCount == 2) {
                mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (rowShowCount == 1) {
                mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            mangaRow.setMangaSectionEntities(sectionEntities);
            mangaRow.setSkipType(1);
            entities.add(mangaRow);
        }
    }

    /**
     * Splits book list items into rows the same way addMangaRows does, but wraps each item with
     * the book list constructor and marks every row with skip type 4.
     */
    private void addBookListRows(ArrayList<HomeBaseEntity> entities, ArrayList<ModularBookListSectionBean.BookListSectionItem> sectionItems, int rowShowCount) {
        int itemCount = sectionItems.size();
        int rowCount = 0;
        if (itemCount % rowShowCount == 0) {
            rowCount = itemCount / rowShowCount;
        } else {
            rowCount = itemCount / rowShowCount + 1;
        }
        for (int i = 0; i < rowCount; i++) {
            ModularMangaEntity mangaRow = new ModularMangaEntity();
            ArrayList<ModularMangaSectionEntity> sectionEntities = new ArrayList<>();
            for (int j = 0; j < rowShowCount; j++) {
                int index = (i * rowShowCount + j);
                if (!StringUtils.isIndexInRange(index, itemCount)) {
                    break;
                }
                ModularMangaSectionEntity mangaSectionEntity = new ModularMangaSectionEntity(sectionItems.get(index));
                sectionEntities.add(mangaSectionEntity);
            }
            if (rowShowCount == 3) {
                mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_THREE_MANGA_VIEW);
            } else if (rowShowCount == 2) {
                mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_TWO_MANGA_VIEW);
            } else if (rowShowCount == 1) {
                mangaRow.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_ONE_MANGA_VIEW);
            }
            mangaRow.setSkipType(4);
            mangaRow.setMangaSectionEntities(sectionEntities);
            entities.add(mangaRow);
        }
    }

    /**
     * Adds exactly one rank row holding the whole list of rank sections.
     */
    private void addRankRow(ArrayList<HomeBaseEntity> entities, ArrayList<ModularCrRankSectionBean> sectionBeen) {
        ModularCrRankEntity entity = new ModularCrRankEntity();
        entity.setItemType(HomeModularAdapter.ITEM_TYPE.TYPE_CR_RANK);
        entity.setRankSections(sectionBeen);
        entities.add(entity);
    }

}
