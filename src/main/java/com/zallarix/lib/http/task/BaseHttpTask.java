package com.zallarix.lib.http.task;

import android.os.Message;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;
import com.zallarix.lib.task.flag.FlagTaskListenerAdapter;

import org.json.JSONObject;

/**
 * Listener adapter for HTTP tasks. Its callers override one hook of each family under one of
 * several names: each name hands on to the next, so the first one overridden takes the call.
 * Req is the task that ran, T its result body. A produced (cached or fallback) result ends in
 * onTaskSuccess(request, data, true), a completed one in onTaskSuccess(request, body, false), both
 * then in handle(Message) with the body, and a failure in handle(Message) with the exception.
 */
@SuppressWarnings("unchecked")
public abstract class BaseHttpTask<Req, T> extends FlagTaskListenerAdapter {

	public BaseHttpTask() {
	}

	public BaseHttpTask(Object host) {
	}

	// a produced result
	public void onTaskProduced(FlagTask task, Object product) { onTaskCompleted(task, (T) product); }
	public void onTaskCompleted(FlagTask task, T result) { onFlagResult(task, result); }
	public void onFlagResult(FlagTask task, T result) { onCacheLoaded(task, result); }
	public void onCacheLoaded(FlagTask task, T result) { onFlagTaskCompleted(task, result); }
	public void onFlagTaskCompleted(FlagTask task, T result) { onFlagTaskResult(task, result); }
	public void onFlagTaskResult(FlagTask task, T result) { onFlagSuccess(task, result); }
	public void onFlagSuccess(FlagTask task, T result) { onComplete(task, result); }
	public void onComplete(FlagTask task, T result) { onTaskSuccess((Req) task, result, true); }
	/** a Void result is never produced */
	public void onVoidResult(FlagTask task, Void result) {}

	// a completed task: its HttpResponse2
	public void onTaskCompleted(Task task, Object response) { onSuccess(task, response); }
	public void onSuccess(Task task, Object response) { onTaskSuccess(task, response); }
	public void onTaskSuccess(Task task, Object response) { onResultSuccess(task, response); }
	public void onResultSuccess(Task task, Object response) { onTaskSucceeded(task, response); }
	public void onTaskSucceeded(Task task, Object response) { onLoadSuccess(task, response); }
	public void onLoadSuccess(Task task, Object response) { onSendSuccess(task, response); }
	protected void onSendSuccess(Task task, Object response) {
		if (response instanceof HttpResponse2) {
			onTaskCompleted(task, (HttpResponse2<T>) response);
		} else {
			onTaskSuccess((Req) task, (T) response, false);
		}
	}
	public void onTaskCompleted(Task task, HttpResponse2<T> response) { onSuccess(task, response); }
	public void onSuccess(Task task, HttpResponse2<T> response) { onTaskSuccess(task, response); }
	public void onTaskSuccess(Task task, HttpResponse2<T> response) { handleSuccess(task, response); }
	public void handleSuccess(Task task, HttpResponse2<T> response) { onDataLoaded(task, response); }
	public void onDataLoaded(Task task, HttpResponse2<T> response) { onTaskSuccess((Req) task, response.getBody(), false); }

	// a failure
	public void onTaskFailed(Task task, Exception e) { onFailed(task, e); }
	public void onFailed(Task task, Exception e) { onFailure(task, e); }
	public void onFailure(Task task, Exception e) {
		onTaskFailure((Req) task);
		handle(Message.obtain(null, 0, e));
	}

	// the last hooks, for any outcome
	protected void onTaskSuccess(Req request, T data, boolean fromCache) { handle(Message.obtain(null, 0, data)); }
	protected void onTaskFailure(Req request) {}
	public void handle(Message msg) { onFinish(new NetResult(msg.obj)); }
	protected void onFinish(NetResult result) {
		if (result.isSuccess()) {
			onTaskSuccess(result.getData());
		} else {
			onFinish2(result);
		}
	}
	protected void onFinish2(NetResult result) {}
	protected void onTaskSuccess(JSONObject json) {}
}
