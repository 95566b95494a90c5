/*
 * Callback contract for Android messages that reports whether each was handled.
 */
package com.zallarix.lib.listener;

import android.os.Message;

public interface MessageHandler {

	public boolean handleMessage(Message msg);
}
