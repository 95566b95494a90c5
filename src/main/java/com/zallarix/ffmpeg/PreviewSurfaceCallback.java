/*
 * Reacts only to the creation of FFmpegRecorderActivity's preview surface. It stores the holder,
 * keeps the screen on and starts the audio recorder. If a camera is open, it also fixes the
 * surface to surfaceSize, lays out the preview and starts it. Surface changes and destruction are
 * ignored.
 */
package com.zallarix.ffmpeg;

import android.view.SurfaceHolder;

class PreviewSurfaceCallback implements SurfaceHolder.Callback {

    final FFmpegRecorderActivity activity;

    PreviewSurfaceCallback(FFmpegRecorderActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        activity.surfaceHolder = holder;
        activity.surfaceHolder.setKeepScreenOn(true);
        activity.startAudioRecorder(activity.audioRecorder);
        if (activity.camera != null) {
            activity.surfaceHolder.setFixedSize(activity.surfaceSize.width, activity.surfaceSize.height);
            activity.layoutPreview();
            activity.camera.startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
