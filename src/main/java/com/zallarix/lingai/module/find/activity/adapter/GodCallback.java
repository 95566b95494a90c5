/*
 * Handles the result of the request a voice row's left button sends. On success it raises the
 * model's godnum and redraws the list; on failure it only redraws the list.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class GodCallback extends ErrorToaster {

    final WeiYuVoiceAdapter.VoiceItemHolder holder;

    GodCallback(WeiYuVoiceAdapter.VoiceItemHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onTaskSuccess(Task task, HttpResponse2 response) {
        // holder.model is read when the result arrives, so the count goes up on whatever model the
        // row holds at that moment.
        ++holder.model.godnum;
        holder.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onTaskFailed(Task task, Exception error) {
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onVoidResult(FlagTask task, Void result) {
    }
    
}
