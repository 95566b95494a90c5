/*
 * Deletes one greeting user's stored entry. execute delegates to removeGreet, which calls the
 * greet user DAO's deleteByHost with the id given at construction.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;

/**
 * Task that removes the session with messageId through the session manager.
 */
class DeleteSessionTask extends Task
{
    private final GreetActivity activity;
    private final int messageId;

    DeleteSessionTask(GreetActivity activity, int id)
    {
        this.activity = activity;
        this.messageId = id;
    }

    /**
     * Declared as Void so execute can hand its null straight back as the task's Object result.
     */
    protected Void removeGreet()
    {
        LingAiApplication.getInstance2().getDao().getGreetUserDao().deleteByHost(messageId);
        return null;
    }
    @Override
    protected Object execute()
    {
        // Returns null; callers get no result value from this task.
        return removeGreet();
    }
}
