/*
 * Performs one HTTP GET per request on a new background thread and posts the outcome back to the
 * main looper. There, ConfigCallback receives either the body text or a failure. queryLaunchSwitch
 * builds on load: it reads the aid from the settings, calls the launch_switch endpoint, and turns
 * the JSON reply into a boolean or a failure message for a WXCommonListener.
 */
package com.wx.platform.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.wx.platform.callback.WXCommonListener;
import com.wx.platform.control.WXControlCenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches the remote config and the launch switch off the main thread and answers on it.
 */
public class ConfigLoader {

    public static void load(Activity activity, final String url, final ConfigCallback callback) {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread called load.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = get(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null body stands for every failure in get: a non-200 status, a connect
                        // or read error, or a timeout.
                        if (body == null) {
                            callback.onFailure();
                        } else {
                            callback.onSuccess(body);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the platform server whether the game's main activity (true) or the other one (false)
     * opens.
     */
    public static void queryLaunchSwitch(final WXCommonListener listener) {
        // The aid comes from the game's settings and is the only parameter in the query string.
        String aid = WXControlCenter.getInstance().getWxSetting().getString("play800_aid");
        load(null, UrlConfig.generalUrl + "launch_switch?aid=" + aid, new ConfigCallback() {
            @Override
            public void onSuccess(String configJson) {
                try {
                    JSONObject json = new JSONObject(configJson);
                    // For example, {"errorcode":0,"switch":true} answers true. A nonzero code
                    // answers the msg field, or an empty string when msg is absent. A reply with
                    // no switch field throws JSONException and ends in onFailure.
                    if (json.getInt("errorcode") == 0) {
                        listener.onSuccess(json.getBoolean("switch"));
                    } else {
                        listener.onFailure(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure() {
                // A body-less failure from load always reaches the listener as this one fixed
                // message.
                listener.onFailure("网络连接失败");
            }
        });
    }

    /**
     * Returns the whole body or null. Any exception, including a malformed URL, is logged and
     * turned into null instead of escaping the worker thread.
     */
    private static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both limits are 10000 ms, so a stalled server is given up on after about ten seconds
            // when connecting and again when reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // entire stream as one token. An empty body makes next() throw, and the catch
                // below turns that into null.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            Log.w("ConfigLoader", url + ": " + e);
            return null;
        }
    }
}
