/*
 * Shows the book lists of one set as a grid with a spacer header and a paging footer, loading ten
 * lists at a time for the set id taken from the intent. Tapping a list opens BookChannelActivity
 * with the list's id under "id" and its title under "channelTitle", the extras that activity
 * reads. loadBookSets sends a request only while the FootView is neither loading nor in error, and
 * only the first page controls the full-screen loading and no-data views. The back and search
 * buttons share one click listener that dispatches on the view id.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.GridAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetBookListBean;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.GridViewWithHeaderAndFooter;
import com.soltetia.cartoon.entity.BookSetEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题书单
 *
 */
public class BookSetActivity extends BaseActivity {

	private ImageView backButton, searchButton;
	private TextView titleView;
	private GridViewWithHeaderAndFooter gridView;

	private GridAdapter adapter;
	private FootView footView;
	private View loadDataView, progressView, noDataView, errorRefreshView;

	/**
	 * Stays -1 when the intent has no "id" extra, and requests are still sent with that value.
	 */
	private int setId = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_set;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		loadDataView = findViewById(R.id.ll_load_data);
		progressView = findViewById(R.id.ll_progress);
		noDataView = findViewById(R.id.ll_no_data);
		errorRefreshView = findViewById(R.id.iv_error_refresh);
		searchButton = (ImageView) findViewById(R.id.iv_right);
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.str_title_book_set));
		backButton.setImageResource(R.mipmap.icon_black_back);
		backButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(R.mipmap.h_icon_search_black);
		searchButton.setVisibility(View.VISIBLE);

		View headSpaceView = LayoutInflater.from(this).inflate(R.layout.lv_book_set_space_headview, null);
		footView = new FootView(this);
		
		gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.my_gridview);// 注意与gridview的区别
		// Footer and header are added before setAdapter so that the grid wraps the adapter with
		// them.
		gridView.addFooterView(footView);
		gridView.addHeaderView(headSpaceView);
		gridView.setAdapter(getAdapter());

		// A missing title extra gives an empty title instead of null.
		setId = getIntent().getIntExtra("id", -1);
		String title = getIntent().getStringExtra("title");
		titleView.setText(StringUtils.safeToStringOrEmpty(title));
		loadBookSets(setId, 0, 10);
		showLoadingView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void initListener() {
		backButton.setOnClickListener(getBackClickListener());
		// Shares the back button's listener, which opens SearchActivity when the view id is
		// iv_right.
		searchButton.setOnClickListener(getBackClickListener());
		getAdapter().setBottomListener(new BaseListAdapter.OnBottomReachedListener() {

			@Override
			public void onReached(int index) {
				// Loads the next page from the index the adapter reports. loadBookSets ignores the
				// call while a load is running or after the footer shows an error.
				loadBookSets(setId, index, 10);
			}
			
		});
		footView.setFootClickCallback(new FootView.FootClickListener() {

			@Override
			public void onFootClick() {
				// Retries only from the load-more state a failure leaves. The offset is the number
				// of items held, so 10 loaded lists request from 10.
				if (footView.isLoadMore()) {
					loadBookSets(setId, getAdapter().getCount(), 10);
				}
			}
			
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the header row's cells: the grid's own adapter maps them to the item.
				Object item = parent.getAdapter().getItem(position);
				// The type check skips cells that are not book sets, such as header or footer
				// cells, and also skips null.
				if (item instanceof BookSetEntity) {
					Intent intent = new Intent(BookSetActivity.this, BookChannelActivity.class);
					intent.putExtra("id", ((BookSetEntity) item).getId());
					intent.putExtra("channelTitle", ((BookSetEntity) item).getTitle());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 显示无数据界面
	 */
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		// 重试
		errorRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A failure leaves the footer in load-more rather than error, so this reload of
				// the first page is accepted.
				noDataView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				loadBookSets(setId, 0, 10);
			}
		});
	}

	/**
	 * 显示加载界面
	 */
	private void showLoadingView() {
		loadDataView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏加载界面
	 */
	private void hideLoadView() {
		loadDataView.setVisibility(View.GONE);
	}

	private View.OnClickListener getBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iv_left) {
					finish();
				} else if (v.getId() == R.id.iv_right) {
					startActivity(new Intent(BookSetActivity.this, SearchActivity.class));
				}
			}
		};
	}
	
	private GridAdapter getAdapter() {
		if (null == adapter) {
			adapter = new GridAdapter();
		}
		return adapter;
	}

	/**
	 * 获取书单内容
	 * @param skipPages
	 * @param pageSize
	 */
	private void loadBookSets(final int id, final int skipPages, final int pageSize) {
		// The footer state is the guard: nothing is sent while a load is running, and after
		// showError no further page is requested.
		if (null != footView && !footView.isLoading() && !footView.isError()) {
			footView.showLoading();
			ApiRequests.getBookList(id, skipPages, pageSize, new MHRCallbackListener<GetBookListBean>() {
				@Override
				public void onSuccess(GetBookListBean data, boolean isEmpty) {
					if (skipPages == 0) {
						hideLoadView();
					}
					if (null != footView) {
						footView.showTheEnd();
					}
					// Both a null body and an empty page put the footer in error, which stops
					// further paging.
					if (null == data) {
						if (null != footView) {
							footView.showError();
						}
					} else {
						if (!StringUtils.isEmptyList(data.getBooks())) {
							List<BookSetEntity> tempList = new ArrayList<BookSetEntity>();
							for (GetBookListBean.Book item : data.getBooks()) {
								tempList.add(new BookSetEntity(item));
							}
							getAdapter().addItems(tempList);
						} else {
							if (null != footView) {
								footView.showError();
							}
						}
					}
				}
				@Override
				public void onFailure(HttpException e) {
					// A failure puts the footer into load-more so that a tap retries. On the first
					// page, the full-screen no-data view with its retry button replaces the grid.
					if (null != footView) {
						footView.showLoadMore();
					}
					if (skipPages == 0) {
						showNoDataView();
					}
				}
				@Override
				public void onCustomException(String code, String msg) {
					if (null != footView) {
						footView.showLoadMore();
					}
					if (skipPages == 0) {
						showNoDataView();
					}
				}
			});
		}
	}

}
