/*
 * On success it ignores the response body and reads PresentConfig.infoList instead. When that list
 * exists, it marks the presents loaded, appends the shopping list to presents, refreshes the
 * adapter and updates visibility. When the list is null, nothing changes.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.PresentConfig;

/**
 * The present catalogue is loaded (LoadMoreTask keeps it in PresentConfig): the shop shows the
 * presents the account can give.
 */
class PresentListCallback extends ErrorToaster<String> {

	final PresentListActivity activity;

	PresentListCallback(PresentListActivity activity, Activity host) {
		super(host);
		this.activity = activity;
	}

	@Override
	public void handleSuccess(Task task, HttpResponse2<String> response) {
		if (PresentConfig.infoList != null) {
			activity.isPresentLoaded = true;
			activity.presents.addAll(PresentConfig.getShoppingPresentList());
			activity.presentAdapter.notifyDataSetChanged();
			activity.updateViewVisibility();
		}
	}
}
