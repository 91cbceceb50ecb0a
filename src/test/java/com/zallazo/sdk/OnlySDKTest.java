/*
 * Tests OnlySDK init and the calls after it; OnlyTestBase starts the SDK and collects each
 * onResult code in results. A signed device reply must give code 1, the game URL and XSwitch 1,
 * and an unknown appId must give no result. OnlyAdvertise must reach the configured plugin, or do
 * nothing when none is loaded.
 */
package com.zallazo.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wx.StubData;
import com.wx.example.Player;
import com.zallazo.sdk.analytics.OnlyUserLog;
import com.zallazo.sdk.base.PluginFactory;
import com.zallazo.sdk.platform.OnlyPlatform;
import com.zallazo.sdk.plugin.OnlyAdvertise;
import com.zallazo.sdk.utils.XGUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnlySDKTest extends OnlyTestBase {

    @Test
    public void deviceReplyAnswersInit() {
        // Reset first so the asserts below can only pass if the reply set these values.
        XGUtils.XSwitch = 0;
        OnlyPlatform.getInstance().setH5gameUrl(null);
        initAnswered();
        assertEquals(List.of(1), results);
        assertEquals("https://h5.game.example/play/1001", OnlyPlatform.getInstance().getH5gameUrl());
        assertEquals(1, XGUtils.XSwitch);
    }

    @Test
    public void failedDeviceReplyGivesNoResult() throws Exception {
        // The server's data file then names appId 1002, so the SDK's requests carry an unknown
        // appId and get code 0, which the log wait confirms.
        try (StubData unknownApp = withData("only.properties", "appId=1001", "appId=1002")) {
            init();
            Player.waitUntil(() -> logged("OnlySDK", "The result is {\"code\":0"));
        }
        // Gives any late callback time to post and then runs the main looper, so an onResult after
        // the code-0 reply would show up in results.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    @Test
    public void roleLogIsSubmitted() {
        initAnswered();
        OnlyUserLog log = new OnlyUserLog();
        log.setRoleID("r1");
        log.setOpType(2);
        OnlySDK.getInstance().submitUserLog(log);
        Player.waitUntil(() -> logged("OnlySDK", "submit user info success"));
    }

    @Test
    public void advertiseReachesConfiguredPlugin() {
        initAnswered();
        OnlyAdvertise ad = OnlyAdvertise.getInstance();
        assertTrue(ad.isSupport("showVideo"));
        ad.initAd();
        ad.showBanner(1, 2);
        ad.showVideo(1, "p1");
        ad.showSplash(1);
        ad.loadVideo(new AdvertiseEntity());
        // One LogAdvertise line per call, in call order and with its arguments, shows that each
        // call reached the plugin; isSupport arrives as isSupportMethod.
        assertEquals(List.of("isSupportMethod showVideo", "initAd", "showBanner loadMsg=1 position=2",
                "showVideo loadMsg=1 placementId=p1", "showSplash loadMsg=1", "loadVideo"),
                ShadowLog.getLogsForTag("LogAdvertise").stream().map(l -> l.msg).collect(Collectors.toList()));
    }

    @Test
    public void noPluginConfiguredMakesAdvertiseNoOp() {
        PluginFactory.getInstance().loadPluginInfo(null);
        OnlyAdvertise ad = OnlyAdvertise.getInstance();
        ad.init();
        assertFalse(ad.isSupport("showBanner"));
        ad.showBanner(1, 2);
        assertTrue(ShadowLog.getLogsForTag("LogAdvertise").isEmpty());
    }
}
