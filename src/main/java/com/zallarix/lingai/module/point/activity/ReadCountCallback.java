/*
 * On a successful request, raises the point's read count by one in the model and rewrites the read
 * label, so a count of 9 becomes 10 and the label shows 10. Failures are ignored and the count
 * stays as it was.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class ReadCountCallback extends ErrorToaster {

	final PointDetailActivity activity;

	ReadCountCallback(PointDetailActivity a, Activity activity) {
		super(activity);
		this.activity = a;
	}

	@Override
	public void onFlagResult(FlagTask task, Object result) {
		onFlagResult(task, (String) result);
	}

	public void onFlagResult(FlagTask task, String result) {
	}

	public void onSuccess(Task task, HttpResponse2 response) {
		// The new count comes from the local value plus one, not from the response body.
		activity.detailModel.point
				.setReadNum(activity.detailModel.point.getReadNum() + 1);
		activity.readText.setText("阅读 "
				+ activity.detailModel.point.getReadNum());
	}

	@Override
	public void onFailed(Task task, Exception e) {
		// do nothing here
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
