/*
 * On a click, closes the dialog if one is set and starts ReportActivity from the given activity.
 * The target id, the reoprt_3 type's value, the source type and the user are all fixed at
 * construction.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zallarix.lingai.calendar.ReportType;
import com.zallarix.lingai.module.common.activity.ReportActivity;
import com.zallarix.lingai.module.common.model.User;

/**
 * Dismisses the dialog and opens the report screen with report type reoprt_3.
 */
final class ReportReasonClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Activity activity;
    final String targetId;
    final int sourceType;
    final User user;

    ReportReasonClickListener(Dialog dialog, Activity activity, String targetId, int sourceType, User user){
        this.dialog = dialog;
        this.activity = activity;
        this.targetId = targetId;
        this.sourceType = sourceType;
        this.user = user;
    }

    @Override
    public void onClick(View view) {

        // The null check lets this listener be used without a dialog; the report screen opens
        // either way.
        if (dialog != null) {
            dialog.dismiss();
        }

        activity.startActivity(ReportActivity.createIntent(activity, targetId, ReportType.reoprt_3.getValue(), sourceType,user));
    }
}
