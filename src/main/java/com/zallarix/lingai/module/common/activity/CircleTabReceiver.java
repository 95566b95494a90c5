/*
 * Brings the home screen's circle tab to the front when a broadcast arrives, then posts a
 * CIRCLE_REFRESH event on the default EventBus so its listeners can reload the circle content.
 */
package com.zallarix.lingai.module.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.lingai.app.AppEvent;
import com.zallarix.lingai.app.EventType;

import de.greenrobot.event.EventBus;

class CircleTabReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        activity.switchFragment(HomeActivity.Tab.CIRCLE.index, 0, 0);
        EventBus.getDefault().post(new AppEvent(EventType.CIRCLE_REFRESH));
    }

    CircleTabReceiver(HomeActivity homeactivity)
    {
        super();
        activity = homeactivity;
    }

    final HomeActivity activity;
}
