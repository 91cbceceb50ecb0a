/*
 * Reports the real-name check outcome: success with a code, or cancellation.
 */
package com.wx.platform.callback;

public interface WXAuthenticateCallListener {
    void onAuthenticateSuccess(String code);

    void onAuthenticateCancel();
}
