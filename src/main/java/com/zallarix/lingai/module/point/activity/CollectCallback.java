/*
 * Handles the result of the collect request sent from the detail menu. On success it sets the
 * point's keep flag to 1 and shows a short toast. On failure it shows a tip through the detail
 * activity. The Object overrides cast the result and forward it to typed overloads.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

/**
 * 收藏操作回调
 */
class CollectCallback extends ErrorToaster {

	final PointDetailMenuListener parent;

	CollectCallback(PointDetailMenuListener p, Activity activity) {
		super(activity);
		parent = p;
	}

	@Override
	public void onFlagResult(FlagTask task, Object result) {
		onFlagResult(task, (String) result);
	}

	public void onFlagResult(FlagTask task, String result) {
	}

	public void onSuccess(Task task, HttpResponse2 response) {
		// Setting the flag locally means the menu's next btn_02 click sends status 4 through the
		// cancel callback instead of collecting again.
		parent.activity.detailModel.point.setIskeep(1);
		Toast.makeText(parent.activity, "收藏成功", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onFailed(Task task, Exception e) {
		parent.activity.showTip("操作失败：");
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
