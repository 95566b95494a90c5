/*
 * Refills MyPresentActivity's presentItems from the response body, clearing the list first so a
 * reload does not duplicate entries. hasData is set from the new size, and when it is false the
 * progress bar hides and the tip shows. updateLoadingState and notifyDataSetChanged then run in
 * every case, so the list and the loading view match the new data.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * The presents the user received: listed, or a tip when there are none.
 */
class MyPresentsCallback extends ErrorToaster<ArrayList> {

	final MyPresentActivity activity;

	MyPresentsCallback(MyPresentActivity activity, Activity host) {
		super(host);
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<ArrayList> response) {
		activity.presentItems.clear();
		if (response.getBody() != null) {
			activity.presentItems.addAll(response.getBody());
		}
		activity.hasData = activity.presentItems.size() > 0;
		if (!activity.hasData) {
			activity.progressBar.setVisibility(View.GONE);
			activity.tipsText.setText("还没有收到礼物");
		}
		activity.updateLoadingState();
		activity.presentAdapter.notifyDataSetChanged();
	}
}
