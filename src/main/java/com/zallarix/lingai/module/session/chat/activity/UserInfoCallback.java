/*
 * Handles the chat screen's greeting-allowance check, which arrives by two paths. onTaskSuccess
 * casts its result to HttpResponse2 and passes it to onPrivilegeResult, which parses the JSON body
 * and may open the tips dialog. onFlagTaskResult casts its result to String and passes it to
 * onStringResult, which has an empty body here. onTaskFailed is overridden with an empty body, so
 * the inherited failure handling does not run.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;

/**
 * Shows a blocking dialog when the server reports the daily greeting allowance is used up.
 */
class UserInfoCallback extends ErrorToaster {

    final WhisperActivity activity;

    UserInfoCallback(WhisperActivity activity1, Activity activity) {
        super(activity);
        this.activity = activity1;
    }

    @Override
    public void onFlagTaskResult(FlagTask flagTask, Object result) {
        onStringResult(flagTask, (String) result);
    }

    public void onStringResult(FlagTask flagTask, String result) {
    }

    public void onPrivilegeResult(Task sender, HttpResponse2 result) {
        String result2 = (String) result.getBody();
        // A null body is skipped; malformed JSON is only logged.
        if (result2 != null) {
            try {
                JSONObject obj = new JSONObject(result2);
                // A missing flag gives -1, which has every bit set, so it passes the bit 1 test
                // and shows the dialog.
                int flag = obj.optInt("flag", -1);
                // Only bit 1 is tested. For example, flag 3 (binary 11) shows the dialog and flag
                // 2 (binary 10) does not.
                if ((flag & 1) == 1) {
                    // The "去提升" button gets a listener built around this callback, while "取消" uses
                    // the activity's shared dialogClickListener.
                    GoMyInfoClickListener listener = new GoMyInfoClickListener(this);
                    // The dialog is kept in activity.dialog, replacing any earlier reference, so
                    // the activity's listeners can dismiss it.
                    activity.dialog = DialogUtils.showTipsDialog(activity,
                            null, "您今天的打招呼次数已用完，提升信用等级后可以给更多的打招呼。", "取消",
                            activity.dialogClickListener, "去提升", listener);
                    // Made non-cancelable so the user must pick one of the two buttons.
                    activity.dialog.setCancelable(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {
    }

    @Override
    public void onTaskSuccess(Task sender, Object result) {
        onPrivilegeResult(sender, (HttpResponse2) result);
    }
}
