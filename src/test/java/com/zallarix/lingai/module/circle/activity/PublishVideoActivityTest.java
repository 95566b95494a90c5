/*
 * Exercises the video publish screen under Robolectric, with servers started once for the class.
 * The first test covers a publish with no video, the 求赞 tip and its toggle through qiuzanOn, and
 * the cancel dialog. The second gives the screen a missing video that Robolectric's media player
 * is set to fail on, and checks the recording-failed toast once the surface is created. It then
 * checks that the failed upload names the file and enables the publish button again. The third
 * ends the session on the server with a direct HTTP POST before publishing, so the server's
 * refusal text shows and the screen stays open.
 */
package com.zallarix.lingai.module.circle.activity;

import static com.zallarix.lingai.module.circle.Ui.await;
import static com.zallarix.lingai.module.circle.Ui.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.circle.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/** 发布视频动态's own screen rules (its click listener and callback are its own): checks, 求赞, cancel, a failed or refused publish. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Test
    public void withoutAVideoNothingIsSentAndCancellingAsksFirst() throws Exception {
        Servers.login(Ui.TEL3);
        PublishVideoActivity video = Robolectric.buildActivity(PublishVideoActivity.class).setup().get();
        // No videoPath extra was given, so there is nothing to upload: the tap only shows a
        // message and leaves the right button enabled.
        video.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(shown(video).contains("没有可发布的视频"));
        assertTrue(video.titleBar.rightButton.isEnabled());

        video.findViewById(R.id.btn_dec).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(shown(tip.getWindow().getDecorView()).contains("开启求赞后"));
        // button1 closes the tip and leaves qiuzanOn true. A second tap on btn_dec sets it false,
        // so the flag behaves as a toggle.
        tip.findViewById(R.id.button1).performClick();
        assertFalse(tip.isShowing());
        assertTrue(video.qiuzanOn);
        video.findViewById(R.id.btn_dec).performClick();
        assertFalse(video.qiuzanOn);

        video.findViewById(R.id.tv_left_titlebar).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(shown(ask.getWindow().getDecorView()).contains("是否取消发布?"));
        ask.findViewById(R.id.button1).performClick();
        // A single assertion covers both cases: it fails if the dialog is still showing or if the
        // screen has started finishing.
        assertFalse(ask.isShowing() || video.isFinishing());
        video.findViewById(R.id.tv_left_titlebar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aBrokenRecordingIsSaidAndAFailedPublishCanBeSentAgain() throws Exception {
        Servers.login(Ui.TEL3);
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.mp4");
        // MediaInfo(6000, 0) declares a 6000 ms clip with no preparation delay. The error
        // scheduled at 100 ms makes playback fail shortly after it starts.
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(6000, 0);
        broken.scheduleErrorAtOffset(100, 1, 0);
        // The media info is keyed by the same file Uri the screen plays, so only this path fails.
        // The file itself is never written.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(gone)), broken);
        Intent recorded = new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class)
                .putExtra("videoPath", gone.getPath()).putExtra("thumbnailPath", Ui.photo("thumb"));
        PublishVideoActivity video = Robolectric.buildActivity(PublishVideoActivity.class, recorded).setup().get();
        SurfaceHolder holder = video.surfaceView.getHolder();
        // The callbacks of the fake holder are called by hand so that the screen sees its surface
        // created. The toast awaited next shows that the screen starts playback from there.
        for (SurfaceHolder.Callback c : shadowOf(video.surfaceView).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        assertTrue(await(() -> "录制失败，请重拍".equals(ShadowToast.getTextOfLatestToast())));

        video.findViewById(R.id.tv_right_titlebar).performClick();
        // The button is disabled while the upload runs and enabled again only when it ends, here
        // in failure because the file is missing. tv_msg then contains the file name.
        assertFalse(video.titleBar.rightButton.isEnabled());
        assertTrue(await(() -> video.titleBar.rightButton.isEnabled()));
        assertTrue(((TextView) video.findViewById(R.id.tv_msg)).getText().toString().contains("gone.mp4"));
        assertFalse(video.isFinishing());
    }

    @Test
    public void aPublishTheServerRefusesShowsItsWordsAndStays() throws Exception {
        Account me = Servers.login(Ui.TEL3);
        File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        // The written bytes only make the file exist, so the publish goes as far as the server's
        // session check.
        Files.write(recorded.toPath(), new byte[] {0, 0, 0, 24});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishVideoActivity.class)
                .putExtra("videoPath", recorded.getPath()).putExtra("thumbnailPath", Ui.photo("thumb"));
        PublishVideoActivity video = Robolectric.buildActivity(PublishVideoActivity.class, intent).setup().get();
        // the session ends on the server (a logout elsewhere), so it refuses the app's token
        HttpURLConnection logout = (HttpURLConnection) new URL(ServerSwitch.environment.getBaseUrl() + "26.aspx?t=" + me.getToken()).openConnection();
        // The token sent is the one the app holds after login. After this call, every request the
        // app sends carries a token the server no longer accepts.
        logout.setRequestMethod("POST");
        assertEquals(200, logout.getResponseCode());

        video.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(await(() -> video.titleBar.rightButton.isEnabled()));
        // The refusal text shown in tv_msg differs from the network-error text a missing answer
        // gives, and the screen stays open for another try.
        assertEquals("令牌失效，请重新登录", ((TextView) video.findViewById(R.id.tv_msg)).getText().toString());
        assertFalse(video.isFinishing());
    }
}
