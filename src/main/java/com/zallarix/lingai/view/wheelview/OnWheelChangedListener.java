/*
 * WheelView.setCurrentItem calls this only when the index actually changes, passing the old and
 * the new index.
 */
package com.zallarix.lingai.view.wheelview;

/**
 * Told each time the wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
