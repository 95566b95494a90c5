/*
 * Applies a choice from the type dialog. It closes and clears selectDialog, reads the position
 * from the tapped view's int[] tag, stores it in typeIndex, and puts the matching typeOptions
 * entry into typeValue and typeView.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

class StarApplyTypeSelectListener implements View.OnClickListener {
	final StarApplyActivity activity;
	StarApplyTypeSelectListener(StarApplyActivity paramStarApplyActivity){ activity = paramStarApplyActivity; }
	@Override
	public void onClick(View paramView)
	{
		activity.selectDialog.dismiss();
		this.activity.selectDialog = null;
		int[] arrayOfInt = (int[])paramView.getTag();
		// A missing or short tag leaves the type unchanged; the dialog is still closed. Index 1 is
		// the position, e.g. {0, 3} selects typeOptions[3].
		if ((arrayOfInt != null) && (arrayOfInt.length >= 2))
		{
			int i = arrayOfInt[1];
			this.activity.typeIndex = i;
			this.activity.typeValue = this.activity.typeOptions[i];
			this.activity.typeView.setText(this.activity.typeValue);
		}
	}
}
