/*
 * Task that asks the manager to stop its service, always passing the application context rather
 * than the one supplied.
 */
package com.zallarix.stats;

import android.content.Context;

class StopServiceTask extends ActionTask {

	final SessionManager manager;
	final Context context;

	StopServiceTask(SessionManager manager, Context context) {
		this.manager = manager;
		this.context =  context;
	}

	@Override
	public void execute() {
		manager.stopService(context.getApplicationContext());
	}
}
