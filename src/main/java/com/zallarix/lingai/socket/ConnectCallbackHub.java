/*
 * Fans a completed connect task out to queued listeners, each of which must be a
 * Task.TaskListener.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.task.Task;

import java.util.ArrayList;

public class ConnectCallbackHub implements Task.TaskListener {

    private ArrayList callbacks = new ArrayList();

	@Override
	public void onTaskStarted(Task task) {
	}

	@Override
	public void onTaskCompleted(Task task, Object result) {
        LogHelper.info("connect","true");
		for(Object callback :callbacks) {
			Task.TaskListener listener = (Task.TaskListener) callback;
			listener.onTaskCompleted(task, result);
		}
		// Clearing after the loop means each queued listener hears one completion only.
		callbacks.clear();

	}

	@Override
	public void onTaskFailed(Task task, Exception exception) {

	}


}
