/*
 * Factories for pools that bind a main-looper TaskHandler to tasks on submission: a cached pool
 * and a fixed pool built on TaskThreadPoolExecutor, and a one-thread ScheduledTaskExecutor. The
 * scheduled pool is returned inside a wrapper that forwards each call, so callers see only the
 * ScheduledExecutorService interface while the delegate's binding overrides still run.
 */
package com.zallarix.lib.task;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TaskExecutors {


	/**
	 * Core size 0 with a SynchronousQueue means each task goes straight to an idle thread or a new
	 * one, up to Integer.MAX_VALUE threads; idle threads exit after 60 seconds.
	 */
	public static ExecutorService newCachedThreadPool() {
		ExecutorService newThreadPoolExecutor = new TaskThreadPoolExecutor(0,
				Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>());
		return newThreadPoolExecutor;
	}

	/**
	 * nThreads threads stay alive and extra tasks wait in an unbounded queue; the keep-alive of 0
	 * has no effect because core threads do not time out by default. nThreads below 1 makes the
	 * constructor throw IllegalArgumentException.
	 */
	public static ExecutorService newFixedThreadPool(int nThreads) {
		ExecutorService newThreadPoolExecutor = new TaskThreadPoolExecutor(
				nThreads, nThreads, 0L, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>());
		return newThreadPoolExecutor;
	}

	/**
	 * The wrapper hides the concrete type, so callers cannot cast back to
	 * ScheduledThreadPoolExecutor to change the pool size.
	 */
	public static ScheduledExecutorService newSingleThreadScheduledExecutor() {
		ScheduledExecutorService newThreadPoolExecutor = new ScheduledTaskExecutor(
				1);
		return new ScheduledExecutorServiceWrapper(newThreadPoolExecutor);
	}

	/**
	 * Wrapper class to expose only the ExecutorService methods of an
	 * {@link ExecutorService}.
	 */
	static class ExecutorServiceWrapper extends AbstractExecutorService {

		private final ExecutorService delegate;

		ExecutorServiceWrapper(ExecutorService delegate) {
			this.delegate = delegate;
		}

		public boolean awaitTermination(long timeout, TimeUnit unit)
				throws InterruptedException {
			return delegate.awaitTermination(timeout, unit);
		}

		public void execute(Runnable command) {
			delegate.execute(command);
		}

		public List invokeAll(Collection tasks) throws InterruptedException {
			return delegate.invokeAll(tasks);
		}

		public List invokeAll(Collection tasks, long timeout, TimeUnit unit)
				throws InterruptedException {
			return delegate.invokeAll(tasks, timeout, unit);
		}

		public Object invokeAny(Collection tasks) throws InterruptedException,
				ExecutionException {
			return delegate.invokeAny(tasks);
		}

		public Object invokeAny(Collection tasks, long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			return delegate.invokeAny(tasks, timeout, unit);
		}

		public boolean isShutdown() {
			return delegate.isShutdown();
		}

		public boolean isTerminated() {
			return delegate.isTerminated();
		}

		public void shutdown() {
			delegate.shutdown();
		}

		public List shutdownNow() {
			return delegate.shutdownNow();
		}

		/**
		 * The inherited AbstractExecutorService version would wrap the task in a FutureTask before
		 * calling delegate.execute, which hides the Task from the delegate's instanceof binding;
		 * forwarding avoids that.
		 */
		public Future submit(Runnable task) {
			return delegate.submit(task);
		}

		public Future submit(Runnable task, Object result) {
			return delegate.submit(task, result);
		}

		public Future submit(Callable task) {
			return delegate.submit(task);
		}
	}

	/**
	 * Adds the scheduling methods, forwarding them to the same executor under its scheduled type.
	 */
	static class ScheduledExecutorServiceWrapper extends ExecutorServiceWrapper
			implements ScheduledExecutorService {

		private final ScheduledExecutorService scheduledDelegate;

		ScheduledExecutorServiceWrapper(ScheduledExecutorService delegate) {
			super(delegate);
			this.scheduledDelegate = delegate;
		}

		public ScheduledFuture schedule(Runnable command, long delay,
				TimeUnit unit) {
			return scheduledDelegate.schedule(command, delay, unit);
		}

		public ScheduledFuture schedule(Callable task, long delay, TimeUnit unit) {
			return scheduledDelegate.schedule(task, delay, unit);
		}

		public ScheduledFuture scheduleAtFixedRate(Runnable command,
				long initialDelay, long period, TimeUnit unit) {
			return scheduledDelegate.scheduleAtFixedRate(command, initialDelay,
					period, unit);
		}

		public ScheduledFuture scheduleWithFixedDelay(Runnable command,
				long initialDelay, long delay, TimeUnit unit) {
			return scheduledDelegate.scheduleWithFixedDelay(command,
					initialDelay, delay, unit);
		}
	}
}
