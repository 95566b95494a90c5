/*
 * Scrolls the whisper chat list to its last row through setUpContent(true). The keyboard and panel
 * listeners post it with a delay.
 */
package com.zallarix.lingai.module.session.chat.activity;

class ScrollRunnable implements Runnable {


    ScrollRunnable(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void run() {
        activity.setUpContent(true);
    }

}
