/*
 * The platform startup outcome; GameActivity starts login only after a success.
 */
package com.wx.platform.callback;

public interface WXInitListener {
    void onInitSuccess();

    void onInitFailure(String message);
}
