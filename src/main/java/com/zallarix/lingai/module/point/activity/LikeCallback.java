/*
 * Applies a successful like to the detail screen. It swaps the like icon, raises the like count by
 * one in both the model and its label, and marks the point as liked. The icon is re-enabled on
 * both success and failure, so it can be tapped again once the request ends.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class LikeCallback extends ErrorToaster {

	final PointDetailActivity activity;

	LikeCallback(PointDetailActivity a, Activity activity) {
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
		activity.zanIcon.setImageResource(R.drawable.list_guandian_icon06_);
		activity.detailModel.point
				.setLaudNum(activity.detailModel.point.getLaudNum() + 1);
		// The label reads the count back after the increment, so a count of 7 becomes 8 and the
		// label shows 8.
		activity.zanText.setText(activity.detailModel.point.getLaudNum() + "");
		activity.detailModel.point.setIslaud(1);
		activity.zanIcon.setEnabled(true);
	}

	@Override
	public void onFailed(Task task, Exception e) {
		activity.zanIcon.setEnabled(true);
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
