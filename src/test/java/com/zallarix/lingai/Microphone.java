/*
 * Answers every AudioRecord Robolectric creates with a generated sine tone, sleeping so the data
 * arrives at real-time pace, and counts the samples handed to each recorder. heard() sums those
 * counts so tests can compare a recording's length with what was fed in.
 */
package com.zallarix.lingai;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's part of a recording: what the microphone hears, handed to Robolectric's AudioRecord.
 * A 440 Hz tone at each recorder's own sample rate, read as fast as a microphone gives it.
 */
public final class Microphone {

    /**
     * Per-recorder sample position: it keeps the sine's phase continuous across reads and also
     * counts what was handed in. It is concurrent because reads may run on recording threads while
     * tests call heard().
     */
    private static final Map<AudioRecord, Long> heard = new ConcurrentHashMap<>();

    private Microphone() {
    }

    /** every AudioRecord started from now on hears the tone */
    public static void tone() {
        // Clearing first means heard() counts only what recorders read after this call.
        heard.clear();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                int rate = record.getSampleRate();
                long sample = heard.getOrDefault(record, 0L);
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    // Amplitude 8000 of 32767; sample / rate is the time in seconds. For example,
                    // at 8000 Hz sample 10 is sin(2π·440·10/8000).
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / rate));
                    data[i] = (byte) s;
                    data[i + 1] = (byte) (s >> 8);
                }
                heard.put(record, sample);
                try {
                    // Sleeps as long as the data would take to arrive live: 320 bytes at 8000 Hz
                    // is 160 samples, which is 20 ms.
                    Thread.sleep(size / 2 * 1000L / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** the samples handed in since the tone began */
    public static long heard() {
        return heard.values().stream().mapToLong(Long::longValue).sum();
    }
}
