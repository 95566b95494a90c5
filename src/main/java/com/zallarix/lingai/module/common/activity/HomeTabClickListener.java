/*
 * Switches the home screen's fragment according to which bottom tab was tapped. The space tab also
 * tells the fragment in slot 4 to refresh its zone photos. The circle tab, when currentTab is 0,
 * posts CIRCLE_TAB_RESELECTED instead of switching. After any click an update check may be
 * started.
 */
package com.zallarix.lingai.module.common.activity;

import android.view.View;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.calendar.UpdateChecker;
import com.zallarix.lingai.module.space.activity.SpaceFragment2;

import de.greenrobot.event.EventBus;

class HomeTabClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        default:
            break;

        case R.id.tab_session: 
            activity.switchFragment(HomeActivity.Tab.SESSION.index, 0, 0);
            break;

        case R.id.tab_point: 
            activity.switchFragment(HomeActivity.Tab.POINT.index, 0, 0);
            break;

        case R.id.tab_more: 
            activity.switchFragment(HomeActivity.Tab.MORE.index, 0, 0);
            break;

        case R.id.tab_space: 
            activity.switchFragment(HomeActivity.Tab.SPACE.index, 0, 0);
            ((SpaceFragment2)activity.fragments[4]).refreshZonePhoto();
            break;

        case R.id.tab_circle: 
            // A tap on the circle tab while currentTab is 0 becomes a reselect event that
            // listeners can react to, and no fragment switch happens.
            if (activity.currentTab == 0)
            {
                EventBus.getDefault().post(new AppEvent(EventType.CIRCLE_TAB_RESELECTED));
            } else
            {
                activity.switchFragment(HomeActivity.Tab.CIRCLE.index, 0, 0);
            }
            break;
        }
        // This check runs for every id, including unknown ones, because each case only breaks. A
        // new UpdateChecker is built only under the test-outside server setting while
        // HomeActivity.isForeground is false.
        if (ServerSwitch.isTestOutside() && !HomeActivity.isForeground)
        {
            new UpdateChecker(activity);
        }
    }

    HomeTabClickListener(HomeActivity homeactivity)
    {
        activity = homeactivity;
    }

    final HomeActivity activity;
}
