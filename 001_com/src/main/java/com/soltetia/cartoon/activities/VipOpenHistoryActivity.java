/*
 * Lists the user's VIP opening history, paged by timestamp in steps of ten entries. The screen
 * starts with the list hidden and an empty-state image shown, then requests the first ten.
 * Scrolling to the bottom, or tapping the footer while it offers load-more, asks for the next ten.
 * The cursor is the open timestamp of the entry at index getCount() - 1. loadOpenHistory skips
 * requests while the footer shows loading or error, so an empty reply ends paging.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.VipOpenHistoryAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetVipOpenHistoryBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

public class VipOpenHistoryActivity extends BaseActivity
{
    private ListView                 listView;
    private FootView                 footView;
    private ImageView        backButton;
    private TextView         titleView;
    private ImageView  emptyImage;
    
    // adapter
    private VipOpenHistoryAdapter adapter;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_vip_open_history;
    }
    
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        
    }
    
    /**
     * The list stays hidden behind the empty image until the first non-empty page arrives.
     */
    @Override
    protected void initView()
    {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);

        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_open_history));
        backButton.setImageResource(R.mipmap.icon_black_back);
        backButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.listview);
        emptyImage=(ImageView) findViewById(R.id.iv_no_data);
        listView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        footView = new FootView(this);
        listView.addFooterView(footView);
        listView.setAdapter(getAdapter());
        // A blank timestamp asks for the newest entries.
        loadOpenHistory("", 10);
    }
    
    @Override
    protected void initListener()
    {
        backButton.setOnClickListener(createClickListener());
        getAdapter().setBottomListener(new BaseListAdapter.OnBottomReachedListener()
        {
            @Override
            public void onReached(int position)
            {
                // The cursor's open timestamp is turned into a string with + "" before the
                // request.
                if (!StringUtils.isEmptyList(getAdapter().getItems()))
                {
                    String timestamp = getAdapter().getItems().get(getAdapter().getCount() - 1)
                            .getOpenTimestamp() + "";
                    loadOpenHistory(timestamp, 10);
                }
            }
        });
        
        footView.setFootClickCallback(new FootView.FootClickListener()
        {
            @Override
            public void onFootClick()
            {
                // Only the load-more state, which the failure callbacks set, makes a footer tap
                // retry. In other states the tap is ignored.
                if (footView.isLoadMore())
                {
                    if (!StringUtils.isEmptyList(getAdapter().getItems()))
                    {
                        String timestamp = getAdapter().getItems().get(getAdapter().getCount() - 1)
                                .getOpenTimestamp() + "";
                        loadOpenHistory(timestamp, 10);
                    }
                }
            }
        });
        
    }
    
    private View.OnClickListener createClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int i = v.getId();
                if (i == R.id.iv_left)
                {
                    finish();
                }
            }
        };
    }
    
    private VipOpenHistoryAdapter getAdapter()
    {
        if (null == adapter)
            adapter = new VipOpenHistoryAdapter();
        return adapter;
    }
    
    /**
     * Nothing is requested before the footer exists, or while it shows loading or error.
     * showLoading marks the request as in flight until a callback sets another state.
     */
    private void loadOpenHistory(String timestamp, int size)
    {
        if (null != footView)
        {
            if (!footView.isLoading() && !footView.isError())
            {
                footView.showLoading();
                ApiRequests.getVipOpenHistory(timestamp, size,
                        new MHRCallbackListener<GetVipOpenHistoryBean>()
                        {
                            @Override
                            public void onSuccess(GetVipOpenHistoryBean bean,
                                    boolean isFromCache)
                            {
                                // A non-empty page is appended and reveals the list. A null or
                                // empty page puts the footer in error, which blocks every later
                                // call through here.
                                if (null != bean
                                        && !StringUtils.isEmptyList(bean
                                                .getVipOpenHistories()))
                                {
                                    getAdapter().addItems(
                                            bean.getVipOpenHistories());
                                    if (null != footView)
                                        footView.showTheEnd();
                                    listView.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                }
                                else
                                {
                                    if (null != footView)
                                        footView.showError();
                                }
                            }
                            
                            // Errors leave the footer in load-more, which re-enables both the
                            // footer tap and the next bottom-reached load.
                            @Override
                            public void onCustomException(String status,
                                    String msg)
                            {
                                if (null != footView)
                                    footView.showLoadMore();
                            }
                            
                            @Override
                            public void onFailure(HttpException error)
                            {
                                if (null != footView)
                                    footView.showLoadMore();
                            }
                        });
            }
        }
    }
    
}
