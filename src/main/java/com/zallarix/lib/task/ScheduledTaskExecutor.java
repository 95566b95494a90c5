/*
 * A scheduled pool that binds each Task passed in as a Runnable to one TaskHandler on the main
 * looper before queuing it, so that Task's events reach its listener on the main thread. Runnables
 * that are not Tasks pass through unchanged, and the handler is created once, in the constructor.
 */
package com.zallarix.lib.task;

import android.os.Looper;

import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ScheduledTaskExecutor extends ScheduledThreadPoolExecutor {

	TaskHandler handler = null;

	public ScheduledTaskExecutor(int corePoolSize) {
		super(corePoolSize);
		initHandler();
	}

	/**
	 * Called from the constructor after super, so the handler exists before anything can be
	 * scheduled; overriding this changes the handler that tasks get bound to.
	 */
	protected void initHandler() {
		handler = new TaskHandler(Looper.getMainLooper());
	}

	/**
	 * In the standard executor every Runnable scheduling path, including execute and
	 * submit(Runnable), reaches this method with the original command, so binding also happens
	 * here; binding twice just sets the same handler again.
	 */
	@Override
	protected RunnableScheduledFuture decorateTask(Runnable command,
			RunnableScheduledFuture task) {
		handler.bindTask(command);
		return super.decorateTask(command, task);
	}

	@Override
	public void execute(Runnable command) {
		handler.bindTask(command);
		super.execute(command);
	}

	@Override
	public ScheduledFuture schedule(Runnable command, long delay,
			TimeUnit unit) {
		handler.bindTask(command);
		return super.schedule(command, delay, unit);
	}

	@Override
	public ScheduledFuture scheduleAtFixedRate(Runnable command,
			long initialDelay, long period, TimeUnit unit) {
		handler.bindTask(command);
		return super.scheduleAtFixedRate(command, initialDelay, period, unit);
	}

	@Override
	public ScheduledFuture scheduleWithFixedDelay(Runnable command,
			long initialDelay, long delay, TimeUnit unit) {
		handler.bindTask(command);
		return super.scheduleWithFixedDelay(command, initialDelay, delay, unit);
	}

	@Override
	public Future submit(Runnable task, Object result) {
		handler.bindTask(task);
		return super.submit(task, result);
	}

}
