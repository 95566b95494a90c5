/*
 * Drives WhisperActivity under Robolectric as the app's user, while a Peer built for Servers.TEL1
 * acts as the other side of the chat. Each test opens the chat, logging in first if needed, and
 * performs one UI action: an emoticon tap, an album pick, a location, a held-down voice clip, a
 * recorded video, a long-press delete or a resend. It then waits for the newest adapter row to
 * reach status 3 and checks the newest entry of the peer's history. Every activity made through
 * start is kept in screens so close can destroy it. Receiving-side checks log in as the peer on
 * the same app through herChatEndingIn.
 */
package com.zallarix.lingai.module.session.chat.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zallarix.lingai.module.session.Peer.shown;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import android.support.v4.view.ViewPager;

import com.zallarix.ffmpeg.FFmpegRecorderActivity;
import com.zallarix.ffmpeg.RecorderDevice;
import com.zallarix.lingai.Microphone;
import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.AudioDevice;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.StartApp;
import com.zallarix.lib.file.AppDirs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.message.EmojiMessage;
import com.zallarix.lingai.module.session.chat.message.ImageMessage;
import com.zallarix.lingai.module.session.chat.message.LocationMessage;
import com.zallarix.lingai.module.session.chat.message.VideoMessage;
import com.zallarix.lingai.module.session.chat.message.VoiceMessage;
import com.zallarix.lingai.module.session.chat.view.ChatMessageView;
import com.zallarix.lingai.module.session.activity.AMapLocationActivity;
import com.zallarix.lingai.module.session.activity.AMapShowActivity;
import com.zallarix.lingai.module.session.activity.VideoPlayActivity2;
import com.zallarix.lingai.module.common.activity.LocalImageBucketActivity;
import com.zallarix.lingai.module.common.activity.SimplePictureActivity;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;
import com.zallarix.lingai.module.reglogin.activity.TelLoginActivity;
import com.zallarix.lingai.module.space.setting.activity.SettingActivity;

import org.json.JSONArray;
import org.json.JSONObject;


import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.StandIns;

/** Chat with a user beyond plain text (WhisperActivity): emoticons, pictures, places, voice, videos, deleting, resending, history (drawn natively, as a video's cover is looked at). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhisperActivityTest {

    /**
     * Rebuilt for every test in peer, so no Peer state carries over between tests.
     */
    Peer she;
    /**
     * The uid of Servers.TEL2's account, read from the api server; it is known before any login
     * happens.
     */
    int meId;
    /**
     * Stays null until login runs, so a second open within one test does not log in again.
     */
    Account me;
    /**
     * Controllers in the order start made them; close destroys them all, and the delete test
     * removes index 0 itself first.
     */
    final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void servers() throws Exception {
        // Brings the servers up once for the class; later calls to Servers.start() are used only
        // to reach its api and chat parts.
        Servers.start();
    }

    /** 晴天 on her own; 远山 is the app's user */
    @Before
    public void peer() throws Exception {
        she = new Peer(Servers.TEL1);
        meId = Servers.start().api.uid(Servers.TEL2);
        Peer.wakeEvents();
    }

    @After
    public void close() throws Exception {
        // setup() left each screen resumed, so it is paused and stopped before destroy, following
        // the lifecycle order.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // Runs after every test, and sends the same call that aFailedTextIsResentFromItsIcon uses
        // to undo its earlier 204 call.
        she.post(204, "uid", meId, "type", 0, "del", 1);
        Peer.hangUp();
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // Robolectric's setup() carries the activity through create, start and resume until it is
        // visible, so its views are laid out before the test touches them.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** 远山 logs in on the app, and its chat socket with him */
    void login() throws Exception {
        // The chat socket must be online before the chat opens; otherwise messages sent right
        // after open could go to the sync path instead of the live socket.
        me = Servers.login(Servers.TEL2);
        StandIns servers = Servers.start();
        assertTrue(await(() -> servers.chat.online(meId)));
    }

    /** 远山 opens the chat with 晴天 */
    WhisperActivity open() throws Exception {
        // Only the first open in a test logs in; the delete test's second open reuses the session.
        if (me == null) login();
        return start(WhisperActivity.class, she.chatIntent("晴天", 1));
    }

    /**
     * The adapter's live list, so await conditions that read it see rows as they arrive.
     */
    static List<AbstractChatMessage> rows(WhisperActivity chat) {
        return chat.adapter.getItems();
    }

    static AbstractChatMessage last(WhisperActivity chat) {
        // Returns null on an empty list, so await conditions such as "last(chat) instanceof
        // EmojiMessage" stay false until a row exists, and never throw.
        return rows(chat).isEmpty() ? null : rows(chat).get(rows(chat).size() - 1);
    }

    /** the peer's chat history, newest first */
    JSONArray history() throws Exception {
        // The time bound is whole seconds, 60 ahead of now: at 1000123 ms it is 1000 + 60 = 1060,
        // so messages stamped in the current second are included.
        return she.post(278, "flag", 1, "time", System.currentTimeMillis() / 1000 + 60).getJSONArray("msg");
    }

    /** the newest message the peer holds */
    JSONObject received() throws Exception {
        return history().getJSONObject(0);
    }

    /** the row view of a message */
    static ChatMessageView row(WhisperActivity chat, AbstractChatMessage m) {
        // Only children that are currently laid out are searched, so a row scrolled off screen
        // gives null; the voice and video tests scroll to the bottom first for that reason.
        for (int i = 0; i < chat.listView.getChildCount(); i++) {
            View v = chat.listView.getChildAt(i);
            // Matches by identity, so the row must show the exact message object held in the
            // adapter.
            if (v instanceof ChatMessageView && ((ChatMessageView) v).getChat() == m) return (ChatMessageView) v;
        }
        return null;
    }

    /** a tap on an item of the input box's function menu (0 photo, 1 video, 2 place, 3 present, 4 Q&A) */
    static void menu(WhisperActivity chat, int item) {
        // The function menu has to be opened first; find then returns the first visible GridView
        // inside the input box.
        chat.findViewById(R.id.more_image).performClick();
        GridView grid = find(chat.inputBox, GridView.class);
        // Builds a fresh item view for the position and passes the position as both position and
        // id.
        grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, and only the matching view's own visibility is checked: a child of a GONE
        // group can still be returned.
        if (type.isInstance(view) && view.getVisibility() != View.GONE) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /** the button of the newest dialog that says this */
    static void press(String word) {
        // Looks only in the most recent dialog, and the match must equal the whole text exactly;
        // the assertion message is the word that was searched for.
        View button = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word);
        assertNotNull(word, button);
        button.performClick();
    }

    static View button(View view, String word) {
        // Buttons are TextViews, so a button matches on its label; the first match in depth-first
        // order wins.
        if (view instanceof TextView && word.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    static void tap(View view) {
        // Sends a real down/up pair at (1,1), 50 ms apart, through dispatchTouchEvent. This
        // reaches views that react to touch events, which performClick would bypass.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void anEmoticonFromThePanelGoesToTheOtherUser() throws Exception {
        WhisperActivity chat = open();
        chat.findViewById(R.id.emoticon_button).performClick();
        chat.findViewById(R.id.big_layout).performClick();
        // The emoticon pages are added after the panel opens, so the test waits for the pager to
        // have a child before reading page 0.
        ViewPager pager = chat.findViewById(R.id.view_pager);
        assertTrue(await(() -> pager.getChildCount() > 0));
        GridView grid = (GridView) pager.getChildAt(0);
        // Taps the first emoticon of the first page.
        tap(grid.getAdapter().getView(0, null, grid));

        assertTrue(await(() -> last(chat) instanceof EmojiMessage && last(chat).getStatus() == 3));
        JSONObject m = received();
        assertEquals(50, m.getInt("type"));
        // The server's body must equal the emoji code of the row the app shows.
        assertEquals(((EmojiMessage) last(chat)).getEmojiCode(), m.getString("body"));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedAndOpensLarge() throws Exception {
        WhisperActivity chat = open();
        menu(chat, 0);
        // its buttons work once the recent photos are scanned
        assertTrue(await(() -> {
            // Each retry presses the button on the newest dialog again; the loop ends once a
            // started-for-result intent is queued. peek leaves that intent in place, so the get
            // below reads it.
            press("从相册选择");
            return shadowOf(chat).peekNextStartedActivityForResult() != null;
        }));
        ShadowActivity.IntentForResult album = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocalImageBucketActivity.class.getName(), album.intent.getComponent().getClassName());
        // A real 60×40 JPEG in the cache dir, handed back as if the album had picked it; the extra
        // name selectedPaths is what the chat reads.
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(chat).receiveResult(album.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectedPaths", new ArrayList<>(Arrays.asList(photo.getPath()))));

        assertTrue(await(() -> last(chat) instanceof ImageMessage && last(chat).getStatus() == 3));
        JSONObject m = received();
        assertEquals(1001, m.getInt("type"));
        // The body holds a path containing /f/ rather than the local file path.
        assertTrue(m.getString("body").contains("/f/"));
        // Tapping the picture's body starts SimplePictureActivity, which is read as the next
        // started activity.
        row(chat, last(chat)).getBodyView().performClick();
        assertEquals(SimplePictureActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlaceIsSentAndOpensAsCoordinates() throws Exception {
        WhisperActivity chat = open();
        menu(chat, 2);
        // Menu item 2 starts the location screen; the test starts it itself from that intent.
        Intent next = shadowOf(chat).getNextStartedActivity();
        // The permission is granted before the screen starts, so it can ask for location updates
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(AMapLocationActivity.class, next);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // The simulated network fix is delivered on the main looper, so the looper is idled before
        // pressing send in the screen's dialog.
        shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        press("发送");

        assertTrue(await(() -> last(chat) instanceof LocationMessage && last(chat).getStatus() == 3));
        JSONObject m = received();
        assertEquals(1003, m.getInt("type"));
        // extend is "lat,lng,label": from the fix above this traces to 31.23,121.47,我的位置.
        assertEquals("31.23,121.47,我的位置", m.getString("extend"));
        row(chat, last(chat)).getBodyView().performClick();
        Intent map = shadowOf(chat).getNextStartedActivity();
        // The map screen is started from the intent the row's tap queued, and must show the
        // coordinates separated by a comma and a space.
        assertTrue(shown(start(AMapShowActivity.class, map).getWindow().getDecorView())
                .contains("31.23, 121.47"));
    }

    @Test
    public void aVoiceHeldDownIsSentAndPlaysForTheOtherUser() throws Exception {
        WhisperActivity chat = open();
        // Created before the recording so it can later compare what was recorded with what plays.
        AudioDevice device = new AudioDevice();
        // Switches the input box to voice mode so that voiceRecordView is the view that gets held.
        chat.findViewById(R.id.iv_input_state).performClick();
        AudioDevice.hold(chat.inputBox.voiceRecordView, 2000);

        assertTrue(await(() -> last(chat) instanceof VoiceMessage && last(chat).getStatus() == 3));
        JSONObject m = received();
        assertEquals(1000, m.getInt("type"));
        // The first |-field of extend is compared with samples/8000.0 within 1. For example, 16000
        // samples give 2.0, so a first field of 2 or 3 passes.
        assertEquals(device.samples() / 8000.0, Integer.parseInt(m.getString("extend").split("\\|")[0]), 1);

        WhisperActivity hers = herChatEndingIn(VoiceMessage.class);
        // she scrolls down to the newest message
        assertTrue(await(() -> {
            // Scrolls by a large amount on each retry, because rows load and lay out after the
            // screen opens.
            hers.listView.scrollListBy(100000);
            return row(hers, last(hers)) != null;
        }));
        // The speaker target is set before the tap, so played() can report what the playback
        // produced.
        device.speaker(new File(AppDirs.getMediaDir(), "temp.wav"));
        row(hers, last(hers)).getBodyView().performClick();
        assertTrue(await(() -> device.played() != null));
        device.assertRecording(device.played());
    }

    /**
     * 晴天 on her phone, her chat with 远山 ending in his last message of this kind: it comes with the
     * home screen's sync, which asks for what came before the current second
     */
    WhisperActivity herChatEndingIn(Class<?> kind) throws Exception {
        // The sync asks only for what came before the current second, so the wait moves the last
        // message out of that second.
        Peer.pause(1100);
        // Drops the app user's connection before the same app logs in as the peer's account.
        Peer.hangUp();
        Account her = Servers.login(Servers.TEL1);
        start(HomeActivity.class, null);
        assertTrue(await(() -> {
            // Polls the local store for this pair's first 20 rows and checks that the last one is
            // of the given kind, which shows the sync has stored it.
            List<?> kept = LingAiApplication.getInstance2().getDao().getChatDao().loadHistory(her.getId(), meId, 0, 20);
            return !kept.isEmpty() && kind.isInstance(kept.get(kept.size() - 1));
        }));
        // Opened from a Peer for TEL2, so the chat's other side is the app's former user.
        WhisperActivity hers = start(WhisperActivity.class, new Peer(Servers.TEL2).chatIntent("远山", 0));
        assertTrue(await(() -> kind.isInstance(last(hers))));
        return hers;
    }

    static byte[] download(String url) throws Exception {
        // Reads the whole response body into memory; the stream is closed by try-with-resources.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * The RecorderDevice shadows replace the listed classes only for this test, so recording,
     * display and decoding run in the JVM.
     */
    @Test
    @Config(shadows = {RecorderDevice.Display.class, RecorderDevice.Player.class, RecorderDevice.Decoder.class})
    public void aVideoRecordedFromTheMenuIsSentWithItsCoverAndPlaysForTheOtherUser() throws Exception {
        WhisperActivity chat = open();
        menu(chat, 1);
        // This intent is reused twice: to start the recorder, and as the request in receiveResult,
        // so the result matches the request.
        Intent started = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(FFmpegRecorderActivity.class.getName(), started.getComponent().getClassName());
        RecorderDevice.backCamera();
        Microphone.tone();
        FFmpegRecorderActivity recorder = start(FFmpegRecorderActivity.class, started);
        RecorderDevice.record(recorder, 2500);
        // The recorder ends itself after recording, and only then are its result intent and result
        // code set.
        assertTrue(await(recorder::isFinishing));
        Intent result = shadowOf(recorder).getResultIntent();
        // The file's bytes are read here so they can be compared with the upload and with the file
        // the player gets.
        byte[] mp4 = Files.readAllBytes(new File(result.getStringExtra("videoPath")).toPath());
        shadowOf(chat).receiveResult(started, shadowOf(recorder).getResultCode(), result);

        // the stand-in keeps the video and its cover (时长|大小|缩略图|视频)
        assertTrue(await(() -> last(chat) instanceof VideoMessage && last(chat).getStatus() == 3));
        JSONObject m = received();
        assertEquals(1002, m.getInt("type"));
        // split takes a regular expression, so the pipe is escaped.
        String[] extend = m.getString("extend").split("\\|");
        assertEquals(result.getStringExtra("totalTime"), extend[0]);
        // The video URL must serve exactly the recorded bytes.
        assertArrayEquals(mp4, download(extend[3]));
        byte[] jpeg = download(extend[2]);
        assertTrue(RecorderDevice.showsTheCamerasPicture(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length)));

        // 晴天 on her phone: the video's row shows its cover and length, and a tap plays it
        WhisperActivity hers = herChatEndingIn(VideoMessage.class);
        assertTrue(await(() -> {
            hers.listView.scrollListBy(100000);
            ChatMessageView row = row(hers, last(hers));
            // Waits until the cover image in the row actually shows the camera picture, since the
            // cover arrives after the row is laid out.
            return row != null && RecorderDevice.showsTheCamerasPicture(row.findViewById(R.id.iv_video));
        }));
        // The length is shown as the first extend field followed by a double quote: "3" shows as
        // 3".
        assertEquals(extend[0] + "\"", ((TextView) row(hers, last(hers)).findViewById(R.id.tv_time)).getText().toString());
        row(hers, last(hers)).getBodyView().performClick();
        VideoPlayActivity2 player = start(VideoPlayActivity2.class, shadowOf(hers).getNextStartedActivity());
        ShadowVideoView view = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The path is set some time after the player starts, so the test waits for it before
        // checking the state and the file.
        assertTrue(await(() -> view.getVideoPath() != null));
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertArrayEquals(mp4, Files.readAllBytes(new File(view.getVideoPath()).toPath()));
    }

    @Test
    public void aReceivedMessageIsDeletedHereAndOnTheServer() throws Exception {
        WhisperActivity chat = open();
        // Two messages, so that after the delete exactly one row should remain.
        she.say(meId, "这条留着");
        she.say(meId, "这条要删掉");
        assertTrue(await(() -> last(chat) != null && "这条要删掉".equals(last(chat).getTitle())));
        // Taken before the delete so the server's history can be searched for it afterwards.
        int mail = last(chat).getMailId();
        // Lets the list lay out the new row; otherwise row() can return null.
        ShadowLooper.idleMainLooper();
        row(chat, last(chat)).getBodyView().performLongClick();
        // The long press opens a dialog, and its delete button removes the message from the list,
        // the server and the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();

        assertTrue(await(() -> rows(chat).size() == 1));
        JSONArray kept = history();
        // No entry left on the server may carry the deleted mail id.
        for (int i = 0; i < kept.length(); i++) assertTrue(kept.getJSONObject(i).getInt("mailid") != mail);

        // once the store lets it go, the chat closed and opened again shows only the other
        assertTrue(await(() -> chat.chatDao.loadHistory(me.getId(), she.uid, 0, 20).size() == 1));
        // Index 0 is the first chat, because login makes no screen, so it is destroyed here and
        // close does not destroy it again.
        screens.remove(0).pause().stop().destroy();
        WhisperActivity again = open();
        assertTrue(await(() -> !rows(again).isEmpty()));
        assertEquals(1, rows(again).size());
        assertEquals("这条留着", last(again).getTitle());
    }

    @Test
    public void aFailedTextIsResentFromItsIcon() throws Exception {
        // After this call the send ends in status 4 and the tip banner appears; the same call with
        // del 1 undoes it before the resend.
        she.post(204, "uid", meId, "type", 0);
        WhisperActivity chat = open();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("还在吗");
        chat.findViewById(R.id.send_button).performClick();
        assertTrue(await(() -> last(chat) != null && last(chat).getStatus() == 4));
        // the tip banner under the title bar
        assertTrue(await(() -> chat.findViewById(R.id.tv_msg) != null));
        assertEquals("对方拒绝接收你的消息", ((TextView) chat.findViewById(R.id.tv_msg)).getText().toString());

        she.post(204, "uid", meId, "type", 0, "del", 1);
        // The failed row's send-state icon resends that same row, so its status moves to 3 and no
        // new row is added.
        row(chat, last(chat)).getSendStateIv().performClick();
        assertTrue(await(() -> last(chat).getStatus() == 3));
        assertEquals("还在吗", received().getString("body"));
    }

    /** the screen of this type that the app opens next (others it opens meanwhile, as the day's sign-in notice, aside), shown */
    <T extends Activity> T next(Class<T> type) throws Exception {
        return start(type, Ui.started(type));
    }

    /** 远山 on the login screen: the phone login, his number, the code from the SMS, 登录; his new home screen */
    HomeActivity phoneLogin(Activity login) throws Exception {
        // Taps the phone-login icon, then waits for the next TelLoginActivity the app starts.
        login.findViewById(R.id.image_mobile).performClick();
        Activity tel = next(TelLoginActivity.class);
        ((EditText) tel.findViewById(R.id.phone_edit)).setText(Servers.TEL2);
        tel.findViewById(R.id.get_code_button).performClick();
        StandIns servers = Servers.start();
        // The SMS code exists only after the request reaches the api server, so the test waits for
        // it before typing it.
        assertTrue(await(() -> servers.api.smsCode(Servers.TEL2) != null));
        ((EditText) tel.findViewById(R.id.code_edit)).setText(servers.api.smsCode(Servers.TEL2));
        tel.findViewById(R.id.bind_button).performClick();
        return next(HomeActivity.class);
    }

    @Test
    public void syncedMessagesComeFifteenAPullAway() throws Exception {
        // 远山 is away (no app of his on the chat socket)
        StandIns servers = Servers.start();
        // No login has happened yet, so the message below has to arrive through sync and not over
        // the live socket.
        assertTrue(await(() -> !servers.chat.online(meId)));
        she.say(meId, "早");
        // times are whole seconds: the newest fifteen come a second later
        Peer.pause(1100);
        StartApp.host();
        Activity login = start(LoginActivity.class, null);
        HomeActivity home = null;
        // Used only in rounds 2 and 3, to watch for the visit notice.
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // away and back three times (synced rows were read back, while the chat table's cache still
        // held the synced messages, as those whose mail ids matched their row ids): 我 → 设置 → 退出登录,
        // and the phone login; each home screen stays alive here (Robolectric doesn't clear the task
        // on the logout's NEW_TASK | CLEAR_TASK)
        for (int round = 1; round <= 3; round++) {
            if (round > 1) {
                // back from the chat
                screens.remove(screens.size() - 1).pause().stop().destroy();
                // Copied into a final local because home is reassigned later, and lambdas need an
                // effectively final variable.
                HomeActivity left = home;
                left.findViewById(R.id.tab_space).performClick();
                assertTrue(await(() -> left.findViewById(R.id.rl_set) != null));
                left.findViewById(R.id.rl_set).performClick();
                next(SettingActivity.class).findViewById(R.id.btn_logout).performClick();
                press("退出登录");
                login = next(LoginActivity.class);
                // Waits until the user is offline, so the next fifteen messages are stored for the
                // sync.
                assertTrue(await(() -> !servers.chat.online(meId)));
            }
            // Titles name the round and the position, for example 第2回第7条, so order and duplicates
            // can be checked later.
            for (int i = 1; i <= 15; i++) she.say(meId, "第" + round + "回第" + i + "条");
            // the sync asks for what came before the current whole second
            Peer.pause(1100);
            // the first time the sync is slow, as over a phone's network: it starts once 会话 shows
            CountDownLatch listed = new CountDownLatch(1);
            // Occupies the app executor with a task that waits on the latch, so work queued behind
            // it waits until the test counts down after the session list shows.
            if (round == 1) LingAiApplication.getInstance().getExecutor().execute(() -> {
                try {
                    listed.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            });
            // back is final for the lambdas below, and home keeps this screen for the next round's
            // logout.
            HomeActivity back = home = phoneLogin(login);
            View badge = back.findViewById(R.id.tab_session).findViewById(R.id.tv_unread);
            // Round 1 counts 早 plus fifteen, which is 16; later rounds count 15. The trailing
            // newline matches how shown() ends each line.
            String unread = (round == 1 ? 16 : 15) + "\n";
            if (round == 1) {
                // 会话 at once: its list shows before the sync brings what came while the app was away
                back.findViewById(R.id.tab_session).performClick();
                assertTrue(await(() -> shown(back.findViewById(R.id.list_session)).contains("\n来看过我\n")));
                // Releases the blocked executor only after the list has shown.
                listed.countDown();
            } else {
                // on 动态 the tab counts what the sync brought, and a visit from her meanwhile leaves
                // the count (the earlier home screens hear of it too)
                assertTrue(await(() -> unread.equals(shown(badge)) && servers.chat.online(meId)));
                // Clears older notices so the search below can only find the notice caused by this
                // visit.
                notices.cancelAll();
                she.post(319, "uid", meId);
                assertTrue(await(() -> {
                    for (Notification n : shadowOf(notices).getAllNotifications()) {
                        if ("晴天悄悄看了你".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) return true;
                    }
                    return false;
                }));
                // Processes whatever the visit posted before checking that the badge did not
                // change.
                ShadowLooper.idleMainLooper();
                assertEquals(unread, shown(badge));
                back.findViewById(R.id.tab_session).performClick();
            }
            // her row counts what came while the app was away as unread (the first time with 早),
            // and so does the tab
            String row = "(?s)(.*\n)?" + unread + "[^\n]*\n晴天\n第" + round + "回第15条\n.*";
            assertTrue(await(() -> shown(back.findViewById(R.id.list_session)).matches(row)));
            assertTrue(await(() -> unread.equals(shown(badge))));
            // each shows once, in the order it came
            WhisperActivity chat = start(WhisperActivity.class, she.chatIntent("晴天", 1));
            // Only fifteen rows load at first, so round 1's 早 is not among them even though 16
            // were unread.
            assertTrue(await(() -> rows(chat).size() == 15));
            for (int i = 1; i <= 15; i++) assertEquals("第" + round + "回第" + i + "条", rows(chat).get(i - 1).getTitle());
        }

        // up at the top of the list, a finger pulls it down
        WhisperActivity chat = (WhisperActivity) screens.get(screens.size() - 1).get();
        // The list must be at its top before the pull starts.
        chat.listView.scrollListBy(-100000);
        Peer.pause(100);
        long now = SystemClock.uptimeMillis();
        chat.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 160, 100, 0));
        // Drags from y 100 down to 460 in steps of 30 px, pausing 50 ms between moves, before
        // lifting the finger.
        for (int y = 130; y <= 460; y += 30) {
            chat.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 160, y, 0));
            Peer.pause(50);
        }
        chat.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 160, 460, 0));
        assertTrue(await(() -> rows(chat).size() > 15));
        // The row sixteen from the end sits just before round 3's fifteen, so it has to be round
        // 2's last message.
        assertEquals("第2回第15条", rows(chat).get(rows(chat).size() - 16).getTitle());
    }
}
