/*
 * Resolves an intent for starting a service and prefers an instance that is already running.
 * getSingleService first looks for a running service with the given class name, then falls back to
 * getExplicitIntent. getExplicitIntent resolves the action through the package manager into an
 * explicit component, or pins the intent to this app's package when nothing matches.
 */
package com.zallarix.pushservice.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class ServicePicker {
	public static Intent getExplicitIntent(Context context, String intentName) {

		Intent target = new Intent(intentName);

		PackageManager manager = context.getPackageManager();

		// 通过隐式intent查询符合条件的服务
		List<ResolveInfo> resolveInfo = manager.queryIntentServices(target, 0);

		// When nothing resolves the action, limiting the intent to the app's own package still
		// keeps it from being fully implicit.
		if ((resolveInfo == null || resolveInfo.size() < 1)) {
			// 如果没有, 限定为本应用的包名
			PushLog.i("getExplicitIntent", "resolveInfo == null || resolveInfo.size() < 1");

			target.setPackage(context.getPackageName());

		} else {
			// 如果有, 使用第一个显示启动
			ResolveInfo serviceInfo = resolveInfo.get(0);
			String packageName = serviceInfo.serviceInfo.packageName;
			String serviceName = serviceInfo.serviceInfo.name;
			PushLog.i("getExplicitIntent", packageName + " " + serviceName);
			ComponentName component = new ComponentName(packageName,
					serviceName);

			// Only the first match is used, and the copy leaves the original action-only intent
			// untouched.
			target = new Intent(target);
			target.setComponent(component);
		}

		return target;
	}

	public static Intent getRunningService(Context context, String serviceName) {
		Intent intent = null;

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Integer.MAX_VALUE asks for every running service that can be reported; the first one
		// whose class name equals serviceName wins, and null means none matched.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo info : serviceList) {
			
			PushLog.i("getRunningService", "running service= " + info.service.getClassName());
			
			if (serviceName.equals(info.service.getClassName())) {
				intent = new Intent();
				intent.setClassName(info.service.getPackageName(), serviceName);
				break;
			}
		}

		return intent;
	}

	public static Intent getSingleService(Context context, String serviceName,
			String intentName) {
		Intent intent = getRunningService(context, serviceName);
		if (intent == null) {
			intent = getExplicitIntent(context, intentName);
		}
		return intent;
	}

}
