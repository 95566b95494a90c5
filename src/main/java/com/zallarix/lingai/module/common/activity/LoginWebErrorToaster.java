/*
 * Task callback for the web-login code request. On success it writes the string body into the
 * owning activity's urlText. Failures are handled by the ErrorToaster base.
 */
package com.zallarix.lingai.module.common.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * Shows the web-version login code fetched for the current account; a failure shows the error tip.
 */
class LoginWebErrorToaster extends ErrorToaster<String> {
    final LoginWebActivity owner;

    LoginWebErrorToaster(LoginWebActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2<String> result) {
        // The body is shown exactly as returned.
        owner.urlText.setText(result.getBody());
    }
}
