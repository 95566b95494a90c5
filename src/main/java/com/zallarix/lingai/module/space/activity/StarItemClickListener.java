/*
 * Marks the tapped list position as the adapter's selected star and redraws the list.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.AdapterView;

class StarItemClickListener implements AdapterView.OnItemClickListener {

	final SetStarActivity activity;

	StarItemClickListener(SetStarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
	                        int position, long id) {
		// Position 0 is ignored, so the first row can never be selected; tapping position 3 sets
		// selectedStar to 3.
		if (position > 0) {
			activity.starAdapter.selectedStar = position;
			activity.starAdapter.notifyDataSetChanged();
		}
	}
}
