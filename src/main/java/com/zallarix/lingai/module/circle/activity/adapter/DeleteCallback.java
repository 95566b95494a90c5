package com.zallarix.lingai.module.circle.activity.adapter;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.circle.activity.dialogs.DialogUtil;

import de.greenrobot.event.EventBus;

class DeleteCallback extends BaseHttpTask {

    final CommentAdapter.CommentViewHolder holder;

    DeleteCallback(CommentAdapter.CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object object) {
        onFlagTaskCompleted(task, (Void) object);
    }

    public void onFlagTaskCompleted(FlagTask task, Void result) {
        // nothing to do here
    }

    /**
     * Removes the comment from the list by its guid, as from every list set later (the list may have
     * been replaced by a detail answer since the menu showed). The posted count is the size after
     * removal.
     */
    public void onTaskCompleted(Task task, HttpResponse2 object) {
        DialogUtil.dismissDialog(holder.adapter.dialog);
        holder.adapter.deleted.add(holder.comment.guid);
        holder.adapter.setComments(holder.adapter.comments);
        //通知更新Trends的评论数
        EventBus.getDefault().post(new AppEvent(EventType.TRENDS_COMMENT_COUNT,
                new int[] { holder.adapter.groupId, holder.adapter.comments.size()}));
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // On failure only the menu is closed, and the list stays unchanged.
        DialogUtil.dismissDialog(holder.adapter.dialog);
    }

    @Override
    public void onTaskCompleted(Task task, Object object) {
        onTaskCompleted(task, (HttpResponse2) object);
    }
}
