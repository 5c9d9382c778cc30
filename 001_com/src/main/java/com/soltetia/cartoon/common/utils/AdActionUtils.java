/*
 * Turns clicks on ad materials into actions and sends the ad's tracking URLs. handleAdClick looks
 * at the material's adtype: redirect opens the web activity, and download asks the user to confirm
 * before it starts an APK download. That download is watched by an observer that reports the
 * start, success, install-start and install-success URL lists. Every report goes through
 * requestUrl with a budget of MAX_RETRY_COUNT attempts, and a logged failure passes the URL and
 * the remaining count to HttpService in an intent marked UPLOAD_XF_AD_RETRY. Reports are sent only
 * when client_report equals 1 and, for the paymentPlug overloads, only when paymentPlug is false.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltetia.cartoon.activities.MHRWebActivity;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.MangaPlatformAdBean;
import com.soltetia.cartoon.common.dialog.DownloadDialog;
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

public class AdActionUtils {

    /**
     * These are the adtype values that handleAdClick compares against; a material whose adtype
     * matches none of them is ignored.
     */
    public static final String AD_TYPE_REDIRECT = "redirect";
    public static final String AD_TYPE_DOWNLOAD = "download";
    public static final String AD_TYPE_BRAND = "brand";

    /**
     * 处理广告点击事件
     */
    public static void handleAdClick(Context context, String downloadId, final MangaPlatformAdBean.MaterialBean bean){
        // A null bean or an unknown adtype does nothing, and the brand type is accepted but also
        // does nothing.
        if(bean!=null){
            if(StringUtils.isEqual(bean.getAdtype(), AD_TYPE_REDIRECT)){//重定向：跳转网页
                Intent intent = new Intent(ManhuarenApplication.getInstance(), MHRWebActivity.class);
                intent.putExtra("webType", MHRWebActivity.TYPE_AD_TITLED);
                // A missing landing URL or title is passed through safeToStringOrEmpty before it
                // goes into the extras.
                intent.putExtra("webAdUrl",StringUtils.safeToStringOrEmpty(bean.getLanding_url()));
                intent.putExtra("webTitle",StringUtils.safeToStringOrEmpty(bean.getTitle()));
                context.startActivity(intent);
            }else if(StringUtils.isEqual(bean.getAdtype(), AD_TYPE_DOWNLOAD)){//下载
                showDownloadConfirm(context,bean,downloadId);
            }else if(StringUtils.isEqual(bean.getAdtype(), AD_TYPE_BRAND)){

            }
        }
    }

    /**
     * The confirm dialog appears only while the network is connected, so an offline click is
     * dropped without feedback. The dialog cannot be cancelled with back, so the user must pick a
     * button. Yes dismisses it and starts the download; no only dismisses it.
     */
    private static void showDownloadConfirm(final Context context,final MangaPlatformAdBean.MaterialBean bean,final String downloadId){
        if(AppUtils.isNetworkConnected(context)){
            final DownloadDialog dialog = new DownloadDialog(context);
            dialog.setCancelable(false);
            dialog.setInfo(context.getString(R.string.str_download_remind));
            dialog.setLeftButton(context.getString(R.string.str_exit_yes),
                    context.getResources().getColor(R.color.color_8), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            startDownload(context,bean,downloadId);
                        }

                    });
            dialog.setRightButton(context.getString(R.string.str_exit_no),
                    context.getResources().getColor(R.color.color_3), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Queues the APK at landing_url under downloadId, reports the download start, and then
     * registers an observer. The observer matches file events by downloadId (state 6 reports the
     * downsucc URLs, state 9 the installstart URLs) and install events by package name (the
     * installsucc URLs). It unregisters itself only after the package-name event.
     */
    private static void startDownload(final Context context,final MangaPlatformAdBean.MaterialBean bean,final String downloadId){
        ToastUtils.showText(ManhuarenApplication.getInstance().getString(R.string.str_xf_donwload_begin));
        //开始下载
        MHRDownloadHelper.getInstance(context).downloadApk(downloadId,bean.getLanding_url());
        // The start report is sent right after the download is queued, before any progress event
        // arrives.
        if(bean.getClient_report()==1){//下载开始
            sendUrls(bean.getInst_downstart_url());
        }
        //监听下载进度，如果下载完成，进入安装流程
        MHRDownloadHelper.getInstance(context).addDownloadObserver(new DownloadObserver(){
            @Override
            public void onFileInfo(MHRDownloadFileChanger.DownFileInfo downFileInfo) {
                // Events for other downloads reach the same observer, so the id match keeps each
                // ad's reports to its own file.
                if(StringUtils.isEqual(downloadId,downFileInfo.getId())){//同一个downloadId
                    if(downFileInfo.getDownloadState()==6){//下载完成
                        if(bean.getClient_report()==1){//广告监测上报
                            AdActionUtils.sendUrls(bean.getInst_downsucc_url());
                        }
                    }else if(downFileInfo.getDownloadState()==9){//开始安装
                        if(bean.getClient_report()==1){//广告监测上报
                            AdActionUtils.sendUrls(bean.getInst_installstart_url());
                        }
                    }
                }
            }

            @Override
            public void onMessage(String packageName) {
                if(StringUtils.isEqual(packageName,bean.getPackage_name())){//同一个Package_Name
                    if(bean.getClient_report()==1){//广告监测上报: 前端装完上报
                        AdActionUtils.sendUrls(bean.getInst_installsucc_url());
                    }
                    MHRDownloadHelper.getInstance(context).removeDownloadObserver(this);
                }
            }
        });

    }

    /**
     * Sends click tracking URLs with the touch points filled in. Nothing is sent when paymentPlug
     * is true, the list is empty, or client_report is not 1. In each URL the four placeholders are
     * replaced by the down point (x1,y1) and the up point (x2,y2); for example,
     * dx=IT_CLK_PNT_DOWN_X with x1=120 becomes dx=120. A blank entry ends the loop, so URLs after
     * it are never sent.
     */
    public static void reportClickUrls(boolean paymentPlug,ArrayList<String> xf_url,int client_report,int x1,int y1,int x2,int y2){
        if(!paymentPlug  && !StringUtils.isEmptyList(xf_url) && client_report==1){
            for(String xfURL:xf_url){
                if(!StringUtils.isBlank(xfURL)){
                    if(xfURL.contains("IT_CLK_PNT_DOWN_X")
                            || xfURL.contains("IT_CLK_PNT_DOWN_Y")
                            || xfURL.contains("IT_CLK_PNT_UP_X")
                            || xfURL.contains("IT_CLK_PNT_UP_Y")){
                        // replaceAll treats its first argument as a regex, but these placeholder
                        // names contain no special characters, so they match literally.
                        xfURL = xfURL.replaceAll("IT_CLK_PNT_DOWN_X",""+x1)
                                .replaceAll("IT_CLK_PNT_DOWN_Y",""+y1)
                                .replaceAll("IT_CLK_PNT_UP_X",""+x2)
                                .replaceAll("IT_CLK_PNT_UP_Y",""+y2);
                    }
                    requestUrl(xfURL,MAX_RETRY_COUNT);
                }else{
                    break;
                }
            }
        }
    }

    /**
     * Uses the same paymentPlug and client_report gate as the click report but skips the
     * coordinate substitution.
     */
    public static void reportUrls(boolean paymentPlug,ArrayList<String> xf_url,int client_report){
        if(!paymentPlug  && client_report==1){
            sendUrls(xf_url);
        }
    }

    /**
     * This overload has no paymentPlug check; only client_report decides.
     */
    public static void reportUrls(ArrayList<String> xf_url,int client_report){
        if(client_report==1){
            sendUrls(xf_url);
        }
    }

    /**
     * Each URL starts with the full retry budget, and the first blank entry stops the rest of the
     * list.
     */
    private static void sendUrls(ArrayList<String> xf_url){
        if(!StringUtils.isEmptyList(xf_url)){
            for(String xfURL:xf_url){
                if(!StringUtils.isBlank(xfURL)){
                    requestUrl(xfURL,MAX_RETRY_COUNT);
                }else{
                    break;
                }
            }
        }
    }

    /**
     * The first request uses one of these attempts. With 6, a URL that fails on the first try
     * leaves 5 to pass on to the service.
     */
    private static final int MAX_RETRY_COUNT = 6;

    /**
     * Returns the request, or null when url is blank or count is 0 or less. The listener keeps its
     * own copy of the URL and of count minus 1. Only onFailureLog acts, passing those two values
     * to startUploadService; success, custom errors and onFailure are ignored.
     */
    public static HttpRequest requestUrl(final String url, final int count) {
        if (!StringUtils.isBlank(url) && count > 0) {
            return ApiRequests.requestAdsStrategy(url, new XFCallbackListener<String>() {
                String xfURL = url;
                int times = count - 1;

                @Override
                public void onCustomException(String errorCode, String message) {
                }

                @Override
                public void onFailure(HttpException he) {
                }

                @Override
                public void onFailureLog(HttpRequest request, HttpException he) {
                    startUploadService(xfURL, times);
                }

                @Override
                public void onSuccess(String t) {
                }
            });
        } else {
            return null;
        }
    }

    /**
     * Stops the chain once times reaches 0. For example, requestUrl with count 1 gives times 0, so
     * a failure there is dropped and not handed to the service.
     */
    private static void startUploadService(String url, int times) {
        if (!StringUtils.isBlank(url) && times > 0) {
            Intent mLocationService = new Intent(ManhuarenApplication.getInstance(), HttpService.class);
            mLocationService.putExtra("uploadData", HttpService.UPLOAD_XF_AD_RETRY);
            mLocationService.putExtra("xfUrl", url);
            mLocationService.putExtra("xfConnectTimes", times);
            ManhuarenApplication.getInstance().startService(mLocationService);
        }
    }
}
