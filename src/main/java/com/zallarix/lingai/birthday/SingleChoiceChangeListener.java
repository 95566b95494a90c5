/*
 * Change listener for the single-choice wheel. When a change happens while the wheel is not
 * scrolling, it stores {position, new index} as the button tag and logs the index. Changes made
 * during a scroll are left to SingleChoiceScrollListener, which stores the same pair when the
 * scroll stops.
 */
package com.zallarix.lingai.birthday;

import android.widget.TextView;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.view.wheelview.OnWheelChangedListener;
import com.zallarix.lingai.view.wheelview.WheelView;

final class SingleChoiceChangeListener implements OnWheelChangedListener {


	final TextView tagView;
	final int position;
	
	SingleChoiceChangeListener(TextView tagView,int position) {
		this.tagView = tagView;
		this.position= position;
	} 



	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!wheel.scrolling) {		
			int[] selectItems = new int[2];
			selectItems[0] = position;
			selectItems[1] = newValue;
			tagView.setTag(selectItems);
			LogHelper.info("Change",""+newValue);
		} 
	}

	
	
}
