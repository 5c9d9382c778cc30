/*
 * Shows the replies to one post, with paging, ad rows mixed into the list, a reply box with an
 * emoticon panel, and like toggles on each reply. initView reads the post id from the launching
 * Intent and starts the first load. Each load first requests the post's ad strategy and then, from
 * that request's onOver hook, asks for a page of replies. A blank time cursor means the first
 * page: it replaces the adapter's rows, while a non-blank cursor appends to them. The isLoading
 * flag and clubAdEntity are shared between the ad step and the reply step, and the footer's own
 * loading state blocks overlapping page requests.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.CommentAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdDescriptor;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.entity.TopicDetailCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子评论
 */
public class CommentTopicActivity extends BaseActivity {

    /**
     * List footer that shows the loading, error, end and load-more states. Its isLoading() result
     * gates loadComments, and tapping it requests the next page.
     */
    private FootView footView;

    /**
     * Besides being the title bar, its view tag stores the keyboard height the first time a row
     * lower than position 2 is replied to; showReplyInput uses that value in its scroll offset.
     */
    private RelativeLayout titleBar;

    /**
     * “返回”按钮
     */
    private ImageView backButton;

    /**
     * 标题View
     */
    private TextView titleView;

    /**
     * Holds reply rows and ad rows (view type 1) in a single adapter, so every position lookup has
     * to allow for ads.
     */
    private ListView commentListView;

    /**
     * Its item list is mutated in place by insertAds after each page, then refreshed with
     * notifyDataSetChanged.
     */
    private CommentAdapter commentAdapter;

    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout refreshLayout;

    /**
     * 输入框
     */
    private EditText inputEdit;

    /**
     * 发送按钮
     */
    private TextView sendButton;

    /**
     * Toggles the emoticon panel. Its icon switches between the expression and keyboard images to
     * show which input a tap will bring up.
     */
    private ImageView facialButton;

    /**
     * Emoticon grid. It is filled in initView and populated in bindListeners, and several input
     * actions hide it.
     */
    private FacialView facialView;

    /**
     * The send callbacks dismiss it only when it is showing.
     */
    private LoadingDialog sendProgressDialog;

    /**
     * 主题ID
     */
    private String topicId = "";

    /**
     * 评论人ID
     */
    private int replyAuthorId = 0;

    /**
     * 当前评论对象
     */
    public CommentInfoEntity currentComment;

    /**
     * Latest soft keyboard height reported by KeyboardUtils; it stays 0 until the first keyboard
     * state change.
     */
    private int keyboardHeight = 0;

    /**
     * Time in milliseconds of the last like tap that was acted on; used to drop taps less than one
     * second apart.
     */
    private long lastZanClickTime = 0;

    /**
     * Layout holding the title bar, the refreshable reply list, the input row and the emoticon
     * panel.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    /**
     * Binds the views and builds the adapter, then starts the first load with a progress indicator
     * and the cache enabled. Listeners are attached later in bindListeners and rely on the views
     * found here.
     */
    @Override
    protected void initView() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        commentListView = (ListView) findViewById(R.id.lv_comment);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
        refreshLayout.setColorSchemeResources(R.color.color_8);

        // The title text set here is replaced a few lines below by the no-comment title string.
        titleView.setText(getString(R.string.str_comment_title));
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        titleView.setText(getResources().getString(R.string.str_no_commen_title));

        inputEdit = (EditText) findViewById(R.id.et_send);
        sendButton = (TextView) findViewById(R.id.tv_send);

        facialButton = (ImageView) findViewById(R.id.iv_facial);
        facialView = (FacialView) findViewById(R.id.fv_facial);

        Intent intent = getIntent();
        // The post id comes only from this extra. While it is blank, loadAdConfig and loadComments
        // do nothing.
        topicId = intent.getStringExtra("topicDetailAtyId");
        replyAuthorId = intent.getIntExtra("topicDetailReplyAuthorId", 0);

        inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));

        // The footer is added before setAdapter because older ListView versions accept footers
        // only before an adapter is set.
        footView = new FootView(this);
        commentListView.addFooterView(footView);

        commentAdapter = new CommentAdapter();
        commentAdapter.setActivity(this);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setTopicId(topicId);
        // First load: an empty cursor and ids request page one, and true turns on the progress
        // dialog and the cache.
        loadAdConfig("", "", true);

        // Emoticon data must be filled into the descriptor before populateViews builds the grid in
        // bindListeners.
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());

        sendProgressDialog = new LoadingDialog(this);
        sendProgressDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_ing)));

        // Only records the height; showReplyInput reads it when it works out how far to scroll.
        KeyboardUtils.listenKeyboardState(CommentTopicActivity.this, new KeyboardUtils.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int keyboardHeight, boolean isShow) {
                CommentTopicActivity.this.keyboardHeight = keyboardHeight;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * A new click listener instance is made for each view, but each one dispatches on view id, so
     * they all behave the same way.
     */
    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(createClickListener());
        sendButton.setOnClickListener(createClickListener());
        facialButton.setOnClickListener(createClickListener());
        inputEdit.setOnClickListener(createClickListener());

        if (null != commentAdapter) {
            // When the list reaches its bottom, the last row's post time becomes the paging
            // cursor, and the ids of the trailing rows that share that time go with it. If the
            // last row has a blank time, no page is requested.
            commentAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
                @Override
                public void onReached(int position) {
                    if (null != commentAdapter) {
                        String lastTime = StringUtils.safeToStringOrEmpty(commentAdapter.getItem(commentAdapter.getCount() - 1).getPostTime());
                        if (!StringUtils.isBlank(lastTime)) {
                            loadComments(lastTime, buildCommentIdList(commentAdapter), false);
                        }
                    }
                }
            });

            // Handles taps on views inside a row (reply, content, like), which carry their comment
            // in view tags.
            commentAdapter.setItemClickListener(createClickListener());

            // A picture emoticon is inserted at the cursor as the text "[name]" covered by a 50x50
            // pixel ImageSpan. The field shows the image, but the text sent is the bracketed name.
            // Other emoticons are inserted as their plain name.
            facialView.getDescriptor().setFacialSelectListener(new FacialView.FacialSelectListener() {
                @Override
                public void onFacialSelect(FacialBean facial) {
                    Editable editable = inputEdit.getText();
                    int start = inputEdit.getSelectionStart();

                    if (facial.isPic()) {
                        String str = "[" + facial.getName() + "]";
                        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
                        Drawable drawable = getResources().getDrawable(facial.getId());
                        drawable.setBounds(0, 0, 50, 50);
                        ImageSpan imageSpan = new ImageSpan(drawable);
                        ssb.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editable.insert(start, ssb);
                    } else {
                        editable.insert(start, facial.getName());
                    }
                }
            });

            // Builds the grid only after the select listener above is set.
            facialView.populateViews();

            inputEdit.addTextChangedListener(new CommentTextWatcher(inputEdit, CommentTopicActivity.this));

            // Pull to refresh reloads the ads and then the first page, without the progress dialog
            // or the cache.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadAdConfig("", "", false);
                }
            });

            try {
                // A touch on the list hides the emoticon panel and the keyboard. Returning true
                // when the keyboard was actually hidden consumes that touch, so the list does not
                // scroll or click on it. getCurrentFocus can return null, and the resulting
                // exception is swallowed.
                commentListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        boolean hidSoftInputResult = false;
                        try {
                            facialView.setVisibility(View.GONE);
                            hidSoftInputResult = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        return hidSoftInputResult;
                    }
                });
            } catch (Exception e) {
            }

            // The footer row has no data, so getItem returns null for it and the null check skips
            // it. Ad rows (view type 1) handle ad clicks, and every other row opens the reply
            // input.
            commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CommentInfoEntity commentItem = (CommentInfoEntity) parent.getAdapter().getItem(position);
                    if (commentItem != null) {
                        if (1 == commentItem.getViewType()) {
                        /*
                         * 点击广告
                         */
                            if (view instanceof TopicDetailCommentAdView) {
                                // Only an ad row whose view is a TopicDetailCommentAdView is
                                // handled. The descriptor supplies the ad currently shown in that
                                // slot.
                                TopicDetailCommentAdDescriptor adDescriptor = ((TopicDetailCommentAdView) view).getDescriptor();
                                AdEntity.Ad.Ads adEntity = adDescriptor.getCurrentAds();
                                if (null != adEntity) {
                                    // An integrated ad (1) is reported as a multi-platform click
                                    // using the joined placement ids. A non-integrated ad (0) from
                                    // vendor 1 opens its route URL and reports the click with its
                                    // own id. Vendor 16 does nothing.
                                    if (1 == adEntity.getIsIntergrated()) {
                                        String adIds = AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(adDescriptor.getAdData()));
                                        AdTracker.clickPostDetailMoreAd(CommentTopicActivity.this, adIds, position, "manyPlatformAd", "api");
                                    } else if (0 == adEntity.getIsIntergrated()) {
                                        if (1 == adEntity.getVendor()) {
                                            if (null != adEntity.getGetAditem()) {
                                                LinkRouter.routeToWithParams(CommentTopicActivity.this, "" + adEntity.getAdId(), adEntity.getGetAditem().getAdRouteUrl(), adEntity.getGetAditem().getAdRouteParams(), "postDetailMore-" + position, StringUtils.safeToStringOrEmpty(adEntity.getVendorName()));
                                                AdTracker.clickPostDetailMoreAd(CommentTopicActivity.this, adEntity.getVendorPid(), position, adEntity.getGetAditem().getAdTitle(), StringUtils.safeToStringOrEmpty(adEntity.getVendorName()));
                                            }
                                        } else if (16 == adEntity.getVendor()) {
                                        }
                                    }
                                }
                            }
                        } else {
                            showReplyInput(commentItem, position);
                        }
                    }

                }
            });

            // With at least one row in the adapter, requests the page after the last row's post
            // time, the same way the bottom-reached listener does.
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    if (commentAdapter != null && !StringUtils.isEmptyList(commentAdapter.getItems())) {
                        if (commentAdapter.getItems().size() <= 0) {
                            loadAdConfig("", "", false);
                        } else {
                            String lastTime = StringUtils.safeToStringOrEmpty(
                                    commentAdapter.getItem(
                                            commentAdapter.getCount() - 1)
                                            .getPostTime());
                            if (!StringUtils.isBlank(lastTime)) {
                                loadComments(
                                        lastTime,
                                        buildCommentIdList(commentAdapter),
                                        false);
                            }
                        }
                    }
                }
            });

            // Gaining focus with empty text drops any reply target, so the next send posts to the
            // post itself.
            inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus && StringUtils.isBlank(inputEdit.getText().toString())) {
                        clearReplyInput();
                    }
                }
            });
        }
    }

    /**
     * Targets the reply box at the given comment and scrolls the list to the tapped row. For
     * positions up to 2, the position is decremented and then restored by the +1 below, so the row
     * goes to the top with a resize layout. Lower rows use pan mode and an offset meant to keep
     * the row just above the keyboard.
     */
    private void showReplyInput(CommentInfoEntity commentInfo, int position) {
        int ScrollToY = 0;
        if (position <= 2) {
            --position;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            if (null == titleBar.getTag()) {
                titleBar.setTag(keyboardHeight);
            }
            // Screen height minus the status bar, minus twice the title bar height less 14dp,
            // minus the stored keyboard height. For example, 1920 - 60 - (2*120 - 42) - 700 gives
            // 962 pixels from the top. The stored height is captured once, so a first reading of 0
            // stays 0.
            ScrollToY = ManhuarenApplication.getScreenHeight() - ReadScreenHelper.getStatusBarHeight(this) - (titleBar.getLayoutParams().height * 2 - ManhuarenApplication.dpToPx(14)) - Integer.parseInt(titleBar.getTag().toString());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        if (commentInfo != null && inputEdit != null) {
            currentComment = commentInfo;
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();

            // Setting the nickname tag marks reply mode, and the send handler then uses
            // currentComment's id instead of the post id. Without a nickname the tag is cleared,
            // so the message goes to the post.
            if (currentComment.getAuthor() != null && !StringUtils.isBlank(currentComment.getAuthor().getNickName())) {
                inputEdit.setText(null);
                inputEdit.setHint(getResources().getString(R.string.str_reply) + ":" + StringUtils.safeToStringOrEmpty(currentComment.getAuthor().getNickName()));
                inputEdit.setTag(R.id.tag_detail_comment, StringUtils.safeToStringOrEmpty(currentComment.getAuthor().getNickName()));
            } else {
                inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                inputEdit.setTag(R.id.tag_detail_comment, null);
            }
        }
        commentListView.setSelectionFromTop(position + 1, ScrollToY);
        showSoftInput(inputEdit);
    }

    /**
     * Only the result code is checked. A selected member is inserted into the input as a mention
     * span. Null data gives member id 0 and an empty name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        switch (resultCode) {

            case MembersActivity.RESULT_MEMBER_SELECTED:
                ContentParserBean parserModel = new ContentParserBean();
                parserModel.setType("mention");
                int memberId = data != null ? data.getIntExtra("memberId",
                        0) : 0;
                String memberName = data != null ? data
                        .getStringExtra("memberName") : "";
                parserModel.setIgnoreAtSymbol(0);
                parserModel.setUserId(memberId);
                parserModel.setUserName(StringUtils.safeToStringOrEmpty(memberName));
                ContentSpanUtils.insertMentionOrLink(inputEdit, parserModel);
                break;
            default:
                break;
        }
    }

    /**
     * 创建点击监听器
     */
    private View.OnClickListener createClickListener() {
        // Dispatches by view id: back, send, emoticon toggle, input tap, reply or content tap, and
        // like.
        return new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    finish();
                    UmengEvents.trackTopicCommentPageBack(CommentTopicActivity.this);
                } else if (v.getId() == R.id.tv_send) {
                /*
                 * 发送评论
                 */
                    if (!sendButton.getText().toString().equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        if (StringUtils.isBlank(inputEdit.getText().toString())) {
                            ToastUtils.showTextByType(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
                        } else {
                            String send = inputEdit.getText().toString();
                            sendButton.setText(getString(R.string.str_d_send_ing));
                            hideSoftInput(inputEdit);
                            // With no reply tag the text goes to the post id. Otherwise it goes to
                            // the current comment's id, and a missing currentComment only shows an
                            // error toast.
                            if (inputEdit.getTag(R.id.tag_detail_comment) == null) {
                                // The at-tag map pairs the text shown in the field with the text
                                // to send. Each key found in the message is replaced by its value
                                // before the request is made.
                                if (inputEdit.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> map = (HashMap<String, String>)
                                            inputEdit.getTag(R.id.tag_detail_at);
                                    for (Object key : map.keySet().toArray()) {
                                        send = send.replace(key.toString(), map.get(key));
                                    }
                                }
                                sendComment(topicId, send);
                            } else {
                                if (inputEdit.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> map = (HashMap<String, String>)
                                            inputEdit.getTag(R.id.tag_detail_at);
                                    for (Object key : map.keySet().toArray()) {
                                        send = send.replace(key.toString(), map.get(key));
                                    }
                                }
                                if (currentComment != null) {
                                    sendComment(StringUtils.safeToStringOrEmpty(currentComment.getId()), send);
                                } else {
                                    ToastUtils.showResTextByType(R.string.str_comment_error, ToastUtils.ToastPersonType.NONE);
                                }
                            }
                        }
                    }
                    // Counted on every tap of the send button, including taps ignored while
                    // sending or rejected as empty.
                    UmengEvents.trackTopicCommentPagePublish(CommentTopicActivity.this);
                } else if (v.getId() == R.id.iv_facial) {
                    toggleFacialPanel();
                    UmengEvents.trackTopicCommentPageExpression(CommentTopicActivity.this);
                } else if (v.getId() == R.id.et_send) {
                /*
                 * 屏蔽掉点击出现软键盘后，表情界面响应
                 */
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    if (facialView.getVisibility() == View.VISIBLE) {
                        facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }
                    if (StringUtils.isBlank(inputEdit.getText().toString())) {
                        clearReplyInput();
                    }
                } else if (v.getId() == R.id.tv_comment_reply
                        || v.getId() == R.id.tv_comment_content) {
                    // Row views carry the comment and its list position in separate tags, and both
                    // are passed to showReplyInput.
                    if (v.getTag(R.id.tag_detail_comment) != null) {
                        if (v.getTag(R.id.tag_detail_comment) instanceof CommentInfoEntity) {
                            CommentInfoEntity comment = (CommentInfoEntity) v
                                    .getTag(R.id.tag_detail_comment);
                            showReplyInput(comment, (Integer) v.getTag(R.id.tag_detail_comment_position));
                        }
                        UmengEvents.trackTopicCommentPageReply(CommentTopicActivity.this);
                    }
                } else if (v.getId() == R.id.tv_comment_nice) {
                /*
                 * 点赞间隔至少1秒
                 */
                    if (v.getTag() != null) {
                        // The tag holds the comment this like button belongs to.
                        CommentInfoEntity comment = (CommentInfoEntity) v.getTag();
                        if (null != comment) {
                            long curMills = Calendar.getInstance().getTimeInMillis();
                            // Throttle: with an accepted tap at 0 ms, a tap at 800 ms is dropped
                            // and a tap at 1200 ms is accepted. The liked flag decides whether the
                            // request likes or unlikes.
                            if (curMills - lastZanClickTime > 1000) {
                                lastZanClickTime = curMills;
                                if (comment.isAlreadyZan()) {
                                    unlikeComment(comment);
                                } else {
                                    likeComment(comment);
                                }
                            }
                            // Counted even when the throttle drops the tap.
                            UmengEvents.trackTopicCommentPageLike(CommentTopicActivity.this);
                        }
                    }
                }
            }
        };
    }

    /**
     * 切换表情面板与软键盘
     */
    private void toggleFacialPanel() {
        // When the panel is visible, it is hidden and the keyboard is toggled back on. Otherwise
        // the keyboard is hidden before the panel is shown. Any exception from the input service
        // is swallowed.
        try {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                inputManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set by loadAdConfig and cleared only in loadComments' callbacks, so a new load cannot start
     * until the reply request started by the previous one has answered.
     */
    private boolean isLoading = false;
    /**
     * Cleared at the start of each load so ads from an earlier response are not inserted. It is
     * filled by the ad callback and read when replies arrive.
     */
    private AdEntity clubAdEntity = null;

    /**
     * The ad request runs first, and the reply request is chained from its onOver hook rather than
     * onSuccess, so a failed ad call leaves clubAdEntity null and the page loads without ads. It
     * does nothing when the post id is blank or a load is running.
     */
    private void loadAdConfig(final String lastTime, final String lastIds, final boolean isShowProgress) {
        if (!StringUtils.isBlank(topicId) && !isLoading) {
            isLoading = true;
            clubAdEntity = null;
            ApiRequests.getClubPostCommentDetail(topicId, new MHRCallbackListener<AdstrategyBean>() {
                @Override
                public void onSuccess(AdstrategyBean response) {
                    if (null != response) {
                        clubAdEntity = new AdEntity(response.getClubPostCommentDetailAd());
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                }

                @Override
                public void onFailure(HttpException e) {
                }

                @Override
                public void onOver() {
                    loadComments(lastTime, lastIds, isShowProgress);
                }
            });
        }
    }

    /**
     * The footer's own loading state blocks a second page request. A first-page request (blank
     * cursor) hides the footer, and a paging request shows it with its spinner.
     */
    private void loadComments(final String lastTime, final String lastIds, final boolean isShowProgress) {

        if (!StringUtils.isBlank(topicId) && footView != null
                && !footView.isLoading()) {
            footView.showLoading();
            if (StringUtils.isBlank(lastTime)) {
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }

            ApiRequests.getRepliesByPost(topicId, lastTime, lastIds, new MHRCallbackListener<TopicDetailCommentBean>() {
                @Override
                public void onPreExecute() {
                    // The progress dialog appears only for a first page asked for with progress.
                    if (StringUtils.isBlank(lastTime) && isShowProgress) {
                        showProgress();
                    }
                }

                @Override
                public TopicDetailCommentBean onAsyncPreRequest() {
                    // With progress on, the cached response stored under "commentTopicActivity_"
                    // plus the post id is returned from this pre-request hook. Other loads return
                    // null and skip the cache.
                    return isShowProgress ? (TopicDetailCommentBean) getCache("commentTopicActivity_" + topicId) : null;
                }

                @Override
                public void onAsyncPreSuccess(TopicDetailCommentBean asyncPreResponse) {
                    if (isShowProgress) {
                        // Stores the response under the same key that the pre-request hook reads.
                        saveCache(asyncPreResponse, "commentTopicActivity_" + topicId);
                    }
                }

                @Override
                public void onSuccess(TopicDetailCommentBean response) {
                    // Clears the load flag first, so any later path in this method leaves it
                    // cleared.
                    isLoading = false;
                    dismissProgressDialog();
                    if (commentListView != null) {
                        stopRefreshing();
                    }
                    if (response == null) {
                        if (commentListView != null) {
                            stopRefreshing();
                        }
                        if (footView != null) {
                            footView.showError();
                        }
                    } else {
                        if (commentAdapter == null) {
                            if (commentListView != null) {
                                stopRefreshing();
                            }
                        } else {
                            // An empty page marks the end of the list. A non-empty page replaces
                            // the rows on the first load or appends them when paging.
                            if (response.getResult().size() <= 0) {
                                if (footView != null) {
                                    footView.showTheEnd();
                                    footView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                TopicDetailCommentEntity actionBean = new TopicDetailCommentEntity(response);
                                if (StringUtils.isBlank(lastTime)) {
                                    commentAdapter
                                            .replaceItemsSilently(actionBean
                                                    .getResult());
                                } else {
                                    commentAdapter.addItemsSilently(actionBean
                                            .getResult());
                                }
                                // insertAds changes the adapter's own list in place, which is why
                                // notifyDataSetChanged must come after it.
                                insertAds(clubAdEntity, (ArrayList) commentAdapter.getItems());

                                commentAdapter.notifyDataSetChanged();

                                // Called on footView with no null check, unlike the other footer
                                // calls in this method.
                                footView.showLoadMore();
                            }
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {

                    // Clears the load flag and shows the server's message. The error footer lets
                    // the user tap to retry.
                    isLoading = false;

                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);

                    if (footView != null) {
                        footView.showError();
                    }

                    if (commentListView != null) {
                        stopRefreshing();
                    }

                    dismissProgressDialog();
                }

                @Override
                public void onFailure(HttpException e) {

                    // Same cleanup as the custom error case. A toast appears only when an
                    // exception object is given.
                    isLoading = false;

                    if (footView != null) {
                        footView.showError();
                    }
                    if (null != e) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (commentListView != null) {
                        stopRefreshing();
                    }

                    dismissProgressDialog();
                }
            });

        } else {
            // When the load is skipped, only the refresh spinner is stopped, so a pull to refresh
            // does not keep spinning.
            if (commentListView != null) {
                stopRefreshing();
            }
        }

    }

    /**
     * 发送评论
     */
    private void sendComment(String topicId, final String send) {

        // Here topicId is whichever target the caller chose: the post id or the id of the comment
        // being replied to. A blank message or target only shows a no-content toast.
        if (!StringUtils.isBlank(send) && !StringUtils.isBlank(topicId)) {

            ApiRequests.newReply(topicId, send, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> response) {

                    // The send button is reset before the null check, so a null response still
                    // re-enables sending.
                    sendButton.setText(getString(R.string.str_d_send));

                    if (response != null) {
                        if (sendProgressDialog != null
                                && sendProgressDialog.isShowing()) {
                            sendProgressDialog.dismiss();
                        }

                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(response.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                        // A successful send reloads the ads and the first page, then returns the
                        // input to post mode.
                        loadAdConfig("", "", false);
                        clearReplyInput();
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    // Errors restore the send button but keep the typed text so it can be sent
                    // again.
                    if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
                        sendProgressDialog.dismiss();
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                    sendButton.setText(getString(R.string.str_d_send));
                }

                @Override
                public void onFailure(HttpException e) {
                    if (null != e) {
                        if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
                            sendProgressDialog.dismiss();
                        }
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    sendButton.setText(getString(R.string.str_d_send));
                }
            });
        } else {
            ToastUtils.showTextByType(getString(R.string.str_topic_comment_no_content), ToastUtils.ToastPersonType.NONE);
        }
    }

    /**
     * The count and the liked flag change only after the server accepts the like. Then only that
     * comment's visible row is redrawn.
     */
    private void likeComment(final CommentInfoEntity comment) {
        if (null != commentAdapter) {
            ApiRequests.likePost(comment.getId(), new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> response) {
                    if (null != response) {
                        comment.setZanTotal(comment.getZanTotal() + 1);
                        comment.setAlreadyZan(true);
                        refreshCommentItem(commentListView, comment.getId(), commentAdapter);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (null != e) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * Mirror of likeComment: on success the count drops by one and the flag is cleared.
     */
    private void unlikeComment(final CommentInfoEntity comment) {
        if (null != commentAdapter) {
            ApiRequests.unlikePost(comment.getId(), new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> response) {
                    if (null != response) {
                        comment.setZanTotal(comment.getZanTotal() - 1);
                        comment.setAlreadyZan(false);
                        refreshCommentItem(commentListView, comment.getId(), commentAdapter);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (null != e) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 构建所有在最近一个时间点的评论ID列表
     */
    private String buildCommentIdList(CommentAdapter commentAdapter) {
        // Walks back from the last row, collecting quoted ids while post times match the last
        // row's time (a compare result of 0), and returns them in List.toString form. For example,
        // times 10:00, 10:05, 10:05 with ids a, b, c give ["c", "b"]. Index 0 is added only when
        // it is the only row, so one row gives ["a"] and no rows give [].
        String timeLastCursor = "";
        List<String> idList = new ArrayList<String>();
        if (commentAdapter.getItems().size() == 1) {
            idList.add("\"" + commentAdapter.getItem(0).getId() + "\"");
        }

        for (int i = (commentAdapter.getItems().size() - 1); i > 0; i--) {
            if (StringUtils.isBlank(timeLastCursor)) {
                timeLastCursor = commentAdapter.getItem(i).getPostTime();
                idList.add("\"" + commentAdapter.getItem(i).getId() + "\"");
            } else {
                int res = DateUtils.compareDateTimes(timeLastCursor, commentAdapter.getItem(i).getPostTime());
                if (res == 0) {
                    idList.add("\"" + commentAdapter.getItem(i).getId() + "\"");
                } else {
                    break;
                }
            }
        }

        return idList.toString();

    }

    /**
     * Returns the input to post mode: the reply target tag is cleared, the text emptied, the
     * default hint restored and the emoticon panel hidden.
     */
    private void clearReplyInput() {
        inputEdit.setTag(R.id.tag_detail_comment, null);
        inputEdit.setText(null);
        inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    /**
     * 刷新Item
     */
    private void refreshCommentItem(ListView lv, String commentId, CommentAdapter commentAdapter) {
        // Scans only the visible positions for the first row whose comment id matches. It re-binds
        // that row by passing its existing child view to getView, which redraws one row without
        // notifying the whole adapter. The footer position gives null and is skipped.
        if (null != lv) {
            int firstPos = lv.getFirstVisiblePosition();
            int lastPos = lv.getLastVisiblePosition();
            for (int targetPos = firstPos; targetPos <= lastPos; targetPos++) {
                if (null != (CommentInfoEntity) lv.getItemAtPosition(targetPos)
                        && commentId.equals(((CommentInfoEntity) lv.getItemAtPosition(targetPos)).getId())) {
                    View targetView = lv.getChildAt(targetPos - firstPos);
                    if (null != commentAdapter) {
                        commentAdapter.getView(targetPos, targetView, lv);
                    }
                    return;
                }
            }
        }
    }

    private void stopRefreshing() {
        // Posts the change to the UI thread, so it can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Ad positions are 1-based rows, and values below 1 are clamped to index 0. Ads already in the
     * list are counted and skipped, so paging adds only the ones still missing, and every ad
     * counted or added pushes later insertions down one row. With positions [3,6], ten comments
     * and no ads yet, the first ad goes to index 2 and the second to 5+1 = 6. A position beyond
     * the list end is skipped, but the offset still grows.
     */
    private void insertAds(AdEntity adEntity, ArrayList<CommentInfoEntity> existItems) {

        if (null != adEntity && null != adEntity.getAdIndexPosition() && adEntity.getAdIndexPosition().length > 0 && !StringUtils.isEmptyList(adEntity.getAds())) {
            if (!StringUtils.isEmptyList(existItems)) {
                sortAdsByPosition(adEntity.getAdIndexPosition(), adEntity.getAds());
                int existingAdCount = 0;
                for (CommentInfoEntity item : existItems) {
                    if (item.getViewType() == 1) {
                        existingAdCount++;
                    }
                }
                // 每插入一条广告，后续插入位置顺延一位
                int insertOffset = existingAdCount;
                for (int i = existingAdCount; i < adEntity.getAdIndexPosition().length; i++) {
                    if (adEntity.getAds().size() > i) {
                        AdEntity.Ad adBean = adEntity.getAds().get(i);
                        CommentInfoEntity adItem = new CommentInfoEntity();
                        adItem.setAd(adBean);
                        adItem.setViewType(1);
                        int inserPos = adEntity.getAdIndexPosition()[i] - 1 < 0 ? 0 : adEntity.getAdIndexPosition()[i] - 1;

                        inserPos += insertOffset;

                        if (inserPos < existItems.size()) {
                            existItems.add(inserPos, adItem);
                        }
                        insertOffset++;
                    }
                }
            }
        }
    }

    /**
     * Sorts the positions ascending in place and swaps the ads at the same indices, so each ad
     * stays paired with its position. For example, [6,3] with ads [A,B] becomes [3,6] with [B,A].
     * Ads are swapped only when both indices fall within the ad list.
     */
    private void sortAdsByPosition(int[] poses, ArrayList<AdEntity.Ad> ads) {
        for (int i = 0; i < poses.length; i++) {
            for (int j = i + 1; j < poses.length; j++) {
                if (poses[i] > poses[j]) {
                    int tempPoss = poses[i];
                    poses[i] = poses[j];
                    poses[j] = tempPoss;
                    if (i < ads.size() && j < ads.size()) {
                        AdEntity.Ad tempAds = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, tempAds);
                    }
                }
            }
        }
    }
}
