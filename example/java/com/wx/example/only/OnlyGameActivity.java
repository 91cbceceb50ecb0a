/*
 * Starts the SDK from onCreate and reacts inside its listener. Init code 1 triggers a role log
 * submission followed by a banner request; any other code is only printed. Ad results are printed
 * as they come.
 */
package com.wx.example.only;

import android.app.Activity;
import android.os.Bundle;

import com.zallazo.sdk.OnlySDK;
import com.zallazo.sdk.analytics.OnlyUserLog;
import com.zallazo.sdk.base.DefaultOnlySDKListener;
import com.zallazo.sdk.plugin.OnlyAdvertise;

/** The game's part: start the SDK, and once it answers, report the role and show a banner. */
public class OnlyGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OnlySDK.getInstance().init(this, new DefaultOnlySDKListener() {
            @Override
            public void onResult(int code, String msg) {
                System.out.println("init result: code=" + code + " msg=" + msg);
                // Only code 1 moves on; any other init code leaves the SDK with no user data and
                // no banner.
                if (code == 1) {
                    OnlyUserLog log = new OnlyUserLog();
                    log.setUserID("10086");
                    log.setServerID("s1");
                    log.setServerName("Server 1");
                    log.setRoleID("r-7");
                    log.setRoleName("Hero");
                    log.setRoleLevel("1");
                    log.setOpType(1);
                    // The creation time is in whole seconds: 1234567 ms becomes 1234 after the
                    // integer division.
                    log.setRoleCreateTime(System.currentTimeMillis() / 1000);
                    OnlySDK.getInstance().submitUserLog(log);
                    OnlyAdvertise.getInstance().showBanner(1, 0);
                }
            }

            @Override
            public void onAdResult(int code, String msg) {
                System.out.println("ad result: code=" + code + " msg=" + msg);
            }
        });
    }
}
