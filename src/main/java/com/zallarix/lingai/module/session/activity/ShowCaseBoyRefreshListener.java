/*
 * Declares nothing but its constructor. Dialog dismissal, the relation broadcast and the failure
 * redraw all come from ShowCaseRequestCallback.
 */
package com.zallarix.lingai.module.session.activity;

import android.app.Activity;

/**
 * Putting the user on the black list is done. Handled as every relation request of the screen.
 */
class ShowCaseBoyRefreshListener extends ShowCaseRequestCallback {

    ShowCaseBoyRefreshListener(WhisperSettingActivity settingActivity, Activity context) {
        super(settingActivity, context);
    }
}
