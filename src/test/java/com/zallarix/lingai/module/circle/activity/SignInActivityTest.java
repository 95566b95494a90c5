/*
 * Checks the daily sign-in under Robolectric. Starting home as a user leads to the sign-in screen,
 * which shows a one-day streak, and a direct CircleApi.signIn call confirms that today is 1. The
 * test then checks that the day is kept in the per-user SharedPrefs value lastSignTime, and that a
 * second home start opens no further screen.
 */
package com.zallarix.lingai.module.circle.activity;

import static com.zallarix.lingai.module.circle.Ui.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zallarix.lingai.Servers;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.circle.Ui;
import com.zallarix.lingai.module.circle.api.CircleApi;
import com.zallarix.lingai.module.circle.model.SignInModel;
import com.zallarix.lingai.module.common.activity.HomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The daily sign-in: home checks it once a day, and the sign-in screen signs the user in. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Test
    public void theFirstHomeOfTheDaySignsTheUserInOnce() throws Exception {
        Servers.login(Servers.TEL2);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Ui.open picks up the screen started by the home set up just before, so the home must
        // come first.
        SignInActivity signIn = Ui.open(SignInActivity.class);
        assertTrue(await(() -> Ui.shown(signIn).contains("已连续签到1天")));
        Ui.Result check = new Ui.Result();
        CircleApi.signIn(0, check);
        // The answer is asynchronous, so body is read only after done reports true.
        assertTrue(await(check::done));
        assertEquals(1, ((SignInModel) check.body).today);

        // the day signed is kept, so the next home asks no more (an asking home would start nothing either: today is 1)
        assertEquals(TimeUtils.formatDay(System.currentTimeMillis()), TimeUtils.formatDay(SharedPrefs.getUserLong(
                Account.getAccount().getId(), SharedPrefs.lastSignTime, 0L)));
        // Because lastSignTime now holds today for this user, this second home starts no sign-in.
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A null from Ui.next means no screen was started since the sign-in screen was taken.
        assertNull(Ui.next());
    }
}
