/*
 * Handles the email login result for EmailLoginActivity. Both outcomes first dismiss its loading
 * dialog and re-enable the login button. Success then hands over to navigateAfterLogin, and
 * failure goes to ErrorToaster's default reporting.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.model.Account;

/**
 * Email login result: resets the screen, then routes by the login code; a failure shows the
 * error tip.
 */
class LoginCallback extends ErrorToaster<Account> {
    final EmailLoginActivity owner;

    LoginCallback(EmailLoginActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Account data) {
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        DialogUtils.dismissDialog(owner.loadingDialog);
        owner.loginButton.setEnabled(true);
        owner.navigateAfterLogin();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        DialogUtils.dismissDialog(owner.loadingDialog);
        owner.loginButton.setEnabled(true);
        super.onTaskFailed(task, ex);
    }
}
