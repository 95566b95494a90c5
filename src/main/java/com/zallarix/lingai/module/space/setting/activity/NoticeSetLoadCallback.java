/*
 * Fetches the notice receive mode for NoticeSetActivity. On success it stores the mode on the
 * activity and has it redraw the mode text; on failure it shows a tip saying the free SMS
 * condition check failed.
 */
package com.zallarix.lingai.module.space.setting.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.setting.model.RestrictionInfo;

class NoticeSetLoadCallback extends ErrorToaster<RestrictionInfo> {


    NoticeSetActivity activity;
    NoticeSetLoadCallback(NoticeSetActivity activity, Activity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onFlagTaskResult(FlagTask task, RestrictionInfo restriction) {
    }

    @Override
    public void onSuccess(Task task, HttpResponse2 response) {
        // A body that is not a RestrictionInfo throws ClassCastException; a null body is handled
        // on the next line.
        RestrictionInfo info = (RestrictionInfo) response.getBody();
        // defaults to mode 3 when the server returns nothing
        activity.receiveMode = info == null ? 3 : info.mode;
        // The stored field is passed in, so the text shown matches the value just stored.
        activity.refreshReceiveModeText(activity.receiveMode);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
        activity.showTip("免费短信检查条件失败");
    }
}
