/*
 * Syncs local read history and collections with the server, polls for messages, refreshes server
 * base URLs and relays delayed ad-tracking requests. One java.util.Timer fires one-shot
 * HttpScheduledTask instances whose only job is to post a message code to HttpMessageHandler, so
 * polling and config work run on the thread that created the handler. Message polling reschedules
 * itself after every request, and config fetching reschedules itself every five minutes. Uploads
 * send pending records in batches of twenty and call themselves again while the success flag is
 * true. onDestroy nulls the timer, which stops every later rescheduling.
 */
package com.soltetia.cartoon.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soltetia.cartoon.bean.GetMessageBean;
import com.soltetia.cartoon.bean.SaveCollectBean;
import com.soltetia.cartoon.bean.SaveCollectParentBean;
import com.soltetia.cartoon.bean.SaveReadhistoryBean;
import com.soltetia.cartoon.bean.SaveReadhistoryParentBean;
import com.soltetia.cartoon.common.utils.AdActionUtils;
import com.soltetia.cartoon.common.utils.NotificationHelper;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.api.ApiUrls;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.log.LogManager;
import com.soltetia.cartoon.module.save.CollectFacade;
import com.soltetia.cartoon.module.save.ReadhistoryManager;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.save.SaveFacade;
import com.soltetia.cartoon.module.save.UserSession;
import com.soltetia.cartoon.module.xfad.AdClickHandler;
import com.brinotor.http.exception.HttpException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 阅读历史收藏同步的service
 */
public class HttpService extends Service {
    /**
     * Values of the "uploadData" intent extra read in onStartCommand; a missing extra yields -1,
     * which matches none of them.
     */
    public static final int UPLOAD_READ_HISTORY = 0;
    public static final int UPLOAD_COLLECT = 1;
    public static final int UPLOAD_ALL = 2;

    public static final int UPLOAD_XF_AD = 3;

    public static final int UPLOAD_XF_AD_RETRY = 4;

    /**
     * Message codes handled by HttpMessageHandler; HttpScheduledTask posts MSG_UPLOAD and
     * MSG_CONFIG, and the ad methods post the other two.
     */
    private static final int MSG_UPLOAD = 1;
    private static final int MSG_CONFIG = 2;
    private static final int MSG_XF_AD = 3;

    private static final int MSG_XF_AD_RETRY = 4;

    /**
     * Three minutes between message polls while the screen is on, doubled to six when it is off;
     * also the wait used when no user is logged in.
     */
    private static final long SCREEN_ON_UPLOAD_DELAY_MS = 180000;

    /**
     * Five minutes between base URL config fetches, after a failure and after a success alike.
     */
    private static final long CONFIG_RETRY_DELAY_MS = 300000;

    /**
     * Upper bound on records per upload request; the batch is filled from two sources up to this
     * total.
     */
    private static final int MAX_UPLOAD_BATCH = 20;

    /**
     * Null after onDestroy; every rescheduling path checks it, so late network callbacks don't
     * schedule work on a destroyed service.
     */
    private Timer timer;
    private HttpMessageHandler messageHandler;
    /**
     * Tracks the pending config task so that it is cancelled before any replacement is scheduled.
     */
    private TimerTask configTimerTask;

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler must exist before scheduleTasks, because the timer tasks post to it.
        messageHandler = new HttpMessageHandler(this);
        IntentFilter mHomeKeyFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // ACTION_CLOSE_SYSTEM_DIALOGS carries a reason extra that homeKeyReceiver inspects; it is
        // unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, mHomeKeyFilter);
        scheduleTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering can throw, so any failure here is swallowed.
            unregisterReceiver(homeKeyReceiver);
        } catch (Exception ex) {

        }
        if (timer != null) {
            // Cancelling drops queued tasks, and nulling makes fetchMessages, requestMessages and
            // scheduleConfigRetry skip rescheduling.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public
    @Nullable
    IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart, does no upload and does not restart the timer.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        int uploadData = intent.getIntExtra("uploadData", -1);
        if (uploadData == UPLOAD_READ_HISTORY) {
            uploadReadHistory();

        } else if (uploadData == UPLOAD_COLLECT) {
            uploadCollects();

        } else if (uploadData == UPLOAD_ALL) {
            uploadReadHistory();
            uploadCollects();
        } else if (uploadData == UPLOAD_XF_AD) {
            //处理讯飞上报
            String url = intent.getStringExtra("xfUrl");
            int connectTimes = intent.getIntExtra("xfConnectTimes", -1);
            scheduleXfAdReport(url, connectTimes);
        } else if (uploadData == UPLOAD_XF_AD_RETRY) {
            //处理讯飞广告重试
            String url = intent.getStringExtra("xfUrl");
            int connectTimes = intent.getIntExtra("xfConnectTimes", -1);
            scheduleXfAdReportRetry(url, connectTimes);
        }
        // Ad report requests leave the timer alone; every other start, including an unknown or
        // missing extra, restarts polling and config from scratch.
        if (uploadData != UPLOAD_XF_AD && uploadData != UPLOAD_XF_AD_RETRY) {
            scheduleTasks();
        }
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * A cancelled Timer can't accept new tasks, so a fresh one is created, and the old timer's
     * pending tasks are dropped; message polling and config fetching both start 500 ms later.
     */
    private void scheduleTasks() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        timer.schedule(new HttpScheduledTask(MSG_UPLOAD), 500);
        if (configTimerTask != null) {
            configTimerTask.cancel();
        }
        configTimerTask = new HttpScheduledTask(MSG_CONFIG);
        timer.schedule(configTimerTask, 500);
    }

    /**
     * Stores each non-blank URL from the response under its own SaveDataStore key before ApiUrls
     * reloads them; blank or missing entries keep their previously stored values.
     */
    private void fetchBaseUrlConfig() {
        ApiRequests.getBaseUrl(new MHRCallbackListener<HashMap<String, String>>() {

            @Override
            public void onCustomException(String paramString1,
                                          String paramString2) {
                // Both error paths retry after CONFIG_RETRY_DELAY_MS.
                scheduleConfigRetry();
            }

            @Override
            public void onFailure(HttpException paramT) {
                scheduleConfigRetry();
            }

            @Override
            public void onSuccess(HashMap<String, String> paramT) {
                if (paramT != null) {
                    if (!StringUtils.isBlankObject(paramT.get("baseurl"))) {
                        SaveDataStore.putString("base_url_config", paramT.get("baseurl"));
                    }
                    if (!StringUtils.isBlankObject(paramT.get("mangaBaseurl"))) {
                        SaveDataStore.putString("manga_baseurl_config", paramT.get("mangaBaseurl"));
                    }
                    if (!StringUtils.isBlankObject(paramT.get("clubBaseurl"))) {
                        SaveDataStore.putString("club_baseurl_config", paramT.get("clubBaseurl"));
                    }
                    if (!StringUtils.isBlankObject(paramT.get("adsBaseurl"))) {
                        SaveDataStore.putString("ads_baseurl_config", paramT.get("adsBaseurl"));
                    }
                    if (!StringUtils.isBlankObject(paramT.get("logBaseurl"))) {
                        SaveDataStore.putString("log_baseurl_config", paramT.get("logBaseurl"));
                    }
                    if (!StringUtils.isBlankObject(paramT.get("subAccountBaseurl"))) {
                        SaveDataStore.putString("sub_account_baseurl_config", paramT.get("subAccountBaseurl"));
                    }
                    if (!StringUtils.isBlankObject(paramT.get("payBaseurl"))) {
                        SaveDataStore.putString("pay_baseurl_config", paramT.get("payBaseurl"));
                    }

                    ApiUrls.reloadAllBaseUrls();

                    // A success also schedules the next fetch, giving a refresh every five
                    // minutes; a null result schedules nothing, ending the loop until
                    // scheduleTasks runs again.
                    scheduleConfigRetry();
                }
            }

        });
    }

    /**
     * Replaces any pending config task with one five minutes out; does nothing once the timer is
     * gone.
     */
    private void scheduleConfigRetry() {
        if (timer == null) {
            return;
        }
        if (configTimerTask != null) {
            configTimerTask.cancel();
        }
        configTimerTask = new HttpScheduledTask(MSG_CONFIG);
        timer.schedule(configTimerTask, CONFIG_RETRY_DELAY_MS);
    }

    /**
     * With no logged-in user (id -1), no request is made and the poll is retried in three minutes.
     * Otherwise the stored message bean for currentUserId supplies the version sent with the
     * request, or an empty string when none is stored.
     */
    private void fetchMessages(int currentUserId) {
        if (timer == null) {
            return;
        }
        if (UserSession.getCurrentUserId() == -1) {
            timer.schedule(new HttpScheduledTask(MSG_UPLOAD), SCREEN_ON_UPLOAD_DELAY_MS);
            return;
        }
        GetMessageBean bean = SaveDataStore.getMessage(currentUserId);
        if (bean != null) {
            requestMessages(UserSession.getCurrentUserId(),
                    StringUtils.safeToStringOrEmpty(bean.getVersion()));
        } else {
            requestMessages(UserSession.getCurrentUserId(), "");
        }
    }

    /**
     * onAsyncPreRequest builds the batch: records from SaveFacade first, topped up from
     * CollectFacade to MAX_UPLOAD_BATCH. With 15 from SaveFacade, 5 more are requested; with none,
     * up to 20 come from CollectFacade alone.
     */
    private void uploadCollects() {
        ApiRequests.saveCollect(new MHRCallbackListener<SaveCollectParentBean>() {
            ArrayList<SaveCollectBean> list;
            boolean isNewWork = true;

            @Override
            public SaveCollectParentBean onAsyncPreRequest() {
                list = SaveFacade.getCollects(UserSession.getCurrentUserId(), MAX_UPLOAD_BATCH);
                if (StringUtils.isEmptyList(list)) {
                    list = CollectFacade.getCollectsByType(UserSession.getCurrentUserId(), MAX_UPLOAD_BATCH);
                } else {
                    int size = MAX_UPLOAD_BATCH - list.size();
                    if (size > 0) {
                        list.addAll(CollectFacade.getCollectsByType(UserSession.getCurrentUserId(), size));
                    }
                }
                // An empty batch sets isNewWork false and returns a non-null empty bean, and
                // onAsyncIsNetWork then reports no network work.
                isNewWork = !StringUtils.isEmptyList(list);
                return isNewWork ? null : new SaveCollectParentBean();
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNewWork;
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                Map<String, Object> params = super.onAsyncPrePostParams();
                // The batch built in onAsyncPreRequest is sent as collectInfo.
                params.put("collectInfo", list);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(SaveCollectParentBean paramT) {
                if (paramT != null) {
                    // The user id comes from the request's gui parameter, defaulting to -1 when it
                    // is absent or not a number. Uploaded records are then deleted and unflagged
                    // locally, and the server's changed collections are written back.
                    int uin = StringUtils.parseIntOrDefault(params.getParam("gui"), -1);
                    SaveFacade.deleteCollects(uin, list);
                    CollectFacade.clearCacheFlags(uin, list);
                    CollectFacade.replaceCollects(uin, paramT.getChangedCollectInfo());
                }
            }

            @Override
            public void onCustomException(String paramString1,
                                          String paramString2) {

            }

            @Override
            public void onFailure(HttpException paramT) {

            }

            @Override
            public void onSuccess(SaveCollectParentBean paramT, boolean isCollect) {
                // While the flag is true another batch is uploaded, so the chain runs until it is
                // false or the result is null.
                if (paramT != null) {
                    if (isCollect) {
                        uploadCollects();
                    }
                }
            }
        });
    }

    private void uploadReadHistory() {
        ApiRequests.saveReadhistory(new MHRCallbackListener<SaveReadhistoryParentBean>() {
            ArrayList<SaveReadhistoryBean> list;
            boolean isNewWork = true;

            @Override
            public SaveReadhistoryParentBean onAsyncPreRequest() {
                // Same two-source batching as uploadCollects: SaveFacade entries first, then
                // ReadhistoryManager fills the remainder up to MAX_UPLOAD_BATCH.
                list = SaveFacade.getReadHistory(UserSession.getCurrentUserId(), MAX_UPLOAD_BATCH);
                if (StringUtils.isEmptyList(list)) {
                    list = ReadhistoryManager.getReadhistoryBeans(UserSession.getCurrentUserId(), MAX_UPLOAD_BATCH);
                } else {
                    int size = MAX_UPLOAD_BATCH - list.size();
                    if (size > 0) {
                        list.addAll(ReadhistoryManager.getReadhistoryBeans(UserSession.getCurrentUserId(), size));
                    }
                }
                isNewWork = !StringUtils.isEmptyList(list);
                return isNewWork ? null : new SaveReadhistoryParentBean();
            }

            @Override
            public boolean onAsyncIsNetWork() {
                return isNewWork;
            }

            @Override
            public Map<String, Object> onAsyncPrePostParams() {
                Map<String, Object> params = super.onAsyncPrePostParams();
                params.put("readhistoryInfo", list);
                return params;
            }

            @Override
            public void onAsyncPreSuccess(SaveReadhistoryParentBean paramT) {
                if (paramT != null) {
                    // Uses the same gui-based user id; uploaded entries are deleted from
                    // SaveFacade and updated in ReadhistoryManager, and the server's changed
                    // entries get their sync flags updated.
                    int uin = StringUtils.parseIntOrDefault(params.getParam("gui"), -1);
                    SaveFacade.deleteReadHistory(uin, list);
                    ReadhistoryManager.updateReadhistoryBeans(uin, list);
                    ReadhistoryManager.updateSyncFlags(uin, paramT.getChangedReadhistoryInfo());
                }
            }

            @Override
            public void onCustomException(String paramString1,
                                          String paramString2) {

            }

            @Override
            public void onFailure(HttpException paramT) {

            }

            @Override
            public void onSuccess(SaveReadhistoryParentBean paramT, boolean isUpload) {
                if (paramT != null) {
                    // Recurses for the next batch while isUpload is true.
                    if (isUpload) {
                        uploadReadHistory();
                    }
                }
            }

        });
    }

    /**
     * Holds the service weakly, so messages that arrive after it is gone are dropped.
     */
    static class HttpMessageHandler extends Handler {
        WeakReference<HttpService> serviceRef;

        private HttpMessageHandler(HttpService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            HttpService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPLOAD:
                    service.fetchMessages(UserSession
                            .getCurrentUserId());
                    break;
                case MSG_CONFIG:
                    service.fetchBaseUrlConfig();
                    break;
                // obj carries the URL and arg1 the connect count, both set by scheduleXfAdReport
                // or its retry variant.
                case MSG_XF_AD:
                    if (msg.obj != null) {
                        AdClickHandler.sendTracking(StringUtils.safeToStringOrEmpty(msg.obj), msg.arg1);
                    }
                    break;
                case MSG_XF_AD_RETRY:
                    if (msg.obj != null) {
                        AdActionUtils.requestUrl(StringUtils.safeToStringOrEmpty(msg.obj), msg.arg1);
                    }
                    break;
            }
        }

    }

    /**
     * One-shot task that only forwards its message code to the handler, moving the work off the
     * timer thread.
     */
    class HttpScheduledTask extends TimerTask {
        private int type = MSG_UPLOAD;

        private HttpScheduledTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            messageHandler.sendEmptyMessage(type);
            // Marks the task cancelled after its single run, so a later cancel on configTimerTask
            // has nothing left to stop.
            cancel();
        }
    }

    /**
     * Sends the stored version with the request; onOver schedules the next poll whatever the
     * outcome.
     */
    private void requestMessages(final int uid, String version) {
        ApiRequests.getMessage(version, new MHRCallbackListener<GetMessageBean>() {
            @Override
            public void onCustomException(String paramString1,
                                          String paramString2) {
            }

            @Override
            public void onFailure(HttpException paramT) {
            }

            @Override
            public void onOver() {
                if (timer == null) {
                    return;
                }
                // Polls every three minutes with the screen on and every six with it off.
                if (isScreenOn()) {
                    timer.schedule(new HttpScheduledTask(MSG_UPLOAD),
                            SCREEN_ON_UPLOAD_DELAY_MS);
                } else {
                    timer.schedule(new HttpScheduledTask(MSG_UPLOAD),
                            SCREEN_ON_UPLOAD_DELAY_MS * 2);
                }
            }

            @Override
            public void onSuccess(GetMessageBean bean, boolean isNew) {
                if (bean != null) {
                    // The whole bean is stored for uid, so its version is sent with the next poll;
                    // each message in it gets a notification.
                    SaveDataStore.saveMessage(bean, uid);
                    if (bean.getMessages() != null) {
                        for (GetMessageBean.Messages msgInfo : bean.getMessages()) {
                            NotificationHelper.notifyMessage(msgInfo);
                        }
                    }
                }
            }
        });
    }

    /**
     * 监听关闭系统对话框的广播，按下Home键时上传日志
     */
    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        // Keys and values of the reason extra on ACTION_CLOSE_SYSTEM_DIALOGS.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";// home键
        String SYSTEM_RECENT_APPS = "recentapps";// 最近任务键

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // 监听按下home键
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // Home triggers a log upload; the recent-apps reason is matched but does
                    // nothing.
                    LogManager.getInstance().uploadAll();
                }
                // 最近任务键
                else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                }
            }
        }

    };

    /**
     * Picks the poll interval used in requestMessages.
     */
    private final boolean isScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    /**
     * 讯飞广告上报逻辑-上报
     */
    private void scheduleXfAdReport(String url, int connectTimes) {
        // Only a positive connect count and a non-blank URL are scheduled. The handler is created
        // if still null, and the report goes out five seconds later through
        // AdClickHandler.sendTracking.
        if (connectTimes > 0 && !StringUtils.isBlank(url)) {
            if (messageHandler == null) {
                messageHandler = new HttpMessageHandler(this);
            }
            android.os.Message msg = messageHandler.obtainMessage();
            msg.obj = url;
            msg.arg1 = connectTimes;
            msg.what = MSG_XF_AD;
            messageHandler.sendMessageDelayed(msg, 5000);
        }
    }

    /**
     * Same checks and five-second delay, but delivered through AdActionUtils.requestUrl.
     */
    private void scheduleXfAdReportRetry(String url, int connectTimes) {
        if (connectTimes > 0 && !StringUtils.isBlank(url)) {
            if (messageHandler == null) {
                messageHandler = new HttpMessageHandler(this);
            }
            android.os.Message msg = messageHandler.obtainMessage();
            msg.obj = url;
            msg.arg1 = connectTimes;
            msg.what = MSG_XF_AD_RETRY;
            messageHandler.sendMessageDelayed(msg, 5000);
        }
    }
}
