/*
 * Runs the search screen for manga, topics and members. The intent extra "fansAttentionMember"
 * sets searchMode: 0 builds the manga/topic result list with a footer and loads hot keywords,
 * search history and a bottom ad; any other value sets up a member list and opens the keyboard.
 * Typing in searchEdit drives either keyword-match suggestions in searchingList or member lookups.
 * A submitted keyword (from the button, history, hot label or suggestion) goes through startSearch
 * to searchManga, which fills contentList. Scrolling to the end grows pageSize by 20 and
 * re-requests from 0, with filterNewManga dropping repeats. enterSearchMode returns everything to
 * the initial state. The searchEdit tag is a flag: while it is non-null, text changes do not
 * request suggestions.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.KeywordMatchAdapter;
import com.soltetia.cartoon.adapter.MemberSearchAdapter;
import com.soltetia.cartoon.adapter.SearchHistoryAdapter;
import com.soltetia.cartoon.adapter.SearchMangaAdapter;
import com.soltetia.cartoon.adapter.TopicListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.AdstrategyBean.Adstrategy;
import com.soltetia.cartoon.bean.AdstrategyBean.Adstrategy.Ad;
import com.soltetia.cartoon.bean.AdstrategyBean.Adstrategy.Ad.Ads;
import com.soltetia.cartoon.bean.GetFollowingBean;
import com.soltetia.cartoon.bean.GetKeywordMatchBean;
import com.soltetia.cartoon.bean.GetSearchMangaBean;
import com.soltetia.cartoon.bean.HotKeyBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AdParamsBuilder;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BaseLabelledLayout;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.SearchAdWebView;
import com.soltetia.cartoon.entity.GetFollowingEntity;
import com.soltetia.cartoon.entity.GetKeywordMatchEntity;
import com.soltetia.cartoon.entity.GetSearchMangaEntity;
import com.soltetia.cartoon.entity.HotKeyEntity;
import com.soltetia.cartoon.entity.KeywordMatchEntity;
import com.soltetia.cartoon.entity.MemberEntity;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SearchHistory;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity {

	/**
	 * 将选择的条目封装成Intent进行发送
	 */
	public static final int RESULT_CODE_SELECT = 555;
	
	/**
	 * Its tag is the suggestion flag: prepareSearchInput clears it, while enterSearchMode and the
	 * history, hot-key and suggestion clicks set it before calling setText, so their own text
	 * change does not trigger searchKeywordMatch.
	 */
	private EditText searchEdit;// 搜索条目

	/**
	 * operatorText's label switches between the search and cancel strings, and its click handler
	 * picks an action by comparing that label with the cancel string.
	 */
	private TextView operatorText, styleSearchText, cleanHistoryText,
			historyTitle, choiceText,headText;// 搜索或取消
	
	private ImageView headIcon,clearIcon,emptyImage;

	/**
	 * Filled with one inflated label per hot keyword by loadHotKeys; each label searches for its
	 * keyword when clicked.
	 */
	private BaseLabelledLayout hotKeyLayout;// 搜索的热门关键字

	/**
	 * In mode 0 searchingList shows keyword-match suggestions; in member mode it holds
	 * memberAdapter and memberFootView.
	 */
	private ListView historyList, searchingList;// 搜索结果
	/**
	 * Shows manga or topic results; in mode 0 footView is attached to it as a footer, so its
	 * adapter count includes that row.
	 */
	private ListView contentList;
	private RelativeLayout historyLayout,headLayout;// 搜索的历史纪录
	
	/**
	 * promptLayout and promptText are shown and hidden together, and the ad is only re-shown while
	 * promptText is visible.
	 */
	private View promptLayout,lineView;// 初始界面提示语
	private TextView promptText;// 初始界面提示语

	private SearchHistoryAdapter historyAdapter;// 历史纪录

	/**
	 * A new instance is created and set on searchingList for every keyword-match response.
	 */
	private KeywordMatchAdapter keywordMatchAdapter;
	private TopicListAdapter topicAdapter;
	private SearchMangaAdapter mangaAdapter;
	/**
	 * Only created in member mode, so a non-null memberAdapter is how the searchingList click
	 * handler tells member mode from suggestion mode.
	 */
	private MemberSearchAdapter memberAdapter;
	
	/**
	 * Inflated only in mode 0; it is collapsed with a negative top padding equal to its height
	 * before being hidden.
	 */
	private View headView;
	/**
	 * footView exists only in mode 0 and memberFootView only otherwise. footView's tag records its
	 * last state: 0 for error/end, 1 for load-more after a failure, null after a normal page.
	 */
	private FootView footView,memberFootView;
	
	/**
	 * Holds the list returned by SearchHistory.getSearchWords(3), refreshed on each
	 * loadSearchHistory call.
	 */
	private List<String> historyKeywords;
	/**
	 * Set by the hot-key response; enterSearchMode shows the prompt and ad only when this list is
	 * non-empty.
	 */
	private List<String> hotKeywords;
	
	/**
	 * Read together with mangaCount by updateEmptyState: the empty image shows when both are 0.
	 */
	private int postCount = 0;
	/**
	 * Total hit count from the last manga search response, shown in the header text.
	 */
	private int mangaCount = 0;
	
	/**
	 * Read from the "searchType" extra. 1 lists topics, 2 returns a picked manga to the caller,
	 * anything else opens manga details. Paging on scroll runs only for 0 and 2.
	 */
	private int searchType = 0;//搜索类型(漫画、讨论、收藏)
	
	/**
	 * Value 1 sends member queries to getFollowers, 2 and 4 to getFollowing, and 4 additionally
	 * returns the tapped member to the caller.
	 */
	private int searchMode = 0;//搜索模式: 0表示漫画搜索,4表示选择成员并返回

	/**
	 * Limit for searchManga. A limit of exactly 20 is treated as a fresh search (replace results);
	 * larger values mean load-more. Each scroll to the end adds 20 (20, 40, 60…), and
	 * enterSearchMode resets it to 20.
	 */
	private int pageSize = 20;//关键字搜索封面漫画
	
	/**
	 * Passed to loadHotKeys and on to getHotKey; the query parameter "version" is instead taken
	 * from the cached bean inside the listener.
	 */
	private String hotKeyVersion = "2.0";
	
	/**
	 * Keys are the manga id followed by a double-quote character (id 123 gives 123"); it records
	 * manga appended by filterNewManga and is cleared whenever a fresh page replaces the results.
	 */
	private Map<String,Object> seenMangas = new HashMap<String, Object>();
	
	private SearchAdWebView adWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Disables the swipe-back gesture for this screen.
		setSwipeBackEnable(false);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		findViewById(R.id.rl_search_layout).setBackgroundColor(Color.parseColor(""));
		
		adWebView = (SearchAdWebView) findViewById(R.id.ad_web_view);
		RelativeLayout rlAdContent = (RelativeLayout) findViewById(R.id.rl_ad_content);
		
		// Sizes the ad view to the shorter screen side by about 15% of that, e.g. a 1080 px side
		// gives 1080 × 162 (1080/6.666 = 162.01, truncated).
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)adWebView.getLayoutParams();
        if (lps != null) {
        	lps.width = ManhuarenApplication.getMinScreenSize();
        	lps.height = (int) (ManhuarenApplication.getMinScreenSize()/6.666);
        	adWebView.setAdContentRl(rlAdContent);
        }
        
		emptyImage = (ImageView) findViewById(R.id.iv_content);
		searchEdit = (EditText) findViewById(R.id.et_operator_name);
		operatorText = (TextView) findViewById(R.id.tv_operator);

		styleSearchText = (TextView) findViewById(R.id.style_search_tv);

		hotKeyLayout = (BaseLabelledLayout) findViewById(R.id.layout_search_babelle);
		contentList = (ListView)findViewById(R.id.lv_search_content);
		promptText = (TextView) findViewById(R.id.tv_search_text_prompt);
		promptLayout = findViewById(R.id.rl_layout);
		historyLayout = (RelativeLayout) findViewById(R.id.rl_history_search);
		historyList = (ListView) findViewById(R.id.lv_history_search);
		cleanHistoryText = (TextView) findViewById(R.id.tv_clean_history_search);
		historyTitle = (TextView) findViewById(R.id.tv_history_search);
		clearIcon = (ImageView)findViewById(R.id.iv_et_cancel);
		choiceText = (TextView)findViewById(R.id.tv_choice);
		searchingList = (ListView)findViewById(R.id.lv_searching);
		lineView = findViewById(R.id.v_line);
		
		searchEdit.setHint(getResources().getString(R.string.str_search_hint));
		operatorText.setVisibility(View.VISIBLE);
		
		// The "fansAttentionMember" extra chooses the screen: 0 (the default) for manga/topic
		// search, any other value for member search.
		searchMode = getIntent().getIntExtra("fansAttentionMember", 0);
		if(searchMode == 0){
			LayoutInflater lf = LayoutInflater.from(this);
			// Inflated without a parent, so layout params from the XML root are not applied; the
			// padding is zeroed explicitly.
			headView = lf.inflate(R.layout.lv_search_head, null);
			headLayout = (RelativeLayout) headView.findViewById(R.id.rl_search_head);
			headLayout.setPadding(0, 0, 0, 0);
			headText = (TextView)headView.findViewById(R.id.tv_search_head);
			headIcon = (ImageView)headView.findViewById(R.id.iv_search_head);
			// The footer starts hidden and is only revealed by paging or by the result-state
			// helpers.
			footView = new FootView(this);
			footView.setVisibility(View.GONE);
			contentList.addFooterView(footView);
			setupListView();
		}else{
			// Member mode shows none of the history header, prompt or ad.
			historyTitle.setVisibility(View.GONE);
			cleanHistoryText.setVisibility(View.GONE);
			promptText.setVisibility(View.GONE);
			promptLayout.setVisibility(View.GONE);
			this.hideAdWebView();
			memberFootView = new FootView(this);
			memberAdapter = new MemberSearchAdapter();
			// The footer is attached before setAdapter so the ListView wraps memberAdapter
			// together with the footer row.
			searchingList.addFooterView(memberFootView);
			searchingList.setAdapter(memberAdapter);
			// Focuses the field and forces the soft keyboard open so the user can type a name at
			// once.
			this.searchEdit.setFocusable(true);
			this.searchEdit.setFocusableInTouchMode(true);
			this.searchEdit.requestFocus();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private void hideAdWebView() {
		// Uses INVISIBLE rather than GONE, so the ad keeps its space; toggleAdVisibility relies on
		// this state to bring it back.
		if (this.adWebView.getVisibility() == View.VISIBLE) {
			this.adWebView.setVisibility(View.INVISIBLE);
		}
	}
	
	private void toggleAdVisibility() {
		// Keeps the ad in step with the prompt: shown while promptText is visible, hidden
		// otherwise.
		if (this.promptText.getVisibility() == View.VISIBLE) {
			if (adWebView.getVisibility() == View.INVISIBLE) {
				adWebView.setVisibility(View.VISIBLE);
			}
		} else {
			if (adWebView.getVisibility() == View.VISIBLE) {
				this.hideAdWebView();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Inflates a fresh WebView from item_webview solely so it can be passed through
		// recycleWebView next to the ad's WebView.
		LayoutInflater lf = LayoutInflater.from(this);
		WebView newWebView = (WebView) lf.inflate(R.layout.item_webview, null);
		
		recycleWebView(adWebView.getWebView());
		recycleWebView(newWebView);
	}
	
	private void recycleWebView(WebView webView) {
		if (webView == null) {
	        webView.setBackgroundColor(-1);
	    }

	    // Restores the background to full opacity and redraws the view.
	    if (webView.getBackground() != null) {
	        webView.getBackground().setAlpha(255);
	        webView.invalidate();
	    }
	}
	
	@Override
	protected void onPause() {
	    super.onPause();

	    // Inflates a throwaway WebView from item_webview and passes it through recycleWebView on
	    // every pause.
	    LayoutInflater lf = LayoutInflater.from(this);
	    recycleWebView((WebView) lf.inflate(R.layout.item_webview, null));
	}

	private void setupListView() {
		
		// The ad request is started here, so it is sent only in mode 0.
		this.requestSearchAd();
		
		searchType = getIntent().getIntExtra("searchType", 0);
		// Topic mode: the adapter gets TopicItemListener for like/unlike/comment actions, and row
		// clicks open the topic.
		if(searchType == 1){
			topicAdapter = new TopicListAdapter(this, 3);
			topicAdapter.setTopicActionListener(new TopicItemListener());
			contentList.setAdapter(topicAdapter);
			contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Clicking the footer row (added with no data object) yields a null item,
					// which the null check skips.
					TopicEntity entity = (TopicEntity)parent.getAdapter().getItem(position);
					if(entity!=null){
						Intent intent=new Intent(SearchActivity.this, TopicDetailActivity.class);
						intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(entity.getId()));
						intent.putExtra("topicDetailAtyType", entity.getType());
						intent.putExtra("topicDetailDelPost", 3);
						SearchActivity.this.startActivity(intent);
						
						UmengEvents.trackSearchCircleList(SearchActivity.this);
					}
				}
			});
		}else if(searchType == 2){
			// Pick mode: the tapped manga is returned to the caller as the Serializable extra
			// "addedManga" with RESULT_CODE_SELECT, and this screen closes.
			mangaAdapter = new SearchMangaAdapter();
			contentList.setAdapter(mangaAdapter);
			contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SearchMangaEntity entity = (SearchMangaEntity)parent.getAdapter().getItem(position);
					if(entity!=null){
						Intent intent = new Intent(); 
						 Bundle bundle = new Bundle(); 
						 //把要封装的数据加到bundle里 
						 bundle.putSerializable("addedManga", entity); 
						 //把bundle封装到intent里 
						 intent.putExtras(bundle);
						SearchActivity.this.setResult(RESULT_CODE_SELECT, intent);
						SearchActivity.this.finish();
						
						UmengEvents.trackSearchRelevanceMangaList(SearchActivity.this);
					}
				}
			});
		}else{
			// Default mode: a tap opens DetailActivity for the manga's id.
			mangaAdapter = new SearchMangaAdapter();
			contentList.setAdapter(mangaAdapter);
			contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					SearchMangaEntity entity = (SearchMangaEntity)parent.getAdapter().getItem(position);
					if(entity!=null){
						Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
						intent.putExtra("mangaId",entity.getMangaId());
						SearchActivity.this.startActivity(intent);
						
						UmengEvents.trackSearchMangaList(SearchActivity.this);
					}
				}
			});
		}
		// Runs in mode 0 only, together with the history setup below.
		loadHotKeys(hotKeyVersion);
		//历史记录
		historyAdapter = new SearchHistoryAdapter(this);
		historyList.setAdapter(historyAdapter);
		loadSearchHistory();
		// A click on the header row opens SearchResultActivity; the header itself starts hidden.
		headLayout.setOnClickListener(createClickListener());
		headView.setVisibility(View.GONE);
		// A keyword passed as "topicDetailSearchManga" is searched right away; this extra also
		// makes the cancel button close the screen.
		if(getIntent().getStringExtra("topicDetailSearchManga") != null){
			searchEdit.setText(getIntent().getStringExtra("topicDetailSearchManga"));
			startSearch();
		}
	}

	@Override
	protected void bindListeners() {
		// Each view gets its own listener from createClickListener, all switching on the clicked
		// view's id.
		searchEdit.setOnClickListener(createClickListener());
		operatorText.setOnClickListener(createClickListener());
		clearIcon.setOnClickListener(createClickListener());
		cleanHistoryText.setOnClickListener(createClickListener());
		//搜索框
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text in mode 0 turns the button into "search" and shows the clear
				// icon; emptied text resets the screen, as afterTextChanged also does.
				if (s.toString().length() > 0){
					if(searchMode == 0){
						operatorText.setText(getResources().getString(R.string.str_search));
						searchEdit.setCursorVisible(true);
						clearIcon.setVisibility(View.VISIBLE);
					}
				}else{
					enterSearchMode();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Routes non-empty text by mode: members for 1, 2 and 4, nothing for 3, and
				// keyword suggestions in mode 0 only while the edit tag is null.
				if (s.toString().length() > 0){
					if(searchMode == 1){
						// A first member page: start 0 and limit 0.
						searchFollowingPage(s.toString(),0,0);
					}else if(searchMode == 2 || searchMode == 4){
						loadFollowingPage(s.toString(),0,0); 
					}else if(searchMode == 3){
						String circleId = StringUtils.safeToStringOrEmpty(getIntent().getStringExtra("clubId"));
						if(!StringUtils.isBlank(circleId)){
							
						}
					}else if(searchEdit.getTag() == null){//搜索关键词、漫画
						searchKeywordMatch(s.toString());
					}
				}else{
					enterSearchMode();
				}
			}
			
		});
		//历史记录
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Re-adds the tapped history keyword, sets the tag so setText requests no
				// suggestions, hides the suggestion list and searches.
				String keyword = StringUtils.safeToStringOrEmpty(historyAdapter.getItem(position).toString());
				SearchHistory.addSearchWord(keyword);
				searchEdit.setTag(1);
				searchEdit.setText(keyword);
				searchingList.setVisibility(View.GONE);
				startSearch();
				
				UmengEvents.trackSearchHistoryList(SearchActivity.this);
			}
		});
		//搜索列表
		searchingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// memberAdapter is only non-null in member mode. There a tap returns memberId and
				// memberName with RESULT_CODE_SELECT, but only when searchMode is 4.
				if(memberAdapter!=null){
					MemberEntity entity = (MemberEntity)parent.getAdapter().getItem(position);
					if(entity!=null && searchMode == 4){
						Intent intent = new Intent();
						intent.putExtra("memberId", entity.getIntId());
						intent.putExtra("memberName", StringUtils.safeToStringOrEmpty(entity.getUserName()));
						SearchActivity.this.setResult(RESULT_CODE_SELECT, intent);
						SearchActivity.this.finish();
						
						UmengEvents.trackSearchPublicTopicMember(SearchActivity.this);
					}
				}else{
					// Suggestion tap: records the manga name, puts it in the field with the tag
					// set so no new suggestions are fetched, and searches for it.
					KeywordMatchEntity entity = (KeywordMatchEntity)parent.getAdapter().getItem(position);
					if(entity!=null){
						SearchHistory.addSearchWord(StringUtils.safeToStringOrEmpty(entity.getMangaName()));
						searchEdit.setTag(0);
						searchEdit.setText(StringUtils.safeToStringOrEmpty(entity.getMangaName()));
						startSearch();
					}
				}
				
				
				// Counted for every tap on this list, member or suggestion.
				UmengEvents.trackSearchSearching(SearchActivity.this);
				
			}
		});
		//滑动监听
		contentList.setOnScrollListener(new AbsListView.OnScrollListener() {

			  @Override
			  public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// Paging applies only to manga result types (0 and 2); topic lists stop
						// here.
						if(searchType != 0 && searchType != 2){
							break;
						}
						// Acts only when the last row (usually the footer) is visible after
						// scrolling stops.
						if (view.getLastVisiblePosition() == view.getCount() - 1){
							// The count includes the footer, so 12 or more rows means at least 11
							// results. Smaller lists are treated as complete and the footer shows
							// the error/end state with tag 0.
							if (contentList.getAdapter().getCount() >= 12 ){
								if (footView!=null && footView.getVisibility() ==View.GONE){
									footView.setVisibility(View.VISIBLE);
								}
								// The next request starts again at 0 with a larger limit, e.g. 20
								// → 40 re-fetches the first 40. searchManga then keeps only the
								// ones not already listed.
								pageSize +=20;// 延时加载
								if(mangaAdapter!=null){
									searchManga(StringUtils.safeToStringOrEmpty(searchEdit.getText().toString()), 0, pageSize,false);
								}
							}else{
								if (footView!=null){
									footView.showError();
									footView.setTag(0);
								}
							}
						}else{
							if (footView!=null){
								footView.showError();
								footView.setTag(0);
							}
						}
						break;
					}
				}
			  @Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		//搜索滚动
		searchingList.setOnScrollListener(new AbsListView.OnScrollListener() {

			  @Override
			  public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Member paging: when the last row is visible, the number of loaded members
					// becomes the next start offset, e.g. 15 loaded gives start 15.
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						if (view.getLastVisiblePosition() == view.getCount() - 1){
							if (footView!=null && footView.getVisibility() ==View.GONE){
								footView.setVisibility(View.VISIBLE);
							}
							if(memberAdapter!=null){
								if(!StringUtils.isEmptyList(memberAdapter.getItems())){
									// Zero loaded members means no further page is requested.
									int pageIndex = memberAdapter.getItems().size();
									if(pageIndex > 0 && searchEdit!=null){
										String userName = StringUtils.safeToStringOrEmpty(searchEdit.getText().toString());
										if(searchMode == 1){
											searchFollowingPage(userName,pageIndex,0);
										}else if(searchMode == 2 || searchMode == 4){
											loadFollowingPage(userName,pageIndex,0); 
										}else if(searchMode == 3){
											String circleId = StringUtils.safeToStringOrEmpty(getIntent().getStringExtra("clubId"));
											if(!StringUtils.isBlank(circleId)){
												
											}
										}
									}
								}
							}
						}else{
							if (footView!=null){
								footView.showError();
							}
							
							break;
						}
						break;
					}
				}
			  @Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * 请求搜索界面广告
	 */
	private void requestSearchAd() {
		// Fetches the ad strategy; only the first Ads entry of the first Ad in the search slot is
		// inspected, and a platform ad is requested only when that entry is integrated (flag 1).
		ApiRequests.getSearch(new MHRCallbackListener<AdstrategyBean>() {

			@Override
			public void onSuccess(AdstrategyBean data) {
				if (null != data) {
					Adstrategy searchAdstrategy = data.getSearchAd();
					if (null != searchAdstrategy && !StringUtils.isEmptyList(searchAdstrategy.getAds())) {
						Ad tempAd = searchAdstrategy.getAds().get(0);
						if (null != tempAd && !StringUtils.isEmptyList(tempAd.getAds())) {
							Ads tempAds = tempAd.getAds().get(0);
							if (null != tempAds) {
								if (1 == tempAds.getIsIntergrated()) {
									// The current time in milliseconds, as a string, is sent as
									// the request timestamp.
									String timeStamp = StringUtils.safeToStringOrEmpty(System.currentTimeMillis());
									// Parameters are built from the same first Ad's list, so they
									// cover its leading run of integrated entries.
									ArrayList<HashMap<String, Object>> adwordsDimen = buildAdParams(data.getSearchAd().getAds().get(0).getAds());
									if (null != adwordsDimen) {
										// Logs the request under the first entry's vendor pid with
										// position "searchingBottom".
										AdTracker.reportAdRequest(com.pridefen.ads.utils.AppContext.getContext(), data.getSearchAd().getAds().get(0).getAds().get(0).getVendorPid(), "searchingBottom", "", "api");
										
										ApiRequests.requestAdsWithPlaces(adwordsDimen, "", "", "", timeStamp, new MHRCallbackListener<MangaPlatformAdBean>() {
											
											@Override
											public void onSuccess(MangaPlatformAdBean data) {
												if (null != data) {
													if (!StringUtils.isEmptyList(data.getBatch_ma()) && null != data.getBatch_ma().get(0)) {
														// Makes the ad visible, then toggleAdVisibility
														// hides it again unless the prompt is currently
														// shown.
														adWebView.setVisibility(View.VISIBLE);
														toggleAdVisibility();
														// Loads the first returned material's HTML and keeps
														// the material bean on the view's descriptor before
														// reloading.
														adWebView.getDescriptor().setHtml(data.getBatch_ma().get(0).getHtml());
														adWebView.getDescriptor().setMaterialBean(data.getBatch_ma().get(0));
														adWebView.reloadWebView();
														
														RelativeLayout rlAdContent = (RelativeLayout) findViewById(R.id.rl_ad_content);
														// Re-applies the same size as initViews: shorter
														// screen side by that side / 6.666.
														RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)adWebView.getLayoutParams();
														if (lps != null) {
															lps.width = ManhuarenApplication.getMinScreenSize();
															lps.height = (int) (ManhuarenApplication.getMinScreenSize()/6.666);
															adWebView.setAdContentRl(rlAdContent);
												        }
														
														// Reports the impression using the ad place id from
														// the platform response.
														AdTracker.showAdWithPosition(com.pridefen.ads.utils.AppContext.getContext(), data.getAdplace_id(), "searchingBottom", "", "api");
													}
												}
												
											}

											@Override
											public void onCustomException(String errorCode, String errorMess) {
											}

											@Override
											public void onFailure(HttpException e) {
											}
											
										});
									}
								}
							}
						}
					}
				}
			}

			@Override
			public void onCustomException(String errorCode, String errorMess) {
			}

			@Override
			public void onFailure(HttpException e) {
			}

			@Override
			public void onOver() {
			}
			
		});
	}
	
	/**
	 * 根据后台提供的adwords，生成对应的AD请求参数
	 * @param adwordsList
	 */
	public ArrayList<HashMap<String, Object>> buildAdParams(ArrayList<Ads> adwordsList) {
		// Returns null for a null or empty list. Otherwise it collects entries from the start and
		// stops at the first non-integrated one: flags [1,1,0,1] give two parameter maps. Null
		// maps from AdParamsBuilder are skipped.
		if (!StringUtils.isEmptyList(adwordsList)) {
			ArrayList<HashMap<String, Object>> adwordsDimen = new ArrayList<HashMap<String, Object>>();
			for (Ads ad : adwordsList) {
				if (ad.getIsIntergrated() == 1) {
					HashMap<String, Object> params = AdParamsBuilder.buildAdWordsParams(ad.getVendor(), ad.getVendorPid(), ad.getWidth(), ad.getHeight());
					if (null != params) {
						adwordsDimen.add(params);
					}
				} else {
					break;
				}
			}
			
			return adwordsDimen;
		}
		
		return null;
	}
	
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// A tap on the field switches to input state only when the current result adapter
				// is empty and no suggestions are shown.
				case R.id.et_operator_name://准备开始输入关键字
					if(searchType == 1){//讨论搜索
						if(topicAdapter!=null && topicAdapter.getItems().size() <= 0
								&& searchingList.getVisibility() == View.GONE){
							prepareSearchInput();
						}
					}else{//漫画搜索	
						if(mangaAdapter!=null && mangaAdapter.getItems().size() <= 0
								&& searchingList.getVisibility() == View.GONE){
							prepareSearchInput();
						}
					}
					break;
				// The button's label decides its action, so it must be kept in step by the code
				// that changes it (onTextChanged, enterSearchMode, startSearch).
				case R.id.tv_operator:// 搜索或取消
					String content = operatorText.getText().toString();
					String cancel = getResources().getString(R.string.str_cancel);
					if (content.equals(cancel)) {
						  // With a pre-filled keyword, cancel closes the screen. Otherwise a null
						  // hint (set by prepareSearchInput) means input state, so cancel resets
						  // to the start page; with the hint present it closes the screen.
						  if(getIntent().getStringExtra("topicDetailSearchManga") != null){
							  finish();
						  }else{
							  if(searchEdit.getHint()==null){
								  searchEdit.setText(null);
								  enterSearchMode();
							  }else{
								  finish();
							  }
						  }
						UmengEvents.trackSearchBack(SearchActivity.this);
					}else{
						// Search: stores the typed text in history (even if empty) and runs the
						// search.
						SearchHistory.addSearchWord(StringUtils.safeToStringOrEmpty(searchEdit.getText().toString()));
						startSearch();
						UmengEvents.trackSearchSubmit(SearchActivity.this);
					}
					break;
				case R.id.iv_et_cancel://清空输入关键字
					// Clearing the text also fires the text watcher, which calls enterSearchMode;
					// it is called here directly as well.
					searchEdit.setText(null);
					enterSearchMode();
					UmengEvents.trackSearchClearEdit(SearchActivity.this);
					break;
				case R.id.tv_clean_history_search://清空搜索历史记录
					// Clears the stored history and the adapter, then hides the history block.
					SearchHistory.clearSearchWords();
					historyAdapter.clearItems();
					historyLayout.setVisibility(View.GONE);
					ToastUtils.showTextByType(getResources().getString(R.string.str_all_delete_la), ToastUtils.ToastPersonType.SUCCEED);
					UmengEvents.trackSearchClearHistory(SearchActivity.this);
					break;
				case R.id.rl_search_head:// 跳转结果页
					// Passes the current type and keyword to SearchResultActivity.
					Intent intent = new Intent(SearchActivity.this,SearchResultActivity.class);
					intent.putExtra("searchType", searchType);
					intent.putExtra("searchKeyword", StringUtils.safeToStringOrEmpty(searchEdit.getText().toString())); // 搜索关键字
					startActivity(intent);
					UmengEvents.trackSearchSkipResult(SearchActivity.this);
					break;

				default:
					break;
				}
			}
		};
	}

	private void prepareSearchInput(){
		// Clearing the tag re-enables keyword suggestions on the next text change.
		searchEdit.setTag(null);
		// Hides every panel so the screen shows only the input field until results or suggestions
		// arrive.
		promptText.setVisibility(View.GONE);
		promptLayout.setVisibility(View.GONE);
		this.hideAdWebView();
		hotKeyLayout.setVisibility(View.GONE);
		historyLayout.setVisibility(View.GONE);
		if(headView!=null) {
			headView.setVisibility(View.GONE);
		}
		searchingList.setVisibility(View.GONE);
		contentList.setVisibility(View.GONE);
		searchEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		searchEdit.setCursorVisible(true);
		// A null hint marks input state; the cancel button and the hot-key prompt logic check for
		// it.
		searchEdit.setHint(null);
		searchEdit.setPadding((int)getResources().getDimension(com.cynoren.pay.R.dimen.space_35), 0, (int)getResources().getDimension(com.cynoren.pay.R.dimen.space_25), 0);

		//条目较少时隐藏footView，反之显示
		if(contentList!=null && contentList.getAdapter()!=null){
			// The adapter count includes the footer, so 2 or fewer means at most one result, and
			// the footer is hidden.
			if(contentList.getAdapter().getCount()<= 2){
				if(footView!=null)
					this.footView.setVisibility(View.GONE);
			}else{
				if(footView!=null)
					this.footView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void enterSearchMode() {
		// Resets the screen to its start state: closes any progress dialog, restores the paging
		// limit and sets the tag so the reset does not request suggestions.
		dismissProgressDialog();
		pageSize = 20;
		searchEdit.setTag(1);
		operatorText.setText(getResources().getString(R.string.str_cancel));
		contentList.setVisibility(View.GONE);
		searchingList.setVisibility(View.GONE);
		emptyImage.setVisibility(View.GONE);
		if(footView!=null) {
			footView.setVisibility(View.GONE);
		}
		if(headView!=null) {
			headView.setVisibility(View.GONE);
		}
		clearIcon.setVisibility(View.GONE);
		hotKeyLayout.setVisibility(View.VISIBLE);
		searchEdit.setHint(getResources().getString(R.string.str_search_hint));
		
		if (hotKeywords!=null && hotKeywords.size()>0){
			// searchingList was hidden just above, so the prompt and ad depend only on hot
			// keywords having loaded.
			if (searchingList.getVisibility() == View.GONE){
			promptText.setVisibility(View.VISIBLE);
			promptLayout.setVisibility(View.VISIBLE);
			this.toggleAdVisibility();
			}
		}else{
			promptText.setVisibility(View.GONE);
			promptLayout.setVisibility(View.GONE);
			this.hideAdWebView();
		}
		
		if (historyAdapter!=null){
			// Reloads history from storage so words added during the session appear.
			loadSearchHistory();
			if (historyAdapter.getCount()>0)
				historyLayout.setVisibility(View.VISIBLE);
			else
				historyLayout.setVisibility(View.GONE);
		}
		
		if (mangaAdapter != null){
			// Result adapters are emptied with clearItemsSilently.
			mangaAdapter.clearItemsSilently();
		}
		if (topicAdapter != null){
			topicAdapter.clearItemsSilently();
		}
		
		if (memberAdapter != null){
			memberAdapter.clearItemsSilently();
		}
		searchEdit.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		searchEdit.setHint(R.string.str_search_hint);
		searchEdit.setHintTextColor(getResources().getColor(R.color.color_4));
		searchEdit.setPadding((int)getResources().getDimension(com.cynoren.pay.R.dimen.space_35), 0, (int)getResources().getDimension(com.cynoren.pay.R.dimen.space_25), 0);
		// Also closes the keyboard, so the start page shows hot keys and history unobstructed.
		hideSoftInput(searchEdit);
	}
	
	private void startSearch(){
		// prepareSearchInput clears the tag and hides panels first; the steps below then show only
		// the result list.
		prepareSearchInput();
		
		// Only mode 0 searches here; in member mode this call just leaves the input state.
		if(searchMode == 0){ 
			searchingList.setVisibility(View.GONE);
			contentList.setVisibility(View.VISIBLE);
			if(headView!=null){
				// A negative top padding equal to the header's height collapses it while hidden.
				headView.setPadding(0, -1 * headView.getHeight(), 0, 0);
				headView.setVisibility(View.GONE);
			}
			// Topic mode (1) sends no request from here; manga types search with the current
			// pageSize and a progress dialog.
			if(searchType == 0 || searchType == 2){
				searchManga(StringUtils.safeToStringOrEmpty(searchEdit.getText().toString()), 0, pageSize, true);
			}
			hideSoftInput(searchEdit);
			// After a search the button reads "cancel", so the next tap leaves the results.
			operatorText.setText(getResources().getString(R.string.str_cancel)); 
		}
		
	}
	
	private void loadSearchHistory(){
		// Shows the history block only when storage returned at least one word.
		historyKeywords =  SearchHistory.getSearchWords(3);
		if (historyKeywords!=null && historyKeywords.size()>0){
			historyAdapter.clearItemsSilently();
			historyAdapter.addItems(historyKeywords);
			historyLayout.setVisibility(View.VISIBLE);
		}else{
			historyLayout.setVisibility(View.GONE);
		}
		
	}
	
	/********************************** 网络处理 **********************************/

	private void praiseTopic(final TopicEntity entity,String id,final RelativeLayout mPraiseRl) {
		// A blank id sends no request. The caller has already disabled mPraiseRl, and each
		// callback below enables it again.
		if (!StringUtils.isBlank(id)) {
			MHRCallbackListener<HashMap<String, String>> listener = new MHRCallbackListener<HashMap<String, String>>(){
				@Override
				public void onSuccess(HashMap<String, String> map) {
					mPraiseRl.setEnabled(true);
					if(map != null){
						// On success the entity is marked liked, its count is raised by one and
						// the list is redrawn.
						entity.setAlreadyLiked(true);
						entity.setZanTotal(entity.getZanTotal()+1);
						if(topicAdapter!=null){
							topicAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onCustomException(String errorCode, String errorMess) {
					
					mPraiseRl.setEnabled(true);
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMess), ToastUtils.ToastPersonType.FAILURE);
				}

				@Override
				public void onFailure(HttpException e) {
					mPraiseRl.setEnabled(true);
					if(e!=null){
						ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
					}
				}
			};

			ApiRequests.likePost(id, listener);
			
		}
	}
	
	private void unpraiseTopic(final TopicEntity entity,String id,final RelativeLayout mPraiseRl) {
		// Mirror of praiseTopic: a blank id sends nothing; on success the like is cleared and the
		// count lowered by one.
		if (!StringUtils.isBlank(id)) {
			MHRCallbackListener<HashMap<String, String>> listener = new MHRCallbackListener<HashMap<String, String>>() {
				@Override
				public void onSuccess(HashMap<String, String> map) {
					mPraiseRl.setEnabled(true);
					if(map != null){
						entity.setAlreadyLiked(false);
						entity.setZanTotal(entity.getZanTotal()-1);
						if(topicAdapter!=null){
							topicAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onCustomException(String errorCode, String errorMess) {
					
					mPraiseRl.setEnabled(true);
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMess), ToastUtils.ToastPersonType.FAILURE);
				}

				@Override
				public void onFailure(HttpException e) {
					mPraiseRl.setEnabled(true);
					if(e!=null){
						ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
					}
				}
			};

			ApiRequests.unlikePost(id, listener);
			
		}
	}
	
	/********************************** 网络处理 **********************************/
	
	
	private void loadHotKeys(String version){
		MHRCallbackListener<HotKeyBean> listener = new MHRCallbackListener<HotKeyBean>() {
			// This field hides the method parameter; it holds the cached bean's version for the
			// request parameters and the save check.
			String version = ""; 

			@Override
			public HotKeyBean onAsyncPreRequest() {
				// Reads the cached hot-key bean stored under "searchactivity_searchresult" and
				// remembers its version.
				HotKeyBean bean = (HotKeyBean) SaveDataStore.getSerializableCached("searchactivity_searchresult");
				if (bean != null) {
					version = StringUtils.safeToStringOrEmpty(bean.getVersion());
				}
				return bean;
			}

			@Override
			public Map<String, Object> onAsyncPreParams() {
				// Sends the cached version as "version" in the request parameters.
				Map<String, Object> map = super.onAsyncPreParams();
				map.put("version", version);
				return map;
			}

			@Override
			public void onAsyncPreSuccess(HotKeyBean bean) {
				// The response is written to the cache only when its version differs from the
				// cached one.
				if (bean != null && !bean.getVersion().equals(version)) { // 返回的版本与当前的版本不一致，需要重新存储数据
					SaveDataStore.saveSerializableCached(bean, "searchactivity_searchresult");
				}
				super.onAsyncPreSuccess(bean);
			}
			@Override
			public void onSuccess(HotKeyBean m) {
				if(m!=null){
					// Existing labels are removed so a second response does not duplicate them.
					hotKeyLayout.removeAllViews();
					HotKeyEntity bean = new HotKeyEntity(m);
					
					hotKeywords = bean.getHotkeys();
					if(!StringUtils.isEmptyList(hotKeywords)){
						// The prompt is shown only on an empty field with no suggestions and a
						// non-null hint (not in input state); typed text hides it.
						if (searchEdit.getText().length() > 0){
							promptText.setVisibility(View.GONE);
							promptLayout.setVisibility(View.GONE);
							hideAdWebView();
						}else{
							if (searchingList.getVisibility() == View.GONE && searchEdit.getHint() != null) {
								promptText.setVisibility(View.VISIBLE);
								promptLayout.setVisibility(View.VISIBLE);
								toggleAdVisibility();
							}
						}
						
						for (int i = 0; i < hotKeywords.size(); i++) {
							 // The styleSearchText field is reassigned to each new label; after
							 // the loop it refers to the last one.
							 styleSearchText = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.view_search_text, null);

							ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) styleSearchText.getLayoutParams();
							if (mp == null) {
								mp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
							}
							mp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
							mp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
							// Each label gets left and top margins of space_10 and wraps its text.
							mp.setMargins((int)getResources().getDimension(com.cynoren.pay.R.dimen.space_10), (int)getResources().getDimension(com.cynoren.pay.R.dimen.space_10), 0, 0);
							styleSearchText.setLayoutParams(mp);
							styleSearchText.setText(hotKeywords.get(i));
							hotKeyLayout.addView(styleSearchText);

							// Copied to a final local so each label's click searches its own
							// keyword.
							final String keyword = hotKeywords.get(i);
							styleSearchText.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									SearchHistory.addSearchWord(keyword);
									searchEdit.setTag(1);
									searchEdit.setText(keyword);
									startSearch();
									
									UmengEvents.trackSearchHot(SearchActivity.this);
								}
							});
						}
					}
				}
			}

			@Override
			public void onCustomException(String errorCode, String errorMess) {
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMess), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onFailure(HttpException e) {
				if(e!=null){
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
				}
			}
		};

		// Starts the hot-key request with the version given by the caller.
		ApiRequests.getHotKey(version, listener);

	}
	
	private void showTopicSearchStatus(String userName){
		// If either the header text or its layout is hidden, both are hidden.
		if(headText.getVisibility()==View.GONE || headLayout.getVisibility()==View.GONE){
			headLayout.setVisibility(View.GONE);
			headText.setVisibility(View.GONE);
		}
		if (!StringUtils.isBlank(userName)){
			// Names longer than 6 characters are shortened to their first 4 plus "...", e.g.
			// "abcdefgh" → "abcd...". The text reports postCount.
			if (userName.length()>6){
				userName = userName.substring(0, 4)+"...";
				headText.setText(getString(R.string.str_search_ing)+""+userName+""+getString(R.string.str_search_circle_and_post)+postCount+getString(R.string.str_search_result_ge));	
			}else{
				headText.setText(getString(R.string.str_search_ing)+""+userName+""+getString(R.string.str_search_circle_and_post)+postCount+getString(R.string.str_search_result_ge));	
			}
		}
	}
	
	public void searchManga(final String keywords, final int start, final int limit, final boolean isShowProgress) {
		// The whole request sits inside this check, so without a footer (member mode) no manga
		// search is sent.
		if (footView!=null){
			searchingList.setVisibility(View.GONE);
			footView.showLoading();
			// A limit of 20 is the first page, so the footer stays hidden; bigger limits show it
			// as a loading row.
			if (limit==20){
				footView.setVisibility(View.GONE);
			}else{
				footView.setVisibility(View.VISIBLE);
			}
			
		MHRCallbackListener<GetSearchMangaBean> listener = new MHRCallbackListener<GetSearchMangaBean>() {
			int tempLimit = 0;
			@Override
			public void onPreExecute() {
				// The progress dialog is shown only for the first page and only when the caller
				// asks for it.
				if(start<=0){
					if(isShowProgress){
						showProgress();
					}
				}
			}
			@Override
			public void onSuccess(GetSearchMangaBean m) {
				dismissProgressDialog();
				// A null body only updates the header text; the lists are left as they were.
				if(m==null){
					showMangaSearchStatus(keywords);
				}else{
					if(headText!=null){
						GetSearchMangaEntity bean = null;
						// Keeps the server's total for the header text and for updateEmptyState.
						mangaCount = m.getTotal();
						// Topic types only refresh the header and empty state; the manga adapter
						// is not touched.
						if(searchType != 0 && searchType != 2){	
							showMangaSearchStatus(keywords);
							if(topicAdapter!=null){
								updateEmptyState(mangaCount, searchType);
							}
						}else{
							if(mangaAdapter!=null){
								bean = new GetSearchMangaEntity(m);
								List<SearchMangaEntity> list = new ArrayList<SearchMangaEntity>();
								if(bean!=null){
									// An empty page marks the footer as error/end with tag 0.
									if(bean.getResult().size()<=0){
										if (footView!=null){
											tempLimit = 20;
											footView.showError();
											footView.setTag(0);
										}
									}else{
										// A fresh search replaces all rows and clears seenMangas,
										// so later load-more pages are compared against this
										// result.
										if(limit == 20){
											mangaAdapter.replaceItems(bean.getResult());
											seenMangas.clear();
											if (footView!=null){
												footView.showTheEnd();
												footView.setTag(null);
											}
										}else{
											// Load-more: keeps only manga not already in the
											// adapter or seenMangas. If none are new, the footer
											// goes to the error/end state with tag 0.
											list = filterNewManga(bean.getResult());
											if(list!=null && list.size()>0){
												mangaAdapter.addItems(list);
												if (footView!=null){
													footView.showTheEnd();
													footView.setTag(null);
												}
											}else{
												if (footView!=null){
													footView.showError();
													footView.setTag(0);
												}
											}
										}
									}
								}
							}
						}
					}else{
						// Without header text, updateEmptyState decides from the counters alone.
						updateEmptyState(0, searchType);
					}
					updateFootState(searchType);
				}
			}

			@Override
			public void onCustomException(String errorCode, String errorMess) {
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMess), ToastUtils.ToastPersonType.FAILURE);
				if(footView!=null){
					// Tag 1 leaves the footer in load-more state so a later scroll can retry.
					footView.showLoadMore();
					footView.setTag(1);
				}
				showMangaSearchStatus(keywords);
				updateEmptyState(0, searchType);
				updateFootState(searchType);
				dismissProgressDialog();
			}

			@Override
			public void onFailure(HttpException e) {
				if(footView!=null){
					footView.showLoadMore();
					footView.setTag(1);
				}
				if(e!=null){
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
				}
				showMangaSearchStatus(keywords);
				updateEmptyState(0, searchType);
				updateFootState(searchType);
				dismissProgressDialog();
			}
			@Override
			public void onOver() {
				// If the field was emptied while the request ran, the screen returns to its start
				// state.
				if((searchEdit!=null && searchEdit.getText().length() <= 0)){
					enterSearchMode();
				}
			}
			
		};

		ApiRequests.getSearchManga(keywords, start, limit, listener);
		
		}
	}
	
	
	private void showMangaSearchStatus(String userName){
		// Same header rule as showTopicSearchStatus, reporting mangaCount instead: names over 6
		// characters become their first 4 plus "...".
		if(headText.getVisibility()==View.GONE || headLayout.getVisibility()==View.GONE){
			headLayout.setVisibility(View.GONE);
			headText.setVisibility(View.GONE);
		}
		if (!StringUtils.isBlank(userName)){
			if (userName.length()>6){
				userName = userName.substring(0, 4)+"...";
				headText.setText(getString(R.string.str_search_ing)+""+userName+""+getString(R.string.str_search_manga)+mangaCount+getString(R.string.str_book_number));	
			}else{
				headText.setText(getString(R.string.str_search_ing)+""+userName+""+getString(R.string.str_search_manga)+mangaCount+getString(R.string.str_book_number));	
			}
		}
	}
	
	
	/**
	 * 漫画匹配
	 * @param keywords 关键字
	 */
	public void searchKeywordMatch(final String keywords) {
		
	MHRCallbackListener<GetKeywordMatchBean> listener = new MHRCallbackListener<GetKeywordMatchBean>() {

			@Override
			public void onSuccess(GetKeywordMatchBean m) {
				if(m!=null){
					// Any non-null response hides the start-page panels, even when it holds no
					// matches.
					promptText.setVisibility(View.GONE);
					promptLayout.setVisibility(View.GONE);
					hideAdWebView();
					hotKeyLayout.setVisibility(View.GONE);
					historyLayout.setVisibility(View.GONE);
					GetKeywordMatchEntity bean = new GetKeywordMatchEntity(m, keywords);
					// A new adapter replaces the previous one, so earlier suggestions are dropped.
					keywordMatchAdapter = new KeywordMatchAdapter();
					searchingList.setAdapter(keywordMatchAdapter);
					if(keywordMatchAdapter!=null){
						keywordMatchAdapter.clearItemsSilently();
						// Matches show the suggestion list over the results; no matches show
						// contentList again.
						if(!StringUtils.isEmptyList(bean.getItems())){
							emptyImage.setVisibility(View.GONE);
							searchingList.setVisibility(View.VISIBLE);
							contentList.setVisibility(View.GONE);
							
							keywordMatchAdapter.addItems(bean.getItems());
						}else{
							searchingList.setVisibility(View.GONE);
							contentList.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onCustomException(String errorCode, String errorMess) {
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMess), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onFailure(HttpException e) {
				if(e!=null){
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
				}
			}
			@Override
			public void onOver() {
				// If the field was emptied while the request ran, the screen is reset as in
				// searchManga.
				if((searchEdit!=null && searchEdit.getText().length() <= 0)){
					enterSearchMode();
				}
			}
		};

		ApiRequests.getKeywordMatch(keywords, listener);
	}
	
	
	private void loadFollowingPage(final String name,final int start,final int limit) {
		// Returns at once without a member footer (mode 0) or while a member request is still
		// loading, so text changes during a pending request are dropped.
		if (memberFootView ==null || memberFootView.isLoading()) {
			return;
		}
		memberFootView.showLoading();

		MHRCallbackListener<GetFollowingBean> listener= new MHRCallbackListener<GetFollowingBean>() {

			@Override
			public void onSuccess(GetFollowingBean m) {
				if(m!=null){
					contentList.setVisibility(View.GONE);
					searchingList.setVisibility(View.VISIBLE);
					GetFollowingEntity bean = new GetFollowingEntity(m);
					if(!StringUtils.isEmptyList(bean.getFollowingEntities())) {
						// A start of 0 or less replaces the list; a larger start appends the page.
						if(start<=0){
							memberAdapter.replaceItems(bean.getFollowingEntities());
						}else{
							memberAdapter.addItems(bean.getFollowingEntities());
						}
						memberFootView.showTheEnd();
					}else {
						// An empty page leaves the list as it is and switches the footer to its
						// error state.
						memberFootView.showError();
					}
					
				}
			}

			@Override
			public void onCustomException(String errorCode, String errorMess) {
				// Errors only switch the footer to load-more; no message is shown.
				memberFootView.showLoadMore();
			}

			@Override
			public void onFailure(HttpException e) {
				memberFootView.showLoadMore();
			}

		};

		ApiRequests.getFollowing(name, start,limit, listener);
		
	}
	
	private void searchFollowingPage(final String name,final int start,final int limit) {
		// Same flow as loadFollowingPage, but the request goes to getFollowers; it serves
		// searchMode 1.
		if (memberFootView ==null || memberFootView.isLoading()) {
			return;
		}
		memberFootView.showLoading();

		MHRCallbackListener<GetFollowingBean> listener= new MHRCallbackListener<GetFollowingBean>() {

			@Override
			public void onSuccess(GetFollowingBean m) {
				if(m!=null){
					contentList.setVisibility(View.GONE);
					searchingList.setVisibility(View.VISIBLE);
					GetFollowingEntity bean = new GetFollowingEntity(m);
					if(!StringUtils.isEmptyList(bean.getFollowingEntities())) {
						if(start<=0){
							memberAdapter.replaceItems(bean.getFollowingEntities());
						}else{
							memberAdapter.addItems(bean.getFollowingEntities());
						}
						memberFootView.showTheEnd();
					}else {
						memberFootView.showError();
					}
					
				}
			}

			@Override
			public void onCustomException(String errorCode, String errorMess) {
				memberFootView.showLoadMore();
			}

			@Override
			public void onFailure(HttpException e) {
				memberFootView.showLoadMore();
			}

		};

		ApiRequests.getFollowers(name, start,limit, listener);
		
	}

	/**
	 * Handles actions on topic rows. Like and unlike disable the tapped row until the request's
	 * callback enables it again, which blocks double taps.
	 */
	private class TopicItemListener implements TopicListAdapter.TopicActionListener {
		@Override
		public void onPraiseClick(TopicEntity board,RelativeLayout mPraiseRl) {
			mPraiseRl.setEnabled(false);
			praiseTopic(board,board.getId(),mPraiseRl);
			
			UmengEvents.trackSearchTopicLike(SearchActivity.this);
		}

		@Override
		public void onCancelPraiseClick(TopicEntity board, RelativeLayout mPraiseRl) {
			mPraiseRl.setEnabled(false);
			unpraiseTopic(board, board.getId(),mPraiseRl);
			
			UmengEvents.trackSearchTopicLike(SearchActivity.this);
		}

		@Override
		public void onContentClick(TopicEntity data) {
			if(data!=null){
				Intent intent = new Intent(SearchActivity.this, TopicDetailActivity.class);
				// Content taps open the topic detail with the comment request type, unlike row
				// taps which pass the entity's own type.
				intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
				intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(data.getId()));
				intent.putExtra("topicDetailDelPost", 3);
				SearchActivity.this.startActivity(intent);
				
				UmengEvents.trackSearchTopicComment(SearchActivity.this);
			}
		}

		@Override
		public void onRightFromCircleClick(TopicEntity data, int position) {

		}
	}
	
	/**
	 * 漫画过滤
	 * @param list 过滤前的漫画
	 * @return 加载的漫画
	 */
	private List<SearchMangaEntity> filterNewManga(List<SearchMangaEntity> list){
		// For each incoming manga, scans the adapter's items for the same mangaId and checks
		// seenMangas. New ones are recorded and returned: adapter ids 1–20 and a response of ids
		// 1–40 return ids 21–40.
		List<SearchMangaEntity> list2 = new ArrayList<SearchMangaEntity>();
			if(mangaAdapter!=null){
				List<SearchMangaEntity> list1 = mangaAdapter.getItems();
				for(SearchMangaEntity g:list){
					int isFound = 0;
					int mangaId = g.getMangaId();
					for (SearchMangaEntity g1 : list1) {
						if (mangaId == g1.getMangaId()) {// mangaId相同
							isFound = 1;
							break;
						}
					}
					// The seenMangas key is the id followed by a double-quote character, e.g. 57 →
					// 57".
					String mangaIdLow = new StringBuilder().append(mangaId).append("\"").toString();
					if (isFound==0 && seenMangas.get(mangaIdLow)==null) {//列表和缓存都不存在
						seenMangas.put(mangaIdLow, g);
					list2.add(g);
					}
				}
			}else{
				// Without a manga adapter the result is null, which searchManga treats like an
				// empty list.
				list2 = null;
			}
		return list2;
	}
	
	
	private void updateEmptyState(int mangacount ,int mode){
		// Decides from the mangaCount and postCount fields. When both are 0, the empty image
		// replaces the list and the header and footer are hidden.
		if((mangaCount == 0 && postCount == 0)){
			emptyImage.setVisibility(View.VISIBLE);
			contentList.setVisibility(View.GONE);
			if(headView!=null && headView.getVisibility()!=View.GONE){
				headView.setPadding(0, -1 * headView.getHeight(), 0, 0);
				headView.setVisibility(View.GONE);
			}
			if(footView!=null){
				footView.setVisibility(View.GONE);
			}
		}else{
			contentList.setVisibility(View.VISIBLE);
			// Otherwise the adapter for the mode (topics for 1, manga for the rest) decides: rows
			// show the footer, no rows show the empty image.
			if(mode==1){
				if(topicAdapter!=null){
					if(topicAdapter.getCount() > 0){
						emptyImage.setVisibility(View.GONE);
						if(footView!=null){
							footView.setVisibility(View.VISIBLE);
						}
					}else{
						emptyImage.setVisibility(View.VISIBLE);
						if(footView!=null){
							footView.setVisibility(View.GONE);
						}
					}
				}
			}else if(mode==2){
				if(mangaAdapter!=null){
					if(mangaAdapter.getCount() > 0){
						emptyImage.setVisibility(View.GONE);
						if(footView!=null){
							footView.setVisibility(View.VISIBLE);
						}
					}else{
						emptyImage.setVisibility(View.VISIBLE);
						if(footView!=null){
							footView.setVisibility(View.GONE);
						}
					}
				}
			}else{
				if(mangaAdapter!=null){
					if(mangaAdapter.getCount() > 0){
						emptyImage.setVisibility(View.GONE);
						if(footView!=null){
							footView.setVisibility(View.VISIBLE);
						}
					}else{
						emptyImage.setVisibility(View.VISIBLE);
						if(footView!=null){
							footView.setVisibility(View.GONE);
						}
					}
				}
			}
			// The header is collapsed only once it has been measured with a positive height.
			if(headView!=null && headView.getVisibility()!=View.GONE && headView.getHeight()>0){
				headView.setPadding(0, -1 * headView.getHeight(), 0, 0);
				headView.setVisibility(View.GONE);
			}
		}
	}
	
	private void updateHeadVisibility(int count) {
		// A count of 0 hides the header's icon and removes its click action; any other count
		// restores both.
		if (count == 0) {
			headIcon.setVisibility(View.GONE);
			headLayout.setOnClickListener(null);
		}else {
			headIcon.setVisibility(View.VISIBLE);
			headLayout.setOnClickListener(createClickListener());
		}
	}
	
	private void updateFootByMode(int mode) {
		// Mode 1 re-runs the manga search with the current pageSize and no progress dialog.
		if(mode==1){
			searchManga(StringUtils.safeToStringOrEmpty(searchEdit.getText().toString()), 0, pageSize, false);
		}else{
			if (footView!=null){
				// A footer tag applies the stored state: 0 shows error/end, anything else
				// load-more.
				if (footView.getTag()!=null){
					int tag = (Integer) footView.getTag();
					if (tag==0){
						footView.showError();
						}else{
						footView.showLoadMore();
						}
				}else if(footView.isLoading() || footView.isError() || footView.isLoadMore()){
					// Without a tag, a footer still loading, in error or in load-more state is
					// hidden; otherwise it is shown.
					footView.setVisibility(View.GONE);
				}else{
					footView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	private void updateFootState(int mode) {
		// Only types other than 0 and 2 change here, with the same tag rules as updateFootByMode.
		// The manga types keep the footer state set in searchManga.
		if(mode!=0 && mode!=2){
			if (footView!=null){
				if (footView.getTag()!=null){
					int tag = (Integer) footView.getTag();
					if (tag==0){
  					footView.showError();
  				}else{
  					footView.showLoadMore();
  				}
				}else if(footView.isLoading() || footView.isError() || footView.isLoadMore()){
					footView.setVisibility(View.GONE);
				}else{
					footView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
