/*
 * ConfigLoader's answer: the raw body text, or a failure with no data.
 */
package com.wx.platform.config;

public interface ConfigCallback {
    void onSuccess(String configJson);

    void onFailure();
}
