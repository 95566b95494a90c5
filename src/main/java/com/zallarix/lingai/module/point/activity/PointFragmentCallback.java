/*
 * Task callback for a point list fragment that appends each fetched page to the fragment's list
 * and keeps its load-more state in step. A successful response goes through handleResult and a
 * failure shows a tip, and both stop the list's load-more indicator. A completed flag-task result
 * is cast to a list and passed to onListLoaded, which is empty here.
 */
package com.zallarix.lingai.module.point.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.Collection;

class PointFragmentCallback extends ErrorToaster {
    final PointFragment pointFragment;

    PointFragmentCallback(PointFragment pointFragment, Fragment instance) {
        super(instance);
        this.pointFragment = pointFragment;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onListLoaded(task, (ArrayList) result);
    }

    public void onListLoaded(FlagTask task, ArrayList result) {

    }

    public void handleResult(Task task, HttpResponse2 response) {
        // A page shorter than pageSize is taken as the last one. With pageSize 20, a 12-item body
        // turns pull-to-load off, while a full 20-item body keeps it on.
        if (((ArrayList) response.getBody()).size() < pointFragment.pageSize) {
            pointFragment.listView.setPullLoadEnable(false);
        } else {
            pointFragment.listView.setPullLoadEnable(true);
        }
        pointFragment.listData.addAll((Collection) response.getBody());
        pointFragment.listAdapter.notifyDataSetChanged();
        pointFragment.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        pointFragment.showTip("获取失败");
        pointFragment.listView.stopLoadMore();
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        handleResult(task, (HttpResponse2) result);
    }
}
