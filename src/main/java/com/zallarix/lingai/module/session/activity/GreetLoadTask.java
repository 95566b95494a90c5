/*
 * Loads the current account's greet users from the local DAO off the main thread and hands them to
 * the GreetActivity through bindUsers. Then, on the main thread, it appends them to the session
 * list and shows either the list or an empty-state tip.
 */
package com.zallarix.lingai.module.session.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lingai.app.LingAiApplication;

import java.util.ArrayList;

class GreetLoadTask extends AsyncTask<Void, Void, ArrayList>
{
    private final GreetActivity activity;

    GreetLoadTask(GreetActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected ArrayList doInBackground(Void... voids)
    {
        ArrayList list = (ArrayList) LingAiApplication.getInstance2().getDao().getGreetUserDao().loadForCurrentAccount();

        activity.bindUsers(list);
        return list;
    }
    @Override
    protected void onPostExecute(ArrayList list)
    {
        showGreets(list);
    }
    protected void showGreets(ArrayList list)
    {
        super.onPostExecute(list);
        LogHelper.info("jt",activity.sessionList.toString());
        // Rows are appended rather than replacing what sessionList already holds, and the tip
        // shows only if the combined list is still empty.
        activity.sessionList.addAll(list);
        if(activity.sessionList.size()>0)
        {
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            activity.listView.setVisibility(View.GONE);
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsText.setText("暂时还没有人和你打招呼");
            activity.adapter.notifyDataSetChanged();
        }
    }

}
