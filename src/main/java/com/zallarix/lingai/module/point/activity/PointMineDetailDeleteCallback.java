/*
 * Handles the result of removing one of the user's detail entries. On success it closes the
 * dialog, drops the entry at loadCount - 1 from detailItems and shows the empty layout if no
 * entries remain. On failure it shows a tip and closes the dialog. A completed flag-task result
 * goes to onStringResult, which is empty here.
 */
package com.zallarix.lingai.module.point.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class PointMineDetailDeleteCallback extends ErrorToaster {
    final PointMineDetailActivity activity;

    PointMineDetailDeleteCallback(PointMineDetailActivity activity, Activity instance) {
        super(instance);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onStringResult(task, (String) result);
    }

    public void onStringResult(FlagTask task, String result) {

    }

    public void handleDeleteResult(Task task, HttpResponse2 response) {
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
        // loadCount holds the clicked position stored by the item click listener, so position 1
        // removes index 0.
        this.activity.detailItems.remove(this.activity.loadCount - 1);
        this.activity.detailAdapter.notifyDataSetChanged();
        if (this.activity.detailItems.size() == 0) {
            this.activity.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.activity.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        this.activity.showTip("获取失败");
        if (this.activity.dialog != null) {
            this.activity.dialog.dismiss();
        }
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        handleDeleteResult(task, (HttpResponse2) result);
    }
}
