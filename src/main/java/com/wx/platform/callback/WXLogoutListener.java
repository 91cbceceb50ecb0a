/*
 * Signals a completed logout; it carries no data and has no failure case.
 */
package com.wx.platform.callback;

public interface WXLogoutListener {
    void onLogoutSuccess();
}
