/*
 * Handles a tap on an ad according to its ad type and sends the tracking URLs the ad carries.
 * Redirect ads open an in-app web page. Download ads ask the user to confirm, then fetch the
 * package and report download-start, download-finished, install-start and install-success URLs as
 * the download helper sends progress events. Brand ads report their impression URLs. Every
 * tracking URL goes through sendTracking, and a failed request hands the URL and a reduced attempt
 * count to HttpService.
 */
package com.soltetia.cartoon.module.xfad;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.module.download.DownloadObserver;
import com.soltetia.cartoon.module.download.MHRDownloadFileChanger;
import com.soltetia.cartoon.module.download.MHRDownloadHelper;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.XFCallbackListener;
import com.soltetia.cartoon.services.HttpService;
import com.brinotor.http.HttpRequest;
import com.brinotor.http.exception.HttpException;
import com.cynoren.cynoren.R;

import java.util.ArrayList;

public class AdClickHandler {
    public static final String TYPE_REDIRECT = "redirect";
    public static final String TYPE_DOWNLOAD = "download";
    public static final String TYPE_BRAND = "brand";
    //  六次请求
    private static final int MAX_RETRY_TIMES = 6;

    /**
     * A null bean does nothing, and so does an ad type that matches none of the three constants.
     * xfId is used only by download ads, as the id that download progress events are matched
     * against.
     */
    public static void handleAdClick(final Context context, final String xfId, final MaterialBean xfBean) {

        if (xfBean == null) {
            return;
        }
        if (StringUtils.isEqual(xfBean.getAdtype(), TYPE_REDIRECT)) {
            Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
            intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
            // Landing URL and title fall back to empty strings, so the web page always receives
            // non-null extras.
            intent.putExtra("webAdUrl", StringUtils.safeToStringOrEmpty(xfBean.getLanding_url()));
            intent.putExtra("webTitle", StringUtils.safeToStringOrEmpty(xfBean.getTitle()));
            context.startActivity(intent);
        } else if (StringUtils.isEqual(xfBean.getAdtype(), TYPE_DOWNLOAD)) {
            showDownloadConfirm(context, xfBean, xfId);
        } else if (StringUtils.isEqual(xfBean.getAdtype(), TYPE_BRAND)) {
            // Brand ads report their impression URLs on click and open nothing.
            reportUrls(xfBean.getImpr_url());
        }
    }

    /**
     * Without a network connection no dialog appears and the click is dropped. The dialog cannot
     * be cancelled, so the user must pick a button: the left one starts the download and the right
     * one only dismisses.
     */
    private static void showDownloadConfirm(final Context context, final MaterialBean xfBean, final String xfId) {
        if (AppUtils.isNetworkConnected(context)) {
            final DownloadDialog dialog = new DownloadDialog(context);
            dialog.setCancelable(false);
            dialog.setInfo(context.getString(R.string.str_download_remind));
            dialog.setLeftButton(context.getString(R.string.str_exit_yes),
                    context.getResources().getColor(R.color.color_8),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startDownload(context, xfBean, xfId);
                        }
                    });
            dialog.setRightButton(context.getString(R.string.str_exit_no),
                    context.getResources().getColor(R.color.color_3),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * The observer registered here stays with the shared download helper until a message matching
     * the ad's package name arrives. Only then does it remove itself.
     */
    private static void startDownload(final Context context, final MaterialBean xfBean, final String xfId) {
        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        MHRDownloadHelper.getInstance(context).downloadApk(xfId, xfBean.getLanding_url());
        reportUrls(xfBean.getInst_downstart_url());
        MHRDownloadHelper.getInstance(context).addDownloadObserver(new DownloadObserver() {
            @Override
            public void onFileInfo(MHRDownloadFileChanger.DownFileInfo downloadFileBean) {
                // The helper's observers receive events for every download, so only events whose
                // id equals xfId are acted on.
                if (StringUtils.isEqual(xfId, downloadFileBean.getId())) {
                    // 6: download finished, 9: installation started
                    if (downloadFileBean.getDownloadState() == 6) {
                        reportUrls(xfBean.getInst_downsucc_url());
                    } else if (downloadFileBean.getDownloadState() == 9) {
                        reportUrls(xfBean.getInst_installstart_url());
                    }
                }
            }

            @Override
            public void onMessage(String msg) {
                // A message equal to the ad's package name counts as install success. The observer
                // is removed after reporting, so later events for this id report nothing.
                if (StringUtils.isEqual(msg, xfBean.getPackage_name())) {
                    reportUrls(xfBean.getInst_installsucc_url());
                    MHRDownloadHelper.getInstance(context).removeDownloadObserver(this);
                }
            }
        });
    }

    public static void reportClick(MaterialBean xfBean) {
        // Empty strings are passed for the ad size and the touch point.
        reportClickUrls(xfBean, "", "", "", "");
    }

    public static void reportClickUrls(MaterialBean xfBean, String width, String height, String downX, String downY) {
        if (xfBean == null || StringUtils.isEmptyList(xfBean.getClick_url())) {
            return;
        }
        // A blank entry ends the whole method, so URLs after it in the list are not sent.
        for (String xfUrl : xfBean.getClick_url()) {
            if (StringUtils.isBlank(xfUrl)) {
                return;
            }
            if (xfUrl.contains("") || xfUrl.contains("") || xfUrl.contains("") || xfUrl.contains("")) {
                xfUrl = xfUrl.replaceAll("", width).replaceAll("", height).replaceAll("", downX).replaceAll("", downY);
            }
            sendTracking(xfUrl, MAX_RETRY_TIMES);
        }
    }

    /**
     * A null or empty list sends nothing. Each URL starts with the full attempt count, and blank
     * entries are dropped inside sendTracking.
     */
    public static void reportUrls(ArrayList<String> xfUrls) {
        if (StringUtils.isEmptyList(xfUrls)) {
            return;
        }
        for (String xfUrl : xfUrls) {
            sendTracking(xfUrl, MAX_RETRY_TIMES);
        }
    }

    /**
     * Returns null without any request when the URL is blank or no attempts remain. Otherwise it
     * returns the request built by ApiRequests. Success, failure and custom-error callbacks do
     * nothing; only onFailureLog leads to a retry.
     */
    public static HttpRequest sendTracking(final String xfUrl, final int xfConnectTimes) {
        if (StringUtils.isBlank(xfUrl) || xfConnectTimes <= 0) {
            return null;

        }
        return ApiRequests.requestAdsStrategy(xfUrl, new XFCallbackListener<String>() {
            String xfURL = xfUrl;
            // Captured count is one lower than the count received. A first call with 6 stores 5,
            // so a failure starts the service with 5.
            int xfConnectTime = xfConnectTimes - 1;

            @Override
            public void onSuccess(String info) {
            }

            @Override
            public void onFailure(HttpException error) {

            }

            @Override
            public void onCustomException(String message, String errorCode) {

            }

            @Override
            public void onFailureLog(HttpRequest request, HttpException error) {
                startRetryService(xfURL, xfConnectTime);
            }
        });
    }

    /**
     * A count of zero or less ends the retries here. For example, a call to sendTracking with 1
     * stores 0, and its failure sends nothing further.
     */
    private static void startRetryService(String url, int xfConnectTimes) {
        if (StringUtils.isBlank(url) || xfConnectTimes <= 0) {
            return;
        }
        Intent intent = new Intent(ManhuarenApplication.getInstance(), HttpService.class);
        intent.putExtra("uploadData", HttpService.UPLOAD_XF_AD);
        intent.putExtra("xfUrl", url);
        intent.putExtra("xfConnectTimes", xfConnectTimes);
        ManhuarenApplication.getInstance().startService(intent);
    }
}
