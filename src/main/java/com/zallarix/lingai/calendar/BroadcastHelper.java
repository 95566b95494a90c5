/*
 * Wraps context receiver registration so a caller can subscribe a BroadcastReceiver to one action
 * string and later remove it. The three public action strings are the names that callers register
 * for and send.
 */
package com.zallarix.lingai.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BroadcastHelper {

    public static String ACTION_REFRESH_POINT_POSTS_LIST = "com.zallarix.util.broadcast.ACTION_REFRESH_POINT_POSTS_LIST";
    public static String ACTION_USER_INFO_REFRESH = "com.zallarix.util.broadcast.USER_INFO_REFRESH";
    public static String ACTION_INTENT_TO_TRENDS_CIRCLE = "com.zallarix.util.broadcast.ACTION_INTENT_TO_TRENDS_CIRCLE";


    /**
     * Android throws IllegalArgumentException if the receiver is not registered with this context,
     * so pair each call with an earlier registerReceiver on the same context.
     */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }

    /**
     * The filter holds only the given action, so the receiver hears nothing else through this
     * registration.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.registerReceiver(receiver, intentFilter);
    }

}
