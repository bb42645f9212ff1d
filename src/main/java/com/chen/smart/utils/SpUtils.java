/*
 * Reads and writes string settings in one private preferences file named "smart", looked up
 * through the application instance on every call. put saves with commit, which writes
 * synchronously, so the value is stored when put returns.
 */
package com.chen.smart.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.chen.smart.SmartApplication;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class SpUtils {

	static SharedPreferences getPreferences() {
		return SmartApplication.getInstance().getSharedPreferences("smart", Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void put(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}
}
