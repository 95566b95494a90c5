/*
 * Task callback for SelectLabelActivity's label category request. On success it stores the list on
 * the activity and asks the activity to show it. SelectLabelItemClickListener later reads that
 * stored list by position.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * Hands the fetched label categories to the activity.
 */
class SelectLabelCallback extends ErrorToaster {
    final SelectLabelActivity activity;

    SelectLabelCallback(SelectLabelActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        ArrayList labels = (ArrayList) ((HttpResponse2) result).getBody();
        // A null body leaves any earlier labels and display untouched. Failures use ErrorToaster's
        // handling, since onTaskFailed is not overridden.
        if (labels != null) {
            activity.labels = labels;
            activity.showLabels(labels);
        }
    }
}
