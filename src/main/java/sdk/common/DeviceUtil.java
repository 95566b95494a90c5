/*
 * Reads device facts for the stats SDK: the system ANDROID_ID, a hash of build properties, and
 * whether a network is connected.
 */
package sdk.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.zallarix.stats.CryptoUtil;

/**
 * Device facts the stats SDK sends with its data.
 */
public class DeviceUtil {

	/** the system's ANDROID_ID; null when there is none */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** an MD5 over the build's maker, model and fingerprint: the same on every start */
	public static String getDeviceKey(Context context) {
		// Joined with "|" and hashed after encoding with the platform's default charset; it
		// depends only on build fields, so it stays the same across installs on one device.
		String features = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT;
		return CryptoUtil.toHexString(CryptoUtil.md5(features.getBytes()));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when the service, an active network or its connection is missing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
