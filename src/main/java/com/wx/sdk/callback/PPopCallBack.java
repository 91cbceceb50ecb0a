/*
 * Click callback that receives the UserInfo account tied to the click.
 */
package com.wx.sdk.callback;

import com.wx.sdk.model.UserInfo;

public interface PPopCallBack {

	void onClick(UserInfo info);
}
