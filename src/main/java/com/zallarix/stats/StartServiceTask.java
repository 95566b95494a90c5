/*
 * Task that asks the manager to start its service, always passing the application context rather
 * than the one supplied.
 */
package com.zallarix.stats;

import android.content.Context;

class StartServiceTask extends ActionTask {

	final SessionManager manager;
	final Context context;

	StartServiceTask(SessionManager manager, Context context) {
		this.manager = manager;
		this.context =  context;
	}

	@Override
	public void execute() {
		manager.startService(context.getApplicationContext());
	}
}
