package com.zallazo.sdk.base;

import com.zallazo.sdk.log.Log;

import org.json.JSONObject;

/** Builds the plugin class that only_config.json names for a plugin type (see Constants). */
public class PluginFactory {
    /**
     * Built on first use without a lock.
     */
    private static PluginFactory instance = null;
    private JSONObject plugins;

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    /** The config's "plugins" object: type -> class name; null when none is configured. */
    public void loadPluginInfo(JSONObject plugins) {
        this.plugins = plugins;
    }

    public Object initPlugin(int type) {
        // Gives null both when no plugins object was loaded and when the type is not listed.
        String name = plugins == null ? null : plugins.optString(String.valueOf(type), null);
        if (name == null) {
            return null;
        }
        try {
            // A new instance on each call; the class needs a no-argument constructor this package
            // can reach, or null is logged and returned.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("OnlySDK", "init plugin " + name + " failed: " + e);
            return null;
        }
    }
}
