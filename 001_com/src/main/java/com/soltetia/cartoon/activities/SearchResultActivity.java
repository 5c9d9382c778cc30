/*
 * Shows search results for a keyword from the launching intent, as either a list of posts (topics)
 * or a list of manga, depending on the intent's "searchType" extra. initView picks one adapter,
 * attaches a shared footer and starts the first request. The scroll listener then requests more
 * rows when scrolling stops at the bottom. Topics page by offset, with a flag that blocks
 * overlapping requests; manga re-request from position 0 with a growing limit and drop ids already
 * shown. Like and unlike taps call the server and update the row's entity locally only after
 * success.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.SearchMangaAdapter;
import com.soltetia.cartoon.adapter.TopicListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetSearchMangaBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GetSearchMangaEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity{

    private ImageView        backButton;
    private TextView         titleView;
    private ListView         contentListView;

    /**
     * Only the adapter matching searchType is created; the other stays null, which the callbacks
     * check before touching it.
     */
    private SearchMangaAdapter mangaAdapter;
    private TopicListAdapter topicAdapter;

    /**
     * Footer row under the results; the load methods switch it between loading, load-more, end and
     * error states and hide it on first pages.
     */
    private FootView footView;

    /**
     * 0 selects topic search and 1 selects manga search; any other value leaves the list without
     * an adapter and sends no request.
     */
    private int     searchType = 0;
    /**
     * Read from the intent and possibly null; the scroll paths wrap it with safeToStringOrEmpty,
     * while the first loads pass it unchanged.
     */
    private String  keyword    = "";
    /**
     * Grows by 20 on each manga load-more; searchManga treats a limit of exactly 20 as the first
     * page and replaces the list.
     */
    private int     pageLimit  = 20;

    /**
     * Keys are manga ids wrapped in double quotes (id 42 becomes "\"42\""); it records only manga
     * appended through removeDuplicateManga and is never cleared.
     */
    private Map<String,Object> addedMangaKeys = new HashMap<>();

    /**
     * True while a topic request is outstanding, so another load-more is not sent meanwhile.
     */
    private boolean isLoadingTopics = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentListView = (ListView) findViewById(R.id.lv_content);

        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);

        titleView.setText(getResources().getString(R.string.str_search_result));
        backButton.setImageResource(R.mipmap.icon_black_back);

        // A missing extra defaults to 0, so the topic search runs.
        searchType = getIntent().getIntExtra("searchType",0);
        keyword = getIntent().getStringExtra("searchKeyword");

        footView = new FootView(this);

        if (searchType == 0) {

            //处理帖子搜索
            topicAdapter = new TopicListAdapter(this,3);
            topicAdapter.setTopicActionListener(new TopicItemListener());
            // The footer is added before setAdapter, which older ListView versions require.
            contentListView.addFooterView(footView);
            contentListView.setAdapter(topicAdapter);

            // First topic page: type 0 replaces items, start 0 keeps the footer hidden, and the
            // progress dialog is shown.
            loadTopics(0,keyword,0,0,true);

        }else if (searchType == 1) {

            //处理漫画搜索
            mangaAdapter = new SearchMangaAdapter();
            contentListView.addFooterView(footView);
            contentListView.setAdapter(mangaAdapter);

            // First manga page: start 0 with limit 20, so onSuccess replaces the adapter contents.
            searchManga(keyword,0, pageLimit, true);
        }

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(getBackClickListener());

        // With a footer, parent.getAdapter() wraps the list, and the footer row's item is null, so
        // the null checks make a footer tap open nothing.
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               if (searchType == 0) {
                   TopicEntity entity = (TopicEntity) parent.getAdapter().getItem(position);
                   if (entity != null) {
                       Intent intent = new Intent(SearchResultActivity.this, TopicDetailActivity.class);
                       intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(entity.getId()));
                       intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
                       startActivity(intent);
                   }

               }else if (searchType == 1){
                   SearchMangaEntity entity = (SearchMangaEntity) parent.getAdapter().getItem(position);
                   if (entity != null) {

                       Intent intent = new Intent(SearchResultActivity.this, DetailActivity.class);
                       intent.putExtra("mangaId",entity.getMangaId());
                       startActivity(intent);
                   }
               }

                // Tracked after every tap, including footer taps where no screen opens.
                UmengEvents.trackSearchResultList(SearchResultActivity.this);
            }
        });

        contentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 停止滚动
                        if (searchType == 1) {
                            // getCount includes the footer row, so this holds once the footer row
                            // is the last visible row.
                            if (view.getLastVisiblePosition() == view.getCount() - 1) {//滑动到底部
                                // The wrapped count includes the footer, so this needs at least 11
                                // manga; after a first page of 20 the count is 21 and loading
                                // proceeds.
                                if (contentListView.getAdapter().getCount() >= 12) {// 判断是否开启自动加载
                                    // The limit is raised before the call and the request still
                                    // starts at 0; for example 20 becomes 40, the server returns
                                    // up to 40 rows, and removeDuplicateManga drops the 20 already
                                    // shown.
                                    pageLimit += 20;
                                    if (mangaAdapter != null) {
                                        searchManga(StringUtils.safeToStringOrEmpty(keyword),0, pageLimit, false);
                                    }
                                }
                            }
                        }else if (searchType == 0) {

                            // Topics load more when scrolling stops at the bottom and no topic
                            // request is outstanding. The offset is the number of topics already
                            // shown, and the result is appended (type 1).
                            if (!isLoadingTopics && view.getLastVisiblePosition() == view.getCount() - 1) {
                                loadTopics(1,StringUtils.safeToStringOrEmpty(keyword),topicAdapter.getCount(),0,false);
                            }
                        }

                        break;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * The switch on the view id makes only the back icon finish the activity.
     */
    public View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_left:
                        finish();
                        break;
                }
            }
        };
    }


    /**
     * 获取帖子搜索结果
     * @param type 获取更多--type为1 下拉列表--type为0
     */
    private void loadTopics(final int type,String tag,int start,int count,final boolean isShowProgress) {

        // footView is created in initView before any load, so the request path runs; start 0 hides
        // the footer and leaves the progress dialog to show progress.
        if (footView != null) {

            if (start <= 0) {
                footView.setVisibility(View.GONE);
            }else {
                footView.setVisibility(View.VISIBLE);
            }

            footView.showLoading();
            // Set before sending; each of the three callbacks clears it so the scroll listener can
            // ask again.
            isLoadingTopics = true;
            ApiRequests.getPosts(tag, start, count, new MHRCallbackListener<MyPostsBean>() {

                @Override
                public void onPreExecute() {
                    // The dialog appears only for a first page requested with isShowProgress,
                    // which here is the initial load alone.
                    if (start <= 0) {
                        if (isShowProgress) {
                            showProgressDialog();
                        }
                    }
                }

                @Override
                public void onSuccess(MyPostsBean myPostsBean) {

                    isLoadingTopics = false;
                    dismissProgressDialog();

                    // type 0 replaces the adapter rows and type 1 appends; after any non-empty
                    // page the footer shows the end state.
                    if (myPostsBean != null && topicAdapter != null) {

                        HotTopicEntity entity = new HotTopicEntity(myPostsBean);
                        if (entity != null) {
                            if (entity.getResult() != null && entity.getResult().size() > 0) {
                                if (type == 0) {
                                    topicAdapter.replaceItems(entity.getResult());
                                } else {
                                    topicAdapter.addItems(entity.getResult());
                                }

                                if (footView != null) {
                                    footView.showTheEnd();
                                }
                            } else {
                                // An empty page shows the error state; because the flag is already
                                // cleared, the next stop at the bottom requests the same offset
                                // again.
                                if (footView != null) {
                                    footView.showError();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e) {
                    isLoadingTopics = false;
                    // On failure the footer returns to load-more and the error message, if any, is
                    // shown as a toast.
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onCustomException(String exception_type, String message) {
                    isLoadingTopics = false;
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * 搜索漫画
     */
    public void searchManga(final String key, final int pageStart, final int pageLimit, final boolean isShowProgress){

        if(footView!=null){
            // A limit above 20 means a load-more, so the footer stays visible under existing rows;
            // the first page hides it.
            if(pageLimit>20){
                footView.setVisibility(View.VISIBLE);
            }else{
                footView.setVisibility(View.GONE);
            }
            footView.showLoading();
            ApiRequests.getSearchManga(key, pageStart, pageLimit, new MHRCallbackListener<GetSearchMangaBean>() {

                int tempLimit = 0;

                @Override
                public void onPreExecute() {
                    // This class always passes pageStart 0, so the dialog depends on
                    // isShowProgress alone, which is true only for the initial search.
                    if(pageStart<=0){
                        if(isShowProgress){
                            showProgressDialog();
                        }
                    }
                }

                @Override
                public void onCustomException(String exception_type, String message) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);

                    if(footView!=null){
                        footView.showLoadMore();
                    }
                    dismissProgressDialog();
                }

                // Unlike the topic path, a transport failure shows no toast; only the footer and
                // dialog are reset.
                @Override
                public void onFailure(HttpException e) {

                    if(footView!=null){
                        footView.showLoadMore();
                    }
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(GetSearchMangaBean getSearchMangaBean) {

                    dismissProgressDialog();

                    // The dialog is already dismissed, so returning here just leaves the list as
                    // it was.
                    if (getSearchMangaBean == null || mangaAdapter == null) {
                        return;
                    }

                    GetSearchMangaEntity entity = new GetSearchMangaEntity(getSearchMangaBean);
                    List<SearchMangaEntity> list = new ArrayList<>();
                    if (entity != null) {

                        if (entity.getResult().size() <= 0) {
                            if (footView != null) {
                                tempLimit = 20;
                                footView.showError();
                            }
                            return;
                        } else {

                            // A limit of exactly 20 marks the first page, whose rows replace the
                            // list without deduplication.
                            if (pageLimit == 20) {
                                list = entity.getResult();

                                mangaAdapter.replaceItems(list);
                                if(footView!=null){
                                    footView.showTheEnd();
                                }

                            }else{
                                // For larger limits only new ids are appended; if every returned
                                // manga is already shown, the footer shows the error state.
                                list = removeDuplicateManga(entity.getResult());

                                if (list != null && list.size() > 0) {
                                    mangaAdapter.addItems(list);
                                    if(footView!=null){
                                        footView.showTheEnd();
                                    }
                                }else {

                                    if (footView != null) {
                                        footView.showError();
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 去除搜索列表重复项
     */
    private List<SearchMangaEntity> removeDuplicateManga(List<SearchMangaEntity> list) {
        // Returns null when no manga adapter exists; the caller treats null like an empty list.
        boolean isrepeat = false;
        List<SearchMangaEntity> itemList = new ArrayList<>();
        if (mangaAdapter != null) {
            itemList = mangaAdapter.getItems();
        } else {
            return null;
        }

        List<SearchMangaEntity> tempList = new ArrayList<>();
        // Each incoming manga is compared with every row in the adapter, so the cost grows with
        // both list sizes.
        for (SearchMangaEntity entity : list) {
            isrepeat = false;
            int mangaId = entity.getMangaId();
            for (SearchMangaEntity tempEntity : itemList) {
                int tempId = tempEntity.getMangaId();
                if (mangaId == tempId) {
                    isrepeat = true;
                    break;
                }
            }

            String sMangaId = "\""+mangaId+"\"";
            // The key map also drops a repeat within the same response: the first copy is stored
            // and the second then finds its key.
            if (!isrepeat && addedMangaKeys.get(sMangaId) == null) {
                addedMangaKeys.put(sMangaId,entity);
                tempList.add(entity);
            }
        }

        return tempList;
    }


    /**
     * Receives actions from topic rows; like and unlike disable the row's praise view until the
     * request answers.
     */
    private class TopicItemListener implements TopicListAdapter.TopicActionListener{

        @Override
        public void onRightFromCircleClick(TopicEntity entity,int position) {

        }

        @Override
        public void onPraiseClick(TopicEntity entity,RelativeLayout mPraiseRl) {
            // Disabled first so further taps send no second request while this one is pending.
            mPraiseRl.setEnabled(false);
            praiseTopic(entity,entity.getId(),mPraiseRl);
        }

        @Override
        public void onCancelPraiseClick(TopicEntity entity,RelativeLayout mPraiseRl) {
            mPraiseRl.setEnabled(false);
            cancelPraiseTopic(entity,entity.getId(),mPraiseRl);
        }

        @Override
        public void onContentClick(TopicEntity entity) {
            // Opens the same topic detail screen as a list-row tap.
            if (entity != null) {
                Intent intent = new Intent(SearchResultActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(entity.getId()));
                intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
                startActivity(intent);
            }
        }
    }

    /**
     *点赞
     * @param id 贴子id
     */
    private void praiseTopic(final TopicEntity entity,String id, final RelativeLayout mPraiseRl) {
    	
    	// A blank id sends no request.
    	if(StringUtils.isBlank(id)){
    		return;
    	}

    	ApiRequests.likePost(id, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> successmap) {
        		
        		// The local liked flag and count change only after a non-null success map;
        		// notifyDataSetChanged then redraws the rows.
        		if(successmap != null){
        			mPraiseRl.setEnabled(true);
        			entity.setAlreadyLiked(true);
        			entity.setZanTotal(entity.getZanTotal()+1);
        			if(topicAdapter != null){
        				topicAdapter.notifyDataSetChanged();
        			}
        		}
        	
            }

			@Override
			public void onCustomException(String exception_type, String message) {
				mPraiseRl.setEnabled(true);
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
			}

            @Override
            public void onFailure(HttpException ex) {
            	mPraiseRl.setEnabled(true);
            	if (ex != null) {
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(ex.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
				}
			}
        });
    }
    

    /**
     * 取消点赞
     * @param id --贴子id
     */
    private void cancelPraiseTopic(final TopicEntity entity,String id, final RelativeLayout mPraiseRl) {
    	
    	// Mirrors praiseTopic: a blank id sends nothing.
    	if(StringUtils.isBlank(id)){
    		return;
    	}

    	ApiRequests.unlikePost(id, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> successmap) {
        		
        		// On success the entity is marked not liked and its count drops by one before the
        		// rows are redrawn.
        		if(successmap != null){
        			mPraiseRl.setEnabled(true);
        			entity.setAlreadyLiked(false);
        			entity.setZanTotal(entity.getZanTotal()-1);
        			if(topicAdapter != null){
        				topicAdapter.notifyDataSetChanged();
        			}
        		}
            }

			@Override
			public void onCustomException(String exception_type, String message) {
				
				mPraiseRl.setEnabled(true);
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
			}

            @Override
            public void onFailure(HttpException ex) {
            	
            	// Any failure re-enables the praise view and leaves the entity unchanged.
            	mPraiseRl.setEnabled(true);
            	if (ex != null) {
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(ex.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
				}
            }
        });
    }
}
