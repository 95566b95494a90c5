/*
 * Receives the results of point-list loads for a PointFragment and writes them straight into its
 * listData, adapter and list view. A cache hit fills the list once, guarded by cacheLoaded, and
 * keeps those rows in cachedPoints. A network success replaces the whole list and turns
 * pull-to-load on or off from the page size. A failure shows a tip and ends the refresh animation.
 */
package com.zallarix.lingai.module.point.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 功能：加载数据回调
 */
class PointListCallback extends ErrorToaster
{
    final PointFragment pointFragment;
    PointListCallback(PointFragment fragment, Fragment fragment4)
    {
        super(fragment4);
        this.pointFragment = fragment;
    }
    @Override
    public void onCacheLoaded(FlagTask task, Object result)
    {
        onPageAppended(task, (ArrayList) result);
    }
    public void onPageAppended(FlagTask task, ArrayList result)
    {
        // Only the first cache delivery is shown; later deliveries are ignored once cacheLoaded is
        // true.
        if (!pointFragment.cacheLoaded)
        {
            pointFragment.cachedPoints = result;
            pointFragment.listData.addAll(pointFragment.cachedPoints);
            pointFragment.listAdapter.notifyDataSetChanged();
            pointFragment.cacheLoaded = true;
        }
    }
    public void onPageRefreshed(Task task, HttpResponse2 response)
    {

        // A short page means there is no more data: with pageSize 20, a body of 12 points disables
        // load-more, while a body of 20 keeps it on.
        if(((ArrayList) response.getBody()).size()<pointFragment.pageSize){
            pointFragment.listView.setPullLoadEnable(false);
        }else{
            pointFragment.listView.setPullLoadEnable(true);
        }
        pointFragment.listData.clear();
        pointFragment.listData.addAll((Collection) response.getBody());
        pointFragment.listAdapter.notifyDataSetChanged();
        pointFragment.listView.stopRefresh();
    }
    @Override
    public void onTaskFailed(Task task, Exception e)
    {
        pointFragment.showTip("获取失败");
        pointFragment.listView.stopRefresh();
    }
    @Override
    public void onTaskSuccess(Task task, Object result)
    {
        onPageRefreshed(task, (HttpResponse2) result);
    }
}
