/*
 * Passes a completed task's user-info response to the fragment's updateCounts.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class SpaceFragment2ModelCallback extends ErrorToaster {
	final SpaceFragment2 fragment;

	SpaceFragment2ModelCallback(SpaceFragment2 paramSpaceFragment2, Fragment paramFragment){
		super(paramFragment);
		fragment = paramSpaceFragment2;
	}

	public void onModelResult(Task paramTask, HttpResponse2 paramHttpResponse2) {
		UserAllInfoModel localUserAllInfoModel = (UserAllInfoModel) paramHttpResponse2.getBody();
		// A null body ends the call here, so updateCounts is never given null from this callback.
		if (localUserAllInfoModel != null) fragment.updateCounts(localUserAllInfoModel);
	}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) { onModelResult(paramTask, (HttpResponse2) paramObject); }
}
