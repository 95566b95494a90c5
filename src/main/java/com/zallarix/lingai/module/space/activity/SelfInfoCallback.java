/*
 * Handles the reply with the account's profile completeness state and stores it on MyInfoActivity;
 * failures are left to ErrorToaster.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.InfoStateModel;

/**
 * Keeps the account's profile completeness state on the info screen.
 */
class SelfInfoCallback extends ErrorToaster<InfoStateModel> {
    final MyInfoActivity activity;

    SelfInfoCallback(MyInfoActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<InfoStateModel> response) {
        // The body is stored as-is, so a null body replaces any earlier state with null.
        activity.infoState = response.getBody();
    }
}
