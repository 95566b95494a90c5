/*
 * Empty subclasses make the static members of ScreenUtils and DeviceId reachable as Dimens,
 * Dimens.ScreenUtils and Dimens.DeviceId.
 */
package com.zallarix.lingai.calendar;

/**
 * The names some callers use for ScreenUtils and DeviceId.
 */
public class Dimens extends com.zallarix.lingai.calendar.ScreenUtils {

	public static class ScreenUtils extends com.zallarix.lingai.calendar.ScreenUtils {
	}

	public static class DeviceId extends com.zallarix.lingai.calendar.DeviceId {
	}
}
