/*
 * Keeps string values in the system-wide Settings.System table under MD5-hashed keys. saveSetting
 * and readSetting hash the key the same way, so a value is found only by reading it back with the
 * key it was saved under. The UID uses the fixed settingsKey, so that key is hashed twice before
 * reaching the table.
 */
package com.zallarix.lingai.device;

import android.content.Context;
import android.provider.Settings;

import com.zallarix.lib.crypto.Md5Util;
import com.zallarix.lib.base.BaseApplication;

public class SettingsStore{

	public static final String settingsKey;
	public static boolean uidLoaded=false;

	static{
		settingsKey=Md5Util.md5("");
	}

	public static String getStoredUid(){
		return readSetting(settingsKey);
	}

	public static void saveUid(String param){
		saveSetting(settingsKey,param);
	}

	public static void saveSetting(String key, String value){
		Context context=BaseApplication.getInstance();
		String key2 = Md5Util.md5(key);
		Settings.System.putString(context.getContentResolver(), key2, value);
	}

	public static String readSetting(String key){
		Context context=BaseApplication.getInstance();
		key = Md5Util.md5(key);
		return Settings.System.getString(context.getContentResolver(), key);
	}
}
