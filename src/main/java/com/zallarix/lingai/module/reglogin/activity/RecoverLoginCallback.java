/*
 * Completes a recovery-login request for RecoverLoginActivity. Both outcomes close any loading
 * dialog and re-enable the submit button. On success it then opens HomeActivity and finishes the
 * login screen; on failure it stays on the screen and shows a tip.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;

class RecoverLoginCallback extends ErrorToaster<Account> {
    final RecoverLoginActivity owner;

    RecoverLoginCallback(RecoverLoginActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Account data) {
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        // loadingDialog may never have been created, hence the null check before dismissing.
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.submitButton.setEnabled(true);

        // Finishing after starting HomeActivity takes the recovery screen out of the back stack.
        owner.startActivity(HomeActivity.createIntent(owner));
        owner.finish();
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.submitButton.setEnabled(true);
        // Only an ApiException's message is appended to the tip. Any other exception gets the
        // generic login-failed text.
        if (ex instanceof ApiException) {
            owner.showTip("登录失败:" + ((ApiException)ex).getMessage());
        } else {
            owner.showTip("登录失败");
        }
    }
}
