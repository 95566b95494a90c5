package com.zallarix.lingai.module.session.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static com.zallarix.lingai.module.session.Peer.shown;
import static com.zallarix.lingai.module.session.Peer.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Contacts (the session tab's title-bar icon): starred friends and mutual likes, 喜欢我的, 我喜欢的 and 黑名单. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * The app's logged-in account for the current test, set before `relate` is used, which sends
     * its token.
     */
    Account me;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() throws Exception {
        // Closing the app's chat socket lets the next test log in again without another device
        // still online.
        Peer.hangUp();
    }

    /** the session tab's contacts icon, in the tab's own title bar */
    static ContactsActivity contacts(HomeActivity home) throws Exception {
        home.findViewById(R.id.tab_session).performClick();
        assertTrue(await(() -> home.findViewById(R.id.list_session) != null));
        // Other tabs may have title bars of their own, so the search climbs from the session list
        // to the nearest ancestor that holds a title-bar icon.
        View tab = home.findViewById(R.id.list_session);
        while (tab.findViewById(R.id.iv_right_titlebar) == null) tab = (View) tab.getParent();
        tab.findViewById(R.id.iv_right_titlebar).performClick();
        return next(home, ContactsActivity.class).get();
    }

    /** a relation 远山 sets to a user (204), as his app's pages do */
    void relate(int uid, int type, String... delete) throws Exception {
        // Acts as the app's account with its token. `del` is "0" unless a value is passed, and "1"
        // removes the relation.
        CoreRun.page(204, "t", me.getToken(), "uid", "" + uid, "type", "" + type, "del", delete.length > 0 ? delete[0] : "0");
    }

    static String list(Activity screen) {
        // The text of every visible row of the screen's list, one line each, in order.
        return shown(screen.findViewById(R.id.listview));
    }

    @Test
    public void aUserJoinedFromChatDetailsShowsInTheOpenContacts() throws Exception {
        Peer she = new Peer(Servers.TEL1);
        me = Servers.login(Servers.TEL2);
        // She likes the app's account (type 14) before the contacts screen opens.
        she.post(204, "uid", me.getId(), "type", 14);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ContactsActivity contacts = contacts(home);
        // At first the empty-list tip is shown, so nothing is a contact yet.
        assertTrue(await(() -> contacts.findViewById(R.id.layout_tips).getVisibility() == View.VISIBLE));

        WhisperActivity chat = Robolectric.buildActivity(WhisperActivity.class,
                she.chatIntent("晴天", 1)).setup().get();
        chat.findViewById(R.id.iv_right_titlebar).performClick();
        WhisperSettingActivity setting = next(chat, WhisperSettingActivity.class).get();
        assertTrue(await(() -> setting.findViewById(R.id.add_circle_layout).isShown()));
        // Adding her from the chat settings is the like that makes it mutual. The contacts screen,
        // still open, then lists her under 互相喜欢 without being reopened.
        setting.findViewById(R.id.add_circle_layout).performClick();
        assertTrue(await(() -> list(contacts).contains("互相喜欢\n晴天\n")));
        // Both likes are removed so that later tests on the same users start without them.
        she.post(204, "uid", me.getId(), "type", 14, "del", 1);
        relate(she.uid, 14, "1");
    }

    @Test
    public void starsAndMutualLikesAreContactsAndEachListShowsItsUsers() throws Exception {
        Peer she = new Peer(Servers.TEL1), zhe = new Peer("13800000003");
        me = Servers.login(Servers.TEL2);
        // 晴天 likes 远山; 远山 and 阿哲 like each other; 远山 stars 晴天
        she.post(204, "uid", me.getId(), "type", 14);
        zhe.post(204, "uid", me.getId(), "type", 14);
        relate(zhe.uid, 14);
        relate(she.uid, 13);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ContactsActivity contacts = contacts(home);
        // each section under its heading
        assertTrue(await(() -> list(contacts).contains("星标好友\n晴天\n互相喜欢\n阿哲\n")));
        assertTrue(tapRow(contacts.findViewById(R.id.listview), "晴天"));
        // Tapping a contact row opens that user's space.
        Intent space = shadowOf(contacts).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());

        contacts.findViewById(R.id.layout_like_me).performClick();
        LikeMeActivity likeMe = next(contacts, LikeMeActivity.class).get();
        assertTrue(await(() -> list(likeMe).contains("晴天\n") && list(likeMe).contains("阿哲\n")));
        contacts.findViewById(R.id.layout_my_like).performClick();
        MyLikeActivity myLike = next(contacts, MyLikeActivity.class).get();
        assertTrue(await(() -> list(myLike).contains("阿哲\n")));
        assertTrue(!list(myLike).contains("晴天\n"));

        contacts.findViewById(R.id.tv_right_titlebar).performClick();
        BlackListActivity empty = next(contacts, BlackListActivity.class).get();
        assertTrue(await(() -> shown(empty.findViewById(R.id.layout_tips)).contains("黑名单里还没有人")));
        // Type 0 puts her on the blacklist. The list screen is opened again because the one
        // already open doesn't show her.
        relate(she.uid, 0);
        contacts.findViewById(R.id.tv_right_titlebar).performClick();
        BlackListActivity black = next(contacts, BlackListActivity.class).get();
        assertTrue(await(() -> list(black).contains("晴天\n")));
    }
}
