package com.zallarix.lingai.socket;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.http.task.BaseHttpTask;
import com.zallarix.lib.task.Task;
import com.zallarix.lib.task.flag.FlagTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An HTTP task callback that holds a chat payload until a user fetch succeeds. On success it hands
 * the payload back to SocketReceiveTask.handleChatMessage. A failure drops the payload, and flag
 * results do nothing.
 */
class UserFetchedCallback extends BaseHttpTask{
	final JSONObject payload;

	final SocketReceiveTask owner;
	
	UserFetchedCallback(SocketReceiveTask owner,JSONObject jsonObject) {
		this.owner = owner;
		payload = jsonObject;
	}

	@Override
	public void onTaskCompleted(FlagTask task, Object object) {
		// Casts to Void and forwards to the empty typed overload.
		onTaskCompleted(task, (Void) object);
	}

	public void onTaskCompleted(FlagTask task, Void result) {
	}

	public void onResult(Task task, HttpResponse2 response) {
		try {
			// The HTTP response is not read. Success only signals that the saved payload can now
			// be handled.
			owner.handleChatMessage(payload);
		} catch (JSONException e) {
			// A JSONException from handling is only printed, and the message is lost.
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskFailed(Task task, Exception error) {
	}

	@Override
	public void onTaskCompleted(Task task, Object object) {
		// The success result must be an HttpResponse2, or the cast throws ClassCastException.
		onResult(task, (HttpResponse2) object);
	}
}
