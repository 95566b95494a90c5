/*
 * Toggles a tag in the grid, using the clicked view's Integer tag as its index. A checked tag is
 * unchecked. An unchecked tag is checked only while fewer than two are checked. Otherwise a tip
 * says the limit is reached: with two checked, tapping a third shows the tip.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.view.View;

import com.zallarix.lingai.module.find.activity.ApplyShowActivity;

class TagClickListener implements View.OnClickListener {

	final TagGridLayout holder;

	TagClickListener(TagGridLayout holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		if ((Boolean) holder.checked.get(index)) {
			holder.setChecked(index, false);
		} else {
			if (holder.countChecked() >= 2) {
				((ApplyShowActivity) holder.context).showTip("标签超过上限");
			} else {
				holder.setChecked(index, true);
			}
		}
	}

}
