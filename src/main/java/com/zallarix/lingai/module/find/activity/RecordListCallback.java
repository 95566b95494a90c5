/*
 * Opens WYJokeAndSongActivity when a task for a WYRecordModel succeeds, using the model's type_tab
 * as the "title" extra. The response body is not read. On failure, only an ApiException with code
 * 1001 is shown, as a tip through the host TitleActivity. Cached record lists are ignored.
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
import com.zallarix.lingai.module.find.model.WYRecordModel;

import java.util.ArrayList;

class RecordListCallback extends ErrorToaster {
	
	/**
	 * Captured at construction, so the title comes from the record this callback was made for and
	 * not from the response.
	 */
	final WYRecordModel model;
	final WYRecordFragment recordFragment;
	RecordListCallback(WYRecordFragment recordFragment,Fragment hostFragment,WYRecordModel model){
		super(hostFragment);
		this.recordFragment=recordFragment;
		this.model=model;
	}
	


	public void openJokeAndSongActivity(Task task, HttpResponse2 response){
		Intent intent = new Intent(recordFragment.getActivity(),WYJokeAndSongActivity.class);
		intent.putExtra("title", model.type_tab);
		recordFragment.getActivity().startActivity(intent);
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		// Any failure other than code 1001 is dropped without a message; for 1001 the exception's
		// message is the tip text.
		if(e instanceof ApiException&&((ApiException)e).getCode()==1001){
			((TitleActivity)recordFragment.getActivity()).showTip(((ApiException)e).getMessage());
		}
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		openJokeAndSongActivity(task, (HttpResponse2) data);
	}

	public void onCachedListReceived(FlagTask task,ArrayList<WYRecordModel> cacheList){
		
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onCachedListReceived(task, (ArrayList<WYRecordModel>) data);
	}
}
