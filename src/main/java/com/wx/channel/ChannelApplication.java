/*
 * Implements the IApplication lifecycle hooks with empty bodies, so application creation,
 * base-context attach and configuration changes trigger no work here.
 */
package com.wx.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.wx.platform.abs.IApplication;

public class ChannelApplication implements IApplication {
    @Override
    public void onCreate(Application application) {
    }

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }
}
