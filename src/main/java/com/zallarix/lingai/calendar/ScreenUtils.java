/*
 * Static screen helpers that forward to DisplayUtil, with several names for the same dp
 * conversion. density and ratio are copied from DisplayUtil once, when this class is initialised,
 * so later changes to those DisplayUtil fields are not seen here.
 */
package com.zallarix.lingai.calendar;

import android.content.Context;

import com.zallarix.lingai.device.DisplayUtil;

/**
 * Screen sizes and dp-to-pixel sums for the app's views, read from device.DisplayUtil.
 */
public class ScreenUtils {

	/** pixels per dp */
	public static float density = DisplayUtil.targetDensity;
	/** the screen's short side over the 320 dp design width */
	public static float ratio = DisplayUtil.widthScale;

	public static int dpToPx(int dp) {
		// Every dp alias below ends here, so they all give the same result.
		return DisplayUtil.scaleToPx(dp);
	}

	public static int toPx(int dp) {
		return dpToPx(dp);
	}

	public static int dp(int dp) {
		return dpToPx(dp);
	}

	public static int dipToPx(int dp) {
		return dpToPx(dp);
	}

	public static int dip2px(int dp) {
		return dpToPx(dp);
	}

	public static int getScreenWidth() {
		return (int) DisplayUtil.getMetricsWidth();
	}

	public static int getScreenHeight() {
		return (int) DisplayUtil.getMetricsHeight();
	}

	public static int getStatusBarHeight() {
		return DisplayUtil.getStatusBarHeight();
	}

	public static int getStatusBarHeight(Context context) {
		// The context is ignored; this returns the same value as the no-argument form.
		return DisplayUtil.getStatusBarHeight();
	}

	/** the status bar above the app's window */
	public static int getTopPanelHeight() {
		return getStatusBarHeight();
	}

	/** the app's window below the status bar */
	public static int getBottomPanelHeight() {
		// Screen height minus the status bar: 1920 and 72 give 1848.
		return getScreenHeight() - getStatusBarHeight();
	}
}
