/*
 * Closes the update prompt without downloading and clears HomeActivity.isForeground, which
 * UpdateTaskListener set to true when it showed the dialog.
 */
package com.zallarix.lingai.calendar;

import android.view.View;

import com.zallarix.lingai.module.common.activity.HomeActivity;
import com.zallarix.lingai.birthday.DialogUtils;

class DismissClickListener implements View.OnClickListener{
	
	final UpdateTaskListener listener;
	
	DismissClickListener(UpdateTaskListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.dismissDialog(listener.checker.updateDialog);
		HomeActivity.isForeground = false;
	}
}
