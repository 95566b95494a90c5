/*
 * Static helpers over the system NotificationManager. postNotification shows a notice under one
 * fixed id and starts DelayedNotifyThread to remove it. The cancel and clear methods remove one
 * notice or all of them. The other public methods are aliases that forward to these.
 */
package com.zallarix.lingai.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Short status-bar notices (sent, failed, kicked off) and the cancelling of notices.
 */
public class NotificationHelper2 {

	/** Shows a notice under the default id; DelayedNotifyThread takes it away after a second. */
	public static void postNotification(Context context, Notification notification) {
		// Every notice uses NotificationHelper.defaultStyle as its id, so a new notice replaces
		// the previous one rather than stacking.
		manager(context).notify(NotificationHelper.defaultStyle, notification);
		new DelayedNotifyThread(context).start();
	}

	/**
	 * Alias of postNotification.
	 */
	public static void show(Context context, Notification notification) {
		postNotification(context, notification);
	}

	/**
	 * Alias of postNotification.
	 */
	public static void showNotice(Context context, Notification notification) {
		postNotification(context, notification);
	}

	public static void cancelNotice(Context context, int noticeId) {
		manager(context).cancel(noticeId);
	}

	/**
	 * Alias of cancelNotice.
	 */
	public static void cancel(Context context, int noticeId) {
		cancelNotice(context, noticeId);
	}

	/**
	 * cancelAll removes every notice this app has posted, not only the ones posted through this
	 * class.
	 */
	public static void clearAllNotices(Context context) {
		manager(context).cancelAll();
	}

	/**
	 * Alias of clearAllNotices.
	 */
	public static void clearNotice(Context context) {
		clearAllNotices(context);
	}

	private static NotificationManager manager(Context context) {
		// A new lookup on every call; nothing is cached.
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
