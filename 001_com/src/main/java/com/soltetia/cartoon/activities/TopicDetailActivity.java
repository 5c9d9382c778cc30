/*
 * Shows one forum post with its author, body, pictures, linked manga, likers and hot replies, and
 * lets the user reply, like, follow, share, report or delete it. initViews builds a ListView whose
 * header holds the post and whose rows come from TopicDetailCommentAdapter. onResume starts two
 * request chains: loadPostDetail into bindPostDetail, and loadAdStrategy into loadHotComments into
 * insertAds. A single click-listener factory routes every button by view id to the request
 * methods, and their callbacks update the views and the entities stored as view tags. Fields such
 * as needRefresh, isLoadingComments, replyTarget and the input box's tags carry state between the
 * lifecycle, the send button and these callbacks.
 */
package com.soltetia.cartoon.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.soltetia.cartoon.adapter.TopicDetailCommentAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetPostBean;
import com.soltetia.cartoon.bean.TopicDetailCommentBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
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
import com.soltetia.cartoon.common.utils.ViewUtils;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.LargerImageView.ImageSources;
import com.soltetia.cartoon.common.view.LargerImageView.LargerImageView;
import com.soltetia.cartoon.common.view.LookingView;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdDescriptor;
import com.soltetia.cartoon.common.view.adview.TopicDetailCommentAdView;
import com.soltetia.cartoon.common.view.subview.PostHeadView;
import com.soltetia.cartoon.entity.AdEntity;
import com.soltetia.cartoon.entity.CommentInfoEntity;
import com.soltetia.cartoon.entity.MangaInfoEntity;
import com.soltetia.cartoon.entity.PictureInfoEntity;
import com.soltetia.cartoon.entity.TopicDetailCommentEntity;
import com.soltetia.cartoon.entity.TopicDetailHeadEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * @description:跟贴详情
 */
public class TopicDetailActivity extends BaseActivity {

    /*****************************************固定变量部分*************************************************************/

    /**
     * 跳转到跟帖详情页的方式
     */
    /**
     * 1--以帖子方式查看
     */
    public static final int REQUEST_TYPE_TOPIC = 1;
    /**
     * 2--以跟贴方式查看
     */
    public static final int REQUEST_TYPE_COMMENT = 2;
    /**
     * 上次点赞评论的时间
     */
    private long lastZanClickTime = 0;

    /*****************************************可变成员属性部分*************************************************************/
    /**
     * 帖子id
     */
    private String topicId = "";

    /**
     * Id of the post's author, copied from the bound post in bindPostDetail and passed to the full
     * comment list screen as topicDetailReplyAuthorId. It stays 0 until the post has loaded.
     */
    private int replyAuthorId = 0;
    /**
     * Title 元素
     */
    private RelativeLayout titleLayout;

    /**
     * The one scrolling list: headerView sits at list position 0, then the adapter's comment and
     * ad rows, then footView. Because of the header, a list position is always the adapter index
     * plus one in this class.
     */
    private ListView commentListView;

    /**
     * Inflated in initViews and added as the list header; it holds every view of the post itself,
     * from the author row to the likers row.
     */
    private View headerView;
    private PostHeadView authorHeadView;
    private TextView authorNameView;
    private TextView postTimeView;
    /**
     * Follow toggle, hidden until bindPostDetail shows it for posts by other users. Its selected
     * state means the viewer already follows the author, and its tag holds the bound
     * TopicDetailHeadEntity that the click handler reads.
     */
    private TextView attentionButton;
    private TextView contentView;
    /**
     * Rebuilt on every bind; child i holds picture i, and setLargePicture relies on that index to
     * find the view it swaps.
     */
    private LinearLayout picturesLayout;
    /**
     * Manga card whose tag holds the MangaInfoEntity opened on click; it stays gone when the post
     * has no linked manga.
     */
    private RelativeLayout relevanceMangaLayout;
    /**
     * Opens the report page; bindPostDetail does not touch it, and it is made visible by the post
     * request's success callback.
     */
    private TextView reportButton;

    /**
     * Cover image of the linked manga, loaded from the manga's logo URL in bindPostDetail.
     */
    private SimpleDraweeView mangaCoverView;
    private ImageView mangaOverIcon;
    private TextView mangaNameView;
    private TextView mangaAuthorView;
    private TextView mangaTypeView;
    private TextView mangaUpdateView;
    private RelativeLayout likersLayout;
    /**
     * Like count button. Its tag holds the bound TopicDetailHeadEntity whose count and liked flag
     * the like callbacks edit, and its selected state mirrors that flag.
     */
    private TextView likeButton;

    /**
     * Empty-state text inside the header, shown by updateEmptyView when the adapter has no rows at
     * all.
     */
    private TextView textEmpty;

    /**
     * Footer that links to the full comment list. It is collapsed with GONE plus a bottom padding
     * of minus its own height, and loadHotComments expands it when there are more than nine rows.
     */
    private View footView;
    /**
     * Its click listener is set in bindListeners and then re-set or cleared whenever
     * loadHotComments expands or collapses the footer.
     */
    private TextView footTextView;

    private TextView titleView;
    private ImageView rightShareButton;
    private ImageView rightMoreButton;
    /**
     * Back arrow; its click finishes the activity before recording the back event.
     */
    private ImageView leftBackButton;

    /**
     * Comment box. Besides its text it carries two tags read by the send branch:
     * tag_detail_comment, which is non-null while replying to a named comment author, and
     * tag_detail_at, a map of text to replace before sending.
     */
    private EditText inputEditText;
    /**
     * Send button whose text doubles as a busy flag. While it shows the sending string, further
     * send clicks are ignored, and each sendComment callback sets it back to the send string.
     */
    private TextView sendButtonText;

    /**
     * Switches between the emoji panel and the keyboard; its icon shows what a tap will switch to.
     */
    private ImageView facialToggleView;

    private FacialView facialView;

    /**
     * Created lazily by getCommentAdapter; bindListeners reads this field directly, so the getter
     * must have run first, as it does in initViews.
     */
    private TopicDetailCommentAdapter commentAdapter;

    /**
     * Shared by showLoginDialog and showDeleteDialog, and configured only by whichever of them
     * first finds it null.
     */
    private DownloadDialog confirmDialog;

    /**
     * 输入软键盘根据活动做出的偏移量
     */
    private int softInputOffset = 0;
    /**
     * Divider lines around the likers row, shown and hidden together with likersLayout.
     */
    private View line3;
    private View line4;

    /**
     * 点赞用户列表
     */
    private LookingView lookingView;
    /**
     * 请求失败时的布局
     */
    private View errorView;
    /**
     * Retry button inside errorView; it reruns both the post load and the ad-and-comment load.
     */
    private Button retryButton;
    /**
     * 被访问的用户是否已关注访问用户
     */
    private boolean isFollowedVisitor = false;
    /**
     * 用户标签
     */
    private TextView userTagView;
    /**
     * 删除帖子后的跳转类型
     */
    private int deleteType = 0;
    /**
     * 发送评论的对象
     */
    private CommentInfoEntity replyTarget;
    /**
     * 返回页面时是否跳过刷新
     */
    private boolean needRefresh = false;
    /**
     * 是否正在加载评论数据
     */
    private boolean isLoadingComments = false;
    /**
     * 发帖的进度条
     */
    private LoadingDialog sendingDialog;
    /**
     * 帖子广告策略
     */
    private AdEntity adEntity = null;

    /*****************************************方法部分从这里开始*************************************************************/
    @Override
    protected int getLayoutId() {
        // Layout for the whole screen; the header and footer rows are inflated separately in
        // initViews.
        return R.layout.activity_topic_detail;
    }

    /**
     * Nothing is read here; the intent extras are read at the end of initViews instead.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Binds the title bar, input row and error view, then inflates the header and footer and
     * attaches them to the list before setting the adapter. Afterwards it reads the topic id,
     * request type and delete type from the intent, fills the emoji panel and starts tracking the
     * keyboard height.
     */
    @Override
    protected void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.ic_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightShareButton = (ImageView) findViewById(R.id.iv_right);
        rightMoreButton = (ImageView) findViewById(R.id.iv_right2);
        leftBackButton = (ImageView) findViewById(R.id.iv_left);
        // The delete button starts visible; bindPostDetail later hides it unless the viewer wrote
        // the post or has authority type 1.
        rightMoreButton.setVisibility(View.VISIBLE);
        leftBackButton.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_c_publish_topic_detail_title));
        leftBackButton.setImageResource(R.mipmap.icon_back);

        commentListView = (ListView) findViewById(R.id.lv_topic_detail);

        inputEditText = (EditText) findViewById(R.id.et_send);
        sendButtonText = (TextView) findViewById(R.id.tv_send);

        facialToggleView = (ImageView) findViewById(R.id.iv_facial);

        facialView = (FacialView) findViewById(R.id.fv_facial);

        errorView = findViewById(R.id.view_request_error);
        // Starts hidden and is shown only by the error callbacks of loadPostDetail.
        errorView.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_again_request);

        /**
         * 在活动中有两类数据
         *  0.头部数据
         *  1.评论列表数据
         * */
        headerView = LayoutInflater.from(this).inflate(R.layout.lv_topic_detail_headview, null);
        authorHeadView = (PostHeadView) headerView.findViewById(R.id.iv_left_head);
        authorNameView = (TextView) headerView.findViewById(R.id.tv_left_name);
        postTimeView = (TextView) headerView.findViewById(R.id.tv_left_time);
        attentionButton = (TextView) headerView.findViewById(R.id.tv_attention);
        // INVISIBLE rather than GONE keeps its space in the author row until bindPostDetail
        // chooses between this button and the delete button.
        attentionButton.setVisibility(View.INVISIBLE);
        contentView = (TextView) headerView.findViewById(R.id.tv_center);
        picturesLayout = (LinearLayout) headerView.findViewById(R.id.ll_pics);
        relevanceMangaLayout = (RelativeLayout) headerView.findViewById(R.id.rl_relevance_manga);
        // Hidden until bindPostDetail finds a linked manga on the post.
        relevanceMangaLayout.setVisibility(View.GONE);
        reportButton = (TextView) headerView.findViewById(R.id.tv_report);

        View relevanceMangaView = headerView.findViewById(R.id.ic_relevance_manga);
        mangaCoverView = (SimpleDraweeView) relevanceMangaView.findViewById(R.id.iv_relevance_mangas);
        mangaOverIcon = (ImageView) relevanceMangaView.findViewById(R.id.iv_is_over);
        /**
         * Manga：Name
         * */
        mangaNameView = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_mangas_name);
        mangaAuthorView = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_mangas_author);
        mangaTypeView = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_type);
        mangaUpdateView = (TextView) relevanceMangaView.findViewById(R.id.tv_relevance_ing);


        likersLayout = (RelativeLayout) headerView.findViewById(R.id.rl_looking);
        likeButton = (TextView) headerView.findViewById(R.id.tv_nice_btn);

        lookingView = (LookingView) headerView.findViewById(R.id.ll_looking);
        line3 = headerView.findViewById(R.id.line3);
        line4 = headerView.findViewById(R.id.line4);
        textEmpty = (TextView) headerView.findViewById(R.id.tv_empty);
        userTagView = (TextView) headerView.findViewById(R.id.tv_user_tag);

        // Footer row created with a null parent; it is attached to the list a few lines below.
        footView = LayoutInflater.from(this).inflate(R.layout.view_comment_foot, null);
        footTextView = (TextView) footView.findViewById(R.id.tv_foot);

        /**
         * 设置评论组件的输入信息
         * 1.footerView
         * 2.headerView
         * 3.源生数据
         * */
        footView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The footer's height is known only after its first layout, so collapsing waits
                // for it. The listener removes itself first so it runs once, then hides the footer
                // and sets a bottom padding equal to minus that height.
                footView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                footView.setVisibility(View.GONE);
                footView.setPadding(0, 0, 0, -1 * footView.getHeight());
            }
        });
        // Header and footer must be registered before setAdapter on platform versions before
        // KitKat. The list then wraps the adapter, so getItem on the list's own adapter returns
        // null for the header and footer rows.
        commentListView.addFooterView(footView);
        commentListView.addHeaderView(headerView);
        commentListView.setAdapter(getCommentAdapter());
        inputEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));


        Intent intent = getIntent();
        // Falls back to REQUEST_TYPE_TOPIC when the extra is missing; only REQUEST_TYPE_COMMENT
        // changes the initial scroll.
        int requestType = intent.getIntExtra("topicDetailAtyType", REQUEST_TYPE_TOPIC);
        // With the default of 0, deletePost simply closes this screen after a delete.
        deleteType = intent.getIntExtra("topicDetailDelPost", 0);
        //读取话题的信息值
        topicId = intent.getStringExtra("topicDetailAtyId");
        // Position 1 is the first row after the header, so opening in comment mode scrolls the
        // post header off the top.
        if (requestType == REQUEST_TYPE_COMMENT) {
            commentListView.setSelection(1);
        }

        //表情图片处理
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());
        // Loading dialog used by the send flow; each sendComment callback dismisses it only if it
        // is showing.
        sendingDialog = new LoadingDialog(this);
        sendingDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_ing)));

        //监听软键盘状态
        KeyboardUtils.listenKeyboardState(this, new KeyboardUtils.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int visibleHeight, boolean isShowing) {
                // Keeps the latest visible height reported by the keyboard listener;
                // replyToComment copies the first value it sees into titleLayout's tag and uses it
                // to place the reply row.
                softInputOffset = visibleHeight;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is set just before opening the comment list, manga, dialogue and report
        // screens, so returning from them keeps the current content. Every other resume, the first
        // one included, reloads the post and then the ads and comments. Clearing the flag
        // afterwards means only one resume is skipped.
        if (!needRefresh) {
            loadPostDetail();
            loadAdStrategy(10);
        }
        needRefresh = false;
    }

    /**
     * 重新加载评论组件数据
     */
    public void reloadComments() {
        // Public hook that refreshes the ad strategy and then the hot comments without reloading
        // the post header. It does nothing while an earlier comment load is still in flight.
        loadAdStrategy(10);
    }

    @Override
    protected void bindListeners() {
        /**
         * UI界面
         * */
        relevanceMangaLayout.setOnClickListener(createClickListener());
        // Each view gets its own listener instance from createClickListener, but all instances
        // dispatch on the view id, so a new button needs a matching id branch in that method.
        rightShareButton.setOnClickListener(createClickListener());
        rightMoreButton.setOnClickListener(createClickListener());
        leftBackButton.setOnClickListener(createClickListener());
        reportButton.setOnClickListener(createClickListener());
        attentionButton.setOnClickListener(createClickListener());
        likeButton.setOnClickListener(createClickListener());
        sendButtonText.setOnClickListener(createClickListener());
        facialToggleView.setOnClickListener(createClickListener());
        inputEditText.setOnClickListener(createClickListener());
        footTextView.setOnClickListener(createClickListener());
        retryButton.setOnClickListener(createClickListener());
        //选择表情的监听器
        facialView.getDescriptor().setSelectListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelect(FacialBean bean) {
                Editable editable = inputEditText.getText();
                // Inserts at the selection start; with a selection active, the emoji is placed
                // before it and nothing is replaced.
                int start = inputEditText.getSelectionStart();
                if (bean.isPic()) {
                    // Picture emoticons are stored as their name in square brackets, so a name
                    // smile becomes [smile] and the sent text stays plain; the ImageSpan changes
                    // only how that text is drawn in the box.
                    String insertStr = "[" + bean.getName() + "]";
                    SpannableStringBuilder spannable = new SpannableStringBuilder(insertStr);
                    Drawable d = TopicDetailActivity.this.getResources().getDrawable(bean.getId());
                    // Fixed 50 by 50 pixel bounds, not scaled by screen density; ImageSpan draws
                    // the drawable at its bounds.
                    d.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(d);
                    spannable.setSpan(span, 0, insertStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(start, spannable);
                } else {
                    editable.insert(start, bean.getName());
                }
            }
        });
        // Called after the descriptor's select listener is set, so that listener is in place by
        // the time the panel's views are built.
        facialView.populateViews();
        inputEditText.addTextChangedListener(new CommentTextWatcher(inputEditText, this));
        //关联点击图标的监听器
        commentAdapter.setClickListener(createClickListener());

        // Any exception while attaching the touch listener is swallowed, leaving the list without
        // it.
        try {
            /**
             * 关闭软键盘
             * */
            commentListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean hasClose = false;
                    try {
                        // Every touch on the list closes the emoji panel, whether or not the
                        // keyboard was showing.
                        facialView.setVisibility(View.GONE);
                        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus() returns null when no view has focus; the resulting
                        // exception is swallowed and hasClose stays false.
                        hasClose = mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {

                    }
                    // Returning true consumes the touch, so a touch that actually hides the
                    // keyboard does not also scroll or click the list; otherwise the list handles
                    // it as usual.
                    return hasClose;
                }
            });
        } catch (Exception e) {
        }
        /**
         * 注册每条评论的点击事件（这里也有广告的点击事件）
         * */
        commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list's adapter wraps the comment adapter with the header and footer, so
                // position is a list position here and getItem returns null for the header and
                // footer rows, which the null check skips.
                CommentInfoEntity commentInfoEntity = (CommentInfoEntity) adapterView.getAdapter().getItem(position);
                if (commentInfoEntity != null) {
                    // View type 1 marks an ad row added by insertAds; any other row starts a reply
                    // to that comment.
                    if (commentInfoEntity.getViewType() == 1) {
                        if (view instanceof TopicDetailCommentAdView) {
                            TopicDetailCommentAdDescriptor descript = ((TopicDetailCommentAdView) view).getDescriptor();
                            AdEntity.Ad.Ads ad = descript.getAd();
                            if (ad != null) {
                                // isIntergrated 1 means the slot aggregates several place ids,
                                // which are only reported here. With 0, only vendor 1 with an ad
                                // item has a click action; vendor 16 and every other vendor do
                                // nothing on click.
                                if (ad.getIsIntergrated() == 1) {
                                    //多方广告点击
                                    AdTracker.clickPostDetailAd(TopicDetailActivity.this,
                                            AdTracker.joinAdPlaceIds(AdTracker.buildVendorAds(descript.getPlaceIds())),
                                            position, "manyPlatformAd", "api");
                                } else if (ad.getIsIntergrated() == 0) {
                                    if (ad.getVendor() == 1) {
                                        if (ad.getGetAditem() != null) {
                                            // Routes to the ad's URL and parameters, tagging the
                                            // source as postDetail plus the list position, for
                                            // example postDetail-3, and then reports the click.
                                            LinkRouter.routeToWithParams(TopicDetailActivity.this,
                                                    (ad.getAdId() + ""), ad.getGetAditem().getAdRouteUrl(),
                                                    ad.getGetAditem().getAdRouteParams(),
                                                    "postDetail-" + position, StringUtils.safeToStringOrEmpty(ad.getVendorName()));
                                            AdTracker.clickPostDetailAd(TopicDetailActivity.this,
                                                    ad.getVendorPid(), position, ad.getGetAditem().getAdTitle(),
                                                    StringUtils.safeToStringOrEmpty(ad.getVendorName()));
                                        }
                                    } else if (ad.getVendor() == 16) {
                                    } else {
                                    }
                                }
                            }
                        }
                    } else {
                        // Passes the list position, header included; replyToComment uses it to
                        // scroll the chosen row into place above the keyboard.
                        replyToComment(commentInfoEntity, position);
                    }
                }
            }
        });
        //焦点变化时，改变输入框的状态
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //当输入里面什么都没有了，清空全部的数据
                if (hasFocus && StringUtils.isBlank(inputEditText.getText().toString())) {
                    // Clearing the reply tag makes the next send go to the post itself instead of
                    // to the comment chosen earlier.
                    resetInputBox();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, so any screen that returns
        // RESULT_MEMBER_SELECTED adds a mention to the box.
        switch (resultCode) {
            case MembersActivity.RESULT_MEMBER_SELECTED:
                ContentParserBean contentParserBean = new ContentParserBean();
                contentParserBean.setType("mention");
                // The member id falls back to 0 when no result data came back.
                int memberId = data != null ? data.getIntExtra("memberId", 0) : 0;
                contentParserBean.setIgnoreAtSymbol(0);
                contentParserBean.setUserId(memberId);
                contentParserBean.setUserName(StringUtils.safeToStringOrEmpty(data.getStringExtra("memberName")));
                // ContentSpanUtils inserts the mention into the box from the bean's type, user id
                // and user name.
                ContentSpanUtils.insertMentionOrLink(inputEditText, contentParserBean);
                break;
            default:
                break;
        }
    }

    /**
     * 创建界面元素的点击监听器
     * 1.普通UI的点击事件
     * 2.段落回复回复的事件
     * 3.整个帖子回复的事件
     * 4.跳转页面的事件
     */
    private View.OnClickListener createClickListener() {
        // A fresh listener on every call; it holds no state of its own and reads everything from
        // the clicked view's id and tags.
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int vId = view.getId();
                if (vId == R.id.iv_left) {
                    /**
                     * 退出当前的界面
                     * */
                    finish();
                    // The activity is finished before the back event is recorded; both happen on
                    // the same click.
                    UmengEvents.trackTopicDetailBack(TopicDetailActivity.this);
                } else if (vId == R.id.tv_attention) {
                    /**
                     * 帖子发布者：加关注取消关注
                     */
                    TopicDetailHeadEntity headEntity = (TopicDetailHeadEntity) view.getTag();
                    // The tag is the TopicDetailHeadEntity set in bindPostDetail; before the post
                    // has loaded it is null and the click does nothing.
                    if (headEntity != null && headEntity.getAuthor() != null) {
                        // A user id of -1 means no one is signed in, so the login prompt opens and
                        // no follow request is sent.
                        if (UserSession.getUserId() == -1) {
                            showLoginDialog();
                        } else {
                            // Selected means the viewer already follows the author, so a click
                            // unfollows. The button's look changes only after the request returns
                            // non-blank data.
                            if (view.isSelected()) {
                                unfollowUser(headEntity.getAuthor().getIntId());
                            } else {
                                followUser(headEntity.getAuthor().getIntId());
                            }
                            UmengEvents.trackTopicDetailAttention(TopicDetailActivity.this);
                        }
                    }
                } else if (vId == R.id.tv_nice_btn) {
                    /**
                     * 帖子发布者：点赞或者取消赞
                     * */
                    TopicDetailHeadEntity headEntity = (TopicDetailHeadEntity) view.getTag();
                    if (headEntity != null) {
                        // Disabled until the like or unlike callback turns it back on, so a second
                        // tap cannot start a second request in the meantime.
                        likeButton.setEnabled(false);
                        // The entity's liked flag, not the button's selected state, decides which
                        // request is sent.
                        if (headEntity.isAlreadyLiked()) {
                            unlikePost(topicId);
                        } else {
                            likePost(topicId);
                        }
                        UmengEvents.trackTopicDetailLike(TopicDetailActivity.this);
                    }
                } else if (vId == R.id.tv_send) {
                    /**
                     * 发送整个帖子：是回复帖子还是回复评论
                     *
                     * !!!!!!这里有异步请求，注意异步请求故障，不要连续点击很多次
                     * */
                    String currentText = sendButtonText.getText().toString();
                    // While the button shows the sending text, a click sends nothing; the publish
                    // event below is still recorded for every click.
                    if (!currentText.equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        if (!StringUtils.isBlank(inputEditText.getText().toString())) {
                            String sendMessage = inputEditText.getText().toString();
                            // Marks a request as in flight before the keyboard is hidden; the
                            // sendComment callbacks put the send text back.
                            sendButtonText.setText(getString(R.string.str_d_send_ing));
                            //关闭虚拟的键盘
                            hideKeyboard(inputEditText);
                            //当有数据的时候进行的处理数据
                            if (inputEditText.getTag(R.id.tag_detail_comment) != null) {
                                if (inputEditText.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> userIdMap = (HashMap<String, String>) inputEditText.getTag(R.id.tag_detail_at);
                                    Object[] objKeys = userIdMap.keySet().toArray();
                                    for (Object tempKey : objKeys) {
                                        // Every key of the mention map found in the message is
                                        // replaced by its mapped value; the keys are copied to an
                                        // array before the loop.
                                        sendMessage = sendMessage.replace(tempKey.toString(), userIdMap.get(tempKey));
                                    }
                                }
                                if (replyTarget != null) {
                                    sendComment(StringUtils.safeToStringOrEmpty(replyTarget.getId()), sendMessage);
                                } else {
                                    ToastUtils.showResTextByType(R.string.str_comment_error, ToastUtils.ToastPersonType.NONE);
                                }
                            } else {
                                if (inputEditText.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> userIdMap = (HashMap<String, String>) inputEditText.getTag(R.id.tag_detail_at);
                                    Object[] objKeys = userIdMap.keySet().toArray();
                                    for (Object tempKey : objKeys) {
                                        sendMessage = sendMessage.replace(tempKey.toString(), userIdMap.get(tempKey));
                                    }
                                }
                                // A reply to the post itself uses topicId as the reply target id.
                                sendComment(topicId, sendMessage);
                            }
                        } else {
                            ToastUtils.showTextByType(getResources().getString(R.string.str_send_post_content_error),
                                    ToastUtils.ToastPersonType.NONE);
                        }
                    }
                    UmengEvents.trackTopicCommentPublish(TopicDetailActivity.this);
                } else if (vId == R.id.iv_facial) {
                    //开关表情图片的显示，和软键盘共存
                    toggleFacialPanel();
                    // The expression event is recorded on every toggle, whether the panel opens or
                    // closes.
                    UmengEvents.trackTopicCommentExpression(TopicDetailActivity.this);
                } else if (vId == R.id.et_send) {
                    /**
                     * 设置活动的模式，让活动隐藏/显示软键盘，并发显示评论列表
                     * */
                    TopicDetailActivity.this.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//键盘把活动顶上去
                    // Tapping the box while the emoji panel is open closes the panel and restores
                    // the expression icon, leaving only the keyboard.
                    if (facialView.getVisibility() == View.VISIBLE) {
                        facialToggleView.setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }
                    // With blank text, the box is reset so the hint and reply tag point back at
                    // the post.
                    if (StringUtils.isBlank(inputEditText.getText().toString()))
                        resetInputBox();
                } else if (vId == R.id.tv_foot) {
                    //跳转到评论列表页面
                    Intent intent = new Intent(TopicDetailActivity.this, CommentTopicActivity.class);
                    // The comment list screen receives the topic id and the author id stored by
                    // bindPostDetail.
                    intent.putExtra("topicDetailAtyId", topicId);
                    intent.putExtra("topicDetailReplyAuthorId", replyAuthorId);
                    // Set so that the resume after returning from the comment list does not reload
                    // this page.
                    needRefresh = true;
                    startActivity(intent);
                } else if (vId == R.id.iv_right) {
                    /**
                     * 分享话题页面到其它app
                     * */
                    if (view.getTag() != null) {
                        // The tag is set in bindPostDetail even when the share URL is blank; the
                        // button is hidden in that case, and this null check covers the same
                        // condition.
                        TopicDetailHeadEntity headEntity = (TopicDetailHeadEntity) view.getTag();
                        if (headEntity != null && headEntity.getShareUrl() != null) {
                            Intent intent = new Intent();
                            // Plain-text send intent whose text is the share content and the share
                            // URL on two lines.
                            intent.setAction("android.intent.action.SEND");
                            intent.putExtra(Intent.EXTRA_SUBJECT, StringUtils.safeToStringOrEmpty("CynoRen"));
                            intent.putExtra(Intent.EXTRA_TEXT, StringUtils.safeToStringOrEmpty(headEntity.getShareContent()) + "\n" + StringUtils.safeToStringOrEmpty(headEntity.getShareUrl()));
                            intent.setType("text/plain");
                            try {
                                // Shows a chooser with a title string; if no activity can handle
                                // it, the ActivityNotFoundException is turned into a toast.
                                startActivity(Intent.createChooser(intent, "\u5206\u4eab\u5230"));
                            } catch (ActivityNotFoundException ane) {
                                showToast("\u627e\u4e0d\u5230\u8be5\u5206\u4eab\u5e94\u7528\u7ec4\u4ef6");
                            }
                        }
                    }
                } else if (vId == R.id.iv_right2) {
                    /**
                     * 删除这个发布的话题
                     * */
                    showDeleteDialog();
                    // The delete event is recorded when the dialog opens, before the user confirms
                    // or cancels.
                    UmengEvents.trackTopicDetailDelete(TopicDetailActivity.this);
                } else if (vId == R.id.ll_more_layout) {
                } else if (vId == R.id.tv_share) {

                } else if (vId == R.id.tv_del) {

                } else if (vId == R.id.rl_relevance_manga) {
                    // The tag is the MangaInfoEntity set by bindPostDetail; without it the click
                    // does nothing.
                    if (view.getTag() != null) {
                        MangaInfoEntity mangaInfoEntity = (MangaInfoEntity) view.getTag();
                        Intent intent = new Intent(TopicDetailActivity.this, DetailActivity.class);
                        intent.putExtra("mangaId", mangaInfoEntity.getIntId());
                        startActivity(intent);
                        // needRefresh is set after startActivity, but this page only resumes once
                        // the user comes back, so the order has no effect.
                        needRefresh = true;
                        UmengEvents.trackTopicRelevanceManga(TopicDetailActivity.this);
                    }
                } else if (vId == R.id.tv_comment_reply || vId == R.id.tv_comment_content) {
                    //回复每个段落
                    if (view.getTag(R.id.tag_detail_comment) != null) {
                        // The adapter tags comment views with their CommentInfoEntity; a tag of
                        // any other type is ignored, though the reply event is still recorded.
                        if (view.getTag(R.id.tag_detail_comment) instanceof CommentInfoEntity) {
                            CommentInfoEntity commentInfoEntity = (CommentInfoEntity) view.getTag(R.id.tag_detail_comment);
                            /**
                             * 获取段落的位置属性
                             * */
                            int toPosition = (Integer) view.getTag(R.id.tag_detail_comment_position);
                            // The adapter stores its row index in tag_detail_comment_position;
                            // adding one turns it into a list position past the header, matching
                            // what onItemClick passes.
                            replyToComment(commentInfoEntity, toPosition + 1);
                        }
                        UmengEvents.trackTopicCommentReply(TopicDetailActivity.this);
                    }
                } else if (vId == R.id.tv_comment_nice) {
                    /**
                     * 对这个段落进行点赞处理
                     * */
                    if (view.getTag() != null) {
                        CommentInfoEntity commentInfoEntity = (CommentInfoEntity) view.getTag();
                        if (commentInfoEntity != null) {
                            // Throttles comment likes to one per second: clicks at 5000 ms and
                            // 5800 ms send only the first, while a third at 6100 ms is accepted
                            // because 6100 − 5000 = 1100 > 1000.
                            long currentClickTime = Calendar.getInstance().getTimeInMillis();
                            if ((currentClickTime - lastZanClickTime) > 1000) {
                                lastZanClickTime = currentClickTime;
                                // The comment's own liked flag picks like or unlike; its count and
                                // flag change only after the server answers.
                                if (commentInfoEntity.isAlreadyZan()) {
                                    unlikeComment(commentInfoEntity);
                                } else {
                                    likeComment(commentInfoEntity);
                                }
                            }
                        }
                        UmengEvents.trackTopicCommentLike(TopicDetailActivity.this);
                    }
                } else if (vId == R.id.tv_dialogue_look) {
                    /**
                     * 回复这一段落有多段对话这时需要去查看
                     * */
                    if (view.getTag() != null) {
                        CommentInfoEntity commentInfoEntity = (CommentInfoEntity) view.getTag();
                        if (commentInfoEntity != null) {
                            // Opens the conversation thread for this comment's session id within
                            // the same post, started from the clicked view's context.
                            Intent intent = new Intent(view.getContext(), PostCommentDialogActivity.class);
                            intent.putExtra("strPostSessionId", commentInfoEntity.getSessionId());
                            intent.putExtra("topicDetailAtyId", topicId);
                            view.getContext().startActivity(intent);
                            needRefresh = true;
                        }
                    }
                } else if (vId == R.id.tv_report) {
                    // Reports go through a web page that receives the post text and author name as
                    // currently displayed, the author id held by the head view, and the post id.
                    Intent intent = new Intent(TopicDetailActivity.this, MHRWebActivity.class);
                    intent.putExtra("webType", MHRWebActivity.TYPE_REPORT);
                    if (contentView != null) {
                        intent.putExtra("topicDetailPostContent", StringUtils.safeToStringOrEmpty(contentView.getText().toString()));
                    }
                    if (authorNameView != null) {
                        intent.putExtra("topicDetailPostName", StringUtils.safeToStringOrEmpty(authorNameView.getText().toString()));
                    }
                    if (authorHeadView != null) {
                        intent.putExtra("topicDetailPostNameId", authorHeadView.getUserId());
                    }
                    intent.putExtra("topicDetailPostId", topicId);
                    startActivity(intent);
                    needRefresh = true;
                } else if (vId == R.id.btn_again_request) {
                    // Retries both chains; loadAdStrategy does nothing if a comment load is still
                    // running.
                    loadPostDetail();
                    loadAdStrategy(10);
                }
            }
        };
    }

    /**
     * 显示登录的窗体
     * */
    private void showLoginDialog() {
        // Configured only while the shared confirmDialog is still null; showDeleteDialog uses the
        // same field, so the text and buttons shown come from whichever of the two created it
        // first.
        if (confirmDialog == null) {
            confirmDialog = new DownloadDialog(this);
            confirmDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    // Confirming closes the prompt before the login screen opens.
                    startActivity(new Intent(TopicDetailActivity.this, LoginActivity.class));
                }
            });
            confirmDialog.setInfo(getString(R.string.str_no_login));
        }
        confirmDialog.show();
    }

    /**
     * 开关系统键盘加上自定义的表情面板
     */
    private void toggleFacialPanel() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the panel is showing, it is hidden and the keyboard is toggled back with
            // SHOW_FORCED. Otherwise the keyboard is hidden for the input box's window and the
            // panel takes its place. Exceptions from the input manager are swallowed.
            if (facialView.getVisibility() == View.VISIBLE) {
                facialToggleView.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                // The icon shows what the next tap switches to: the keyboard icon while the panel
                // is open, the expression icon while it is closed.
                facialToggleView.setImageResource(R.mipmap.icon_c_keyboard_normal);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 显示删除文章的对话框
     * */
    private void showDeleteDialog() {
        // Uses the same null check on the shared confirmDialog as showLoginDialog, so the dialog
        // is set up only on the first call.
        if (confirmDialog == null) {
            confirmDialog = new DownloadDialog(this);
            confirmDialog.setInfo(getString(R.string.str_topic_del_info));
            confirmDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDialog.dismiss();
                    // Confirming dismisses the dialog first; deletePost then shows its own loading
                    // indicator while the request runs.
                    deletePost(topicId);
                }
            });
        }
        confirmDialog.show();
    }

    /***********************************************初始化赋值********************************************************************************************/

    /**
     * 加载帖子详情页面，并进行界面渲染
     */
    private void bindPostDetail(TopicDetailHeadEntity entity) {
        // A null entity is ignored and the previous content stays. Each call resets pictures, tags
        // and visibility from the entity, so the repeated loads from onResume always show the
        // latest data.
        if (entity != null) {
            /****************************************标题部分******************************************/
            rightShareButton.setTag(entity);
            // The share button appears only when the post has a share URL.
            if (StringUtils.isBlank(entity.getShareUrl())) {
                rightShareButton.setVisibility(View.GONE);
            } else {
                //显示分享按钮
                rightShareButton.setVisibility(View.VISIBLE);
                rightShareButton.setImageResource(R.mipmap.btn_d_share);
            }
            if (entity.getAuthor() != null) {
                rightMoreButton.setTag(entity);
                // The author, or a viewer with authority type 1, gets the delete icon and no
                // follow button. Anyone else gets the follow button, whose look also depends on
                // whether the author follows the viewer.
                if (entity.getAuthor().getIntId() == UserSession.getCurrentUserId() || (UserSession.getAuthorityType() == 1)) {
                    //设置本人删除自己的帖子和论坛管理员登录后可以删除帖子
                    rightMoreButton.setVisibility(View.VISIBLE);
                    rightMoreButton.setImageResource(R.mipmap.icon_delete_fu_post);
                    rightMoreButton.setPadding(0, 0, 0, 0);
                    attentionButton.setVisibility(View.GONE);
                } else {
                    rightMoreButton.setVisibility(View.GONE);
                    attentionButton.setTag(entity);
                    attentionButton.setVisibility(View.VISIBLE);
                    // Read before updateAttentionButton, which uses it to choose the mutual-follow
                    // look.
                    isFollowedVisitor = entity.getAuthor().isFollowedVistor();
                    updateAttentionButton(entity.getAuthor().isFollowedByVistor());
                }
                /****************************************作者部分******************************************/
                authorHeadView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getAuthor().getAvatar())));
                // Stored for the comment list screen and also given to the head view as the user
                // id that the report page reads.
                replyAuthorId = entity.getAuthor().getIntId();
                //点击头像
                authorHeadView.setUserId(replyAuthorId);
                authorHeadView.setOnClick(new PostHeadView.HeadClickListener() {
                    @Override
                    public void onHeadClick() {
                        UmengEvents.trackTopicDetailHead(TopicDetailActivity.this);
                    }
                });
                authorNameView.setText(StringUtils.safeToStringOrEmpty(entity.getAuthor().getNickName()));
                //控制显示标签
                ViewUtils.bindUserTag(entity.getAuthor().getIdTags(), authorNameView, userTagView);
            } else {
                // Without an author only the tag view is hidden; the name, avatar and follow
                // button keep whatever they showed before.
                userTagView.setVisibility(View.GONE);
            }
            /****************************************主体部分******************************************/
            postTimeView.setText(DateUtils.formatRelativeChinese(entity.getPostTime()));
            // The content is parsed into clickable spans; LinkMovementMethod on the next line is
            // what makes those spans respond to taps.
            contentView.setText(ContentSpanUtils.buildClickableText(this, StringUtils.safeToStringOrEmpty(entity.getContent())));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            // Cleared first so that a rebind does not append a second set of pictures.
            picturesLayout.removeAllViews();
            if (!StringUtils.isEmptyList(entity.getPictures())) {
                for (int i = 0; i < entity.getPictures().size(); i++) {
                    // Each picture loads from its original-size URL; the index i is passed so the
                    // large-image swap can find this child later.
                    View view = createPictureView(StringUtils.safeToStringOrEmpty(entity.getPictures().get(i).getUrlOrigin()), i);
                    picturesLayout.addView(view);
                }
            }
            if (entity.getManga() != null) {
                relevanceMangaLayout.setTag(entity.getManga());
                relevanceMangaLayout.setVisibility(View.VISIBLE);
                mangaCoverView.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(entity.getManga().getLogo())));
                mangaNameView.setText(StringUtils.safeToStringOrEmpty(entity.getManga().getName()));
                mangaAuthorView.setText(getString(R.string.str_author) + ":" + StringUtils.safeToStringOrEmpty(entity.getManga().getAuthor()));
                mangaTypeView.setText(getString(R.string.str_type) + ":" + StringUtils.safeToStringOrEmpty(entity.getManga().getTypes()));
                mangaUpdateView.setText(getString(R.string.str_update_to) + StringUtils.safeToStringOrEmpty(entity.getManga().getDescription()));
                // The finished icon is shown only for manga marked as over.
                mangaOverIcon.setVisibility(entity.getManga().isOver() ? View.VISIBLE : View.GONE);
            } else {
                relevanceMangaLayout.setVisibility(View.GONE);
            }
            /****************************************点赞部分******************************************/
            likeButton.setText(String.valueOf(entity.getLikeTotal()));
            /**
             * A.把数据渲染到界面的赞组件上
             * B.绑定到被点击元素的属性中
             * */
            likeButton.setTag(entity);
            // Selected state mirrors the liked flag so the button looks pressed for posts the
            // viewer has liked.
            likeButton.setSelected(entity.isAlreadyLiked());
            // The likers row appears only with at least five likers; with four, it is hidden along
            // with both divider lines.
            if (StringUtils.isEmptyList(entity.getLikers()) || entity.getLikers().size() < 5) {
                likersLayout.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
            } else {
                lookingView.getDescriptor().setUsers(entity.getLikers());
                lookingView.updateView();
                likersLayout.setVisibility(View.VISIBLE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新被访问用户是否被关注按钮
     */
    private void updateAttentionButton(boolean selected) {
        // Three looks: not selected shows the follow prompt, selected while the author does not
        // follow back shows the following state, and selected with isFollowedVisitor true shows
        // the mutual state.
        attentionButton.setSelected(selected);
        if (!selected) {
            Drawable drawable;
            // From Lollipop on, the drawable is loaded with the activity theme; older versions use
            // the overload without a theme.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.mipmap.icon_other_attention, getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_other_attention);
            }
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionButton.setCompoundDrawables(null, drawable, null, null);
            attentionButton.setText(getString(R.string.str_other_attention));
            attentionButton.setTextColor(getResources().getColor(R.color.color_black));
        } else if (selected && !isFollowedVisitor) {
            Drawable drawable;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.mipmap.icon_other_had_attention, getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_other_had_attention);
            }
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionButton.setCompoundDrawables(null, drawable, null, null);
            attentionButton.setText(getString(R.string.str_other_unattention));
            attentionButton.setTextColor(getResources().getColor(R.color.color_9));
        } else if (selected && isFollowedVisitor) {
            Drawable drawable;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                drawable = getResources().getDrawable(R.mipmap.icon_attention_together, getTheme());
            } else {
                drawable = getResources().getDrawable(R.mipmap.icon_attention_together);
            }
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            attentionButton.setCompoundDrawables(null, drawable, null, null);
            attentionButton.setText(getString(R.string.str_other_together));
            attentionButton.setTextColor(getResources().getColor(R.color.color_8));
        }
    }

    /**
     * 根据URL图片地址，创建加载图片的控件，并填充UI和渲染数据
     */
    private View createPictureView(String url, final int position) {
        // Each picture view holds both a drawee and a LargerImageView sharing the same layout
        // parameters; the drawee shows ordinary images, and the large view takes over for bitmaps
        // taller than the screen.
        View v = LayoutInflater.from(this).inflate(R.layout.view_topic_detail_pic_with_larger, null);
        final SimpleDraweeView picture = (SimpleDraweeView) v.findViewById(R.id.simpleDraweeView);
        final LargerImageView largerView = (LargerImageView) v.findViewById(R.id.largerview);
        // At a density of 3, 10dp is 30px, and 7.5dp is 22.5, which the int cast truncates to
        // 22px.
        final int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        final int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f,
                getResources().getDisplayMetrics());
        // Square placeholder the width of the screen minus both side margins, for example 1080 − 2
        // × 30 = 1020px, used until the real image size is known.
        int mm = ManhuarenApplication.getScreenWidth() - 2 * horizontalPadding;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mm, mm);
        param.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        picture.setLayoutParams(param);
        largerView.setLayoutParams(param);
        BaseControllerListener baseControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                applyImageSize(id, (ImageInfo) imageInfo, anim);
            }

            public void applyImageSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    int imageWidth = imageInfo.getWidth();
                    int imageHeight = imageInfo.getHeight();
                    int maxWidth = (ManhuarenApplication.getScreenWidth() - 2 * horizontalPadding);
                    // Every image is scaled to exactly maxWidth, up or down, keeping its aspect
                    // ratio: a 500 by 800 image with maxWidth 1020 gets a height of 1020 / 500 ×
                    // 800 = 1632, so it is shown at 1020 by 1632.
                    if (imageWidth != maxWidth) {
                        double height = (((float) maxWidth / imageWidth) * imageHeight);
                        imageHeight = (int) height;
                        imageWidth = maxWidth;
                    }
                    RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    pp.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    picture.setLayoutParams(pp);
                    // The large view gets the same size so that a later swap in setLargePicture
                    // keeps the row height.
                    largerView.setLayoutParams(pp);
                }
            }
        };
        // Fresco runs postprocessors off the main thread, so the view swap is posted with
        // runOnUiThread.
        BasePostprocessor basePostProcessor = new BasePostprocessor() {
            @Override
            public void process(final Bitmap bitmap) {
                // Only bitmaps taller than the screen switch to the large view: a 1020 by 3000
                // bitmap on a 1920px-high screen does, a 1020 by 1632 one does not.
                if (bitmap != null && bitmap.getHeight() > ManhuarenApplication.getScreenHeight()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The captured index picks this picture's child in picturesLayout.
                            setLargePicture(position, bitmap);
                        }
                    });
                }
            }
        };
        // The postprocessor is attached to the request itself, so it sees each decoded bitmap of
        // this URL.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.safeToStringOrEmpty(url)))
                .setPostprocessor(basePostProcessor)
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request);
        DraweeController controller = controllerBuilder.setControllerListener(baseControllerListener).build();
        // The controller listener resizes the view once the final image is set, independently of
        // the postprocessor.
        picture.setController(controller);
        return v;
    }

    /**
     * 设置一个大图片
     */
    private void setLargePicture(int position, Bitmap largePic) {
        // Checks that the bitmap is not recycled and that picturesLayout still has a child at this
        // index, since a rebind may have rebuilt the layout before this runs.
        if (picturesLayout != null && largePic != null && !largePic.isRecycled() && picturesLayout.getChildCount() > position) {
            View view = picturesLayout.getChildAt(position);
            SimpleDraweeView picture = (SimpleDraweeView) view.findViewById(R.id.simpleDraweeView);
            LargerImageView largerView = (LargerImageView) view.findViewById(R.id.largerview);
            // The drawee is hidden and the large view shown in its place, with the same bitmap as
            // its source.
            picture.setVisibility(View.GONE);
            largerView.setVisibility(View.VISIBLE);
            largerView.setImage(ImageSources.fromBitmap(largePic));
        }
    }

    /**
     * 创建图片视图
     */
    @Deprecated
    private View createLegacyPictureView(String url) {
        // Unlike createPictureView, the returned view is the drawee itself, and no larger view is
        // placed in a layout next to it.
        final SimpleDraweeView picture = (SimpleDraweeView) LayoutInflater.from(this).inflate(R.layout.view_topic_detail_pic, null);
        final LargerImageView largerView = new LargerImageView(this);
        // The initial square is half the screen width, for example 540px on a 1080px screen.
        int mm = ManhuarenApplication.getScreenWidth() / 2;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mm, mm);
        final int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        final int verticalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7.5f,
                getResources().getDisplayMetrics());
        param.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        picture.setLayoutParams(param);
        largerView.setLayoutParams(param);
        BaseControllerListener baseControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {
                applyImageSize(id, (ImageInfo) imageInfo, anim);
            }

            public void applyImageSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (imageInfo != null) {
                    int imageWidth = imageInfo.getWidth();
                    int imageHeight = imageInfo.getHeight();
                    int maxWidth = (ManhuarenApplication.getScreenWidth() - 2 * horizontalPadding);
                    // Narrower images keep their own size and only wider ones shrink: 2040 by 1000
                    // with maxWidth 1020 becomes 1020 by 500.
                    if (imageWidth > maxWidth) {
                        double height = (((float) maxWidth / imageWidth) * imageHeight);
                        imageHeight = (int) height;
                        imageWidth = maxWidth;
                    }
                    LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    pp.setMargins(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    picture.setLayoutParams(pp);
                    largerView.setLayoutParams(pp);
                }
            }
        };
        BasePostprocessor basePostProcessor = new BasePostprocessor() {
            @Override
            public void process(Bitmap bitmap) {
                if (bitmap != null && bitmap.getHeight() > ManhuarenApplication.getScreenHeight()) {
                    largerView.setImage(ImageSources.fromBitmap(bitmap));
                }
            }
        };

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(StringUtils.safeToStringOrEmpty(url)))
                .setPostprocessor(basePostProcessor)
                .build();
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setImageRequest(request);
        DraweeController controller = controllerBuilder.setControllerListener(baseControllerListener).build();
        picture.setController(controller);
        return picture;
    }

    /**
     * Created on first use and kept for the activity's lifetime; initViews calls it before
     * bindListeners reads commentAdapter directly.
     */
    private TopicDetailCommentAdapter getCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new TopicDetailCommentAdapter();
            // The adapter gets the activity.
            commentAdapter.setActivity(this);
        }
        return commentAdapter;
    }

    /**
     * 加载帖子详情页面，并进行界面渲染
     */
    private void loadPostDetail() {
        // A blank topicId sends no request, so a missing intent extra leaves the post area empty.
        if (!StringUtils.isBlank(topicId)) {
            ApiRequests.getPost(topicId, new MHRCallbackListener<GetPostBean>() {
                @Override
                public void onPreExecute() {
                    // The loading indicator is hidden in each of the three result callbacks below.
                    showLoading();
                    super.onPreExecute();
                }

                // The cache key joins a fixed prefix with topicId, for example
                // topicDetailActivity_getPost_42 for topic 42; reading and saving use the same
                // key.
                @Override
                public GetPostBean onAsyncPreRequest() {
                    //读取本地缓存的帖子详情
                    return (GetPostBean) getCache("topicDetailActivity_getPost_" + topicId);
                }

                @Override
                public void onAsyncPreSuccess(GetPostBean data) {
                    //缓存话题的详情
                    saveCache(data, "topicDetailActivity_getPost_" + topicId);
                }

                @Override
                public void onSuccess(GetPostBean data) {
                    // The list and report button are shown on any success callback, even with null
                    // data; the error view is hidden and the post bound only when data is present.
                    commentListView.setVisibility(View.VISIBLE);
                    reportButton.setVisibility(View.VISIBLE);
                    /**
                     * 隐藏加载进度
                     * */
                    hideLoading();
                    if (data != null) {
                        errorView.setVisibility(View.GONE);
                        // The raw bean is wrapped in a TopicDetailHeadEntity, which bindPostDetail
                        // then stores as the tag of several buttons.
                        TopicDetailHeadEntity headEntity = new TopicDetailHeadEntity(data);
                        bindPostDetail(headEntity);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    //隐藏进度
                    hideLoading();
                    // Server-side errors always show the error view, whose retry button reruns the
                    // loads.
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(HttpException e) {
                    //隐藏进度
                    hideLoading();
                    // With a null exception the loading indicator is hidden but the error view
                    // keeps its current visibility.
                    if (e != null) {
                        errorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onOver() {

                }
            });
        }
    }

    /**
     * 查询帖子的广告策略
     * */
    private void loadAdStrategy(final int page) {
        // isLoadingComments guards the whole ads-then-comments chain: it is set here and cleared
        // only in the callbacks of loadHotComments, so a call made while one is running is
        // dropped. adEntity is cleared first so a failed ad request leaves no ads from an earlier
        // load.
        if (!StringUtils.isBlank(topicId) && !isLoadingComments) {
            isLoadingComments = true;
            adEntity = null;
            ApiRequests.getClubPostDetail(topicId, new MHRCallbackListener<AdstrategyBean>() {
                @Override
                public void onSuccess(AdstrategyBean data) {
                    if (data != null) {
                        // Only the post-detail ad block of the strategy is kept.
                        adEntity = new AdEntity(data.getClubPostDetailAd());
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
                    //自定义异常，或者请求网络错误，继续加载评论
                    loadHotComments(page);
                }
            });
        }
    }

    /**
     * 加载热门评论
     */
    private void loadHotComments(int page) {
        if (!StringUtils.isBlank(topicId)) {
            ApiRequests.getHotRepliesByPost(topicId, page, new MHRCallbackListener<TopicDetailCommentBean>() {
                @Override
                public TopicDetailCommentBean onAsyncPreRequest() {
                    // Comments use their own per-topic cache key, separate from the post's key.
                    return (TopicDetailCommentBean) getCache("topicDetailActivity_getHotRepliesByPost_" + topicId);
                }

                @Override
                public void onAsyncPreSuccess(TopicDetailCommentBean data) {
                    saveCache(data, "topicDetailActivity_getHotRepliesByPost_" + topicId);
                }

                @Override
                public void onSuccess(TopicDetailCommentBean data) {
                    // A null result only clears the loading flag and keeps the rows already shown.
                    if (data == null) {
                        isLoadingComments = false;
                    } else {
                        //合并我的数据 && 广告的数据
                        TopicDetailCommentEntity entity = new TopicDetailCommentEntity(data);
                        // Rows are replaced, not appended: the adapter is cleared, refilled
                        // through replaceItemsSilently, insertAds gets the list returned by
                        // getItems, and one notifyDataSetChanged follows.
                        getCommentAdapter().clearItems();
                        getCommentAdapter().replaceItemsSilently(entity.getResult());
                        insertAds(adEntity, (ArrayList<CommentInfoEntity>) getCommentAdapter().getItems());
                        getCommentAdapter().notifyDataSetChanged();
                        updateEmptyView();
                        // The count includes inserted ad rows. With 10 or more rows the footer
                        // link to the full list is expanded; with 9 or fewer it is collapsed again
                        // using the same negative-padding step as initViews.
                        if (getCommentAdapter().getItems().size() > 9) {
                            if (footView != null && (footView.getVisibility() == View.GONE)) {
                                footView.setVisibility(View.VISIBLE);
                                footView.setPadding(0, 0, 0, 0);
                                // The footer's click listener is attached only while it is
                                // expanded and removed when it collapses.
                                footTextView.setOnClickListener(createClickListener());
                            }
                        } else {
                            if (footView != null && (footView.getVisibility() != View.GONE)) {
                                footView.setVisibility(View.GONE);
                                footView.setPadding(0, 0, 0, -1 * footView.getHeight());
                                footTextView.setOnClickListener(null);
                            }
                        }
                        // The flag is cleared only after the footer update, so the whole refresh
                        // counts as one load.
                        isLoadingComments = false;
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    // Errors only clear the flag; the rows already shown stay as they are.
                    isLoadingComments = false;
                }

                @Override
                public void onFailure(HttpException e) {
                    isLoadingComments = false;
                }
            });
        }
    }

    /**
     * 根据评论数量显示空视图
     */
    public void updateEmptyView() {
        // Ad rows count as items, so a list that holds only ads hides the empty text.
        if (StringUtils.isEmptyList(getCommentAdapter().getItems())) {
            textEmpty.setVisibility(View.VISIBLE);
        } else {
            textEmpty.setVisibility(View.GONE);
        }
    }

    /***************************************以下是用户点击时，影响服务端数据的操作***********************************************************/

    /**
     * 发表评论
     */
    private void sendComment(String id, String contents) {
        // Blank content or a blank id only shows a toast and sends nothing.
        if (!StringUtils.isBlank(contents) && !StringUtils.isBlank(id)) {
            ApiRequests.newReply(id, contents, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    // Restored before the data check, so a success with null data still makes the
                    // button usable again.
                    sendButtonText.setText(getString(R.string.str_d_send));
                    if (data != null) {
                        if (sendingDialog != null && sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                        // The toast shows the server's message field from the reply response.
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(data.get("message")), ToastUtils.ToastPersonType.SUCCEED);
                        //清空输入
                        inputEditText.setText("");
                        /**
                         * 刷新当前页面，显示新增数据的问题
                         * */
                        if (getCommentAdapter() != null) {
                            // With more than nine rows the new reply is shown by opening the full
                            // list screen; otherwise this page reloads its ads and comments in
                            // place, subject to isLoadingComments.
                            if (getCommentAdapter().getItems().size() > 9) {
                                //跳转到评论列表页面
                                Intent intent = new Intent(TopicDetailActivity.this, CommentTopicActivity.class);
                                intent.putExtra("topicDetailAtyId", topicId);
                                intent.putExtra("topicDetailReplyAuthorId", replyAuthorId);
                                startActivity(intent);
                                needRefresh = true;
                            } else {
                                loadAdStrategy(10);
                            }
                        }
                        //移除掉发贴的UI信息
                        resetInputBox();
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                    // Every error path sets the button back to the send text so the user can try
                    // again.
                    sendButtonText.setText(getString(R.string.str_d_send));
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        if (sendingDialog != null && sendingDialog.isShowing()) {
                            sendingDialog.dismiss();
                        }
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                    // Restored even when the exception is null and no toast is shown.
                    sendButtonText.setText(getString(R.string.str_d_send));
                }
            });
        } else {
            ToastUtils.showTextByType(getString(R.string.str_topic_comment_no_content),
                    ToastUtils.ToastPersonType.NONE);
        }
    }

    /**
     * 点赞帖子
     */
    private void likePost(String id) {
        // A blank id sends nothing; the like button was already disabled by the click handler.
        if (!StringUtils.isBlank(id)) {
            ApiRequests.likePost(id, new MHRCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // Only a non-blank response counts as success. The tagged entity's count goes
                    // up by one, for example 12 to 13, and its liked flag is set so the next tap
                    // unlikes.
                    if (!StringUtils.isBlank(data)) {
                        likeButton.setEnabled(true);
                        likeButton.setSelected(true);
                        TopicDetailHeadEntity entity = (TopicDetailHeadEntity) likeButton.getTag();
                        if (entity != null) {
                            entity.setLikeTotal(entity.getLikeTotal() + 1);
                            likeButton.setText(entity.getLikeTotal() + "");
                            entity.setAlreadyLiked(true);
                        } else {
                            // Without a tagged entity the count shows 0.
                            likeButton.setText("0");
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    // Errors re-enable the button without changing its count or selected state.
                    likeButton.setEnabled(true);
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    likeButton.setEnabled(true);
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 取消点赞帖子
     */
    private void unlikePost(String id) {
        if (!StringUtils.isBlank(id)) {
            ApiRequests.unlikePost(id, new MHRCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {
                    // Re-enabled for every success callback, including one with blank data.
                    likeButton.setEnabled(true);
                    if (!StringUtils.isBlank(data)) {
                        likeButton.setSelected(false);
                        TopicDetailHeadEntity entity = (TopicDetailHeadEntity) likeButton.getTag();
                        if (entity != null) {
                            entity.setLikeTotal(entity.getLikeTotal() - 1);
                            // The stored total can go below zero but the shown count is clamped: a
                            // total of 0 becomes -1 in the entity while the button shows 0.
                            likeButton.setText((entity.getLikeTotal() <= 0 ? 0 : entity.getLikeTotal()) + "");
                            entity.setAlreadyLiked(false);
                        } else {
                            likeButton.setText("0");
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    likeButton.setEnabled(true);
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    likeButton.setEnabled(true);
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 点赞评论
     */
    private void likeComment(final CommentInfoEntity entity) {
        // Uses the same like endpoint as the post, with the comment's id. On non-null data the
        // comment's count and flag change and only its visible row is redrawn.
        if (commentAdapter != null) {
            ApiRequests.likePost(entity.getId(), new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    if (data != null) {
                        entity.setZanTotal(entity.getZanTotal() + 1);
                        entity.setAlreadyZan(true);
                        refreshCommentItem(commentListView, entity.getId(), commentAdapter);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 取消点赞评论
     */
    private void unlikeComment(final CommentInfoEntity entity) {
        if (commentAdapter != null) {
            ApiRequests.unlikePost(entity.getId(), new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    if (data != null) {
                        entity.setZanTotal(entity.getZanTotal() - 1);
                        entity.setAlreadyZan(false);
                        // Unlike redraws the whole list through the adapter and then also rebinds
                        // the visible row.
                        commentAdapter.notifyDataSetChanged();
                        refreshCommentItem(commentListView, entity.getId(), commentAdapter);
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 关注用户
     */
    private void followUser(int userId) {
        // The button switches to the followed look only when the response is non-blank; errors
        // show a toast and leave it unchanged.
        ApiRequests.follow(userId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    updateAttentionButton(true);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 取消关注用户
     */
    private void unfollowUser(int userId) {
        // The button switches back to the follow prompt only on a non-blank response.
        ApiRequests.unfollow(userId, new MHRCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (!StringUtils.isBlank(data)) {
                    updateAttentionButton(false);
                }
            }

            @Override
            public void onCustomException(String errorCode, String errorMessage) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                        ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                            ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * 删除帖子
     */
    private void deletePost(String id) {
        if (!StringUtils.isBlank(id)) {
            // Shown before the request starts and hidden in each of the three callbacks.
            showLoading();
            ApiRequests.deletePost(id, new MHRCallbackListener<HashMap<String, String>>() {
                @Override
                public void onSuccess(HashMap<String, String> data) {
                    hideLoading();
                    if (data != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(data.get("message")),
                                ToastUtils.ToastPersonType.SUCCEED);
                        // deleteType comes from the topicDetailDelPost extra and picks where to go
                        // after deletion: 1 sends a broadcast with the given action and closes, 2
                        // closes and opens CircleContentsActivity, 4 or 6 opens SelfDailyActivity
                        // and closes, 9 closes and opens OtherHomeActivity, and 3, 8 or any other
                        // value just close.
                        if (deleteType == 1) {
                            Intent intent = new Intent();
                            intent.setAction("com.soltetia.cartoon.fragments.SelfFragment");
                            sendBroadcast(intent);
                            finish();
                        } else if (deleteType == 2) {
                            finish();
                            startActivity(new Intent(TopicDetailActivity.this, CircleContentsActivity.class));//套圈详情
                        } else if (deleteType == 4 || deleteType == 6) {
                            //跳转到个人每日贴页面
                            startActivity(new Intent(TopicDetailActivity.this, SelfDailyActivity.class));
                            finish();
                        } else if (deleteType == 3) {
                            finish();
                        } else if (deleteType == 8) {
                            finish();
                        } else if (deleteType == 9) {
                            finish();
                            startActivity(new Intent(TopicDetailActivity.this, OtherHomeActivity.class));
                        } else {
                            finish();//其他删除直接返回
                        }
                    }
                }

                @Override
                public void onCustomException(String errorCode, String errorMessage) {
                    hideLoading();
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMessage),
                            ToastUtils.ToastPersonType.FAILURE);
                }

                @Override
                public void onFailure(HttpException e) {
                    hideLoading();
                    if (e != null) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(e.getErrorMessage()),
                                ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            });
        }
    }

    /**
     * 给对应的段落回复数据
     */
    private void replyToComment(CommentInfoEntity t, int position) {
        // The first keyboard offset seen is stored in titleLayout's tag and reused on every later
        // reply; until the keyboard listener reports, softInputOffset is 0.
        if (titleLayout.getTag() == null) {
            titleLayout.setTag(softInputOffset);
        }
        //当前手机的屏幕高度--手机的状态栏高度--Tab组件的高度--评论输入框的高度
        int topTag = ManhuarenApplication.getScreenHeight() - ReadScreenHelper.getStatusBarHeight((Context) this)
                - ((titleLayout.getLayoutParams().height * 2) - ManhuarenApplication.dpToPx(14)) - Integer.parseInt(titleLayout.getTag().toString());
        // topTag is the screen height minus the status bar, minus twice the title height less
        // 14dp, minus the stored offset: 1920 − 60 − (2 × 120 − 42) − 800 = 862px. For list
        // positions 3 or less, a header taller than that uses pan mode, while a shorter one uses
        // resize mode and scrolls one row earlier. Rows further down always use pan mode.
        if (position <= 3) {
            if (headerView.getMeasuredHeight() > topTag) {
                TopicDetailActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘把活动往上推
            } else {
                position--;
                TopicDetailActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        } else {
            TopicDetailActivity.this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘把活动往上推
        }
        // Stores the reply target and focuses the box. A named author adds a reply hint and the
        // comment tag that makes send reply to this comment; an author without a nickname clears
        // that tag, so the send goes to the post.
        if (t != null && inputEditText != null) {
            replyTarget = t;
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.requestFocus();
            if (replyTarget.getAuthor() != null && !StringUtils.isBlank(replyTarget.getAuthor().getNickName())) {
                // Any draft text is dropped when a named reply starts.
                inputEditText.setText(null);
                inputEditText.setHint(getResources().getString(R.string.str_reply) + ":" + StringUtils.safeToStringOrEmpty(replyTarget.getAuthor().getNickName()));
                inputEditText.setTag(R.id.tag_detail_comment, StringUtils.safeToStringOrEmpty(replyTarget.getAuthor().getNickName()));
            } else {
                inputEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                inputEditText.setTag(R.id.tag_detail_comment, null);
            }
        }
        //滚动到对应的评论
        commentListView.setSelectionFromTop(position + 1, topTag);
        // setSelectionFromTop just above puts list row position + 1 topTag pixels below the list's
        // top, and the keyboard is then shown for the box.
        showKeyboard(inputEditText);
    }

    /**
     * 当发贴成功之后，默认的输入框的状态
     */
    private void resetInputBox() {
        // Clearing the reply tag makes the send branch target the post; replyTarget itself is
        // kept, but it is read only while that tag is set.
        inputEditText.setTag(R.id.tag_detail_comment, null);
        inputEditText.setText(null);
        inputEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
        facialView.setVisibility(View.GONE);
    }

    /**
     * 刷新ListView某项
     * */
    private void refreshCommentItem(ListView listView, String commentId, TopicDetailCommentAdapter adapter) {
        // Redraws only the visible row whose comment id matches by handing its existing child view
        // back to the adapter's getView. Rows off screen are skipped, and the first match ends the
        // scan.
        if (listView != null) {
            int visibleFirstPosi = listView.getFirstVisiblePosition();
            int visibleLastPosi = listView.getLastVisiblePosition();
            for (int i = visibleFirstPosi; i <= visibleLastPosi; i++) {
                // The header and footer positions return null items, and the null check skips them
                // before the cast.
                if (listView.getItemAtPosition(i) != null && commentId.equals(((CommentInfoEntity) listView.getItemAtPosition(i)).getId())) {
                    // getChildAt counts from the first visible row, so list position 7 with first
                    // visible position 5 is child 2.
                    View view = listView.getChildAt(i - visibleFirstPosi);
                    if (adapter != null) {
                        // getView takes an adapter index, which is one less than the list position
                        // because of the header.
                        adapter.getView((i - 1), view, listView);
                    }
                    return;
                }
            }
        }
    }

    /**
     * 此处添加广告，位置数组中是第N位的index
     */
    private void insertAds(AdEntity adEntity, ArrayList<CommentInfoEntity> list) {
        // Needs a non-empty position array, a non-empty ad list and at least one comment;
        // otherwise the list is left untouched.
        if (adEntity != null && adEntity.getAdIndexPosition() != null && adEntity.getAdIndexPosition().length > 0 &&
                !StringUtils.isEmptyList(adEntity.getAds()) && !StringUtils.isEmptyList(list)) {
            //先对广告位置和对应的广告进行排序
            sortAdPositions(adEntity.getAdIndexPosition(), adEntity.getAds());
            // offset counts the ads already handled so later positions move past earlier inserted
            // rows; it also grows when an ad is skipped for falling past the end.
            int offset = 0;
            for (int i = 0; i < adEntity.getAdIndexPosition().length; i++) {
                // Each position pairs with the ad at the same index after sorting; three positions
                // with two ads insert at most two.
                if (adEntity.getAds().size() > i) {
                    AdEntity.Ad ad = adEntity.getAds().get(i);
                    CommentInfoEntity commentInfoEntity = new CommentInfoEntity();
                    commentInfoEntity.setAd(ad);
                    commentInfoEntity.setViewType(1);
                    // Positions are 1-based, and any value below 1 is placed at the top.
                    int itemPosition = adEntity.getAdIndexPosition()[i] - 1;
                    itemPosition = itemPosition < 0 ? 0 : itemPosition;
                    // With positions {5, 2} and ads {A, B} over 10 comments, sorting gives {2, 5}
                    // and {B, A}; B goes in at index 1, then offset is 1 and A goes in at 4 + 1 =
                    // 5. An index that reaches the list size is dropped, so an ad is never added
                    // after the last row.
                    if ((itemPosition + offset) < list.size()) {
                        list.add((itemPosition + offset), commentInfoEntity);
                    }
                    offset++;
                }
            }
        }
    }

    /**
     * 按广告位置升序排序，同时交换对应的广告
     * */
    private void sortAdPositions(int[] pos, ArrayList<AdEntity.Ad> ads) {
        // Exchange sort done in the array and list passed in: for each i, any later smaller
        // position is swapped into slot i, and the ads move with it. Positions {5, 2, 8} with ads
        // {A, B, C} become {2, 5, 8} with {B, A, C}.
        int i = 0;
        while (i < pos.length) {
            for (int j = i + 1; j < pos.length; j++) {
                if (pos[i] > pos[j]) {
                    int temp = pos[i];
                    pos[i] = pos[j];
                    pos[j] = temp;
                    // Ads are swapped only when both indexes exist in the ad list; a swap between
                    // positions past its end moves only the positions.
                    if (i < ads.size() && j < ads.size()) {
                        AdEntity.Ad adTemp = ads.get(i);
                        ads.set(i, ads.get(j));
                        ads.set(j, adTemp);
                    }
                }
            }
            i++;
        }
    }
}
