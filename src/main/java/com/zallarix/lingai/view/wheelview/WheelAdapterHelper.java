/*
 * Passes the items straight to WheelView.setItems, which keeps the current index within the new
 * length.
 */
package com.zallarix.lingai.view.wheelview;

import android.content.Context;

public class WheelAdapterHelper {

	/** the wheel shows these items, from the first */
	public static void setItems(Context context, WheelView wheel, String[] items) {
		wheel.setItems(items);
	}
}
