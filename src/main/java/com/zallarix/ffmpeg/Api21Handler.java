/*
 * Applies the same numbered message protocol as ActivityHandler, but to
 * FFmpegRecorderActivityAPI21. Code 1 shows the hint and the progress bar, and code 2 hides the
 * bar and stops with the Boolean from msg.obj. Code 3 restores and hides the hint and calls
 * resetRecordingState, and code 4 pushes progress into the bar.
 */
package com.zallarix.ffmpeg;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class Api21Handler extends Handler {

    final FFmpegRecorderActivityAPI21 activity;

    Api21Handler(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1:
                activity.infoText.setVisibility(View.VISIBLE);
                activity.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                activity.progressBar.setVisibility(View.GONE);
                // msg.obj must hold a Boolean; true makes the save step discard the recording.
                activity.setUpContent((Boolean) msg.obj);
                break;
            case 3:
                activity.infoText.setText("上滑取消");
                activity.infoText.setVisibility(View.INVISIBLE);
                activity.resetRecordingState();
                break;
            case 4:
                activity.progressBar.setProgress(activity.progress);
                break;
        }
    }
}
