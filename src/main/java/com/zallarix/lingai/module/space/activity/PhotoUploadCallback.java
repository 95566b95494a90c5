/*
 * Links the first request to the second on SpaceFragment. fragment.photoUpdateCallback handles
 * startSetBackground and carries the chain on from there. The empty onFlagResult and onTaskFailed
 * overrides mean a failure stops the chain quietly, with nothing else started.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * Chains two requests: the body returned by the first is passed to startSetBackground.
 */
class PhotoUploadCallback extends ErrorToaster<String> {

	final SpaceFragment fragment;

	PhotoUploadCallback(SpaceFragment fragment, Fragment fmFrom) {
		super(fmFrom);
		this.fragment = fragment;
	}

	@Override
	public void onFlagResult(FlagTask task, String flag) {
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {
		SpaceRequests.startSetBackground(response.getBody(), fragment.photoUpdateCallback);
	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {
	}
}
