/*
 * Handles the reply to a request that marks the inform list's messages as read. On success it sets
 * rstatus to 1 on every item in the adapter's list and redraws the list. Failures and flag results
 * do nothing. Each Object overload casts its argument and forwards to the typed overload of the
 * same name.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.WYPageimmsgModel;

class InformReadCallback extends ErrorToaster {

    final WeiYuInformAdapter.InformViewHolder holder;

    /**
     * 进入消息，标记为已读
     */
    InformReadCallback(WeiYuInformAdapter.InformViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onFlagResult(FlagTask flag, Object result) {
        onFlagResult(flag, (Void) result);
    }

    public void onFlagResult(FlagTask flag, Void result) {

    }

    public void onTaskSuccess(Task task, HttpResponse2 response) {
        // Each item is cast to WYPageimmsgModel, so a list holding any other type throws
        // ClassCastException.
        for (int i = 0; i < holder.adapter.items.size(); i++) {
            WYPageimmsgModel msgModel = (WYPageimmsgModel) holder.adapter.items.get(i);
            msgModel.rstatus = 1;
            holder.adapter.items.set(i, msgModel);
        }
        // Runs once after the loop, so every row is redrawn with its new read state.
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {

    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        onTaskSuccess(task, (HttpResponse2) result);
    }
}
