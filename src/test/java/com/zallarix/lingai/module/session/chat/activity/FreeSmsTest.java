/*
 * Tests the free SMS drawer of WhisperActivity against the servers. open() only logs in.
 * openChat() builds the chat and waits for the drawer widget, so a test can change the server
 * first. send() types and sends through the drawer. received() counts the texts the peer holds,
 * and notified() looks for a notification by its ticker. close() posts request 204 with del 1
 * after every test to undo the type-0 setting one test posts, then hangs up.
 */
package com.zallarix.lingai.module.session.chat.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Free SMS (the chat's drawer, page 257): sent or held back, three a day, refused when blocked. */
@RunWith(RobolectricTestRunner.class)
public class FreeSmsTest {

    /**
     * Filled by open() and openChat(); chat stays null until openChat() runs.
     */
    Peer she;
    Account me;
    WhisperActivity chat;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 远山 opens the chat with 晴天 (who is not on the chat socket yet) */
    @Before
    public void open() throws Exception {
        // The chat is not built here, so aUserWhoBlockedMeGetsNone can post its block before the
        // chat loads.
        StandIns servers = Servers.start();
        she = new Peer(Servers.TEL1);
        me = Servers.login(Servers.TEL2);
        assertTrue(await(() -> servers.chat.online(me.getId())));
    }

    void openChat() throws Exception {
        chat = Robolectric.buildActivity(WhisperActivity.class,
                she.chatIntent("晴天", 1)).setup().get();
        // The free SMS widget shows only once the chat has loaded the drawer's state.
        assertTrue(await(() -> chat.findViewById(R.id.widget_free_note).getVisibility() == View.VISIBLE));
    }

    @After
    public void close() throws Exception {
        // Undoes the type-0 post with del 1 so that its effect does not carry into the next test.
        she.post(204, "uid", me.getId(), "type", 0, "del", 1);
        Peer.hangUp();
    }

    void send(String text) {
        ((EditText) chat.findViewById(R.id.chat_edit)).setText(text);
        chat.findViewById(R.id.send_button).performClick();
    }

    static boolean notified(String ticker) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf keeps a notification without a ticker from throwing here.
            if (ticker.equals(String.valueOf(n.tickerText))) return true;
        }
        return false;
    }

    /** the free texts 晴天 holds from 远山 */
    int received() throws Exception {
        // The time sent is one minute past now in seconds, e.g. 1000 gives 1060.
        JSONArray list = she.post(278, "flag", 1, "time", System.currentTimeMillis() / 1000 + 60).getJSONArray("msg");
        int n = 0;
        // Counts only bodies starting with 短信, the prefix of the test's texts, so the peer's own
        // chat text is not counted.
        for (int i = 0; i < list.length(); i++) n += list.getJSONObject(i).getString("body").startsWith("短信") ? 1 : 0;
        return n;
    }

    @Test
    public void threeADayAreSentOrHeldBackThenTheDrawerSaysNoneAreLeft() throws Exception {
        openChat();
        // Switching the drawer on makes the send button send a free SMS.
        chat.findViewById(R.id.imageview_free_note_switch).performClick();
        // 晴天 is away: the server holds it back
        send("短信一");
        // While the peer is away the server holds the text back, and the app says so in a dialog.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("你的短信将在稍后发送到对方手机")));
        // The dialog is dismissed before the next send.
        ShadowDialog.getLatestDialog().dismiss();
        // The peer sends a text before the second SMS, which is then expected to go out and post
        // the 发送成功 notification.
        she.say(me.getId(), "我上线了");
        send("短信二");
        assertTrue(await(() -> notified("发送成功")));
        send("短信三");
        // All three, the held one included, must reach the peer.
        assertTrue(await(() -> {
            try {
                return received() == 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // none left today
        assertTrue(await(() -> chat.freeNoteState.freeNum == 0));
        chat.findViewById(R.id.imageview_free_note_switch).performClick();
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您今天的免费短信已经用完"));
    }

    @Test
    public void aUserWhoBlockedMeGetsNone() throws Exception {
        // Request 204 with type 0 is posted before the chat opens, and the send below is then
        // refused with the blacklist message.
        she.post(204, "uid", me.getId(), "type", 0);
        openChat();
        chat.findViewById(R.id.imageview_free_note_switch).performClick();
        send("短信四");
        // The refusal shows as a tv_msg view, so it is awaited before its text is read.
        assertTrue(await(() -> chat.findViewById(R.id.tv_msg) != null));
        assertEquals("对方已把你加入黑名单", ((TextView) chat.findViewById(R.id.tv_msg)).getText().toString());
        // Nothing reaches the peer after the refusal.
        assertEquals(0, received());
    }
}
