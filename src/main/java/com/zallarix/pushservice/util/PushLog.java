/*
 * Static logging facade in which every level method writes to the Android log under a "push."
 * prefixed tag and forwards "tag :: msg" to an optional pluggable Log. Output happens only after
 * setDebug(true); with debug off, the level methods emit nothing at all.
 */
package com.zallarix.pushservice.util;

/**
 * 打印日志
 */
public class PushLog {

	public interface Log {
		public void log(String msg);
	}

	private static final String PREFIX_LOG = "push.";
	private static Log logger;
	private static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			android.util.Log.d(PREFIX_LOG + tag, msg);
			loggerLog(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (debug) {
			android.util.Log.e(PREFIX_LOG + tag, msg);
			loggerLog(tag, msg);
		}
	}

	public static Log getLogger() {
		return logger;
	}

	public static void i(String tag, String msg) {
		if (debug) {
			android.util.Log.i(PREFIX_LOG + tag, msg);
			loggerLog(tag, msg);
		}
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Unlike the level methods, both loggerLog overloads ignore the debug flag and reach the
	 * custom logger whenever one is set; with a null logger they do nothing.
	 */
	public static void loggerLog(String msg) {
		if (logger != null) {
			logger.log(msg);
		}
	}

	public static void loggerLog(String tag, String msg) {
		if (logger != null) {
			logger.log(tag + " :: " + msg);
		}

	}

	public static void setDebug(boolean debug) {
		PushLog.debug = debug;
	}

	public static void setLogger(Log logger) {
		PushLog.logger = logger;
	}

	public static void v(String tag, String msg) {
		if (debug) {
			android.util.Log.v(PREFIX_LOG + tag, msg);
			loggerLog(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (debug) {
			android.util.Log.w(PREFIX_LOG + tag, msg);
			loggerLog(tag, msg);
		}
	}
}
