/*
 * Forwards a completed user-info request's body to the fragment's updateUserInfo, after casting it
 * to UserAllInfoModel.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class SpaceFragment2UserInfoCallback extends ErrorToaster {
	final SpaceFragment2 fragment;

	SpaceFragment2UserInfoCallback(SpaceFragment2 paramSpaceFragment2, Fragment paramFragment){
		super(paramFragment);
		fragment = paramSpaceFragment2;
	}

	/**
	 * No null check is made here, so a null body reaches updateUserInfo as null.
	 */
	public void onUserInfoResult(Task paramTask, HttpResponse2 paramHttpResponse2) { fragment.updateUserInfo((UserAllInfoModel) paramHttpResponse2.getBody()); }

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) { onUserInfoResult(paramTask, (HttpResponse2) paramObject); }
}
