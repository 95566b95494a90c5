/*
 * Signals a non-success HTTP status and keeps the status code and the response header fields. Its
 * message puts the status code on a line of its own ahead of the inherited message.
 */
package com.zallarix.lib.http;

import com.zallarix.lib.task.TaskException;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpStatusException extends TaskException {

	int statusCode;

	protected Map headers = new HashMap<String, List<String>>();

	public HttpStatusException(HttpURLConnection connection, int statusCode) {
		this.statusCode = statusCode;
		this.headers = connection.getHeaderFields();
	}

	@Override
	public String getMessage() {
		StringBuilder sb = new StringBuilder();
		sb.append("statusCode= " + statusCode + "\n");
		sb.append(super.getMessage());
		return sb.toString();
	}

}
