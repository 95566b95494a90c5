/*
 * Tracks whether the stats session runs and when it last started; the Context arguments are not
 * used here.
 */
package sdk.common;

import android.content.Context;

/**
 * The stats session: whether it runs, and when it last started or was touched.
 */
public class SessionState {

	public long lastTimeMs = 0;
	private boolean started = false;

	public boolean isStarted(Context context) {
		return started;
	}

	public void start(Context context) {
		started = true;
		// Only start updates this; stop keeps the last start time.
		lastTimeMs = System.currentTimeMillis();
	}

	public void stop(Context context) {
		started = false;
	}

	/** a new session in place of the running one */
	public void restart(Context context) {
		stop(context);
		start(context);
	}
}
