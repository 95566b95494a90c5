/*
 * Scroll listener for the day wheel. On start it sets the scrolling flag, so
 * DayWheelChangeListener ignores intermediate steps. On stop it clears the flag and rebuilds the
 * tag from the current year, month and day wheel indexes.
 */
package com.zallarix.lingai.birthday;

import android.widget.TextView;

import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class DayWheelScrollListener implements OnWheelScrollListener {

	final WheelView dayWheel;
	final TextView tagView;
	final WheelView yearWheel;
	final WheelView monthWheel;

	DayWheelScrollListener(WheelView dayWheel, TextView tagView, WheelView yearWheel, WheelView monthWheel) {
		this.dayWheel=dayWheel;
		this.tagView=tagView;
		this.yearWheel=yearWheel;
		this.monthWheel=monthWheel;
	}

	@Override
	public void onScrollStart(WheelView wheel) {
		dayWheel.scrolling = true;
	}

	@Override
	public void onScrollStop(WheelView wheel) {
		dayWheel.scrolling = false;
		tagView.setTag(new int[]{
				yearWheel.getCurrentItem() ,
				monthWheel.getCurrentItem(),
				dayWheel.getCurrentItem()});
	}
	

}
