/*
 * Hosts five tab fragments in one container, each found again by its simple class name, and swaps
 * them with hide and show so a fragment keeps its state once made. On creation it shows the home
 * tab, then starts three independent requests (global config, upgrade info, and favourites updated
 * since the last look) and reads the starting intent. onNewIntent repeats that reading for later
 * intents. Public methods let other code change tab, show or hide the bottom bar and loading
 * dialogs, and read the config. The back key goes first to the shown fragment.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseFragment;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetGiftActivityBean;
import com.soltetia.cartoon.bean.GetLatestCollectionMangaBean;
import com.soltetia.cartoon.bean.GetStartPageAdsBean;
import com.soltetia.cartoon.bean.GetUpgradeInfoBean;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.dialog.HomeCollectAlertDialog;
import com.soltetia.cartoon.common.dialog.UpdateDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.LinkRouter;
import com.soltetia.cartoon.common.utils.StartupAdUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.fragments.BookFragment;
import com.soltetia.cartoon.fragments.CircleFragment;
import com.soltetia.cartoon.fragments.ClassifyFragment;
import com.soltetia.cartoon.fragments.HomeFragment;
import com.soltetia.cartoon.fragments.SelfFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SaveDataStore;

import java.io.Serializable;

/**
 * The main screen: five tabs (home, categories, circles, bookshelf, me) over a bottom bar. It
 * keeps the global config in memory, and opens what the intent that started it asks for (a
 * start-page ad, a push message's screen, a link).
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_CLASSIFY = 1;
    public static final int TAB_CIRCLE = 2;
    public static final int TAB_BOOK = 3;
    public static final int TAB_SELF = 4;

    /**
     * Indexed by the TAB_ constants; each class needs a public no-argument constructor, since
     * switchTab makes it with newInstance, and its simple name is the fragment's tag.
     */
    private final Class<?>[] tabFragments = {HomeFragment.class, ClassifyFragment.class, CircleFragment.class,
            BookFragment.class, SelfFragment.class};
    /**
     * Filled in initViews in the same TAB_ order, so a view's position is its tab index.
     */
    private final TextView[] tabViews = new TextView[tabFragments.length];
    private View bottomBar;
    /**
     * -1 means no tab is shown yet, so the first switchTab(TAB_HOME) is not skipped by the
     * same-tab check.
     */
    private int currentTab = -1;
    /**
     * Starts as the stored copy and is replaced only when a fresh load succeeds with a non-null
     * bean.
     */
    private GlobalConfigBean globalConfig;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        globalConfig = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
    }

    @Override
    protected void initViews() {
        // Must be found before handleIntent runs, since the bookshelf path posts to it.
        bottomBar = findViewById(R.id.ll_home_tabs);
        tabViews[TAB_HOME] = (TextView) findViewById(R.id.tv_tab_home);
        tabViews[TAB_CLASSIFY] = (TextView) findViewById(R.id.tv_tab_classify);
        tabViews[TAB_CIRCLE] = (TextView) findViewById(R.id.tv_tab_circle);
        tabViews[TAB_BOOK] = (TextView) findViewById(R.id.tv_tab_book);
        tabViews[TAB_SELF] = (TextView) findViewById(R.id.tv_tab_self);
        // The tag carries the index that onClick reads back.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTag(i);
            tabViews[i].setOnClickListener(this);
        }
        // The home tab is shown before the intent is read, so an intent that asks for another tab
        // switches away from home rather than being overridden.
        switchTab(TAB_HOME);
        loadGlobalConfig();
        checkUpgrade();
        loadLatestCollection();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the screen.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onClick(View v) {
        // The tag set in initViews is a boxed Integer, so this unboxes to the tab index.
        int index = (Integer) v.getTag();
        if (index == currentTab) {
            // Tapping the shown tab again refreshes it.
            BaseFragment fragment = getTabFragment(index);
            if (fragment != null) {
                fragment.onRefresh();
            }
        } else {
            switchTab(index);
        }
        // Every tap is tracked, whether it switched the tab or refreshed it, using the tab's
        // visible text.
        UmengEvents.trackHomeTab(this, StringUtils.safeToStringOrEmpty(tabViews[index].getText()));
    }

    /**
     * Shows the tab at index (see the TAB_ constants), creating its fragment the first time.
     */
    public void switchTab(int index) {
        // An out-of-range index or the tab already shown does nothing.
        if (index < 0 || index >= tabFragments.length || index == currentTab) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other tab fragment that already exists is hidden, so only the target stays
        // visible.
        for (int i = 0; i < tabFragments.length; i++) {
            Fragment other = i != index ? manager.findFragmentByTag(tabTag(i)) : null;
            if (other != null) {
                transaction.hide(other);
            }
        }
        Fragment target = manager.findFragmentByTag(tabTag(index));
        if (target == null) {
            // Creation failure is rethrown unchecked, so a tab class without a usable no-argument
            // constructor crashes here.
            try {
                target = (Fragment) tabFragments[index].newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            transaction.add(R.id.fl_home_content, target, tabTag(index));
            // The new fragment is also registered in the application-wide map, keyed by its simple
            // class name.
            ManhuarenApplication.getFragments().put(target.getClass().getSimpleName(), target);
        } else {
            transaction.show(target);
        }
        // commitAllowingStateLoss avoids the exception a plain commit throws after the state is
        // saved, for example when an intent arrives while the screen is in the background.
        transaction.commitAllowingStateLoss();
        // Running the transaction now means findFragmentByTag sees the fragment at once;
        // onHomeRefresh and handleIntent look it up right after switching.
        manager.executePendingTransactions();
        // currentTab changes only after the transaction, so resetTabs marks the tab actually
        // shown.
        currentTab = index;
        resetTabs();
    }

    /** Opens the bookshelf tab (the "my comics" section of the home feed leads there). */
    public void showBookEditMode() {
        switchTab(TAB_BOOK);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Marks the shown tab in the bottom bar. */
    public void resetTabs() {
        for (int i = 0; i < tabViews.length; i++) {
            // The null check allows a call before initViews has filled the array.
            if (tabViews[i] != null) {
                tabViews[i].setSelected(i == currentTab);
            }
        }
    }

    /** Goes to the home tab and reloads it. */
    public void onHomeRefresh() {
        // If home is already shown, switchTab returns early, but the refresh below still runs.
        switchTab(TAB_HOME);
        BaseFragment home = getTabFragment(TAB_HOME);
        if (home != null) {
            home.onRefresh();
        }
    }

    /** The home feed has its data: the loading indicator goes away. */
    public void onDataLoaded() {
        hideLoading();
    }

    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    public void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
    }

    public void showProgressDialog() {
        showLoadingDialog();
    }

    public void hideProgressDialog() {
        dismissLoadingDialog();
    }

    public Serializable getCachedData(String key) {
        return getCacheData(key);
    }

    /** The global config: the one loaded this session, else the stored one. */
    public GlobalConfigBean getGlobalConfig() {
        return globalConfig;
    }

    /**
     * Loads the gift activity of the given type (1: the sign-up gift) and tells the user its
     * completion message.
     */
    public void loadRegGift(final int type) {
        ApiRequests.getGiftActivity(type, new MHRCallbackListener<GetGiftActivityBean>() {
            @Override
            public void onSuccess(GetGiftActivityBean bean) {
                // A missing level anywhere in the response, or a screen already closing, shows
                // nothing. Errors in the callbacks below are ignored without a message.
                if (bean == null || bean.getRegActivitys() == null || bean.getRegActivitys().getCompleteInfo() == null || isFinishing()) {
                    return;
                }
                String msg = bean.getRegActivitys().getCompleteInfo().getMsg();
                // A blank message is not shown.
                if (!StringUtils.isBlank(msg)) {
                    showMessage(msg);
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    private void loadGlobalConfig() {
        ApiRequests.getGlobalConfig(new MHRCallbackListener<GlobalConfigBean>() {
            @Override
            public void onAsyncPreSuccess(GlobalConfigBean bean) {
                // The fresh config is saved for later sessions here, while onSuccess swaps the
                // in-memory copy; a null bean leaves both as they were, and errors keep the stored
                // copy.
                if (bean != null) {
                    SaveDataStore.saveGlobalConfig(bean);
                }
            }

            @Override
            public void onSuccess(GlobalConfigBean bean) {
                if (bean != null) {
                    globalConfig = bean;
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /** Offers a newer version of the app, if the server has one (upgrade type 1: the update is forced). */
    private void checkUpgrade() {
        ApiRequests.getUpgradeInfo(1, new MHRCallbackListener<GetUpgradeInfoBean>() {
            @Override
            public void onSuccess(GetUpgradeInfoBean bean) {
                // Without a download URL there is nothing to offer, and nothing is shown to a
                // screen that is closing.
                if (bean == null || StringUtils.isBlank(bean.getDownloadUrl()) || isFinishing()) {
                    return;
                }
                UpdateDialog dialog = new UpdateDialog(HomeActivity.this);
                dialog.setTitle(bean.getMessageTitle());
                dialog.setContent(bean.getMessageContent());
                dialog.setDownloadUrl(bean.getDownloadUrl());
                // Only upgrade type 1 makes the dialog forced; any other value lets it be
                // dismissed.
                dialog.setForced(bean.getUpgradeType() == 1);
                dialog.show();
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /** Shows the favourites updated since the last look (the server's version of that look is kept). */
    private void loadLatestCollection() {
        // The stored version is sent so the server can answer relative to the last look.
        ApiRequests.getLatestCollectionManga(SaveDataStore.getHomeCollectAlertVersion(),
                new MHRCallbackListener<GetLatestCollectionMangaBean>() {
            @Override
            public void onSuccess(GetLatestCollectionMangaBean bean) {
                if (bean == null || isFinishing()) {
                    return;
                }
                // The new version is stored even when the list is empty, so the next request
                // starts from this response.
                SaveDataStore.setHomeCollectAlertVersion(StringUtils.safeToStringOrEmpty(bean.getVersion()));
                // The dialog appears only when at least one favourite is listed.
                if (!StringUtils.isEmptyList(bean.getMangas())) {
                    HomeCollectAlertDialog dialog = new HomeCollectAlertDialog(HomeActivity.this);
                    dialog.showMangas(bean.getMangas(), bean.getMangaCount());
                    dialog.show();
                }
            }

            @Override
            public void onCustomException(String code, String message) {
            }

            @Override
            public void onFailure(HttpException error) {
            }
        });
    }

    /**
     * Opens what the intent asks for: a clicked start-page ad, an ad's web page, a push
     * message's target, a link routed through the app's scheme, or a tab.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A start-page ad takes precedence: the material ad is handled only when no "obj_Ads"
        // extra of the right type is present. The later steps are independent, so one intent can
        // trigger several of them.
        if (intent.getSerializableExtra("obj_Ads") instanceof GetStartPageAdsBean.Ads) {
            StartupAdUtils.jumpToAd(this, (GetStartPageAdsBean.Ads) intent.getSerializableExtra("obj_Ads"));
        } else if (intent.getSerializableExtra("obj_xf") instanceof MangaPlatformAdBean.MaterialBean) {
            AdActionUtils.handleAdClick(this, intent.getStringExtra("string_xfid"),
                    (MangaPlatformAdBean.MaterialBean) intent.getSerializableExtra("obj_xf"));
        }
        // A non-blank "str_ad_web" opens that URL in MHRWebActivity as an ad page, in addition to
        // anything above.
        String adWebUrl = intent.getStringExtra("str_ad_web");
        if (!StringUtils.isBlank(adWebUrl)) {
            Intent web = new Intent(this, MHRWebActivity.class);
            web.putExtra("webType", MHRWebActivity.TYPE_AD_URL);
            web.putExtra("webAdUrl", adWebUrl);
            startActivity(web);
        }
        final String actionHome = intent.getStringExtra("actionHome");
        // Both actions open the bookshelf; "actionDownload" then selects its download page and
        // "homeCollect" selects its favourites page.
        if ("homeCollect".equals(actionHome) || "actionDownload".equals(actionHome)) {
            switchTab(TAB_BOOK);
            // The shelf makes its pages with its view, which a screen just created has not yet made.
            bottomBar.post(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, switchTab has already made or shown the bookshelf
                    // fragment, so it is looked up by its tag.
                    BookFragment shelf = (BookFragment) getTabFragment(TAB_BOOK);
                    if ("actionDownload".equals(actionHome)) {
                        shelf.selectDownloadTab();
                    } else {
                        shelf.selectCollectTab();
                    }
                }
            });
        } else if ("actionSelf".equals(actionHome)) {
            switchTab(TAB_SELF);
        }
        // Only push action 7 routes through LinkRouter, with the intent's "routeUrl" and
        // "routeParams" extras.
        if (intent.getIntExtra("pushAction", -1) == 7) {
            LinkRouter.routeTo(this, "", intent.getStringExtra("routeUrl"), intent.getStringExtra("routeParams"));
        }
        String action = intent.getStringExtra("actionActivity");
        // Runs only for an ACTION_VIEW intent that carries a non-blank "actionActivity".
        if (Intent.ACTION_VIEW.equals(intent.getAction()) && !StringUtils.isBlank(action)) {
            // A "cynoren://" link names a screen: its class, then "/" and its extras as JSON.
            int slash = action.indexOf('/');
            // The split is at the first slash: "DetailActivity/{...}" gives the class
            // "DetailActivity" and the extras "{...}", while a value without a slash is used
            // whole, with empty extras.
            AppUtils.openActivityByName(this, slash > -1 ? action.substring(0, slash) : action,
                    slash > -1 ? action.substring(slash + 1) : "");
        }
        // Runs last, after any tab or ad handling above.
        openPushTarget(intent);
    }

    private void openPushTarget(Intent intent) {
        // With no "activityName" extra, nothing is opened.
        String activityName = intent.getStringExtra("activityName");
        if (StringUtils.isBlank(activityName)) {
            return;
        }
        Intent target = new Intent();
        // Known screens are matched by simple class name; a missing "mangaId" extra is passed on
        // as -1.
        if (SettingActivity.class.getSimpleName().equals(activityName)) {
            target.setClass(this, SettingActivity.class);
        } else if (MHRWebActivity.class.getSimpleName().equals(activityName)) {
            target.setClass(this, MHRWebActivity.class);
            target.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK_REPLY);
            target.putExtra("webAdUrl", intent.getStringExtra("feedbackUrl"));
        } else if (DetailActivity.class.getSimpleName().equals(activityName)) {
            target.setClass(this, DetailActivity.class);
            target.putExtra("mangaId", intent.getIntExtra("mangaId", -1));
        } else if (!StringUtils.isBlank(intent.getStringExtra("className"))) {
            // When no known name matches, the "className" extra names the class to start; if that
            // is blank too, nothing starts.
            target.setClassName(this, intent.getStringExtra("className"));
            target.putExtra("mangaId", intent.getIntExtra("mangaId", -1));
        } else {
            return;
        }
        startActivity(target);
    }

    @Override
    protected boolean handleBackKey(int keyCode, KeyEvent event) {
        // With no tab shown yet, currentTab is -1 and the lookup returns null, so the key is not
        // consumed.
        BaseFragment fragment = getTabFragment(currentTab);
        // The key counts as handled only when the shown fragment's onBackPressed returns true.
        return fragment != null && fragment.onBackPressed();
    }

    private BaseFragment getTabFragment(int index) {
        // Only negative indexes are rejected here; an index past the last tab would fail inside
        // tabTag.
        if (index < 0) {
            return null;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabTag(index));
        // A missing fragment, or one that is not a BaseFragment, gives null.
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    private String tabTag(int index) {
        // The tag is the tab class's simple name, so the same tab keeps the same tag across
        // restores of the fragment manager.
        return tabFragments[index].getSimpleName();
    }
}
