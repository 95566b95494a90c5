/*
 * Handles the result of a message delete request: on success it unpacks the row position and
 * message from the response body, sets a DeleteConfirmListener for that message on the activity's
 * loader and starts the row's dismiss animation. A failed request changes nothing.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class DeleteCallback extends BaseHttpTask {
    final SecretaryActivity activity;

    DeleteCallback(SecretaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object result) {
        onVoidResult(task, (Void) result);
    }

    public void onVoidResult(FlagTask task, Void result) {
    }

    public void onDeleteSuccess(Task task, HttpResponse2<Object[]> result) {
        Object[] values = result.getBody();

        // The body must be an array holding an Integer position at index 0 and the message at
        // index 1, the same layout ItemActionListener builds for its local delete path.
        int position = (Integer) values[0];
        AbstractChatMessage item = (AbstractChatMessage) values[1];

        // The listener holding this message is set before dismissItem, so it is in place before
        // the dismiss animation starts.
        activity.loader.setDismissCallback(new DeleteConfirmListener(this, item));
        // The loader row is offset by one from the position, so position 4 dismisses loader row 5.
        activity.loader.dismissItem(1 + position);
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onDeleteSuccess(task, (HttpResponse2<Object[]>) result);
    }
}
