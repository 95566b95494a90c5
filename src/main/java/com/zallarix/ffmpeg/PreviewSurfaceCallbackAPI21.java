package com.zallarix.ffmpeg;

import android.view.SurfaceHolder;

class PreviewSurfaceCallbackAPI21
implements SurfaceHolder.Callback {
    final FFmpegRecorderActivityAPI21 activity;

    PreviewSurfaceCallbackAPI21(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is stored before openCamera so the camera code can use it.
        this.activity.surfaceHolder = surfaceHolder;
        this.activity.surfaceHolder.setKeepScreenOn(true);
        this.activity.openCamera();
        // This runs after openCamera because previewSize is only read here. Height and width are
        // passed in swapped order.
        this.activity.surfaceHolder.setFixedSize(this.activity.previewSize.getHeight(), this.activity.previewSize.getWidth());
        this.activity.adjustLayout();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
