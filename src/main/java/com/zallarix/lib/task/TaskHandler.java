/*
 * Carries task events: dispatchEvent packs an id and an Object[] into a message, and
 * handleMessage, on the looper thread, passes that message to the MessageHandler at index 0 of the
 * array. Every dispatched array must therefore start with one.
 */
package com.zallarix.lib.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zallarix.lib.listener.MessageHandler;
import com.zallarix.lib.listener.ResultProvider;

public class TaskHandler extends Handler {

	/**
	 * Static and shared, so each call to allocateEventId from any class gets a different id.
	 */
	private static ResultProvider nextEventId = new IdCounter();

	public static Integer allocateEventId() {
		return (Integer) nextEventId.getResult();
	}

	public TaskHandler() {
		super();
	}

	public TaskHandler(Looper looper) {
		super(looper);
	}

	public void dispatchEvent(int eventId, Object[] params) {
		dispatchEvent(eventId, params, 0, 0);
	}

	public void dispatchEvent(int eventId, Object[] params, int arg1, int arg2) {
		Message msg = obtainMessage();
		msg.what = eventId;
		msg.obj = params;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.sendToTarget();
	}

	public void bindTask(Runnable task) {
		if (task instanceof Task) {
			((Task) task).setTaskEventHandler(this);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		Object[] params = (Object[]) msg.obj;
		MessageHandler messageHandler = (MessageHandler) params[0];
		messageHandler.handleMessage(msg);
	}

}
