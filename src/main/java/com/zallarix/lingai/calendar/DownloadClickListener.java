/*
 * Handles the confirm button of the update prompt: it closes the dialog and downloads from the
 * checker's update URL. It keeps the Last-Modified value for DownloadCallback to save once the
 * download succeeds.
 */
package com.zallarix.lingai.calendar;

import android.view.View;

import com.zallarix.lingai.module.circle.api.DownLoadManager;
import com.zallarix.lingai.birthday.DialogUtils;

class DownloadClickListener implements View.OnClickListener{
	
	final UpdateTaskListener checker;
	final String lastModified;
	
	DownloadClickListener(UpdateTaskListener checker,String lastModified) {
		this.checker = checker;
		this.lastModified = lastModified;
	}

	@Override
	public void onClick(View view) {
		DialogUtils.dismissDialog(checker.checker.updateDialog);
		DownLoadManager.startDownload(checker.context, "lingai", checker.checker.updateUrl, new DownloadCallback(this));
	}
}
