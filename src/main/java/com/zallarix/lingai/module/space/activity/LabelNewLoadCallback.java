/*
 * Keeps the label groups from the response on MyLabelsActivity_New and builds the screen with
 * initLabels.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * The label groups, each label marked whether the account has it.
 */
class LabelNewLoadCallback extends ErrorToaster<ArrayList> {
    final MyLabelsActivity_New activity;

    LabelNewLoadCallback(MyLabelsActivity_New activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<ArrayList> response) {
        // A null body is skipped: allLabels keeps its previous value, initLabels is not called,
        // and the screen stays as it was.
        if (response.getBody() != null) {
            activity.allLabels = response.getBody();
            activity.initLabels();
        }
    }
}
