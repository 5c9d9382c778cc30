/*
 * Drives the reading screen's status strip: clock, network type, battery level and charging state,
 * plus section, progress and memory text set by callers. The constructor looks up the child views
 * and calls refresh. Depending on ReadConfig.isShowSection, refresh either shows the strip,
 * registers the battery receiver and starts a clock loop on the root view, or hides the strip.
 * hide unregisters the receiver and removes the loop, so refresh and hide can be called again
 * whenever the setting changes.
 */
package com.soltetia.cartoon.common.view.read;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltetia.cartoon.common.read.ReadConfig;
import com.soltetia.cartoon.common.utils.DateUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.soltetia.cartoon.config.AppConfig;
import com.cynoren.cynoren.R;

import java.util.Date;

/**
 * 阅读状态
 */
public class ReadStatusView {
    /** 时间显示间隔 **/
    private static final int UPDATE_INTERVAL_MS = 5000;

    /** Context **/
    private Context context;
    /** 状态栏根视图 **/
    private View rootView;

    /** 时间显示文本 **/
    private TextView timeText;
    /** 网络状态显示文本 **/
    private TextView networkText;
    /** 章节信息文本 **/
    private TextView sectionText;
    /** 电量显示文本 **/
    private TextView batteryText;
    /** 充电图标 **/
    private ImageView chargingIcon;
    /** 电量进度条 **/
    private ProgressBar batteryBar;
    /** 阅读进度文本 **/
    private TextView progressText;
    /** 内存显示文本 **/
    private TextView memoryText;

    /** 电池广播接收器 **/
    private BatteryReceiver batteryReceiver;

    /**
     * Default Constructor
     * @param context   Context
     * @param rootView  ROOTView
     */
    public ReadStatusView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;

        // 时间显示
        timeText = (TextView) rootView.findViewById(R.id.tv_time_info);
        networkText = (TextView) rootView.findViewById(R.id.tv_wifi_info);
        sectionText = (TextView) rootView.findViewById(R.id.tv_section_info);

        batteryText = (TextView) rootView.findViewById(R.id.tv_battery_info);
        chargingIcon = (ImageView) rootView.findViewById(R.id.iv_battery_charge);
        batteryBar = (ProgressBar) rootView.findViewById(R.id.pb_battery_info);
        progressText = (TextView) rootView.findViewById(R.id.tv_progress_info);
        memoryText = (TextView) rootView.findViewById(R.id.tv_total_memory_info);

        batteryReceiver = new BatteryReceiver();
        // refresh runs only after every view field is set, because the clock loop and battery
        // receiver write to them.
        refresh();
    }

    /**
     * Register Battery Receiver
     */
    public void registerBatteryReceiver() {
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state as soon as it is registered, without waiting for a change.
        context.registerReceiver(batteryReceiver, batteryFilter);
    }

    /**
     * Unregister Battery Receiver
     */
    public void unregisterBatteryReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets hide run when the strip was never shown, such as from the
        // constructor's refresh.
        try {
            if (batteryReceiver != null) {
                context.unregisterReceiver(batteryReceiver);
            }
        } catch (IllegalArgumentException e) {
            // do nothing
        }
    }

    /**
     * Hide ROOTView
     */
    public void hide() {
        unregisterBatteryReceiver();

        rootView.setVisibility(View.GONE);
        // Removing the callback ends the self-posting clock loop.
        rootView.removeCallbacks(timeUpdater);
    }

    /**
     * Refresh View Status
     */
    public void refresh() {
        if (ReadConfig.isShowSection()) { // 显示阅读状态
            registerBatteryReceiver();

            rootView.setVisibility(View.VISIBLE);
            // Pending ticks are removed first so repeated refresh calls keep a single loop; the
            // first tick comes after 100 ms rather than a full interval.
            rootView.removeCallbacks(timeUpdater);
            rootView.postDelayed(timeUpdater, 100);
        } else { // 隐藏阅读状态
            hide();
        }
    }

    /**
     * Set Section Info
     * @param sectionInfo   Section Info Content
     */
    public void setSectionInfo(String sectionInfo) {
        // Each setter skips a view the layout did not provide.
        if (sectionText != null) {
            sectionText.setText(StringUtils.safeToStringOrEmpty((Object) sectionInfo));
        }
    }

    /**
     * Set Progress Info
     * @param progressInfo  Progress Info Content
     */
    public void setProgressInfo(String progressInfo) {
        if (progressText != null) {
            progressText.setText(StringUtils.safeToStringOrEmpty((Object) progressInfo));
        }
    }

    /**
     * Set Memory Info
     * @param memoryInfo    Memory Info Content
     */
    public void setMemoryInfo(String memoryInfo) {
        if (memoryText != null) {
            memoryText.setText(StringUtils.safeToStringOrEmpty((Object) memoryInfo));
        }
    }

    /**
     * Update System Time and Network TimingTask
     */
    Runnable timeUpdater = new Runnable() {

        @Override
        public void run() {
            Date date = new Date();
            timeText.setText(DateUtils.formatHourMinute(date));

            // Modes 0 to 4 map to fixed labels, 1 being WIFI as ImagePreloader also assumes; any
            // other value shows the no-network label.
            switch (AppConfig.CURRENT_MODE) {
                case 0:
                    networkText.setText("NET");
                    break;
                case 1:
                    networkText.setText("WIFI");
                    break;
                case 2:
                    networkText.setText("2G");
                    break;
                case 3:
                    networkText.setText("3G");
                    break;
                case 4:
                    networkText.setText("4G");
                    break;
                default:
                    networkText.setText("無網絡");
                    break;
            }

            rootView.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    /**
     * Battery Receiver
     */
    private class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the charging icon depends on the action check; the level below is read from any
            // intent delivered here.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int bstatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                if (bstatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                    chargingIcon.setVisibility(View.VISIBLE);
                } else {
                    chargingIcon.setVisibility(View.GONE);
                }
            }
            int rawlevel = intent.getExtras().getInt("level");
            int scale = intent.getExtras().getInt("scale");
            // The level is scaled to a percentage: rawlevel 45 with scale 50 gives 4500/50 = 90,
            // shown as 90% and as progress 90.
            int level = (rawlevel * 100) / scale;

            batteryText.setText(level+"%");
            batteryBar.setProgress(level);
        }
    }

}
