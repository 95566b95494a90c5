/*
 * A timer task that, when it fires, kills the current process by its own pid and then exits the VM
 * with status 10.
 */
package com.zallarix.lib.crash;

import java.util.TimerTask;

/**
 * Ends the crashed process once the report has had its time.
 */
class ReportTask extends TimerTask {

	final CrashHandler handler;

	ReportTask(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
