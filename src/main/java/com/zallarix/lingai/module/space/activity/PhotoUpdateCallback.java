/*
 * Registered by PhotoUploadCallback as the handler of startSetBackground, so it runs only after
 * that request succeeds. Its empty onFlagResult and onTaskFailed overrides mean a failed step ends
 * the chain without starting the next request.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * Chains two requests: on success it starts startDelete for the current account, reporting to
 * userInfoCallback.
 */
class PhotoUpdateCallback extends ErrorToaster<String> {

	final SpaceFragment fragment;

	PhotoUpdateCallback(SpaceFragment fragment, Fragment fmFrom) {
		super(fmFrom);
		this.fragment = fragment;
	}

	@Override
	public void onFlagResult(FlagTask task, String flag) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {
		SpaceRequests.startDelete(fragment.account.id, fragment.userInfoCallback);
	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {
	}
}
