/*
 * Tests the visitor row of the session tab and the VisitorActivity it opens. It first checks that
 * the screen shows its tips while there are no visits. Two peers then visit and one also stars the
 * account while the test holds the account's session list, so the notices arrive together. The
 * test waits for the star row, the stored row 10004 and the visitor list. It then taps the
 * starring peer's row and expects her space to be started with her uid.
 */
package com.zallarix.lingai.module.session.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static com.zallarix.lingai.module.session.Peer.shown;
import static com.zallarix.lingai.module.session.Peer.tapRow;
import static com.zallarix.lingai.module.session.activity.GreetCollectTest.session;
import static com.zallarix.lingai.module.session.activity.SessionFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIns;

/** 来看过我 (row 10004, VisitorActivity): who visited my space (each visit's notice, with a star right after), each opening their space; none yet shows the tips. */
@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    /**
     * Starts the servers before any activity in this class is built.
     */
    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() throws Exception {
        Peer.hangUp();
    }

    @Test
    public void visitorsAreListedAndOpenTheirSpace() throws Exception {
        StandIns servers = Servers.start();
        Peer she = new Peer(Servers.TEL1), he = new Peer(Ui.TEL3);
        Account me = Servers.login(Servers.TEL2);
        assertTrue(await(() -> servers.chat.online(me.getId())));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_session).performClick();
        View tab = home.getWindow().getDecorView();
        // tapRow sits inside await because the fixed row may not be laid out yet when the tab
        // first shows.
        assertTrue(await(() -> tapRow(tab.findViewById(R.id.list_session), "来看过我")));
        VisitorActivity none = next(home, VisitorActivity.class).get();
        // With no visits yet, the tips layout must become visible.
        assertTrue(await(() -> none.findViewById(R.id.layout_tips).getVisibility() == View.VISIBLE));

        // two visits and a star, one right after the other, while the app is still busy with the first
        // (its session list held): each notice reaches the app on its own (a read that held several
        // would keep only the first)
        synchronized (LingAiApplication.getAccount().getSessionList()) {
            he.post(319, "uid", me.getId());
            she.post(319, "uid", me.getId());
            she.post(204, "uid", me.getId(), "type", 13);
        }
        // The star notice ends up in its own row, not in the visitor row.
        assertTrue(await(() -> row(tab, "最近收藏").contains("晴天收藏了你\n")));
        // session(10004) reads the stored row for visitors, whose content must start with the
        // starring peer's name and a space.
        assertTrue(await(() -> session(10004).getContent().startsWith("晴天 ")));
        // On failure the message shows the list's texts, to tell a missing row from a failed tap.
        assertTrue(shown(tab.findViewById(R.id.list_session)), await(() -> tapRow(tab.findViewById(R.id.list_session), "来看过我")));
        VisitorActivity screen = next(home, VisitorActivity.class).get();
        ListView list = screen.findViewById(R.id.listview);
        // Her row shows name, age and height on consecutive lines.
        assertTrue(await(() -> shown(list).contains("晴天\n34岁\n165cm\n")));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row naming her is clicked; the next started activity is then checked.
            if (shown(list.getChildAt(i)).contains("晴天\n")) list.getChildAt(i).performClick();
        }
        Intent space = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        // The peer's uid must appear among the intent's extras, so the opened space is hers.
        assertTrue(space.getExtras().toString().contains(String.valueOf(she.uid)));

    }
}
