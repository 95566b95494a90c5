/*
 * Task failure that carries the server's result code and message; getMessage and
 * getLocalizedMessage both return that stored message.
 */
package com.zallarix.lingai.base2;

import com.zallarix.lib.task.TaskException;

public class ApiException extends TaskException {

	protected int code;
	protected String message;

	public ApiException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}

	@Override
	public String getMessage() {
		return message;
	}
}
