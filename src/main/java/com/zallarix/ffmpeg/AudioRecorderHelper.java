/*
 * Captures mono 16-bit PCM from the microphone and feeds it to an FFmpegRecorder through two
 * threads started by start2. A capture thread fills one buffer at a time and enqueues a copy into
 * an AudioRingBuffer, while an encode thread drains the ring into recorder.recordAudio. The
 * volatile flags isRecording and pendingStop are all the coordination between the caller and the
 * two threads. After stopRecording(false), isActive stays true until the encode thread has drained
 * the queue; stopRecording(true) ends it at once.
 */
package com.zallarix.ffmpeg;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioRecorderHelper {
    private AudioRecord audioRecord;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    private byte[] audioBuffer;
    private FFmpegRecorder recorder;
    private long startTime = 0;
    private int bufferSize;
    private AudioRingBuffer ringBuffer;
    private volatile boolean isRecording = false;
    private volatile boolean pendingStop = false;

    public AudioRecorderHelper(FFmpegRecorder recorder, int recordSeconds) {
        this.recorder = recorder;
        this.sampleRate = this.recorder.getAudioSampleRate();

        // bufferSize is in bytes; every read fills, and every queued chunk has, exactly this
        // length.
        this.bufferSize
                = AudioRecord.getMinBufferSize(this.sampleRate,
                this.channelConfig, this.audioFormat);
        Log.d("AudioRecorderHelper", "buffer size=" + this.bufferSize);
        // One reusable read buffer that the capture thread copies into the ring on each pass. The
        // ring below gets sampleRate * recordSeconds / bufferSize slots, e.g. 44100 * 10 / 4096 =
        // 107 slots, holding at most 106 chunks at once.
        this.audioBuffer = new byte[this.bufferSize];

        // 1 channel
        this.ringBuffer = new AudioRingBuffer(1,
                recorder.getAudioSampleRate() * recordSeconds / this.bufferSize);
    }

    public void start2() {
        // Does nothing while a recording is already running.
        if (!this.isRecording) {
            this.audioRecord
                    = new AudioRecord(this.audioSource, this.sampleRate,
                    this.channelConfig, this.audioFormat, this.bufferSize);

            // retry
            if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                // If the first AudioRecord is not initialized, this waits 100 ms and builds it
                // again, even when the sleep is interrupted. A second failure throws.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    this.audioRecord
                            = new AudioRecord(this.audioSource, this.sampleRate,
                            this.channelConfig, this.audioFormat, this.bufferSize);
                    if (this.audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                        throw new RuntimeException("startRecorder(): failed to create an audio recorder!!!");
                    }
                }
            }

            // The flags are set before the threads start because both loops exit as soon as they
            // see no recording. The ring reset drops indices left over from the previous
            // recording.
            this.isRecording = true;
            this.pendingStop = false;

            this.ringBuffer.reset();

            // start audio capture thread
            new Thread(new AudioCaptureTask()).start();

            // start audio encode thread
            new Thread(new AudioEncodeTask()).start();
        }
    }

    /**
     * The capture loop ends once isRecording is false. pendingStop = !finished keeps the encode
     * loop alive to drain the ring when the recording is kept; it stays false when the recording
     * is discarded, so the encoder stops immediately.
     */
    public void stopRecording(boolean finished) {
        this.startTime = 0;
        this.pendingStop = !finished;
        this.isRecording = false;
    }

    public boolean isActive() {
        return this.isRecording || this.pendingStop;
    }

    /**
     * Wall-clock milliseconds when the capture thread actually started the AudioRecord, or 0
     * before that and after a stop.
     */
    public long getRecordStartTime() {
        return this.startTime;
    }

    private class AudioEncodeTask implements Runnable {
        @Override
        public void run() {
            int index = -1;
            // Each available chunk goes to the recorder and its slot is then released. Once the
            // ring is empty after a keep-stop, clearing pendingStop ends the loop and makes
            // isActive false.
            while (isRecording || pendingStop) {
                index = ringBuffer.nextReadIndex();
                if (index >= 0) {
                    recorder.recordAudio(ringBuffer.getChannels(), ringBuffer.getData(index),
                            ringBuffer.getSize(index));
                    ringBuffer.advanceReadIndex();
                    continue;
                }

                if (!isRecording && pendingStop) {
                    pendingStop = false;
                    break;
                }
            }

            Log.d("AudioRecorderHelper", "audio recorder stopped!");
        }
    }

    private class AudioCaptureTask implements Runnable {
        @Override
        public void run() {
            // Urgent-audio priority helps reads keep pace with the device.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            if (audioRecord != null) {
                audioRecord.startRecording();
                startTime = System.currentTimeMillis();

                int offset = 0;
                // Each pass blocks until bufferSize bytes are read, then enqueues a copy. After
                // isRecording goes false, this thread finishes the current buffer, then stops and
                // releases the AudioRecord.
                while (isRecording) {
                    fillBuffer(audioBuffer, offset);
                    ringBuffer.enqueue(audioBuffer, bufferSize);
                }

                audioRecord.stop();
                audioRecord.release();
            }
        }

        /**
         * Reads until the buffer is full. Stops early on a negative error from read.
         */
        private void fillBuffer(byte[] data, int offset) {
            int readSize = 0;
            // offset grows by each read's count; for example, two reads of 2048 bytes fill a
            // 4096-byte buffer.
            while (offset < bufferSize) {
                readSize = audioRecord.read(data, offset, bufferSize - offset);
                if (readSize < 0) {
                    break;
                }
                offset += readSize;
            }
        }
    }
}
