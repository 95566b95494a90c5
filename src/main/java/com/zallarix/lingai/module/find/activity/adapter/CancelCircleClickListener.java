/*
 * Confirms removing a user from the circle. It closes whatever dialog the shared adapter holds, if
 * any, then sends a follow request with follow set to false for the holder's selected user, and
 * the holder's leave callback receives the result.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Dialog;
import android.view.View;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

class CancelCircleClickListener implements View.OnClickListener {
	final MeetAdapter.MeetHolder holder;

	CancelCircleClickListener(MeetAdapter.MeetHolder holder) {
		this.holder = holder;
	}

	public void onClick(View view) {
		if (this.holder.adapter.dialog != null) {
			Dialog dialog = this.holder.adapter.dialog;
			dialog.dismiss();
		}
		boolean follow = false;
		User user = this.holder.user;
		BaseHttpTask leaveCallback = this.holder.leaveCallback;
		RequestLauncher.setCircleFollow(follow, user, leaveCallback);
	}
}
