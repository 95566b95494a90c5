/*
 * Keeps the region dialog's confirm-button tag in step with the city wheel. On each change made
 * while the wheel is not scrolling, the tag becomes {province index, new city index}. While a
 * scroll is in progress, CityWheelScrollListener sets the tag once the scroll stops.
 */
package com.zallarix.lingai.birthday;

import android.widget.TextView;

import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class CityWheelChangeListener implements OnWheelChangedListener {

	final WheelView cityWheel;
	final TextView tagView;
	final WheelView provinceWheel;

	CityWheelChangeListener(WheelView cityWheel, TextView tagView, WheelView provinceWheel) {
		this.cityWheel=cityWheel;
		this.tagView=tagView;
		this.provinceWheel=provinceWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!cityWheel.scrolling) {
			tagView.setTag(new int[]{
					provinceWheel.getCurrentItem(),
					newValue});
		}
	}

}
