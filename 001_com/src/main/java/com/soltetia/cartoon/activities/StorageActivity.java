/*
 * Lets the user pick a folder, either to import local manga from or to hold downloads, depending
 * on the storageType extra. setupStorageView fills a StorageView with app folders and writable
 * mounts. Its callback either scans the chosen folder on an io thread, or creates a
 * cynoren/download/ subfolder and tests writing to it. On API 21+, a removable folder that can't
 * be written is granted as a document tree, and onActivityResult maps that tree back to a file
 * path. saveDownloadDirectory then switches AppConfig.DOWNLOAD_PATH, moves saved chapters, stores
 * the path and returns it with result code 2.
 */
package com.soltetia.cartoon.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.provider.DocumentFile;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.CartoonDownloadBean;
import com.soltetia.cartoon.bean.ReadChapterBean;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.FileUtils2;
import com.soltetia.cartoon.common.utils.LatestUriStore;
import com.soltetia.cartoon.common.utils.StoragePathUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.view.StorageDescriptor;
import com.soltetia.cartoon.common.view.StorageView;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.DownloadStarter;
import com.soltetia.cartoon.module.manga.MangaCache;
import com.soltetia.cartoon.module.manga.MangaLocalScanner;
import com.soltetia.cartoon.module.manga.MangaStorage;
import com.soltetia.cartoon.module.save.CacheStore;
import com.soltetia.cartoon.module.save.MangaSaveManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.cynoren.cynoren.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Description:存储目录选择
 */
public class StorageActivity extends BaseActivity implements View.OnClickListener {

    /** 返回键 */
    private ImageView backButton;
    /** 标题 */
    private TextView titleView;
    private StorageView storageView;
    private TextView tipView;
    /**
     * Read from the launching intent. Only storageTypeDownloadDirectory and storageTypeFindManga
     * are recognised; the value picks the tip, the title and what a chosen folder is used for.
     */
    private String storageType;
    /**
     * Hidden until a removable folder fails the write test. It is hidden again when tapped, just
     * before the document tree picker opens.
     */
    private ImageView sdcardButton;
    /**
     * Static, so the value outlives this activity. It is set true after each save pass and false
     * when the chosen folder cannot be created.
     */
    public static boolean directoryChanged = false;
    /**
     * The writable mounts, kept so that onActivityResult can turn a granted tree back into a file
     * path under one of them.
     */
    private ArrayList<String> externalPaths;
    /**
     * Request code used to match the document tree picker's result in onActivityResult.
     */
    private static int REQUEST_OPEN_DOCUMENT_TREE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_storage;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tipView = (TextView) findViewById(R.id.tv_tip);
        backButton = (ImageView) findViewById(R.id.iv_left);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        backButton.setImageResource(R.mipmap.icon_black_back);
        sdcardButton = (ImageView) findViewById(R.id.iv_sdcard);
        storageView = (StorageView) findViewById(R.id.sv_storage);
        Intent intent = getIntent();
        storageType = intent.getStringExtra("storageType");
        setupStorageView();
        setupTip();
    }

    private void setupStorageView() {
        // The existing descriptor is changed in place and set back, and refresh is called last so
        // the view redraws with the final paths and count.
        StorageDescriptor descriptor = (StorageDescriptor) storageView.getDescriptor();
        descriptor.setRootName(getString(R.string.str_home));
        ArrayList<String> array = new ArrayList<>();
        File[] files = ContextCompat.getExternalCacheDirs(StorageActivity.this);
        // Null entries, such as an unmounted volume, are skipped.
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null && files[i].getAbsolutePath() != null) {
                String filePath = files[i].getAbsolutePath();
                // Cutting at the last slash drops the trailing cache folder. For example,
                // /storage/emulated/0/Android/data/<pkg>/cache becomes
                // /storage/emulated/0/Android/data/<pkg>.
                filePath = filePath.substring(0, filePath.lastIndexOf("/"));
                array.add(filePath);
            }
        }
        externalPaths = (ArrayList<String>) StoragePathUtils.getInstance().getWritableMounts();
        array.addAll(externalPaths);
        descriptor.setPaths(array);
        storageView.setDescriptor(descriptor);
        // files.length is the count of cache folders returned, including any null entries the loop
        // skipped.
        descriptor.setCacheDirCount(files.length);
        storageView.refresh();
    }

    private void setupTip() {
        // For downloads, the tip is built by appending plain text and three default folder names,
        // each coloured with color_9. Any other storageType value except storageTypeFindManga
        // leaves both the tip and the title unchanged.
        if ("storageTypeDownloadDirectory".equals(storageType)) {
            tipView.append(getString(R.string.str_s_tip_start));
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_9));
            String catalog = getString(R.string.str_s_default_catalog);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(catalog);
            // The range 0 to length covers the whole folder name. INCLUSIVE_EXCLUSIVE makes only
            // text inserted at the start take the colour.
            spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(spannableStringBuilder);
            tipView.append(" , ");
            String outside = getString(R.string.str_s_default_outside);
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(outside);
            spannableStringBuilder1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9)), 0, spannableStringBuilder1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(spannableStringBuilder1);
            tipView.append(getString(R.string.str_s_tip_outside));
            String inside = getString(R.string.str_s_default_inside);
            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(inside);
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_9)), 0, spannableStringBuilder2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.append(spannableStringBuilder2);
            tipView.append(getString(R.string.str_s_tip_inside));
            titleView.setText(R.string.str_setting_download_directory);
        } else if ("storageTypeFindManga".equals(storageType)) {
            tipView.setText(R.string.str_find_manga_tip);
            titleView.setText(R.string.str_setting_find_manga);
        }
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        storageView.setStorageResultListener(new StorageView.StorageResultListener() {
            @Override
            public void onStorageResult(int type, final String path) {
                // Only result type 1 is acted on. The loading view is shown before storageType is
                // checked.
                if (1 == type) {
                    showLoading();
                    if ("storageTypeFindManga".equals(storageType)) {
                        // The scan runs on Schedulers.io with no subscriber, so nothing observes
                        // its output. The activity closes once importLocalChapters returns.
                        Observable.create(
                                new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> subscriber) {
                                        MangaLocalScanner.importLocalChapters(path);
                                        hideLoading();
                                        finish();
                                    }
                                }
                        ).subscribeOn(Schedulers.io()).subscribe();
                    } else if ("storageTypeDownloadDirectory".equals(storageType)) {
                        // The chosen path always gets a cynoren/download/ subfolder with a trailing
                        // separator, which later path building depends on.
                        String newDirectory = path + File.separator + "cynoren" + File.separator + "download" + File.separator;
                        // The directories are created first so the test file has a parent. The
                        // file is then deleted before being created, so a leftover from an earlier
                        // run cannot make the check pass.
                        FileUtils2.createDirectories(newDirectory);
                        // 写入测试文件，判断目录是否可写
                        File test = new File(newDirectory + "0001.txt");
                        test.delete();
                        // A failed createNewFile is ignored here; the outcome is read through
                        // test.exists() below.
                        if (!test.exists()) {
                            try {
                                test.createNewFile();
                            } catch (IOException e) {
                            }
                        }
                        // On API 21+, a folder outside emulated storage and outside the app's own
                        // data folder that still lacks the test file is treated as needing a
                        // grant. The SD card button is shown and nothing is saved until the picker
                        // returns.
                        if (AppUtils.isApi21OrAbove() && !newDirectory.contains("emulated") && !newDirectory.contains("Android/data/com.soltetia.cartoon") && !test.exists()) {
                            hideLoading();
                            sdcardButton.setVisibility(View.VISIBLE);
                            sdcardButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    sdcardButton.setVisibility(View.GONE);
                                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                                    StorageActivity.this.startActivityForResult(intent, REQUEST_OPEN_DOCUMENT_TREE);
                                }
                            });
                            test.delete();
                        } else if (!FileUtils2.createDirectories(newDirectory)) {
                            // createDirectories is called a second time. If it fails, the default
                            // path is restored and persisted, the stored tree Uri is forgotten, an
                            // error is shown and the screen closes.
                            StorageActivity.directoryChanged = false;
                            resetDirectoryState();
                            test.delete();
                            LatestUriStore.clearLatestUri(StorageActivity.this);
                            showResToast(R.string.str_s_create_failure);
                            finish();
                        } else {
                            // The folder proved writable, so it is saved as a plain file path with
                            // no document tree.
                            test.delete();
                            saveDownloadDirectory(newDirectory, null);
                        }
                    }
                }
            }
        });
    }

    @Override
    @TargetApi(21)
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful grant is handled; a cancel leaves the screen open with the SD card
        // button already hidden.
        if (requestCode == REQUEST_OPEN_DOCUMENT_TREE && resultCode == Activity.RESULT_OK) {
            Uri rootUri = data.getData();
            // Only the read and write bits of the returned flags are kept, since those are the
            // modes takePersistableUriPermission accepts. The grant then lasts across restarts,
            // and the Uri is stored through LatestUriStore.
            int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getContentResolver().takePersistableUriPermission(rootUri, takeFlags);
            LatestUriStore.saveLatestUri(StorageActivity.this, rootUri);

            // Creates cynoren/download inside the granted tree, mirroring the folder used for
            // direct writes.
            DocumentFile cynorenDirectory = MangaStorage.getOrCreateDirectory(DocumentFile.fromTreeUri(getApplicationContext(),
                    rootUri), "cynoren");
            DocumentFile downloadDirectory = MangaStorage.getOrCreateDirectory(cynorenDirectory, "download");
            if (downloadDirectory.isDirectory()) {
                Uri downloadUri = downloadDirectory.getUri();
                String uriPath = downloadUri.getLastPathSegment();
                // The tree id has the form "volume:relative/path"; the part after the colon plus a
                // separator gives e.g. "cynoren/download/".
                String relativePath = uriPath.substring(uriPath.indexOf(":") + 1) + File.separatorChar;
                // A primary-volume tree is matched to the first emulated mount where the folder
                // exists, and saved without the document tree. saveDownloadDirectory therefore
                // clears the stored Uri and moves files directly; if no emulated mount matches, an
                // error is shown.
                if (uriPath.startsWith("primary:")) {
                    for (String externalPath : externalPaths) {
                        if (externalPath.contains("emulated")) {
                            File directory = new File(externalPath + File.separatorChar + relativePath);
                            if (directory.exists()) {
                                saveDownloadDirectory(externalPath + File.separatorChar + relativePath, null);
                                return;
                            }
                        }
                    }
                    showResToast(R.string.str_s_create_failure_5);
                    finish();
                } else {
                    // Any other volume is matched only against non-emulated mounts. The
                    // DocumentFile is passed along so chapter files are copied through the granted
                    // tree.
                    for (String externalPath : externalPaths) {
                        if (!externalPath.contains("emulated")) {
                            File directory = new File(externalPath + File.separatorChar + relativePath);
                            if (directory.exists()) {
                                saveDownloadDirectory(externalPath + File.separatorChar + relativePath, downloadDirectory);
                                return;
                            }
                        }
                    }
                    // With no matching mount, the path currently shown in the storage view is used
                    // with the cynoren/download/ suffix, still writing through the document tree.
                    if (!StringUtils.isBlank(storageView.getCurrentPath())) {
                        saveDownloadDirectory(storageView.getCurrentPath() + File.separatorChar + "cynoren" + File.separatorChar + "download" + File.separatorChar, downloadDirectory);
                    } else {
                        showResToast(R.string.str_s_create_failure_5);
                        finish();
                    }
                }
            } else {
                // The tree's download entry is not a directory, so creation failed.
                showResToast(R.string.str_s_create_failure_5);
                finish();
            }
        }
    }

    /**
     * Runs on Schedulers.io. If path equals the current DOWNLOAD_PATH, no move happens and no
     * onNext is sent, so onCompleted closes the screen without setting a result.
     */
    private void saveDownloadDirectory(final String path, final DocumentFile downloadDirectory) {
        Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if (!AppConfig.DOWNLOAD_PATH.equals(path)) {
                            AppConfig.DOWNLOAD_PATH = path;
                            // A stored tree Uri is kept only when writes will go through a
                            // DocumentFile.
                            if (downloadDirectory == null) {
                                LatestUriStore.clearLatestUri(StorageActivity.this);
                            }
                            DownloadStarter.getInstance(ManhuarenApplication.getInstance()).clearAllDownloads();
                            // Counts are read before the local import, so only chapters already
                            // saved are moved. Each key is passed as the first int argument and
                            // its value as the second.
                            SparseIntArray downloadCounts = MangaSaveManager.getDownloadCounts();
                            MangaLocalScanner.importLocalChapters(AppConfig.DOWNLOAD_PATH);
                            for (int i = 0; i < downloadCounts.size(); i++) {
                                int mangaId = downloadCounts.keyAt(i);
                                int counts = downloadCounts.get(mangaId);
                                String filePath = MangaSaveManager.getFilePath(counts, mangaId);
                                // A blank stored path falls back to CARTOON_ROOT_PATH plus
                                // download/.
                                if (StringUtils.isBlank(filePath)) {
                                    filePath = AppConfig.CARTOON_ROOT_PATH + "download/";
                                }
                                // The document route is taken only on API 21+ when a tree was
                                // granted; otherwise files are renamed or copied.
                                if (downloadDirectory != null && AppUtils.isApi21OrAbove()) {
                                    moveChapterFilesToDocument(filePath, mangaId, counts, downloadDirectory);
                                } else {
                                    moveChapterFiles(filePath, mangaId, counts);
                                }
                            }
                            subscriber.onNext(path);
                        }
                        // Both the same-path case and the changed-path case reach here, so the
                        // flag is set and loading is hidden either way.
                        directoryChanged = true;
                        hideLoading();
                        subscriber.onCompleted();
                    }
                }
        ).subscribeOn(Schedulers.io()).subscribe(new Subscriber() {
            // onCompleted calls finish even after saveAndFinish has already finished the screen.
            @Override
            public void onCompleted() {
                StorageActivity.this.finish();
            }

            // Errors from the save pass are ignored, leaving the screen open with no message.
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(Object o) {
                saveAndFinish((String) o);
            }

            // Persists the path under download_path_config and returns it under
            // resultDownloadDirectory with result code 2 before finishing.
            public void saveAndFinish(String resultDownloadDirectory) {
                SaveDataStore.putString2("download_path_config", resultDownloadDirectory);
                Intent intent = new Intent();
                intent.putExtra("resultDownloadDirectory", resultDownloadDirectory);
                StorageActivity.this.setResult(2, intent);
                StorageActivity.this.finish();
            }
        });
    }

    /**
     * 目录不可用时恢复默认下载目录
     */
    private void resetDirectoryState() {
        // The default is CYNOREN_ROOT_PATH plus DOWNLOAD_DIR_NAME, with a trailing separator like
        // the chosen paths.
        AppConfig.DOWNLOAD_PATH = AppConfig.CYNOREN_ROOT_PATH + AppConfig.DOWNLOAD_DIR_NAME + File.separatorChar;
        SaveDataStore.putString2("download_path_config", AppConfig.DOWNLOAD_PATH);
    }

    /**
     * Moves one chapter's files into the granted tree. The old section folder is found from
     * filePath, and the stored file path switches to DOWNLOAD_PATH before any file moves.
     */
    private void moveChapterFilesToDocument(String filePath, int chapterId, int mangaId, DocumentFile downloadDirectory) {
        String oldDirectory = DownloadStarter.buildSectionPath(filePath, mangaId, chapterId);
        ArrayList<String> files = FileUtils2.listCartoonFiles(oldDirectory);
        MangaSaveManager.updateFilePath(mangaId, chapterId, AppConfig.DOWNLOAD_PATH);
        // With no files left, the old folder is deleted and progress is recorded as 0.
        if (files == null || files.size() == 0) {
            FileUtils2.deleteFile(oldDirectory);
            MangaSaveManager.updateProgress(mangaId, chapterId, 0, -1);
        } else {
            // If the chapter folder can't be found or made, downFile stays null. No config is
            // written, and the copy falls to the failure message.
            DocumentFile chapterDocument = MangaStorage.getChapterDirectory(downloadDirectory, mangaId, chapterId);
            DocumentFile downFile = null;
            if (chapterDocument != null) {
                downFile = MangaStorage.getOrCreateFile(chapterDocument, MangaCache.cynorenConfigName(chapterId));
            }
            // An old .down_cache bean is converted and written as the chapter config. An existing
            // config file, if present, is then written to the same Uri and replaces it.
            CartoonDownloadBean downloadBean = (CartoonDownloadBean) CacheStore.BeanCache.readFromFile(oldDirectory + chapterId + ".down_cache");
            if (downloadBean != null && downFile != null) {
                ReadChapterBean chapterBean = downloadBean.toReadChapterBean();
                if (chapterBean != null) {
                    CacheStore.BeanCache.writeBase64ToUri(chapterBean, downFile.getUri());
                }
            }
            ReadChapterBean chapterBean = (ReadChapterBean) CacheStore.BeanCache.readFromFile(oldDirectory + MangaCache.downConfigName(chapterId));
            if (chapterBean != null && downFile != null) {
                CacheStore.BeanCache.writeBase64ToUri(chapterBean, downFile.getUri());
            }
            if (chapterDocument != null && chapterDocument.isDirectory()) {
                for (int i = 0; i < files.size(); i++) {
                    // The config name is handed to copyFileToDocument with each file. On the first
                    // failed copy, the old section folder is deleted, progress is set to i + 1 (3
                    // when the third file fails) and copying stops.
                    if (!MangaStorage.copyFileToDocument(files.get(i), chapterDocument, MangaCache.downConfigName(chapterId))) {
                        FileUtils2.deleteFile(DownloadStarter.buildSectionPath(filePath, mangaId, chapterId));
                        MangaSaveManager.updateProgress(mangaId, chapterId, i + 1, -1);
                        break;
                    }
                }
            } else {
                showMessage("复制已下载文件失败");
            }
        }
    }

    /**
     * Same steps as moveChapterFilesToDocument, but files are renamed or copied into the section
     * built under the new DOWNLOAD_PATH.
     */
    private void moveChapterFiles(String filePath, int chapterId, int mangaId) {
        String oldDirectory = DownloadStarter.buildSectionPath(filePath, mangaId, chapterId);
        ArrayList<String> files = FileUtils2.listCartoonFiles(oldDirectory);
        MangaSaveManager.updateFilePath(mangaId, chapterId, AppConfig.DOWNLOAD_PATH);
        if (files == null || files.size() == 0) {
            FileUtils2.deleteFile(oldDirectory);
            MangaSaveManager.updateProgress(mangaId, chapterId, 0, -1);
        } else {
            CartoonDownloadBean downloadBean = (CartoonDownloadBean) CacheStore.BeanCache.readFromFile(oldDirectory + chapterId + ".down_cache");
            if (downloadBean != null) {
                // The old .down_cache bean becomes a config file in the new section folder. The
                // move below can then replace it with the existing config file.
                CacheStore.BeanCache.writeToFile(downloadBean.toReadChapterBean(), DownloadStarter.buildSectionPath(AppConfig.DOWNLOAD_PATH, mangaId, chapterId) + MangaCache.downConfigName(chapterId));
            }
            moveFile(oldDirectory + MangaCache.downConfigName(chapterId), DownloadStarter.buildSectionPath(AppConfig.DOWNLOAD_PATH, mangaId, chapterId) + MangaCache.downConfigName(chapterId));
            for (int i = 0; i < files.size(); i++) {
                // Each file is moved to the path buildFilePath gives for index i. A failure
                // deletes the old section and records i + 1 as progress.
                if (!moveFile(files.get(i), DownloadStarter.buildFilePath(AppConfig.DOWNLOAD_PATH, mangaId, chapterId, i))) {
                    FileUtils2.deleteFile(DownloadStarter.buildSectionPath(filePath, mangaId, chapterId));
                    MangaSaveManager.updateProgress(mangaId, chapterId, i + 1, -1);
                    break;
                }
            }
        }
    }

    private boolean moveFile(String oldPath, String newPath) {
        // renameTo fails across different volumes, so copyFile covers moves between internal
        // storage and a removable card.
        if (new File(oldPath).renameTo(new File(newPath))) {
            return true;
        } else {
            return FileUtils2.copyFile(oldPath, newPath);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered for clicks.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
