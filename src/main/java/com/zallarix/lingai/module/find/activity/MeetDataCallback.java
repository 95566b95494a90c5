/*
 * Callback for the meet list request of MeetActivity. The historyMode flag set by
 * MeetRefreshListener decides whether results are appended after load-more or replace the list
 * after a refresh. The FlagTask path ends in an empty handler.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;
import java.util.List;

class MeetDataCallback extends ErrorToaster {
    final MeetActivity activity;


    MeetDataCallback(MeetActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object result) {
        this.onMeetList(task, (ArrayList) result);
    }


    public void onMeetList(FlagTask task, ArrayList list) {
    }


    public void handleMeetResult(Task task, HttpResponse2 response) {
        // 8 is View.GONE, so any earlier error view is hidden once data arrives.
        this.activity.errorLayout.setVisibility(8);
        if (this.activity.historyMode) {
            this.activity.meetAdapter.addItems((List) response.getBody());
            this.activity.listView.stopLoadMore();
        } else {
            this.activity.meetAdapter.setItems((List) response.getBody());
            this.activity.listView.stopRefresh();
        }

    }


    @Override
    public void onTaskFailed(Task task, Exception e) {
        // Any failure clears the list, shows the error layout (0 is View.VISIBLE), and stops both
        // loading indicators, since the request may have come from either gesture.
        this.activity.meetAdapter.setItems(null);
        this.activity.errorText.setText("网络信号不正常，请检查网络");
        this.activity.errorLayout.setVisibility(0);
        this.activity.listView.stopLoadMore();
        this.activity.listView.stopRefresh();
    }


    @Override
    public void onTaskCompleted(Task task, Object result) {
        this.handleMeetResult(task, (HttpResponse2) result);
    }
}
