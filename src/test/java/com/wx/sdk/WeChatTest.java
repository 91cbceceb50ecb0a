/*
 * Tests WeChat login and bind through the WeChatApp helper, which installs the client and answers
 * its login with a code, or with null for a cancelled login. Without the client, both actions only
 * show a toast and nothing reaches the game.
 */
package com.wx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wx.GameTest;
import com.wx.example.Player;
import com.wx.example.WeChatApp;
import com.wx.platform.WXCommPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeChatTest extends GameTest {

    private void pressWeChat() {
        Player.view(Player.dialogWith("p_login_wx"), "p_login_wx").performClick();
    }

    private void nothingReachedTheGame() {
        // Runs pending main-thread work so that any late answer would already be in the results
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("init success"), game.results);
        assertNotNull(Player.dialogWith("p_login_wx"));
    }

    @Test
    public void weChatButtonLogsInWithWeChatsCode() {
        WeChatApp.install();
        pressWeChat();
        WeChatApp.answerLogin("demo_code");
        // The expected user name is wx_ followed by the code that was sent.
        assertEquals("login success: uid=10004 userName=wx_demo_code", answer(2));
    }

    @Test
    public void withoutWeChatTheButtonAndBindOnlyToast() {
        pressWeChat();
        WXCommPlatform.getInstance().bind(game);
        // One toast comes from the button and one from bind.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请安装最新版本的微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        nothingReachedTheGame();
    }

    @Test
    public void cancelledInWeChatShowsTheFailureInTheDialog() {
        WeChatApp.install();
        pressWeChat();
        // A null answer is a cancelled login: nothing reaches the game, and the dialog stays open
        // with the failure message.
        WeChatApp.answerLogin(null);
        nothingReachedTheGame();
        assertEquals("微信登录失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void bindAnswersWeChatsCodeOrItsFailure() {
        WeChatApp.install();
        WXCommPlatform.getInstance().bind(game);
        WeChatApp.answerLogin("bind_code");
        assertEquals("bind success: bind_code", answer(2));
        WXCommPlatform.getInstance().bind(game);
        // The same null answer during bind reaches the game as a bind failure.
        WeChatApp.answerLogin(null);
        assertEquals("bind failure: 微信登录失败", answer(3));
    }
}
