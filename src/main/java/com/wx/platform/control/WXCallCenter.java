package com.wx.platform.control;

import com.wx.platform.callback.WXAccountListener;

/**
 * Pushes account events that the channel raises on its own to the game's account listeners.
 */
public class WXCallCenter {
    private static WXCallCenter instance = null;

    public static WXCallCenter getInstance() {
        if (instance == null) {
            synchronized (WXCallCenter.class) {
                if (instance == null) {
                    instance = new WXCallCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Tells every account listener that play time is over. Listeners are called in the order they
     * were added to WXControlCenter.
     */
    public void onTimeOver() {
        for (WXAccountListener listener : WXControlCenter.getInstance().accountListeners) {
            listener.onTimeOver();
        }
    }
}
