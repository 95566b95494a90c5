/*
 * Runs a background thread that feeds frames from a YuvImageBuffer to an FFmpegRecorder. start
 * clears the buffer and launches the loop, which repeatedly encodes and then removes the oldest
 * frame. stop either ends the loop at once or lets it drain what is buffered first. The two
 * volatile flags are the only link between the caller and the loop thread.
 */
package com.zallarix.ffmpeg;

import android.util.Log;

public class VideoRecorderHelper {
    private YuvImageBuffer buffer;
    private FFmpegRecorder recorder;
    private volatile boolean recording = false;
    private volatile boolean stopping = false;

    public VideoRecorderHelper(FFmpegRecorder recorder) {
        this(recorder, null);
    }

    public VideoRecorderHelper(FFmpegRecorder recorder, YuvImageBuffer buffer) {
        this.recorder = recorder;
        this.buffer = buffer;
    }

    public boolean isActive() {
        return this.recording || this.stopping;
    }

    public boolean isRecording() {
        return this.recording;
    }

    public void setBuffer(YuvImageBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * With a null recorder nothing happens; otherwise a buffer must already be set, since clear is
     * called on it.
     */
    public void start() {
        if (this.recorder != null) {
            this.recording = true;
            this.stopping = false;
            this.buffer.clear();
            new Thread(new RecordingLoop()).start();
        }
    }

    /**
     * Stops recording; unless discarding, the frames still buffered are encoded first.
     */
    public void stop(boolean discard) {
        // stopping is written before recording is cleared, so the loop never sees both flags false
        // while frames still wait to be drained.
        this.stopping = !discard;
        this.recording = false;
    }

    public class RecordingLoop
    implements Runnable {
        @Override
        public void run() {
            while (VideoRecorderHelper.this.recording || VideoRecorderHelper.this.stopping) {
                if (!VideoRecorderHelper.this.buffer.isEmpty()) {
                    // peek comes before remove, so the slot stays filled until recordVideo
                    // returns.
                    VideoRecorderHelper.this.recorder.recordVideo(VideoRecorderHelper.this.buffer.peek());
                    VideoRecorderHelper.this.buffer.remove();
                    continue;
                }
                // Empty while still recording: check again. Empty after a non-discarding stop:
                // clear stopping, which also makes isActive false, and exit.
                if (VideoRecorderHelper.this.recording || !VideoRecorderHelper.this.stopping) continue;
                VideoRecorderHelper.this.stopping = false;
                break;
            }
            Log.d("VideoRecorderHelper", "video recorder stopped!");
        }
    }

}
