/*
 * Callbacks for a WeChat login, giving either a code or an error text.
 */
package com.wx.sdk.callback;

public interface WXCallListener {
	
	
	public void wxLoginSuccess(String code);
	
	public void wxLoginFailure(String error);
	
}
