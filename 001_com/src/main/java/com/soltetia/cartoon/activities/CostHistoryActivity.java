/*
 * Shows three paged history lists (top-ups, spending and gift coins) as tabs of a sliding classify
 * view, each with its own adapter, footer and empty-state image. initView builds the three pages,
 * hands labels and views to the classify view, picks the starting tab from the "costType" intent
 * extra and sends the first request for every list. Each request carries a timestamp cursor: blank
 * for the first page, then the timestamp of the adapter's last row, so each new page follows the
 * rows already loaded. initListener links each adapter's bottom-reached callback to its loadMore
 * method, and the footer's loading and error state decides whether a new request may start.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CostHistoryAdapter;
import com.soltetia.cartoon.adapter.GiftCoinHistoryAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetGiftCoinsBean;
import com.soltetia.cartoon.bean.GetPayHistoryBean;
import com.soltetia.cartoon.bean.GetRechargeHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CostHistoryClassifyView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.SlideState;
import com.soltetia.cartoon.entity.CostHistoryEntity;
import com.soltetia.cartoon.entity.GiftCoinHistoryEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class CostHistoryActivity extends BaseActivity {

    private ImageView backButton;
    private CostHistoryClassifyView classifyView;//充消详情滑动分类
    /**
     * Both adapters are CostHistoryAdapter: rechargeAdapter holds top-up rows and payAdapter holds
     * spending rows, both built from CostHistoryEntity.
     */
    private CostHistoryAdapter rechargeAdapter, payAdapter;

    private GiftCoinHistoryAdapter giftAdapter;//礼币记录列表
    private FootView rechargeFootView, payFootView, giftFootView;//充值记录，支出记录，礼币记录的下角标

    /**
     * Page size sent with every request; the request methods take a parameter of the same name,
     * which shadows this field inside them.
     */
    private static int pageSize = 10;//每页请求数

    /**
     * Each empty image starts visible and is hidden only after a successful, non-empty page leaves
     * its adapter with at least one item.
     */
    private ImageView rechargeEmptyView, payEmptyView, giftEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cost_history;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        backButton = (ImageView) findViewById(R.id.iv_left);

        classifyView = (CostHistoryClassifyView) findViewById(R.id.classify_view);
        // The descriptor is read from the view, filled in below, and written back with
        // setDescriptor before bindData runs.
        SlideState state = classifyView.getDescriptor();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<View> views = new ArrayList<View>();

        // Label order is tab order (top-up, cost, gift) and must match the order in which the
        // three page views are added below.
        labels.add(this.getResources().getString(R.string.str_cost_history_top_up));
        labels.add(this.getResources().getString(R.string.str_cost_history_cost));
        labels.add(this.getResources().getString(R.string.str_cost_gift));

        // All three pages inflate the same list layout; they differ only in the empty image, the
        // header layout and, on the gift page, the divider and the "more" link.
        View rechargeView = RelativeLayout.inflate(this, R.layout.view_cost_history_list, null);
        ListView lstRecharge = (ListView) rechargeView.findViewById(R.id.listview);
        rechargeEmptyView = (ImageView) rechargeView.findViewById(R.id.iv_no_data);
        rechargeEmptyView.setImageResource(R.mipmap.icon_no_recharge);
        rechargeEmptyView.setVisibility(View.VISIBLE);
        rechargeFootView = new FootView(this);
        rechargeAdapter = new CostHistoryAdapter();
        // Header and footer are added before setAdapter because ListView on older Android releases
        // rejects addHeaderView once an adapter is set.
        lstRecharge.addHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_top_space, null));
        lstRecharge.addFooterView(rechargeFootView);
        lstRecharge.setAdapter(rechargeAdapter);

        View payView = RelativeLayout.inflate(this, R.layout.view_cost_history_list, null);
        ListView lstPay = (ListView) payView.findViewById(R.id.listview);
        payEmptyView = (ImageView) payView.findViewById(R.id.iv_no_data);
        payEmptyView.setImageResource(R.mipmap.icon_no_pay);
        payEmptyView.setVisibility(View.VISIBLE);
        payFootView = new FootView(this);
        payAdapter = new CostHistoryAdapter();
        lstPay.addHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_top_space, null));
        lstPay.addFooterView(payFootView);
        lstPay.setAdapter(payAdapter);

        View giftView = RelativeLayout.inflate(this, R.layout.view_cost_history_list, null);
        ListView lstGift = (ListView) giftView.findViewById(R.id.listview);
        // Only the gift page shows this link; tapping it opens InvalidGiftCoinActivity.
        final TextView moreView = (TextView) giftView.findViewById(R.id.tv_more);
        moreView.setVisibility(View.VISIBLE);
        // getDimension returns pixels as a float, and the cast truncates it, so 27.5 becomes a
        // divider of 27.
        lstGift.setDividerHeight((int) (ManhuarenApplication.getInstance().getResources().getDimension(com.cynoren.pay.R.dimen.space_10)));
        giftEmptyView = (ImageView) giftView.findViewById(R.id.iv_no_data);
        giftEmptyView.setImageResource(R.mipmap.icon_no_gift);
        giftEmptyView.setVisibility(View.VISIBLE);
        giftFootView = new FootView(this);
        giftAdapter = new GiftCoinHistoryAdapter();
        lstGift.addHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_top_space2, null));
        lstGift.addFooterView(giftFootView);
        lstGift.setAdapter(giftAdapter);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CostHistoryActivity.this, InvalidGiftCoinActivity.class);
                CostHistoryActivity.this.startActivity(intent);
            }
        });

        views.add(rechargeView);
        views.add(payView);
        views.add(giftView);

        state.setLabels(labels);
        state.setViews(views);
        // The scale is passed to the classify view together with the labels and views before
        // bindData() builds the tabs.
        state.setScale(0.75f);
        classifyView.setDescriptor(state);
        classifyView.bindData();

        // With no extra, costType is 0 and goes to setLabel; label 0 is the first one added, the
        // top-up tab.
        int costType =  this.getIntent().getIntExtra("costType", 0);
        classifyView.setLabel(costType);

        // A blank cursor asks for the first page; each call checks only its own footer, so the
        // three lists load independently.
        requestRechargeHistory("", pageSize);
        requestPayHistory("", pageSize);
        requestGiftHistory("", pageSize);

    }

    @Override
    protected void initListener() {
        rechargeAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                // The check needs position > 0 and a footer that is neither loading nor in error;
                // once a list's footer shows an error, that list stops loading more pages.
                if (position > 0 && rechargeAdapter != null && rechargeFootView != null
                        && !rechargeFootView.isLoading() && !rechargeFootView.isError()) {
                    loadMoreRecharge();
                }
            }
        });

        payAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                if (position > 0 && payAdapter != null && payFootView != null
                        && !payFootView.isLoading() && !payFootView.isError()) {
                    loadMorePay();
                }
            }
        });

        giftAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                if (position > 0 && giftAdapter != null && giftFootView != null
                        && !giftFootView.isLoading() && !giftFootView.isError()) {
                    loadMoreGift();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 加载充值记录
     */
    private void loadMoreRecharge() {
        if (rechargeAdapter != null) {
            // The cursor is the last row's timestamp turned into a string by concatenation; for
            // example, a timestamp of 1500 is sent as "1500".
            requestRechargeHistory("" + rechargeAdapter.getItem(rechargeAdapter.getCount() - 1).getTimestamp(), pageSize);
        }
    }

    /**
     * 加载支出记录
     */
    private void loadMorePay() {
        if (payAdapter != null) {
            requestPayHistory("" + payAdapter.getItem(payAdapter.getCount() - 1).getTimestamp(), pageSize);
        }
    }

    /**
     * 加载礼币记录
     */
    private void loadMoreGift() {
        if (giftAdapter != null) {
            // Gift rows supply their cursor through getGetTimestamp instead of getTimestamp.
            requestGiftHistory("" + giftAdapter.getItem(giftAdapter.getCount() - 1).getGetTimestamp(), pageSize);
        }
    }

    /**
     * 请求充值历史
     */
    private void requestRechargeHistory(String timestamp, int pageSize) {
        // A call made while this footer is still loading is dropped, so repeated bottom-reached
        // events do not send duplicate requests for the same cursor.
        if (rechargeFootView != null && !rechargeFootView.isLoading()) {
            // On the first page (blank cursor) the footer stays hidden, so the loading indicator
            // shows below existing rows only when paging.
            if (StringUtils.isBlank(timestamp)) {
                rechargeFootView.setVisibility(View.GONE);
            } else {
                rechargeFootView.setVisibility(View.VISIBLE);
            }
            rechargeFootView.showLoading();
            ApiRequests.getRechargeHistory(timestamp, pageSize, new MHRCallbackListener<GetRechargeHistoryBean>() {
                @Override
                public void onSuccess(GetRechargeHistoryBean bean) {
                    // A null bean or an empty list is treated as no more data: the footer switches
                    // to showError, which the bottom-reached check treats as a stop.
                    if (bean != null && !StringUtils.isEmptyList(bean.getRechargeHistories())) {
                        ArrayList<CostHistoryEntity> costHistories = new ArrayList<CostHistoryEntity>();
                        for (GetRechargeHistoryBean.RechargeHistory history : bean.getRechargeHistories()) {
                            // Each server record becomes a CostHistoryEntity; top-up and spending
                            // records share this entity type, so one adapter class shows both.
                            costHistories.add(new CostHistoryEntity(history));
                        }
                        if (rechargeAdapter != null) {
                            // The new page is appended after existing rows, so the adapter's last
                            // item, and with it the next cursor, moves to the end of this page.
                            rechargeAdapter.addItems(costHistories);
                            if (rechargeAdapter.getCount() <= 0) {
                                rechargeEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                rechargeEmptyView.setVisibility(View.GONE);
                            }
                        }
                        if (rechargeFootView != null) {
                            // After a page arrives the footer shows showTheEnd, but more pages are
                            // still requested on reaching the bottom, since that check reads only
                            // isLoading and isError.
                            rechargeFootView.showTheEnd();
                        }
                    } else {
                        if (rechargeFootView != null) {
                            rechargeFootView.showError();
                        }
                    }
                }

                @Override
                public void onCustomException(String errCode, String message) {
                    if (rechargeFootView != null) {
                        // Server-reported errors and HTTP failures both return the footer to
                        // showLoadMore instead of showError, leaving the list open to another
                        // attempt; the empty image is not changed.
                        rechargeFootView.showLoadMore();
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    if (rechargeFootView != null) {
                        rechargeFootView.showLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 请求消费历史
     */
    private void requestPayHistory(String timestamp, int pageSize) {
        // The same steps as requestRechargeHistory, applied to spending records with payFootView,
        // payAdapter and payEmptyView.
        if (payFootView != null && !payFootView.isLoading()) {
            if (StringUtils.isBlank(timestamp)) {
                payFootView.setVisibility(View.GONE);
            } else {
                payFootView.setVisibility(View.VISIBLE);
            }
            payFootView.showLoading();
            ApiRequests.getPayHistory(timestamp, pageSize, new MHRCallbackListener<GetPayHistoryBean>() {
                @Override
                public void onSuccess(GetPayHistoryBean bean) {
                    if (bean != null && !StringUtils.isEmptyList(bean.getPayHistories())) {
                        ArrayList<CostHistoryEntity> costHistories = new ArrayList<CostHistoryEntity>();
                        for (GetPayHistoryBean.PayHistory history : bean.getPayHistories()) {
                            costHistories.add(new CostHistoryEntity(history));
                        }
                        if (payAdapter != null) {
                            payAdapter.addItems(costHistories);
                            if (payAdapter.getCount() <= 0) {
                                payEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                payEmptyView.setVisibility(View.GONE);
                            }
                        }
                        if (payFootView != null) {
                            payFootView.showTheEnd();
                        }
                    } else {
                        if (payFootView != null) {
                            payFootView.showError();
                        }
                    }
                }

                @Override
                public void onCustomException(String errCode, String message) {
                    if (payFootView != null) {
                        payFootView.showLoadMore();
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    if (payFootView != null) {
                        payFootView.showLoadMore();
                    }
                }
            });
        }
    }


    /**
     * 请求礼币历史
     */
    private void requestGiftHistory(String timestamp, int pageSize) {
        // The same steps for gift coins; the third argument, 0, is passed unchanged, and rows
        // become GiftCoinHistoryEntity items for giftAdapter.
        if (giftFootView != null && !giftFootView.isLoading()) {
            if (StringUtils.isBlank(timestamp)) {
                giftFootView.setVisibility(View.GONE);
            } else {
                giftFootView.setVisibility(View.VISIBLE);
            }
            giftFootView.showLoading();
            ApiRequests.getGiftCoins(timestamp, pageSize, 0, new MHRCallbackListener<GetGiftCoinsBean>() {
                @Override
                public void onSuccess(GetGiftCoinsBean bean) {
                    if (bean != null && !StringUtils.isEmptyList(bean.getGiftCoins())) {
                        // This list holds GiftCoinHistoryEntity rows for giftAdapter.
                        ArrayList<GiftCoinHistoryEntity> costHistories = new ArrayList<GiftCoinHistoryEntity>();
                        for (GetGiftCoinsBean.GiftCoinHistory history : bean.getGiftCoins()) {
                            costHistories.add(new GiftCoinHistoryEntity(history));
                        }
                        if (giftAdapter != null) {
                            giftAdapter.addItems(costHistories);
                            if (giftAdapter.getCount() <= 0) {
                                giftEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                giftEmptyView.setVisibility(View.GONE);
                            }
                        }
                        if (giftFootView != null) {
                            giftFootView.showTheEnd();
                        }
                    } else {
                        if (giftFootView != null) {
                            giftFootView.showError();
                        }
                    }
                }

                @Override
                public void onCustomException(String errCode, String message) {
                    if (giftFootView != null) {
                        giftFootView.showLoadMore();
                    }
                }

                @Override
                public void onFailure(HttpException error) {
                    if (giftFootView != null) {
                        giftFootView.showLoadMore();
                    }
                }
            });
        }
    }

}
