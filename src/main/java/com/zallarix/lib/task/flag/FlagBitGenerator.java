/*
 * Yields powers of two starting at 2, because it doubles the stored bit before returning it.
 */
package com.zallarix.lib.task.flag;

import com.zallarix.lib.listener.ResultProvider;

final class FlagBitGenerator implements ResultProvider {
	private int bit = 1;

	@Override
	public Object getResult() {
		return nextBit();
	}

	public Integer nextBit() {
		return bit <<= 1; 
	}
}
