/*
 * Offers a grid of share targets for content passed in through intent extras. initView reads the
 * extras and builds the target list. For shareType 1 it also hides the grid while it fetches share
 * text, image and link from the server, and shows the grid only when that fetch succeeds. A tap on
 * a target checks connectivity (except for copy link), flags the entry as clicked so later taps on
 * it are ignored, and records a per-platform analytics event; copy link writes shareUrl to the
 * clipboard instead. ShareHandler maps result codes to toasts and closes the activity, and
 * resetShareItem clears an entry's clicked flag.
 */
package com.soltetia.cartoon.activities;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltetia.cartoon.adapter.ShareAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.bean.GetShareDetailBean;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.entity.ShardEntity;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>内容分享页面<br>
 */
public class ContentShareActivity extends BaseActivity {

    private GridView shareGrid;
    private ShareAdapter shareAdapter;
    private ImageView exitIcon;
    private String shareContent, shareUrl, shareImageUrl, mangaName, shareFrom, sharePath, mangaCover;
    private int shareType;
    private Handler shareHandler;
    /**
     * Message.what values that ShareHandler turns into toasts.
     */
    public static final int SHARE_FAILED = 0;
    public static final int SHARE_SUCCEED = 1;
    public static final int SHARE_CANCELED = 2;
    /**
     * Tags stored on each ShardEntity by buildShareItems and compared in the grid click listener.
     */
    private final int TAG_WECHAT = 1;// 微信
    private final int TAG_WECHAT_MOMENTS = 2;// 朋友圈
    private final int TAG_WEIBO = 3;// 微博
    private final int TAG_QQ = 4;// qq好友
    private final int TAG_QZONE = 5;// qq空间
    private final int TAG_COPY_LINK = 6;// 复制链接
    private final int TAG_FACEBOOK = 7;// facebook

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_content;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        exitIcon = (ImageView) findViewById(R.id.iv_right_exit);
        shareGrid = (GridView) findViewById(R.id.gv_shard_content);
        shareAdapter = new ShareAdapter();
        shareGrid.setAdapter(shareAdapter);
        // Built with this activity; handleMessage casts the context back to ContentShareActivity
        // to finish it.
        shareHandler = new ShareHandler(this);
        Intent intent = getIntent();
        shareContent = intent.getStringExtra("shareContent");
        shareUrl = intent.getStringExtra("shareUrl");
        // Defaults to 0. A value of 1 triggers a server fetch of the share data; 2 leaves copy
        // link out of the grid.
        shareType = intent.getIntExtra("shareType", 0);
        mangaName = intent.getStringExtra("mangaName");
        sharePath = intent.getStringExtra("sharePath");
        shareImageUrl = intent.getStringExtra("shareImgeUrl");
        shareFrom = intent.getStringExtra("shareFrom");
        mangaCover = intent.getStringExtra("shareMangaCover");
        // Must come after shareType is read, because shareType decides whether the copy-link entry
        // is added.
        buildShareItems();
        if (shareType == 1) {
            showLoading();
            // INVISIBLE keeps the grid's space in the layout while the share data loads; only a
            // successful response makes it visible.
            shareGrid.setVisibility(View.INVISIBLE);
            requestShareDetail();
        }
    }

    @Override
    protected void initListener() {
        exitIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // finish() only schedules closing, so the activity is still usable as the
                // analytics context on the next line.
                UmengEvents.trackContentShareBack(ContentShareActivity.this);
            }
        });
        shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position past the adapter's last entry.
                if (shareAdapter == null || shareAdapter.getCount() <= position) {
                    return;
                }
                ShardEntity shardEntity = shareAdapter.getItem(position);
                // An entry flagged by an earlier tap is ignored until resetShareItem clears its
                // flag.
                if (shardEntity.isClick()) {
                    return;
                }
                // Copy link only touches the clipboard, so it works offline; every other target
                // needs a network connection and shows a toast without one.
                if (shardEntity.getTag() != TAG_COPY_LINK && !AppUtils.isNetworkConnected(ContentShareActivity.this)) {
                    ToastUtils.showText(getString(R.string.str_share_not_network));
                    return;
                }
                if (shardEntity.getTag() == TAG_WECHAT) {
                    shardEntity.setIsClick(true);
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "wechat");
                } else if (shardEntity.getTag() == TAG_WECHAT_MOMENTS) {
                    shardEntity.setIsClick(true);
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "wechatmoments");
                } else if (shardEntity.getTag() == TAG_QZONE) {
                    shardEntity.setIsClick(true);
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "qzone");
                } else if (shardEntity.getTag() == TAG_QQ) {
                    shardEntity.setIsClick(true);
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "qq");
                } else if (shardEntity.getTag() == TAG_WEIBO) {
                    shardEntity.setIsClick(true);
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "sinaweibo");
                } else if (shardEntity.getTag() == TAG_COPY_LINK) {
                    copyToClipboard(StringUtils.safeToStringOrEmpty(shareUrl));
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "copy_link");
                } else if (shardEntity.getTag() == TAG_FACEBOOK) {
                    shardEntity.setIsClick(true);
                    UmengEvents.trackContentSharePlatform(ContentShareActivity.this, "facebook");
                }
            }
        });
    }

    /**
     * Both paths show the same success toast; only the clipboard API differs by SDK level.
     */
    public void copyToClipboard(String str) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Before API 11 only the android.text ClipboardManager exists, and it takes plain text
            // directly.
            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setText(str);
            ToastUtils.showTextByType(getResources().getString(R.string.str_copy_ok), ToastUtils.ToastPersonType.SUCCEED);
        } else {
            copyToClipboardApi11(str);
            ToastUtils.showTextByType(getResources().getString(R.string.str_copy_ok), ToastUtils.ToastPersonType.SUCCEED);
        }
    }

    @TargetApi(11)
    private void copyToClipboardApi11(String str) {
        android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip's label; the copied content is str.
        ClipData clipData = ClipData.newPlainText("text", str);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 复原分享项的点击状态
     */
    private void resetShareItem(int flag) {
        if (shareAdapter != null) {
            for (ShardEntity entity : shareAdapter.getItems()) {
                if (flag == entity.getTag()) {
                    entity.setIsClick(false);
                    break;
                }
            }
        }
    }

    /**
     * Insertion order is grid order: TAG_WECHAT, TAG_WECHAT_MOMENTS, TAG_WEIBO, TAG_QQ, TAG_QZONE,
     * then TAG_COPY_LINK unless shareType is 2.
     */
    private void buildShareItems() {
        List<ShardEntity> lists = new ArrayList<>();
        ShardEntity wechatShard = new ShardEntity();
        wechatShard.setShardName(getString(R.string.str_wechat));
        wechatShard.setShardIconId(R.mipmap.logo_wechat_shard);
        wechatShard.setTag(TAG_WECHAT);
        ShardEntity wechatMomentsShard = new ShardEntity();
        wechatMomentsShard.setShardName(getString(R.string.str_wechat_moments));
        wechatMomentsShard.setShardIconId(R.mipmap.logo_wechat_moments_shard);
        wechatMomentsShard.setTag(TAG_WECHAT_MOMENTS);
        ShardEntity weiboShard = new ShardEntity();
        weiboShard.setShardName(getString(R.string.str_weibo));
        weiboShard.setShardIconId(R.mipmap.logo_sina_weibo_shard);
        weiboShard.setTag(TAG_WEIBO);
        ShardEntity qqShard = new ShardEntity();
        qqShard.setShardName(getString(R.string.str_qq));
        qqShard.setShardIconId(R.mipmap.logo_qq_shard);
        qqShard.setTag(TAG_QQ);
        ShardEntity qqZoneShard = new ShardEntity();
        qqZoneShard.setShardName(getString(R.string.str_qzone));
        qqZoneShard.setShardIconId(R.mipmap.logo_qzone_shard);
        qqZoneShard.setTag(TAG_QZONE);
        lists.add(wechatShard);
        lists.add(wechatMomentsShard);
        lists.add(weiboShard);
        lists.add(qqShard);
        lists.add(qqZoneShard);
        if (this.shareType != 2) {
            ShardEntity copyAddrShard = new ShardEntity();
            copyAddrShard.setShardName(getString(R.string.str_copy_addr));
            copyAddrShard.setShardIconId(R.mipmap.logo_copy_shard);
            copyAddrShard.setTag(TAG_COPY_LINK);
            lists.add(copyAddrShard);
        }
        shareAdapter.addItems(lists);
    }

    /**
     * Replaces the intent's content, image URL and link with the server's values, turning null
     * fields into empty strings.
     */
    private void requestShareDetail() {
        ApiRequests.getShareDetail(new MHRCallbackListener<GetShareDetailBean>() {

            @Override
            public void onSuccess(GetShareDetailBean data) {
                // Loading is hidden on every outcome; with null data or any error the grid stays
                // invisible.
                hideLoading();
                if (data == null) {
                    return;
                }
                shareContent = StringUtils.safeToStringOrEmpty(data.getShareContent());
                shareImageUrl = StringUtils.safeToStringOrEmpty(data.getShareIcon());
                shareUrl = StringUtils.safeToStringOrEmpty(data.getShareUrl());
                shareGrid.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCustomException(String statusCode, String errorMsg) {
                // Server-reported errors show their message as a failure toast; a null message
                // becomes an empty string.
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(errorMsg),
                        ToastUtils.ToastPersonType.FAILURE);
                hideLoading();
            }

            @Override
            public void onFailure(HttpException exception) {
                hideLoading();
                // A null exception ends the loading state without a toast.
                if (exception == null) {
                    return;
                }
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()),
                        ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Static nested class, so the handler holds no implicit reference to an outer instance. It
     * keeps the context given to its constructor, which must be a ContentShareActivity for the
     * cast in handleMessage.
     */
    static class ShareHandler extends Handler {
        Context activity;

        ShareHandler(Context activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including an unknown what, ends with the activity finishing, after
            // the matching toast if there is one.
            switch (msg.what) {
                case SHARE_SUCCEED:
                    ToastUtils.showTextByType(activity.getResources().getString(R.string.str_share_ok),
                            ToastUtils.ToastPersonType.SUCCEED);
                    break;
                case SHARE_FAILED:
                    ToastUtils.showTextByType(activity.getResources().getString(R.string.str_share_error),
                            ToastUtils.ToastPersonType.FAILURE);
                    break;
                case SHARE_CANCELED:
                    ToastUtils.showTextByType(activity.getResources().getString(R.string.str_share_cancel),
                            ToastUtils.ToastPersonType.FAILURE);
                    break;
                default:
                    break;
            }
            ((ContentShareActivity) activity).finish();
        }

    }
}
