package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

/**
 * Deletes one message from the local database on a background executor.
 */
class DeleteMessageTask extends Task {


    DeleteMessageTask(ChatToUserActivity activity, AbstractChatMessage message) {
        this.activity = activity;
        this.message = message;
    }


    final ChatToUserActivity activity;
    final AbstractChatMessage message;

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
