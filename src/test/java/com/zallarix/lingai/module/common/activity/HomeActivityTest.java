/*
 * Opens HomeActivity for a logged-in account and checks what the home does by itself. A rejected
 * token shows a toast, opens the login screen and clears the last login. The first visit of a day
 * starts the sign-in notice and stores the sign time; a second visit the same day starts nothing.
 */
package com.zallarix.lingai.module.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.circle.activity.SignInActivity;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.Account;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the home screen does for the user on its own: the day's sign-in, and a token gone stale. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    @Test
    public void aStaleTokenLogsTheUserOutToTheLoginScreen() throws Exception {
        Account me = Servers.login(Servers.TEL1);
        // the token has expired on the server
        me.setToken("expired" + me.getToken());
        // The account in memory keeps the altered token, so the home's first request uses a token
        // the server rejects.
        Jobs.open(HomeActivity.class);
        assertEquals("令牌失效，请重新登录", Jobs.toast());
        assertEquals("LoginActivity", Jobs.nextScreen());
        // Clearing the last login is awaited because it happens after the toast and the screen
        // start.
        assertTrue(Jobs.await(() -> SharedPrefs.getInt2("lastLoginAccount", -1) == -1));
    }

    @Test
    public void theFirstHomeOfTheDaySignsInAndOpensTheSignInNotice() throws Exception {
        int me = Servers.login(Servers.TEL2).getId();
        Jobs.open(HomeActivity.class);
        Intent next = Jobs.next();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedPrefs.getUserLong(me, SharedPrefs.lastSignTime, 0) > 0);

        // later the same day: no sign-in again
        Jobs.open(HomeActivity.class);
        // Waits 3 s of looper and real time, then asserts nothing started; Jobs.next() above
        // already took the sign-in intent off the queue, so the queue is empty unless the second
        // home starts something.
        Jobs.idle(3000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
