package sdk.common;

import android.util.Log;

public class Logger {

	public static void d(String msg) {
		Log.d("stats", msg);
	}
}
