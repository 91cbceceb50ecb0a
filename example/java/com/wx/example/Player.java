package com.wx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.*;
import android.view.View;
import android.widget.TextView;

import com.zallazo.sdk.download.OnlyDownLoadService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the player does on screen under Robolectric: answers the permission prompt, types and
 * presses; and waiting for the SDK's background work to come back to the main thread.
 */
public class Player {

    /**
     * Polls done and runs the main looper between checks, so callbacks posted from background
     * threads get delivered. Throws AssertionError after 20 seconds.
     */
    public static void waitUntil(BooleanSupplier done) {
        // A 20 ms sleep between polls lets the background threads move on.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Answers the latest permission request as the user would, with the same result for every
     * permission asked.
     */
    public static void answerPermission(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity(); // the system's permission prompt
        // The permission is granted in the package manager before the callback, so a check made
        // inside the callback already sees it.
        if (grant) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Opens the game itself, answering its permission prompt.
     */
    public static ActivityController<GameActivity> openGame(boolean grant) {
        // setup() runs the create, start and resume steps, so the game's permission request has
        // already been made.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        answerPermission(game.get(), grant);
        return game;
    }

    /**
     * Opens the game from its launcher, allowing the permission, and waits for its init answer.
     */
    public static GameActivity startGame() {
        // The launcher asks for the permission and opens the game only afterwards, so the started
        // activity is waited for.
        DemoSplashActivity splash = Robolectric.buildActivity(DemoSplashActivity.class).setup().get();
        answerPermission(splash, true);
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        System.out.println("[player] the launcher opened " + opened.getComponent().getClassName());
        // The game is built from the launcher's intent, so it gets whatever extras the launcher
        // put there.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, opened).setup().get();
        // Returns once the first answer, init, has arrived.
        waitUntil(() -> !game.results.isEmpty());
        return game;
    }

    public static View view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id", "com.wx.sdk"));
    }

    /**
     * The dialog on screen that holds the named view.
     */
    public static Dialog dialogWith(String name) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so if several dialogs hold the view, the one shown last wins.
        // Returns null when no showing dialog holds it.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && view(dialogs.get(i), name) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Android's part for the download service the SDK started: runs it, handing each report to
     * the main thread as Android does (Robolectric's ResultReceiver would answer on the service's).
     */
    public static ServiceController<OnlyDownLoadService> runDownload(Intent service) {
        ResultReceiver sdk = service.getParcelableExtra("receiver");
        Handler main = new Handler(Looper.getMainLooper());
        // The SDK's receiver is swapped for one that reposts each report to the main looper;
        // waitUntil's idle then delivers them.
        service.putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                System.out.println("[android] download report: code=" + code + " progress=" + data.getInt("progress"));
                main.post(() -> sdk.send(code, data));
            }
        });
        // startCommand(0, 1): no flags, start id 1.
        return Robolectric.buildService(OnlyDownLoadService.class, service).create().startCommand(0, 1);
    }

    /**
     * Asks the stand-in server directly (a POST when a form is given), as the runner and tests
     * look at what it received.
     */
    public static String askServer(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        if (form != null) {
            // setDoOutput makes the request a POST; the form goes in the body as UTF-8.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Types an account and password into the login dialog on screen and presses login.
     */
    public static void login(String account, String password) {
        // The dialog is found by its login button; both fields are filled before the press.
        Dialog dialog = dialogWith("p_login_btn");
        ((TextView) view(dialog, "p_login_account")).setText(account);
        ((TextView) view(dialog, "p_login_password")).setText(password);
        view(dialog, "p_login_btn").performClick();
    }
}
