/*
 * Declares nothing beyond its constructor; every step is inherited from ShowCaseRequestCallback.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

/**
 * Leaving the user's circle is done. Handled as every relation request of the screen.
 */
class ShowCasePageCallback extends ShowCaseRequestCallback {

    ShowCasePageCallback(WhisperSettingActivity settingActivity, Activity context) {
        super(settingActivity, context);
    }
}
