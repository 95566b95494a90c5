/*
 * Rebuilds the visitor screen's list from a load result that may arrive twice, first marked as the
 * stored copy and then from the server. Each call refills the activity's shared visitors list,
 * which the adapter reads, and switches between the list and the tips layout. Success and failure
 * both end the pull-to-refresh spinner.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;
import android.view.View;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.dao.FriendEntry;

import java.util.ArrayList;

/**
 * First page of the visitors (the stored copy first, then the server's): replaces the list, or
 * shows the tips when there is none.
 */
class SchoolDetailDeleteListener extends ErrorToaster<ArrayList<FriendEntry>> {

    final VisitorActivity activity;

    SchoolDetailDeleteListener(VisitorActivity visitorActivity, Activity context) {
        super(context);
        this.activity = visitorActivity;
    }

    @Override
    protected void onTaskSuccess(Object request, ArrayList<FriendEntry> visitors, boolean fromCache) {
        // Clearing first makes each result replace the previous one, so the server's page
        // overwrites the stored copy. A null result leaves the list empty and shows the tips.
        activity.visitors.clear();
        if (visitors != null) {
            activity.visitors.addAll(visitors);
        }
        activity.adapter.notifyDataSetChanged();
        boolean empty = activity.visitors.isEmpty();
        activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        activity.tipsLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // A full page of 50 means there may be more.
        activity.listView.setPullLoadEnable(activity.visitors.size() >= 50);
        activity.listView.stopRefresh();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.listView.stopRefresh();
        super.onTaskFailed(task, e);
    }
}
