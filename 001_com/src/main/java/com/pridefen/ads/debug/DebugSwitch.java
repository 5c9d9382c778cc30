/*
 * Lets a debug broadcast change global logging, test and ad-priority settings while the app runs.
 * register installs a single receiver for the debug action, at most once per process. onReceive
 * then checks the intent's extras in a fixed order and writes static fields in DebugFlags and
 * AdPriorityConfig, which other code reads.
 */
package com.pridefen.ads.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.pridefen.ads.config.DebugFlags;
import com.pridefen.ads.core.AdPriorityConfig;
import com.pridefen.ads.utils.Logger;

public final class DebugSwitch {
    /**
     * Makes repeated register calls no-ops, so the same receiver is not registered twice.
     */
    private static boolean registered = false;
    private static String ACTION_DEBUG = "com.pridefen.ads.Debug";
    private static String EXTRA_LOG = "LOG";
    private static String EXTRA_TEST = "TEST";
    private static String EXTRA_PRIORITY = "PRI";

    // Toggles log/test flags or forces an ad source priority from a debug broadcast.
    private static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first matching extra is acted on: an intent carrying both LOG and TEST
            // changes only the log flags.
            if (intent.hasExtra(EXTRA_LOG)) {
                boolean enable = intent.getBooleanExtra(EXTRA_LOG, false);
                Logger.logFormat("DebugSwitchReceiver::LogSwitch %s", new String[]{"--" + enable});
                // One switch drives both console and file logging.
                DebugFlags.logEnabled = enable;
                DebugFlags.logFileEnabled = enable;
            } else if (intent.hasExtra(EXTRA_TEST)) {
                boolean enable = intent.getBooleanExtra(EXTRA_TEST, false);
                Logger.logFormat("DebugSwitchReceiver::TestSwitch %s", new String[]{"--" + enable});
                DebugFlags.testEnabled = enable;
            } else if (intent.hasExtra(EXTRA_PRIORITY)) {
                String newPri = intent.getStringExtra(EXTRA_PRIORITY);
                Logger.logFormat("DebugSwitchReceiver::AdsPriority %s", new String[]{"--" + newPri});
                // Without this fallback the string switch below would throw on null; mapping it to
                // "default" clears the forced priority instead.
                if (newPri == null) {
                    newPri = "default";
                }
                switch (newPri) {
                    case "default":
                        // A null priority means no source is forced.
                        AdPriorityConfig.priority = null;
                        break;
                    case "ct":
                        AdPriorityConfig.priority = "ct";
                        break;
                    case "fb":
                        AdPriorityConfig.priority = "fb";
                        break;
                    case "ad_c":
                        AdPriorityConfig.priority = "ad_c";
                        break;
                    // Any value outside these five cases matches nothing and leaves the current
                    // priority unchanged, e.g. "xyz" keeps a previously forced "fb".
                    case "ad_d":
                        AdPriorityConfig.priority = "ad_d";
                        break;
                }
            }
        }
    };

    public static void register(Context context) {
        if (registered) {
            return;
        }
        // The flag is set before registration.
        registered = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_DEBUG);
        // Only this app reaches the switch: not exported where the platform has the flag, else
        // guarded by the app's signature permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
}
