/*
 * Base fragment for one page of the modular home screen: it inflates frg_home_modular and then
 * hands the root view to initViews, an empty hook that subclasses can override along with
 * getLayoutId. newInstance stores the pager and the parent HomeFragment in plain fields rather
 * than in the arguments bundle, so they exist only on the instance created there.
 * ModularFragmentListener declares the load, page, readiness, refresh and empty events that a page
 * reports to its callback.
 */
package com.soltetia.cartoon.fragments.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soltetia.cartoon.common.view.HRefreshHeaderView;
import com.soltetia.cartoon.common.view.MyRecyclerView;
import com.soltetia.cartoon.entity.HomeBaseEntity;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

/**
 * 多布局fragment
 */

public class HomeModularFragment extends Fragment {

    /**
     * Static, so one flag is shared by every instance of this fragment in the process.
     */
    public static boolean needsRefresh = false;

    private View contentView, loadingView, emptyView, errorView;
    private boolean refreshing;

    private SwipeToLoadLayout swipeLayout;
    private OnRefreshListener refreshListener;
    private MyRecyclerView recyclerView;
    private HomeModularAdapter adapter;
    private ExternalViewPager viewPager;
    private HRefreshHeaderView headerView;
    private int pageHeight;
    private int pageWidth;
    private boolean loaded;

    private ArrayList<HomeBaseEntity> items;
    private boolean dataLoaded = false;

    private ModularFragmentListener listener;
    private boolean visible = true;
    private boolean pending = false;

    private Handler handler = new Handler();
    private Object lock = new Object();
    private HomeFragment parentFragment;//父类
    /**
     * Both references are assigned directly to the new instance, so a fragment built through the
     * no-argument constructor has neither.
     */
    public static HomeModularFragment newInstance(ExternalViewPager viewPager, HomeFragment homeFragment) {
        HomeModularFragment fragment = new HomeModularFragment();
        fragment.parentFragment = homeFragment;
        fragment.viewPager = viewPager;
        return fragment;
    }


    /**
     * Replaces any earlier callback; only one listener is held.
     */
    public void setCallback(ModularFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * initViews runs only after inflation, so overrides can look up child views in root.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initViews(view);
    }

    /**
     * Subclasses override this to inflate a different layout through onCreateView.
     */
    protected int getLayoutId() {
        return R.layout.frg_home_modular;
    }

    protected void initViews(View root) {
    }

    /**
     * 回调接口
     */
    public interface ModularFragmentListener {

        void onLoadStarted();

        void onPageChanged(int position);

        void onFragmentReady(HomeModularFragment fragment);

        void onRefreshingChanged(boolean refreshing);

        void onLoadFinished();

        void onEmpty();
    }
}
