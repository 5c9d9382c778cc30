/*
 * Front end for downloading files, mainly APKs, to a fixed folder on external storage. Each
 * request first registers a DownFileInfo in MHRDownloadFileChanger. Only if that id was not
 * already registered does it ask MHRDownloadService, through an Intent, to start the download.
 * Pause and install requests go to the same service with other "actionDownload" values. Observer
 * registration, progress notifications and lookups are forwarded to the MHRDownloadFileChanger
 * singleton.
 */
package com.soltetia.cartoon.module.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.soltetia.cartoon.common.utils.Md5Utils;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger.DownFileInfo;
import com.soltetia.cartoon.services.MHRDownloadService;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载类，文件保存在sdcard
 * 包含了对下载进行控制的操作方法
 */
public class MHRDownloadHelper {
    /**
     * Resolved once when the class loads, from the external storage root plus the "cynoren"
     * folder; it ends with a separator so file names can be appended directly.
     */
    public final static String DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + File.separatorChar +"cynoren"+ File.separatorChar;
    public final static String APK_TYPE = "apk";
    public final static String APK_DOWNLOADING_TYPE = APK_TYPE + ".downloading";
    /**
     * Kept from the first getInstance call and used for every startService.
     */
    private Context context;
    private static MHRDownloadHelper instance;

    public static boolean downloadEnabled = false;

    private MHRDownloadHelper(Context context) {
        this.context = context;
    }
    public static MHRDownloadHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (MHRDownloadHelper.class) {
                if (instance == null) {
                    instance = new MHRDownloadHelper(context);
                }
            }
        }
        return instance;
    }

    public static void setDownloadEnabled(boolean enabled) {
        MHRDownloadHelper.downloadEnabled = enabled;
    }

    /**
     * Names a file by the MD5 hex of the url: a null url gives "", a null type gives the bare
     * hash, and otherwise the hash, a dot and the type, e.g. type "apk" gives "<hash>.apk".
     */
    public static String buildFilePath(String url, String type) {
        String result;
        if (url == null) {
            result = "";
        } else if (type == null) {
            result = Md5Utils.md5HexUtf8(url);
        } else {
            result = Md5Utils.md5HexUtf8(url) + "." + type;
        }
        return result;
    }

    public void addDownloadObserver(DownloadObserver observer) {
        MHRDownloadFileChanger.getInstance().addObserver(observer);
    }

    public void removeDownloadObserver(DownloadObserver observer) {
        MHRDownloadFileChanger.getInstance().deleteObserver(observer);
    }
    public void downloadApk(String id, String url) {
        enqueueDownload(id, url, APK_TYPE);
    }
    public void enqueueDownload(String id, String url, String type) {
        // Returns null when the id is already tracked, so a repeated request sends no second
        // Intent.
        DownFileInfo downFileInfo = createOrGetInfo(id, url, type);
        if (downFileInfo != null) {
            Intent intent = new Intent(context, MHRDownloadService.class);
            intent.putExtra("actionDownload", "downloadAdd");
            intent.putExtra("downloadId", id);
            intent.putExtra("downloadUrl", url);
            context.startService(intent);
        }
    }
    public void installApk(String path) {
        Intent intent = new Intent(context, MHRDownloadService.class);
        intent.putExtra("actionDownload", "downloadInstall");
        intent.putExtra("downloadInstallPath", path);
        context.startService(intent);
    }

    public String getApkPath(String id) {
        return buildPath(id, APK_TYPE);
    }

    /**
     * Hashes its first argument, while enqueueDownload hashes the url, so the two give the same
     * path only when the same string is passed to both.
     */
    public String buildPath(String id, String type) {
        return DOWNLOAD_DIR + buildFilePath(id, type);
    }

    public ArrayList<DownFileInfo> getDownloadList() {
        return MHRDownloadFileChanger.getInstance().getAllDownFileInfos();
    }
    /**
     * True from enqueueDownload until removeDownFileInfo drops the id.
     */
    public boolean isDownloading(String id) {
        return MHRDownloadFileChanger.getInstance().containsDownFileInfo(id);
    }

    private DownFileInfo createDownFileInfo(String id, String url) {
        return createOrGetInfo(id, url, APK_TYPE);
    }

    private DownFileInfo createOrGetInfo(String id, String url, String type) {
        return MHRDownloadFileChanger.getInstance().createDownFileInfo(id, url, type);
    }

    public void removeDownFileInfo(String id) {
        MHRDownloadFileChanger.getInstance().removeDownFileInfo(id);
    }

    /**
     * Only sends the pause request; the tracked info stays registered.
     */
    public void pauseDownload(String id) {
        Intent intent = new Intent(context, MHRDownloadService.class);
        intent.putExtra("actionDownload", "downloadPause");
        intent.putExtra("downloadId", id);
        context.startService(intent);
    }

    public DownFileInfo getDownFileInfo(String id) {
        return MHRDownloadFileChanger.getInstance().getDownFileInfo(id);
    }

    public void notifyDownFileInfo(DownFileInfo downFileInfo) {
        MHRDownloadFileChanger.getInstance().notifyDownFileInfo(downFileInfo);
    }
    public void notifyMessage(String message) {
        MHRDownloadFileChanger.getInstance().notifyMessage(message);
    }
    public void notifyDownFileInfoAsync(DownFileInfo info) {
        MHRDownloadFileChanger.getInstance().notifyDownFileInfoAsync(info);
    }
}
