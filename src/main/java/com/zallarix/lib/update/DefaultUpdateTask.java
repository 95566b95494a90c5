package com.zallarix.lib.update;

import android.content.Context;

import com.zallarix.lib.http.HttpResponse2;

/**
 * Fallback task with empty hooks, used when the caller gives no task.
 */
final class DefaultUpdateTask extends UpdateTask {

    DefaultUpdateTask(Context context) {
        super(context);
    }

    @Override
    protected void onUpdateResult(HttpResponse2 response) {
    }

    @Override
    protected UpdateInfo getUpdateInfo() {
        // Always null; this task yields no update info of its own.
        return null;
    }

    @Override
    protected void onPostUpdate(Void unused) {
    }
}
