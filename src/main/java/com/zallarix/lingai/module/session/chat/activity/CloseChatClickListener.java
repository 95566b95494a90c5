/*
 * Closes the chat screen after dismissing any dialog the activity keeps in its shared dialog
 * field.
 */
package com.zallarix.lingai.module.session.chat.activity;

import android.view.View;

class CloseChatClickListener implements View.OnClickListener {

    final WhisperActivity activity;

    CloseChatClickListener(WhisperActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // dialog stays null until some dialog has been assigned to it, so the check is needed
        // before dismiss().
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        activity.finish();
    }
}
