/*
 * On a background task, requests history chats starting from the newest stored chat time when
 * chats exist, or from the current time in seconds otherwise, passing HomeActivity.emptyCallback.
 * The two cases also differ in type and flag: 2 and 2 versus 1 and 1.
 */
package com.zallarix.lingai.module.common.activity;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.chat.request.ChatRequests;
import com.zallarix.lib.task.Task;

class SyncChatTask extends Task
{

    @Override
    protected Object execute()
    {
        return syncChatInBackground();
    }

    protected Void syncChatInBackground()
    {
        ChatDao chatdao = LingAiApplication.getInstance2().getDao().getChatDao();
        if (chatdao.hasChatMessages())
        {
            ChatRequests.loadHistoryChats(2, 2, chatdao.getLatestTime(), HomeActivity.emptyCallback);
        } else
        {
            ChatRequests.loadHistoryChats(1, 1, System.currentTimeMillis() / 1000L, HomeActivity.emptyCallback);
        }
        return null;
    }

    SyncChatTask(HomeActivity homeactivity)
    {
        super();
        activity = homeactivity;
    }

    final HomeActivity activity;
}
