/*
 * Fills WYRecordActivity from a loaded WYTaskrandModel. Its title goes into the task content text,
 * tname into recordTitle and ttype into voiceType. A failure shows a tip, and cached models are
 * ignored.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYTaskrandModel;

class TaskTitleCallback extends ErrorToaster {

	final WYRecordActivity recordActivity;
	TaskTitleCallback(WYRecordActivity recordActivity,Activity hostActivity){
		super(hostActivity);
		this.recordActivity = recordActivity;
	}
	
	public void onTaskTitleLoaded(Task task,HttpResponse2 response){
		// Concatenating with "" converts the title by string conversion, so a null title is
		// displayed as null.
		recordActivity.taskContentText.setText(""+((WYTaskrandModel)response.getBody()).title);
		recordActivity.recordTitle = ((WYTaskrandModel)response.getBody()).tname;
		recordActivity.voiceType = ((WYTaskrandModel)response.getBody()).ttype;
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		recordActivity.showTip("获取语音任务失败");
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onTaskTitleLoaded(task, (HttpResponse2) data);
	}

	public void onTaskModelReceived(FlagTask task, WYTaskrandModel model) {
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onTaskModelReceived(task, (WYTaskrandModel) data);
	}

	
}
