/*
 * Receives task results for a PointFragment and casts the untyped data to the expected type. An
 * HttpResponse2 result has its body stored as the fragment's mineData, and the red tips are then
 * refreshed from it. A FlagTask result goes to onMineDataReceived, whose body is empty here. Any
 * failure shows a short tip on the fragment.
 */
package com.zallarix.lingai.module.point.activity;

import android.support.v4.app.Fragment;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.point.model.PointMineData;

/**
 * 我的观点
 *
 */
class PointMineCallback		extends ErrorToaster
{
    final PointFragment pointFragment;

    PointMineCallback(PointFragment fragment, Fragment ownerFragment)
    {
        super(ownerFragment);
        pointFragment = fragment;
    }

    public void onMineDataReceived(FlagTask task, PointMineData data)
    {
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data)
    {
        onMineDataReceived(task, (PointMineData)data);
    }
    
    public void onMineResponse(Task task, HttpResponse2 hresponse)
    {
        // The body is stored before updateRedTips, so the field and the tips use the same object;
        // a body of another type throws ClassCastException.
        pointFragment.mineData = (PointMineData)hresponse.getBody();
        pointFragment.updateRedTips(pointFragment.mineData);
    }
    
    @Override
    public void onTaskFailed(Task task, Exception exception)
    {
        pointFragment.showTip("获取失败");
    }

   

    @Override
    public void onTaskCompleted(Task task, Object obj)
    {
        onMineResponse(task, (HttpResponse2)obj);
    }
}
