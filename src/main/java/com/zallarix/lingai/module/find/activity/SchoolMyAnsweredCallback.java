/*
 * Feeds pages of answered questions into SchoolMyAnsweredActivity. The activity's isLoadMore flag
 * is set by SchoolMyAnsweredRefreshListener before each request. That flag decides whether a
 * result is appended with addItems or replaces the list with setItems, and which XListView
 * indicator is stopped. A failure shows a network tip and stops the same indicator. The FlagTask
 * overload forwards to an empty hook.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.find.model.SchoolQuesModel;

import java.util.ArrayList;
import java.util.List;

class SchoolMyAnsweredCallback extends ErrorToaster {
    final SchoolMyAnsweredActivity myAnsweredActivity;

    SchoolMyAnsweredCallback(SchoolMyAnsweredActivity myAnsweredActivity, Activity activity) {
        super(activity);
        this.myAnsweredActivity = myAnsweredActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        onAnsweredListLoaded(task, (ArrayList<SchoolQuesModel>) data);


    }

    public void onAnsweredListLoaded(FlagTask task, ArrayList<SchoolQuesModel> schoolQuesModels) {

    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        myAnsweredActivity.showTip("网络信号不正常，请检查网络");
        // The indicator is stopped on failure as well, so the list does not stay in its loading
        // state.
        if (myAnsweredActivity.isLoadMore) {
            myAnsweredActivity.listView.stopLoadMore();
        } else {
            myAnsweredActivity.listView.stopRefresh();
        }

    }

    public void onAnsweredListResult(Task task, HttpResponse2 result) {
        if (myAnsweredActivity.isLoadMore) {
            myAnsweredActivity.adapter.addItems((List<SchoolQuesModel>) result.getBody());
            myAnsweredActivity.listView.stopLoadMore();
        } else {
            myAnsweredActivity.adapter.setItems((List<SchoolQuesModel>) result.getBody());
            myAnsweredActivity.listView.stopRefresh();
        }

    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        onAnsweredListResult(task, (HttpResponse2) data);
    }
}
