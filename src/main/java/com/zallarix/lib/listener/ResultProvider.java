/*
 * Contract for an object that can hand back a result value.
 */
package com.zallarix.lib.listener;

public interface ResultProvider {

	public Object getResult();
}
