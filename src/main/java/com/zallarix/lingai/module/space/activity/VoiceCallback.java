/*
 * On success, marks the shown user's voice introduction as liked and toasts "已赞". The response
 * body is ignored, and errors go to the ErrorToaster base.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

/**
 * The user's voice introduction was liked.
 */
class VoiceCallback extends ErrorToaster {
    final UserSpaceActivity activity;

    VoiceCallback(UserSpaceActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2 response) {
        // VoiceDialogListener sends a like only while this flag is not 1, so setting it stops
        // further like requests.
        activity.userAllInfo.audioIslaud = 1;
        Toast.makeText(activity, "已赞", Toast.LENGTH_SHORT).show();
    }
}
