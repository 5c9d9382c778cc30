/*
 * Produces device identifiers from telephony, Wi-Fi and system settings. Each public getter passes
 * the application instance to a private reader. getDeviceInfo tries those readers in a fixed order
 * (IMEI, then MAC, then android_id) and saves the first non-blank result through SaveDataStore, so
 * later calls return the saved value without calling the system services again. getUuid keeps a
 * separate, randomly generated identifier under its own key. The static cachedDeviceId field is
 * shared by every getDeviceInfo call.
 */
package com.soltetia.cartoon.common.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.module.save.SaveDataStore;
import com.soltetia.cartoon.module.xfad.DeviceInfo;
import com.soltetia.cartoon.module.xfad.PermissionUtils;

import java.util.UUID;

/**
 * 获取设备标识的工具类。
 */
public class DeviceIdUtils {
	public static final int INVALID = -1;
	public static final int TYPE_DEFAULT = 0;
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;
	/**
	 * Shared across getDeviceInfo calls and passed as the fallback argument to getString2 on every
	 * read.
	 */
	private static String cachedDeviceId = "";

	/**
	 * 获取设备唯一标示，deviceToken,使用的是IMEI,MAC,androidId的地址顺序获取
	 * 
	 * @return
	 */
	public static String getDeviceInfo() {
		return resolveDeviceInfo(ManhuarenApplication.getInstance());
	}

	// 先读取已保存的值，没有时依次取IMEI、MAC、android_id并保存
	private static String resolveDeviceInfo(Context context) {
		// The saved value is read first, so once an id has been stored the IMEI, MAC and
		// android_id lookups are skipped entirely.
		cachedDeviceId = SaveDataStore.getString2("deveice_info_config", cachedDeviceId);
		if (StringUtils.isBlankObject(cachedDeviceId)) {
			cachedDeviceId = readImei(context);
			// Each later source is tried only when the previous one gave null or an empty string.
			// For example, without READ_PHONE_STATE readImei returns "" and the MAC is tried next.
			if (TextUtils.isEmpty(cachedDeviceId))
				cachedDeviceId = readMacAddress(context);
			if (TextUtils.isEmpty(cachedDeviceId))
				cachedDeviceId = readAndroidId(context);
			// Only a non-blank result is saved, so a lookup that finds nothing is attempted again
			// on the next call.
			if (!StringUtils.isBlankObject(cachedDeviceId))
				SaveDataStore.putString2("deveice_info_config", cachedDeviceId);
			return cachedDeviceId;
		}
		return cachedDeviceId;
	}

	/**
	 * 获取系统android_ID
	 *
	 * @return
	 */
	public static String getAndroidId() {
		return readAndroidId(ManhuarenApplication.getInstance());
	}

	public static String getImei() {
		return readImei(ManhuarenApplication.getInstance());
	}

	public static String getMacAddress() {
		return readMacAddress(ManhuarenApplication.getInstance());
	}

	public static String getSimSerial() {
		return readSimSerial(ManhuarenApplication.getInstance());
	}

	/**
	 * 从系统设置中读取android的id
	 * 
	 * @param context
	 * @return
	 */
	private static String readAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 从TelephonyManager读取IMEI
	 * 
	 * @param context
	 * @return
	 */
	private static String readImei(Context context) {
		String pId = "";
		// Two checks guard the telephony call: the PermissionUtils check, then on API 23 and above
		// the runtime grant state. If either fails, the empty string is returned.
		if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
			return pId;
		}

		if (AppUtils.isApi23OrAbove()
				&& !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			return pId;
		}

		// An exception from the lookup is swallowed and "" is returned. A null from getDeviceId is
		// passed through as null.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			pId = tm.getDeviceId();
		} catch (Exception e) {}
		return pId;
	}

	/**
	 * Same permission gating and exception handling as readImei, but reads the SIM serial number.
	 */
	private static String readSimSerial(Context context) {
		String pId = "";

		if (!PermissionUtils.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
			return pId;
		}

		if (AppUtils.isApi23OrAbove()
				&& !(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
			return pId;
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			pId = tm.getSimSerialNumber();
		} catch (Exception e) {}
		return pId;
	}

	/**
	 * 获取唯一标示UUID，没有时新建并保存
	 * 
	 * @return
	 */
	public static String getUuid() {
		// Uses different SaveDataStore accessors and a different key from getDeviceInfo, so the
		// two identifiers are stored independently. A new random UUID is generated and saved only
		// when the stored value is blank.
		String deviceId = SaveDataStore.getString("uuid_info_config");
		if (StringUtils.isBlank(deviceId)) {
			UUID uuid = UUID.randomUUID();
			deviceId = uuid.toString();// 产生新的devceId
			SaveDataStore.putString("uuid_info_config", deviceId);
		}
		return deviceId;
	}

	/**
	 * 从WifiManager读取MAC地址，无效时改用备用方式获取
	 * 
	 * @param context
	 * @return
	 */
	private static String readMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		macAddress = info.getMacAddress();
		// A blank MAC, or one ending in "00:00:00:00", is replaced by the value from
		// DeviceInfo.getMacAddress().
		if (StringUtils.isBlank(macAddress) || macAddress.endsWith("00:00:00:00")) {
			macAddress = DeviceInfo.getMacAddress();
		}
		return macAddress;
	}

}
