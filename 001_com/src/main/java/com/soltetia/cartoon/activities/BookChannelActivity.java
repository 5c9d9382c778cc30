/*
 * Shows one book-list channel: a header with a cover image and a description, followed by a list
 * of mangas loaded ten at a time, each of which opens DetailActivity. The channel id and title
 * come from the "id" and "channelTitle" intent extras. loadChannelDetail handles every page and
 * uses the FootView's state as a lock: it sends a request only when the footer is neither loading
 * nor in error, and it moves the footer to end, error or load-more when the reply arrives. Only
 * the first page (skipPages 0) fills the header and drives the full-screen loading and no-data
 * views.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CollectAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetBookListDetailBean;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.FootViewState;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.BookListMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 书单频道数据（展示同一个模块书单的内容数据）
 *
 */
public class BookChannelActivity extends BaseActivity {
	private ImageView backButton;
	private TextView titleView;
	private ListView listView;
	/**
	 * loadDataView covers the list during the first load. progressView and noDataView swap inside
	 * it, and errorRefreshView is the retry button of the no-data state.
	 */
	private View loadDataView, progressView, noDataView, errorRefreshView;

	private FootView footView;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RecycledImageView coverImage;
	private TextView contentView;
	
	private CollectAdapter adapter;

	/**
	 * Stays -1 when the intent carries no id, and the request is still sent with that value.
	 */
	private int channelId = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_book_channel;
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
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.mipmap.icon_black_back);
		backButton.setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(R.id.listview);
		View headerView = LayoutInflater.from(this).inflate(R.layout.view_channel_headview, null);
		
		coverImage = (RecycledImageView) headerView.findViewById(R.id.iv_conver);
		contentView = (TextView) headerView.findViewById(R.id.tv_content);
		// The cover fills the shorter screen side at a 1080:470 ratio. For example, a 720 px side
		// gives a height of 720 * 470 / 1080 = 313 px after integer division.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
		params.width = ManhuarenApplication.getMinScreenSize();
		params.height = ManhuarenApplication.getMinScreenSize() * 470 / 1080;
		coverImage.setLayoutParams(params);
		footView = new FootView(this);
		// The descriptor is read, changed and set back so that the new end-of-list text takes
		// effect.
		FootViewState footViewState = footView.getDescriptor();
		footViewState.setThirdMessage("我是底線");
		footView.setDescriptor(footViewState);

		// Header and footer are added before setAdapter. The header shifts every item position by
		// one, which onItemClick undoes.
		listView.addHeaderView(headerView);
		listView.addFooterView(footView);
		listView.setAdapter(getAdapter());

		Intent intent = getIntent();
		if (null != intent) {
			channelId = intent.getIntExtra("id", -1);
			String channelTitle = intent.getStringExtra("channelTitle");
			titleView.setText(StringUtils.safeToStringOrEmpty(channelTitle));
		}
		// The first page starts at offset 0 with 10 items, and this call alone shows the
		// full-screen loading view.
		loadChannelDetail(channelId, 0, 10);
		showLoadingView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the current rows each time the screen comes back to the front; no data is
		// reloaded.
		getAdapter().notifyDataSetChanged();
	}
	
	@Override
	protected void initListener() {
		backButton.setOnClickListener(getBackClickListener());
		adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {

			@Override
			public void onReached(int index) {
				// Requests the next page from the index the adapter reports. loadChannelDetail
				// ignores the call while a load is running or after an empty page.
				loadChannelDetail(channelId, index, 10);
			}
			
		});
		footView.setFootClickCallback(new FootView.FootClickListener() {

			@Override
			public void onFootClick() {
				// Only a footer in load-more state, which a failed request sets, retries. The
				// offset is the number of items held, so with 20 items loaded the request starts
				// at 20.
				if (footView.isLoadMore()) {
					loadChannelDetail(channelId, getAdapter().getCount(), 10);
				}
			}
			
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header. The footer's position falls past getCount and is
				// ignored.
				int nPosition = position - 1;
				if (nPosition >= 0 && nPosition < getAdapter().getCount()) {
					Intent intent = new Intent(BookChannelActivity.this, DetailActivity.class);
					intent.putExtra("mangaId", getAdapter().getItem(nPosition).getMangaId());
					startActivity(intent);
				}
			}
		});
	}

	private View.OnClickListener getBackClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iv_left) {
					finish();
				}
			}
		};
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
				// After a failure the footer is in load-more state rather than error, so
				// loadChannelDetail accepts this first-page reload.
				noDataView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				loadChannelDetail(channelId, 0, 10);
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
	
	private CollectAdapter getAdapter() {
		if (null == adapter) {
			adapter = new CollectAdapter();
		}
		return adapter;
	}

	/**
	 * 获取书单频道明细（sub）
	 * @param id
	 * @param skipPages
	 * @param pageSize
	 */
	private void loadChannelDetail(final int id, final int skipPages, final int pageSize) {
		// The footer state guards against new requests: none is sent while a load is running, and
		// once showError has been set after an empty page, no later page is requested.
		if (null != footView && !footView.isLoading() && !footView.isError()) {
			footView.showLoading();
			ApiRequests.getBookListDetail(id, skipPages, pageSize,
					new MHRCallbackListener<GetBookListDetailBean>() {
						@Override
						public void onAsyncPreSuccess(GetBookListDetailBean data) {
							// Sets each returned manga's collected flag from CollectFacade for the
							// current user. The same response object is what onSuccess turns into
							// list rows.
							if (null != data && !StringUtils.isEmptyList(data.getMangas())) {
								for (GetBookListDetailBean.Manga manga : data.getMangas()) {
									manga.set_isCollect(CollectFacade.isCollected(UserSession.getCurrentUserId(), manga.getMangaId()));
								}
							}
						}
						@Override
						public void onSuccess(GetBookListDetailBean data, boolean isEmpty) {
							// The first page's reply hides the full-screen loading view even when
							// it holds no mangas.
							if (skipPages == 0) {
								hideLoadView();
							}
							if (null != footView) {
								// The footer is set to the end state first and changed to error
								// only when the page has no mangas. A null body leaves it at the
								// end state.
								footView.showTheEnd();
							}
							if (null != data) {
								// Only the first page fills the header cover and text, so later
								// pages do not overwrite them.
								if (skipPages == 0) {
									imageLoader.displayImage(StringUtils.safeToStringOrEmpty(data
											.getImageUrl()), coverImage, ImageOptions.defaultOptions());
									contentView.setText(StringUtils.safeToStringOrEmpty(data.getContent()));
								}
								if (!StringUtils.isEmptyList(data.getMangas())) {
									List<BookListMangaEntity> tempList = new ArrayList<BookListMangaEntity>();
									for (GetBookListDetailBean.Manga item : data.getMangas()) {
										tempList.add(new BookListMangaEntity(item));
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
							// A failure puts the footer into load-more so that a tap retries. On
							// the first page, the no-data view with its retry button is shown
							// instead.
							if (null != footView) {
								footView.showLoadMore();
							}
							if (skipPages == 0) {
								showNoDataView();
							}
						}
						@Override
						public void onCustomException(String code, String msg) {
							// Server-reported errors get the same handling as a network failure.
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
