/*
 * Tests the floating buoys, the rolling notice and the play-time limit shown after login. It reads
 * the window manager's attached views to see what is on screen. touch sends a single MotionEvent
 * at the given coordinates.
 */
package com.wx.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import com.wx.GameTest;
import com.wx.example.Player;
import com.wx.sdk.common.BuoyManager;
import com.wx.sdk.custom.Buoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest extends GameTest {

    private List<View> onScreen() {
        return ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews();
    }

    private Buoy buoy() {
        // BuoyManager's getter is called afresh each time, so after destroy it hands back a
        // different Buoy.
        return BuoyManager.getInstance().getBuoy(game, null);
    }

    private void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void login(String account) {
        Player.login(account, "123456");
        answer(2);
    }

    @Test
    public void buoysFollowTheGameAndOpenTheirPages() {
        login("demo");
        Buoy cash = BuoyManager.getInstance().getCashBuoy(game, null);
        assertTrue(onScreen().contains(buoy()) && onScreen().contains(cash));
        // A down and an up with no movement count as a tap, which starts the user page for uid
        // 10001.
        touch(buoy(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(buoy(), MotionEvent.ACTION_UP, 5, 5);
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").contains("/platform/user?uid=10001"));
        touch(cash, MotionEvent.ACTION_DOWN, 5, 5);
        touch(cash, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("url").contains("/platform/cash?uid=10001"));
        controller.pause();
        // Pausing the game detaches both buoys, and resuming attaches them again.
        assertFalse(onScreen().contains(buoy()) || onScreen().contains(cash));
        controller.resume();
        assertTrue(onScreen().contains(buoy()) && onScreen().contains(cash));
    }

    @Test
    public void draggedBuoySavesItsPlaceForTheNextOne() {
        login("demo");
        Buoy dragged = buoy();
        touch(dragged, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 0; i < 6; i++) {
            // Drags from y 10 down to around y 300. The asserted 295 equals the release y of 305
            // minus the press y of 10.
            touch(dragged, MotionEvent.ACTION_MOVE, 100, 300 + i);
        }
        touch(dragged, MotionEvent.ACTION_UP, 100, 305);
        assertEquals(295, ((WindowManager.LayoutParams) dragged.getLayoutParams()).y);
        // A drag must not count as a tap, so no page is started.
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        controller.pause().stop().destroy();
        assertFalse(onScreen().contains(dragged));
        Buoy next = buoy();
        assertNotSame(dragged, next);
        // The new buoy is attached by hand after the game is gone and must take its place from
        // what the dragged buoy saved.
        next.attach();
        assertEquals(295, ((WindowManager.LayoutParams) next.getLayoutParams()).y);
        // Removes the buoy attached by hand, which no activity lifecycle would take down.
        BuoyManager.getInstance().removeBuoys();
    }

    @Test
    public void noticeShowsBelowTheStatusBarAndComesBackAfterItsDelayOnceClosed() throws Exception {
        // The full-screen flag is set before login, so the notice's y offset must equal the status
        // bar height.
        game.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        login("demo");
        View notice = onScreen().stream().filter(view -> view.findViewById(id("p_notice_roll")) != null).findFirst().get();
        assertEquals(Files.readString(Paths.get("stubs/data/notice.txt")).trim(),
                ((TextView) notice.findViewById(id("p_notice_roll"))).getText().toString());
        assertEquals(game.getResources().getDimensionPixelSize(game.getResources().getIdentifier(
                "status_bar_height", "dimen", "android")), ((WindowManager.LayoutParams) notice.getLayoutParams()).y);
        notice.findViewById(id("p_notice_close")).performClick();
        assertFalse(onScreen().contains(notice));
        // Five minutes of main-looper time covers the notice's delay, after which the notice is
        // back on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(onScreen().contains(notice));
    }

    @Test
    public void playTimeOverReachesTheGame() {
        login("minor");
        // The minor account's play-time limit arrives right after its login answer, as answer 3.
        assertEquals("play time over", answer(3));
    }
}
