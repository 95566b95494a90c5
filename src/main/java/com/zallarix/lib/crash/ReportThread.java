/*
 * A thread that runs LogReporter.ReportTask in place, logging and then deleting every saved crash
 * report; the handler is only held.
 */
package com.zallarix.lib.crash;

import com.zallarix.lib.log.LogReporter;

/**
 * Hands the crash report just saved on to the log while the process still lives.
 */
class ReportThread extends Thread {

	final CrashHandler handler;

	ReportThread(CrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		new LogReporter.ReportTask().run();
	}
}
