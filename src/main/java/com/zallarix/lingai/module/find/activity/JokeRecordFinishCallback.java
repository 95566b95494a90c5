/*
 * Progress listener for WYJokeAndSongActivity's recording; each call rewrites both the time label
 * and the record button text.
 */
package com.zallarix.lingai.module.find.activity;

import com.zallarix.lib.listener.ProgressListener;

/**
 * Shows the recorded seconds while recording.
 */
class JokeRecordFinishCallback implements ProgressListener {
    final WYJokeAndSongActivity activity;

    JokeRecordFinishCallback(WYJokeAndSongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long length, long position) {
        // position is divided by 1000 with integer division, so 12500 shows as 12'' and the
        // fraction is dropped.
        activity.timeText.setText(position / 1000 + "''");
        activity.recordButton.setText("结束录制");
    }
}
