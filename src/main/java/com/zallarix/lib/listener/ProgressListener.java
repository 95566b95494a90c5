/*
 * Receives progress reports carrying a total and a current amount.
 */
package com.zallarix.lib.listener;

public interface ProgressListener {

	public void onProgress(long total, long progress);
}
