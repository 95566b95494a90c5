/*
 * Static logging for the library, with appTag as the Android log tag and the caller's tag before
 * each message. verbose, debug and info reach the Android log only while enabled is true. error
 * always logs, and once init has named an error folder it also appends a timed line to a per-day
 * file there. LogReporter reads the crash folder that init sets.
 */
package com.zallarix.lib.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The library layer's log: verbose/debug/info go to the Android log while logging is enabled;
 * error always does, and is also appended to the error log folder that init names.
 */
public class LogHelper {

	private static boolean enabled = true;
	static String appTag = "lib";
	static String errorLogDir;
	static String crashLogDir;

	public static void init(String tag, String logDir, String errorDir, String crashDir) {
		appTag = tag;
		errorLogDir = errorDir;
		crashLogDir = crashDir;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static void verbose(String tag, Object msg) {
		if (enabled) Log.v(appTag, tag + ": " + msg);
	}

	public static void debug(String tag, Object msg) {
		if (enabled) Log.d(appTag, tag + ": " + msg);
	}

	public static void info(String tag, Object msg) {
		if (enabled) Log.i(appTag, tag + ": " + msg);
	}

	public static void error(String tag, Object msg) {
		String line = tag + ": " + msg;
		Log.e(appTag, line);
		if (errorLogDir != null) {
			// There is one file per day, named from the yyyyMMdd stamp, and each line starts with
			// the time of day. The folder is not created here, so a missing folder makes append
			// fail.
			append(new File(errorLogDir, "error-" + stamp("yyyyMMdd") + ".log"), stamp("HH:mm:ss ") + line + "\n");
		}
	}

	static String stamp(String pattern) {
		// A new formatter is made on each call, so none is shared between threads.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}

	static boolean append(File file, String text) {
		// The true flag opens the file for appending, so earlier lines stay.
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(text);
			return true;
		} catch (IOException e) {
			Log.w(appTag, "cannot write " + file, e);
			// Failures are logged as warnings and reported as false, not thrown.
			return false;
		}
	}
}
