/*
 * When a task for a chosen WYTaskModel succeeds, opens WYRecordActivity with that model's title
 * and type as extras; the response body is unused. A failure is shown only when it is an
 * ApiException with code 1001, as a tip on the host TitleActivity. Cached task models go to a
 * method that does nothing.
 */
package com.zallarix.lingai.module.find.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYTaskModel;
import com.zallarix.lingai.module.find.model.WYTaskrandModel;

class TaskOpenCallback extends ErrorToaster {
	final WYTaskModel model;
	final WYTaskFragment taskFragment;
	
	TaskOpenCallback(WYTaskFragment taskFragment,Fragment hostFragment,WYTaskModel model){
		super(hostFragment);
		this.taskFragment=taskFragment;
		this.model=model;
	}
	
	public void openRecordActivity(Task task, HttpResponse2 response){
		// taskFragment.self().getActivity() supplies both the Intent context and the activity that
		// starts it.
		Intent intent = new Intent(taskFragment.self().getActivity(),WYRecordActivity.class);
		intent.putExtra("title", model.title);
		// Extras use the keys "title" and "type", so whatever reads them must use these same keys.
		intent.putExtra("type", model.type);
		taskFragment.self().getActivity().startActivity(intent);
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		if(e instanceof ApiException&&((ApiException)e).getCode()==1001){
			((TitleActivity)taskFragment.self().getActivity()).showTip(((ApiException)e).getMessage());
		}
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		openRecordActivity(task, (HttpResponse2) data);
	}

	public void onTaskModelReceived(FlagTask task, WYTaskrandModel taskModel) {
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onTaskModelReceived(task, (WYTaskrandModel) data);
	}
}
