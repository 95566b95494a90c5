/*
 * Sends the circle request with false as the follow flag for the activity's user. The activity's
 * circleCallback receives the outcome.
 */
package com.zallarix.lingai.module.session.activity;

import android.view.View;

import com.zallarix.lingai.module.common.relation.RequestLauncher;

/**
 * "移出" in the leave-circle dialog: asks the server to take the user out of the circle.
 */
class ShowCaseGirlRefreshListener implements View.OnClickListener {

    final WhisperSettingActivity activity;

    ShowCaseGirlRefreshListener(WhisperSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RequestLauncher.setCircleFollow(false, activity.user, activity.circleCallback);
    }
}
