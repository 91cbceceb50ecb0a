/*
 * Callbacks a login presenter uses to report success, failure, a real-name check or a message.
 */
package com.wx.sdk.base;

import com.wx.sdk.model.ServerData;
import com.wx.sdk.model.UserInfo;

public interface LoginCallback {
	void onLoginSuccess(ServerData data);

	void onLoginFailure(ServerData data , String message);

	void authenticate(UserInfo userInfo);

	void showMessage(String message);

}
