/*
 * Replaces the user's detail entries with a fresh first page when a task succeeds. The list is
 * cleared, refilled from formatDetailItems on the response body and redrawn, and the refresh
 * indicator is stopped. A failure shows a tip and stops the indicator, leaving the old entries in
 * place. A completed flag-task result goes to onListLoaded, which is empty here.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class PointMineDetailRefreshCallback extends ErrorToaster {

    final PointMineDetailActivity activity;

    PointMineDetailRefreshCallback(PointMineDetailActivity activity, Activity instance) {
        super(instance);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onListLoaded(task, (ArrayList) result);
    }

    public void onListLoaded(FlagTask task, ArrayList result) {

    }

    public void handleRefreshResult(Task task, HttpResponse2 response) {
        // Clearing before adding makes the list hold only the new page: a body of 5 entries leaves
        // exactly 5 rows, and an empty body shows the empty layout.
        this.activity.detailItems.clear();
        this.activity.detailItems.addAll(this.activity.formatDetailItems(((ArrayList) response.getBody())));
        this.activity.detailAdapter.notifyDataSetChanged();
        this.activity.listView.stopRefresh();
        if (this.activity.detailItems.size() == 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        this.activity.showTip("获取失败");
        this.activity.listView.stopRefresh();
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        handleRefreshResult(task, (HttpResponse2) result);
    }
}
