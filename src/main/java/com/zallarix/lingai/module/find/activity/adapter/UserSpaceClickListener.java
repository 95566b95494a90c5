package com.zallarix.lingai.module.find.activity.adapter;

import android.content.Context;
import android.view.View;

import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

class UserSpaceClickListener implements View.OnClickListener {
	final LabelMatchAdapter.LabelMatchHolder holder;
	final User user;

	UserSpaceClickListener(LabelMatchAdapter.LabelMatchHolder holder, User user) {
		this.holder = holder;
		this.user = user;
	}

	public void onClick(View view) {
		Context context = this.holder.adapter.context;
		// Uses the user captured when the row was bound, not one read from the holder at click
		// time, so the id opened is fixed at bind and the adapter's context starts the space
		// screen.
		UserSpaceActivity.startUserSpace(context, user.getId());
	}
}
