/*
 * Collects device, network, app and screen facts as request parameters for ad calls. buildParamMap
 * returns a HashMap and buildParamJson a JSONObject; their keys differ slightly, and only the JSON
 * form adds cell tower data. The user agent comes from a WebView once, is cached in a static field
 * and then reused. getDeviceType reads that cache, so getUserAgent must run first. Telephony reads
 * are gated on READ_PHONE_STATE, and on API 23 and above on the runtime grant too, so a missing
 * permission gives empty values, not exceptions.
 */
package com.soltetia.cartoon.module.xfad;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.common.utils.AppUtils;
import com.soltetia.cartoon.common.utils.StringUtils;
import com.brinotor.http.util.HttpLog;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Filled by getUserAgent and read by getDeviceType. Being static, it lasts for the life of the
     * process.
     */
    private static String userAgent;

    /**
     * An exception stops filling the map partway, but the partly filled map is still returned. All
     * numeric values are stored as strings.
     */
    public static HashMap<String, Object> buildParamMap(int width, int height, int isboot, int batch_cnt) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            // Must stay ahead of getDeviceType, which reads the cached user agent and returns "-1"
            // if it is not set yet.
            map.put("", getUserAgent());// user_agent
            map.put("deviceType", getDeviceType());

            map.put("", "Android");

            map.put("osVersion", getOsVersion()); // OS

            map.put("androidId", getAndroidId());

            map.put("imei", StringUtils.defaultIfBlank(getImei(), ""));// IMEI

            map.put("mac", getMacAddress()); //mac
            map.put("appname", getAppName());
            map.put("pkgname", getPackageName());
            // A blank operator falls back to the fixed code "46000", while a blank IMEI becomes an
            // empty string.
            map.put("operator", StringUtils.defaultIfBlank(getOperator(), "46000")); // network operator mccmnc
            map.put("net", getNetType());
            map.put("", getPlatformCode());

            map.put("dvWidth", String.valueOf(getScreenWidth()));//  width
            map.put("dvHeight", String.valueOf(getScreenHeight()));// height

            map.put("density", getDensity());

            map.put("orientation", getOrientation());
            map.put("vendor", getVendor());// mi/samsung..
            map.put("model", getModel());
            map.put("language", getLanguage());
            map.put("adWidth", String.valueOf(width));
            map.put("adHeight", String.valueOf(height));
            map.put("isboot", String.valueOf(isboot));
            map.put("batch_cnt", String.valueOf(batch_cnt));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Unlike the map, IMEI and operator are not defaulted here. On an exception the partly filled
     * object is returned.
     */
    public static JSONObject buildParamJson(int width, int height, int isboot, int batch_cnt) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("", getUserAgent());// user_agent
            json.put("devicetype", getDeviceType());
            json.put("", "Android");
            json.put("", getOsVersion()); // OS
            json.put("adid", getAndroidId());
            json.put("imei", getImei());// IMEI

            json.put("mac", getMacAddress()); //mac
            json.put("appname", getAppName());
            json.put("pkgname", getPackageName());
            json.put("operator", getOperator()); // network operator mccmnc
            json.put("net", getNetType());
            json.put("", getPlatformCode());
            json.put("", String.valueOf(getScreenWidth()));//  width
            json.put("", String.valueOf(getScreenHeight()));// height

            json.put("density", getDensity());

            json.put("orientation", getOrientation());
            json.put("vendor", getVendor());// mi/samsung..
            json.put("model", getModel());
            json.put("", getLanguage());
            // Nested object, which stays empty when phone state or coarse location permission is
            // missing.
            json.put("csinfo", getCellInfo());
            json.put("", String.valueOf(width));
            json.put("", String.valueOf(height));
            json.put("isboot", String.valueOf(isboot));
            json.put("batch_cnt", String.valueOf(batch_cnt));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @return "0" for a phone, "1" for a tablet, "-1" when the user agent is not known yet
     */
    public static String getDeviceType() {
        // A user agent containing both "Android" and "Mobile" gives "0". One with "Android" but no
        // "Mobile" falls to the screen size check. A non-blank user agent without "Android" stays
        // "-1".
        String deviceType = "-1";
        if (StringUtils.isBlank(userAgent)) {
            deviceType = "-1";
        } else if (userAgent.contains("Mobile") && userAgent.contains("Android")) {
            deviceType = "0";
        } else if (userAgent.contains("Android")) {
            deviceType = isTablet() ? "1" : "0";
        }
        return deviceType;
    }

    /**
     * The masked size class passes for large and extra-large screens.
     */
    public static boolean isTablet() {
        // screen size class large or bigger
        return (ManhuarenApplication.getInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @return System OS version
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * @return Android id
     */
    public static String getAndroidId() {
        return Settings.System.getString(ManhuarenApplication.getInstance()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return IMEI, or an empty string without the phone state permission
     */
    public static String getImei() {
        // There are two gates: a package manager check through PermissionUtils, then a runtime
        // self-check on API 23 and above. An exception from TelephonyManager leaves the empty
        // string; a null device id is returned as null.
        String imei = "";
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return imei;
        }
        if (AppUtils.isApi23OrAbove()
                && (ContextCompat.checkSelfPermission(ManhuarenApplication.getInstance()
                        .getApplicationContext(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            return imei;
        } else {
            try {
                TelephonyManager tm = (TelephonyManager) ManhuarenApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
            } catch (Exception e) {
            }
        }
        return imei;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable.
     */
    private static String getWifiMac(Context context) {
        WifiManager mWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mWifi != null) {
            WifiInfo info = mWifi.getConnectionInfo();
            if (info != null) {
                return info.getMacAddress();
            }
        }
        return null;
    }

    /**
     * MAC address of wlan0, falling back to eth0
     */
    public static String getMacAddress() {
        // Runs cat on the wlan0 address file and keeps the first line, trimmed. The loop exits on
        // the first line read or at end of stream. If that yields nothing, the eth0 file is read,
        // uppercased and cut to 17 characters, which is six hex pairs and five colons such as
        // "AA:BB:CC:DD:EE:FF". Content shorter than that throws, and the result stays empty.
        String mac = "";
        String temp = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != temp; ) {
                temp = input.readLine();
                if (temp != null) {
                    mac = temp.trim();
                    break;
                }
            }
        } catch (Exception e) {
            HttpLog.logError("get mac error:1");
        }
        if (TextUtils.isEmpty(mac)) {
            try {
                mac = readFile("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                HttpLog.logError("get mac error:2");
            }
        }
        return mac;
    }

    /**
     * Reads the whole file as text in the platform default charset.
     */
    public static String readFile(String file) throws Exception {
        FileReader reader = new FileReader(file);
        String text = readAll(reader);
        reader.close();
        return text;
    }

    /**
     * Reads in chunks of 4096 characters until read returns -1. For example, an 18-character file
     * gives one chunk of 18 and then -1.
     */
    public static String readAll(Reader reader) throws Exception {
        StringBuilder chars = new StringBuilder();
        char[] buf = new char[4096];
        int length = reader.read(buf);
        while (length >= 0) {
            chars.append(buf, 0, length);
            length = reader.read(buf);
        }
        return chars.toString();
    }

    /**
     * density
     *
     * @return densityDpi
     */
    public static String getDensity() {
        // Returns densityDpi as a string, for example "480" on an xxhdpi screen.
        return String.valueOf(ManhuarenApplication.getInstance().getResources()
                .getDisplayMetrics().densityDpi);
    }

    /**
     * @return operator mcc+mnc
     */
    public static String getOperator() {
        // Uses the same permission gates as getImei. It prefers the SIM operator code and falls
        // back to the subscriber id when that is blank.
        String operator = "";
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return operator;
        }
        if (AppUtils.isApi23OrAbove()
                && (ContextCompat.checkSelfPermission(ManhuarenApplication.getInstance(),
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)) {
            return operator;
        } else {
            try {
                TelephonyManager manager = (TelephonyManager) ManhuarenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
                String sim = manager.getSimOperator();
                operator = StringUtils.isBlank(sim) ? manager.getSubscriberId() : sim;
            } catch (Exception e) {
            }
        }
        return operator;
    }

    /**
     * @return network type code, "2" for wifi and "0" without an active network
     */
    public static String getNetType() {
        // No active network gives "0". Otherwise the subtype label is tested with contains, Wi-Fi
        // first, and the first hit decides the code. A label matching none of the tests also gives
        // "0".
        String net = "0";
        ConnectivityManager connectMgr = (ConnectivityManager) ManhuarenApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        if (info == null) {
            net = "0";
        } else {
            String subType = ApnUtils.getNetworkSubtype(info);
            if (subType.contains("wifi")) {
                net = "2";
            } else if (subType.contains("")) {
                net = "4";
            } else if (subType.contains("")) {
                net = "5";
            } else if (subType.contains("")) {
                net = "6";
            } else {
                net = "0";
            }
        }
        return net;
    }

    /**
     * @return platform_id
     */
    public static String getPlatformCode() {
        return "1";
    }

    public static String getPackageName() {
        return ManhuarenApplication.getInstance().getPackageName();
    }

    /**
     * @return user_agent
     */
    public static String getUserAgent() {
        // The first call creates a WebView, which Android requires on the main thread. Setting
        // http.agent makes later URLConnection requests send the same user agent by default.
        if (!StringUtils.isBlank(userAgent)) {
            return userAgent;
        }
        WebView webview = new WebView(ManhuarenApplication.getInstance());
        WebSettings webSettings = webview.getSettings();
        userAgent = webSettings.getUserAgentString();
        System.setProperty("http.agent", userAgent);
        return userAgent;
    }

    /**
     * @return width
     */
    public static int getScreenWidth() {
        return ManhuarenApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return height
     */
    public static int getScreenHeight() {
        return ManhuarenApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static String getOrientation() {
        // Always "0", whatever the actual screen orientation.
        return "0";
    }

    /**
     * @return android.os.Build.MANUFACTURER
     */
    public static String getVendor() {
        return android.os.Build.MANUFACTURER;
    }

    /**
     * @return android.os.Build.MODEL
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * @return eg. zh-CN
     */
    public static String getLanguage() {
        String language = "";
        Locale locale = ManhuarenApplication.getInstance().getResources().getConfiguration().locale;
        if (locale != null) {
            // A locale with no country leaves a trailing dash, for example "en-".
            language = locale.getLanguage() + "-" + locale.getCountry();
        }
        return language;
    }

    /**
     * Cell tower info, empty without phone state and coarse location permissions
     */
    public static JSONObject getCellInfo() throws JSONException {
        // Returns as soon as a cell location is missing, keeping only what was already added.
        JSONObject json = new JSONObject();
        if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)
                || !PermissionUtils.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return json;
        }

        TelephonyManager telephonyManager = (TelephonyManager) ManhuarenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return json;
        }
        String networkOperator = telephonyManager.getNetworkOperator();
        if (!TextUtils.isEmpty(networkOperator)) {
            // Splits the operator code into its first three and next two characters. For example,
            // "310260" gives "310" and "26", so a third MNC digit is dropped. A code shorter than
            // five characters throws to the caller.
            json.put("", networkOperator.substring(0, 3));
            json.put("", networkOperator.substring(3, 5));
        }
        json.put("ptype", telephonyManager.getPhoneType());
        // Only CDMA and GSM phones add location fields; other phone types keep just ptype.
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
                if (cdmaCellLocation == null) {
                    return json;
                }
                json.put("", cdmaCellLocation.getBaseStationId());
                json.put("", cdmaCellLocation.getNetworkId());
                json.put("", cdmaCellLocation.getSystemId());
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                if (gsmCellLocation == null) {
                    return json;
                }
                json.put("", gsmCellLocation.getCid());
                json.put("", gsmCellLocation.getLac());
                break;
        }
        return json;
    }

    /**
     * Returns the app's label as shown by the package manager, or an empty string if the package
     * cannot be found.
     */
    public static String getAppName() {
        String appName = "";
        try {
            PackageManager packageManager = ManhuarenApplication.getInstance().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ManhuarenApplication.getInstance().getPackageName(), 0);
            appName = applicationInfo.loadLabel(ManhuarenApplication.getInstance().getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }
}
