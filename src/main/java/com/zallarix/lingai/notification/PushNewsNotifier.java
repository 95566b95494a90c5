/*
 * Turns each pushed news item into a status-bar notification. The item's msg is the text and the
 * app's name is the title, and tapping the notification starts the app's launch activity.
 */
package com.zallarix.lingai.notification;

import android.content.Context;
import android.content.Intent;

import com.zallarix.lingai.R;
import com.zallarix.pushservice.PushNews;
import com.zallarix.pushservice.PushNewsReceiver;
import com.zallarix.pushservice.util.Notify;

/**
 * The app's receiver of the push service's news (PushNewsReceiver.ACTION_RECEIVE_PUSH_NEWS): each
 * news becomes a notification that opens the app.
 */
public class PushNewsNotifier extends PushNewsReceiver {

    @Override
    public void onReceivePushNews(Context context, PushNews newsPushed) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // that null would be passed on to Notify.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notify.notificationDefault(context, R.drawable.notification_icon, newsPushed.msg,
                context.getString(R.string.app_name), intent, 1);
    }
}
