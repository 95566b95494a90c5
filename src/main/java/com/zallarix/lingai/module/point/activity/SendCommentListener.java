/*
 * Sends the comment typed in the detail screen's input bar. Empty text gets a tip. Otherwise the
 * comment is posted for the loaded point with sendCallback and the input's bottom view is hidden.
 */
package com.zallarix.lingai.module.point.activity;

import com.zallarix.lingai.module.point.activity.view.PointInputLayout;
import com.zallarix.lingai.module.point.task.PointTasks;

class SendCommentListener extends PointInputLayout.SendClickListener {

	final PointDetailActivity activity;

	SendCommentListener(PointDetailActivity a, PointInputLayout inputLayout) {
		// The superclass is an inner class of PointInputLayout, so its constructor must be invoked
		// on an outer instance.
		inputLayout.super();
		activity = a;
	}

	@Override
	public void onSend(String text) {
		if (text.equals("")) {
			activity.showTip(String.format("发送内容不能为空"));
		} else {// 发送评论请求
			// Without a loaded detailModel there is no guid to post against, so a tip is shown
			// instead of a request.
			if (activity.detailModel != null) {
				PointTasks.postComment(
						activity.detailModel.point.getGuid(), null, text, activity.sendCallback);
			} else {
				activity.showTip("发送失败");
			}
			activity.inputLayout.hideBottomView();
		}
	}

}
