/*
 * Lets the user skip the login ad. skipTimer is cancelled before navigating so its scheduled task
 * does not also fire later.
 */
package com.zallarix.lingai.module.reglogin.activity;

import android.view.View;

class LoginAdCancelListener implements View.OnClickListener {
    final LoginAdActivity owner;

    LoginAdCancelListener(LoginAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.skipTimer.cancel();
        owner.navigateNext();
        owner.finish();
    }
}
