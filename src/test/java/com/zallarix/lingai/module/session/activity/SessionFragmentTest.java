/*
 * Tests the session tab of HomeActivity against the servers from Servers.start(). A peer sends
 * texts and posts requests to the logged-in account. The tab's rows, the tab badge and the opened
 * chat are then read through row() and Peer.shown, which joins a view's texts with newlines. A
 * second test long-presses a chat row, confirms the dialog, and checks the row and its local
 * database record are gone. Each test logs in afresh, and Peer.hangUp() runs after each one.
 */
package com.zallarix.lingai.module.session.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.model.Session;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The session tab (SessionFragment): the chats with their unread counts, the fixed rows, deleting a chat. */
@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() throws Exception {
        Peer.hangUp();
    }

    /** the texts of the list row that shows this name */
    static String row(View screen, String name) {
        // The list may be absent before the tab is laid out; the null check makes that case return
        // an empty string.
        ListView list = screen.findViewById(R.id.list_session);
        // Only rows currently laid out as children are searched, so a row scrolled out of sight is
        // not found.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            String texts = shown(list.getChildAt(i));
            // A match needs the name as the first line or as a whole middle line, so a name that
            // only begins a longer line does not match.
            if (texts.startsWith(name + "\n") || texts.contains("\n" + name + "\n")) return texts;
        }
        // Callers test this empty result with isEmpty() to show a row has gone.
        return "";
    }

    @Test
    public void messagesAndVisitsShowInTheTabWithUnreadCounts() throws Exception {
        StandIns servers = Servers.start();
        Peer she = new Peer(Servers.TEL1);
        Account me = Servers.login(Servers.TEL2);
        assertTrue(await(() -> servers.chat.online(me.getId())));
        // The home screen is built only after login, and the session tab is clicked to bring the
        // list up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_session).performClick();
        View list = home.getWindow().getDecorView();

        // two texts right after each other, within one second (the app fetches the unknown sender
        // before it shows either)
        Peer.pause(1000 - System.currentTimeMillis() % 1000);
        she.say(me.getId(), "在吗？");
        she.say(me.getId(), "周末有空吗？");
        // After request 319 from the peer, the visitor row below is expected to start with her
        // name.
        she.post(319, "uid", me.getId());
        // a row: unread count, time, name, last text
        assertTrue(await(() -> row(list, "晴天").matches("2\n\\d\\d:\\d\\d\n晴天\n周末有空吗？\n")));
        assertTrue(await(() -> row(list, "来看过我").startsWith("来看过我\n晴天 ")));
        // The tab's own badge must show the same total of 2 unread.
        assertTrue(await(() -> "2\n".equals(shown(home.findViewById(R.id.tab_session).findViewById(R.id.tv_unread)))));
        // her chat lists them in the order they came
        assertTrue(Peer.tapRow(list.findViewById(R.id.list_session), "晴天"));
        View chat = Peer.next(home, WhisperActivity.class).get().getWindow().getDecorView();
        assertTrue(await(() -> shown(chat).contains("\n在吗？\n周末有空吗？\n")));
    }

    @Test
    public void aLongPressDeletesAChat() throws Exception {
        StandIns servers = Servers.start();
        Peer she = new Peer(Servers.TEL1);
        Account me = Servers.login(Servers.TEL2);
        assertTrue(await(() -> servers.chat.online(me.getId())));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_session).performClick();
        she.say(me.getId(), "你好");
        View screen = home.getWindow().getDecorView();
        // The row must show the text before it is long-pressed; otherwise there is nothing to
        // delete.
        assertTrue(await(() -> row(screen, "晴天").endsWith("你好\n")));

        ListView list = screen.findViewById(R.id.list_session);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains("\n晴天\n")) {
                // Calls the long-press listener directly with the adapter position, the first
                // visible position plus the child index, as ListView would.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        // Confirms the delete in the dialog the long press opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertTrue(await(() -> row(screen, "晴天").isEmpty()));
        // Deleting must also reach the local database: no stored session for this account may
        // still point to the peer's uid.
        assertTrue(await(() -> {
            for (Object s : LingAiApplication.getInstance2().getDao().getSessionDao().loadByAccountId(me.getId())) {
                if (((Session) s).getUserId() == she.uid) return false;
            }
            return true;
        }));
    }
}
