/*
 * Checks two fixed rows of the session tab. A stranger's first text to the app's user becomes a
 * 打招呼 greeting instead of a chat row. Being starred shows under 最近收藏. Each test sets a relation or
 * sends a text through a `Peer`, waits for the row, opens its screen, uses 忽略 and checks the
 * stored records, then long-presses a row to delete it. `open` logs the app in as the first test
 * phone and waits until the chat server sees it online; texts sent before then wouldn't reach the
 * app.
 */
package com.zallarix.lingai.module.session.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static com.zallarix.lingai.module.session.Peer.press;
import static com.zallarix.lingai.module.session.Peer.shown;
import static com.zallarix.lingai.module.session.Peer.tapRow;
import static com.zallarix.lingai.module.session.activity.SessionFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.session.dao.SessionRecord;
import com.zallarix.lingai.module.session.dao.SessionSummary;
import com.zallarix.lingai.module.session.model.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** The session tab's greetings (打招呼, a stranger's first text to a girl) and 最近收藏 (who starred me), each with 忽略, a tap and delete. */
@RunWith(RobolectricTestRunner.class)
public class GreetCollectTest {

    /**
     * `he` is the peer that sends, `me` is the app's account, and `home` is the home screen built
     * for each test.
     */
    Peer he;
    Account me;
    HomeActivity home;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 晴天 (a girl) uses the app on its session tab; 远山 on his own */
    @Before
    public void open() throws Exception {
        StandIns servers = Servers.start();
        he = new Peer(Servers.TEL2);
        me = Servers.login(Servers.TEL1);
        // `open` waits until the chat server lists the app's account as online before anything is
        // sent.
        assertTrue(await(() -> servers.chat.online(me.getId())));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_session).performClick();
    }

    @After
    public void close() throws Exception {
        Peer.hangUp();
    }

    static ListView list(Activity screen) {
        return screen.findViewById(R.id.listview);
    }

    /** 忽略 in the title bar, then 确定 */
    static void ignore(Activity screen) {
        screen.findViewById(R.id.tv_right_titlebar).performClick();
        // Tapping 忽略 asks for confirmation, and only 确定 applies it.
        press("确定");
    }

    /** the session tab's row of this id, as the app's account holds it */
    static Session session(int id) {
        // Scans the account's session list in memory and returns null when no row has that user
        // id.
        for (Object s : LingAiApplication.getAccount().getSessionList()) {
            if (((Session) s).getUserId() == id) return (Session) s;
        }
        return null;
    }

    @Test
    public void aStrangersFirstTextIsAGreetingThatIgnoreMarksRead() throws Exception {
        View tab = home.getWindow().getDecorView();
        he.say(me.getId(), "你好，认识一下");
        // (its time hidden, as on each fixed row)
        assertTrue(await(() -> row(tab, "打招呼").equals("1\n打招呼\n远山:你好，认识一下\n")));
        assertEquals("", row(tab, "远山"));

        assertTrue(tapRow(tab.findViewById(R.id.list_session), "打招呼"));
        ActivityController<GreetActivity> screen = next(home, GreetActivity.class);
        GreetActivity greet = screen.get();
        assertTrue(await(() -> shown(list(greet)).contains("远山\n")));
        assertTrue(shown(list(greet)).contains("你好，认识一下\n"));
        ignore(greet);
        assertTrue(await(() -> {
            for (Object r : LingAiApplication.getInstance2().getDao().getGreetUserDao().loadForCurrentAccount()) {
                // After 忽略, every stored greeting record for this account must have status 0.
                if (((SessionRecord) r).getStatus() != 0) return false;
            }
            return true;
        }));
        // leaving the screen sums the row up in the session list
        screen.pause();
        // The session of user id 10002 then has no unread messages, and its content ends with the
        // greeting text.
        assertTrue(await(() -> session(10002).getUnreadcount() == 0));
        assertTrue(session(10002).getContent().endsWith("你好，认识一下"));

        // a row opens the chat; a long press deletes it
        assertTrue(tapRow(list(greet), "远山"));
        Intent chat = shadowOf(greet).getNextStartedActivity();
        assertEquals(WhisperActivity.class.getName(), chat.getComponent().getClassName());
        ListView list = list(greet);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains("你好，认识一下")) {
                // The list's own long-click listener is called for the row with the text. The
                // dialog it opens has a `button` that deletes the row.
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        // Deleting the last greeting shows the empty tip and clears the stored records.
        assertTrue(await(() -> shown(greet.findViewById(R.id.layout_tips)).contains("暂时还没有人和你打招呼")));
        assertTrue(await(() -> LingAiApplication.getInstance2().getDao().getGreetUserDao().loadForCurrentAccount().isEmpty()));
    }

    @Test
    public void whoStarsMeIsListedUnderRecentCollectsAndCanBeDeleted() throws Exception {
        View tab = home.getWindow().getDecorView();
        // Type 13 on page 204 is the star that the 最近收藏 row reports.
        he.post(204, "uid", me.getId(), "type", 13);
        assertTrue(await(() -> row(tab, "最近收藏").contains("远山收藏了你\n")));

        assertTrue(tapRow(tab.findViewById(R.id.list_session), "最近收藏"));
        LastCollectActivity collect = next(home, LastCollectActivity.class).get();
        // The screen's row shows the nick on one line and the starred-you text on the next.
        assertTrue(await(() -> shown(list(collect)).matches("(?s).*远山\n远山收藏了你\n.*")));
        ignore(collect);
        assertTrue(await(() -> {
            for (Object r : LingAiApplication.getInstance2().getDao().getLastCollectUserDao().loadForCurrentAccount()) {
                // After 忽略, no stored record is pinned any more.
                if (((SessionSummary) r).getPinned()) return false;
            }
            return true;
        }));

        ListView list = list(collect);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains("远山收藏了你")) {
                list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertTrue(await(() -> !shown(list(collect)).contains("远山收藏了你")));
        // After the delete, the row is gone from the screen and from the stored records.
        assertTrue(await(() -> LingAiApplication.getInstance2().getDao().getLastCollectUserDao().loadForCurrentAccount().isEmpty()));
    }
}
