/*
 * Handles the reply to a posted comment. On success it calls the activity's trackComment and posts
 * a COMMENT_POSTED AppEvent on the default EventBus. On failure it shows a tip.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import de.greenrobot.event.EventBus;

class PostCommentCallback extends ErrorToaster {

	final PointDetailActivity activity;

	PostCommentCallback(PointDetailActivity a, Activity activity) {
		super(activity);
		this.activity = a;
	}

	@Override
	public void onFlagResult(FlagTask task, Object result) {
		onFlagResult(task, (String) result);
	}

	public void onFlagResult(FlagTask task, String result) {
	}

	public void onSuccess(Task task, HttpResponse2 response) {
		activity.trackComment();
		// Posting on the default bus reaches every registered subscriber for this event, so the
		// detail activity needs no reference to whoever listens.
		EventBus.getDefault().post(
				new AppEvent(EventType.COMMENT_POSTED));
	}

	@Override
	public void onFailed(Task task, Exception e) {
		activity.showTip("发表评论失败");
	}

	@Override
	public void onSuccess(Task task, Object response) {
		onSuccess(task, (HttpResponse2) response);
	}

}
