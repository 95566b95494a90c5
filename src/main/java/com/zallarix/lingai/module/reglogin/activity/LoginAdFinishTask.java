/*
 * The UI-thread half of the login ad timeout. LoginAdTimerTask posts it, and it navigates past the
 * ad and finishes the activity.
 */
package com.zallarix.lingai.module.reglogin.activity;

class LoginAdFinishTask implements Runnable {
    final LoginAdTimerTask task;

    LoginAdFinishTask(LoginAdTimerTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.navigateNext();
        task.owner.finish();
    }
}
