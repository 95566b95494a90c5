/*
 * Handles the reply to a background change on MyInfoActivity and starts the follow-up request.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * The new space background is set: it is read back and shown.
 */
class SkinChangeCallback extends ErrorToaster<String> {
    final MyInfoActivity activity;

    SkinChangeCallback(MyInfoActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<String> response) {
        // The body is not read; success only starts SpaceRequests.startDelete for the account,
        // whose result goes to descCallback.
        SpaceRequests.startDelete(activity.account.id, activity.descCallback);
    }
}
