/*
 * Is passed with status 1 from the detail menu's btn_04 case. Success and failure both leave the
 * screen unchanged. The Object overrides only cast the result and forward it to typed overloads,
 * and those overloads do nothing.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

/**
 * 菜单按钮4对应操作的回调，结果不做处理
 */
class PointOptionCallback extends ErrorToaster {

	final PointDetailMenuListener parent;

	PointOptionCallback(PointDetailMenuListener parent, Activity activity) {
		super(activity);
		this.parent = parent;
	}

	@Override
	public void onFlagResult(FlagTask task, Object result) {
		onFlagResult(task, (String) result);
	}

	public void onFlagResult(FlagTask task, String result) {
	}

	public void onSuccess(Task task, HttpResponse2 result) {
		// nothing to do here
	}

	@Override
	public void onFailed(Task task, Exception e) {
		// do nothing
	}

	@Override
	public void onSuccess(Task task, Object result) {
		onSuccess(task, (HttpResponse2) result);
	}

}
