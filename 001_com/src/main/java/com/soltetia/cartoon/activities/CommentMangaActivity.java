/*
 * Shows the comments for one manga chapter, pages them in from the server, and lets the user post
 * a new comment or reply to a listed one, with an emoticon panel and inserted mentions. setupViews
 * reads the ids from the intent, wires the adapter and footer, and starts the first load with
 * cache and full-screen progress. Later loads come from the bottom-reached callback, the footer
 * click, pull-to-refresh and each successful send. Tapping a row calls replyToComment, which
 * stores replyTarget and tags the input with the user name. The send click reads that tag to
 * choose sendReply or sendComment. The footer's loading flag and the send label act as shared busy
 * markers between these paths.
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
import com.soltetia.cartoon.adapter.HotCommentAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.entity.GetDetailCommentEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.SendCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;

import java.util.HashMap;

public class CommentMangaActivity extends BaseActivity {
    /**
     * Both come from intent extras and default to -1. mangaId goes to the adapter and to replies,
     * while sectionId is the chapter id used for loading and posting comments.
     */
    private int mangaId,sectionId;
    private RelativeLayout titleLayout;
    private ImageView backButton;
    private TextView titleView,sendText;
    private ListView commentList;
    private HotCommentAdapter commentAdapter;
    /**
     * Used for the first load and for bottom-reached paging; refresh, footer clicks and post-send
     * reloads pass a literal 20 instead.
     */
    private int pageSize = 20;
    /**
     * List footer that shows loading, error, end or load-more states; loadComments starts a
     * request only while it does not report loading.
     */
    private FootView footView;
    private SwipeRefreshLayout refreshLayout;
    private ImageView facialButton,sendButton;
    private FacialView facialView;
    private EditText commentInput;
    /**
     * Comment chosen by the last row tap; the reply path reads its topic id, comment id, user id
     * and name. resetInput clears the input tag but not this field, and the send path only reads
     * it when that tag is set.
     */
    private HotCommentEntity replyTarget;
    private LoadingDialog sendingDialog;

	/**
	 * Latest height from the keyboard listener; replyToComment copies the first value it sees into
	 * titleLayout's tag.
	 */
	private int keyboardHeight=0;//键盘高度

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

        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);

		commentList = (ListView) findViewById(R.id.lv_comment);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);//刷新
        refreshLayout.setColorSchemeResources(R.color.color_8);//刷新旋转颜色

		facialView = (FacialView) findViewById(R.id.fv_facial);
		facialButton = (ImageView) findViewById(R.id.iv_facial);
		commentInput = (EditText) findViewById(R.id.et_send);
		sendButton = (ImageView) findViewById(R.id.iv_send);
		sendText = (TextView) findViewById(R.id.tv_send);

		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

        setupViews();
        // Fills the emoticon panel's descriptor; the panel's views are built later by
        // populateViews in initListeners.
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());
    }

    private void setupViews() {
        mangaId= getIntent().getIntExtra("mangaId", -1);
		sectionId=getIntent().getIntExtra("sectionId",-1);
        backButton.setImageResource(R.mipmap.icon_black_back);
        titleView.setText(getResources().getString(R.string.str_no_commen_title));
		commentAdapter = new HotCommentAdapter();
        commentAdapter.setActivity(this);
        footView = new FootView(this);
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		commentList.addFooterView(footView);
		// After this the list wraps the adapter with its footer, so list positions include the
		// footer row at the end.
		commentList.setAdapter(commentAdapter);
        commentAdapter.setMangaId(mangaId);

        sendingDialog = new LoadingDialog(this);
		sendingDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_ing)));
		commentInput.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
		// Initial load: start 0 replaces the list, and the true flag enables full-screen progress
		// plus the chapter-keyed cache.
		loadComments(sectionId, 0, pageSize,true);

		// Records the keyboard height on every state change so replyToComment can reserve room for
		// it.
		KeyboardUtils.listenKeyboardState(CommentMangaActivity.this, new KeyboardUtils.OnKeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(int keyboardHeight, boolean stateChanged) {
				CommentMangaActivity.this.keyboardHeight=keyboardHeight;
			}
		});
    }

    /**
     * Switches between the emoticon panel and the soft keyboard, and sets the button icon to the
     * mode the next tap will switch to. Any exception here is swallowed and leaves the views as
     * they were.
     */
    private void toggleFacialPanel() {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                // Brings the keyboard back as the panel closes, so one of the two is showing.
                imm.toggleSoftInput(2, InputMethodManager.SHOW_FORCED);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);

                //隐藏软键盘
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

	/**
	 * 重置输入
	 */
	private void resetInput() {
		// Clearing this tag returns the next send to the new-comment path instead of a reply.
		commentInput.setTag(R.id.tag_detail_comment, null);
		commentInput.setText(null);
		commentInput.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
		facialView.setVisibility(View.GONE);
	}


    /**
     * viewType is the list position passed by the row click. For positions 0 to 2 the decrement
     * and the later +1 cancel out, so the tapped row is scrolled to the top with offset 0 in
     * resize mode. Beyond that, the row after the tapped one is placed at a computed offset in pan
     * mode, so the tapped row sits just above the keyboard.
     */
    public void replyToComment(HotCommentEntity comment, int viewType) {
		int timeViewHeight=0;//需要的listview中View的高度,默认0
		if(viewType<=2){//点击的是前两个  跳转1条
			viewType--;//往上跳一格
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}else{//点击三张及以上讲顶到top
			// The tag keeps only the first keyboard height seen, and later clicks reuse it. If no
			// height has been reported yet, 0 is stored.
			if (titleLayout.getTag()==null){
                titleLayout.setTag(keyboardHeight);
			}
            //扣除状态栏高度 title头部高度 留出空间显示键盘以下一条数据
			timeViewHeight =  ManhuarenApplication.getScreenHeight() - ReadScreenHelper.getStatusBarHeight((Context) CommentMangaActivity.this)-
					(titleLayout.getLayoutParams().height*2- ManhuarenApplication.dpToPx(14))-Integer.parseInt(titleLayout.getTag().toString());

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}


		// The footer row has no data item, so a footer tap arrives as null; that case only scrolls
		// and opens the keyboard.
		if (comment != null) {
			replyTarget = comment;
			commentInput.setFocusable(true);
			commentInput.setFocusableInTouchMode(true);
			commentInput.requestFocus();
            // A named author puts the input in reply mode through the tag and shows that name in
            // the hint; a blank name leaves the tag null, so the text is sent as a new comment.
            if (!StringUtils.isBlank(comment.getUserName())) {
                commentInput.setText(null);
                commentInput.setHint(getResources().getString(R.string.str_reply) + ":" + comment.getUserName());
                commentInput.setTag(R.id.tag_detail_comment, comment.getUserName());
            } else {
				commentInput.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                commentInput.setTag(R.id.tag_detail_comment, null);
            }
		}

        // Scrolls to the row chosen above, with timeViewHeight pixels between it and the top of
        // the list.
        commentList.setSelectionFromTop(viewType+1, timeViewHeight);//跳转到点击的ListView的执行位置显示

		//显示弹出键盘
		showKeyboard(commentInput);
	}

    @Override
    protected void initListeners() {
        // Each view gets its own instance, but all share the same id-based dispatch in
        // createClickListener.
        commentInput.setOnClickListener(createClickListener());//输入框
        backButton.setOnClickListener(createClickListener());//返回key
        facialButton.setOnClickListener(createClickListener());//表情
        sendButton.setOnClickListener(createClickListener());//发送

        facialView.getDescriptor().setFacialSelectListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelect(FacialBean bean) {
                // Inserts the chosen emoticon at the cursor. Picture emoticons become the text
                // "[name]" covered by a 50x50 ImageSpan, so the sent text still carries the
                // bracketed name.
                Editable edit = commentInput.getText();
                final int index = commentInput.getSelectionStart();
                if (bean.isPic()) {
                    String content = "[" + bean.getName() + "]";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                    Drawable d = getResources().getDrawable(bean.getId());
                    d.setBounds(0, 0, 50, 50);
                    ssb.setSpan(new ImageSpan(d), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    edit.insert(index, ssb);
                } else {
                    edit.insert(index, bean.getName());
                }
            }
        });

        facialView.populateViews();

        commentInput.addTextChangedListener(new CommentTextWatcher(commentInput, this));

        // Pages onward when the list end is reached. The last item's commentId is the cursor for
        // the next page, and a cursor of 0 or less stops paging.
        commentAdapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
            @Override
            public void onReached(int viewType) {
                if (viewType > 0) {
                    if (null != commentAdapter) {
                        int commentId = 0;
                        commentId = commentAdapter.getItem(commentAdapter.getCount() - 1).getCommentId();
                        if (commentId > 0) {
                            //加载数据
                            loadComments(sectionId, commentId, pageSize,false);
                        }
                    }
                }
            }
        });

        // Reloads the first page without full-screen progress or cache, replacing the current
        // items on success.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadComments(sectionId, 0, 20,false);
                UmengEvents.trackMangaCommentRefresh(CommentMangaActivity.this);
            }
        });


        try {
            // Any touch on the list hides the emoticon panel and the keyboard. The touch is
            // consumed only when a keyboard was actually hidden, so that touch neither scrolls nor
            // clicks. With no focused view the call throws, is caught, and the touch passes
            // through.
            commentList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag = false;
                    try {
                        facialView.setVisibility(View.GONE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        flag = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    return flag;
                }
            });
        } catch (Exception e) {
        }

        commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
                // The list's adapter is the footer-wrapping one, so pos lines up with list rows
                // and the footer yields null.
                HotCommentEntity item = (HotCommentEntity) av.getAdapter().getItem(pos);
                replyToComment(item, pos);
            }
        });

        if (footView != null) {
            footView.setFootClickCallback(new FootView.FootClickListener() {
                @Override
                public void onFootClick() {
                    // Does nothing while the list is empty. Otherwise it loads the page after the
                    // last comment's id, acting as the retry after an error.
                    if (commentAdapter == null || StringUtils.isEmptyList(commentAdapter.getItems())) {
                        return;
                    } else if (commentAdapter.getItems().size() <= 0) {
                        loadComments(sectionId, 0, 20,false);
                    } else {
                        int commentId = 0;
                        commentId = commentAdapter.getItem(commentAdapter.getCount() - 1).getCommentId();
                        if (commentId > 0) {
                            loadComments(sectionId, commentId, 20,false);
                        }
                    }
                }
            });
        }

        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing an empty input drops any reply target tag and hint, so stale reply
                // state does not carry into a new comment.
                if (hasFocus) {
                    if (StringUtils.isBlank(commentInput.getText().toString())) {//清空输入框tag
                        resetInput();
                    }
                }
            }
        });
    }

	private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the screen, hides the keyboard and logs the event.
                if (v.getId() == R.id.iv_left) {
                    finish();
                    hideKeyboard(commentInput);
                    UmengEvents.trackMangaCommentBack(CommentMangaActivity.this);

                } else if (v.getId() == R.id.iv_facial) {
					toggleFacialPanel();
                    UmengEvents.trackMangaCommentExpression(CommentMangaActivity.this);

                } else if (v.getId() == R.id.iv_send) {
                    // The send label doubles as a busy flag. It is set to the sending text below
                    // and restored in every callback of sendComment and sendReply, so repeat taps
                    // are ignored while a send is running.
                    if (sendText.getText().toString().equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        //正在发送  按钮不可点击
                    } else if (StringUtils.isBlank(commentInput.getText().toString())) {
                        ToastUtils.showTextByType(getResources().getString(R.string.str_send_post_content_error), ToastUtils.ToastPersonType.NONE);
                    } else {
                        String content = commentInput.getText().toString();
                        sendText.setText(getString(R.string.str_d_send_ing));
                        showProgress();
                        hideKeyboard(commentInput);
                        // A non-null name tag means reply mode, set by replyToComment.
                        if (commentInput.getTag(R.id.tag_detail_comment) != null) {// 回复某人的评论
							// Before sending, each occurrence of a key from the mention map stored
							// on the input is replaced by its mapped value.
							if(commentInput.getTag(R.id.tag_detail_at)!=null){
								HashMap<String,String> atMap = (HashMap<String,String>)commentInput.getTag(R.id.tag_detail_at);
								Object[] keyList =  atMap.keySet().toArray();
								for(Object key:keyList){
									content =  content.replace(key.toString(),atMap.get(key));
								}
							}
                            if (commentAdapter != null && replyTarget != null) {
                                // The third argument is chosen by session state: user id -1 passes
                                // getAvatar, a blank nickname passes getUserAvatar, otherwise the
                                // nickname. Nothing is sent when replyTarget is null.
                                if (UserSession.getUserId() == -1) {//未登录
									sendReply(mangaId, replyTarget.getTopicId(), replyTarget.getCommentId(),
											StringUtils.safeToStringOrEmpty(UserSession.getAvatar()),
											replyTarget.getUserId(), replyTarget.getUserName(), content);
                                } else if (StringUtils.isBlank(UserSession.getNickName())) {//没有昵称
									sendReply(mangaId, replyTarget.getTopicId(), replyTarget.getCommentId(),
											StringUtils.safeToStringOrEmpty(UserSession.getUserAvatar()),
											replyTarget.getUserId(), replyTarget.getUserName(), content);
                                } else {
									sendReply(mangaId, replyTarget.getTopicId(), replyTarget.getCommentId(),
											StringUtils.safeToStringOrEmpty(UserSession.getNickName()),
											replyTarget.getUserId(), replyTarget.getUserName(), content);
                                }
                            }
                        } else {//发布评论

							if(commentInput.getTag(R.id.tag_detail_at)!=null){
								HashMap<String,String> atMap = (HashMap<String,String>)commentInput.getTag(R.id.tag_detail_at);
								Object[] keyList =  atMap.keySet().toArray();
								for(Object key:keyList){
									content =  content.replace(key.toString(),atMap.get(key));
								}
							}
							// Same three-way choice of the name argument as in the reply path, but
							// sent as a new chapter comment on sectionId.
							if (UserSession.getUserId() == -1) {//未登陆
								sendComment(sectionId, StringUtils.safeToStringOrEmpty(UserSession.getAvatar()), content);
                            } else if (StringUtils.isBlank(UserSession.getNickName())) {//未设置昵称
								sendComment( sectionId, StringUtils.safeToStringOrEmpty(UserSession.getUserAvatar()), content);
                            } else {
								sendComment( sectionId, StringUtils.safeToStringOrEmpty(UserSession.getNickName()), content);
                            }
                        }
                    }

                    // Logged on every send tap, including ignored busy taps and blank-text taps.
                    UmengEvents.trackMangaCommentPublish(CommentMangaActivity.this);
                } else if (v.getId() == R.id.et_send) {
                    // Tapping the input switches back to resize mode and closes the emoticon
                    // panel; with empty text it also clears reply state.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    if (facialView.getVisibility() == View.VISIBLE) {//关闭表情设置
                        facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }
                    if (StringUtils.isBlank(commentInput.getText().toString())) {
                        resetInput();
                        facialView.setVisibility(View.GONE);
                    }
                }
            }
        };
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on resultCode, not requestCode. A member pick builds a mention parser from
		// the returned id and name and inserts it into the input at its current position.
		switch (resultCode) {
			case MembersActivity.RESULT_MEMBER_SELECTED:  //提及某人

				ContentParserBean parser = new ContentParserBean();
				parser.setType("mention");

				// Falls back to member id 0 when no intent comes back.
				int memberId = (data!=null)?data.getIntExtra("memberId",0):0;
				parser.setIgnoreAtSymbol(0);
				parser.setUserId(memberId);
				parser.setUserName(StringUtils.safeToStringOrEmpty(data.getStringExtra("memberName")));
				ContentSpanUtils.insertMentionOrLink(commentInput, parser);
				break;
			default:
				break;
		}
    }

    /**
     * start 0 or less loads the first page and replaces the items; a positive start is a
     * comment-id cursor and appends. When the footer is already loading, no request is made, but
     * the refresh spinner is still stopped so a pull never stays spinning.
     */
    private void loadComments(final int chapterId, final int start, final int pageSize, final boolean isShowProgress) {
        if (footView != null && !footView.isLoading()) {
            footView.showLoading();

            // The footer stays hidden on first-page loads so only the full-screen progress or the
            // refresh spinner shows.
            if(start<=0){//为了底部loading效果不显示全屏rongquan
                footView.setVisibility(View.GONE);
            }else{
                footView.setVisibility(View.VISIBLE);
            }
            ApiRequests.getCommentByChapter(chapterId, start, pageSize, new MHRCallbackListener<GetDetailCommentBean>() {
                @Override
                public void onPreExecute() {
                    if(start<=0&&isShowProgress){
                        showProgress();
                    }
                }

                @Override
                public GetDetailCommentBean onAsyncPreRequest() {
                    // In progress mode, returns the bean cached under this chapter's key;
                    // otherwise returns null and no cached bean is used.
                    return isShowProgress?(GetDetailCommentBean) getCache("commentMangaActivity_" + chapterId):null;
                }

                @Override
                public void onAsyncPreSuccess(GetDetailCommentBean result) {
                    // Only the progress-mode load writes the cache, under the same key read above.
                    if (isShowProgress)
                        saveCache(result, "commentMangaActivity_" + chapterId);
                }

                @Override
                public void onSuccess(GetDetailCommentBean result) {
                    hideProgress();
                    // A null result, a null list and an empty list are all handled the same way:
                    // the footer shows its error state and the spinner stops.
                    if (result == null) {
                        //没有更多了
                        if (footView != null) {
                            footView.showError();
                            footView.setVisibility(View.VISIBLE);
                        }
                        if (commentList != null) {
                            stopRefreshing();
                        }
                    } else {
                        GetDetailCommentEntity entity = new GetDetailCommentEntity(result);
                        if (entity != null) {
                            if (entity.getComments() == null) {
                                if (footView != null) {
                                    footView.showError();
                                    footView.setVisibility(View.VISIBLE);
                                }
                                if (commentList != null) {
                                    stopRefreshing();
                                }
                            } else if (entity.getComments().size() <= 0) {
                                if (footView != null) {
                                    footView.showError();
                                    footView.setVisibility(View.VISIBLE);
                                }
                                if (commentList != null) {
                                    stopRefreshing();
                                }
                            } else {
                                // First page replaces the items and later pages append them, then
                                // the footer shows its end state.
                                if (start <= 0) {
                                    commentAdapter.replaceItems(entity.getComments());
                                } else {
                                    commentAdapter.addItems(entity.getComments());
                                }
                                footView.showTheEnd();
                                if (commentList != null) {
                                    stopRefreshing();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCustomException(String code, String msg) {
                    // Server-reported errors show the message and set the footer to load-more, so
                    // a footer tap can retry.
                    ToastUtils.showTextByType(msg, ToastUtils.ToastPersonType.FAILURE);

                    if (footView != null) {
                        footView.showLoadMore();
                    }
                    if (commentList != null) {
                        stopRefreshing();
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(HttpException e) {
                    // Network failures reset the footer to load-more, stop the spinner and hide
                    // progress, as on server errors.
                    if (footView != null) {
                        footView.showLoadMore();
                    }
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                    if (commentList != null) {
                        stopRefreshing();
                    }
                    hideProgress();
                }
            });
        } else if (commentList != null) {
            stopRefreshing();
        }
    }


	/**
     * 发送评论
     */
	private void sendComment(int mangaId,String userName,String content) {
		ApiRequests.chapterComment(mangaId,userName,content, new MHRCallbackListener<SendCommentBean>() {
			@Override
			public void onAsyncPreOriginal(String originalData) {
				// Logs the raw response text.
				LogUtils.logDebugStatic(originalData);
			}

            @Override
            public void onSuccess(SendCommentBean result) {
				//发送完毕
				sendText.setText(getString(R.string.str_d_send));
				hideProgress();
                if (result != null) {
                    if (sendingDialog != null) {
                        if (sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                    }
                    SendCommentEntity entity = new SendCommentEntity(result);
                    ToastUtils.showTextByType(entity.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                    // On success the input returns to new-comment mode and the first page is
                    // reloaded so the new comment shows up.
                    resetInput();
                    loadComments(sectionId, 0, 20,false);
                } else {
					// A null result only logs; the input text is kept and no reload happens.
					LogUtils.logDebugStatic("result is null");
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                // On a server error, the dialog is closed, the message is shown, and the label is
                // restored so the user can resend the same text.
                if (sendingDialog != null) {
                    if (sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                sendText.setText(getString(R.string.str_d_send));

				hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    if (sendingDialog != null) {
                        if (sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendText.setText(getString(R.string.str_d_send));

				hideProgress();
            }
        });
    }


	/**
     * 发送回复
     */
    public void sendReply(int mangaId, int topicId, int commentId, String userName, String authorId, String authorName, String content) {
		ApiRequests.replyComment(mangaId, topicId, commentId,userName,authorId,authorName,content,new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onSuccess(SendCommentBean result) {
				sendText.setText(getString(R.string.str_d_send));
				hideProgress();

                if (result != null) {
                    if (sendingDialog != null) {
                        if (sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                    }
                    SendCommentEntity entity = new SendCommentEntity(result);
                    ToastUtils.showTextByType(entity.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
                    resetInput();
                    loadComments(sectionId, 0, 20,false);
                } else {
                    LogUtils.logDebugStatic("result is null");
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (sendingDialog != null) {
                    if (sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                sendText.setText(getString(R.string.str_d_send));

				hideProgress();
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    if (sendingDialog != null) {
                        if (sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendText.setText(getString(R.string.str_d_send));

				hideProgress();
            }
        });
    }

    /**
     * Posts the spinner stop through runOnUiThread so it works whichever thread the caller runs
     * on.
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
