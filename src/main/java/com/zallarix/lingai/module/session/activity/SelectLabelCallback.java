/*
 * Handles the visitor screen's load-more request. Each server page is appended to the activity's
 * shared visitors list, and pull-up loading stays enabled only while pages come back full. Success
 * and failure both stop the load-more spinner.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.dao.FriendEntry;

import java.util.ArrayList;

/**
 * Next page of the visitors: appends it; a page shorter than 50 is the last.
 */
class SelectLabelCallback extends ErrorToaster<ArrayList<FriendEntry>> {

    final VisitorActivity activity;

    SelectLabelCallback(VisitorActivity visitorActivity, Activity context) {
        super(context);
        this.activity = visitorActivity;
    }

    @Override
    protected void onTaskSuccess(Object request, ArrayList<FriendEntry> visitors, boolean fromCache) {
        // The stored copy produced before the request is the first page again: only the server's
        // page is appended.
        if (fromCache) {
            return;
        }
        activity.visitors.addAll(visitors);
        activity.adapter.notifyDataSetChanged();
        // This tests the new page's size, not the whole list. For example, 50 new rows keep
        // loading on and 49 turn it off.
        activity.listView.setPullLoadEnable(visitors.size() >= 50);
        activity.listView.stopLoadMore();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.listView.stopLoadMore();
        super.onTaskFailed(task, e);
    }
}
