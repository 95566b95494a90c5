/*
 * Runs on its own thread: after a four-second pause it makes an identifier from the MD5 of the
 * current time in milliseconds, stores it through DeviceIdentifier, and broadcasts it with success
 * code 0.
 */
package com.zallarix.lingai.device;

import android.content.Context;
import android.os.SystemClock;

import com.zallarix.lib.crypto.Md5Util;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;

final class DelayedRegisterThread extends Thread{

	final Context context;

	DelayedRegisterThread(Context c){
		this.context=c;
	}

	@Override
	public void run(){
		SystemClock.sleep(4000);
		String id = Md5Util.md5(""+System.currentTimeMillis());
		DeviceIdentifier.storeIdentifier(context, id);
		DeviceRegistrar.sendInfoBroadcast(context, 0, id);
	}
}
