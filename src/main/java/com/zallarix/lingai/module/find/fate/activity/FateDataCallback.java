/*
 * ErrorToaster that holds the fate query result for one second and then hands it to the activity's
 * handler through ResultMessageRunnable.
 */
package com.zallarix.lingai.module.find.fate.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * Hands today's fate query result to the activity's handler once the search animation has run a
 * while.
 */
class FateDataCallback extends ErrorToaster {
    final FindFateActivity activity;

    FateDataCallback(FindFateActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        // Posted on the activity's handler with a 1000 ms delay.
        activity.handler.postDelayed(new ResultMessageRunnable(this, (HttpResponse2) result), 1000);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        // A failure sets the same resultReady flag that FateHandler sets when there is no fate.
        activity.resultReady = true;
    }
}
