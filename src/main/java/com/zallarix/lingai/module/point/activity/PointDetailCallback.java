/*
 * Handles the point detail response. It stores the model, sets up the comment list, binds the
 * point to the views, shows or hides the description block, and sends status 0 for the point with
 * pageCallback. Like CommentsLoadCallback, it counts its arrival in pendingLoads and ends the
 * refresh once both responses have landed.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.point.model.PointDetailModel;
import com.zallarix.lingai.module.point.task.PointTasks;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class PointDetailCallback extends ErrorToaster {

	final PointDetailActivity activity;

	PointDetailCallback(PointDetailActivity a, Activity activity) {
		super(activity);
		this.activity = a;
	}

	public void onFlagResult(FlagTask task, PointDetailModel result) {
	}

	@Override
	public void onFlagResult(FlagTask task, Object result) {
		onFlagResult(task, (PointDetailModel) result);
	}

	public void onSuccess(Task task, HttpResponse2 response) {
		activity.pendingLoads++;
		PointDetailModel detail = (PointDetailModel) response.getBody();
		// The model is stored on the activity before the list and views are set up, so later
		// callbacks and menu clicks find it there.
		activity.detailModel = detail;
		activity.initCommentList();
		activity.bindPoint(activity.detailModel);
		// A null or empty marriagejoin hides the description layout instead of leaving an empty
		// block on screen.
		if (!TextUtils.isEmpty(detail.marriagejoin)) {
			activity.descriptionText.setText(detail.marriagejoin);
			activity.descriptionLayout.setVisibility(View.VISIBLE);
		} else {
			activity.descriptionLayout.setVisibility(View.GONE);
		}
		// Status 0 is sent on every successful detail load, including each pull-to-refresh.
		PointTasks.updateStatus(
				activity.detailModel.point.getGuid(), 0, activity.pageCallback);
		// 详情和评论都加载完后才结束刷新
		if (activity.pendingLoads >= 2) {
			activity.setLoadingState(true);
			activity.commentList.stopRefresh();
			activity.pendingLoads = 0;
		}
	}

	@Override
	public void onFailed(Task task, Exception e) {
		// On failure the refresh stops at once instead of waiting for the comments response.
		activity.setLoadingState(true);
		activity.commentList.stopRefresh();
		activity.showTip("获取观点详情失败");
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
