/*
 * Checks BaseInfoActivity, the profile screen that a login without an account opens, under
 * Robolectric against servers started once for the class. newUser() takes a fresh phone through
 * the device id and the direct login, then opens the screen the way the login does. pick() turns a
 * picker dialog's wheels and confirms, and text() reads the choice shown on a row. One test fills
 * every field and follows submit to SetHeadActivity, checking the saved account; the other submits
 * again and again to see the required fields reported one at a time.
 */
package com.zallarix.lingai.module.reglogin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.common.Jobs;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;
import com.zallarix.lingai.module.reglogin.request.DirectLoginRequest;
import com.zallarix.lingai.view.wheelview.WheelView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Completing the profile (4.aspx): gender, height, birthday and region from their wheels, then the avatar step. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoActivityTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    @After
    public void close() {
        Jobs.close();
    }

    /** a new phone logged in without an account, on the profile screen the login opens */
    static BaseInfoActivity newUser() throws Exception {
        Jobs.newPhone();
        // The device identifier is obtained before DirectLoginRequest runs, and the login
        // completes before the screen is opened with the isNoAccount extra.
        DeviceIdentifier.obtainIdentifier(RuntimeEnvironment.getApplication());
        new DirectLoginRequest().run();
        // as LoginActivity starts it (BaseInfoActivity.start) for a code 3
        return Jobs.open(BaseInfoActivity.class, new Intent().putExtra("isNoAccount", true));
    }

    /** taps a row, turns the dialog's wheels to these positions and confirms */
    static void pick(BaseInfoActivity screen, int row, int[] wheels, int... positions) {
        // Wheels and positions pair by index, so positions needs at least as many entries as
        // wheels. An empty wheels array confirms whatever the dialog starts on.
        screen.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < wheels.length; i++) ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(positions[i]);
        dialog.findViewById(R.id.right_button).performClick();
    }

    static String text(BaseInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileChosenOnTheWheelsIsSavedAndTheAvatarStepFollows() throws Exception {
        BaseInfoActivity screen = newUser();
        ((EditText) screen.findViewById(R.id.nickname_edit)).setText(" 小雨 ");
        // Gender position 1 shows 女 and is saved as gender 1.
        pick(screen, R.id.gender_layout, new int[] {R.id.wheel}, 1);
        // Height positions count up in centimetres from 150, which position 0 shows, so position
        // 15 gives 165.
        pick(screen, R.id.height_layout, new int[] {R.id.wheel}, 15);
        // the wheel offers the 42 years up to 18 years back
        String year = TimeUtils.getYearOptions()[20];
        // Month position 4 and day position 19 are shown one-based and without zero padding, as
        // 5-20.
        pick(screen, R.id.birthday_layout, new int[] {R.id.year_wheel, R.id.month_wheel, R.id.day_wheel}, 20, 4, 19);
        pick(screen, R.id.region_layout, new int[] {R.id.provinces_wheel, R.id.citys_wheel}, 1, 0);
        assertEquals("女", text(screen, R.id.gender_text));
        assertEquals("165厘米", text(screen, R.id.height_text));
        assertEquals(year + "-5-20", text(screen, R.id.birthday_text));
        assertEquals("天津 和平区", text(screen, R.id.region_text));

        screen.findViewById(R.id.submit_button).performClick();
        Intent next = Jobs.next();
        assertEquals(SetHeadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isNoAccount", false));
        Account saved = LingAiApplication.getAccount();
        assertEquals("小雨", saved.getNick());
        assertEquals(1, saved.getGender());
        assertEquals(165, saved.getHeight());
        assertEquals("天津", saved.getProvince());
        assertEquals("和平区", saved.getCity());
        // With the year options ending 18 years back, index 20 of 42 lies 21 before the last one,
        // so the age is at least 18 + 21 whatever the day of the year.
        assertTrue(saved.getAge() >= 18 + 21);
    }

    @Test
    public void eachMissingFieldIsToldInTurnBeforeAnythingIsSent() throws Exception {
        BaseInfoActivity screen = newUser();
        screen.findViewById(R.id.submit_button).performClick();
        // Fields are checked in this order: nickname, gender, height, birthday, region.
        assertEquals("请填写昵称", Jobs.tip(screen));
        ((EditText) screen.findViewById(R.id.nickname_edit)).setText("   ");
        screen.findViewById(R.id.submit_button).performClick();
        // A nickname of blanks counts as missing, the same as an empty one.
        assertEquals("请填写昵称", Jobs.tip(screen));
        ((EditText) screen.findViewById(R.id.nickname_edit)).setText("远山");
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("请选择性别", Jobs.tip(screen));
        pick(screen, R.id.gender_layout, new int[] {R.id.wheel}, 0);
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("请选择身高", Jobs.tip(screen));
        pick(screen, R.id.height_layout, new int[] {R.id.wheel}, 0);
        assertEquals("150厘米", text(screen, R.id.height_text));
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("请选择生日", Jobs.tip(screen));
        // Confirming the birthday dialog unchanged still counts as choosing a birthday.
        pick(screen, R.id.birthday_layout, new int[0]);
        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("请选择地区", Jobs.tip(screen));
        // None of the failed checks sent anything, so submit stays enabled.
        assertTrue(screen.findViewById(R.id.submit_button).isEnabled());
    }
}
