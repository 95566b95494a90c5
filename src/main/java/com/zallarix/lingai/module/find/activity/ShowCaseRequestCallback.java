/*
 * Task callback for the current user's full info, used to open ApplyShowActivity. It copies the
 * user's labels into a new list. It then starts the application screen with that list and an edit
 * flag.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.UserAllInfoModel;

import java.util.ArrayList;

/**
 * With the applying user's own labels fetched, opens the application screen on them; a user who has
 * applied gets the application's labels to edit.
 */
class ShowCaseRequestCallback extends ErrorToaster {
    final ShowCaseActivity activity;

    ShowCaseRequestCallback(ShowCaseActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        UserAllInfoModel info = (UserAllInfoModel) ((HttpResponse2) result).getBody();
        // A new list is always passed, so a missing info, label model or label list opens the
        // screen with no labels instead of failing.
        ArrayList labels = new ArrayList();
        if (info != null && info.labelModel != null && info.labelModel.labels != null) {
            labels.addAll(info.labelModel.labels);
        }
        Intent intent = new Intent(activity, ApplyShowActivity.class);
        // ismodify is true when applystatus is 0 or more; a negative status, or no info at all,
        // gives false.
        intent.putExtra("ismodify", info != null && info.applystatus >= 0);
        intent.putStringArrayListExtra("", labels);
        activity.startActivity(intent);
    }
}
