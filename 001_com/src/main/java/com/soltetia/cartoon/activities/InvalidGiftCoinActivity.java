/*
 * Shows the user's gift coins as a paged ListView, with a FootView footer that shows loading, end
 * and error states. initView sets up the list and requests the first page with an empty timestamp.
 * Each time the adapter reports its bottom, loadMore sends the last loaded item's timestamp as the
 * cursor for the next page. The footer state also acts as a guard: no request starts while it is
 * loading, and once it shows an error the bottom listener stops paging.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.GiftCoinHistoryAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetGiftCoinsBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GiftCoinHistoryEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class InvalidGiftCoinActivity extends BaseActivity{
	private TextView titleView;
	private ImageView backButton;
	private ListView listView;
	private ImageView noDataView;
	private GiftCoinHistoryAdapter adapter;
	private FootView footView;
	/**
	 * Page size sent with every request, the first page included.
	 */
	private static int pageSize = 10;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_invalid_gift_coin;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.iv_left);
		
		titleView.setText(getString(R.string.str_invalid_gift_coin_title));
		titleView.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.mipmap.icon_back);
		backButton.setVisibility(View.VISIBLE);
		
		listView = (ListView) findViewById(R.id.listview);
		
		noDataView = (ImageView) findViewById(R.id.iv_no_data);
		noDataView.setImageResource(R.mipmap.icon_no_invalid_gift);
		// Stays visible until a successful response leaves the adapter with at least one item.
		noDataView.setVisibility(View.VISIBLE);
		
		footView = new FootView(this);
		adapter = new GiftCoinHistoryAdapter();
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		
		// An empty timestamp marks the first page, so loadGiftCoins keeps the footer hidden for
		// this request.
		loadGiftCoins("", pageSize);
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(getBackClickListener());
		adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
			@Override
			public void onReached(int position) {
				// The footer's error state is set when a page comes back empty, so it ends paging
				// for good, while a failed request only resets it to load-more and lets the next
				// bottom callback retry.
				if(position > 0 && adapter != null && footView != null && !footView.isLoading() && !footView.isError()){
					loadMore();
				}
			}
		});
	}
	/**
	 * 返回点击监听
	 */
	private View.OnClickListener getBackClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.iv_left:
						finish();
						break;
				}
			}
		};
	}
	
	private void loadMore(){
		if(adapter != null){
			// The cursor is the timestamp of the last item in the adapter, converted to a String
			// by concatenation.
			loadGiftCoins(adapter.getItem(adapter.getCount() - 1).getGetTimestamp() + "", pageSize);
		}
	}
	/**
	 * 加载用户的礼券
	 * @param timestamp 上一页最后一条礼券的时间戳，为空时从第一页加载
	 */
	private void loadGiftCoins(String timestamp, int pageSize){
		// Skips the call while a request is in flight, so repeated bottom callbacks cannot fetch
		// the same page twice.
		if(footView != null && !footView.isLoading()){
			if(StringUtils.isBlank(timestamp)){
				footView.setVisibility(View.GONE);
			} else {
				footView.setVisibility(View.VISIBLE);
			}
			footView.showLoading();
			ApiRequests.getGiftCoins(timestamp, pageSize, 1, new MHRCallbackListener<GetGiftCoinsBean>() {
				@Override
				public void onSuccess(GetGiftCoinsBean data) {
					// A null response or an empty list is treated as the end of the data, not as
					// an error to retry.
					if(data == null || StringUtils.isEmptyList(data.getGiftCoins())){
						if(footView != null){
							footView.showError();
						}
					} else {
						ArrayList<GiftCoinHistoryEntity> giftCoins = new ArrayList<GiftCoinHistoryEntity>();
						for(GetGiftCoinsBean.GiftCoinHistory history : data.getGiftCoins()){
							GiftCoinHistoryEntity entity = new GiftCoinHistoryEntity(history);
							giftCoins.add(entity);
						}
						
						if(adapter != null){
							adapter.addItems(giftCoins);
							// The count is checked after appending, so one non-empty page is
							// enough to hide the no-data image.
							if(adapter.getCount() <= 0){
								noDataView.setVisibility(View.VISIBLE);
							} else {
								noDataView.setVisibility(View.GONE);
							}
						}
						if(footView != null){
							// Unlike an empty page, showTheEnd does not block the bottom listener,
							// so a later bottom callback can still ask for another page.
							footView.showTheEnd();
						}
					}
				}
				@Override
				public void onFailure(HttpException error) {
					if(footView != null){
						// Resets the footer out of the loading state so the next bottom callback
						// can retry the same cursor.
						footView.showLoadMore();
					}
				}
				@Override
				public void onCustomException(String errorCode, String errorMessage) {
					if(footView != null){
						footView.showLoadMore();
					}
				}
			});
		}
	}
}
