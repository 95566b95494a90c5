/*
 * Handles clicks from the voice player dialog's close, play and like buttons, dispatched by view
 * id. It reads and changes state on UserSpaceActivity and keeps the dialog's play and like buttons
 * so it can pass or relabel them.
 */
package com.zallarix.lingai.module.space.activity;

import android.view.View;
import android.widget.Button;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.space.api.SpaceRequests;

/**
 * The voice player dialog's buttons: close (stops the voice), play or stop, and like (once).
 */
class VoiceDialogListener implements View.OnClickListener {
    final UserSpaceActivity activity;
    final Button btnPlay;
    final Button btnZan;

    VoiceDialogListener(UserSpaceActivity activity, Button btnPlay, Button btnZan) {
        this.activity = activity;
        this.btnPlay = btnPlay;
        this.btnZan = btnZan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dimiss_view:
                // playVoice is called only while isVoicePlaying is true, so closing an idle dialog
                // goes straight to dismiss.
                if (activity.isVoicePlaying) {
                    activity.playVoice(btnPlay);
                }
                activity.dialog.dismiss();
                break;
            case R.id.btn_play_voice:
                activity.playVoice(btnPlay);
                break;
            case R.id.btn_zan:
                // The button text changes at once, but audioIslaud becomes 1 only when
                // voiceCallback succeeds.
                if (activity.userAllInfo.audioIslaud != 1) {
                    btnZan.setText("已赞");
                    SpaceRequests.startFetchProfile("" + activity.user.id, activity.voiceCallback);
                }
                break;
        }
    }
}
