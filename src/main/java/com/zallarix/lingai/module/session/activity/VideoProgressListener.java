/*
 * Maps download progress onto the activity's progress bar as a percentage.
 */
package com.zallarix.lingai.module.session.activity;

import com.zallarix.lib.listener.ProgressListener;

class VideoProgressListener implements ProgressListener {

    final VideoPlayActivity2 activity;

    VideoProgressListener(VideoPlayActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long total, long progress) {
        // Computed in double to avoid integer division: 300 of 1200 bytes gives 25.
        this.activity.progressBar.setProgress((int) ((double)progress/(double)total * 100));
    }
}
