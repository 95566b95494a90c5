/*
 * Appends the next page of the user's detail entries when a task succeeds, converting the response
 * body with formatDetailItems, and then stops the load-more indicator. A failure shows a tip and
 * also stops the indicator. A completed flag-task result goes to onListLoaded, which is empty
 * here.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class PointMineDetailLoadMoreCallback extends ErrorToaster {

    final PointMineDetailActivity activity;

    PointMineDetailLoadMoreCallback(PointMineDetailActivity activity, Activity instance) {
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
        this.activity.detailItems.addAll(this.activity.formatDetailItems(((ArrayList) response.getBody())));
        this.activity.detailAdapter.notifyDataSetChanged();
        this.activity.listView.stopLoadMore();
        // The empty check runs after the append, so an empty page added to an empty list still
        // shows the empty layout, and any loaded entry hides it.
        if (this.activity.detailItems.size() == 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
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
