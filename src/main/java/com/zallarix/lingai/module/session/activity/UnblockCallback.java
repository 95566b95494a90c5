/*
 * Declares nothing beyond its constructor; every step is inherited from ShowCaseRequestCallback.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

/**
 * Taking the user off the black list is done. Handled as every relation request of the screen.
 */
class UnblockCallback extends ShowCaseRequestCallback {

    UnblockCallback(WhisperSettingActivity settingActivity, Activity context) {
        super(settingActivity, context);
    }
}
