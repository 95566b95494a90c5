/*
 * A thread pool that binds a main-looper TaskHandler to each Task given to execute or
 * submit(Runnable) before queuing it.
 */
package com.zallarix.lib.task;

import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskThreadPoolExecutor extends ThreadPoolExecutor {

	TaskHandler handler = null;

	public TaskThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
			long keepAliveTime, TimeUnit unit, BlockingQueue workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
		initHandler();
	}

	protected void initHandler() {
		handler = new TaskHandler(Looper.getMainLooper());
	}

	@Override
	public void execute(Runnable command) {
		if (command instanceof Task) {
			((Task) command).setTaskEventHandler(handler);
		}
		super.execute(command);
	}

	/**
	 * The inherited submit wraps the task in a FutureTask before calling execute, whose instanceof
	 * check would then miss it, so the binding is done here first.
	 */
	@Override
	public Future submit(Runnable task) {
		if (task instanceof Task) {
			((Task) task).setTaskEventHandler(handler);
		}
		return super.submit(task);
	}
}
