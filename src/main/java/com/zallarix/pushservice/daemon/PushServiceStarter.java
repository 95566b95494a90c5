/*
 * Starts the push service whenever this receiver gets a broadcast, logging the action first. Any
 * Throwable is printed and swallowed, so a failed start never escapes onReceive.
 */
package com.zallarix.pushservice.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.pushservice.ZallarixPushService;
import com.zallarix.pushservice.util.PushLog;

public class PushServiceStarter extends BroadcastReceiver {

    public static final String ACTION_START_ZALLARIX_PUSH_SERVICE = "com.zallarix.pushservice.action.START_PUSH_SERVICE";

    boolean started = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            PushLog.i("PushServiceStarter", "onReceive action=" + intent.getAction());

            // The intent's action is only logged and never checked, so every broadcast delivered
            // here triggers a start.
            ZallarixPushService.start(context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
