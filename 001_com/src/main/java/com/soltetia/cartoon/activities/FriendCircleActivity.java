/*
 * Shows a paged feed of followed users' actions: posts (type 0), saved manga (type 1) and read
 * manga (type 2), each wrapped in a FriendCircleEntity. All loading goes through loadFriendCircle.
 * A blank lastDate fetches the first page and replaces the adapter's items, while loadMore builds
 * a cursor from the last item's time plus the ids sharing it and appends the next page. The
 * FootView's loading state acts as the in-flight flag, so any load started while it shows loading
 * is dropped. Likes are sent per post and, on success, written into the in-memory entity and
 * rebound on the visible row only.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.FriendCircleAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.FriendCircleBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.FriendCircleEntity;
import com.soltetia.cartoon.entity.MangaInfoEntity;
import com.soltetia.cartoon.entity.PostActionEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendCircleActivity extends BaseActivity {
    private ListView listView;
    private ImageView backIcon;
    private TextView titleView;
    private FriendCircleAdapter adapter;
    /**
     * Footer row whose loading and error states also decide whether paging requests may start.
     */
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView noDataIcon;
    private View errorView;
    private Button retryButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friend_circle;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_friend);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_friend);
        refreshLayout.setColorSchemeResources(R.color.color_8);
        backIcon = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_friend_title));
        backIcon.setImageResource(R.mipmap.icon_black_back);

        noDataIcon = (ImageView) findViewById(R.id.iv_no_data);
        noDataIcon.setVisibility(View.GONE);
        errorView = findViewById(R.id.view_request_error);
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);

        // addFooterView is called before setAdapter, which older platform versions require. No
        // header is added, so list positions equal adapter indexes.
        footView = new FootView(this);
        adapter = new FriendCircleAdapter();
        listView.addFooterView(footView);
        listView.setAdapter(adapter);

        // The first load passes isShowProgress true, the only mode that reads and writes the bean
        // cached under "friendCircleActivity". The error view is decided right after starting that
        // load: it is shown only with no network and nothing cached, and a later non-empty result
        // hides it.
        loadFriendCircle("", "", true);
        if (!AppUtils.isNetworkConnected(this) && getCacheData("friendCircleActivity") == null) {
            errorView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        backIcon.setOnClickListener(createClickListener());
        retryButton.setOnClickListener(createClickListener());
        // Reaching index 0 never triggers paging. A footer that is loading or showing an error
        // also blocks a page request from here.
        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int index) {
                if (index > 0 && adapter != null && footView != null && !footView.isLoading() && !footView.isError()) {
                    loadMore();
                }
            }
        });
        adapter.setItemClickListener(createClickListener());

        // Only post entries (type 0) that have post info open the topic detail; saved-manga and
        // read-manga rows are ignored here.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || adapter == null) {
                    return;
                }
                FriendCircleEntity entity = adapter.getItem(position);
                if (entity == null || entity.getType() != 0) {
                    return;
                }
                if (entity.getPostAction() == null || entity.getPostAction().getPostInfo() == null) {
                    return;
                }
                Intent intent = new Intent(FriendCircleActivity.this, TopicDetailActivity.class);
                intent.putExtra("topicDetailAtyId", entity.getPostAction().getPostInfo().getId());
                startActivity(intent);
            }
        });

        // Pull to refresh reloads the first page without the progress dialog and without reading
        // or writing the cache, replacing the current items on success.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFriendCircle("", "", false);
                UmengEvents.trackFriendRefresh(FriendCircleActivity.this);
            }
        });
        // An empty adapter means the first page never arrived, so a tap retries it; otherwise the
        // tap requests the next page. This is the only way paging resumes after the footer shows
        // an error, because the bottom listener skips that state.
        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter == null) {
                    return;
                }
                if (adapter.getItems().size() <= 0) {
                    loadFriendCircle("", "", false);
                } else {
                    loadMore();
                }
            }
        });

        // The like area is disabled before the request and re-enabled in every callback of
        // likePost and unlikePost, so taps cannot stack requests while one is pending.
        adapter.setPostActionListener(new FriendCircleAdapter.PostActionListener() {
            @Override
            public void onPraise(PostActionEntity entity, int position,RelativeLayout r) {
                r.setEnabled(false);
                likePost(position,r);
                UmengEvents.trackFriendLike(FriendCircleActivity.this);
            }

            @Override
            public void onCancelPraise(PostActionEntity entity, int position,RelativeLayout r) {
                r.setEnabled(false);
                unlikePost(position,r);
                UmengEvents.trackFriendLike(FriendCircleActivity.this);
            }
        });
    }

    /**
     * Builds the paging cursor by walking back from the last item. The first item with a time sets
     * actionTime, and every trailing item with an equal time adds its id wrapped in double quotes.
     * For example, trailing items c and b at 12:00 after a at 11:00 give actionTime 12:00 and
     * ids.toString() of ["c", "b"]. While actionTime is still blank, each item is treated as the
     * first, so trailing items without a time also add their ids.
     */
    private void loadMore() {
        String actionTime = "";
        List<String> ids = new ArrayList<>();
        FriendCircleEntity entity;
        for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
            entity = adapter.getItem(i);
            if (StringUtils.isBlank(actionTime)) {
                actionTime = getEntityTime(entity);
                ids.add("\""+getEntityId(entity)+"\"");
            } else {
                if (DateUtils.compareDateTimes(actionTime, getEntityTime(entity)) == 0) {
                    ids.add("\""+getEntityId(entity)+"\"");
                } else {
                    break;
                }
            }
        }

        // An empty list, or a list with no item that has a time, leaves actionTime blank, and then
        // no request is made.
        if (!StringUtils.isBlank(actionTime) && ids.size()>0) {
            loadFriendCircle(actionTime, ids.toString(), false);
        }
    }

    /**
     * Sets isRead to -1 on the manga info of every saved-manga and read-manga entry, the same
     * value the click handler writes when it opens a detail or reader screen, then redraws the
     * list. Post entries are left as they are.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(adapter == null){
            return;
        }
        for(FriendCircleEntity entity:adapter.getItems()){
            if(entity.getType() == 1 && entity.getSaveMangaAction() != null
                    && entity.getSaveMangaAction().getMangaInfo() != null){
                entity.getSaveMangaAction().getMangaInfo().setIsRead(-1);
            }else if(entity.getType() == 2 && entity.getReadMangaAction() != null
                    && entity.getReadMangaAction().getMangaInfo() != null){
                entity.getReadMangaAction().getMangaInfo().setIsRead(-1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the action time from the action matching the entry type. An unknown type or a missing
     * action yields "".
     */
    private String getEntityTime(FriendCircleEntity entity) {
        String parentDate = "";
        if (entity.getType() == 2) {
            if (entity.getReadMangaAction() != null) {
                parentDate = entity.getReadMangaAction().getActionTime();
            }
        } else if (entity.getType() == 1) {
            if (entity.getSaveMangaAction() != null) {
                parentDate = entity.getSaveMangaAction().getActionTime();
            }
        } else if (entity.getType() == 0) {
            if (entity.getPostAction() != null) {
                parentDate = entity.getPostAction().getActionTime();
            }
        }
        return parentDate;
    }

    /**
     * Reads the id from the same action getEntityTime uses, so loadMore pairs each time with the
     * right id. An unknown type or a missing action yields "".
     */
    private String getEntityId(FriendCircleEntity entity) {
        String parentId = "";
        if (entity.getType() == 2) {
            if (entity.getReadMangaAction() != null) {
                parentId = entity.getReadMangaAction().getId();
            }
        } else if (entity.getType() == 1) {
            if (entity.getSaveMangaAction() != null) {
                parentId = entity.getSaveMangaAction().getId();
            }
        } else if (entity.getType() == 0) {
            if (entity.getPostAction() != null) {
                parentId = entity.getPostAction().getId();
            }
        }
        return parentId;
    }

    /**
     * Serves the back icon, the retry button and the adapter's item views. The adapter's views
     * carry their data in the view tag: a PostActionEntity for the comment area and a
     * MangaInfoEntity for the manga info and the read button.
     */
    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                if (viewId == R.id.iv_left) {
                    finish();
                    UmengEvents.trackFriendBack(FriendCircleActivity.this);
                } else if (viewId == R.id.rl_bottom_commentary) {
                    PostActionEntity pae = (PostActionEntity) view.getTag();
                    if (pae == null || pae.getPostInfo() == null) {
                        return;
                    }
                    Intent intent = new Intent(FriendCircleActivity.this, TopicDetailActivity.class);
                    intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
                    intent.putExtra("topicDetailAtyId", pae.getPostInfo().getId());
                    startActivity(intent);
                    UmengEvents.trackFriendComment(FriendCircleActivity.this);
                } else if (viewId == R.id.ic_manga_info) {
                    if (view.getTag() == null) {
                        return;
                    }
                    MangaInfoEntity mangaInfo = (MangaInfoEntity) view.getTag();
                    if (mangaInfo == null) {
                        return;
                    }
                    Intent intent = new Intent(FriendCircleActivity.this, DetailActivity.class);
                    intent.putExtra("mangaId", mangaInfo.getIntId());
                    startActivity(intent);
                    // The row is not redrawn here; onResume redraws the whole list when this
                    // screen comes back.
                    mangaInfo.setIsRead(-1);
                    UmengEvents.trackFriendMangaDetail(FriendCircleActivity.this);
                } else if (viewId == R.id.iv_read_btn) {
                    if (view.getTag() == null) {
                        return;
                    }
                    MangaInfoEntity mangaInfo = (MangaInfoEntity) view.getTag();
                    if (mangaInfo == null) {
                        return;
                    }
                    // The reader gets both the app and the remote read positions, the section id,
                    // and the pay flag MustPayUtils holds for this manga id.
                    Intent intent = new Intent(FriendCircleActivity.this, ReadActivity.class);
                    intent.putExtra("mangaId", mangaInfo.getIntId());
                    intent.putExtra("mangaName", mangaInfo.getName());
                    intent.putExtra("appReadPage", mangaInfo.getReadSectionAppPage());
                    intent.putExtra("remoteReadPage", mangaInfo.getReadSectionPage());
                    intent.putExtra("sectionId", mangaInfo.getSectionId());
                    intent.putExtra("isMustPay", MustPayUtils.getMustPay(mangaInfo.getIntId()));
                    startActivity(intent);
                    mangaInfo.setIsRead(-1);
                    UmengEvents.trackFriendMangaRead(FriendCircleActivity.this);
                } else if(viewId == R.id.btn_again_request){
                    // Retry uses the same cached, progress-showing mode as the first load.
                    loadFriendCircle("", "", true);
                }
            }
        };
    }

    /**
     * 加载朋友圈信息
     *
     * @param lastDate  最后一条信息的时间
     * @param postsJson 与最后一条信息时间相同的id列表
     */
    private void loadFriendCircle(final String lastDate, String postsJson, final boolean isShowProgress) {
        // A loading footer means a request is already in flight, so this call is dropped. The
        // refresh spinner is still stopped so a pull gesture does not keep spinning.
        if (footView == null || footView.isLoading()) {
            if (listView != null) {
                stopRefreshing();
            }
            return;
        }

        // A blank lastDate marks a first-page load: the footer is hidden for it and shown only
        // while paging.
        if (StringUtils.isBlank(lastDate)) {
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }

        footView.showLoading();
        //获取朋友圈信息
        ApiRequests.getMomentsOfFollowing(lastDate, postsJson, new MHRCallbackListener<FriendCircleBean>() {
            @Override
            public void onPreExecute() {
                // The progress dialog appears only for a first-page load that asked for it, which
                // here means the initial load and retry.
                if (StringUtils.isBlank(lastDate) && isShowProgress) {
                    showProgress();
                }
            }

            // When isShowProgress is true it returns the bean cached under the same key; otherwise
            // it returns null.
            @Override
            public FriendCircleBean onAsyncPreRequest() {
                return isShowProgress ? (FriendCircleBean)
                        getCacheData("friendCircleActivity") : null;
            }

            // Writes the fetched bean to the cache only in isShowProgress mode, so pull-to-refresh
            // and paging results never overwrite it.
            @Override
            public void onAsyncPreSuccess(FriendCircleBean result) {
                if (isShowProgress) {
                    saveCacheData(result, "friendCircleActivity");
                }
            }

            @Override
            public void onSuccess(FriendCircleBean friendCircleBean, boolean isCache) {
                dismissProgressDialog();
                if (isCache && listView != null) {
                    stopRefreshing();
                }
                if (friendCircleBean == null) {
                    return;
                }
                if (isCache && StringUtils.isEmptyList(friendCircleBean.getResult())) {
                    if (footView != null) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                    if (StringUtils.isBlank(lastDate)) {
                        //无数据标识
                        footView.setVisibility(View.GONE);
                        noDataIcon.setVisibility(View.VISIBLE);
                    } else {
                        //加载到最后一页标识
                        footView.setVisibility(View.VISIBLE);
                    }
                } else {
                    errorView.setVisibility(View.GONE);
                    noDataIcon.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    List<FriendCircleEntity> items = new ArrayList<>();
                    for (FriendCircleBean.Result each : friendCircleBean.getResult()) {
                        items.add(new FriendCircleEntity(each));
                    }
                    if (adapter != null) {
                        if (StringUtils.isBlank(lastDate)) {
                            adapter.replaceItems(items);
                        } else {
                            adapter.addItems(items);
                        }
                    }
                    //加载完成标识
                    if (footView != null && isCache) {
                        footView.showTheEnd();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                // Server errors and transport failures are handled the same way: the footer
                // returns to its load-more state and both the refresh spinner and the progress
                // dialog are dismissed.
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (listView != null) {
                    stopRefreshing();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (listView != null) {
                    stopRefreshing();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends a like for the post at this adapter index. On success the post is marked liked and its
     * count raised, with a floor of 1: a count of 4 becomes 5, and a count of -1 becomes 0 and is
     * stored as 1. On failure only the error text is shown and the entity is left unchanged.
     */
    private void likePost(final int index,final RelativeLayout likeRl) {
        if (adapter == null) {
            return;
        }
        FriendCircleEntity entity = adapter.getItem(index);
        if (entity == null || entity.getPostAction() == null) {
            return;
        }
        final PostActionEntity pae = entity.getPostAction();
        if (pae == null || pae.getPostInfo() == null || StringUtils.isBlank(pae.getPostInfo().getId())) {
            return;
        }
        ApiRequests.likePost(pae.getPostInfo().getId(), new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                likeRl.setEnabled(true);
                if (result == null) {
                    return;
                }
                if (pae.getPostInfo() != null) {
                    pae.getPostInfo().setAlreadyLiked(true);
                    int temp = pae.getPostInfo().getLikeTotal();
                    temp++;
                    if (temp > 0) {
                        pae.getPostInfo().setLikeTotal(temp);
                    } else {
                        pae.getPostInfo().setLikeTotal(1);
                    }
                    refreshLikeView(index, pae);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                likeRl.setEnabled(true);
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                likeRl.setEnabled(true);
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Works like likePost but lowers the count with a floor of 0: a count of 0 would become -1 and
     * is stored as 0.
     */
    private void unlikePost(final int index,final RelativeLayout likeRl) {
        if (adapter == null) {
            return;
        }
        FriendCircleEntity entity = adapter.getItem(index);
        if (entity == null || entity.getPostAction() == null) {
            return;
        }
        final PostActionEntity pae = entity.getPostAction();
        if (pae == null || pae.getPostInfo() == null || StringUtils.isBlank(pae.getPostInfo().getId())) {
            return;
        }
        ApiRequests.unlikePost(pae.getPostInfo().getId(), new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                likeRl.setEnabled(true);
                if (result == null) {
                    return;
                }
                if (pae.getPostInfo() != null) {
                    pae.getPostInfo().setAlreadyLiked(false);
                    int temp = pae.getPostInfo().getLikeTotal();
                    temp--;
                    if (temp >= 0) {
                        pae.getPostInfo().setLikeTotal(temp);
                    } else {
                        pae.getPostInfo().setLikeTotal(0);
                    }
                    refreshLikeView(index, pae);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                likeRl.setEnabled(true);
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException error) {
                likeRl.setEnabled(true);
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Rebinds only the like state of a row that is on screen, without redrawing the whole list.
     * Child views are counted from the first visible position: with first = 10 and 6 children,
     * rows 10 to 15 are visible and index 12 maps to child 2. A child whose tag is not a
     * HotPostViewHolder is left alone.
     */
    private void refreshLikeView(int index, PostActionEntity pae) {
        if (listView == null || adapter == null) {
            return;
        }
        int first = listView.getFirstVisiblePosition();
        int last = listView.getChildCount() + first - 1;
        if (index >= first && index <= last) {
            View child = listView.getChildAt(index - first);
            if (child == null || !(child.getTag() instanceof FriendCircleAdapter.HotPostViewHolder)) {
                return;
            }
            FriendCircleAdapter.HotPostViewHolder hpvh = (FriendCircleAdapter.HotPostViewHolder) child.getTag();
            adapter.bindPraiseState(this, hpvh, pae);
        }
    }

    /**
     * setRefreshing(false) is posted through runOnUiThread, so callers need not be on the main
     * thread.
     */
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
