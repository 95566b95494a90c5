/*
 * Appends a further page of comments to the detail activity's list and tells the adapter to
 * redraw. The load-more footer stops on both success and failure. Unlike the first-page callback,
 * it keeps the existing list and leaves the shared pendingLoads counter alone.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import java.util.ArrayList;

class MoreCommentsCallback extends ErrorToaster {

	final PointDetailActivity activity;

	MoreCommentsCallback(PointDetailActivity a, Activity activity) {
		super(activity);
		this.activity = a;
	}

	@Override
	public void onFlagResult(FlagTask task, Object result) {
		onFlagResult(task, (ArrayList) result);
	}

	public void onFlagResult(FlagTask task, ArrayList result) {
	}

	public void onSuccess(Task task, HttpResponse2 response) {
		ArrayList<PointPost> result = (ArrayList<PointPost>) response
				.getBody();
		// 本页满20条才允许继续加载
		if (result.size() >= 20) {
			activity.commentList.setPullLoadEnable(true);
		} else {
			activity.commentList.setPullLoadEnable(false);
		}
		// New rows are added to the same list object that was last passed to the adapter through
		// setComments, and the adapter is then notified.
		activity.comments.addAll(result);
		activity.commentAdapter.notifyDataSetChanged();
		// Load-more is stopped only after the new rows have been added and the adapter notified.
		activity.commentList.stopLoadMore();
	}

	@Override
	public void onFailed(Task task, Exception e) {
		activity.commentList.stopLoadMore();
		activity.showTip("获取评论失败");
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
