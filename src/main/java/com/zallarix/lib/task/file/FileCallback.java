/*
 * Completion callback that treats a task's result as a File and passes it to onFileResult, which
 * does nothing unless overridden.
 */
package com.zallarix.lib.task.file;

import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.flag.FlagTask;

import java.io.File;

public abstract class FileCallback extends BaseHttpTask {

	/**
	 * 请求文件成功
	 */
	public void onFileResult(FlagTask task, File resultFile){
	}
	
	@Override
	public void onTaskCompleted(FlagTask task, Object result) {
		onFileResult(task,(File)result);
	}

}
