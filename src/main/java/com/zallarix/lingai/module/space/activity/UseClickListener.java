/*
 * Starts a SaveImageTask for the crop screen and keeps it in saveTask, unless the screen's
 * isSaving flag is already set.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;

/**
 * "使用": saves the crop (once at a time).
 */
class UseClickListener implements View.OnClickListener {

	final PictureCutActivity activity;

	UseClickListener(PictureCutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A tap while isSaving is true is ignored.
		if (!activity.isSaving) {
			activity.saveTask = new SaveImageTask(activity);
			activity.saveTask.execute(new Void[0]);
		}
	}
}
