/*
 * Tests the update prompt shown after init: OK starts a download service whose intent
 * Player.runDownload carries out. A file whose MD5 matches the device reply is then opened with an
 * ACTION_VIEW content URI. A mismatched download is deleted without installing, and update type 1
 * hides the second button.
 */
package com.zallazo.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.wx.StubData;
import com.wx.example.Player;
import com.zallazo.sdk.download.OnlyDownLoadHelper;
import com.zallazo.sdk.utils.ResourceHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OnlyUpdateTest extends OnlyTestBase {

    View button(String name) {
        // Buttons are looked up by resource name in whichever dialog was shown last, so the update
        // prompt must be the latest one.
        return ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getIdentifier(activity, "R.id." + name));
    }

    /** Answers the update prompt with OK; returns the service intent the SDK started, if any. */
    Intent accept() {
        button("only_core_positive").performClick();
        return shadowOf(activity).getNextStartedService();
    }

    @Test
    public void acceptedUpdateDownloadsAndInstalls() {
        initAnswered();
        Player.runDownload(accept());
        Player.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // FileProvider maps the external files dir to external_files, so this is
        // onlyDl/only_temp.apk under that dir.
        assertEquals("content://com.wx.sdk.fileprovider/external_files/onlyDl/only_temp.apk",
                install.getData().toString());
        // the file is there now with the right MD5: the next update installs it at once
        initAnswered();
        assertNull(accept());
        assertEquals(install.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void wrongMd5DeletesDownload() throws Exception {
        initAnswered();
        // The device reply already carried the MD5 of the old file, so serving changed content
        // makes the download fail its check.
        try (StubData changed = withData("only_update.apk", "version 2", "version 3")) {
            Player.runDownload(accept());
            Player.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertFalse(new File(OnlyDownLoadHelper.getInstance().getPluginTempApk()).exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateShowsOneButton() throws Exception {
        // The update type only matters for the reply read during init, so the data can be restored
        // before the buttons are checked.
        try (StubData forced = withData("only.properties", "updateType=2", "updateType=1")) {
            initAnswered();
        }
        assertEquals(View.GONE, button("only_core_negtive").getVisibility());
        assertEquals(View.VISIBLE, button("only_core_positive").getVisibility());
    }
}
