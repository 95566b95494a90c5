/*
 * Result callback for saving notice settings in NoticeSetActivity; each of its overrides does
 * nothing, so a save neither changes receiveMode nor redraws any text through this class.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;

class NoticeSetSaveCallback extends ErrorToaster<Void> {


    NoticeSetActivity activity;
    NoticeSetSaveCallback(NoticeSetActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, Void aVoid) {

    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {

    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }
}
