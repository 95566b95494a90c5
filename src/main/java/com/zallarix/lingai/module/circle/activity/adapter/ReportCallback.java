/*
 * Handles a successful report of a trend. After a toast it puts the holder's VoteCallback into add
 * mode, then asks RequestLauncher to change the follow relation of the trend's author, with that
 * callback receiving the result.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * Result of 举报并拉黑: once the trend is reported, its author goes on the black list.
 */
class ReportCallback extends ErrorToaster {

    final TrendsAdapter.ViewHolder holder;

    ReportCallback(TrendsAdapter.ViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onLoadSuccess(Task task, Object result) {
        Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
        ((VoteCallback) holder.voteCallback).add = true;
        RequestLauncher.setFollow(true, holder.trend.user, holder.voteCallback);
    }
}
