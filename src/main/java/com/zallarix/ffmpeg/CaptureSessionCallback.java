/*
 * Stores the configured capture session on the activity and then starts its repeating request; a
 * failed configuration is only logged, leaving captureSession untouched and starting no request.
 */
package com.zallarix.ffmpeg;

import android.hardware.camera2.CameraCaptureSession;
import android.util.Log;

class CaptureSessionCallback
extends CameraCaptureSession.StateCallback {
    final FFmpegRecorderActivityAPI21 activity;

    CaptureSessionCallback(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        Log.e("FFmpegRecActivityAPI21", "preview-createCaptureSession(): configure failed!!!");
    }

    @Override
    public void onConfigured(CameraCaptureSession cameraCaptureSession) {
        this.activity.captureSession = cameraCaptureSession;
        this.activity.startRepeatingRequest();
    }
}
