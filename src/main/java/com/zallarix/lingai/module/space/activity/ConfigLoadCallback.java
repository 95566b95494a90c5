/*
 * A successful catalogue load only notifies presentAdapter, so the adapter redraws its rows.
 * Failures use the inherited ErrorToaster handling.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * The present catalogue is loaded: the received presents are drawn again with their names and
 * pictures.
 */
class ConfigLoadCallback extends ErrorToaster<String> {

	final MyPresentActivity activity;

	ConfigLoadCallback(MyPresentActivity activity, Activity host) {
		super(host);
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {
		activity.presentAdapter.notifyDataSetChanged();
	}
}
