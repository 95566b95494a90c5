/*
 * Hands out increasing integers, 1 then 2 then 3, through getResult or nextValue.
 */
package com.zallarix.lib.task;

import com.zallarix.lib.listener.ResultProvider;

final class IdCounter implements ResultProvider {
	private int count = 0;

	@Override
	public Object getResult() {
		return nextValue();
	}
	
	public Integer nextValue() {
		return ++count;
	}

}
