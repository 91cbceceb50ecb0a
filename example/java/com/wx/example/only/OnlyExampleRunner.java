/*
 * Runs OnlyGameActivity once and follows the SDK's progress only through Robolectric's captured
 * logs and its records of started components. It waits for the "submit user info" log, then taps
 * the positive button of the update dialog. Next it runs the download service the SDK starts, and
 * waits until that service has stopped itself and an install activity has been requested.
 */
package com.wx.example.only;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wx.example.Player;
import com.zallazo.sdk.download.OnlyDownLoadService;
import com.zallazo.sdk.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the game against the stand-in server: mvn test -Dtest=OnlyExampleRunner. Plays the player
 * (accepts the update prompt) and Android (runs the download service the SDK started).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlyExampleRunner {

    @Test
    public void run() {
        OnlyGameActivity game = Robolectric.buildActivity(OnlyGameActivity.class).setup().get();
        Player.waitUntil(() -> ShadowLog.getLogsForTag("OnlySDK").stream().anyMatch(l -> l.msg.startsWith("submit user info")));
        ShadowLog.getLogsForTag("OnlySDK").stream().filter(l -> l.msg.contains("The result is"))
                .forEach(l -> System.out.println("statistics reply: " + l.msg.substring(l.msg.indexOf("The result is") + 14)));

        System.out.println("update prompt: accepted");
        ShadowDialog.getLatestDialog().findViewById(
                ResourceHelper.getIdentifier(game, "R.id.only_core_positive")).performClick();
        // runDownload hands each download report to the main thread, so the SDK receives them
        // there.
        ServiceController<OnlyDownLoadService> download = Player.runDownload(shadowOf(game).getNextStartedService());
        // Waits for both the install request and the service's own stop, so the destroy below runs
        // only on a finished download.
        Player.waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null && shadowOf(download.get()).isStoppedBySelf());
        download.destroy(); // as Android does with a service that stopped itself
        Intent install = shadowOf(game).getNextStartedActivity();
        System.out.println("install intent: " + install.getAction() + " " + install.getData() + " " + install.getType());

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogAdvertise")) {
            System.out.println("ad plugin: " + item.msg);
        }
    }
}
