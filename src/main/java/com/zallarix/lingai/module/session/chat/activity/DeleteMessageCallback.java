/*
 * Runs once the list dismiss animation ends for a swiped chat message. It flags the activity for
 * refresh, records the mail id as deleted, drops the row from the adapter and starts the server
 * delete on the primary executor.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.calendar.animation.ListDismissAnimator;

class DeleteMessageCallback implements ListDismissAnimator.DismissCallback {

    final MessageTaskCallback host;

    final AbstractChatMessage item;

    DeleteMessageCallback(MessageTaskCallback host, AbstractChatMessage message) {

        this.host = host;
        this.item = message;
    }

    @Override
    public void onDismissed(int position) {
        host.activity.needRefresh = true;
        host.activity.deleted.add(item.getMailId());
        // Skips removal when the position is past the end, e.g. position 5 with a count of 5, but
        // the server delete still runs.
        if (position < host.activity.adapter.getCount()) {
            host.activity.adapter.getItems().remove(position);
            host.activity.listView.postDelayed(new NotifyAdapterRunnable(this), 0);
        }

        LingAiApplication.getInstance2().getPrimaryExecutor()
                .execute(new DeleteMessageTask(this));
    }
}
