/*
 * Background loader for LastCollectActivity. doInBackground reads the current account's collect
 * records from the DAO and passes them to bindUsers on the worker thread. onPostExecute then goes
 * through showLastCollect, which appends the records to collectList on the main thread and chooses
 * between the list and the tips view.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zallarix.lingai.app.LingAiApplication;

import java.util.ArrayList;

/**
 * Loads stored collect records in the background and shows them, or the empty tips.
 */
class LoadCollectTask extends AsyncTask<Void, Void, ArrayList>
{
    private final LastCollectActivity activity;

    LoadCollectTask(LastCollectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... voids)
    {
        // The DAO result is cast to a raw ArrayList, so the element type is not checked here.
        ArrayList list = (ArrayList) LingAiApplication.getInstance2().getDao().getLastCollectUserDao().loadForCurrentAccount();

        // Runs on the background thread; bindUsers must not touch views.
        activity.bindUsers(list);
        return list;
    }
    @Override
    protected void onPostExecute(ArrayList list)
    {
        showLastCollect(list);
    }
    protected void showLastCollect(ArrayList list)
    {
        super.onPostExecute(list);
        // Appends to collectList; the list must be cleared first on a reload to avoid duplicates.
        activity.collectList.addAll(list);
        // The test covers the whole collectList, not just the rows just loaded; for example, 0
        // loaded with 2 already present still shows the list.
        if(activity.collectList.size()>0)
        {
            // Both views are set explicitly so an earlier empty state is undone.
            activity.listView.setVisibility(View.VISIBLE);
            activity.tipsLayout.setVisibility(View.GONE);
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            activity.listView.setVisibility(View.GONE);
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsText.setText("暂时还没有人收藏你");
        }

    }
}
