/*
 * Sets the activity's isVoicePlaying flag from each progress report: it is true while progress is
 * below total and false once progress reaches total.
 */
package com.zallarix.lingai.module.space.activity;

import com.zallarix.lib.listener.ProgressListener;

/**
 * Keeps the voice playing flag while the voice introduction's playback goes on, so a tap on the
 * play button stops it.
 */
class VoiceErrorListener implements ProgressListener {
    final UserSpaceActivity activity;

    VoiceErrorListener(UserSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long total, long progress) {
        // For example, total 3000 with progress 2999 gives true, and progress 3000 gives false.
        activity.isVoicePlaying = progress < total;
    }
}
