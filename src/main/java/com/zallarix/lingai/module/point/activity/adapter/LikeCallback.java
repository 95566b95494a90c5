/*
 * Updates a comment row after a like request finishes. On success the icon, the count text and the
 * model's liked state change. On failure only the icon is re-enabled, so it can be tapped again.
 */
package com.zallarix.lingai.module.point.activity.adapter;

import android.app.Activity;

import com.zallarix.lingai.R;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class LikeCallback extends ErrorToaster {
    final PointCommentAdapter.CommentHolder holder;

    LikeCallback(PointCommentAdapter.CommentHolder commentHolder, Activity context) {
        super(context);
        this.holder = commentHolder;
    }

    public void onTextResult(FlagTask task, String result) {
    }

    public void onLikeSuccess(Task task, HttpResponse2 httpResponse) {
        this.holder.zanIcon.setImageResource(R.drawable.list_guandian_icon06_);
        this.holder.zanIcon.setEnabled(true);
        // The shown count is the model's laudnum plus one, so 7 becomes "8". laudnum itself is not
        // changed here; only islaud is set to 1.
        this.holder.zanCountView.setText((this.holder.comment.getLaudnum() + 1) + "");
        this.holder.comment.setIslaud(Integer.valueOf(1));
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        this.holder.zanIcon.setEnabled(true);
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object o) {
        onTextResult(task, (String) o);
    }

    @Override
    public void onTaskCompleted(Task task, Object obj) {
        onLikeSuccess(task, (HttpResponse2) obj);
    }
}
