/*
 * Shows a gift-pack center: a ListView whose header holds a rotating banner of hot gifts and whose
 * body lists recommended gifts, filled page by page from ApiRequests.getGiftCenter. Every load
 * goes through loadPacketCenter, which runs on creation, on pull-to-refresh, when the adapter
 * reaches its bottom and when the footer is tapped. A start of 0 replaces the list, and any other
 * start appends after the current item count. The footer's loading state is what blocks
 * overlapping page requests, and the banner's tag holds the entity list that banner clicks index
 * into.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.gamecenter.GamePacketAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetGiftCenterBean;
import com.soltetia.cartoon.bean.HotGiftItemBean;
import com.soltetia.cartoon.bean.RecommendedGiftBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.game.GameBannerView;
import com.soltetia.cartoon.entity.GameBannerEntity;
import com.soltetia.cartoon.entity.GameCenterErectionItemEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

public class GamePacketCenterActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_packet_center;
    }

    private ImageView leftImage;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the recommended gifts; its item count is the start offset for the next page request.
     */
    private GamePacketAdapter adapter;
    private ListView listView;
    private FootView footView;
    private TextView titleView;
    private View headView;
    private View upBar;
    private TextView hotCircleText;
    private TextView recommendText;
    private View divider;
    /**
     * Its tag is set to the List<GameBannerEntity> from the last successful load that had hot
     * gifts, and the banner click listener reads it back.
     */
    private GameBannerView bannerView;

    @Override
    protected void initSwipeBack(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_title);
        leftImage = findViewById(R.id.iv_left);
        refreshLayout = findViewById(R.id.srl_game_packet_center);
        refreshLayout.setColorSchemeResources(R.color.color_8);
        listView = findViewById(R.id.lv_game_packet_center);

        // Inflated with no parent, so the header's root layout params come from the ListView. The
        // views inside it are looked up once here and reused by every load.
        headView = LayoutInflater.from(this).inflate(R.layout.view_game_packet_center_head, null);
        if (headView != null) {
            upBar = headView.findViewById(R.id.bar_up);
            hotCircleText = headView.findViewById(R.id.tv_hot_circle);
            recommendText = headView.findViewById(R.id.tv_packet_recommend);
            divider = headView.findViewById(R.id.v_line1);
            bannerView = headView.findViewById(R.id.vp_packs);
            bannerView.setSwipeRefreshLayout(refreshLayout);
        }
        titleView.setVisibility(View.VISIBLE);
        leftImage.setVisibility(View.VISIBLE);
        setupList();
    }

    private void setupList() {
        titleView.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_packet_center)));
        leftImage.setImageResource(R.mipmap.icon_black_back);

        footView = new FootView(this);
        adapter = new GamePacketAdapter();
        // Header and footer are added before setAdapter, which older ListView versions require, so
        // both stay in the list for its whole life.
        listView.addHeaderView(headView);
        listView.addFooterView(footView);
        listView.setAdapter(adapter);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The first load starts at offset 0, so it replaces any items and uses the full-screen
        // progress.
        loadPacketCenter(0 , 0);
    }


    @Override
    protected void bindListeners() {
        leftImage.setOnClickListener(createBackClickListener());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0, which the guard in loadPacketCenter lets through
                // even while a page is loading.
                loadPacketCenter(0, 0);
            }
        });

        bannerView.setOnBannerItemClickListener(new GameBannerView.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tag is set only after a load with hot gifts; until then clicks do nothing.
                // Position indexes that list, which is in the same order as the data given to
                // setBannerData.
                if (bannerView.getTag() != null) {
                    List<GameBannerEntity> list = (List<GameBannerEntity>) bannerView.getTag();
                    if (!StringUtils.isEmptyList(list)) {
                        GameBannerEntity overgameEntity = list.get(position);
                        if (overgameEntity != null) {
                            Intent intent = new Intent(GamePacketCenterActivity.this, GamePacketDetailActivity.class);
                            intent.putExtra("giftId", overgameEntity.getId());
                            startActivity(intent);
                            UmengEvents.trackGiftCenterGiftDetail(GamePacketCenterActivity.this , overgameEntity.getPackName());
                        }
                    }

                }


            }
        });
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                // Reaching the bottom at position 0 is ignored. The next page starts at the
                // current item count, e.g. with 20 items loaded the request uses start 20.
                if (position > 0 && adapter != null) {
                    loadPacketCenter(adapter.getCount(), 0);
                }
            }
        });

        if (footView != null) {
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    // Footer taps page only when items already exist. With an empty list a tap
                    // does nothing, and a reload then comes from pull-to-refresh.
                    if (adapter != null && !StringUtils.isEmptyList(adapter.getItems())) {
                        if(adapter.getItems().size() <= 0){
                            loadPacketCenter(0 , 0);
                        }else{
                            loadPacketCenter(adapter.getCount(), 0);
                        }
                    }
                }
            });
        }
    }


    /**
     * 关闭刷新进度条
     */
    private void stopRefreshing() {
        // Posted to the UI thread so this can be called from any thread, because
        // SwipeRefreshLayout may only be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }


    private View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only iv_left finishes the screen; other views are ignored.
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        };
    }

    /**
     * 加载礼包中心
     */
    private void loadPacketCenter(final int start ,final int giftId) {
        // The swipe spinner is dismissed at once; a first page shows progress through showProgress
        // instead.
        stopRefreshing();
        // A paging request goes ahead only when the footer is not already loading, so repeated
        // bottom-reached events don't send duplicate requests. A start of 0 or less always goes
        // ahead.
        if ((footView != null && !footView.isLoading()) || start <= 0) {
            footView.showLoading();
        } else {
            return;
        }
        // giftId is always 0 from this screen's callers.
        ApiRequests.getGiftCenter(start, giftId,new MHRCallbackListener<GetGiftCenterBean>() {

            @Override
            public void onPreExecute() {
                // A first page uses the blocking progress and hides the footer; later pages show
                // the footer's loading state instead.
                if (start == 0) {
                    showProgress();
                    footView.setVisibility(View.GONE);
                } else {
                    footView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(GetGiftCenterBean data) {
                hideProgress();

                if(data != null){
                    // The hot-gift header parts are shown or hidden together, based on whether
                    // this response has hot gifts, on every page and not only the first.
                    if(!StringUtils.isEmptyList(data.getHotGiftItems())){
                        upBar.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                        divider.setVisibility(View.VISIBLE);
                        hotCircleText.setText(getString(R.string.str_g_people_grab));
                        List<GameBannerEntity> list = new ArrayList<>();
                        for(int i = 0 ; i < data.getHotGiftItems().size(); i++){
                            HotGiftItemBean itemBean = data.getHotGiftItems().get(i);
                            // Null entries are skipped, so banner positions count only non-null
                            // items.
                            if(itemBean != null){
                                list.add(new GameBannerEntity(itemBean));
                            }
                        }
                        bannerView.setRollingTime(7000);
                        bannerView.setBannerData(list, 1);
                        bannerView.setTag(list);
                    }else{
                        upBar.setVisibility(View.GONE);
                        bannerView.setVisibility(View.GONE);
                        divider.setVisibility(View.GONE);
                    }

                    if(!StringUtils.isEmptyList(data.getRecommendedGiftItems())){
                        recommendText.setVisibility(View.VISIBLE);
                        List<GameCenterErectionItemEntity> packetList = new ArrayList<>();
                        for (int i = 0; i < data.getRecommendedGiftItems().size(); i++) {
                            RecommendedGiftBean item = data.getRecommendedGiftItems().get(i);
                            if (item != null) {
                                GameCenterErectionItemEntity itemEntity = new GameCenterErectionItemEntity(item);
                                packetList.add(itemEntity);
                            }
                        }
                        // Start 0 replaces the list on a first load or refresh; any other start
                        // appends the page.
                        if (start == 0) {
                            adapter.replaceItems(packetList);
                        } else {
                            adapter.addItems(packetList);
                        }
                        // A non-empty page sets the footer to its end state.
                        if (footView != null) {
                            footView.showTheEnd();
                        }
                    }else{
                        // An empty page hides the recommend heading only on a first load, so
                        // appended pages keep it; the footer shows its error state either way.
                        if(start == 0){
                            recommendText.setVisibility(View.GONE);
                        }
                        if (footView != null) {
                            footView.showError();
                        }
                    }

                }
            }

            @Override
            public void onCustomException(String stateCode, String message) {
                hideProgress();

                // The server's message is toasted and the footer goes back to its load-more state,
                // so a tap can retry.
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(message));
                if (footView != null) {
                    footView.showLoadMore();
                }
            }

            @Override
            public void onFailure(HttpException error) {
                hideProgress();

                // A null error skips the toast but still resets the footer.
                if (error != null) {
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                }
                if (footView != null) {
                    footView.showLoadMore();
                }
            }
        });

    }
}
