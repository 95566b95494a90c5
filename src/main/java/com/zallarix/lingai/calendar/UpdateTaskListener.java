/*
 * Receives the result of LastModifiedTask. When that result is a non-empty Last-Modified string,
 * it shows a tips dialog with a random quote, and the dialog's two buttons either dismiss it or
 * start the download.
 */
package com.zallarix.lingai.calendar;

import android.content.Context;
import android.text.TextUtils;

import com.zallarix.lib.task.Task;
import com.zallarix.lingai.birthday.DialogUtils;
import com.zallarix.lingai.module.common.activity.HomeActivity;

import java.util.Random;

class UpdateTaskListener implements Task.TaskListener{
	final UpdateChecker checker;
	final Context context;
	
	UpdateTaskListener(UpdateChecker checker,Context context) {
		this.checker = checker;
		this.context = context;
	}

	@Override
	public void onTaskStarted(Task task) {

	}

	@Override
	public void onTaskFailed(Task task, Exception error) {
		// A failed check shows nothing and only clears the foreground flag.
		HomeActivity.isForeground = false;
	}

	@Override
	public void onTaskCompleted(Task task, Object object) {
		onUpdateFound(task,(String) object);
	}
	
	public void onUpdateFound(Task task,final String lastModified){
		if(!TextUtils.isEmpty(lastModified)){
			int index = new Random().nextInt(UpdateChecker.quotes.length-1);
			// Stays true while the prompt is up; it is cleared by dismissing, or when the download
			// ends or fails.
			HomeActivity.isForeground = true;
			
			checker.updateDialog = DialogUtils.showTipsDialog(context, "", UpdateChecker.quotes[index], "", new DismissClickListener(this),"", new DownloadClickListener(this,lastModified));
			checker.updateDialog.show();
		}
	}
	
}
