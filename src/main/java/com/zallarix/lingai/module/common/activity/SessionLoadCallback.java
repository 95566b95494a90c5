/*
 * Drives a chain of history chat loads and ends it by publishing session state. Each success reads
 * loadType, loadFlag and minTime from the response bundle. A non-zero loadType requests the next
 * batch with HomeActivity.emptyCallback, and a loadType of 0 ends the chain. Failures and flag
 * acknowledgements do nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.os.Bundle;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import de.greenrobot.event.EventBus;

final class SessionLoadCallback extends BaseHttpTask
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onSessionAck(flagtask, (Bundle)obj);
    }

    public void onSessionAck(FlagTask flagtask, Bundle bundle)
    {
    }

    public void onSessionSuccess(Task task, HttpResponse2 httpresponse2)
    {
        Bundle bundle = (Bundle)httpresponse2.getBody();
        int i = bundle.getInt("loadType");
        int j = bundle.getInt("loadFlag");
        double d = bundle.getDouble("minTime");
        // A Bundle returns 0 for a missing key, so a body without loadType also ends the chain
        // here.
        if (i == 0)
        {
            // Publishes the sessions the synced messages updated, the unread total and saves
            // sessions only once loading is done.
            EventBus.getDefault().post(new AppEvent(EventType.SESSION_LIST_UPDATE, LingAiApplication.getAccount().getSessionList()));
            EventBus.getDefault().post(new AppEvent(EventType.UNREAD_COUNT, Integer.valueOf(LingAiApplication.getAccount().getAllUnreadCount())));
            // The session table is written after both events are posted, so listeners get the
            // in-memory list before it is saved.
            Account.getAccount().updateSessionDB();
        } else
        {
            ChatRequests.loadHistoryChats(i, j, d, HomeActivity.emptyCallback);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onSessionSuccess(task, (HttpResponse2)obj);
    }

    SessionLoadCallback()
    {
    }
}
