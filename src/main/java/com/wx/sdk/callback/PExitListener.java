/*
 * Callbacks for the result of an exit request, with an info or error text.
 */
package com.wx.sdk.callback;

/**
 * 退出
 * 
 */

public interface PExitListener {
	
	void onExitSuccess(String info);
	void onExitFailure(String error);
	
}
