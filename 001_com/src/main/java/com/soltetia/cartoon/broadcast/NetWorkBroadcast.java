/*
 * Reacts to each connectivity-change broadcast by comparing the new network type with the one
 * saved in AppConfig.CURRENT_MODE. It shows a long toast when an initialized, connected app moves
 * off Wi-Fi from a no-network or Wi-Fi state. It then stores the new type, restarts the download
 * service if a download is current, runs app init when any network exists, and asks HttpService to
 * upload everything.
 */
package com.soltetia.cartoon.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.ToastUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.soltetia.cartoon.module.download.DownloadManager;
import com.soltetia.cartoon.services.DownloadService;
import com.soltetia.cartoon.services.HttpService;
import com.cynoren.cynoren.R;

public class NetWorkBroadcast extends BroadcastReceiver {
  @Override
  public void onReceive(final Context context, Intent intent) {
    if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

      int currentMode = AppUtils.getNetworkType(context);
      // left wifi while the previous state was no network or wifi
      if (currentMode != AppUtils.NETWORK_WIFI
          && (AppConfig.CURRENT_MODE == AppUtils.NETWORK_NONE || AppConfig.CURRENT_MODE == AppUtils.NETWORK_WIFI)
          && AppUtils.isNetworkConnected(context)
          && ManhuarenApplication.initialized) {
        ToastUtils.showResTextDuration(R.string.str_r_no_wifi, Toast.LENGTH_LONG);
      }
      // Stored only after the toast check so that check still sees the previous type; the next
      // broadcast compares against this value.
      AppConfig.CURRENT_MODE = currentMode;
      if (DownloadManager.getInstance().hasCurrentDownload()) {
        context.startService(new Intent(context, DownloadService.class));
      }
      // App init runs only once some connection exists.
      if (currentMode != AppUtils.NETWORK_NONE) {
        ManhuarenApplication.getInstance().onAppInit();
      }
      // Started through the application instance on every connectivity action, even when the new
      // type is no network.
      Intent uploadIntent = new Intent(ManhuarenApplication.getInstance(), HttpService.class);
      uploadIntent.putExtra("uploadData", HttpService.UPLOAD_ALL);
      ManhuarenApplication.getInstance().startService(uploadIntent);
    }
  }
}
