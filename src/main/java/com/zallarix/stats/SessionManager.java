/*
 * Runs the stats SDK's tasks one at a time, in submit order, on one background thread; the tasks
 * share the manager's single SessionState.
 */
package com.zallarix.stats;

import android.content.Context;

import sdk.common.SessionState;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the stats SDK's tasks one after another, off the caller's thread, and holds its session.
 */
public class SessionManager {

	private static SessionManager instance;
	final Context context;
	private final SessionState session = new SessionState();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private SessionManager(Context context) {
		this.context = context;
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			// Holds the application context when there is one, so the singleton keeps no activity
			// alive.
			instance = new SessionManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	public SessionState getSession() {
		return session;
	}

	void startService(Context context) {
		// Only starts a stopped session, so repeated resumes keep the first start time.
		if (!session.isStarted(context)) {
			session.start(context);
		}
	}

	void stopService(Context context) {
		session.stop(context);
	}

	void submit(ActionTask task) {
		executor.execute(task);
	}
}
