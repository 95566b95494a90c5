/*
 * Handles the response to a request for older chat messages. On success it inserts the returned
 * messages at the top of the adapter's list and keeps the list on the rows that were showing
 * before, then ends the refresh. On failure it only clears busy and stops the refresh.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import java.util.ArrayList;
import java.util.List;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

class HistoryLoadCallback extends BaseHttpTask {
    final SecretaryActivity activity;

    HistoryLoadCallback(SecretaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Object result) {
        onMessagesPrepended(task, (ArrayList<AbstractChatMessage>) result);
    }

    public void onLoadMessagesSuccess(Task task, HttpResponse2<ArrayList<AbstractChatMessage>> result) {
        // busy is cleared on success and on failure alike, even when the body is null.
        activity.busy = false;

        List<AbstractChatMessage> messages = activity.adapter.getItems();

        ArrayList<AbstractChatMessage> items = result.getBody();
        // A null body skips both the insert and stopRefresh.
        if (items != null) {
            int inserted = items.size();
            messages.addAll(0, items);
            activity.adapter.notifyDataSetChanged();

            // Selecting the number of inserted rows lands on the row that was first before the
            // insert: with 20 older messages prepended, setSelection(20) is called.
            activity.listView.setSelection(inserted);
            activity.listView.stopRefresh();
        }
    }

    public void onMessagesPrepended(FlagTask task, ArrayList<AbstractChatMessage> result) {
    }

    @Override
    public void onTaskFailed(Task task, Exception exception) {
        activity.busy = false;
        activity.listView.stopRefresh();
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        onLoadMessagesSuccess(task, (HttpResponse2<ArrayList<AbstractChatMessage>>) result);
    }
}
