package com.wx.platform.callback;

/**
 * Account events pushed to the game: an infant (anti-addiction) code with its message, and the
 * end of the allowed play time.
 */
public interface WXAccountListener {
    /**
     * The code and the message arrive as strings.
     */
    void onInfant(String code, String message);

    void onTimeOver();
}
