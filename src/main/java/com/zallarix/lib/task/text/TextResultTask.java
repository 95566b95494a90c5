/*
 * Text task whose result is the body string, passed through the overridable transformText hook.
 */
package com.zallarix.lib.task.text;

import java.util.Map;

public abstract class TextResultTask extends BaseTextTask<Object> {

	protected String transformText(String text, Map<String, String> headers){
		return text;
	}

	@Override
	protected Object parseText(String text, Map<String, String> headers) {
		return transformText(text,headers);
	}
}
