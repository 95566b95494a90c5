/*
 * AsyncTask tied to one SessionSummary of LastCollectActivity. doInBackground calls the collect
 * user DAO's markRead for that user id on a worker thread. onPostExecute hands off to
 * onDeleteDone, which runs the base method and then refreshes the adapter on the main thread.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.dao.SessionSummary;

/**
 * Removes one user's collect record in the background, then refreshes the adapter.
 */
class MarkCollectReadTask extends AsyncTask<Void, Void, Void>
{
    private final LastCollectActivity activity;
    private final SessionSummary summary;

    MarkCollectReadTask(LastCollectActivity activity, SessionSummary summary)
    {
        this.activity = activity;
        this.summary = summary;
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        LingAiApplication.getInstance2().getDao().getLastCollectUserDao().markRead(summary.getUserId());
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
        // Only the view is refreshed; collectList itself is not changed here.
        activity.adapter.notifyDataSetChanged();
    }
}
