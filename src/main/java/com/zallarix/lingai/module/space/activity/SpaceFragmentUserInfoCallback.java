/*
 * Stores a completed user-info response on the fragment as userInfo and then calls bindUserInfo,
 * in that order. Failures are ignored, and the FlagTask overload goes to the empty handleUserInfo.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class SpaceFragmentUserInfoCallback extends ErrorToaster {
	final SpaceFragment fragment;

	SpaceFragmentUserInfoCallback(SpaceFragment paramSpaceFragment, Fragment paramFragment){
		super(paramFragment);
		fragment = paramSpaceFragment;
	}

	public void handleUserInfo(FlagTask paramFlagTask, UserAllInfoModel paramUserAllInfoModel) {}

	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleUserInfo(paramFlagTask, (UserAllInfoModel) paramObject); }

	public void onUserInfoLoaded(Task paramTask, HttpResponse2 paramHttpResponse2) {
		// userInfo is assigned before bindUserInfo runs, so the binding sees the new model; a null
		// body is stored as null.
		fragment.userInfo = ((UserAllInfoModel)paramHttpResponse2.getBody());
		fragment.bindUserInfo();
	}

	/**
	 * A failed load does nothing here, so the fragment keeps whatever userInfo it already had.
	 */
	@Override
	public void onTaskFailed(Task paramTask, Exception paramException) {}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) { onUserInfoLoaded(paramTask, (HttpResponse2) paramObject); }
}
