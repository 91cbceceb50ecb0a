/*
 * Tests initialisation and launching of the example game without the shared base class, so each
 * test chooses whether permission is granted. Each test also chooses which server data files to
 * swap first. StubData replaces a file under stubs/data only for its try block. Deleting
 * config/1001.txt leaves no readable config, and writing launch_switch.txt flips the launcher's
 * target. Answers the game receives are read from its results list in order.
 */
package com.wx.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.wx.StubData;
import com.wx.common.tools.SpTools;
import com.wx.example.*;
import com.wx.platform.callback.WXActivityListener;
import com.wx.platform.config.UrlConfig;
import com.wx.platform.control.WXControlCenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXCommPlatformTest {

    private ActivityController<GameActivity> controller;

    /**
     * The controller is kept in a field so that closeGame can destroy whatever activity the test
     * opened.
     */
    private GameActivity openGame(boolean grant) {
        controller = Player.openGame(grant);
        return controller.get();
    }

    @After
    public void closeGame() {
        // closeGame runs after every test, including launcher tests that never open the game and
        // so leave the field null.
        if (controller != null) {
            controller.destroy();
        }
    }

    private String launch() {
        DemoSplashActivity splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
        Player.answerPermission(splash, true);
        // The splash finishes only after initialisation ends, and its next started activity shows
        // where the launcher went.
        Player.waitUntil(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    // The primary config host is down (nothing listens there), so every init reads the backup.
    @Test
    public void initReadsTheConfigFromTheBackupHostAndInitsTheChannel() {
        GameActivity game = openGame(true);
        Player.waitUntil(() -> !game.results.isEmpty());
        assertEquals("init success", game.results.get(0));
        assertTrue(RuntimeEnvironment.getApplication() instanceof WXApplication);
        assertEquals("http://127.0.0.1:18080/general/", UrlConfig.generalUrl);
        // Besides the in-memory general URL, the config's fcm address must also be persisted
        // through SpTools.
        assertEquals("http://127.0.0.1:18080/fcm/", SpTools.getInstance().getString("fcm_url"));
        assertTrue(ShadowLog.getLogsForTag("BaiduAction").stream().anyMatch(log -> log.msg.equals("init 12345")));
    }

    @Test
    public void permissionDeniedForGoodFailsInitAfterTheSettingsScreen() {
        GameActivity game = openGame(false);
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Cancelling the settings screen is what turns the permanently denied permission into the
        // single init failure.
        shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("init failure: 权限授权失败"), game.results);
    }

    @Test
    public void bothHostsDownShowsTheRetryDialogWhoseOkRetries() throws Exception {
        GameActivity game;
        try (StubData missing = StubData.swap("config/1001.txt", null)) {
            game = openGame(true);
            // The game is awaited inside the try, so the failure happens while the config file is
            // still missing.
            Player.waitUntil(() -> !game.results.isEmpty());
        }
        assertEquals("init failure: 当前网络连接失败", game.results.get(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Player.waitUntil(() -> game.results.contains("init success"));
    }

    @Test
    public void malformedConfigFailsInit() throws Exception {
        try (StubData malformed = StubData.swap("config/1001.txt", "{\"url_address\":{}}")) {
            GameActivity game = openGame(true);
            Player.waitUntil(() -> !game.results.isEmpty());
            assertEquals(List.of("init failure: 当前网络连接失败"), game.results);
            // A malformed config shows the same retry dialog, which is still open when the test
            // ends.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void launcherOpensTheMainActivityWhenTheSwitchIsOn() {
        assertEquals(GameActivity.class.getName(), launch());
    }

    @Test
    public void launcherOpensTheOtherActivityWhenTheSwitchIsOff() throws Exception {
        try (StubData off = StubData.swap("launch_switch.txt", "false")) {
            assertEquals(LiteActivity.class.getName(), launch());
        }
    }

    @Test
    public void launcherShowsAToastWhenInitFails() throws Exception {
        DemoSplashActivity splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
        Player.answerPermission(splash, false);
        // Cancelling the settings screen after the denial is what makes the splash show its toast.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("初始化失败,请重新启动", ShadowToast.getTextOfLatestToast());
        // Clearing recorded toasts lets the following wait see only the toast caused by the
        // missing config.
        ShadowToast.reset();
        try (StubData missing = StubData.swap("config/1001.txt", null)) {
            splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
            Player.answerPermission(splash, true);
            Player.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        assertEquals("初始化失败,请重新启动", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleAndResultsReachTheChannelListener() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        // onLaunchCreate loads the channel settings, whose play800_aid must read 1001, the same
        // number as the config file name.
        WXCommPlatform.getInstance().onLaunchCreate(controller.get());
        assertEquals("1001", WXControlCenter.getInstance().getWxSetting().getString("play800_aid"));
        List<String> calls = new ArrayList<>();
        // A dynamic proxy records each listener method's name in call order, so no hand-written
        // listener is needed.
        WXControlCenter.getInstance().setActivityListener((WXActivityListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {WXActivityListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        Player.answerPermission(controller.get(), true);
        controller.pause().stop().restart().resume().newIntent(new Intent())
                .configurationChange(new Configuration()).saveInstanceState(new Bundle()).destroy();
        // The activity is already destroyed here, so the field is cleared to keep closeGame from
        // destroying it again.
        controller = null;
        assertEquals(List.of("onRequestPermissionsResult", "onPause", "onStop", "onRestart", "onStart", "onResume",
                "onNewIntent", "onConfigurationChanged", "onSaveInstanceState", "onDestroy"), calls);
    }
}
