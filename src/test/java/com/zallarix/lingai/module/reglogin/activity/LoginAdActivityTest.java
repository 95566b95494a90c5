/*
 * Tests LoginAdActivity, which LoadingActivity opens when the servers publish a start ad. The
 * screen moves on after about four seconds or at a tap, starting the next screen only once, and
 * starts nothing after it has been left. The @After sets the start ad back to status 0, so later
 * tests see none published.
 */
package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.common.Jobs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIns;

/** The start ad (281): the splash hands on to the ad screen, which goes on after 4 s or at a tap. */
@RunWith(RobolectricTestRunner.class)
public class LoginAdActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() throws Exception {
        Jobs.close();
        Servers.start().api.startAd(new JSONObject().put("status", 0));
    }

    @Test
    public void aPublishedStartAdShowsForFourSecondsThenTheLoginScreen() throws Exception {
        StandIns servers = Servers.start();
        // The image is served from the host given by the lingai.server system property.
        String image = "http://" + System.getProperty("lingai.server") + "/f/startad.png";
        // Status 1 with count 1 publishes the ad. LoadingActivity then starts the ad screen with
        // the image address and type 1, which leads to LoginActivity.
        servers.api.startAd(new JSONObject().put("status", 1).put("count", 1).put("image", image).put("link", ""));
        Jobs.newPhone();
        Jobs.open(LoadingActivity.class);
        Intent ad = Jobs.next();
        assertEquals(LoginAdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(image, ad.getStringExtra("adImageUrl"));
        assertEquals(1, ad.getIntExtra("type", -1));

        // Time is taken before opening, so the login screen arriving no sooner than 4000 ms later
        // shows that a timer moves it on.
        long shown = System.currentTimeMillis();
        LoginAdActivity screen = Jobs.open(LoginAdActivity.class, ad);
        assertEquals("LoginActivity", Jobs.nextScreen());
        assertTrue(System.currentTimeMillis() - shown >= 4000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapOnTheAdGoesOnAtOnceAndOnlyOnce() throws Exception {
        // as LoadingActivity starts it for a stored account
        Intent ad = new Intent().putExtra("adImageUrl", "http://" + System.getProperty("lingai.server") + "/f/startad.png")
                .putExtra("type", LoginAdActivity.typeHome);
        LoginAdActivity screen = Jobs.open(LoginAdActivity.class, ad);
        assertFalse(screen.isFinishing());
        // A tap moves to home at once. Idling 5 seconds, past the four-second timer, shows that
        // the timer starts nothing more after the tap.
        screen.findViewById(R.id.tips_text).performClick();
        assertEquals("HomeActivity", Jobs.nextScreen());
        assertTrue(screen.isFinishing());
        Jobs.idle(5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anAdLeftBeforeItsFourSecondsOpensNothingAfterwards() throws Exception {
        Intent ad = new Intent().putExtra("adImageUrl", "http://" + System.getProperty("lingai.server") + "/f/startad.png")
                .putExtra("type", LoginAdActivity.typeHome);
        Jobs.open(LoginAdActivity.class, ad);
        // Leaving the ad before its four seconds means nothing opens when the time would have run
        // out.
        Jobs.close();
        Jobs.idle(5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
