/*
 * Handles an uncaught exception by printing its stack trace, sending a log report with the
 * inherited filterTags, clearing the stored account, and then scheduling RestartTask on a new
 * Timer to relaunch the app after 1300 ms.
 */
package com.zallarix.lingai.base;

import com.zallarix.lib.base.BaseApplication;
import com.zallarix.lib.log.LogReporter;
import com.zallarix.lingai.module.common.model.Account;

import java.util.Timer;

public class CrashHandler extends com.zallarix.lib.crash.CrashHandler {

	public CrashHandler() {
		super();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();

		LogReporter.sendReport(BaseApplication.getInstance().getPackageInfo2(), ex, filterTags);
		
		Account.clearAccount();

		// 异常后重启apk
		RestartTask task = new RestartTask(this);
		Timer restartTimer = new Timer();
		// 隔1300毫秒自动重启
		restartTimer.schedule(task, 1300);

	}
	

}
