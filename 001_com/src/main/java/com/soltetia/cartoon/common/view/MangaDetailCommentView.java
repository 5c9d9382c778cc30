/*
 * Builds the comment tab on a manga detail page: a list of hot comments, then paged plain
 * comments, with ads spliced into each batch, plus an input bar with an emoticon panel for posting
 * comments or replies. initView wires the views, adapter, footer and listeners. initData starts
 * loading. loadHotComments replaces the adapter contents and, when its request ends, chains
 * loadDetailComments for the first plain page. Later pages are requested with the last comment's
 * id as a cursor, from the footer or the adapter's bottom callback. Sending goes through
 * sendComment or sendReply, and on success both reload from the hot list. The send button's label
 * doubles as the in-flight flag that blocks repeat sends.
 */
package com.soltetia.cartoon.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetia.cartoon.activities.CircleContentsActivity;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.HotCommentAdapter3;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseCustomRlView;
import com.soltetia.cartoon.base.BaseMarker;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetDetailCommentBean;
import com.soltetia.cartoon.bean.GetHotCommentBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.Logger;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.adview.AdDescriptor;
import com.soltetia.cartoon.common.view.adview.DetailCommentAdView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.GetDetailCommentEntity;
import com.soltetia.cartoon.entity.GetHotCommentEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.SendCommentEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comment tab view whose layout comes from getLayoutId; the base class inflates it and calls
 * initView, and the host supplies the descriptor whose selected position is used as the
 * manga/topic id in every request.
 */
public class MangaDetailCommentView extends BaseCustomRlView {

	/**
	 * Placeholder shown when there are no comments; it starts visible and is toggled after each
	 * plain-comment load by whether the adapter holds any items.
	 */
	private ImageView emptyImageView;
	private MyListView listView;
	private View headerView;
	private RelativeLayout facialContainer;
	private ImageView facialButton;
	private TextView sendBackground;
	private EditText inputEditText;
	private ImageView sendIcon;
	private TextView sendTextView;
	private FacialView facialView;

	private HotCommentAdapter3 adapter;
	/**
	 * List footer that shows the load state and guards loadDetailComments against overlapping
	 * requests through isLoading.
	 */
	private FootView footView;
	private LoadingDialog loadingDialog;
	/**
	 * Set by the host via setDescriptor; it may be null, so all reads go through getDescriptor.
	 */
	private SelectableItem descriptor;

	/**
	 * Comment chosen in startReply; it is used for the reply request only while the input carries
	 * the tag_detail_comment tag.
	 */
	private HotCommentEntity replyTarget;

	public MangaDetailCommentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MangaDetailCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MangaDetailCommentView(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_md_tabview3;
	}

	@Override
	protected void initView(final Context context) {
		emptyImageView = (ImageView) this.findViewById(R.id.iv_no_comment);
		emptyImageView.setVisibility(View.VISIBLE);
		listView = (MyListView) this.findViewById(R.id.listview);
		headerView = LayoutInflater.from(context).inflate(R.layout.headview_md_coment, null);
		facialContainer = (RelativeLayout) this.findViewById(R.id.rl_facial);
		facialButton = (ImageView) this.findViewById(R.id.iv_facial);
		sendBackground = (TextView) this.findViewById(R.id.tv_send_bg);
		inputEditText = (EditText) this.findViewById(R.id.et_send);
		sendIcon = (ImageView) this.findViewById(R.id.iv_send);
		sendTextView = (TextView) this.findViewById(R.id.tv_send);
		facialView = (FacialView) this.findViewById(R.id.fv_facial);

		// The emoticon descriptor is filled before populateViews so the panel builds its views
		// from the loaded set.
		EmoticonLoader.fillEmoticons(facialView.getDescriptor());
		facialView.populateViews();

		footView = new FootView(context);
		listView.addFooterView(footView);

		adapter = new HotCommentAdapter3();
		listView.setAdapter(adapter);
		adapter.setOnDeleteListener(new HotCommentAdapter3.OnDeleteListener() {

			@Override
			public void onDelete() {
				if (context instanceof DetailActivity) {
					((DetailActivity) context).updateCommentCount(-1);
				}
				// After a delete the whole list is rebuilt from the hot comments, and that load
				// chains the first plain page, rather than removing one row.
				reloadComments();
			}

		});
		// The adapter gets the activity only when the context is a BaseActivity; other contexts
		// leave it unset.
		if (context instanceof BaseActivity) {
			adapter.setActivity((BaseActivity) context);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// When total is 1, initData has added headerView, so list position 0 is the header
				// and every adapter index is one less than the list position.
				if (getDescriptor().getTotal() == 1) {
					if (position == 0) {
						// 跳转到对应版区
						if (StringUtils.isBlank(getDescriptor().getLabel())) {
							return;
						}
						Intent contentsIntent = new Intent(context, CircleContentsActivity.class);
						contentsIntent.putExtra("clubId", getDescriptor().getLabel());
						context.startActivity(contentsIntent);
						return;
					}
					// Shifts from list position to adapter index; for example, a tap on list row 3
					// reads adapter item 2.
					position--;
				}

				HotCommentEntity entity = adapter.getItem(position);
				// View type 1 is the hot-comment title row, 2 is an ad row, and any other type is
				// a comment that starts a reply.
				if (entity == null || entity.getViewType() == 1) {
					// 为空或标题条目不处理
				} else if (entity.getViewType() == 2) {
					if (view instanceof DetailCommentAdView) {
						AdDescriptor adDescriptor = ((DetailCommentAdView) view).getDescriptor();
						AdEntity.Ad.Ads ads = adDescriptor.getAds();
						if (ads == null) {
							return;
						}
						// For integrated ads the click is only reported, with the joined place ids
						// of the vendor ads; the hot or plain variant is chosen by the
						// descriptor's isHotComment flag.
						if (ads.getIsIntergrated() == 1) {
							if (adDescriptor.isHotComment()) {
								AdTracker.clickMangaDetailHotCommentsAd(context,
										AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(adDescriptor.getVendorAds())), position,
										"manyPlatformAd", "api");
							} else {
								AdTracker.clickMangaDetailCommentsAd(context,
										AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(adDescriptor.getVendorAds())), position,
										"manyPlatformAd", "api");
							}
						} else if (ads.getIsIntergrated() == 0) {
							// A non-integrated ad with vendor 1 is opened through LinkRouter with
							// its route url and params, tagged with the section and position, and
							// then reported with its vendor pid and title.
							if (ads.getVendor() == 1) {
								if (ads.getGetAditem() != null) {
									if (adDescriptor.isHotComment()) {
										LinkRouter.routeToWithParams(context, ads.getAdId() + "", ads.getGetAditem().getAdRouteUrl(),
												ads.getGetAditem().getAdRouteParams(), "mangaDetailHotComments-" + position,
												ads.getVendorName());
										AdTracker.clickMangaDetailHotCommentsAd(context, ads.getVendorPid(), position, ads.getGetAditem()
												.getAdTitle(), StringUtils.safeToStringOrEmpty((Object) ads.getVendorName()));
									} else {
										LinkRouter.routeToWithParams(context, ads.getAdId() + "", ads.getGetAditem().getAdRouteUrl(),
												ads.getGetAditem().getAdRouteParams(), "mangaDetailComments-" + position,
												ads.getVendorName());
										AdTracker.clickMangaDetailCommentsAd(context, ads.getVendorPid(), position, ads.getGetAditem()
												.getAdTitle(), StringUtils.safeToStringOrEmpty((Object) ads.getVendorName()));
									}
								}
							} else if (ads.getVendor() == 16) {
							}
						}
					}

				} else if (entity != null) {
					// 回复该评论
					startReply(adapter.getItem(position), position);
				}
			}

		});
		// The same listener factory serves both the send icon and the emoticon button, which it
		// tells apart by view id.
		sendIcon.setOnClickListener(createClickListener());
		loadingDialog = new LoadingDialog(context);
		// safeToStringOrEmpty keeps the loading text non-null if the resource lookup yields null.
		loadingDialog.setLoadingText(StringUtils.safeToStringOrEmpty((Object) context.getString(R.string.str_send_ing)));
		footView.setFootClickCallback(new FootView.FootClickListener() {

			@Override
			public void onFootClick() {
				// The footer does nothing while the list is empty; loading the first page is left
				// to initData and reloadComments.
				if (adapter == null || StringUtils.isEmptyList(adapter.getItems())) {
					return;
				}
				if (adapter.getItems().size() <= 0) {
					initData();
				} else {
					HotCommentEntity entity = adapter.getItem(adapter.getCount() - 1);
					// If the last row is from the hot list, no plain comments are loaded yet, so
					// the first plain page is requested with cursor 0; otherwise the last
					// comment's id is the cursor for the next 20.
					if (entity.isHotComment()) {
						loadDetailComments(getDescriptor().getSelectedPosition(), 0, 20, 0);
					} else {
						int commentId = entity.getCommentId();
						// A cursor of 0 or less (for example an ad row with no comment id) would
						// restart from the first page, so no request is sent.
						if (commentId > 0) {
							loadDetailComments(getDescriptor().getSelectedPosition(), commentId, 20, 0);
						}
					}
				}
			}

		});
		adapter.setBottomListener(new BaseListAdapter.OnBottomReachedListener() {

			@Override
			public void onReached(int position) {
				if (adapter.getItems().size() <= 0) {
					return;
				}
				HotCommentEntity entity = adapter.getItem(adapter.getCount() - 1);
				// Unlike the footer, reaching the bottom while only hot comments are shown does
				// not start the plain list; that first page comes from the onOver chain in
				// loadHotComments.
				if (entity.isHotComment()) {
					return;
				}
				int commentId = entity.getCommentId();
				if (commentId > 0) {
					loadDetailComments(getDescriptor().getSelectedPosition(), commentId, 20, 0);
				}
			}

		});

		facialButton.setOnClickListener(createClickListener());
		facialView.getDescriptor().setFacialSelectListener(new FacialView.FacialSelectListener() {

			@Override
			public void onFacialSelect(FacialBean facialBean) {
				Editable editable = inputEditText.getText();
				int start = inputEditText.getSelectionStart();
				// A picture emoticon is inserted as the text "[name]" with an ImageSpan covering
				// every character, so the field shows the image while getText still yields the
				// bracketed name that is sent; the drawable is sized to 50x50 pixels.
				if (facialBean.isPic()) {
					String text = "[" + facialBean.getName() + "]";
					SpannableStringBuilder builder = new SpannableStringBuilder(text);
					ImageSpan imageSpan = new ImageSpan(getResources().getDrawable(facialBean.getId()));
					imageSpan.getDrawable().setBounds(0, 0, 50, 50);// 表情图标的宽和高，可以通过代码动态设置。
					builder.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					// Inserts at the cursor instead of appending, so an emoticon can go in the
					// middle of typed text.
					editable.insert(start, builder);// 在光标的所在位置插入组合的表情
				} else {
					editable.insert(start, facialBean.getName());
				}
			}

		});

		try {
			listView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The listener returns the result of hideSoftInputFromWindow; when the
					// keyboard was open that is true, which consumes this touch so the list does
					// not also act on it.
					boolean b = false;
					try {
						facialView.setVisibility(View.GONE);
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The cast assumes the context is a BaseActivity; any failure here,
						// including a failed cast, is caught and the touch is left unconsumed.
						if (((BaseActivity) context).getCurrentFocus() != null) {
							// The window token of the focused view is preferred, since the
							// keyboard may belong to another field; the input field's token is the
							// fallback.
							b = imm.hideSoftInputFromWindow(((BaseActivity) context).getCurrentFocus().getWindowToken(), 0);
						} else {
							b = imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
						}
					} catch (Exception e) {
					}
					return b;
				}

			});
		} catch (Exception e) {

		}
	}

	@Override
	public boolean initData() {
		// The header appears only when the descriptor's total is 1, matching the position shift in
		// the item click handler.
		if (getDescriptor().getTotal() == 1) {
			listView.addHeaderView(headerView);
		}
		// Loads only into an empty adapter, so repeat calls do not refetch a list that is already
		// filled.
		if (adapter.getCount() == 0) {
			loadHotComments(getDescriptor().getSelectedPosition(), UserSession.getCurrentUserId());
		}
		listView.setmIOnTopListener(getDescriptor().getListener());
		// Always returns false to the base class.
		return false;
	}

	@Override
	public void setDescriptor(BaseMarker descriptor) {
		this.descriptor = (SelectableItem) descriptor;
	}

	@Override
	public SelectableItem getDescriptor() {
		// A missing descriptor yields a new default SelectableItem on each call; it is not stored,
		// so values set on it are lost.
		return descriptor == null ? new SelectableItem() : descriptor;
	}

	private View.OnClickListener createClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int vId = v.getId();
				if (vId == R.id.iv_send) {
					String hintContent = sendTextView.getText().toString();
					// While a send is in flight the label reads the "sending" string, so a second
					// tap sends nothing; each request callback sets the label back.
					if (!hintContent.equals(StringUtils.safeToStringOrEmpty((Object) context.getString(R.string.str_d_send_ing)))) {
						if (StringUtils.isBlank(inputEditText.getText().toString())) {
							ToastUtils.showTextByType(getResources().getString(R.string.str_send_post_content_error),
									ToastUtils.ToastPersonType.NONE);
						} else {
							String content = inputEditText.getText().toString();
							sendTextView.setText(context.getString(R.string.str_d_send_ing));
							((BaseActivity) context).showProgress();
							((BaseActivity) context).hideSoftInput(inputEditText);
							// The tag_detail_comment tag, set by startReply when the target has a
							// user name, selects reply mode; otherwise the text is posted as a new
							// comment.
							if (null != inputEditText.getTag(R.id.tag_detail_comment)) {
								if (null != inputEditText.getTag(R.id.tag_detail_at)) {
									@SuppressWarnings("unchecked")
									HashMap<String, String> atMap = (HashMap<String, String>) inputEditText.getTag(R.id.tag_detail_at);
									// Each key of the at-map is replaced in the text by its value
									// before sending; for example, with the map {"@Ann" → "@[12]"}
									// the text "hi @Ann" becomes "hi @[12]".
									Object[] keys = atMap.keySet().toArray();
									for (int i = 0; i < keys.length; i++) {
										content = content.replace(keys[i].toString(), atMap.get(keys[i]));
									}
								}

								// In reply mode the request goes out only when a reply target is
								// stored.
								if (adapter != null && null != replyTarget) {
									// The third argument is chosen by account state: getAvatar
									// when the user id is -1, getUserAvatar when the nickname is
									// blank, otherwise the nickname.
									if (UserSession.getUserId() == -1) {
										sendReply(getDescriptor().getSelectedPosition(), replyTarget.getTopicId(), replyTarget
												.getCommentId(), StringUtils.safeToStringOrEmpty((Object) UserSession.getAvatar()),
												replyTarget.getUserId(), replyTarget.getUserName(), content);
									} else {
										if (StringUtils.isBlank(UserSession.getNickName())) {
											sendReply(getDescriptor().getSelectedPosition(), replyTarget.getTopicId(), replyTarget
													.getCommentId(), StringUtils.safeToStringOrEmpty((Object) UserSession.getUserAvatar()),
													replyTarget.getUserId(), replyTarget.getUserName(), content);
										} else {
											sendReply(getDescriptor().getSelectedPosition(), replyTarget.getTopicId(), replyTarget
													.getCommentId(), StringUtils.safeToStringOrEmpty((Object) UserSession.getNickName()),
													replyTarget.getUserId(), replyTarget.getUserName(), content);
										}
									}
								}
							} else {
								if (null != inputEditText.getTag(R.id.tag_detail_at)) {
									@SuppressWarnings("unchecked")
									HashMap<String, String> AtMap = (HashMap<String, String>) inputEditText.getTag(R.id.tag_detail_at);
									Object[] keys = AtMap.keySet().toArray();
									for (int i = 0; i < keys.length; i++) {
										content = content.replace(keys[i].toString(), AtMap.get(keys[i]));
									}
								}
								if (UserSession.getUserId() == -1) {
									sendComment(getDescriptor().getSelectedPosition(), StringUtils.safeToStringOrEmpty((Object) UserSession
											.getAvatar()), content);
								} else {
									if (StringUtils.isBlank(UserSession.getNickName())) {
										sendComment(getDescriptor().getSelectedPosition(), StringUtils.safeToStringOrEmpty((Object) UserSession
												.getUserAvatar()), content);
									} else {
										sendComment(getDescriptor().getSelectedPosition(), StringUtils.safeToStringOrEmpty((Object) UserSession
												.getNickName()), content);
									}
								}
							}
						}
					}
					// The send event is recorded on every tap of the send icon, including taps
					// blocked as in flight or rejected as blank.
					UmengEvents.trackDetailSendComment(context);
				} else if (vId == R.id.iv_facial) {
					toggleFacialPanel();
					UmengEvents.trackDetailExpression(context);
				}
			}

		};
	}

	/**
	 * 隐藏输入框 软键盘
	 * 
	 * @param et
	 *            要绑定的edittext
	 */
	public void hideInputMethod(EditText et) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	/**
	 * 显示输入框 软键盘
	 * 
	 * @param et
	 *            要绑定的edittext
	 */
	public void showInputMethod(EditText et) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
		} catch (Exception e) {
		}
	}

	/**
	 * 切换表情面板
	 */
	private void toggleFacialPanel() {
		try {
			// Errors from the input method service are caught and ignored, so a failed toggle
			// leaves the panel as it was.
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (facialView.getVisibility() == View.VISIBLE) {
				facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
				facialView.setVisibility(View.GONE);
				// Closing the panel toggles the soft keyboard so typing resumes in the keyboard in
				// place of the panel.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
				// The keyboard is hidden before the panel is shown so the two do not appear
				// together.
				imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				facialView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 点击回复, 根据reply的userName设置回复提示
	 * 
	 * @param reply
	 *            要回复的评论
	 */
	public void startReply(HotCommentEntity reply, int delNum) {
		if (reply != null) {
			// Stores the target even if reply mode is not entered, but sending reads it only when
			// the input tag is present.
			this.replyTarget = reply;
			inputEditText.setFocusable(true);
			inputEditText.setFocusableInTouchMode(true);
			inputEditText.requestFocus();
			if (!StringUtils.isBlank(reply.getUserName())) {
				// Clears any draft so the reply starts empty under the "reply: name" hint.
				inputEditText.setText(null);
				inputEditText.setHint(getResources().getString(R.string.str_reply) + ":" + reply.getUserName());
				inputEditText.setTag(R.id.tag_detail_comment, reply.getUserName());
			} else {
				inputEditText.setHint(context.getString(R.string.str_c_publish_topic_detail_remakes));
				// With no user name the tag is removed, so the next send posts a plain comment
				// rather than a reply.
				inputEditText.setTag(R.id.tag_detail_comment, null);
			}
		}
		((BaseActivity) context).showSoftInput(inputEditText);
		UmengEvents.trackDetailReply(context);
	}

	public void reloadComments() {
		// Rebuilds the list from the hot comments, and that load chains a fresh first page of
		// plain comments.
		loadHotComments(getDescriptor().getSelectedPosition(), UserSession.getCurrentUserId());
	}

	private void loadHotComments(final int mangaId, int myUserId) {
		// An id of -1 means nothing to load; no request is sent, and so the chained plain-comment
		// load does not start either.
		if (mangaId == -1) {
			return;
		}
		ApiRequests.getHotComment(mangaId, myUserId, new MHRCallbackListener<GetHotCommentBean>() {

			@Override
			public void onSuccess(GetHotCommentBean data) {
				if (null != data) {
					// An empty hot list clears the adapter so stale rows disappear; the plain list
					// is then reloaded from onOver.
					if (StringUtils.isEmptyList(data.getComments())) {
						if (adapter != null) {
							adapter.clearItems();
						}
					} else {
						GetHotCommentEntity hotEntity = new GetHotCommentEntity(data);
						// 插入一条化热门评论完毕的数据
						HotCommentEntity titleBar = new HotCommentEntity();
						titleBar.setHotComment(true);
						titleBar.setTitle(context.getString(R.string.str_md_hot_comment));
						titleBar.setViewType(1);// 热门评论条目
						titleBar.setHotComment(true);

						// Every returned comment is marked as hot with view type 0, which the
						// footer and bottom callbacks use to tell hot rows from plain ones.
						for (HotCommentEntity entity : hotEntity.getComments()) {
							entity.setHotComment(true);
							entity.setViewType(0);
						}
						// 添加热门评论的广告
						AdEntity adEntity = new AdEntity(data.getHotcommentAd());
						// Ads are spliced into the comment list before the title row is added, so
						// ad indexes count only comments.
						insertAds(adEntity, hotEntity.getComments(), true);

						// The title row is appended after the comments and ads, and the showLine
						// flag below goes to this final item.
						hotEntity.getComments().add(titleBar);
						adapter.clearItems();
						// 修改最后一个评论的showLine属性为true
						hotEntity.getComments().get(hotEntity.getComments().size() - 1).setShowLine(true);
						adapter.addItems(hotEntity.getComments());
					}
				}
			}

			@Override
			public void onCustomException(String code, String msg) {
			}

			@Override
			public void onFailure(HttpException error) {
			}

			@Override
			public void onOver() {
				// 热评判断后再加载普通评论
				loadDetailComments(mangaId, 0, 20, 0);
			}
		});
	}

	private void loadDetailComments(int topicId, int prevCommentId, int pageSize, int page) {
		// Returns early while the footer reports a load in progress, so footer taps and bottom
		// callbacks cannot start overlapping page requests.
		if (footView == null || footView.isLoading()) {
			return;
		}
		footView.showLoading();
		// For the first page (cursor 0) the footer is hidden; for later pages it stays visible to
		// show progress.
		if (prevCommentId <= 0) {
			footView.setVisibility(View.GONE);
		} else {
			footView.setVisibility(View.VISIBLE);
		}
		ApiRequests.getComment(topicId, prevCommentId, pageSize, page, new MHRCallbackListener<GetDetailCommentBean>() {

			@Override
			public void onSuccess(GetDetailCommentBean data) {
				if (null != data && !StringUtils.isEmptyList(data.getComments())) {
					GetDetailCommentEntity detailEntity = new GetDetailCommentEntity(data);
					AdEntity adEntity = new AdEntity(data.getCommentAd());
					insertAds(adEntity, detailEntity.getComments(), true);
					// Pages are appended after what the adapter already holds; a first page
					// follows the hot rows left by loadHotComments.
					adapter.addItems(detailEntity.getComments());
					if (footView != null) {
						footView.showTheEnd();
					}
					if (adapter != null && adapter.getCount() <= 0) {
						emptyImageView.setVisibility(View.VISIBLE);
					} else {
						emptyImageView.setVisibility(View.GONE);
					}
				} else {
					if (footView != null) {
						// An empty or null page shows the error state on a visible footer, and
						// tapping it retries from the last comment id.
						footView.showError();
						footView.setVisibility(View.VISIBLE);
					}
					if (adapter != null && adapter.getCount() <= 0) {
						emptyImageView.setVisibility(View.VISIBLE);
					} else {
						emptyImageView.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onCustomException(String code, String msg) {
				if (footView != null) {
					// Server or network errors put the footer back to load-more so a tap can retry
					// the same cursor.
					footView.showLoadMore();
				}
				if (adapter != null && adapter.getCount() <= 0) {
					emptyImageView.setVisibility(View.VISIBLE);
				} else {
					emptyImageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(HttpException error) {
				if (footView != null) {
					footView.showLoadMore();
				}
				if (adapter != null && adapter.getCount() <= 0) {
					emptyImageView.setVisibility(View.VISIBLE);
				} else {
					emptyImageView.setVisibility(View.GONE);
				}
			}

		});
	}

	private void sendComment(final int topicId, String nickName, String content) {
		ApiRequests.comment(topicId, nickName, content, new MHRCallbackListener<SendCommentBean>() {

			@Override
			public void onAsyncPreOriginal(String originalData) {
				Logger.logDebugStatic(originalData);
			}

			@Override
			public void onSuccess(SendCommentBean data) {
				((BaseActivity) context).hideProgress();
				// Setting the label back from "sending" re-enables the send button.
				sendTextView.setText(context.getString(R.string.str_d_send));
				if (null != data) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					SendCommentEntity sendEntity = new SendCommentEntity(data);
					ToastUtils.showTextByType(sendEntity.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
					resetInput();
					// A successful post reloads the hot list, which chains a fresh plain first
					// page, so the new comment appears without manual refresh.
					loadHotComments(topicId, UserSession.getUserId());
					if (context instanceof DetailActivity) {
						((DetailActivity) context).updateCommentCount(1);
					}
				} else {
					Logger.logDebugStatic("result is null");
				}
			}

			@Override
			public void onCustomException(String code, String msg) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) msg), ToastUtils.ToastPersonType.FAILURE);
				sendTextView.setText(context.getString(R.string.str_d_send));
				((BaseActivity) context).hideProgress();
			}

			@Override
			public void onFailure(HttpException error) {
				// A null error shows no toast, but the label and progress are still reset so the
				// button does not stay locked.
				if (null != error) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) error.getErrorMessage()),
							ToastUtils.ToastPersonType.FAILURE);
				}
				sendTextView.setText(context.getString(R.string.str_d_send));
				((BaseActivity) context).hideProgress();
			}
		});
	}

	/**
	 * Mirrors sendComment but posts to replyComment with the target's group (topic) id, comment id
	 * and user; on success it reloads the list and leaves the comment count unchanged.
	 */
	public void sendReply(final int topicId, int groupId, int commentId, String nickName, String objectUserId, String objectUserName,
			String content) {
		ApiRequests.replyComment(topicId, groupId, commentId, nickName, objectUserId, objectUserName, content,
				new MHRCallbackListener<SendCommentBean>() {

					@Override
					public void onAsyncPreOriginal(String originalData) {
						Logger.logDebugStatic(originalData);
					}

					@Override
					public void onSuccess(SendCommentBean data) {
						((BaseActivity) context).hideProgress();
						sendTextView.setText(context.getString(R.string.str_d_send));
						if (null != data) {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							SendCommentEntity sendEntity = new SendCommentEntity(data);
							ToastUtils.showTextByType(sendEntity.getMessage(), ToastUtils.ToastPersonType.SUCCEED);
							resetInput();
							loadHotComments(topicId, UserSession.getUserId());
						} else {
							Logger.logDebugStatic("result is null");
						}
					}

					@Override
					public void onCustomException(String code, String msg) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) msg), ToastUtils.ToastPersonType.FAILURE);
						sendTextView.setText(context.getString(R.string.str_d_send));
						((BaseActivity) context).hideProgress();
					}

					@Override
					public void onFailure(HttpException error) {
						if (null != error) {
							if (loadingDialog != null && loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
							ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty((Object) error.getErrorMessage()),
									ToastUtils.ToastPersonType.FAILURE);
						}
						sendTextView.setText(context.getString(R.string.str_d_send));
						((BaseActivity) context).hideProgress();
					}
				});
	}

	private void resetInput() {
		// Removing the tag returns the input to plain-comment mode for the next send.
		inputEditText.setTag(R.id.tag_detail_comment, null);
		inputEditText.setText(null);
		inputEditText.setHint(context.getString(R.string.str_c_publish_topic_detail_remakes));
		facialView.setVisibility(View.GONE);
	}

	/**
	 * 将广告插入数据集中, 插入到 adIndex - 1 的位置
	 * 
	 * @param adEntity
	 */
	private void insertAds(AdEntity adEntity, ArrayList<HotCommentEntity> dateFlow, boolean isHot) {
		// Does nothing unless there are positions, ads and comments; the adIndexPosition array is
		// sorted in place, so the AdEntity is changed.
		if (adEntity != null && adEntity.getAdIndexPosition() != null && adEntity.getAdIndexPosition().length > 0
				&& !StringUtils.isEmptyList(adEntity.getAds()) && !StringUtils.isEmptyList(dateFlow)) {
			sortAdsByPosition(adEntity.getAdIndexPosition(), adEntity.getAds());
			// Each earlier ad shifts later comments one place right, so inserted is added to every
			// target index.
			int inserted = 0;
			for (int i = 0; i < adEntity.getAdIndexPosition().length; i++) {
				if (adEntity.getAds().size() > i) {
					AdEntity.Ad ad = adEntity.getAds().get(i);
					HotCommentEntity item = new HotCommentEntity();
					item.setAd(ad);
					item.setViewType(2);
					item.setHotComment(isHot);
					item.setRefreshIfReappear(adEntity.getRefreshIfReappear());
					// Positions are 1-based; for example, 10 comments and positions {3, 6} put the
					// first ad at index 2 and the second at 5 + 1 = 6.
					int index = adEntity.getAdIndexPosition()[i] - 1;
					// 为避免adIndex为 - 1, 做特殊处理
					if (index < 0) {
						index = 0;
					}
					// An index past the current end is skipped, but inserted still grows, so later
					// ads are pushed one place further.
					if ((index + inserted) < dateFlow.size()) {
						dateFlow.add(index + inserted, item);
					}
					inserted++;
				}
			}
		}
	}

	/**
	 * Sorts the positions ascending with pairwise swaps and swaps the ads at the same indexes so
	 * each ad keeps its position; for example, positions {5, 2} with ads {A, B} become {2, 5} and
	 * {B, A}.
	 */
	private void sortAdsByPosition(int[] positions, ArrayList<AdEntity.Ad> lists) {
		for (int i = 0; i < positions.length; i++) {
			for (int j = i + 1; j < positions.length; j++) {
				if (positions[i] > positions[j]) {
					int temp = positions[i];
					positions[i] = positions[j];
					positions[j] = temp;
					// Ads are swapped only when both indexes exist in the list, so with fewer ads
					// than positions the pairing of positions and ads can differ from the input.
					if (i < lists.size() && j < lists.size()) {
						AdEntity.Ad al = lists.get(i);
						lists.set(i, lists.get(j));
						lists.set(j, al);
					}
				}
			}
		}
	}

	public void setScrollViewCanScrolling(boolean canScrolling) {
		// The null check covers calls that arrive before initView has assigned the list.
		if (listView != null) {
			listView.setCanScroll(canScrolling);
		}
	}
}
