/*
 * WheelView calls onScrollStart on every ACTION_DOWN, and onScrollStop after an up or a cancel
 * once the wheel has settled.
 */
package com.zallarix.lingai.view.wheelview;

/**
 * Told when a drag of the wheel starts and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
	void onScrollStart(WheelView wheel);

	void onScrollStop(WheelView wheel);
}
