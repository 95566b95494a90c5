package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

/**
 * Unmarking a star friend is done. Handled as every relation request of the screen.
 */
class ShowCaseTabClickListener extends ShowCaseRequestCallback {

    /**
     * Declares nothing beyond its constructor; every step is inherited from
     * ShowCaseRequestCallback.
     */
    ShowCaseTabClickListener(WhisperSettingActivity settingActivity, Activity context) {
        super(settingActivity, context);
    }
}
