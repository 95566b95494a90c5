/*
 * Opens BaseInfoActivity with no account and turns its birthday and region wheel dialogs with
 * synthetic touch drags. It confirms each dialog and reads the text written back. The birthday
 * steps build on one another: each reopened dialog starts from the date confirmed last. Changing
 * only the month, then only the year, shows the day being clamped to the new month's length.
 */
package com.zallarix.lingai.birthday;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.StartApp;
import com.zallarix.lingai.calendar.TimeUtils;
import com.zallarix.lingai.module.reglogin.activity.BaseInfoActivity;
import com.zallarix.lingai.view.wheelview.RegionData;
import com.zallarix.lingai.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The wheel dialogs on the profile screen, turned by dragging as a finger does: the days follow the year and month, the cities the province. */
@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {

    /** drags a wheel of the open dialog by this many rows (upwards: later rows) */
    private static void drag(int wheelId, int rows) {
        // Always acts on the most recently shown dialog, so the dialog must be open before
        // dragging.
        WheelView wheel = (WheelView) ShadowDialog.getLatestDialog().findViewById(wheelId);
        // Pixel height of one wheel row, the distance each move event advances. With scaledDensity
        // 1 that is 36 px, so 3 rows move the finger from y 500 to 392.
        float row = wheel.getResources().getDisplayMetrics().scaledDensity * 18 * 2;
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        for (int i = 1; i <= rows; i++) {
            // One move per row, a millisecond apart, giving the wheel a steady upward drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + i, MotionEvent.ACTION_MOVE, 10, 500 - i * row, 0));
        }
        // Lifting at the last position ends the drag on the row reached.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + rows + 1, MotionEvent.ACTION_UP, 10, 500 - rows * row, 0));
    }

    private static String confirm(BaseInfoActivity screen, int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The right button confirms, and the screen's text is read straight after, without idling
        // the looper.
        dialog.findViewById(R.id.right_button).performClick();
        return ((TextView) screen.findViewById(textId)).getText().toString();
    }

    @Test
    public void aBirthdayDragsToTheLastDayOfAShorterMonthAndARegionToItsProvincesCities() throws Exception {
        StartApp.host();
        BaseInfoActivity screen = Robolectric.buildActivity(BaseInfoActivity.class, new Intent().putExtra("isNoAccount", true)).setup().get();
        // a leap year on the wheel (which ends 18 years back)
        String[] years = TimeUtils.getYearOptions();
        // Starts at index 1 and takes the first year divisible by 4. years[leap + 1] is used
        // later, so a year must follow it on the wheel.
        int leap = 1;
        while (Integer.parseInt(years[leap]) % 4 != 0) leap++;

        screen.findViewById(R.id.birthday_layout).performClick();
        drag(R.id.year_wheel, leap);
        // From day 1, 30 rows reach day 31, which January holds.
        drag(R.id.day_wheel, 30);
        assertEquals(years[leap] + "-1-31", confirm(screen, R.id.birthday_text));

        screen.findViewById(R.id.birthday_layout).performClick();
        // Moving the month from 1 to 2 keeps day 31, which February of that leap year clamps to
        // 29.
        drag(R.id.month_wheel, 1);
        assertEquals(years[leap] + "-2-29", confirm(screen, R.id.birthday_text));

        screen.findViewById(R.id.birthday_layout).performClick();
        // The neighbouring wheel year is not divisible by 4, so the 29th clamps to 28.
        drag(R.id.year_wheel, 1);
        assertEquals(years[leap + 1] + "-2-28", confirm(screen, R.id.birthday_text));

        screen.findViewById(R.id.region_layout).performClick();
        drag(R.id.provinces_wheel, 2);
        drag(R.id.citys_wheel, 1);
        String province = screen.getResources().getStringArray(R.array.china_province)[2];
        // Dragging 2 and then 1 rows selects province index 2 and city index 1 of that province.
        // They are joined by a space.
        assertEquals(province + " " + RegionData.getCities(2, false)[1], confirm(screen, R.id.region_text));
    }
}
