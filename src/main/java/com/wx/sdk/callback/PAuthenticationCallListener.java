/*
 * Real-name dialog answers: a code on success, or cancel when closed.
 */
package com.wx.sdk.callback;

public interface PAuthenticationCallListener {

	void onAuthenticationSucceed(String code);

	void onAuthenticationCancel();
}
