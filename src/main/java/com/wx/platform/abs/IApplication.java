/*
 * The application hooks a channel implements; WXApplication calls each one after the matching
 * framework method.
 */
package com.wx.platform.abs;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplication {
    void onCreate(Application application);

    void attachBaseContext(Context base);

    void onConfigurationChanged(Configuration configuration);
}
