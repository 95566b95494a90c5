/*
 * Fills the adapter of LoveQAActivity from a request whose response body is a QAResult. The nested
 * qaList is pushed into the adapter only when it has entries. Failures are not overridden here, so
 * they go to the inherited ErrorToaster handling.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.session.model.QAResult;

import java.util.ArrayList;

class LoveQAResultCallback extends ErrorToaster {
    final LoveQAActivity loveQAActivity;

    LoveQAResultCallback(LoveQAActivity loveQAActivity, Activity activity) {
        // The plain Activity goes to ErrorToaster, while the LoveQAActivity reference is kept to
        // reach its adapter.
        super(activity);
        this.loveQAActivity = loveQAActivity;
    }

    @Override
    public void onTaskCompleted(FlagTask task, Object data) {
        this.onQAResultSuccess(task, (QAResult) data);
    }

    public void onQAResultSuccess(FlagTask task, QAResult qaResult) {

    }

    public void handleQAResult(Task task, HttpResponse2 response) {
        // The response body must be a QAResult; its qaList field holds the items to show.
        QAResult qaResult = (QAResult) response.getBody();
        ArrayList qaList = qaResult.qaList;
        // A null or empty qaList keeps whatever the adapter showed before, so an empty answer
        // never blanks the screen.
        if (qaList != null && qaList.size() > 0){
            loveQAActivity.adapter.setItems(qaList);
        }
    }

    @Override
    public void onTaskCompleted(Task task, Object data) {
        handleQAResult(task, (HttpResponse2) data);

    }

}
