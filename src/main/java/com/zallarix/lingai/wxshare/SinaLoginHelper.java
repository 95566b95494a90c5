/*
 * Wraps the Weibo SDK. Static methods build a share API, register the app, and send a text message
 * with an optional image. An instance holds the SsoHandler used for client sign-in. authorizeWeibo
 * creates a fresh SsoHandler on each call before starting sign-in, so the handler it returns
 * replaces any earlier one held by the instance.
 */
package com.zallarix.lingai.wxshare;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 新浪微博
 */

public class SinaLoginHelper{

	private static String appKey = "";
	private static String redirectUrl = "";

	private SsoHandler ssoHandler;

	/**
	 * 创建weiboapi实例
	 */
	public static IWeiboShareAPI shareToWeibo(Activity activity, String s, Bitmap bitmap){
		// 创建微博 SDK 接口实例
		IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appKey);
		// 获取微博客户端相关信息，如是否安装、支持 SDK 的版本
		mWeiboShareAPI.isWeiboAppInstalled();
		mWeiboShareAPI.getWeiboAppSupportAPI();
		// 注册到新浪微博
		mWeiboShareAPI.registerApp();

		// 客户端支持 SDK 分享时发送消息
		if(mWeiboShareAPI.isWeiboAppSupportAPI()){
			// Only isWeiboAppSupportAPI, checked after registerApp, decides between sending and a
			// toast; the API instance is returned in both cases.
			sendMultiMessage(mWeiboShareAPI, activity,s,bitmap);
		}else{
			Toast.makeText(activity, "微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本", Toast.LENGTH_SHORT).show();
		}
		return mWeiboShareAPI;
	}

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面。
	 * @param mWeiboShareAPI    IWeiboShareAPI 实例
	 */
	public static void sendMultiMessage(IWeiboShareAPI mWeiboShareAPI, Activity activity, String s, Bitmap bitmap){
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		//构造文本对象，用来描述分享的文本内容
		TextObject textObject = new TextObject();
		textObject.text = s;
		weiboMessage.textObject = textObject;

		//可以只用文本分享
		if(bitmap != null){
			//构造图片对象，用来描述要分享的图片
			ImageObject imageObject = new ImageObject();
			// A null bitmap leaves imageObject unset, so the message carries text only.
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(activity, request);
	}

	/**
	 * 判断是否安装了微博客户端
	 */
	public static boolean isWeiboInstalled(Activity activity){
		PackageManager pm = activity.getPackageManager();
		boolean isInstalled = false;
		try{
			// Flags 0 asks for no extra package details; only a NameNotFoundException or a null
			// result leaves false.
			PackageInfo pi = pm.getPackageInfo("com.sina.weibo", 0);
			if(pi != null){
				isInstalled = true;
			}
		}catch(PackageManager.NameNotFoundException e){
		}
		return isInstalled;
	}

	/********授权窗口*********/

	/**
	 * 创建 SsoHandler
	 */
	public SsoHandler createSsoHandler(Activity context){
		// Each call replaces ssoHandler with a new handler built from the same appKey and
		// redirectUrl.
		AuthInfo authInfo = new AuthInfo(context, appKey, redirectUrl, "");
		ssoHandler = new SsoHandler(context, authInfo);
		return ssoHandler;
	}

	public SsoHandler authorizeWeibo(Activity activity, WeiboAuthListener listener){
		// 创建 SsoHandler 后通过客户端授权
		createSsoHandler(activity);
		// ssoHandler is non-null here because createSsoHandler has just assigned it.
		ssoHandler.authorizeClientSso(listener);
		return ssoHandler;
	}

}
