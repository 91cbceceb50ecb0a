/*
 * Login answers for the channel, stored as SdkManager's login listener.
 */
package com.wx.sdk.callback;

import com.wx.sdk.model.UserEntity;

public interface PLoginListener {

	void onLoginSuccess(UserEntity user);

	void onLoginFailure(String error);

	void onChannelLogin();
}
