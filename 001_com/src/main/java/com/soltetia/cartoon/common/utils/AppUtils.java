/*
 * Static helpers that read the active network through ConnectivityManager, compare the running API
 * level, query packages and apk addresses, and find a local IPv4 address. They also turn a JSON
 * object text into intent extras to start an activity by class name. getNetworkType returns the
 * -1, 0 and 1 constants declared below, which ManhuarenApplication stores as the current network
 * mode. The class keeps no state, and each call queries the system afresh.
 */
package com.soltetia.cartoon.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Map;

/**
 * Device, network and intent helpers.
 */
public class AppUtils {

    /** No network. */
    public static final int NETWORK_NONE = -1;
    /** A mobile (or other non-wifi) network. */
    public static final int NETWORK_MOBILE = 0;
    /**
     * Returned only when the active network's type is TYPE_WIFI.
     */
    public static final int NETWORK_WIFI = 1;

    /**
     * Null when there is no connectivity service or no active network; both callers treat null as
     * not connected.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Same test as isNetworkConnected, so a network that is present but not yet connected gives
     * false.
     */
    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * @return -1 without network, 1 on wifi, 0 on any other network
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than wifi, such as mobile or ethernet, counts as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * Each of these checks compares the running SDK_INT with one platform code. For example, on
     * API 21 isApi19OrAbove and isApi21OrAbove are true and isApi23OrAbove is false.
     */
    public static boolean isApi9OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isApi11OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isApi14OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isApi16OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isApi19OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isApi21OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isApi23OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The address an apk is handed to the installer under: the app's file provider's from Android 7 on, a file: one before. */
    public static Uri getApkUri(Context context, File apk) {
        // The authority is the package name plus ".fileprovider"; it must match a provider
        // declared for the app, or getUriForFile throws.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
    }

    /**
     * Only NameNotFoundException is turned into false; any other exception reaches the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Returns the first match in interface enumeration order, so with several networks up,
            // which address comes back depends on that order.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
        return "";
    }

    /**
     * Puts the entries of a JSON object text into the intent as extras (strings, numbers,
     * booleans).
     */
    public static void putIntentExtras(Intent intent, String params) {
        JSONObject object;
        try {
            // Unparseable text is logged and leaves the intent unchanged.
            object = JSON.parseObject(params);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
            return;
        }
        // A null parse result adds no extras.
        if (object == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : object.entrySet()) {
            Object value = entry.getValue();
            // Order matters: Integer and Long are tested before the general Number case. So
            // {"id":5} becomes an int extra, while a decimal such as 1.5, parsed as a BigDecimal,
            // becomes a double extra.
            if (value instanceof Integer) {
                intent.putExtra(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(entry.getKey(), (Boolean) value);
            } else if (value instanceof Number) {
                intent.putExtra(entry.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                intent.putExtra(entry.getKey(), value.toString());
            }
        }
    }

    /**
     * Opens the activity named className with params as extras; a "cynoren://" route opens the
     * link in params instead.
     */
    public static void openActivityByName(Context context, String className, String params) {
        try {
            Intent intent;
            if (StringUtils.isEqual(className, "cynoren://")) {
                // params must be a link here; if Uri.parse throws on it, the catch below logs the
                // error and nothing opens.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params));
            } else {
                intent = new Intent();
                // setClassName with this context resolves the class only within this app's own
                // package.
                intent.setClassName(context, className);
                if (!StringUtils.isBlank(params)) {
                    putIntentExtras(intent, params);
                }
            }
            // A missing activity throws ActivityNotFoundException, which is logged and not passed
            // on, so the caller gets no sign that the launch failed.
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.logErrorTraceStatic(e);
        }
    }
}
