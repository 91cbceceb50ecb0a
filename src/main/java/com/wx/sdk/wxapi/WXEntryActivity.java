/*
 * Receives WeChat's reply intent and passes it to WXLogin's API object, which calls back onResp,
 * then closes at once. Only a login auth reply is forwarded, and only to a listener WXLogin holds.
 */
package com.wx.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.wx.sdk.callback.WXCallListener;
import com.wx.sdk.common.WXLogin;

/**
 * WeChat answers the login request by starting this activity (named after the app's package).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXLogin.getInstance().getIWXAPI().handleIntent(getIntent(), this);
		// Has no screen of its own: it closes right after handling the intent.
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		WXCallListener listener = WXLogin.getInstance().getWxCallListener();
		if (resp instanceof SendAuth.Resp && listener != null) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				listener.wxLoginSuccess(((SendAuth.Resp) resp).code);
			} else {
				// Uses a fixed failure message when WeChat gives no error text.
				listener.wxLoginFailure(resp.errStr == null ? "微信登录失败" : resp.errStr);
			}
		}
	}
}
