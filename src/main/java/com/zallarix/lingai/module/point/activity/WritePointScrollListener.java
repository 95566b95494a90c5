/*
 * Hides the soft keyboard on the write screen when one scroll callback lowers the vertical offset
 * by more than 40. For example, 300 to 250 hides it, while 300 to 270 does not.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.activity.view.ObservableScrollView;
import com.zallarix.lingai.calendar.KeyboardUtils;

class WritePointScrollListener implements ObservableScrollView.ScrollViewListener {

	final WritePointActivity activity;

	WritePointScrollListener(WritePointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrolled(ObservableScrollView scrollView, int x, int y,
			int oldX, int oldY) {
		final int threshold = 40;
		if (oldY - y > threshold) {
			KeyboardUtils.hideKeyboardOf(activity);
		}
	}

}
