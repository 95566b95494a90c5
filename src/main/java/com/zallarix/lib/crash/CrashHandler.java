/*
 * Uncaught-exception handler: it prints the trace, then sends a report through LogReporter with
 * package info and the filter tags. It then starts a ReportThread and schedules a ReportTask 1300
 * ms later on a new Timer.
 */
package com.zallarix.lib.crash;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.log.LogReporter;

import java.util.Timer;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	protected String[] filterTags = null;
	
	public CrashHandler(String... tags) {
		this.filterTags = tags;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		
		LogReporter.sendReport(BaseApplication.getInstance().getPackageInfo2(), ex, filterTags);
		
		new ReportThread(this).start();
		// run the follow-up task after 1.3 seconds
		ReportTask rt = new ReportTask(this);
		Timer timer = new Timer();
		timer.schedule(rt, 1300);
	}
}
