/*
 * Connects a voice test's microphone, speaker and touch to Robolectric's shadows. Constructing it
 * resets and arms Microphone, so create it before the app starts recording. speaker(File)
 * registers a media-info provider that answers only for that file's path and captures the file's
 * bytes when the app's MediaPlayer opens it, so call it before the app hands over the file. hold()
 * presses a view while Jobs.idle lets the app run. assertRecording() checks a produced WAV's
 * header and content against the sample count Microphone reports.
 */
package com.zallarix.lingai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lingai.module.common.Jobs;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test fixture: the device's part of a voice job, through Robolectric's shadows. The microphone
 * (AudioRecord) hands in a 440 Hz tone (Microphone); the speaker (MediaPlayer) plays a WAV file the app
 * hands it for as long as the file lasts. The user's finger holds a record button.
 */
public final class AudioDevice {

    /**
     * volatile because it is written inside the media-info provider and read through played(),
     * possibly on another thread; it is null until the file has been opened.
     */
    private volatile byte[] played;

    /** the microphone on: it hands in a tone (Microphone) */
    public AudioDevice() {
        Microphone.tone();
    }

    /** the samples the microphone has handed in */
    public long samples() {
        return Microphone.heard();
    }

    /** the speaker plays this file when the app hands it over */
    public void speaker(File wav) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Any other data source gets null; only the registered path is read.
            if (!source.equals(DataSource.toDataSource(wav.getPath()))) return null;
            try {
                played = Files.readAllBytes(wav.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The duration in ms comes from the data length: the bytes after the 44-byte header
            // divided by 16, since 8 kHz 16-bit mono is 16 bytes per ms. For example, 16044 bytes
            // gives (16044 − 44) / 16 = 1000 ms.
            return new ShadowMediaPlayer.MediaInfo((played.length - 44) / 16, 0);
        });
    }

    /** what the speaker was handed, once it was */
    public byte[] played() {
        return played;
    }

    /** a finger on the view's middle for this long, the app running meanwhile */
    public static void hold(View view, long millis) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Down and up share the same downTime, so they form one gesture at the view's centre in
        // its own coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Jobs.idle lets the app run for the hold time, so recording proceeds between the down and
        // up events.
        Jobs.idle(millis);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** the WAV is 8 kHz 16-bit mono and holds the recorded tone, as long as the microphone handed in (to a 20 ms frame) */
    public void assertRecording(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
        assertEquals("WAVEfmt ", new String(wav, 8, 8, StandardCharsets.US_ASCII));
        // Standard 44-byte WAV header offsets: 22 is the channel count, 24 the sample rate, 34 the
        // bits per sample and 40 the data size.
        assertEquals(1, b.getShort(22));
        assertEquals(8000, b.getInt(24));
        assertEquals(16, b.getShort(34));
        assertEquals(wav.length - 44, b.getInt(40));
        // Two bytes per sample at 16-bit mono.
        int decoded = (wav.length - 44) / 2;
        // The tolerance of 160 samples is one 20 ms frame at 8 kHz (8000 × 0.02), so the recording
        // may differ from what was heard by less than a frame.
        assertTrue(decoded + " samples of " + samples(), Math.abs(decoded - samples()) < 160);
        int peak = 0;
        // Scans every 16-bit sample after the header; i + 1 < length stops before a trailing odd
        // byte.
        for (int i = 44; i + 1 < wav.length; i += 2) peak = Math.max(peak, Math.abs(b.getShort(i)));
        // Microphone's tone peaks near 8000, so a peak above 2000 tells the recorded tone apart
        // from silence.
        assertTrue("peak " + peak, peak > 2000);
    }
}
