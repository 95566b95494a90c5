/*
 * Holds process-wide static configuration and identity for the stats code: the version string, the
 * enable flag, the collection switches, the upload interval, and a lazily cached device id and
 * key. Getters fill their cache on first use and then return the cached value.
 */
package com.zallarix.stats;

import android.content.Context;
import android.text.TextUtils;

import sdk.common.DeviceUtil;

public class AppInfo {

	public static String getVersionName(){
		
		// A versionMode of 1 gives the four-part form; 0 and every other value give the three-part
		// one.
		switch (versionMode) {
		case 0:
			return "5.6.4";
		case 1:
			return "5.6.4.0";
		}
		
		return "5.6.4";
	}
	
	/**
	 * 版本标识
	 */
	public static int versionMode = 0;
	public static int buildFlavor = 0;

	private static String deviceId = null;
	private static String deviceKey = null;
	public static String appKey = null;
	public static String appSecret = null;
	public static String userId = "";
	public static String sessionId = "";
	public static boolean enabled = false;
	private static double[] location = null;
	/**
	 * 采集配置开关
	 */
	public static boolean collectDeviceInfo = true;
	public static boolean collectLocation = true;
	public static boolean collectNetwork = true;
	public static boolean collectApps = true;
	public static long uploadIntervalMs = 30 * 1000; // 30 seconds

	/**
	 * 返回设备 唯一ID号
	 */
	public static String getDeviceId(Context context) {
		// The id is looked up only while the cache is empty, from DeviceUtil first and then from
		// CredentialStore; if both are empty, the next call tries again.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceUtil.getDeviceId(context);
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = CredentialStore.getInstance(context).getStoredId();
			}
		}
		return deviceId;
	}

	/**
	 * 设置SDK是否启用
	 */
	public static void setEnabled(boolean enable) {
		AppInfo.enabled = enable;
	}
	
	/**
	 * 返回设备 特征值
	 */
	public static String getDeviceKey(Context context) {
		if (TextUtils.isEmpty(deviceKey)) {
			// 获取设备特征值
			deviceKey = DeviceUtil.getDeviceKey(context);
		}
		return deviceKey;
	}
	
	public static double[] getLocation() {
		return location;
	}
}
