package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.save.greendao.bean.GameDownloadBean;

import java.io.File;

/**
 * Installs, opens and cleans up the game apps offered in the game centre.
 */
public class AppLauncher {

    private final Context context;

    public AppLauncher(Context context) {
        this.context = context;
    }

    /**
     * "0" when the package is installed, the path of its downloaded apk when that file exists,
     * "1" otherwise (to be downloaded).
     */
    public String getApkStatus(String packageName, String apkPath) {
        if (AppUtils.isPackageInstalled(context, packageName)) {
            return "0";
        }
        File apkFile = new File(StringUtils.safeToStringOrEmpty(apkPath));
        return apkFile.exists() ? apkFile.getPath() : "1";
    }

    /** Opens the installed app; false when it has no launcher entry. */
    public boolean launchApp(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(StringUtils.safeToStringOrEmpty(packageName));
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** True when the apk's app is installed already, so there is nothing to install. */
    public boolean isSupported(String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(StringUtils.safeToStringOrEmpty(apkPath), 0);
        return info != null && AppUtils.isPackageInstalled(context, info.packageName);
    }

    public void installApk(String apkPath) {
        MHRDownloadHelper.getInstance(context).installApk(apkPath);
    }

    /**
     * Deletes the game's downloaded apk; with removeRecord also forgets its download entry.
     */
    public void removeGameFiles(GameDownloadBean bean, boolean removeRecord) {
        if (bean == null) {
            return;
        }
        MHRDownloadHelper helper = MHRDownloadHelper.getInstance(context);
        String apkPath = StringUtils.isBlank(bean.getFilePath()) ? helper.getApkPath(bean.getDownloadUrl()) : bean.getFilePath();
        if (!StringUtils.isBlank(apkPath)) {
            FileUtils2.deleteRecursively(new File(apkPath));
        }
        if (removeRecord) {
            helper.removeDownFileInfo(bean.getDownloadUrl());
        }
    }

    /** The game was installed: its apk is no longer needed. */
    public void handleInstalled(GameDownloadBean bean, boolean removeRecord) {
        removeGameFiles(bean, removeRecord);
    }

    /** Opens a QQ chat with the given QQ number. */
    public boolean openQqChat(String qq) {
        return openUri("mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    /** Opens the QQ card (profile) of the given number. */
    public boolean openQqProfile(String uin) {
        return openUri("mqqapi://card/show_pslcard?src_type=internal&version=1&card_type=group&uin=" + uin);
    }

    private boolean openUri(String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            return false;
        }
    }
}
