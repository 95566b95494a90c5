/*
 * Runnable that performs a QQ share on the thread it is posted to, passing the stored activity,
 * Bundle and listener to shareToQQ; a null Tencent makes it do nothing.
 */
package com.zallarix.lingai.wxshare;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

final class QqShareTask implements Runnable{

	final Tencent tencent;
	final Activity activity;
	final Bundle bundle;
	final IUiListener listener;

	QqShareTask(Tencent s,Activity param,Bundle bundle,IUiListener listener){
		this.tencent =s;
		this.activity = param;
		this.bundle = bundle;
		this.listener = listener;
	}
	@Override
	public void run(){
		if(null!=tencent){
			tencent.shareToQQ(activity, bundle,listener);
		}
	}
}
