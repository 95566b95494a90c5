/*
 * Routes numbered messages to FFmpegRecorderActivity's views and state on this handler's thread.
 * Code 1 shows the hint and the progress bar. Code 2 hides the bar and passes the Boolean in
 * msg.obj to setUpContent. Code 3 restores the hint text, hides it and resets state. Code 4 copies
 * lastProgress into the bar. Other codes are ignored.
 */
package com.zallarix.ffmpeg;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActivityHandler extends Handler {

    final FFmpegRecorderActivity activity;

    ActivityHandler(FFmpegRecorderActivity activity) {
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
                activity.setUpContent((Boolean) msg.obj);
                break;
            case 3:
                activity.infoText.setText("上滑取消");
                activity.infoText.setVisibility(View.INVISIBLE);
                activity.resetState();
                break;
            case 4:
                activity.progressBar.setProgress(activity.lastProgress);
                break;
        }
    }
}
