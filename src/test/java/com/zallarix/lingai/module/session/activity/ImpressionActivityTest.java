/*
 * Drives the impression screen under Robolectric against the servers that Servers.start() returns.
 * A third peer grades the peer 4 first. The logged-in account then opens the peer's space, taps
 * its impression row, submits 5 and sends a query. Finally it reopens the screen to check its own
 * grade, the average and the server's copy. open() chains UserSpaceActivity into
 * ImpressionActivity through the intent the space screen starts. text() reads a view's text for
 * the checks, and each test ends with Peer.hangUp().
 */
package com.zallarix.lingai.module.session.activity;

import static com.zallarix.lingai.module.session.Peer.await;
import static com.zallarix.lingai.module.session.Peer.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.activity.view.ImpressionSeekBar;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.session.Peer;
import com.zallarix.lingai.module.space.activity.UserSpaceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** Impression (a user's space, TA的印象, ImpressionActivity): a grade given once, then the average; a query sent. */
@RunWith(RobolectricTestRunner.class)
public class ImpressionActivityTest {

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

    /**
     * Casts the view to TextView, so a missing id or a non-text view fails with an exception
     * rather than an empty string.
     */
    static String text(ImpressionActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** 远山 opens 晴天's space, then her impression */
    static ImpressionActivity open(int uid) {
        UserSpaceActivity space = Robolectric.buildActivity(UserSpaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSpaceActivity.class).putExtra("userId", uid)).setup().get();
        try {
            // The tap sits inside the awaited condition, so every check taps again until the space
            // screen has recorded a started activity.
            assertTrue(await(() -> {
                space.findViewById(R.id.impression_layout).performClick();
                return shadowOf(space).peekNextStartedActivity() != null;
            }));
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so open() needs no throws clause of its own.
            throw new IllegalStateException(e);
        }
        // Builds the ImpressionActivity from the intent that the space screen started.
        return next(space, ImpressionActivity.class).get();
    }

    @Test
    public void aGradeIsGivenOnceThenTheAverageShowsAndAQueryIsSent() throws Exception {
        StandIns servers = Servers.start();
        Peer she = new Peer(Servers.TEL1), zhe = new Peer("13800000003");
        // A grade of 4 from another peer is stored before the account rates, so the later average
        // can be checked: (4 + 5) / 2 = 4.5.
        zhe.post(270, "uid", she.uid, "type", 1, "val", 4);
        Account me = Servers.login(Servers.TEL2);
        // The screen is opened only once the chat server lists the account as online.
        assertTrue(await(() -> servers.chat.online(me.getId())));

        ImpressionActivity impression = open(she.uid);
        // (the form waits for what the server holds)
        assertTrue(await(() -> "对晴天的印象如何？".equals(text(impression, R.id.grade_submit_title))));
        assertEquals(View.VISIBLE, impression.findViewById(R.id.grade_submit).getVisibility());
        ((ImpressionSeekBar) impression.findViewById(R.id.grade_seekbar)).setGrade(5);
        impression.findViewById(R.id.sure_button).performClick();
        assertTrue(await(() -> "5分".equals(text(impression, R.id.grade_my))));
        // After a successful submit the grade form is hidden, so a grade can be given only once.
        assertEquals(View.GONE, impression.findViewById(R.id.grade_submit).getVisibility());

        impression.findViewById(R.id.query_button).performClick();
        assertEquals(View.VISIBLE, impression.findViewById(R.id.query_submit).getVisibility());
        impression.findViewById(R.id.query_select3).performClick();
        impression.findViewById(R.id.sure_button).performClick();
        // The success panel shows only once the query has gone through, so it is awaited rather
        // than checked at once.
        assertTrue(await(() -> impression.findViewById(R.id.query_succeed).getVisibility() == View.VISIBLE));

        // opened again: what was given shows, with the average of both grades
        ImpressionActivity again = open(she.uid);
        // A fresh screen loads its state from the server, so seeing 5 again proves the grade was
        // stored, not just shown.
        assertTrue(await(() -> "5分".equals(text(again, R.id.grade_my))));
        assertEquals(View.GONE, again.findViewById(R.id.grade_submit).getVisibility());
        assertEquals("平均得分：4.5", text(again, R.id.grade_avg));
        again.findViewById(R.id.query_button).performClick();
        // With the query already sent, the query button now shows the success panel instead of the
        // form.
        assertEquals(View.VISIBLE, again.findViewById(R.id.query_succeed).getVisibility());
        JSONObject seen = she.post(270, "uid", she.uid).getJSONObject("msg");
        // The peer reads the stored average through request 270 and checks it is 4.5, within 0.01.
        assertEquals(4.5, seen.getDouble("avg"), 0.01);
    }
}
