/*
 * Handles a like-me list refresh for a LikeMeActivity. A non-empty response makes the list
 * visible, replaces likeList with it and sets pull-to-load by page size. An empty one hides the
 * list and shows a tips text. The refresh state is ended after success and after failure.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

class LikeMeLoadCallback extends ErrorToaster
{
    private final LikeMeActivity activity;

    LikeMeLoadCallback(LikeMeActivity activity, Activity context)
    {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Object result)
    {
        onLoadList(task, (ArrayList) result);
    }

    public void onLoadList(FlagTask task, ArrayList feedList)
    {
    }

    public void applyLikeMe(Task task, HttpResponse2 response)
    {
        @SuppressWarnings("unchecked")
        ArrayList loadList = (ArrayList) response.getBody();
        if (loadList.size() > 0)
        {
            // Visibility is reset here because an earlier empty response may have hidden the list
            // and shown the tips.
            activity.listView.setVisibility(View.VISIBLE);
            activity.tipsLayout.setVisibility(View.GONE);
            activity.likeList.clear();
            activity.likeList.addAll(loadList);
            // E.g. with pageSize 20, 20 rows keep pull-loading on and 19 turn it off.
            if (activity.likeList.size() < activity.pageSize)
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
            // An empty response leaves the previous likeList rows in place.
            activity.listView.setVisibility(View.GONE);
            activity.tipsLayout.setVisibility(View.VISIBLE);
            activity.tipsText.setText("暂时还没有人收藏你");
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
        applyLikeMe(task, (HttpResponse2) result);
    }
}
