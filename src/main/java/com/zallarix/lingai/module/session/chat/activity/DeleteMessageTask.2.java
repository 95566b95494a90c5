package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.task.Task;

/**
 * Background task that removes the dismissed message from the chat store.
 */
class DeleteMessageTask extends Task {

    final DeleteMessageCallback host;

    DeleteMessageTask(DeleteMessageCallback host) {
        this.host = host;
    }

    @Override
    protected Object execute() {
        return deleteMessage();
    }

    /**
     * Runs on the primary executor, not the UI thread; the return value is always null.
     */
    protected Void deleteMessage() {
        host.host.activity.chatDao.delete(host.item);
        return null;
    }
}
