/*
 * Drives SecretaryActivity under Robolectric as TEL1's account. Each test logs in, opens the
 * session tab and taps the secretary's row, then has the api server send secretary messages with
 * fromSecretary; the first |-field of extend picks the message kind. Messages are found by title
 * in the adapter, and their row views are built straight from the adapter so they need not be on
 * screen. A tap on a row's body is checked through the intent the activity started. The delete
 * test also checks the server's history, the local chatDao store and a reopened screen.
 */
package com.zallarix.lingai.module.session.chat.secretary.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static com.zallarix.lingai.module.session.Peer.shown;
import static com.zallarix.lingai.module.session.Peer.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.CoreRun;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.activity.WebActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.chat.message.AbstractChatMessage;
import com.zallarix.lingai.module.session.chat.view.ChatMessageView;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.module.space.activity.MemberServeActivity;
import com.zallarix.lingai.module.space.activity.MyInfoActivity;
import com.zallarix.lingai.module.space.activity.MyLabelsActivity;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIns;

/** The secretary (row 10000, SecretaryActivity): its message kinds, what a tap on each opens, a text to it, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class SecretaryActivityTest {

    StandIns servers;
    Account me;
    /**
     * Replaced whenever a test rebuilds the activity from its intent, so rows, row and tap always
     * read the newest screen.
     */
    SecretaryActivity secretary;

    @BeforeClass
    public static void start() throws Exception {
        Servers.start();
    }

    /** 晴天 opens the secretary's row on the session tab */
    @Before
    public void open() throws Exception {
        Peer.wakeEvents();
        servers = Servers.start();
        me = Servers.login(Servers.TEL1);
        // The socket must be online before the home screen starts, so the secretary messages sent
        // later arrive live.
        assertTrue(await(() -> servers.chat.online(me.getId())));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_session).performClick();
        // tapRow is retried inside await until the row exists and the tap lands.
        assertTrue(await(() -> tapRow(home.findViewById(R.id.list_session), "领爱小秘书")));
        secretary = next(home, SecretaryActivity.class).get();
    }

    @After
    public void close() throws Exception {
        // Only the connection is dropped; activities built here are not destroyed.
        Peer.hangUp();
    }

    List<AbstractChatMessage> rows() {
        return secretary.adapter.getItems();
    }

    /**
     * First row with an exactly equal title, or null, so await conditions can poll it.
     */
    AbstractChatMessage message(String title) {
        for (AbstractChatMessage m : rows()) {
            if (title.equals(m.getTitle())) return m;
        }
        return null;
    }

    /** the row view of the message that says this, as the list's adapter makes it */
    ChatMessageView row(String title) {
        for (int i = 0; i < rows().size(); i++) {
            if (title.equals(rows().get(i).getTitle())) {
                // A null convertView makes the adapter build a fresh row, whether or not the list
                // has laid that row out.
                return (ChatMessageView) secretary.adapter.getView(i, null, secretary.listView);
            }
        }
        // Throws rather than returning null, so a missing row fails right where it is used.
        throw new AssertionError("no row " + title);
    }

    Intent tap(String title) {
        row(title).getBodyView().performClick();
        // Each call takes the started intent off the queue, so successive taps read their own
        // intents.
        return shadowOf(secretary).getNextStartedActivity();
    }

    @Test
    public void eachKindShowsAndATapOpensWhatItNames() throws Exception {
        servers.api.fromSecretary(Servers.TEL1, "欢迎来到领爱", "-1", null, null);
        // For kind 24 the web screen gets the third field as its url, as the assertion below
        // shows; the last argument becomes the button text under the title.
        servers.api.fromSecretary(Servers.TEL1, "七夕活动开始了", "24|http://127.0.0.1/p.png|http://127.0.0.1/qixi", null, "去看看");
        servers.api.fromSecretary(Servers.TEL1, "开通会员享特权", "25|vip|111", null, "去开通");
        servers.api.fromSecretary(Servers.TEL1, "有人对你感兴趣", "23|card", Servers.TEL2, null);
        assertTrue(await(() -> message("欢迎来到领爱") != null && message("七夕活动开始了") != null
                && message("开通会员享特权") != null && message("有人对你感兴趣") != null));
        assertTrue(shown(row("欢迎来到领爱")).contains("欢迎来到领爱\n"));
        assertTrue(shown(row("七夕活动开始了")).contains("七夕活动开始了\n去看看\n"));
        assertTrue(shown(row("开通会员享特权")).contains("开通会员享特权\n去开通\n"));

        Intent web = tap("七夕活动开始了");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/qixi", web.getStringExtra("url"));
        assertEquals(MemberServeActivity.class.getName(), tap("开通会员享特权").getComponent().getClassName());
        Intent space = tap("有人对你感兴趣");
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        // The uid is checked loosely, by looking for it in the extras' printed form.
        assertTrue(space.getExtras().toString().contains(String.valueOf(servers.api.uid(Servers.TEL2))));
    }

    @Test
    public void aStoredUserCardShowsItsUserAndOpensTheirSpace() throws Exception {
        servers.api.fromSecretary(Servers.TEL1, "推荐一位用户", "23|card", Servers.TEL2, null);
        assertTrue(await(() -> message("推荐一位用户") != null));
        // Rebuilt from the same intent, so the card is read back from what was stored rather than
        // from the live message.
        secretary = Robolectric.buildActivity(SecretaryActivity.class, secretary.getIntent()).setup().get();
        assertTrue(await(() -> message("推荐一位用户") != null));
        // The card shows the name of TEL2's user.
        assertTrue(shown(row("推荐一位用户")).contains("远山\n"));
        Intent space = tap("推荐一位用户");
        assertTrue(space.getExtras().toString().contains(String.valueOf(servers.api.uid(Servers.TEL2))));
    }

    @Test
    public void aNoticeOpensTheSpaceOfTheUserItNames() throws Exception {
        servers.api.fromSecretary(Servers.TEL1, "远山给你点了赞", "22|notice", Servers.TEL2, null);
        assertTrue(await(() -> message("远山给你点了赞") != null));
        Intent space = tap("远山给你点了赞");
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertTrue(space.getExtras().toString().contains(String.valueOf(servers.api.uid(Servers.TEL2))));
    }

    /** a counter message's button runs the menu action its count names */
    @Test
    public void menuActionsOpenTheirScreensOrSwitchTheHomeTab() throws Exception {
        servers.api.fromSecretary(Servers.TEL1, "完善资料", "25|info|112", null, "去完善");
        servers.api.fromSecretary(Servers.TEL1, "设置标签", "25|labels|114", null, "去设置");
        servers.api.fromSecretary(Servers.TEL1, "去看看动态", "25|circle|101", null, null);
        assertTrue(await(() -> message("完善资料") != null && message("设置标签") != null && message("去看看动态") != null));
        Intent info = tap("完善资料");
        assertEquals(MyInfoActivity.class.getName(), info.getComponent().getClassName());
        // The info screen is opened for the logged-in user's own uid.
        assertEquals(me.getId(), info.getIntExtra("uid", 0));
        Intent labels = tap("设置标签");
        assertEquals(MyLabelsActivity.class.getName(), labels.getComponent().getClassName());
        assertTrue(shown(Robolectric.buildActivity(MyLabelsActivity.class, labels).setup().get().getWindow().getDecorView()).contains("设置标签\n"));
        // A counter message with no button text shows 点击查看 instead.
        assertTrue(shown(row("去看看动态")).contains("点击查看\n"));
        // Created before the tap so it sees the SWITCH_TAB event the tap posts.
        CoreRun events = new CoreRun();
        tap("去看看动态");
        // This kind finishes the secretary and asks the home screen for tab 0, without starting
        // another activity.
        assertTrue(secretary.isFinishing());
        assertTrue(await(() -> events.first(EventType.SWITCH_TAB) != null));
        assertEquals(0, events.first(EventType.SWITCH_TAB).getData());
    }

    /** the first field of extend picks the kind only when more fields follow */
    @Test
    public void aBareKindIsText() throws Exception {
        servers.api.fromSecretary(Servers.TEL1, "只有类型的活动", "24", null, null);
        servers.api.fromSecretary(Servers.TEL1, "最后一条", "-1", null, null);
        assertTrue(await(() -> message("只有类型的活动") != null && message("最后一条") != null));
        // With no further field, "24" gives a body that shows only the title.
        assertEquals("只有类型的活动\n", shown(row("只有类型的活动").getBodyView()));
    }

    @Test
    public void aTextGoesToTheSecretaryAndALongPressDeletesItsMessage() throws Exception {
        secretary.findViewById(R.id.send_button).performClick();
        assertTrue(await(() -> secretary.findViewById(R.id.tv_msg) != null));
        // An empty send adds no row and shows the tip banner instead.
        assertEquals("消息不能为空", ((TextView) secretary.findViewById(R.id.tv_msg)).getText().toString());

        ((EditText) secretary.findViewById(R.id.chat_edit)).setText("怎么开通会员？");
        secretary.findViewById(R.id.send_button).performClick();
        assertTrue(await(() -> !rows().isEmpty() && rows().get(rows().size() - 1).getStatus() == 3));
        assertEquals("怎么开通会员？", rows().get(rows().size() - 1).getTitle());

        servers.api.fromSecretary(Servers.TEL1, "这条可以删掉", "-1", null, null);
        assertTrue(await(() -> message("这条可以删掉") != null));
        // Taken before deleting, so the server's history can be searched for it afterwards.
        int mail = message("这条可以删掉").getMailId();
        row("这条可以删掉").getBodyView().performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_button).performClick();
        assertTrue(await(() -> message("这条可以删掉") == null));
        assertTrue(await(() -> {
            try {
                // Page 229 with the token lists the secretary history up to 60 seconds past now in
                // whole seconds; the check returns false while the deleted mail id is still
                // listed.
                JSONArray kept = CoreRun.page(229, "t", me.getToken(), "flag", "1",
                        "time", "" + (System.currentTimeMillis() / 1000 + 60)).getJSONArray("msg");
                for (int i = 0; i < kept.length(); i++) {
                    if (kept.getJSONObject(i).getInt("mailid") == mail) return false;
                }
                return true;
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so they are wrapped.
                throw new IllegalStateException(e);
            }
        }));

        // once the store lets it go, the chat opened again shows the text and not the deleted one
        assertTrue(await(() -> secretary.chatDao.loadHistory(me.getId(), 10000, 0, 20).stream()
                .noneMatch(m -> "这条可以删掉".equals(((AbstractChatMessage) m).getTitle()))));
        secretary = Robolectric.buildActivity(SecretaryActivity.class, secretary.getIntent()).setup().get();
        assertTrue(await(() -> message("怎么开通会员？") != null));
        assertEquals(null, message("这条可以删掉"));
    }
}
