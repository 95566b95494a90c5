/*
 * Runs when the dismiss animation for a deleted row ends. It records the message's mail id in the
 * activity's deleted collection, drops the row from the adapter's list and refreshes the list.
 * Only then does it queue DeleteMessageTask on the application executor, which deletes the message
 * through chatDao.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.animation.ListDismissAnimator;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class DeleteConfirmListener implements ListDismissAnimator.DismissCallback {
    final DeleteCallback callback;

    final AbstractChatMessage item;

    DeleteConfirmListener(DeleteCallback callback, AbstractChatMessage item) {
        this.callback = callback;
        this.item = item;
    }

    @Override
    public void onDismissed(int position) {
        // needRefresh tells the activity that the message list was modified.
        callback.activity.needRefresh = true;
        callback.activity.deleted.add(item.getMailId());
        // remove(int) removes by index, using the position the animator reports, not the message
        // object.
        callback.activity.adapter.getItems().remove(position);
        callback.activity.adapter.notifyDataSetChanged();

        Task task = new DeleteMessageTask(this);
        LingAiApplication.getInstance2().getExecutor().execute(task);
    }

}
