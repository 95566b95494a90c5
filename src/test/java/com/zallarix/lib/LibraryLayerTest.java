/*
 * Robolectric tests drive the shared library layer inside a simulated Android app: the phone-album
 * screen and its large-image browser, the analytics store, crash and error logging, the push
 * service's message handling and start-up, and WAV PCM buffers. Each test builds real components
 * through Robolectric and checks what they leave behind: views found by resource id, lines in the
 * stats_records file of the app's files directory, files in the crash and error log directories,
 * and broadcast and started-service intents recorded by the shadow application. The push tests
 * idle the main looper before reading those intents, so work queued on the main thread has run
 * first.
 */
package com.zallarix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zallarix.lib.file.AppDirs;
import com.zallarix.lib.localalbum.BrowserAlbumLargeImagesActivity;
import com.zallarix.lib.localalbum.SystemAlbumActivity;
import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.log.LogReporter;
import com.zallarix.lib.ui.BaseTitlebarView;
import com.zallarix.pushservice.PushNews;
import com.zallarix.lib.audio.PcmData;
import com.zallarix.pushservice.PushNewsReceiver;
import com.zallarix.pushservice.ZallarixPushClient;
import com.zallarix.pushservice.ZallarixPushService;
import com.zallarix.res.AppResources;
import com.zallarix.stats.Analytics;
import com.zallarix.stats.AppInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs with LibTestApplication as the application object that
 * RuntimeEnvironment.getApplication() returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApplication.class)
public class LibraryLayerTest {

    /** The phone-album screen: its layout, title bar and title come from the app's resources; its large-image browser. */
    @Test
    public void albumScreenShowsTheAppLayoutWithItsTitleBar() {
        // setup() takes the activity through create, start and resume, so its layout is inflated
        // before views are looked up.
        SystemAlbumActivity activity = Robolectric.buildActivity(SystemAlbumActivity.class, new Intent()).setup().get();
        // The ids come from AppResources rather than a generated R class, so the lookup follows
        // whatever ids the library resolves at run time.
        BaseTitlebarView titleBar = (BaseTitlebarView) activity.findViewById(AppResources.IdResources.titlebar);
        assertNotNull(titleBar);
        TextView title = (TextView) titleBar.findViewById(AppResources.IdResources.title_tv);
        assertEquals("手机相册", title.getText().toString());
        assertNotNull(activity.getListView());
        assertTrue(activity.getListView() instanceof ListView);
        TextView back = (TextView) titleBar.findViewById(AppResources.IdResources.back_tv);
        // The expected label is read from the lib_back string resource rather than written out, so
        // the check follows that resource.
        assertEquals(activity.getString(com.zallarix.lingai.R.string.lib_back), back.getText().toString());

        // the large-image browser with no album cursor to page through (none was ever shared) closes
        BrowserAlbumLargeImagesActivity browser = Robolectric.buildActivity(BrowserAlbumLargeImagesActivity.class,
                new Intent().putExtra("position", 0)).setup().get();
        assertTrue(browser.isFinishing());
    }

    /**
     * Returns the whole stats file as UTF-8 text, or an empty string when the file does not exist
     * yet, so the first contains check works on a fresh files directory without throwing.
     */
    private static String stored() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stats_records");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    /** Stats are kept only while the SDK is enabled; a page's time runs from pageStart to pageEnd. */
    @Test
    public void analyticsKeepsEventsAndPageTimesOnlyWhileEnabled() throws Exception {
        // With the SDK disabled, onEvent must leave no trace in the file.
        AppInfo.setEnabled(false);
        Analytics.onEvent(RuntimeEnvironment.getApplication(), "hidden_event");
        assertFalse(stored().contains("hidden_event"));

        AppInfo.setEnabled(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("sex", "1");
        Analytics.recordEvent(RuntimeEnvironment.getApplication(), "login_type", params);
        // A pageEnd with no matching pageStart writes nothing, so only two records follow: the
        // login_type event and the HomePage page record.
        Analytics.pageEnd("NeverStarted");
        Analytics.pageStart("HomePage");
        Analytics.pageEnd("HomePage");
        // Records are newline-separated JSON objects in write order; trim removes surrounding
        // whitespace so a trailing newline adds no element to the split.
        String[] lines = stored().trim().split("\n");
        assertEquals(2, lines.length);
        JSONObject event = new JSONObject(lines[0]);
        assertEquals("login_type", event.getString("id"));
        assertEquals("1", event.getJSONObject("params").getString("sex"));
        JSONObject page = new JSONObject(lines[1]);
        assertEquals("page", page.getString("type"));
        assertEquals("HomePage", page.getString("id"));
        // pageStart and pageEnd run back to back, so the duration may be 0; only a negative value
        // fails.
        assertTrue(page.getLong("duration") >= 0);
    }

    /** A crash is saved only when its trace names a filter tag (or no tags are set); errors are logged to file. */
    @Test
    public void crashReportsFollowTheFilterTags() throws Exception {
        Throwable crash = new IllegalStateException("boom");
        // The exception is created in this test class, so its stack trace names none of the given
        // tags; nothing is saved and null comes back.
        assertNull(LogReporter.sendReport(null, crash, new String[] {"com.other.app"}));
        // The test class name appears in the trace's frames, so this tag matches and the report is
        // written.
        File saved = LogReporter.sendReport(null, crash, new String[] {"LibraryLayerTest"});
        assertNotNull(saved);
        assertEquals(AppDirs.getCrashLogDir(), saved.getParentFile());
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "UTF-8").contains("boom"));
        // ReportTask runs here on the test thread rather than on a scheduler, and it must take the
        // pending crash file away.
        new LogReporter.ReportTask().run();
        assertFalse(saved.exists());

        LogHelper.error("net", "socket closed");
        // The directory is expected to hold exactly one file, the one this error created, with tag
        // and message joined as "tag: message".
        File[] errors = AppDirs.getErrorLogDir().listFiles();
        assertEquals(1, errors.length);
        assertTrue(new String(Files.readAllBytes(errors[0].toPath()), "UTF-8").contains("net: socket closed"));
    }

    /** A pushed message reaches the app as a PushNews broadcast; a message missing its body is dropped. */
    @Test
    public void pushMessagesAreHandedOnAsPushNewsBroadcasts() throws Exception {
        // create() runs the service's onCreate, then messageArrived is called directly without any
        // broker connection.
        ZallarixPushService service = Robolectric.buildService(ZallarixPushService.class).create().get();
        service.messageArrived("token/abc", new org.eclipse.paho.client.mqttv3.MqttMessage(
                "{\"gate\":\"\",\"badge\":3,\"token\":\"abc\",\"msg\":\"你好\",\"ext\":\"{}\"}".getBytes("UTF-8")));
        // This body has no msg, so it must produce no broadcast and the list below holds only the
        // first message.
        service.messageArrived("token/abc", new org.eclipse.paho.client.mqttv3.MqttMessage("{\"token\":\"abc\"}".getBytes("UTF-8")));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent intent = sent.get(0);
        assertEquals(PushNewsReceiver.ACTION_RECEIVE_PUSH_NEWS, intent.getAction());
        // The broadcast is limited to the app's own package.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), intent.getPackage());
        // PushNews travels as a Serializable extra; msg and badge must match the first message's
        // JSON.
        PushNews news = (PushNews) intent.getSerializableExtra(PushNewsReceiver.PARAM_PUSH_NEWS);
        assertEquals("你好", news.msg);
        assertEquals(3, news.badge);
    }

    /** The app's connect broadcast reaches the push starter, which starts the push service. */
    @Test
    public void connectingStartsThePushService() {
        // connect sends the connect broadcast; only after the looper runs does the receiver start
        // the service, which then shows up as the next started service.
        ZallarixPushClient.connect(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(ZallarixPushService.class.getName(), started.getComponent().getClassName());
    }

    /** A WAV buffer is read as its 44-byte header and the PCM it announces, and written back the same. */
    @Test
    public void wavDataRoundTripsThroughItsHeader() throws Exception {
        // 44 header bytes followed by six payload bytes, 50 in all.
        byte[] wav = new byte[44 + 6];
        byte[] head = {'R', 'I', 'F', 'F', 42, 0, 0, 0, 'W', 'A', 'V', 'E', 'f', 'm', 't', ' ', 16, 0, 0, 0, 1, 0, 1, 0,
                0x40, 0x1f, 0, 0, (byte) 0x80, 0x3e, 0, 0, 2, 0, 16, 0, 'd', 'a', 't', 'a', 6, 0, 0, 0};
        System.arraycopy(head, 0, wav, 0, 44);
        // Payload bytes 1 to 6 are distinct, so a shifted or truncated copy fails the comparison
        // at the end.
        for (int i = 0; i < 6; i++) wav[44 + i] = (byte) (i + 1);
        // The header is parsed from the buffer, and the data length reported below comes from it.
        PcmData data = new PcmData(wav, wav.length);
        assertEquals(6, data.getDataLength());
        assertTrue(data.toString().contains("sampleRate=8000"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo returns the bytes written, header plus data: 44 + 6 = 50.
        assertEquals(wav.length, data.writeTo(out));
        assertTrue(java.util.Arrays.equals(wav, out.toByteArray()));
    }
}
