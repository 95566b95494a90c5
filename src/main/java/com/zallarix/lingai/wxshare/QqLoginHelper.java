/*
 * Wraps the Tencent QQ SDK for login and sharing. Each entry point first checks that the QQ
 * package is installed and shows a toast if it is not. The share methods then build a parameter
 * Bundle and hand the share to a QqShareTask, posted to the main thread through
 * LingAiApplication.postToMain. The returned Tencent is null whenever no share was started.
 */
package com.zallarix.lingai.wxshare;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallarix.lingai.R;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.calendar.BitmapUtils;
import com.zallarix.lingai.storage.FileStorage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqLoginHelper{

	/**
	 * Shared by both share methods and kept between calls, so a shareMode outside the three mode
	 * constants sends the previous flag again.
	 */
	private static int shareFlag = 0;

	private static String qqPackage = "com.tencent.mobileqq";
	private static String appName = "lingai";

	/**
	 * The mode constants map to the cflag value put in the Bundle: modeNone (1) gives 0, modeFlagA
	 * (2) gives 1, modeFlagB (3) gives 2.
	 */
	public static int modeNone = 1;
	public static int modeFlagA = 2;
	public static int modeFlagB = 3;

	/**
	 * Per-instance client created lazily by loginQq and reused on later calls on the same helper.
	 */
	private Tencent tencent;

	Activity activity;

	public Tencent loginQq(Activity activity, IUiListener loginListener){

		this.activity = activity;

		if(!isQqInstalled(activity)){
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			return null;
		}
		if(tencent == null){
			tencent = Tencent.createInstance("", activity.getApplicationContext());
		}
		// With a still-valid session no login is started and the existing instance is returned as
		// it is.
		if(!tencent.isSessionValid()){
			tencent.login(activity, "all", loginListener);
		}

		return tencent;
	}

	public static Tencent shareImageToQQ(Activity activity, final String imagePath, int shareMode, final IUiListener shareListener){
		Tencent tencent;
		if(!isQqInstalled(activity)){
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			tencent=null;
		}else{
			tencent=Tencent.createInstance("", activity.getApplicationContext());
			final Bundle params = new Bundle();
			params.putString("imageLocalUrl", imagePath);
			params.putString("appName", appName);
			// req_type is 5 here and 1 in shareWebToQQ, matching the local image path this method
			// puts in the Bundle versus the link fields the other one sets.
			params.putInt("req_type", 5);
			if(modeNone == shareMode){
				shareFlag = 0;
			}else if(modeFlagA == shareMode){
				shareFlag = 1;
			}else if(modeFlagB == shareMode){
				shareFlag = 2;
			}
			params.putInt("cflag", shareFlag);
			doShare(activity,tencent,params,shareListener);
		}

		return tencent;
	}

	/**
	 * 分享网页到QQ上
	 */
	public static Tencent shareWebToQQ(Activity activity, final String title, final String targetUrl, final String summary, final String imgUrl, int shareMode, final IUiListener shareListener){
		Tencent tencent=null;
		if(!isQqInstalled(activity)){
			Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
		}else{
			Tencent created=Tencent.createInstance("", activity.getApplicationContext());
			final Bundle params = new Bundle();
			params.putString("title", title);
			params.putString("targetUrl", targetUrl);
			params.putString("summary", summary);
			String url = imgUrl;
			// Without an image URL the launcher icon is saved to storage and its path used. If
			// that save yields no path, the share is abandoned with a toast and null is returned.
			if(TextUtils.isEmpty(imgUrl)){
				url = saveShareImage(activity);
			}
			if(TextUtils.isEmpty(url)){
				Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
			}else{
				params.putString("imageUrl", url);
				params.putString("appName", appName);
				params.putInt("req_type", 1);
				if(modeNone == shareMode){
					shareFlag = 0;
				}else if(modeFlagA == shareMode){
					shareFlag = 1;
				}else if(modeFlagB == shareMode){
					shareFlag = 2;
				}
				params.putInt("cflag", shareFlag);
				doShare(activity, created,params,shareListener);
				tencent = created;
			}
		}
		return tencent;
	}

	private static void doShare(Activity activity, Tencent tencent, Bundle params, IUiListener listener){
		LingAiApplication.postToMain(new QqShareTask(tencent, activity, params, listener));
	}

	/**
	 * 检测手机上是否安装了QQ
	 */
	public static boolean isQqInstalled(Activity activity){
		boolean flag = false;
		try{
			// Only a NameNotFoundException leaves the result false; any other outcome of the
			// lookup counts as installed.
			activity.getPackageManager().getApplicationInfo(qqPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
			flag = true;
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return flag;
	}

	private static String saveShareImage(Activity activity){
		// Each call writes the icon to the same lingai.png path in the storage directory; the
		// returned path is whatever BitmapUtils.saveBitmap reports.
		String path = FileStorage.getStorageDir().getAbsolutePath()+"/"+"lingai.png";
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		return BitmapUtils.saveBitmap(bitmap, path);
	}
}
