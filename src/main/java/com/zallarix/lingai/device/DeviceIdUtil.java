/*
 * Produces a device UID. A value already kept through SettingsStore is returned unchanged.
 * Otherwise an MD5 hash is derived from the Wi-Fi MAC address, or, when no MAC can be read, from a
 * UUID built from telephony and Android ID values. A derived UID is returned but not stored here.
 * Reading the MAC can block for several seconds while Wi-Fi is enabled and polled.
 */
package com.zallarix.lingai.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.crypto.Md5Util;
import com.zallarix.lib.base.BaseApplication;

import java.math.BigInteger;
import java.util.UUID;

/**
 * 唯一标识
 */
public class DeviceIdUtil{

	/**
	 * 获取用户唯一标识
	 */
	public static String getDeviceUid(){
		String macAddress;
		String deviceUId = SettingsStore.getStoredUid();
		LogHelper.info("outout", "deviceUId:"+deviceUId);

		if(deviceUId ==null || deviceUId.equals("")){
			String macId = getWifiMacAddress();
			if(macId ==null){
				deviceUId = Md5Util.md5(buildFallbackUid());
			}else{
				macAddress = macId.replaceAll("", "");
				macAddress = encodeMacAddress(macAddress);
				deviceUId = Md5Util.md5(macAddress);
			}
		}else{
			SettingsStore.uidLoaded = true;
		}
		return deviceUId;
	}

	public static String encodeMacAddress(String macAddress){
		String encodedMac;
		if(macAddress == null){
			encodedMac = null;
		}else{
			macAddress = macAddress.replaceAll(":", "");
			int len = macAddress.length() / 2;
			char[] encodeData = "".toCharArray();

			StringBuilder stringBuilder = new StringBuilder();
			// 从末尾开始逐字节取出,与密钥逐位异或
			for(int i = 0; i < len; i++){
				// len counts whole bytes, and i = 0 takes the last pair. For 001A2B3C4D5E, len is
				// 6, i = 0 reads "5E" and i = 5 reads "00", so the bytes come out reversed, each
				// XORed with the key character at index i.
				String pair = macAddress.substring(len * 2 - (i + 1) * 2, len * 2 - i * 2);
				int data = new BigInteger(pair, 16).intValue() ^ encodeData[i];
				String encode = Integer.toHexString(data);
				// toHexString drops leading zeros, so 0x0A becomes "a" and is padded to "0a" to
				// keep two digits per byte.
				if(encode.length() == 1){
					encode = "0" + encode;
				}
				stringBuilder.append(encode);
			}
			encodedMac = stringBuilder.toString();
		}
		return encodedMac;
	}

	/**
	 * 获取wifi连接状态下的mac地址<br>
	 * 获取速度较慢,建议不要在ui线程运行
	 * @return mac地址或null
	 */
	public static String getWifiMacAddress(){
		String macAddress = null;
		WifiManager wifiManager = (WifiManager) BaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		if(null != info){
			macAddress = info.getMacAddress();
			if(macAddress != null){
				LogHelper.info("getDelayLocalMacAddress", "");
				return macAddress;
			}
		}

		// The state on entry is kept so that at the end Wi-Fi is switched back off only if it was
		// disabled or disabling when this method started.
		int wifiState = wifiManager.getWifiState();
		if(wifiState != WifiManager.WIFI_STATE_ENABLING && wifiState != WifiManager.WIFI_STATE_ENABLED){
			wifiManager.setWifiEnabled(true);
		}

		// Twenty tries with a 300 ms pause each wait about 6 seconds at most; a null connection
		// info is retried at once without the pause.
		int count = 20;
		for(int i = 0; i < count; i++){
			LogHelper.info("getDelayLocalMacAddress", i + "");
			info = wifiManager.getConnectionInfo();
			if(null == info){
				continue;
			}
			macAddress = info.getMacAddress();
			if(macAddress != null){
				break;
			}

			SystemClock.sleep(300);
		}
		if(wifiState == WifiManager.WIFI_STATE_DISABLING || wifiState == WifiManager.WIFI_STATE_DISABLED)
			wifiManager.setWifiEnabled(false);
		return macAddress;
	}

	private static String buildFallbackUid(){
		TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = "" + android.provider.Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		// The "" prefixes turn nulls into "null". The Android ID hash forms the high half; the
		// device ID hash, shifted up 32 bits and OR'd with the SIM serial hash, forms the low
		// half.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
}
