package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.answered;
import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.find.activity.adapter.FindAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * 微语, the voice community: its login from the find tab (its own tabs stop at a hidden colour,
 * README "Known limits"), and the screens those tabs open: a joke or song to read or sing, a take
 * uploaded to my voices and liked there, a voice to guess.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiYuTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** logs in, then into the voice community from the find tab's entry; the screen it opens */
    static Intent weiYu() throws Exception {
        Servers.login(Servers.TEL1);
        HomeActivity home = start(HomeActivity.class, null);
        home.findViewById(R.id.tab_more).performClick();
        assertShows(home, "每天三道题");
        ListView list = (ListView) home.findViewById(R.id.list);
        FindAdapter entries = (FindAdapter) list.getAdapter();
        int row = 0;
        while (!"微语".equals(entries.getFindModel(row).title)) row++;
        list.performItemClick(null, row, row);
        return opened();
    }

    static Intent screen(Class<?> type, String title, int kind) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("title", title).putExtra("type", kind);
    }

    @Test
    public void theFindTabsEntryLogsInToTheVoiceCommunityAndOpensIt() throws Exception {
        Intent community = weiYu();
        assertEquals(WeiYuActivity.class.getName(), community.getComponent().getClassName());
        assertEquals(LingAiApplication.getAccount().getToken(), LingAiApplication.getAccount().getWytoken());
    }

    @Test
    public void aJokeIsShownToReadAndTheTakeIsUploadedToMyVoicesWhereALikeCountsOnce() throws Exception {
        weiYu();
        WYJokeAndSongActivity joke = start(WYJokeAndSongActivity.class, screen(WYJokeAndSongActivity.class, "讲个笑话", 0));
        assertShows(joke, "他说会爱我一万年，我问为什么不是永远，他说：整数会溢出。");
        // the take as the screen hands it on (recording needs the device's microphone and the speex codec)
        File take = new File(AppDirs.getMediaDir(), "temp.wav");
        Files.write(take.toPath(), new byte[4096]);
        WeiYuTapingEditActivity edit = start(WeiYuTapingEditActivity.class, new Intent(joke, WeiYuTapingEditActivity.class).putExtra("wavFilePath", take.getPath())
                .putExtra("title", WYRandomJokeFragment.currentTitle).putExtra("ms", 5000L).putExtra("vtype", 2));
        assertShows(edit, "程序员的浪漫");
        ((EditText) edit.findViewById(R.id.et_taping_desc)).setText("第一次录笑话");
        edit.uploadButton.performClick();
        until(edit::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        WeiYuVoiceActivity mine = start(WeiYuVoiceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WeiYuVoiceActivity.class).putExtra("uid", LingAiApplication.getAccount().getWyid()));
        assertShows(mine, "程序员的浪漫");
        answered(() -> mine.findViewById(R.id.weiyu_voice_item_bottom_middle_layout).performClick());
        mine.findViewById(R.id.weiyu_voice_item_bottom_middle_layout).performClick();
        assertShows(mine, "你已经赞过啦");
        mine.findViewById(R.id.weiyu_voice_item_bottom_right_layout).performClick();
        assertShows(mine, "赞 1");
    }

    @Test
    public void aSongIsShownToSing() throws Exception {
        weiYu();
        WYJokeAndSongActivity song = start(WYJokeAndSongActivity.class, screen(WYJokeAndSongActivity.class, "我是麦霸", 0));
        assertShows(song, "月亮代表我的心");
    }

    @Test
    public void aVoiceToGuessIsAnsweredRightOrWrong() throws Exception {
        weiYu();
        WYListenActivity listen = start(WYListenActivity.class, screen(WYListenActivity.class, "猜歌曲", 1));
        assertShows(listen, "0''/15''");
        listen.titleBar.rightText.performClick();
        assertShows(listen, "请输入你听到的歌词或者此歌名");
        listen.inputText.setText("月亮代表我的心");
        listen.titleBar.rightText.performClick();
        assertShows(listen, "答对了");
        listen.inputText.setText("甜蜜蜜");
        listen.titleBar.rightText.performClick();
        assertShows(listen, "答错了");
    }
}
