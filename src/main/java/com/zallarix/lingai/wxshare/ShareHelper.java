/*
 * Single entry point for sharing that forwards each call to SinaLoginHelper, QqLoginHelper or
 * WXShareHelper, returning the helper's result where there is one.
 */
package com.zallarix.lingai.wxshare;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享辅助类
 */

public class ShareHelper{

	/*******新浪开始********/
	/**
	 * 发送图文
	 */
	public static IWeiboShareAPI shareToWeibo(Activity activity, String text, Bitmap image) {
		// Returns the Weibo API instance even when the client cannot share; a toast is shown in
		// that case.
		return SinaLoginHelper.shareToWeibo(activity, text, image);
	}
	/*******新浪结束********/

	/*******QQ开始********/
	/**
	 * 分享本地图片到QQ
	 * @param imagePath      分享本地图片路径
	 * @param shareMode      分享模式
	 * @param shareListener  分享回调
	 */
	public static Tencent shareToQQ(Activity activity, String imagePath, int shareMode, IUiListener shareListener){
		// shareMode takes QqLoginHelper.modeNone, modeFlagA or modeFlagB; the result is null when
		// QQ is not installed.
		return QqLoginHelper.shareImageToQQ(activity,imagePath,shareMode,shareListener);
	}

	/**
	 * 分享链接到QQ上
	 * @param shareMode      分享模式
	 */
	public static Tencent shareWebToQQ(Activity activity, String title, String targetUrl, String summary, String imgUrl, int shareMode, IUiListener shareListener){
		return QqLoginHelper.shareWebToQQ(activity, title, targetUrl, summary, imgUrl, shareMode, shareListener);
	}
	/*******QQ结束********/

	/*******微信开始********/
	/**
	 * 发送文本到微信
	 */
	public static void shareText(Activity activity, String text, int scene){
		WXShareHelper.shareImage(activity, text, scene);
	}

	/**
	 * 以图片分享网页到微信
	 */
	public static void shareWithBitmap(Activity activity, String title, String summary, String webUrl, Bitmap bitmap, int scene){
		// The argument order changes here: webUrl moves ahead of title and summary when passed to
		// WXShareHelper.
		WXShareHelper.shareWebpageWithBitmap(activity, webUrl, title, summary, bitmap, scene);
	}

	/**
	 * 以图片路径分享链接到微信
	 */
	public static void shareLink(Activity activity, String title, String summary, String webUrl, String imagePath, int scene){
		// Same reordering as shareWithBitmap, with an image file path in place of a Bitmap.
		WXShareHelper.shareWebpageWithImagePath(activity, webUrl, title, summary, imagePath, scene);
	}
	/*******微信结束********/

}
