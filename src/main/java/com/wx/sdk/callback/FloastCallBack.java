/*
 * Click callback of a buoy; SdkManager opens a web page from it.
 */
package com.wx.sdk.callback;

public interface FloastCallBack {

	void onClick();
}
