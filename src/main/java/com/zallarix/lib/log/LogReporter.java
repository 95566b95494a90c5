/*
 * sendReport builds a text report of version, device, time and stack trace. It writes the report
 * to a new file in LogHelper's crash folder, named by the current millisecond, and returns that
 * file or null. ReportTask later reads every file in that folder, logs it under appTag and deletes
 * it.
 */
package com.zallarix.lib.log;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.zallarix.lib.crash.StackTraceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Crash reports: sendReport saves one into the crash log folder at once (the process is about to
 * die); ReportTask, run when the app starts and goes to the background, hands the saved ones on to
 * the Android log and removes them.
 */
public class LogReporter {

	/**
	 * With filter tags, only a crash whose trace names one of them is saved.
	 */
	public static File sendReport(PackageInfo info, Throwable ex, String[] filterTags) {
		String trace = StackTraceUtils.getStackTraceString(ex);
		// A crash is kept when any non-null tag is a substring of the trace; an empty or null
		// array filters nothing.
		if (filterTags != null && filterTags.length > 0) {
			boolean matched = false;
			for (String tag : filterTags) {
				matched |= tag != null && trace.contains(tag);
			}
			if (!matched) return null;
		}
		if (LogHelper.crashLogDir == null) return null;
		StringBuilder report = new StringBuilder();
		if (info != null) {
			report.append("version: ").append(info.versionName).append(" (").append(info.versionCode).append(")\n");
		}
		report.append("device: ").append(Build.MODEL).append(", Android ").append(Build.VERSION.RELEASE).append('\n');
		report.append("time: ").append(LogHelper.stamp("yyyy-MM-dd HH:mm:ss")).append('\n').append(trace);
		File file = new File(LogHelper.crashLogDir, "crash-" + System.currentTimeMillis() + ".log");
		// Gives null when the write fails; the earlier returns cover a filtered crash and an unset
		// folder.
		return LogHelper.append(file, report.toString()) ? file : null;
	}

	public static class ReportTask implements Runnable {
		@Override
		public void run() {
			// listFiles gives null for a missing folder; every file there is read, not only the
			// crash-*.log ones.
			File[] reports = LogHelper.crashLogDir == null ? null : new File(LogHelper.crashLogDir).listFiles();
			if (reports == null) return;
			for (File report : reports) {
				try (FileInputStream in = new FileInputStream(report)) {
					byte[] text = new byte[(int) report.length()];
					// A single read goes into a buffer sized to the file; an empty file reads -1,
					// which Math.max turns into empty text.
					int n = in.read(text);
					Log.e(LogHelper.appTag, "crash report " + report.getName() + "\n" + new String(text, 0, Math.max(n, 0), "UTF-8"));
				} catch (IOException e) {
					Log.w(LogHelper.appTag, "cannot read " + report, e);
				}
				// Each file is deleted even when reading it failed, so every run removes the
				// reports it has tried.
				report.delete();
			}
		}
	}
}
