/*
 * Starts three APK downloads under the ids "1", "2" and "3" through the shared MHRDownloadHelper,
 * lets each be paused on its own, and logs progress callbacks. The observer is added in onResume
 * and removed in onPause, so callbacks arrive only while the screen is in the foreground. Each
 * onFileInfo call sleeps for a time chosen by the file id, then prints how long it took along with
 * the id.
 */
package com.soltetia.cartoon.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltetia.cartoon.base.BaseActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.cynoren.cynoren.R;

public class DownDemoActivity extends BaseActivity {

    private TextView progressText;
    /**
     * Each address goes to downloadApk with its own id; pauseDownload and the observer refer to a
     * download by that id, not by its address.
     */
    private String appDownloadUrl = "http://apk.hiapk.com/appdown/com.yifeng.yjxz.baidu";
    private String qqDownloadUrl = "http://sqdd.myapp.com/myapp/qqteam/AndroidQQ/mobileqq_android.apk";
    private String tokenDownloadUrl = "https://aq.qq.com/cn2/manage/mbtoken/mbtoken_download?Android=1&flow_id=1007";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the removal in onPause; both use the same field instance, so the removal
        // finds the observer that was added.
        MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).addDownloadObserver(downloadWatcher);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).removeDownloadObserver(downloadWatcher);
    }

    @Override
    protected void initView() {
        progressText = (TextView) findViewById(R.id.tv_progress);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three downloads are requested one after another on a single click; their ids
                // must match the ones used by the pause buttons.
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).downloadApk("1", appDownloadUrl);
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).downloadApk("2", qqDownloadUrl);
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).downloadApk("3", tokenDownloadUrl);
            }
        });
        findViewById(R.id.btn_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses only download "1"; the other two keep running.
                System.out.println("===========暂停==1");
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).pauseDownload("1");
            }
        });
        findViewById(R.id.btn_pause1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("===========暂停==2");
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).pauseDownload("2");
            }
        });
        findViewById(R.id.btn_pause2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("===========暂停==3");
                MHRDownloadHelper.getInstance(ManhuarenApplication.getInstance()).pauseDownload("3");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Created during field initialisation, so it already exists when onResume first registers it.
     */
    DownloadObserver downloadWatcher = new DownloadObserver() {

        @Override
        public void onFileInfo(final MHRDownloadFileChanger.DownFileInfo fileInfo) {
            // The sleep is 50 ms for id "1", 80 ms for "2" and 100 ms for any other id, and it
            // blocks whichever thread delivers the callback. The printed time is at least the
            // sleep unless the thread is interrupted, in which case the stack trace is printed and
            // the shorter time is logged.
            long oldTime = System.currentTimeMillis();
            if ("1".equals(fileInfo.getId())) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else if ("2".equals(fileInfo.getId())) {
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            long time = System.currentTimeMillis() - oldTime;
            System.out.println(time + "===MHRDownloadFileWatcher===========" + fileInfo.getId());
        }

        @Override
        public void onMessage(String message) {

        }

    };

}
