/*
 * Sends the label at the bound position back to the calling activity: puts it in an Intent under
 * "label", sets result code 2, and finishes the activity that hosts the adapter.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

class LabelClickListener implements View.OnClickListener {
	final LabelItemAdapter.LabelItemHolder holder;
	final int position;

	LabelClickListener(LabelItemAdapter.LabelItemHolder holder, int position) {
		this.holder = holder;
		this.position = position;
	}

	public void onClick(View view) {
		Intent intent = new Intent();
		LabelItemAdapter adapter = this.holder.adapter;
		ArrayList labels = adapter.labels;
		// The position is fixed when the row is bound, so it must still be a valid index into
		// labels at click time.
		int index = this.position;
		String label = (String) labels.get(index);
		intent.putExtra("label", label);

		this.holder.adapter.activity.setResult(2, intent);

		this.holder.adapter.activity.finish();
	}
}
