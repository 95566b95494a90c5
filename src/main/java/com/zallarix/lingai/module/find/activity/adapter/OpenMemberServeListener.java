/*
 * Button handler for the tips dialog that JoinCircleCallback shows on API code -44. It closes the
 * adapter's current dialog if there is one, then starts MemberServeActivity from the adapter's
 * context, which is the same context that hosts the list.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.module.space.activity.MemberServeActivity;

class OpenMemberServeListener implements View.OnClickListener {
	final JoinCircleCallback callback;

	OpenMemberServeListener(JoinCircleCallback callback) {
		this.callback = callback;
	}

	public void onClick(View view) {
		if (this.callback.holder.adapter.dialog != null) {
			Dialog dialog = this.callback.holder.adapter.dialog;
			dialog.dismiss();
		}
		Context context = this.callback.holder.adapter.context;
		Class activityClass = MemberServeActivity.class;
		Intent intent = new Intent(context, activityClass);
		this.callback.holder.adapter.context.startActivity(intent);
	}
}
