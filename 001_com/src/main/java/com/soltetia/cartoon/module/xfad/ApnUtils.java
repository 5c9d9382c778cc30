/*
 * Turns a NetworkInfo into short text labels: an access point name and a mobile network generation
 * label. Both methods return "wifi" for a Wi-Fi connection and an empty string for null input.
 * Otherwise they read the lowercased extra info, and any exception along the way leaves an empty
 * result. DeviceInfo.getNetType builds its network code from getNetworkSubtype.
 */
package com.soltetia.cartoon.module.xfad;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class ApnUtils {
    /**
     * Prefix checks run in order and the first match wins. Extra info that matches no prefix is
     * returned lowercased as it is, unless the subtype name contains "LTE".
     */
    public static String getApnName(NetworkInfo networkInfo) {
        String apn = "";
        if (networkInfo == null) {
            return "";
        }
        try {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }

            // getExtraInfo can be null on some connections. toLowerCase then throws, and the catch
            // below turns that into an empty result.
            String extraInfo = networkInfo.getExtraInfo().toLowerCase();
            String subtypeName = networkInfo.getSubtypeName();
            apn = extraInfo;
            if (TextUtils.isEmpty(extraInfo)) {
                apn = "";
            } else if (extraInfo.startsWith("") || extraInfo.startsWith("uniwap")) {
                apn = "";
            } else if (extraInfo.startsWith("")) {
                apn = "";
            } else if (extraInfo.startsWith("ctwap")) {
                apn = "ctwap";
            } else if (extraInfo.startsWith("ctnet")) {
                apn = "ctnet";
            } else if (extraInfo.startsWith("cmnet")) {
                apn = "cmnet";
            } else {
                if (subtypeName.contains("LTE")) {
                    apn = "";
                }
            }

            return apn;
        } catch (Exception e) {
            apn = "";
        }
        return apn;
    }

    /**
     * Maps the TelephonyManager subtype to a label in one of three generation groups, plus a
     * default for unknown and newer types. The trailing numbers are the constants' values. A
     * connection with empty extra info gets an empty label whatever its subtype.
     */
    public static String getNetworkSubtype(NetworkInfo networkInfo) {
        String networkSubType = "";
        if (networkInfo == null) {
            return networkSubType;
        }
        try {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkSubType = "wifi";
                return networkSubType;
            }
            String apn = networkInfo.getExtraInfo().toLowerCase();
            int networktype = networkInfo.getSubtype();
            if (TextUtils.isEmpty(apn)) {
                networkSubType = "";
            } else {
                switch (networktype) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT://7
                    case TelephonyManager.NETWORK_TYPE_CDMA://4
                    case TelephonyManager.NETWORK_TYPE_EDGE://2
                    case TelephonyManager.NETWORK_TYPE_GPRS://1
                    case TelephonyManager.NETWORK_TYPE_IDEN://11
                        networkSubType = "";
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://5
                    case TelephonyManager.NETWORK_TYPE_EVDO_A://6
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://12
                    case TelephonyManager.NETWORK_TYPE_EHRPD://14
                    case TelephonyManager.NETWORK_TYPE_HSDPA://8
                    case TelephonyManager.NETWORK_TYPE_HSPA://10
                    case TelephonyManager.NETWORK_TYPE_HSPAP://15
                    case TelephonyManager.NETWORK_TYPE_HSUPA://9
                    case TelephonyManager.NETWORK_TYPE_UMTS://3
                        networkSubType = "";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE://13
                        networkSubType = "";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN://0
                    default:
                        networkSubType = "";
                        break;
                }
            }
        } catch (Exception e) {
        }
        return networkSubType;
    }
}
