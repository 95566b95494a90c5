/*
 * Runs on a task executor and sends a HEAD request to the update URL, comparing its Last-Modified
 * header with the time kept in SharedPrefs. The string it returns reaches UpdateTaskListener
 * through the task's completion callback, and null means no prompt.
 */
package com.zallarix.lingai.calendar;

import android.text.TextUtils;

import com.zallarix.lib.task.Task;

import java.io.IOException;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;

class LastModifiedTask extends Task {
	
	final UpdateChecker checker;
	
	LastModifiedTask(UpdateChecker checker) {
		super();
		this.checker = checker;
	}

	//首次只记录Last-Modified;之后服务器时间更新时才返回它
	protected String fetchLastModified() throws IOException {
		String result = null;
		String updateTime = SharedPrefs.getString2("outtest_update_time", "");
		HttpHead httpRequest = new HttpHead(checker.updateUrl);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		response = client.execute(httpRequest);
		Header[] headers2 = response.getHeaders("Last-Modified");
		// A response without the header yields null and stores nothing.
		if(headers2.length>0){
			String lastModified = headers2[0].getValue();
			if(TextUtils.isEmpty(updateTime)){
				SharedPrefs.putString("outtest_update_time", lastModified);
			}else if(new Date(lastModified).after(new Date(updateTime))){
				// The newer time is only returned, not stored; DownloadCallback saves it once the
				// download succeeds, so a dismissed update is offered again on the next check.
				result = lastModified;
			}
		}
		return result;
	}

	@Override
	protected Object execute() throws IOException {
		return fetchLastModified();
	}
}
