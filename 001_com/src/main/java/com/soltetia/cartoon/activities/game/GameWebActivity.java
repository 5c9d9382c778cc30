/*
 * Hosts an H5 game page in a GameWebView set up from the intent extras h5GameUrl, gameId and
 * giftId, and exposes an IMHRGameJavascriptInterface to the page under the name mhr. The back
 * button walks the web history before closing the screen, and a close button appears after the
 * first step back. A download-manage link carries a count badge from GameDownloadHelper. The right
 * text's tag records a visit to the download manager, so onResume can notify the page once through
 * gameWebviewFocus. onDestroy detaches the interface's download watcher.
 */
package com.soltetia.cartoon.activities.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.common.impl.IMHRGameJavascriptInterface;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.CardStyle;
import com.soltetia.cartoon.common.view.GameWebView;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.save.GameDownloadHelper;
import com.cynoren.cynoren.R;

import java.util.Map;

public class GameWebActivity extends BaseActivity {
    private GameWebView webView;
    private TextView titleText;
    /**
     * Its tag is a Boolean flag, set true when the download manager is opened and cleared in
     * onResume.
     */
    private TextView rightText;
    private ImageView leftButton;
    private ImageView closeButton;
    /**
     * Created in initViews; onDestroy reads its download watcher to unregister it from
     * MHRDownloadHelper.
     */
    private IMHRGameJavascriptInterface jsInterface;
    private TextView redPointText;

    /**
     * 获得游戏页面WebView实例。
     */
    public GameWebView getWebView() {
        return webView;
    }

    /**
     * 获得标题View实例。
     */
    public TextView getTitleView() {
        return titleText;
    }

    /**
     * 获得右边文字View实例。
     */
    public TextView getRightView() {
        return rightText;
    }

    public TextView getRedPointView() {
        return redPointText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_web;
    }

    @Override
    protected void initSwipeBack(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.game_web);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        redPointText = findViewById(R.id.tv_red_point);
        leftButton = findViewById(R.id.iv_left);
        closeButton = findViewById(R.id.iv_left2);
        // INVISIBLE keeps its layout space until the user first steps back in the web history.
        closeButton.setVisibility(View.INVISIBLE);
        jsInterface = new IMHRGameJavascriptInterface(this);
        // Page scripts reach this object as window.mhr. It is added before refresh in
        // setupWebView, so the first page load already sees it.
        webView.getView().addJavascriptInterface(jsInterface, "mhr");
        titleText.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        redPointText.setVisibility(View.VISIBLE);
        setupWebView();
    }

    private void setupWebView() {
        String h5GameUrl = getIntent().getStringExtra("h5GameUrl");
        String gameId = getIntent().getStringExtra("gameId");
        String giftId = getIntent().getStringExtra("giftId");

        // The descriptor carries the URL as label and the game and gift ids as title and subtitle.
        // Only the URL goes through safeToStringOrEmpty; the ids are set as read and may be null.
        CardStyle descriptor = webView.getDescriptor();
        descriptor.setLabel(StringUtils.safeToStringOrEmpty(h5GameUrl));
        descriptor.setTitle(gameId);
        descriptor.setSubtitle(giftId);
        webView.setDescriptor(descriptor);
        webView.setIGameWebCircularProgressListener(new WebProgressListener());

        // Called only after the descriptor and progress listener are in place.
        webView.refresh();
        titleText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_center)));
        leftButton.setImageResource(R.mipmap.icon_black_back);
        closeButton.setImageResource(R.mipmap.icon_web_close);
        rightText.setText(StringUtils.safeToStringOrEmpty(getString(R.string.str_game_download_manage)));
    }

    @Override
    protected void bindListeners() {
        leftButton.setOnClickListener(createClickListener());
        closeButton.setOnClickListener(createClickListener());
        rightText.setOnClickListener(createClickListener());
        setupKeyListener();
    }

    private void setupKeyListener() {
        webView.getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only on key-down and only when the WebView could step back.
                // Otherwise false lets the activity handle Back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return goBackIfPossible();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Non-null headers are sent with the request. Progress is shown first, and onLoadFinished
     * hides it.
     */
    public void loadPage(WebView webView, String url, Map<String, String> extraHttpHeaders) {
        showProgress();
        webView.setVisibility(View.VISIBLE);
        if (extraHttpHeaders != null) {
            webView.loadUrl(url, extraHttpHeaders);
        } else {
            webView.loadUrl(url);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed only while the title text equals the fixed literal compared here.
        if (titleText != null) {
            if (StringUtils.safeToStringOrEmpty(titleText.getText()).equals("遊戲中心"))
                refreshRedPoint();
        }
        if (webView != null) {
            if (rightText != null) {
                // A true tag means the user came back from GameDownloadManageActivity. The page's
                // gameWebviewFocus function is called once and the flag cleared, so later resumes
                // skip it.
                boolean isRefresh = StringUtils.parseBooleanOrDefault(rightText.getTag(), false);
                if (isRefresh) {
                    webView.getView().loadUrl("javascript:gameWebviewFocus()");
                    rightText.setTag(false);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the watcher so the download helper stops notifying it after this activity is
        // destroyed.
        if (jsInterface != null && jsInterface.getMhrDownloadFileWatcher() != null)
            MHRDownloadHelper.getInstance(this).removeDownloadObserver(jsInterface.getMhrDownloadFileWatcher());
    }

    /**
     * Steps back one page when the WebView has history and reports whether it did. The close
     * button is shown then, so the user can leave without unwinding the whole history.
     */
    private boolean goBackIfPossible() {
        boolean handled = false;
        if (webView.getView().canGoBack()) {
            // The WebView is able to go back, so we will let it go back a page.
            webView.getView().goBack();
            closeButton.setVisibility(View.VISIBLE);
            handled = true;
        }
        return handled;
    }

    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_left) {
                    if (!goBackIfPossible()) {
                        finish();
                    } else {
                        closeButton.setVisibility(View.VISIBLE);
                    }
                } else if (id == R.id.tv_right) {
                    // Marks the visit so onResume can notify the page on return.
                    rightText.setTag(true);
                    Intent intent = new Intent(GameWebActivity.this, GameDownloadManageActivity.class);
                    startActivity(intent);
                } else if (id == R.id.iv_left2) {
                    finish();
                }
            }
        };
    }

    public void refreshRedPoint() {
        if (redPointText != null) {
            // A positive count becomes the badge text, e.g. 3 downloads shows "3"; zero or less
            // hides the badge.
            int num = GameDownloadHelper.countDownloads();
            if (num > 0) {
                redPointText.setText(num + "");
                redPointText.setVisibility(View.VISIBLE);
            } else
                redPointText.setVisibility(View.GONE);
        }
    }

    private class WebProgressListener implements GameWebView.GameWebProgressListener {

        @Override
        public void onTitleReceived(String title) {
            // A received page title fills only an empty title, so a title already set in
            // setupWebView stays.
            if (StringUtils.isBlankObject(titleText.getText())) {
                titleText.setText(StringUtils.safeToStringOrEmpty(title));
            }
        }

        @Override
        public void onLoadStart() {
            showProgress();
        }

        @Override
        public void onLoadFinished() {
            hideProgress();
        }
    }


}
