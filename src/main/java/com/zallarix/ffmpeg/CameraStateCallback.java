/*
 * Handles the camera-open outcome for FFmpegRecorderActivityAPI21. On success it stores the device
 * and builds the capture session. On disconnect or error it closes the device and clears the
 * reference, and an error also finishes the activity. Every outcome releases cameraLock.
 */
package com.zallarix.ffmpeg;

import android.hardware.camera2.CameraDevice;

class CameraStateCallback
extends CameraDevice.StateCallback {
    final FFmpegRecorderActivityAPI21 activity;

    CameraStateCallback(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnected(CameraDevice cameraDevice) {
        this.activity.cameraLock.release();
        cameraDevice.close();
        this.activity.cameraDevice = null;
    }

    @Override
    public void onError(CameraDevice cameraDevice, int error) {
        this.activity.cameraLock.release();
        cameraDevice.close();
        this.activity.cameraDevice = null;
        this.activity.finish();
    }

    @Override
    public void onOpened(CameraDevice cameraDevice) {
        this.activity.cameraDevice = cameraDevice;
        this.activity.createCameraSession();
        // Released only after createCameraSession has run, so the lock is held while the session
        // is being requested.
        this.activity.cameraLock.release();
    }
}
