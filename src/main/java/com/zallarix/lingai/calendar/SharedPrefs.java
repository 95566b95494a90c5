/*
 * Wraps SharedPreferences in two kinds of file. A shared "config" file holds app-wide values and
 * the saved account. Each user also gets a file named by the MD5 of the user id's decimal string.
 * Every write opens an editor, sets values and calls commit, which writes synchronously. The
 * string constants at the end are key names, and skin is the per-user key behind getSkin and
 * setSkin.
 */
package com.zallarix.lingai.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallarix.lib.util.Md5Util;
import com.zallarix.lingai.app.LingAiApplication;
import com.zallarix.lingai.module.common.model.Account;
import com.zallarix.lingai.view.skin.Skin;

public class SharedPrefs {
	public static int getUserInt(int userId, String key, int defValue) {
		return getUserPrefs(userId).getInt(key, defValue);
	}

	public static int getInt2(String key, int defValue) {
		return getPrefs("config").getInt(key, defValue);
	}

	public static long getUserLong(int userId, String key, long defValue) {
		return getUserPrefs(userId).getLong(key, defValue);
	}

	/**
	 * If md5 throws, the stack trace is printed and getPrefs receives a null name.
	 */
	private static SharedPreferences getUserPrefs(int userId) {
		String prefsName = null;
		try {
			prefsName = Md5Util.md5(Integer.toString(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getPrefs(prefsName);
	}

	/**
	 * With no stored skin, gender 0 gives BLUE and any other value PINK. A stored string is parsed
	 * by Skin.valueOf, which throws IllegalArgumentException for an unknown name; setSkin stores
	 * value.name(), which parses back.
	 */
	public static Skin getSkin(int userId, int gender) {
		String strSkin;
		strSkin = getUserString(userId, skin, null);
		if (strSkin == null) {
			return gender == 0 ? Skin.BLUE : Skin.PINK;
		}
		return Skin.valueOf(strSkin);
	}

	public static String getUserString(int userId, String key, String defValue) {
		return getUserPrefs(userId).getString(key, defValue);
	}

	public static String getString2(String key, String defValue) {
		return getPrefs("config").getString(key, defValue);
	}

	public static void setSkin(int userId, Skin value) {
		putUserString(userId, skin, value.name());
	}

	/**
	 * Writes every account field to the config file in one editor and one commit; getAccount reads
	 * the same keys.
	 */
	public static void saveAccount(Account a) {
		SharedPreferences.Editor editor = getEditor("config");
		editor.putInt("current_account_id", a.getId());
		editor.putInt("current_account_age", a.getAge());
		editor.putInt("current_account_gender", a.getGender());
		editor.putString("current_account_nick", a.getNick());
		editor.putInt("current_account_level", a.getLevel());
		editor.putString("current_account_sphoto", a.getPhoto());
		editor.putInt("current_account_star", a.getStar());
		editor.putInt("current_account_height", a.getHeight());
		editor.putString("current_account_token", a.getToken());
		editor.putString("current_account_email", a.getEmail());
		editor.putString("current_account_tel", a.getTel());
		editor.putString("current_account_wyid", a.getWyid());
		editor.putString("current_account_wytoken", a.getWytoken());
		editor.putBoolean("current_account_showEquipmentInTrends", a.isShowEquipmentInTrends());
		editor.commit();
	}

	/**
	 * Removes the key from the config file only; per-user files are untouched.
	 */
	public static void remove(String key) {
		SharedPreferences.Editor editor = getEditor("config");
		editor.remove(key);
		editor.commit();
	}
	
	/**
	 * Always returns a new Account, even when nothing was saved: ints default to 0, strings to
	 * null and showEquipmentInTrends to true.
	 */
	public static Account getAccount() {
		Account a = new Account();

		SharedPreferences prefs = SharedPrefs.getPrefs("config");
		a.setId(prefs.getInt("current_account_id", 0));
		a.setAge(prefs.getInt("current_account_age", 0));
		a.setGender(prefs.getInt("current_account_gender", 0));
		a.setNick(prefs.getString("current_account_nick", null));
		a.setLevel(prefs.getInt("current_account_level", 0));
		a.setPhoto(prefs.getString("current_account_sphoto", null));
		a.setStar(prefs.getInt("current_account_star", 0));
		a.setHeight(prefs.getInt("current_account_height", 0));
		a.setToken(prefs.getString("current_account_token", null));
		a.setEmail(prefs.getString("current_account_email", null));
		a.setTel(prefs.getString("current_account_tel", null));
		a.setWyid(prefs.getString("current_account_wyid", null));
		a.setWytoken(prefs.getString("current_account_wytoken", null));
		a.setShowEquipmentInTrends(prefs.getBoolean("current_account_showEquipmentInTrends", true));
		return a;
		
		
	}

	public static boolean getUserBoolean(int userId, String key,
			boolean defValue) {
		return getUserPrefs(userId).getBoolean(key, defValue);
	}

	public static boolean getBoolean2(String key, boolean defValue) {
		return getPrefs("config").getBoolean(key, defValue);
	}

	/**
	 * Same naming as getUserPrefs, so user reads and writes open the same file.
	 */
	private static SharedPreferences.Editor getUserEditor(int userId) {
		String prefsName = null;
		try {
			prefsName = Md5Util.md5(Integer.toString(userId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getEditor(prefsName);
	}

	private static SharedPreferences getPrefs(String name) {
		return LingAiApplication.getInstance2().getSharedPreferences(name,
				Context.MODE_APPEND);
	}

	/**
	 * Each per-user setter commits at once, so several calls in a row mean several separate disk
	 * writes.
	 */
	public static void putUserInt(int userId, String key, int value) {
		SharedPreferences.Editor editor = getUserEditor(userId);
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putUserLong(int userId, String key, long value) {
		SharedPreferences.Editor editor = getUserEditor(userId);
		editor.putLong(key, value);
		editor.commit();
	}

	public static void putUserString(int userId, String key, String value) {
		SharedPreferences.Editor editor = getUserEditor(userId);
		editor.putString(key, value);
		editor.commit();
	}

	public static void putUserBoolean(int userId, String key, boolean value) {
		SharedPreferences.Editor editor = getUserEditor(userId);
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void putInt(String key, int value) {
		SharedPreferences.Editor editor = getEditor("config");
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = getEditor("config");
		editor.putString(key, value);
		editor.commit();
	}

	public static void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getEditor("config");
		editor.putBoolean(key, value);
		editor.commit();
	}

	private static SharedPreferences.Editor getEditor(String name) {
		return getPrefs(name).edit();
	}

	/**
	 * Public, non-final key names; renaming one hides values stored under the old name.
	 */
	public static String configPresents = "config_presents";

	public static String configLaunchAd = "config_launch_ad";
	
	public static String configFind = "config_find=";
	
	public static String pushMsg = "push_msg";
	
	public static String updateDialogShowTimes = "update_dialog_show_times";
	
	public static String showEquipment = "show_equipment";
	
	public static String forceUpdateNewVersion = "force_update_new_version";
	
	public static String lastSignTime = "last_sign_time"; 
	
	public static String photowallDislike = "photowall_dislike";
	
	public static String photowallLastPositionGuid = "photowall_last_position_guid";
	
	public static String skin = "skin";
	
	public static String accountTel = "account_tel";
	
	public static String lastAdvertisementListString = "last_advertisement_list_string";
	
}
