/*
 * Obtains the device identifier and reports it to an ErrorToaster. A stored identifier is answered
 * at once. Otherwise an InfoReceiver is registered for the ACTION_INFO_GOT broadcast and
 * registration is started according to the server environment. Both paths save the MD5 of the
 * identifier as the UID through SettingsStore before calling onTaskCompleted.
 */
package com.zallarix.lingai.device;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.zallarix.lib.http.HttpResponse2;
import com.zallarix.lib.crypto.Md5Util;
import com.zallarix.lib.task.Task;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.base2.ErrorToaster;
import com.zallarix.lingai.base2.ServerEnvironment;
import com.zallarix.lingai.base2.ServerSwitch;
import com.zallarix.lingai.module.reglogin.request.DeviceIdentifier;

public class DeviceRegistrar{

	public static boolean registrationStarted=false;

	static void sendInfoBroadcast(Context context, int code, String info){
		Intent intent=new Intent("com.zallarix.akdeviceinfo.ACTION_INFO_GOT");
		intent.putExtra("apppacket", context.getPackageName());
		intent.putExtra("code", code);
		intent.putExtra("msg", info);
		context.sendBroadcast(intent);
	}

	private static void registerDevice(Context context){
		// Any environment other than INTERNET and LOCAL gets a locally generated, time-based
		// identifier after a delay; those two fetch one through DeviceIdentifier instead.
		if(ServerSwitch.environment!=ServerEnvironment.INTERNET&&ServerSwitch.environment!=ServerEnvironment.LOCAL){
			new DelayedRegisterThread(context).start();
		}else{
			DeviceIdentifier.startFetchThread(context);
		}
	}

	public static void listenForInfo(Context context, ErrorToaster errorToaster){
		InfoReceiver infoReceiver=new InfoReceiver(errorToaster);
		context.registerReceiver(infoReceiver, new IntentFilter("com.zallarix.akdeviceinfo.ACTION_INFO_GOT"));
	}

	public static void loadDeviceInfo(ErrorToaster errorToaster){
		LingAiApplication application=LingAiApplication.getInstance2();
		String message=DeviceIdentifier.getStoredIdentifier(application);
		// The receiver is registered before registration starts, so the broadcast sent once the
		// identifier is ready arrives at a listener that is already in place.
		if(TextUtils.isEmpty(message)){
			listenForInfo(application, errorToaster);
			if(!registrationStarted){
				registerDevice(application);
			}
		}else{
			SettingsStore.saveUid(Md5Util.md5(message));
			errorToaster.onTaskCompleted((Task) null, (Object) new HttpResponse2(message));
		}
	}
}
