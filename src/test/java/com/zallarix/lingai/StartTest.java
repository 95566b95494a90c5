/*
 * Drives the app's start under Robolectric, with no server answering. StartApp.host prepares the
 * app. StartApp.follow passes each screen it moves through to a callback and returns the last one.
 * storeAccount, called between host and follow, decides whether that last screen is login or home.
 * The second test then walks the home tabs by their ids in StartApp.TABS and checks which fragment
 * each one shows.
 */
package com.zallarix.lingai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.zallarix.lingai.module.circle.activity.LingaiCircleFragment;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.find.activity.FindFragment;
import com.zallarix.lingai.module.point.activity.PointFragment;
import com.zallarix.lingai.module.reglogin.activity.LoadingActivity;
import com.zallarix.lingai.module.reglogin.activity.LoginActivity;
import com.zallarix.lingai.module.session.activity.SessionFragment;
import com.zallarix.lingai.module.space.activity.SpaceFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start, with no server reachable: the splash, then login or, with a stored account, home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoStoredAccountTheSplashGoesOnToLogin() throws Exception {
        StartApp.host();
        List<Class<?>> left = new ArrayList<>();
        // The callback collects the class of every screen handed to it, and only LoadingActivity
        // may appear there. The returned screen is checked separately.
        Object last = StartApp.follow(2000, screen -> left.add(screen.getClass())).get();
        assertEquals(Arrays.asList(LoadingActivity.class), left);
        assertEquals(LoginActivity.class, last.getClass());
    }

    @Test
    public void aStoredAccountGoesOnToHomeWhoseFiveTabsEachShowTheirFragment() throws Exception {
        StartApp.host();
        // The account is stored before follow runs, so the start finds it and goes on to
        // HomeActivity rather than login.
        StartApp.storeAccount("{\"uid\":7,\"photo\":\"\",\"nick\":\"晴天\",\"sex\":1,\"token\":\"t7\"}");
        HomeActivity home = (HomeActivity) StartApp.follow(2000, screen -> { }).get();
        Class<?>[] fragments = {LingaiCircleFragment.class, SessionFragment.class, PointFragment.class,
                FindFragment.class, SpaceFragment2.class};
        // Tabs and fragments pair by index: clicking TABS[i] must leave fragments[i] as the only
        // visible fragment.
        for (int i = 0; i < fragments.length; i++) {
            home.findViewById(StartApp.TABS[i]).performClick();
            // Idling the main looper lets the fragment work queued by the click run before
            // visibility is read.
            shadowOf(Looper.getMainLooper()).idle();
            List<Class<?>> shown = new ArrayList<>();
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // The support library's fragment list can hold null slots, so those are skipped.
                // Fragments from earlier tabs only count if they are still visible.
                if (fragment != null && fragment.isVisible()) shown.add(fragment.getClass());
            }
            assertEquals(Arrays.asList(fragments[i]), shown);
        }
    }
}
