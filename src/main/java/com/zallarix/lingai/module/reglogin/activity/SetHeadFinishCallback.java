/*
 * Ends the SetHeadActivity flow once the final request returns. Either way it closes the loading
 * dialog and re-enables nextStepText. Success then opens HomeActivity and finishes the activity.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.widget.Toast;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.common.activity.HomeActivity;

class SetHeadFinishCallback extends ErrorToaster<String> {
    final SetHeadActivity owner;

    SetHeadFinishCallback(SetHeadActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void onFlagTaskCompleted(FlagTask task, String data) {
    }

    @Override
    public void onTaskCompleted(Task task, HttpResponse2 result) {
        // loadingDialog is null when none was shown, so it is checked before dismissing.
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.nextStepText.setEnabled(true);

        // Finishing right after starting HomeActivity removes the head-setting screen from the
        // back stack.
        owner.startActivity(HomeActivity.createIntent(owner));
        owner.finish();
    }

    /**
     * On failure the dialog is closed and nextStepText is re-enabled so the user can retry.
     */
    @Override
    public void onTaskFailed(Task task, Exception ex) {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        owner.nextStepText.setEnabled(true);
        Toast.makeText(owner, "操作失败", Toast.LENGTH_SHORT).show();
    }
}
