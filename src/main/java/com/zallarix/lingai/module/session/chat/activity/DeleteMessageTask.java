package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

/**
 * Deletes one message from the local database on a background executor.
 * Background task that removes the dismissed message from the chat store.
 */
class DeleteMessageTask extends Task {


    DeleteMessageTask(ChatToUserActivity activity, AbstractChatMessage message) {
        this.activity = activity;
        this.message = message;
        this.host = null;
    }

    DeleteMessageTask(DeleteMessageCallback host) {
        this.host = host;
        this.activity = host.host.activity;
        this.message = host.item;
    }


    final ChatToUserActivity activity;
    final AbstractChatMessage message;

    final DeleteMessageCallback host;

    /**
     * Runs on the primary executor, not the UI thread; the return value is always null.
     */
    protected Void deleteMessage() {
        // Uses the activity's chatDao, so it depends on initData having set it.
        this.activity.chatDao.delete(this.message);
        return null;
    }

    @Override
    protected Object execute() {
        return deleteMessage();
    }
}
