/*
 * Drives the circle tab of HomeActivity against servers started once for the class. Trends are
 * published through CircleApi or the app's own publish screens. The tests then check the
 * fragment's adapter and list rows for order, paging, the hot filter, and photo and video cards.
 * Native graphics let cards draw real pixels, and the 1600dp height lays out more rows at once.
 * Trends from earlier tests stay on the server, so checks look at the newest items or use sizes as
 * lower bounds.
 */
package com.zallarix.lingai.module.circle.activity;

import static com.zallarix.lingai.module.circle.Ui.await;
import static com.zallarix.lingai.module.circle.Ui.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import com.zallarix.ffmpeg.FFmpegRecorderActivity;
import com.zallarix.ffmpeg.RecorderDevice;
import com.zallarix.lingai.Microphone;
import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.TrendsModel;
import com.zallarix.lingai.module.circle.model.TrendsPhoto;
import com.zallarix.lingai.module.circle.model.TrendsVideo;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.session.activity.VideoPlayActivity2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The circle tab: the feed, its refresh, older pages and filter, and the publish menu (drawn natively, as a card's picture is looked at). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1600dp")
public class LingaiCircleFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        // Started once before all tests, so server data carries over from one test to the next.
        Servers.start();
    }

    static LingaiCircleFragment circle(HomeActivity home) {
        // Searches the home screen's fragments by type, not by tab index, and fails if the circle
        // fragment is absent.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LingaiCircleFragment) return (LingaiCircleFragment) f;
        }
        throw new AssertionError("no circle tab");
    }

    static int id(LingaiCircleFragment circle, int row) {
        // The trend id at this adapter position, 0 being the top of the feed.
        return ((TrendsModel) circle.adapter.getItems().get(row)).getId();
    }

    @Test
    public void theCircleTabShowsTheTrendsOnTheServer() throws Exception {
        Servers.login(Ui.TEL3);
        // A photo trend by this account ensures the feed holds a card showing its nickname.
        Ui.publishPhoto("");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);
        // The adapter fills only after the feed request returns, so the test waits before reading
        // the list's text.
        assertTrue(await(() -> !circle.adapter.getItems().isEmpty()));
        assertTrue(shown(circle.listView).contains("阿哲"));
    }

    @Test
    public void aRefreshShowsNewTrendsAndLoadingMoreAppendsOlderOnes() throws Exception {
        Servers.login(Ui.TEL3);
        List<String> ids = new ArrayList<>();
        // Each new id is put at the front, so ids ends up newest first.
        for (int i = 0; i < 22; i++) ids.add(0, String.valueOf(Ui.publishPhoto("")));
        // With the newest removed, ids.get(i - 1) is the trend expected at row i.
        String newest = ids.remove(0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);
        // The first page holds exactly 20 trends, the newest ones.
        assertTrue(await(() -> circle.adapter.getItems().size() == 20));
        circle.onLoadMore(circle.listView);
        // At least 22, because trends from other tests may follow these.
        assertTrue(await(() -> circle.adapter.getItems().size() >= 22));
        assertEquals(newest, "" + id(circle, 0));
        // Rows 0 to 21 must be this test's 22 trends, newest first, across the page boundary.
        for (int i = 1; i < 22; i++) assertEquals(ids.get(i - 1), "" + id(circle, i));

        String added = String.valueOf(Ui.publishPhoto(""));
        circle.onRefresh(circle.listView);
        // The refresh drops the appended older page. The list is back to 20 items with the
        // just-published trend on top.
        assertTrue(await(() -> circle.adapter.getItems().size() == 20 && ("" + id(circle, 0)).equals(added)));
    }

    @Test
    public void theHotFilterPutsTheMostZannedTrendFirst() throws Exception {
        Servers.login(Ui.TEL3);
        // Publish answers are trend ids. older is published first, so in the default newest order
        // it sits below newer.
        int older = Integer.parseInt(String.valueOf(Ui.publishPhoto("")));
        int newer = Integer.parseInt(String.valueOf(Ui.publishPhoto("")));
        Servers.login(Servers.TEL1);
        Ui.Result zan = new Ui.Result();
        // The test expects this request by another account for older to make it the most zanned of
        // the two.
        com.zallarix.lingai.module.circle.api.CircleApi.requestById(older, zan);
        assertTrue(await(zan::done));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);
        // Before filtering, the newest trend leads.
        assertTrue(await(() -> circle.adapter.getItems().size() >= 2 && id(circle, 0) == newer));

        // Tapping the title opens the filter panel.
        circle.getView().findViewById(R.id.tv_title_titlebar).performClick();
        assertEquals(View.VISIBLE, circle.filterLayout.getVisibility());
        circle.hotText.performClick();
        // Choosing hot closes the panel, selects hot and deselects newest.
        assertEquals(View.GONE, circle.filterLayout.getVisibility());
        assertTrue(circle.hotText.isSelected() && !circle.newestText.isSelected());
        assertTrue(await(() -> circle.adapter.getItems().size() >= 2 && id(circle, 0) == older));
        // Under the hot filter the top card shows its hot value layout, once the list has redrawn.
        assertTrue(await(() -> Ui.cards(circle.listView).get(0).findViewById(R.id.trends_item_baseinfo_hotvalue_layout).isShown()));

        circle.getView().findViewById(R.id.tv_title_titlebar).performClick();
        // hideFilter returns true when it closed an open panel and false when none was open.
        assertTrue(circle.hideFilter());
        assertFalse(circle.hideFilter());
    }

    static View menu(LingaiCircleFragment circle, int item) {
        // The right title icon opens the publish window. The item is looked up in its content
        // view, so each call reopens the window.
        circle.getView().findViewById(R.id.iv_right_titlebar).performClick();
        return circle.publishWindow.getContentView().findViewById(item);
    }

    @Test
    public void photosPickedFromThePublishMenuArePublishedAndShowInTheFeed() throws Exception {
        Servers.login(Ui.TEL3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);
        menu(circle, R.id.view_pub_word).performClick();
        // Ui.open waits for the started intent, so this fails if the word item starts nothing.
        assertEquals(PublishTextTrendActivity.class.getName(), Ui.open(PublishTextTrendActivity.class).getClass().getName());
        menu(circle, R.id.view_pub_photo).performClick();
        // The photo item starts the album picker for a result, with the limit extra capping the
        // pick at 9 photos.
        Intent album = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(LocalImageBucketActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(9, album.getIntExtra("limit", 0));
        Intent picked = new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(Ui.photo("a"), Ui.photo("b"))));
        // Feeding the picker's result back, with two file paths, is what opens the photo publish
        // screen.
        shadowOf(home).receiveResult(album, Activity.RESULT_OK, picked);

        PublishPhotosTrendActivity publish = Ui.open(PublishPhotosTrendActivity.class);
        // The right title text sends the trend, and the screen finishes once it is sent.
        publish.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(await(publish::isFinishing));
        // The new trend must lead the feed and carry both picked photos.
        assertTrue(await(() -> !circle.adapter.getItems().isEmpty() && circle.adapter.getItems().get(0) instanceof TrendsPhoto
                && ((TrendsPhoto) circle.adapter.getItems().get(0)).photos.size() == 2));
    }

    /** the handler types of an MP4's tracks ("vide", "soun", ...), read from its moov */
    static List<String> tracks(byte[] mp4) {
        // ISO-8859-1 maps every byte to one char, so string indexes equal byte offsets.
        String text = new String(mp4, StandardCharsets.ISO_8859_1);
        List<String> handlers = new ArrayList<>();
        // After the hdlr type come 4 bytes of version and flags and 4 reserved bytes, so the
        // handler type is the 4 bytes at i + 12.
        for (int i = text.indexOf("hdlr"); i >= 0; i = text.indexOf("hdlr", i + 1)) handlers.add(text.substring(i + 12, i + 16));
        return handlers;
    }

    /** an MP4's length in ms, from its movie header (version 0: timescale and duration after two times) */
    static long length(byte[] mp4) {
        int at = new String(mp4, StandardCharsets.ISO_8859_1).indexOf("mvhd") + 8;
        // at lands on the creation time. at + 8 is the timescale and at + 12 the duration, both
        // read big-endian as ByteBuffer does by default. Example: timescale 1000 and duration 1520
        // give 1520 ms.
        return 1000L * ByteBuffer.wrap(mp4).getInt(at + 12) / ByteBuffer.wrap(mp4).getInt(at + 8);
    }

    @Test
    @Config(shadows = {RecorderDevice.Display.class, RecorderDevice.Decoder.class})
    public void aVideoRecordedFromThePublishMenuIsPublishedWithItsLengthAndCover() throws Exception {
        Servers.login(Ui.TEL3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);
        menu(circle, R.id.view_pub_video).performClick();
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        // The video item starts the recorder for a result.
        assertEquals(FFmpegRecorderActivity.class.getName(), started.getComponent().getClassName());
        RecorderDevice.backCamera();
        Microphone.tone();
        // The recorder is built from the very intent the home screen started, so its result can go
        // back to the same request.
        FFmpegRecorderActivity recorder = Robolectric.buildActivity(FFmpegRecorderActivity.class, started).setup().get();
        RecorderDevice.record(recorder, 1500);
        // The recorder must finish by itself after recording and leave a result intent with the
        // file path and total time.
        assertTrue(await(recorder::isFinishing));
        Intent result = shadowOf(recorder).getResultIntent();
        File video = new File(result.getStringExtra("videoPath"));
        byte[] mp4 = Files.readAllBytes(video.toPath());
        // An MP4 opens with a box whose type, at bytes 4 to 7, is ftyp.
        assertEquals("ftyp", new String(mp4, 4, 4, StandardCharsets.ISO_8859_1));
        assertTrue(tracks(mp4).containsAll(Arrays.asList("vide", "soun")));
        long ms = length(mp4);
        // totalTime is whole seconds as a string. The file's own length must be within 600 ms of
        // it, as "1" is of 1520 ms.
        assertEquals(1000 * Long.parseLong(result.getStringExtra("totalTime")), ms, 600);

        // the device's player reads the video's length from the file
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo((int) ms, 0));
        // Robolectric's player knows a file's duration only from media info registered for its
        // source. That is set up before this result leads to the publish screen.
        shadowOf(home).receiveResult(started, shadowOf(recorder).getResultCode(), result);
        PublishVideoActivity publish = Ui.open(PublishVideoActivity.class);
        SurfaceHolder holder = publish.surfaceView.getHolder();
        // Robolectric creates no real surface, so the test calls surfaceCreated on each registered
        // callback itself.
        for (SurfaceHolder.Callback c : shadowOf(publish.surfaceView).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        // The duration is shown in whole seconds after the label, so 1520 ms shows as 1.
        assertTrue(await(() -> publish.durationText.getText().toString().equals("时长：" + ms / 1000 + "\"")));
        publish.findViewById(R.id.tv_right_titlebar).performClick();
        assertTrue(await(publish::isFinishing));
        assertTrue(await(() -> !circle.adapter.getItems().isEmpty() && circle.adapter.getItems().get(0) instanceof TrendsVideo));
        TrendsVideo trend = (TrendsVideo) circle.adapter.getItems().get(0);
        // The published trend keeps the same whole-second duration.
        assertEquals(ms / 1000, trend.duration);
        try (InputStream in = new URL(trend.url).openStream()) {
            // The file downloaded from the trend's url must match the recorded bytes exactly.
            assertArrayEquals(mp4, in.readAllBytes());
        }
        assertTrue(trend.url.endsWith(".mp4"));
        // its card shows its cover, a frame of the video
        assertTrue(await(() -> RecorderDevice.showsTheCamerasPicture(Ui.cards(circle.listView).get(0).findViewById(R.id.imageview_thumbnail))));
    }

    @Test
    public void aVideoTrendPlaysFromItsCard() throws Exception {
        Servers.login(Ui.TEL3);
        byte[] mp4 = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "v.mp4");
        Files.write(video.toPath(), mp4);
        Ui.Result published = new Ui.Result();
        CircleApi.publishTrends(TrendsModel.TYPE_MINI_VIDEO, 0, null, null, null, null, "", video.getPath(),
                Ui.photo("thumb"), 6, 0, 0, published);
        // Waits for a body rather than done(), so a failed publish shows up as a timeout.
        assertTrue(await(() -> published.body != null));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LingaiCircleFragment circle = circle(home);

        // its card's picture plays it: downloaded into a file, which the player is handed
        assertTrue(await(() -> !Ui.cards(circle.listView).isEmpty()));
        // Only laid-out cards are searched, so the waited-for card must be on screen when its
        // thumbnail is tapped.
        Ui.cards(circle.listView).get(0).findViewById(R.id.imageview_thumbnail).performClick();
        VideoPlayActivity2 player = Ui.open(VideoPlayActivity2.class);
        ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The player is handed a path only once the video has been downloaded into a file.
        assertTrue(await(() -> view.getVideoPath() != null));
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        // The downloaded file must hold exactly the uploaded bytes.
        assertArrayEquals(mp4, Files.readAllBytes(new File(view.getVideoPath()).toPath()));
    }
}
