/*
 * Dismisses the dialog before finish(), so the dialog does not outlive the activity whose window
 * it uses.
 */
package com.zallarix.lingai.module.point.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭对话框并直接退出，不保存
 */
class WritePointCancelListener implements OnClickListener {

	final WritePointActivity activity;

	WritePointCancelListener(WritePointActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.finish();
	}

}
