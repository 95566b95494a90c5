/*
 * Handles the reply to removing a user from the circle, sent by CancelCircleClickListener through
 * MeetHolder's leaveCallback. On success it closes the adapter's current dialog and redraws the
 * list, so the row's circle icon follows the user's new relation. On failure it closes the dialog
 * and shows a tip on the host screen.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;
import android.app.Dialog;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.activity.MeetActivity;

class LeaveCircleCallback extends ErrorToaster
{
    final MeetAdapter.MeetHolder holder;
    
    LeaveCircleCallback(MeetAdapter.MeetHolder holder,Activity activity)
    {
        super(activity);
        this.holder=holder;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask flagTask, Object result)
    {
        handleVoidResult(flagTask, (Void) result);
    }

    public void handleVoidResult(FlagTask flagTask, Void result)
    {
    }
    
    public void handleSuccess(Task task,HttpResponse2 response)
    {
        if(holder.adapter.dialog!=null){
            holder.adapter.dialog.dismiss();
        }
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskCompleted(Task task, Object result)
    {
        handleSuccess(task, (HttpResponse2)result);
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        // The tip after this casts the adapter's context to MeetActivity, so this callback works
        // only under that activity.
        if (holder.adapter.dialog != null) {
            Dialog dialog = holder.adapter.dialog;
            dialog.dismiss();
        }
        ((MeetActivity)holder.adapter.context).showTip("移出领爱圈失败！");
    }
}
