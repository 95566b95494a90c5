/*
 * Handles the first page of comments for the detail screen by replacing the activity's comment
 * list and resetting the adapter. It shares the pendingLoads counter with PointDetailCallback, so
 * the loading state and refresh end only after both responses have arrived.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.point.dao.PointPost;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import java.util.ArrayList;

class CommentsLoadCallback extends ErrorToaster {

	final PointDetailActivity activity;

	CommentsLoadCallback(PointDetailActivity a, Activity activity) {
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
		// Counting first lets whichever of the two responses lands second see 2 and end the
		// refresh. The counter is then reset to 0 for the next pull.
		activity.pendingLoads++;
		ArrayList<PointPost> result = (ArrayList<PointPost>) response
				.getBody();
		activity.comments = result;
		// The adapter's total comes from the comment count on detailModel, which the detail
		// response sets.
		activity.commentAdapter.setAllCount(
				activity.detailModel.point.getCommnum());
		activity.commentAdapter.setComments(activity.comments);
		// A page of 20 or more may have more behind it, so load-more is enabled. For example, 20
		// enables it and 12 disables it.
		if (activity.comments.size() >= 20) {
			activity.commentList.setPullLoadEnable(true);
		} else {
			activity.commentList.setPullLoadEnable(false);
		}
		if (activity.pendingLoads >= 2) {
			activity.setLoadingState(true);
			activity.commentList.stopRefresh();
			activity.pendingLoads = 0;
		}
	}

	@Override
	public void onFailed(Task task, Exception e) {
		// On failure the refresh stops at once instead of waiting for the other response.
		activity.setLoadingState(true);
		activity.commentList.stopRefresh();
		activity.showTip("获取评论失败");
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
