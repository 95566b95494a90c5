/*
 * When run, closes the adapter's current dialog; JoinCircleCallback posts it 1.5 seconds after
 * showing its circle dialog.
 */
package com.zallarix.lingai.module.find.activity.adapter;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable {
	final JoinCircleCallback callback;

	DismissDialogRunnable(JoinCircleCallback callback) {
		this.callback = callback;
	}

	public void run() {
		Dialog dialog = this.callback.holder.adapter.dialog;
		dialog.dismiss();
	}
}
