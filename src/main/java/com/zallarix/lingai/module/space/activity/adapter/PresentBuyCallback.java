/*
 * Completes the request that PresentBuyClickListener sends for a status-0 present. On success it
 * turns the holder's row background white and calls setStatus(1) on the present. Failures are
 * dropped without the base class's handling, so the row keeps its grey background.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.app.Activity;
import android.graphics.Color;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class PresentBuyCallback extends ErrorToaster {
    final PresentBuyClickListener clickListener;

    PresentBuyCallback(PresentBuyClickListener clickListener, Activity activity) {
        super(activity);
        this.clickListener = clickListener;
    }

    @Override
    public void onFlagResult(FlagTask task, Object result) {
        onFlagResult(task, (String) result);
    }

    public void onFlagResult(FlagTask task, String s) {

    }

    public void onSuccess(Task task, HttpResponse2 result) {
        clickListener.holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
        clickListener.present.setStatus(1);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
    }

    @Override
    public void onSuccess(Task task, Object result) {
        onSuccess(task, (HttpResponse2) result);
    }

}
