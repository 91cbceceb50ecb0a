/*
 * The exit prompt outcome: confirmed or declined, neither carrying any data.
 */
package com.wx.platform.callback;

public interface WXExitListener {
    void onExitSuccess();

    void onExitCancel();
}
