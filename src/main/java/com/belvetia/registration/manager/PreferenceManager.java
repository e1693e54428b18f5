package com.belvetia.registration.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Booleans and strings kept in the app's default SharedPreferences.
 */
public class PreferenceManager {

	private SharedPreferences preferences;

	/**
	 * The preferences object itself is cached by the platform, so nothing is kept here.
	 */
	public static PreferenceManager getInstance(Context context) {
		return new PreferenceManager(context);
	}

	private PreferenceManager(Context context) {
		preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
