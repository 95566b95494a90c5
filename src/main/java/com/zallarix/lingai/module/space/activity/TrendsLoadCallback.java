/*
 * Applies a page of trends to UserTrendsActivity. It dismisses the loading dialog and turns
 * pull-to-load on or off depending on whether the page has items. It then replaces the list after
 * a refresh, or appends to it after a load-more, and stops the matching indicator. Failures reach
 * ErrorToaster first, then get the same dialog and indicator cleanup.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.circle.model.TrendsModel;

import java.util.ArrayList;

class TrendsLoadCallback extends ErrorToaster {
    final UserTrendsActivity activity;

    TrendsLoadCallback(UserTrendsActivity activity, Activity excludedActivity) {
        super(excludedActivity);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onListLoaded(task, (ArrayList<TrendsModel>) result);
    }

    public void onListLoaded(FlagTask task, ArrayList<TrendsModel> result) {

    }

    public void handleLoadResult(Task task, HttpResponse2 httpResponse) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        final ArrayList<TrendsModel> trendsModels = (ArrayList<TrendsModel>) httpResponse.getBody();
        // An empty page stops further load-more, and a non-empty page turns it back on. A null
        // body throws NullPointerException here.
        if (trendsModels.size() <= 0) {
            activity.listView.setPullLoadEnable(false);
        } else {
            activity.listView.setPullLoadEnable(true);
        }

        // This flag is set by TrendsListRefreshListener before the request. A refresh that returns
        // zero items still calls setData, which clears the list.
        if (activity.refreshing) {
            activity.adapter.setData(trendsModels);
            activity.listView.stopRefresh();
        } else {
            activity.adapter.appendData(trendsModels);
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        if (activity.refreshing) {
            activity.listView.stopRefresh();
        } else {
            activity.listView.stopLoadMore();
        }
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        handleLoadResult(task, (HttpResponse2) result);
    }
}
