/*
 * Posts system notifications that auto-cancel and carry default sound, vibration and lights, or
 * clears all of them. notifcation posts under the caller's requestCode with a ready PendingIntent.
 * notificationDefault builds its own PendingIntent and posts under the shared static MessageID
 * counter. Both methods increment that counter after posting.
 */
package com.zallarix.pushservice.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.util.Calendar;

public class Notify {
	/**
	 * Counter shared by both posting methods; notificationDefault uses it as the notification id,
	 * so each of its calls gets a fresh id instead of replacing the previous notification.
	 */
	public static int MessageID = 0;
	public static final int SDK_11 = 11;
	public static final int sdkVersion = Build.VERSION.SDK_INT;

	public static void cancelAllNotification(Context context) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		notificationManager.cancelAll();

	}

	public static void notifcation(Context context, int requestCode, int icon,
			String ticker, String content, String title, PendingIntent contentIntent) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String tickerTemp = Calendar.getInstance().getTime().toString();

			long when = System.currentTimeMillis();
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true)
        		.setContentTitle(title)
        		.setContentText(content)
        		.setTicker(ticker)
        		.setWhen(when)
        		.setSmallIcon(icon);
        builder.setContentIntent(contentIntent);
        
        Notification notfication = builder.build();
		
		// The flags are ORed onto the built notification, which keeps any defaults the builder
		// already set while adding sound, vibration and lights.
		notfication.defaults |= Notification.DEFAULT_SOUND;

		notfication.defaults |= Notification.DEFAULT_VIBRATE;

		notfication.defaults |= Notification.DEFAULT_LIGHTS;

		// Posting again with the same requestCode replaces the existing notification with that id
		// rather than adding a second one.
		notificationManager.notify(requestCode, notfication);
		MessageID++;

	}

	public static void notificationDefault(Context context, int icon,
			String ticker, String title, Intent intent, int requestCode) {

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String tickerTemp = Calendar.getInstance().getTime().toString();

		long when = System.currentTimeMillis();
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true)
        		.setContentTitle(title)
        		.setContentText(ticker)
        		.setTicker(ticker)
        		.setWhen(when)
        		.setSmallIcon(icon);

		PendingIntent contentIntent = null;
		// A PendingIntent is attached only when an intent is given and requestCode is positive; a
		// null intent or a requestCode of zero or less posts a notification with no tap action.
		if(intent != null && requestCode > 0)
		{		
			contentIntent = PendingIntent.getActivity(context,
					requestCode, intent, 0);
		
			builder.setContentIntent(contentIntent);
		}
        
        Notification notfication = builder.build();

		notfication.defaults |= Notification.DEFAULT_SOUND;

		notfication.defaults |= Notification.DEFAULT_VIBRATE;

		notfication.defaults |= Notification.DEFAULT_LIGHTS;
		
		notificationManager.notify(MessageID, notfication);
		MessageID++;

	}
}
