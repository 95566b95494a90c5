/*
 * Handles the reply to the request sent from a row's left layout. On success it increments the row
 * model's godnum and redraws the adapter. On failure it only redraws the adapter, which rebinds
 * every visible row.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class GodNumCallback extends ErrorToaster {

    final WeiYuListenAdapter.ListenViewHolder holder;

    GodNumCallback(WeiYuListenAdapter.ListenViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        // A completed result must be null or a Void, or the cast throws ClassCastException.
        onVoidResult(task, (Void) result);
    }

    public void onVoidResult(FlagTask task, Void result) {
    }

    public void onGodNumSuccess(Task task, HttpResponse2 result) {
        // Only the in-memory count changes. The left icon comes from the flag that onClick stores
        // before sending the request.
        holder.model.godnum++;
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        onGodNumSuccess(task, (HttpResponse2) result);
    }
}
