/*
 * The payment outcome; a failure carries the message first, then the order id.
 */
package com.wx.platform.callback;

public interface WXPayListener {
    void onPaySuccess(String orderId);

    void onPayFailure(String message, String orderId);
}
