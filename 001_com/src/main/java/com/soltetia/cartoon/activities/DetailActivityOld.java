/*
 * Shows one manga's detail screen as a single list. The list header holds the cover, metadata,
 * intro, section tabs, recommendations and watchers; the rows are hot comments; a bottom bar
 * writes new comments or replies. Data arrives through chained callbacks: loadDetail binds the
 * detail and, on success, starts loadHotComments, while its onOver starts loadRecommend, whose
 * onOver starts loadWatchers, whose onOver starts loadAdStrategy. detailEntity is the shared model
 * most handlers read, and loadSections merges fresher section lists into it. The read button's tag
 * carries the reading-history entry used to resume, and onResume refreshes history, sections and
 * collection state every time the screen returns.
 */
package com.soltetia.cartoon.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.adapter.BaseListAdapter;
import com.soltetia.cartoon.adapter.HotCommentAdapter4;
import com.soltetia.cartoon.adapter.RecommendAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.AdstrategyBean;
import com.soltetia.cartoon.bean.CollectInfoBean;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.GetDetailBean;
import com.soltetia.cartoon.bean.GetHotCommentBean;
import com.soltetia.cartoon.bean.GetRecommendBean;
import com.soltetia.cartoon.bean.GetSectionsBean;
import com.soltetia.cartoon.bean.MangaDetailAdBean;
import com.soltetia.cartoon.bean.MangaSectionBean;
import com.soltetia.cartoon.bean.SendCommentBean;
import com.soltetia.cartoon.bean.WatchersBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.dialog.HintDialog;
import com.soltetia.cartoon.common.dialog.SectionListDialog;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.image.ImageOptions;
import com.soltetia.cartoon.common.read.ReadNavigator;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.KeyboardUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.ClassifyDescriptor2;
import com.soltetia.cartoon.common.view.ClassifyView;
import com.soltetia.cartoon.common.view.CommentTextWatcher;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.common.view.HorizontalListView;
import com.soltetia.cartoon.common.view.LookingDetailView;
import com.soltetia.cartoon.common.view.MyListView;
import com.soltetia.cartoon.common.view.RecycledImageView;
import com.soltetia.cartoon.common.view.RotateLoading;
import com.soltetia.cartoon.common.view.SectionDescriptor;
import com.soltetia.cartoon.common.view.SectionView;
import com.soltetia.cartoon.common.view.WatchersState;
import com.soltetia.cartoon.common.view.adview.MangaDetailAdView;
import com.soltetia.cartoon.entity.GetDetailEntity;
import com.soltetia.cartoon.entity.GetHotCommentEntity;
import com.soltetia.cartoon.entity.GetRecommendEntity;
import com.soltetia.cartoon.entity.GetSectionsEntity;
import com.soltetia.cartoon.entity.HotCommentEntity;
import com.soltetia.cartoon.entity.MangaSectionEntity;
import com.soltetia.cartoon.entity.ReadhistoryInfoEntity;
import com.soltetia.cartoon.entity.SendCommentEntity;
import com.soltetia.cartoon.entity.WatchersEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SectionCache;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.sync.SyncTimeHelper;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class DetailActivityOld extends BaseActivity {
    private RelativeLayout titleLayout;
    private View titleLine;
    private View line;
    private View headView;
    private View footView;
    private ImageView titleBgView;
    private TextView footText;
    private RelativeLayout footLayout;
    private MyListView listView;
    private ImageView backView;
    private ImageView downloadView;
    private ImageView shareView;
    private TextView hadReadText;
    private SimpleDraweeView coverImage;

    private RelativeLayout layout1;
    private RelativeLayout gradeLayout;
    private ImageView gradeModeView;
    private ImageView collectView;
    private RotateLoading loadingView;
    private RelativeLayout readButton;
    private RelativeLayout othersButton;
    private FrameLayout detailImageFrame;
    private TextView recommendText;
    private ImageView vomitView;
    private TextView emptyText;
    private TextView nameText;
    private TextView typeText;
    private TextView authorText;
    private TextView updateText;
    private TextView introText;
    private ImageView introArrow;
    private TextView grade1Text;
    private TextView grade2Text;
    private ImageView sectionMoreView;
    private RecommendAdapter recommendAdapter;
    private HorizontalListView recommendList;
    private LookingDetailView lookingView;
    private LinearLayout watchersSpace;
    private ClassifyView sectionClassify;
    private TextView updateTimeText;
    private View line2;
    private View line3;
    private RelativeLayout layout2;

    private HotCommentAdapter4 commentAdapter;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Manga shown by this screen. It stays -1 until initViews or onNewIntent reads the "mangaId"
     * extra, and -1 is also what getIntExtra returns when that extra is absent.
     */
    private int mangaId = -1;
    /**
     * Detail model built from the last successful detail response. It is null until then, which is
     * why most click handlers check it before use. loadSections later overwrites its section lists
     * and newest time with cached data.
     */
    private GetDetailEntity detailEntity;
    /**
     * Pixel height of the cover frame, 0.625 of the screen width in portrait. The scroll listener
     * reads it once, when it is built, to derive the distance over which the title bar fades in.
     */
    private int coverHeight = 0;
    /**
     * Latest keyboard height reported by KeyboardUtils. replyToComment caches the first value it
     * sees in titleLayout's tag and uses it to compute where the replied comment should sit above
     * the keyboard.
     */
    private int keyboardHeight = 0;
    /**
     * Index of the section tab last chosen by the user. showSections passes it back as the
     * selected index after rebuilding the tabs, so a refresh keeps the user's tab.
     */
    private int sectionPage = 0;

    //************ 回复 ***************
    private RelativeLayout facialContainer;
    private ImageView facialButton;
    private EditText sendEditText;
    private TextView sendBgText;
    private TextView sendText;
    private FacialView facialView;
    private ImageView sendIcon;
    /**
     * Comment the user is replying to, set by replyToComment. The send handler only posts a reply
     * to it while the edit text carries the tag_detail_comment tag; otherwise a plain comment is
     * posted.
     */
    private HotCommentEntity replyComment;

    private String pendingText = "";
    // 发表中动画
    private LoadingDialog sendingDialog;
    //**************************

    private SectionListDialog sectionDialog;
    /**
     * Header row naming the external source with its logo. bindDetail shows it only when the
     * detail's isFrame flag is 1.
     */
    private RelativeLayout frameLayout;
    private RecycledImageView frameSourceLogo;
    private TextView frameSourceText;
    /**
     * Ad view inside the list header. onResume asks it to recheck visibility and onDestroy
     * recycles it.
     */
    private MangaDetailAdView adView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Swipe-back is disabled because the list scrolls and the title bar reacts to vertical
        // drags on this screen.
        setSwipeBackEnable(false);

        // Keeps at most one instance of this screen in the application-wide map keyed by simple
        // class name. An older instance is finished and removed before this one registers itself,
        // so opening a recommended manga replaces the previous detail screen instead of stacking
        // another.
        HashMap<String, Activity> activities = ManhuarenApplication.getActivities();
        if (activities != null) {
            if (activities.containsKey(DetailActivityOld.class.getSimpleName())) {
                Activity activity = activities.get(DetailActivityOld.class.getSimpleName());
                if (activity != null) {
                    activity.finish();
                }
                activities.remove(DetailActivityOld.class.getSimpleName());
            }
        }

        if (activities != null) {
            activities.put(DetailActivityOld.class.getSimpleName(), this);
        }

        // 默认选中第一个章节分类
        sectionPage = 0;

    }

    @Override
    protected void initViews() {
        // The id is read before any view is set up because the comment adapter and loadDetail
        // below both need it.
        mangaId = getIntent().getIntExtra("mangaId", -1);

        listView = (MyListView) findViewById(R.id.lv_detail);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
        line = findViewById(R.id.v_line);
        titleLine = findViewById(R.id.v_rl_line);
        facialContainer = (RelativeLayout) findViewById(R.id.rl_facial);

        // The bottom input panel and its divider start hidden; the scroll listener shows them once
        // more than the header row is on screen.
        facialContainer.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        titleLine.setBackgroundResource(android.R.color.transparent);

        // Header and footer are inflated without a parent and attached to the list further down,
        // so their children are found through headView and footView rather than the activity's
        // findViewById.
        headView = LayoutInflater.from(this).inflate(R.layout.view_detail_headview, null);
        footView = LayoutInflater.from(this).inflate(R.layout.view_comment_foot, null);
        footText = (TextView) footView.findViewById(R.id.tv_foot);
        footLayout = (RelativeLayout) footView.findViewById(R.id.rl_foot);

        // 初始化BarView
        initTitleViews(0);

        // 初始化评论输入框
        initCommentInput();

        frameLayout = (RelativeLayout) headView.findViewById(R.id.rl_frame);
        frameLayout.setVisibility(View.GONE);
        frameSourceLogo = (RecycledImageView) headView.findViewById(R.id.tv_frame_source_logo);
        frameSourceText = (TextView) headView.findViewById(R.id.tv_frame_source);

        layout1 = (RelativeLayout) headView.findViewById(R.id.rl_layout1);
        collectView = (ImageView) headView.findViewById(R.id.iv_blue_collect_btn);
        gradeModeView = (ImageView) headView.findViewById(R.id.iv_grade_mode);
        gradeLayout = (RelativeLayout) headView.findViewById(R.id.rl_grade);
        loadingView = (RotateLoading) headView.findViewById(R.id.loading_detail);
        readButton = (RelativeLayout) headView.findViewById(R.id.rl_read_btn);
        othersButton = (RelativeLayout) headView.findViewById(R.id.rl_others_btn);

        // The read button stays invisible until bindDetail fills the header, so it cannot be
        // tapped before detailEntity exists.
        readButton.setVisibility(View.INVISIBLE);

        coverImage = (SimpleDraweeView) headView.findViewById(R.id.iv_image);
        detailImageFrame = (FrameLayout) headView.findViewById(R.id.fl_detail_image);
        recommendText = (TextView) headView.findViewById(R.id.tv_recommend);
        vomitView = (ImageView) headView.findViewById(R.id.iv_vomit);
        emptyText = (TextView) headView.findViewById(R.id.tv_empty);

        // 设置封面图片比例为 16：10
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailImageFrame.getLayoutParams();
        // Worked example: on a screen 1080 px wide the frame becomes 1080 by 675 px, since 1080 ×
        // 0.625 = 675. coverHeight keeps that value for the scroll listener.
        layoutParams.width = ManhuarenApplication.getScreenWidth();
        coverHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.625f);
        layoutParams.height = coverHeight;
        detailImageFrame.setLayoutParams(layoutParams);

        nameText = (TextView) headView.findViewById(R.id.tv_cartoon_name);
        nameText.setSelected(true);
        typeText = (TextView) headView.findViewById(R.id.tv_cartoon_type);
        authorText = (TextView) headView.findViewById(R.id.tv_cartoon_author);
        updateText = (TextView) headView.findViewById(R.id.tv_cartoon_update);
        hadReadText = (TextView) headView.findViewById(R.id.tv_hadread);
        introText = (TextView) headView.findViewById(R.id.tv_intro);
        introArrow = (ImageView) headView.findViewById(R.id.iv_arrow_down);
        grade1Text = (TextView) headView.findViewById(R.id.tv_grade_1);
        grade2Text = (TextView) headView.findViewById(R.id.tv_grade_2);
        sectionMoreView = (ImageView) headView.findViewById(R.id.iv_section_more);
        recommendList = (HorizontalListView) headView.findViewById(R.id.hlv_cartoon_arr);
        sectionClassify = (ClassifyView) headView.findViewById(R.id.view_detail_section);
        line2 = headView.findViewById(R.id.line2);
        line3 = headView.findViewById(R.id.line3);
        layout2 = (RelativeLayout) headView.findViewById(R.id.rl_layout2);
        updateTimeText = (TextView) headView.findViewById(R.id.tv_update_time);
        lookingView = (LookingDetailView) headView.findViewById(R.id.looing_people);
        // 初始化围观
        lookingView.updateView();
        watchersSpace = (LinearLayout) headView.findViewById(R.id.ll_space);

        // 设置提示文本
        sendEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));

        adView = (MangaDetailAdView) headView.findViewById(R.id.adview);

        // The header is added before the adapter is set. From then on list positions count the
        // header as row 0, which is why the item click handler subtracts one before replying.
        listView.addHeaderView(headView);
        commentAdapter = new HotCommentAdapter4();
        commentAdapter.setMangaId(mangaId);
        commentAdapter.setActivity(this);
        listView.setAdapter(commentAdapter);
        listView.addFooterView(footView);
        // The footer starts hidden and collapsed by a negative bottom padding equal to its height;
        // setFootVisible toggles this same pair later. Its click listeners are cleared so the
        // hidden footer does nothing until enough comments exist.
        footView.setVisibility(View.GONE);
        footView.setPadding(0, 0, 0, footView.getHeight() * -1);
        footText.setOnClickListener(null);
        footLayout.setOnClickListener(null);

        // 调整阅读与其他按钮宽高
        adjustButtonSizes();

        // 加载漫画详情
        loadDetail(mangaId);

        // Shared sending dialog; the comment and reply callbacks dismiss it when it is showing,
        // whatever the result.
        sendingDialog = new LoadingDialog(this);
        sendingDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_ing)));

        // Keeps keyboardHeight current on every keyboard show or hide, for use by replyToComment.
        KeyboardUtils.listenKeyboardState(this, new KeyboardUtils.OnKeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int height, boolean show) {

                keyboardHeight = height;

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On either orientation the list jumps back to the header first, so the resized cover is
        // what the user sees.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            listView.requestFocusFromTouch();
            listView.setSelection(0);
            adjustCoverSize(Configuration.ORIENTATION_LANDSCAPE);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            listView.requestFocusFromTouch();
            listView.setSelection(0);
            adjustCoverSize(Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Resizes the cover frame for an orientation. Landscape fills the screen height minus the
     * status bar, for example 1920 − 72 = 1848 px tall; portrait restores 0.625 × width and
     * updates coverHeight too. Any other orientation value leaves the frame untouched.
     */
    private void adjustCoverSize(int orientationOfScreen) {

        if (orientationOfScreen == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailImageFrame.getLayoutParams();
            layoutParams.width = ManhuarenApplication.getScreenWidth();
            layoutParams.height = ManhuarenApplication.getScreenHeight() - ReadScreenHelper.getStatusBarHeight(this);
            detailImageFrame.setLayoutParams(layoutParams);
        } else if (orientationOfScreen == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) detailImageFrame.getLayoutParams();
            layoutParams.width = ManhuarenApplication.getScreenWidth();
            coverHeight = (int) (ManhuarenApplication.getScreenWidth() * 0.625f);
            layoutParams.height = coverHeight;
            detailImageFrame.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // History and sections are reloaded on each resume because reading happens in
        // ReadActivity, which can change the last read section and the per-section read state
        // while this screen is paused.
        loadReadHistory();

        loadSections();

        // Collection state is recomputed for the current user on each resume, so a collect change
        // made on another screen shows here.
        setCollectSelected(
                CollectFacade.isCollected(UserSession.getCurrentUserId(), mangaId));

        if (adView != null && adView.getDescriptor().getDetailAd() != null ||
                adView.getDescriptor().getPlatformAds() != null) {
            adView.checkAdVisibility();
        }
    }

    /**
     * Refreshes section lists through ApiRequests. Local caches decide whether a network request
     * is needed, and the result is merged into detailEntity before the tabs are rebuilt. It is
     * public and also runs on every resume.
     */
    public void loadSections(){
        ApiRequests.getSections(mangaId, new MHRCallbackListener<GetSectionsBean>() {
            String version = "";
            boolean isNet = true;
            @Override
            public GetSectionsBean onAsyncPreRequest() {
                GetSectionsBean oldData = null;
                GetDetailBean getDetailBean = (GetDetailBean) SaveDataStore.getSerializableCached("detailactivity_mangadetail" + mangaId);
                // No cached detail: isNet goes false and the placeholder carries an empty version,
                // so onAsyncCustomData's version check skips merging until loadDetail has cached a
                // detail.
                if (getDetailBean == null) {
                    isNet = false;
                    oldData = new GetSectionsBean();
                    oldData.setMangaDetailVersion("");
                } else {
                    // Cached sections come back with read state applied, and their detail version
                    // is remembered from them.
                    oldData = SectionCache.getSectionsWithReadState(mangaId);
                    if(oldData != null) {
                        version = StringUtils.safeToStringOrEmpty(oldData.getMangaDetailVersion());
                    }
                }
                return oldData;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNet;
            }

            @Override
            public void onAsyncPreOriginal(String response) {
                // 保存章节原始数据
                SectionCache.saveSectionsJson(mangaId, response);
                SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
            }

            @Override
            public Object onAsyncCustomData(GetSectionsBean data, boolean isNetWork) {

                GetSectionsEntity sectionsEntity = null;

                // detailEntity must already exist, so sections can never be merged before the
                // detail has loaded. Data is reread from SectionCache with read state instead of
                // taking the passed bean.
                if (data != null && !"".equals(
                        data.getMangaDetailVersion()) && detailEntity != null) {

                    GetSectionsBean detail = SectionCache.getSectionsWithReadState(mangaId);
                    sectionsEntity = new GetSectionsEntity(detail);

                    // Each list replaces the detail's list only when non-empty, so an empty word,
                    // roll or episode list in the cache never wipes sections already shown.
                    if (!StringUtils.isEmptyList(sectionsEntity.getMangaWords())) {
                        detailEntity.setMangaWords(sectionsEntity.getMangaWords());
                    }

                    if (!StringUtils.isEmptyList(sectionsEntity.getMangaRolls())) {
                        detailEntity.setMangaRolls(sectionsEntity.getMangaRolls());
                    }

                    if (!StringUtils.isEmptyList(sectionsEntity.getMangaEpisode())) {
                        detailEntity.setMangaEpisode(sectionsEntity.getMangaEpisode());
                    }

                    detailEntity.setMangaNewestTime(
                            StringUtils.safeToStringOrEmpty(sectionsEntity.getMangaNewestTime()));

                }

                return sectionsEntity;
            }

            @Override
            public void onCustomData(Object data, boolean isNetWork) {
                GetSectionsEntity sectionsEntity = null;
                if (data instanceof GetSectionsEntity)
                    sectionsEntity = (GetSectionsEntity) data;

                if (sectionsEntity != null) {
                    updateUpdateStatus(detailEntity);
                    if (detailEntity.getMangaSectionType() != 2 && detailEntity.getMangaSectionType() != 3) {
                        showSections();
                    }
                }
            }

            @Override
            public void onSuccess(GetSectionsBean data, boolean isNetWork) {

            }

            @Override
            public void onCustomException(String code, String message) {
                // Server-side errors for sections are only logged; the header keeps whatever
                // sections it already shows.
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onOver() {

            }
        });
    }

    /**
     * Handles a new launch intent reaching this live instance. setIntent comes first so getIntent
     * returns the new extras; the detail is then reloaded, and the resume that follows reloads
     * history and sections for the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        mangaId = getIntent().getIntExtra("mangaId", -1);
        loadDetail(mangaId);
    }

    /**
     * Looks up the fixed title bar in the activity layout; it stays in place while the list
     * scrolls. Share gets its listener in bindListeners rather than here.
     */
    private void initTitleViews(int action) {

        titleBgView = (ImageView) findViewById(R.id.iv_title_bg);
        backView = (ImageView) findViewById(R.id.iv_back);
        shareView = (ImageView) findViewById(R.id.iv_share);
        downloadView = (ImageView) findViewById(R.id.iv_download);

        backView.setOnClickListener(getClickListener());
        downloadView.setOnClickListener(getClickListener());
    }

    /**
     * Dark icons and a visible divider, used once the header has mostly scrolled away and the bar
     * behind them is nearly opaque.
     */
    private void setTitleDarkIcons() {
        backView.setImageResource(R.mipmap.icon_black_back);
        downloadView.setImageResource(R.mipmap.btn_d_balck_download);
        shareView.setImageResource(R.mipmap.btn_black_share);

        titleLine.setBackgroundResource(R.color.color_title_down_line);
    }

    /**
     * Light icons with no divider, used while the cover is still visible behind the title bar.
     */
    private void setTitleLightIcons() {
        backView.setImageResource(R.mipmap.icon_white_back);
        downloadView.setImageResource(R.mipmap.btn_d_white_download);
        shareView.setImageResource(R.mipmap.btn_white_share);

        titleLine.setBackgroundResource(android.R.color.transparent);
    }

    /**
     * Values of 10 or less are ignored so the icons keep their previous alpha. The scroll listener
     * relies on this: when topAlpha reaches 1 the light icons stay as they were instead of
     * vanishing. Before Jelly Bean the older ImageView.setAlpha(int) is used.
     */
    private void setActionAlpha(int alpha) {
        if (alpha > 10){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                backView.setImageAlpha(alpha);
                downloadView.setImageAlpha(alpha);
                shareView.setImageAlpha(alpha);

            } else {
                backView.setAlpha(alpha);
                downloadView.setAlpha(alpha);
                shareView.setAlpha(alpha);
            }
        }

    }

    /**
     * Fades the title bar's background image. The scroll listener passes 255 minus the bar
     * colour's alpha, so the image fades out exactly as the solid colour fades in.
     */
    private void setCoverAlpha(int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            titleBgView.setImageAlpha(alpha);
        } else {
            titleBgView.setAlpha(alpha);
        }
    }

    /**
     * Slides the bottom input panel in or out with its divider. When the panel is already in the
     * requested state it returns at once, so repeated idle scroll events do not replay the
     * animation.
     */
    private void toggleFacialPanel(final boolean show) {
        if (show && facialContainer.getVisibility() == View.VISIBLE || !show && facialContainer.getVisibility() == View.GONE) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(this, show ? R.anim.slide_bottom_in : R.anim.slide_bottom_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // After sliding in, the list gets bottom padding equal to the panel's height so its
            // last rows are not hidden behind the panel; sliding out removes the padding.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (show) {
                    listView.setPadding(0, 0, 0, facialContainer.getMeasuredHeight());
                } else {
                    listView.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Visibility is switched before the animation starts, so the slide-in is drawn and the
        // hidden state is final even if the animation is cut short.
        facialContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        line.setVisibility(show ? View.VISIBLE : View.GONE);
        facialContainer.startAnimation(animation);
    }

    /**
     * 标记收藏状态
     *
     * @param selected
     */
    private void setCollectSelected(boolean selected) {
        collectView.setSelected(selected);
        othersButton.setSelected(selected);
    }

    /**
     * Wires the bottom comment bar found in the activity layout. The emoji grid's descriptor is
     * filled by EmoticonLoader once, before the views are built from it.
     */
    private void initCommentInput() {
        sendText = (TextView) findViewById(R.id.tv_send);
        sendIcon = (ImageView) findViewById(R.id.iv_send);
        facialButton = (ImageView) findViewById(R.id.iv_facial);
        sendEditText = (EditText) findViewById(R.id.et_send);
        sendBgText = (TextView) findViewById(R.id.tv_send_bg);

        facialView = (FacialView) findViewById(R.id.fv_facial);
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());
        facialView.populateViews();

        sendText.setOnClickListener(getClickListener());
        sendIcon.setOnClickListener(getClickListener());
        facialButton.setOnClickListener(getClickListener());
    }

    /**
     * Switches the bottom area between the emoji grid and the soft keyboard. The button icon
     * always shows what the next tap will switch to. Failures from the input manager are
     * swallowed.
     */
    private void toggleFacial() {
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (facialView.getVisibility() == View.VISIBLE) {
                facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                facialView.setVisibility(View.GONE);
                // SHOW_FORCED brings the keyboard back as the emoji grid closes, so the input area
                // is never left empty.
                manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                facialButton.setImageResource(R.mipmap.icon_c_keyboard_normal);
                manager.hideSoftInputFromWindow(sendEditText.getWindowToken(), 0);
                facialView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Attaches listeners to views found in initViews and initCommentInput, so those must already
     * have run.
     */
    @Override
    protected void bindListeners() {
        othersButton.setOnClickListener(getClickListener());
        sectionMoreView.setOnClickListener(getClickListener());
        introArrow.setOnClickListener(getClickListener());
        introText.setOnClickListener(getClickListener());
        readButton.setOnClickListener(getClickListener());
        shareView.setOnClickListener(getClickListener());
        footText.setOnClickListener(getClickListener());
        sendEditText.setOnClickListener(getClickListener());
        // The text watcher receives the activity along with the edit text.
        sendEditText.addTextChangedListener(new CommentTextWatcher(sendEditText, this));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Fade distance for the title bar, taken from coverHeight when this listener is built;
            // for a 675 px cover it is 337. If coverHeight is still 0 here, the first scroll falls
            // back to the header's height, or to 150 when that is also 0.
            int threshold = coverHeight / 2;
            int visibleCount = 0;
            // Bar alpha at which the dark icons start to fade in, used by the downAlpha step
            // below.
            int alphaStart = 127;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // When at most one row is visible, only the header is on screen, so the input
                    // panel is hidden once scrolling stops; otherwise it is shown.
                    if (visibleCount <= 1){
                        toggleFacialPanel(false);
                    } else {
                        toggleFacialPanel(true);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    // 快速滑动时收起软键盘
                    hideKeyboard(sendEditText);

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Cached for onScrollStateChanged, which gets no item counts of its own.
                visibleCount = visibleItemCount;
                // The fade is only recalculated while the header is the first visible row; its
                // negated top is how far it has scrolled up.
                if (listView.getChildAt(0) != null && firstVisibleItem == 0) {
                    if (threshold == 0) {
                        threshold = listView.getChildAt(0).getHeight();
                        if (threshold == 0) threshold = 150;
                    }

                    int top = -listView.getChildAt(0).getTop();
                    // Worked example with a threshold of 337: a scroll of 168 px gives 168/337 ×
                    // 255 = 127, so the bar colour has alpha 127 and the cover image 128. Past 337
                    // px the value is clamped to 255.
                    int alpha = (int) ((float) top / threshold * 255);
                    if (alpha > 255) {
                        alpha = 255;
                    }

                    titleLayout.setBackgroundColor(Color.argb(alpha, 255, 243, 107));
                    setCoverAlpha(255 - alpha);

                    // topAlpha falls twice as fast as the bar appears. At alpha 127 it is 255 −
                    // 254 = 1, so the light icons stay and setActionAlpha ignores the value.
                    int topAlpha = 255 - (alpha * 2 > 255 ? 255 : alpha * 2);
                    if (topAlpha > 0) {
                        setTitleLightIcons();
                    }

                    setActionAlpha(topAlpha);

                    if (topAlpha <= 0) {
                        setTitleDarkIcons();

                        // Once topAlpha reaches 0 the dark icons fade back in from the point where
                        // the bar passes 127. At a scroll of 300 px, alpha 227 gives downAlpha
                        // (227 − 127) × 2 = 200, clamped to 255.
                        int downAlpha = (alpha - alphaStart) * 2;
                        if (downAlpha > 255) {
                            downAlpha = 255;
                        }

                        setActionAlpha(downAlpha);
                    }
                }

                // Any position past the header forces a fully opaque bar, because a fast fling can
                // skip the frames where the header row computed 255.
                if (firstVisibleItem > 0) {
                    titleLayout.setBackgroundColor(Color.argb(255, 255, 243, 107));
                }
            }
        });

        // Opens the tapped recommendation as a new detail screen. The new instance's initData
        // finishes this one, so only one detail screen stays alive.
        recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendAdapter adapter = (RecommendAdapter) recommendList.getAdapter();
                if (adapter != null) {
                    int mangaId = adapter.getItem(position).getMangaId();
                    final Intent intent = new Intent(DetailActivityOld.this, DetailActivityOld.class);
                    intent.putExtra("mangaId", mangaId);
                    startActivity(intent);

                    // Umeng统计
                    UmengEvents.trackDetailRecommend(DetailActivityOld.this);
                }
            }
        });

        try {
            // Any touch on the list closes the emoji grid and the keyboard. Returning true when
            // the keyboard was actually hidden consumes that touch, so the dismissing tap does not
            // also scroll or click a row.
            listView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean flag = false;
                    try {
                        facialView.setVisibility(View.GONE);

                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (getCurrentFocus() != null) {
                            flag = manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                        } else {
                            flag = manager.hideSoftInputFromWindow(sendEditText.getWindowToken(), 0);
                        }
                    } catch (Exception e) {

                    }

                    return flag;
                }
            });
        } catch (Exception e) {

        }

        // The parent's adapter includes the header, so a row position is one more than the
        // comment's index; that index is what replyToComment is given.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotCommentEntity entity = (HotCommentEntity) parent.getAdapter().getItem(position);
                replyToComment(entity, position - 1);
            }
        });

        // 选择表情
        facialView.getDescriptor().setSelectListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelect(FacialBean facial) {
                // Inserts the chosen emoji at the cursor position.
                Editable editable = sendEditText.getText();
                int editIndex = sendEditText.getSelectionStart();
                // Picture emojis go in as bracketed name text with an image span drawn over it, so
                // the text that gets sent still holds "[name]". Other emojis insert their name as
                // plain text.
                if (facial.isPic()) {
                    String str = "[" + facial.getName() + "]";
                    SpannableStringBuilder builder = new SpannableStringBuilder(str);
                    Drawable drawable = getResources().getDrawable(facial.getId());
                    // Bounds are a fixed 50 by 50 pixels regardless of screen density.
                    drawable.setBounds(0, 0, 50, 50);
                    ImageSpan span = new ImageSpan(drawable);
                    builder.setSpan(span, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(editIndex, builder);
                } else {
                    editable.insert(editIndex, facial.getName());
                }
            }
        });

        // Gaining focus with blank text drops any pending reply target and restores the plain
        // comment hint, so an abandoned reply does not linger.
        sendEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p1, boolean p2) {
                if (p2){
                    if (StringUtils.isBlank(sendEditText.getText().toString())) {
                        resetCommentInput();
                    }
                }
            }


        });



    }

    // 获取艾特的请求结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the result code rather than the request code; only a member selection from
        // MembersActivity is handled.
        switch (resultCode) {
            case MembersActivity.RESULT_MEMBER_SELECTED:
                ContentParserBean bean = new ContentParserBean();
                bean.setType("mention");
                // The user id falls back to 0 when no result data is returned.
                int userId = 0;
                if (data != null)
                    userId = data.getIntExtra("memberId", 0);
                // The mention bean built here is inserted at the cursor by ContentSpanUtils; at
                // send time the tag_detail_at map turns such mentions into their sent form.
                bean.setIgnoreAtSymbol(0);
                bean.setUserId(userId);
                bean.setUserName(StringUtils.safeToStringOrEmpty(data.getStringExtra("memberName")));

                // 插入艾特
                ContentSpanUtils.insertMentionOrLink(sendEditText, bean);
                break;
        }
    }

    /**
     * Builds a fresh listener on each call. It dispatches on the clicked view's id, so a single
     * instance serves the title bar, header, footer and input bar alike.
     */
    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Read button: its tag holds the reading-history entry set by loadReadHistory, or
                // nothing when this manga was never read.
                if (id == R.id.rl_read_btn) {
                    if (v.getTag() != null) {
                        ReadhistoryInfoEntity readhistoryInfoEntity = (ReadhistoryInfoEntity) v.getTag();
                        // When the manga's vulgar flag is 1, ReadNavigator may show its own dialog
                        // instead; a true result means it took over and no reader is opened here.
                        if (detailEntity.getMangaIsVulgar() == 1) {

                            if (ReadNavigator.showReadDialog(DetailActivityOld.this, mangaId,
                                    readhistoryInfoEntity.getSectionId(),
                                    StringUtils.safeToStringOrEmpty(nameText.getText()),
                                    readhistoryInfoEntity.getMangaSectionType(),
                                    readhistoryInfoEntity.getMangaSectionUrl(), 0, 0,
                                    detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl(),
                                    detailEntity.getMangaIsOver(),
                                    detailEntity.getMangaVulgarDescription(),
                                    detailEntity.getMangaVulgarImage(),
                                    detailEntity.getMangaVulgarTitle())) {
                                return;
                            }

                        }

                        // Resumes at the saved section with both saved page positions.
                        final Intent intent = new Intent(DetailActivityOld.this, ReadActivity.class);
                        intent.putExtra("mangaId", mangaId);
                        intent.putExtra("sectionId", readhistoryInfoEntity.getSectionId());
                        intent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(readhistoryInfoEntity.getMangaName()));
                        intent.putExtra("appReadPage", readhistoryInfoEntity.getSectionApppage());
                        intent.putExtra("remoteReadPage", readhistoryInfoEntity.getSectionPage());
                        startActivity(intent);

                    } else {

                        // Without history the start section is chosen from the detail model, so
                        // nothing happens before the detail has loaded.
                        if (detailEntity == null)
                            return;

                        // 定义要跳转到的部类章的id
                        int sectionId = -1;
                        int sectionType = 0;
                        String sectionUrl = "";
                        // Rolls are preferred, then words, then episodes, and the last element of
                        // the first non-empty list is used. For rolls [A, B, C] the reader opens
                        // at C; with no lists at all, sectionId stays -1.
                        if (!StringUtils.isEmptyList(detailEntity.getMangaRolls())) {
                            sectionId = detailEntity.getMangaRolls().get(detailEntity.getMangaRolls().size() - 1).getSectionId();
                            sectionType = detailEntity.getMangaRolls().get(detailEntity.getMangaRolls().size() - 1).getSectionType();
                            sectionUrl = detailEntity.getMangaRolls().get(detailEntity.getMangaRolls().size() - 1).getSectionUrl();
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaWords())) {
                            sectionId = detailEntity.getMangaWords().get(detailEntity.getMangaWords().size() - 1).getSectionId();
                            sectionType = detailEntity.getMangaWords().get(detailEntity.getMangaWords().size() - 1).getSectionType();
                            sectionUrl = detailEntity.getMangaWords().get(detailEntity.getMangaWords().size() - 1).getSectionUrl();
                        } else if (!StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
                            sectionId = detailEntity.getMangaEpisode().get(detailEntity.getMangaEpisode().size() - 1).getSectionId();
                            sectionType = detailEntity.getMangaEpisode().get(detailEntity.getMangaEpisode().size() - 1).getSectionType();
                            sectionUrl = detailEntity.getMangaEpisode().get(detailEntity.getMangaEpisode().size() - 1).getSectionUrl();
                        }

                        if (detailEntity.getMangaIsVulgar() == 1) {
                            if (ReadNavigator.showReadDialog(DetailActivityOld.this, mangaId, sectionId,
                                    StringUtils.safeToStringOrEmpty(nameText.getText()), sectionType, sectionUrl,
                                    0, 0, detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl()
                                    , detailEntity.getMangaIsOver(),
                                    detailEntity.getMangaVulgarDescription(),
                                    detailEntity.getMangaVulgarImage(),
                                    detailEntity.getMangaVulgarTitle())) {
                                return;
                            }
                        }

                        // This start-from-scratch path passes only the manga and section ids, with
                        // no page positions.
                        final Intent intent = new Intent(DetailActivityOld.this, ReadActivity.class);
                        intent.putExtra("mangaId", mangaId);
                        intent.putExtra("sectionId", sectionId);
                        startActivity(intent);
                    }

                    // Umeng统计
                    if (detailEntity != null)
                        UmengEvents.trackDisabledEventAlt(DetailActivityOld.this, detailEntity.getMangaName());
                } else if (id == R.id.rl_others_btn) {
                    // The button's current selected state decides the direction: a selected button
                    // uncollects, an unselected one collects.
                    collectManga(!v.isSelected());

                    // Umeng统计
                    UmengEvents.trackDetailCollect(DetailActivityOld.this);
                } else if (id == R.id.iv_back) {
                    // The slide-out exit animation must be set right after finish to replace the
                    // default transition.
                    finish();
                    overridePendingTransition(0, R.anim.slide_right_out);

                    // Umeng统计
                    UmengEvents.trackDetailBack(DetailActivityOld.this);
                } else if (id == R.id.iv_download) {
                    // Download needs the loaded detail; the cover URL comes from the tag
                    // bindDetail stored on the cover view.
                    if (detailEntity != null) {
                        Intent intent = new Intent(DetailActivityOld.this, DownloadActivity.class);
                        intent.putExtra("mangaId", mangaId);
                        intent.putExtra("mangaCover", StringUtils.safeToStringOrEmpty(coverImage.getTag()));
                        intent.putExtra("mangaTitle", StringUtils.safeToStringOrEmpty(nameText.getText()));
                        startActivity(intent);

                        // Umeng统计
                        UmengEvents.trackDetailDownload(DetailActivityOld.this);
                    }
                } else if (id == R.id.iv_section_more) {
                    // Opens the full section list dialog, creating it only once. Each open
                    // refreshes its title, selected tab, sections and current section.
                    if (detailEntity != null) {
                        // 章节列表对话框
                        if (sectionDialog == null)
                            sectionDialog = new SectionListDialog(DetailActivityOld.this, SectionListDialog.TYPE_ROLL, SectionListDialog.TYPE_ROLL);

                        // The dialog receives a new entity holding the detail's current three
                        // lists, not the cached section entity.
                        GetSectionsEntity sectionsEntity = new GetSectionsEntity();
                        sectionsEntity.setMangaEpisode(detailEntity.getMangaEpisode());
                        sectionsEntity.setMangaRolls(detailEntity.getMangaRolls());
                        sectionsEntity.setMangaWords(detailEntity.getMangaWords());

                        // 设置标题
                        sectionDialog.setTitle(detailEntity.getMangaName());
                        // 设置数据
                        sectionDialog.setCurrentPosition(sectionClassify.getPosition());
                        sectionDialog.setSectionsEntity(sectionsEntity);
                        // 设置当前看到的章节
                        if (readButton.getTag() == null) {
                            // -1 means no history, so no section is marked as current in the
                            // dialog.
                            sectionDialog.setCurrentSection(-1);
                        } else {
                            ReadhistoryInfoEntity readhistoryInfoEntity = (ReadhistoryInfoEntity) readButton.getTag();
                            sectionDialog.setCurrentSection(readhistoryInfoEntity.getSectionId());
                        }
                        sectionDialog.refreshData();

                        // Umeng统计
                        UmengEvents.trackDetailSectionDialog(DetailActivityOld.this);
                    }
                } else if (id == R.id.iv_facial) {
                    toggleFacial();

                    // Umeng统计
                    UmengEvents.trackDetailExpression(DetailActivityOld.this);

                } else if (id == R.id.tv_send) {
                    // While the button shows the sending text a post is in flight, so further taps
                    // are ignored until a callback restores the label.
                    String tip = sendText.getText().toString();
                    if (!tip.equals(StringUtils.safeToStringOrEmpty(getString(R.string.str_d_send_ing)))) {
                        if (StringUtils.isBlank(sendEditText.getText().toString())) {
                            Resources resources = getResources();
                            String info = resources.getString(R.string.str_send_post_content_error);
                            ToastUtils.showTextByType(info, ToastUtils.ToastPersonType.NONE);
                        } else {

                            String sendString = sendEditText.getText().toString();
                            // The label switches to sending before the request starts, which
                            // blocks double sends.
                            sendText.setText(getString(R.string.str_d_send_ing));

                            hideKeyboard(sendEditText);

                            // The tag_detail_comment tag, set by replyToComment, marks reply mode;
                            // without it the text is posted as a new comment.
                            if (sendEditText.getTag(R.id.tag_detail_comment) != null) {

                                // 替换有效的@
                                if (sendEditText.getTag(R.id.tag_detail_at) != null) {
                                    // The tag_detail_at map pairs each displayed mention with the
                                    // text to send instead. Every occurrence of each key is
                                    // replaced before posting.
                                    HashMap<String, String> hashMap = (HashMap<String, String>) sendEditText.getTag(R.id.tag_detail_at);
                                    Object[] keys = hashMap.keySet().toArray();
                                    for (int i = 0; i < keys.length; i++) {
                                        sendString = sendString.replace(keys[i].toString(), hashMap.get(keys[i]));
                                    }
                                }

                                if (commentAdapter != null && replyComment != null) {

                                    // The fourth argument differs by account: user id -1 sends
                                    // getAvatar, a logged-in user without a nickname sends
                                    // getUserAvatar, and otherwise the nickname is sent.
                                    if (UserSession.getUserId() == -1) {
                                        postReply(mangaId, (replyComment.getTopicId()), replyComment.getCommentId(),
                                                StringUtils.safeToStringOrEmpty(UserSession.getAvatar()),
                                                replyComment.getUserId(), replyComment.getUserName(), sendString);
                                    } else {
                                        if (StringUtils.isBlank(UserSession.getNickName())) {
                                            postReply(mangaId, (replyComment.getTopicId()), replyComment.getCommentId(),
                                                    StringUtils.safeToStringOrEmpty(UserSession.getUserAvatar()),
                                                    replyComment.getUserId(), replyComment.getUserName(), sendString);
                                        } else {
                                            postReply(mangaId, (replyComment.getTopicId()), replyComment.getCommentId(),
                                                    StringUtils.safeToStringOrEmpty(UserSession.getNickName()),
                                                    replyComment.getUserId(), replyComment.getUserName(), sendString);
                                        }

                                    }
                                }

                            } else {

                                // 替换有效的@
                                if (sendEditText.getTag(R.id.tag_detail_at) != null) {
                                    HashMap<String, String> hashMap = (HashMap<String, String>) sendEditText.getTag(R.id.tag_detail_at);
                                    Object[] keys = hashMap.keySet().toArray();
                                    for (int i = 0; i < keys.length; i++) {
                                        sendString = sendString.replace(keys[i].toString(), hashMap.get(keys[i]));
                                    }
                                }

                                // The same choice as for replies decides the second argument of
                                // postComment.
                                if (UserSession.getUserId() == -1) {
                                    postComment(mangaId, StringUtils.safeToStringOrEmpty(UserSession.getAvatar()), sendString);
                                } else {
                                    if (StringUtils.isBlank(UserSession.getNickName())) {
                                        postComment(mangaId, StringUtils.safeToStringOrEmpty(UserSession.getUserAvatar()), sendString);
                                    } else {
                                        postComment(mangaId, StringUtils.safeToStringOrEmpty(UserSession.getNickName()), sendString);
                                    }

                                }
                            }

                        }

                    }

                    // Umeng统计
                    UmengEvents.trackDetailSendComment(DetailActivityOld.this);

                } else if (id == R.id.et_send) {
                    // Tapping the field switches to resize mode, so the layout shrinks above the
                    // keyboard. replyToComment uses pan mode instead, to keep its computed scroll
                    // offset.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    if (facialView.getVisibility() == View.VISIBLE) {
                        facialButton.setImageResource(R.mipmap.icon_c_expression_normal);
                        facialView.setVisibility(View.GONE);
                    }


                    if (StringUtils.isBlank(sendEditText.getText().toString())) {
                        resetCommentInput();
                    }

                } else if (id == R.id.iv_send) {

                } else if (id == R.id.tv_intro) {
                    //已经展开了
                    if (introText.getTag() == null)
                        introText.setTag(false);
                    // The intro's tag holds whether it is expanded, and a missing tag counts as
                    // collapsed. Expanded text folds back to two ellipsized lines; collapsed text
                    // unfolds to all lines and hides the arrow.
                    if ((boolean) introText.getTag()) {
                        introText.setLines(2);
                        introText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        introText.setTag(false);

                        // After folding, the arrow comes back only for intros longer than 40
                        // characters, the same limit bindDetail uses.
                        if (introText.getText().length() > 40) {
                            introArrow.setVisibility(View.VISIBLE);
                        } else {
                            introArrow.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        introText.setSingleLine(false);
                        introText.setEllipsize(null);
                        introText.setTag(true);
                        introArrow.setVisibility(View.INVISIBLE);
                    }

                    // Umeng统计
                    UmengEvents.trackDetailIntro(DetailActivityOld.this);

                } else if (id == R.id.iv_arrow_down) {
                    // The arrow toggles the intro with the same logic as tapping the text.
                    if (introText.getTag() == null)
                        introText.setTag(false);
                    if ((boolean) introText.getTag()) {
                        introText.setLines(2);
                        introText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                        introText.setTag(false);

                        if (introText.getText().length() > 40) {
                            introArrow.setVisibility(View.VISIBLE);
                        } else {
                            introArrow.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        introText.setSingleLine(false);
                        introText.setEllipsize(null);
                        introText.setTag(true);
                        introArrow.setVisibility(View.INVISIBLE);
                    }

                    // Umeng统计
                    UmengEvents.trackDetailIntro(DetailActivityOld.this);
                } else if (id == R.id.iv_share) {
                    // Sharing needs the loaded detail, because its share text, URL, name and cover
                    // URL are passed on.
                    if (detailEntity != null) {
                        Intent intent = new Intent(DetailActivityOld.this, ContentShareActivity.class);
                        intent.putExtra("shareContent", detailEntity.getShareContent());
                        intent.putExtra("shareUrl", detailEntity.getShareUrl());
                        intent.putExtra("mangaName", detailEntity.getMangaName());
                        intent.putExtra("shareImgeUrl", detailEntity.getMangaCoverimageUrl());
                        startActivity(intent);
                        // Umeng统计
                        UmengEvents.trackDetailShare(DetailActivityOld.this);
                    }
                } else if (id == R.id.tv_foot) {
                    // The footer link opens the full comment list for this manga.
                    Intent intent = new Intent(DetailActivityOld.this,
                            CommentMangaActivity.class);
                    intent.putExtra("mangaId", mangaId);
                    startActivity(intent);
                } else if (id == R.id.tv_cartoon_author) {
                    Intent i = new Intent(DetailActivityOld.this, SearchActivity.class);
                    String content = authorText.getText().toString();
                    // This handler is only attached in bindDetail's single-author branch. It drops
                    // the first three characters of the displayed text before using it as the
                    // search term; blank text is passed unchanged.
                    i.putExtra("topicDetailSearchManga", !StringUtils.isBlank(content) ? content.substring(3, authorText.getText().length()) : content);
                    startActivity(i);
                }
            }
        };
    }

    /**
     * 收藏漫画
     *
     * @param bool
     */
    private void collectManga(boolean bool) {
        // Collecting needs the loaded detail, because the stored record is built from it.
        if (detailEntity != null) {
            // 设置本地收藏状态
            setCollectSelected(bool);
            // 增加或者修改收藏
            if (bool) {
                // Collecting stores a full record built from the detail, stamped with the current
                // server time, for the current user.
                CollectInfoBean infoEntity = new CollectInfoBean();
                infoEntity.setMangaId(StringUtils.parseIntOrZero(detailEntity.getMangaId()));
                infoEntity.setMangaHideReason(StringUtils.safeToStringOrEmpty(detailEntity.getMangaHideReason()));
                infoEntity.setMangaIsSerialize(detailEntity.getMangaIsOver());
                infoEntity.setMangaSectionType(detailEntity.getMangaSectionType());
                infoEntity.setMangaCoverimageUrl(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl()));
                infoEntity.setMangaName(StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));
                infoEntity.setMangaIsNewest(detailEntity.getMangaIsNewest());
                infoEntity.setMangaLastUpdatetime(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewestTime()));
                infoEntity.setMangaNewsectionTitle(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewsectionTitle()));
                infoEntity.setMangaNewsectionName(StringUtils.safeToStringOrEmpty(detailEntity.getMangaNewsectionName()));
                infoEntity.setLastUpdateTimestamp(String.valueOf(SyncTimeHelper.getCurrentServerTime()));
                CollectFacade.saveCollectInfo(UserSession.getCurrentUserId(), infoEntity);
            } else {
                // Uncollecting only flips the stored state to false for this manga.
                CollectFacade.updateCollectState(UserSession.getCurrentUserId(),
                        detailEntity.getMangaId(), false);
            }

            // 上传数据
            Intent intentService = new Intent(this, HttpService.class);
            // HttpService is started to upload collection changes after either kind of local
            // change.
            intentService.putExtra("uploadData", HttpService.UPLOAD_COLLECT);
            startService(intentService);

            String tip = "";
            if (bool) {
                tip = getString(R.string.str_d_collect_success);
            } else {
                tip = getString(R.string.str_d_uncollect_success);
            }
            ToastUtils.showTextByType(tip, ToastUtils.ToastPersonType.SUCCEED);
        }
    }

    /**
     * 调整开始阅读和其他按键的大小
     */
    private void adjustButtonSizes() {
        // Worked example: 40 dp is 120 px at density 3, so on a 1080 px screen each button is
        // (1080 − 120) / 2 = 480 px wide and 480 / 4.2 = 114 px tall.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        int width = (ManhuarenApplication.getScreenWidth() - padding) / 2;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) readButton.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width / 4.2f);
        readButton.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) othersButton.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) (width / 4.2f);
        othersButton.setLayoutParams(layoutParams);
    }

    /**
     * Fills the header from a detail model: cover, name, type, authors, intro, grade, update
     * status and section tabs, and for locked section types the locked read button. It also
     * reloads reading history. A null model leaves the header unchanged.
     */
    private void bindDetail(GetDetailEntity detailEntity) {
        if (detailEntity != null) {
            UmengEvents.trackDisabledEventAlt(this, detailEntity.getMangaName());

            vomitView.setVisibility(View.VISIBLE);
            recommendText.setVisibility(View.VISIBLE);
            readButton.setVisibility(View.VISIBLE);
            othersButton.setVisibility(View.VISIBLE);
            updateText.setVisibility(View.VISIBLE);
            // The cover URL is kept in the view's tag, and the download click reads it from there.
            coverImage.setTag(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl()));

            // The rotating loader started in onSuccess stops when the cover finishes loading or
            // fails.
            BaseControllerListener listener = new BaseControllerListener() {
                @Override
                public void onFinalImageSet(
                        String id,
                        Object imageInfo,
                        Animatable anim) {
                    // 停止loading动画
                    if(loadingView.isStart()) {
                        loadingView.stop();
                    }
                }

                @Override
                public void onFailure(
                        String id, Throwable throwable) {
                    // 停止loading动画
                    if(loadingView.isStart()) {
                        loadingView.stop();
                    }
                }
            };

            // 加载封面图片
            PipelineDraweeControllerBuilder draweeControllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(true)
                            .setControllerListener(listener);
            // Cover animations play automatically once loaded.
            AbstractDraweeController controller = draweeControllerBuilder
                    .setUri(Uri.parse(StringUtils.safeToStringOrEmpty(detailEntity.getMangaCoverimageUrl())))
                    .build();
            coverImage.setController(controller);

            nameText.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaName()));

            typeText.setText(getString(R.string.str_type) + ":" + StringUtils.safeToStringOrEmpty(detailEntity.getMangaTheme()));

            SpannableStringBuilder info = new SpannableStringBuilder(StringUtils.safeToStringOrEmpty(detailEntity.getMangaAuthor()));
            if (info.toString().indexOf(",") != -1 || info.toString().indexOf("") != -1) {
                authorText.setOnClickListener(null);
                String authorStr;
                if (info.toString().indexOf("") >= 0) {
                    authorStr = info.toString().replaceAll( "",",") ;
                } else {
                    authorStr = info.toString() ;
                }
                // Each comma-separated name becomes an anchor whose href is the name itself.
                // Html.fromHtml turns those anchors into URLSpans that LinkMovementMethod makes
                // clickable.
                String[] author = authorStr.split(",");
                StringBuilder strBuilder = new StringBuilder();
                for (int i = 0, len = author.length; i < len; i++) {
                    String temp = author[i];
                    strBuilder.append("<a style=\"text-decoration:none;\" href='" + temp + "'>" + temp + "");
                }

                authorText.setText(Html.fromHtml(getString(R.string.str_author) + ":" + strBuilder.toString()));
                authorText.setMovementMethod(LinkMovementMethod.getInstance());//设置超链接可以点击
                //下面就是点击去掉textview被按下的背景色问题，即按下的背景色是透明的
                CharSequence text = authorText.getText();
                // The URLSpans are swapped for AuthorLinkSpans at the same ranges: a copy of the
                // text is cleared of spans, then each range is spanned again, so a tap searches
                // for the name and the link gets this screen's colour without an underline.
                Spannable sp = (Spannable) authorText.getText();
                URLSpan[] urls = sp.getSpans(0, text.length(), URLSpan.class);
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();
                for (URLSpan url : urls) {
                    AuthorLinkSpan myURLSpan = new AuthorLinkSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),
                            sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                authorText.setText(style);
            } else {
                // A single author is shown as plain text, and the whole line opens a search
                // through the click handler.
                authorText.setText(getString(R.string.str_author) + ":" + info.toString());
                authorText.setOnClickListener(getClickListener());
            }

            // 更新漫画更新状态
            updateUpdateStatus(detailEntity);
            // 加载阅读到
            loadReadHistory();

            // Newlines are removed so the width test below measures the intro as one line.
            String intro = StringUtils.safeToStringOrEmpty(detailEntity.getMangaIntro()).replace("\n", "");

            if (StringUtils.isBlank(intro)) {
                introArrow.setVisibility(View.GONE);
            } else {
                introArrow.setVisibility(View.VISIBLE);
            }

            introText.setText(ContentSpanUtils.buildClickableText(this, intro));
            introText.setMovementMethod(LinkMovementMethod.getInstance());
            introText.setOnTouchListener(ContentSpanUtils.createLinkTouchListener());

            // The arrow's tag records whether the intro is too wide for one line. For short intros
            // both click listeners are cleared, so tapping does nothing.
            boolean isTooWide = isTooWide(introText, intro);
            introArrow.setTag(isTooWide);
            if (isTooWide) {

                if (introText.getText().length() > 40) {
                    introArrow.setVisibility(View.VISIBLE);
                } else {
                    introArrow.setVisibility(View.INVISIBLE);
                    introArrow.setOnClickListener(null);
                    introText.setOnClickListener(null);
                }

            } else {
                introArrow.setVisibility(View.INVISIBLE);
                introArrow.setOnClickListener(null);
                introText.setOnClickListener(null);
            }


            // The grade is split into two labels by character position: "8.5" shows "8." and "5".
            // A grade with no dot, such as "9", shows "9." and "0".
            if (detailEntity.getMangaGrade().contains(".")) {
                grade1Text.setText(StringUtils.safeToStringOrEmpty(
                        detailEntity.getMangaGrade().substring(0, 1)) + ".");
                grade2Text.setText(StringUtils.safeToStringOrEmpty(
                        detailEntity.getMangaGrade().substring(2, 3)));
            } else {
                grade1Text.setText(StringUtils.safeToStringOrEmpty(detailEntity.getMangaGrade()) + ".");
                grade2Text.setText("0");
            }
            gradeModeView.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.VISIBLE);

            // Section types 2 and 3 get a locked read button. setSectionVisibility runs first and
            // sets the no-section background; the lock background set right after replaces it.
            if (detailEntity.getMangaSectionType() == 2 || detailEntity.getMangaSectionType() == 3) {
                setSectionVisibility(false);
                readButton.setBackgroundResource(R.mipmap.bg_d_lock);
                readButton.setOnClickListener(null);
                downloadView.setVisibility(View.GONE);

                int lockCount = readButton.getChildCount();
                for (int i = 0; i < lockCount; i++) {
                    View rView = readButton.getChildAt(i);
                    rView.setVisibility(View.GONE);

                }
                updateText.setVisibility(View.INVISIBLE);
            } else {
                downloadView.setVisibility(View.VISIBLE);
                // Other section types show the download button and build the section tabs.
                showSections();
            }


            // This runs after the section branch, so a frame manga hides the download button even
            // when that branch showed it.
            if (detailEntity.getIsFrame() == 1) {

                frameLayout.setVisibility(View.VISIBLE);
                frameSourceText.setText(StringUtils.safeToStringOrEmpty(detailEntity.getFrameSource()));
                imageLoader.displayImage(StringUtils.safeToStringOrEmpty(detailEntity.getFrameSourceLogo()), frameSourceLogo, ImageOptions.plainOptions());
                downloadView.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the update label from the serial flag: 0 shows the newest section name after the update
     * label, 1 shows the finished label, and any other value leaves the text as it was.
     */
    private void updateUpdateStatus(GetDetailEntity detail) {
        if (detail == null) {
            updateText.setText("");
        } else if (detail.getMangaIsOver() == 0) {
            updateText.setText(getString(R.string.str_update_to) + StringUtils.safeToStringOrEmpty(detail.getMangaNewsectionName()));

        } else if (detail.getMangaIsOver() == 1) {
            updateText.setText(getString(R.string.str_over));
        }
    }

    /**
     * Measures the unwrapped text against the screen width minus 20 sp. Example: text 1500 px wide
     * against 1080 − 60 = 1020 px is too wide, so the intro needs more than one line.
     */
    private boolean isTooWide(TextView textView, String text) {
        Rect rect = new Rect();
        TextPaint paint = textView.getPaint();
        paint.getTextBounds(text, 0, text.length(), rect);
        int width = rect.width(); //和TextView比较

        int trueWidth = (int) (ManhuarenApplication.getScreenWidth() - ManhuarenApplication.spToPx(20));

        if (width > trueWidth) {
            return true;
        }
        return false;
    }

    /**
     * Looks up this manga's reading history for the current user. When none exists the read button
     * keeps its old tag and label.
     */
    private void loadReadHistory() {
        ReadhistoryInfoEntity readhistoryInfoEntity = ReadhistoryManager.getReadhistoryEntity(UserSession.getCurrentUserId(), mangaId);
        if (readhistoryInfoEntity != null) {
            Observable
                    .create(new Observable.OnSubscribe<Void>() {
                        @Override
                        public void call(Subscriber<? super Void> subscriber) {
                            // The section URL is looked up in SectionCache on a computation thread
                            // and copied into the history entry, since the vulgar-content dialog
                            // on the read click needs it.
                            MangaSectionBean section = SectionCache.findSection(mangaId, readhistoryInfoEntity.getSectionId());
                            if (section != null)
                                readhistoryInfoEntity.setMangaSectionUrl(section.getSectionUrl());
                            subscriber.onCompleted();
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                            // The button tag is set on the main thread. Both the read click and
                            // the section dialog rely on it to know where the user stopped.
                            readButton.setTag(readhistoryInfoEntity);
                            if (readhistoryInfoEntity != null) {
                                hadReadText.setText("(" + getString(R.string.str_d_hadread) + readhistoryInfoEntity.getSectionName() + ")");
                            } else {
                                hadReadText.setText("");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Void aVoid) {

                        }
                    });
        }

    }

    /**
     * Runs before each detail request, so the tabs and read button show the no-section state until
     * the detail is bound.
     */
    private void clearSections() {
        setSectionVisibility(false);
    }

    private void showTipDialog(String message, Context context) {
        HintDialog dialog = new HintDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }

    /**
     * Shows or hides the section tabs with their dividers and update row, and the read button's
     * children with them. Only the visible state gives the read button the read background and a
     * click listener.
     */
    private void setSectionVisibility(boolean isVisible) {
        sectionClassify.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        layout2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        line2.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        line3.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (!isVisible) {
            readButton.setBackgroundResource(R.mipmap.btn_d_no_section);
            readButton.setOnClickListener(null);
        } else {
            readButton.setBackgroundResource(R.mipmap.btn_d_read);
            readButton.setOnClickListener(getClickListener());
        }

        int count = readButton.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = readButton.getChildAt(i);
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        }
    }

    /**
     * Rebuilds the section tabs from SectionCache for the current user, one grid page per
     * non-empty list of words, rolls and episodes. It then sizes the tabs from the tallest grid
     * that counts.
     */
    private synchronized void showSections() {
        //章节
        GetSectionsEntity sectionsEntity = SectionCache.getSectionEntity(UserSession.getCurrentUserId(), mangaId);
        if (sectionsEntity == null) {
            // With no cached entity, only the visibility is decided, from whether the detail model
            // has any section list; no pages are built.
            if (detailEntity != null && !StringUtils.isEmptyList(detailEntity.getMangaWords()) || !StringUtils.isEmptyList(detailEntity.getMangaRolls()) || !StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
                setSectionVisibility(true);
            } else {
                setSectionVisibility(false);

            }
        } else {
            updateTimeText.setText(getString(R.string.str_d_section_update_time) + DateUtils.extractDate(sectionsEntity.getMangaNewestTime()));

            getLayoutInflater();
            LayoutInflater inflater = LayoutInflater.from(DetailActivityOld.this);

            ClassifyDescriptor2 roomSetDescriptor = sectionClassify.getDescriptor();
            ArrayList<String> titles = new ArrayList<String>();
            ArrayList<View> views = new ArrayList<View>();
            ArrayList<Integer> updates = new ArrayList<Integer>();

            // height is the row count of four-item grid rows used for sizing, and maxCount is the
            // largest list length that decides the more button.
            int height = 1;
            int maxCount = 0;

            if (sectionsEntity.getMangaWords() != null && sectionsEntity.getMangaWords().size() > 0) {
                titles.add(getString(R.string.str_d_word));

                View sectionView = inflater.inflate(
                        R.layout.gv_single_layout, null);
                GridView mGridView = (GridView) sectionView.findViewById(
                        R.id.my_gridview);

                // Group indexes passed to SectionView are 1 for words, 0 for rolls and 2 for
                // episodes, which is not the tab order.
                SectionGridAdapter adapter = new SectionGridAdapter(1);
                adapter.replaceItems(sectionsEntity.getMangaWords());
                mGridView.setAdapter(adapter);

                views.add(sectionView);
                // Rows are the ceiling of size / 4: ten words give 10/4 = 2 plus one partial row,
                // so 3.
                height = sectionsEntity.getMangaWords().size() / 4 + (sectionsEntity.getMangaWords().size() % 4 > 0 ? 1 : 0);
                maxCount = sectionsEntity.getMangaWords().size();

                //小更新
                if (detailEntity == null || StringUtils.isEmptyList(detailEntity.getMangaWords())) {
                    // The updates list runs parallel to titles: each tab gets the update icon when
                    // any of its sections in the detail model is flagged newest, and 0 when not.
                    updates.add(0x0);
                } else {
                    updates.add(hasNewestSection(detailEntity.getMangaWords()) ? R.mipmap.icon_d_update : 0);
                }

            }
            if (sectionsEntity.getMangaRolls() != null && sectionsEntity.getMangaRolls().size() > 0) {
                titles.add(getString(R.string.str_d_roll));
                View sectionView = inflater.inflate(
                        R.layout.gv_single_layout, null);
                GridView mGridView = (GridView) sectionView.findViewById(
                        R.id.my_gridview);

                SectionGridAdapter adapter = new SectionGridAdapter(0);
                adapter.replaceItems(sectionsEntity.getMangaRolls());
                mGridView.setAdapter(adapter);
                views.add(sectionView);

                // Later lists only raise the height while it is below 3. For example, 4 words (1
                // row) and 9 rolls (3 rows) give 3, but 10 words (3 rows) leave the rolls
                // unchecked even if they are longer.
                if (height < 3) {
                    int tempHeight = sectionsEntity.getMangaRolls().size() / 4 + (sectionsEntity.getMangaRolls().size() % 4 > 0 ? 1 : 0);
                    if (tempHeight > height) {
                        height = tempHeight;
                    }
                }

                // Likewise a later list can only raise maxCount while it is below 12, which is
                // enough to decide the more button.
                if (maxCount < 12) {
                    int tempCount = sectionsEntity.getMangaRolls().size();
                    if (tempCount > maxCount) {
                        maxCount = tempCount;
                    }
                }

                //小更新
                if (detailEntity == null || StringUtils.isEmptyList(detailEntity.getMangaRolls())) {
                    updates.add(0x0);
                } else {
                    updates.add(hasNewestSection(detailEntity.getMangaRolls()) ? R.mipmap.icon_d_update : 0);
                }
            }
            if (sectionsEntity.getMangaEpisode() != null && sectionsEntity.getMangaEpisode().size() > 0) {
                titles.add(getString(R.string.str_d_episode));

                View sectionView = inflater.inflate(
                        R.layout.gv_single_layout, null);
                GridView mGridView = (GridView) sectionView.findViewById(
                        R.id.my_gridview);

                SectionGridAdapter adapter = new SectionGridAdapter(2);
                adapter.replaceItems(sectionsEntity.getMangaEpisode());
                mGridView.setAdapter(adapter);
                views.add(sectionView);
                if (height < 3) {
                    int tempHeight = sectionsEntity.getMangaEpisode().size() / 4 + (sectionsEntity.getMangaEpisode().size() % 4 > 0 ? 1 : 0);
                    if (tempHeight > height) {
                        height = tempHeight;
                    }
                }

                if (maxCount < 12) {
                    int tempCount = sectionsEntity.getMangaEpisode().size();
                    if (tempCount > maxCount) {
                        maxCount = tempCount;
                    }
                }

                //小更新
                if (detailEntity == null || StringUtils.isEmptyList(detailEntity.getMangaEpisode())) {
                    updates.add(0x0);
                } else {
                    updates.add(hasNewestSection(detailEntity.getMangaEpisode()) ? R.mipmap.icon_d_update : 0);
                }
            }

            roomSetDescriptor.setTitles(titles);
            roomSetDescriptor.setPages(views);
            roomSetDescriptor.setDisplayMode(1);
            // Restores the tab the user last chose, since the tabs are rebuilt from scratch.
            roomSetDescriptor.setSelectedIndex(sectionPage);
            roomSetDescriptor.setIndicatorIcons(updates);

            sectionClassify.setDescriptor(roomSetDescriptor);
            sectionClassify.render();

            // Total height is space_71 plus space_45 per row plus space_5 between rows; for 3 rows
            // that is space_71 + 3 × space_45 + 2 × space_5.
            float init = getResources().getDimension(com.cynoren.pay.R.dimen.space_71);
            float total = init + getResources().getDimension(com.cynoren.pay.R.dimen.space_45) * height + getResources().getDimension(com.cynoren.pay.R.dimen.space_5) * (height - 1);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sectionClassify.getLayoutParams();
            layoutParams.height = (int) total;
            sectionClassify.setLayoutParams(layoutParams);

            setSectionVisibility(true);
            // The more button, which opens the full section dialog, appears only when some counted
            // list has 12 or more sections.
            if (maxCount >= 12) {
                sectionMoreView.setVisibility(View.VISIBLE);
            } else {
                sectionMoreView.setVisibility(View.INVISIBLE);
            }

            sectionClassify.setOnPageSelectedListener(new ClassifyView.PageSelectListener() {
                @Override
                public void onPageSelected(int position) {
                    sectionPage = position;
                }
            });
        }
    }

    /**
     * True when any section in the list has its newest flag set to 1; a null or empty list gives
     * false.
     */
    private boolean hasNewestSection(ArrayList<MangaSectionEntity> sections) {
        if (!StringUtils.isEmptyList(sections)) {
            for (MangaSectionEntity section : sections) {
                if (section.getSectionIsNewest() == 1)
                    return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Grid adapter for one section group. Its group index goes to every SectionView it binds.
     */
    private class SectionGridAdapter extends BaseListAdapter<MangaSectionEntity> {

        private int sectionType = 0;

        public SectionGridAdapter(int type) {
            sectionType = type;
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through a holder kept in the view's tag, so findViewById runs only
            // once per inflated row.
            SectionViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.gv_item_d_dialog_section, null);
                holder = new SectionViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }

            MangaSectionEntity item = getItem(position);

            SectionDescriptor sectionDescriptor = holder.sectionView.getDescriptor();
            sectionDescriptor.setSectionEntity(item);
            sectionDescriptor.setThemeMode(SectionView.THEME_NORMAL);
            sectionDescriptor.setSectionType(SectionView.MODE_NORMAL);
            sectionDescriptor.setGroupIndex(sectionType);
            sectionDescriptor.setItemIndex(position);
            holder.sectionView.setDescriptor(sectionDescriptor);
            holder.sectionView.bindData();
            // Taps on a grid section go to a handler tagged with this screen's name, so the
            // analytics event for a detail tap is recorded.
            holder.sectionView.setSectionViewClick(new SectionClickHandler(DetailActivityOld.class.getSimpleName()));

            // 数据有效未统计添加自统计
            if (!item.isShow() && detailEntity != null) {
                UmengEvents.trackDisabledEventPairC(DetailActivityOld.this, detailEntity.getMangaName(), item.getSectionName());
                item.setIsShow(true);
            }

            return convertView;
        }

        private class SectionViewHolder {

            private SectionView sectionView;

            public SectionViewHolder(View view) {
                sectionView = (SectionView) view.findViewById(R.id.sectionview);
            }
        }

    }

    /**
     * Opens the reader for a tapped section and records where the tap came from.
     */
    private class SectionClickHandler implements SectionView.SectionClickListener {
        /**
         * 点击的来源：
         * DetailActivityOld：漫画详情，
         * SectionListDialog：对话框列表
         */
        String sourceTag = "";

        public SectionClickHandler(String source) {
            sourceTag = source;
        }

        @Override
        public void onSectionClick(MangaSectionEntity entity, int state, int position) {
            // The section dialog is closed first, whichever list the tap came from.
            if (entity != null) {

                if (sectionDialog != null) {
                    sectionDialog.dismiss();
                }

                // For a vulgar manga, ReadNavigator may take over with its own dialog, and then
                // the reader is not opened here.
                if (detailEntity != null && detailEntity.getMangaIsVulgar() == 1
                        && ReadNavigator.showReadDialog(DetailActivityOld.this, mangaId, entity.getSectionId(),
                        StringUtils.safeToStringOrEmpty(nameText.getText()),
                        detailEntity.getMangaSectionType(), entity.getSectionUrl(), 0, 0,
                        detailEntity.getIsFrameApp() == 1, detailEntity.getFrameAppUrl()
                        , detailEntity.getMangaIsOver(),
                        detailEntity.getMangaVulgarDescription(),
                        detailEntity.getMangaVulgarImage(),
                        detailEntity.getMangaVulgarTitle()))
                    return;

                // Page positions default to 0; they are replaced by the section's own history only
                // when its isRead value is 0 and a history entry exists.
                Intent intent = new Intent(DetailActivityOld.this, ReadActivity.class);
                intent.putExtra("mangaId", mangaId);
                intent.putExtra("mangaName", StringUtils.safeToStringOrEmpty(nameText.getText()));
                intent.putExtra("appReadPage", 0);
                intent.putExtra("remoteReadPage", 0);
                intent.putExtra("sectionId", entity.getSectionId());
                if (entity.getIsRead() == 0 && entity.getReadHistoryEntity() != null) {
                    intent.putExtra("appReadPage", entity.getReadHistoryEntity().getSectionApppage());
                    intent.putExtra("remoteReadPage", entity.getReadHistoryEntity().getSectionPage());
                }

                startActivity(intent);

                // Umeng统计
                if (DetailActivityOld.class.getSimpleName().equals(sourceTag)) { //来自漫画详情
                    UmengEvents.trackDetailSection(DetailActivityOld.this);
                } else if (SectionListDialog.class.getSimpleName().equals(sourceTag)) { //来自对话框
                    UmengEvents.trackDetailSectionDialogItem(DetailActivityOld.this);
                }

                // 友盟统计阅读次数
                UmengEvents.trackDisabledEventPairB(
                        DetailActivityOld.this, StringUtils.safeToStringOrEmpty(nameText.getText()),
                        entity.getSectionName());

            }
        }

        @Override
        public void onSectionLongClick(MangaSectionEntity entity, int state, int position) {

        }
    }

    private void bindRecommend(GetRecommendEntity recommendEntity) {
        // An empty or missing manga list leaves the current recommendations untouched. The adapter
        // is created on first use and then reused.
        if (recommendEntity != null && !StringUtils.isEmptyList(recommendEntity.getMangas())) {
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendAdapter();
                recommendList.setAdapter(recommendAdapter);
            }

            recommendAdapter.replaceItems(recommendEntity.getMangas());
        }
    }

    /**
     * With no watchers, a spacer takes the place of the looking view so the header keeps its
     * layout; otherwise the view is rebound with the watchers and count.
     */
    private void bindWatchers(WatchersEntity watchersEntity, int watchersCount) {
        if (StringUtils.isEmptyList(watchersEntity.getWatchers())) {
            watchersSpace.setVisibility(View.VISIBLE);
            lookingView.setVisibility(View.GONE);
        } else {
            watchersSpace.setVisibility(View.GONE);
            lookingView.setVisibility(View.VISIBLE);

            WatchersState watchersState = lookingView.getDescriptor();
            watchersState.setWatchers(watchersEntity);
            watchersState.setWatcherCount(watchersCount);
            lookingView.setDescriptor(watchersState);
            lookingView.updateView();
        }
    }

    /**
     * Returns the input to plain comment mode: the reply tag is cleared along with the text, the
     * default hint comes back, and the emoji grid hides.
     */
    private void resetCommentInput() {
        sendEditText.setTag(R.id.tag_detail_comment, null);
        sendEditText.setText(null);
        sendEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));

        facialView.setVisibility(View.GONE);
    }

    /**
     * @param entity   主要是用昵称
     * @param position 主要用于回复的滚动 　
     */
    public void replyToComment(HotCommentEntity entity, int position) {

        // Pan mode lets the window shift instead of resizing, so the offset computed below stays
        // valid while the keyboard is up.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        if (entity != null) {
            replyComment = entity;
            sendEditText.setFocusable(true);
            sendEditText.setFocusableInTouchMode(true);
            sendEditText.requestFocus();

            // A named author puts the input in reply mode with a hint naming them. A blank name
            // falls back to comment mode, yet replyComment still points at the entity.
            if (!StringUtils.isBlank(entity.getUserName())) {
                sendEditText.setText(null);
                sendEditText.setHint(
                        (getResources().getString(R.string.str_reply) + ":" + entity.getUserName()));
                sendEditText.setTag(R.id.tag_detail_comment, entity.getUserName());
            } else {
                sendEditText.setHint(getString(R.string.str_c_publish_topic_detail_remakes));
                sendEditText.setTag(R.id.tag_detail_comment, null);
            }
        }

        // The keyboard height is cached in the title bar's tag on the first reply and reused
        // afterwards, so later keyboard changes do not alter the offset.
        if (titleLayout.getTag() == null) {
            titleLayout.setTag(keyboardHeight);
        }
        int listViewHeight = ManhuarenApplication.getScreenHeight() - ReadScreenHelper.getStatusBarHeight(this);
        int titleLayoutHeight = titleLayout.getLayoutParams().height - ManhuarenApplication.dpToPx(14);
        // Offset = usable screen height − (title height − 14 dp) − cached keyboard height.
        // Example: 1920 − 72 = 1848, title 150 − 42 = 108 and keyboard 800 give 940 px from the
        // top.
        int offset = listViewHeight - titleLayoutHeight - Integer.parseInt(titleLayout.getTag().toString());

        // The item click passes the row position minus one, so position + 2 is the tapped row's
        // list position plus one.
        listView.setSelectionFromTop(position + 2, offset);

        // 弹出软键盘
        showKeyboard(sendEditText);

        // Umeng统计
        UmengEvents.trackDetailReply(this);
    }

    /**
     * Loads the detail through ApiRequests. A cached detail and cached sections decide whether a
     * network request is made and which version is sent, and the response is cached again split
     * into detail and sections.
     */
    private void loadDetail(final int mangaId) {
        ApiRequests.getDetail(mangaId, new MHRCallbackListener<GetDetailBean>() {

            String version = "";
            boolean isLocal = false;
            boolean isNetWork = true;

            @Override
            public void onPreExecute() {
                // Sections are cleared before each load so stale tabs from a previous manga do not
                // stay visible.
                clearSections();
                super.onPreExecute();
            }

            @Override
            public GetDetailBean onAsyncPreRequest() {

                // The cached detail lives under a key formed from a fixed prefix and the manga id;
                // section lists come separately from SectionCache.
                GetDetailBean oldData = null;
                oldData = (GetDetailBean) SaveDataStore.getSerializableCached("detailactivity_mangadetail" + mangaId);
                GetSectionsBean sections = SectionCache.getSectionsWithReadState(mangaId);
                if (sections != null && oldData != null) {
                    version = StringUtils.safeToStringOrEmpty(oldData.getMangaDetailVersion());
                }
                // Decision cases: cached detail without sections means local only; no cached
                // detail means network only; both present means their section lists are merged and
                // versions compared.
                if (sections == null && oldData != null) {
                    isNetWork = false;
                    isLocal = true;
                } else if (oldData == null) {
                    isNetWork = true;
                    isLocal = false;
                    oldData = null;
                } else if (sections != null && oldData != null) {
                    if (!StringUtils.isEmptyList(sections.getMangaWords())) {
                        oldData.setMangaWords(sections.getMangaWords());
                    }
                    if (!StringUtils.isEmptyList(sections.getMangaRolls())) {
                        oldData.setMangaRolls(sections.getMangaRolls());
                    }
                    if (!StringUtils.isEmptyList(sections.getMangaEpisode())) {
                        oldData.setMangaEpisode(sections.getMangaEpisode());
                    }


                    // Matching versions serve the merged local copy without a request, and
                    // different versions request fresh data while still marking local data as
                    // present.
                    if (!StringUtils.isEqual(sections.getMangaDetailVersion(), oldData.getMangaDetailVersion())) {
                        isNetWork = true;
                        isLocal = true;
                    } else {
                        isNetWork = false;
                        isLocal = true;
                    }

                } else if (oldData != null) {
                    isNetWork = false;
                    isLocal = true;
                } else {
                    isNetWork = true;
                    isLocal = false;
                }
                return oldData;
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNetWork;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> map = super.onAsyncPreParams();
                // The cached version goes out with the request; it is empty unless both the detail
                // and the sections are cached.
                map.put("mangaDetailVersion", version);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(GetDetailBean data) {
                if (data != null) {
                    GetDetailBean oldData;
                    // The detail copy is cached without its section lists, which are saved
                    // separately in SectionCache together with the version and newest info, plus a
                    // timestamp.
                    oldData = copyDetailBean(data);
                    SaveDataStore.saveSerializableCached(oldData, "detailactivity_mangadetail" + mangaId);
                    GetSectionsBean sections = new GetSectionsBean();
                    sections.setMangaNewestTime(data.getMangaNewestTime());
                    sections.setMangaNewestContent(data.getMangaNewsectionName());
                    sections.setMangaEpisode(data.getMangaEpisode());
                    sections.setMangaRolls(data.getMangaRolls());
                    sections.setMangaWords(data.getMangaWords());
                    sections.setMangaDetailVersion(data.getMangaDetailVersion());
                    SectionCache.saveSections(mangaId, sections);
                    SaveDataStore.setSectionLastUpdateTime(mangaId, System.currentTimeMillis());
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(GetDetailBean data, boolean isNetWork) {
                // The loader starts before binding; the cover's controller listener stops it once
                // the image settles.
                loadingView.start();
                if (data != null) {

                    detailEntity = new GetDetailEntity(data);
                    bindDetail(detailEntity);
                    // Hot comments load only after a successful detail.
                    loadHotComments(DetailActivityOld.this.mangaId, UserSession.getCurrentUserId());

                }
                hideLoading();
            }

            @Override
            public void onCustomException(String code, String msg) {
                // Code "00002", and any error while local data was available, is ignored; other
                // errors hide loading and show a dialog with the server message.
                if (!"00002".equals(code) && !isLocal) {
                    hideLoading();
                    if(loadingView.isStart()){
                        loadingView.stop();
                    }
                    showTipDialog(StringUtils.safeToStringOrEmpty(msg), DetailActivityOld.this);
                }
            }

            @Override
            public void onFailure(HttpException exception) {
                hideLoading();
                if(loadingView.isStart()){
                    loadingView.stop();
                }
                // Network failures only show a dialog when there was no local data to fall back
                // on.
                if (!isLocal && exception != null) {
                    showTipDialog(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), DetailActivityOld.this);
                }
            }

            @Override
            public void onOver() {
                // Runs after success or failure, so the rest of the chain continues either way.
                loadRecommend(DetailActivityOld.this.mangaId, 0);
            }
        });
    }

    /**
     * Shows the empty label when there are no comments. Otherwise the footer link appears only
     * with 10 or more comments, since below that the list already shows them all.
     */
    public void updateCommentEmpty() {
        if (StringUtils.isEmptyList(commentAdapter.getItems())) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            if (commentAdapter.getItems().size() < 10) {
                setFootVisible(false);
            } else {
                setFootVisible(true);
            }

            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new bean from the response's detail fields. Section lists are not set, which keeps
     * the cached detail small; loadDetail merges them back from SectionCache.
     */
    private GetDetailBean copyDetailBean(GetDetailBean bean) {
        GetDetailBean mangaDetailBean = new GetDetailBean();
        mangaDetailBean.setMangaName(bean.getMangaName());
        mangaDetailBean.setMangaCoverimageUrl(bean.getMangaCoverimageUrl());
        mangaDetailBean.setMangaId(bean.getMangaId());
        mangaDetailBean.setMangaAuthor(bean.getMangaAuthor());
        mangaDetailBean.setMangaGrade(bean.getMangaGrade());
        mangaDetailBean.setMangaTheme(bean.getMangaTheme());
        mangaDetailBean.setMangaHot(bean.getMangaHot());
        mangaDetailBean.setMangaIntro(bean.getMangaIntro());
        mangaDetailBean.setMangaIsNewest(bean.getMangaIsNewest());
        mangaDetailBean.setMangaIsOver(bean.getMangaIsOver());
        mangaDetailBean.setMangaNewsectionName(bean.getMangaNewsectionName());
        mangaDetailBean.setMangaNewsectionTitle(bean.getMangaNewsectionTitle());
        mangaDetailBean.setMangaNewestTime(bean.getMangaNewestTime());
        mangaDetailBean.setMangaIsVulgar(bean.getMangaIsVulgar());
        mangaDetailBean.setMangaSectionType(bean.getMangaSectionType());
        mangaDetailBean.setMangaHideReason(bean.getMangaHideReason());
        mangaDetailBean.setMangaStyle(bean.getMangaStyle());
        mangaDetailBean.setMangaDrama(bean.getMangaDrama());
        mangaDetailBean.setMangaWhoset(bean.getMangaWhoset());
        mangaDetailBean.setMangaConnotation(bean.getMangaConnotation());
        mangaDetailBean.setShareUrl(bean.getShareUrl());
        mangaDetailBean.setShareContent(bean.getShareContent());
        mangaDetailBean.setMangaDetailVersion(bean.getMangaDetailVersion());
        mangaDetailBean.setIsShowRelateClub(bean.getIsShowRelateClub());
        mangaDetailBean.setRelateClubId(bean.getRelateClubId());
        mangaDetailBean.setReadSectionId(bean.getReadSectionId());
        mangaDetailBean.setReadSectionApppage(bean.getReadSectionApppage());
        mangaDetailBean.setReadSectionPage(bean.getReadSectionPage());
        mangaDetailBean.setFrameAppUrl(bean.getFrameAppUrl());
        mangaDetailBean.setIsFrame(bean.getIsFrame());
        mangaDetailBean.setIsFrameApp(bean.getIsFrameApp());
        mangaDetailBean.setFrameSource(bean.getFrameSource());
        mangaDetailBean.setFrameSourceLogo(bean.getFrameSourceLogo());
        return mangaDetailBean;
    }

    /**
     * Loads recommendations using the cached version as a request parameter, and continues the
     * chain with the watcher load when done.
     */
    private void loadRecommend(final int mangaId, int userId) {
        ApiRequests.recommend(mangaId, userId, new MHRCallbackListener<GetRecommendBean>() {

            String version = "";

            @Override
            public GetRecommendBean onAsyncPreRequest() {
                GetRecommendBean getRecommendBean = null;
                getRecommendBean = (GetRecommendBean) SaveDataStore.getSerializableCached("detailactivity_recommend" + mangaId);
                if (getRecommendBean != null) {
                    version = getRecommendBean.getVersion();
                }
                return getRecommendBean;
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> map = super.onAsyncPreParams();
                map.put("version", version);
                return map;
            }

            @Override
            public void onAsyncPreSuccess(GetRecommendBean data) {
                // The cache is rewritten only when the returned version differs from the cached
                // one.
                if (data != null && !version.equals(data.getVersion())) {
                    SaveDataStore.saveSerializableCached(data, "detailactivity_recommend" + mangaId);
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(GetRecommendBean data) {
                if (data != null  && !StringUtils.isEmptyList(data.getMangas())) {
                    GetRecommendEntity recommendEntity = new GetRecommendEntity(data);
                    bindRecommend(recommendEntity);
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onOver() {
                loadWatchers(DetailActivityOld.this.mangaId);
            }
        });
    }

    /**
     * Loads watchers, caching every non-null response under a manga-keyed entry, then continues
     * the chain with the ad strategy.
     */
    private void loadWatchers(final int mangaId) {
        ApiRequests.getWatcher(mangaId, new MHRCallbackListener<WatchersBean>() {
            @Override
            public WatchersBean onAsyncPreRequest() {
                return (WatchersBean) SaveDataStore.getSerializableCached("detailactivity_looking" + mangaId);
            }

            @Override
            public void onAsyncPreSuccess(WatchersBean data) {
                if (data != null) {
                    SaveDataStore.saveSerializableCached(data, "detailactivity_looking" + mangaId);
                }
                super.onAsyncPreSuccess(data);
            }

            @Override
            public void onSuccess(WatchersBean data) {
                if (data != null) {
                    WatchersEntity watchersEntity = new WatchersEntity(data);
                    bindWatchers(watchersEntity, data.getWatchingCount());
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onOver() {
                loadAdStrategy(mangaId);
            }
        });
    }

    /**
     * Loads hot comments for this manga; the second argument goes to ApiRequests as the page.
     */
    private void loadHotComments(int mangaId, int page) {
        ApiRequests.getHotComment(mangaId, page, new MHRCallbackListener<GetHotCommentBean>() {
            @Override
            public void onSuccess(GetHotCommentBean data) {
                // Rows are replaced only when the response has comments, so an empty response
                // keeps the current rows. The empty label and footer are updated either way.
                if (data != null && !StringUtils.isEmptyList(data.getComments())) {
                    commentAdapter.clearItemsSilently();
                    GetHotCommentEntity hotCommentEntity = new GetHotCommentEntity(data);
                    commentAdapter.addItems(hotCommentEntity.getComments());
                }
                updateCommentEmpty();
            }

            @Override
            public void onCustomException(String code, String msg) {
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(msg));
            }

            @Override
            public void onFailure(HttpException exception) {

            }

            @Override
            public void onOver() {
                hideLoading();
            }
        });
    }

    /**
     * Shows the footer, or hides it and collapses it with negative padding equal to its height.
     * Its click listener follows the visibility, so a hidden footer never reacts.
     */
    private void setFootVisible(boolean flag) {
        if (footView != null) {
            if (flag) {
                footView.setVisibility(View.VISIBLE);
                footView.setPadding(0, 0, 0, 0);
                footText.setOnClickListener(getClickListener());
            } else {
                footView.setVisibility(View.GONE);
                footView.setPadding(0, 0, 0, footView.getHeight() * -1);
                footText.setOnClickListener(null);
            }
        }
    }

    /**
     * Posts a new comment. Every outcome restores the send label, which is what unblocks the send
     * button.
     */
    private void postComment(int mangaId, String senderAvatar, String commentContent) {
        ApiRequests.comment(mangaId, senderAvatar, commentContent, new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String response) {
                LogUtils.logDebugStatic(response);
            }

            @Override
            public void onSuccess(SendCommentBean data) {
                sendText.setText(getString(R.string.str_d_send));
                if (data != null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }

                    SendCommentEntity commentEntity = new SendCommentEntity(data);
                    String info = commentEntity.getMessage();
                    ToastUtils.showTextByType(info, ToastUtils.ToastPersonType.SUCCEED);
                    // A successful post returns the input to comment mode.
                    resetCommentInput();

                    if (commentAdapter == null)
                        return;

                    // With more than 9 comments already listed, the full comment screen opens
                    // instead of refreshing here; otherwise the hot comments are reloaded.
                    if (commentAdapter.getItems().size() > 9) {
                        Intent intent = new Intent(DetailActivityOld.this, CommentMangaActivity.class);
                        intent.putExtra("mangaId", DetailActivityOld.this.mangaId);
                        startActivity(intent);
                    } else {
                        loadHotComments(mangaId, UserSession.getUserId());
                    }


                } else {
                    LogUtils.logDebugStatic("result is null");
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                sendText.setText(getString(R.string.str_d_send));
            }

            @Override
            public void onFailure(HttpException exception) {
                if (exception != null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendText.setText(getString(R.string.str_d_send));
            }
        });
    }

    /**
     * Posts a reply to a comment. It shares postComment's callbacks except that, with 9 or fewer
     * comments listed, it does not reload the hot comments.
     */
    public void postReply(int mangaId, int topicId, int commentId, String avatar, String toId, String toName, String replyContent) {
        ApiRequests.replyComment(mangaId, topicId, commentId, avatar, toId, toName, replyContent, new MHRCallbackListener<SendCommentBean>() {
            @Override
            public void onAsyncPreOriginal(String response) {
                LogUtils.logDebugStatic(response);
            }

            @Override
            public void onSuccess(SendCommentBean data) {
                sendText.setText(getString(R.string.str_d_send));
                if (data != null) {

                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }

                    SendCommentEntity commentEntity = new SendCommentEntity(data);
                    String info = commentEntity.getMessage();
                    ToastUtils.showTextByType(info, ToastUtils.ToastPersonType.SUCCEED);

                    resetCommentInput();
                    if (commentAdapter == null)
                        return;

                    if (commentAdapter.getItems().size() > 9) {
                        Intent intent = new Intent(DetailActivityOld.this, CommentMangaActivity.class);
                        intent.putExtra("mangaId", DetailActivityOld.this.mangaId);
                        startActivity(intent);
                    }
                } else {
                    LogUtils.logDebugStatic("result is null");
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
                if (sendingDialog != null && sendingDialog.isShowing()) {
                    sendingDialog.dismiss();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(msg), ToastUtils.ToastPersonType.FAILURE);
                sendText.setText(getString(R.string.str_d_send));
            }

            @Override
            public void onFailure(HttpException exception) {
                if (exception != null) {
                    if (sendingDialog != null && sendingDialog.isShowing()) {
                        sendingDialog.dismiss();
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                sendText.setText(getString(R.string.str_d_send));
            }
        });
    }

    private void loadAdStrategy(final int mangaId) {
        ApiRequests.getComicAds(mangaId, new MHRCallbackListener<AdstrategyBean>() {
            // Last step of the load chain started by loadWatchers.
            @Override
            public void onSuccess(AdstrategyBean data) {
                if (data != null) {

                    MangaDetailAdBean adBean = data.getDetailAd();
                    if (adBean != null) {
                        if (adBean.getAds() == null) {

                        }
                    }
                }
            }

            @Override
            public void onCustomException(String code, String msg) {
            }

            @Override
            public void onFailure(HttpException exception) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The ad view is recycled before the base class tears the activity down.
        if (adView != null) {
            adView.onRecycle();
        }
        super.onDestroy();
    }

    // 作者链接
    private class AuthorLinkSpan extends ClickableSpan {

        /**
         * Target passed as the search term; bindDetail fills it with one author name.
         */
        private String url;

        public AuthorLinkSpan(String url) {
            this.url = url;

        }

        //匹配到的链接将文本的颜色改变
        @Override
        public void updateDrawState(TextPaint ds) {
            // Links use this screen's colour and no underline, in place of the default link style.
            ds.setColor(getResources().getColor(R.color.color_3));
            //去掉下划线
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Tapping an author name opens the search screen with that name as the query.
            Intent i = new Intent(DetailActivityOld.this, SearchActivity.class);
            i.putExtra("topicDetailSearchManga", StringUtils.safeToStringOrEmpty(url));
            startActivity(i);
        }
    }
}
