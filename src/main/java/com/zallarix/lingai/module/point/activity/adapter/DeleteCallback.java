/*
 * Removes a deleted comment from its list once a delete request finishes. The task callbacks cast
 * the finished task's result and pass it to onDeleteSuccess, which edits the comment list held by
 * the holder's adapter.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.app.Activity;

import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class DeleteCallback extends ErrorToaster {
    final PointCommentAdapter.CommentHolder holder;

    DeleteCallback(PointCommentAdapter.CommentHolder commentHolder, Activity context) {
        super(context);
        this.holder = commentHolder;
    }

    public void onTextResult(FlagTask task, String result) {
    }

    public void onDeleteSuccess(Task task, HttpResponse2 httpResponse) {
        // remove(Object) drops the first element equal to this holder's comment, and
        // notifyDataSetChanged is needed so the list redraws without it.
        this.holder.adapter.items.remove(this.holder.comment);
        this.holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object o) {
        onTextResult(task, (String) o);
    }

    @Override
    public void onTaskCompleted(Task task, Object obj) {
        onDeleteSuccess(task, (HttpResponse2) obj);
    }
}
