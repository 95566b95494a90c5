/*
 * Base broadcast receiver for push messages. A push-news broadcast is unpacked and handed to the
 * subclass's onReceivePushNews. Any other broadcast, or a null intent, asks the push service to
 * connect.
 */
package com.zallarix.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushNewsReceiver extends BroadcastReceiver{
	public static final String ACTION_RECEIVE_PUSH_NEWS = "com.zallarix.push.action.pushnews";
	public static final String ACTION_NOTIFY_PUSH_NEWS = "";
	public static final String PARAM_PUSH_NEWS = "PARAM_PUSH_NEWS";
	
	/**
	 * 处理收到的PushNews.
	 * @param context
	 * @param newsPushed
	 */
	public abstract void onReceivePushNews(Context context,PushNews newsPushed);

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent ==null){
			ZallarixPushClient.connect(context);
		}else if(ACTION_RECEIVE_PUSH_NEWS.equals(intent.getAction())){
			// The subclass receives the PushNews as deserialized, or null when the extra is
			// missing.
			PushNews p = (PushNews) intent.getSerializableExtra(PARAM_PUSH_NEWS);
			onReceivePushNews(context,p);
		}else{
			// Broadcasts with other actions, including ones with no action, fall through to a
			// connect request.
			ZallarixPushClient.connect(context);
		}
		
	}

}
