/*
 * Drives the voice community screens. weiYu logs in, opens the community from the find tab's entry
 * and returns its intent. screen builds the intent, with title and type extras, that each
 * sub-screen reads. recorded feeds a tone to the microphone, records until 3'' shows and returns
 * the editor that opens. uploadedToMyVoices uploads the take, opens my voices and compares the
 * served file byte for byte through uploaded. The tests cover the community token, the WAV length
 * against the recorded time, a voice effect that shortens the take by its rate, liking a voice
 * once, and guessing.
 */
package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.answered;
import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.tap;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zallarix.lingai.Microphone;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.find.activity.adapter.FindAdapter;
import com.zallarix.lingai.module.find.model.WYPersonvoiceModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * 微语, the voice community: its login from the find tab (its own tabs stop at a hidden colour,
 * README "Known limits"), and the screens those tabs open: a joke or song to read or sing, a take
 * recorded, given another voice and uploaded to my voices and liked there, a voice to guess.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiYuTest {

    /**
     * Runs once before all tests here, so they share the same started servers.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** logs in, then into the voice community from the find tab's entry; the screen it opens */
    static Intent weiYu() throws Exception {
        Servers.login(Servers.TEL1);
        // The find tab's text must show before the list is read, so the entries have loaded by
        // then.
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.tab_more).performClick();
        assertShows(home, "每天三道题");
        ListView list = (ListView) home.findViewById(R.id.list);
        FindAdapter entries = (FindAdapter) list.getAdapter();
        // The row is found by its title, not a fixed index. If no entry is titled 微语, the loop
        // runs past the end of the entries.
        int row = 0;
        while (!"微语".equals(entries.getFindModel(row).title)) row++;
        list.performItemClick(null, row, row);
        // the day's first start of home also opens the sign-in notice
        Intent next = opened();
        while (!WeiYuActivity.class.getName().equals(next.getComponent().getClassName())) next = opened();
        return next;
    }

    /**
     * Type 0 is used for the joke and song screen and type 1 for the guessing screen. The title
     * picks which content that screen loads.
     */
    static Intent screen(Class<?> type, String title, int kind) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title).putExtra("type", kind);
    }

    @Test
    public void theFindTabsEntryLogsInToTheVoiceCommunityAndOpensIt() throws Exception {
        Intent community = weiYu();
        assertEquals(WeiYuActivity.class.getName(), community.getComponent().getClassName());
        // After the community login, the account's community token equals its app token.
        assertEquals(LingAiApplication.getAccount().getToken(), LingAiApplication.getAccount().getWytoken());
    }

    /** the user records a take of 3 s, the least the screen keeps (the microphone hears a tone); the editor it opens */
    static WeiYuTapingEditActivity recorded(WYJokeAndSongActivity screen) throws Exception {
        // The tone is set before recording starts, so every read during the take returns sound.
        Microphone.tone();
        tap(screen, "开始录制");
        assertShows(screen, "3''");
        // the community's login may answer twice (from its cache, then the server): each opened its screen
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        tap(screen, "结束录制");
        return opened(WeiYuTapingEditActivity.class);
    }

    /** the voice's data bytes in a WAV file (after its 44-byte header) */
    static long samples(File wav) {
        // Subtracts the fixed 44-byte header. At 8000 samples a second, mono, 2 bytes each, that
        // is 16 bytes per millisecond: a 3000 ms take has 48000 data bytes.
        return wav.length() - 44;
    }

    @Test
    public void aJokeIsRecordedAndTheTakeIsUploadedToMyVoicesWhereALikeCountsOnce() throws Exception {
        weiYu();
        WYJokeAndSongActivity joke = start(WYJokeAndSongActivity.class, screen(WYJokeAndSongActivity.class, "讲个笑话", 0));
        assertShows(joke, "他说会爱我一万年，我问为什么不是永远，他说：整数会溢出。");
        WeiYuTapingEditActivity edit = recorded(joke);
        assertShows(edit, "程序员的浪漫");
        // 8 kHz mono 16-bit, as long as the time the screen hands on (the microphone gives 250 ms a read)
        File take = new File(edit.wavFilePath);
        // The take must reach the 3 s minimum that the screen keeps.
        assertTrue(edit.ms >= 3000);
        // Expects 16 bytes per millisecond, with a tolerance of 8000 bytes, that is 500 ms or two
        // microphone reads. For ms = 3000 the file data must lie between 40000 and 56000 bytes.
        assertEquals(edit.ms * 16, samples(take), 8000);
        ((EditText) edit.findViewById(R.id.et_taping_desc)).setText("第一次录笑话");
        WeiYuVoiceActivity mine = uploadedToMyVoices(edit, "程序员的浪漫", take);
        // The first tap on the middle part likes the voice and waits for the answer. The second
        // tap is refused on the device, and the count read from the right-hand part stays at 1.
        answered(() -> mine.findViewById(R.id.weiyu_voice_item_bottom_middle_layout).performClick());
        mine.findViewById(R.id.weiyu_voice_item_bottom_middle_layout).performClick();
        assertShows(mine, "你已经赞过啦");
        mine.findViewById(R.id.weiyu_voice_item_bottom_right_layout).performClick();
        assertShows(mine, "赞 1");
    }

    /** the take uploaded from the edit screen: it shows in my voices under its title, the stand-in keeping this file */
    static WeiYuVoiceActivity uploadedToMyVoices(WeiYuTapingEditActivity edit, String title, File file) throws Exception {
        edit.uploadButton.performClick();
        // The editor finishes only when the upload is done, so the toast is checked after that.
        until(edit::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        WeiYuVoiceActivity mine = start(WeiYuVoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WeiYuVoiceActivity.class).putExtra("uid", LingAiApplication.getAccount().getWyid()));
        assertShows(mine, title);
        // Compares the whole local file with the bytes the server returns for the newest voice, so
        // any change made on the way fails here.
        assertArrayEquals(Files.readAllBytes(file.toPath()), uploaded(mine));
        return mine;
    }

    /** the file the stand-in keeps for my latest voice (it serves the n-th upload as /f/voice-n.wav) */
    static byte[] uploaded(WeiYuVoiceActivity mine) throws Exception {
        // Item 0 of my voices is taken as the newest upload.
        String vid = ((WYPersonvoiceModel) mine.adapter.getItem(0)).vid;
        // The server's host and port come from the lingai.server system property.
        try (InputStream in = new URL("http://" + System.getProperty("lingai.server") + "/f/voice-" + vid + ".wav").openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aSungTakeGivenAVoiceWithTheRateUpIsShorterAndUploadedInThatVoice() throws Exception {
        weiYu();
        WYJokeAndSongActivity song = start(WYJokeAndSongActivity.class, screen(WYJokeAndSongActivity.class, "我是麦霸", 0));
        assertShows(song, "月亮代表我的心");
        WeiYuTapingEditActivity edit = recorded(song);
        File take = new File(edit.wavFilePath);
        // 变声2: pitch +8.16 semitones and the rate +72% (VoiceEffectUtils.presets[2])
        edit.findViewById(R.id.rb_taping_effect_2).performClick();
        File effect = new File(edit.uploadPath);
        assertEquals("effect.wav", effect.getName());
        // A rate of +72% divides the length by 1.72, within 3% of the take. For 48000 data bytes
        // that is about 27907 bytes, give or take 1440.
        assertEquals(samples(take) / 1.72, samples(effect), samples(take) * 0.03);
        // The effect file, not the raw take, must be what the server keeps.
        uploadedToMyVoices(edit, "月亮代表我的心", effect);
    }

    @Test
    public void aVoiceToGuessIsAnsweredRightOrWrong() throws Exception {
        weiYu();
        WYListenActivity listen = start(WYListenActivity.class, screen(WYListenActivity.class, "猜歌曲", 1));
        assertShows(listen, "0''/15''");
        // The first tap has empty input, so the screen only prompts for an answer.
        listen.titleBar.rightText.performClick();
        assertShows(listen, "请输入你听到的歌词或者此歌名");
        listen.inputText.setText("月亮代表我的心");
        listen.titleBar.rightText.performClick();
        assertShows(listen, "答对了");
        // A second guess on the same screen is still judged after a right one.
        listen.inputText.setText("甜蜜蜜");
        listen.titleBar.rightText.performClick();
        assertShows(listen, "答错了");
    }
}
