/*
 * Static helpers for the push client. connect asks the app's own push service to start by sending
 * a broadcast. The token methods derive a device identifier from the Android ID and the build
 * serial, and can return it in a bracketed, space-grouped form.
 */
package com.zallarix.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.zallarix.pushservice.util.MD5Util;

public class ZallarixPushClient {

	
	
	
	/**
	 * 连接push service.
	 * 发送广播启动service,
	 * @param context
	 */
	public static void connect(Context context){
		Intent i = new Intent("com.zallarix.pushservice.action.START_PUSH_SERVICE");
		// setPackage limits delivery to receivers inside this app.
		i.setPackage(context.getPackageName());
		context.sendBroadcast(i);
		
	}
	
	/**
	 * 返回当前设备的客户端标识.
	 * 用户类似于IOS的 device token.
	 * @param context
	 * @return
	 */
	public static String getClientToken(Context context){
		String token = "";
		try{
			String androidId = Settings.Secure.getString(context.getContentResolver(),  
	                Settings.Secure.ANDROID_ID);
			// The token is an MD5 of androidId + "_" + serial, cut to at most 32 characters; any
			// error leaves the empty token.
			token =MD5Util.toMD5(androidId+"_"+android.os.Build.SERIAL);
			if(token == null){
				token = "";
			}
			//最长32位
			if(token.length()>32){
				token = token.substring(0, 32);
			}
		}catch(Throwable t){
			t.printStackTrace();
		}
		return token;
	}
	
	/**
	 * 返回格式类似于IOS的token.
	 * @param context
	 * @return
	 */
	public static String getClientTokenLikeIOS(Context context){
		String t = getClientToken(context);
		StringBuilder sb = new StringBuilder(t);
		try{
			// Spaces are inserted from the right every 8 characters, so the earlier indexes stay
			// valid: a 32-character token gets spaces at 24, 16 and 8, giving four groups of 8
			// inside the brackets, and an empty token gives "<>".
			int i = sb.length()-8;
			while(i>=8){
				sb.insert(i, " ");
				i=i-8;
			}
			sb.insert(0, "<");
			sb.append(">");
		}catch(Throwable tt){
			tt.printStackTrace();
		}
		return sb.toString();
	}
	
	
}
