package com.baidu.mobads.action;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the ad-attribution SDK's BaiduAction, which reports user actions to an
 * attribution service that cannot be had here: it logs what it is given under the tag
 * "BaiduAction".
 */
public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void init(Application application, int appId, String secretKey) {
        Log.i(TAG, "init " + appId);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void logAction(String action) {
        Log.i(TAG, "logAction " + action);
    }
}
