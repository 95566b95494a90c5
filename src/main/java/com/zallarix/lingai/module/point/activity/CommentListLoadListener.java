/*
 * Drives the comment list's pull gestures on the detail screen. A pull-to-refresh reloads the
 * whole detail with detailCallback. A load-more asks for the next page of comments, with
 * refreshCallback receiving the result.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lingai.view.xlistview.XListView;

class CommentListLoadListener implements XListView.RefreshListener {

	final PointDetailActivity activity;

	CommentListLoadListener(PointDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(XListView xListView) {
		PointTasks.loadDetail(activity.guid, 1, activity.detailCallback);
	}

	@Override
	public void onLoadMore(XListView xListView) {
		// With comments loaded, load type 1 pages on from the last comment's time. An empty list
		// uses type 2 with time 0.0. For example, with 20 comments loaded, comment 20's time is
		// sent. The limit of 20 matches the full-page test in the callbacks.
		final int loadType;
		final double time;
		final int limit = 20;
		if (activity.comments.size() > 0) {
			loadType = 1;
			PointPost post = (PointPost) activity.comments
					.get(activity.comments.size() - 1);
			time = post.getTime();
		} else {
			loadType = 2;
			time = 0.0;
		}
		PointTasks.loadComments(
				activity.guid, loadType, limit, time, activity.refreshCallback);
	}

}
