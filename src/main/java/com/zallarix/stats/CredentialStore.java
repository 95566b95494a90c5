/*
 * Keeps the stats SDK's credentials and a generated device id in a private SharedPreferences file,
 * through one shared instance; every write is committed synchronously.
 */
package com.zallarix.stats;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The stats SDK's saved credentials and its own id for a device that has no other, in the app's
 * preferences.
 */
public class CredentialStore {

	private static CredentialStore instance;
	private final SharedPreferences prefs;

	private CredentialStore(Context context) {
		prefs = context.getSharedPreferences("stats_credentials", Context.MODE_PRIVATE);
	}

	/**
	 * The first caller's context builds the instance; contexts passed later are ignored.
	 */
	public static synchronized CredentialStore getInstance(Context context) {
		if (instance == null) {
			instance = new CredentialStore(context);
		}
		return instance;
	}

	/** made once, then kept */
	public String getStoredId() {
		// A random UUID is made on the first call and saved, so every later call, across restarts
		// too, returns it.
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).commit();
		}
		return id;
	}

	public void saveCredentials(String devToken, String uniqueId) {
		prefs.edit().putString("token", devToken).putString("unique", uniqueId).commit();
	}

	/** null when none are saved */
	public String[] loadCredentials() {
		String token = prefs.getString("token", null);
		String unique = prefs.getString("unique", null);
		// Both values are needed; with only one saved the result is null.
		return token == null || unique == null ? null : new String[] {token, unique};
	}

	public void clearCredentials() {
		prefs.edit().remove("token").remove("unique").commit();
	}
}
