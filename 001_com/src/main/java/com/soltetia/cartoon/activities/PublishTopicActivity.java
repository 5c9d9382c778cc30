/*
 * Composes and submits a circle post made of text, emoticons, @mentions, links, one linked manga
 * and up to nine images. On the publish click, image paths are gathered from the AddPicsView
 * descriptor. Without images the post is sent at once; with images an upload URL is requested,
 * compressed images are uploaded, and the post is sent only once the returned relative URLs are
 * all collected. Network callbacks hand off to PublishHandler messages (1 = upload, 2 = retry, 0 =
 * try to post), which reach the activity through a weak reference. Two view tags act as shared
 * state: publishView's tag blocks repeat submits (null while a submit runs), and titleView's tag
 * counts upload retries.
 */
package com.soltetia.cartoon.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.CAddPicsBean;
import com.soltetia.cartoon.bean.CircleSendPostInfoBean;
import com.soltetia.cartoon.bean.ContentParserBean;
import com.soltetia.cartoon.bean.FacialBean;
import com.soltetia.cartoon.bean.PictureInfoBean;
import com.soltetia.cartoon.bean.UpLoadUrlBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.dialog.PostUrlDialog;
import com.soltetia.cartoon.common.image.EmoticonLoader;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.ContentSpanUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.common.view.AddPicsDescriptor;
import com.soltetia.cartoon.common.view.AddPicsView;
import com.soltetia.cartoon.common.view.FacialView;
import com.soltetia.cartoon.entity.CircleSendPostInfoEntity;
import com.soltetia.cartoon.entity.SearchMangaEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发帖界面
 */
public class PublishTopicActivity extends BaseActivity {
    public static final int REQUEST_CODE = 100;
    private static final String EMPTY_STRING = "";
    /**
     * Sent with the storage permission request and matched in onRequestPermissionsResult to find
     * its answer.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Created in initView; upload and post callbacks post messages to it, so the next step runs on
     * the thread that built it rather than inside the callback.
     */
    private PublishHandler mHandler;
    private TextView titleView;//顶部标题
    private TextView publishView;//顶部
    private ImageView leftView;//顶部左边按钮
    private EditText contentEdit;//上传内容
    private LinearLayout bottomLayout;
    private TextView expressionView, picView, mangaView, atView, urlView;
    private FrameLayout picLayout;
    private TextView picCountView;
    private ImageView momentsView, sinaView, qzoneView, delMangaView;
    private AddPicsView addPicsView;//上传内容中加入的图片
    private SimpleDraweeView addedMangaImage;
    private TextView addedMangaName;
    private FacialView facialView;
    private View addMangaView;
    private String circleSendPost;
    /**
     * Filled by the upload callback with one entry per returned relative URL. Cleared before each
     * publish, on dialog cancel and when a post request ends, so a new attempt never carries old
     * URLs.
     */
    private List<PictureInfoBean> pictureInfos = new ArrayList<>();//接口返回的需要传递的List
    /**
     * Both requests are kept so the loading dialog's cancel listener can cancel whichever one is
     * in flight.
     */
    private HttpRequest uploadCall,//发帖用的上传图片的call
                        sendPostCall;//发帖用的CALL
    /**
     * Reused by scaleBitmap for every image and reset on each call, so scales from an earlier
     * image do not build up.
     */
    private Matrix matrix = new Matrix();
    /**
     * Set at publish time to the size of the picture list, including any add-picture entry; the
     * handler compares it with the number of uploaded URLs to decide when to post.
     */
    private int picCount = 0;//选取的图片数量
    /**
     * Set from the SearchActivity result and cleared by the delete button. Its manga id is sent as
     * the post's resource id, or -1 when no manga is linked.
     */
    private SearchMangaEntity addedManga;

    /**
     * Shown while a submit runs; cancelling it stops the pending requests through the listener set
     * in initListener.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_c_publish_topic;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        publishView = (TextView) findViewById(R.id.tv_right);
        // A non-null tag marks the publish button as ready; the click handler treats a null tag as
        // a submit already in progress.
        publishView.setTag(1);
        leftView = (ImageView) findViewById(R.id.iv_left);
        publishView.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_c_publish_title));
        leftView.setImageResource(R.mipmap.icon_black_back);
        publishView.setText(getString(R.string.str_c_publish));

        contentEdit = (EditText) findViewById(R.id.et_context);

        //底部
        bottomLayout = (LinearLayout) findViewById(R.id.rl_bottom);
        expressionView = (TextView) findViewById(R.id.tv_expression);
        picView = (TextView) findViewById(R.id.tv_pic);
        picLayout = (FrameLayout) findViewById(R.id.fl_pic);
        picCountView = (TextView) findViewById(R.id.tv_pic_count);
        mangaView = (TextView) findViewById(R.id.tv_manga);
        atView = (TextView) findViewById(R.id.tv_at);
        urlView = (TextView) findViewById(R.id.tv_url);
        momentsView = (ImageView) findViewById(R.id.iv_moments);
        sinaView = (ImageView) findViewById(R.id.iv_sina);
        qzoneView = (ImageView) findViewById(R.id.iv_qzone);

        // The descriptor is given the count label before refreshView, so the first render can
        // already show the picture count.
        addPicsView = (AddPicsView) findViewById(R.id.view_addpic);
        AddPicsDescriptor addPicsDescriptor = new AddPicsDescriptor();
        addPicsDescriptor.setPicCountView(picCountView);
        addPicsView.setDescriptor(addPicsDescriptor);
        addPicsView.refreshView();

        addMangaView = findViewById(R.id.view_add_manga);
        addedMangaImage = (SimpleDraweeView) findViewById(R.id.sdv_added_manga);
        addedMangaName = (TextView) findViewById(R.id.tv_added_manga);
        delMangaView = (ImageView) findViewById(R.id.iv_del_manga);
        // Shows the add image until a manga is picked; the delete handler restores this same
        // image.
        addedMangaImage.setImageResource(R.mipmap.img_add_pics);

        // facial
        facialView = (FacialView) findViewById(R.id.fv_facial);
        // Emoticons are loaded into the descriptor before populateViews builds the panel from it.
        EmoticonLoader.fillEmoticons(facialView.getDescriptor());

        facialView.populateViews();
        // Must exist before any request is started, because the upload and post callbacks post
        // their follow-up work to it.
        mHandler = new PublishHandler(this);
        // 接收外部存储图片
        handleIntentFiles();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Read before setIntent below, so getIntent() still returns the earlier intent and the
        // circle key from the first launch is kept when a later intent lacks it.
        if (StringUtils.isBlank(circleSendPost)) {
            circleSendPost = getIntent().getStringExtra("circleSendpost");
        }
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntentFiles read the extras of the new intent
        // rather than the old one.
        setIntent(intent);
        // 接收外部存储图片
        handleIntentFiles();
    }

    @Override
    protected void initListener() {
        // Created before the listeners are attached so the cancel listener further down can be
        // bound to it.
        loadingDialog = new LoadingDialog(PublishTopicActivity.this);
        // Each call builds a new listener instance, but every instance dispatches on the clicked
        // view's id, so they all behave the same.
        publishView.setOnClickListener(getClickListener());
        leftView.setOnClickListener(getClickListener());
        expressionView.setOnClickListener(getClickListener());
        picLayout.setOnClickListener(getClickListener());
        mangaView.setOnClickListener(getClickListener());
        atView.setOnClickListener(getClickListener());
        urlView.setOnClickListener(getClickListener());
        momentsView.setOnClickListener(getClickListener());
        sinaView.setOnClickListener(getClickListener());
        qzoneView.setOnClickListener(getClickListener());
        contentEdit.setOnClickListener(getClickListener());
        addedMangaImage.setOnClickListener(getClickListener());
        delMangaView.setOnClickListener(getClickListener());


        addPicsView.setHlvOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the list entry flagged as the add-picture slot starts image picking; taps
                // on chosen images do nothing here.
                if ((CAddPicsBean) parent.getAdapter().getItem(position) != null) {
                    if (((CAddPicsBean) parent.getAdapter().getItem(position)).isAddPic()) {
                        checkPermissionAndPickPic();
                    }
                }
            }
        });
        // Only authority type 1 gets the link button. INVISIBLE keeps its space in the bottom bar,
        // so the other buttons do not shift.
        if (UserSession.getAuthorityType() == 1) {
            urlView.setVisibility(View.VISIBLE);
        } else {
            urlView.setVisibility(View.INVISIBLE);
        }
        facialView.getDescriptor().setFacialSelectListener(new FacialView.FacialSelectListener() {
            @Override
            public void onFacialSelect(FacialBean facialBean) {
                // Emoticons are inserted at the cursor, not appended, so they land where the user
                // is typing.
                Editable editable = contentEdit.getText();
                //当前光标的位置
                int start = contentEdit.getSelectionStart();
                //图片
                if (facialBean.isPic()) {
                    // An image emoticon stays in the text as "[name]" and an ImageSpan over those
                    // characters draws it. For a name "smile", the seven characters "[smile]" are
                    // covered, so the submitted text still carries the bracketed name.
                    String facialName = "[" + facialBean.getName() + "]";
                    SpannableStringBuilder ssb = new SpannableStringBuilder(facialName);
                    Drawable d = getResources().getDrawable(facialBean.getId());
                    // Bounds are 50 by 50 pixels, without density scaling.
                    d.setBounds(0, 0, 50, 50);
                    ssb.setSpan(new ImageSpan(d), 0, facialName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editable.insert(start, ssb);
                } else {
                    // Text emoticons are inserted as their plain name with no span.
                    editable.insert(start, facialBean.getName());
                }
            }
        });
        if (loadingDialog != null) {
            // Cancelling the dialog clears collected URLs and cancels both requests. Tag 0 is
            // non-null, so the publish button accepts a new submit afterwards.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (!StringUtils.isEmptyList(pictureInfos)) {
                        pictureInfos.clear();
                    }
                    if (uploadCall != null) {
                        uploadCall.cancel();
                    }
                    if (sendPostCall != null) {
                        sendPostCall.cancel();
                    }
                    publishView.setTag(0);
                    LogUtils.logDebugStatic("=============取消发图发帖=============");
                }
            });
        }
    }

    private View.OnClickListener getClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves every clickable view; the branch is chosen by view id.
                int vId = v.getId();
                if (vId == R.id.tv_right) {
                    // A user id of -1 is treated as not logged in, and only a reminder toast is
                    // shown.
                    if (UserSession.getUserId() == -1) {
                        ToastUtils.showTextByType(getResources().getString(R.string.str_add_default_remind), ToastUtils.ToastPersonType.NONE);
                    } else {
                        if (StringUtils.isBlank(circleSendPost)) {//为空时从Intent重新获取
                            circleSendPost = getIntent().getStringExtra("circleSendpost");
                        }
                        // Once a submit starts, the tag is set to null below and stays null until
                        // a post callback sets 2 or the dialog cancel sets 0.
                        if (publishView.getTag() == null) {//这里需要判断是否是重复点击,需要忽略后面的操作
                            LogUtils.logDebugStatic("-----------重复点击发帖-----------");
                        } else {
                            // Drops URLs from an earlier attempt before a new upload can add to
                            // the list.
                            pictureInfos.clear();
                            ArrayList<String> imageURIList = new ArrayList<>();
                            if (addPicsView.getDescriptor() != null && !StringUtils.isEmptyList(addPicsView.getDescriptor().getPicsList())) {
                                // Counts every entry, the add-picture slot included. For example,
                                // three chosen images plus the add slot give picCount 4.
                                picCount = addPicsView.getDescriptor().getPicsList().size();
                                for (CAddPicsBean picsBean : addPicsView.getDescriptor().getPicsList()) {
                                    // The add-picture slot has no image and is skipped; only
                                    // entries with a non-blank Uri string are uploaded.
                                    if (!picsBean.isAddPic()) {
                                        Uri bitmapUri = picsBean.getBitmapUri();
                                        if (bitmapUri != null) {
                                            String bitmapUriStr = bitmapUri.toString();
                                            if (!StringUtils.isBlank(bitmapUriStr)) {
                                                imageURIList.add(bitmapUriStr);
                                            }
                                        }
                                    }
                                }
                            }
                            String content = StringUtils.safeToStringOrEmpty(contentEdit.getText().toString());
                            // Rejects a post with blank text and at most one list entry, which is
                            // the add slot alone. If the list is empty picCount is not updated and
                            // keeps its last value.
                            if (StringUtils.isBlank(content) && picCount <= 1) {
                                ToastUtils.showResTextByType(R.string.str_input_post_content_null, ToastUtils.ToastPersonType.NONE);
                            } else {
                                // Blocks further publish clicks until a callback or the dialog
                                // cancel sets a non-null tag again.
                                publishView.setTag(null);
                                if (loadingDialog != null) {
                                    loadingDialog.show();
                                    loadingDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_post_ing)));
                                }
                                if (!StringUtils.isEmptyList(imageURIList)) {//如果有图片
                                    // Tag 2 here selects the upload-then-post branch below; with
                                    // no images the tag stays null and the post is sent directly.
                                    publishView.setTag(2);//正在发帖标志
                                }
                                int resourceId;//漫画id
                                if (addedManga != null) {
                                    resourceId = addedManga.getMangaId();
                                } else {
                                    resourceId = -1;
                                }

                                hideKeyboard(contentEdit);
                                // The upload path resets the retry counter on titleView to 0
                                // before the first upload URL request.
                                if (publishView.getTag() != null && (int) publishView.getTag() == 2) { // 有图片时先获取上传地址并上传图片,再发帖
                                    titleView.setTag(0);
                                    if (StringUtils.isBlank(content)) {
                                        // Text made only of whitespace is sent as an empty string
                                        // when images are attached.
                                        content = "";
                                    }
                                    requestUploadUrl(1, imageURIList, content, resourceId);
                                } else {
                                    // The editor's tags hold maps filled when mentions or links
                                    // are inserted; without either tag the text is posted as
                                    // typed.
                                    if (contentEdit.getTag(R.id.tag_detail_at) == null && contentEdit.getTag(R.id.tag_detail_url) == null) {
                                        sendPost(resourceId, StringUtils.safeToStringOrEmpty(circleSendPost), content, pictureInfos);
                                    } else { // 有@或链接标记
                                        // Empty maps are used for a missing tag so
                                        // sendPostWithTags can iterate both without null checks.
                                        HashMap<String, String> atTag = new HashMap<String, String>();
                                        HashMap<String, String> urlTag = new HashMap<String, String>();
                                        if (null != contentEdit.getTag(R.id.tag_detail_at)) {
                                            atTag = (HashMap<String, String>) contentEdit.getTag(R.id.tag_detail_at);
                                        }
                                        if (null != contentEdit.getTag(R.id.tag_detail_url)) {
                                            urlTag = (HashMap<String, String>) contentEdit.getTag(R.id.tag_detail_url);
                                        }
                                        sendPostWithTags(content, resourceId, atTag, urlTag);
                                    }
                                }
                            }
                            // Tracked for every submit that passes the repeat-click check,
                            // including one rejected for empty content.
                            UmengEvents.trackPublishTopicSubmit(PublishTopicActivity.this);
                        }
                    }
                } else if (vId == R.id.iv_left) {
                    // Same path as the hardware back key, so typed text triggers the confirm
                    // dialog either way.
                    exitOrConfirm();
                    UmengEvents.trackPublishTopicBack(PublishTopicActivity.this);
                } else if (vId == R.id.tv_expression) {
                    toggleFacial();
                    UmengEvents.trackPublishTopicExpress(PublishTopicActivity.this);
                } else if (vId == R.id.fl_pic) {//选择图片
                    hideKeyboard(contentEdit);
                    // Toggles the picture panel; opening it first closes the other panels so only
                    // one is visible.
                    if (addPicsView.getVisibility() == View.GONE) {
                        hideAllPanels();
                        picLayout.setSelected(true);
                        addPicsView.setVisibility(View.VISIBLE);
                    } else {
                        picLayout.setSelected(false);
                        addPicsView.setVisibility(View.GONE);
                    }
                    UmengEvents.trackPublishTopicPic(PublishTopicActivity.this);
                } else if (vId == R.id.tv_manga) {//漫画
                    hideKeyboard(contentEdit);
                    // Works like the picture toggle, for the manga panel.
                    if (addMangaView.getVisibility() == View.GONE) {
                        hideAllPanels();
                        mangaView.setSelected(true);
                        addMangaView.setVisibility(View.VISIBLE);
                    } else {
                        mangaView.setSelected(false);
                        addMangaView.setVisibility(View.GONE);
                    }
                    UmengEvents.trackPublishTopicRelevanceManga(PublishTopicActivity.this);
                } else if (vId == R.id.tv_at) {//@
                    // Launched with request code 0, the same as the manga search; onActivityResult
                    // tells the two apart by result code only.
                    Intent toMember = new Intent(PublishTopicActivity.this, MembersActivity.class);
                    toMember.putExtra("fansAttentionMember", 4);
                    PublishTopicActivity.this.startActivityForResult(toMember, 0);
                    UmengEvents.trackPublishTopicAt(PublishTopicActivity.this);
                } else if (vId == R.id.tv_url) { // 粘贴 URL 链接
                    final PostUrlDialog postUrlDialog = new PostUrlDialog(PublishTopicActivity.this);
                    postUrlDialog.setSubmitListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null URL keeps the dialog open and shows an error toast; a valid
                            // one is inserted as a "link" item and the dialog closes.
                            if (postUrlDialog.getUrl() != null) {
                                ContentParserBean contentParserBean = new ContentParserBean();
                                contentParserBean.setType("link");
                                contentParserBean.setUri(postUrlDialog.getUrl());
                                contentParserBean.setDisplayType(postUrlDialog.getOpenMode());
                                contentParserBean.setText(postUrlDialog.getUrlTitle());
                                // The helper places the link in the editor; the editor tags read
                                // at publish time are expected to record the replacement text.
                                ContentSpanUtils.insertMentionOrLink(contentEdit, contentParserBean);
                                postUrlDialog.dismiss();
                            } else {
                                PublishTopicActivity.this.showToast(StringUtils.safeToStringOrEmpty(getString(R.string.str_post_url_dialog_error)));
                            }
                        }
                    });
                    postUrlDialog.show();
                    hideKeyboard(contentEdit);
                } else if (vId == R.id.iv_moments) {
                    // 分享按钮暂无操作
                } else if (vId == R.id.iv_sina) {
                    // 分享按钮暂无操作
                } else if (vId == R.id.iv_qzone) {
                    // 分享按钮暂无操作
                } else if (vId == R.id.et_context) {
                    // Tapping the editor closes all bottom panels so the keyboard and a panel are
                    // not both shown.
                    hideAllPanels();
                } else if (vId == R.id.sdv_added_manga) {//添加漫画
                    // searchType 2 opens search for choosing a manga; the pick comes back as
                    // SearchActivity.RESULT_CODE_SELECT.
                    Intent intent = new Intent(PublishTopicActivity.this, SearchActivity.class);
                    intent.putExtra("searchType", 2);
                    PublishTopicActivity.this.startActivityForResult(intent, 0);
                    UmengEvents.trackPublishTopicAddManga(PublishTopicActivity.this);

                } else if (vId == R.id.iv_del_manga) {//删除漫画
                    // Clearing addedManga makes the next publish send resource id -1, and the view
                    // goes back to the add state.
                    addedManga = null;
                    addedMangaImage.setImageResource(R.mipmap.img_add_pics);
                    addedMangaName.setText(getResources().getString(R.string.str_c_publish_add_relevance_manga));
                    delMangaView.setVisibility(View.GONE);
                    UmengEvents.trackPublishTopicDelManga(PublishTopicActivity.this);
                }
            }
        };
    }

    /**
     * 带TYPE标签发帖
     */
    private void sendPostWithTags(String content, int resourceId, HashMap<String, String> atTag, HashMap<String, String> urlTag) {
        // Each key found in the text is replaced with its mapped value, mentions first and then
        // links. For a map {"@Ann" -> "<m1>"}, the text "hi @Ann" becomes "hi <m1>". Every
        // occurrence of a key is replaced.
        Object[] atTags = atTag.keySet().toArray();
        if (atTags != null) {
            for (Object obj : atTags) {
                content = content.replace(obj.toString(), atTag.get(obj));
            }
        }
        Object[] urlTags = urlTag.keySet().toArray();
        if (urlTags != null) {
            for (Object obj : urlTags) {
                content = content.replace(obj.toString(), urlTag.get(obj));
            }
        }
        // Sent with the shared pictureInfos list, which on this path was cleared at the start of
        // the publish.
        sendPost(resourceId, StringUtils.safeToStringOrEmpty(circleSendPost), content, pictureInfos);
    }

    /**
     * 接受外部存储传递的图片文件.
     */
    private void handleIntentFiles() {
        // Called from initView and onNewIntent. A "files" extra fills picture slots; any other
        // extras only raise the keyboard; an intent without extras does nothing.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            ArrayList<String> arrayList = new ArrayList<>();
            if (bundle.getStringArrayList("files") != null) {
                hideAllPanels();
                picLayout.setSelected(true);
                addPicsView.setVisibility(View.VISIBLE);
                // The picture panel is opened first so the chosen files are visible right away.
                arrayList = bundle.getStringArrayList("files");
                for (String filePath : arrayList) {
                    // If the picture list is empty, every path is skipped, so the descriptor must
                    // already hold at least one entry.
                    if (!StringUtils.isEmptyList(addPicsView.getDescriptor().getPicsList())) {
                        int picPosition = addPicsView.getDescriptor().getPicsList().size();//当前图片数量
                        // Each path fills the last list entry. While the list has fewer than nine
                        // entries, a new bean is appended after it. Once nine entries are reached,
                        // each further path overwrites the ninth entry.
                        if (picPosition <= 9) {
                            CAddPicsBean fileCAddPicsBean;
                            fileCAddPicsBean = addPicsView.getDescriptor().getPicsList().get(picPosition - 1);
                            fileCAddPicsBean.setBitmapPath(filePath);
                            fileCAddPicsBean.setBitmapUri(Uri.parse(filePath));
                            fileCAddPicsBean.setIsAddPic(false);
                            // 多选图片小于9张图
                            if (picPosition < 9) {
                                // Example: starting from one add slot, path A fills entry 0 and a
                                // new entry 1 is appended. Path B fills entry 1 and entry 2 is
                                // appended, and so on up to nine entries.
                                if (!addPicsView.getDescriptor().getPicsList().get(picPosition - 1).isAddPic()) {
                                    CAddPicsBean addPicsBean = new CAddPicsBean();
                                    addPicsView.getDescriptor().addPic(addPicsBean);
                                }
                            }
                        }
                    }
                }
                // One refresh after the loop redraws all the filled slots at once.
                addPicsView.refreshView();
            } else {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Intents that carry no files raise the soft keyboard so typing can start at once.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

    }

    /**
     * 点击表情图标
     */
    private void toggleFacial() {
        // Closing the emoticon panel brings the keyboard back; opening it hides the keyboard and
        // the other panels first.
        if (facialView.getVisibility() == View.VISIBLE) {
            expressionView.setSelected(false);
            facialView.setVisibility(View.GONE);
            showKeyboard(contentEdit);
        } else {
            hideKeyboard(contentEdit);
            hideAllPanels();
            expressionView.setSelected(true);
            facialView.setVisibility(View.VISIBLE);
        }
    }

    private void hideAllPanels() {
        // Resets both the selected state of the bottom buttons and the visibility of every panel,
        // so the buttons and panels stay in step.
        expressionView.setSelected(false);
        mangaView.setSelected(false);
        picLayout.setSelected(false);
        addPicsView.setVisibility(View.GONE);
        addMangaView.setVisibility(View.GONE);
        facialView.setVisibility(View.GONE);
    }


    /**
     * 检查是否有权限查看存储卡 并 打开列表.
     */
    public void checkPermissionAndPickPic() {
        // On API 23 and above without write permission, both storage permissions are requested and
        // the answer comes back in onRequestPermissionsResult. Otherwise the list opens only if
        // read permission is held; if not, nothing happens.
        if (AppUtils.isApi23OrAbove() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openImageList();
            }
        }
    }

    /**
     * 请求权限回调
     * 默认发帖不需要权限,选图片需要权限.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults[0] belongs to WRITE_EXTERNAL_STORAGE, the first permission
                // requested; the read result is not checked.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImageList();
                    } else {
                        showToast("不授权没办法发图片噢", ToastUtils.ToastPersonType.GONE, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开读取手机上的图片的列表
     */
    private void openImageList() {
        //打开列表
        Intent intent = new Intent(this, ImageFileListActivity.class);
        // Started with startActivity, not for a result. Chosen files reach this screen only as a
        // "files" extra on an intent it receives.
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both child screens use request code 0, so the branch is picked by result code. A member
        // pick becomes a "mention" item inserted at the cursor.
        if (resultCode == MembersActivity.RESULT_MEMBER_SELECTED) {
            //选择@成员返回
            ContentParserBean contentParserBean = new ContentParserBean();
            contentParserBean.setType("mention");
            // The member id defaults to 0 if no data comes back; the @ symbol is never marked as
            // ignored.
            int memberId = 0;
            int ignoreAt = 0;
            if (data != null) {
                memberId = data.getIntExtra("memberId", 0);
            }
            contentParserBean.setIgnoreAtSymbol(ignoreAt);
            contentParserBean.setUserId(memberId);
            contentParserBean.setUserName(StringUtils.safeToStringOrEmpty(data.getStringExtra("memberName")));
            ContentSpanUtils.insertMentionOrLink(contentEdit, contentParserBean);


        } else if (resultCode == SearchActivity.RESULT_CODE_SELECT) {
            // The picked manga replaces any earlier pick; its cover is shown, or a default image
            // when the cover URL is blank.
            addedManga = (SearchMangaEntity) data.getExtras().getSerializable("addedManga");
            if (addedManga != null) {
                if (!StringUtils.isBlank(addedManga.getMangaConverimageUrl())) {
                    addedMangaImage.setImageURI(Uri.parse(StringUtils.safeToStringOrEmpty(addedManga.getMangaConverimageUrl())));
                } else {
                    addedMangaImage.setImageResource(R.mipmap.mhr_ic_default);
                }
                addedMangaName.setText(StringUtils.safeToStringOrEmpty(addedManga.getMangaName()));
                delMangaView.setVisibility(View.VISIBLE);
                LogUtils.logDebugStatic(addedManga.toString());
            } else {
                LogUtils.logDebugStatic("searchMangaEntity is null");
            }
        }
        // The base class is called after this screen's handling, for every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发帖
     */
    private void sendPost(int name, String redis, String content, List<PictureInfoBean> pictureInfos) {
        // Arguments map as: name is the manga resource id, redis is the circle key from the
        // intent, and pictureInfos holds the uploaded image URLs, possibly empty.
        sendPostCall = ApiRequests.newPost(name, redis, content, pictureInfos, new MHRCallbackListener<CircleSendPostInfoBean>() {

            @Override
            public void onSuccess(CircleSendPostInfoBean circleSendPostInfoBean) {
                if (circleSendPostInfoBean != null) {
                    CircleSendPostInfoEntity entity = new CircleSendPostInfoEntity(circleSendPostInfoBean);
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(entity.getMessage()), ToastUtils.ToastPersonType.SUCCEED);
                    // Tag 2 makes the publish button non-null again; it also matters if finish
                    // does not end the screen right away.
                    publishView.setTag(2);

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // The compose screen closes and the circle contents screen opens, so the user
                    // sees the new post.
                    finish();

                    Intent intent = new Intent(PublishTopicActivity.this, CircleContentsActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onCustomException(String exceptionCode, String exceptionMessage) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exceptionMessage), ToastUtils.ToastPersonType.FAILURE);
                // Failure paths also set tag 2 so the user can press publish again.
                publishView.setTag(2);
            }


            @Override
            public void onFailure(HttpException error) {
                // The dialog is dismissed only when an error object is present; otherwise onOver
                // below still dismisses it.
                if (error != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
                publishView.setTag(2);
            }

            @Override
            public void onOver() {
                // Runs at the end of the request: it dismisses the dialog and clears the URLs, so
                // a retry uploads afresh.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (!StringUtils.isEmptyList(PublishTopicActivity.this.pictureInfos)) {
                    PublishTopicActivity.this.pictureInfos.clear();//清除图片
                }
            }

            @Override
            public void onCancelled() {
                LogUtils.logDebugStatic("");
            }
        });

    }

    /**
     * 获取图片上传url
     */
    private void requestUploadUrl(int sendPostType, final ArrayList<String> imageUriList, final String content, final int resourceId) {
        // Asks for an upload address of the given type (always 1 from this screen). The answer
        // goes to the handler as message 1, which starts uploadPics.
        ApiRequests.getUploadUrl(sendPostType, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                //根据获取到的url 进行网络请求
                if (data != null) {
                    // The URIs, text and manga id travel in the Bundle so the handler can call
                    // uploadPics without other state.
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    // The "uploadUrl" value is converted to a string with toString, so the map
                    // must contain that key.
                    bundle.putString("uploadUrl", StringUtils.safeToStringOrEmpty(data.get("uploadUrl").toString()));
                    bundle.putStringArrayList("uris", imageUriList);
                    bundle.putString("content", content);
                    bundle.putInt("mangaId", resourceId);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onCustomException(String exceptionCode, String exceptionMessage) {
                // Errors here end the submit: the dialog is closed and a toast is shown, using a
                // default message when the server text is blank.
                LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(exceptionMessage));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (StringUtils.isBlank(exceptionMessage)) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_post_errorr)), ToastUtils.ToastPersonType.FAILURE);
                } else {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exceptionMessage), ToastUtils.ToastPersonType.FAILURE);
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    LogUtils.logDebugStatic(StringUtils.safeToStringOrEmpty(error.getErrorMessage()));
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (StringUtils.isBlank(error.getErrorMessage())) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_post_errorr)), ToastUtils.ToastPersonType.FAILURE);
                    } else {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
            }
        });

    }


    /**
     * 发帖上传图片
     */

    private void uploadPics(final ArrayList<String> imageUriList, String referUrl, final String content, final int resourceId) {

        // Sends the images to the upload address, using referUrl as referer. onAsyncPreParams
        // builds the image parameters; onOver posts message 0, and the handler posts only once
        // every image URL is in.
        uploadCall = ApiRequests.requestWithReferer(referUrl, new MHRCallbackListener<UpLoadUrlBean>() {

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> mapParams = super.onAsyncPreParams();
                // Each image becomes a parameter keyed by its index ("0", "1", …), in the order of
                // the chosen list.
                for (int i = 0; i < imageUriList.size(); i++) {
                    String imagePath = imageUriList.get(i);
                    // Images that fail to decode are skipped, and their index key is missing from
                    // the map.
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null) {
                        // Width is capped at 440 pixels, then the bitmap is compressed to at most
                        // 512000 bytes and turned into a stream at quality 100.
                        Bitmap scaleBitmap = scaleBitmap(bitmap);
                        if (scaleBitmap != null) {
                            Bitmap compressBitmap = BitmapUtils.compressToMaxSize(scaleBitmap, 512000L, "");
                            // When scaleBitmap returns the input bitmap itself (width 440 or
                            // less), this recycles the original; the isRecycled check in
                            // recycleBitmap then makes the later call on it a no-op.
                            recycleBitmap(scaleBitmap);
                            if (compressBitmap != null) {
                                InputStream inputStream = BitmapUtils.compressToStream(compressBitmap, 100);
                                recycleBitmap(compressBitmap);
                                if (inputStream != null) {
                                    mapParams.put("" + i, inputStream);
                                    try {
                                        LogUtils.logDebugStatic("压缩后的图片大小--->>>" + inputStream.available());
                                        inputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            LogUtils.logDebugStatic("==========图片资源不存在============");
                        }
                        // Frees the decoded bitmap once its stream is in the map, so at most a few
                        // bitmaps of one image are held at a time.
                        recycleBitmap(bitmap);
                    }
                }
                return mapParams;
            }

            @Override
            public void onSuccess(UpLoadUrlBean upLoadUrlBean) {
                // Each returned relative URL becomes one PictureInfoBean. The handler's count
                // check compares this list's size with the number of chosen images.
                if (upLoadUrlBean != null && !StringUtils.isEmptyList(upLoadUrlBean.getRelativeUrl())) {
                    for (String url : upLoadUrlBean.getRelativeUrl()) {
                        PictureInfoBean pictureInfoBean = new PictureInfoBean();
                        pictureInfoBean.setUrl(StringUtils.safeToStringOrEmpty(url));
                        pictureInfos.add(pictureInfoBean);
                    }
                }
            }

            @Override
            public void onCustomException(String exceptionCode, String exceptionMessage) {
                if (StringUtils.isBlank(exceptionMessage)) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_post_errorr)), ToastUtils.ToastPersonType.FAILURE);
                } else {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exceptionMessage), ToastUtils.ToastPersonType.FAILURE);
                }

                // The titleView tag counts retries. Up to 2 a retry is queued as message 2, which
                // adds one and asks for a new upload URL. Above 2 the submit stops. Traced: tags
                // 0, 1 and 2 each lead to a retry, so at most four uploads are attempted.
                if (titleView.getTag() != null) {
                    if ((int) titleView.getTag() > 2) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        titleView.setTag(0);
                    } else {
                        // The retry carries the same URIs, text and manga id so the next round
                        // uploads the same images.
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("uris", imageUriList);
                        bundle.putString("content", content);
                        bundle.putInt("mangaId", resourceId);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error) {
                if (error != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (StringUtils.isBlank(error.getErrorMessage())) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_post_errorr)), ToastUtils.ToastPersonType.FAILURE);
                    } else {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(error.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                    }
                }
                // Same retry rule as onCustomException. Here the dialog is dismissed only when an
                // error object is present, not when retries run out.
                if (titleView.getTag() != null) {
                    if ((int) titleView.getTag() > 2) {
                        titleView.setTag(0);
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("uris", imageUriList);
                        bundle.putString("content", content);
                        bundle.putInt("mangaId", resourceId);
                        message.setData(bundle);
                        mHandler.sendMessage(message);

                    }
                }

            }

            @Override
            public void onOver() {
                super.onOver();
                // Posted after success and failure alike. The handler compares the collected URLs
                // with picCount and does nothing unless every image is in.
                Message message = new Message();
                message.what = 0;
                message.arg1 = resourceId;
                message.obj = content;
                mHandler.sendMessage(message);
            }

            @Override
            public void onCancelled() {
                LogUtils.logDebugStatic("==============发帖图片上传被取消==============");
            }

        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes through the confirm flow; key-repeat events fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitOrConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitOrConfirm() {
        // Only typed text counts; a draft with images or a linked manga but no text closes without
        // asking.
        if (!StringUtils.isBlank(StringUtils.safeToStringOrEmpty(contentEdit.getText().toString()))) {
            // 弹出提示框
            final DownloadDialog dialog = new DownloadDialog(PublishTopicActivity.this);
            dialog.setInfo(getString(R.string.str_post_not_complete));
            dialog.setLeftButton(getString(R.string.str_post_no), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightButton(getString(R.string.str_post_yes_exit), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    PublishTopicActivity.this.finish();

                }
            });
            dialog.show();
        } else {
            PublishTopicActivity.this.finish();
        }
    }

    /**
     * 压缩图片
     * 宽度超过440时按比例缩放到宽440
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // Returns null for a null input. A bitmap that is not wider than 440 is returned as the
        // same instance, so callers must not recycle it twice.
        if (bitmap != null) {
            if (matrix != null) {
                matrix.reset();
            } else {
                matrix = new Matrix();
            }
            float inputWidth = bitmap.getWidth();
            float inputHeight = bitmap.getHeight();

            if (inputWidth > 440.0F) {
                int outputWidth = 440;
                // Height keeps the aspect ratio. For 1080x1920: outputHeight =
                // (int)(440*1920/1080) = 782, scaleWidth = 440/1080 ≈ 0.407, scaleHeight =
                // 782/1920 ≈ 0.407.
                int outputHeight = (int) (outputWidth * inputHeight / inputWidth);
                float scaleWidth = ((float) outputWidth) / inputWidth;
                float scaleHeight = ((float) outputHeight) / inputHeight;
                matrix.postScale(scaleWidth, scaleHeight);
                Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, (int) inputWidth, (int) inputHeight, matrix, true);

                return bitmap1;
            } else {
                return bitmap;
            }
        }
        return null;
    }

    /**
     * 使用 Map按key进行排序
     */
    public Map<String, Object> sortMap(Map<String, Object> map) {
        // Returns null, not an empty map, for null or empty input. Otherwise it copies the entries
        // into a TreeMap ordered by the keys' string form, so "10" sorts before "2".
        if (map == null || map.isEmpty()) {
            return null;
        }
        //先排序
        Map<String, Object> sortMap = new TreeMap<String, Object>(new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return (o1.toString()).compareTo(o2.toString());
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * 回收Bitmap
     */
    public void recycleBitmap(Bitmap bitmap) {

        // Safe to call twice on one bitmap or with null; only a live bitmap is recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

    }

    /**
     * Static with a weak reference so queued messages do not keep the activity alive. Each message
     * reaches the activity through the reference and calls back into its methods.
     */
    private static class PublishHandler extends Handler {
        WeakReference<PublishTopicActivity> activityRef;
        /**
         * Refreshed from the weak reference on each message before use.
         */
        PublishTopicActivity currentActivity;

        PublishHandler(PublishTopicActivity publishTopicActivity) {
            activityRef = new WeakReference<>(publishTopicActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has been collected, the message is dropped and only a "Time Out"
            // toast is shown.
            if (activityRef.get() == null) {
                ToastUtils.showTextByType("Time Out", ToastUtils.ToastPersonType.NONE);
                return;
            }
            currentActivity = activityRef.get();
            switch (msg.what) {
                // Message 1 carries the upload URL, URIs, text and manga id from requestUploadUrl,
                // and starts the image upload.
                case 1: {
                    // 获取到上传地址后上传图片
                    ArrayList<String> strings = msg.getData().getStringArrayList("uris");
                    // The "uploadUrl" value is turned into an empty string if absent. "mangaId" is
                    // unboxed from the Bundle, so it must be present.
                    String url = StringUtils.safeToStringOrEmpty(msg.getData().get("uploadUrl"));
                    String content = StringUtils.safeToStringOrEmpty(msg.getData().get("content"));
                    int mangaId = (int) msg.getData().get("mangaId");
                    currentActivity.uploadPics(strings, url, content, mangaId);
                    break;
                }

                // Message 0 comes from the upload's onOver. The post is sent only once the URL
                // count equals picCount - 1, meaning every chosen image minus the add slot.
                case 0: {
                    //获取所有图片的地址
                    if (currentActivity.pictureInfos.size() == 9) {
                        // With nine images there is no add slot, so picCount is 9 and the check
                        // would wait for 8. Forcing picCount to 10 makes the required count 9.
                        // Example: three images plus the add slot give picCount 4, so posting
                        // needs three URLs.
                        currentActivity.picCount = 10;
                    }
                    if (currentActivity.pictureInfos.size() == currentActivity.picCount - 1) {
                        int resourceId = msg.arg1;
                        String content = (String) msg.obj;
                        // The mention and link keys are swapped into the text here, as in
                        // sendPostWithTags, because this path does not go through that method.
                        if (currentActivity.contentEdit.getTag(R.id.tag_detail_at) != null) {
                            HashMap<String, String> atTag = (HashMap<String, String>) currentActivity.contentEdit.getTag(R.id.tag_detail_at);

                            Object[] atTags = atTag.keySet().toArray();
                            for (Object obj : atTags) {
                                content = content.replace(obj.toString(), atTag.get(obj));
                            }
                        }
                        if (currentActivity.contentEdit.getTag(R.id.tag_detail_url) != null) {
                            HashMap<String, String> urlTag = (HashMap<String, String>) currentActivity.contentEdit.getTag(R.id.tag_detail_url);
                            for (Object obj : urlTag.keySet().toArray()) {
                                content = content.replace(obj.toString(), urlTag.get(obj));
                            }
                        }
                        // The post goes out with the shared pictureInfos list, which onOver of the
                        // post request clears afterwards.
                        currentActivity.sendPost(resourceId, StringUtils.safeToStringOrEmpty(currentActivity.circleSendPost), content, currentActivity.pictureInfos);
                    }
                    break;
                }
                case 2: {
                    // Message 2 raises the retry counter in titleView's tag before asking for a
                    // new upload URL; a null tag leaves it unchanged.
                    if (currentActivity.titleView.getTag() != null) {
                        int stateFlag = (int) currentActivity.titleView.getTag();
                        currentActivity.titleView.setTag(++stateFlag);
                    }
                    //重新请求url
                    Bundle bundle = msg.getData();
                    ArrayList<String> stringList = bundle.getStringArrayList("uris");
                    String tempContent = StringUtils.safeToStringOrEmpty(bundle.get("content"));
                    int id = (int) bundle.get("mangaId");
                    // Starts the whole round again from a fresh upload URL with the same URIs,
                    // text and manga id.
                    currentActivity.requestUploadUrl(1, stringList, tempContent, id);
                    break;
                }

                default:
                    break;
            }
        }
    }
}
