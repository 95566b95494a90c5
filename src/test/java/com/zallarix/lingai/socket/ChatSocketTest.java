package com.zallarix.lingai.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.model.Session;
import com.zallarix.lingai.module.space.setting.notice.NoticeSettings;
import com.zallarix.lingai.notification.NotificationHelper;
import com.zallarix.lingai.notification.NotificationReciver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import standin.StandIns;

/**
 * The chat socket: login with the token and its ack, pings, reconnects, a message from another user,
 * and the notices (visitor, comment, new trends, system). 远山 (TEL2) acts through the API stand-in
 * with its own token; 晴天 (TEL1) is the app's account.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSocketTest {

    static StandIns servers;
    Account other, me;
    CoreRun events;

    @BeforeClass
    public static void servers() throws Exception {
        servers = Servers.start();
    }

    /** 远山 logged in (then its socket stopped: only its token is used), then 晴天, connected */
    private void logIn() throws Exception {
        other = Servers.login(Servers.TEL2);
        other.getSocketClient().stop();
        me = Servers.login(Servers.TEL1);
        assertTrue(CoreRun.await(() -> me.getSocketClient().isConnected() && servers.chat.online(me.getId())));
        events = new CoreRun();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(int id) {
        Notification n = shadowOf(notifications()).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** the broadcast a tap on the notice sends to NotificationReciver */
    private static Intent tap(int id) {
        return shadowOf(shadowOf(notifications()).getNotification(id).contentIntent).getSavedIntent();
    }

    private Session session(int userId) {
        for (Object s : me.getSessionList()) {
            if (((Session) s).getUserId() == userId) return (Session) s;
        }
        return null;
    }

    @Test
    public void aMessageFromAnotherUserIsStoredListedPostedAndNotified() throws Exception {
        logIn();
        CoreRun.page(257, "t", other.getToken(), "uid", "" + me.getId(), "s", "周末一起去爬山吗？");
        assertTrue(CoreRun.await(() -> events.first(EventType.NEW_MESSAGE) != null));
        AbstractChatMessage message = (AbstractChatMessage) events.first(EventType.NEW_MESSAGE).getData();
        assertEquals("周末一起去爬山吗？", message.getTitle());
        assertEquals(other.getId(), message.getContactId());
        boolean stored = false;
        for (Object m : LingAiApplication.getInstance2().getDao().getChatDao().loadAll()) {
            stored |= ((AbstractChatMessage) m).getMailId() == message.getMailId();
        }
        assertTrue(stored);
        assertEquals(1, session(other.getId()).getUnreadcount());
        // the sender was unknown: fetched (399) and saved, then the notice under the sender's id
        assertTrue(CoreRun.await(() -> text(other.getId()) != null));
        assertEquals("周末一起去爬山吗？", text(other.getId()));
        Intent tap = tap(other.getId());
        assertEquals(NotificationReciver.class.getName(), tap.getComponent().getClassName());
        assertEquals(10005, tap.getIntExtra(NotificationHelper.KEY_MESSAGETYPE, -1));

        // the sender now known, its photo not in memory: one notice once the photo has come, counting two
        CoreRun.page(257, "t", other.getToken(), "uid", "" + me.getId(), "s", "山顶见");
        assertTrue(CoreRun.await(() -> String.valueOf(text(other.getId())).endsWith("山顶见")));
        assertFalse(CoreRun.await(() -> text(other.getId()).startsWith("3")));
        assertEquals("2山顶见", text(other.getId()));
    }

    /** a visit, a comment and a friend's new trends each give their notice; trends at most once in 10 minutes; a notice turned off stays silent */
    @Test
    public void noticesOfVisitorsCommentsAndTrendsFollowTheirRules() throws Exception {
        logIn();
        CoreRun.page(319, "t", other.getToken(), "uid", "" + me.getId());
        assertTrue(CoreRun.await(() -> "远山悄悄看了你".equals(text(10010))));
        assertTrue(session(10004).getContent().startsWith("远山 "));
        assertEquals(10004, tap(10010).getIntExtra(NotificationHelper.KEY_MESSAGETYPE, -1));

        String trend = CoreRun.page(233, "t", me.getToken(), "type", "17", "s", "今天天气不错").getString("msg");
        CoreRun.page(219, "t", other.getToken(), "guid", trend, "s", "是啊");
        assertTrue(CoreRun.await(() -> "远山评论了你的动态".equals(text(10010))));
        assertNotNull(events.first(EventType.NEW_INTERACTION_REMIND));
        assertEquals(1, SharedPrefs.getUserInt(me.getId(), "new_interaction_remind_tips", 0));

        CoreRun.page(204, "t", me.getToken(), "uid", "" + other.getId(), "type", "14");
        CoreRun.page(233, "t", other.getToken(), "type", "17", "s", "山顶的日出");
        assertTrue(CoreRun.await(() -> "你的领爱圈好友发表了新动态，快来看看吧".equals(text(10010))));
        assertEquals(3, events.first(EventType.TRENDS_FLAG).getData());
        notifications().cancelAll();
        CoreRun.page(233, "t", other.getToken(), "type", "17", "s", "下山了");
        assertTrue(CoreRun.await(() -> events.posted.stream().filter(e -> e.getCode() == EventType.TRENDS_FLAG).count() == 2));
        assertNull(text(10010));

        NoticeSettings.setVisitorNotice(false);
        CoreRun.page(319, "t", other.getToken(), "uid", "" + me.getId());
        Thread.sleep(500);
        CoreRun.await(() -> false);
        assertNull(text(10010));
    }

    /** a system notice (c=27; the stand-in sends none): a link opens the web page, another type the screen its first field names */
    @Test
    public void systemNoticesCarryTheirLinkOrTheScreenToOpen() throws Exception {
        logIn();
        SocketReceiveTask receiver = new SocketReceiveTask();
        receiver.setConnection(me.getSocketClient());
        receiver.start();
        receive(receiver, "{\"c\":27,\"m\":{\"type\":2,\"body\":\"七夕活动开始了\",\"extend\":\"http://127.0.0.1/qixi\"}}");
        assertEquals("七夕活动开始了", text(10010));
        assertEquals(10009, tap(10010).getIntExtra(NotificationHelper.KEY_MESSAGETYPE, -1));
        assertEquals("http://127.0.0.1/qixi", tap(10010).getStringExtra(NotificationHelper.KEY_URL));
        receive(receiver, "{\"c\":27,\"m\":{\"type\":1,\"body\":\"去看看谁遇见了你\",\"extend\":\"102|0\"}}");
        assertEquals(10008, tap(10010).getIntExtra(NotificationHelper.KEY_MESSAGETYPE, -1));
        assertEquals(102, tap(10010).getIntExtra(NotificationHelper.KEY_INTENT_TYPE, -1));
    }

    private static void receive(SocketReceiveTask receiver, String json) {
        try {
            receiver.parseStream(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        } catch (IOException end) {
            // the stream's end, as a closed socket ends the read loop
        }
    }

    /** pings keep the connection; a dropped one reconnects, each time; one taken over by a login elsewhere does not */
    @Test
    public void aDroppedConnectionReconnectsButOneLoggedInElsewhereDoesNot() throws Exception {
        logIn();
        SocketConnection connection = me.getSocketClient();
        field("keepAliveInterval").set(connection, 300);
        // more drops than the five retries: each good connection starts the count again
        for (int drop = 0; drop < 6; drop++) {
            connection.getInputStream().close();
            assertTrue(CoreRun.await(() -> !connection.isConnected()));
            assertTrue(CoreRun.await(() -> connection.isConnected() && servers.chat.online(me.getId())));
        }
        long written = (Long) field("lastWriteTime").get(connection);
        Thread.sleep(1200);
        assertTrue(connection.isConnected());
        assertTrue((Long) field("lastWriteTime").get(connection) > written);

        LingAiApplication.connectSocket(me);
        assertTrue(CoreRun.await(() -> me.getSocketClient().isConnected()));
        assertTrue(CoreRun.await(() -> "当前帐号在其它终端登录".equals(text(NotificationHelper.defaultStyle))));
        Thread.sleep(3000);
        assertFalse(connection.isConnected());
        assertTrue(me.getSocketClient().isConnected());
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = com.zallarix.lib.net.SocketConnection.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
