/*
 * Receives the reply to a like request for one voice wall row. On success it raises the model's
 * laud count, sets haslaud to 1 and redraws the list, so bind shows the filled heart and the liked
 * color. "点赞失败" is given to ErrorToaster as the default error text.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class LaudCallback extends ErrorToaster {

	final VoiceWallAdapter.ViewHolder holder;

	LaudCallback(VoiceWallAdapter.ViewHolder holder, Activity activity) {
		super(activity);
		this.holder = holder;
	}

	@Override
	protected String defaultErrorMessage() {
		return "点赞失败";
	}

	@Override
	public void onFlagResult(FlagTask flag, Object result) {
		onFlagResult(flag, (Void) result);
	}

	public void onFlagResult(FlagTask flag, Void result) {

	}

	public void onTaskSuccess(Task task, HttpResponse2 response) {
			// The model is read from the holder when the reply arrives, so if the row was rebound
			// in the meantime, the count goes to the model it holds now.
			holder.model.laudnum++;
			holder.model.haslaud=1;
			holder.adapter.notifyDataSetChanged();
	}

	@Override
	public void onTaskSuccess(Task task, Object result) {
		onTaskSuccess(task, (HttpResponse2) result);
	}

}
