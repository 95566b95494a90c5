/*
 * Runs on the Timer's background thread when the ad delay ends. It hands navigation to the UI
 * thread through LoginAdFinishTask, because activities and views must be touched there.
 */
package com.zallarix.lingai.module.reglogin.activity;

import java.util.TimerTask;

class LoginAdTimerTask extends TimerTask {
    final LoginAdActivity owner;

    LoginAdTimerTask(LoginAdActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runOnUiThread(new LoginAdFinishTask(this));
    }
}
