/*
 * Applies a successful circle request to the local trend by toggling the 0x20 bit of its relation,
 * and tells the user which way it went; a failure only shows a toast.
 */
package com.zallarix.lingai.module.circle.activity.adapter;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;

/**
 * Result of 圈他/移出圈子 from the trend menu: the trend's relation flips its circle bit (0x20).
 */
class LikeCallback extends BaseHttpTask {

    final TrendsAdapter.ViewHolder holder;
    final Activity activity;

    LikeCallback(TrendsAdapter.ViewHolder holder, Activity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(Task task, Object result) {
        // XOR flips the bit whatever its state: 0x22 becomes 0x02 and shows "已移出圈子", while 0x02
        // becomes 0x22 and shows "已圈".
        int relation = holder.trend.getUserRelation() ^ 0x20;
        holder.trend.setRelation(relation);
        Toast.makeText(activity, (relation & 0x20) > 0 ? "已圈" : "已移出圈子", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
