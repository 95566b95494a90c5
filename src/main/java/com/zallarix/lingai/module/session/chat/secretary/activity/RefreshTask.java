/*
 * Runnable that calls setUpContent(true) on the held activity whenever it is posted to a view.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

class RefreshTask implements Runnable {

    final SecretaryActivity activity;

    RefreshTask(SecretaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setUpContent(true);
    }
}
