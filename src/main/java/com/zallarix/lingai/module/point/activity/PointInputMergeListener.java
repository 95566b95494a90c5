/*
 * Removes an inline photo block from the write screen and joins the text boxes on either side of
 * it. The text after the photo is appended to the box before it. Then the photo layout and the
 * following box are removed, and photoCount drops by one.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;

/**
 * 观点输入框合并事件监听器
 */
class PointInputMergeListener implements OnClickListener {

	final WritePointActivity activity;
	final RelativeLayout layout;

	PointInputMergeListener(WritePointActivity activity, RelativeLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		// The children at pos-1 and pos+1 are cast to EditText, so the layout must sit between two
		// text boxes.
		int pos = activity.indexOfChild(layout);
		EditText current = (EditText) activity.contentContainer.getChildAt(pos + 1);
		EditText last = (EditText) activity.contentContainer.getChildAt(pos - 1);
		last.append(current.getText().toString());
		activity.contentContainer.removeView(layout);
		activity.contentContainer.removeView(current);
		activity.photoCount--;
	}

}
