/*
 * Shows LoadingActivity's update dialog when the update check returns an UpdateInfo whose action
 * is not NON. The dialog is stored in owner.loadingDialog.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.app.Activity;
import android.os.Message;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.update.UpdateInfo;
import com.zallarix.lingai.module.common.activity.dialog.DialogUtils;

/**
 * Offers a new version found by the update check; a forced update has no "later" button.
 */
class UpdateListener extends BaseHttpTask {
    final LoadingActivity owner;

    UpdateListener(LoadingActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    public void handle(Message msg) {
        // Also returns while the screen is closing, so no dialog is attached to a finishing
        // activity.
        if (!(msg.obj instanceof UpdateInfo) || owner.isFinishing()) {
            return;
        }
        UpdateInfo info = (UpdateInfo) msg.obj;
        if (info.action == UpdateInfo.UpdateAction.NON) {
            return;
        }
        // A null second label leaves only the update button, so a FORCE update cannot be put off.
        String later = info.action == UpdateInfo.UpdateAction.FORCE ? null : "以后再说";
        owner.loadingDialog = DialogUtils.showUpdateDialog(owner, info.title, info.description,
                "立即更新", owner.new DownloadClickListener(info), later, null);
        owner.loadingDialog.show();
    }
}
