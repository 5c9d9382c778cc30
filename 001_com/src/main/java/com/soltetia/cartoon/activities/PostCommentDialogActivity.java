/*
 * Shows the replies of one post session in a pull-to-refresh, paged ListView and lets the user
 * post a reply, either to the post itself or to a chosen comment, with an emoticon panel and zan
 * toggling on each row. setupContent reads the intent extras and loads the first page, and
 * loadComments then replaces or appends adapter items and drives the footer state. Tapping a
 * comment sets replyTarget and stores the author's nickname in the input's tag_detail_comment tag.
 * On send, that tag decides whether sendComment targets replyTarget's id or topicDetailId. The
 * send button's label doubles as an in-flight guard that every sendComment outcome restores.
 */
package com.soltetia.cartoon.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.soltetia.cartoon.adapter.CommentListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.entity.TopicDetailCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 评论dialogActivity
 */
public class PostCommentDialogActivity extends BaseActivity {

    private CommentListAdapter commentAdapter;
    private ListView commentListView;
    private SwipeRefreshLayout refreshLayout;
    private FacialView facialView;
    private ImageView facialButton;
    private EditText inputEdit;
    private TextView sendView;
    private RelativeLayout titleLayout;
    private FootView footView;
    private ImageView backButton;
    private TextView titleView;

    /**
     * Post id from the "topicDetailAtyId" extra; used as the reply target when the input carries
     * no tag_detail_comment tag.
     */
    private String topicDetailId;
    /**
     * Session id from the "strPostSessionId" extra; passed to every page request and used in the
     * cache key.
     */
    private String postSessionId;
    /**
     * Comment picked by the last tap on a row. resetInput does not clear it, so it outlives a
     * send; it is only read when the input still has a tag_detail_comment tag.
     */
    private CommentInfoEntity replyTarget;

    /**
     * Time in milliseconds of the last accepted zan tap. Starting at 0 lets the first tap always
     * pass the 1000 ms check.
     */
    private long lastZanTime = 0;

    //键盘高度（用来计算评论定位避免被键盘遮挡）
    private int keyboardHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        backButton=(ImageView)findViewById(R.id.iv_left);
        titleView=(TextView)findViewById(R.id.tv_title);
        commentListView = (ListView) findViewById(R.id.lv_comment);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
        refreshLayout.setColorSchemeResources(new int[]{R.color.color_8});
        facialView = (FacialView) findViewById(R.id.fv_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        inputEdit = (EditText) findViewById(R.id.et_send);
        sendView = (TextView) findViewById(R.id.tv_send);
        backButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        // Must run after the lookups above, because it configures backButton, titleView and the
        // list.
        setupContent();
        // Loads the emoticons into the same descriptor that setListeners later attaches the
        // selection listener to.
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());
    }

    protected void setupContent() {
        backButton.setImageResource(R.mipmap.icon_black_back);
        titleView.setText(getResources().getString(R.string.str_no_commen_title));
        commentAdapter = new CommentListAdapter();
        footView = new FootView(this);
        //添加footView
        commentListView.addFooterView(footView);
        commentListView.setAdapter(commentAdapter);
        inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        topicDetailId = getIntent().getStringExtra("topicDetailAtyId");
        postSessionId = getIntent().getStringExtra("strPostSessionId");
        // The first load starts at 0 with isShowProgress true, so only this call shows the loading
        // dialog and uses the cache.
        loadComments(postSessionId, 0, true);
        // Keeps the latest keyboard height. onCommentClicked reads it only once and caches it in
        // the title layout's tag.
        KeyboardUtils.listenKeyboardState(this, new KeyboardUtils.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int height, boolean show) {
                keyboardHeight = height;
            }
        });
    }

    @Override
    protected void setListeners() {
        // Every click, including the row actions wired through the adapter, goes to one id-based
        // dispatcher.
        inputEdit.setOnClickListener(getClickListener());
        backButton.setOnClickListener(getClickListener());
        facialButton.setOnClickListener(getClickListener());
        sendView.setOnClickListener(getClickListener());
        facialView.getDescriptor().setOnFacialSelectListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelect(FacialBean iEmoticon) {
                Editable editable = inputEdit.getText();
                int start = inputEdit.getSelectionStart();
                // A picture emoticon is inserted as the text "[name]" with an ImageSpan over all
                // of it. The field shows the 50x50 px image, but the text that is sent keeps the
                // bracketed code. For example, a name "smile" gives the 7-character span
                // "[smile]". Other emoticons insert their name as plain text.
                if (iEmoticon.isPic()) {
                    String code = "[" + iEmoticon.getName() + "]";
                    SpannableStringBuilder span = new SpannableStringBuilder(code);
                    Drawable drawable = getResources().getDrawable(iEmoticon.getId());
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    span.setSpan(imageSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Inserts at the cursor, so an emoticon can go into the middle of existing
                    // text.
                    editable.insert(start, span);
                } else {
                    editable.insert(start, iEmoticon.getName());
                }
            }
        });
        facialView.populateViews();
        inputEdit.addTextChangedListener(new CommentTextWatcher(inputEdit, this));
        //赞和点击
        commentAdapter.setActionListener(getClickListener());
        //监听list-view滚动底部事件
        commentAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                // A bottom callback at position 0 is ignored. Otherwise the next page is requested
                // with the current item count as its offset: with 20 items loaded, start is 20.
                if (position > 0) {
                    if (commentAdapter != null) {
                        loadComments(postSessionId, commentAdapter.getItems().size(), false);
                    }
                }
            }
        });
        //刷新列表
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads from 0 with isShowProgress false, so no dialog is shown
                // and no cache is read or written.
                loadComments(postSessionId, 0, false);
            }
        });
        //触摸listView时隐藏表情面板
        try {
            commentListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    facialView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            });
        } catch (Exception ex) {
        }
        //列表点击
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter ListView reports, which accounts for the added
                // footer.
                CommentInfoEntity commentInfoEntity = (CommentInfoEntity) parent.getAdapter().getItem(position);
                onCommentClicked(commentInfoEntity, position);
            }
        });
        if (footView != null) {
            //监听列表底部点击事件，重新加载评论内容
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    // Does nothing while no comments are loaded. Otherwise it retries paging from
                    // the current item count.
                    if (commentAdapter == null || StringUtils.isEmptyList(commentAdapter.getItems())) {
                        return;
                    }
                    if (commentAdapter.getItems().size() <= 0) {
                        loadComments(postSessionId, 0, false);
                    } else {
                        loadComments(postSessionId, commentAdapter.getItems().size(), false);
                    }
                }
            });
        }
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus with blank text drops any reply-to-comment state, so the next
                // message goes to the post.
                if (hasFocus && StringUtils.isBlank(inputEdit.getText().toString())) {
                    resetInput();
                }
            }
        });
    }

    /**
     * 切换表情视图
     */
    private void toggleFacialPanel() {
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // When the panel is visible, it hides the panel, switches the icon back and
            // force-shows the keyboard. Otherwise it hides the keyboard first and then shows the
            // panel, so the two never show together. Failures are ignored.
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                manager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            //ignore this exception
        }
    }

    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    PostCommentDialogActivity.this.finish();
                } else if (id == R.id.iv_facial) {
                    toggleFacialPanel();
                } else if (id == R.id.tv_send) {
                    String buttonLabel = sendView.getText().toString();
                    // While the label reads the "sending" text, a request is in flight and further
                    // taps do nothing. Blank input only shows a toast and leaves the label
                    // unchanged.
                    if (!buttonLabel.equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        if (StringUtils.isBlank(inputEdit.getText().toString())) {
                            ToastUtils.showTextByType(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
                        } else {
                            String finalContent = inputEdit.getText().toString();
                            // Set before the request. Each sendComment outcome sets it back to the
                            // send text.
                            sendView.setText(getString(R.string.str_d_send_ing));
                            //隐藏键盘
                            hideKeyboard(inputEdit);
                            // A non-null tag_detail_comment tag, set to the author's nickname when
                            // a comment was chosen, means a reply to that comment. A null tag
                            // means a reply to the post.
                            if (inputEdit.getTag(R.id.tag_detail_comment) != null) {
                                if (inputEdit.getTag(R.id.tag_detail_at) != null) {
                                    //检测@符号
                                    HashMap<String, String> postAt =
                                            (HashMap<String, String>) inputEdit.getTag(R.id.tag_detail_at);
                                    // Every key of the @ map is replaced everywhere in the text by
                                    // its value before sending. For example, with key "@nick" and
                                    // value "v", "hi @nick" becomes "hi v". HashMap iteration
                                    // order is unspecified, so keys that overlap may resolve in
                                    // either order.
                                    for (Object tagKey : postAt.keySet().toArray()) {
                                        finalContent = finalContent.replace(
                                                tagKey.toString(),
                                                postAt.get(tagKey));
                                    }
                                }
                                if (replyTarget != null) {
                                    //回复以前的评论
                                    sendComment(StringUtils.safeToStringOrEmpty(replyTarget.getId()), finalContent);
                                } else {
                                    ToastUtils.showResTextByType(R.string.str_comment_error, ToastUtils.ToastPersonType.NONE);
                                }
                            } else {
                                if (inputEdit.getTag(R.id.tag_detail_at) != null) {
                                    //检测@符号
                                    HashMap<String, String> postAt =
                                            (HashMap<String, String>) inputEdit.getTag(R.id.tag_detail_at);
                                    for (Object tagKey : postAt.keySet().toArray()) {
                                        finalContent = finalContent.replace(
                                                tagKey.toString(),
                                                postAt.get(tagKey));
                                    }
                                }
                                //对帖子直接进行回复
                                sendComment(topicDetailId, finalContent);
                            }
                        }
                    }
                } else if (id == R.id.tv_comment_reply || id == R.id.tv_comment_content) {
                    // Row views carry the comment in tag_detail_comment and its list position in
                    // tag_detail_comment_position.
                    if (v.getTag(R.id.tag_detail_comment) != null &&
                            v.getTag(R.id.tag_detail_comment) instanceof CommentInfoEntity) {
                        CommentInfoEntity commentInfoEntity =
                                (CommentInfoEntity) v.getTag(R.id.tag_detail_comment);
                        replyToComment(commentInfoEntity, (Integer) v.getTag(R.id.tag_detail_comment_position));
                    }
                }else if (id == R.id.et_send) {
                    // Tapping an empty input resets it to reply-to-post mode and closes the
                    // emoticon panel.
                    if (StringUtils.isBlank(inputEdit.getText().toString())) {
                        resetInput();
                        facialView.setVisibility(View.GONE);
                    }
                }else if (id == R.id.tv_comment_nice) {
                    if (v.getTag() != null) {
                        CommentInfoEntity commentInfoEntity = (CommentInfoEntity) v.getTag();
                        if (commentInfoEntity != null) {
                            // Taps closer than 1000 ms to the last accepted one are dropped. For
                            // example, taps at 5000, 5600 and 6100 ms: the first is accepted, 5600
                            // is ignored (600 ≤ 1000), and 6100 is accepted. lastZanTime moves
                            // only on accepted taps.
                            long currentTime = Calendar.getInstance().getTimeInMillis();
                            if (currentTime - lastZanTime > 1000) {
                                lastZanTime = currentTime;
                                // The choice follows the comment's current flag, which changes
                                // only after a successful response.
                                if (commentInfoEntity.isAlreadyZan()) {
                                    //取消赞
                                    unlikeComment(commentInfoEntity);
                                } else {
                                    //赞一个
                                    likeComment(commentInfoEntity);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Returns the input to reply-to-post mode: the nickname tag is cleared, the text is emptied,
     * the default hint is restored and the panel is hidden. replyTarget is left as it was.
     */
    private void resetInput() {
        inputEdit.setTag(R.id.tag_detail_comment, null);
        inputEdit.setText(null);
        inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    public void onCommentClicked(CommentInfoEntity commentInfoEntity,int position) {
        int offset = 0;
        // Positions 0 and 1 are shifted down by one and later shifted back, so the tapped row
        // itself is selected with offset 0 under resize mode. For positions above 1, the next row
        // (position + 1) is placed at the computed offset under pan mode.
        if (position <= 1){
            position = position - 1;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }else {
            // The keyboard height is cached in the title layout's tag on the first such tap. Later
            // height changes are ignored, and a height of 0 cached at that time stays 0.
            if (titleLayout.getTag() == null) {
                titleLayout.setTag(keyboardHeight);
            }
            int screenHeight = ManhuarenApplication.getScreenHeight()-ReadScreenHelper.getStatusBarHeight(this);
            // Offset is the usable screen height minus twice the title height plus 14 dp, minus
            // the cached keyboard height. For example, with 1920 px screen, 60 px status bar, 132
            // px title, 14 dp = 42 px and a keyboard of 800 px: 1860 - (264 - 42) - 800 = 838 px
            // from the list top.
            offset = screenHeight - (titleLayout.getLayoutParams().height * 2 - ManhuarenApplication.dpToPx(14)) - Integer.parseInt(titleLayout.getTag().toString());
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        if (commentInfoEntity != null) {
            replyTarget = commentInfoEntity;
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            // With no author, the hint and tag stay as they were. With a blank nickname, the tag
            // is cleared, so the send goes to the post even though replyTarget was just set.
            if (commentInfoEntity.getAuthor() != null) {
                if (!StringUtils.isBlank(commentInfoEntity.getAuthor().getNickName())) {
                    inputEdit.setText(null);
                    inputEdit.setHint(getResources().getString(R.string.str_reply) + ":" + commentInfoEntity.getAuthor().getNickName());
                    inputEdit.setTag(R.id.tag_detail_comment, commentInfoEntity.getAuthor().getNickName());
                } else {
                    inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                    inputEdit.setTag(R.id.tag_detail_comment, null);
                }
            }
        }
        commentListView.setSelectionFromTop(position + 1,offset);
        showKeyboard(inputEdit);
    }

    /**
     * 加载评论详情列表
     *
     * @param strPostSessionId 话题sessionId
     * @param start            起始位置
     * @param isShowProgress   是否展示进度条
     */
    private void loadComments(final String strPostSessionId, final int start, final boolean isShowProgress) {
        // Runs only when the footer exists and is not loading, and is not in its error state
        // unless start is 0. After an error, paging stops but a reload from 0 still goes through.
        // Skipped calls still stop the refresh spinner.
        if (footView != null && !footView.isLoading() && (!footView.isError() || start <= 0)) {
            footView.showLoading();
            // A first-page load hides the footer. Later pages show it in its loading state.
            if (start <= 0) {
                footView.setVisibility(View.GONE);
            } else {
                footView.setVisibility(View.VISIBLE);
            }
            ApiRequests.getRepliesBySession(strPostSessionId, start, new MHRCallbackListener<TopicDetailCommentBean>() {

                @Override
                public void onPreExecute() {
                    if (start <= 0 && isShowProgress) {
                        showLoadingDialog();
                    }
                }

                @Override
                public TopicDetailCommentBean onAsyncPreRequest() {
                    // Only loads with isShowProgress read from or write to the cache, under the
                    // key "postCommentDialogActivity_" plus the session id. Refreshes and later
                    // pages bypass it.
                    return isShowProgress ? (TopicDetailCommentBean) getCacheData(
                            "postCommentDialogActivity_" + strPostSessionId) : null;
                }

                @Override
                public void onAsyncPreSuccess(TopicDetailCommentBean response) {
                    if (isShowProgress) {
                        saveCacheData(response, "postCommentDialogActivity_" + strPostSessionId);
                    }
                }

                @Override
                public void onSuccess(TopicDetailCommentBean response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        TopicDetailCommentEntity topicDetailCommentEntity = new TopicDetailCommentEntity(response);
                        if (topicDetailCommentEntity != null) {
                            // A null or empty result puts the footer in its error state, which
                            // blocks later paging through the guard above. An empty first page
                            // also leaves any old items in place.
                            if (topicDetailCommentEntity.getResult() == null) {
                                if (footView != null) {
                                    footView.showError();
                                    footView.setVisibility(View.VISIBLE);
                                }
                                if (commentListView != null) {
                                    stopRefreshing();
                                }
                            } else if (topicDetailCommentEntity.getResult().size() <= 0) {
                                if (footView != null) {
                                    footView.showError();
                                    footView.setVisibility(View.VISIBLE);
                                }
                                if (commentListView != null) {
                                    stopRefreshing();
                                }
                            } else {
                                // Start 0 replaces the list and any other start appends. After
                                // either, the footer shows its end state.
                                if (start <= 0) {
                                    commentAdapter.replaceItems(topicDetailCommentEntity.getResult());
                                } else {
                                    commentAdapter.addItems(topicDetailCommentEntity.getResult());
                                }
                                footView.showTheEnd();
                                footView.setVisibility(View.VISIBLE);
                                if (commentListView != null) {
                                    stopRefreshing();
                                }
                            }
                        }
                    } else {
                        if (footView != null) {
                            footView.showError();
                            footView.setVisibility(View.VISIBLE);
                        }
                        if (commentListView != null) {
                            stopRefreshing();
                        }
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {
                    ToastUtils.showTextByType(resultMessage, ToastUtils.ToastPersonType.FAILURE);
                    if (footView != null) {
                        // Server-reported and network failures put the footer back in its
                        // load-more state rather than error, so bottom and footer taps can retry.
                        footView.showLoadMore();
                    }
                    if (commentListView != null) {
                        stopRefreshing();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(HttpException error) {
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                    if (error != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (commentListView != null) {
                        stopRefreshing();
                    }
                    dismissLoadingDialog();
                }
            });
        } else {
            if (commentListView != null) {
                stopRefreshing();
            }
        }
    }

    /**
     * 发送回复
     *
     * @param strTopicDetailId  帖子或评论id
     * @param content 回复内容
     */
    private void sendComment(String strTopicDetailId, String content) {
        // Blank content or a blank target id, such as a missing "topicDetailAtyId" extra, shows a
        // toast and restores the button without a request.
        if (!StringUtils.isBlank(content) && !StringUtils.isBlank(strTopicDetailId)) {
            ApiRequests.newReply(strTopicDetailId, content, new MHRCallbackListener<HashMap<String, String>>() {

                @Override
                public void onSuccess(HashMap<String, String> response) {
                    //恢复按钮
                    sendView.setText(getString(R.string.str_d_send));
                    // The label is restored whatever the response is. The server's "message" is
                    // shown and the input reset only for a non-null map.
                    if (response != null) {
                        //提示信息
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(response.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                        resetInput();
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {
                    //提示信息
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(resultMessage), ToastUtils.ToastPersonType.FAILURE);
                    sendView.setText(getString(R.string.str_d_send));
                }

                @Override
                public void onFailure(HttpException error) {
                    if (error != null) {
                        //提示信息
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    sendView.setText(getString(R.string.str_d_send));
                }
            });
        } else {
            ToastUtils.showTextByType(getString(R.string.str_topic_comment_no_content), ToastUtils.ToastPersonType.NONE);
            sendView.setText(getString(R.string.str_d_send));
        }
    }

    /**
     * 回复评论
     *
     * @param commentInfoEntity         某条评论
     * @param visibleItemListViewPosition 该评论处于listview中的位置
     */
    private void replyToComment(CommentInfoEntity commentInfoEntity, int visibleItemListViewPosition) {
        // Works like onCommentClicked, but it shows the keyboard before setting the hint and
        // leaves the soft-input mode unchanged.
        if (commentInfoEntity != null && inputEdit != null) {
            replyTarget = commentInfoEntity;
            inputEdit.setFocusable(true);
            inputEdit.setFocusableInTouchMode(true);
            inputEdit.requestFocus();
            showKeyboard(inputEdit);
            if (commentInfoEntity.getAuthor() != null && !StringUtils.isBlank(commentInfoEntity.getAuthor().getNickName())) {
                inputEdit.setText(null);
                inputEdit.setHint(getResources().getString(R.string.str_reply) + ":" + StringUtils.safeToStringOrEmpty(commentInfoEntity.getAuthor().getNickName()));
                inputEdit.setTag(R.id.tag_detail_comment, StringUtils.safeToStringOrEmpty(commentInfoEntity.getAuthor().getNickName()));
            } else {
                inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                inputEdit.setTag(R.id.tag_detail_comment, null);
            }
        }
        // Scrolls so the row above the tapped one is first. For example, position 4 selects 3.
        // Positions 0 and 1 do not scroll.
        if (visibleItemListViewPosition > 1) {
            commentListView.setSelection(visibleItemListViewPosition - 1);
        }
    }

    /**
     * 赞评论
     *
     * @param commentInfoEntity 被赞的评论
     */
    private void likeComment(final CommentInfoEntity commentInfoEntity) {
        if (commentAdapter != null) {
            // The count and the flag change only after a non-null success response, and then only
            // the visible row is redrawn.
            ApiRequests.likePost(commentInfoEntity.getId(), new MHRCallbackListener<HashMap<String, String>>() {

                @Override
                public void onSuccess(HashMap<String, String> response) {
                    if (response != null) {
                        commentInfoEntity.setZanTotal(commentInfoEntity.getZanTotal() + 1);
                        commentInfoEntity.setAlreadyZan(true);
                        refreshCommentItemView(commentListView, commentInfoEntity.getId(), commentAdapter);
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {
                    //提示信息
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(resultMessage), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException error) {
                    if (error != null) {
                        //提示信息
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 取消赞评论
     *
     * @param commentInfoEntity 被取消赞的评论
     */
    private void unlikeComment(final CommentInfoEntity commentInfoEntity) {
        if (commentAdapter != null) {
            ApiRequests.unlikePost(commentInfoEntity.getId(), new MHRCallbackListener<HashMap<String, String>>() {

                @Override
                public void onSuccess(HashMap<String, String> response) {
                    if (response != null) {
                        // Mirrors likeComment: the count drops by one and the flag clears only
                        // after a non-null success response.
                        commentInfoEntity.setZanTotal(commentInfoEntity.getZanTotal() - 1);
                        commentInfoEntity.setAlreadyZan(false);
                        refreshCommentItemView(commentListView, commentInfoEntity.getId(), commentAdapter);
                    }
                }

                @Override
                public void onCustomException(String resultCode, String resultMessage) {
                    //提示信息
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(resultMessage), ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException error) {
                    if (error != null) {
                        //提示信息
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    //刷新ListView某个Item
    private void refreshCommentItemView(ListView refreshCommentListView, String commentId, CommentListAdapter commentListAdapter) {
        // Scans only the visible positions for the first item with a matching id. It rebinds that
        // row by calling getView with the existing child as the convertView. The child index is
        // relative to the first visible position: with the first visible row at 3 and a match at
        // 5, it is child 2. Rows off screen are rebound when they scroll back in.
        if (refreshCommentListView == null)
            return;
        /**第一个可见的位置**/
        int firstVisiblePosition = refreshCommentListView.getFirstVisiblePosition();
        /**最后一个可见的位置**/
        int lastVisiblePosition = refreshCommentListView.getLastVisiblePosition();
        /**在看见范围内才更新，不可见的滑动后自动会调用getView方法更新**/
        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            if ((CommentInfoEntity) refreshCommentListView.getItemAtPosition(i) != null &&
                    commentId.equals(((CommentInfoEntity) refreshCommentListView.getItemAtPosition(i)).getId())) {
                /**获取指定位置view对象**/
                View view = refreshCommentListView.getChildAt(i - firstVisiblePosition);
                if (commentListAdapter != null) {
                    commentListAdapter.getView(i, view, refreshCommentListView);
                }
                break;
            }
        }
    }

    private void stopRefreshing() {
        // Posted to the UI thread, so the request callbacks can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
