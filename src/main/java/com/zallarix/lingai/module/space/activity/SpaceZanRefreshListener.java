/*
 * Connects the praise list's pull-to-refresh to SpaceZanActivity.loadPraiseList; onLoadMore is
 * empty, so only a refresh starts a load.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lingai.view.xlistview.XListView;

class SpaceZanRefreshListener implements XListView.RefreshListener {
	final SpaceZanActivity activity;
	SpaceZanRefreshListener(SpaceZanActivity paramSpaceZanActivity){
		activity = paramSpaceZanActivity;
	}
	@Override
	public void onLoadMore(XListView paramXListView) {}

	@Override
	public void onRefresh(XListView paramXListView) { activity.loadPraiseList(); }
}
