/*
 * Handles the reply to a user-flags request. It parses the flag integer, asks for phone binding
 * when needed, and stores the flags in the local user DAO under the current account and the chat
 * partner. Failures are silent.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;

class UpdateFlagsCallback extends ErrorToaster {

    final WhisperActivity activity;

    UpdateFlagsCallback(WhisperActivity whisperActivity, Activity activity) {
        super(activity);
        this.activity = whisperActivity;
    }

    @Override
    public void onFlagTaskResult(FlagTask flagTask, Object result) {
        onVoidResult(flagTask, (Void) result);
    }

    public void onVoidResult(FlagTask flagTask, Void result) {
    }

    public void onFlagsResult(Task sender, HttpResponse2 result) {
        // The body is a decimal string; a non-numeric body throws NumberFormatException before
        // anything is stored.
        int flags = Integer.parseInt((String) result.getBody());
        // The bind dialog appears only when the account has no phone and bit 128 is set. For
        // example, flags 130 has the bit and flags 2 does not.
        if (TextUtils.isEmpty(Account.getAccount().getTel())
                && (flags & 128) > 0) {
            activity.showBindPhoneDialog();
        }
        // The flags are saved whether or not the dialog was shown.
        LingAiApplication.getInstance2().getDao().getUserDao()
                .updateFlags(Account.getAccount().getId(), activity.user.getId(), flags);
    }

    @Override
    public void onTaskFailed(Task task, Exception e) {

    }

    @Override
    public void onTaskSuccess(Task sender, Object result) {
        onFlagsResult(sender, (HttpResponse2) result);
    }
}
