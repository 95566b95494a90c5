/*
 * Listens for two kinds of task result for SpaceFragment and refreshes only the audio part of the
 * profile it already holds. A plain Task completion is cast to HttpResponse2 and passed to
 * onAudioInfoLoaded, which overwrites five audio fields in fragment.userInfo. A FlagTask
 * completion goes to handleAudioInfo, which does nothing. Failures are dropped here rather than
 * passed to the base class.
 */
package com.zallarix.lingai.module.space.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

/**
 * Copies only the audio fields of a fresh response into the fragment's existing userInfo, leaving
 * all other fields unchanged.
 */
class RefreshCallback extends ErrorToaster {
	/**
	 * The fragment whose userInfo receives the copied fields; it is read on every successful load.
	 */
	final SpaceFragment fragment;

	/**
	 * paramFragment goes to ErrorToaster, while the SpaceFragment is kept separately as the target
	 * of the copy.
	 */
	RefreshCallback(SpaceFragment paramSpaceFragment, Fragment paramFragment){
		super(paramFragment);
		fragment = paramSpaceFragment;
	}

	/**
	 * Empty, so any UserAllInfoModel delivered through a FlagTask is thrown away.
	 */
	public void handleAudioInfo(FlagTask paramFlagTask, UserAllInfoModel paramUserAllInfoModel) {}

	/**
	 * The Object is cast to UserAllInfoModel; any other type throws ClassCastException before
	 * handleAudioInfo runs.
	 */
	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleAudioInfo(paramFlagTask, (UserAllInfoModel) paramObject); }

	public void onAudioInfoLoaded(Task paramTask, HttpResponse2 paramHttpResponse2) {
		// fragment.userInfo must be non-null, or these assignments throw; an empty body is skipped.
		UserAllInfoModel localUserInfo = (UserAllInfoModel) paramHttpResponse2.getBody();
		if (localUserInfo == null) {
			return;
		}
		fragment.userInfo.audio       = localUserInfo.audio;
		fragment.userInfo.audioCheck  = localUserInfo.audioCheck;
		fragment.userInfo.audioIslaud = localUserInfo.audioIslaud;
		fragment.userInfo.audioSrc    = localUserInfo.audioSrc;
		// audioVl is the value later passed to the recorder.
		fragment.userInfo.audioVl     = localUserInfo.audioVl;
	}

	/**
	 * Empty and does not call super, so a failed load leaves userInfo unchanged and shows nothing.
	 */
	@Override
	public void onTaskFailed(Task paramTask, Exception paramException) {}

	/**
	 * The cast requires an HttpResponse2; the response then goes to onAudioInfoLoaded.
	 */
	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) { onAudioInfoLoaded(paramTask, (HttpResponse2) paramObject); }


}
