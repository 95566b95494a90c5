/*
 * One-shot receiver for the device-info broadcast. It unregisters itself on the first delivery.
 * Code 0 then saves the MD5 of the message as the UID and reports success to the ErrorToaster. Any
 * other code, including a missing extra read as -1, reports failure.
 */
package com.zallarix.lingai.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.crypto.Md5Util;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.base2.ErrorToaster;

final class InfoReceiver extends BroadcastReceiver{

	final ErrorToaster callback;

	InfoReceiver(ErrorToaster param){
		this.callback=param;
	}

	@Override
	public void onReceive(Context context, Intent message){
		context.unregisterReceiver(this);
		int code = message.getIntExtra("code", -1);
		String info = message.getStringExtra("msg");
		switch(code){
			case 0:
				SettingsStore.saveUid(Md5Util.md5(info));
				callback.onTaskCompleted((Task) null, (Object) new HttpResponse2(info));
				break;
			default:
				callback.onTaskFailed((Task) null, new Exception(""));
				break;
		}
	}
}
