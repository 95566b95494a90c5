/*
 * Fills the WYListenFragment's adapter from list-loading results and ends the XListView's refresh
 * or load-more state. ListenListViewListener sets the fragment's dataLoaded flag before each
 * request, and this flag decides whether a response appends to the items or replaces them. Cached
 * lists replace the items.
 */
package com.zallarix.lingai.module.find.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYListenterModel;

import java.util.ArrayList;
import java.util.List;

class ListenListCallback extends ErrorToaster {
	
	final WYListenFragment listenFragment;
	ListenListCallback(WYListenFragment listenFragment,Fragment hostFragment){
		super(hostFragment);
		this.listenFragment=listenFragment;
	}


	
	public void onListLoaded(Task task, HttpResponse2 response){
		// When dataLoaded is true the request was a load-more, so items are appended and load-more
		// is stopped; when it is false it was a refresh, so items are replaced.
		if(listenFragment.dataLoaded){
			listenFragment.adapter.addItems((List<WYListenterModel>)response.getBody());
			listenFragment.listView.stopLoadMore();
		}else{
			listenFragment.adapter.setItems((List<WYListenterModel>)response.getBody());
			listenFragment.listView.stopRefresh();
		}
	}
	
	@Override
	public void onTaskFailed(Task task, Exception e) {
		// Both states are stopped because the failure gives no sign of which kind of request it
		// was.
		listenFragment.listView.stopLoadMore();
		listenFragment.listView.stopRefresh();
	}

	@Override
	public void onTaskSuccess(Task task, Object data) {
		onListLoaded(task, (HttpResponse2) data);
	}

	public void onCachedListReceived(FlagTask task,ArrayList<WYListenterModel> cacheList){
		listenFragment.adapter.setItems(cacheList);
	}

	@Override
	public void onCacheLoaded(FlagTask task, Object data) {
		onCachedListReceived(task, (ArrayList<WYListenterModel>) data);
	}
	
}
