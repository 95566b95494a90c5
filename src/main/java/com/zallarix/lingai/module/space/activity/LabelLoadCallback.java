/*
 * Stores the label list from the response body on MyLabelsActivity and then calls loadLabels to
 * show it.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * The account's labels: shown as the ones to edit.
 */
class LabelLoadCallback extends ErrorToaster<ArrayList> {
    final MyLabelsActivity activity;

    LabelLoadCallback(MyLabelsActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<ArrayList> response) {
        // The body is stored without a null check, so loadLabels must cope with labels being null.
        activity.labels = response.getBody();
        activity.loadLabels();
    }
}
