/*
 * Finishes a message deletion. It unpacks the row position and message from the response body,
 * sets a DeleteMessageCallback for that message on the activity's messageHelper, and asks the
 * helper to dismiss the row.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class MessageTaskCallback extends ErrorToaster {


    MessageTaskCallback(WhisperActivity whisperActivity, Activity context) {
        super(context);
        this.activity = whisperActivity;

    }

    final WhisperActivity activity;

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object result) {
        onFlagTaskResult(task, (Void) result);
    }

    public void onFlagTaskResult(FlagTask task, Void result) {
    }

    public void onDeleteResult(Task task, HttpResponse2 result) {
        // The body must be an Object array of {Integer position, AbstractChatMessage}, as
        // MessageMenuListener builds it.
        Object values[] = ((Object[]) result.getBody());
        int position = ((Integer) values[0]).intValue();
        AbstractChatMessage message = (AbstractChatMessage) values[1];
        // The dismiss callback is set before dismissItem, so it is already in place when the
        // dismissal starts.
        activity.messageHelper.setDismissCallback(new DeleteMessageCallback(this, message));
        // The helper gets position + 1, so row 3 is dismissed as 4.
        activity.messageHelper.dismissItem(position + 1);
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onDeleteResult(task, (HttpResponse2) result);
    }

}
