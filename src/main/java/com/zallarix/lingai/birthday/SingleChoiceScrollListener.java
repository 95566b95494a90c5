/*
 * Scroll listener for the single-choice wheel. Scroll start sets the scrolling flag, so
 * SingleChoiceChangeListener ignores each step. Scroll stop clears the flag, logs the index, and
 * stores {position, final index} as the button tag, with position passed in unchanged from
 * showSingleChoiceDialog.
 */
package com.zallarix.lingai.birthday;

import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.view.wheelview.OnWheelScrollListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class SingleChoiceScrollListener implements OnWheelScrollListener {


	final WheelView wheel;
	final TextView tagView;
	final int position;
	
	SingleChoiceScrollListener(WheelView wheel, TextView tagView,int position) {
		this.wheel = wheel;
		this.tagView = tagView;
		this.position= position;
	} 



	@Override
	public void onScrollStart(WheelView wheel) {
		wheel.scrolling = true;
	}

	@Override
	public void onScrollStop(WheelView wheel) {
		this.wheel.scrolling = false;
		LogHelper.info("onScrollingFinished",""+wheel.getCurrentItem());
		int newValue =this.wheel.getCurrentItem();
				
		int[] selectItems = new int[2];
		selectItems[0] = position;
		selectItems[1] = newValue;
		tagView.setTag(selectItems);
		
	}
	

}
