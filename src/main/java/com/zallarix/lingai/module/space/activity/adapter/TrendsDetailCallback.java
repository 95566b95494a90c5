/*
 * Reacts to the fetch started by TrendsClickListener. On any HTTP reply it marks the message read,
 * hides the row's unread icon, and opens the trend detail screen with a model built from the
 * message's fields. Failures are ignored, so the row stays unread and nothing opens.
 */
package com.zallarix.lingai.module.space.activity.adapter;

import android.view.View;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.module.circle.activity.TrendsDetailActivity;
import com.zallarix.lingai.module.circle.model.TrendsModel;

class TrendsDetailCallback extends BaseHttpTask {

    final TrendsClickListener parent;

    TrendsDetailCallback(TrendsClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTaskCompleted(FlagTask flagTask, Object o) {
        onStringResult(flagTask, (String) o);
    }

    public void onStringResult(FlagTask flagTask, String s) {}

    public void onTrendsResponse(Task task, HttpResponse2 result) {
        //更新为已读状态
        parent.trends.read=1;
        parent.holder.unreadIcon.setVisibility(View.GONE);
        TrendsModel trend = new TrendsModel();
        // The message's mid becomes the trend id and its brtype becomes the type.
        trend.id = parent.trends.mid;
        trend.type = parent.trends.brtype;
        trend.brid = parent.trends.brid;
        trend.user = parent.trends.user;
        parent.holder.outer.activity.startActivity(TrendsDetailActivity.createIntentByModel(
                parent.holder.outer.activity, trend, false));
    }

    @Override
    public void onTaskFailed(Task task, Exception error) {

    }

    @Override
    public void onTaskCompleted(Task task, Object o) {
        onTrendsResponse(task, (HttpResponse2) o);
    }
}
