/*
 * Wraps one private SharedPreferences file, opened by name in the constructor, with typed getters
 * and setters; each put writes a single key and commits it before returning.
 */
package com.zallarix.lib.imageutil;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
	SharedPreferences prefs;
	public PreferenceHelper(Context cxt, String name) {
		prefs = cxt.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	
	public boolean getBoolean(String key,boolean defalut){
		return prefs.getBoolean(key, defalut);
	}
	
	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		// commit() writes synchronously on the calling thread, so the value is already stored when
		// the put method returns.
		editor.commit();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void putLong(String key, long value){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	public int getInt(String key){
		// An absent key reads as -1, which is the same result a stored -1 gives.
		return prefs.getInt(key, -1);
	}

	public String getString(String key){
		return prefs.getString(key, "");
	}
	public void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
