package com.wx;

import com.wx.example.GameActivity;
import com.wx.example.Player;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens the example game, initialised (its login dialog on screen), and closes it after the test.
 */
public abstract class GameTest {
    protected ActivityController<GameActivity> controller;
    protected GameActivity game;

    @Before
    public void openGame() {
        controller = Player.openGame(true);
        game = controller.get();
        // Every test starts after init, so answer(1) is always "init success".
        Player.waitUntil(() -> game.results.contains("init success"));
    }

    @After
    public void closeGame() {
        // A test may already have destroyed the game itself.
        if (!game.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * The count-th answer the game got, once it came.
     */
    protected String answer(int count) {
        Player.waitUntil(() -> game.results.size() >= count);
        // count is 1-based: answer(2) is the first answer after init.
        return game.results.get(count - 1);
    }

    protected int id(String name) {
        // Ids are looked up in the "com.wx.sdk" package, not in the game's own package.
        return game.getResources().getIdentifier(name, "id", "com.wx.sdk");
    }
}
