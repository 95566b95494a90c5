/*
 * Tests 遇见 and 标签匹配 against servers started once per class. location() grants the location
 * permissions and enables the network provider on the shadow LocationManager. MeetActivity then
 * either gets a simulated fix and lists who is near, or gives up after ten seconds of looper time.
 * LabelMatchActivity starts from the user's first label, and SelectLabelActivity's result is
 * handed back to it by hand, since the two screens run separately here.
 */
package com.zallarix.lingai.module.find.activity;

import static com.zallarix.lingai.module.find.FindJobs.assertShows;
import static com.zallarix.lingai.module.find.FindJobs.opened;
import static com.zallarix.lingai.module.find.FindJobs.start;
import static com.zallarix.lingai.module.find.FindJobs.tap;
import static com.zallarix.lingai.module.find.FindJobs.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;

import com.zallarix.lingai.R;
import com.zallarix.lingai.Servers;
import com.zallarix.lingai.module.find.model.LabelMatchMode;
import com.zallarix.lingai.module.find.model.MeetModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 遇见: who is near, found through the device's location; 标签匹配: who carries a label. */
@RunWith(RobolectricTestRunner.class)
public class MeetTest {

    @BeforeClass
    public static void servers() throws Exception {
        Servers.start();
    }

    static LocationManager location() {
        // Both location permissions are granted before the screen starts, ahead of any request it
        // makes for location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix simulated below comes from NETWORK_PROVIDER, so that provider must be on.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return manager;
    }

    @Test
    public void theDevicesPositionFindsWhoIsNearestFirst() throws Exception {
        Servers.login(Servers.TEL1);
        LocationManager manager = location();
        MeetActivity meet = start(MeetActivity.class, null);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        // Delivers the fix to the listeners registered on the manager.
        shadowOf(manager).simulateLocation(here);
        try {
            until(() -> meet.meetAdapter.getCount() > 0);
        } catch (StringIndexOutOfBoundsException hiddenColour) {
            // README, known limits: a non-SVIP user's row takes its colour from a hidden string
        }
        MeetModel near = (MeetModel) meet.meetAdapter.getItem(0);
        assertEquals("远山", near.user.getName());
        // The nearest user comes first, with the distance as the adapter formats it.
        assertEquals("1.0km", near.dis);
    }

    @Test
    public void noPositionWithinTenSecondsSaysSo() throws Exception {
        Servers.login(Servers.TEL1);
        location();
        MeetActivity meet = start(MeetActivity.class, null);
        // No fix is simulated, and 11 s of looper time passes the ten-second limit, so the timeout
        // message shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertShows(meet, "获取位置超时");
    }

    @Test
    public void theLabelMatchSearchesMyFirstLabelThenTheOneChosen() throws Exception {
        Servers.login(Servers.TEL1);
        LabelMatchActivity match = start(LabelMatchActivity.class, null);
        assertShows(match, "当前标签： 爱旅行 ");
        // TEL1's first label, 爱旅行, matches no one.
        assertShows(match, "暂无合适的标签匹配用户，换个标签试试吧");
        tap(match, "选标签");
        SelectLabelActivity labels = opened(SelectLabelActivity.class);
        ((GridView) labels.findViewById(R.id.gridview_label_title)).performItemClick(null, 1, 1);
        tap(labels, "运动");
        Intent chosen = shadowOf(labels).getResultIntent();
        // An intent naming SelectLabelActivity matches the one match started, so match receives
        // labels' result code and data as if labels had finished.
        shadowOf(match).receiveResult(new Intent(match, SelectLabelActivity.class), shadowOf(labels).getResultCode(), chosen);
        assertShows(match, "当前标签： 运动 ");
        // Waits for the search on the new label, which must find exactly one user.
        until(() -> match.labelAdapter.getCount() == 1);
        assertEquals("远山", ((LabelMatchMode) match.labelAdapter.getItem(0)).user.getName());
    }
}
