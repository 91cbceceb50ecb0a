/*
 * A generic answer: an untyped result object on success, or a message on failure.
 */
package com.wx.platform.callback;

public interface WXCommonListener {
    void onSuccess(Object object);

    void onFailure(String message);
}
