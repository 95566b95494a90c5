/*
 * Exposes DeviceIdUtil.getDeviceUid() under three names; each call asks DeviceIdUtil again, and
 * nothing is stored here.
 */
package com.zallarix.lingai.calendar;

import com.zallarix.lingai.device.DeviceIdUtil;

/**
 * The device's id as the requests send it (device.DeviceIdUtil's uid).
 */
public class DeviceId {

	public static String getDeviceId() {
		return DeviceIdUtil.getDeviceUid();
	}

	public static String get() {
		return getDeviceId();
	}

	public static String getId() {
		return getDeviceId();
	}
}
