/*
 * Plays voice files through the PlayerManager singleton under Robolectric's shadow media player
 * and audio manager, recording each callback as "name event" in one shared list. Each voice is a
 * 64-byte file registered with the shadow as 3000 ms of media. The checks read the order of that
 * list and the focus requests the shadow audio manager saw, from taking transient focus to
 * abandoning it on release. A last file with no registered media must report an error.
 */
package com.zallarix.lingai.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zallarix.lib.playback.MediaPlayerManager;
import com.zallarix.lingai.app.CoreRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Voices played one at a time: a voice takes the audio focus, the next one stops it, and the player gives the focus back when released. */
@RunWith(RobolectricTestRunner.class)
public class VoicePlaybackTest {

    /**
     * Thread-safe, so the test thread can poll it while callbacks append to it.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();

    private String voice(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".wav");
        Files.write(file.toPath(), new byte[64]);
        // Registers the path with the shadow player so that it treats the file as media; 3000 is
        // the duration in ms and 0 the preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        return file.getAbsolutePath();
    }

    /**
     * Every callback appends under the voice's name, so the list's order shows which voice did
     * what and in what sequence.
     */
    private MediaPlayerManager.PlaybackCallback heard(String name) {
        return new MediaPlayerManager.PlaybackCallback() {
            public void onPrepared(MediaPlayer player) { heard.add(name + " plays"); }
            public void onError(MediaPlayer player, int what, int extra) { heard.add(name + " failed"); }
            public void onCompletion(MediaPlayer player) { heard.add(name + " ends"); }
            public void onStopped(MediaPlayer player) { heard.add(name + " stopped"); }
        };
    }

    @Test
    public void aVoiceTakesTheAudioFocusAndTheNextVoiceStopsIt() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        PlayerManager player = PlayerManager.getInstance();
        player.playUrl(voice("first"), heard("first"), null);
        assertTrue(CoreRun.await(() -> heard.contains("first plays")));
        // A voice requests transient focus, not permanent focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);

        player.playUrl(voice("second"), heard("second"), null);
        assertTrue(CoreRun.await(() -> heard.contains("second plays")));
        // Index 0 is "first plays"; index 1 being "first ends" shows that the first voice was
        // ended through onCompletion before the second prepared, and the frequency check shows
        // this happened only once.
        assertEquals("first ends", heard.get(1));
        assertEquals(1, Collections.frequency(heard, "first ends"));

        player.release();
        // release() abandons the focus the voices took.
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());

        // a file the player can't read is reported as failed
        File unreadable = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unreadable.wav");
        Files.write(unreadable.toPath(), new byte[64]);
        // Unlike the paths from voice(), this one is never registered with the shadow player, so
        // preparing it fails and onError fires.
        PlayerManager.getInstance().playUrl(unreadable.getAbsolutePath(), heard("unreadable"), null);
        assertTrue(CoreRun.await(() -> heard.contains("unreadable failed")));
    }
}
