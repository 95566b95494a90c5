/*
 * Sends reports through ReportActivity, opened as the space menu opens it, and checks both the app
 * side and the server side. A first report shows a success toast, posts CONTACT_CHANGED with
 * contact 2, stores relation 2 locally and finishes the screen. The server then refuses the
 * reported user's messages to the reporter. A repeated report instead shows a dialog and leaves
 * the screen open. The two tests use opposite reporter and reported phones, so one test's report
 * does not turn the other's first report into a repeat.
 */
package com.zallarix.lingai.module.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.common.model.User;
import com.zallarix.lingai.module.common.relation.RequestLauncher;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import de.greenrobot.event.EventBus;
import standin.StandIns;

/** A report (270 type 3): sent once, which also black-lists the user (204 type 0); told when made before. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    /** what the user pages hear of a changed relation */
    public static class ContactListener {
        /**
         * Stays -1 until a CONTACT_CHANGED event arrives, so the test can wait for the exact
         * value.
         */
        volatile int contact = -1;

        public void onEventMainThread(AppEvent event) {
            if (event.getCode() == EventType.CONTACT_CHANGED) contact = ((Bundle) event.getData()).getInt("contact");
        }
    }

    /** the other user as this account's app fetched it (399) */
    static User other(String tel) throws Exception {
        Jobs.Result user = new Jobs.Result();
        // Servers.start() is called here only for its api, to turn the phone number into a uid;
        // fetchUserAndSave fetches that user as the logged-in account.
        RequestLauncher.fetchUserAndSave(Servers.start().api.uid(tel), user);
        return (User) user.get();
    }

    static ReportActivity report(User user) {
        // as the space and chat menus start it: what is reported, the report's kind, the screen it came from
        ReportActivity screen = Jobs.open(ReportActivity.class,
                ReportActivity.createIntent(RuntimeEnvironment.getApplication(), "space", 2, 0, user));
        ((EditText) screen.findViewById(R.id.report_reason_edit)).setText("发广告");
        // The reason text is filled in before the title's right button is clicked, and the button
        // sends the report.
        screen.findViewById(R.id.tv_right_titlebar).performClick();
        return screen;
    }

    @Test
    public void aReportIsSentAndTheUserBlackListed() throws Exception {
        StandIns servers = Servers.start();
        Account me = Servers.login(Servers.TEL1);
        User other = other(Servers.TEL2);
        ContactListener pages = new ContactListener();
        EventBus.getDefault().register(pages);
        ReportActivity screen = report(other);
        assertEquals("举报发送成功", Jobs.toast());
        // The relation change reaches the event bus after the toast, so it is awaited.
        assertTrue(Jobs.await(() -> pages.contact == 2));
        EventBus.getDefault().unregister(pages);
        assertTrue(screen.isFinishing());
        // The local relation store holds 2 for the reported user, the same value as the event.
        assertEquals(2, LingAiApplication.getInstance2().getDao().getRelationDao().getRelation(other.id));
        // the server holds the block: the blocked user's free messages to me are refused
        assertEquals(0x80, Jobs.post(318, Servers.login(Servers.TEL2).getToken(), "uid", "" + me.getId())
                .getJSONObject("msg").getInt("reason"));
    }

    @Test
    public void aSecondReportIsToldAndTheScreenStays() throws Exception {
        // TEL2 reports TEL1 here, the reverse of the first test, so this first report still
        // succeeds.
        Servers.login(Servers.TEL2);
        User other = other(Servers.TEL1);
        report(other);
        assertEquals("举报发送成功", Jobs.toast());

        ReportActivity again = report(other);
        // The repeat is answered with a dialog, not a toast, and the dialog appears only after the
        // server replies, so the test waits for it to show.
        assertTrue(Jobs.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("你已经举报过TA了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tips_msg_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing the dialog leaves the report screen open, unlike a successful report, which
        // finishes it.
        assertFalse(again.isFinishing());
    }
}
