/*
 * Offers a payment plugin install from a dialog anchored to the bottom of the screen. A tap on
 * install reads the saved global config. If the pay config asks for the store, it opens the store
 * page for PayHelper.PAYMENT_PACKAGE. Otherwise it copies an APK bundled in assets into the app's
 * files directory and launches the package installer on it, falling back to the store if the copy
 * fails. installState records which route ran last, so the caller can read it through
 * getInstallState, and each route is reported to AdTracker with the matching code.
 */
package com.soltetia.cartoon.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseDialog;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GlobalConfigBean;
import com.soltetia.cartoon.common.stats.AdTracker;
import com.soltetia.cartoon.module.pay2.PayHelper;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.cynoren.cynoren.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaymentPlugInstallDialog extends BaseDialog {
    private TextView installButton;

    /**
     * Starts at 1, so a read before any tap reports the store route. It is set to 0 only after the
     * installer intent has started, and to 1 each time openMarket runs.
     */
    private int installState = 1;// 0表示自己安装，1表示google play安装
    public PaymentPlugInstallDialog(Context context) {
        super(context, R.style.dialogStyle);
        // A tap outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initViews() {
        installButton = (TextView) findViewById(R.id.tv_install);
        try {
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setWindowAnimations(R.style.dialogBottomAnimStyle);
            window.setGravity(Gravity.BOTTOM);
            // Only the width is changed. The height stays as the layout gives it, and the gravity
            // keeps the window at the bottom.
            lp.width = ManhuarenApplication.getMinScreenSize();
            getWindow().setAttributes(lp);
        } catch (Exception e) {

        }
    }

    @Override
    protected void initListeners() {
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GlobalConfigBean config = (GlobalConfigBean) SaveDataStore.getGlobalConfig();
                String apkPackageName = PayHelper.PAYMENT_PACKAGE;
                // The store is used only when the config, its pay config and a flag equal to
                // exactly 1 are all present. A missing config or any other flag value tries the
                // bundled APK first.
                if (config != null && config.getMangaPayConfig() != null && config.getMangaPayConfig().getGooglePluginFromStore() == 1) {
                    openMarket(apkPackageName);
                } else {
                    // The same path is used on every tap, so an earlier copy is overwritten.
                    String filePath = context.getFilesDir().getAbsolutePath() + "/" + "paymentPlug.apk";

                    if (copyAssetToFile(context, "paymentPlug" + "/" + "paymentPlug.apk", filePath)) {
                        // Making the file readable by everyone (ownerOnly false) lets the
                        // installer, which runs as a separate app, open a file in this app's
                        // private directory.
                        new File(filePath).setReadable(true, false);
                        Uri packageURI = Uri.parse("file://" + filePath);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(packageURI,
                                "application/vnd.android.package-archive");
                        context.startActivity(intent);
                        installState = 0;
                        AdTracker.reportInstalling(context, 0);//点击后的
                    } else {
                        openMarket(apkPackageName);
                    }
                }
            }
        });
    }

    public int getInstallState() {
        return installState;
    }

    @Override
    protected int getLayoutId(int uiStyle) {
        return R.layout.dialog_payment_plug;
    }

    /**
     * Records the store route and reports it before trying to open anything. It first targets the
     * Google Play app by package. If that start throws, for example when the app is absent, it
     * opens the same details page through a generic view intent instead.
     */
    private void openMarket(String packagena) {
        installState = 1;
        AdTracker.reportInstalling(context, 1);//点击后的
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagena));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packagena)));
        }
    }

    /**
     * Streams the asset in 1 KB chunks until read returns 0 or -1. It returns true only when the
     * whole copy and both closes finish without an IOException. On an IOException it prints the
     * stack trace and returns false.
     */
    public boolean copyAssetToFile(Context context, String sourceFileName, String destFileName) {
        boolean success = false;
        try {
            InputStream is = context.getAssets().open(sourceFileName);
            File f = new File(destFileName);
            // The return value of createNewFile is ignored, because FileOutputStream truncates an
            // existing file anyway.
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            fos.close();
            is.close();
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }
}
