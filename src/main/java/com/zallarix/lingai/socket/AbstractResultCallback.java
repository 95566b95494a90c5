/*
 * Flag-task listener base whose onTaskProduced does nothing, so subclasses needn't implement it.
 */
package com.zallarix.lingai.socket;

import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lib.task.flag.FlagTaskListenerAdapter;

public abstract class AbstractResultCallback extends FlagTaskListenerAdapter {

	@Override
	public void onTaskProduced(FlagTask task, Object object) {

	}
}
