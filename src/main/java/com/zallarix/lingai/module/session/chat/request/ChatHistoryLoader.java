/*
 * Pages chat history out of the DAO for one contact and chat type as a background Task. Each
 * execute call asks the DAO for up to pageSize (15) messages, passing lastTime as the cursor. It
 * then moves lastTime to the time of the first message returned, so the next call continues from
 * there.
 */
package com.zallarix.lingai.module.session.chat.request;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.module.session.chat.dao.ChatDao;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;

import java.util.List;

public class ChatHistoryLoader extends Task {
    public final int pageSize = 15;
    protected int userId = 0;
    protected int chatType = 0;
    protected boolean reachedEnd = false;
    /**
     * Starts at 0.0, so the first page is requested with a zero cursor.
     */
    protected double lastTime;
    protected ChatDao chatDao;

    public ChatHistoryLoader(int type, int id, ChatDao dao) {
        chatType = type;
        userId = id;
        chatDao = dao;
    }

    protected List loadPage() {
        List list = chatDao.loadHistory(userId,chatType, lastTime, pageSize);
        if (list != null && list.size() > 0) {
            lastTime = ((AbstractChatMessage) list.get(0)).getTime();
            // A short page, for example 9 of 15, is taken as the last one. An empty or null list
            // leaves both lastTime and reachedEnd unchanged.
            if (list.size() < pageSize) {
                reachedEnd = true;
            }
        }

        return list;
    }

    public boolean hasReachedEnd() {
        return reachedEnd;
    }

    @Override
    protected Object execute() {
        return loadPage();
    }


}
