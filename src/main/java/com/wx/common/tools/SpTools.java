package com.wx.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The platform's stored values: the server URLs from the remote config and the uids that have
 * logged in on this device. WXApplication gives it its context.
 */
public class SpTools {
    /**
     * context is set only by init, from WXApplication.onCreate; before that, preferences() fails
     * with a NullPointerException.
     */
    private static SpTools instance = null;
    private static Context context = null;

    public static void init(Context context) {
        // The application context is kept, so no activity is held.
        SpTools.context = context.getApplicationContext();
    }

    public static SpTools getInstance() {
        if (instance == null) {
            synchronized (SpTools.class) {
                if (instance == null) {
                    instance = new SpTools();
                }
            }
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("wx_platform", Context.MODE_PRIVATE);
    }

    public void putAll(Map<String, String> values) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // A single apply writes all the values together, off the calling thread.
        editor.apply();
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Missing keys read as an empty string, never as null.
        return preferences().getString(key, "");
    }
}
