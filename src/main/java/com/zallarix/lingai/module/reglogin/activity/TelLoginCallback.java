/*
 * Receives the verify/login result for TelLoginActivity. Both outcomes close the loading dialog
 * and re-enable the login button. Success passes the Account body to onLoginSuccess. Failure also
 * resets the get-code button's text and enabled state, then toasts the ApiException message or a
 * fixed text.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ApiException;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.model.Account;

class TelLoginCallback extends ErrorToaster<Account> {
    final TelLoginActivity owner;

    TelLoginCallback(TelLoginActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, Account data) {
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.bindButton.setEnabled(true);
        // The body is cast to Account, so the login request must produce one. onLoginSuccess then
        // chooses the next screen from its loginCode.
        owner.onLoginSuccess((Account)result.getBody());
    }

    @Override
    public void onTaskFailed(Task task, Exception ex) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.bindButton.setEnabled(true);
        // Restores the get-code button so the user can request a code again after a failed login.
        owner.getCodeButton.setText(" 获取\n验证码");
        owner.getCodeButton.setEnabled(true);
        // An ApiException's message is shown as is; any other exception gets the fixed text.
        if (ex instanceof ApiException) {
            Toast.makeText(owner, ((ApiException) ex).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(owner, "发送验证码失败", Toast.LENGTH_SHORT).show();
        }
    }
}
