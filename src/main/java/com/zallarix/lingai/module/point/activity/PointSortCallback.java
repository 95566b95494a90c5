/*
 * Receives the point category list for a PointFragment. A network success stores the body as
 * extraData, shows it through mineAdapter and ends secondListView's refresh, and a failure shows a
 * tip and also ends the refresh. Cached results are handed to onSortLoaded.
 */
package com.zallarix.lingai.module.point.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * 功能：观点分类回调
 */
class PointSortCallback extends ErrorToaster
{
    final PointFragment pointFragment;

    PointSortCallback(PointFragment fargment, Fragment fragment)
    {
        super(fragment);
        this.pointFragment = fargment;
    }

    @Override
    public void onCacheLoaded(FlagTask task, Object result)
    {
        onSortLoaded(task, (ArrayList) result);
    }

    public void onSortLoaded(FlagTask task, ArrayList sorts)
    {
    }

    /**
     * Expects the response body to be an ArrayList; any other type throws ClassCastException at
     * the cast.
     */
    public void onSortResult(Task task, HttpResponse2 response)
    {
        pointFragment.extraData = (ArrayList) response.getBody();
        pointFragment.mineAdapter.setItems(pointFragment.extraData);
        pointFragment.mineAdapter.notifyDataSetChanged();
        pointFragment.secondListView.stopRefresh();
    }

    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        pointFragment.showTip("获取失败");
        pointFragment.secondListView.stopRefresh();
    }

    @Override
    public void onTaskSuccess(Task task, Object result)
    {
        onSortResult(task, (HttpResponse2) result);
    }
}
