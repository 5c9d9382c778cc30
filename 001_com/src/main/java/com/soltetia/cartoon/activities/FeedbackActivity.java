/*
 * Collects feedback text, an optional contact and an optional set of picked image files, and sends
 * them to the server. The submit action works only while the feedback text is non-empty. With no
 * images it posts the feedback at once. With images it first asks for an upload address, then a
 * handler message scales, compresses and uploads the files and collects the returned relative
 * URLs; a second handler message posts the feedback with those URLs. A cancellable loading dialog
 * covers the chain, and cancelling it clears the collected URLs and cancels the stored upload and
 * submit requests.
 */
package com.soltetia.cartoon.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.OpinionBean;
import com.soltetia.cartoon.bean.UpLoadUrlBean;
import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.utils.BitmapUtils;
import com.soltetia.cartoon.common.utils.LogUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    private ListView settingList;
    private TextView submitText, titleText;
    private ImageView backIcon;
    private EditText contentInput, contactInput;
    private RelativeLayout picContainer;
    private TextView picCountText;

    /**
     * Taken from Build.MODEL and sent as the device type with each feedback.
     */
    private String deviceModel;
    /**
     * Paths from the files extra of the latest intent; null until an intent carrying that list
     * arrives.
     */
    private ArrayList<String> imageFiles;
    private LoadingDialog loadingDialog;
    private FeedbackHandler handler;

    /**
     * Shared by every scaleBitmap call and reset before each use, so scales from earlier images do
     * not pile up.
     */
    private Matrix scaleMatrix = new Matrix();
    /**
     * The isSuccess value read from the raw reply in onAsyncPreOriginal; onSuccess checks it, and
     * it keeps its last value between submits.
     */
    private int submitResult = 0;
    /**
     * Kept so that cancelling the loading dialog can abort the image upload and the feedback post.
     */
    private HttpRequest uploadCall, submitCall;
    /**
     * Relative URLs returned by the image upload; cleared at the start of every submit and handed
     * to the opinion request.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        settingList = findViewById(R.id.lv_setting);
        submitText = findViewById(R.id.tv_right);
        backIcon = findViewById(R.id.iv_left);
        titleText = findViewById(R.id.tv_title);
        picContainer = findViewById(R.id.fl_pic);
        picCountText = findViewById(R.id.tv_pic_count);

        submitText.setVisibility(View.VISIBLE);
        submitText.setText(getString(R.string.str_submit));
        submitText.setTextColor(Color.GRAY);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.str_feedback_title));
        backIcon.setImageResource(R.mipmap.icon_black_back);


        contentInput = findViewById(R.id.et_content);
        contactInput = findViewById(R.id.et_contact_content);
        deviceModel = Build.MODEL;

        // Created here with a weak reference to this activity; upload steps are chained through
        // its messages 0 and 1.
        handler = new FeedbackHandler(this);
    }

    @Override
    protected void initListener() {
        // Created in initListener because the cancel listener below and the submit branch both
        // depend on it.
        loadingDialog = new LoadingDialog(this);
        backIcon.setOnClickListener(createClickListener());
        picContainer.setOnClickListener(createClickListener());

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Attaching and removing the listener is what enables and disables submit; the
                // gray or black colour only mirrors that state.
                if (contentInput.getText().length() > 0) {
                    submitText.setOnClickListener(createClickListener());
                    submitText.setTextColor(Color.BLACK);
                } else {
                    submitText.setOnClickListener(null);
                    submitText.setTextColor(Color.GRAY);
                }
            }
        });

        if (loadingDialog != null) {
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Dropping the collected URLs and cancelling both stored calls stops the
                    // chain, so a late onOver finds nothing to submit from this attempt.
                    if (!StringUtils.isEmptyList(uploadedUrls)) {
                        uploadedUrls.clear();
                    }
                    if (uploadCall != null) {
                        uploadCall.cancel();
                    }
                    if (submitCall != null) {
                        submitCall.cancel();
                    }
                    LogUtils.debug("=============取消反馈=============");
                }
            });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Storing the new intent with setIntent makes updatePicCount read its extras instead of
        // the ones the activity was first started with.
        updatePicCount();
    }

    private void updatePicCount() {
        // A missing bundle changes nothing. A missing or empty files list hides the badge; three
        // paths, for example, select the container and show 3. imageFiles is replaced only when
        // the list is present.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        if (bundle.getStringArrayList("files") != null) {
            imageFiles = bundle.getStringArrayList("files");
            if (!StringUtils.isEmptyList(imageFiles)) {
                picContainer.setSelected(true);
                picCountText.setVisibility(View.VISIBLE);
                picCountText.setText(imageFiles.size() + "");
            } else {
                picContainer.setSelected(false);
                picCountText.setVisibility(View.GONE);
            }
        } else {
            picContainer.setSelected(false);
            picCountText.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_left) {
                    FeedbackActivity.this.finish();
                } else if (v.getId() == R.id.tv_right) {
                    // Clears URLs left from an earlier attempt before a new chain starts.
                    uploadedUrls.clear();
                    if (loadingDialog != null) {
                        loadingDialog.show();
                        loadingDialog.setLoadingText(StringUtils.safeToStringOrEmpty(getString(R.string.str_send_opinion_ing)));
                    }
                    // With images the chain goes address request, handler message 0, upload,
                    // handler message 1, submit; the picture type sent is fixed at 2.
                    if (!StringUtils.isEmptyList(imageFiles)) {
                        requestUploadUrl(2, imageFiles);
                    } else {
                        // Without images the feedback goes out directly with the empty URL list
                        // and opinion type 0.
                        submitOpinion(uploadedUrls, contentInput.getText().toString(), contactInput.getText().toString(), 0, StringUtils.safeToStringOrEmpty(deviceModel));
                    }
                } else if (v.getId() == R.id.fl_pic) {
                    Intent intent = new Intent(FeedbackActivity.this, ImageFileListActivity.class);
                    intent.putExtra("intentType", 100);
                    startActivity(intent);
                }
            }
        };
    }


    /**
     * 请求网络：提交反馈
     */
    private void submitOpinion(List<String> uploadedUrls, String content, String contact, int opinionType, String deviceType) {
        // Stored so the loading dialog's cancel listener can cancel this request.
        submitCall = ApiRequests.opinion(
                uploadedUrls,
                content,
                contact,
                opinionType,
                deviceType,
                new MHRCallbackListener<OpinionBean>() {
                    @Override
                    public void onAsyncPreOriginal(String responseVal) {
                        // Reads isSuccess from the raw JSON text, and onSuccess relies on it
                        // because OpinionBean itself is not inspected.
                        JSONObject jsonObject = JSONObject.parseObject(responseVal);
                        submitResult = jsonObject.getInteger("isSuccess");
                    }

                    @Override
                    public void onSuccess(OpinionBean opinionBean) {
                        // Only 1 counts as success: the inputs are cleared and the screen closes;
                        // any other value shows the failure toast and keeps the text.
                        if (submitResult == 1) {
                            ToastUtils.showTextByType(getString(R.string.str_feedback_success), ToastUtils.ToastPersonType.SUCCEED);
                            contentInput.setText("");
                            contactInput.setText("");
                            FeedbackActivity.this.finish();
                        } else {
                            ToastUtils.showTextByType(getString(R.string.str_feedback_error), ToastUtils.ToastPersonType.FAILURE);
                        }
                    }

                    @Override
                    public void onCustomException(String code, String message) {
                        ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        if (e != null) {
                            ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(StringUtils.safeToStringOrEmpty(e.getErrorMessage())), ToastUtils.ToastPersonType.FAILURE);
                        }
                    }
                });
    }

    /**
     * 网络请求：获取上传url
     */
    private void requestUploadUrl(int picType, final ArrayList<String> files) {
        ApiRequests.getUploadUrl(picType, new MHRCallbackListener<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> dataMap) {
                // Passes the address and the file list to the handler as message 0, where
                // compressAndUpload starts.
                if (dataMap != null) {
                    Message msg = new Message();
                    msg.what = 0;
                    Bundle data = new Bundle();
                    data.putString("uploadUrl", StringUtils.safeToStringOrEmpty(dataMap.get("uploadUrl").toString()));
                    data.putStringArrayList("uris", files);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                LogUtils.debug(StringUtils.safeToStringOrEmpty(message));
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Even without an upload address, message 1 still submits the feedback, and
                // because no URLs were collected the image upload error text is appended to it.
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    LogUtils.debug(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * 网络请求:压缩 && 上传
     */
    private void compressAndUpload(final ArrayList<String> imageURIs, String remoteUrl) {
        // Stored so the loading dialog's cancel listener can cancel the upload.
        uploadCall = ApiRequests.requestWithReferer(remoteUrl, new MHRCallbackListener<UpLoadUrlBean>() {
            @Override
            public void onCancelled() {
                LogUtils.debug("==========反馈图片上传被取消============");
            }

            @Override
            public Map<String, Object> onAsyncPreParams() {
                Map<String, Object> map = super.onAsyncPreParams();
                InputStream fis;
                Bitmap originalBitmap;
                Bitmap scaleBitmap;
                Bitmap compressBitmap;
                for (int i = 0; i < imageURIs.size(); i++) {
                    originalBitmap = BitmapFactory.decodeFile(imageURIs.get(i));
                    if (originalBitmap == null) continue;

                    scaleBitmap = scaleBitmap(originalBitmap);
                    if (scaleBitmap == null) {
                        LogUtils.debug("==========图片资源不存在============");
                    } else {
                        compressBitmap = BitmapUtils.compressBitmap(scaleBitmap, 500 * 1024, "");
                        // Each intermediate bitmap is recycled as soon as the next stage exists,
                        // so only one or two full images are in memory at a time.
                        recycleBitmap(scaleBitmap);
                        if (compressBitmap != null) {
                            fis = BitmapUtils.toInputStream(compressBitmap, 100);
                            recycleBitmap(compressBitmap);
                            if (fis != null) {
                                map.put(i + "", fis);
                                try {
                                    fis.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // When scaleBitmap returned the original itself, it was already recycled
                    // above, and the isRecycled check makes this call do nothing.
                    recycleBitmap(originalBitmap);
                }
                return map;
            }

            @Override
            public void onSuccess(UpLoadUrlBean upLoadUrlBean) {
                // Appends every returned relative URL; message 1 later submits these.
                if (upLoadUrlBean != null && !StringUtils.isEmptyList(upLoadUrlBean.getRelativeUrl())) {
                    for (String s : upLoadUrlBean.getRelativeUrl()) {
                        uploadedUrls.add(StringUtils.safeToStringOrEmpty(s));
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                LogUtils.debug(StringUtils.safeToStringOrEmpty(message));
            }

            @Override
            public void onFailure(HttpException e) {
                if (e != null) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    LogUtils.debug(StringUtils.safeToStringOrEmpty(e.getErrorMessage()));
                }
            }

            // Submission is triggered from onOver, so the feedback is posted after the upload
            // finishes with whatever URLs were gathered; an empty list gets the error note
            // appended.
            @Override
            public void onOver() {
                super.onOver();
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 图片缩放
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        // Bitmaps up to 440 px wide come back as the same object. Wider ones are scaled to that
        // width with the height truncated to whole pixels; for example 880x660 gives factors
        // 440/880 = 0.5 and 330/660 = 0.5, so the result is 440x330.
        if (bitmap == null) return null;
        if (scaleMatrix != null) {
            // The matrix is reset or recreated so only this call's scale is applied.
            scaleMatrix.reset();
        } else {
            scaleMatrix = new Matrix();
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        int maxWidth = 440;
        if (width > maxWidth) {
            float reWidth = maxWidth;
            float reHeight = reWidth * height / width;
            scaleMatrix.postScale((int) reWidth / width, (int) reHeight / height);
            return Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, scaleMatrix, true);
        } else return bitmap;
    }

    /**
     * The isRecycled check lets the same bitmap reach this method twice without a second recycle.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Bound to the looper of the thread that creates it; holding the activity weakly keeps queued
     * messages from keeping a finished screen alive.
     */
    private static class FeedbackHandler extends Handler {
        WeakReference<FeedbackActivity> activityRef;
        FeedbackActivity activity;

        FeedbackHandler(FeedbackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity is gone, the message is dropped and only a Time Out toast is
            // shown.
            if (activityRef.get() == null) {
                ToastUtils.showTextByType("Time Out", ToastUtils.ToastPersonType.NONE);
            } else {
                activity = activityRef.get();
                switch (msg.what) {
                    case 0:
                        // Message 0 carries the upload address and file paths from
                        // requestUploadUrl and starts the compress-and-upload step.
                        String url = StringUtils.safeToStringOrEmpty(msg.getData().get("uploadUrl"));
                        ArrayList<String> imageURIs = msg.getData().getStringArrayList("uris");
                        activity.compressAndUpload(imageURIs, url);
                        break;
                    case 1:
                        // Message 1 is sent only from the image path, after the upload ends or
                        // when no upload address was obtained.
                        if (StringUtils.isEmptyList(activity.uploadedUrls)) {
                            // With no uploaded image URL, the error string is appended to the
                            // user's own text so the submitted feedback records that its images
                            // were not sent.
                            activity.contentInput.getText().append(activity.getString(R.string.str_image_upload_error));
                        }
                        activity.submitOpinion(activity.uploadedUrls, activity.contentInput.getText().toString(), activity.contactInput.getText().toString(), 0, StringUtils.safeToStringOrEmpty(activity.deviceModel));
                        break;
                }
            }
        }
    }
}
