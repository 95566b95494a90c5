/*
 * Handles the reply to the request sent from a row's middle layout. On success it sets the row
 * model's iszan to 1, increments zannum, and redraws the adapter. On failure it reacts only to an
 * ApiException with code 1004.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base.TitleActivity;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;

class ZanCallback extends ErrorToaster {

    final WeiYuListenAdapter.ListenViewHolder holder;

    ZanCallback(WeiYuListenAdapter.ListenViewHolder holder, Activity activity) {
        super(activity);
        this.holder = holder;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        onVoidResult(task, (Void) result);
    }

    public void onVoidResult(FlagTask task, Void result) {
    }

    public void onZanSuccess(Task task, HttpResponse2 result) {
        holder.model.iszan = 1;
        // The new count is local only. The redraw shows it together with the weiyu_icon_zan_ image
        // that iszan 1 selects.
        holder.model.zannum++;
        holder.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        if (e instanceof ApiException) {
            // For code 1004, the tip is shown through the adapter's context, which must then be a
            // TitleActivity. Other failures show nothing from this method.
            if (((ApiException) e).getCode() == 1004) {
                ((TitleActivity) holder.adapter.context).showTip("你已经赞过啦");
            }
        }
    }

    @Override
    public void onTaskSuccess(Task task, Object result) {
        onZanSuccess(task, (HttpResponse2) result);
    }
}
