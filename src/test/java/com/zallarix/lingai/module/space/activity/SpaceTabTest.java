/*
 * Opens the home screen on the space tab and checks the account's own space: its text, that each
 * row starts its page, and the new-present dot. The @Before method logs in, taps the tab, keeps
 * the view of the SpaceFragment2 that has one in tab, and waits for the label count so that
 * loading has finished. text reads only from that view, so every test depends on that setup having
 * run.
 */
package com.zallarix.lingai.module.space.activity;

import static com.zallarix.lingai.module.space.SpaceTesting.started;
import static com.zallarix.lingai.module.space.SpaceTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.calendar.SharedPrefs;
import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.space.setting.activity.SettingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The space tab ("我", SpaceFragment2): the account's own space, and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class SpaceTabTest {

    /**
     * Both are set again before each test: me by a fresh login, and tab by the newly opened
     * fragment.
     */
    Account me;
    View tab;

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @Before
    public void openTheTab() throws Exception {
        me = Servers.login(Servers.TEL1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_space).performClick();
        // Waits until the fragment has been attached and has a view, because the next line reads
        // that view.
        until(() -> false | space(home) != null);
        tab = space(home).getView();
        // The count of 2 is used as the sign that the profile has been fetched, so the text read
        // by the tests is final.
        assertTrue(until(() -> text(R.id.tv_label_count).equals("2")));
    }

    static SpaceFragment2 space(HomeActivity home) {
        // Only a fragment whose view exists counts; null is returned if there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SpaceFragment2 && f.getView() != null) return (SpaceFragment2) f;
        }
        return null;
    }

    String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsMySpaceAndEachRowOpensItsPage() throws Exception {
        assertEquals("晴天", text(R.id.nick_text));
        assertEquals("喜欢旅行和摄影", text(R.id.introduce_text));
        // rows and pages are paired by index, so the two arrays must keep the same order and
        // length.
        int[] rows = {R.id.rl_my_info, R.id.rl_my_trends, R.id.rl_my_album, R.id.rl_my_tag, R.id.rl_trends_msg,
                R.id.rl_my_credit, R.id.rl_svip_serve, R.id.rl_voice_introduce, R.id.rl_my_gift, R.id.rl_set};
        Class<?>[] pages = {MyInfoActivity.class, UserTrendsActivity.class, UserAlbumActivity_New.class,
                MyLabelsActivity_New.class, TrendsMsgActivity.class, MyCreditActivity.class, MemberServeActivity.class,
                RecordVoiceActivity.class, MyPresentActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tab.findViewById(rows[i]).performClick();
            // started() gives the last started intent, so each tap must start exactly the page
            // paired with its row.
            assertEquals(pages[i].getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void theNewPresentDotShowsUntilTheGiftRowIsOpened() throws Exception {
        // The flag is turned on for this user before the tap, so the dot's state comes from this
        // test alone.
        SharedPrefs.putUserBoolean(me.getId(), "new_present_tips", true);
        tab.findViewById(R.id.rl_my_gift).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.iv_present_tips).getVisibility());
        // Reading with a default of true means only a stored false passes; a key that was removed
        // would fail.
        assertEquals(false, SharedPrefs.getUserBoolean(me.getId(), "new_present_tips", true));
    }
}
