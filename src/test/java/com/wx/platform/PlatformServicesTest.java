/*
 * Drives the example game's payment, exit, role-data and share calls through WXCommPlatform and
 * checks what each call reports back to the game. Every test starts after the init answer, so a
 * call's own answer is number 2 and a second call's answer is number 3. Payment opens PWebActivity
 * with a WebView. Closing that page, through its back button or through the page's JavaScript
 * bridge, settles the order according to whether the server has it marked as paid.
 */
package com.wx.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.wx.GameTest;
import com.wx.example.Player;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.sdk.base.PBaseActivity;
import com.wx.sdk.web.PWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformServicesTest extends GameTest {

    private WebView openPayPage(String order) {
        WXPayInfo payInfo = new WXPayInfo();
        payInfo.setOrderId(order);
        // The price 650 shows up in the loaded page URL as money=6, as the first test asserts.
        payInfo.setPrice(650);
        payInfo.setProductId("p60");
        payInfo.setProductName("60钻石");
        WXCommPlatform.getInstance().pay(game, payInfo, game);
        // pay only starts an intent, so the test builds the started activity itself to reach its
        // WebView.
        PWebActivity page = Robolectric.buildActivity(PWebActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        return page.findViewById(id("p_webview_wv"));
    }

    private boolean baiduLogged(String action) {
        return ShadowLog.getLogsForTag("BaiduAction").stream().anyMatch(log -> log.msg.equals("logAction " + action));
    }

    @Test
    public void unpaidOrderAnswersPayFailureWhenThePageIsClosed() {
        WebView page = openPayPage("unpaid-1");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("order=unpaid-1&money=6&"));
        page.getRootView().findViewById(id("p_webview_back")).performClick();
        assertEquals("pay failure: unpaid-1 订单未支付", answer(2));
    }

    @Test
    public void paidOrderAnswersPaySuccessWhenThePageClosesItself() throws Exception {
        // Marks the order as paid on the server before the page opens, so closing the page reports
        // success.
        Player.askServer("/test/paid", "order=paid-1");
        WebView page = openPayPage("paid-1");
        ((PBaseActivity.WebJsInterface) shadowOf(page).getJavascriptInterface("WXJsCallBack")).closewebview();
        assertEquals("pay success: paid-1", answer(2));
        assertTrue(baiduLogged("PURCHASE"));
    }

    @Test
    public void exitAsksThePlayer() {
        WXCommPlatform.getInstance().exit(game, game);
        // The first dialog is confirmed and the second declined, which gives answers 2 and 3.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("exit confirmed", answer(2));
        WXCommPlatform.getInstance().exit(game, game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("exit declined", answer(3));
    }

    @Test
    public void roleDataReachesTheServerWithTheBaiduEvents() throws Exception {
        SubmitData role = new SubmitData();
        role.setType(SubmitData.TYPE_CREATE_ROLE);
        role.setRoleId("role-" + System.nanoTime());
        WXCommPlatform.getInstance().submitRoleData(game, role);
        role.setType(SubmitData.TYPE_LEVEL_UP);
        WXCommPlatform.getInstance().submitRoleData(game, role);
        assertTrue(baiduLogged("CREATE_ROLE") && baiduLogged("UPGRADE"));
        Player.waitUntil(() -> {
            try {
                // Splitting on the role id gives three pieces when the id occurs twice, once per
                // submitted event. The nanoTime-based id keeps rows from earlier runs from
                // matching.
                return Player.askServer("/data/roles", null).split(role.getRoleId()).length == 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void shareAnswersTheServersReply() {
        WXCommPlatform.getInstance().share(game, "share2026", "b1", "ad1", "100", "extra", game);
        assertEquals("share success: 分享成功", answer(2));
        WXCommPlatform.getInstance().share(game, "unknown", "b1", "ad1", "100", "extra", game);
        assertEquals("share failure: 活动不存在", answer(3));
    }
}
