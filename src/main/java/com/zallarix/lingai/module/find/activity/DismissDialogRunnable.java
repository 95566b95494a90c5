/*
 * Closes the given dialog and then asks the WYListenActivity to load its next task, in that order.
 */
package com.zallarix.lingai.module.find.activity;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable{
	final WYListenActivity activity;
	final Dialog dialog;
	DismissDialogRunnable(WYListenActivity activity,Dialog dialog){
		this.activity=activity;
		this.dialog=dialog;
	}
	public void run() {
		dialog.dismiss();
		activity.loadTask();
	}
}
