/*
 * Forwards the application's attach, create and configuration hooks to a single
 * ChannelApplication, each one after the framework's own handling.
 */
package com.wx.platform;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wx.channel.ChannelApplication;
import com.wx.common.tools.SpTools;
import com.wx.platform.abs.IApplication;

/**
 * The game's Application (named in the manifest): forwards the application hooks to the
 * channel.
 */
public class WXApplication extends Application {
    /**
     * Created along with the Application object, so it exists before attachBaseContext, the
     * earliest hook.
     */
    private final IApplication channelApplication = new ChannelApplication();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        channelApplication.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SpTools gets its context before the channel's onCreate runs, so stored values can be
        // read from there.
        SpTools.init(this);
        channelApplication.onCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        channelApplication.onConfigurationChanged(newConfig);
    }
}
