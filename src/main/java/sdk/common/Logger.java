/*
 * Debug log for the stats SDK under the tag "stats", written only while debug is true.
 */
package sdk.common;

import android.util.Log;

public class Logger {

	public static boolean debug = true;

	public static void d(String msg) {
		if (debug) Log.d("stats", msg);
	}
}
