/*
 * Scroll listener for the region dialog's city wheel. On start it raises the wheel's scrolling
 * flag, so CityWheelChangeListener skips each intermediate step. On stop it clears the flag and
 * stores {province index, city index} as the button tag.
 */
package com.zallarix.lingai.birthday;

import android.widget.TextView;

import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class CityWheelScrollListener implements OnWheelScrollListener {

	final WheelView cityWheel;
	final TextView tagView;
	final WheelView provinceWheel;

	CityWheelScrollListener(WheelView cityWheel, TextView tagView, WheelView provinceWheel) {
		this.cityWheel=cityWheel;
		this.tagView=tagView;
		this.provinceWheel=provinceWheel;
	}

	@Override
	public void onScrollStart(WheelView wheel) {
		cityWheel.scrolling = true;
	}

	@Override
	public void onScrollStop(WheelView wheel) {
		cityWheel.scrolling = false;
		tagView.setTag(new int[]{
				provinceWheel.getCurrentItem(), 
				cityWheel.getCurrentItem()});
	}
	

}
