/*
 * When the day wheel changes while not scrolling, this copies the year and month indexes from the
 * button's existing tag and stores the new day index as the third entry. The tag must already hold
 * three ints.
 */
package com.zallarix.lingai.birthday;

import android.widget.TextView;

import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class DayWheelChangeListener implements OnWheelChangedListener {

	final WheelView dayWheel;
	final TextView tagView;
	DayWheelChangeListener(WheelView dayWheel, TextView tagView) {
		this.dayWheel=dayWheel;
		this.tagView=tagView;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!dayWheel.scrolling) {
			int[] temp = (int[])tagView.getTag();
			tagView.setTag(new int[]{
					temp[0],
					temp[1], 
					newValue});
		}
	}

}
