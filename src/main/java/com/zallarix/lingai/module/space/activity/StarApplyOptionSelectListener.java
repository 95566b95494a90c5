/*
 * Applies a choice from the option dialog: it closes and clears selectDialog, then uses the tapped
 * view's int[] tag to pick from optionItems and shows the result in optionView.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

class StarApplyOptionSelectListener implements View.OnClickListener {
	final StarApplyActivity activity;
	StarApplyOptionSelectListener(StarApplyActivity paramStarApplyActivity){ activity = paramStarApplyActivity; }
	@Override
	public void onClick(View paramView)
	{
		activity.selectDialog.dismiss();
		activity.selectDialog = null;
		int[] arrayOfInt = (int[])paramView.getTag();
		// A missing or short tag leaves the option unchanged; the dialog is still closed. Index 1
		// is the position, e.g. the tag {0, 2} picks optionItems[2].
		if ((arrayOfInt != null) && (arrayOfInt.length >= 2))
		{
			int i = arrayOfInt[1];
			activity.optionValue = activity.optionItems[i];
			activity.optionView.setText(this.activity.optionValue);
		}
	}
}
