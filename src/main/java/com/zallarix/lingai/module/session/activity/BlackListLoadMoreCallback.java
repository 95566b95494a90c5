/*
 * Handles the result of a request for the next page of the blacklist on a BlackListActivity. A
 * successful response is appended to the activity's list, and pull-to-load is switched on or off
 * by page size. The list's load-more state is ended on success and on failure.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class BlackListLoadMoreCallback extends ErrorToaster
{
    private final BlackListActivity activity;

    BlackListLoadMoreCallback(BlackListActivity activity, Activity context)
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

    public void appendBlackList(Task task, HttpResponse2 response)
    {
        @SuppressWarnings("unchecked")
        ArrayList loadList = (ArrayList) response.getBody();
        activity.blackList.addAll(loadList);
        // A short page means there are no more rows to fetch; e.g. with pageSize 20 and 7 rows
        // returned, further pull-loading is turned off.
        if (loadList.size() < activity.pageSize)
        {
            activity.listView.setPullLoadEnable(false);
        }
        else
        {
            activity.listView.setPullLoadEnable(true);
        }
        activity.adapter.notifyDataSetChanged();
        activity.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(final Task task, final Exception ex) {
        activity.listView.stopLoadMore();
        activity.showTip("获取失败");
    }

    @Override
    public void onTaskSucceeded(Task task, Object result)
    {
        appendBlackList(task, (HttpResponse2) result);
    }
}
