package com.wx.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own stored values, such as the place a buoy was dragged to.
 */
public class SPutils {

	private final SharedPreferences preferences;

	private SPutils(Context context) {
		preferences = context.getSharedPreferences("p_sdk", Context.MODE_PRIVATE);
	}

	public static SPutils getUtils(Context context) {
		// A new wrapper on each call; all of them share the one "p_sdk" file.
		return new SPutils(context);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background, but a read right after already sees the new
		// value.
		preferences.edit().putString(key, value).apply();
	}
}
