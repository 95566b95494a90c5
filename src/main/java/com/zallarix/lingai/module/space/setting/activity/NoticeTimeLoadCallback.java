/*
 * Loads the saved receive mode into SetNoticeTimeActivity, with the same steps
 * NoticeSetLoadCallback performs for NoticeSetActivity: store receiveMode and redraw its text, or
 * show a check-failed tip.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.setting.model.RestrictionInfo;

class NoticeTimeLoadCallback extends ErrorToaster<RestrictionInfo> {


    SetNoticeTimeActivity activity;
    NoticeTimeLoadCallback(SetNoticeTimeActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, RestrictionInfo restriction) {
    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // The cast throws ClassCastException for a body of another type, before receiveMode
        // changes.
        RestrictionInfo info = (RestrictionInfo) response.getBody();
        // defaults to mode 3 when the server returns nothing
        activity.receiveMode = info == null ? 3 : info.mode;
        activity.refreshReceiveModeText(activity.receiveMode);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        // A failed load leaves receiveMode as it was, so the text keeps its earlier value.
        activity.showTip("免费短信检查条件失败");
    }
}
