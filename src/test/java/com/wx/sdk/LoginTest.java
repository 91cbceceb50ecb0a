/*
 * Tests the login dialog and account features against the game's answers: password login,
 * remembered-account login, cancelling, the saved-account list and real-name checks. It also
 * covers the logout, switch and play-time-over callbacks. realName waits for the identity dialog,
 * fills in a fixed name and the given ID number, and submits the form. Answer 1 is always the init
 * success from the base class.
 */
package com.wx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.GameTest;
import com.wx.example.Player;
import com.wx.platform.WXCommPlatform;
import com.wx.platform.control.WXCallCenter;
import com.wx.sdk.common.UserDbManager;
import com.wx.sdk.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends GameTest {

    private void realName(String idcard) {
        // The identity dialog may appear only after a server round trip, so it is awaited before
        // being looked up.
        Player.waitUntil(() -> Player.dialogWith("p_auth_submit") != null);
        Dialog dialog = Player.dialogWith("p_auth_submit");
        ((TextView) Player.view(dialog, "p_auth_name")).setText("张三");
        ((TextView) Player.view(dialog, "p_auth_idcard")).setText(idcard);
        Player.view(dialog, "p_auth_submit").performClick();
    }

    @Test
    public void loginThroughTheDialogThenAutomaticallyWithTheRememberedAccount() {
        Player.login("demo", "123456");
        assertEquals("login success: uid=10001 userName=demo", answer(2));
        // This second login involves no dialog input and must succeed with the remembered account.
        WXCommPlatform.getInstance().login(game, game);
        assertEquals("login success: uid=10001 userName=demo", answer(3));
        // REGISTER must be logged exactly once across both logins, so the automatic login must not
        // log it again.
        assertEquals(1, ShadowLog.getLogsForTag("BaiduAction").stream()
                .filter(log -> log.msg.equals("logAction REGISTER")).count());
    }

    @Test
    public void wrongPasswordOrEmptyFieldFailsTheLogin() {
        Player.login("demo", "654321");
        assertEquals("login failure: 密码错误", answer(2));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A fresh login call opens the dialog again for the empty-password attempt.
        WXCommPlatform.getInstance().login(game, game);
        Player.login("demo", "");
        assertEquals("login failure: 账号或密码不能为空", answer(3));
    }

    @Test
    public void titleClickCancelsTheLogin() {
        Player.view(Player.dialogWith("p_title_ll"), "p_title_ll").performClick();
        assertEquals("login failure: 取消登录", answer(2));
    }

    @Test
    public void savedAccountPickedFillsTheDialogAndItsCloseIconDeletesIt() {
        // Two accounts are saved so that deleting one leaves exactly one behind.
        for (String uid : new String[] {"10001", "10003"}) {
            UserInfo info = new UserInfo();
            info.setUid(uid);
            info.setAccount("player" + uid);
            UserDbManager.getInstance().saveAccount(info);
        }
        Dialog dialog = Player.dialogWith("p_login_arrow");
        Player.view(dialog, "p_login_arrow").performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id("p_account_list"));
        // The popup's adapter builds row 0 on demand. Its text is the account that clicking the
        // row copies into the dialog.
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(
                id("p_account_list_item_tv"));
        String picked = row.getText().toString();
        ((View) row.getParent()).performClick();
        assertEquals(picked, ((TextView) Player.view(dialog, "p_login_account")).getText().toString());

        Player.view(dialog, "p_login_arrow").performClick();
        // Reopening the popup and pressing row 0's close icon removes that row's account, the one
        // picked above, from the stored accounts.
        list.getAdapter().getView(0, null, list).findViewById(
                id("p_account_list_item_close")).performClick();
        List<UserInfo> left = UserDbManager.getInstance().getAccounts();
        assertEquals(1, left.size());
        assertFalse(left.get(0).getAccount().equals(picked));
    }

    @Test
    public void realNameAskedAtLoginCompletesTheLoginWhetherPassedOrCancelled() {
        Player.login("newbie", "123456");
        Player.waitUntil(() -> Player.dialogWith("p_auth_close") != null);
        // The newbie account triggers the identity dialog, and closing it still lets answer 2
        // arrive as a success.
        Player.view(Player.dialogWith("p_auth_close"), "p_auth_close").performClick();
        assertEquals("login success: uid=10002 userName=newbie", answer(2));
        WXCommPlatform.getInstance().login(game, game);
        Player.login("newbie", "123456");
        // This ID number passes the check, so the second login also ends in success.
        realName("11010519491231002X");
        assertEquals("login success: uid=10002 userName=newbie", answer(3));
    }

    @Test
    public void authenticateChecksTheLoggedInUser() {
        Player.login("demo", "123456");
        answer(2);
        WXCommPlatform.getInstance().authenticate(game);
        // This number differs from the accepted one only in its last character. It is rejected
        // with an error alert, and the identity dialog stays open.
        realName("110105194912310021");
        Player.waitUntil(() -> "身份信息有误".equals(
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertTrue(Player.dialogWith("p_auth_submit").isShowing());
        realName("11010519491231002X");
        assertEquals("real-name success: 0", answer(3));
    }

    @Test
    public void logoutSwitchAndPlayTimeOverReachTheGame() {
        WXCommPlatform.getInstance().logout(game, game);
        WXCommPlatform.getInstance().switchAccount(game, game);
        WXCallCenter.getInstance().onTimeOver();
        // No login precedes these calls, so their answers follow init directly. The switch and
        // account-event answers carry 10 followed by a trailing space.
        assertEquals(List.of("init success", "logout success", "switch account: 10 ", "account event: 10 ",
                "play time over"), game.results);
    }
}
