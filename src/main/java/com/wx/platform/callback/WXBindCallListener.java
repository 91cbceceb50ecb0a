/*
 * Reports a binding outcome: success with a code, or failure with a message.
 */
package com.wx.platform.callback;

public interface WXBindCallListener {
    void onBindSuccess(String code);

    void onBindFailure(String message);
}
