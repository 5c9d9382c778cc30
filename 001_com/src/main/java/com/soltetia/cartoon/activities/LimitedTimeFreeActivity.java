/*
 * Lists the manga of one section, whose id comes from the Intent extra "id", in a ListView with a
 * header cover image and a FootView footer. It pages through ApiRequests.getSectionMangaList with
 * start/limit offsets of 10. The first request (start 0) runs behind a full-screen loading layout.
 * If it fails, an error view appears whose refresh button retries from offset 0, while failures on
 * later pages are shown only in the footer. Each page is filtered by removeDuplicates against the
 * items already in the adapter before it is appended. The footer state gates every load: nothing
 * is requested while it shows loading or error.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.LimitedTimeAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetSectionMangaListBean;
import com.soltetia.cartoon.bean.GetSectionMangaListBean.Manga;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LimitedTimeFreeActivity extends BaseActivity{
	private View loadingView, progressView, noDataView, errorRefreshView;
	private TextView titleView;
	private ImageView backButton, searchButton;
	private ListView listView;
	private LimitedTimeAdapter adapter;
	private FootView footView;
	private View headView;
	private RecycledImageView coverImage;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * 栏目的id，获取栏目中的漫画通过该id
	 */
	private int sectionId = -1;
	/**
	 * 从Intent传入的漫画类型
	 */
	private int mangaType = 0;
	
	@Override
	protected int getLayoutId(){
		return R.layout.activity_limited_free;
	}

	@Override
	protected void initData(Bundle savedInstanceState){
	}

	@Override
	protected void initView(){
		loadingView = findViewById(R.id.ll_load_data);
		progressView = findViewById(R.id.ll_progress);
		noDataView = findViewById(R.id.ll_no_data);
		errorRefreshView = findViewById(R.id.iv_error_refresh);
		
		searchButton = (ImageView) findViewById(R.id.iv_right);
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setVisibility(View.VISIBLE);
		
		backButton.setImageResource(R.mipmap.icon_black_back);
		backButton.setVisibility(View.VISIBLE);
		searchButton.setImageResource(R.mipmap.h_icon_search_black);
		searchButton.setVisibility(View.GONE);
		
		listView = (ListView) findViewById(R.id.listview);
		
		headView = LayoutInflater.from(this).inflate(R.layout.lv_column_headview, null);
		headView.findViewById(R.id.space).setVisibility(View.GONE);
		coverImage = (RecycledImageView) headView.findViewById(R.id.iv_manga_cover);
		
		footView = new FootView(this);
		listView.addFooterView(footView);
		listView.addHeaderView(headView);
		// getAdapter creates the adapter here. initListener then uses the adapter field directly,
		// so it depends on this call having already run.
		listView.setAdapter(getAdapter());
		
		Intent intent = getIntent();
		if(intent != null){
			sectionId = intent.getIntExtra("id", -1);
			String title = intent.getStringExtra("title");
			titleView.setText(StringUtils.safeToStringOrEmpty(title));
			mangaType = intent.getIntExtra("mangaType", -1);
		}
		// The first page starts at offset 0, the only start value for which the callback hides the
		// loading layout or shows the error view.
		loadMangaList(sectionId, 0, 10);
		showLoadingLayout();
	}
	@Override
	protected void onResume() {
		super.onResume();
		getAdapter().notifyDataSetChanged();
	}
	@Override
	protected void initListener() {
		searchButton.setOnClickListener(getClickListener());
		backButton.setOnClickListener(getClickListener());
		
		adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
			@Override
			public void onReached(int position) {
				// The reported position is passed as the start offset, and any returned manga
				// already in the adapter are dropped by removeDuplicates before they are added.
				loadMangaList(sectionId, position, 10);
			}
		});
		footView.setFootClickCallback(new FootView.FootClickListener() {
			@Override
			public void onFootClick() {
				// Only acts in the load-more state that a failure leaves behind, and resumes from
				// the current item count.
				if(footView.isLoadMore()){
					loadMangaList(sectionId, getAdapter().getCount(), 10);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Shifts past the header row. Position 0, the header, becomes -1 and is rejected.
				// With 10 items the footer sits at position 11, becomes 10 and fails the upper
				// bound.
				position --;
				if(position >= 0 && position < getAdapter().getCount()){
					Intent intent = new Intent(LimitedTimeFreeActivity.this, DetailActivity.class);
					intent.putExtra("mangaId", getAdapter().getItem(position).getMangaId());
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 按钮点击监听
	 */
	private View.OnClickListener getClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch(v.getId()){
					case R.id.iv_left:
						finish();
						break;
					case R.id.iv_right:
						Intent searchIntent = new Intent(LimitedTimeFreeActivity.this, SearchActivity.class);
						startActivity(searchIntent);
						break;
				}
			}
		};
	}
	
	/**
	 * 显示错误界面，出错的时候调用
	 */
	private void showErrorView(){
		noDataView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		// Re-registered on every error, replacing the previous listener. A retry works because
		// failures leave the footer in load-more, not error, so the guard in loadMangaList lets it
		// through.
		errorRefreshView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noDataView.setVisibility(View.GONE);
				progressView.setVisibility(View.VISIBLE);
				loadMangaList(sectionId, 0, 10);
			}
		});
	}
	/**
	 * 显示加载布局
	 */
	private void showLoadingLayout(){
		loadingView.setVisibility(View.VISIBLE);
		noDataView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏加载布局
	 */
	private void hideLoadingLayout(){
		loadingView.setVisibility(View.GONE);
	}
	
	//----------------------------------List----------------------------------
	private LimitedTimeAdapter getAdapter(){
		if(adapter == null){
			adapter = new LimitedTimeAdapter();
		}
		return adapter;
	}
	/**
	 * 获取漫画列表
	 * @param sectionId 栏目的id，获取栏目中的漫画通过该id
	 * @param start 漫画开始位置
	 * @param limit 要获取漫画的数量
	 */
	private void loadMangaList(final int sectionId, final int start, final int limit){
		// Once the footer shows an error (a null, empty or short page), no further page is ever
		// requested.
		if(footView != null && !footView.isLoading() && !footView.isError()){
			footView.showLoading();
			ApiRequests.getSectionMangaList(sectionId, start, limit, new MHRCallbackListener<GetSectionMangaListBean>() {
				@Override
				public void onSuccess(GetSectionMangaListBean data, boolean cache) {
					if(start == 0){
						hideLoadingLayout();
					}
					if(footView != null){
						// Set first as the default outcome, then overridden by showError below
						// when the page is missing, empty or short.
						footView.showTheEnd();
					}
					if(data == null){
						if(footView != null){
							footView.showError();
						}
					} else {
						if(!StringUtils.isEmptyList(data.getMangas())){
							// Removes from data.getMangas() in place, so only manga not yet in the
							// adapter are appended.
							removeDuplicates(getAdapter().getItems(), data.getMangas());
							getAdapter().addItems(data.getMangas());
							// A page shorter than the server's limit means there is nothing left.
							// For example, with limit 10 and 7 returned, the footer goes to error
							// and paging stops.
							if(data.getMangas().size() < data.getLimit() && footView != null){
								footView.showError();
							}
						} else {
							if(footView != null){
								footView.showError();
							}
						}
						// The header image is only set from the first page's response.
						if(start == 0 && !StringUtils.isBlank(data.getHeadImage()) && coverImage != null){
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) coverImage.getLayoutParams();
							params.width = ManhuarenApplication.getMinScreenSize();
							// The cover keeps a 375:163 ratio of the smaller screen side. For
							// example, 750 gives 750 * 163 / 375 = 326. Multiplying before the
							// integer division keeps precision.
							params.height = ManhuarenApplication.getMinScreenSize() * 163 / 375;
							coverImage.setLayoutParams(params);
							imageLoader.displayImage(data.getHeadImage(), coverImage, ImageOptions.defaultOptions());
						}
					}
				}
				@Override
				public void onCustomException(String errorCode, String errorMessage) {
					if(footView != null){
						footView.showLoadMore();
					}
					// Failures on later pages stay in the footer; only the first page replaces the
					// list with the error view.
					if(start == 0){
						showErrorView();
					}
				}
				@Override
				public void onFailure(HttpException error) {
					if(footView != null){
						footView.showLoadMore();
					}
					if(start == 0){
						showErrorView();
					}
				}
			});
		}
	}
	/**
	 * 插入广告
	 * @param data 广告数据信息
	 * @param models 漫画信息
	 */
	private void insertAds(AdEntity data, ArrayList<Manga> models){
		// Does nothing unless there are ad positions, ads and manga rows to insert into.
		if(data != null && data.getAdIndexPosition() != null && data.getAdIndexPosition().length > 0 && !StringUtils.isEmptyList(data.getAds()) && !StringUtils.isEmptyList(models)){
			// The ads are sorted against their positions before being indexed by i below.
			AdTracker.sortAds(data.getAdIndexPosition(), data.getAds());
			int adIndex = 0;
			// Counts the ad rows (view type 1) already present, so those ads are skipped and later
			// insert points are shifted by that many rows.
			for(Manga manga : models){
				if(manga.get_viewType() == 1){
					adIndex ++;
				}
			}
			for(int i = adIndex;i < data.getAdIndexPosition().length;i++){
				// Positions beyond the number of available ads are ignored.
				if(data.getAds().size() > i){
					AdEntity.Ad ad = data.getAds().get(i);
					Manga adManga = new GetSectionMangaListBean().new Manga();
					adManga.setAd(ad);
					adManga.set_viewType(1);
					// Positions are 1-based and clamped at 0. For example, with no ads yet and
					// positions {3, 6}, the first ad goes to index 2 and the second to 5 + 1 = 6.
					int position = data.getAdIndexPosition()[i] - 1;
					if(position < 0){
						position = 0;
					}
					// An insert point past the end of the list is skipped, but adIndex still
					// advances below, so later offsets count that ad anyway.
					if(position + adIndex < models.size()){
						models.add(position + adIndex, adManga);
					}
					adIndex ++;
				}
			}
		}
	}
	/**
	 * 删除newMangas中与existingMangas中重复的元素，newMangas只保留不重复的元素
	 * @param existingMangas 已有的漫画
	 * @param newMangas 新获取的漫画，重复项会从中移除
	 */
	private void removeDuplicates(List<Manga> existingMangas, ArrayList<Manga> newMangas){
		if(!StringUtils.isEmptyList(existingMangas) && !StringUtils.isEmptyList(newMangas)){
			ArrayList<Manga> duplicateModels = new ArrayList<GetSectionMangaListBean.Manga>();
			for(Manga newManga : newMangas){
				loop:
				for(Manga existingManga : existingMangas){
					if(existingManga != null){
						// Only manga rows (view type 0) of the new page are treated as duplicates,
						// matched by mangaId against any non-null existing row, ads included.
						if(newManga.getMangaId() == existingManga.getMangaId() && newManga.get_viewType() == 0){
							duplicateModels.add(newManga);
							// Stops at the first match so each new item is recorded at most once.
							break loop;
						}
					}
				}
			}
			// Removal happens after the scan because removing from newMangas while iterating it
			// would throw ConcurrentModificationException.
			for(Manga mangaModel : duplicateModels){
				if(newMangas.contains(mangaModel)){
					// remove(Object) drops the first element equal to the recorded one.
					newMangas.remove(mangaModel);
				}
			}
		}
	}
}
