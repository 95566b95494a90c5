/*
 * Copies the audio fields of a completed user-info response into the fragment's existing
 * userAllInfo model. onTaskCompleted casts the result to HttpResponse2 and hands it to
 * onAudioResult.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

class SpaceFragment2AudioInfoCallback extends ErrorToaster {
	final SpaceFragment2 fragment;

	SpaceFragment2AudioInfoCallback(SpaceFragment2 paramSpaceFragment2, Fragment paramFragment){
		super(paramFragment);
		fragment = paramSpaceFragment2;
	}

	public void onAudioResult(Task paramTask, HttpResponse2 paramHttpResponse2) {
		// fragment.userAllInfo must be non-null, or these assignments throw; an empty body is skipped.
		UserAllInfoModel localUserAllInfoModel = (UserAllInfoModel) paramHttpResponse2.getBody();
		if (localUserAllInfoModel == null) {
			return;
		}
		// Only these five audio fields are overwritten; every other field of userAllInfo keeps its
		// current value.
		fragment.userAllInfo.audio       = localUserAllInfoModel.audio;
		fragment.userAllInfo.audioCheck  = localUserAllInfoModel.audioCheck;
		fragment.userAllInfo.audioIslaud = localUserAllInfoModel.audioIslaud;
		fragment.userAllInfo.audioSrc    = localUserAllInfoModel.audioSrc;
		fragment.userAllInfo.audioVl    = localUserAllInfoModel.audioVl;
	}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject)
	{
		// A result that is not an HttpResponse2 throws ClassCastException at this cast.
		onAudioResult(paramTask, (HttpResponse2) paramObject);
	}
}
