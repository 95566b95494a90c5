/*
 * Pulls each camera frame from the ImageReader and, while the video encoder records, queues it
 * with its elapsed time and posts progress or stop messages to uiHandler. The first recorded frame
 * fixes recordStartTime, taken from audioRecorder when one exists and otherwise from the wall
 * clock.
 */
package com.zallarix.ffmpeg;

import android.media.Image;
import android.media.ImageReader;
import android.os.Message;

class ImageAvailableHandler
implements ImageReader.OnImageAvailableListener {
    final FFmpegRecorderActivityAPI21 activity;

    ImageAvailableHandler(FFmpegRecorderActivityAPI21 activity) {
        this.activity = activity;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        Image image = reader.acquireNextImage();
        if (image == null) {
            return;
        }
        if (this.activity.videoEncoder != null && this.activity.videoEncoder.isRecording()) {
            // Zero means not started yet; if the audio recorder still reports 0, this frame is not
            // queued and the check repeats on the next frame.
            if (this.activity.recordStartTime == 0L) {
                long startTime = this.activity.audioRecorder != null ? this.activity.audioRecorder.getRecordStartTime() : System.currentTimeMillis();
                this.activity.recordStartTime = startTime;
                if (this.activity.recordStartTime != 0L) {
                    this.activity.uiHandler.sendEmptyMessage(1);
                }
            }
            if (this.activity.recordStartTime != 0L) {
                this.activity.recordDuration = System.currentTimeMillis() - this.activity.recordStartTime;
                this.activity.videoFrameInfo.addImage(image, this.activity.recordDuration);
                // elapsed time in tenths of a second
                int tenths = (int)(this.activity.recordDuration / 100L);
                // Example: recordSeconds 10 gives a limit of 100 tenths; a duration of 10050 ms
                // gives 100 and posts message 2, while 2345 ms gives 23 and only updates progress.
                if (tenths >= this.activity.recordSeconds * 10) {
                    Message message = this.activity.uiHandler.obtainMessage(2, false);
                    this.activity.uiHandler.sendMessage(message);
                } else if (tenths >= this.activity.progress) {
                    this.activity.progress = tenths;
                    this.activity.uiHandler.sendEmptyMessage(4);
                }
            }
        }
        // Closed after use whether or not the frame was queued, so the reader can hand out further
        // images.
        image.close();
    }
}
