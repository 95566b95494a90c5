/*
 * Handles the result of a blacklist refresh on a BlackListActivity. A non-empty response replaces
 * the activity's list, while an empty one hides the list and shows the tips layout instead.
 * Pull-to-load follows page size, and the refresh state is ended whether the request succeeds or
 * fails.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class BlackListRefreshCallback extends ErrorToaster
{
    private final BlackListActivity activity;

    BlackListRefreshCallback(BlackListActivity activity, Activity context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Object result)
    {
        onLoadList(task, (ArrayList) result);
    }

    public void onLoadList(FlagTask task, ArrayList blackList)
    {
    }

    public void applyBlackList(Task task, HttpResponse2 response)
    {
        @SuppressWarnings("unchecked")
        ArrayList loadList = (ArrayList) response.getBody();
        // On an empty response the old rows stay in blackList; only the views change.
        if (loadList.size() > 0)
        {
            activity.blackList.clear();
            activity.blackList.addAll(loadList);
            // After the replace, blackList holds exactly the loaded rows, so a count below
            // pageSize, e.g. 5 of 20, turns pull-loading off.
            if (activity.blackList.size() < activity.pageSize)
            {
                activity.listView.setPullLoadEnable(false);
            }
            else
            {
                activity.listView.setPullLoadEnable(true);
            }
            activity.adapter.notifyDataSetChanged();
        }
        else
        {
            activity.listView.setVisibility(View.GONE);
            activity.tipsLayout.setVisibility(View.VISIBLE);
        }
        activity.listView.stopRefresh();
    }

    @Override
    public void onTaskFailed(final Task task, final Exception ex) {
        activity.listView.stopRefresh();
        activity.showTip("获取失败");
    }

    @Override
    public void onTaskSucceeded(Task task, Object result)
    {
        applyBlackList(task, (HttpResponse2) result);
    }
}
