/*
 * Stores a loaded task list in WYTaskFragment's taskList and replaces the adapter's items with it.
 * Failures and cached lists change nothing.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYTaskModel;

import java.util.ArrayList;

class TaskListCallback extends ErrorToaster {
	
	final WYTaskFragment taskFragment;
	TaskListCallback(WYTaskFragment taskFragment,Fragment hostFragment){
		super(hostFragment);
		this.taskFragment=taskFragment;
	}


	
	public void onTaskListLoaded(Task task, HttpResponse2 response){
		// The fragment's taskList and the adapter receive the same list reference from the
		// response body.
		taskFragment.taskList = (ArrayList<WYTaskModel>) response.getBody();
		taskFragment.adapter.setItems(taskFragment.taskList);
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onTaskListLoaded(task, (HttpResponse2) data);
	}

	public void onCachedListReceived(FlagTask task,ArrayList<WYTaskModel> cacheList){
		
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onCachedListReceived(task, (ArrayList<WYTaskModel>) data);
	}
}
