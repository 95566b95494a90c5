/*
 * Reads the InfoStateModel body and calls one of two UserSpaceActivity methods, showVoiceDialog or
 * showTip; network errors are left to the ErrorToaster base.
 */
package com.zallarix.lingai.module.space.activity;

import android.app.Activity;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.module.space.model.InfoStateModel;

/**
 * The viewer's own profile state decides whether the voice introduction may be heard
 * (audiovisit 1, reached at 60% profile completeness): then the player dialog opens.
 */
class VoicePlayCallback extends ErrorToaster<InfoStateModel> {
    final UserSpaceActivity activity;

    VoicePlayCallback(UserSpaceActivity activity, Activity host) {
        super(host);
        this.activity = activity;
    }

    @Override
    public void handleSuccess(Task task, HttpResponse2<InfoStateModel> response) {
        InfoStateModel state = response.getBody();
        // A null body is handled like any audiovisit value other than 1, such as 0 or 2: the tip
        // is shown.
        if (state != null && state.getAudiovisit() == 1) {
            activity.showVoiceDialog();
        } else {
            activity.showTip("资料完整度达到60%以上才能收听语音介绍");
        }
    }
}
