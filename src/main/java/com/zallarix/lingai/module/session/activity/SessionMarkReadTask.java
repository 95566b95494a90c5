/*
 * Background task that marks a session as read through the application's session DAO, passing the
 * stored position straight to markRead and returning no value.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;

/**
 * 会话标记为已读任务
 */
class SessionMarkReadTask extends Task {

    final int position;

    final SessionFragment fragment;

    SessionMarkReadTask(SessionFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    protected Void markRead() {
        LingAiApplication.getInstance2().getDao().getSessionDao().markRead(position);
        return null;
    }

    @Override
    protected Void execute() {
        return markRead();
    }

}
