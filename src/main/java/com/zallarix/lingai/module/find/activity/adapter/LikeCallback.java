/*
 * Handles the result of the like request a voice row's middle button sends. Success raises the
 * model's upnum and redraws the list. On failure, API error code 1004 shows a tip that the entry
 * was already liked, and the list is redrawn in any failure case.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;

class LikeCallback extends ErrorToaster {

    final WeiYuVoiceAdapter.VoiceItemHolder holder;

    LikeCallback(WeiYuVoiceAdapter.VoiceItemHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onTaskSuccess(Task task, HttpResponse2 response) {
        ++holder.model.upnum;
        holder.adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onTaskFailed(Task task, Exception error) {
        // The cast needs the adapter's context to be a TitleActivity whenever this error code
        // comes back.
        if (error instanceof ApiException && ((ApiException) error).getCode() == 1004) {
            ((TitleActivity) (holder.adapter.context)).showTip("你已经赞过啦");
        }
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onVoidResult(FlagTask task, Void result) {
    }
    
}
