/*
 * Gives every screen a shared template: onCreate picks a layout and runs the empty hooks, while
 * the rest offers thin wrappers over ToastUtils, one lazily built LoadingDialog, the input method
 * and SaveDataStore caching. Many methods are synonyms that forward to the same helper, so a
 * subclass may call any of them with the same effect. A dimming View is added once over the
 * content area and reused by updateNightMode. Analytics are reported on resume and pause, and the
 * dialog is closed before the activity is destroyed.
 */
package com.soltetia.cartoon.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.soltetia.cartoon.common.dialog.LoadingDialog;
import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.read.ReadScreenHelper;
import com.soltetia.cartoon.common.stats.AnalyticsUtil;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.save.SaveDataStore;

import java.io.Serializable;

/**
 * Base of the app's screens. onCreate sets the layout from getLayoutId() (or getLayoutResId()),
 * then calls the hooks in this order: the arguments hook (initFromBundle, initData, initBundle,
 * initExtras, initParams, handleExtras, initSwipeBack, disableSwipeBack), the views hook
 * (initView/initViews), the listeners hook (initListener/initListeners/bindListeners/setListeners)
 * and startLogoAnimation. Each subclass overrides the hooks it needs under one of these names.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Context mContext;
    private LoadingDialog loadingDialog;
    private boolean swipeBackEnable = true;
    private View maskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any hook runs, so subclasses can use mContext inside their hooks.
        mContext = this;
        // getLayoutId wins; getLayoutResId is consulted only when it returns 0, and with both 0 no
        // content view is set here.
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // The same savedInstanceState, null on a first start, is passed to every arguments hook,
        // and they run in this fixed order so later hooks can rely on state set by earlier ones.
        initFromBundle(savedInstanceState);
        initData(savedInstanceState);
        initBundle(savedInstanceState);
        initExtras(savedInstanceState);
        initParams(savedInstanceState);
        handleExtras(savedInstanceState);
        initSwipeBack(savedInstanceState);
        disableSwipeBack(savedInstanceState);
        // View hooks run after the layout is set and the arguments hooks have run, so found views
        // can be filled from parsed extras.
        initView();
        initViews();
        initListener();
        initListeners();
        bindListeners();
        setListeners();
        startLogoAnimation();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initFromBundle(Bundle bundle) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initBundle(Bundle bundle) {
    }

    protected void initExtras(Bundle savedInstanceState) {
    }

    protected void initParams(Bundle savedInstanceState) {
    }

    protected void handleExtras(Bundle bundle) {
    }

    protected void initSwipeBack(Bundle savedInstanceState) {
    }

    protected void disableSwipeBack(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initListener() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void setListeners() {
    }

    /** Runs last in onCreate, once the views are bound: a screen's opening animation. */
    protected void startLogoAnimation() {
    }

    /**
     * Called for a key press before the default handling; return true when consumed.
     */
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is offered to handleBackKey; any other key, or a back press it does
        // not consume, falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && handleBackKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setSwipeBackEnable(boolean enable) {
        // Only stored here; nothing in this class reads it besides isSwipeBackEnable.
        this.swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    public void showToast(int resId) {
        ToastUtils.showText(getString(resId));
    }

    public void showToast(String msg) {
        ToastUtils.showText(msg);
    }

    public void showResToast(int resId) {
        showToast(resId);
    }

    public void showToastRes(int resId) {
        showToast(resId);
    }

    public void showTypedToast(String msg, ToastUtils.ToastPersonType type, int duration) {
        ToastUtils.showContextTextFull(this, msg, type, duration);
    }

    public void showToastMessage(String msg) {
        ToastUtils.showText(msg);
    }

    public void showMessage(String msg) {
        ToastUtils.showText(msg);
    }

    public void showMessage(String msg, Context context) {
        ToastUtils.showContextText(context, msg);
    }

    public void showToast(String msg, ToastUtils.ToastPersonType type, int duration) {
        ToastUtils.showContextTextFull(this, msg, type, duration);
    }

    public void showLoadingDialog() {
        // Skips a finishing activity so no dialog is shown on a window that is going away.
        if (isFinishing()) {
            return;
        }
        // The dialog is built once and reused, and the isShowing check keeps repeated calls from
        // showing it twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    /** Shows the loading dialog with a message. */
    public void showProgressDialog(String msg) {
        showLoadingDialog();
        loadingDialog.setLoadingText(msg);
    }

    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }

    public void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, in which case the call does nothing.
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // view may be null, for example when hideKeyboard() finds no focused view, and then
        // nothing is hidden.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(EditText input) {
        showSoftInput(input);
    }

    public void hideKeyboard() {
        hideSoftInput(getCurrentFocus());
    }

    public void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /** The cached copy of a screen's data stored under key, or null. */
    public Serializable getCacheData(String key) {
        return SaveDataStore.getSerializableCached(key);
    }

    /** The cached copy stored under key, as the caller's type, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getCache(String key) {
        // The cast is unchecked: a stored value of another type fails with ClassCastException
        // where the caller assigns it, not here.
        return (T) SaveDataStore.getSerializableCached(key);
    }

    /** Keeps a screen's data under key for the next start (only serializable data is kept). */
    public void saveCache(Object data, String key) {
        // A null or non-Serializable value fails the instanceof test and is dropped without
        // notice, and the store is not touched.
        if (data instanceof Serializable) {
            SaveDataStore.saveSerializableCached((Serializable) data, key);
        }
    }

    public void saveCacheData(Object data, String key) {
        saveCache(data, key);
    }

    /**
     * The dimming layer over the screen used by night mode and the reading brightness, added on
     * first use.
     */
    public View getMaskView() {
        if (maskView == null) {
            // The mask goes into the activity's content frame rather than the layout root, so it
            // covers whatever layout was set; without that frame nothing is created, null is
            // returned and the next call tries again.
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content == null) {
                return null;
            }
            maskView = new View(this);
            // Neither clickable nor focusable, so touches and focus pass through to the views
            // below.
            maskView.setClickable(false);
            maskView.setFocusable(false);
            content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return maskView;
    }

    /** Shows the night-mode dimming when night mode is on, removes it otherwise. */
    public void updateNightMode() {
        if (ReadConfig.isShowNightMode()) {
            View mask = getMaskView();
            if (mask != null) {
                mask.setVisibility(View.VISIBLE);
                // Raising it each time keeps it above views added to the content frame after the
                // mask.
                mask.bringToFront();
                // Passes this activity and ReadConfig's light volume to ReadScreenHelper on every
                // call, so a changed setting takes effect the next time this runs.
                ReadScreenHelper.setReadMaskAlpha(this, ReadConfig.getLightVolume());
            }
        } else if (maskView != null) {
            // Hidden rather than removed, so the same view is reused when night mode is turned
            // back on.
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtil.onResume(this);
    }

    @Override
    protected void onPause() {
        // Reported before super.onPause, mirroring onResume, which reports after super.onResume.
        AnalyticsUtil.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closed before super.onDestroy so the dialog is not left attached to the destroyed
        // window.
        dismissLoadingDialog();
        super.onDestroy();
    }
}
