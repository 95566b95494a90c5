/*
 * Leaves onTaskStarted empty, so implementers override only the remaining callbacks.
 */
package com.zallarix.lib.task.flag;

import com.zallarix.lib.task.Task;

public abstract class FlagTaskListenerAdapter implements FlagTask.FlagTaskListener {

	public void onTaskStarted(Task task) {}
}
