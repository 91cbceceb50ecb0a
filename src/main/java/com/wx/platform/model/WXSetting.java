/*
 * Loads one JSON file into memory and answers string lookups by key, giving an empty string for a
 * missing key or when the load failed.
 */
package com.wx.platform.model;

import android.content.Context;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The game's settings, read from its assets/wx_setting.json.
 */
public class WXSetting {
    private JSONObject setting;

    public static WXSetting load(Context context) {
        WXSetting wxSetting = new WXSetting();
        try (InputStream in = context.getAssets().open("wx_setting.json")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token; an empty file makes it throw.
            wxSetting.setting = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            // Any read or parse error is printed and leaves setting null, which isSuccessful
            // reports as false.
            e.printStackTrace();
        }
        return wxSetting;
    }

    public boolean isSuccessful() {
        return setting != null;
    }

    public String getString(String key) {
        return setting == null ? "" : setting.optString(key);
    }
}
