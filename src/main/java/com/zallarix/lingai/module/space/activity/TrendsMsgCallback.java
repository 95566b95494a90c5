/*
 * Appends one page of trend messages from the server to the activity's list and redraws its
 * adapter. Errors are left to the ErrorToaster base, which is built with the host activity.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * The trend messages: listed.
 */
class TrendsMsgCallback extends ErrorToaster<ArrayList> {
    final TrendsMsgActivity activity;

    TrendsMsgCallback(TrendsMsgActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<ArrayList> response) {
        // With a null body the list and adapter are left untouched, so nothing is redrawn.
        if (response.getBody() != null) {
            activity.messages.addAll(response.getBody());
            activity.adapter.notifyDataSetChanged();
        }
    }
}
