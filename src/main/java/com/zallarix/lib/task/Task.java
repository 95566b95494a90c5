/*
 * Base unit of background work: run calls start, then execute on the pool thread, and reports
 * start, result or exception as messages through the bound TaskHandler. That handler's looper
 * thread calls back into handleMessage and then the TaskListener. Without a bound handler, the
 * listener is reached only through onExceptAtMainThread. Subclasses supply execute and may
 * override start to skip it.
 */
package com.zallarix.lib.task;

import android.os.Message;

import com.zallarix.lib.http.HttpStatusException;
import com.zallarix.lib.listener.MessageHandler;
import com.zallarix.lingai.base2.ApiException;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public abstract class Task<T> implements Runnable, MessageHandler {
	
	public interface TaskListener {
		public void onTaskStarted(Task task);
		public void onTaskCompleted(Task task, Object productObj);
		public void onTaskFailed(Task task, Exception e);
	}
	
	/**
	 * These ids come from the counter that FlagTask also draws on, so each event id differs from
	 * the others.
	 */
	public final static int EVENT_WAITING = TaskHandler.allocateEventId();
	public final static int EVENT_START = TaskHandler.allocateEventId();
	public final static int EVENT_COMPLETE = TaskHandler.allocateEventId();
	public final static int EVENT_EXCEPT = TaskHandler.allocateEventId();

	protected TaskHandler taskEventHandler;
	protected TaskListener taskListener;
    protected Object request;

	protected abstract T execute() throws HttpStatusException,
			ApiException, IOException, IllegalAccessException,
			InstantiationException, InterruptedException, TimeoutException,
			JSONException;

	public Object getRequest() {
		return request;
	}

	public TaskHandler getTaskEventHandler() {
		return taskEventHandler;
	}

	public TaskListener getTaskListener() {
		return taskListener;
	}

	/**
	 * Runs on the handler's thread; params holds the task at index 0 and the value from execute at
	 * index 1, as onComplete packs them.
	 */
	protected void handleCompletedEvent(Message msg) {

		Object[] params = (Object[]) msg.obj;
		Task task = (Task) params[0];
		TaskListener listener = task.getTaskListener();

		if (listener != null) {
			listener.onTaskCompleted(task, params[1]);
		}
	}

	protected void handleExceptedEvent(Message msg) {
		Object[] params = (Object[]) msg.obj;

		Task task = (Task) params[0];
		TaskListener listener = task.getTaskListener();

		if (listener != null) {
			listener.onTaskFailed(task, (Exception) params[1]);
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == EVENT_START) {
			handleStartedEvent(msg);
		} else if (msg.what == EVENT_COMPLETE) {
			handleCompletedEvent(msg);
		} else {
			if (msg.what == EVENT_EXCEPT) {
				handleExceptedEvent(msg);
			}
			// the except event is handled but still reported as unhandled
			return false;
		}
		return true;
	}

	protected void handleStartedEvent(Message msg) {
		Object[] params = (Object[]) msg.obj;

		Task task = (Task) params[0];

		TaskListener listener = task.getTaskListener();

		if (listener != null) {
			listener.onTaskStarted(task);
		}
	}

	/**
	 * Only queues the result for the handler thread, so onFinish runs on the pool thread without
	 * waiting for the listener.
	 */
	public void onComplete(T result) {
		if (taskEventHandler != null) {
			Object[] params = new Object[] { this, result };
			taskEventHandler.dispatchEvent(EVENT_COMPLETE, params);
		}
		onFinish();
	}

	public void onExcept(Exception error) {
		if (taskEventHandler != null) {
			Object[] params = new Object[] { this, error };
			taskEventHandler.dispatchEvent(EVENT_EXCEPT, params);
		}
		onFinish();
	}

	/**
	 * Calls the listener directly on the calling thread, bypassing the handler.
	 */
	public void onExceptAtMainThread(Exception error) {
		if (taskListener != null) {
			taskListener.onTaskFailed(this, error);
		}
	}

	public void onFinish() {
		return;
	}

	public void onStart() {
		if (taskEventHandler != null) {
			Object[] params = new Object[] { this };
			taskEventHandler.dispatchEvent(EVENT_START, params);
		}
	}

	/**
	 * start runs before onStart, so anything start dispatches is queued ahead of EVENT_START. When
	 * start returns true, onStart still fires but execute and onComplete are skipped. An exception
	 * from start, execute or the dispatch steps ends up in onExcept.
	 */
	@Override
	public void run() {
		try {
			boolean break_ = start();

			onStart();
			if (break_) {
				onFinish();
			} else {
				onComplete(execute());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			onExcept(ex);
		}
	}

	public void setRequest(Object request) {
		this.request = request;
	}

	public void setTaskEventHandler(TaskHandler taskEventHandler) {
		this.taskEventHandler = taskEventHandler;
	}

	public void setTaskListener(TaskListener listener) {
		this.taskListener = listener;
	}

	protected boolean start() throws HttpStatusException, IOException, InterruptedException {
		return false;
	};
}
