/*
 * Drives the voice-introduction screen end to end against servers started once for the class. A
 * take is recorded by a real touch hold while an AudioDevice captures the samples, and then the
 * server's copy, the playback and the deletion are checked in turn. shows scans the screen's
 * adapter for an exact body text, and mySpace reads the account's space back from the server, so
 * each step is confirmed both on screen and on the server. The steps must run in this order,
 * because playback and deletion need the uploaded take.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.call;
import static com.zallarix.lingai.module.space.SpaceTesting.open;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.audio.WavSpeexConverter;
import com.zallarix.lingai.AudioDevice;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.api.SpaceRequests;
import com.zallarix.lingai.module.space.model.RecordVoiceModel;
import com.zallarix.lingai.module.space.model.UserAllInfoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The voice introduction (RecordVoiceActivity): a take recorded by holding the record button is uploaded and the
 * server's review note shown (a take finished early goes after the guide lines already there), the kept voice plays
 * decoded from its bubble, and it is deleted after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVoiceTest {

    /**
     * Runs once before any test; every request below needs the servers to be up.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /**
     * Matches only by exact equals on body, so a null body never matches. Every model is cast to
     * RecordVoiceModel, so the adapter must hold nothing else.
     */
    static boolean shows(RecordVoiceActivity voice, String text) {
        for (Object model : voice.recordAdapter.getModels()) {
            if (text.equals(((RecordVoiceModel) model).body)) return true;
        }
        return false;
    }

    static UserAllInfoModel mySpace(Account me) throws Exception {
        // call turns the callback request into a return value, and the cast requires the answer to
        // be a UserAllInfoModel.
        return (UserAllInfoModel) call(l -> SpaceRequests.startFetchTimeline(null, me.getId(), 4, l));
    }

    @Test
    public void aTakeIsUploadedPlaysFromItsBubbleAndIsDeletedAfterConfirming() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        // Both audioCheck and vl are -1, and the first delete tap below then finds no take and
        // only shows a tip.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVoiceActivity.class)
                .putExtra("audioCheck", -1).putExtra("vl", -1);
        RecordVoiceActivity voice = open(RecordVoiceActivity.class, intent);

        voice.findViewById(R.id.iv_delete_voice).performClick();
        assertEquals("亲，你还没录制语音，赶紧录制一段语音吧！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_msg_text)).getText().toString());

        // a take finished before the six guide lines (2 s apart) are all there goes after those that are; the rest follow
        // (held 5.5 s by the clock, as the lines are timed, from when the first line shows)
        AudioDevice device = new AudioDevice();
        // The touch points are the button's centre, so both events land inside its bounds.
        View button = voice.findViewById(R.id.btn_record_voice);
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f;
        // The hold is timed from the first guide line, so that line must be present before the
        // press.
        assertTrue(until(() -> voice.recordAdapter.getCount() >= 1));
        // down is on the uptime clock because MotionEvent times use it, while start is on the wall
        // clock and only measures the hold.
        long down = SystemClock.uptimeMillis(), start = System.currentTimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Guide lines due at 0, 2 and 4 s have shown by 5.5 s, so the take lands after about three
        // of the six, well inside the 0 < before < 6 check below.
        assertTrue(until(() -> System.currentTimeMillis() - start >= 5500));
        // Reusing down as the downTime ties the release to the same gesture as the press.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(until(() -> shows(voice, "语音介绍已收到，审核通过后会显示在你的空间")));
        String[] guide = voice.getResources().getStringArray(R.array.record_first);
        // Waiting for the last guide line means the whole list is in place before it is scanned.
        assertTrue(until(() -> shows(voice, guide[guide.length - 1])));
        List<String> lines = new ArrayList<>();
        // Stays -1 if no outgoing message is found, which fails the before > 0 check. If several
        // are found, the last one wins.
        int before = -1;
        for (Object model : voice.recordAdapter.getModels()) {
            RecordVoiceModel m = (RecordVoiceModel) model;
            if (m.direction == RecordVoiceModel.MESSAGE_OUT) before = lines.size();
            else if (Arrays.asList(guide).contains(m.body)) lines.add(m.body);
        }
        // Only bodies that are guide lines are collected, so this proves that all of them appear,
        // in order, and none is duplicated.
        assertEquals(Arrays.asList(guide), lines);
        assertTrue("take after " + before + " lines", before > 0 && before < guide.length);

        UserAllInfoModel space = mySpace(me);
        // The tolerance is 1, so 44000 samples (5.5) passes with an audioVl of 5 or 6.
        assertEquals(device.samples() / 8000.0, space.audioVl, 1);
        // the stored take is speex that decodes to the recording
        File take = File.createTempFile("take", ".spx"), wav = File.createTempFile("take", ".wav");
        // The stored take is fetched from the URL the server reports, not read from the app's own
        // files.
        try (InputStream in = new URL(space.audioSrc).openStream()) {
            Files.write(take.toPath(), in.readAllBytes());
        }
        WavSpeexConverter.speexToRaw(take.getPath(), wav.getPath());
        device.assertRecording(Files.readAllBytes(wav.toPath()));

        // the kept voice plays from its bubble: the speaker gets the take decoded
        device.speaker(new File(AppDirs.getMediaDir(), "temp.wav"));
        RecordVoiceModel bubble = null;
        // Only voice bubbles whose body starts with "http" hold the server's take. getView builds
        // a fresh row bound to each one so that its voice layout can be tapped; if there are
        // several, every one is tapped and the last is kept.
        for (int i = 0; i < voice.recordAdapter.getCount(); i++) {
            RecordVoiceModel model = (RecordVoiceModel) voice.recordAdapter.getItem(i);
            if (model.type == RecordVoiceModel.TYPE_VOICE && String.valueOf(model.body).startsWith("http")) {
                bubble = model;
                voice.recordAdapter.getView(i, null, voice.recordList).findViewById(R.id.voice_layout).performClick();
            }
        }
        // A lambda can only capture an effectively final local, so bubble is copied here.
        RecordVoiceModel played = bubble;
        assertTrue(until(() -> played.voicestate == RecordVoiceModel.VOICE_STATE_PLAYING && device.played() != null));
        device.assertRecording(device.played());

        // With a take kept, the delete tap now asks for confirmation, and button1 confirms it.
        voice.findViewById(R.id.iv_delete_voice).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除语音介绍？", ((TextView) confirm.findViewById(R.id.tips_msg_text)).getText().toString());
        confirm.findViewById(R.id.button1).performClick();
        assertTrue(until(() -> shows(voice, "语音介绍已删除")));
        // The server is polled until the audio is gone, and a failed request counts as not yet.
        assertTrue(until(() -> {
            try {
                return mySpace(me).audio == null;
            } catch (Exception e) {
                return false;
            }
        }));
    }
}
