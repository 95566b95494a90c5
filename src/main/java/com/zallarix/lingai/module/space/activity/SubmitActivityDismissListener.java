/*
 * Shows the soft keyboard for SubmitActivity's editText each time the dialog this listener is
 * attached to is dismissed, by calling KeyboardUtils.showKeyboard.
 */
package com.zallarix.lingai.module.space.activity;

import android.content.DialogInterface;

import com.zallarix.lingai.calendar.KeyboardUtils;

class SubmitActivityDismissListener implements android.content.DialogInterface.OnDismissListener {
	final SubmitActivity activity;
	SubmitActivityDismissListener(SubmitActivity paramSubmitActivity){
		activity = paramSubmitActivity;
	}

	@Override
	public void onDismiss(DialogInterface paramDialogInterface) { KeyboardUtils.showKeyboard(activity.editText); }
}
