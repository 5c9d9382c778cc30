/*
 * Shows the recommended home feed in a vertical RecyclerView backed by an HRecommendAdapter that
 * is created lazily and reused. The first load starts when the view is created, and
 * pull-to-refresh repeats the same request. While the request runs, the callback can supply the
 * activity's cached copy. On each non-null result, onSuccess expands every theme into several
 * display rows with expandTheme, puts a head row first, and replaces the adapter's themes.
 * Afterwards it tells the activity that data loaded and clears the first-home flag. Each success,
 * error and finish path stops the refresh spinner.
 */
package com.soltetia.cartoon.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.adapter.HRecommendAdapter;
import com.soltetia.cartoon.bean.GetHomeBean;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.HomeThemeBean;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.entity.HomeThemeEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 首页--->
 */

public class HomeRecommendFragment extends Fragment {

    /**
     * Each set is wrapped in commas at both ends, and lookups wrap the theme type the same way.
     * Type 6 matches because ",6," occurs in ",1,6,7,8,", while type 16 gives ",16," and does not.
     */
    public static final String MANGA_THEME_TYPES = ",1,6,7,8,";
    public static final String BANNER_THEME_TYPES = ",2,";
    public static final String HEAD_THEME_TYPES = ",3,";
    public static final String SPACING_THEME_TYPES = ",4,";
    public static final String RANK_THEME_TYPES = ",5,";

    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;

    private HRecommendAdapter adapter;

    private HomeActivity activity;

    public static HomeRecommendFragment newInstance() {
        return new HomeRecommendFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_recommend, container, false);

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);

        // Uses the host activity as the context, which requires it to be a HomeActivity (see
        // getHomeActivity).
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHomeActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(getAdapter());
        loadHome("");
        setupRefreshListener();
        return view;
    }

    private void setupRefreshListener() {
        //下拉刷新
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHome("");
            }
        });
    }

    /**
     * A manga theme (types 1, 6, 7, 8) becomes four rows: a title, a one-manga row, a three-manga
     * row and a more button. A rank theme (type 5) becomes a title plus ten rank rows. Any other
     * type, or a null argument, adds nothing.
     */
    private void expandTheme(HomeThemeEntity theme, ArrayList<HomeThemeEntity> themeList) {
        if (theme != null && themeList != null) {
            if (MANGA_THEME_TYPES.contains("," + theme.getType() + ",")) {//漫画

                HomeThemeEntity title = new HomeThemeEntity();
                title.setType(theme.getType());
                title.setId(theme.getId());
                title.setAllowRefresh(theme.getAllowRefresh());
                title.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_MANGA_TITLE.ordinal());
                title.setMangaTheme(theme.getMangaTheme());
                // The title and both manga rows copy type, id, allow-refresh and the manga theme,
                // so each row can render on its own.
                themeList.add(title);

                HomeThemeEntity mangaViewRow = new HomeThemeEntity();
                mangaViewRow.setType(theme.getType());
                mangaViewRow.setId(theme.getId());
                mangaViewRow.setAllowRefresh(theme.getAllowRefresh());
                mangaViewRow.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_ONE_MANGAVIEW.ordinal());
                mangaViewRow.setMangaTheme(theme.getMangaTheme());
                themeList.add(mangaViewRow);

                HomeThemeEntity mangaViewTwoRow = new HomeThemeEntity();
                mangaViewTwoRow.setType(theme.getType());
                mangaViewTwoRow.setId(theme.getId());
                mangaViewTwoRow.setAllowRefresh(theme.getAllowRefresh());
                mangaViewTwoRow.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_THREE_MANGAVIEW.ordinal());
                mangaViewTwoRow.setMangaTheme(theme.getMangaTheme());
                themeList.add(mangaViewTwoRow);

                HomeThemeEntity moreButton = new HomeThemeEntity();
                // The more button gets only a view type; its type, id and theme stay unset.
                moreButton.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_MORE.ordinal());
                themeList.add(moreButton);
            } else if (RANK_THEME_TYPES.contains("," + theme.getType() + ",")) {//排行榜
                HomeThemeEntity rankTitle = new HomeThemeEntity();
                rankTitle.setType(theme.getType());
                rankTitle.setId(theme.getId());
                rankTitle.setAllowRefresh(theme.getAllowRefresh());
                rankTitle.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_RANK_TITLE.ordinal());
                rankTitle.setRankTheme(theme.getRankTheme());
                themeList.add(rankTitle);

                // Exactly ten rank rows are added whatever the rank theme holds, and each carries
                // only the view type and the shared rank theme.
                for (int j = 0; j < 10; j++) {
                    HomeThemeEntity rankItem = new HomeThemeEntity();
                    rankItem.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_RANK.ordinal());
                    rankItem.setRankTheme(theme.getRankTheme());
                    themeList.add(rankItem);
                }
            }

        }
    }

    /**
     * objectId is passed to the request unchanged.
     */
    private void loadHome(String objectId) {
        ApiRequests.getHome(objectId, new MHRCallbackListener<GetHomeBean>() {

            @Override
            public GetHomeBean onAsyncParsing(String pString) throws HttpException {
                LogUtils.logInfoStatic("result=="+pString);
                return super.onAsyncParsing(pString);
            }

            @Override
            public GetHomeBean onAsyncPreRequest() {
                return getCachedHome();
            }

            @Override
            public void onSuccess(GetHomeBean obj, boolean isFromCache) {
                // A null result does nothing here: no adapter update and no onDataLoaded call.
                if (obj != null) {
                    // One timestamp is taken per response, so every banner entity from that
                    // response gets the same time.
                    long curTime = System.currentTimeMillis();
                    if (!StringUtils.isEmptyList(obj.getBanners())) {
                        ArrayList<HomeBannerEntity> banners = new ArrayList<>();
                        for (HomeBannerBean homeBannerBean : obj.getBanners()) {
                            HomeBannerEntity homeBannerEntity = new HomeBannerEntity(homeBannerBean);
                            homeBannerEntity.setCurTime(curTime);
                            banners.add(homeBannerEntity);
                        }
                    }
                    // If themes are null or empty, the adapter keeps its current themes.
                    if (!StringUtils.isEmptyList(obj.getThemes())) {
                        ArrayList<HomeThemeEntity> themes = new ArrayList<>();

                        HomeThemeEntity homeThemeEntity = new HomeThemeEntity();
                        // The head row is the list's first entry, and it is added before its view
                        // type is set; the list holds the same object, so the type set next still
                        // applies. Example: themes of types 2, 1 and 5 give 1 + 0 + 4 + 11 = 16
                        // rows.
                        themes.add(homeThemeEntity);
                        homeThemeEntity.setViewType(HRecommendAdapter.ITEM_TYPE.TYPE_HEAD.ordinal());

                        for (HomeThemeBean homeThemeBean : obj.getThemes()) {
                            HomeThemeEntity homeTheme = new HomeThemeEntity(homeThemeBean);
                            expandTheme(homeTheme, themes);
                        }

                        // Themes replace the ones shown, so a refresh or the network answer after
                        // the cached one shows each theme once.
                        getAdapter().clearThemes();
                        getAdapter().addThemes(themes);
                        getAdapter().notifyDataSetChanged();
                    }
                    if (getAdapter() != null) {
                        getAdapter().notifyDataSetChanged();
                    }
                    // Runs for a cached result as well as a network result.
                    getHomeActivity().onDataLoaded();
                    // Any non-null response, cached or not, clears the first-home flag.
                    SaveDataStore.setFirstHomeFlag(false);
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(HttpException error) {
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onOver() {
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private GetHomeBean getCachedHome() {
        // Reads the entry stored under this fixed key and casts it, so whatever is stored there
        // has to be a GetHomeBean or null.
        return (GetHomeBean) getHomeActivity().getCachedData("homefragment_getHome");
    }

    /**
     * Caches the host activity on the first call; the cast requires the host to be a HomeActivity.
     */
    private HomeActivity getHomeActivity() {
        if (activity == null) {
            activity = (HomeActivity) getActivity();
        }
        return activity;
    }

    /**
     * Synchronized so that only one adapter is ever created for the fragment, and the same
     * instance is kept across every load and refresh.
     */
    private synchronized HRecommendAdapter getAdapter() {
        if (adapter == null) {
            adapter = new HRecommendAdapter(getHomeActivity());
        }
        return adapter;
    }
}
