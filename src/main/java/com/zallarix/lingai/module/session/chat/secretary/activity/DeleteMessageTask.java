/*
 * Task that deletes one message through the activity's chatDao, reaching both the activity and the
 * message through the DeleteConfirmListener that created it; its result is always null.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import com.zallarix.lib.task.Task;

class DeleteMessageTask extends Task {
    final DeleteConfirmListener listener;

    DeleteMessageTask(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object execute() {
        return deleteMessage();
    }

    protected Void deleteMessage() {
        listener.callback.activity.chatDao.delete(listener.item);
        return null;
    }

}
