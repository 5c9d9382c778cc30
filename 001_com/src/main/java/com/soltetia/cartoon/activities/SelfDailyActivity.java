/*
 * Shows the current user's commented posts and liked posts as two swipeable tabs, each a
 * pull-to-refresh list with a load-more footer. initViews builds both pages through initTabs,
 * which starts the first-page loads and, when the network is connected, calls bindListeners to
 * wire tab switching, paging, refreshing and the buttons. A later page is requested with the last
 * item's timestamp plus the ids of the trailing items that share it (buildIdList). Each list's
 * FootView also acts as the busy flag that stops overlapping requests. Taps inside list items come
 * back through TopicActionHandler, which likes, unlikes or deletes a post and updates the lists in
 * place.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TopicListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetMyCommentBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BookClassifyView;
import com.soltetia.cartoon.common.view.ClassifyDescriptor;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人日报、点评、点赞列表
 */
public class SelfDailyActivity extends BaseActivity{
	// 按发帖时间取翻页基准
	private final int postTimeMode = 0;
	// 按点赞时间取翻页基准
	private final int likeTimeMode = 1;
	// 按回复时间取翻页基准
	private final int replyTimeMode = 2;

	/**
	 * Tab host. Page 0 is the comments tab and page 1 is the likes tab, and getCurSelect is
	 * compared against these indexes elsewhere.
	 */
	private BookClassifyView classifyView;
	private ArrayList<String> tabTitles;
	private ArrayList<View> pageViews;
	private ImageView backButton;

	private LayoutInflater inflater;

    /**
     * Widgets of the comments tab, all assigned in initTabs on the pass where the tab index is 0.
     */
    private ListView commentList;
	private TopicListAdapter commentAdapter;
	/**
	 * The footer's loading state is the busy flag for loadComments, which does nothing while the
	 * footer is null or loading.
	 */
	private FootView commentFoot = null;
	private SwipeRefreshLayout commentRefresh;
	private RelativeLayout commentEmptyLayout;
	private ImageView commentEmptyIcon;

	/**
	 * Widgets of the likes tab, assigned in initTabs on the pass where the tab index is 1.
	 */
	private ListView likeList;
	private TopicListAdapter likeAdapter;
	/**
	 * Busy flag for loadLikes in the same way that commentFoot is the flag for loadComments.
	 */
	private FootView likeFoot = null;
	private SwipeRefreshLayout likeRefresh;
	private RelativeLayout likeEmptyLayout;
	private ImageView likeEmptyIcon;

	/**
	 * Full-page network error view. It is shown only by initTabs when there is no connection, and
	 * while it is visible the load callbacks do not show error toasts.
	 */
	private View errorView;
	private Button retryButton;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_self_daily;
	}

    @Override
    protected void disableSwipeBack(Bundle saveData) {
        // Swipe-back navigation is turned off for this screen.
        setSwipeBackEnable(false);
    }

	@Override
	protected void initViews() {
		// The inflater must be set before initTabs, which uses it to inflate both tab pages.
		inflater = LayoutInflater.from(this);
		backButton = (ImageView) findViewById(R.id.iv_left);
		classifyView = (BookClassifyView) findViewById(R.id.cfv_self_daily);

		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.mipmap.icon_black_back);

		errorView = findViewById(R.id.view_request_error);
		// Starts hidden, and initTabs decides whether to show it based on connectivity.
		errorView.setVisibility(View.GONE);
		retryButton = (Button) findViewById(R.id.btn_again_request);

		initTabs();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent instead of the one that
		// first started the activity.
		setIntent(intent);
		
		// Only the likes tab (index 1) is reloaded from its first page when the activity receives
		// a new intent.
		if (classifyView.getCurSelect() == 1) {
			loadLikes("", "", true);
		}
	}

	/**
	 * Builds one page per title. The loop runs twice, and both pages are inflated from the same
	 * layout. The retry button calls this method again, which creates new footers, adapters and
	 * pages and replaces the old ones.
	 */
	private void initTabs(){
		View view = null;

		tabTitles = new ArrayList<String>();
		pageViews = new ArrayList<View>();

		ClassifyDescriptor descriptor = classifyView.getDescriptor();
		tabTitles.add(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_self_daily_commentary)));
		tabTitles.add(StringUtils.safeToStringOrEmpty(getResources().getString(R.string.str_self_daily_praise)));

		for (int i = 0; i < tabTitles.size(); i++) {
			if (i == 0) {
				commentFoot = new FootView(this);
				view = inflater.inflate(R.layout.view_circles_hot, null);
				commentList = (ListView) view.findViewById(R.id.lv_content);
				commentRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_content);
				commentRefresh.setColorSchemeResources(R.color.color_8);
				commentEmptyLayout = (RelativeLayout) view.findViewById(R.id.rl_login_prompt);
				commentEmptyIcon = (ImageView) view.findViewById(R.id.iv_login_prompt);
				commentEmptyIcon.setImageResource(R.mipmap.str_not_comments);

				// Adapter mode 5 is used for the comments list and mode 6 for the likes list.
				// TopicActionHandler gets the tab index so it can decide which analytics events to
				// log.
				commentAdapter = new TopicListAdapter(this, 5);
				commentAdapter.setTopicActionListener(new TopicActionHandler(i));
				// 加载点评数据
				loadComments("", "", true);
				commentList.addFooterView(commentFoot);
				commentList.setAdapter(commentAdapter);
			} else if (i == 1) {
				likeFoot = new FootView(this);
				view = inflater.inflate(R.layout.view_circles_hot, null);
				likeList = (ListView) view.findViewById(R.id.lv_content);
				likeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_content);
				likeRefresh.setColorSchemeResources(R.color.color_8);
				likeEmptyLayout = (RelativeLayout) view.findViewById(R.id.rl_login_prompt);
				likeEmptyIcon = (ImageView) view.findViewById(R.id.iv_login_prompt);
				likeEmptyIcon.setImageResource(R.mipmap.str_not_likes);

				likeAdapter = new TopicListAdapter(this, 6);
				likeAdapter.setTopicActionListener(new TopicActionHandler(i));
				// 加载点赞数据
				loadLikes("", "", true);
				likeList.addFooterView(likeFoot);
				likeList.setAdapter(likeAdapter);
			}
			pageViews.add(view);
		}

		// The page views and titles must be set on the descriptor before fillData renders the
		// tabs.
		descriptor.setPageViews(pageViews);
		descriptor.setTitles(tabTitles);
		classifyView.setDescriptor(descriptor);
		classifyView.fillData();

		// Listeners are bound only when the network is connected. Without a connection the error
		// view is shown and the lists get no paging, refresh or tab-switch handlers.
		if(!AppUtils.isNetworkConnected(this)){
			errorView.setVisibility(View.VISIBLE);
		}else{
			errorView.setVisibility(View.GONE);
			bindListeners();
		}
	}

	@Override
	protected void bindListeners() {
		// Switching tabs reloads the first page of that tab. Positions outside 0 and 1 are
		// ignored.
		classifyView.setOnPageSelectedListener(new BookClassifyView.PageSelectedListener() {
			@Override
			public void onPageSelected(int index, int position) {
				// 因为该页面中需切换的TAB只有两个，position下标不能超过该范围
				if (position == 0) {
					loadComments("", "", false);
				} else if (position == 1) {
					loadLikes("", "", false);
				}
			}
		});

		backButton.setOnClickListener(createClickListener());
		retryButton.setOnClickListener(createClickListener());

		// 点评 - 自动翻页
		commentAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
			@Override
			public void onReached(int totalItemCount) {
				if(totalItemCount > 0) {
					// 得到最后一个数据,见顶部常量标识
					if(commentAdapter != null) {
						String lastTime =
								StringUtils.safeToStringOrEmpty(commentAdapter.getItem(commentAdapter.getCount() - 1).getReplyTime());
						if (!StringUtils.isBlank(lastTime)) {
							loadComments(lastTime, buildIdList(commentAdapter, replyTimeMode), false);
						}
					}
				}
			}
		});

		// 点赞 - 自动翻页
		likeAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
			@Override
			public void onReached(int totalItemCount) {
				if(totalItemCount > 0) {
					// 得到最后一个数据，见顶部常量标识
					if(likeAdapter != null){
						String lastTime =
								StringUtils.safeToStringOrEmpty(likeAdapter.getItem(likeAdapter.getCount() - 1).getPostLikeTime());
						if (!StringUtils.isBlank(lastTime)) {
							loadLikes(lastTime, buildIdList(likeAdapter, likeTimeMode), false);
						}
					}
				}
			}
		});

		// 刷新数据 - 点评
		commentRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadComments("", "", true);
			}
		});

		// 刷新数据 - 点赞
		likeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadLikes("", "", true);
			}
		});

		// 点评 - 点击加载更多
		if(commentFoot != null) {
			// Tapping the footer loads the next page. It returns early when the adapter has no
			// items, so with the early return in place the refresh branch below does not run.
			commentFoot.setFootClickCallback(new FootView.FootClickListener() {
				@Override
				public void onFootClick() {
					// 为第 0 次时默认调用下拉刷新接口
					if(commentAdapter == null || StringUtils.isEmptyList(commentAdapter.getItems())) return;
					if(commentAdapter.getItems().size() <= 0){
						// 调用下拉刷新接口 - 清空列表
						loadComments("", "", true);
					} else {
						// 调用追加数据接口
						String lastTime =
								StringUtils.safeToStringOrEmpty(commentAdapter.getItem(commentAdapter.getCount() - 1).getReplyTime());
						if (StringUtils.isBlank(lastTime)) return;
						loadComments(lastTime, buildIdList(commentAdapter, replyTimeMode), false);
					}
				}
			});
		}

		// 点赞 - 点击加载更多
		if(likeFoot != null) {
			likeFoot.setFootClickCallback(new FootView.FootClickListener() {
				@Override
				public void onFootClick() {
					// 为第 0 次时默认调用下拉刷新接口
					if(likeAdapter == null || StringUtils.isEmptyList(likeAdapter.getItems())) return;
					if(likeAdapter.getItems().size() <= 0){
						// 调用下拉刷新接口 - 清空列表
						loadLikes("", "", true);
					} else {
						// 调用追加数据接口
						String lastTime =
								StringUtils.safeToStringOrEmpty(likeAdapter.getItem(likeAdapter.getCount() - 1).getPostLikeTime());
						if (StringUtils.isBlank(lastTime)) return;
						loadLikes(lastTime, buildIdList(likeAdapter, likeTimeMode), false);
					}
				}
			});
		}
	}

	/**
	 * One listener is shared by the back and retry buttons and dispatches on view id. Back
	 * finishes the activity and logs an analytics event, and retry rebuilds both tabs.
	 */
	private View.OnClickListener createClickListener(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.iv_left) {
					finish();
					UmengEvents.trackSelfDailyBack(SelfDailyActivity.this);
				} else if (v.getId() == R.id.btn_again_request) {
					initTabs();
				}
			}
		};
	}

	// 我点赞过的帖子
	private void loadLikes(final String lastTime, final String idList, final boolean isRefresh){
		// A request already in flight blocks a new one. The refresh spinner is still stopped so
		// that a pull gesture does not leave it spinning.
		if (likeFoot == null || likeFoot.isLoading()) {
			if (likeList != null)
				stopRefreshing(likeRefresh);
			return;
		}
		// Marks the footer as loading. The callbacks below change it to the end, error or
		// load-more state.
		likeFoot.showLoading();
		ApiRequests.getMyLikes(lastTime, idList, new MHRCallbackListener<MyPostsBean>() {
			@Override
			public MyPostsBean onAsyncPreRequest() {
				// The first page (blank lastTime) reads and writes a cache entry whose key
				// includes the current user id, so different accounts do not share the cached
				// list. Later pages use no cache.
				return StringUtils.isBlank(lastTime)?
						(MyPostsBean) getCache("selfDailyActivity_getMyLikes_" + UserSession.getCurrentUserId()) : null;
			}

			@Override
			public void onAsyncPreSuccess(MyPostsBean data) {
				if(StringUtils.isBlank(lastTime))
					saveCache(data, "selfDailyActivity_getMyLikes_" + UserSession.getCurrentUserId());
			}

			@Override
			public void onSuccess(MyPostsBean data) {
				if (likeList != null)
					stopRefreshing(likeRefresh);

				if (data == null) return;
				// An empty result shows the footer error state. On the first page it also clears
				// the list, so stale items disappear.
				if (data.getResult().size() <= 0) {
					if (likeFoot != null)
						likeFoot.showError();

					if (StringUtils.isBlank(lastTime))
						likeAdapter.clearItems();
				} else {
					// Results are converted to HotTopicEntity. The first page replaces the
					// adapter's items and later pages append to them.
					HotTopicEntity lastPageHotTopic = new HotTopicEntity(data);
					if (StringUtils.isBlank(lastTime))
						likeAdapter.replaceItems(lastPageHotTopic.getResult());
					else
						likeAdapter.addItems(lastPageHotTopic.getResult());

					likeFoot.showTheEnd();
				}
			}

			@Override
			public void onCustomException(String code, String message) {
				// A failure toast is shown only while the full-page error view is hidden.
				if(errorView.getVisibility() == View.GONE)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);

				if (likeFoot != null)
					likeFoot.showLoadMore();

				if (likeList != null)
					stopRefreshing(likeRefresh);
			}

			@Override
			public void onFailure(HttpException e) {
				if (likeFoot != null)
					likeFoot.showLoadMore();

				if (e != null && errorView.getVisibility() == View.GONE)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);

				if (likeList != null)
					stopRefreshing(likeRefresh);
			}

			@Override
			public void onOver() {
				// Runs after every outcome and shows either the empty-state layout or the list,
				// depending on whether the adapter holds any items.
				if(likeAdapter != null){
					if(likeAdapter.getItems().size() <= 0){
						likeEmptyLayout.setVisibility(View.VISIBLE);
						likeList.setVisibility(View.GONE);
					}else{
						likeEmptyLayout.setVisibility(View.GONE);
						likeList.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	// 我点评过的帖子
	private void loadComments(final String lastTime, final String idList, final boolean isRefresh){
		// Mirrors loadLikes for the comments tab, using the comment cache key, adapter, footer and
		// empty layout.
		if (commentFoot == null || commentFoot.isLoading()) {
			if (commentList != null)
				stopRefreshing(commentRefresh);
			return;
		}
		commentFoot.showLoading();
		ApiRequests.getMyComments(lastTime, idList, new MHRCallbackListener<GetMyCommentBean>() {
			@Override
			public GetMyCommentBean onAsyncPreRequest() {
				return StringUtils.isBlank(lastTime)?
						(GetMyCommentBean) getCache("selfDailyActivity_getMyComments_" + UserSession.getCurrentUserId()) : null;
			}

			@Override
			public void onAsyncPreSuccess(GetMyCommentBean data) {
				if(StringUtils.isBlank(lastTime))
					saveCache(data, "selfDailyActivity_getMyComments_" + UserSession.getCurrentUserId());
			}

			@Override
			public void onSuccess(GetMyCommentBean data) {
				if (commentList != null)
					stopRefreshing(commentRefresh);

				if (data == null) return;
				if (data.getResult().size() <= 0) {
					if (commentFoot != null)
						commentFoot.showError();

					if (StringUtils.isBlank(lastTime))
						commentAdapter.clearItems();
				} else {
					HotTopicEntity lastPageHotTopic = new HotTopicEntity(data);
					if (StringUtils.isBlank(lastTime))
						commentAdapter.replaceItems(lastPageHotTopic.getResult());
					else
						commentAdapter.addItems(lastPageHotTopic.getResult());

					commentFoot.showTheEnd();
				}
			}

			@Override
			public void onCustomException(String code, String message) {
				if(errorView.getVisibility() == View.GONE)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);

				if (commentFoot != null)
					commentFoot.showLoadMore();

				if (commentList != null)
					stopRefreshing(commentRefresh);
			}

			@Override
			public void onFailure(HttpException e) {
				if (commentFoot != null)
					commentFoot.showLoadMore();

				if (e != null && errorView.getVisibility() == View.GONE)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);

				if (commentList != null)
					stopRefreshing(commentRefresh);
			}

			@Override
			public void onOver() {
				if(commentAdapter != null){
					if(commentAdapter.getItems().size() <= 0){
						commentEmptyLayout.setVisibility(View.VISIBLE);
						commentList.setVisibility(View.GONE);
					}else{
						commentEmptyLayout.setVisibility(View.GONE);
						commentList.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	// 对该点评进行点赞
	private void likeTopic(final TopicEntity entity, String idTopic, final RelativeLayout mPraiseRl) {
		// Nothing is sent for a blank id. Every response callback re-enables the praise view that
		// the handler disabled before calling.
		if (StringUtils.isBlank(idTopic)) return;

		ApiRequests.likePost(idTopic, new MHRCallbackListener<HashMap<String, String>>() {
			@Override
			public void onSuccess(HashMap<String, String> data) {
				if (data == null) return;

				mPraiseRl.setEnabled(true);
				// On success the entity is updated locally (liked flag set and like count
				// increased by 1) without reloading the list. The view is redrawn only when the
				// likes tab is selected.
				entity.setAlreadyLiked(true);
                entity.setZanTotal(entity.getZanTotal() + 1);

				// 更新视图，使其变为已点赞状态
				if (classifyView != null && classifyView.getCurSelect() == 1 && likeAdapter != null) {
					likeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCustomException(String code, String message) {
				mPraiseRl.setEnabled(true);
				ToastUtils.showTextByType(
						StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onFailure(HttpException e) {
				mPraiseRl.setEnabled(true);
				if (e != null)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
			}
		});
	}

	// 对该点评取消点赞
	private void unlikeTopic(final TopicEntity entity, String idTopic, final RelativeLayout mPraiseRl) {
		// Unliking lowers the like count by 1. On the likes tab the item is also removed, at the
		// position stored in the entity, because it no longer belongs in that list.
		if (StringUtils.isBlank(idTopic)) return;

		ApiRequests.unlikePost(idTopic, new MHRCallbackListener<HashMap<String, String>>() {
			@Override
			public void onSuccess(HashMap<String, String> data) {
				mPraiseRl.setEnabled(true);
				if (data == null) return;

				entity.setAlreadyLiked(false);
                entity.setZanTotal(entity.getZanTotal() - 1);

				if (classifyView != null && classifyView.getCurSelect() == 1 && likeAdapter != null) {
					// "已点赞"列表取消点赞，需移除该条并刷新列表
					likeAdapter.removeItem(entity.getPosition());
					likeAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onCustomException(String code, String message) {
				mPraiseRl.setEnabled(true);
				ToastUtils.showTextByType(
						StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onFailure(HttpException e) {
				mPraiseRl.setEnabled(true);
				if (e != null)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onOver() {
				// Rechecks the likes list after every response, so removing the last item shows
				// the empty-state layout.
				if(likeAdapter != null){
					if(likeAdapter.getItems().size() <= 0){
						likeEmptyLayout.setVisibility(View.VISIBLE);
						likeList.setVisibility(View.GONE);
					}else{
						likeEmptyLayout.setVisibility(View.GONE);
						likeList.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	// 删除该条评论
	private void deleteComment(String idTopic, final int pos) {
        // A progress dialog is shown while the request runs, and each outcome callback dismisses
        // it.
        showProgress();
		ApiRequests.deletePost(idTopic, new MHRCallbackListener<HashMap<String, String>>() {

			@Override
			public void onSuccess(HashMap<String, String> data) {
				dismissProgress();
				if (data == null) return;
				// The success toast text comes from the response's "message" entry.
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(data.get("message")), ToastUtils.ToastPersonType.SUCCEED);

				// 删除当前点评数据，无需重新刷新点评列表
				if (commentAdapter != null)
					commentAdapter.removeItem(pos);
				commentAdapter.notifyDataSetChanged();
			}

			@Override
			public void onCustomException(String code, String message) {
                dismissProgress();
				ToastUtils.showTextByType(
						StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onFailure(HttpException e) {
                dismissProgress();
				if (e != null)
					ToastUtils.showTextByType(
							StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
			}

			@Override
			public void onOver() {
				if(commentAdapter != null){
					if(commentAdapter.getItems().size() <= 0){
						commentEmptyLayout.setVisibility(View.VISIBLE);
						commentList.setVisibility(View.GONE);
					}else{
						commentEmptyLayout.setVisibility(View.GONE);
						commentList.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	// 该监听接口用户通知点赞/取消点赞的状态更新视图
	private class TopicActionHandler implements TopicListAdapter.TopicActionListener {
		// 所属tab的下标
		int tabType;

		public TopicActionHandler(int tabType) {
			this.tabType = tabType;
		}

		@Override
		public void onPraiseClick(TopicEntity entity, RelativeLayout praiseRl) {
			if (entity != null) {
				// The praise view is disabled before the request to block repeated taps, and
				// likeTopic's callbacks enable it again.
				praiseRl.setEnabled(false);
				likeTopic(entity, entity.getId(), praiseRl);
				if (tabType == 1) {
					UmengEvents.trackSelfDailyLikeLike(SelfDailyActivity.this);//点赞帖子
				}
			}
		}

		@Override
		public void onCancelPraiseClick(TopicEntity entity, RelativeLayout praiseRl) {
			if (entity != null) {
				praiseRl.setEnabled(false);
				unlikeTopic(entity, entity.getId(), praiseRl);
				if (tabType == 1) {
					UmengEvents.trackSelfDailyLikeLike(SelfDailyActivity.this);//点赞帖子
				}
			}
		}

		// 跳转至相关页面
		@Override
		public void onContentClick(TopicEntity entity) {
			if (entity != null) {
				// Only items whose source is a manga open DetailActivity, which receives the manga
				// id as "mangaId". Analytics for tab 1 are logged whether or not the page opens.
				if (entity.getSourceClubBean() != null && entity.getSourceClubBean().isManga()) {
					Intent intent = new Intent(SelfDailyActivity.this, DetailActivity.class);
					intent.putExtra("mangaId", entity.getSourceClubBean().getIntMangaId());
					startActivity(intent);
				}

				if (tabType == 1) {
					UmengEvents.trackSelfDailyLikeComment(SelfDailyActivity.this);//查看帖子
				}
			}
		}

		@Override
		public void onRightFromCircleClick(final TopicEntity entity,final int position) {
			//弹框提示删除圈子中该回复
			if (entity != null) {
				// Asks for confirmation first. Cancel only closes the dialog, and confirm closes
				// it and deletes the post at the given list position.
				final DownloadDialog dialog = new DownloadDialog(SelfDailyActivity.this);
				dialog.setInfo(getString(R.string.str_comment_delete));
				dialog.setLeftButton(getString(R.string.str_cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.setRightButton(getString(R.string.str_confirm_d), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						//调用删除圈子回复的接口
						deleteComment(entity.getId(),position);
					}
				});
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				}
			}
		}

	}
	
	// 从列表末尾起收集与最后一条数据时间相同的条目ID，结果形如 ["A", "B"]
	private String buildIdList(TopicListAdapter adapter, int modeOfLoading) {
		ArrayList<String> ids = new ArrayList<String>();

		String time = "";

		for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
			// The first item visited supplies the reference time. If that time is blank, the next
			// item becomes the reference instead.
			if (StringUtils.isBlank(time)) {
				time = modeOfLoading == postTimeMode ? adapter.getItem(i).getPostTime() :
						(modeOfLoading == replyTimeMode ? adapter.getItem(i).getReplyTime() : adapter.getItem(i).getPostLikeTime());
				ids.add("\"" + adapter.getItem(i).getId() + "\"");
			} else {
				String itemTime;
				if (modeOfLoading == postTimeMode) {
					itemTime = adapter.getItem(i).getPostTime();
				} else if (modeOfLoading == replyTimeMode) {
					// 回复时间模式下取当前项的回复时间
					itemTime = adapter.getItem(i).getReplyTime();
				} else {
					itemTime = adapter.getItem(i).getPostLikeTime();
				}
				// Matching relies on DateUtils.compareDateTimes returning 0 for equal times, and
				// the first mismatch ends the scan.
				if (DateUtils.compareDateTimes(time, itemTime) == 0) {
					ids.add("\"" + adapter.getItem(i).getId() + "\"");
				} else {
					break;
				}
			}
		}

		return ids.toString();
	}

	// 刷新listview中的某一项
	private void refreshItemView(ListView list, String idCircle, TopicListAdapter adapter) {
		if (list != null) {
			int start = list.getFirstVisiblePosition();
			int end = list.getLastVisiblePosition ();
			for (int i = start; i <= end; i++) {
				// Positions with no item at them are skipped by the null check, and only the first
				// match is redrawn.
				if (list.getItemAtPosition(i) != null && idCircle.equals(((TopicEntity) list.getItemAtPosition(i)).getId())) {
					View view = list.getChildAt(i - start);
					if (adapter != null) {
						adapter.getView(i, view, list);
					}
					break;
				}
			}
		}
	}

    /**
     * 在UI线程中结束传入的refreshLayout的下拉刷新状态
     */
	private void stopRefreshing(final SwipeRefreshLayout refreshLayout) {
		// Goes through runOnUiThread so the spinner can be stopped from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}

}
