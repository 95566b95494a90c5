/*
 * Task callback for both refresh and load-more of VoiceWallActivity's boys' list. Every page is
 * appended, so a refresh relies on VoiceWallBoyRefreshListener having emptied the adapter first.
 * On any outcome, the list's refresh and load-more states both end.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

import java.util.ArrayList;

/**
 * Adds a loaded page of voices to the boys' page (page 1) list; a refresh has emptied it first.
 */
class VoiceWallBoyLoadCallback extends ErrorToaster {
    final VoiceWallActivity activity;

    VoiceWallBoyLoadCallback(VoiceWallActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void onTaskCompleted(Task task, Object result) {
        ArrayList list = (ArrayList) ((HttpResponse2) result).getBody();
        if (list != null) {
            activity.boyAdapter.appendItems(list);
        }
        // boyTabLoaded is set after any successful response, even one with a null body; a failure
        // leaves it as it was.
        activity.boyTabLoaded = true;
        stop();
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        super.onTaskFailed(task, e);
        stop();
    }

    private void stop() {
        // Both states are stopped because this one callback serves refresh and load-more alike.
        activity.boyListView.stopRefresh();
        activity.boyListView.stopLoadMore();
    }
}
