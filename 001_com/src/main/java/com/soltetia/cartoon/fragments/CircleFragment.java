/*
 * Runs the circle tab of the home screen as three swipeable pages: hot circles with a banner
 * header, hot posts with ads mixed in, and the user's joined circles. Each page is a
 * pull-to-refresh list whose footer also controls paging. onLazyLoad or the retry button calls
 * loadInitialData, which builds the pages with setupPages and then starts the banner, hot-circle,
 * ad-strategy and joined-circle requests; the ad-strategy request's onOver callback passes on to
 * loadHotPosts. Each loader checks its footer's state before sending, fills its adapter on success
 * and stops the matching refresh spinner. Login changes arrive through onActivityResult, a
 * broadcast receiver and onResume, which rebuild pages or swap the joined list for a prompt.
 */
package com.soltetia.cartoon.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.HomeActivity;
import com.soltetia.cartoon.activities.LoginActivity;
import com.soltetia.cartoon.activities.SearchActivity;
import com.soltetia.cartoon.activities.TopicDetailActivity;
import com.soltetia.cartoon.activities.ui.HomeAdsView;
import com.soltetia.cartoon.activities.ui.HomeBannerHolder;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CircleAdapter;
import com.soltetia.cartoon.adapter.CircleListAdapter;
import com.soltetia.cartoon.adapter.TopicListAdapter;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.GetAddedClubBean;
import com.soltetia.cartoon.bean.GetHomeBean;
import com.soltetia.cartoon.bean.GetHotClubBean;
import com.soltetia.cartoon.bean.HomeBannerBean;
import com.soltetia.cartoon.bean.MyPostsBean;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.BookClassifyView;
import com.soltetia.cartoon.common.view.ClassifyDescriptor;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.adview.AdDescriptor3;
import com.soltetia.cartoon.common.view.adview.HotTopicAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.AddedClubInfoEntity;
import com.soltetia.cartoon.entity.ClubInfoEntity;
import com.soltetia.cartoon.entity.GetClubInfoEntity;
import com.soltetia.cartoon.entity.HomeBannerEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 圈子页面
 */
public class CircleFragment extends BaseFragment {
    /**
     * Tabbed pager that hosts the three list pages; its getCurSelect index is compared with 1 and
     * 2 elsewhere to tell which page is showing.
     */
    private BookClassifyView classifyView;
    /**
     * Kept as parallel lists by setupPages: the title at each index belongs to the page view at
     * the same index, and both lists go to the classify descriptor together.
     */
    private ArrayList<String> pageTitles;
    private ArrayList<View> pageViews;
    private LayoutInflater inflater;
    /**
     * Each list comes from its own inflation of the same page layout, so the same view ids resolve
     * to a different widget on each page.
     */
    private ListView hotPostsList, hotCirclesList, addedCirclesList;
    private SwipeRefreshLayout hotPostsRefresh, hotCirclesRefresh, addedCirclesRefresh;
    /**
     * Full-page error view with a retry button; while it is visible the request callbacks hold
     * back their toasts, and onLazyLoad shows it when offline with nothing cached.
     */
    private View requestErrorView;
    private Button retryButton;
    //搜索icon
    private ImageView searchIcon;
    private ImageView loginPromptIcon;
    private RelativeLayout loginPromptLayout;
    private final String repeatLikeTip = "重复点赞";//重复点赞时提示
    private final String cancelLikeFailTip = "无法取消点赞";// 取消点赞失败时提示
    /**
     * Filled by getHomeActivity on first use and reused afterwards.
     */
    private HomeActivity homeActivity;
    private TopicListAdapter hotPostsAdapter;
    private CircleListAdapter hotCirclesAdapter;
    private CircleAdapter addedCirclesAdapter;
    /**
     * Banner header of the hot-circles list; its auto-scroll is started and stopped from
     * lifecycle, tab-visibility and list-scroll callbacks.
     */
    private HomeAdsView adsView;
    /**
     * Footers are both the load-more indicator and the paging gate: their isLoading and isError
     * states decide whether a loader may send a request.
     */
    private FootView hotPostsFoot = null, hotCirclesFoot = null, addedCirclesFoot = null;
    /**
     * Guard for the hot-posts chain of ad-strategy request followed by posts request; see
     * requestAdStrategy and loadHotPosts.
     */
    private boolean requesting = false;
    /**
     * Ad strategy for hot posts. It is reset to null before each strategy request and filled only
     * in that request's onSuccess, so a failed request leaves the next posts page without ads.
     */
    private AdEntity hotPostAd;

    public CircleFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frg_circle;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        // Clears any progress dialog still showing on the host activity before this tab starts its
        // own loads.
        getHomeActivity().hideProgressDialog();

        // Offline with neither cached hot posts nor cached hot circles leaves nothing to show, so
        // the error view and its retry button appear; these cache keys are the ones loadHotPosts
        // and loadHotCircles read and write.
        if (!AppUtils.isNetworkConnected(getHomeActivity())) {
            Object hotPosts = SaveDataStore.getSerializableCached("circlefragment_gethotposts");
            if (hotPosts == null) {
                Object hotCircles = SaveDataStore.getSerializableCached("circlefragment_gethotcircles");
                if (hotCircles == null) {
                    requestErrorView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Both adapters are null only before setupPages has run, so this separates a first visit,
        // which loads everything, from a return visit, where existing rows are just redrawn.
        if (hotPostsAdapter == null && hotCirclesAdapter == null) {
            //初始化页面
            loadInitialData();
        } else {
            if (hotPostsAdapter != null) {
                hotPostsAdapter.notifyDataSetChanged();
            }
            if (hotCirclesAdapter != null) {
                hotCirclesAdapter.notifyDataSetChanged();
            }
            if (addedCirclesAdapter != null) {
                addedCirclesAdapter.notifyDataSetChanged();
            }
        }
        // Banner auto-scroll is started here only while the fragment is not hidden behind another tab.
        if (!isTabHidden()) {
            if (adsView != null) {
                adsView.startAutoScroll(0);
            }
        }
    }

    /**
     * Page setup must come first: every load below writes into the adapters, footers and banner
     * view that setupPages creates. Hot circles and hot posts read the cache on this first load
     * and hot circles may show a progress dialog; joined circles start from an empty id list and
     * an empty time cursor, which asks for the first page.
     */
    private void loadInitialData() {
        setupPages(true);
        loadBanners(1);
        loadHotCircles(0, 0, true, true);
        requestAdStrategy(0, 0, true);
        loadAddedCircles("", "", true);
    }

    /**
     * Registers the receiver on the host activity only when the base call returns false, and
     * reports false in both cases. The action string is the only filter, so any broadcast carrying
     * it runs the reload logic in receiver.
     */
    @Override
    public boolean registerBroadcast() {
        if (!super.registerBroadcast()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.soltetia.cartoon.fragments.SelfFragment");
            getHomeActivity().registerReceiver(receiver, filter);
        }
        return false;
    }

    /**
     * Banner auto-scroll is stopped when the fragment is hidden.
     */
    @Override
    public void onVisibilityChanged(boolean hidden) {
        super.onVisibilityChanged(hidden);
        // Only the stop side is handled here; auto-scroll is restarted by onLazyLoad, onResume or
        // the hot-circles scroll listener.
        if (hidden) {
            if (adsView != null) {
                adsView.stopAutoScroll();
            }
        }
    }

    /**
     * Stops banner paging while the fragment is paused; onResume restarts it if the tab is
     * showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (adsView != null) {
            adsView.stopAutoScroll();
        }
    }

    /**
     * Finds the views that exist once in the fragment layout; the per-page lists are created later
     * in setupPages. The error view starts hidden, and the icon on the right of the title bar
     * becomes the search button.
     */
    @Override
    protected void initViews(View parent) {
        classifyView = (BookClassifyView) parent.findViewById(R.id.cfv_circle);
        inflater = LayoutInflater.from(parent.getContext());
        // 标题栏
        searchIcon = (ImageView) parent.findViewById(R.id.iv_right);
        requestErrorView = parent.findViewById(R.id.view_request_error);
        requestErrorView.setVisibility(View.GONE);
        retryButton = (Button) parent.findViewById(R.id.btn_again_request);
        searchIcon.setVisibility(View.VISIBLE);
        searchIcon.setImageResource(R.mipmap.h_icon_search_black);
    }

    @Override
    protected void initExtra() {

    }

    /**
     * Rebuilds all three pages and their adapters from scratch on every call, so earlier list
     * contents are dropped and the loaders must run again afterwards. isSelfLogin decides whether
     * the joined page gets a footer and adapter or only the login prompt.
     */
    private void setupPages(boolean isSelfLogin) {
        pageTitles = new ArrayList<>();
        pageViews = new ArrayList<>();
        ClassifyDescriptor descriptor = classifyView.getDescriptor();
        // Title order sets page order: hot circles at index 0, hot posts at 1 and joined circles
        // at 2, which the getCurSelect checks for 1 and 2 rely on.
        pageTitles.add(StringUtils.safeToStringOrEmpty(ManhuarenApplication.getInstance().getResources()
                .getString(R.string.str_circles_hot)));
        pageTitles.add(StringUtils.safeToStringOrEmpty(ManhuarenApplication.getInstance().getResources()
                .getString(R.string.str_posts_hot)));
        pageTitles.add(StringUtils.safeToStringOrEmpty(ManhuarenApplication.getInstance().getResources()
                .getString(R.string.str_circle_addend)));
        // Each title is checked against all three resource strings, so each pass through the loop
        // builds the page whose title matches and adds it to pageViews in title order.
        for (int i = 0; i < pageTitles.size(); i++) {
            //第一页：热门圈子
            String title = pageTitles.get(i);
            if (title.equals(ManhuarenApplication.getInstance().getResources()
                    .getString(R.string.str_circles_hot))) {
                View page = rootView = inflater.inflate(R.layout.view_circles_hot, null);
                hotCirclesList = (ListView) page.findViewById(R.id.lv_content);

                //初始化下拉刷新布局
                hotCirclesRefresh = (SwipeRefreshLayout) page.findViewById(R.id.srl_content);
                hotCirclesRefresh.setColorSchemeResources(R.color.color_8);
                loginPromptIcon = (ImageView) page.findViewById(R.id.iv_login_prompt);
                // The banner is created here with the refresh layout, so it is rebuilt, along with
                // its descriptor, whenever the pages are set up again.
                adsView = new HomeAdsView(getHomeActivity());
                adsView.setSwipeRefreshLayout(hotCirclesRefresh);
                adsView.setParentClassName(CircleFragment.class.getSimpleName());

                //进度条控件
                hotCirclesFoot = new FootView(getHomeActivity());
                hotCirclesFoot.setOnClickListener(null);

                hotCirclesAdapter = new CircleListAdapter();

                // The banner is added as a non-selectable header, so list positions run one ahead
                // of adapter items; item lookups go through parent.getAdapter() to account for
                // this.
                hotCirclesList.addHeaderView(adsView, null, false);
                hotCirclesList.addFooterView(hotCirclesFoot);
                hotCirclesList.setAdapter(hotCirclesAdapter);
                pageViews.add(page);
            }
            //第二页：热门帖子
            title = pageTitles.get(i);
            if (title.equals(ManhuarenApplication.getInstance().getResources()
                    .getString(R.string.str_posts_hot))) {
                View page = rootView = inflater.inflate(R.layout.view_circles_hot, null);
                hotPostsList = (ListView) page.findViewById(R.id.lv_content);
                // 初始化下拉刷新布局
                hotPostsRefresh = (SwipeRefreshLayout) page.findViewById(R.id.srl_content);
                hotPostsRefresh.setColorSchemeResources(R.color.color_8);

                hotPostsFoot = new FootView(getHomeActivity());
                hotPostsFoot.setOnClickListener(null);

                // The second page reuses the same layout; it has no header, so list positions and
                // adapter items line up.
                hotPostsAdapter = new TopicListAdapter(context, 1);
                // Like, unlike and comment taps inside each row come back through
                // PostActionListener.
                hotPostsAdapter.setTopicActionListener(new PostActionListener());

                hotPostsList.addFooterView(hotPostsFoot);

                hotPostsList.setAdapter(hotPostsAdapter);
                pageViews.add(page);
            }
            //第三页：已加入的圈子
            title = pageTitles.get(i);
            if (title.equals(ManhuarenApplication.getInstance().getResources()
                    .getString(R.string.str_circle_addend))) {
                View page = rootView = inflater.inflate(R.layout.view_circles_hot, null);
                addedCirclesList = (ListView) page.findViewById(R.id.lv_content);

                //初始化下拉刷新布局
                addedCirclesRefresh = (SwipeRefreshLayout) page.findViewById(R.id.srl_content);
                addedCirclesRefresh.setColorSchemeResources(R.color.color_8);

                loginPromptLayout = (RelativeLayout) page.findViewById(R.id.rl_login_prompt);
                loginPromptIcon = (ImageView) page.findViewById(R.id.iv_login_prompt);

                // Without login the joined page keeps no footer or adapter; its prompt icon opens
                // the login screen through getClickListener.
                if (isSelfLogin) {
                    addedCirclesFoot = new FootView(getHomeActivity());
                    addedCirclesFoot.setOnClickListener(null);

                    addedCirclesAdapter = new CircleAdapter();

                    addedCirclesList.addFooterView(addedCirclesFoot);
                    addedCirclesList.setAdapter(addedCirclesAdapter);
                } else {
                    loginPromptLayout.setVisibility(View.VISIBLE);
                    loginPromptIcon.setImageResource(R.mipmap.icon_login_prompt);
                    loginPromptIcon.setOnClickListener(getClickListener());
                }
                pageViews.add(page);
            }
        }
        // The descriptor gets every page only after the loop, so fillData lays out all pages at
        // once with the unselected tab titles dimmed to 0.7 alpha.
        descriptor.setPageViews(pageViews);
        descriptor.setPageTitles(pageTitles);
        descriptor.setUnselectedAlpha(0.7f);
        classifyView.setDescriptor(descriptor);
        classifyView.fillData();
        //setListeners必须在New完所有接口后使用
        setPageListeners();
    }

    /**
     * Wires item clicks, paging, pull-to-refresh and footer taps for whichever lists setupPages
     * created; the null checks let it run when a page was not built. Listeners for the joined page
     * are attached only while a user id is present.
     */
    private void setPageListeners() {
        classifyView.setOnPageSelectedListener(new BookClassifyView.PageSelectedListener() {
            @Override
            public void onPageSelected(int position, int state) {
                // When the callback's state is 2, a user id is present and the joined list exists,
                // the first page of joined circles is fetched again.
                if (state == 2) {
                    if ((UserSession.getUserId() != -1) &&
                            addedCirclesList != null) {
                        loadAddedCircles("", "", true);
                    }
                }
            }
        });
        searchIcon.setOnClickListener(getClickListener());
        retryButton.setOnClickListener(getClickListener());
        if (hotCirclesList != null) {
            hotCirclesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The footer row has no data, so the header-aware adapter returns null for it
                    // and the null check ignores the tap.
                    ClubInfoEntity clubInfoEntity = (ClubInfoEntity) parent.getAdapter().getItem(position);
                    if (clubInfoEntity != null) {
                        Intent intent = new Intent(getHomeActivity(), CircleContentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("circleInformation", clubInfoEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        UmengEvents.trackHotCircleListClick(getHomeActivity());
                        // Subtracting one removes the banner header, so the tracked index matches
                        // the item's place in the adapter.
                        UmengEvents.trackCircleItemClick(getHomeActivity(), clubInfoEntity.getName(), position - 1);
                    }
                }
            });
            // Remembers the first visible row from onScroll and acts only once scrolling stops.
            // Row 0 is the banner header, so any larger value means the banner is off screen and
            // its auto-scroll is halted; otherwise it resumes.
            hotCirclesList.setOnScrollListener(new AbsListView.OnScrollListener() {
                int firstVisibleItem;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        if (firstVisibleItem > 0) {
                            adsView.stopAutoScroll();
                        } else {
                            adsView.startAutoScroll(0);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    this.firstVisibleItem = firstVisibleItem;
                }
            });
            // Reaching the bottom asks for the next page, starting at the current item count;
            // position > 0 keeps an empty list from starting to page.
            hotCirclesAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
                @Override
                public void onReached(int position) {
                    if (position > 0 && hotCirclesAdapter != null) {
                        loadHotCircles(hotCirclesAdapter.getCount(), 0, false, false);
                    }
                }
            });
        }
        if (hotPostsList != null) {
            hotPostsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Footer taps yield null and are skipped; otherwise the list position is used
                    // directly because this list has no header.
                    Object object = parent.getAdapter().getItem(position);
                    if (object != null) {
                        TopicEntity entity = (TopicEntity) object;

                        // View type 0 is a normal post row and 1 is an ad row placed by insertAds.
                        if (entity.getViewType() == 0) {
                            //跳转到帖子内容页
                            Intent intent = new Intent(getHomeActivity(), TopicDetailActivity.class);
                            intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(entity.getId()));
                            intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_TOPIC);
                            intent.putExtra("topicDetailDelPost", 1);
                            startActivity(intent);
                            // Tags the list with tag_post_reload before leaving for the detail
                            // screen, as the comment path in PostActionListener also does.
                            hotPostsList.setTag(R.id.tag_post_reload, 1);

                            UmengEvents.trackCircleListClick(getHomeActivity());
                        } else if (entity.getViewType() == 1) {
                            //广告帖子
                            if (view instanceof HotTopicAdView) {
                                // Ad details are read from the tapped row view's descriptor,
                                // through getCurrentAds, instead of from the list entity.
                                HotTopicAdView adView = (HotTopicAdView) view;
                                AdDescriptor3 adDescriptor = adView.getDescriptor();
                                AdEntity.Ad.Ads ad = adDescriptor.getCurrentAds();
                                if (ad != null) {
                                    // With the integrated flag at 1, only a click record is made,
                                    // labelled with the joined placement ids built from all vendor
                                    // ads of the descriptor's ad.
                                    if (ad.getIsIntergrated() == 1) {
                                        AdTracker.clickHotPostsAd(getHomeActivity(),
                                                AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(adDescriptor.getAd())),
                                                position, "manyPlatformAd", "api");
                                    } else if (ad.getIsIntergrated() == 0) {
                                        // Vendor 1 ads carry their own route: the tap is routed
                                        // through LinkRouter with a "hotPosts-" plus position
                                        // source tag, then recorded; without an ad item nothing
                                        // happens. Vendor 16 taps are only recorded.
                                        if (ad.getVendor() == 1) {
                                            if (ad.getGetAditem() != null) {
                                                LinkRouter.routeToWithParams(getHomeActivity(), ad.getAdId() + "",
                                                        ad.getGetAditem().getAdRouteUrl(), ad.getGetAditem().getAdRouteParams(),
                                                        "hotPosts-" + position, StringUtils.safeToStringOrEmpty(ad.getVendorName()));
                                                AdTracker.clickHotPostsAd(getHomeActivity(), ad.getVendorPid(),
                                                        position, ad.getGetAditem().getAdTitle(), ad.getVendorName());
                                            }
                                        } else if (ad.getVendor() == 16) {
                                            //广点通
                                            AdTracker.clickHotPostsAd(getHomeActivity(), ad.getVendorPid(),
                                                    position, "guangdiantong", ad.getVendorName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Paging of posts calls loadHotPosts directly and skips the ad-strategy request, so
            // the last strategy stays in use for the added page.
            hotPostsAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
                @Override
                public void onReached(int position) {
                    if (position > 0 && hotPostsAdapter != null) {
                        loadHotPosts(hotPostsAdapter.getCount(), 0, false);
                    }
                }
            });
        }
        // These listeners use the joined adapter and footer, which exist only when setupPages
        // built the page for a logged-in user.
        if (UserSession.getUserId() != -1 && addedCirclesList != null) {
            addedCirclesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AddedClubInfoEntity addedClubInfoEntity = (AddedClubInfoEntity) parent.getAdapter().getItem(position);
                    if (addedClubInfoEntity != null) {
                        // The joined-circle entity is converted to the ClubInfoEntity type and
                        // passed under the same extra key as a hot-circle tap, so the circle
                        // screen receives one shape for both.
                        ClubInfoEntity clubInfoEntity = new ClubInfoEntity(addedClubInfoEntity);
                        Intent intent = new Intent(getHomeActivity(), CircleContentsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("circleInformation", clubInfoEntity);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        UmengEvents.trackHadAddCircleListClick(getHomeActivity());
                    }
                }
            });
            addedCirclesRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Resetting the footer with showTheEnd before the reload leaves it not
                    // loading, so loadAddedCircles goes ahead and sends its request.
                    if (addedCirclesFoot != null) {
                        addedCirclesFoot.showTheEnd();
                    }
                    loadAddedCircles("", "", true);
                    UmengEvents.trackHadAddRefresh(getHomeActivity());
                }
            });

            addedCirclesAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
                @Override
                public void onReached(int position) {
                    if (position > 0 && addedCirclesAdapter != null) {
                        // The last item's join time is the paging cursor; when it is blank, no
                        // further page is requested.
                        if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(
                                addedCirclesAdapter.getItem(addedCirclesAdapter.getCount() - 1).getJoinTime()))) {
                            // The cursor is sent along with the ids of every trailing item that
                            // shares it, as built by collectCircleIds.
                            loadAddedCircles(collectCircleIds(addedCirclesAdapter),
                                    addedCirclesAdapter.getItem(addedCirclesAdapter.getCount() - 1).getJoinTime(), false);
                        }
                    }
                }
            });
            addedCirclesFoot.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    if (addedCirclesAdapter == null) {
                        return;
                    }
                    // A tap on an empty joined list does nothing; otherwise the next page is
                    // fetched with the same cursor rule as bottom paging.
                    if (StringUtils.isEmptyList(addedCirclesAdapter.getItems())) {
                        return;
                    }
                    if (addedCirclesAdapter.getItems().size() <= 0) {
                        loadAddedCircles("", "", true);
                    } else {
                        if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(addedCirclesAdapter.getItem(addedCirclesAdapter.getCount() - 1).getJoinTime()))) {
                            loadAddedCircles(collectCircleIds(addedCirclesAdapter),
                                    addedCirclesAdapter.getItem(addedCirclesAdapter.getCount() - 1).getJoinTime(), false);
                        }
                    }
                }
            });
        }
        hotCirclesRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh on hot circles sets banner images to rounded, reloads banners
                // and asks for page 0 from the network only, with no cache read and no progress
                // dialog.
                HomeAdsView.AdsPagerAdapter adsPagerAdapter = adsView.getAdsAdapter();
                if (adsPagerAdapter != null) {
                    adsPagerAdapter.setImageRounded(true);
                }
                loadBanners(1);
                if (hotCirclesFoot != null) {
                    hotCirclesFoot.showTheEnd();
                }
                loadHotCircles(0, 0, true, false);
                UmengEvents.trackHotCircleRefresh(getHomeActivity());
            }
        });

        hotPostsRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hot-post refresh resets the footer and restarts the whole chain through
                // requestAdStrategy, so a new ad strategy is fetched before page 0 of posts.
                if (hotPostsFoot != null) {
                    hotPostsFoot.showTheEnd();
                }
                requestAdStrategy(0, 0, true);
                UmengEvents.trackHotTopicRefresh(getHomeActivity());
            }
        });
        if (hotCirclesFoot != null) {
            hotCirclesFoot.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    if (hotCirclesAdapter == null) {
                        return;
                    }
                    // Taps on an empty list are ignored; with items present, the next page starts
                    // at the adapter's count.
                    if (StringUtils.isEmptyList(hotCirclesAdapter.getItems())) {
                        return;
                    }
                    if (hotCirclesAdapter.getItems().size() <= 0) {
                        loadHotCircles(0, 0, true, false);
                    } else {
                        loadHotCircles(hotCirclesAdapter.getCount(), 0, false, false);
                    }
                }
            });
        }
        if (hotPostsFoot != null) {
            hotPostsFoot.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    if (hotPostsAdapter == null) {
                        return;
                    }
                    // Same footer rule for posts, paging from the item count, which includes ad
                    // rows already inserted.
                    if (StringUtils.isEmptyList(hotPostsAdapter.getItems())) {
                        return;
                    }
                    if (hotPostsAdapter.getItems().size() <= 0) {
                        requestAdStrategy(0, 0, true);
                    } else {
                        loadHotPosts(hotPostsAdapter.getCount(), 0, false);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 302 is handled. It rebuilds the pages as logged in and reloads banners,
        // hot posts without the cache, and hot circles with a progress dialog.
        switch (resultCode) {
            case 302:
                setupPages(true);
                loadBanners(1);
                requestAdStrategy(0, 0, false);
                loadHotCircles(0, 0, false, true);
                // The joined list is paged forward only when the adapter holds items whose last
                // join time is not blank.
                if ((null != addedCirclesAdapter) && (addedCirclesAdapter.getCount() > 0)) {
                    if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(
                            addedCirclesAdapter.getItem(addedCirclesAdapter.getCount() - 1).getJoinTime()))) {
                        loadAddedCircles(collectCircleIds(addedCirclesAdapter),
                                addedCirclesAdapter.getItem(addedCirclesAdapter.getCount() - 1).getJoinTime(), false);
                    }
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Returns a new listener on each call that acts on the clicked view's id, so one
     * implementation serves the search icon, the login prompt icon and the retry button.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_right) {//标题栏右侧搜索图标
                    Intent intent = new Intent(rootView.getContext(), SearchActivity.class);
                    // searchType 1 is passed to the search screen as given.
                    intent.putExtra("searchType", 1);
                    startActivity(intent);
                    UmengEvents.trackCircleSearch(getHomeActivity());
                } else if (id == R.id.iv_login_prompt) {//登录提示图标
                    Intent intent = new Intent(getHomeActivity(), LoginActivity.class);
                    // Login starts for a result with request code 0; onActivityResult switches on
                    // the result code, not on this request code.
                    startActivityForResult(intent, 0);
                    UmengEvents.trackCircleLogin(getHomeActivity());
                } else if (id == R.id.btn_again_request) {
                    // Retry reruns the full first-load sequence, page rebuilding included.
                    loadInitialData();
                }

            }
        };
    }

    /**
     * Casts getActivity on the first call and keeps the reference; later calls return the stored
     * activity without asking the fragment again.
     */
    private HomeActivity getHomeActivity() {
        if (homeActivity == null) {
            homeActivity = (HomeActivity) getActivity();
        }
        return homeActivity;
    }

    /**
     * On page index 1, the hot-posts page, only the posts chain is restarted. On any other page
     * all pages are rebuilt for the current login state, the joined list is reloaded when logged
     * in, and banners, posts and circles are fetched again without reading the cache.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (classifyView.getCurSelect() == 1) {
                requestAdStrategy(0, 0, true);
            } else {
                if (UserSession.getUserId() == -1) {
                    setupPages(false);
                } else {
                    setupPages(true);
                    loadAddedCircles("", "", false);
                }
                loadBanners(1);
                requestAdStrategy(0, 0, false);
                loadHotCircles(0, 0, false, true);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //已登录时刷新已加入的圈子
        if (UserSession.getUserId() != -1) {
            // Index 2 is the joined page, the third title added in setupPages.
            if ((classifyView.getCurSelect() == 2)) {
                loadAddedCircles("", "", true);
            }
        } else {
            // Logged out while a joined adapter still exists from an earlier login: the list is
            // hidden behind the login prompt, whose icon opens the login screen.
            if (addedCirclesAdapter != null) {
                loginPromptLayout.setVisibility(View.VISIBLE);
                loginPromptIcon.setImageResource(R.mipmap.icon_login_prompt);
                loginPromptIcon.setOnClickListener(getClickListener());
                addedCirclesList.setVisibility(View.GONE);
            }
        }
        if (!isTabHidden()) {
            if (adsView != null) {
                adsView.startAutoScroll(0);
            }
        }
    }

    /**
     * Receives row actions from the posts adapter. Like and unlike pass the post id and the tapped
     * button to the request helpers, which keep the button disabled until the reply arrives.
     */
    private class PostActionListener implements TopicListAdapter.TopicActionListener {

        @Override
        public void onPraiseClick(TopicEntity info, RelativeLayout praiseButton) {
            praisePost(info, info.getId(), praiseButton);
            UmengEvents.trackHotTopicLike(getHomeActivity());
        }

        @Override
        public void onCancelPraiseClick(TopicEntity info, RelativeLayout praiseButton) {
            cancelPraisePost(info, info.getId(), praiseButton);
            // Unlike records the same event as like.
            UmengEvents.trackHotTopicLike(getHomeActivity());
        }

        @Override
        public void onContentClick(TopicEntity info) {
            if (info != null) {
                Intent intent = new Intent(getHomeActivity(), TopicDetailActivity.class);
                // Opens the post detail in comment mode with the raw id, whereas the row tap uses
                // topic mode and a null-safe id string.
                intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
                intent.putExtra("topicDetailAtyId", info.getId());
                intent.putExtra("topicDetailDelPost", 1);
                getHomeActivity().startActivity(intent);
                hotPostsList.setTag(R.id.tag_post_reload, 1);

                UmengEvents.trackHotTopicComment(getHomeActivity());
            }
        }

        @Override
        public void onRightFromCircleClick(TopicEntity info, int position) {

        }
    }

    /**
     * 请求广告策略信息，之后再请求数据
     */
    private void requestAdStrategy(final int start, final int limit, final boolean needLocalData) {
        // Only one hot-posts load chain runs at a time. The flag is set here and cleared only in
        // loadHotPosts, by its callbacks or when it makes no request. Nothing in this method clears it.
        if (requesting) {
            return;
        }

        requesting = true;

        // Clearing the old strategy first means a failed or empty strategy reply leads to a posts
        // page without ads rather than with the previous ads.
        hotPostAd = null;

        ApiRequests.getHotPostSearch(new MHRCallbackListener<AdstrategyBean>() {
            @Override
            public void onSuccess(AdstrategyBean result) {
                // The strategy callbacks only set or leave hotPostAd; the posts request is sent
                // from onOver, so it follows the strategy request and does not run alongside it.
                if (result != null) {
                    hotPostAd = new AdEntity(result.getHotPostAd());
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {

            }

            @Override
            public void onFailure(HttpException e) {

            }

            @Override
            public void onOver() {
                // start, limit and needLocalData pass through unchanged.
                loadHotPosts(start, limit, needLocalData);
            }
        });
    }

    /**
     * 加载热门帖子
     */
    private void loadHotPosts(final int start, final int limit, final boolean needLocalData) {
        // A new page is requested only when the footer is idle and, except for a first-page load,
        // not in its error state. The error state is set when a page came back empty, which stops
        // further paging until the footer is reset by showTheEnd or showLoadMore.
        if ((hotPostsFoot != null && !hotPostsFoot.isLoading() && (!hotPostsFoot.isError() || start == 0))) {
            // Bottom padding on the footer is set again before each load, from the same dimension
            // the other loaders use.
            hotPostsFoot.setPadding(0, 0, 0, (int) ManhuarenApplication.getInstance().getResources().
                    getDimension(com.cynoren.pay.R.dimen.space_20));
            hotPostsFoot.showLoading();
            ApiRequests.getHotPosts(start, limit, new MHRCallbackListener<MyPostsBean>() {
                @Override
                public MyPostsBean onAsyncPreRequest() {
                    MyPostsBean historyInfo = null;
                    // The cache is read only when needLocalData is set; the key is the one
                    // onLazyLoad checks for offline content.
                    if (needLocalData) {
                        historyInfo = (MyPostsBean) SaveDataStore.getSerializableCached("circlefragment_gethotposts");
                    }
                    return historyInfo;
                }

                @Override
                public void onAsyncPreSuccess(MyPostsBean result) {
                    // A result is written back under the same key only for calls that asked for
                    // local data, so paging and forced reloads leave the cache alone.
                    if (result != null && needLocalData) {
                        SaveDataStore.saveSerializableCached(result, "circlefragment_gethotposts");
                    }
                }

                @Override
                public void onSuccess(MyPostsBean result) {
                    // Releases the chain guard so the next refresh or strategy request may run.
                    requesting = false;
                    if (hotPostsList != null) {
                        stopRefresh(hotPostsRefresh);
                    }
                    if (result != null) {
                        requestErrorView.setVisibility(View.GONE);
                        HotTopicEntity hotTopicEntity = new HotTopicEntity(result);
                        if (hotPostsAdapter != null) {
                            if (result.getResult() != null && result.getResult().size() > 0) {
                                if (start == 0) {
                                    // Items are replaced or appended silently so ads can go into
                                    // the backing list before a single notifyDataSetChanged
                                    // redraws it.
                                    hotPostsAdapter.replaceItemsSilently(hotTopicEntity.getResult());
                                } else {
                                    hotPostsAdapter.addItemsSilently(hotTopicEntity.getResult());
                                }
                                // insertAds works on the adapter's own list and counts ads already
                                // placed, so ads from earlier pages are not inserted twice when a
                                // page is appended.
                                insertAds(hotPostAd, (ArrayList) hotPostsAdapter.getItems());
                                hotPostsAdapter.notifyDataSetChanged();

                                if (hotPostsFoot != null) {
                                    hotPostsFoot.showTheEnd();
                                }
                            } else {
                                if (hotPostsFoot != null) {
                                    // An empty page puts the footer into its error state, which
                                    // stops further paging until a refresh resets it; on page 0
                                    // the old rows are cleared as well.
                                    hotPostsFoot.showError();
                                }
                                if (start == 0) {
                                    hotPostsAdapter.clearItems();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    // The toast shows only while the full error view is hidden, so an error is not
                    // reported twice on screen.
                    if (requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (hotPostsFoot != null) {
                        // showLoadMore takes the footer out of loading, so a later bottom reach or
                        // footer tap can retry.
                        hotPostsFoot.showLoadMore();
                    }
                    if (hotPostsList != null) {
                        stopRefresh(hotPostsRefresh);
                    }
                    requesting = false;
                }

                @Override
                public void onFailure(HttpException exception) {
                    if (hotPostsFoot != null) {
                        hotPostsFoot.showLoadMore();
                    }
                    if (exception != null && requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (hotPostsList != null) {
                        stopRefresh(hotPostsRefresh);
                    }
                    requesting = false;
                }
            });
        } else {
            // No request was sent, so the guard is released here; the spinner is stopped only for
            // calls that were paging.
            requesting = false;
            if (start != 0 && hotPostsList != null) {
                stopRefresh(hotPostsRefresh);
            }
        }
    }

    /**
     * Pages hot circles into hotCirclesAdapter. The footer check is skipped for page 0, so a
     * refresh goes out even while the footer is loading or in error; later pages need an idle
     * footer that is not in error. needLocalData enables the cache read and write, and
     * isShowProgress allows a progress dialog for page 0.
     */
    private void loadHotCircles(final int start, final int limit, final boolean needLocalData, final boolean isShowProgress) {
        if ((hotCirclesFoot != null && !hotCirclesFoot.isLoading() && !hotCirclesFoot.isError()) || start == 0) {
            hotCirclesFoot.setPadding(0, 0, 0, (int) ManhuarenApplication.getInstance().getResources().
                    getDimension(com.cynoren.pay.R.dimen.space_20));
            hotCirclesFoot.showLoading();
            // The footer is hidden for a first-page load so only the pull spinner or dialog shows,
            // and made visible for later pages.
            if (start <= 0) {
                hotCirclesFoot.setVisibility(View.GONE);
            } else {
                hotCirclesFoot.setVisibility(View.VISIBLE);
            }
            ApiRequests.getHotClubs(start, limit, new MHRCallbackListener<GetHotClubBean>() {
                @Override
                public void onPreExecute() {
                    // The dialog appears only for page 0 with isShowProgress set and while the
                    // error view is hidden; every outcome callback below hides it again.
                    if (start <= 0 && isShowProgress && requestErrorView.getVisibility() == View.GONE) {
                        getHomeActivity().showProgressDialog();
                    }
                }

                @Override
                public GetHotClubBean onAsyncPreRequest() {
                    GetHotClubBean historyInfo = null;
                    if (needLocalData) {
                        // Cache read under the key onLazyLoad checks when offline.
                        historyInfo = (GetHotClubBean) SaveDataStore.getSerializableCached("circlefragment_gethotcircles");
                    }
                    return historyInfo;
                }

                @Override
                public void onAsyncPreSuccess(GetHotClubBean result) {
                    if (result != null && needLocalData) {
                        SaveDataStore.saveSerializableCached(result, "circlefragment_gethotcircles");
                    }
                }

                @Override
                public void onSuccess(GetHotClubBean result) {
                    // The dialog is hidden first so it does not outlast the request, whatever the
                    // result.
                    getHomeActivity().hideProgressDialog();
                    if (hotCirclesList != null) {
                        stopRefresh(hotCirclesRefresh);
                    }
                    if (result != null) {
                        requestErrorView.setVisibility(View.GONE);
                        GetClubInfoEntity getClubInfoEntity = new GetClubInfoEntity(result);
                        if (getClubInfoEntity.getClubInfoEntityList() != null && getClubInfoEntity.getClubInfoEntityList().size() > 0) {
                            // Page 0 replaces the list and later pages append to it.
                            if (start == 0) {
                                hotCirclesAdapter.replaceItems(getClubInfoEntity.getClubInfoEntityList());
                            } else {
                                hotCirclesAdapter.addItems(getClubInfoEntity.getClubInfoEntityList());
                            }
                            if (hotCirclesFoot != null) {
                                hotCirclesFoot.showTheEnd();
                            }
                        } else {
                            // An empty page shows the footer in its error state, making it visible
                            // even on page 0 where it had been hidden.
                            if (hotCirclesFoot != null) {
                                hotCirclesFoot.showError();
                                hotCirclesFoot.setVisibility(View.VISIBLE);
                            }
                            if (start == 0) {
                                hotCirclesAdapter.clearItems();
                            }
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    if (requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (hotCirclesFoot != null) {
                        hotCirclesFoot.showLoadMore();
                    }
                    if (hotCirclesList != null) {
                        stopRefresh(hotCirclesRefresh);
                    }
                    getHomeActivity().hideProgressDialog();
                }

                @Override
                public void onFailure(HttpException exception) {
                    if (hotCirclesFoot != null) {
                        hotCirclesFoot.showLoadMore();
                    }
                    if (exception != null && requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (hotCirclesList != null) {
                        stopRefresh(hotCirclesRefresh);
                    }
                    getHomeActivity().hideProgressDialog();
                }
            });
        } else if (hotCirclesList != null) {
            // A refused paging call still ends any pull spinner.
            stopRefresh(hotCirclesRefresh);
        }
    }

    /**
     * Fetches joined circles with timeId as the paging cursor and ids as the list string from
     * collectCircleIds; blank values ask for the first page. Only a loading footer holds back a
     * request here, so an error footer does not stop the next call.
     */
    private void loadAddedCircles(final String ids, final String timeId,
                                  final boolean needRefresh) {
        if (addedCirclesFoot != null && !addedCirclesFoot.isLoading()) {
            // Padding is removed while loading and set back to the standard bottom space on
            // success.
            addedCirclesFoot.setPadding(0, 0, 0, 0);
            addedCirclesFoot.showLoading();
            ApiRequests.getFavoriteClubs(timeId, ids, new MHRCallbackListener<GetAddedClubBean>() {
                @Override
                public void onSuccess(GetAddedClubBean result) {
                    if (addedCirclesList != null) {
                        stopRefresh(addedCirclesRefresh);
                    }
                    if (addedCirclesFoot != null) {
                        addedCirclesFoot.setPadding(0, 0, 0, (int) ManhuarenApplication.getInstance().getResources().
                                getDimension(com.cynoren.pay.R.dimen.space_20));
                    }
                    if (result != null) {
                        if (result.getResult() != null && result.getResult().size() > 0) {
                            GetClubInfoEntity getClubInfoEntity = new GetClubInfoEntity(result);
                            // A blank cursor means the first page, so the list is replaced;
                            // otherwise the page is appended.
                            if (StringUtils.isBlank(timeId)) {
                                addedCirclesAdapter.replaceItems(getClubInfoEntity.getAddedClubInfoEntityList());
                            } else {
                                addedCirclesAdapter.addItems(getClubInfoEntity.getAddedClubInfoEntityList());
                            }
                            if (addedCirclesFoot != null) {
                                addedCirclesFoot.showTheEnd();
                            }
                        } else {
                            if (addedCirclesFoot != null) {
                                addedCirclesFoot.showError();
                            }
                            // An empty first page clears the rows, which makes onOver switch to
                            // the not-added prompt.
                            if (StringUtils.isBlank(timeId)) {
                                addedCirclesAdapter.clearItems();
                            }
                        }
                    }
                }

                @Override
                public void onOver() {
                    // Once the request ends, onOver chooses between list and prompt: logged out
                    // shows the login prompt, logged in with no items shows the not-added icon
                    // with no click action, and otherwise shows the list.
                    if (UserSession.getUserId() == -1) {
                        loginPromptLayout.setVisibility(View.VISIBLE);
                        loginPromptIcon.setImageResource(R.mipmap.icon_login_prompt);
                        loginPromptIcon.setOnClickListener(getClickListener());
                        addedCirclesList.setVisibility(View.GONE);
                    } else {
                        if (addedCirclesAdapter != null) {
                            if (addedCirclesAdapter.getItems().size() < 1) {
                                loginPromptLayout.setVisibility(View.VISIBLE);
                                loginPromptIcon.setImageResource(R.mipmap.icon_circle_not_added);
                                loginPromptIcon.setOnClickListener(null);
                                addedCirclesList.setVisibility(View.GONE);
                            } else {
                                addedCirclesList.setVisibility(View.VISIBLE);
                                loginPromptLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    if (requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (addedCirclesFoot != null) {
                        addedCirclesFoot.showLoadMore();
                    }
                    if (addedCirclesList != null) {
                        stopRefresh(addedCirclesRefresh);
                    }
                }

                @Override
                public void onFailure(HttpException exception) {
                    if (addedCirclesFoot != null) {
                        addedCirclesFoot.showLoadMore();
                    }
                    if (exception != null && requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (addedCirclesList != null) {
                        stopRefresh(addedCirclesRefresh);
                    }
                }
            });
        } else if (addedCirclesList != null) {
            stopRefresh(addedCirclesRefresh);
        }
    }

    /**
     * 点赞操作
     *
     * @param entity 点赞的帖子
     */
    private void praisePost(final TopicEntity entity, final String postId,
                            final RelativeLayout mPraiseRl) {
        // A blank id sends nothing. The button stays disabled while the request runs, so a second
        // tap cannot send another like, and each callback enables it again.
        if (!StringUtils.isBlank(postId)) {
            mPraiseRl.setEnabled(false);
            ApiRequests.likePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> result) {
                    mPraiseRl.setEnabled(true);
                    if (result != null) {
                        entity.setAlreadyLiked(true);
                        // The count is changed locally, so 12 likes become 13, and only the
                        // matching visible row is rebound through refreshItemView.
                        entity.setZanTotal(entity.getZanTotal() + 1);
                        refreshItemView(hotPostsList, postId, hotPostsAdapter);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    mPraiseRl.setEnabled(true);
                    if (requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                    }
                }

                @Override
                public void onFailure(HttpException exception) {
                    mPraiseRl.setEnabled(true);
                    if (exception != null && requestErrorView.getVisibility() == View.GONE) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 取消点赞操作
     *
     * @param entity 取消点赞的帖子
     */
    private void cancelPraisePost(final TopicEntity entity, final String postId,
                                  final RelativeLayout mPraiseRl) {
        if (!StringUtils.isBlank(postId)) {
            mPraiseRl.setEnabled(false);
            ApiRequests.unlikePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> result) {
                    mPraiseRl.setEnabled(true);
                    if (result != null) {
                        entity.setAlreadyLiked(false);
                        // The count drops by one locally, so 13 becomes 12, and the row is rebound
                        // in place.
                        entity.setZanTotal(entity.getZanTotal() - 1);
                        refreshItemView(hotPostsList, postId, hotPostsAdapter);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMsg) {
                    mPraiseRl.setEnabled(true);
                    // Unlike errors are toasted even while the full error view is showing, which
                    // the like path does not do.
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException exception) {
                    mPraiseRl.setEnabled(true);
                    if (exception != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    // 加载Banner内容
    private void loadBanners(int loadType) {
        // loadType is passed to the banner request unchanged. Each banner bean is wrapped as a
        // HomeBannerEntity, written into the banner view's descriptor and redrawn; an empty or
        // missing list leaves the current banners as they are.
        ApiRequests.getBanner(loadType, new MHRCallbackListener<GetHomeBean>() {
            @Override
            public void onSuccess(GetHomeBean result) {
                if (result != null) {
                    if (!StringUtils.isEmptyList(result.getBanners())) {
                        ArrayList<HomeBannerEntity> homeBannerEntityArrayList = new ArrayList<>();
                        for (HomeBannerBean homeBannerBean : result.getBanners()) {
                            homeBannerEntityArrayList.add(new HomeBannerEntity(homeBannerBean));
                        }
                        HomeBannerHolder descriptor = adsView.getDescriptor();
                        descriptor.setBanners(homeBannerEntityArrayList);
                        adsView.setDescriptor(descriptor);
                        adsView.refreshAds();
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMsg) {
                if (requestErrorView.getVisibility() == View.GONE) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                if (exception != null && requestErrorView.getVisibility() == View.GONE) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is the case when the base registerBroadcast returned true; the
        // exception is ignored.
        try {
            if (receiver != null) {
                getHomeActivity().unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException e) {

        }
    }


    /**
     * Builds the id list that goes with the join-time cursor: the ids of the trailing items whose
     * join time equals the last item's. For join times t1, t2, t3, t3 with ids a, b, c, d, the
     * walk adds d, then c, stops at b, and returns ["d", "c"].
     */
    private String collectCircleIds(CircleAdapter items) {
        ArrayList<String> list = new ArrayList<>();
        String timeStr = "";
        // A single item yields a list holding just its own id.
        if (items.getItems().size() == 1) {
            list.add("\"" + items.getItem(0).getId() + "\"");
        } else {
            // Walks backward from the last item, stopping before index 0, and keeps adding ids
            // while compareDateTimes reports the same time as the last item's join time.
            for (int i = items.getItems().size() - 1; i > 0; i--) {
                if (StringUtils.isBlank(timeStr)) {
                    timeStr = items.getItem(i).getJoinTime();
                    list.add("\"" + items.getItem(i).getId() + "\"");
                } else {
                    if (DateUtils.compareDateTimes(timeStr, items.getItem(i).getJoinTime()) == 0) {
                        list.add("\"" + items.getItem(i).getId() + "\"");
                    } else {
                        break;
                    }
                }
            }
        }
        // ArrayList.toString joins the quoted ids inside brackets, for example ["d", "c"]; an
        // empty adapter gives [].
        return list.toString();
    }

    /**
     * 根据Id刷新对应ID的那一行的信息
     */
    private void refreshItemView(ListView listView, String id, TopicListAdapter adapter) {

        if (listView != null) {
            // Only rows on screen are checked; off-screen entities already hold the changed values
            // and show them the next time they are bound.
            int visiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();

            for (int i = visiblePosition; i <= lastVisiblePosition; i++) {
                // getItemAtPosition returns null for the footer row, so that row is skipped.
                TopicEntity entity = (TopicEntity) listView
                        .getItemAtPosition(i);
                if (entity != null) {
                    if (id.equals(entity.getId())) {
                        // Child views are counted from the first visible row, so position i maps
                        // to child i minus the first visible position; calling getView with that
                        // child rebinds it in place without a full notifyDataSetChanged.
                        View view = listView.getChildAt(i
                                - visiblePosition);
                        if (adapter != null) {
                            adapter.getView(i, view, listView);
                        }
                        break;
                    }
                }

            }
        }
    }

    /**
     * Posts the change to the UI thread through the host activity, so it can be called from any
     * request callback.
     */
    private void stopRefresh(final android.support.v4.widget.SwipeRefreshLayout refreshLayout) {
        getHomeActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 按照广告位置把广告插入列表，位置索引是从1开始的，已插入的广告不再重复插入
     *
     * @param adEntity 广告策略
     * @param topicEntities 要插入广告的列表
     */
    private void insertAds(AdEntity adEntity, ArrayList<TopicEntity> topicEntities) {
        // Leaves the list unchanged when there are no slot positions, no ads to fill them, or no
        // rows.
        if (adEntity == null || adEntity.getAdIndexPosition() == null || adEntity.getAdIndexPosition().length <= 0) {
            return;//无广告位置可以插入，则返回
        }
        if (StringUtils.isEmptyList(adEntity.getAds())) {
            return;//有广告位置但是无广告填充
        }
        if (StringUtils.isEmptyList(topicEntities)) {
            return;//列表为空，返回
        }
        // Positions and ads are sorted together in place, which also reorders the strategy object
        // itself.
        sortAdsByPosition(adEntity.getAdIndexPosition(), adEntity.getAds());
        // offset counts ad rows already in the list; those came from earlier calls, so the loop
        // skips that many strategy entries and shifts later slots by the same amount.
        int offset = 0;
        for (TopicEntity entity : topicEntities) {
            if (entity.getViewType() == 1) {
                //含有广告，则偏移位置
                offset++;
            }
        }
        // For example, positions [3, 1] with ads [A, B] sort to [1, 3] and [B, A]. On a first page
        // of five posts with no ads yet, B goes to index 0, then A to index 2 + 1 = 3, giving B,
        // p0, p1, A, p2, p3, p4.
        for (int i = offset; i < adEntity.getAdIndexPosition().length; i++) {
            if (adEntity.getAds().size() > i) {
                AdEntity.Ad ad = adEntity.getAds().get(i);
                TopicEntity entity = new TopicEntity();
                entity.setAd(ad);
                entity.setViewType(1);
                // Positions are 1-based; zero or negative values are clamped to the first slot.
                int position = adEntity.getAdIndexPosition()[i] - 1;
                if (position < 0) {
                    position = 0;
                }
                // A slot past the end of the current list is not filled, yet offset still advances
                // for it.
                if ((position + offset) < (topicEntities.size())) {
                    topicEntities.add(position + offset, entity);
                }
                offset++;
            }
        }
    }

    /**
     * 对广告位置进行排序：从小到大
     *
     * @param adIndexPosition 位置索引
     * @param ads 广告
     */
    private void sortAdsByPosition(int[] adIndexPosition, ArrayList<AdEntity.Ad> ads) {
        // Exchange sort that swaps each position pair together with the ad pair at the same
        // indices, so ads stay matched to their slots: [5, 2, 8] with [X, Y, Z] becomes [2, 5, 8]
        // with [Y, X, Z]. Positions beyond the ad list are reordered without a matching ad swap.
        for (int i = 0; i < adIndexPosition.length; i++) {
            for (int j = (i + 1); j < adIndexPosition.length; j++) {
                if (adIndexPosition[i] > adIndexPosition[j]) {
                    int index = adIndexPosition[i];
                    adIndexPosition[i] = adIndexPosition[j];
                    adIndexPosition[j] = index;
                    if ((i < ads.size()) && (j < ads.size())) {
                        AdEntity.Ad ad = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, ad);
                    }
                }
            }
        }
    }
}
