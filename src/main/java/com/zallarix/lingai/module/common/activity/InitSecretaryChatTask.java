/*
 * Runs on a background task for the home screen. It first clears the stored chat with target
 * 10000, once per account, then asks the server for newer chats, delivering results to the home
 * activity's sessionCallback. The start time is the newest stored system message's time if any
 * exist, otherwise the current time in seconds.
 */
package com.zallarix.lingai.module.common.activity;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lib.task.Task;

class InitSecretaryChatTask extends Task
{

    @Override
    protected Object execute()
    {
        return initSecretaryChatInBackground();
    }

    protected Void initSecretaryChatInBackground()
    {
        ChatDao chatdao = LingAiApplication.getInstance2().getDao().getChatDao();
        // Done once per account: drop the stored chat with id 10000 and remember it
        if (!SharedPrefs.getUserBoolean(activity.account.getId(), "hasInitSecretaryChat", false))
        {
            chatdao.deleteByTargetId(10000L);
            SharedPrefs.putUserBoolean(activity.account.getId(), "hasInitSecretaryChat", true);
        }
        if (chatdao.hasSystemMessages())
        {
            // With stored system messages, type and flag are both 2 and loading starts from their
            // latest time. Otherwise both are 1 and the start is the current epoch second; for
            // example 12345678 ms divided by 1000 gives 12345.
            ChatRequests.loadNewerChats(2, 2, chatdao.querySystemLatestTime(), activity.sessionCallback);
        } else
        {
            ChatRequests.loadNewerChats(1, 1, System.currentTimeMillis() / 1000L, activity.sessionCallback);
        }
        return null;
    }

    InitSecretaryChatTask(HomeActivity homeactivity)
    {
        super();
        activity = homeactivity;
    }

    final HomeActivity activity;
}
