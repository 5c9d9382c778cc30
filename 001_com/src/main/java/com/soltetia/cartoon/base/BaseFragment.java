/*
 * Base for fragments that a host shows and hides as tabs. It fixes one lifecycle order: onAttach
 * captures the context and the host activity, onCreateView inflates the layout and runs the
 * argument, data, view and listener hooks, and onActivityCreated registers receivers, loads data
 * and triggers the first lazy load. On every show or hide, onHiddenChanged reports the new state
 * and, on a show, loads again. A one-shot flag records whether registration already happened.
 */
package com.soltetia.cartoon.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltetia.cartoon.module.save.UserSession;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId(), then calls initExtra()
 * (arguments), initData(), initView/initViews(view) and initListeners/setListeners(). Once the
 * activity exists, registerBroadcast() and loadData() run. The host shows and hides the tabs:
 * onLazyLoad() runs each time the fragment is shown (the first time once its activity exists),
 * onVisibilityChanged(hidden) on every show/hide.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Activity activity;
    /**
     * Null when the host activity is not a BaseActivity; hideLoading then does nothing.
     */
    protected BaseActivity baseActivity;
    protected View contentView;
    /**
     * Always the same view as contentView; both are assigned together in onCreateView.
     */
    protected View rootView;
    /**
     * Only registerBroadcast writes this flag, and it never sets it back to false.
     */
    private boolean broadcastRegistered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself. With true, the inflater would return the container instead of the layout root.
        contentView = inflater.inflate(getLayoutId(), container, false);
        rootView = contentView;
        // Arguments are read first so that initData and the view hooks can use them.
        initExtra();
        initData();
        initView(contentView);
        initViews(contentView);
        initListeners();
        setListeners();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerBroadcast();
        loadData();
        // A fragment added while hidden skips this first lazy load. It loads later, when
        // onHiddenChanged(false) arrives.
        if (!isHidden()) {
            onLazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On a show, onVisibilityChanged runs before onLazyLoad, so any state it sets is in place
        // when the reload starts.
        onVisibilityChanged(hidden);
        if (!hidden) {
            onLazyLoad();
        }
    }

    protected abstract int getLayoutId();

    protected void initExtra() {
    }

    protected void initData() {
    }

    protected void initView(View view) {
    }

    protected void initViews(View contentView) {
    }

    protected void initListeners() {
    }

    protected void setListeners() {
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Loads the fragment's first data once its activity exists; returns true when the load is to
     * be skipped (the base never skips).
     */
    public boolean loadData() {
        return false;
    }

    /** Runs each time the fragment is shown: loads its data again. */
    public void onLazyLoad() {
        // reloadData therefore runs on the first show and again on every later show, so overrides
        // must tolerate repeated calls.
        reloadData();
    }

    /** True while the fragment is hidden behind another tab. */
    public boolean isTabHidden() {
        return isHidden();
    }

    /** Called with the hidden state each time the host shows or hides this fragment. */
    public void onVisibilityChanged(boolean hidden) {
    }

    /**
     * Returns whether the fragment's receivers were registered already; the first call marks
     * them registered.
     */
    public boolean registerBroadcast() {
        // Example: the first call returns false and sets the flag, and every later call returns
        // true. A subclass can therefore register its receivers only when super returns false.
        boolean registered = broadcastRegistered;
        broadcastRegistered = true;
        return registered;
    }

    /** Loads the fragment's data again (the retry action). */
    public void reloadData() {
    }

    /** The host's refresh action (e.g. tapping the shown tab again). */
    public void onRefresh() {
    }

    /** The back key, offered to the shown fragment first; true when consumed. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isLoggedIn() {
        // -1 is the only value treated as signed out; any other id, including 0, counts as signed
        // in.
        return UserSession.getUserId() != -1;
    }

    public void hideLoading() {
        if (baseActivity != null) {
            baseActivity.hideLoading();
        }
    }

    /** Removes this fragment from its activity. */
    public void exitWithAnimation() {
        // The manager is null once the fragment is detached, and the removal is skipped then.
        // commitAllowingStateLoss lets the removal run even after the activity saved its state,
        // though the removal can then be lost when that state is restored.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
