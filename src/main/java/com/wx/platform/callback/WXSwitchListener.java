/*
 * An account switch notice carrying a code and a message, with no separate failure case.
 */
package com.wx.platform.callback;

public interface WXSwitchListener {
    void onSwitchAccount(String code, String message);
}
