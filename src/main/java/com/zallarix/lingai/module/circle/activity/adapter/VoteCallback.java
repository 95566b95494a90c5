/*
 * Applies a successful black-list request to the trend's relation and shows a toast; the caller
 * sets add before sending.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;

/**
 * Result of putting the trend's author on (add) or off the black list: sets or clears the
 * relation's black bit (0x2).
 */
class VoteCallback extends BaseHttpTask {

    final TrendsAdapter.ViewHolder holder;
    final Activity activity;
    /**
     * true sets the bit and false clears it; MoreMenuListener sets it before each request.
     */
    boolean add = true;

    VoteCallback(TrendsAdapter.ViewHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(Task task, Object result) {
        int relation = holder.trend.getUserRelation();
        // Other bits are kept: 0x20 with add true becomes 0x22, and 0x22 with add false becomes
        // 0x20.
        holder.trend.setRelation(add ? relation | 0x2 : relation & ~0x2);
        Toast.makeText(activity, add ? "已拉黑" : "已从黑名单移出", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
