/*
 * Drives one scripted session of GameActivity under Robolectric, in this order: login, the
 * floating windows, role submission, payment, sharing and exit. Each platform call answers the
 * game through its listeners, which append to game.results. waitAnswers pumps the main looper
 * until that list reaches a running total, so the totals 2 to 7 assume exactly one new answer per
 * step. Views inside the SDK's dialogs and windows are found by resource name in the com.wx.sdk
 * package.
 */
package com.wx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.wx.platform.WXCommPlatform;
import com.wx.platform.model.SubmitData;
import com.wx.platform.model.WXPayInfo;
import com.wx.sdk.custom.Buoy;
import com.wx.sdk.web.PWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * Plays the example game under Robolectric against the stand-in server, printing what the game
 * gets back ([game]) and what the player does and sees ([player]). Run: mvn test -Dtest=ExampleRunner
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    private GameActivity game;

    /**
     * Waits for a total of at least count answers, not count new ones; Player.waitUntil fails with
     * an AssertionError once its time limit passes.
     */
    private void waitAnswers(int count) {
        Player.waitUntil(() -> game.results.size() >= count);
    }

    /**
     * getIdentifier returns 0 for an unknown name, so findViewById with the result finds nothing
     * and returns null.
     */
    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", "com.wx.sdk");
    }

    @Test
    public void play() throws Exception {
        // startGame returns once the first answer is in, so results holds one entry here: the init
        // outcome.
        game = Player.startGame();

        System.out.println("[player] logs in through WeChat");
        // The package is installed before the click, so it is already in place when the login
        // request goes out to WeChat.
        WeChatApp.install();
        Player.view(Player.dialogWith("p_login_wx"), "p_login_wx").performClick();
        // Answering with a code starts WXEntryActivity, which leads to the second answer the wait
        // below counts.
        WeChatApp.answerLogin("demo_code");
        waitAnswers(2);

        // A second login call brings up the account dialog that Player.login fills in; its result
        // is the third answer.
        WXCommPlatform.getInstance().login(game, game);
        System.out.println("[player] types demo / 123456 into the login dialog");
        Player.login("demo", "123456");
        waitAnswers(3);
        System.out.println("[player] the game logs in again: the remembered account is used");
        WXCommPlatform.getInstance().login(game, game);
        waitAnswers(4);

        // Lists every view Robolectric's window manager holds for the game. The buoy is told apart
        // by its type, and the notice by holding a p_notice_roll view.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
        Buoy buoy = null;
        for (View window : windows) {
            if (window instanceof Buoy) {
                buoy = (Buoy) window;
                System.out.println("[player] sees a buoy");
            } else if (window.findViewById(id("p_notice_roll")) != null) {
                System.out.println("[player] sees the notice: " + ((TextView) window.findViewById(id("p_notice_roll"))).getText());
            }
        }
        // A down and then an up at the same point (5, 5) make a tap. If no Buoy window was found,
        // buoy is still null and this line throws NullPointerException.
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        buoy.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        System.out.println("[player] taps a buoy, which opens " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));

        // submitRoleData takes no listener, so results cannot show it. Instead the server's
        // /data/roles listing is polled until it is non-empty.
        SubmitData role = new SubmitData();
        role.setType(SubmitData.TYPE_CREATE_ROLE);
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("1");
        role.setServerId("s1");
        role.setServerName("一区");
        WXCommPlatform.getInstance().submitRoleData(game, role);
        Player.waitUntil(() -> {
            try {
                return !Player.askServer("/data/roles", null).isEmpty();
            } catch (Exception e) {
                // askServer throws IOException, which a BooleanSupplier cannot declare, so it is
                // wrapped here.
                throw new AssertionError(e);
            }
        });
        System.out.println("[player] the stand-in received the role data: " + Player.askServer("/data/roles", null));

        WXPayInfo payInfo = new WXPayInfo();
        // The time suffix gives each run a new order id.
        payInfo.setOrderId("order-" + System.currentTimeMillis());
        payInfo.setPrice(600);
        payInfo.setProductId("p60");
        payInfo.setProductName("60钻石");
        payInfo.setRoleId("r1");
        payInfo.setRoleName("勇者");
        payInfo.setServerId("s1");
        WXCommPlatform.getInstance().pay(game, payInfo, game);
        // pay starts an activity instead of answering at once. Robolectric only records the
        // intent, so the page is built from it by hand.
        Intent pay = shadowOf(game).getNextStartedActivity();
        PWebActivity page = Robolectric.buildActivity(PWebActivity.class, pay).setup().get();
        System.out.println("[player] sees the pay page " + shadowOf((WebView) page.findViewById(id("p_webview_wv"))).getLastLoadedUrl()
                + " and closes it without paying");
        // Leaving the page through its back button without paying gives the fifth answer, through
        // the pay listener.
        page.findViewById(id("p_webview_back")).performClick();
        waitAnswers(5);

        // The share answer arrives through the share listener as the sixth result; one of the six
        // arguments is empty.
        WXCommPlatform.getInstance().share(game, "share2026", "b1", "ad1", "100", "", game);
        waitAnswers(6);

        WXCommPlatform.getInstance().exit(game, game);
        System.out.println("[player] confirms the exit dialog");
        // Pressing the positive button of the latest alert dialog confirms the exit and gives the
        // seventh answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitAnswers(7);
    }
}
