/*
 * Shows one club page: a header with cover, name, counts, description and join, sign-in and
 * reading actions, above a paged list of posts with ad rows mixed in, under a title bar that
 * changes colour as the list scrolls. The club id comes from the launching intent and is passed to
 * every request. loadClubDetail fills the header, while loadAds always chains into loadPosts, and
 * the loadingAds flag stays set until the post request answers. Posts page by the last row's
 * activate time, the first page is cached per club, and insertAds splices ads into the adapter's
 * list after each page.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.TopicListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ClubDetailBean;
import com.soltetia.cartoon.bean.GetPostsByClubBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.MustPayUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.RotateLoading;
import com.soltetia.cartoon.common.view.adview.AdDescriptor3;
import com.soltetia.cartoon.common.view.adview.HotTopicAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.ClubDetailEntity;
import com.soltetia.cartoon.entity.ClubInfoEntity;
import com.soltetia.cartoon.entity.HotTopicEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.entity.TopicEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 圈子主页
 */
public class CircleContentsActivity extends BaseActivity {

    /**
     * Pull-to-refresh wrapper around the post list. Its spinner is only stopped through
     * stopRefreshing from the post callbacks, so it stays up until posts arrive, a cached page is
     * found, or a request fails.
     */
    private SwipeRefreshLayout refreshLayout;
    private ListView topicListView;
    //标题栏
    private View titleContainer;
    /**
     * Same view as titleContainer, since both are found by rl_title. The scroll listener drives
     * its background alpha from transparent up to the solid title colour.
     */
    private RelativeLayout titleBar;
    private View titleLine;
    private ImageView leftBackButton;
    private TextView titleText;
    private ImageView shareButton;
    private LinearLayout optionLayout;
    private RelativeLayout readingButton, addButton, signButton;
    private TextView readingText, addText, signText;
    /**
     * Floating button that opens the publish screen, or a login prompt when no user is signed in.
     */
    private ImageView suspendedButton;

    //head
    private RelativeLayout headerView;
    /**
     * Sized in initViews to the full screen width, with its height taken from the cover ratio.
     */
    private FrameLayout coverContainer;
    /**
     * Its image alpha is always set to 255 minus the title bar background alpha, so it fades out
     * while the bar fades in.
     */
    private ImageView titleBgImage;
    private TextView descriptionText, postNumberText, memberNumberText;
    private SimpleDraweeView coverImage;
    /**
     * Spins from each successful club load until Fresco reports that the cover image was set or
     * failed.
     */
    private RotateLoading loadingView;
    private RelativeLayout descriptionLayout;
    private ImageView descriptionDivider, descriptionArrow;
    private View readingLine;
    //foot
    private FootView footView;

    /**
     * Holds post rows (view type 0) and ad rows (view type 1). insertAds edits its item list in
     * place, so adapter order is the order shown.
     */
    private TopicListAdapter topicAdapter;

    /**
     * Read from the intent. Only its id is used, and that id takes priority over a plain clubId
     * extra.
     */
    private ClubInfoEntity clubInfo;
    /**
     * Latest header result, which stays null until the first club load succeeds, so click and
     * resume paths check for null. Join and exit adjust its member total locally, and the next
     * load replaces it with server values.
     */
    private ClubDetailEntity clubDetail;
    /**
     * Mirror the join and sign-in buttons. They are set from the club detail and from the request
     * callbacks, and the click handler reads them to choose between join and the exit dialog, and
     * to decide whether sign-in runs.
     */
    private boolean joined = false, signedIn = false;
    /**
     * Starts empty. A blank id stops the loads in setupList and on refresh, but onResume and
     * onNewIntent still pass it through.
     */
    private String clubId = "";
    /**
     * Computed in initViews. The scroll listener takes half of it as the fade distance when the
     * listener is created.
     */
    private int coverHeight = 0;
    /**
     * Set by loadAds and cleared only by loadPosts' success and error callbacks. While it is true,
     * further loadAds calls return without doing anything, so a refresh made during a running
     * chain is dropped.
     */
    private boolean loadingAds = false;
    /**
     * Reset to null at the start of each loadAds and filled only when the ad request succeeds.
     * insertAds adds nothing while it is null.
     */
    private AdEntity adEntity = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_circle_contents;
    }

    /**
     * Nothing is restored from the bundle. All input comes from the intent, which setupList reads.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        titleBgImage = (ImageView) findViewById(R.id.iv_title_bg);
        // Same view as titleBar, kept under a second name for the background calls in setupList.
        titleContainer = findViewById(R.id.rl_title);
        titleLine = findViewById(R.id.v_line);
        shareButton = (ImageView) findViewById(R.id.iv_right);
        titleText = (TextView) findViewById(R.id.tv_title);
        leftBackButton = (ImageView) findViewById(R.id.iv_left);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_two_circle_topic);
        refreshLayout.setColorSchemeResources(R.color.color_8);
        topicListView = (ListView) findViewById(R.id.lv_two_circle_topic);
        suspendedButton = (ImageView) findViewById(R.id.iv_suspended_club);

        // Inflated without a parent and added to the list as a header in setupList. Every header
        // lookup below therefore goes through this view, not the activity.
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.lv_head_circle_contents, null);
        coverContainer = (FrameLayout) headerView.findViewById(R.id.fl_title);
        coverImage = (SimpleDraweeView) headerView.findViewById(R.id.sdv_image);
        loadingView = (RotateLoading) headerView.findViewById(R.id.loading_circle);
        postNumberText = (TextView) headerView.findViewById(R.id.tv_left_number);
        memberNumberText = (TextView) headerView.findViewById(R.id.tv_right_number);
        descriptionLayout = (RelativeLayout) headerView.findViewById(R.id.rl_club_description);
        // Stays hidden until a club load returns a non-blank introduction.
        descriptionLayout.setVisibility(View.GONE);
        descriptionText = (TextView) headerView.findViewById(R.id.tv_club_description);
        descriptionArrow = (ImageView) headerView.findViewById(R.id.iv_club_description_down);
        descriptionDivider = (ImageView) headerView.findViewById(R.id.v_lines);
        optionLayout = (LinearLayout) headerView.findViewById(R.id.ll_club_option);
        readingLine = headerView.findViewById(R.id.v_reading_lines);
        readingButton = (RelativeLayout) headerView.findViewById(R.id.rl_club_reading);
        addButton = (RelativeLayout) headerView.findViewById(R.id.rl_club_add);
        signButton = (RelativeLayout) headerView.findViewById(R.id.rl_club_sign);
        addText = (TextView) headerView.findViewById(R.id.tv_club_add);
        signText = (TextView) headerView.findViewById(R.id.tv_club_sign);
        readingText = (TextView) headerView.findViewById(R.id.tv_club_reading);

        // The cover fills the screen width, and its height is the width times 0.50666666,
        // truncated. For example, a width of 1080 gives 547.19 and then a height of 547.
        final RelativeLayout.LayoutParams coverContainerParams = (RelativeLayout.LayoutParams) coverContainer.getLayoutParams();
        coverContainerParams.width = ManhuarenApplication.getScreenWidth();
        coverHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.50666666f);
        coverContainerParams.height = coverHeight;
        coverContainer.setLayoutParams(coverContainerParams);
        coverContainer.setOnClickListener(null);

        // Added as the list footer in setupList. Its state (loading, load more, the end) gates
        // load-more requests in loadPosts.
        footView = new FootView(this);
        titleText.setVisibility(View.VISIBLE);
        leftBackButton.setVisibility(View.VISIBLE);
        // Kept invisible here. loadClubDetail stores the club detail in its tag, and the share
        // click reads that tag.
        shareButton.setVisibility(View.INVISIBLE);

        // The refresh spinner moves from offset 0 down to the space_60 dimension from the top of
        // the layout.
        refreshLayout.setProgressViewOffset(false, 0, (int) getResources().getDimension(com.cynoren.pay.R.dimen.space_60));

        // setupList needs the header and footer built above, and it starts the first loads.
        setupList();
    }

    private void setupList() {
        // Sets the starting title look for the top of the page: white back icon and white text
        // over the cover.
        titleLine.setBackgroundResource(android.R.color.transparent);
        titleContainer.setBackgroundColor(android.R.color.transparent);
        leftBackButton.setImageResource(R.mipmap.icon_white_back);
        shareButton.setImageResource(R.mipmap.btn_black_share);
        titleText.setTextColor(Color.WHITE);

        topicAdapter = new TopicListAdapter(this, 2);
        topicAdapter.setTopicActionListener(new TopicActionHandler());
        // Header and footer are added before setAdapter. This also works on older platform
        // versions, which reject addHeaderView after an adapter has been set.
        topicListView.addHeaderView(headerView);
        topicListView.addFooterView(footView);
        topicListView.setAdapter(topicAdapter);

        // When both extras are present, the entity's id overwrites the clubId extra. When neither
        // gives a non-blank id, nothing is loaded.
        clubInfo = (ClubInfoEntity) getIntent().getSerializableExtra("circleInformation");
        clubId = StringUtils.safeToStringOrEmpty(getIntent().getStringExtra("clubId"));
        if (clubInfo != null) {
            clubId = StringUtils.safeToStringOrEmpty(clubInfo.getId());
        }

        // The first load passes true so a blocking dialog shows. The ads request then chains into
        // the first page with needLocalData 1, which reads cached posts.
        if (!StringUtils.isBlank(clubId)) {
            loadClubDetail(clubId, true);
            loadAds(clubId, "", "", 1);
        }
    }

    @Override
    protected void initListeners() {
        // Each view gets its own listener instance from createClickListener, and every instance
        // dispatches on the view id.
        descriptionLayout.setOnClickListener(createClickListener());
        suspendedButton.setOnClickListener(createClickListener());
        readingButton.setOnClickListener(createClickListener());
        addButton.setOnClickListener(createClickListener());
        signButton.setOnClickListener(createClickListener());
        leftBackButton.setOnClickListener(createClickListener());
        shareButton.setOnClickListener(createClickListener());
        memberNumberText.setOnClickListener(createClickListener());
        topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView wraps the adapter to account for the header and footer. Positions
                // include the header, and header or footer positions give a null item here, so the
                // null check skips taps on them.
                TopicEntity topicEntity = (TopicEntity) parent.getAdapter().getItem(position);
                if (topicEntity != null) {
                    // View type 0 is a regular post and opens its detail. Type 1 is an ad row and
                    // is only handled when the row view is a HotTopicAdView.
                    if (topicEntity.getViewType() == 0) {
                        Intent intent = new Intent(CircleContentsActivity.this, TopicDetailActivity.class);
                        intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(topicEntity.getId()));
                        intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_TOPIC);
                        intent.putExtra("topicDetailDelPost", 2);
                        startActivity(intent);
                        topicListView.setTag(R.id.tag_post_reload, 1);
                        //友盟统计
                        UmengEvents.trackCircleList(CircleContentsActivity.this);
                    } else if (topicEntity.getViewType() == 1 && view instanceof HotTopicAdView) {
                        HotTopicAdView adTopicView = (HotTopicAdView) view;
                        AdDescriptor3 descriptor = adTopicView.getDescriptor();
                        AdEntity.Ad.Ads adItem = descriptor.getCurrentAds();
                        if (adItem != null) {
                            // Integrated ads (1) only report the click, with the joined place ids
                            // of their vendor ads. Non-integrated vendor-1 ads route through their
                            // own url and params, labelled "top-" plus the row position, and then
                            // report the click.
                            if (adItem.getIsIntergrated() == 1) {
                                // 友盟统计
                                AdTracker.clickPostListAd(CircleContentsActivity.this, AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(descriptor.getAdData())),
                                        position, "manyPlatformAd", "api");
                            } else if (adItem.getIsIntergrated() == 0) {
                                if (adItem.getVendor() == 1) {
                                    if (adItem.getGetAditem() != null) {
                                        LinkRouter.routeToWithParams(CircleContentsActivity.this,
                                                adItem.getAdId() + "",
                                                adItem.getGetAditem().getAdRouteUrl(),
                                                adItem.getGetAditem().getAdRouteParams(),
                                                "top-" + position,
                                                adItem.getVendorName());
                                        // 友盟统计
                                        AdTracker.clickPostListAd(CircleContentsActivity.this, adItem.getVendorPid(), position,
                                                adItem.getGetAditem().getAdTitle(),
                                                adItem.getVendorName());
                                    }
                                } else if (adItem.getVendor() == 16) {
                                }
                            }
                        }
                    }
                }
            }
        });
        // The cursor for the next page is the last row's activate time, so a blank time on the
        // last row loads nothing. needLocalData 2 makes loadPosts check the footer state and
        // append the result.
        topicAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                //底部加载更多
                if (position > 0) {
                    if (topicAdapter != null) {
                        String lastActivateTime = StringUtils.safeToStringOrEmpty(topicAdapter.getItem(topicAdapter.getCount() - 1).getActivateTime());
                        if (!StringUtils.isBlank(lastActivateTime)) {
                            loadPosts(StringUtils.safeToStringOrEmpty(clubId), lastActivateTime, buildPostIdsParam(topicAdapter), 2);
                        }
                    }
                }
            }
        });
        // Reloads the header without the dialog and restarts the ads-then-posts chain. If an
        // earlier chain is still running, loadAds returns at once and the spinner stops when that
        // earlier chain answers.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!StringUtils.isBlank(clubId)) {
                    loadClubDetail(clubId, false);
                    loadAds(clubId, "", "", 1);
                } else {
                    LogUtils.logDebugStatic("clubId is null");
                }
            }
        });
        topicListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // The value is taken when this listener is created. fadeStart 127 is the background
            // alpha after which the title turns dark and fades back in.
            int scrollRange = coverHeight / 2;
            int fadeStart = 127;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The fade is only computed while the header is the first visible row
                // (firstVisibleItem 0).
                if (topicListView.getChildAt(0) != null) {
                    if (firstVisibleItem >= 0 && firstVisibleItem < 1) {
                        if (scrollRange == 0) {
                            // When coverHeight was still 0, the height of the second child is used
                            // instead, and 150 when that is also 0.
                            scrollRange = topicListView.getChildAt(1).getHeight();
                            if (scrollRange == 0) {
                                scrollRange = 150;
                            }
                        }
                        // The header's top moves negative as it scrolls off. For example, with a
                        // range of 273 and a top of -136: 136 / 273 × 255 = 127, so the bar
                        // background gets alpha 127 and the background image gets 128.
                        int alpha = (int) ((-topicListView.getChildAt(0).getTop() / (float) scrollRange) * 255);
                        alpha = alpha > 255 ? 255 : alpha;
                        titleBar.setBackgroundColor(Color.argb(alpha, 255, 220, 82));
                        setTitleBarAlpha(255 - alpha);
                        // Text alpha falls twice as fast as the bar fills. For example, alpha 127
                        // gives 255 − 254 = 1, which keeps the light title, and alpha 128 or more
                        // gives 0.
                        int textAlpha = 255 - (alpha * 2 > 255 ? 255 : alpha * 2);
                        if (textAlpha > 0) {
                            //title 返回按钮和分享按钮
                            applyLightTitle();
                        }
                        setTitleAlpha(textAlpha);
                        // In the dark branch the alpha is (bar alpha − 127) × 2, capped at 255.
                        // For example, a top of -200 with range 273 gives a bar alpha of 186 and a
                        // text alpha of 118.
                        if (textAlpha <= 0) {
                            applyDarkTitle();
                            textAlpha = (alpha - fadeStart) * 2 > 255 ? 255 : (alpha - fadeStart) * 2;
                            setTitleAlpha(textAlpha);
                        }
                    }
                }
                // Once past the second row the bar is forced opaque. At firstVisibleItem 1 it
                // keeps whatever was last computed.
                if (firstVisibleItem > 1) {
                    titleBar.setBackgroundColor(Color.argb(255, 255, 220, 82));
                }
            }
        });
        if (footView != null) {
            // A footer tap retries the load-more request from the last row's activate time, but
            // only when the adapter has rows.
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    if (topicAdapter != null && !StringUtils.isEmptyList(topicAdapter.getItems())) {
                        if (topicAdapter.getItems().size() <= 0) {
                            loadAds(clubId, "", "", 1);
                        } else {
                            String lastActivityTime = StringUtils.safeToStringOrEmpty(topicAdapter.getItem(topicAdapter.getCount() - 1).getActivateTime());
                            if (!StringUtils.isBlank(lastActivityTime)) {
                                loadPosts(StringUtils.safeToStringOrEmpty(clubId), lastActivityTime, buildPostIdsParam(topicAdapter), 2);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Keeps the current text alpha, switches the icons and text to black, and shows the divider
     * line under the title.
     */
    private void applyDarkTitle() {
        leftBackButton.setImageResource(R.mipmap.icon_black_back);
        shareButton.setImageResource(R.mipmap.btn_black_share);
        titleLine.setBackgroundResource(R.color.color_title_down_line);
        int textColor = titleText.getCurrentTextColor();
        int alpha = Color.alpha(textColor);
        titleText.setTextColor(Color.argb(alpha, Color.red(0), Color.green(0), Color.blue(0)));
    }

    /**
     * Keeps the current text alpha, switches the icons and text to white, and hides the divider
     * line.
     */
    private void applyLightTitle() {
        leftBackButton.setImageResource(R.mipmap.icon_white_back);
        shareButton.setImageResource(R.mipmap.btn_white_share);
        titleLine.setBackgroundResource(android.R.color.transparent);
        int textColor = titleText.getCurrentTextColor();
        int alpha = Color.alpha(textColor);
        int whiteColor = Color.parseColor("#ffffff");
        titleText.setTextColor(Color.argb(alpha, Color.red(whiteColor), Color.green(whiteColor), Color.blue(whiteColor)));
    }

    /**
     * Values of 10 or less are ignored and the previous alpha stays. For example, a text alpha of
     * 2 right after the switch to dark changes nothing. setImageAlpha is used from Jelly Bean on,
     * and the older setAlpha(int) before that.
     */
    private void setTitleAlpha(int alpha) {
        if (alpha > 10) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                leftBackButton.setImageAlpha(alpha);
                shareButton.setImageAlpha(alpha);
            } else {
                leftBackButton.setAlpha(alpha);
                shareButton.setAlpha(alpha);
            }
            // withAlpha keeps the current colour and replaces only its alpha.
            titleText.setTextColor(titleText.getTextColors().withAlpha(alpha));
        }
    }

    /**
     * Fades the title background image, using the same API-level split as setTitleAlpha.
     */
    private void setTitleBarAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleBgImage.setImageAlpha(alpha);
        } else {
            titleBgImage.setAlpha(alpha);
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Resources res = getResources();
                switch (v.getId()) {
                    case R.id.rl_club_description://圈子描述.
                        // Expands the description to several lines, hides the arrow, and turns on
                        // link movement so the clickable spans built from the introduction respond
                        // to taps.
                        descriptionText.setSingleLine(false);
                        descriptionArrow.setVisibility(View.GONE);
                        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
                        //友盟统计
                        UmengEvents.trackCircleIntro(CircleContentsActivity.this);
                        break;
                    case R.id.iv_suspended_club://悬浮按钮.
                        // The code treats a user id of -1 as no signed-in user. A confirmed dialog
                        // opens login, and a cancelled one only closes.
                        if (UserSession.getUserId() == -1) {
                            DownloadDialog downloadDialog = new DownloadDialog(CircleContentsActivity.this);
                            downloadDialog.setInfo(res.getString(R.string.str_login_publish_topic));
                            downloadDialog.setLeftButton(res.getString(R.string.str_not_ed), res.getColor(R.color.color_4), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadDialog.dismiss();
                                    //友盟统计
                                    UmengEvents.trackCirclePublishLoginCancel(CircleContentsActivity.this);
                                }
                            });
                            downloadDialog.setRightButton(res.getString(R.string.str_go_login), res.getColor(R.color.color_8), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    downloadDialog.dismiss();
                                    startActivity(new Intent(CircleContentsActivity.this, LoginActivity.class));
                                    //友盟统计
                                    UmengEvents.trackCirclePublishLoginConfirm(CircleContentsActivity.this);
                                }
                            });
                            downloadDialog.show();
                            //友盟统计
                            UmengEvents.trackCirclePublishLoginDialog(CircleContentsActivity.this);
                        } else {
                            Intent intent = new Intent(CircleContentsActivity.this, PublishTopicActivity.class);
                            intent.putExtra("circleSendpost", clubId);
                            topicListView.setTag(R.id.tag_post_reload, 1);
                            startActivity(intent);
                            //友盟统计
                            UmengEvents.trackCirclePublishTopic(CircleContentsActivity.this);
                        }
                        break;
                    case R.id.rl_club_reading://在读漫画.
                        // Nothing happens until a club load has succeeded. A null tag opens the
                        // manga detail. A read-history tag, which refreshReadingButton sets, opens
                        // the reader at the saved app page, remote page and section.
                        if (clubDetail != null) {
                            if (v.getTag() == null) {
                                if (clubDetail.getMangaInfoEntity() != null) {
                                    Intent detailIntent = new Intent(CircleContentsActivity.this, DetailActivity.class);
                                    detailIntent.putExtra("mangaId", clubDetail.getMangaInfoEntity().getIntId());
                                    startActivity(detailIntent);
                                }
                            } else if (v.getTag() instanceof ReadhistoryInfoEntity) {
                                ReadhistoryInfoEntity entity = (ReadhistoryInfoEntity) v.getTag();
                                Intent readIntent = new Intent(CircleContentsActivity.this, ReadActivity.class);
                                readIntent.putExtra("mangaId", entity.getMangaId());
                                readIntent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(entity.getMangaName()));
                                readIntent.putExtra("appReadPage", entity.getSectionApppage());
                                readIntent.putExtra("remoteReadPage", entity.getSectionPage());
                                readIntent.putExtra("sectionId", entity.getSectionId());
                                readIntent.putExtra("isMustPay", MustPayUtils.getMustPay(entity.getMangaId()));
                                startActivity(readIntent);
                            }
                        }
                        //友盟统计
                        UmengEvents.trackCircleReadManga(CircleContentsActivity.this);
                        break;
                    case R.id.rl_club_add://加入&退圈.
                        // Without a user this goes to login. When not joined it calls joinClub
                        // directly. When joined it first asks for confirmation before exiting.
                        if (UserSession.getUserId() == -1) {
                            Intent intent = new Intent(CircleContentsActivity.this, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            if (!joined) {//加入圈子.
                                joinClub(clubId);
                            } else {
                                final DownloadDialog downloadDialog = new DownloadDialog(CircleContentsActivity.this);
                                downloadDialog.setInfo(res.getString(R.string.str_ok_exit_circle));
                                downloadDialog.setLeftButton(res.getString(R.string.str_cancel), res.getColor(R.color.color_4), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        downloadDialog.dismiss();
                                    }
                                });
                                downloadDialog.setRightButton(res.getString(R.string.str_confirm), res.getColor(R.color.color_8), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        exitClub(clubId);
                                        // On confirm, the sign-in button and flag are reset right
                                        // away, before exitClub answers.
                                        setActionState(true, signText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                                        signedIn = false;
                                        downloadDialog.dismiss();
                                    }
                                });
                                downloadDialog.show();
                            }
                            //友盟统计
                            UmengEvents.trackCircleAdd(CircleContentsActivity.this);
                        }
                        break;
                    case R.id.rl_club_sign://打卡.
                        // Already signed-in clubs only record the analytics event. When not
                        // joined, a dialog offers to join. Its confirm fires joinClub and signIn
                        // back to back as separate requests, with no wait between them.
                        if (!signedIn) {
                            if (!joined) {
                                final DownloadDialog downDialog = new DownloadDialog(CircleContentsActivity.this);
                                downDialog.setInfo(res.getString(R.string.str_is_added_circle));
                                downDialog.setLeftButton(res.getString(R.string.str_not_join), res.getColor(R.color.color_4), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        downDialog.dismiss();
                                    }
                                });
                                downDialog.setRightButton(res.getString(R.string.str_join), res.getColor(R.color.color_8), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (UserSession.getUserId() == -1) {
                                            Intent intent = new Intent(CircleContentsActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            downDialog.dismiss();
                                        } else {
                                            joinClub(clubId);
                                            signIn(clubId);
                                            downDialog.dismiss();
                                        }
                                    }
                                });
                                downDialog.show();
                            } else {
                                signIn(clubId);
                            }
                        }
                        //友盟统计
                        UmengEvents.trackCircleSign(CircleContentsActivity.this);
                        break;
                    case R.id.iv_left://返回.
                        finish();
                        //友盟统计
                        UmengEvents.trackCircleBack(CircleContentsActivity.this);
                        break;
                    case R.id.iv_right://分享.
                        // Reads the club detail that loadClubDetail stored in the tag. Before the
                        // first success the tag is null and nothing opens.
                        if (v.getTag() != null) {
                            ClubDetailEntity clubDetailEntity = (ClubDetailEntity) v.getTag();
                            Intent intent = new Intent(CircleContentsActivity.this, ContentShareActivity.class);
                            intent.putExtra("shareContent", StringUtils.safeToStringOrEmpty(clubDetailEntity.getShareContent()));
                            intent.putExtra("shareUrl", StringUtils.safeToStringOrEmpty(clubDetailEntity.getShareUrl()));
                            startActivity(intent);
                          //友盟统计
                            UmengEvents.trackCircleShare(CircleContentsActivity.this);
                        }
                        break;
                    case R.id.tv_right_number://会员数量.
                        // Opens the member list for the current club id.
                        Intent memberIntent = new Intent(CircleContentsActivity.this, MembersActivity.class);
                        memberIntent.putExtra("fansAttentionMember", 3);
                        memberIntent.putExtra("clubId", StringUtils.safeToStringOrEmpty(clubId));
                        startActivity(memberIntent);
                        //友盟统计
                        UmengEvents.trackCircleMember(CircleContentsActivity.this);
                        break;
                }
            }
        };
    }

    /**
     * Both branches set the same text, colour and drawable, so the result depends only on the
     * other arguments. The theme-aware getDrawable is used from Lollipop on.
     */
    public void setActionState(boolean isDefaultState, TextView actionTv, String actionText, int actionColorId, int drawableId) {
        Drawable drawable;
        if (isDefaultState) {//默认状态.
            actionTv.setText(actionText);
            actionTv.setTextColor(getResources().getColor(actionColorId));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(drawableId, getTheme());
            } else {
                drawable = getResources().getDrawable(drawableId);
            }
        } else {//点击状态.
            actionTv.setText(actionText);
            actionTv.setTextColor(getResources().getColor(actionColorId));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(drawableId, getTheme());
            } else {
                drawable = getResources().getDrawable(drawableId);
            }
        }
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Places the icon on the left of the label. setCompoundDrawables uses the bounds set just
        // above.
        actionTv.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the login, publish, detail or reader screens
        // refreshes the join state, sign-in state and counts.
        loadClubDetail(clubId, false);
        //在读漫画是否阅读过.
        if (clubDetail != null) {
            if (clubDetail.getMangaInfoEntity() != null) {
                int intId = clubDetail.getMangaInfoEntity().getIntId();
                refreshReadingButton(intId);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored, and its club id replaces the kept one when it names a club;
        // the posts of another club are cleared first.
        setIntent(intent);
        ClubInfoEntity newClubInfo = (ClubInfoEntity) intent.getSerializableExtra("circleInformation");
        String newClubId = newClubInfo != null ? StringUtils.safeToStringOrEmpty(newClubInfo.getId())
                : StringUtils.safeToStringOrEmpty(intent.getStringExtra("clubId"));
        if (!StringUtils.isBlank(newClubId)) {
            if (!newClubId.equals(clubId)) {
                topicAdapter.clearItems();
            }
            clubInfo = newClubInfo;
            clubId = newClubId;
        }
        // Also runs when the new intent named no club, which reloads the club already kept.
        loadClubDetail(StringUtils.safeToStringOrEmpty(clubId), false);//刷新圈子头部信息.
        loadAds(StringUtils.safeToStringOrEmpty(clubId), "", "", 1);
    }

    /**
     * 加载圈子信息.
     */
    private void loadClubDetail(final String clubId, final boolean isShowDialog) {
        // The header result is cached per club under "circleContentsActivity_" plus the id. For
        // example, id 12 uses "circleContentsActivity_12"; the cached value is read in
        // onAsyncPreRequest and stored in onAsyncPreSuccess.
        ApiRequests.getClub(clubId, new MHRCallbackListener<ClubDetailBean>() {
            @Override
            public void onPreExecute() {
                if (isShowDialog) {
                    showLoadingDialog();
                }
                super.onPreExecute();
            }

            @Override
            public ClubDetailBean onAsyncPreRequest() {
                return (ClubDetailBean) getCache("circleContentsActivity_" + clubId);
            }

            @Override
            public void onAsyncPreSuccess(ClubDetailBean result) {
                saveCache(result, "circleContentsActivity_" + clubId);
            }

            @Override
            public void onSuccess(final ClubDetailBean clubDetailBean) {
                // The cover spinner restarts on each success and is stopped by the Fresco
                // controller listener below.
                loadingView.start();
                dismissLoadingDialog();
                if (clubDetailBean != null) {
                    titleLine.setVisibility(View.VISIBLE);
                    descriptionDivider.setVisibility(View.VISIBLE);
                    readingLine.setVisibility(View.VISIBLE);
                    memberNumberText.setVisibility(View.VISIBLE);
                    postNumberText.setVisibility(View.VISIBLE);
                    optionLayout.setVisibility(View.VISIBLE);
                    // A new entity replaces the old one, so member counts changed locally by join
                    // or exit fall back to the server's value.
                    clubDetail = new ClubDetailEntity(clubDetailBean);
                    shareButton.setTag(clubDetail);
                    BaseControllerListener controllerListener = new BaseControllerListener() {
                        @Override
                        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                            if (loadingView.isStart()) {
                                loadingView.stop();
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            if (loadingView.isStart()) {
                                loadingView.stop();
                            }
                        }
                    };
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setControllerListener(controllerListener)
                            .setUri(Uri.parse(StringUtils.safeToStringOrEmpty(clubDetail.getCover())))
                            .build();
                    coverImage.setController(controller);
                    titleText.setText(clubDetail.getName());
                    postNumberText.setText(getResources().getString(R.string.str_circle_post_number) +
                            clubDetail.getPostTotal() + getResources().getString(R.string.str_bar));
                    memberNumberText.setText(getResources().getString(R.string.str_circle_vip_number) +
                            clubDetail.getMemberTotal() + getResources().getString(R.string.str_d_people));
                    if (!StringUtils.isBlank(clubDetail.getIntroduction())) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        descriptionText.setVisibility(View.VISIBLE);
                        descriptionText.setSingleLine(true);
                        descriptionDivider.setVisibility(View.VISIBLE);
                        // The expand arrow shows only for introductions longer than 30 characters:
                        // 31 shows it, and 30 makes it invisible while keeping its space.
                        if (clubDetail.getIntroduction().length() > 30) {
                            descriptionArrow.setVisibility(View.VISIBLE);
                        } else {
                            descriptionArrow.setVisibility(View.INVISIBLE);
                        }
                        descriptionText.setBackgroundColor(Color.WHITE);
                        descriptionDivider.setBackgroundColor(Color.WHITE);
                        descriptionText.setText(ContentSpanUtils.buildClickableText(CircleContentsActivity.this,
                                clubDetail.getIntroduction()));//描述.
                    } else {
                        descriptionText.setVisibility(View.GONE);
                        descriptionDivider.setVisibility(View.GONE);
                    }
                    // A joined club shows the exit label with the on icon. Otherwise the join
                    // label shows with the off icon.
                    if (clubDetail.isJoin()) {//已加入.
                        setActionState(true, addText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                        joined = true;
                    } else {
                        setActionState(false, addText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                        joined = false;
                    }
                    // The sign-in label text is the same in both states. Only the colour and icon
                    // show whether the user has already signed in.
                    if (clubDetail.isRegistration()) {//已登记.
                        setActionState(true, signText, getString(R.string.str_sign), R.color.color_9, R.mipmap.icon_circle_sign_on);
                        signedIn = true;
                    } else {
                        setActionState(true, signText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                        signedIn = false;
                    }
                    // The reading button is hidden when the club has no manga. Otherwise its label
                    // is chosen from the user's read history.
                    if (clubDetail.getMangaInfoEntity() == null) {//在读漫画为空.
                        readingButton.setVisibility(View.GONE);
                    } else {
                        readingButton.setVisibility(View.VISIBLE);
                        int intId = clubDetail.getMangaInfoEntity().getIntId();
                        refreshReadingButton(intId);
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMessage) {
                // A server-reported error clears the cover with an empty uri, stops the spinner,
                // closes the dialog and shows the message.
                coverImage.setImageURI(Uri.parse(""));
                if (loadingView.isStart()) {
                    loadingView.stop();
                }
                dismissLoadingDialog();
                showToast(StringUtils.safeToStringOrEmpty(resultMessage));
            }

            @Override
            public void onFailure(HttpException e) {
                // The cover is cleared and the toast shown only when an exception object is
                // present. The spinner and dialog are handled either way.
                if (e != null) {
                    coverImage.setImageURI(Uri.parse(""));
                    showToast(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                }
                if (loadingView.isStart()) {
                    loadingView.stop();
                }
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Starts the refresh chain. Ads load first so that the following loadPosts can splice them in,
     * and the lastTime, lastIds and needLocalData arguments are passed straight through to
     * loadPosts.
     */
    private void loadAds(final String clubId, final String lastTime, final String lastIds, final int needLocalData) {
        if (!loadingAds) {
            loadingAds = true;
            adEntity = null;
            ApiRequests.getClubPostList(clubId, new MHRCallbackListener<AdstrategyBean>() {
                @Override
                public void onSuccess(AdstrategyBean result) {
                    if (result != null) {
                        adEntity = new AdEntity(result.getClubPostListAd());
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {

                }

                @Override
                public void onFailure(HttpException error) {

                }

                // Posts load from onOver, not from onSuccess. When the ad request fails, adEntity
                // stays null and the page shows without ads.
                @Override
                public void onOver() {
                    loadPosts(clubId, lastTime, lastIds, needLocalData);
                }
            });
        }
    }

    /**
     * 加载圈子动弹
     */
    private void loadPosts(final String clubId, final String lastTime, final String lastIds, final int needLocalData) {
        // Load-more calls stop when the footer is missing, already loading, or showing the end.
        // needLocalData 1 skips this check, so a refresh always goes through.
        if (needLocalData != 1) {
            if (footView == null || footView.isLoading() || footView.getCurState() == FootView.STATE_THE_END) {//非法状态.
                return;
            }
        }
        // A blank lastTime means the first page, so the footer is hidden for it. Load-more shows
        // the footer, and it is put into its loading state either way.
        final boolean isLoadMore = !StringUtils.isBlank(lastTime);
        if (isLoadMore) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
        footView.showLoading();
        ApiRequests.getPostsByClub(clubId, lastIds, lastTime, new MHRCallbackListener<GetPostsByClubBean>() {
            // Records whether a cached page was found. The error callbacks stay silent when one
            // was.
            boolean isLocal = true;

            @Override
            public GetPostsByClubBean onAsyncPreRequest() {
                GetPostsByClubBean getPostsByClubBean = null;//本地缓存数据.
                // The cache is read only for needLocalData 1, under "circlecontent_postsbyclub"
                // plus the club id. When a cached page is found, the refresh spinner is stopped
                // right away.
                if (needLocalData == 1) {
                    getPostsByClubBean = (GetPostsByClubBean) SaveDataStore.getSerializableCached("circlecontent_postsbyclub" + clubId);
                    if (getPostsByClubBean != null) {//本地数据读取成功.
                        isLocal = true;
                        if (topicListView != null) {
                            stopRefreshing();
                        }
                    } else {
                        isLocal = false;
                    }
                } else {
                    isLocal = false;
                }
                return getPostsByClubBean;
            }

            @Override
            public void onAsyncPreSuccess(GetPostsByClubBean result) {
                if (result != null) {
                    // Only the first page is cached, because a load-more page has a non-blank
                    // lastTime.
                    if (StringUtils.isBlank(lastTime)) {//只缓存第一页数据.
                        SaveDataStore.saveSerializableCached(result, "circlecontent_postsbyclub" + clubId);
                    }
                }
                super.onAsyncPreSuccess(result);
            }

            @Override
            public void onSuccess(GetPostsByClubBean result) {
                if (result != null) {
                    // An empty page shows the end footer. On the first page, an adapter holding at
                    // most one row is also cleared.
                    if (result.getResult().size() <= 0) {
                        if (footView != null) {
                            footView.showTheEnd();
                            footView.setVisibility(View.VISIBLE);
                        }
                        if (topicListView != null) {
                            stopRefreshing();//取消圈子主页的下拉刷新
                        }
                        if (StringUtils.isBlank(lastTime) && topicAdapter.getItems().size() <= 1) {
                            topicAdapter.clearItems();
                        }
                    } else {
                        final HotTopicEntity hotTopicEntity = new HotTopicEntity(result);
                        // The first page replaces the rows. Later pages are appended only with
                        // needLocalData 2, so a non-blank lastTime with needLocalData 1 adds
                        // nothing.
                        if (StringUtils.isBlank(lastTime)) {
                            if (!StringUtils.isEmptyList(hotTopicEntity.getResult())) {
                                topicAdapter.replaceItemsSilently(hotTopicEntity.getResult());
                            }
                        } else {
                            if (needLocalData == 2) {
                                if (!StringUtils.isEmptyList(hotTopicEntity.getResult())) {
                                    topicAdapter.addItemsSilently(hotTopicEntity.getResult());
                                }
                            }
                        }
                        // The cast needs the adapter's list to be an ArrayList. insertAds edits it
                        // in place, and the notify that follows redraws the mixed rows.
                        insertAds(adEntity, (ArrayList<TopicEntity>) topicAdapter.getItems());
                        topicAdapter.notifyDataSetChanged();
                        // The footer returns to its load-more state after any non-empty page, so
                        // the next bottom reach can load the following page.
                        footView.showLoadMore();
                        if (topicListView != null) {
                            stopRefreshing();//取消圈子主页的下拉刷新
                        }
                    }
                }
                // Cleared even when the result is null, so the next loadAds can run.
                loadingAds = false;
            }

            @Override
            public void onCustomException(String resultCode, String resultMessage) {
                loadingAds = false;
                // Errors are ignored when a cached page was served. The message is shown only when
                // no cached page exists for this club.
                if (!isLocal) {//无缓存.
                    if (topicAdapter != null) {
                        Object cache = SaveDataStore.getSerializableCached("circlecontent_postsbyclub" + clubId);
                        if (cache == null) {
                            showMessage(StringUtils.safeToStringOrEmpty(resultMessage), CircleContentsActivity.this);
                        }
                    }
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                    if (topicListView != null) {
                        stopRefreshing();//取消圈子主页的下拉刷新
                    }
                }
            }

            @Override
            public void onFailure(HttpException e) {
                loadingAds = false;
                if (!isLocal) {
                    if (e != null) {
                        if (topicAdapter != null) {
                            Object cache = SaveDataStore.getSerializableCached("circlecontent_postsbyclub" + clubId);
                            if (cache == null) {
                                showMessage(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), CircleContentsActivity.this);
                            }
                        }
                        if (footView != null) {
                            footView.showLoadMore();
                        }
                        if (topicListView != null) {
                            stopRefreshing();//取消圈子主页的下拉刷新
                        }
                    }
                }
            }

            @Override
            public void onOver() {

            }
        });
    }

    /**
     * Callers include onAsyncPreRequest, so the spinner change is posted to the UI thread rather
     * than made directly.
     */
    private void stopRefreshing() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * The button shows signed in only after the request succeeds. Any server error or failure
     * resets it to the off state.
     */
    private void signIn(String clubId) {
        ApiRequests.signClub(clubId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (result != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(result.get("message")),
                            ToastUtils.ToastPersonType.SUCCEED);
                    setActionState(true, signText, getString(R.string.str_sign), R.color.color_9, R.mipmap.icon_circle_sign_on);
                    signedIn = true;
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMessage) {
                ToastUtils.showText(StringUtils.safeToStringOrEmpty(resultMessage));
                setActionState(true, signText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                signedIn = false;
            }

            @Override
            public void onFailure(HttpException e) {
                setActionState(true, signText, getString(R.string.str_sign), R.color.color_2, R.mipmap.icon_circle_sign_off);
                signedIn = false;
            }
        });
    }

    /**
     * On success the label becomes exit and the member count is raised by one locally. On any
     * error the join label is shown again.
     */
    private void joinClub(String clubId) {
        ApiRequests.joinClub(clubId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (result != null) {
                    setActionState(true, addText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                    joined = true;
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(result.get("message")),
                            ToastUtils.ToastPersonType.SUCCEED);
                    if (clubDetail != null) {
                        int memberTotal = clubDetail.getMemberTotal();
                        clubDetail.setMemberTotal(memberTotal + 1);
                        memberNumberText.setText(getResources().getString(R.string.str_circle_vip_number) +
                                clubDetail.getMemberTotal() + getResources().getString(R.string.str_d_people));
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(resultMessage), ToastUtils.ToastPersonType.FAILURE);
                setActionState(false, addText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                joined = false;
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                setActionState(false, addText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                joined = false;
            }
        });
    }

    /**
     * Mirrors joinClub. On success the count drops by one locally, and on any error the exit label
     * and joined flag are restored.
     */
    private void exitClub(String clubId) {
        ApiRequests.exitClub(clubId, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> result) {
                if (result != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(result.get("message")),
                            ToastUtils.ToastPersonType.SUCCEED);
                    setActionState(false, addText, getString(R.string.str_added), R.color.color_2, R.mipmap.icon_circle_addend_off);
                    joined = false;
                    if (clubDetail != null) {
                        int memberTotal = clubDetail.getMemberTotal();
                        clubDetail.setMemberTotal(memberTotal - 1);
                        memberNumberText.setText(getResources().getString(R.string.str_circle_vip_number) +
                                clubDetail.getMemberTotal() + getResources().getString(R.string.str_d_people));
                    }
                }
            }

            @Override
            public void onCustomException(String resultCode, String resultMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(resultMessage), ToastUtils.ToastPersonType.FAILURE);
                setActionState(true, addText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                joined = true;
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                setActionState(true, addText, getString(R.string.str_exit), R.color.color_8, R.mipmap.icon_circle_addend_on);
                joined = true;
            }
        });
    }

    /**
     * 点赞
     */
    private void likePost(final TopicEntity entity, final String postId, final RelativeLayout mPraiseRl) {
        // The caller has already disabled the praise layout. Every callback enables it again, so
        // only one request runs per row at a time.
        if (!StringUtils.isBlank(postId)) {
            ApiRequests.likePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> result) {
                    mPraiseRl.setEnabled(true);
                    if (result != null) {
                        // The row's data is updated locally (liked, count plus 1) and only that
                        // row is redrawn, without reloading the list.
                        entity.setAlreadyLiked(true);
                        entity.setZanTotal(entity.getZanTotal() + 1);
                        refreshItemView(topicListView, postId, topicAdapter);
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {
                    mPraiseRl.setEnabled(true);
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(resultMessage));
                }

                @Override
                public void onFailure(HttpException e) {
                    mPraiseRl.setEnabled(true);
                    if (e != null) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                    }
                }
            });
        }
    }

    /**
     * 取消点赞
     */
    private void unlikePost(final TopicEntity entity, final String postId, final RelativeLayout mPraiseRl) {
        if (!StringUtils.isBlank(postId)) {
            ApiRequests.unlikePost(postId, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> result) {
                    mPraiseRl.setEnabled(true);
                    if (result != null) {
                        // Mirrors likePost: the row is marked not liked, its count drops by 1, and
                        // only that row is redrawn.
                        entity.setAlreadyLiked(false);
                        entity.setZanTotal(entity.getZanTotal() - 1);
                        refreshItemView(topicListView, postId, topicAdapter);
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {
                    mPraiseRl.setEnabled(true);
                    ToastUtils.showText(StringUtils.safeToStringOrEmpty(resultMessage));
                }

                @Override
                public void onFailure(HttpException e) {
                    mPraiseRl.setEnabled(true);
                    if (e != null) {
                        ToastUtils.showText(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新在读漫画按钮
     */
    private void refreshReadingButton(int mangaId) {
        // With read history, the entity is stored as the button tag so a click resumes reading.
        // Without history, only the label changes and the tag is left as it was.
        ReadhistoryInfoEntity entity = ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(), mangaId);
        if (entity != null) {
            readingButton.setTag(entity);
            readingText.setText(getResources().getString(R.string.str_reading_managa));
        } else {
            readingText.setText(getResources().getString(R.string.str_read_managa));
        }
    }

    /**
     * Collects the ids of the trailing rows that share the last row's activate time, quoted and
     * joined by ArrayList.toString. For example, times [t1, t2, t2] with ids [a, b, c] stop at a
     * and give ["c", "b"].
     */
    private String buildPostIdsParam(TopicListAdapter topicAdapter) {
        ArrayList<String> postIdsList = new ArrayList<>();
        String firstPageLastTime = "";
        if (topicAdapter.getItems().size() == 1) {
            postIdsList.add("\"" + topicAdapter.getItem(0).getId() + "\"");
        }
        for (int i = topicAdapter.getItems().size() - 1; i >= 0; i--) {
            if (StringUtils.isBlank(firstPageLastTime)) {
                firstPageLastTime = topicAdapter.getItem(i).getActivateTime();
                postIdsList.add("\"" + topicAdapter.getItem(i).getId() + "\"");
            } else {
                int compare = DateUtils.compareDateTimes(firstPageLastTime, topicAdapter.getItem(i).getActivateTime());
                if (compare == 0) {
                    postIdsList.add("\"" + topicAdapter.getItem(i).getId() + "\"");
                } else {
                    break;
                }
            }
        }
        return postIdsList.toString();
    }

    /* 刷新指定post id 的item view */
    private void refreshItemView(ListView listView, String postId, TopicListAdapter topicAdapter) {
        // Visible positions count the header, so the child index is i − first and the adapter
        // index is i − 1. getView rebinds the row into its existing view.
        if (listView != null) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();

            for (int i = first; i <= last; i++) {
                if (listView.getItemAtPosition(i) != null && postId.equals(((TopicEntity) listView.getItemAtPosition(i)).getId())) {
                    View view = listView.getChildAt(i - first);
                    if (topicAdapter != null) {
                        topicAdapter.getView(i - 1, view, listView);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 把广告放到动弹里面去
     */
    private void insertAds(AdEntity adEntity, ArrayList<TopicEntity> topicEntityArrayList) {
        // Runs only with ad positions, ads and posts all present. Ads and positions are sorted
        // together first, so each ad keeps its own position.
        if (adEntity != null && adEntity.getAdIndexPosition() != null && adEntity.getAdIndexPosition().length > 0 &&
                !StringUtils.isEmptyList(adEntity.getAds()) && !StringUtils.isEmptyList(topicEntityArrayList)) {
            sortAds(adEntity.getAdIndexPosition(), adEntity.getAds());
            int temp = 0;
            for (TopicEntity topicEntity : topicEntityArrayList) {
                if (topicEntity.getViewType() == 1) {
                    temp++;
                }
            }
            // The ads already in the list are counted first, and the loop starts at that count,
            // which skips ads placed by earlier pages. For example, positions [3, 8] and 10 posts
            // with no ads put one ad at index 2 and the next at 7 + 1 = 8.
            for (int i = temp; i < adEntity.getAdIndexPosition().length; i++) {
                if (adEntity.getAds().size() > i) {
                    AdEntity.Ad ad = adEntity.getAds().get(i);
                    TopicEntity topicEntity = new TopicEntity();
                    topicEntity.setAd(ad);
                    topicEntity.setViewType(1);
                    // Positions are treated as 1-based, and 0 or less is clamped to index 0.
                    int indexPosition = adEntity.getAdIndexPosition()[i] - 1 < 0 ? 0 : adEntity.getAdIndexPosition()[i] - 1;
                    // An ad whose index falls past the end of the list is not inserted, but the
                    // count still rises.
                    if (indexPosition + temp < topicEntityArrayList.size()) {
                        topicEntityArrayList.add(indexPosition + temp, topicEntity);
                    }
                    temp++;
                }
            }
        }
    }

    /**
     * Exchange sort ascending on the positions, with the ads at the same indices swapped along.
     * For example, [8, 3] with [A, B] becomes [3, 8] with [B, A]. Ads are swapped only when both
     * indices are in range.
     */
    private void sortAds(int[] indexAds, ArrayList<AdEntity.Ad> ads) {
        for (int i = 0; i < indexAds.length; i++) {
            for (int j = i + 1; j < indexAds.length; j++) {
                if (indexAds[i] > indexAds[j]) {
                    int temp = indexAds[i];
                    indexAds[i] = indexAds[j];
                    indexAds[j] = temp;
                    if (i < ads.size() && j < ads.size()) {
                        AdEntity.Ad temp2 = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, temp2);
                    }
                }
            }
        }
    }

    /**
     * Receives row actions from the adapter: the like and unlike taps and the content taps.
     */
    private class TopicActionHandler implements TopicListAdapter.TopicActionListener {
        @Override
        public void onRightFromCircleClick(TopicEntity topic, int position) {

        }

        @Override
        public void onPraiseClick(TopicEntity topic, RelativeLayout praiseLayout) {
            // Disabled until likePost's callback enables it again, which blocks repeated taps
            // while the request is running.
            praiseLayout.setEnabled(false);
            likePost(topic, topic.getId(), praiseLayout);
            //友盟统计
            UmengEvents.trackCircleLike(CircleContentsActivity.this);
        }

        @Override
        public void onCancelPraiseClick(TopicEntity topic, RelativeLayout praiseLayout) {
            // Disabled until unlikePost's callback enables it again.
            praiseLayout.setEnabled(false);
            unlikePost(topic, topic.getId(), praiseLayout);
            //友盟统计
            UmengEvents.trackCircleLike(CircleContentsActivity.this);
        }

        @Override
        public void onContentClick(TopicEntity topic) {
            if (topic != null) {
                Intent intent = new Intent(CircleContentsActivity.this, TopicDetailActivity.class);
                // Opens the post detail in its comment mode. A row tap on a post uses the topic
                // mode instead.
                intent.putExtra("topicDetailAtyType", TopicDetailActivity.REQUEST_TYPE_COMMENT);
                intent.putExtra("topicDetailAtyId", StringUtils.safeToStringOrEmpty(topic.getId()));
                intent.putExtra("topicDetailDelPost", 2);
                startActivity(intent);
                topicListView.setTag(R.id.tag_post_reload, 1);
                //友盟统计
                UmengEvents.trackCircleComment(CircleContentsActivity.this);
            }
        }
    }
}
