/*
 * Runs after the ID card photos have been sent. doInBackground deletes the front and back files
 * named on the callback's activity and skips a null path. onPostExecute then runs on the main
 * thread and posts IDENTITY_VERIFIED on the default EventBus.
 */
package com.zallarix.lingai.module.space.activity;

import android.os.AsyncTask;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * After the ID card photos are sent: their cropped copies are deleted off the main thread, and the
 * credit screens hear that the identity is submitted.
 */
class IdCardUploadedTask extends AsyncTask<Void, Void, Void> {
    final IdCardUploadCallback callback;

    IdCardUploadedTask(IdCardUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The paths are read when the task runs, not when it is created. The boolean returned by
        // delete is ignored, so a file that cannot be removed stays without notice.
        for (String path : new String[] {callback.activity.frontPath, callback.activity.backPath}) {
            if (path != null) {
                new File(path).delete();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        EventBus.getDefault().post(new AppEvent(EventType.IDENTITY_VERIFIED));
    }
}
