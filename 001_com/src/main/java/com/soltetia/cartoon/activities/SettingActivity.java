/*
 * Builds the settings screen: a list of rows, each keyed by a string resource id, plus a footer
 * showing the app version. initView fills the adapter from buildSettingItems. A single item-click
 * listener then dispatches on a row's content id to open other screens, wipe caches, check for
 * upgrades or log out. The cache size on the wipe-cache row is computed off the main thread and
 * written into that row's entity, after which the shared adapter is notified. The
 * download-directory row is updated the same way from the StorageActivity result. Upgrade checks
 * and logout go through ApiRequests callbacks that drive dialogs, toasts and the activity result.
 */
package com.soltetia.cartoon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.soltetia.cartoon.adapter.SelfListAdapter;
import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetUpgradeInfoBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.stats.UmengEvents;
import com.soltetia.cartoon.common.utils.ClickThrottle;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.entity.SelfListEntity;
import com.soltetia.cartoon.fragments.home.HomeModularFragment;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.SearchHistory;
import com.soltetia.cartoon.module.save.UserSession;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingActivity extends BaseActivity {
    /**
     * Result code handed back to the caller, together with the launching intent, after a
     * successful logout.
     */
    public static final int RESULT_LOGOUT = 1;
    /**
     * Request code for the StorageActivity directory picker; onActivityResult matches on it to
     * update the download-directory row.
     */
    public static final int REQUEST_DOWNLOAD_DIRECTORY = 2;
    private ImageView ivBack;
    private TextView titleView;
    private ListView listView;
    /**
     * Holds the row entities, which onActivityResult, the cache-wipe job and refreshCacheSize also
     * change before calling notifyDataSetChanged.
     */
    private SelfListAdapter settingAdapter;
    private TextView versionView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.lv_setting);
        ivBack = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.str_setting_title));
        ivBack.setImageResource(R.mipmap.icon_black_back);
        // The adapter is assigned before buildSettingItems runs, because refreshCacheSize, called
        // while building, later notifies this adapter from its main-thread callback.
        settingAdapter = new SelfListAdapter(SettingActivity.class.getSimpleName());
        settingAdapter.replaceItems(buildSettingItems());
        View footView = LayoutInflater.from(this).inflate(R.layout.view_setting_ver, null);
        versionView = (TextView) footView.findViewById(R.id.tv_ver);
        // The footer sits after the adapter rows, so with no header its list position equals
        // getCount(). The click listener relies on that to ignore it.
        listView.addFooterView(footView);
        listView.setAdapter(settingAdapter);
        versionView.setText(getString(R.string.str_version) + ManhuarenApplication.appVersion);
        // A launch extra pushUpdate of 1 starts an upgrade check as soon as the screen is built. A
        // missing extra reads as 0 and does nothing.
        if (getIntent().getIntExtra("pushUpdate", 0) == 1) {
            checkUpgrade();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with code 2 and non-null data from the directory picker is applied.
        // Anything else, such as backing out, leaves the row unchanged.
        if (requestCode == REQUEST_DOWNLOAD_DIRECTORY && resultCode == 2 && data != null) {
            String saveDirectory = data.getStringExtra("resultDownloadDirectory");
            for (SelfListEntity entity : settingAdapter.getItems()) {
                if (entity.getContentId() == R.string.str_setting_download_directory) {
                    // A blank returned directory falls back to AppConfig.DOWNLOAD_PATH, so the row
                    // never shows an empty path. Only the first matching row is updated.
                    entity.setSubContent(StringUtils.isBlank(saveDirectory) ? AppConfig.DOWNLOAD_PATH : saveDirectory);
                    settingAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(createBackClickListener());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: a logged-in list has 9 rows at positions 0 to 8, so tapping the version
                // footer gives position 9 and returns here.
                if (settingAdapter == null || position >= settingAdapter.getCount()) {
                    return;
                }
                SelfListEntity listEntity = settingAdapter.getItem(position);
                if (listEntity == null) {
                    return;
                }
                int contentId = listEntity.getContentId();
                if (R.string.str_setting_personal == contentId) {
                    startActivity(new Intent(SettingActivity.this, PersonalActivity.class));
                    UmengEvents.trackSettingsPersonInfo(SettingActivity.this);
                } else if (R.string.str_setting_feedback == contentId) {
                    Intent intent;
                    // A missing isReady extra reads as 0, so the native feedback screen is the
                    // default. A positive value switches to the web page at the uri extra.
                    if (getIntent().getIntExtra("isReady", 0) <= 0) {
                        intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                    } else {
                        intent = new Intent(SettingActivity.this, MHRWebActivity.class);
                        intent.putExtra("webType", MHRWebActivity.TYPE_FEEDBACK);
                        intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(getIntent().getStringExtra("uri")));
                    }
                    startActivity(intent);
                    UmengEvents.trackSelfFeedback(SettingActivity.this);
                } else if (R.string.str_setting_exit == contentId) {
                    // Logout only happens from the confirm button; cancelling just dismisses the
                    // dialog. Both choices and the opening of the dialog are tracked separately.
                    final DownloadDialog dialog = new DownloadDialog(SettingActivity.this);
                    dialog.setInfo(getString(R.string.str_exit_whether));
                    dialog.setLeftButton(getString(R.string.str_exit_no), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            UmengEvents.trackSettingsLogoutCancel(SettingActivity.this);
                        }
                    });
                    dialog.setRightButton(getString(R.string.str_exit_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The anonymous user id from UserSession is passed as the logout type
                            // argument. The dialog closes right away while the request continues.
                            logout(UserSession.getAnonyUserId());
                            dialog.dismiss();
                            UmengEvents.trackSettingsLogoutConfirm(SettingActivity.this);
                        }
                    });
                    dialog.show();
                    UmengEvents.trackSettingsLogout(SettingActivity.this);
                } else if (R.string.str_setting_read == contentId) {
                    startActivity(new Intent(SettingActivity.this, SettingReadActivity.class));
                    UmengEvents.trackSelfReadSet(SettingActivity.this);
                } else if (R.string.str_setting_wipe_cache == contentId) {
                    // The progress dialog stays up until the io-thread job calls onCompleted. Its
                    // main-thread handler then dismisses the dialog and shows the success toast.
                    showProgressDialog(StringUtils.safeToStringOrEmpty(getString(R.string.str_clean_cache_ing)));
                    Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            // Removes the app's own cache folders first, then both image disk
                            // caches (the Fresco pipeline and the application's imageLoader), all
                            // on the io scheduler.
                            FileUtils2.deleteDir(AppConfig.CACHE_PATH);
                            FileUtils2.deleteDir(AppConfig.READ_BEFOREHAND_CACHE_PATH);
                            Fresco.getImagePipeline().clearDiskCaches();
                            ManhuarenApplication.getInstance().imageLoader.clearDiskCache();
                            // After deleteDir on CACHE_PATH, any subdirectories still listed
                            // under it are removed one by one. listFiles returns null if the
                            // folder is gone or unreadable, so that case is skipped.
                            File file = new File(AppConfig.CACHE_PATH);
                            File[] children = file.listFiles();
                            if (children != null) {
                                for (File child : children) {
                                    if (child.isDirectory()) {
                                        FileUtils2.deleteDir(child.getAbsolutePath());
                                    }
                                }
                            }
                            // Measures the folder again after deletion and writes the text into
                            // the wipe-cache row here on the io thread. The adapter is only
                            // notified later, on the main thread in onCompleted. A blank size
                            // shows as 0.00 MB.
                            String cache = FileUtils2.formatFolderSizeMb(AppConfig.CACHE_PATH);
                            for (SelfListEntity entity : settingAdapter.getItems()) {
                                if (entity.getContentId() == R.string.str_setting_wipe_cache) {
                                    entity.setContentRight(StringUtils.defaultIfBlank(cache, "0.00 MB"));
                                    break;
                                }
                            }
                            // Only onCompleted is emitted, never onNext, so the subscriber's
                            // onNext below receives nothing.
                            subscriber.onCompleted();
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            settingAdapter.notifyDataSetChanged();
                            dismissProgressDialog();
                            showToast(R.string.str_wipe_cache_success);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(String s) {
                        }
                    });
                    // Search history is cleared at once on the click thread, without waiting for
                    // the file deletion to finish.
                    SearchHistory.clearSearchWords();
                    UmengEvents.trackSelfClearCache(SettingActivity.this);
                } else if (R.string.str_setting_about == contentId) {
                    Intent intent = new Intent(SettingActivity.this, MHRWebActivity.class);
                    intent.putExtra("webType", MHRWebActivity.TYPE_ABOUT_US);
                    startActivity(intent);
                    UmengEvents.trackSelfAboutApp(SettingActivity.this);
                } else if (R.string.str_setting_download_directory == contentId) {
                    // A second tap within 1500 ms is dropped, so the directory picker is not
                    // opened twice.
                    if (ClickThrottle.isRapidClickWithin(1500)) {
                        return;
                    }
                    {
                        Intent intent = new Intent(SettingActivity.this, StorageActivity.class);
                        intent.putExtra("storageType", "storageTypeDownloadDirectory");
                        // Started for a result so the chosen path comes back through
                        // onActivityResult with REQUEST_DOWNLOAD_DIRECTORY.
                        startActivityForResult(intent, REQUEST_DOWNLOAD_DIRECTORY);
                        UmengEvents.trackSelfDownloadPath(SettingActivity.this);
                    }
                } else if (R.string.str_setting_find_manga == contentId) {
                    Intent intent = new Intent(SettingActivity.this, StorageActivity.class);
                    // Same StorageActivity as the download-directory row, but with a different
                    // storageType and no result expected.
                    intent.putExtra("storageType", "storageTypeFindManga");
                    startActivity(intent);
                    UmengEvents.trackSelfAddLocalManga(SettingActivity.this);
                } else if (R.string.str_setting_privacy == contentId) {
                    Intent intent = new Intent(SettingActivity.this, PrivacyActivity.class);
                    startActivity(intent);
                    UmengEvents.trackSelfPrivacySet(SettingActivity.this);
                } else if (R.string.str_setting_updates == contentId) {
                    checkUpgrade();
                    UmengEvents.trackSelfCheckUpdate(SettingActivity.this);
                }
            }
        });
    }

    /**
     * Returns the rows in display order. A user id of -1 means not logged in and yields 6 rows:
     * read, find manga, download directory, wipe cache, about and updates. Any other id appends
     * privacy and exit and inserts personal at index 0. That gives 9 rows with personal first.
     */
    private ArrayList<SelfListEntity> buildSettingItems() {
        int anonyUserId = UserSession.getUserId();
        boolean isLogin = !(anonyUserId == -1);
        ArrayList<SelfListEntity> data = new ArrayList<SelfListEntity>();
        SelfListEntity entity;
        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_s_read_set);
        entity.setContentId(R.string.str_setting_read);
        data.add(entity);
        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_s_find_manga);
        entity.setContentId(R.string.str_setting_find_manga);
        data.add(entity);
        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_s_download_directory);
        // Shows the default download path at first; onActivityResult replaces it after the user
        // picks a folder.
        entity.setSubContent(AppConfig.DOWNLOAD_PATH);
        entity.setContentId(R.string.str_setting_download_directory);
        data.add(entity);
        entity = new SelfListEntity();
        entity.setLineType(3);
        entity.setIconId(R.mipmap.icon_s_clear);
        entity.setContentId(R.string.str_setting_wipe_cache);
        // The size is filled in asynchronously. Until the io-thread measurement returns, the row
        // has no right-hand text.
        refreshCacheSize(entity);
        data.add(entity);
        entity = new SelfListEntity();
        entity.setLineType(5);
        entity.setIconId(R.mipmap.icon_s_about);
        entity.setContentId(R.string.str_setting_about);
        data.add(entity);
        entity = new SelfListEntity();
        entity.setLineType(3);
        entity.setIconId(R.mipmap.icon_refresh);
        entity.setContentId(R.string.str_setting_updates);
        data.add(entity);
        if (isLogin) {
            entity = new SelfListEntity();
            entity.setLineType(5);
            // This row gets no icon, unlike the others.
            entity.setContentId(R.string.str_setting_privacy);
            data.add(entity);
            entity = new SelfListEntity();
            entity.setLineType(5);
            entity.setIconId(R.mipmap.icon_s_exit);
            entity.setContentId(R.string.str_setting_exit);
            data.add(entity);
            entity = new SelfListEntity();
            entity.setLineType(3);
            entity.setIconId(R.mipmap.icon_s_personal);
            entity.setContentId(R.string.str_setting_personal);
            data.add(0, entity);
        }
        return data;
    }

    /**
     * Sends one upgrade-info request and handles the reply in an anonymous listener. Each call
     * creates a new listener, so the repeat-download flag starts false for every check.
     */
    private void checkUpgrade() {
        ApiRequests.getUpgradeInfo(0, new MHRCallbackListener<GetUpgradeInfoBean>() {
            // Read by the confirm button of the dialog this listener builds, so a second confirm
            // press shows a toast instead of starting a second download.
            boolean isDownload = false;

            @Override
            public void onPreExecute() {
                showProgress();
            }

            @Override
            public void onSuccess(GetUpgradeInfoBean entity) {
                hideProgress();
                // A null body only hides the progress indicator; no dialog or toast appears.
                if (entity == null) {
                    return;
                }
                // A blank download URL means there is no package to fetch, so a simple dialog
                // shows the message title with just a confirm button.
                if (StringUtils.isBlank(entity.getDownloadUrl())) {
                    final DownloadDialog dialog = new DownloadDialog(SettingActivity.this);
                    dialog.setInfo(entity.getMessageTitle());
                    dialog.setConfirmButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    if (!dialog.isShowing() && !isFinishing()) {
                        dialog.show();
                    }
                } else {
                    final DownloadDialog dialog = new DownloadDialog(SettingActivity.this);
                    // An upgradeType of 1 marks the dialog as downloading from the start. The
                    // cancel button then shows the forced-upgrade toast instead of closing it.
                    dialog.setDownloading(entity.getUpgradeType() == 1);
                    dialog.setTitle(entity.getMessageTitle());
                    dialog.setInfo(entity.getMessageContent());
                    dialog.setInfoGravity(Gravity.LEFT);
                    dialog.setDialogType(BaseDialog.DialogType.DOWNLOAD);
                    dialog.setDownloadUrl(entity.getDownloadUrl());
                    dialog.setCancelButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isDownloading()) {
                                showToast(R.string.str_upgrade_force);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.setConfirmButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isDownload) {
                                showToast(R.string.str_download_repeat);
                            } else {
                                isDownload = true;
                                // After starting, the dialog is closed only if it no longer
                                // reports downloading, so a forced upgrade keeps it open.
                                dialog.startDownload();
                                if (!dialog.isDownloading()) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
                    // The dialog is not shown once the activity is finishing, since the reply can
                    // arrive after the user has left.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onCustomException(String code, String message) {
                hideProgress();
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(message), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException exception) {
                hideProgress();
                // A null exception only hides progress, without a toast.
                if (exception != null) {
                    ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(exception.getErrorMessage()), ToastUtils.ToastPersonType.FAILURE);
                }
            }
        });
    }

    /**
     * Sends the logout request. On failure of either kind the user sees the same exit-error toast
     * and stays on the screen, still logged in.
     */
    private void logout(int type) {
        ApiRequests.logout(type, new MHRCallbackListener<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> content) {
                // A null body is treated as no logout: local state is kept and the activity stays
                // open.
                if (content == null) {
                    return;
                }
                // Clears the local session and then resyncs push aliases. It then returns
                // RESULT_LOGOUT with the original intent and flags the home fragment to reload
                // before finishing.
                UserSession.clearUserState();
                ManhuarenApplication.syncPushAliases();
                setResult(RESULT_LOGOUT, getIntent());
                HomeModularFragment.needsRefresh = true;
                SettingActivity.this.finish();
            }

            @Override
            public void onCustomException(String code, String message) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_exit_error)), ToastUtils.ToastPersonType.FAILURE);
            }

            @Override
            public void onFailure(HttpException exception) {
                ToastUtils.showTextByType(StringUtils.safeToStringOrEmpty(getString(R.string.str_exit_error)), ToastUtils.ToastPersonType.FAILURE);
            }
        });
    }

    /**
     * Measures the CACHE_PATH folder on the io thread and writes the size into the given row on
     * the main thread. A blank size is shown as "0.00 MB".
     */
    private void refreshCacheSize(final SelfListEntity entity) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                subscriber.onNext(FileUtils2.formatFolderSizeMb(AppConfig.CACHE_PATH));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String s) {
                entity.setContentRight(StringUtils.defaultIfBlank(s, "0.00 MB"));
                // Notifies the shared adapter so the list redraws with the new size.
                settingAdapter.notifyDataSetChanged();
            }
        });
    }

    private View.OnClickListener createBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id check limits this listener to the toolbar back icon it is attached to.
                if (v.getId() == R.id.iv_left) {
                    finish();
                    UmengEvents.trackSettingsBack(SettingActivity.this);
                }
            }
        };
    }
}
