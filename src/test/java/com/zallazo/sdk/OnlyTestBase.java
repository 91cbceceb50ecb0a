package com.zallazo.sdk;

import android.app.Activity;

import com.wx.StubData;
import com.wx.example.Player;
import com.zallazo.sdk.base.DefaultOnlySDKListener;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the SDK against the stand-in server (stubs/data/only) and waits for its threads. */
abstract class OnlyTestBase {
    /**
     * This runs once per test object, so each test gets a fresh activity.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<Integer> results = new ArrayList<>();

    void init() {
        // Clearing lets a second init in the same test, as in OnlyUpdateTest, wait for its own
        // result.
        results.clear();
        OnlySDK.getInstance().init(activity, new DefaultOnlySDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code);
            }
        });
    }

    void initAnswered() {
        init();
        // This waits for the first onResult of any code, not only success.
        Player.waitUntil(() -> !results.isEmpty());
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /** The stand-in server's data file only/name says `to` instead of `from` until closed. */
    static StubData withData(String name, String from, String to) throws Exception {
        // The file is read relative to the working directory. Every occurrence of `from` is
        // replaced, and if `from` is absent the data is unchanged.
        return StubData.swap("only/" + name, Files.readString(Path.of("stubs/data/only", name)).replace(from, to));
    }
}
