/*
 * Puts a loaded member list into the WYMemberFragment's adapter. Failures and cached lists have no
 * effect here, though the host fragment is still handed to ErrorToaster.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYMemberModel;

import java.util.ArrayList;
import java.util.List;

class MemberListCallback extends ErrorToaster {
	
	final WYMemberFragment memberFragment;
	MemberListCallback(WYMemberFragment memberFragment,Fragment hostFragment){
		super(hostFragment);
		this.memberFragment=memberFragment;
	}

	
	/**
	 * Each success replaces the items, so only the latest response's list is shown.
	 */
	public void onListLoaded(Task task, HttpResponse2 response){
		memberFragment.adapter.setItems((List<WYMemberModel>) response.getBody());
	}

	/**
	 * Nothing is shown on failure, and the adapter keeps its earlier items.
	 */
	@Override
	public void onTaskFailed(Task task, Exception e) {
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onListLoaded(task, (HttpResponse2) data);
	}

	public void onCachedListReceived(FlagTask task,ArrayList<WYMemberModel> cacheList){
		
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onCachedListReceived(task, (ArrayList<WYMemberModel>) data);
	}
}
