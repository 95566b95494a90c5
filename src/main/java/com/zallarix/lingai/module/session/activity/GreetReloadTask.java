/*
 * AsyncTask started by GreetActivity. The loop runs on a worker thread and changes SessionRecord
 * objects the adapter also holds. onPostExecute runs on the main thread and passes through
 * onMarkDone, which calls the base method and then refreshes the adapter so the new statuses are
 * drawn.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.dao.SessionRecord;

import java.util.ArrayList;

/**
 * Clears the unread status of each greeting session, both in memory and in storage.
 */
class GreetReloadTask extends AsyncTask<Void, Void, Void>
{
    private final GreetActivity activity;

    GreetReloadTask(GreetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // Iterates sessionList off the main thread; the list must not change while this runs.
        for (SessionRecord sessionRecord : (ArrayList<SessionRecord>) activity.sessionList)
        {
            // Only sessions with a status above 0 are written, which avoids needless storage
            // calls.
            if (sessionRecord.getStatus() > 0)
            {
                // Each record is reset in memory and marked read in storage by user id; for
                // example, a session with status 3 becomes 0 and its user's stored row is marked
                // read.
                sessionRecord.setStatus(0);
                LingAiApplication.getInstance2().getDao().getGreetUserDao().markRead(sessionRecord.getUserId());
            }
        }
        return null;
    }
    @Override
    protected void onPostExecute(Void aVoid)
    {
        onMarkDone(aVoid);
    }
    protected void onMarkDone(Void aVoid)
    {
        super.onPostExecute(aVoid);
        // This runs on the main thread, so it is where the adapter can be told about the statuses
        // changed in the background.
        activity.adapter.notifyDataSetChanged();
    }
}
