/*
 * Runnable base whose run calls execute and prints any Throwable instead of letting it escape.
 */
package com.zallarix.stats;

public abstract class ActionTask implements Runnable {
	
	public abstract void execute();

	@Override
	public void run() {
		try {
			execute();
		} catch (Throwable t) {
			if (t != null) {
				t.printStackTrace();
			}
		}
	}

}
