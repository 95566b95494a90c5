/*
 * Receives the reply to the restriction-settings request. On success, the body of the
 * HttpResponse2 is a RestrictionInfo, which goes to activity.updateFreeNoteState. Failures are
 * ignored.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.module.space.setting.model.RestrictionInfo;

class SettingCallback extends BaseHttpTask {

    final WhisperActivity activity;

    SettingCallback(WhisperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    public void onSettingLoaded(FlagTask flagTask, RestrictionInfo result) {
    }

    @Override
    public void onFlagTaskResult(FlagTask flagTask, Object result) {
        // Flag-task results are cast to RestrictionInfo and passed to onSettingLoaded, which does
        // nothing.
        onSettingLoaded(flagTask, (RestrictionInfo) result);
    }

    public void onSettingResult(Task sender, HttpResponse2 result) {
        // The cast throws ClassCastException if the body is not a RestrictionInfo.
        activity.updateFreeNoteState((RestrictionInfo) result.getBody());
    }

    @Override
    public void onTaskSuccess(Task sender, Object result) {
        onSettingResult(sender, (HttpResponse2) result);
    }
}
