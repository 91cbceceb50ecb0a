package com.zallazo.sdk;

import android.app.Activity;

import com.zallazo.sdk.analytics.ODManager;
import com.zallazo.sdk.analytics.ODevice;
import com.zallazo.sdk.analytics.OnlyUserLog;
import com.zallazo.sdk.base.IOnlySDKListener;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.log.Log;
import com.zallazo.sdk.plugin.OnlyAdvertise;
import com.zallazo.sdk.utils.GUtils;

import java.util.Scanner;

import org.json.JSONObject;

/**
 * The start the game calls: reads assets/only_config.json, loads the plugins and reports the
 * device to the statistics server, whose reply answers the listener's onResult(1, ...).
 */
public class OnlySDK {
    private static OnlySDK instance = null;

    /** Set once the config is read and the plugins are loaded; ODManager.checkInit waits for it. */
    public boolean channelInit = false;
    private Activity context;
    private IOnlySDKListener listener;
    private Integer appId;
    private Integer channelId;
    private Integer subChannel;
    private String statUrl;
    private String signKey;

    private OnlySDK() {
    }

    /**
     * Built on first use without a lock, so the first call should come from one thread.
     */
    public static OnlySDK getInstance() {
        if (instance == null) {
            instance = new OnlySDK();
        }
        return instance;
    }

    public void init(final Activity activity, IOnlySDKListener listener) {
        this.context = activity;
        this.listener = listener;
        try {
            // The "\\A" delimiter reads the whole file as one token; an empty file throws and is
            // handled below.
            JSONObject config = new JSONObject(new Scanner(activity.getAssets().open("only_config.json"), "UTF-8").useDelimiter("\\A").next());
            // getInt and getString throw on a missing key, so all five keys are required;
            // "plugins" may be left out.
            appId = config.getInt("appId");
            channelId = config.getInt("channelId");
            subChannel = config.getInt("subChannel");
            statUrl = config.getString("statUrl");
            signKey = config.getString("signKey");
            PluginFactory.getInstance().loadPluginInfo(config.optJSONObject("plugins"));
        } catch (Exception e) {
            Log.e("OnlySDK", "read only_config.json failed: " + e.getMessage());
            // On failure channelInit stays false, nothing is reported, and the listener is not
            // answered here.
            return;
        }
        // Set only once the config is read and the plugins are loaded.
        channelInit = true;
        // Runs after loadPluginInfo, so the plugin config is already in place.
        OnlyAdvertise.getInstance().init();
        // Collecting and sending the device info run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ODevice device = ODManager.getInstance().collectDeviceInfo(activity, appId, channelId, subChannel);
                ODManager.getInstance().submitDeviceInfo(activity, statUrl, device);
            }
        }).start();
    }

    /** Sends a role event (created, logged in, levelled up...) to the statistics server. */
    public void submitUserLog(final OnlyUserLog log) {
        // Needs a successful init first: the ids, the context and statUrl all come from it.
        log.setAppID(appId);
        log.setChannelID(channelId);
        log.setDeviceID(GUtils.getDeviceID(context));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ODManager.getInstance().submitUserInfo(context, statUrl, log);
            }
        }).start();
    }

    /** Called from the device report thread: the listener is answered on the main thread. */
    public void onInitResult(final int code, final String msg) {
        // runOnUiThread runs at once when the caller is already on the main thread.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(code, msg);
            }
        });
    }

    public Activity getContext() {
        return context;
    }

    public Integer getSubChannel() {
        return subChannel;
    }

    public String getSignKey() {
        return signKey;
    }
}
