/*
 * Fills a category's point list along two paths. A completed flag-task result is shown as a first
 * page through onFirstPageLoaded. A successful HTTP response replaces items through
 * handleRefreshResult, which also sets pull-to-load and stops the refresh indicator. A failure
 * shows a tip and stops the indicator.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.Collection;

class PointSortDetailRefreshCallback extends ErrorToaster {

    final PointSortDetailActivity activity;

    PointSortDetailRefreshCallback(PointSortDetailActivity activity, Activity instance) {
        super(instance);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onFirstPageLoaded(task, (ArrayList) result);
    }

    public void onFirstPageLoaded(FlagTask task, ArrayList result) {
        // The activity's loading flag gates this path: it runs only while loading is false and
        // then sets it to true, so it fills the list once. cachedItems keeps the list that was
        // shown then.
        if (!this.activity.loading) {
            this.activity.items.clear();
            this.activity.cachedItems = result;
            this.activity.items.addAll(this.activity.cachedItems);
            this.activity.sortAdapter.notifyDataSetChanged();
            this.activity.loading = true;
        }
    }

    public void handleRefreshResult(Task task, HttpResponse2 response) {
        // Fewer than pageSize points means there is no further page, so pull-to-load is switched
        // off; a full page keeps it on.
        if (((ArrayList) response.getBody()).size() < this.activity.pageSize) {
            this.activity.listView.setPullLoadEnable(false);
        } else {
            this.activity.listView.setPullLoadEnable(true);
        }
        this.activity.items.clear();
        this.activity.items.addAll((Collection) response.getBody());
        this.activity.sortAdapter.notifyDataSetChanged();
        this.activity.listView.stopRefresh();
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
