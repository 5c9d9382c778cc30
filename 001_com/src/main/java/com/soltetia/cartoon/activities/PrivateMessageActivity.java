/*
 * Shows the current user's messages in a pull-to-refresh list that pages back to older items, and
 * lets the user reply inline with text, mentions and emoticons. initView builds the list and
 * footer and starts the first load; initListener then wires refresh, bottom-reached and footer
 * taps to loadMessages or loadOlderMessages, which builds a time cursor from the oldest loaded
 * items. One shared click listener routes taps. A reply tap stores the message on sendView's tag
 * and opens the input row, and submitReply reads that tag to choose the topic reply call
 * (sendMessage) or the manga comment call (sendCommentRequest). The footer's loading and error
 * state gates paging, and sendView's label doubles as the in-flight flag while a reply is sent.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.PersonalMessageAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetUserMessagesBean;
import com.soltetia.cartoon.bean.GetUserMessagesResultBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.GetUserMessagesResultEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 私信(@我)
 */
public class PrivateMessageActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Holds the loaded messages in display order; loadOlderMessages reads its last items to build
     * the paging cursor.
     */
    private PersonalMessageAdapter adapter;
    private ImageView noDataView;
    /**
     * List footer whose state (loading, error, load more, end) both shows paging status and
     * decides whether loadMessages may run.
     */
    private FootView footView;

    // 回复内容
    private RelativeLayout facialLayout;
    /**
     * Reply input; its tag under tag_detail_at may hold a map from mention text to its wire form,
     * which submitReply substitutes before sending.
     */
    private EditText inputEdit;
    /**
     * Send button; its tag holds the message being replied to, and its label equal to the
     * "sending" string marks a reply in flight.
     */
    private TextView sendView;
    private ImageView facialButton;
    /**
     * Emoticon panel that is toggled against the soft keyboard; picks are inserted into inputEdit
     * at the cursor.
     */
    private FacialView facialView;
    /**
     * Created with the "sending" text; the send callbacks dismiss it when it is showing.
     */
    private LoadingDialog progressDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_at_me;
    }

    /**
     * No saved or intent state is read; all setup happens in initView and initListener.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_content);
        refreshLayout.setColorSchemeResources(R.color.color_8);

        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_no_at_me_title));
        backButton.setImageResource(R.mipmap.icon_black_back);
        noDataView = (ImageView) findViewById(R.id.iv_no_data);
        noDataView.setImageResource(R.mipmap.icon_no_at);
        noDataView.setVisibility(View.GONE);

        facialLayout = (RelativeLayout) findViewById(R.id.rl_facial);
        inputEdit = (EditText) findViewById(R.id.et_send);
        sendView = (TextView) findViewById(R.id.tv_send);
        facialView = (FacialView) findViewById(R.id.fv_facial);
        facialButton = (ImageView) findViewById(R.id.iv_facial);

        // The footer is added before setAdapter; older ListView versions reject addFooterView
        // after an adapter is set.
        footView = new FootView(this);
        adapter = new PersonalMessageAdapter();
        listView.addFooterView(footView);
        listView.setAdapter(adapter);

        // Blank time means a first-page load: the list is replaced and, with progress on, the
        // cached copy is shown first.
        loadMessages("", "", true);

        // The descriptor is filled here so that facialView.populateViews in initListener has
        // emoticons to lay out.
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());

        progressDialog = new LoadingDialog(this);
        progressDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_ing)));
    }

    /**
     * Uses adapter, footView and facialView created in initView, so initView must have run first.
     */
    @Override
    protected void initListener() {
        backButton.setOnClickListener(getClickListener());

        adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int position) {
                // Paging starts only past the first row, and never while the footer is loading or
                // showing an error, so one page is requested at a time.
                if (position > 0 && footView != null && !footView.isLoading() && !footView.isError()) {
                    // 加载更多
                    loadOlderMessages();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the first page without the progress dialog, so no cache is read
                // or written for it.
                loadMessages("", "", false);
                UmengEvents.trackPersonMsgRefresh(PrivateMessageActivity.this);
            }
        });

        try {
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    facialView.setVisibility(View.GONE);
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) (getSystemService(INPUT_METHOD_SERVICE));
                    // Hides the panel and keyboard on any list touch; the touch is consumed only
                    // when a view had focus and the keyboard was actually hidden, otherwise the
                    // list handles it as usual.
                    return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            });
        } catch (Exception e) {

        }

        sendView.setOnClickListener(getClickListener());

        adapter.setClickListener(getClickListener());

        inputEdit.addTextChangedListener(new CommentTextWatcher(inputEdit, this));

        footView.setFootClickCallback(new FootView.FootClickListener() {
            @Override
            public void onFootClick() {
                if (adapter != null) {
                    // An empty list means the first page never loaded, so the tap retries it;
                    // otherwise it retries the next older page.
                    if (adapter.getItems().size() <= 0) {
                        //第一次加载
                        loadMessages("", "", false);
                    } else {
                        //上拉加载
                        loadOlderMessages();
                    }
                }
            }
        });

        //adds a listener to the descriptor
        facialView.getDescriptor().setOnFacialSelectListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelect(FacialBean facialBean) {
                Editable editable = inputEdit.getText();
                int selectionStart = inputEdit.getSelectionStart();
                // Picture emoticons are inserted as "[name]" text covered by an ImageSpan, so the
                // box shows the image while the text sent holds the bracketed name.
                if (facialBean.isPic()) {
                    String index = "[" + facialBean.getName() + "]";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(index);
                    //Gets the face drawable
                    int id = facialBean.getId();
                    Drawable drawable = getResources().getDrawable(id);
                    //Setup the image to be on the line
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);
                    ssb.setSpan(span, 0, index.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //inserts the picture
                    editable.insert(selectionStart, ssb);
                } else {
                    //inserts the text to the input box
                    editable.insert(selectionStart, facialBean.getName());
                }
            }
        });

        // 通知FacialView, 表情列表已初始化完成
        facialView.populateViews();

        //点击切换表情面板输入和键盘输入方式
        facialButton.setOnClickListener(getClickListener());
    }

    /**
     * 加载更旧消息
     */
    private void loadOlderMessages() {
        // Builds the cursor from the tail: it takes the last item's time, then collects the ids of
        // every trailing item with that same time. With trailing times 10:05, 10:05, 10:04 and ids
        // a, b, the result is time 10:05 and messageIds text ["a", "b"], the quotes being added
        // here and the brackets by ArrayList.toString.
        String time = "";
        ArrayList<String> messageIds = new ArrayList<>();
        for (int i = adapter.getCount() - 1; i >= 0; i--) {
            GetUserMessagesResultEntity entity = adapter.getItem(i);
            // A null item abandons the whole request rather than sending a partial cursor.
            if (entity == null) {
                return;
            }
            if (StringUtils.isBlank(time)) {
                time = entity.getTime();
                messageIds.add("\"" + entity.getId() + "\"");
            } else {
                if (DateUtils.compareDateTimes(time, entity.getTime()) == 0) {
                    messageIds.add("\"" + entity.getId() + "\"");
                } else {
                    break;
                }
            }
        }
        // An empty adapter leaves time blank, and no request is made, so a blank-time reload is
        // never triggered from here.
        if (StringUtils.isBlank(time)) {
            return;
        }

        loadMessages(time, messageIds.toString(), false);
    }

    /**
     * Each call returns a new listener that dispatches on the clicked view's id, so one instance
     * serves the back button, list rows, send and emoticon buttons.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    finish();
                    UmengEvents.trackPersonMsgBack(PrivateMessageActivity.this);
                } else if (id == R.id.ll_related_content_layout) {
                    openRelatedDetail(v);
                } else if (id == R.id.rl_bottom_commentary) {
                    //回复
                    if (v.getTag(R.id.tag_private_msg_reply) != null) {
                        Object object = v.getTag(R.id.tag_private_msg_reply);
                        if (object != null) {
                            // The entity is stored on sendView even when it has no source, but the
                            // reply box only opens when a source exists.
                            GetUserMessagesResultEntity entity = (GetUserMessagesResultEntity) object;
                            sendView.setTag(entity);
                            if (entity.getSource() != null) {
                                if (entity.getSource().isManga()) {
                                    //官方漫画评论回复
                                    showReplyBox(entity);
                                } else {
                                    // 专题评论回复
                                    showReplyBox(entity);
                                }
                            }
                        }
                    }
                } else if (id == R.id.tv_send) {
                    //发送回复
                    facialView.setVisibility(View.GONE);
                    //发布评论或回复
                    submitReply();
                    UmengEvents.trackPersonMsgPublish(PrivateMessageActivity.this);
                } else if (id == R.id.tv_center) {
                    //中间内容
                    openRelatedDetail(v);
                } else if (id == R.id.iv_facial) {
                    //切换表情
                    toggleFacialPanel();
                    UmengEvents.trackPersonMsgExpress(PrivateMessageActivity.this);
                }
            }
        };
    }

    /**
     * 切换表情面板和键盘
     */
    private void toggleFacialPanel() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                // Forces the keyboard back after closing the panel so typing can continue at once.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                // The keyboard is hidden before the panel is shown so the two are never on screen
                // together.
                imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 打开相关内容
     */
    private void openRelatedDetail(View v) {
        if (v.getTag() == null) {
            return;
        }
        GetUserMessagesResultEntity.Source source = (GetUserMessagesResultEntity.Source) v.getTag();
        if (source.isManga()) {
            // 官方漫画
            Intent intent = new Intent(PrivateMessageActivity.this, DetailActivity.class);
            intent.putExtra("mangaId", source.getMangaId());
            startActivity(intent);
        } else {
            // 专题
            if (StringUtils.isBlank(source.getPostId())) {
                return;
            }
            Intent intent = new Intent(PrivateMessageActivity.this, TopicDetailActivity.class);
            intent.putExtra("topicDetailAtyId", source.getPostId());
            startActivity(intent);
        }
        // Tracked only after a screen was actually opened; the early returns skip it.
        UmengEvents.trackPersonMsgClickSkip(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode rather than requestCode, so any child screen returning
        // RESULT_MEMBER_SELECTED inserts a mention at the cursor.
        switch (resultCode) {
            case MembersActivity.RESULT_MEMBER_SELECTED:
                ContentParserBean bean = new ContentParserBean();
                bean.setType("mention");
                int memberId = 0;
                if (data != null) {
                    // The member id falls back to 0 when no extra is present.
                    memberId = data.getIntExtra("memberId", 0);
                }
                bean.setIgnoreAtSymbol(0);
                bean.setUserId(memberId);
                bean.setUserName(StringUtils.safeToStringOrEmpty(data
                        .getStringExtra("memberName")));
                ContentSpanUtils.insertMentionOrLink(inputEdit, bean);
                break;
            default:
                break;
        }
    }

    /**
     * 提交回复
     */
    private void submitReply() {
        // A label equal to the "sending" string means a previous reply has not finished, so repeat
        // taps are ignored.
        if (sendView.getText().toString().equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
            return;
        }
        if (StringUtils.isBlank(inputEdit.getText().toString())) {
            ToastUtils.showTextByType(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
            return;
        }

        String commentContent = inputEdit.getText().toString();
        if (sendView.getTag() == null) {
            ToastUtils.showResTextByType(R.string.str_comment_error, ToastUtils.ToastPersonType.FAILURE);
            return;
        }
        GetUserMessagesResultEntity entity = (GetUserMessagesResultEntity) sendView.getTag();
        if (inputEdit.getTag(R.id.tag_detail_at) != null) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> atUserHashMap = (HashMap<String, String>) inputEdit
                    .getTag(R.id.tag_detail_at);
            Object[] keys = atUserHashMap.keySet().toArray();
            for (Object key : keys) {
                String tempKey = key.toString();
                String tempValue = atUserHashMap.get(key);
                // Each key is replaced everywhere it occurs in the text; keys are applied in the
                // map's iteration order.
                commentContent = commentContent.replace(tempKey, tempValue);
            }
        }
        //未登录
        if (UserSession.getUserId() == -1) {
            ToastUtils.showResTextByType(R.string.str_login_before, ToastUtils.ToastPersonType.NONE);
        } else {
            // Without a subject there is nothing to reply to, so this returns quietly before the
            // label changes.
            if (entity.getSubject() == null) {
                return;
            }
            sendView.setText(getString(R.string.str_d_send_ing));
            hideKeyboard(inputEdit);
            // Anything not clearly a manga, including a message with no source, goes to the topic
            // reply call using the subject's reply id.
            if (entity.getSource() == null || !entity.getSource().isManga()) {
                // 专题回复
                sendMessage(StringUtils.safeToStringOrEmpty(entity.getSubject().getReplyId()), commentContent);
                return;
            }
            // The manga call needs the addressee, so without a subject user the label is restored
            // and nothing is sent.
            if (entity.getSubject().getUser() == null) {
                sendView.setText(getString(R.string.str_d_send));
                return;
            }
            // An unparsable reply id falls back to 1: "42" sends 42, "abc" sends 1. The type
            // argument is always 1 here.
            int replyId = StringUtils.parseIntOrDefault(entity.getSubject().getReplyId(), 1);
            sendCommentRequest(entity.getSource().getMangaId(),
                    1,
                    replyId,
                    StringUtils.safeToStringOrEmpty(UserSession.getNickName()),
                    StringUtils.safeToStringOrEmpty(entity.getSubject().getUser().getId()),
                    StringUtils.safeToStringOrEmpty(entity.getSubject().getUser().getNickName()),
                    commentContent);
        }
    }

    /**
     * 显示评论或回复框
     */
    private void showReplyBox(GetUserMessagesResultEntity entity) {
        if (entity == null) {
            return;
        }
        facialLayout.setVisibility(View.VISIBLE);
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        showKeyboard(inputEdit);
        if (entity.getSubject() != null) {
            String nickName = "";
            if (entity.getSubject().getUser() != null) {
                nickName = StringUtils.safeToStringOrEmpty(entity.getSubject().getUser().getNickName());
                if (!StringUtils.isBlank(nickName)) {
                    inputEdit.setText(null);
                    inputEdit.setHint(getResources().getString(R.string.str_reply) + ":" + nickName);
                    inputEdit.setTag(R.id.tag_detail_comment, nickName);
                }
            }
        }
        UmengEvents.trackPersonMsgReply(this);
    }

    /**
     * 加载消息列表
     *
     * @param time            较早的针对时间
     * @param messageIds      当前时间的消息ID数组
     * @param isShowProgress  是否需要显示加载框
     */
    private void loadMessages(final String time, String messageIds, final boolean isShowProgress) {
        // Skips the request when there is no footer, a load is already running, or the footer
        // shows an error and this is a paging request. Blank-time loads still run after an error,
        // so refresh or a footer tap can recover. Skipped calls stop the refresh spinner so it
        // does not hang.
        if (footView == null || footView.isLoading() || (footView.isError() && !StringUtils.isBlank(time))) {
            if (listView != null) {
                stopRefreshing();
            }
            return;
        }
        footView.showLoading();

        // A first-page load hides the footer; paging shows it so its loading state is visible.
        if (StringUtils.isBlank(time)) {
            //如果是第一次加载，就隐藏上拉列表
            footView.setVisibility(View.GONE);
        } else {
            footView.setVisibility(View.VISIBLE);
        }
        ApiRequests.getUserMessages(time, messageIds, new MHRCallbackListener<GetUserMessagesBean>(){

            @Override
            public void onPreExecute() {
                // The dialog appears only for a first-page load that asked for progress, which in
                // this code is the initial load.
                if (StringUtils.isBlank(time) && isShowProgress) {
                    showLoading();
                }
            }

            @Override
            public GetUserMessagesBean onAsyncPreRequest() {
                if (isShowProgress) {
                    // The cache is keyed per user id, so switching accounts never shows another
                    // user's list; refresh and paging bypass it.
                    return (GetUserMessagesBean) getCache("privateMessageActivity_" + UserSession.getCurrentUserId());
                }
                return null;
            }

            @Override
            public void onAsyncPreSuccess(GetUserMessagesBean entity) {
                if (isShowProgress) {
                    // Only progress-showing loads write the cache, which keeps the cached copy
                    // limited to the first page.
                    saveCache(entity, "privateMessageActivity_" + UserSession.getCurrentUserId());
                }
            }

            @Override
            public void onSuccess(GetUserMessagesBean entity, boolean isFromCache) {
                hideLoading();
                // For cached results the refresh spinner is stopped here.
                if (isFromCache && listView != null) {
                    stopRefreshing();
                }

                // A null body puts the footer into error, which blocks further paging until a
                // blank-time load succeeds.
                if (entity == null) {
                    if (footView != null) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (adapter != null && !StringUtils.isEmptyList(entity.getResult())) {
                    ArrayList<GetUserMessagesResultEntity> messages = new ArrayList<>();
                    for (GetUserMessagesResultBean messageBean : entity.getResult()) {
                        GetUserMessagesResultEntity item = new GetUserMessagesResultEntity(messageBean);
                        messages.add(item);
                    }
                    // 展示消息
                    if (StringUtils.isBlank(time)) {
                        adapter.replaceItems(messages);
                        //设置全部为已读
                        markMessagesRead();
                    } else {
                        adapter.addItems(messages);
                    }
                    if (footView != null) {
                        // The footer shows the end state after every non-empty page, and onReached
                        // starts the next page when the bottom is reached again.
                        footView.showTheEnd();
                    }
                } else {
                    // An empty page also sets the footer to error, so paging stops until the next
                    // refresh.
                    if (footView != null) {
                        footView.showError();
                        footView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (footView != null) {
                    // Request errors switch the footer to "load more", which clears isLoading and
                    // lets a footer tap retry.
                    footView.showLoadMore();
                }
                if (listView != null) {
                    stopRefreshing();
                }
                hideLoading();
            }

            @Override
            public void onFailure(HttpException error) {
                if (footView != null) {
                    footView.showLoadMore();
                }
                if (listView != null) {
                    stopRefreshing();
                }
                hideLoading();
            }
        });
    }

    /**
     * 标记消息为已读状态
     */
    private void markMessagesRead() {
        ApiRequests.clearUserMessages(new MHRCallbackListener<String>() {

            @Override
            public void onSuccess(String entity) {

            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {

            }

            @Override
            public void onFailure(HttpException error) {

            }
        });
    }

    /**
     * 发送回复(专题回复)
     */
    private void sendMessage(String id, String comment) {
        // A blank reply id or text aborts before any request and restores the send label, so the
        // in-flight guard is cleared.
        if (StringUtils.isBlank(comment) || StringUtils.isBlank(id)) {
            ToastUtils.showTextByType(getString(R.string.str_topic_comment_no_content), ToastUtils.ToastPersonType.NONE);
            sendView.setText(getString(R.string.str_d_send));
            return;
        }

        ApiRequests.newReply(id, comment, new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onSuccess(HashMap<String, String> entity) {
                // The label is restored first so a null body, which returns early, still frees the
                // send button.
                sendView.setText(getString(R.string.str_d_send));
                if (entity == null) {
                    return;
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The server's "message" field is shown as the success toast, and the input row is
                // closed afterwards.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(entity.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                hideKeyboard(inputEdit);
                facialLayout.setVisibility(View.GONE);
            }


            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                facialLayout.setVisibility(View.GONE);
                sendView.setText(getString(R.string.str_d_send));
            }

            @Override
            public void onFailure(HttpException error) {
                // A null error only restores the label; the dialog, keyboard and input row are
                // left as they are.
                if (error != null) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    hideKeyboard(inputEdit);
                    facialLayout.setVisibility(View.GONE);
                }
                sendView.setText(getString(R.string.str_d_send));
            }
        });
    }

    /**
     * 发送回复(官方漫画回复)
     */
    public void sendCommentRequest(int mangaId,
                                   int type,
                                   int replyId,
                                   String userName,
                                   String toUid,
                                   String toUserName,
                                   String content) {
        ApiRequests.replyComment(mangaId,
                type,
                replyId,
                userName,
                toUid,
                toUserName,
                content,
                new MHRCallbackListener<SendCommentBean>(){

                    @Override
                    public void onAsyncPreOriginal(String original) {
                        LogUtils.logDebugStatic(original);
                    }

                    @Override
                    public void onSuccess(SendCommentBean entity) {
                        sendView.setText(getString(R.string.str_d_send));
                        // A null body keeps the input row open and only logs, so the user can try
                        // again.
                        if (entity != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showTextByType(entity.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                            facialLayout.setVisibility(View.GONE);
                        } else {
                            LogUtils.logDebugStatic("result is null");
                        }
                    }

                    @Override
                    public void onCustomException(String errorCode, String errorMessage) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage), ToastUtils.ToastPersonType.FAILURE);
                        sendView.setText(getString(R.string.str_d_send));
                    }

                    @Override
                    public void onFailure(HttpException error) {
                        // A null error only restores the label and shows no toast.
                        if (error != null) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                        }
                        sendView.setText(getString(R.string.str_d_send));
                    }
                });
    }

    /**
     * runOnUiThread runs the call at once on the main thread or posts it there otherwise, so
     * callers may use it from any thread.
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
