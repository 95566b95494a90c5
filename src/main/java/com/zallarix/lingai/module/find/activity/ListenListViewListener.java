/*
 * Pages the listen list. A refresh requests the first page with a null cursor, while load-more
 * passes the lasttime of the last loaded item as the cursor. Each path sets the fragment's
 * dataLoaded flag before sending, and ListenListCallback reads that flag to choose between
 * replacing and appending.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.find.model.WYListenterModel;
import com.zallarix.lingai.module.find.request.FindTaskLauncher;
import com.zallarix.lingai.view.xlistview.XListView;

import java.util.ArrayList;

class ListenListViewListener implements XListView.XListViewListener{

	final WYListenFragment fragment;
	ListenListViewListener(WYListenFragment fragment){
		this.fragment = fragment;
	}
	public void onRefresh(XListView view) {
		fragment.dataLoaded=false;
		FindTaskLauncher.loadSearchHistory(Account.getAccount().getWytoken(), null, 
				fragment.loadCallback);		
	}
	public void onLoadMore(XListView view) {
		fragment.dataLoaded = true;
		@SuppressWarnings("unchecked")
		ArrayList<WYListenterModel> list = (ArrayList<WYListenterModel>)fragment.adapter.getItems();
		int size = list.size();
		// An empty list has no last item to take a cursor from, so load-more falls back to a
		// refresh.
		if(size!=0){
			FindTaskLauncher.loadSearchHistory(Account.getAccount().getWytoken(), list.get(size-1).lasttime, 
							fragment.loadCallback);		
		}else{
			onRefresh(view);
		}	
	}
}
