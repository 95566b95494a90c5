/*
 * Tests the chat details screen that WhisperActivity starts from its title-bar button. open() logs
 * in, builds the chat with the peer, starts the details screen and waits for the peer's nick. The
 * tests change circle, star, block, remark and report there. relation() asks the server's api for
 * the relation value from the account to the peer, so each change is checked on the server as well
 * as on screen. The chat activity stays alive, so clearing records can be checked against its
 * adapter and the local database.
 */
package com.zallarix.lingai.module.session.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static com.zallarix.lingai.module.session.Peer.press;
import static com.zallarix.lingai.module.session.Peer.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.activity.ReportActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.session.chat.activity.WhisperActivity;
import com.zallarix.lingai.module.space.activity.UserInfoCustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.StandIns;

/** Chat details (the chat's title-bar button, WhisperSettingActivity): circle, star friend, block, remark, report. */
@RunWith(RobolectricTestRunner.class)
public class WhisperSettingActivityTest {

    /**
     * Set afresh by open() before every test; setting was started from chat, so both screens stay
     * available to the tests.
     */
    Peer she;
    Account me;
    WhisperSettingActivity setting;
    WhisperActivity chat;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    /** 远山 opens the chat with 晴天, then its details */
    @Before
    public void open() throws Exception {
        // Each test gets its own login and chat, so state from one test's screens does not carry
        // into the next.
        StandIns servers = Servers.start();
        she = new Peer(Servers.TEL1);
        me = Servers.login(Servers.TEL2);
        assertTrue(await(() -> servers.chat.online(me.getId())));
        chat = Robolectric.buildActivity(WhisperActivity.class,
                she.chatIntent("晴天", 1)).setup().get();
        // The details screen is reached only through this title-bar button, then taken from the
        // chat's started intent.
        chat.findViewById(R.id.iv_right_titlebar).performClick();
        setting = next(chat, WhisperSettingActivity.class).get();
        // bound once the relation is loaded
        assertTrue(await(() -> "晴天".equals(text(R.id.user_nick_text))));
    }

    @After
    public void close() throws Exception {
        Peer.hangUp();
    }

    /** the relation bits the server keeps from 远山 to 晴天 */
    int relation() {
        // Wraps the server call's checked exception so relation() can be used inside await
        // lambdas.
        try {
            // Servers.start() is called again here to reach the api handle.
            return Servers.start().api.relation(me.getId(), she.uid);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String text(int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }

    @Test
    public void circleThenStarThenBlockAreSetOnTheServer() throws Exception {
        // A fresh relation shows the join label, and the star row stays hidden until the peer is
        // in the circle.
        assertTrue(await(() -> "加入领爱圈".equals(text(R.id.add_circle_text))));
        assertEquals(View.GONE, setting.findViewById(R.id.mark_user_layout).getVisibility());
        setting.findViewById(R.id.add_circle_layout).performClick();
        assertTrue(await(() -> "移出领爱圈".equals(text(R.id.add_circle_text))));
        // Joining the circle leaves the relation value at 32.
        assertEquals(32, relation());

        // only a circle friend can be starred
        assertEquals(View.VISIBLE, setting.findViewById(R.id.mark_user_layout).getVisibility());
        setting.findViewById(R.id.mark_user_layout).performClick();
        assertTrue(await(() -> "取消标为星标朋友".equals(text(R.id.mark_user_text))));
        // Starring adds 16 to it: 32 | 16 = 48.
        assertEquals(32 | 16, relation());

        // blocking drops circle and star
        View block = setting.findViewById(R.id.switch_button_block_user);
        long now = SystemClock.uptimeMillis();
        // A raw down, then an up 50 ms later, at x = width − 1, y = 1, taps the switch near its
        // right edge.
        block.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, block.getWidth() - 1, 1, 0));
        block.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, block.getWidth() - 1, 1, 0));
        // Blocking leaves only 2, so both the 32 and the 16 are cleared; it is awaited because the
        // switch's request finishes after the tap.
        assertTrue(await(() -> relation() == 2));
        assertTrue(await(() -> "加入领爱圈".equals(text(R.id.add_circle_text))));
    }

    @Test
    public void leavingTheCircleAsksFirstAndClearingTheRecordsEmptiesTheChat() throws Exception {
        she.say(me.getId(), "你好");
        // The chat must hold the peer's text before records are cleared, so that the later empty
        // count shows something was removed.
        assertTrue(await(() -> chat.adapter.getCount() == 1));
        assertTrue(await(() -> "加入领爱圈".equals(text(R.id.add_circle_text))));
        setting.findViewById(R.id.add_circle_layout).performClick();
        assertTrue(await(() -> "移出领爱圈".equals(text(R.id.add_circle_text))));
        setting.findViewById(R.id.add_circle_layout).performClick();
        // Leaving the circle asks first; the dialog must carry the warning that her posts will no
        // longer show there.
        assertTrue(shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("移出后，你将不能在领爱圈看到她的动态"));
        press("移出");
        assertTrue(await(() -> "加入领爱圈".equals(text(R.id.add_circle_text))));
        // After confirming, the relation value is back to 0.
        assertEquals(0, relation());

        setting.findViewById(R.id.remove_record_layout).performClick();
        // btn_06 is the confirm button in the clear-records dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_06).performClick();
        // Clearing empties the open chat's adapter, not just storage.
        assertTrue(await(() -> chat.adapter.getCount() == 0));
        // Reads the first page of stored history, up to 20 from offset 0, which must be empty.
        assertEquals(0, LingAiApplication.getInstance2().getDao().getChatDao().loadHistory(me.getId(), she.uid, 0, 20).size());
    }

    @Test
    public void aRemarkNamesTheUserAndAReportReasonOpensTheReport() throws Exception {
        setting.findViewById(R.id.user_nick_layout).performClick();
        // The remark editor is started for a result, so its intent is replayed to build
        // UserInfoCustomActivity by hand.
        ShadowActivity.IntentForResult edit = shadowOf(setting).getNextStartedActivityForResult();
        UserInfoCustomActivity editor = Robolectric.buildActivity(UserInfoCustomActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("小晴");
        editor.findViewById(R.id.tv_right_titlebar).performClick();
        // Saving finishes the editor with RESULT_OK.
        assertTrue(await(editor::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Hands the editor's result back to the details screen as if the editor had returned,
        // which updates the shown nick.
        shadowOf(setting).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("小晴", text(R.id.user_nick_text));

        setting.findViewById(R.id.block_inform_layout).performClick();
        // btn_02 picks a report reason in the dialog, which starts ReportActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_02).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The details screen stays open behind the report, so its title is still shown.
        assertTrue(shown(setting.getWindow().getDecorView()).contains("聊天详情"));
    }
}
