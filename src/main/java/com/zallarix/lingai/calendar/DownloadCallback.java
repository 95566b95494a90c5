/*
 * Ends the update download started by DownloadClickListener. On success it stores that click's
 * Last-Modified value as the update time, so LastModifiedTask stops reporting the same version.
 * Success and failure both clear HomeActivity.isForeground.
 */
package com.zallarix.lingai.calendar;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.file.FileCallback;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.module.common.activity.HomeActivity;

class DownloadCallback extends FileCallback{
	final DownloadClickListener owner;
	
	
	DownloadCallback(DownloadClickListener owner) {
		super();
		this.owner = owner;
	}

	public void onDownloadSuccess(Task task, HttpResponse2 response) {
		SharedPrefs.putString("outtest_update_time", owner.lastModified);
		HomeActivity.isForeground = false;
	}
	
	@Override
	public void onTaskFailed(Task task, Exception error) {
		HomeActivity.isForeground = false;
	}

	@Override
	public void onTaskCompleted(Task task, Object object) {
		onDownloadSuccess(task, (HttpResponse2) object);
	}
}
