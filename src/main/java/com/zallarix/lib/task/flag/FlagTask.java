/*
 * A Task driven by bit flags: start can pass the request to processRequest and dispatch an early
 * product from updateLastWriteTime, while onComplete and onExcept add steps chosen by the flags.
 * Products travel as EVENT_FLAGGED messages to the handler thread, where onCacheLoaded and then
 * onTaskProduced receive them.
 */
package com.zallarix.lib.task.flag;

import android.os.Message;

import com.zallarix.lib.listener.ResultProvider;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.TaskHandler;

import java.io.FileNotFoundException;

public abstract class FlagTask extends Task {

	public interface FlagTaskListener extends Task.TaskListener {
		public void onTaskProduced(FlagTask task, Object productObj);
	}

	/**
	 * Comes from the same counter as Task's event ids, so it differs from them.
	 */
	public final static int EVENT_FLAGGED = TaskHandler.allocateEventId();

	protected int flags = 0;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	protected abstract void onPingComplete(Object product);

	protected void handleFlaggedEvent(Message msg) {
		Object[] params = (Object[]) msg.obj;
		FlagTask task = (FlagTask) params[0];
		task.onCacheLoaded(params[1]);
		// The cast requires the task to carry a FlagTaskListener or none; a plain TaskListener
		// throws ClassCastException here.
		FlagTaskListener listener = (FlagTaskListener) task.getTaskListener();

		if (listener != null) {
			listener.onTaskProduced(task, params[1]);
		}
	}

	protected abstract void processRequest(Object request);

	/**
	 * The product, on the handler's thread, before the listener gets it.
	 */
	protected void onCacheLoaded(Object product) {
	}

	protected void dispatchProduct(Object productObj) {
		if (taskEventHandler != null) {
			Object[] params = new Object[] { this, productObj };
			taskEventHandler.dispatchEvent(EVENT_FLAGGED, params);
		}
	}

	protected abstract Object updateLastWriteTime();

	/**
	 * Task returns false for EVENT_EXCEPT even after handling it, so the EVENT_FLAGGED check runs
	 * only when ret is false; EVENT_EXCEPT fails that check and the result stays false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		boolean ret = super.handleMessage(msg);

		if (!ret && msg.what == EVENT_FLAGGED) {
			handleFlaggedEvent(msg);
			ret = true;
		}
		return ret;
	}

	/**
	 * Testing with > 0 works because every flag is one positive bit, from 2 up to 64.
	 */
	@Override
	public void onComplete(Object result) {
		super.onComplete(result);
		if ((flags & TaskFlags.SAVE_ON_COMPLETE) > 0) {
			onPingComplete(result);
		}
	}

	@Override
	public void onExcept(Exception error) {
		super.onExcept(error);
		if ((flags & TaskFlags.HANDLE_ON_EXCEPT) > 0) {
			processRequest(request);
		}
		if ((flags & TaskFlags.PRODUCE_ON_EXCEPT) > 0) {
			Object productObj = updateLastWriteTime();
			if (productObj != null) {
				dispatchProduct(productObj);
			}
		}
	}

	/**
	 * With PRODUCE_ON_START alone, a non-null product is dispatched and false is returned, so
	 * execute still runs. With ABORT_ON_EMPTY, a non-null product is dispatched and returns true,
	 * while null returns false.
	 */
	@Override
	protected boolean start() throws FileNotFoundException {
		boolean ret = false;

		if ((flags & TaskFlags.HANDLE_ON_START) > 0) {
			processRequest(request);
		}
		if ((flags & (TaskFlags.PRODUCE_ON_START | TaskFlags.ABORT_ON_EMPTY)) > 0) {
			Object productObj = updateLastWriteTime();

			boolean isEmpty = productObj == null;

			if (!isEmpty) {
				dispatchProduct(productObj);
			}

			// skips execute() when a product was already dispatched
			if ((flags & TaskFlags.ABORT_ON_EMPTY) > 0) {
				ret = !isEmpty;
			}
		}

		return ret;
	}

	public static class TaskFlags {
		private final static ResultProvider idSource = new FlagBitGenerator();

		public static Integer nextFlag() {
			return (Integer) idSource.getResult();
		}

		public final static int SAVE_ON_COMPLETE = nextFlag();
		public final static int PRODUCE_ON_START = nextFlag();
		public final static int ABORT_ON_EMPTY = nextFlag();
		public final static int PRODUCE_ON_EXCEPT = nextFlag();
		public final static int HANDLE_ON_START = nextFlag();
		public final static int HANDLE_ON_EXCEPT = nextFlag();
	}
}
