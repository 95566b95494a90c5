/*
 * Declares nothing beyond its constructor; all handling is inherited from ShowCaseRequestCallback.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

/**
 * Joining the user's circle is done. Handled as every relation request of the screen.
 */
class SocialCallback extends ShowCaseRequestCallback {

    SocialCallback(WhisperSettingActivity settingActivity, Activity context) {
        super(settingActivity, context);
    }
}
