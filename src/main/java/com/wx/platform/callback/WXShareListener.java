/*
 * The share outcome: a message either way, on success or on failure.
 */
package com.wx.platform.callback;

public interface WXShareListener {
    void onShareSuccess(String message);

    void onShareFailure(String message);
}
