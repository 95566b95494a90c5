/*
 * Carries an integer event code and an optional payload, which stays null when only a code is
 * given.
 */
package com.zallarix.lingai.app;

public class AppEvent {

	int code;
	Object data;

	public AppEvent() {
	}

	public AppEvent(int code) {
		this.code = code;
	}

	public AppEvent(int code, Object data) {
		this.code = code;
		this.data = data;
	}

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}
}
