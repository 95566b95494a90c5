/*
 * Appends the next page of category points to the activity's items on success, redraws through
 * sortAdapter and stops the load-more indicator. A failure shows a tip and also stops the
 * indicator. A completed flag-task result goes to onListLoaded, which is empty here.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.Collection;

class PointSortDetailLoadMoreCallback extends ErrorToaster {

    final PointSortDetailActivity activity;

    PointSortDetailLoadMoreCallback(PointSortDetailActivity activity, Activity instance) {
        super(instance);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onListLoaded(task, (ArrayList) result);
    }

    public void onListLoaded(FlagTask task, ArrayList result) {

    }

    public void handleLoadMoreResult(Task task, HttpResponse2 response) {
        // A page shorter than pageSize marks the end. With pageSize 10, a 7-point body switches
        // pull-to-load off, while a 10-point body keeps it on. The check reads the body before it
        // is added to items.
        if (((ArrayList) response.getBody()).size() < this.activity.pageSize) {
            this.activity.listView.setPullLoadEnable(false);
        } else {
            this.activity.listView.setPullLoadEnable(true);
        }
        this.activity.items.addAll((Collection) response.getBody());
        this.activity.sortAdapter.notifyDataSetChanged();
        this.activity.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        this.activity.showTip("获取失败");
        this.activity.listView.stopLoadMore();
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        handleLoadMoreResult(task, (HttpResponse2) result);
    }
}
