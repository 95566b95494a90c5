/*
 * Collects app statistics as JSON lines. Events, page durations and activity visits each become
 * one record, which store stamps with the time and the current user id and appends to the SDK's
 * Storage, only while AppInfo.enabled is set. Page timing pairs pageStart and pageEnd through a
 * shared map keyed by page name. onResume and onPause do the same with the activity's class name,
 * and, like sign-in and sign-out, hand session tasks to SessionManager's single worker.
 */
package com.zallarix.stats;

import android.app.Activity;
import android.content.Context;

import com.zallarix.lib.base.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.common.Logger;
import sdk.common.Storage;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's stats: events, page times and the signed-in user, kept in the stats SDK's store while
 * the SDK is enabled (AppInfo.setEnabled).
 */
public class Analytics {

	/**
	 * Start times in ms keyed by page, read and written only under its own lock.
	 */
	private static final Map<String, Long> pageStarts = new HashMap<String, Long>();

	/**
	 * Both onEvent forms and trackEvent build the same record; id "share" with {"to":"mail"} gives
	 * {"type":"event","id":"share","params":{"to":"mail"}} before store adds time and user.
	 */
	public static void onEvent(Context context, String eventId) {
		recordEvent(context, eventId, null);
	}

	public static void onEvent(Context context, String eventId, Map<String, ?> params) {
		recordEvent(context, eventId, params);
	}

	public static void trackEvent(Context context, String eventId, Map<String, ?> params) {
		recordEvent(context, eventId, params);
	}

	public static void recordEvent(Context context, String eventId, Map<String, ?> params) {
		JSONObject record = new JSONObject();
		try {
			record.put("type", "event").put("id", eventId);
			if (params != null) {
				record.put("params", new JSONObject(params));
			}
		} catch (JSONException e) {
			// A record that cannot be built is dropped without a trace.
			return;
		}
		store(context, record);
	}

	public static void pageStart(String page) {
		synchronized (pageStarts) {
			// A second start before the end overwrites the first, so the duration counts from the
			// latest start.
			pageStarts.put(page, System.currentTimeMillis());
		}
	}

	/** stores the time since the page's pageStart; nothing without one */
	public static void pageEnd(String page) {
		Long start;
		synchronized (pageStarts) {
			// Removed, so a second pageEnd for the same start records nothing.
			start = pageStarts.remove(page);
		}
		if (start == null) return;
		JSONObject record = new JSONObject();
		try {
			record.put("type", "page").put("id", page).put("duration", System.currentTimeMillis() - start);
		} catch (JSONException e) {
			return;
		}
		// Uses the application instance; if that is null, store drops the record.
		store(BaseApplication.getInstance(), record);
	}

	/** whether onResume/onPause also time each activity as a page (pageStart/pageEnd do it by hand) */
	private static boolean activityDurationTrack = true;

	public static void openActivityDurationTrack(boolean track) {
		activityDurationTrack = track;
	}

	/** whether the stats SDK writes its debug log */
	public static void setDebugMode(boolean debug) {
		Logger.debug = debug;
	}

	public static void onResume(Activity activity) {
		// The page key is the activity's class name, so two instances of one activity share a key.
		if (activityDurationTrack) pageStart(activity.getClass().getName());
		SessionManager manager = SessionManager.getInstance(activity);
		// The session start runs on SessionManager's worker, after any task submitted before it.
		manager.submit(new StartServiceTask(manager, activity));
	}

	public static void onPause(Activity activity) {
		if (activityDurationTrack) pageEnd(activity.getClass().getName());
		SessionManager manager = SessionManager.getInstance(activity);
		manager.submit(new StopServiceTask(manager, activity));
	}

	/** the user who signed in, and how */
	public static void recordSignIn(String loginType, String userId) {
		// Set first, so records stored from now on carry the new user even before the credentials
		// task runs.
		AppInfo.userId = userId;
		SessionManager manager = SessionManager.getInstance(BaseApplication.getInstance());
		manager.submit(new SaveCredentialsTask(manager, loginType, userId));
	}

	/** signs the user out of the stats */
	public static void reset() {
		AppInfo.userId = "";
		SessionManager manager = SessionManager.getInstance(BaseApplication.getInstance());
		manager.submit(new ClearCredentialsTask(manager));
	}

	private static void store(Context context, JSONObject record) {
		// Nothing is stamped or written while disabled or without a context.
		if (!AppInfo.enabled || context == null) return;
		try {
			record.put("time", System.currentTimeMillis()).put("user", AppInfo.userId);
		} catch (JSONException e) {
			return;
		}
		Storage.getInstance(context).add(record.toString());
	}
}
