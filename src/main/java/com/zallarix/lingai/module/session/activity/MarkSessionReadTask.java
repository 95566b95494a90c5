/*
 * Counterpart of MarkCollectReadTask for greetings. The stored markRead for the session's user id
 * runs on a worker thread. The onPostExecute path through onDeleteDone refreshes GreetActivity's
 * adapter on the main thread.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.dao.SessionRecord;

/**
 * Marks one greeting session's user as read in storage, then refreshes the list.
 */
class MarkSessionReadTask extends AsyncTask<Void, Void, Void>
{
    private final GreetActivity activity;
    private final SessionRecord session;

    MarkSessionReadTask(GreetActivity activity, SessionRecord session)
    {
        this.activity = activity;
        this.session = session;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // Calls markRead, not removeSession; removing the row from the list is left to the caller.
        LingAiApplication.getInstance2().getDao().getGreetUserDao().markRead(session.getUserId());
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        onDeleteDone(aVoid);
    }
    protected void onDeleteDone(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // The in-memory SessionRecord status is not changed here, so the refresh draws whatever
        // status the record already holds.
        activity.adapter.notifyDataSetChanged();
    }
}
