/*
 * Runs once from CrashHandler's timer: it starts LoadingActivity from the application context and
 * then kills the current process.
 */
package com.zallarix.lingai.base;

import android.content.Intent;

import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.reglogin.activity.LoadingActivity;

import java.util.TimerTask;

class RestartTask extends TimerTask {

	final CrashHandler crashHandler;
	
	RestartTask(CrashHandler crashHandler) {
		super();
		this.crashHandler = crashHandler;
	}
	
	@Override
	public void run() {

		Intent restartIntent = new Intent();
		restartIntent.setClass(LingAiApplication.getInstance2(),
				LoadingActivity.class);
		// Needed because the intent is started from the application context, not from an activity.
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		LingAiApplication.getInstance2().startActivity(restartIntent);

		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
}
