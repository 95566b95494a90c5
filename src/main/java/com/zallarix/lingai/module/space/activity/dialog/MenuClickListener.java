/*
 * Dispatches taps from a user menu. Cancel closes the dialog, the black button is handed to an
 * outside listener, and the report button closes the menu and opens a report dialog for the stored
 * user. Only the cancel and report branches dismiss this dialog; in the black branch, closing is
 * left to the delegated listener.
 */
package com.zallarix.lingai.module.space.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.common.model.User;

final class MenuClickListener implements View.OnClickListener {
    final View.OnClickListener blackListener;
    final Dialog dialog;
    final Activity activity;
    final User user;

    MenuClickListener(View.OnClickListener blackListener, Dialog dialog, Activity activity, User user){
        this.blackListener = blackListener;
        this.dialog = dialog;
        this.activity = activity;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.black_button:
                // The same view is forwarded, so the delegate sees the original tap.
                blackListener.onClick(view);
                break;
            case R.id.black_report_button:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // null and 0 are passed unchanged as the last two arguments of createReportDialog.
                SpaceDialogs.createReportDialog(activity, user, null, 0);
                break;
            default:
                break;
        }
    }
}
