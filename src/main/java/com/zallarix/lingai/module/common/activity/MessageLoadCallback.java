/*
 * Chains requests for newer chats. Each success reads loadType, loadFlag and minTime from the
 * response bundle and, unless loadType is 0, requests the next batch with the home activity's
 * sessionCallback. A loadType of 0 ends the chain; failures and flag acknowledgements do nothing.
 */
package com.zallarix.lingai.module.common.activity;

import android.os.Bundle;

import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

class MessageLoadCallback extends BaseHttpTask
{

    @Override
    public void onFlagTaskCompleted(FlagTask flagtask, Object obj)
    {
        onMessageAck(flagtask, (Bundle)obj);
    }

    public void onMessageAck(FlagTask flagtask, Bundle bundle)
    {
    }

    public void onMessageSuccess(Task task, HttpResponse2 httpresponse2)
    {
        Bundle bundle = (Bundle)httpresponse2.getBody();
        int i = bundle.getInt("loadType");
        int j = bundle.getInt("loadFlag");
        // Bundle getters return 0 for a missing key, so a body without loadType also stops the
        // chain.
        double d = bundle.getDouble("minTime");
        if (i != 0)
        {
            ChatRequests.loadNewerChats(i, j, d, activity.sessionCallback);
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
    }

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onMessageSuccess(task, (HttpResponse2)obj);
    }

    MessageLoadCallback(HomeActivity homeactivity)
    {
        super();
        activity = homeactivity;
    }

    final HomeActivity activity;
}
