/*
 * Updates the recording countdown label from the elapsed milliseconds, starting at 60 seconds.
 * total is not used.
 */
package com.zallarix.lingai.module.session.chat.activity;

import com.zallarix.lib.listener.ProgressListener;

class RecordTimerListener implements ProgressListener {


    RecordTimerListener(WhisperActivity activity) {
        this.activity = activity;
    }

    final WhisperActivity activity;

    @Override
    public void onProgress(long total, long elapsed) {
        // The cast runs before the division, so 12500 ms gives 60 - 12 = 48.
        int i = 60 - (int) elapsed / 1000;
        activity.timeText.setText("剩余时间：" + i + "s");
    }

}
