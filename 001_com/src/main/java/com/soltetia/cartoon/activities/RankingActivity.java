/*
 * Shows several ranking lists as swipeable tabs, one ListView per rank item, and pages manga data
 * into them from ApiRequests.getAdultRank. loadRankData fetches the first page for the rankType
 * and rankCategoryId taken from the intent. showRankData then builds an adapter, footer and rank
 * item for every tab, keyed by tab index in three maps, and fills only the requested tab. A tab
 * that is selected while empty, or a list scrolled to its bottom, calls loadMoreRankData, which
 * reads the footer state so requests for one tab don't overlap and stop after an empty page. Each
 * page has topAd entries spliced in as type 1 rows among type 0 manga rows.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.RankListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetRankBean;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.ScrollTabView;
import com.soltetia.cartoon.common.view.TabDescriptor;
import com.soltetia.cartoon.common.view.adview.RankAdDescriptor;
import com.soltetia.cartoon.common.view.adview.RankAdView;
import com.soltetia.cartoon.entity.GetRankEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankingActivity extends BaseActivity{
	private ImageView backView;
	private TextView titleView;
	private ScrollTabView tabView;
	private Button retryButton;
	private View errorView;

	/**
	 * The rank of the tab last selected. Every load-more request takes its rankType and
	 * rankCategoryId from here.
	 */
	private GetRankBean.RankItem selectedItem;
	/**
	 * Read from the intent and also used in the cache key. A rankType of 0 makes showRankData pick
	 * the first tab.
	 */
	private int rankType = 0;
	private int rankCategoryId = 0;
	/**
	 * These three maps are null until showRankData first succeeds. The error callbacks test
	 * adapters for null to learn whether any tabs exist.
	 */
	private HashMap<Integer,RankListAdapter> adapters;
	private HashMap<Integer,FootView> footViews;
	private HashMap<Integer,GetRankBean.RankItem> rankItems;
	private int selectedPosition = 0;

	/**
	 * Bound to one tab index. The position passed to onReached is ignored in favour of that index.
	 */
	private class LoadMoreListener implements BaseListAdapter.OnBottomReachedListener{
		int position = 0;
		public LoadMoreListener(int position){
			this.position = position;
		}
		@Override
		public void onReached(int position) {
			RankListAdapter listAdapter = getAdapter(this.position);
			if(listAdapter==null)return;
			// Counts only manga rows, so ads don't shift the paging offset. For example, 10 mangas
			// and 2 ads give current = 10.
			int mangaCount = 0;
			for(GetRankEntity entity :  listAdapter.getItems()){
				if(entity.getType()==0){
					mangaCount++;
				}
			}

			// The request parameters come from selectedItem, not from a rank tied to this
			// listener.
			if(selectedItem==null)return;
			loadMoreRankData(this.position,mangaCount,10,selectedItem.getRankType(),selectedItem.getRankCategoryId());
		}
	}


	/**
	 * Bound to the tab index so it looks up that tab's adapter. Here position is the row clicked
	 * in that tab's list.
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		int position = 0;
		public ItemClickListener(int position){
			this.position = position;
		}
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
			RankListAdapter listAdapter = getAdapter(this.position);
			if(listAdapter==null)return;
			if(listAdapter.getItem(position)==null)return;
			GetRankEntity item =listAdapter.getItem(position);

			// Manga rows open DetailActivity with the manga id. Ad rows (type 1) take their data
			// from the RankAdView's descriptor, not from the entity.
			if (item.getType()==0) {
				int mangaId= listAdapter.getItems().get(position).getMangaId();
				Intent intent = new Intent(RankingActivity.this,DetailActivity.class);
				intent.putExtra("mangaId",mangaId);
				RankingActivity.this.startActivity(intent);
				UmengEvents.trackRankList(RankingActivity.this);
			}else if(item.getType()==1){
				// Rows of other view types, such as the footer, are ignored.
				if(!(view instanceof RankAdView)){
					return;
				}
				RankAdView advView = (RankAdView) view;
				RankAdDescriptor descriptor5 = advView.getDescriptor();
				GetRankBean.TopAd.Ad.Ads ad=descriptor5.getAds();
				if(ad==null){
					return;
				}
				// Integrated ads are only tracked. Other ads branch on vendor id.
				if (ad.getIsIntergrated()==1) {
					AdTracker.clickTopAd(RankingActivity.this,ad.getVendorPid(),descriptor5.getAdPosition(),position,"manyPlatformAd",ad.getVendorName());
				}else{
					if (ad.getVendor() ==4){
					}else if (ad.getVendor() ==1) {
						// Vendor 1 routes through LinkRouter with the label
						// "top-<adPosition>-<row>". For example, adPosition 2 and row 5 give
						// "top-2-5".
						if(ad.getGetAditem()==null){
							return ;
						}
						LinkRouter.routeToWithParams(RankingActivity.this,ad.getAdId() + "", ad.getGetAditem().getAdRouteUrl(), ad.getGetAditem().getAdRouteParams(),"top-"+descriptor5.getAdPosition()+"-"+position,ad.getVendorName());
						AdTracker.clickTopAd(RankingActivity.this,ad.getVendorPid(),descriptor5.getAdPosition(),position,ad.getGetAditem().getAdTitle(),ad.getVendorName());
					}  else if (ad.getVendor() ==7) {
						// Vendor 7 needs a material bean. It is handed to AdClickHandler, and its
						// click URLs are then reported.
						if(ad.getMaterialBean()==null){
							return;
						}
						AdClickHandler.handleAdClick(RankingActivity.this, ad.getVendorPid(), ad.getMaterialBean());
						AdTracker.clickTopAd(RankingActivity.this,ad.getVendorPid(),descriptor5.getAdPosition(),position,"xunfei",ad.getVendorName());
						AdClickHandler.reportClickUrls(ad.getMaterialBean(), "0", "0", "0", "0");
					} else if (ad.getVendor() ==16) {
					} else if (ad.getVendor() ==25) {
					}


				}
			}
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_ranking;
	}

	@Override
	protected void initView() {
		backView = (ImageView)findViewById(R.id.iv_left);
		titleView = (TextView)findViewById(R.id.tv_title);
		tabView = (ScrollTabView)findViewById(R.id.cfv_manga);
		titleView.setVisibility(View.VISIBLE);
		backView.setImageResource(R.mipmap.icon_black_back);

		errorView = findViewById(R.id.view_request_error);
		errorView.setVisibility(View.GONE);
		retryButton = (Button)findViewById(R.id.btn_again_request);

		Intent intent = getIntent();
		// Both extras default to 0 when missing.
		rankType = intent.getIntExtra("rankType",0);
		rankCategoryId = intent.getIntExtra("rankCategoryId",0);
		titleView.setText(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_ranking)));

		loadRankData(rankType,rankCategoryId);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	/**
	 * Rebuilds all tabs from scratch. It does nothing when the bean or its rank list is empty, so
	 * earlier tabs and the error view stay as they were.
	 */
	private void showRankData(GetRankBean bean){
		if(bean==null||StringUtils.isEmptyList(bean.getRankItems())){
			return;
		}

		TabDescriptor descriptor5 = tabView.getDescriptor();
		adapters = new HashMap<>();
		footViews = new HashMap<>();
		rankItems = new HashMap<>();
		ArrayList<String> titles = new ArrayList<>();
		ArrayList<View> views = new ArrayList<>();
		for (int i = 0; i < bean.getRankItems().size(); i++) {
			GetRankBean.RankItem item = bean.getRankItems().get(i);
			// Each tab gets its own list, footer, adapter, click listener and load-more listener,
			// all sharing the index i.
			ListView listView = (ListView)LayoutInflater.from(this).inflate(R.layout.view_list,null);
			FootView fv = new FootView(this);
			RankListAdapter adapter = new RankListAdapter(i);
			adapter.setBottomListener(new LoadMoreListener(i));
			listView.addFooterView(fv);
			listView.setOnItemClickListener(new ItemClickListener(i));
			listView.setAdapter(adapter);
			rankItems.put(i,item);
			adapters.put(i,adapter);
			footViews.put(i,fv);
			titles.add(item.getRankName());
			views.add(listView);
			// With rankType 0, tab 0 is selected. Otherwise the selected tab is the one whose type
			// and category both match. A later match overwrites an earlier one, and if nothing
			// matches, selectedPosition keeps its old value.
			if((rankType==0&&i==0)||(item.getRankCategoryId()==rankCategoryId&&item.getRankType()==rankType)){
				selectedItem = item;
				selectedPosition = i;
			}
			// The returned mangas belong to the requested rank only, so only the matching tab is
			// filled here. Other tabs load when they are first selected.
			if(!StringUtils.isEmptyList(bean.getMangas())&&((rankType==0&&i==0)||(item.getRankCategoryId()==rankCategoryId&&item.getRankType()==rankType))){
				ArrayList<GetRankEntity> items = new ArrayList<>();
				for (GetRankBean.Manga manga : bean.getMangas()) {
					GetRankEntity entity = new GetRankEntity(manga);
					entity.setType(0);
					items.add(entity);
				}

				insertAds(bean.getTopAd(),items);
				removeDuplicateMangas(adapter.getItems(),items);
				adapter.addItems(items);

				// Numbers the manga rows 0, 1, 2 … and skips ads. For example, [m, ad, m] gets
				// positions 0 and 1.
				int index = 0;
				for(GetRankEntity entity : adapter.getItems()){
					if(entity.getType()==0){
						entity.setPosition(index);
						index++;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}

		descriptor5.setTitles(titles);
		descriptor5.setViews(views);
		descriptor5.setSelectedIndex(selectedPosition);
		// At most five tab titles are visible at once. Seven ranks still give 5.
		descriptor5.setVisibleCount(titles.size()<=5?titles.size():5);
		tabView.setDescriptor(descriptor5);
		tabView.updateTabs();
		// The error view is shown whenever the device is offline, even though data has just been
		// displayed.
		if (!AppUtils.isNetworkConnected(this)) {
			errorView.setVisibility(View.VISIBLE);
		}else{
			errorView.setVisibility(View.GONE);
		}

		tabView.setLabelListener(new ScrollTabView.OnTabLabelListener() {
			@Override
			public void onTabTextChanged(String lableContent) {
				
			}

			@Override
			public void onTabIndexChanged(int position) {
				// A tab is loaded from offset 0 only while its adapter is still empty. A tab that
				// already has rows keeps them.
				selectedPosition = position;
				selectedItem = getRankItem(position);
				if(selectedItem==null){
					return;
				}
				RankListAdapter listAdapter = getAdapter(position);
				if(listAdapter==null)return;
				if(listAdapter.getCount()<=0){
					loadMoreRankData(position,0,10,selectedItem.getRankType(),selectedItem.getRankCategoryId());
				}

			}
		});

	}

	/**
	 * Removes from targetItems every manga row (type 0) whose mangaId already appears in
	 * sourceItems. Ad rows stay even if an id matches. For example, source ids {3,5} and target
	 * manga ids {5,7} leave only 7.
	 */
	private void removeDuplicateMangas(List<GetRankEntity> sourceItems, ArrayList<GetRankEntity> targetItems){
		if(StringUtils.isEmptyList(sourceItems)||StringUtils.isEmptyList(targetItems)){
			return;
		}
		ArrayList<GetRankEntity> deleteItems = new ArrayList<>();
		for (GetRankEntity sourceItem : targetItems) {
			for(GetRankEntity item : sourceItems){
				if(item==null)continue;
				if(sourceItem.getMangaId()==item.getMangaId()){
					if(sourceItem.getType()==0){
						deleteItems.add(sourceItem);
					}
					break;
				}
			}
		}

		// Removal runs after the scan, so the list is never changed while it is being iterated.
		for(GetRankEntity entity : deleteItems){
			if(targetItems.contains(entity)){
				targetItems.remove(entity);
			}
		}
	}
	/**
	 * Loads the first page (offset 0, size 10) and hands the response to showRankData.
	 */
	private void loadRankData(final int rankType,final int rankCategoryId){
		ApiRequests.getAdultRank(0, 10, rankType, rankCategoryId,new MHRCallbackListener<GetRankBean>() {

			@Override
			public void onPreExecute() {
				showLoadingDialog();
				super.onPreExecute();
			}

			@Override
			public GetRankBean onAsyncPreRequest() {
				// Uses the cache key "rankingActivity_<type>-<category>", the same key that first
				// pages in loadMoreRankData read and write. For example, type 1 and category 4
				// give "rankingActivity_1-4".
				return  getCache("rankingActivity_"+rankType+"-"+rankCategoryId);
			}

			@Override
			public void onAsyncPreSuccess(GetRankBean data) {
				saveCache(data,"rankingActivity_"+rankType+"-"+rankCategoryId);
			}

			@Override
			public void onSuccess(GetRankBean data) {
				dismissLoadingDialog();
				showRankData(data);
			}

			@Override
			public void onCustomException(String msg, String code) {
				dismissLoadingDialog();
				// The error view appears only if no tabs were ever built. Once tabs exist, a
				// failed retry leaves them visible.
				if(adapters==null)errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException error) {
				dismissLoadingDialog();
				if(adapters==null)errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onOver() {
				// Re-enables the retry button, which is disabled on click until the request ends.
				retryButton.setEnabled(true);
			}
		});
	}

	/**
	 * Here current is the number of mangas already shown for the tab and serves as the request
	 * offset.
	 */
	private void loadMoreRankData(final int position,final int current,final int size,final int rankType,final int rankCategoryId){
		FootView fv = getFootView(position);
		if(fv==null){
			return;
		}
		// Skips the call while a request for this tab is running, or once an empty page has marked
		// the end.
		if(fv.isLoading()||fv.getCurState()==FootView.STATE_THE_END){
			return;
		}

		// For a first page the footer is hidden and the loading dialog is shown instead. Later
		// pages show progress in the footer.
		if(current<=0){
			fv.setVisibility(View.GONE);
		}else{
			fv.setVisibility(View.VISIBLE);
		}
		fv.showLoading();

		ApiRequests.getAdultRank(current, size, rankType, rankCategoryId,new MHRCallbackListener<GetRankBean>() {
			@Override
			public void onPreExecute() {
				if(current<=0) {
					showLoadingDialog();
				}
				super.onPreExecute();
			}

			@Override
			public GetRankBean onAsyncPreRequest() {
				// Only first pages (current <= 0) read the cache.
				return current<=0?getCache("rankingActivity_"+rankType+"-"+rankCategoryId):null;
			}

			@Override
			public void onAsyncPreSuccess(GetRankBean data) {
				if(current<=0) {
					saveCache(data,"rankingActivity_"+rankType+"-"+rankCategoryId);
				}
			}

			@Override
			public void onSuccess(GetRankBean data) {
				dismissLoadingDialog();
				if (data != null) {
					FootView footView = getFootView(position);
					// An empty page shows the end state, which blocks all later calls through the
					// check at the top.
					if (StringUtils.isEmptyList(data.getMangas())) {
						if(footView!=null){
							footView.showTheEnd();
							footView.setVisibility(View.VISIBLE);
						}

					} else {
						RankListAdapter adapter = getAdapter(position);
						if(adapter==null)return;
						// A first page replaces whatever the tab held before.
						if(current<=0){
							adapter.clearItems();
						}
						ArrayList<GetRankEntity> items = new ArrayList<>();
						for (GetRankBean.Manga manga : data.getMangas()) {
							GetRankEntity entity = new GetRankEntity(manga);
							entity.setType(0);
							items.add(entity);
						}

						insertAds(data.getTopAd(),items);
						removeDuplicateMangas(adapter.getItems(),items);
						adapter.addItems(items);
						int index = 0;
						for(GetRankEntity entity : adapter.getItems()){
							if(entity.getType()==0){
								entity.setPosition(index);
								index++;
							}
						}
						adapter.notifyDataSetChanged();
						if(footView!=null){
							// Returns the footer to its load-more state, so the next bottom reach
							// can request again.
							footView.showLoadMore();
						}

					}
				}
			}

			@Override
			public void onCustomException(String msg, String code) {
				FootView footView = getFootView(position);
				if(footView!=null){
					footView.showError();
				}
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(HttpException error) {
				FootView footView = getFootView(position);
				if(footView!=null){
					footView.showError();
				}
				dismissLoadingDialog();
			}

			@Override
			public void onOver() {
				retryButton.setEnabled(true);
			}
		});
	}


	@Override
	protected void initListener() {
		backView.setOnClickListener(createClickListener());
		retryButton.setOnClickListener(createClickListener());
	}

	@NonNull
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (view.getId() == R.id.iv_left) {
					finish();
					UmengEvents.trackRankBack(RankingActivity.this);
				}else if(view.getId() == R.id.btn_again_request) {
					loadRankData(rankType,rankCategoryId);
					retryButton.setEnabled(false);
				}
			}
		};
	}

	/**
	 * Each position is 1-based and places its ad before the p-th manga of this page. For example,
	 * positions [3,1] with ads [A,B] are sorted to [1,3] with [B,A]. On m0..m4, B goes in at index
	 * 0 and A at index 2+1=3, giving [B,m0,m1,A,m2,m3,m4].
	 */
	private void insertAds(GetRankBean.TopAd topAd,ArrayList<GetRankEntity> items){

		if(topAd==null||topAd.getAdIndexPosition()==null||topAd.getAdIndexPosition().length<=0
				||StringUtils.isEmptyList(topAd.getAds())|| StringUtils.isEmptyList(items)){
			return;
		}
		sortAdPositions(topAd.getAdIndexPosition(),topAd.getAds());
		// each inserted ad shifts the following positions by one
		int offset= 0;
		// Positions without a matching ad are skipped. Ads beyond the number of positions are
		// never used.
		for (int i = 0; i < topAd.getAdIndexPosition().length; i++) {
			if (topAd.getAds().size()>i) {
				GetRankBean.TopAd.Ad item= topAd.getAds().get(i);
				GetRankEntity entity= new GetRankEntity();
				entity.setAd(item);
				entity.setType(1);
				int index= topAd.getAdIndexPosition()[i]-1;
				// Positions of 0 or below are treated as 1.
				index=index<0?0:index;
				// An ad whose index would fall at or beyond the list end is dropped, but offset
				// still grows for it.
				if (index+offset<items.size()) {
					items.add(index+offset,entity);
				}
				offset++;
			}
		}
	}

	// sorts the positions ascending and keeps the ads in the same order
	private void sortAdPositions(int positions[],ArrayList<GetRankBean.TopAd.Ad> items){
		// Exchange sort that swaps positions in place, so the array inside topAd is reordered. The
		// ads are swapped only when both indices lie within the ad list.
		for (int i = 0; i < positions.length; i++) {
			for (int j = i+1; j < positions.length; j++) {
				if(positions[i]>positions[j]){
					int temp = positions[i];
					positions[i] = positions[j];
					positions[j] = temp;
					if(i<items.size()&&j<items.size()){
						GetRankBean.TopAd.Ad item =items.get(i);
						items.set(i,items.get(j));
						items.set(j,item);
					}

				}
			}
		}
	}

	/**
	 * Returns null instead of throwing when the tabs aren't built yet or the index is unknown. The
	 * two lookups below it do the same.
	 */
	private RankListAdapter getAdapter(int position){
		return (adapters==null||adapters.size()<=0||!adapters.containsKey(position)||adapters.get(position)==null)?null:adapters.get(position);
	}

	private FootView getFootView(int position){
		return  (footViews==null||footViews.size()<=0||!footViews.containsKey(position)||footViews.get(position)==null)?null:footViews.get(position);
	}

	private GetRankBean.RankItem getRankItem(int position){
		return (rankItems==null||rankItems.size()<=0||!rankItems.containsKey(position)||rankItems.get(position)==null)?null:rankItems.get(position);
	}
}
