/*
 * Shows a paged list of circles with pull-to-refresh and a footer row that carries load-more,
 * error and end states. setupViews attaches the footer and adapter and requests the first page.
 * The refresh, scroll-to-bottom and footer-tap listeners set in initListeners all lead into
 * loadCircles, which calls ApiRequests.getClubInfo and then either replaces or appends adapter
 * rows. hotCircleCount is the shared paging state: it is reset on a start-0 load, increased on
 * each append, and passed back as the next start. initListeners uses the views and footer created
 * in initViews, so it has to run after initViews.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.adapter.gamecenter.GameCenterAdapter2;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GameCircleBeans;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子列表
 */
public class GameCircleListActivity extends BaseActivity {

    private TextView titleView;

    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        // The layout must contain tv_title, iv_left, lv_game_circle_list and srl_game_circle_list,
        // which initViews looks up by id and uses without null checks.
        return R.layout.activity_game_circle_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        circleList = (ListView) findViewById(R.id.lv_game_circle_list);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_game_circle_list);
        refreshLayout.setColorSchemeResources(R.color.color_8);

        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        // setupViews needs circleList and refreshLayout assigned above, since it attaches the
        // footer and starts the first load, whose first step stops the spinner through
        // refreshLayout.
        setupViews();
    }

    private void setupViews() {
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_circle_list)));
        backButton.setImageResource(R.mipmap.icon_black_back);

        footView = new FootView(this);
        adapter = getAdapter();
        // The footer is added before setAdapter, so the list wraps the adapter; positions seen by
        // the listeners, and getCount, include the footer row.
        circleList.addFooterView(footView);
        circleList.setAdapter(adapter);
        if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.GINGERBREAD){
            circleList.setOverScrollMode(View.OVER_SCROLL_NEVER);}
        // First page: start 0 and total 0, so the response rebuilds the list with section headers
        // and sets hotCircleCount from scratch.
        loadCircles(0, 0,  UserSession.getCurrentUserId());
    }

    private  GameCenterAdapter2 adapter;

    /**
     * Lazily creates the adapter once; setupViews stores it in the field, and later calls from the
     * listeners return that same instance.
     */
    private  synchronized  GameCenterAdapter2 getAdapter() {

        if(adapter == null){
            adapter = new GameCenterAdapter2(this);
        }
        return adapter;
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(createBackClickListener());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from offset 0, which replaces every row and
                // resets hotCircleCount.
                loadCircles(0, 0, UserSession.getCurrentUserId());
            }
        });

        circleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the list's wrapping adapter, so the footer position
                // carries no entity and yields null, which the check below skips.
                GameCenterErectionItemEntity gameInfo = (GameCenterErectionItemEntity) parent.getAdapter().getItem(position);

                if(gameInfo != null){
                    // Type "0" rows are the section headers that loadCircles inserts, so only real
                    // circle rows open CircleContentsActivity, keyed by the entity's game id as
                    // clubId.
                    if(!gameInfo.getType().equals("0")){
                        Intent intent = new Intent(GameCircleListActivity.this,  CircleContentsActivity.class);
                        intent.putExtra("clubId",gameInfo.getGameId());
                        startActivity(intent);
                    }
                }
            }
        });

        circleList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    // Acts only when scrolling stops. A load-more fires if the last visible
                    // position is the final row (the footer, since getCount includes it) and the
                    // adapter holds more than 9 rows; for example, 1 header plus 9 hot circles
                    // gives 10 and qualifies. Otherwise the footer shows its error state and is
                    // tagged with the idle state value.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
                        // 下拉到最底部
                        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1) && getAdapter().getCount() > 9) {

                            if(footView != null && footView.getVisibility() == View.GONE){
                                footView.setVisibility(View.VISIBLE);
                            }
                            // The number of hot circles loaded so far is the next start offset.
                            // Header and joined rows are not counted in it.
                            loadCircles(hotCircleCount, 0, UserSession.getCurrentUserId());
                        } else {
                            if (footView != null) {
                                footView.showError();
                                footView.setTag(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // footView is non-null here only because setupViews has already created it.
        if (footView != null) {
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {

                    // Footer taps reload only when the adapter already holds rows; with rows
                    // present, the request continues from hotCircleCount, like the
                    // scroll-to-bottom path.
                    if (getAdapter() != null && !StringUtils.isEmptyList(getAdapter().getItems())) {
                        if(getAdapter().getItems().size() <=0){
                            loadCircles(0, 0, UserSession.getCurrentUserId());
                        } else {
                            loadCircles(hotCircleCount, 0, UserSession.getCurrentUserId());
                        }
                    }
                }
            });

        }
    }

    /**
     * Posts to the UI thread so the spinner can be ended from any caller; it changes nothing but
     * the refreshing flag.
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
     * Shared handler keyed on view id: only iv_left finishes the activity, and any other id is
     * ignored.
     */
    private View.OnClickListener createBackClickListener(){
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.iv_left:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private SwipeRefreshLayout refreshLayout;

    private ListView circleList;

    private FootView footView;

    /**
     * Counts the hot-circle rows (not headers or joined rows) now in the adapter; it is the start
     * offset for the next page. Example: a first load with 10 hot circles sets 10, and a following
     * page of 8 makes it 18.
     */
    private int hotCircleCount;

    /**
     * Loads one page of circles. A start of 0 replaces the whole list with headers and both
     * sections; any larger start is the number of hot circles already loaded and appends only hot circles.
     * The refresh spinner is stopped at once, before the request, so the progress dialog and the
     * footer carry the loading state instead.
     */
    private void  loadCircles(final int start, final int total, final int userId){
        stopRefreshing();
        // && binds before ||, so a start-0 load always proceeds. A later page is requested only
        // when the footer exists and is not already loading, which stops repeated idle-scroll
        // events from sending overlapping page requests.
        if (footView != null && !footView.isLoading() || start <= 0) {
            footView.showLoading();
            ApiRequests.getClubInfo(start, total, userId, new MHRCallbackListener<GameCircleBeans>() {
                @Override
                public void onPreExecute() {
                    // A full reload uses the progress dialog and hides the footer; a page append
                    // keeps the footer visible to show its loading state.
                    if (start == 0) {
                        showProgress();
                        footView.setVisibility(View.GONE);
                    } else {
                        footView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSuccess(GameCircleBeans result) {
                    hideProgress();
                    // A null result hides the progress dialog but changes neither the rows nor the
                    // footer.
                    if(result != null){

                        // Rows are built in display order: the optional joined header and joined
                        // circles (first page only), then the optional hot header and hot circles.
                        List<GameCenterErectionItemEntity> erectionItemEntities = new ArrayList<GameCenterErectionItemEntity>();
                        // Counts only the hot entities actually added, so header and joined rows
                        // never shift the paging offset.
                        int hotAdded = 0;

                        // Joined circles are added only on the first page; appended pages carry
                        // hot circles only.
                        if(!StringUtils.isEmptyList(result.getJoinedClub()) && start == 0){
                            GameCenterErectionItemEntity joined = new GameCenterErectionItemEntity();
                            joined.setType("0");
                            joined.setItemName(getString(R.string.str_had_join));
                            joined.setIsItemMore(false);
                            erectionItemEntities.add(joined);

                            for(int i = 0; i<result.getJoinedClub().size();i++){
                                GameCenterErectionItemEntity entity = new GameCenterErectionItemEntity(result.getJoinedClub().get(i));
                                if(entity != null){

                                    // The last joined row gets line control 2 and the others get
                                    // 1; the last hot row below gets 0. Example: 3 joined circles
                                    // get 1, 1, 2.
                                    if(i == result.getJoinedClub().size() -1){
                                        entity.setLineControl(2);
                                    } else {
                                        entity.setLineControl(1);
                                    }
                                    erectionItemEntities.add(entity);
                                }
                            }
                        }
                        if (!StringUtils.isEmptyList(result.getHotClub())) {

                            // The hot header is inserted only on a full reload, so appended pages
                            // don't repeat it.
                            if(start == 0){
                                GameCenterErectionItemEntity joined = new GameCenterErectionItemEntity();
                                joined.setType("0");
                                joined.setItemName(getString(R.string.str_g_hot_circle));
                                joined.setIsItemMore(false);
                                erectionItemEntities.add(joined);
                            }
                            for(int i = 0; i<result.getHotClub().size();i++){
                                GameCenterErectionItemEntity entity = new GameCenterErectionItemEntity(result.getHotClub().get(i));
                                if(entity != null){
                                    if(i == result.getHotClub().size() -1){
                                        entity.setLineControl(0);
                                    } else {
                                        entity.setLineControl(1);
                                    }
                                    erectionItemEntities.add(entity);
                                    hotAdded++;
                                }
                            }
                        } else {
                            // An empty hot list switches the footer to its error state; on a
                            // start-0 load this is overwritten by showTheEnd below.
                            if (footView != null) {
                                footView.showError();
                            }
                        }

                        // Start 0 replaces the adapter rows and resets the count. For example, 2
                        // joined and 10 hot circles give 14 rows (two of them headers) and a
                        // hotCircleCount of 10.
                        if (start == 0) {
                            adapter.setItems(erectionItemEntities);
                            hotCircleCount = hotAdded;
                            if (footView != null) {
                                footView.showTheEnd();
                            }
                        } else {
                            // On an append, a page with no rows leaves the list and the count
                            // unchanged and shows the footer error.
                            if (erectionItemEntities != null && erectionItemEntities.size() > 0) {
                                adapter.appendItems(erectionItemEntities);
                                hotCircleCount += hotAdded;
                                if (footView != null) {
                                    footView.showTheEnd();
                                }
                            } else {
                                if (footView != null) {
                                    footView.showError();
                                }
                            }
                        }
                    }
                }

                // A server-side error toasts its message and returns the footer to load-more, so a
                // footer tap can retry; the rows stay as they were.
                @Override
                public void onCustomException(String exceptionCode, String exceptionMessage) {
                    hideProgress();
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(exceptionMessage));
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                }

                // A transport failure is handled like the custom error, except that the toast
                // appears only when an exception object is supplied.
                @Override
                public void onFailure(HttpException exception) {
                    hideProgress();
                    if (exception != null) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()));
                    }
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                }
            });
        }
    }

}
