/*
 * Updates SpaceZanActivity's praise list from a list-loading task. On success, it hides the
 * loading layout, shows the list, stores the returned ArrayList as praiseList and hands it to the
 * adapter. On failure, it hides the list and shows the loading layout again.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class SpaceZanDataCallback extends ErrorToaster {
	final SpaceZanActivity activity;
	
	SpaceZanDataCallback(SpaceZanActivity paramSpaceZanActivity, Activity paramActivity){
		super(paramActivity);
		activity = paramSpaceZanActivity;
	}

	@Override
	public void onTaskCompleted(FlagTask paramFlagTask, Object paramObject) { handleZanList(paramFlagTask, (ArrayList) paramObject); }

	public void handleZanList(FlagTask paramFlagTask, ArrayList paramArrayList) {}

	public void onZanResult(Task paramTask, HttpResponse2 paramHttpResponse2) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.praiseListView.setVisibility(View.VISIBLE);
		activity.praiseList = (ArrayList) paramHttpResponse2.getBody();
		activity.praiseAdapter.setContacts(activity.praiseList);
		// After setContacts, notifyDataSetChanged makes the list view redraw with the new rows.
		activity.praiseAdapter.notifyDataSetChanged();
		// stopRefresh is called on both the success and the failure path, so the refresh indicator
		// does not stay active after a response.
		activity.praiseListView.stopRefresh();
	}

	@Override
	public void onTaskFailed(Task paramTask, Exception paramException){
		activity.praiseListView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.VISIBLE);
		activity.praiseListView.stopRefresh();
	}

	@Override
	public void onTaskCompleted(Task paramTask, Object paramObject) {
		onZanResult(paramTask, (HttpResponse2) paramObject);
	}
}
