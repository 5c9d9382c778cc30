/*
 * Shows a thread of comments for one manga comment and lets the user post a new comment or reply
 * to a listed one. setupContent reads the ids from the launching Intent, builds the adapter and
 * footer, and starts the first load. initListener then relies on that adapter and footer being in
 * place, so setupContent (called from initView) must run first. Every fetch goes through
 * loadComments, which uses the footer's loading and error state as a gate, pages by the last
 * item's comment id, and replaces the list on offset 0 or appends otherwise. Tapping a row stores
 * replyTarget and tags the input, and the send button then routes to sendReply or sendComment by
 * that tag; a successful post resets the input through clearInput.
 */
package com.soltetia.cartoon.activities;

import android.content.Context;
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

import com.soltetia.cartoon.adapter.CommentDialogAdapter;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetCommentDialogBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.FootView;
import com.soltetia.cartoon.entity.CommentDialogEntity;
import com.soltetia.cartoon.entity.GetCommentDialogEntity;
import com.soltetia.cartoon.entity.SendCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.HashMap;

/**
 * 评论对话页
 */
public class MangaCommentDialogActivity extends BaseActivity {

	/**
	 * 控件
	 */
	private ListView commentList;
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleView;
	private EditText inputEdit;
	private ImageView facialButton;
	private TextView sendButton;
	private FacialView facialView;

	/**
	 * 适配器
	 */
	private CommentDialogAdapter commentAdapter;
	/**
	 * Besides showing load state, the footer's isLoading and isError flags decide whether
	 * loadComments may start a request at all.
	 */
	private FootView footView;

	/**
	 * 常用变量
	 */
	private int pageSize = 20;
	/**
	 * Latest keyboard height reported by KeyboardUtils. showReplyTo copies it into the title bar's
	 * tag only once, the first time it needs it.
	 */
	private int topOffset = 0;

	/**
	 * 传递过来的变量
	 */
	private int mangaId;
	private int mangaTopicId;
	/**
	 * Sent to loadComments as producerId and used in the cache key; defaults to 0 when the extra
	 * is absent.
	 */
	private int mangaCommentId;
	/**
	 * Comment being answered, set by showReplyTo. The send button uses its topic id, comment id,
	 * user id and user name to build the reply.
	 */
	private CommentDialogEntity replyTarget;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_comment_detail;
	}

	/**
	 * Nothing is restored from savedInstanceState; all ids come from the Intent in setupContent.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	@Override
	protected void initView() {
		commentList = (ListView) findViewById(R.id.lv_comment);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_comment);
		refreshLayout.setColorSchemeResources(R.color.color_8);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		backButton = (ImageView) findViewById(R.id.iv_left);
		titleView = (TextView) findViewById(R.id.tv_title);
		inputEdit = (EditText) findViewById(R.id.et_send);
		facialButton = (ImageView) findViewById(R.id.iv_facial);
		sendButton = (TextView) findViewById(R.id.tv_send);
		facialView = (FacialView) findViewById(R.id.fv_facial);

		// 设置顶部栏
		backButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		// 刷新相关
		setupContent();

		// 初始化表情数据
		EmoticonLoader.fillEmoticons(facialView.getDescriptor());
	}

	/**
	 * Called from initView after the views are found. It creates commentAdapter and footView,
	 * which initListener and loadComments later dereference.
	 */
	protected void setupContent() {
		// 设置返回按钮
		backButton.setImageResource(R.mipmap.icon_black_back);
		// 设置标题
		titleView.setText(getResources().getString(
				R.string.str_no_commen_title));
		// 定义适配器
		commentAdapter = new CommentDialogAdapter();
		// 设置FootView
		footView = new FootView(this);
		// The footer is added before setAdapter because older ListView versions reject
		// addFooterView once an adapter is set.
		commentList.addFooterView(footView);
		// 设置适配器
		commentList.setAdapter(commentAdapter);
		commentAdapter.setListView(commentList);
		// 输入框
		inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
		// 逻辑
		mangaId = getIntent().getIntExtra("mangaId", 0);
		// Missing extras fall back to 0, so the first request then goes out with a topic or
		// comment id of 0.
		mangaTopicId = getIntent().getIntExtra("mangaTopicId", 0);
		mangaCommentId = getIntent().getIntExtra("mangaCommentId", 0);
		// 加载数据
		loadComments(0, pageSize, mangaCommentId,
				mangaTopicId, true);
		// Only records the keyboard height; showReplyTo reads it when scrolling a tapped row clear
		// of the keyboard.
		KeyboardUtils.listenKeyboardState(this,
				new KeyboardUtils.OnKeyboardStateListener() {
					@Override
					public void onKeyboardStateChanged(int height, boolean show) {
						topOffset = height;
					}
				});
	}

	@Override
	protected void initListener() {
		// 输入框事件
		inputEdit.setOnClickListener(createClickListener());
		// Each view gets its own listener instance, but all of them dispatch on the view id inside
		// onClick.
		backButton.setOnClickListener(createClickListener());
		facialButton.setOnClickListener(createClickListener());
		sendButton.setOnClickListener(createClickListener());
		// 表情回调
		facialView.getDescriptor().setOnFacialSelectListener(new FacialView.FacialSelectListener() {
			@Override
			public void onFacialSelect(FacialBean selectFacial) {
				Editable editable = inputEdit.getText();
				int index = inputEdit.getSelectionStart();
				// A picture emoticon is inserted as the text "[name]" with an ImageSpan over the
				// whole text, so the sent string holds the bracketed name. For example, a name of
				// "smile" gives "[smile]", spanned from 0 to 7 and drawn as a 50x50 px image.
				if (selectFacial.isPic()) {
					final String ss = "[" + selectFacial.getName() + "]";
					SpannableStringBuilder builder = new SpannableStringBuilder(
							ss);
					Drawable drawable = getResources().getDrawable(
							selectFacial.getId());
					drawable.setBounds(0, 0, 50, 50);
					ImageSpan imageSpan = new ImageSpan(drawable);
					builder.setSpan(imageSpan, 0, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					editable.insert(index, builder);
				} else {
					// Non-picture emoticons are inserted as plain text at the cursor.
					editable.insert(index, selectFacial.getName());
				}
			}
		});
		// Populated after the select listener is attached, so the listener is already set when the
		// emoticon views are built.
		facialView.populateViews();
		// 监听输入框文字变动事件
		inputEdit.addTextChangedListener(new CommentTextWatcher(inputEdit, this));
		// 滚动到列表底部
		commentAdapter
				.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {
					@Override
					public void onReached(int nextPage) {
						// The next page is requested with the last loaded item's comment id as the
						// offset. For example, if the last row has id 3051, the request passes
						// offset 3051. An id of 0 or less stops paging.
						if (nextPage > 0 && null != commentAdapter) {
							int comId = commentAdapter
									.getItem(commentAdapter.getCount() - 1)
									.getCommentId();
							if (comId > 0) {
								loadComments(comId, pageSize,
										mangaCommentId, mangaTopicId, false);
							}
						}
					}
				});
		// 刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// A pull-to-refresh restarts from offset 0 with show=false, so no progress
						// dialog appears and the cache is neither read nor written.
						loadComments(0,
								pageSize, mangaCommentId, mangaTopicId, false);
					}
				});
		try {
			commentList.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch on the list hides the emoticon panel and the keyboard. A true
					// return consumes the touch event, and that only happens when a focused view
					// existed and the keyboard was actually hidden.
					facialView.setVisibility(View.GONE);
					return getCurrentFocus() != null && ((InputMethodManager) (MangaCommentDialogActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE)))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(), 0);
				}
			});
		} catch (Exception e) {

		}
		// 列表点击事件
		commentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The item is read through parent.getAdapter() because, with a footer
						// attached, the ListView wraps commentAdapter and positions are mapped by
						// that wrapper.
						CommentDialogEntity commentDialogEntity = (CommentDialogEntity) parent
								.getAdapter().getItem(position);
						showReplyTo(commentDialogEntity, position);
					}
				});
		// 尾部点击事件
		if (this.footView != null) {
			// Tapping the footer retries paging from the last loaded comment id, the same way
			// reaching the bottom does.
			footView.setFootClickCallback(new FootView.FootClickListener() {
				@Override
				public void onFootClick() {
					if (commentAdapter != null && !StringUtils
							.isEmptyList(commentAdapter.getItems())) {
						if (commentAdapter.getItems().size() <= 0) {
							// 0. 若第一次不是请求成功
							loadComments(0,
									pageSize, mangaCommentId, mangaTopicId, false);
						} else {
							int comId = commentAdapter
									.getItem(commentAdapter.getCount() - 1)
									.getCommentId();
							if (comId > 0) {
								loadComments(
										comId,
										pageSize, mangaCommentId,
										mangaTopicId, false);
							}
						}
					}
				}
			});
		}
		// 当输入框获取焦点的时候
		inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Only an empty input is reset on focus, so text already typed survives a focus
				// change.
				if (hasFocus && StringUtils.isBlank(inputEdit.getText().toString())) {
					// 清除状态
					clearInput();
				}
			}
		});
	}

	/**
	 * 打开/关闭表情选择面板
	 */
	private void toggleFacialPanel() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (facialView.getVisibility() == View.VISIBLE) {
				facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
				facialView.setVisibility(View.GONE);
				// SHOW_FORCED brings the keyboard back up as the panel closes.
				imm.toggleSoftInput(
						InputMethodManager.SHOW_FORCED,
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				// 显示成键盘图标
				facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
				imm.hideSoftInputFromWindow(
						inputEdit.getWindowToken(), 0);
				facialView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 事件
	 * 
	 * @return
	 */
	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int id = v.getId();
				if (id == R.id.iv_left) {
					finish();
				} else if (id == R.id.iv_facial) {
					toggleFacialPanel();
				} else if (id == R.id.tv_send) {
					// 如果“发布”按钮处于发送中状态 return
					String buttonContent = sendButton.getText().toString();
					// The button text doubles as an in-flight flag. While it reads the sending
					// string, taps are ignored; every callback in sendComment and sendReply sets
					// it back.
					if (buttonContent.equals(StringUtils
							.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
						return;
					}
					if (StringUtils.isBlank(inputEdit.getText().toString())) {
						ToastUtils.showTextByType(getResources()
								.getString(
										R.string.str_send_post_content_error),
								ToastUtils.ToastPersonType.NONE);
						return;
					}
					String content = inputEdit.getText().toString();
					// Marks the request as in flight before any branch below runs.
					sendButton.setText(getString(R.string.str_d_send_ing));
					hideSoftInput(inputEdit);
					// The tag_detail_comment tag is set only by showReplyTo for a target with a
					// non-blank name, so its presence means reply mode.
					if (inputEdit.getTag(R.id.tag_detail_comment) != null) {
						// 回复别人
						if (inputEdit
								.getTag(R.id.tag_detail_at) != null) {
							// Each key of the tag_detail_at map is replaced by its value
							// throughout the content. For example, {"A" -> "B"} turns "xA" into
							// "xB".
							HashMap<String, String> map = (HashMap<String, String>) inputEdit
									.getTag(R.id.tag_detail_at);
							Object[] obj = map.keySet().toArray();
							for (int i = 0; i < obj.length; i++) {
								String key = obj[i].toString();
								String value = map.get(obj[i]);
								content = content.replace(key, value);
							}
						}
						// A reply is sent only when showReplyTo has stored a target.
						if (commentAdapter != null
								&& replyTarget != null) {
							// The fourth argument comes from getAvatar when the user id is -1,
							// from getUserAvatar when the nickname is blank, and from getNickName
							// otherwise.
							if (UserSession.getUserId() == -1) {
								sendReply(mangaId, replyTarget.getTopicId(),
										replyTarget.getCommentId(),
										StringUtils
												.safeToStringOrEmpty(UserSession
														.getAvatar()), replyTarget
												.getUserId(), replyTarget
												.getUserName(), content);
							} else {
								if (StringUtils.isBlank(UserSession
										.getNickName())) {
									// 取用户名为空的时候
									sendReply(
											mangaId,
											replyTarget.getTopicId(),
											replyTarget.getCommentId(),
											StringUtils
													.safeToStringOrEmpty(UserSession
															.getUserAvatar()),
											replyTarget.getUserId(),
											replyTarget.getUserName(), content);
								} else {
									sendReply(
											mangaId,
											replyTarget.getTopicId(),
											replyTarget.getCommentId(),
											StringUtils
													.safeToStringOrEmpty(UserSession
															.getNickName()),
											replyTarget.getUserId(),
											replyTarget.getUserName(), content);
								}
							}
						}
					} else {
							// Same key-to-value replacement as in reply mode, applied before a new
							// top-level comment is posted.
							if (inputEdit
									.getTag(R.id.tag_detail_at) != null) {
								HashMap<String, String> map = (HashMap<String, String>) inputEdit
										.getTag(R.id.tag_detail_at);
								Object[] obj = map.keySet().toArray();
								for (int i = 0; i < obj.length; i++) {
									String key = obj[i].toString();
									String value = map.get(obj[i]);
									content = content.replace(key, value);
								}
							}
							// 点击发表评论
							if (UserSession.getUserId() == -1) {
								// Chooses the second argument with the same three-way rule used
								// for replies.
								sendComment(mangaId, StringUtils
										.safeToStringOrEmpty(UserSession
												.getAvatar()), content);
							} else {
								if (StringUtils.isBlank(UserSession
										.getNickName())) {
									// 取用户名为空的时候
									sendComment(mangaId, StringUtils
													.safeToStringOrEmpty(UserSession
															.getUserAvatar()),
											content);
								} else {
									sendComment(mangaId, StringUtils
													.safeToStringOrEmpty(UserSession
															.getNickName()),
											content);
								}
							}
					}
				} else if (id == R.id.et_send) {
					// 输入框事件
					if (StringUtils.isBlank(inputEdit
							.getText().toString())) {
						// 清除状态
						clearInput();
						// Tapping an empty input leaves reply mode and closes the emoticon panel.
						facialView.setVisibility(View.GONE);
					}
				}
			}
		};
	}

	/**
	 * 清除状态
	 */
	private void clearInput() {
		// Removing the tag switches the send button back to posting a new comment.
		inputEdit.setTag(R.id.tag_detail_comment, null);
		inputEdit.setText(null);
		inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
		facialView.setVisibility(View.GONE);
	}

	/**
	 * 点击评论回复
	 * 
	 * @param bean
	 */
	public void showReplyTo(CommentDialogEntity bean, int index) {
		// The tapped row is scrolled so it stays visible above the keyboard. For index <= 1, index
		// is decremented, so setSelectionFromTop(index + 1, 0) lands on the tapped row itself,
		// with ADJUST_RESIZE. Otherwise the row after it is placed paddingHeight from the top,
		// with ADJUST_PAN.
		int paddingHeight = 0;
		if (index <= 1) {
			--index;
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			// The keyboard height is captured once and kept. If the keyboard had not been shown
			// yet, the stored value stays 0.
			if (titleLayout.getTag() == null) {
				titleLayout.setTag(topOffset);
			}
			// 列表项距顶部的偏移
			paddingHeight = ManhuarenApplication.getScreenHeight()
					- ReadScreenHelper.getStatusBarHeight(this)
					-
					(titleLayout.getLayoutParams().height * 2 - ManhuarenApplication
							.dpToPx(14))
					- Integer.parseInt(titleLayout.getTag().toString());
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
		// With a null bean only the scroll and the keyboard happen, and replyTarget keeps its
		// previous value.
		if (bean != null) {
			replyTarget = bean;// 保存被回复人
			inputEdit.setFocusable(true);
			inputEdit.setFocusableInTouchMode(true);
			inputEdit.requestFocus();
			// A target with a blank name is still stored, but without the tag the send button
			// posts a new comment instead of a reply.
			if (!StringUtils.isBlank(bean.getUserName())) {
				inputEdit.setText(null);
				inputEdit.setHint(getResources().getString(R.string.str_reply) + ":" + bean.getUserName());
				// 保存被回复人昵称
				inputEdit.setTag(R.id.tag_detail_comment,bean.getUserName());
			} else {
				inputEdit.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
				inputEdit.setTag(R.id.tag_detail_comment, null);
			}
		}
		commentList.setSelectionFromTop(index + 1, paddingHeight);
		// 弹出键盘
		showSoftInput(inputEdit);
	}

	/**
	 * 加载评论数据
	 * 
	 * @param offset
	 * @param row_count
	 * @param producerId
	 * @param mangaTopicId
	 * @param show
	 */
	private void loadComments(final int offset, final int row_count,
							  final int producerId, final int mangaTopicId, final boolean show) {
			// A request starts only when none is running and the footer is not in error; reloads
			// from offset 0 bypass the error check. After an empty or null page sets the error
			// state, paging stays blocked until a refresh.
			if (footView != null && !footView.isLoading()
					&& (!footView.isError() || offset <= 0)) {
				footView.showLoading();
				// The footer is hidden for the first page and for refreshes, and shown while
				// loading later pages.
				if (offset <= 0) {
					footView.setVisibility(View.GONE);
				} else {
					// 显示
					footView.setVisibility(View.VISIBLE);
				}
				ApiRequests.getCommentDialogDetail(offset, row_count, producerId,
						mangaTopicId, new MHRCallbackListener<GetCommentDialogBean>() {
							@Override
							public void onPreExecute() {
								// The progress dialog appears only for the initial load that
								// setupContent starts.
								if (offset <= 0 && show) {
									showProgress();
								}
							}

							@Override
							public GetCommentDialogBean onAsyncPreRequest() {
								GetCommentDialogBean result  = null;
								// Only the initial load reads the cache. The key joins both ids;
								// for example, producerId 12 and topic 5 give
								// "mangaCommentDialogActivity_12_5".
								if(show) {
									result = (GetCommentDialogBean) getCacheData("mangaCommentDialogActivity_" + producerId + "_" + mangaTopicId);
								}
								return result;
							}

							@Override
							public void onAsyncPreSuccess(GetCommentDialogBean result) {
								if(show) {
									// The result is stored under the same key, so only first-load
									// results are cached.
									saveCache(result, "mangaCommentDialogActivity_" + producerId + "_" + mangaTopicId);
								}
							}

							@Override
							public void onSuccess(final GetCommentDialogBean result) {
								dismissProgress();
								// A null bean, a null comment list and an empty list all end the
								// same way: footer error, footer visible and spinner stopped.
								if (result == null) {
									// 1. 实体数据为null
									if (footView != null) {
										footView.showError();
										footView.setVisibility(View.VISIBLE);
									}
									if (commentList != null) {
										hideRefreshing();
									}
								} else {
									GetCommentDialogEntity commentDialogEntity = new GetCommentDialogEntity(
											result);
									if (commentDialogEntity.getComments() == null) {
										// 页面没有类目数据
										if (footView != null) {
											footView.showError();
											footView.setVisibility(View.VISIBLE);
										}
										if (commentList != null) {
											hideRefreshing();
										}
									} else {
										if (commentDialogEntity.getComments().size() <= 0) {
											// 2. 数据长度为0
											if (footView != null) {
												footView.showError();
												footView.setVisibility(View.VISIBLE);
											}
											if (commentList != null) {
												hideRefreshing();
											}
										} else {
											// 2.1 第一次请求或下拉刷新时替换数据，否则追加
											if (offset <= 0) {
												commentAdapter
														.replaceItems(commentDialogEntity
																.getComments());
											} else {
												commentAdapter
														.addItems(commentDialogEntity
																.getComments());
											}
											// The footer shows its end state after every non-empty
											// page, even when more pages may follow.
											footView.showTheEnd();
											footView.setVisibility(View.VISIBLE);
											if (commentList != null) {
												hideRefreshing();
											}
										}
									}
								}
							}

							@Override
							public void onCustomException(String errCode,
														  String errorMessage) {
								// 加载失败
								ToastUtils.showTextByType(StringUtils
												.safeToStringOrEmpty(errorMessage),
										ToastUtils.ToastPersonType.FAILURE);
								if (footView != null) {
									footView.showLoadMore();
								}
								if (commentList != null) {
									hideRefreshing();
								}
								dismissProgress();
							}

							@Override
							public void onFailure(HttpException error) {
								// 加载失败
								if (footView != null) {
									// Network failures likewise leave paging open for a retry.
									footView.showLoadMore();
								}
								if (error != null) {
									ToastUtils.showTextByType(StringUtils
													.safeToStringOrEmpty(error
															.getErrorMessage()),
											ToastUtils.ToastPersonType.FAILURE);
								}
								if (commentList != null) {
									hideRefreshing();
								}
								dismissProgress();
							}
						});
			} else {
				// A blocked request still stops the pull-to-refresh spinner, so it does not keep
				// spinning.
				if (commentList != null) {
					hideRefreshing();
				}
			}
	}

	/**
	 * 发布评论
	 *
	 * @param mangaId
	 * @param userNick
	 * @param commentContents
	 */
	private void sendComment(final int mangaId, String userNick, final String commentContents) {
		// Posts a new top-level comment. Every callback restores the send button text, which
		// releases the in-flight guard.
		ApiRequests.comment(mangaId, userNick,
				commentContents, new MHRCallbackListener<SendCommentBean>() {
					@Override
					public void onAsyncPreOriginal(String result) {
						LogUtils.logDebugStatic(result);
					}

					@Override
					public void onSuccess(final SendCommentBean result) {
						sendButton.setText(getString(R.string.str_d_send));
						if (result != null) {
							SendCommentEntity sendCommentEntity = new SendCommentEntity(result);
							ToastUtils.showTextByType(sendCommentEntity.getMessage(),ToastUtils.ToastPersonType.SUCCEED);
							// 清除状态
							clearInput();
						} else {
							LogUtils.logDebugStatic("result is null");
						}
					}

					@Override
					public void onCustomException(String errCode,
												  String errorMessage) {
						ToastUtils.showTextByType(StringUtils
										.safeToStringOrEmpty(errorMessage),
								ToastUtils.ToastPersonType.FAILURE);
						sendButton.setText(getString(R.string.str_d_send));
					}

					@Override
					public void onFailure(HttpException error) {
						if (error != null) {
							ToastUtils.showTextByType(StringUtils
											.safeToStringOrEmpty(error
													.getErrorMessage()),
									ToastUtils.ToastPersonType.FAILURE);
						}
						sendButton.setText(getString(R.string.str_d_send));
					}
				});
	}

	/**
	 * 回复评论
	 *
	 * @param mangaId
	 * @param fromComment
	 * @param toComment
	 * @param userNick
	 * @param producerId
	 * @param toNick
	 * @param commentContents
	 */
	public void sendReply(final int mangaId, int fromComment, int toComment, String userNick,
						  String producerId, String toNick, final String commentContents) {
		// Posts a reply to replyTarget. Button and input handling match sendComment.
		ApiRequests.replyComment(mangaId,fromComment,
				toComment, userNick, producerId, toNick, commentContents,
				new MHRCallbackListener<SendCommentBean>() {
					@Override
					public void onSuccess(final SendCommentBean result) {
						sendButton.setText(getString(R.string.str_d_send));
						if (result != null) {
							SendCommentEntity sendCommentEntity = new SendCommentEntity(result);
							ToastUtils.showTextByType(sendCommentEntity.getMessage(),ToastUtils.ToastPersonType.SUCCEED);
							// 清除状态
							clearInput();
						} else {
							LogUtils.logDebugStatic("result is null");
						}
					}

					@Override
					public void onCustomException(String errCode,
												  String errorMessage) {
						ToastUtils.showTextByType(StringUtils
										.safeToStringOrEmpty(errorMessage),
								ToastUtils.ToastPersonType.FAILURE);
						sendButton.setText(getString(R.string.str_d_send));
					}

					@Override
					public void onFailure(HttpException error) {
						if (error != null) {
							ToastUtils.showTextByType(StringUtils
											.safeToStringOrEmpty(error
													.getErrorMessage()),
									ToastUtils.ToastPersonType.FAILURE);
						}
						sendButton.setText(getString(R.string.str_d_send));
					}
				});
	}

	/**
	 * 隐藏加载数据的刷新
	 */
	private void hideRefreshing() {
		// runOnUiThread lets the load callbacks stop the spinner whichever thread they run on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		});
	}
}
